/*
 * Holds one path through a skeleton graph as its total length with ordered node and edge lists; a
 * new path is empty with length 0 until set replaces all three.
 */
package geom.skeletonGraph;

import java.util.ArrayList;
import java.util.List;

public class SkeletonGraphPath {
	private double length = 0.0d;
	private List pathNodes = null;
	private List pathEdges = null;
	
	public SkeletonGraphPath() {
		this.length = 0.0d;
		this.pathNodes = new ArrayList();
		this.pathEdges = new ArrayList();
	}

	/**
	 * Stores the given list references as they are, so later changes by the caller show through
	 * getNodes and getEdges.
	 */
	public void set(double length, List pathNodes, List pathEdges) {
		this.length = length;
		this.pathNodes = pathNodes;
		this.pathEdges = pathEdges;
	}
	
	public double getLength() {
		return length;
	}
	public List getNodes() {
		return pathNodes;
	}
	public List getEdges() {
		return pathEdges;
	}
}
