package generalisation.collapse.area2line;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utilities.Values;

/**
 * Defines a data structure to hold the distances of the node and edges of the skeleton graph
 * in the solution space for calculation of the road position.
*
 */
public class DistanceNodesAndEdges {

	/**
	 * The lists hold DistanceToNodeAndSkeletonNode and DistanceToEdgeAndSkeletonEdge entries.
	 * After sortLists, index 0 of each is the nearest.
	 */
	private List skeletonNodes = null;
	private List skeletonEdges = null;
	/**
	 * Defines if the containing lists are still sorted. 
	 * There is no check for sorting. If lists are changed this value doent changes.
	 * use sortlists() to sort lists. This methode sets sorted to true. 
	 */
	private boolean sorted = false;
	
	
	public DistanceNodesAndEdges() {
		this.skeletonNodes = new ArrayList();
		this.skeletonEdges = new ArrayList();
	}
	
	
	public boolean addNode (DistanceToNodeAndSkeletonNode distanceToNodeAndSkeletonNode) {
		return this.skeletonNodes.add(distanceToNodeAndSkeletonNode);
	}
	
	
	public boolean addEdge (DistanceToEdgeAndSkeletonEdge distanceToEdgeAndSkeletonEdge) {
		return this.skeletonEdges.add(distanceToEdgeAndSkeletonEdge);
	}
	
	
	public List getSkeletonEdges () {
		return this.skeletonEdges;
	}
	
	
	public List getSkeletonNodes () {
		return this.skeletonNodes;
	}
	
	
	/**
	 * Sorts the list of nodes and edges.
	 * 
	 */
	public void sortLists() {
		// Both lists are sorted by ascending distance through each entry's compareTo.
		Collections.sort(this.skeletonNodes);
		Collections.sort(this.skeletonEdges);
		this.sorted = true;
	}
	
	/**
	 * returns true if a node is nearer than the nearest edge.
	 */
	public boolean nodeIsClosest() {
		if(!this.sorted) {
			this.sortLists();
		}
		// No nodes gives false, even when there are no edges either. Nodes with no edges gives
		// true.
		if ( this.skeletonNodes==null || this.skeletonNodes.size() < 1 ) return false;
		if ( this.skeletonEdges==null || this.skeletonEdges.size() < 1 ) return true;
		DistanceToEdgeAndSkeletonEdge closestEdge = (DistanceToEdgeAndSkeletonEdge)this.skeletonEdges.get(0);
		DistanceToNodeAndSkeletonNode closestNode = (DistanceToNodeAndSkeletonNode)this.skeletonNodes.get(0);
		// A node wins ties, because the edge must be closer by more than epsilon. For example,
		// with epsilon 0.001, an edge at 2.0 and a node at 2.0005 gives true.
		if (closestEdge.getDistance()+Values.getEpsilon() < closestNode.getDistance()) return false;
		else return true;
	}
	
	
	/**
	 * returns true if a edge is nearer than the nearest node.
	 */
	public boolean edgeIsClosest() {
		if(!this.sorted) {
			this.sortLists();
		}
		// With both lists empty, both this method and nodeIsClosest return false.
		if ( this.skeletonEdges==null || this.skeletonEdges.size() < 1 ) return false;
		if ( this.skeletonNodes==null || this.skeletonNodes.size() < 1 ) return true;
		DistanceToEdgeAndSkeletonEdge closestEdge = (DistanceToEdgeAndSkeletonEdge)this.skeletonEdges.get(0);
		DistanceToNodeAndSkeletonNode closestNode = (DistanceToNodeAndSkeletonNode)this.skeletonNodes.get(0);
		// This mirrors nodeIsClosest, so when both lists are non-empty exactly one of the two
		// returns true.
		if (closestEdge.getDistance()+Values.getEpsilon() < closestNode.getDistance()) return true;
		else return false;
	}
	
}
