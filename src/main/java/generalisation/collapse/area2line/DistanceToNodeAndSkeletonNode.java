package generalisation.collapse.area2line;

import geom.skeletonGraph.SkeletonGraphNode;

/**
 * Defines a data structure to hold the distance of a point wrt. to a skeleton node
 * in the solution space for calculation of the road position.
 */
public class DistanceToNodeAndSkeletonNode implements Comparable{

	private double distance;
	
	private SkeletonGraphNode skeletonGraphNode;
	
	
	public DistanceToNodeAndSkeletonNode(double distance, SkeletonGraphNode skeletonGraphNode) {
		this.distance = distance;
		this.skeletonGraphNode = skeletonGraphNode;
	}
	
	
	public double getDistance() {
		return this.distance;
	}
	
	
	public SkeletonGraphNode getSkeletonGraphNode() {
		return this.skeletonGraphNode;
	}
	
	
	public int compareTo(Object o) {
		// Sorts ascending by distance. Comparing with any other type throws ClassCastException.
		return Double.compare(this.distance,((DistanceToNodeAndSkeletonNode)o).distance);
	}
	
	
	public String toString() {
		String res = "";
		// skeletonGraphNode must not be null, or toString throws.
		res = "(" + this.skeletonGraphNode.getId() + ", " + this.distance + ")";
		return res;
	}
	
	
}
