/*
 * Represents one skeleton graph vertex as a point with its incident edges, and can be paired with
 * the node at the same place in a neighbouring skeleton graph. A node is created with one edge and
 * can absorb another node's edges through mergeWithIfGeomEqual. setLinksFromIncidentEdgesToThis
 * then writes the node into the matching free end of each edge, so that edge ends and edge list
 * agree. findFollowingSGEdge relies on those links and on the partner node's edges to pick the
 * next edge around the node by angle, using CoordinateAndSGEdgeAndAngle.
 */
package geom.skeletonGraph;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;

import generalisation.collapse.area2line.PolygonConnectivityEdge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import utilities.ExceptionList;

/**
 * Node of a skeleton graph with the list of its incident edges
 *
 */
public class SkeletonGraphNode {
	/**
	 * Shared by all nodes, so ids rise from 0 in creation order.
	 */
	private static int idCounter = 0;
	
	private int id = -999; // assigned automatically during creation in constructor
	private SkeletonGraph skeletonGraph = null;
	
	private Point point = null;
	/**
	 * Starts with the constructor's edge; merging appends another node's edges without checking
	 * for duplicates.
	 */
	private List edges = null;
	
	private PolygonConnectivityEdge tCrossing = null;
	/**
	 * Set only through setEqualSGNodeInNeigbourSkeletonGraph, which links both nodes to each
	 * other.
	 */
	private SkeletonGraphNode equalSGNodeInNeigbourSkeletonGraph = null;
	
	private Object linkToObject; // for objects associated with this node
	
	/**
	 * @param skeletonGraph
	 * @param point
	 * @param edge
	 */
	protected SkeletonGraphNode(SkeletonGraph skeletonGraph, Point point, SkeletonGraphEdge edge) {
		this.skeletonGraph = skeletonGraph;
		
		this.id = SkeletonGraphNode.idCounter;
		SkeletonGraphNode.idCounter++;
		this.point = point;
		this.edges = new ArrayList();
		this.edges.add(edge);
	}
	
	
	/** Merge both nodes if the point of one has the same coordinates as the point of the other node.
	 * @param otherNode
	 * @return return true if they are merged else false
	 */
	protected boolean mergeWithIfGeomEqual(SkeletonGraphNode otherNode) {
		// Equality is 2D only; the other node's edges are appended, but that node and the edges'
		// start and end links stay unchanged, so setLinksFromIncidentEdgesToThis must run
		// afterwards for the edges to point here.
		if(this.point.getCoordinate().equals2D(otherNode.getPoint().getCoordinate()) ) {
			this.edges.addAll(otherNode.getEdges());
			return true;
		} else {
			return false;
		}
	}
	
	
	/** Set nodes for all associated skelete edges (start- or end-point)
	 * @return true if no node coulnd't be set
	 * @throws ExceptionList
	 */
	protected boolean setLinksFromIncidentEdgesToThis() throws ExceptionList {
		boolean result = true;
		
		SkeletonGraphEdge skeletonEdge;
		Iterator itEdges = this.edges.iterator();
		while(itEdges.hasNext()) {
			skeletonEdge = (SkeletonGraphEdge) itEdges.next();
			try {
				// setNode either returns true or throws, and an exception is rethrown with this
				// node's description added.
				if( ! skeletonEdge.setNode(this) ) {
					// not matched correctly
					result = false;
				}
			} catch (Exception e) {
				throw ExceptionList.passException(e,
						"Couldn't set links fro incident edges to this node: " + this);
			}
		}
		
		return result;
	}
	
	
	
	
	public static int getIdCounter() {
		return idCounter;
	}
	public int getId() {
		return this.id;
	}
	
	public SkeletonGraph getSkeletonGraph() {
		return this.skeletonGraph;
	}

	public List getEdges() {
		return edges;
	}
	protected boolean addEdge(SkeletonGraphEdge skeletonGraphEdge) {
		return edges.add(skeletonGraphEdge);
	}
	protected boolean removeEdge(SkeletonGraphEdge edge) {
		return edges.remove(edge);
	}
	
	public Point getPoint() {
		return point;
	}
	protected void setPoint(Point newPoint) {
		this.point = newPoint;
	}
	
	
	/**
	 * Returns the polygon connectivity edge of the partner node's graph, or null when there is no
	 * partner or the partner has no graph.
	 */
	public PolygonConnectivityEdge getPolygonConnectivityEdgeIfStraightConnectionOrCrossing() {
		if( (this.equalSGNodeInNeigbourSkeletonGraph != null) && (this.equalSGNodeInNeigbourSkeletonGraph.getSkeletonGraph() != null) ) {
			return this.equalSGNodeInNeigbourSkeletonGraph.getSkeletonGraph().getPolygonConnectivityEdge();
		} else {
			return null;
		}
	}
	public SkeletonGraph getSkeletonGraphOfStraightConnectionOrCrossing() {
		if(this.equalSGNodeInNeigbourSkeletonGraph != null) {
			return this.equalSGNodeInNeigbourSkeletonGraph.getSkeletonGraph();
		} else {
			return null;
		}
	}
	
	/**
	 * @return corresponding node of the neigbour SkeletonGraph
	 */
	public SkeletonGraphNode getEqualSGNodeInNeigbourSkeletonGraph() {
		return this.equalSGNodeInNeigbourSkeletonGraph;
	}
	/**
	 * @param equalSGNodeInNeigbourSkeletonGraph
	 * @throws ExceptionList 
	 */
	public void setEqualSGNodeInNeigbourSkeletonGraph(SkeletonGraphNode equalSGNodeInNeigbourSkeletonGraph) throws ExceptionList {
		// The argument must exist and be unpaired; otherwise this node's point and id are added to
		// the polygon connectivity graph's debugGeometry2 before throwing, which needs
		// skeletonGraph to be non-null.
		if(
				(equalSGNodeInNeigbourSkeletonGraph == null)
				|| (equalSGNodeInNeigbourSkeletonGraph.getEqualSGNodeInNeigbourSkeletonGraph() != null)
		) {
			skeletonGraph.getPolygonConnectivityGraph().debugGeometry2.add(this.point);
			skeletonGraph.getPolygonConnectivityGraph().debugGeometry2.add(new Integer(this.id));
			throw ExceptionList.passException(null,
					"equalSGNodeInNeigbourSkeletonGraph == null (should be != null) or its .equalSGNodeInNeigbourSkeletonGraph != null but should be null!\n" +
					"\tthis: " + this.toString() +
					"\n" +
					"\tequalSGNodeInNeigbourSkeletonGraph: " + equalSGNodeInNeigbourSkeletonGraph + "\n");
		}
		
		// This node must be unpaired as well, so a pairing is made only once, and after the two
		// assignments below each node refers to the other.
		if(this.equalSGNodeInNeigbourSkeletonGraph != null) {
			throw ExceptionList.passException(null,
					"this.equalSGNodeInNeigbourSkeletonGraph != null but should be null!\n" +
					"\tthis.equalSGNodeInNeigbourSkeletonGraph: " + this.equalSGNodeInNeigbourSkeletonGraph + "\n");
		}
		
		this.equalSGNodeInNeigbourSkeletonGraph = equalSGNodeInNeigbourSkeletonGraph;
		equalSGNodeInNeigbourSkeletonGraph.equalSGNodeInNeigbourSkeletonGraph = this;
	}
	public PolygonConnectivityEdge getTCrossing() {
		return tCrossing;
	}
	
	public Object getLinkToObject() {
		return linkToObject;
	}
	public void setLinkToObject(Object object) {
		this.linkToObject = object;
	}
	public void setTCrossing(PolygonConnectivityEdge crossing) {
		this.tCrossing = crossing;
	}
	
	
	/**
	 * For each incident edge, adds the vertex next to this node: the second vertex when the edge
	 * starts here, the second-to-last when it ends here, and both for an edge that starts and ends
	 * here. An edge with neither end here throws, and with no edges null is returned instead of an
	 * empty list.
	 */
	public List getNextCoordinateOfIncidentLineSegments() throws ExceptionList {
		SkeletonGraphEdge edge;
		ArrayList res = new ArrayList();
		boolean found = false;
		
		Iterator itEdges = edges.iterator();
		while(itEdges.hasNext()) {
			edge = (SkeletonGraphEdge) itEdges.next();
			found = false;
			
			if(edge.getStartNode() == this) {
				res.add(edge.getGeom().getCoordinateN(1));
				found = true;
			}
			if(edge.getEndNode() == this) {
				res.add(edge.getGeom().getCoordinateN(edge.getGeom().getNumPoints() -2 ));
			} else {
				if (! found) {
					res = null;
					throw ExceptionList.passException(null,
							this.getClass().getName() + ".getIncidentLineSegments(): The start- and end-point " +
							"of the incidet edge: " + edge.getId() + " do not match to the node: " + this.getId() + ". \n" +
							"node.coord: " + this.point.getCoordinate() + "   edge.coords: " + edge.getGeom());
				}
			}
		}
		
		if(res.size() < 1)
			return null;
		else
			return res;
	}
	
	/**
	 * @param preEdge
	 * @param oppositeSGNode
	 * @return the following edge - if no possible edge was found the result is null!
	 * @throws ExceptionList
	 */
	public SkeletonGraphEdge findFollowingSGEdge(SkeletonGraphEdge preEdge, SkeletonGraphNode oppositeSGNode) throws ExceptionList {
		SkeletonGraphEdge res = null;
		SkeletonGraphEdge currentEdge = null;
		// Every angle is measured at this node from the direction towards oppositeSGNode, so the
		// sort below orders candidate edges around the node starting from that direction.
		Coordinate oppositeSGNodeCoord = oppositeSGNode.getPoint().getCoordinate();
		ArrayList edgeList = new ArrayList();
		Coordinate coordinateN = null;

		Iterator itEdges = edges.iterator();
		while(itEdges.hasNext()) {
			currentEdge = (SkeletonGraphEdge) itEdges.next();
			
			if(currentEdge.getStartNode() == this) {
				// Edge points in correct direction
				coordinateN = currentEdge.getGeom().getCoordinateN(1);
				// look for a valid coordinate
				for(int i=1; i<currentEdge.getGeom().getNumPoints(); i++) {
					// Skips leading vertices equal in 2D to this node, so a repeated first vertex
					// gives no zero-length direction; if all are equal, the second vertex is kept.
					if(!currentEdge.getGeom().getCoordinateN(i).equals2D(currentEdge.getStartNode().getPoint().getCoordinate())) {
						coordinateN = currentEdge.getGeom().getCoordinateN(i);
						break;
					}
				}
			} else if(currentEdge.getEndNode() == this) {
				// Edge is reversed
				coordinateN = currentEdge.getGeom().getCoordinateN(currentEdge.getGeom().getNumPoints() - 2);
				// look for a valid coordinate
				for(int i=currentEdge.getGeom().getNumPoints()-1; i<0; i--) {
					if(currentEdge.getGeom().getCoordinateN(i) != currentEdge.getEndNode().getPoint().getCoordinate()) {
						coordinateN = currentEdge.getGeom().getCoordinateN(i);
						break;
					}
				}
			} else {
				// An incident edge attached to this node at neither end aborts the search.
				res = null;
				throw ExceptionList.passException(null,
						"The start- and end-point of the incident edge: " + currentEdge.getId() +
						" do not match to the node: " + this.getId() + ". \n" +
						"node.coord: " + this.point.getCoordinate() + "   edge.coords: " + currentEdge.getGeom());
			}
			
			// The constructor throws if the angle for this vertex falls outside 0 to 2π, which
			// also aborts the search.
			edgeList.add(new CoordinateAndSGEdgeAndAngle(coordinateN, currentEdge, oppositeSGNodeCoord, this.getPoint().getCoordinate()));
		}
		
		// if equalNode has crossing with ring(this node) then continuation of path is on the other side
		// therefore look for the next node of this path
		if(this.equalSGNodeInNeigbourSkeletonGraph != null) {
			itEdges = this.equalSGNodeInNeigbourSkeletonGraph.getEdges().iterator();
			while(itEdges.hasNext()) {
				currentEdge = (SkeletonGraphEdge) itEdges.next();
				
				if(currentEdge.getStartNode() == this.equalSGNodeInNeigbourSkeletonGraph) {
					// Edge points in correct direction
					coordinateN = currentEdge.getGeom().getCoordinateN(1);
					// look for a valid coordinate
					for(int i=1; i<currentEdge.getGeom().getNumPoints(); i++) {
						if(!currentEdge.getGeom().getCoordinateN(i).equals2D(currentEdge.getStartNode().getPoint().getCoordinate())) {
							coordinateN = currentEdge.getGeom().getCoordinateN(i);
							break;
						}
					}
				} else if(currentEdge.getEndNode() == this.equalSGNodeInNeigbourSkeletonGraph) {
					// Edge is reversed
					coordinateN = currentEdge.getGeom().getCoordinateN(currentEdge.getGeom().getNumPoints() - 2);
					// look for a valid coordinate
					for(int i=currentEdge.getGeom().getNumPoints()-1; i<0; i--) {
						if(currentEdge.getGeom().getCoordinateN(i) != currentEdge.getEndNode().getPoint().getCoordinate()) {
							coordinateN = currentEdge.getGeom().getCoordinateN(i);
							break;
						}
					}
				} else {
					res = null;
					throw ExceptionList.passException(null,
							"The start- and end-point of the equalSGNodeInNeigbourSkeletonGraph incident edge: " + currentEdge.getId() +
							" do not match to the node: " + this.getId() + ". \n" +
							"node.coord: " + this.point.getCoordinate() + "   edge.coords: " + currentEdge.getGeom());
				}
				
				edgeList.add(new CoordinateAndSGEdgeAndAngle(coordinateN, currentEdge, oppositeSGNodeCoord, this.getPoint().getCoordinate()));
			}
		}
		
		
		// Ascending by angle; an empty list would make get(0) throw IndexOutOfBoundsException.
		Collections.sort(edgeList);
		// preEdge must sit at one end of the sorted list, and the edge at the other end is chosen:
		// with angles pre 0.3, a 1.2, b 4.0 the result is b, and with a 1.2, b 4.0, pre 5.9 the
		// result is a.
		if(((CoordinateAndSGEdgeAndAngle) edgeList.get(0)).getSGEdge() == preEdge) {
			res = ((CoordinateAndSGEdgeAndAngle) edgeList.get(edgeList.size() - 1)).getSGEdge();
		} else if (((CoordinateAndSGEdgeAndAngle) edgeList.get(edgeList.size() - 1)).getSGEdge() == preEdge) {
			res = ((CoordinateAndSGEdgeAndAngle) edgeList.get(0)).getSGEdge();
		} else {
			// ERROR
			throw ExceptionList.passException(null,
					"preEdge is neither first nor last entry in edgeList.\n" +
					"this:     " + this + "\n" +
					"preEdge:  " + preEdge + "\n" +
					"edgeList: " + edgeList);
		}
		// check weather some invalid edge was found so there is no followingEdge but a dead end!
		if(res == preEdge)
			res = null;
		
		// A node whose only candidate is preEdge itself finds preEdge at both ends of the list, so
		// null is returned.
		return res;
	}
	
	
	public String toString() {
		String res = "";
		
		res += "id: " + this.id + " ";
		if(this.skeletonGraph != null)
			res += "SG: " + this.skeletonGraph.getId() + " ";
		else
			res += "SG: null ";
		if(this.equalSGNodeInNeigbourSkeletonGraph != null)
			res += "equalSG.id: " + this.equalSGNodeInNeigbourSkeletonGraph.getId() + " ";
		else
			res += "equalSG==null ";
		res += this.point.toString() + " ";
		
		res += "edges (" + this.edges.size() + "): ";
		for (Iterator itEdges = this.edges.iterator(); itEdges.hasNext();) {
			SkeletonGraphEdge thisEdge = (SkeletonGraphEdge) itEdges.next();
			res += thisEdge.getId();
			if(itEdges.hasNext())
				res += ", ";
		}
		
		return res;
	}
	/**
	 * Appends the edge ids a second time, in brackets, after the full toString text.
	 */
	public String toStringDetailed() {
		String res = "";
		
		res += this.toString();
		res += "edges [" + this.edges.size() + "]: ";
		for(Iterator itEdges = this.edges.iterator(); itEdges.hasNext();) {
			SkeletonGraphEdge thisEdge = (SkeletonGraphEdge) itEdges.next();
			res += thisEdge.getId();
			if(itEdges.hasNext())
				res += ", ";
		}
		
		return res;
	}
}
