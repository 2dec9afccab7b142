/*
 * Holds one line geometry of a skeleton graph together with its owning graph, its two end nodes
 * and optional successor edges that form a binary tree of collapsed branches. Nodes attach
 * themselves through setNode by matching their coordinate against the first or last vertex of the
 * line. getSuccessors walks the successor tree down to its leaves and collects each leaf's
 * distance to a given line. Splitting is delegated to the owning SkeletonGraph, and the visited
 * flag is left for traversals in this package to set and reset.
 */
package geom.skeletonGraph;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import generalisation.collapse.area2line.DistanceToEdgeAndSkeletonEdge;

import java.util.List;

import utilities.ExceptionList;
import utilities.Out;

/**
 * Edge of a skeleton graph between a start and an end node
 *
 */
public class SkeletonGraphEdge {
	/**
	 * Shared by every edge of every graph, so ids rise from 0 in creation order and getIdCounter
	 * returns the id the next edge will get.
	 */
	private static int idCounter = 0;
	
	private int id = -999; // assigned automatically during creation in constructor
	private SkeletonGraph skeletonGraph = null;
	
	private LineString geom = null;
	/**
	 * Taken once from the constructor's geometry; setGeom replaces geom without recomputing it.
	 */
	private double length = Double.MAX_VALUE;
	
	private SkeletonGraphNode startNode = null, endNode = null;
	
	/**
	 * setSuccessors sets both at once, and getSuccessors tests only successor0 before descending
	 * into both.
	 */
	private SkeletonGraphEdge successor0 = null, successor1 = null; // for the finally collapsed branch
	
	private boolean visited = false;
	
	private Object linkToObject;
	
	/**
	 * @param skeletonGraph
	 * @param geom
	 */
	protected SkeletonGraphEdge(SkeletonGraph skeletonGraph, LineString geom) {
		this.skeletonGraph = skeletonGraph;
		this.id = SkeletonGraphEdge.idCounter;
		SkeletonGraphEdge.idCounter++;
		this.geom = geom;
		this.length = geom.getLength();
	}
	
	/** Check whether the node fits to a free end of this edge and set it as start- or end-node.
	 * @param skeletonNode
	 * @return true if set
	 * @throws ExceptionList if the node couldn't be set
	 */
	protected boolean setNode(SkeletonGraphNode skeletonNode) throws ExceptionList {
		// The start end is tried first and the comparison is 2D only, so for a closed line whose
		// first and last vertices coincide the first matching node becomes startNode and the next
		// becomes endNode.
		if(this.startNode == null && skeletonNode.getPoint().getCoordinate().equals2D(this.geom.getCoordinateN(0))) {
			this.startNode = skeletonNode;
			return true;
		}
		if(this.endNode == null && skeletonNode.getPoint().getCoordinate().equals2D(this.geom.getCoordinateN(this.geom.getCoordinates().length - 1))) {
			this.endNode = skeletonNode;
			return true;
		}
		// Reached when neither free end matches; these prints only report whether the node is
		// already attached to this edge, and the exception follows in every case.
		if(this.startNode == skeletonNode)
			Out.println(132, "(startNode != null) && (endNode != null) && (startNode == skeletonNode)");
		if(this.endNode == skeletonNode)
			Out.println(132, "(startNode != null) && (endNode != null) && (startNode != skeletonNode) && (endNode == skeletonNode)");
		// Error
		throw ExceptionList.passException(null, "Couldn't set node: " + skeletonNode + " of edge: " + this);
	}
	
	public SkeletonGraphNode splitEdgeAndInsertNode(Coordinate coord) throws ExceptionList {
		return this.skeletonGraph.splitEdgeAndInsertNode(coord, this);
	}
	
	public void getSuccessors(List res, LineString lineString) throws ExceptionList {
		// Depth-first: the leaves of the successor0 subtree are added to res before those of
		// successor1.
		if(this.successor0 != null) { // no successors means lowest branches and successor of them is equal to itself
			this.successor0.getSuccessors(res, lineString);
			this.successor1.getSuccessors(res, lineString);
		} else {
			try {
				// Each leaf adds an entry with the JTS distance from this edge's geometry to
				// lineString; a failure there is rethrown as an ExceptionList without its cause.
				res.add(new DistanceToEdgeAndSkeletonEdge(this.geom.distance(lineString), this));
			} catch (Exception e) {
				throw ExceptionList.passException(null, "Error calculating distance.");
			}
		}
	}
	
	
	
	public int getId() {
		return this.id;
	}
	
	public static int getIdCounter() {
		return idCounter;
	}
	
	public SkeletonGraph getSkeletonGraph() {
		return this.skeletonGraph;
	}
	
	public LineString getGeom() {
		return geom;
	}

	protected void setGeom(LineString lineString) {
		geom = lineString;
	}
	
	public double getLength() {
		return this.length;
	}
	
	
	
	public SkeletonGraphNode getStartNode() {
		return this.startNode;
	}
	public SkeletonGraphNode getEndNode() {
		return this.endNode;
	}
	
	public SkeletonGraphNode getNode0() {
		return this.startNode;
	}
	public SkeletonGraphNode getNode1() {
		return this.endNode;
	}
	
	/**
	 * Returns null when node is neither end; for an edge that starts and ends at the same node it
	 * returns that node.
	 */
	public SkeletonGraphNode getOtherNode(SkeletonGraphNode node){
		if(node == this.startNode) {
			return this.endNode;
		} else if(node == this.endNode) {
			return this.startNode;
		}
		return null;
	}
	
	public Object getLinkToObject() {
		return linkToObject;
	}
	public void setLinkToObject(Object object) {
		this.linkToObject = object;
	}
	
	public SkeletonGraphEdge getSuccessor0() {
		return successor0;
	}
	public void setSuccessors(SkeletonGraphEdge successor0, SkeletonGraphEdge successor1) {
		this.successor0 = successor0;
		this.successor1 = successor1;
	}
	
	public SkeletonGraphEdge getSuccessor1() {
		return successor1;
	}
	
	
	
	
	
	
	protected boolean isVisited() {
		return this.visited;
	}
	protected void setVisited(boolean visited) {
		this.visited = visited;
	}

	public String toString() {
		String res = "";
		
		res += "id: " + this.id + " ";
		if(this.skeletonGraph != null)
			res += "SG: " + this.skeletonGraph.getId() + " ";
		else
			res += "SG: null ";
		if(this.startNode != null)
			res += "startNode: " + this.startNode.getId() + " ";
		else
			res += "startNode: null ";
		if(this.endNode != null)
			res += "endNode: " + this.endNode.getId() + " ";
		else
			res += "endNode: null ";
		res += "geom: " + this.geom.toString();
		
		return res;
	}
}
