/*
 * Pairs a SkeletonGraph with a SkeletonGraphNode so the two can be passed or returned as one
 * value; the constructor stores both references, and afterwards the getters only read them.
 */
package generalisation.collapse.area2line;

import geom.skeletonGraph.SkeletonGraph;
import geom.skeletonGraph.SkeletonGraphNode;

public class SkeletonGraphAndObject{
    
    private SkeletonGraph skeletonGraph;
    private SkeletonGraphNode skeletonGraphNode;

    public SkeletonGraphAndObject(SkeletonGraph skeletonGraph, SkeletonGraphNode skeletonGraphNode) {        
        this.skeletonGraph = skeletonGraph;
        this.skeletonGraphNode = skeletonGraphNode;
    }

    public SkeletonGraph getSkeletonGraph() {
        return this.skeletonGraph;
    }

    public SkeletonGraphNode getSkeletonGraphNode() {
        return this.skeletonGraphNode;
    }
    
}
