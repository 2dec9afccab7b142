package generalisation.collapse.area2line;

import geom.skeletonGraph.SkeletonGraphEdge;

/**
 * Defines a data structure to hold the distance of a point wrt. to a skeleton edge
 * in the solution space for calculation of the road position.
 */
public class DistanceToEdgeAndSkeletonEdge implements Comparable{

	private double distance;
	
	private SkeletonGraphEdge skeletonGraphEdge;
	
	
	public DistanceToEdgeAndSkeletonEdge(double distance, SkeletonGraphEdge skeletonGraphEdge) {
		this.distance = distance;
		this.skeletonGraphEdge = skeletonGraphEdge;
	}
	
	
	public double getDistance() {
		return this.distance;
	}
	
	
	public SkeletonGraphEdge getSkeletonGraphEdge() {
		return this.skeletonGraphEdge;
	}
	
	
	public int compareTo(Object o) {
		if (! (o instanceof DistanceToEdgeAndSkeletonEdge)) return 0;
		// Sorts ascending by distance. Double.compare places NaN after all numbers.
		return Double.compare(this.distance,((DistanceToEdgeAndSkeletonEdge)o).distance);
	}
	
	public String toString() {
		String res = "";
		// skeletonGraphEdge must not be null, or toString throws.
		res = "(" + this.skeletonGraphEdge.getId() + ", " + this.distance + ")";
		return res;
	}
	
	
	
}
