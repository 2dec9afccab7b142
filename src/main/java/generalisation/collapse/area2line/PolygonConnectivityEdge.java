package generalisation.collapse.area2line;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import geom.LineIntersection;
import geom.Tools;
import geom.skeletonGraph.SkeletonGraph;
import geom.skeletonGraph.SkeletonGraphEdge;
import geom.skeletonGraph.SkeletonGraphNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jts.JTSLineSegment;
import jts.JTSPoint;

import utilities.ExceptionList;
import utilities.FlexibleSet;
import utilities.Out;
import utilities.Values;

/**
 * Stores properties and methods to detect possible "edges" for the conversion from
 * Polygon to Line, extended  by the methods needed to determine the type of the edge
 * 
 * Possible structure:
 * 
 * - PolygonConnectivityEdge (this edge)
 * 	 - DistanceNodesAndEdges
 *     - DistanceToNodeAndSkeletonNode
 *       - SkeletonGraphNode
 *	   - DistanceToEdgeAndSkeletonEdge
 *       - SkeletonGraphEdge
 */
public class PolygonConnectivityEdge implements Comparable {
	

	// *************************************************************************************************************
	// **********************************************   Attributes   ***********************************************
	// *************************************************************************************************************
	
	private static int idCounter = 0;
	private int id = -999;
	
	private PolygonConnectivityGraph graph;
	
	private PolygonConnectivityNode node0;
	private PolygonConnectivityNode node1;
	
	private LineString lineString = null;
	
	
	private DistanceNodesAndEdges distanceNodesAndEdgesForNode0 = null;
	private DistanceNodesAndEdges distanceNodesAndEdgesForNode1 = null;
	
	/**
	 *  TCrossing
	 */
	private SkeletonGraph tCrossingSkeletonGraph = null;					// SkeletonGraph 
	private SkeletonGraphNode tCrossingNode0 = null;					// SkeletonNode for the gap-point -> connection to PCEdge and SGEdge
	private SkeletonGraphNode tCrossingNode1 = null;					// SkeletonNode connecting to an edge (T-Crossing!)
	
	
	/**
	 * straight connection
	 */
	private JTSLineSegment straightConnection = null;						// Connection between node0 and node1
	private SkeletonGraph straightConnectionSkeletonGraph = null;			// SkeletonGraph for the straight connection
	
	/**
	 * 999 stays when determineAngleStraightConnection() has not run or finds no straight
	 * connection.
	 */
	private double angle0 = 999;											// angle between skeleton and straight connection at the skeleton node of node1
	private double angle1 = 999; 											// angle between skeleton and straight connection at the skeleton node of node0
	

	/**
	 * PCEdge properties, characterize the PCEdge
	 */
	public static final Integer STRAIGHT_CONNECTION = new Integer(1);	// both connect with skeletonNode
	public static final Integer T_CROSSING  = new Integer(2);			// one node to node, the second node have no relation to the other one
	public static final Integer LONGNEIGHBOUREDGE = new Integer(3);		// common neighbour line of the two polygons is too long
	public static final Integer SMALLPOLYGON = new Integer(4);    		// if one polygon can be removed, its PCEdges get this property
	
	
	/**
	 * all relevant properties
	 */
	private FlexibleSet properties= new FlexibleSet();
	
	
	


	// *************************************************************************************************************
	// ************************************   Constructor   **************************************************
	// *************************************************************************************************************
	
	
	public PolygonConnectivityEdge(PolygonConnectivityGraph graph, PolygonConnectivityNode node0, PolygonConnectivityNode node1, LineString lineString)
	throws Exception {
	
		
		// Ids come from a static counter starting at 0, so they are unique per class load and
		// increase in creation order. compareTo() relies on them.
		this.id = idCounter;
		idCounter++;
		
		this.graph = graph;
		
		this.lineString = lineString;
		
		this.node0 = node0;
		this.node1 = node1;
		
		
		// The edge registers itself with both nodes, so construction alone makes it part of their
		// adjacency.
		node0.addEdge(this);
		node1.addEdge(this);
		
	}
	
	protected void changeNode(PolygonConnectivityNode oldNode, PolygonConnectivityNode newNode) 
	throws ExceptionList{
		
		// Only the first matching end is replaced. If oldNode is both node0 and node1, node1
		// stays.
		if (oldNode == node0){
			
			node0 = newNode;
			
			// SMALLPOLYGON survives a node swap only if the untouched end still points to this
			// edge through getAddToPolygonConnectivityEdge().
			if (this.hasProperty(PolygonConnectivityEdge.SMALLPOLYGON)) {
				if (node1.getAddToPolygonConnectivityEdge() != this){
					properties.remove(PolygonConnectivityEdge.SMALLPOLYGON);
				}
			}
			
			
		} else if (oldNode == node1) {
			
			node1 = newNode;
			
			if (this.hasProperty(PolygonConnectivityEdge.SMALLPOLYGON)) {
				if (node0.getAddToPolygonConnectivityEdge() != this){
					properties.remove(PolygonConnectivityEdge.SMALLPOLYGON);
				}
			}
			
			
		} else{
			
			Out.println(122, 
					getClass().getName()
					+".changeNode(): Error: neither node0 nor node1 "
					+"is equal to oldNode. \n"
					+ "oldNode: " 				+ oldNode
					+ "; Node0: " 				+ node0
					+ "; Node1: " 				+ node1);
					
			// An unknown oldNode changes nothing; the method logs and then throws.
			throw ExceptionList.passException(null,
					  "Error: neither node0 nor node1 is equal to oldNode. \n"
					+ "\t\t\t\t\tid: " 			+ id
					+ "; oldNode: " 			+ oldNode
					+ "; newNode: "				+ newNode
					+ "; node0: " 				+ node0
					+ "; node1: " 				+ node1);
		}
	}
	

	
	
	
	// *************************************************************************************************************
	// ***************************************   Getter and Setter   *********************************************
	// *************************************************************************************************************
	
	
	/**
	 * Normal getter and setter
	 */
	public int getId(){
		
		return id; 
	}
	public PolygonConnectivityGraph getGraph(){
		
		return graph; 
	}

	public PolygonConnectivityNode getNode0(){
		
		return node0;
	}
	
	public PolygonConnectivityNode getNode1(){
		
		return node1;
	}
	
	public PolygonConnectivityNode getOtherNode(PolygonConnectivityNode node){
		
		// The comparison is by identity; a node not on this edge gives null.
		if (node == node0){
			
			return node1;
			
		}else if(node == node1){
			
			return node0;
			
		}else{
			// node is not part of the PCEdge
			return null;
		}
	}
	
	
	
	/**
	 *	Properties of the PCEdge: 
	 *	- STRAIGHT_CONNECTION
	 *	- T_CROSSING
	 *	- LONGNEIGHBOUREDGE
	 *	- SMALLPOLYGON
	 */
	public FlexibleSet getProperties() {
		
		return properties;
	}
	
	
	/**
	 * Adds one of the special properties (STRAIGHT_CONNECTION, T_CROSSING, LONGNEIGHBOUREDGE, SMALLPOLYGON)
	 * 
	 */
	protected boolean addProperty(Integer property) {
		
		return properties.add(property);
	}

	public boolean hasProperty(Integer property) {
		
		return properties.contains(property);
	}
	
	
	public boolean hasSpecialProperties(){
		
		// Any property counts, including STRAIGHT_CONNECTION and T_CROSSING set during
		// classification.
		if (properties.size() > 0 ){
			
			return true;
			
		} else {
			
			return false;
		}
	}
	
	
	
	public SkeletonGraph getTCrossingSkeletonGraph(){
		
		return tCrossingSkeletonGraph;
	}
	
	public SkeletonGraphNode getTCrossingNode0(){
		
		return tCrossingNode0;
	}
	
	public SkeletonGraphNode getTCrossingNode1(){
		
		return tCrossingNode1;
	}
	
	
	

	public JTSLineSegment getStraightConnection(){
		
		return straightConnection;
	}
	
	
	public double getAngle0(){
		
		return angle0;
	}

	public double getAngle1(){
		
		return angle1;
	}
	
	
	public SkeletonGraph getStraightConnectionSkeletonGraph(){
		
		return straightConnectionSkeletonGraph;
	}
	

	
	/**
	 * normal getter and setter for 
	 * - lineString
	 * - distanceNodesAndEdgesForNode0
	 * - distanceNodesAndEdgesForNode1
	 */
	
	/**
	 * LineString of the PCEdge
	 * 
	 * @return
	 */
	public LineString getLineString(){
		
		return lineString;
	}

	
	
	protected void setLineString(LineString lineString){
		
		this.lineString = lineString;
	}

	
	
	/**
	 * DistanceNodesAndEdges - container to store distances between
	 * - PolygonConnectivityEdge
	 * - the skeleton nodes and edges of the PolygonConnectivityNodes
	 */
	public DistanceNodesAndEdges getDistanceNodesAndEdgesForNode0(){
		
		return distanceNodesAndEdgesForNode0;
	}
	
	public DistanceNodesAndEdges getDistanceNodesAndEdgesForNode1(){
		
		return distanceNodesAndEdgesForNode1;
	}
	
	
	
	
	// *************************************************************************************************************
	// ****************************************   Main methods   *************************************************
	// *************************************************************************************************************
	
	/**
	 * generate the DistanceNodesAndEdges-Objects/containers for the nodes
	 * 
	 * 1.  from node0:
	 * 	a.  make a DistanceNodesAndEdges-Object for this PCEdge
	 * 	b.  calculate distance from each SGNode of the node to this PCEdge
	 * 		and store it as DistanceToNodeAndSkeletonNode
	 *  c.  calculate distance from each SGEdge of the node to this PCEdge
	 *  	and store it as DistanceToEdgeAndSkeletonEdge
	 * 
	 * 2.  analogue for node1
	 * 
	 * @param minimalEndEdgeLength - minimal length of an end edge of a SGEdge
	 */
	protected void getSkeletonNeighbours(double minimalEndEdgeLength)
	throws ExceptionList{
		
		// if the PCNode (end point of PCEdge) has no skeletonGraph yet:
		// generate it
		if (node0.getSkeletonGraph() == null) {
			
			// Skeleton graphs are built on demand, so either node may arrive here without one. The
			// same minimalEndEdgeLength applies to both.
			node0.generateSkeletonGraphs(minimalEndEdgeLength);
			
			Out.println(121,
					this.getClass().getName()
					+": SkeletonGraph for node0 not yet generate. Generating.");
		}
		if (node1.getSkeletonGraph() == null) {
			
			node1.generateSkeletonGraphs(minimalEndEdgeLength);
			
			Out.println(121,
					this.getClass().getName()
					+": SkeletonGraph for node1 not yet generate. Generating.");
		}
		
		if (node0 != null){
			
			distanceNodesAndEdgesForNode0 = getSkeletonNeighboursForX(node0);
		}
		
		if (node0 != null){
			
			distanceNodesAndEdgesForNode1 = getSkeletonNeighboursForX(node1);
		}
		
		// Sorting is required before locateCrossing() and determineAngleStraightConnection(),
		// which read get(0) of these lists as the closest entry.
		distanceNodesAndEdgesForNode0.sortLists();
		distanceNodesAndEdgesForNode1.sortLists();
	}
	

	

	/**
	 * services getSkeletonNeighbours()
	 * 
	 * find the distances between the SkeletonNodes and -Edges of the 
	 * given PCNode and this PCEdge and
	 * store them in a DistanceNodesAndEdges-container
	 * 
	 * @param node
	 * @return
	 */   
	private DistanceNodesAndEdges getSkeletonNeighboursForX(PolygonConnectivityNode node)
	throws ExceptionList {
		
		SkeletonGraphNode skeletonGraphNode;
		SkeletonGraphEdge skeletonGraphEdge;
		
		DistanceNodesAndEdges distanceNodesAndEdges = new DistanceNodesAndEdges();
		
		double distance;
		
		
		
		/**
		 * handle Nodes
		 */
		if (
				node.getSkeletonGraph() == null
				||
				node.getSkeletonGraph().getNodes() == null
		){
			
			// A missing graph or node list is an error, not an empty result; an empty list yields
			// an empty container.
			throw ExceptionList.passException(null,
					  "Error PolygonConnectivityEdge.getSkeletonNeighboursForX: "
					+ "no skeletonGraph or skeletonGraphNodes!"
					+ " PolygonConnectivityNode: " + node.toString());
		}
		
		Iterator itNodes = node.getSkeletonGraph().getNodes().iterator();
		
		while(itNodes.hasNext()){
			
			skeletonGraphNode = null;
			
			try {
				
				skeletonGraphNode = (SkeletonGraphNode)itNodes.next();
				distance = 0.0;
				
			} catch (Exception e) {
				
				throw ExceptionList.passException(null,
						  "Error getting/casting SkeletonNode.");
			}
			
			try {
				
				// This is the distance from the skeleton point to the whole line of this PCEdge.
				// Any failure is rethrown as ExceptionList without the cause.
				distance = skeletonGraphNode.getPoint().distance(this.lineString);
				
			} catch (Exception e) {
				
				throw ExceptionList.passException(null, "Error calculating distance.");
			}
			
			distanceNodesAndEdges.addNode(
					new DistanceToNodeAndSkeletonNode(
								distance, 
								skeletonGraphNode)
			);
		}
		
		
		
		/**
		 * handle Edges
		 */
		
		if (
				node.getSkeletonGraph() == null
				||
				node.getSkeletonGraph().getEdges() == null
		){
			
			throw ExceptionList.passException(null,
					  "Error PolygonConnectivityEdge.getSkeletonNeighboursForX: "
					+ "no skeletonGraph or skeletonGraphNodes!"
					+ " PolygonConnectivityNode: " + node.toString());
		}
		
		Iterator itEdges = node.getSkeletonGraph().getEdges().iterator();
		
		while(itEdges.hasNext()){
			
			skeletonGraphEdge = null;
			
			try {
				
				skeletonGraphEdge = (SkeletonGraphEdge)itEdges.next();
				distance = 0.0;
				
			} catch (Exception e) {
				
				throw ExceptionList.passException(null,
						  "Error getting/casting SkeletonEdge.");
			}
			
			try {
				
				// This uses the same measure for the edge geometry. It is zero when the skeleton
				// edge touches or crosses lineString.
				distance = skeletonGraphEdge.getGeom().distance(this.lineString);
				
			} catch (Exception e) {
				
				throw ExceptionList.passException(null, "Error calculating distance.");
			}
			
			distanceNodesAndEdges.addEdge(
					new DistanceToEdgeAndSkeletonEdge(
								distance, 
								skeletonGraphEdge)
			);
		}
		
		
		return distanceNodesAndEdges;
	}
	
	
	
	
	
	/**
	 * - find LongNeighbourEdge:
	 * 		the common line of the two polygons is longer than maxAllowedCommonNeighbourPolygonLength
	 */    
	protected void findAndMarkIfSpecial(double maxAllowedCommonNeighbourPolygonLength)
	throws ExceptionList {
		
		/**
		 * find LongNeighbourEdge
		 */
		if (lineString.getLength() > maxAllowedCommonNeighbourPolygonLength){
			
			// Add special property (longNeighbourEdge)
			properties.add(LONGNEIGHBOUREDGE);        // set Flag (Property of PolygonConnectivityEdge)
			
			// Only strictly longer lines are flagged. The nodes get the node-level flag as well,
			// and locateCrossing() and determineAngleStraightConnection() skip any edge whose
			// nodes report special properties.
			node0.addProperty(PolygonConnectivityNode.LONGNEIGHBOUREDGE);   // set Flag (Property of the both nodes) 
			node1.addProperty(PolygonConnectivityNode.LONGNEIGHBOUREDGE);
		}
	}
	


	
	
	
	/**
	 * Determines the type of this PCEdge from the closest skeleton nodes and edges
	 * of both PCNodes (getSkeletonNeighbours() must be called first).
	 * 
	 * @return 0 - straight connection or T-crossing found
	 *         1 - one of the nodes has special properties
	 *         2 - neither straight connection nor T-crossing; PCEdge should be removed
	 *         3 - T-crossing without SkeletonGraph
	 */
	public int locateCrossing(double maxAllowedTCrossingDistance)
	throws ExceptionList 
	{
		
		Out.println(123, 
				  "start - loacteCrossing() - start");
		
		
		// Edges whose nodes already carry special properties return 1 before the precondition
		// check, so they need no distance containers.
		if (   node0.hasSpecialProperties() || node1.hasSpecialProperties() ) {	// node0 or node1 already marked
			
			return 1;
		}
		
		// This is the precondition for the get(0) reads below, which take the first entry of each
		// sorted list as the closest.
		if (   this.distanceNodesAndEdgesForNode0 == null  
			|| this.distanceNodesAndEdgesForNode1 == null ) {
			
			throw ExceptionList.passException(null,
					  getClass().getName()
					+ ".locateCrossing(): Error: call getSkeletonNeighbours() first.");
		}
		

		Out.println(123, 
				  "start locateCrossing");
		
		
		
		/**
		 * skeletonNodes contain the node which is the nearest to the current node or edgeNode
		 * 
		 * straight connection detection
		 */
		if ( 
				this.distanceNodesAndEdgesForNode0.nodeIsClosest()
				&& this.distanceNodesAndEdgesForNode1.nodeIsClosest()
				&&  ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.getSkeletonNodes().get(0)
						).getSkeletonGraphNode().getPolygonConnectivityEdgeIfStraightConnectionOrCrossing()
					== null
				&&  ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.getSkeletonNodes().get(0)
						).getSkeletonGraphNode().getPolygonConnectivityEdgeIfStraightConnectionOrCrossing()
					== null
		) {
			
			// A straight connection needs both ends closest to a skeleton node, and neither of
			// those nodes may already be used by another straight connection or crossing.
			Out.println(123, 
					  "straight connection");
			
			// The skeleton graph built below joins the two closest skeleton nodes. Its end nodes
			// are linked as equal to them so that skeleton walks can continue across.
			properties.add(STRAIGHT_CONNECTION);
			
			/**
			 * create new skeletonGraph between the closest skeletonNodes of both nodes
			 */
			this.straightConnectionSkeletonGraph = new SkeletonGraph(this,
					  ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.getSkeletonNodes().get(0)
							  ).getSkeletonGraphNode(),
					  ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.getSkeletonNodes().get(0)
							  ).getSkeletonGraphNode());
			
			Out.println(123, 
					  "new SkeletonGraph for straightConnection: " + this.straightConnectionSkeletonGraph);
			
			try {
				
				this.straightConnectionSkeletonGraph.getStartNode().setEqualSGNodeInNeigbourSkeletonGraph(
						((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.getSkeletonNodes().get(0)
								  ).getSkeletonGraphNode());
				this.straightConnectionSkeletonGraph.getEndNode().setEqualSGNodeInNeigbourSkeletonGraph(
						((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.getSkeletonNodes().get(0)
								  ).getSkeletonGraphNode());
				
			} catch (Exception e) {
				
				throw ExceptionList.passException(e,  
						  "build link between SkeletonGraphNodes of straight connection failed!");
			}
			
			
			// straightConnection is only assigned in determineAngleStraightConnection(). If that
			// has not run for this edge, this is only logged and 0 is still returned.
			if (this.straightConnection == null){
				
				Out.println(122, 
						  "Error: straightConnection == null! edge: "
						+ this.toString()
						+ " ");
				Out.println(122, 
						this.lineString);
			}
			
			
			return 0;
		}
		
		
		/**
		 * delete STRAIGHT_CONNECTION property if detected as non straight connection
		 */
		if (hasProperty(STRAIGHT_CONNECTION) == true){
			
			Out.println(123, 
					  "\t edge: "+this.id+"  removed STRAIGHT SKELETON "
					+"  - before: "+this.properties.size()+"  "+this.hasSpecialProperties());
			
			// determineAngleStraightConnection() adds STRAIGHT_CONNECTION whenever both ends are
			// closest to nodes. The flag is withdrawn here because a closest node is already
			// taken.
			this.properties.remove(STRAIGHT_CONNECTION);
			
			Out.println(123, 
					  "\t edge: "+this.id+"  removed STRAIGHT SKELETON "
					+"  - after:  "+this.properties.size()+"  "+this.hasSpecialProperties());
		}
		

		Out.println(123, 
				  "start locateCrossing   -   T-Crossing");
		
		
		/**
		 * T-Crossing
		 */
		if (
				!this.distanceNodesAndEdgesForNode0.nodeIsClosest()
				|| !this.distanceNodesAndEdgesForNode1.nodeIsClosest()
				||  ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.getSkeletonNodes().get(0)
						).getSkeletonGraphNode().getPolygonConnectivityEdgeIfStraightConnectionOrCrossing()
					== null
				||  ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.getSkeletonNodes().get(0)
						).getSkeletonGraphNode().getPolygonConnectivityEdgeIfStraightConnectionOrCrossing()
					== null
		){
			
			// The enclosing condition is the negation of the straight-connection test, so it holds
			// whenever execution gets here.
			Out.println(123, 
					  "T-Crossing");
			
			// T_CROSSING is set before the sub-cases and stays set even when 3 or 2 is returned
			// below.
			this.properties.add(T_CROSSING);
			
			SkeletonGraphAndObject skeletonGraphAndObjectOfTCrossing;
			
			/**
			 * node0 not yet in a T-crossing, node1 already in a straight connection or crossing
			 */
			if (
					this.distanceNodesAndEdgesForNode0.nodeIsClosest()
					&& this.distanceNodesAndEdgesForNode1.nodeIsClosest()
					&&  ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.getSkeletonNodes().get(0)
							).getSkeletonGraphNode().getTCrossing()
						== null
					&&  ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.getSkeletonNodes().get(0)
							).getSkeletonGraphNode().getPolygonConnectivityEdgeIfStraightConnectionOrCrossing()
						!= null
			) {
				// node1 is closest to a node that is already taken, so node0's free closest
				// skeleton node is joined to node1's closest skeleton edge instead.
				Out.println(123, 
						  "node-node locateCrossing - T-Crossing   -   no T-Crossing - straight Connection");
				
				skeletonGraphAndObjectOfTCrossing = 
					this.determineMissingSegmentForTCrossing(
							((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.getSkeletonNodes().get(0)).getSkeletonGraphNode(), 
							((DistanceToEdgeAndSkeletonEdge)this.distanceNodesAndEdgesForNode1.getSkeletonEdges().get(0)).getSkeletonGraphEdge(), 
						maxAllowedTCrossingDistance);
				
				if (skeletonGraphAndObjectOfTCrossing == null){ return 3; }
				
				this.tCrossingSkeletonGraph = 
					skeletonGraphAndObjectOfTCrossing.getSkeletonGraph();
				
				// tCrossingNode0 is the existing skeleton node and tCrossingNode1 the node
				// inserted by the split. setTCrossing(this) then marks the skeleton node, so the
				// getTCrossing() == null test keeps it from being the node side of a second
				// T-crossing.
				this.tCrossingNode0 = ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.getSkeletonNodes().get(0)).getSkeletonGraphNode(); 
				this.tCrossingNode1 = skeletonGraphAndObjectOfTCrossing.getSkeletonGraphNode();
				
				
				((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.getSkeletonNodes().get(0)).getSkeletonGraphNode().setTCrossing(this);
								
				return 0;
				
				
			} else if (
					this.distanceNodesAndEdgesForNode0.nodeIsClosest()
					&& this.distanceNodesAndEdgesForNode1.nodeIsClosest()
					&&  ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.getSkeletonNodes().get(0)
							).getSkeletonGraphNode().getPolygonConnectivityEdgeIfStraightConnectionOrCrossing()
						!= null
					&&  ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.getSkeletonNodes().get(0)
							).getSkeletonGraphNode().getTCrossing()
						== null
			) {
				
				// This is the mirror case: node1's free closest node is joined to node0's closest
				// edge.
				Out.println(123, 
						  "node-node locateCrossing - T-Crossing   -   straight Connection - no T-Crossing");
				
				skeletonGraphAndObjectOfTCrossing = 
					this.determineMissingSegmentForTCrossing(
							((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.getSkeletonNodes().get(0)).getSkeletonGraphNode(), 
							((DistanceToEdgeAndSkeletonEdge)this.distanceNodesAndEdgesForNode0.getSkeletonEdges().get(0)).getSkeletonGraphEdge(), 
						maxAllowedTCrossingDistance);
				if (skeletonGraphAndObjectOfTCrossing == null){ return 3; }

				this.tCrossingSkeletonGraph = skeletonGraphAndObjectOfTCrossing.getSkeletonGraph();
				
				this.tCrossingNode0 = ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.getSkeletonNodes().get(0)).getSkeletonGraphNode(); 
				this.tCrossingNode1 = skeletonGraphAndObjectOfTCrossing.getSkeletonGraphNode();

				((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.getSkeletonNodes().get(0)).getSkeletonGraphNode().setTCrossing(this);
				
				return 0;
				
			
			} else if (
					this.distanceNodesAndEdgesForNode0.edgeIsClosest()
					&& this.distanceNodesAndEdgesForNode1.nodeIsClosest()	
			){
				
				// Only node1 is closest to a node, so its closest node is joined to node0's
				// closest edge. Unlike the node-node cases, getTCrossing() is not consulted here.
				Out.println(123, 
						  "edge-node locateCrossing - T-Crossing");
				
				skeletonGraphAndObjectOfTCrossing = 
					this.determineMissingSegmentForTCrossing(
							((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.getSkeletonNodes().get(0)).getSkeletonGraphNode(), 
							((DistanceToEdgeAndSkeletonEdge)this.distanceNodesAndEdgesForNode0.getSkeletonEdges().get(0)).getSkeletonGraphEdge(), 
						maxAllowedTCrossingDistance);
				if (skeletonGraphAndObjectOfTCrossing == null){ return 3; }
			
				this.tCrossingSkeletonGraph = skeletonGraphAndObjectOfTCrossing.getSkeletonGraph();
				
				this.tCrossingNode0 = ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.getSkeletonNodes().get(0)).getSkeletonGraphNode(); 
				this.tCrossingNode1 = skeletonGraphAndObjectOfTCrossing.getSkeletonGraphNode();

				
				((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.getSkeletonNodes().get(0)).getSkeletonGraphNode().setTCrossing(this);
				
			
				return 0;
				
				
			} else if (
					this.distanceNodesAndEdgesForNode0.nodeIsClosest()
					&& this.distanceNodesAndEdgesForNode1.edgeIsClosest()
			){
			
				// This is the mirror case for an edge closest to node1.
				Out.println(123, 
						  "node-edge locateCrossing - T-Crossing");
				
				skeletonGraphAndObjectOfTCrossing = 
					this.determineMissingSegmentForTCrossing(
							((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.getSkeletonNodes().get(0)).getSkeletonGraphNode(), 
							((DistanceToEdgeAndSkeletonEdge)this.distanceNodesAndEdgesForNode1.getSkeletonEdges().get(0)).getSkeletonGraphEdge(),
						maxAllowedTCrossingDistance);
				if (skeletonGraphAndObjectOfTCrossing == null){ return 3; }
				
				this.tCrossingSkeletonGraph = skeletonGraphAndObjectOfTCrossing.getSkeletonGraph();
				
				this.tCrossingNode0 = ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.getSkeletonNodes().get(0)).getSkeletonGraphNode(); 
				this.tCrossingNode1 = skeletonGraphAndObjectOfTCrossing.getSkeletonGraphNode();

				((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.getSkeletonNodes().get(0)).getSkeletonGraphNode().setTCrossing(this);
				
			
				return 0;
				
				
			} else if (this.tCrossingSkeletonGraph == null){
				
				// This is reached when both ends are closest to nodes and neither node-node case
				// applies, or when both ends are closest to edges. Without a T-crossing graph it
				// returns 3; otherwise execution falls through and returns 2.
				Out.println(122, 
						  "Error: tCrossing == null! edge: "
						+ this.toString()
						+ " ");
				Out.println(122,
						this.lineString);
				
				return 3;
			}
		}
		
		
		Out.println(123,
				  "-> no straight connection and no T-Crossing  -   PCEdge should be removed!!!");
		Out.println(123, 
				  "\tthis: "+this.toString()
				+"  lineString: " + lineString);
		
		// 2 means neither type applies; the log marks this edge for removal.
		return 2;
	}
	


	/**
	 * Called by locateCrossing() if T-crossing is detected
	 * 		=> For a SkeletonNode and a SkeletonEdge, this function finds 
	 * 		   the way to connect both 
	 * 
	 * The closest intersection of the line through the node (direction of its incident segment)
	 * with the skeleton around the edge is used:
	 * 		- SkeletonEdge split at this point
	 * 		- New SkeletonGraphNode inserted
	 * 
	 * If there is no such intersection, the point of the skeleton closest to the node is used.
	 * 	
	 * Return: new SkeletonGraph and the new SkeletonGraphNode, or null
	 */
	public SkeletonGraphAndObject determineMissingSegmentForTCrossing(SkeletonGraphNode node, 
																	  SkeletonGraphEdge edge,
																	  double maxAllowedTCrossingDistance
	) 
	throws ExceptionList { 
		
		Out.println(123, 
				 "start - determineMissingSegmentForTCrossing() - start"
			   + " - PCEdge.id: " + this.id
			   + "  node0: " + this.node0.getId()
			   + " node1: " + this.node1.getId() );
		
		Out.println(123, 
				"\tSGNode: " + node
				+ "\tSGEdge: " + edge);
		
		
		SkeletonGraphNode newSkeletonGraphNode = null;
		SkeletonGraphAndObject resSkeletonGraphAndObject = null;
		
		
		/**
		 *  How many edges must be considered in each direction
		 */
		final int numberOfEdgesToTestInEachDirection = 2;
		
		
		
		/**
		 * determine the "ideal" line through the node and its next skeleton coordinate
		 */
		Coordinate nodeCoord = node.getPoint().getCoordinate();
		Coordinate helpCoord = null;
		
		List helpCoords = null;
		
		try {
			
			// The direction line is taken from the node's incident segment. A failure here returns
			// null, which the caller reports as 3.
			helpCoords = node.getNextCoordinateOfIncidentLineSegments();
			
		} catch (Exception e) {
			
			Out.println(123, 
					  "determineMissingSegmentForTCrossing(): node.getNextCoordinateOfIncidentLineSegments() failed.");
			
			return null;
		}
		
		if (
				helpCoords == null
				|| helpCoords.size() > 1
		){
			
			Out.println(122,
					    getClass().getName()
					  + ".determineMissingSegmentForTCrossing(): node has a degree > 1 or another error: "
					  + helpCoords);
		}
		
		// Only the first neighbouring coordinate defines the direction. A node with more than one
		// is logged above and still uses the first.
		helpCoord = (Coordinate) helpCoords.get(0);
		
		
		
		
		SkeletonGraphEdge closestSkeletonGraphEdge = null;
		SkeletonGraphEdge closestSkeletonGraphEdgeHelp = null;
		
		Coordinate closestIntersectionCoordinate = null;
		Coordinate closestIntersectionCoordinateHelp = null;
		
		
		/**
		 * if the edge has more than one successor, use the closest one
		 */
		ArrayList successorEdges = new ArrayList();
		
		try {
			
			edge.getSuccessors(successorEdges,
							   this.lineString);
			
		} catch (Exception e) {
			
			throw ExceptionList.passException(null, 
					"Get successor failed.");
		}
		
		// getSuccessors() fills the list with DistanceToEdgeAndSkeletonEdge entries. After sorting
		// by their natural order, the first one replaces edge. With zero or one successor, edge
		// stays as passed.
		if(successorEdges.size() > 1){

			Out.println(123,
					"must new determine edge!");
			
			Collections.sort(successorEdges);
			
			Out.println(123,
					  "\tformer edge: " + edge.toString());
			
			edge = ((DistanceToEdgeAndSkeletonEdge)successorEdges.get(0)).getSkeletonGraphEdge();

			Out.println(123,
					  "\tnew edge:    " + edge.toString());
		}
		
		
		// At least two coordinates are needed to form a segment, which also guarantees that the
		// segment loop below runs at least once.
		if (edge.getGeom().getCoordinates().length <= 1){
			
			throw ExceptionList.passException(null,
					  "LineString length <= 1.\n"
					+ "edge: " + edge);
		}
		

		
		
		Out.println(123,
				  "edge.getGeom().getCoordinates().length > 1     : " + edge.getGeom().getCoordinates().length);
		
		Out.println(123,
				  "edge                                           : " + edge.getGeom());
		Out.println(123,
				  "edge.getSkeletonGraph()                        : " + edge.getSkeletonGraph());
		
		Out.println(123,
				  "edge.getNode0()                                : " + edge.getNode0());
		Out.println(123,
				  "edge.getNode1()                                : " + edge.getNode1());
		
		
			
		/**
		 * generate a list from the connected skeletonEdges/coords
		 * 		- reversed if the first coordinate is not the one of the start node
		 */
		ArrayList skeletonCoordinates = new ArrayList(Arrays.asList(edge.getGeom().getCoordinates()));
		
		ArrayList skeletonGraphEdges = new ArrayList();					// contains for each segment between two listed coordinates the edge-Object once
		for(int i=0; i < edge.getGeom().getCoordinates().length-1; i++){
			
			skeletonGraphEdges.add(edge);
		}
		
		// equals2D compares x and y only. After this, the coordinates run from the start node.
		// skeletonGraphEdges holds the same edge in every slot, so it needs no reversal.
		if ( !((Coordinate) skeletonCoordinates.get(0)).equals2D(edge.getStartNode().getPoint().getCoordinate()) ){
			
			Collections.reverse(skeletonCoordinates);
		}
		
		
		
		/**
		 * find skeletonEdges in front of the edge (head of the list)
		 */
		SkeletonGraphEdge currentSGEdge = edge;
		// Starting at node1 makes the first step of the loop switch to node0, so the head is
		// extended beyond node0 of edge. The tail walk below starts at node0 and extends beyond
		// node1.
		SkeletonGraphNode currentSGNode = currentSGEdge.getNode1();

		
		int edgeCounter;

		// Each side adds at most numberOfEdgesToTestInEachDirection edges. With the value 2, the
		// search window spans up to five edges including edge itself.
		for (edgeCounter = 0; 
			 edgeCounter < numberOfEdgesToTestInEachDirection; 
			 edgeCounter++
		) {
			
			/**
			 * Decide which node of the current SG Edge is the next one
			 * - node is the other node of the current SGEdge
			 * - or equal to the SGNode in the neighbouring SkeletonGraph
			 */
			
			if (currentSGEdge.getNode0() == currentSGNode){
				
				// The last two branches let the walk pass a node that stands for currentSGNode in
				// a neighbouring SkeletonGraph, as linked by
				// setEqualSGNodeInNeigbourSkeletonGraph(). Without them, a walk crossing into a
				// straight-connection or T-crossing graph would throw.
				currentSGNode = currentSGEdge.getNode1();
				
			}else if(currentSGEdge.getNode1() == currentSGNode){
				
				currentSGNode = currentSGEdge.getNode0();
				
			}else if(
					currentSGEdge.getNode0().getEqualSGNodeInNeigbourSkeletonGraph() != null
					&&
					currentSGEdge.getNode0().getEqualSGNodeInNeigbourSkeletonGraph() == currentSGNode
			){
				
				currentSGNode = currentSGEdge.getNode1();
				
			} else if (
					currentSGEdge.getNode1().getEqualSGNodeInNeigbourSkeletonGraph() != null
					&&
					currentSGEdge.getNode1().getEqualSGNodeInNeigbourSkeletonGraph() == currentSGNode 
			){
				
				currentSGNode = currentSGEdge.getNode0();
				
			}else {
				
				throw ExceptionList.passException(null,
						  "CurrentSGNode is neither currentSGEdge.node0 "
						+	"nor currentSGEdge.node1 nor its equalSGNode.\n"
						+ "currentSGNode: " + currentSGNode
						+ "currentSGEdge: " + currentSGEdge);
			}
			
			Out.println(123,
					  "pre - currentSGNode: " + currentSGNode);
			
			
			/**
			 * For the current SkeletonGraphNode find the following SkeletonGraphEdge.
			 * Returns null if there is no following SkeletonGraphEdge.
			 */
			currentSGEdge = currentSGNode.findFollowingSGEdge(currentSGEdge,
					                                          node);
			
			Out.println(123,
					  "pre - currentSGEdge: " + currentSGEdge);
			
			// Without a follower the walk on this side ends early and the window is shorter there.
			// Nothing was appended in this pass, so the list sizes still match.
			if (currentSGEdge == null){
				
				break;
			}
			
			
			ArrayList coordinateList = null;
			
			
			if (	currentSGEdge.getNode0() == currentSGNode
					||
					(
							currentSGEdge.getNode0().getEqualSGNodeInNeigbourSkeletonGraph() != null
							&&
							currentSGEdge.getNode0().getEqualSGNodeInNeigbourSkeletonGraph() == currentSGNode
					)
			){
				
				coordinateList = new ArrayList(Arrays.asList(currentSGEdge.getGeom().getCoordinates()));
				Collections.reverse(coordinateList);
				// coords in order follower -> currentSGNode
				
				
			} else if (
				currentSGEdge.getNode1() == currentSGNode 
				|| 
				(
						currentSGEdge.getNode1().getEqualSGNodeInNeigbourSkeletonGraph() != null
						&&
						currentSGEdge.getNode1().getEqualSGNodeInNeigbourSkeletonGraph() == currentSGNode
				)
			) {
				
				coordinateList = new ArrayList(Arrays.asList(currentSGEdge.getGeom().getCoordinates()));
				// coords in order follower -> currentSGNode
				
				
			} else {
				
				throw ExceptionList.passException(null, 
						"Neither currentSGEdge nor currentSGEdge.equalSGNode are incident to currentSGNode - append head (" + edgeCounter + ").\n"
						+ "currentSGNode: " + currentSGNode + "\n"
						+ "currentSGEdge: " + currentSGEdge + "\n"
						+ "currentSGEdge.node0.equal: " + (currentSGEdge.getNode0().getEqualSGNodeInNeigbourSkeletonGraph() != null ? currentSGEdge.getNode0().getEqualSGNodeInNeigbourSkeletonGraph().toString() : "null") + "\n"
						+ "currentSGEdge.node1.equal: " + (currentSGEdge.getNode1().getEqualSGNodeInNeigbourSkeletonGraph() != null ? currentSGEdge.getNode1().getEqualSGNodeInNeigbourSkeletonGraph().toString() : "null") + "\n"
						+ "currentSGNode.equal:       " + (currentSGNode.getEqualSGNodeInNeigbourSkeletonGraph() != null ? currentSGNode.getEqualSGNodeInNeigbourSkeletonGraph().toString() : "null"));
				
			}
			
			// The reversed list runs from the follower to currentSGNode, so its last coordinate
			// equals the current head of skeletonCoordinates and is dropped. Example: an edge with
			// 3 coordinates starts with 3 coords and 2 edge entries; prepending a 4-coordinate
			// edge adds 3 coords and 3 entries, giving 6 coords and 5 entries.
			coordinateList.remove(coordinateList.size()-1); 			// remove last entry of list as it doubles the first entry of the head
			
			/**
			 * add edge and coords to the head (and edge-list for synchronized)
			 */
			skeletonCoordinates.addAll(0, coordinateList);
			
			// One edge entry per prepended coordinate keeps the count checked after both walks.
			// add(0, …) keeps the entries aligned with the addAll(0, …) above.
			for(int i=0; i<coordinateList.size(); i++){
				
				skeletonGraphEdges.add(0, currentSGEdge);
			}
		}
		
		Out.println(123, 
				"pre-coords: " + skeletonCoordinates);
		
		Out.println(123, 
		    "pre-edges:  " + skeletonGraphEdges);
		
		
		/**
		 * find skeletonEdges behind the edge (tail of the list)
		 */
		currentSGEdge = edge;
		currentSGNode = currentSGEdge.getNode0();
		
		for (edgeCounter = 0; 
			 edgeCounter < numberOfEdgesToTestInEachDirection; 
			 edgeCounter++
		) {
			
			Out.println(123,
					  "post - edgeCounter: " + edgeCounter);
			
			/**
			 * Decide which node of the current SG Edge is the next one
			 * - node is the other node of the current SGEdge
			 * - or equal to the SGNode in the neighbouring SkeletonGraph
			 */
			
			if (currentSGEdge.getNode0() == currentSGNode){
				
				currentSGNode = currentSGEdge.getNode1();
				
			}else if(currentSGEdge.getNode1() == currentSGNode){
				
				currentSGNode = currentSGEdge.getNode0();
				
			}else if(
					currentSGEdge.getNode0().getEqualSGNodeInNeigbourSkeletonGraph() != null
					&&
					currentSGEdge.getNode0().getEqualSGNodeInNeigbourSkeletonGraph() == currentSGNode
			){
				
				currentSGNode = currentSGEdge.getNode1();
				
			} else if (
					currentSGEdge.getNode1().getEqualSGNodeInNeigbourSkeletonGraph() != null
					&&
					currentSGEdge.getNode1().getEqualSGNodeInNeigbourSkeletonGraph() == currentSGNode 
			){
				
				currentSGNode = currentSGEdge.getNode0();
				
			}else {
				
				throw ExceptionList.passException(null,
						  "CurrentSGNode is neither currentSGEdge.node0 "
						+	"nor currentSGEdge.node1 nor its equalSGNode.\n"
						+ "currentSGNode: " + currentSGNode
						+ "currentSGEdge: " + currentSGEdge);
			}
			
			Out.println(123,
					  "post - currentSGNode: " + currentSGNode);
			
			
			/**
			 * For the current SkeletonGraphNode find the following SkeletonGraphEdge.
			 * Returns null if there is no following SkeletonGraphEdge.
			 */
			currentSGEdge = currentSGNode.findFollowingSGEdge(currentSGEdge,
					node);

			Out.println(123,
					  "post - currentSGEdge: " + currentSGEdge);
			
			if (currentSGEdge == null){
				
				break;
			}
			
			
			ArrayList coordinateList = null;
			
			
			if (	currentSGEdge.getNode0() == currentSGNode
					||
					(
							currentSGEdge.getNode0().getEqualSGNodeInNeigbourSkeletonGraph() != null
							&&
							currentSGEdge.getNode0().getEqualSGNodeInNeigbourSkeletonGraph() == currentSGNode
					)
			){
				
				coordinateList = new ArrayList(Arrays.asList(currentSGEdge.getGeom().getCoordinates()));
				
				// coords in order currentSGNode -> follower
				
			} else if (
					currentSGEdge.getNode1() == currentSGNode 
					|| 
					(
							currentSGEdge.getNode1().getEqualSGNodeInNeigbourSkeletonGraph() != null
							&&
							currentSGEdge.getNode1().getEqualSGNodeInNeigbourSkeletonGraph() == currentSGNode
					)
			) {
				
				coordinateList = new ArrayList(Arrays.asList(currentSGEdge.getGeom().getCoordinates()));
				
				// coords in order currentSGNode -> follower
				Collections.reverse(coordinateList);
				
			} else {
				
				throw ExceptionList.passException(null, 
						"Neither currentSGEdge nor currentSGEdge.equalSGNode are incident to currentSGNode - append tail (" + edgeCounter + ").\n"
						+ "currentSGNode: " + currentSGNode + "\n"
						+ "currentSGEdge: " + currentSGEdge + "\n"
						+ "currentSGEdge.node0.equal: " + (currentSGEdge.getNode0().getEqualSGNodeInNeigbourSkeletonGraph() != null ? currentSGEdge.getNode0().getEqualSGNodeInNeigbourSkeletonGraph().toString() : "null") + "\n"
						+ "currentSGEdge.node1.equal: " + (currentSGEdge.getNode1().getEqualSGNodeInNeigbourSkeletonGraph() != null ? currentSGEdge.getNode1().getEqualSGNodeInNeigbourSkeletonGraph().toString() : "null") + "\n"
						+ "currentSGNode.equal:       " + (currentSGNode.getEqualSGNodeInNeigbourSkeletonGraph() != null ? currentSGNode.getEqualSGNodeInNeigbourSkeletonGraph().toString() : "null"));
				
			}
			
			Out.println(123,
					 "coordinateList 1: " + coordinateList);
			
			// Here the list runs from currentSGNode to the follower, so its first coordinate
			// equals the current tail of skeletonCoordinates. It is dropped for the same count
			// reason as at the head.
			coordinateList.remove(0);  		// remove first node/currentSGNode 
											// as it doubles the last entry of the tail
			
			Out.println(123,
					  "coordinateList 2: " + coordinateList);
			
			/**
			 * add edge and coords to the tail (and edge-list for synchronized)
			 */
			skeletonCoordinates.addAll(coordinateList);
			
			
			for(int i=0; i<coordinateList.size(); i++){
				
				skeletonGraphEdges.add(currentSGEdge);
			}
		}
		
		Out.println(123,
				  "post-coords: " + skeletonCoordinates);
		
		Out.println(123,
				  "post-edges:  " + skeletonGraphEdges);
		
		Iterator itSkeletonCoordinates = skeletonCoordinates.iterator();
		Iterator itSkeletonGraphEdges = skeletonGraphEdges.iterator();
		
		// The first coordinate is consumed before the loop. Each pass forms the segment
		// first–second and takes the matching owner edge from the parallel iterator.
		Coordinate first = (Coordinate)itSkeletonCoordinates.next();
		
		// Every coordinate after the first closes one segment, and each segment has exactly one
		// owning edge in skeletonGraphEdges, so the two lists must differ by exactly one. The
		// segment loop below pairs them by position and would attach the wrong edge to a segment
		// otherwise.
		if ( skeletonCoordinates.size() != (skeletonGraphEdges.size() + 1) ){
			
			Out.println(122,
					  getClass().getName()
					+ ".determineMissingSegmentForTCrossing: size should be equal: edgeCoordinates: " + skeletonCoordinates.size() + "  skeletonGraphEdges: " + skeletonGraphEdges.size());
			
			throw ExceptionList.passException(null,
					  "size do not fit: edgeCoordinates: " + skeletonCoordinates.size()
					+ "  != skeletonGraphEdges: " + skeletonGraphEdges.size()
					+ " + 1");
		}
		
		
		/**
		 * For every segment of the collected coordinates, find the closest point to the node
		 * and the intersection point with the line through the node
		 */
		while ( itSkeletonCoordinates.hasNext() ){
			
			Coordinate second = (Coordinate)itSkeletonCoordinates.next();
			SkeletonGraphEdge currentSkeletonGraphEdge = (SkeletonGraphEdge)itSkeletonGraphEdges.next();
			
			JTSLineSegment lineSegment = 
				new JTSLineSegment(first, second);
		
			/**
			 * closest segment to the node as fallback
			 */
			if (
					closestSkeletonGraphEdgeHelp == null
					||
					lineSegment.distance(node.getPoint().getCoordinate()) 
						< closestIntersectionCoordinateHelp.distance(node.getPoint().getCoordinate())
				){
				
				// This runs on the first segment because of the null test, which keeps
				// closestIntersectionCoordinateHelp from being read before it is set. edge has at
				// least two coordinates, so there is always a segment and this fallback is always
				// filled. The strict comparison keeps the earlier segment on ties.
				closestSkeletonGraphEdgeHelp = currentSkeletonGraphEdge;
				closestIntersectionCoordinateHelp = lineSegment.closestPoint(node.getPoint().getCoordinate());
						
			}

			
			// The direction line through helpCoord and nodeCoord is unbounded. The intersection
			// may therefore lie behind the node or beyond its incident segment; only its relation
			// to first and second is tested below.
			LineIntersection lineIntersection;
			
			/**
		     * can't use JTSLineSegment.intersection() because the point must 
		     * lie on the line through the node, not only between the two points
			 */
			lineIntersection = 
				LineIntersection.intersectionPoint(helpCoord, nodeCoord, first, second);
			
			
			// A parallel segment yields no intersection point. It can still win as the fallback
			// above.
			if ( lineIntersection.parallel() ){
				
				// try the next segment
			}
			
			else if ( node.getPoint().distance(new JTSPoint(lineIntersection.getCoordinate())) < maxAllowedTCrossingDistance
					  &&
					  (
				            	(
				            	 	closestSkeletonGraphEdge == null 
				            	 	&&
				            	 	lineIntersection.betweenCD()
				            	)
				            	||
				              	(
				            	 	closestSkeletonGraphEdge != null
				            	 	&&
				            	 	lineIntersection.getCoordinate().distance(node.getPoint().getCoordinate())
									< closestIntersectionCoordinate.distance(node.getPoint().getCoordinate())
				            	 	&&
				            	 	lineIntersection.betweenCD()
				            	)
				            )
				      ) {
				
				/**
				 * found an intersection on the segment closer to the node
				 */
				closestSkeletonGraphEdge = currentSkeletonGraphEdge;
				// Reached only when the intersection lies strictly closer than
				// maxAllowedTCrossingDistance to the node and passes betweenCD() for the current
				// segment. Once a candidate exists, a new one must also be strictly closer, so the
				// first of equally close intersections is kept.
				closestIntersectionCoordinate = lineIntersection.getCoordinate();
			}
			
			
			first = second;
		}
		// end of while: for every segment
		
		
		
		/**
		 * if the closestSkeletonGraphEdge was found for the T-crossing:
		 * split the edge at the intersection, insert the new node and 
		 * build a new skeletonGraph between node and new node
		 */
		if ( closestSkeletonGraphEdge != null ){
			
			Out.println(123,
					  "closestSkeletonGraphEdge != null");
			
			// Splitting inserts a skeleton node at the chosen point, so the new SkeletonGraph ends
			// on a node of the existing skeleton.
			newSkeletonGraphNode = 
				closestSkeletonGraphEdge.splitEdgeAndInsertNode(closestIntersectionCoordinate);
			
			Out.println(123, 
					"newNode: " + newSkeletonGraphNode);
			
			SkeletonGraph newSkeletonGraph = new SkeletonGraph(this, node, newSkeletonGraphNode);
			
			/**
			 * set equalSG for both nodes 
			 */
			try {
				
				// Both ends of the new graph are linked to the existing nodes. The equal-node
				// branches of the walks above rely on this when a later search passes through this
				// graph.
				newSkeletonGraph.getStartNode().setEqualSGNodeInNeigbourSkeletonGraph(node);
				newSkeletonGraph.getEndNode().setEqualSGNodeInNeigbourSkeletonGraph(newSkeletonGraphNode);
				
			} catch (Exception e) {
				
				throw ExceptionList.passException(e,  
						  "build link between SkeletonGraphNodes of T-crossing failed (1)!" 
						+ "\tPolygonConnectivityEdge (this): " + this.toString()
						+ "\n");
			}
			
			resSkeletonGraphAndObject = 
				new SkeletonGraphAndObject(newSkeletonGraph, newSkeletonGraphNode);
			
		}else if ( closestSkeletonGraphEdgeHelp != null ){
			/**
			 * no valid intersection found -> use the point closest to the node
			 */
			Out.println(123,
					  "closestObject == null  &&  closestObjectHelp != null");
			
			newSkeletonGraphNode = 
				closestSkeletonGraphEdgeHelp.splitEdgeAndInsertNode(closestIntersectionCoordinateHelp);
			
			Out.println(123, 
					"newNode: " + newSkeletonGraphNode);
			
			SkeletonGraph newSkeletonGraph = new SkeletonGraph(this, node, newSkeletonGraphNode);
			
			/**
			 * set equalSG for both nodes 
			 */
			try {
				
				newSkeletonGraph.getStartNode().setEqualSGNodeInNeigbourSkeletonGraph(node);
				newSkeletonGraph.getEndNode().setEqualSGNodeInNeigbourSkeletonGraph(newSkeletonGraphNode);
				
			} catch (Exception e) {
				
				throw ExceptionList.passException(e,  
						  "build link between SkeletonGraphNodes of T-crossing failed (2)!" 
						+ "\tPolygonConnectivityEdge (this): " + this.toString()
						+ "\n");
			}
			
			resSkeletonGraphAndObject = 
				new SkeletonGraphAndObject(newSkeletonGraph, newSkeletonGraphNode);

		}else{
			
			Out.println(123,
					  "special handling...");		
		}
		
		
		// This is null only when the incident coordinates of node could not be read.
		// locateCrossing() turns null into return code 3.
		return resSkeletonGraphAndObject;
	}
	

	/**
	 * Returns the first of the two objects the intersectionCoord lies on, or null
	 * 
	 * @param obj1
	 * @param obj2
	 * @param intersectionCoord
	 * @return
	 * @throws ExceptionList
	 */
	public Object findObjectToTCrossing(Object obj1, Object obj2, Coordinate intersectionCoord)
	throws ExceptionList {
		
		Object res1, res2;
		
		// obj1 wins when the coordinate lies on both; obj2 is tested only otherwise.
		res1 = intersectionOnObject(obj1, intersectionCoord);
		
		if ( res1 != null ){
			
			return res1;
			
		}else{
			
			res2 = intersectionOnObject(obj2, intersectionCoord);
			
			return res2;
		}
	}
	
	
	
	/**
	 * Returns obj if the given intersectionCoord lies on it (within epsilon), else null
	 * 
	 * @param obj - SkeletonGraphEdge or PolygonConnectivityEdge
	 * @param intersectionCoord
	 * @return
	 * @throws ExceptionList
	 */
	public Object intersectionOnObject(Object obj, Coordinate intersectionCoord)
	throws ExceptionList {
		
		if (obj instanceof SkeletonGraphEdge){
			
			// The comparison with Values.getEpsilonNearness() is inclusive. For a PCEdge, its
			// straight connection is tested rather than lineString, so that connection must have
			// been computed.
			if (  ((SkeletonGraphEdge)obj).getGeom().distance(new JTSPoint(intersectionCoord)) 
					<= Values.getEpsilonNearness()
					){
				
				return obj; 
			}
			
		}else if( obj instanceof PolygonConnectivityEdge){
			
			if (  ((PolygonConnectivityEdge)obj).straightConnection.distance(intersectionCoord) 
					<= Values.getEpsilonNearness()){
				
				return obj; 
			}
			
		}else{
			
			throw ExceptionList.passException(null, 
					"obj is not instance of SkeletonGraphEdge nor PolygonConnectivityEdge. Is instanceof: "
					+ obj.getClass().getName());
		}
		
		return null;
	}

	

	/**
	 * For a skeletonNode0 and a skeletonNode1, this function returns 
	 * the straight line segment connecting both, without considering any obstacles
	 * 	
	 * return: JTSLineSegment
	 */
	public JTSLineSegment determineMissingSegmentForStraightConnection(SkeletonGraphNode sgNode0, SkeletonGraphNode sgNode1)
	throws ExceptionList { 
		
		JTSLineSegment res = null;
		
		res = new JTSLineSegment(sgNode0.getPoint().getCoordinate(), sgNode1.getPoint().getCoordinate());
		
		return res;
	}



	/**
	 * Determines the straight connection and its angles to the skeleton
	 * (getSkeletonNeighbours() must be called first)
	 */
	public void determineAngleStraightConnection()
	throws ExceptionList {
		
		// This is the same skip as in locateCrossing(): angles stay at 999 for edges whose nodes
		// are already marked.
		if (   node0.hasSpecialProperties() || node1.hasSpecialProperties() ){	// node0 or node1 already marked
			
			return;
		}
		
		if (   this.distanceNodesAndEdgesForNode0 == null  
			|| this.distanceNodesAndEdgesForNode1 == null){
			
			throw ExceptionList.passException(null,
					  getClass().getName()
					+ ".determineAngleStraightConnection(): Error: call getSkeletonNeighbours() first.");
		}
		
		/**
		 * skeletonNodes contain the node which is the nearest to the current node or edgeNode
		 * 
		 * straight connection detection
		 */
		if ( 	this.distanceNodesAndEdgesForNode0.nodeIsClosest()
				&&	this.distanceNodesAndEdgesForNode1.nodeIsClosest() ) {
			
			// The flag is set from node closeness alone. locateCrossing() removes it later if a
			// closest node is already taken.
			properties.add(STRAIGHT_CONNECTION);
			
			// This is the segment between the two closest skeleton nodes, ignoring anything in
			// between.
			this.straightConnection = 
				this.determineMissingSegmentForStraightConnection(
						((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.getSkeletonNodes().get(0)
								  ).getSkeletonGraphNode(),
						((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.getSkeletonNodes().get(0)
								  ).getSkeletonGraphNode());
				
			if (this.straightConnection == null){
				
				Out.println(122, 
					  "Error: straightConnection == null! edge: "
					+ this.toString()
					+ " ");
				
				Out.println(122, 
					  this.lineString);
			}
			
			
			
			/**
			 * compute the angles between the straight connection and the incident skeleton segments
			 */
			this.angle0 =
				Tools.enclosedAngle(
				  ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.
						  								   getSkeletonNodes().
						  								   get(0)
								  ).getSkeletonGraphNode().getPoint().getCoordinate(),
				  ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.
						  								   getSkeletonNodes().
						  								   get(0)
								  ).getSkeletonGraphNode().getPoint().getCoordinate(),		      					
				  (Coordinate)((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.
						  						   getSkeletonNodes().
						  						   get(0)
								  ).getSkeletonGraphNode().
								  	getNextCoordinateOfIncidentLineSegments().
								  	get(0));
			
			// Both angles use only the first incident coordinate of each closest skeleton node.
			this.angle1 =
				Tools.enclosedAngle(
				  (Coordinate)((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.
						  								   getSkeletonNodes().
						  								   get(0)
								  ).getSkeletonGraphNode().
								  	getNextCoordinateOfIncidentLineSegments().
								  	get(0),
				  ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode0.
						  								   getSkeletonNodes().
						  								   get(0)
								  ).getSkeletonGraphNode().getPoint().getCoordinate(),		      					
				  ((DistanceToNodeAndSkeletonNode)this.distanceNodesAndEdgesForNode1.
						  								   getSkeletonNodes().
						  								   get(0)
								  ).getSkeletonGraphNode().getPoint().getCoordinate());
			
			// deviation from a straight continuation
			this.angle0 = Math.abs(Math.PI - angle0);
			// With an enclosed angle of π the deviation is 0; with 2.5 rad it is about 0.64, and
			// with π/2 about 1.57.
			this.angle1 = Math.abs(Math.PI - angle1);
			
			return;
		}
	}


	
	/**
	 * Tests whether another PCEdge of the given node has the given skeletonGraphNode
	 * as closest skeleton node of this node
	 */
	public boolean testIfMoreThanOneConnectionEmergeFromSkeletonGraphNode(PolygonConnectivityNode node, SkeletonGraphNode skeletonGraphNode){
		
		Iterator itNodeEdges;
		PolygonConnectivityEdge pcEdge;
		
		itNodeEdges = node.getEdges().iterator();
		
		while(itNodeEdges.hasNext()){
			
			pcEdge = (PolygonConnectivityEdge)itNodeEdges.next(); 
			
			
			if (pcEdge == this){
				
				continue;
			}
			
			
			// The container matching the node's end is used, and any edge whose node0 is not node
			// is read through its node1 container. Every other edge of node needs
			// getSkeletonNeighbours() first.
			if (pcEdge.getNode0() == node){
				
				if ( ((DistanceToNodeAndSkeletonNode)pcEdge.getDistanceNodesAndEdgesForNode0().getSkeletonNodes().get(0)
						).getSkeletonGraphNode() == skeletonGraphNode
				){
					
					return true;
				}
			}else{
				
				if ( ((DistanceToNodeAndSkeletonNode)pcEdge.getDistanceNodesAndEdgesForNode1().getSkeletonNodes().get(0)
						).getSkeletonGraphNode() == skeletonGraphNode
				){
					
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	
	
	
	
	
	
	
	// *************************************************************************************************************
	// *********************************************   services   **************************************************
	// *************************************************************************************************************

	

	public int compareTo(Object obj){
		
		if ( !(obj instanceof PolygonConnectivityEdge) ){
			
			Out.println(122,
					  getClass().getName()
					+ "Error: not(obj instanceof PolygonConnectivityEdge)");
			// A foreign object ends the JVM with status 3 instead of throwing.
			System.exit(3);
		}
		
		// Ids are never negative, so the difference cannot overflow; ordering is creation order.
		// Example: ids 5 and 12 give −7.
		return (this.getId() - ((PolygonConnectivityEdge)obj).getId());
	}
	
	public String toString(){
		
		String res = new StringBuffer("[").toString();

		res +=  this.getId()
		+ ": (" + node0 + "," + node1 + ")" + toStringProperties() + "]";
		
		return res;
	}
	
	/**
	 * all properties of a PCE
	 * 
	 * @return - String
	 */
	public String toStringProperties(){
		
		String res = "(";
		
		
		if ( hasProperty(LONGNEIGHBOUREDGE) ){
			
			res += "LongneighbourEdge";
		}
		
		if ( hasProperty(SMALLPOLYGON) ){
			
			if (res != "("){
				
				res += "; ";
			}
			
			res += "Smallpolygon";
		}
		
		
		if ( hasProperty(STRAIGHT_CONNECTION) ){
			
			if (res != "("){
				
				res += "; ";
			}
			
			res += "StraightConnection";
		}
		
		
		if ( hasProperty(T_CROSSING) ){
			
			if (res != "("){
				
				res += "; ";
			}
			
			res += "T-Crossing";
		}
		
		

		res += ")";
		
		
		return res;
	}
	
}
