/*
 * Builds an adjacency graph over a set of area objects, with one node per object and one edge per
 * continuous stretch of boundary that two objects share, and then turns it into a network in a
 * fixed sequence of passes. The constructor creates all nodes first and only then the edges, so
 * every neighbour lookup can find its node. generateNetworkGraph then runs, in order, skeleton
 * generation, skeleton length, marking of special nodes and edges, repeated merging of flagged
 * pairs, skeleton neighbours and crossing location, each pass reading the results of the earlier
 * ones. Merges and crossing decisions take nodes and edges out of the live sets and record them in
 * removedNodes and removedEdges. The check methods then verify that nodes and edges still refer to
 * each other.
 */
package generalisation.collapse.area2line;

import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.operation.linemerge.LineMerger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;

import model.generalisation.GenAreaObject;

import topology.Edge;
import topology.GraphUtils;

import utilities.ExceptionList;
import utilities.FlexibleSet;
import utilities.Out;

/**
 * Represents a kind of graph for a certain set of GenAreaObjects. If two 
 * GenAreaObject have neighbour faces they are connected by a link. These links
 * represent neighbourhood connections between the two GenAreaObjects.
 */
public class PolygonConnectivityGraph {
	/**
	 * Live set of current edges; edges dropped through removeEdges leave it but are kept in
	 * removedEdges.
	 */
	private FlexibleSet edges = new FlexibleSet();
	/**
	 * Current nodes; mergeNodes replaces two nodes here with their combined node.
	 */
	private FlexibleSet nodes = new FlexibleSet();
	/**
	 * Every edge passed to removeEdges, recorded even if it was no longer in edges; mergeNodes
	 * uses it to skip edges that vanished earlier in the same pass.
	 */
	private FlexibleSet removedEdges = new FlexibleSet();
	/**
	 * Default only, since the constructor always overwrites it. Multiplied by the factor below, it
	 * gives the limit used for special edges and T-crossings: 65.0 * 4.55 = 295.75 with both
	 * defaults.
	 */
	private double assumedRoadWidth = 65.0;
	/**
	 * Read at call time by generateNetworkGraph, so its setter must be called before that method
	 * to have an effect.
	 */
	private double assumedRoadWidthFactorForMaxAssumedRoadWidth = 4.55;

	/**
	 * Filled by locateCrossings in pairs, an edge's LineString followed by its id as an Integer;
	 * debugGeometry0 receives result 3, and debugGeometry1 receives result 4 and edges whose
	 * crossing location threw.
	 */
	public ArrayList debugGeometry0 = new ArrayList();
	public ArrayList debugGeometry1 = new ArrayList();
	public ArrayList debugGeometry2 = new ArrayList();
	
	/**
	 * Objects outside genAreaObjects are ignored even when adjacent, so the graph covers only the
	 * given set. Throws ExceptionList when two neighbouring objects share no topological edge.
	 */
	public PolygonConnectivityGraph(Set genAreaObjects, double assumedRoadWidth)
			throws ExceptionList {
		
		this.assumedRoadWidth = assumedRoadWidth;

		// init PolygonGraph, including edges
		// create PolygonConnectivityNode for every GenAreaObject
		for (Iterator itGenAreaObjects = genAreaObjects.iterator(); itGenAreaObjects
				.hasNext();) {
			GenAreaObject genAreaObject = (GenAreaObject) itGenAreaObjects
					.next();
			// All nodes exist before any edge is built, so the lookup below can find a node for
			// each neighbour.
			PolygonConnectivityNode node = new PolygonConnectivityNode(this,
					genAreaObject);
			this.add(node);
		}

		// Create PolygonGraphEges which connect GenAreaObjects (Polygons) with
		// neighbouring faces

		for (Iterator itNodes = getNodes().iterator(); itNodes.hasNext();) {
			PolygonConnectivityNode node = (PolygonConnectivityNode) itNodes
					.next();
			/*
			 * Only for those PoylgonConnectivityNodes we have to generate a
			 * PolygonConnectivityEdge which bound his GenAreaObject to a face
			 * belonging to another GenAreaObject, which also is represented
			 * from a PolygonConnectivityNode.
			 */
			Set faces = node.getGenAreaObject().getFaces();
			// Neighbours are found through face adjacency in the topology, not by comparing
			// geometries.
			Set adjFaces = GraphUtils.getAdjacentFaces(faces);
			// The retainAll and removeAll below narrow this set, first to objects from the given
			// set, then by dropping objects whose nodes node already reports as adjacent. A pair
			// linked while visiting its other member is therefore not linked a second time.
			Set adjGenAreaObjects = GraphUtils.getGenObjects(adjFaces);

			// remove GenAreaObjects which not originate from the given
			// 'genAreaObjects'
			adjGenAreaObjects.retainAll(genAreaObjects);
			// remove GenAreaObjects for which an PolygonConnectivityEdge is
			// already created
			adjGenAreaObjects.removeAll(PolygonConnectivityNode
					.getGenObjects(node.getAdjacentNodes()));

			// now we have a set of GenAreaObjects to which we generate an
			// PolygonConnectivityEdge
			for (Iterator itAdjGenAreaObjects = adjGenAreaObjects.iterator(); itAdjGenAreaObjects
					.hasNext();) {
				GenAreaObject adjGenAreaObject = (GenAreaObject) itAdjGenAreaObjects
						.next();
				// Linear scan over all nodes for each neighbour, so building the edges costs time
				// quadratic in the node count.
				PolygonConnectivityNode adjNode = null;

				// get the PolygonConnectivityNode which belongs to the
				// adjacent GenAreaObject we are going to connect to
				// TODO: implement a faster access to the adjacent
				// PolygonConnectivityNode for a given GenAreaObject
				for (Iterator itAllNodes = this.getNodes().iterator(); itAllNodes
						.hasNext();) {
					PolygonConnectivityNode adjNodeCandidate = (PolygonConnectivityNode) itAllNodes
							.next();
					// Compared by reference, so the node must wrap the very same instance that was
					// passed in genAreaObjects.
					if (adjNodeCandidate.getGenAreaObject() == adjGenAreaObject) {
						adjNode = adjNodeCandidate;
						break;
					}
				} // for all nodes

				// Returning here ends the whole constructor, so nodes not yet visited get no
				// edges.
				if (adjNode == null) {
					Out.println(122,
							" No PolygonConnectivityNode found for GenAreaObject "
									+ adjGenAreaObject.getId());
					return;
				}

				try {
					// Any failure, including the case of no common edge, is rethrown as
					// ExceptionList and aborts construction.
					createPolygonConnectivityEdges(node, adjNode);
				} catch (Exception e) {
					throw ExceptionList.passException(e,
							"Creation of PolygonConnectivityGraph failed.");
				}
			} // for adjacent GenAreaObjects
		} // for nodes
	}

	/**
	 * Returns false at the first failing step after logging it; steps already run keep their
	 * effects, so the graph is left partly processed. Both the marking and the crossing steps use
	 * factor times road width.
	 */
	public boolean generateNetworkGraph() {

		// generate skeletons/skeletonGraphs for each node
		try {
			this.generateSkeletonsAndSkeletonGraphsForNodes();
		} catch (Exception e1) {
			Out.println(32, "Creation of SkeletonGraphs failed:");
			Out.println(32, e1);
			return false;
		}

		// determine length attribute of skeletonGraphs
		try {
			this.determineSkeletonGraphLengthForNodes();
		} catch (Exception e1) {
			Out.println(32, "Determine length of SkeletonGraphs failed:");
			Out.println(32, e1);
			return false;
		}

		// find and mark special nodes and edges (e.g. dead end, small
		// polygons, etc.)
		try {
			this.findAndMarkSpecial(this.assumedRoadWidthFactorForMaxAssumedRoadWidth
					* this.assumedRoadWidth);
		} catch (Exception e1) {
			Out.println(32, "find and mark special failed:");
			Out.println(32, e1);
			return false;
		}

		// merge nodes
		try {
			// Merging runs after marking because it selects edges by the SMALLPOLYGON and
			// LONGNEIGHBOUREDGE properties that marking sets, and before skeleton neighbours, so
			// those are computed only for edges that survive merging.
			this.mergeNodes();
		} catch (Exception e1) {
			Out.println(32, "merge nodes:");
			Out.println(32, e1);
			e1.printStackTrace();
			return false;
		}

		try {
			this.generateSkeletonNeighbours();
		} catch (Exception e1) {
			Out.println(32, "Generation of SkeletonNeighbours failed:");
			Out.println(32, e1);
			return false;
		}

		// Next step: locate T-Crossings
		try {
			// Crossing location runs last because it can remove edges outright, for results 2 to
			// 4.
			this.locateCrossings(this.assumedRoadWidthFactorForMaxAssumedRoadWidth
							* this.assumedRoadWidth);
		} catch (Exception e1) {
			Out.println(32, "Location of crossings failed:");
			Out.println(32, e1);
			e1.printStackTrace();
			return false;
		}

		return true;
	}

	// #######################
	// Accessing
	// #######################

	private void add(PolygonConnectivityNode node) {
		this.nodes.add(node);
	}

	private void add(PolygonConnectivityEdge edge) {
		this.edges.add(edge);
	}

	/**
	 * Returns the live set itself, so changes made by a caller alter the graph.
	 */
	public Set getNodes() {
		return this.nodes;
	}

	public FlexibleSet getEdges() {
		return this.edges;
	}
	
	/**
	 * Records the edge as removed before removing it, so it lands in removedEdges whether or not
	 * it was still present; the result is false when it was absent.
	 */
	protected boolean removeEdges(PolygonConnectivityEdge edge) {
		this.removedEdges.add(edge);
		return this.edges.remove(edge);
	}
	
	private FlexibleSet removedNodes = new FlexibleSet();
	private FlexibleSet addedNodes = new FlexibleSet();
	/**
	 * Both nodes of every merge are listed here, including combined nodes that were themselves
	 * merged later.
	 */
	public Set getRemovedNodes() {return removedNodes;}
	public FlexibleSet getRemovedEdges() {return removedEdges;}
	public double getAssumedRoadWidthFactorForMaxAssumedRoadWidth() {
		return this.assumedRoadWidthFactorForMaxAssumedRoadWidth;
	}
	
	/**
	 * Setter of the factor which is used to determine the maximum length of road
	 * maximum length of road = this factor * assumed road width.
	 * Default value is 4.55
	 * @param assumedRoadWidthFactorForMaxAssumedRoadWidth
	 */
	public void setAssumedRoadWidthFactorForMaxAssumedRoadWidth(
			double assumedRoadWidthFactorForMaxAssumedRoadWidth) {
		// Existing marks are not recomputed; the new value only matters for the next
		// generateNetworkGraph call.
		this.assumedRoadWidthFactorForMaxAssumedRoadWidth = assumedRoadWidthFactorForMaxAssumedRoadWidth;
	}
	
	public double getAssumedRoadWidth() {
		return this.assumedRoadWidth;
	}

	// #######################
	// commands
	// #######################

	/**
	 * Two elements are considered as neighbours if their salient faces share
	 * one or more geometrical identical edges. For each neighbouring element an
	 * edge in the PolygonConnectivityGraph is created.
	 * 
	 * @param node0
	 * @param node1
	 * @throws Exception
	 */
	private void createPolygonConnectivityEdges(
			PolygonConnectivityNode node0, PolygonConnectivityNode node1) throws Exception {

		/*
		 * get match edges from the common faces of the connected features
		 */
		Set topoEdges0 = GraphUtils.getIncidentEdgesFromFaces(node0
				.getGenAreaObject().getFaces());
		Set topoEdges1 = GraphUtils.getIncidentEdgesFromFaces(node1
				.getGenAreaObject().getFaces());
		// The intersection of the boundary edges of both objects' faces is their shared boundary.
		// An empty result throws, since objects found as neighbours through their faces are
		// expected to share at least one edge.
		topoEdges0.retainAll(topoEdges1);

		if (topoEdges0.isEmpty()) {
			throw ExceptionList.passException(null,
					"No Common topological Edges found!");
		}

		// Shared pieces are merged into maximal lines, with one edge per line. For example, pieces
		// a-b, b-c and a separate d-e give the lines a-c and d-e, hence two
		// PolygonConnectivityEdges between the same two nodes.
		Collection lineStrings = Edge.getLineStrings(topoEdges0);
		LineMerger lineMerger = new LineMerger();
		for (Iterator itLineStrings = lineStrings.iterator(); itLineStrings
				.hasNext();) {
			LineString lineString = (LineString) itLineStrings.next();
			lineMerger.add(lineString);
		}
		Collection mergedLineStrings = lineMerger.getMergedLineStrings();
		for (Iterator itMergedLineStrings = mergedLineStrings.iterator(); itMergedLineStrings
				.hasNext();) {
			LineString mergedLineString = (LineString) itMergedLineStrings
					.next();
			// node0 is always the object being visited by the constructor loop, and node1 its
			// neighbour.
			PolygonConnectivityEdge edge = new PolygonConnectivityEdge(this,
					node0, node1, mergedLineString);
			this.add(edge);
		}
	}

	/**
	 * Each node builds its skeleton graphs from the road width; mergeNodes repeats this step for
	 * every combined node.
	 */
	public void generateSkeletonsAndSkeletonGraphsForNodes()
			throws ExceptionList{
		for (Iterator itNodes = nodes.iterator(); itNodes.hasNext();) {
			PolygonConnectivityNode currentNode = (PolygonConnectivityNode) itNodes
					.next();
			currentNode.generateSkeletonGraphs(this.assumedRoadWidth);
		}
	}

	/**
	 * Relies on the skeleton graphs created by the previous method.
	 */
	public void determineSkeletonGraphLengthForNodes() throws ExceptionList{
		for (Iterator itNodes = nodes.iterator(); itNodes.hasNext();) {
			PolygonConnectivityNode currentNode = (PolygonConnectivityNode) itNodes
					.next();
			currentNode.determineSkeletonGraphLength();
		}
	}

	/**
	 * In generateNetworkGraph this runs after merging, so only the edges left at that point get
	 * skeleton neighbours.
	 */
	public void generateSkeletonNeighbours() throws ExceptionList{
		for (Iterator itEdges = edges.iterator(); itEdges.hasNext();) {
			PolygonConnectivityEdge currentEdge = (PolygonConnectivityEdge) itEdges
					.next();
			currentEdge.getSkeletonNeighbours(assumedRoadWidth);
		}
	}
	
	/**
	 * Marks all nodes first, then all edges with the given length limit; mergeNodes selects edges
	 * by these edge marks.
	 */
	public void findAndMarkSpecial(double maxAllowedCommonNeighbourPolygonLength) throws ExceptionList {	
		findAndMarkSpecialNodes();
		findAndMarkSpecialEdges(maxAllowedCommonNeighbourPolygonLength);
	}
	
	private void findAndMarkSpecialNodes() throws ExceptionList {
		for (Iterator itNodes = nodes.iterator(); itNodes.hasNext(); ) {
			PolygonConnectivityNode currentNode = (PolygonConnectivityNode) itNodes.next();
			currentNode.findAndMarkIfSpecial();
		}
	}
	
	private void findAndMarkSpecialEdges(double maxAllowedCommonNeighbourPolygonLength) throws ExceptionList {
		for (Iterator itEdges = edges.iterator(); itEdges.hasNext(); ) {
			PolygonConnectivityEdge currentEdge = (PolygonConnectivityEdge) itEdges.next();
			currentEdge.findAndMarkIfSpecial(maxAllowedCommonNeighbourPolygonLength);
		}
	}
	
	/**
	 * Processes every edge once, in sorted order, and acts on the code returned by locateCrossing:
	 * 1 keeps the edge, while 2, 3 and 4 remove it from both nodes and from the graph; any other
	 * value does nothing.
	 */
	public void locateCrossings(double maxAllowedTCrossingDistance)
	throws ExceptionList {

		/* 
		 * create new arraylist
		 * add all polygonconnecitivityegdes to the new arraylist
		 * sort the edges in the new arraylist by two criteria
		 * 1. does a skeletonGraph exist for the the straightConnectingPart
		 * 2. angle of straightConnectingPart 
		 */
		ArrayList polygonConnectivityEdgesStraightConnections = new ArrayList();
		for (Iterator itEdges = edges.iterator(); itEdges.hasNext();) {
			PolygonConnectivityEdge currentPCEdge = (PolygonConnectivityEdge) itEdges
					.next();
			// determine angle for next criteria
			currentPCEdge.determineAngleStraightConnection();
			polygonConnectivityEdgesStraightConnections.add(currentPCEdge);
		}

		// The loop below iterates this sorted copy rather than edges, so removing from edges
		// inside the loop does not disturb the iteration.
		Collections.sort(polygonConnectivityEdgesStraightConnections,
				new ComparatorStraightConnectionPolygonConnectivityEdge());

		/*
		 * For every polygonConnectivityEdge try to find a T-crossing.
		 */
		for (Iterator itEdges = polygonConnectivityEdgesStraightConnections
				.iterator(); itEdges.hasNext();) {

			PolygonConnectivityEdge currentPCEdge = (PolygonConnectivityEdge) itEdges
					.next();

			int result = 0;
			// An exception does not stop the pass: the edge is logged and then falls into case 4,
			// so it is removed like the others.
			try {
				result = currentPCEdge.locateCrossing(maxAllowedTCrossingDistance);
			} catch (Exception e) {
				Out.println(122,
						"Location of crossings failed for PolygonConnectivityEdge: ");
				Out.println(122, currentPCEdge);
				// treated like "no possible T-crossing found"
				result = 4; 
				Out.println(122, e);
			}

			switch (result) {
			// The edge stays in the graph; it is only logged.
			case 1:
				Out.println(123, this.getClass().getName()
						+ ".locateCrossing(): node0 or node1 of "
						+ "PolygonConnectivityEdge has at least one special property.");
				Out
						.println(123, "\t PolygonConnectivityEdge: "
								+ currentPCEdge.toString());
				break;
			// Removal here is checked: if either node or the graph no longer holds the edge, an
			// ExceptionList aborts the whole method and the remaining edges are not processed.
			case 2:
				Out.println(123, this.getClass().getName()
						+ ".locateCrossing(): remove "
						+ "PolygonConnectivityEdge.");
				Out
						.println(123, "\t PolygonConnectivityEdge: "
								+ currentPCEdge.toString());

				// remove the PolygonConnectivityEdge from the
				// nodes and the PolygonConnectivityGraph
				if (!currentPCEdge.getNode0().removeEdges(currentPCEdge))
					throw ExceptionList.passException(null,
							"Couldn't remove link from node0 from unnecessary PolygonConnectivityEdge: "
									+ currentPCEdge + "\n" + "\tnode0: "
									+ currentPCEdge.getNode0());
				if (!currentPCEdge.getNode1().removeEdges(currentPCEdge))
					throw ExceptionList.passException(null,
							"Couldn't remove link from node1 from unnecessary PolygonConnectivityEdge: "
									+ currentPCEdge + "\n" + "\tnode1: "
									+ currentPCEdge.getNode1());
				if (!removeEdges(currentPCEdge))
					throw ExceptionList
							.passException(
									null,
									"Couldn't remove unnecessary PolygonConnectivityEdge: "
											+ currentPCEdge + "\n");
				break;
			// Cases 3 and 4 ignore the results of the removal calls, unlike case 2.
			case 3:
				Out
						.println(123, this.getClass().getName()
								+ ".locateCrossing(): special case "
								+ "do not yet know how to handle.");
				Out
						.println(123, "\t PolygonConnectivityEdge: "
								+ currentPCEdge.toString());
				// add debug info to ArrayList debugGeometry0
				debugGeometry0.add(currentPCEdge.getLineString());
				debugGeometry0.add(new Integer(currentPCEdge.getId()));
				
				// remove the PolygonConnectivityEdge from the
				// nodes and the PolygonConnectivityGraph
				currentPCEdge.getNode0().removeEdges(currentPCEdge);
				currentPCEdge.getNode1().removeEdges(currentPCEdge);
				removeEdges(currentPCEdge);
				break;
			case 4:
				// add debug info to ArrayList debugGeometry1
				debugGeometry1.add(currentPCEdge.getLineString());
				debugGeometry1.add(new Integer(currentPCEdge.getId()));

				currentPCEdge.getNode0().removeEdges(currentPCEdge);
				currentPCEdge.getNode1().removeEdges(currentPCEdge);
				removeEdges(currentPCEdge);
				break;
			}

		}
	}

	/**
	 * Repeats full scans until one finds no edge flagged SMALLPOLYGON or LONGNEIGHBOUREDGE, so it
	 * ends only once merging has cleared those flags or removed those edges.
	 */
	public void mergeNodes() throws ExceptionList{
		
		boolean again = true;
	
		while(again) {
			
			Out.println(123, "mergeNodes - again: " + again);
			
			// get edges with small polygon-property or long Neighbour Edge
			// property if a corresponding edge exists
			
			ArrayList mergeEdges = new ArrayList();
			for(Iterator itEdges = edges.iterator(); itEdges.hasNext() ; ) {
				PolygonConnectivityEdge edge = (PolygonConnectivityEdge)itEdges.next();
				if(edge.hasProperty(PolygonConnectivityEdge.SMALLPOLYGON) ||
						edge.hasProperty(PolygonConnectivityEdge.LONGNEIGHBOUREDGE)) {
					mergeEdges.add(edge);
				}
			}
	
			// An empty scan ends the loop after this pass; a non-empty one always triggers another
			// full scan.
			if(mergeEdges == null || mergeEdges.size() == 0)
				again = false;
		
			Out.println(123, "merge edges");
			// ListIterator.add inserts before the cursor, so edges added from the new node are not
			// visited in this pass; the next scan picks them up only if they still carry a flag.
			for(ListIterator itMergeEdges = mergeEdges.listIterator(); itMergeEdges.hasNext();) {
				PolygonConnectivityEdge edge = (PolygonConnectivityEdge)itMergeEdges.next();
				// this edge could already removed from the list
				// by resolving an earlier two-sided-connection
				if(removedEdges.contains(edge))
					continue;
				// Merging replaces both end nodes, so other flagged edges of those nodes may
				// already be in removedEdges, which the check above skips.
				PolygonConnectivityNode newNode = mergeNodes(edge.getNode0(), edge.getNode1());
				if(newNode.getChangedEdges().size() > 0)
					for(int i = 0; i < newNode.getChangedEdges().size(); i++)
						itMergeEdges.add(newNode.getChangedEdges().get(i));
				if(newNode.getAddToPolygonConnectivityEdge() != null) 
					itMergeEdges.add(newNode.getAddToPolygonConnectivityEdge());
			}
		}
	}
	
	/**
	 * Builds the combined node from both nodes and removes both from nodes, recording each in
	 * removedNodes first, so they are recorded even when a removal fails and throws. The new node
	 * then gets its skeleton graphs, length and special marks right away, the same steps the other
	 * nodes went through, so later scans see its edges flagged like any other.
	 */
	public PolygonConnectivityNode mergeNodes(PolygonConnectivityNode node0, PolygonConnectivityNode node1) throws ExceptionList {
		
		Out.println(123, "mergeNodes(): node0: " + node0.getId() + "; node1: " + node1.getId());
		
		PolygonConnectivityNode newNode = new PolygonConnectivityNode(this,
    			node0, node1);

		// remove merged nodes from graph
    	removedNodes.add(node0);
		// Fails when the node was already merged away or never belonged to this graph; the message
		// lists the ids of the current nodes.
		if (nodes.remove(node0) != true) {
			String nodesString = "[";
			for (Iterator itNodes = nodes.iterator(); itNodes.hasNext();) {
				nodesString += ((PolygonConnectivityNode) itNodes.next()).getId()
						+ ", ";
			}
			nodesString = nodesString.substring(0, nodesString.length() - 2) + "]";
			throw ExceptionList.passException(null,
					"Error: could not remove node0 from nodes." + "\n"
							+ "node0: " + node0 + "; nodes: " + nodesString);
		}
		removedNodes.add(node1);
		if (nodes.remove(node1) != true) {
			String nodesString = "[";
			for (Iterator itNodes = nodes.iterator(); itNodes.hasNext();) {
				nodesString += ((PolygonConnectivityNode) itNodes.next()).getId()
						+ ", ";
			}
			nodesString = nodesString.substring(0, nodesString.length() - 2) + "]";
			throw ExceptionList.passException(null,
					"Error: could not remove node1 from nodes." + "\n"
							+ "node1: " + node1 + "; nodes: " + nodesString);
		}

		// add merged node
		nodes.add(newNode);
		// addedNodes collects every node produced by a merge, including ones merged again later.
		addedNodes.add(newNode);
		// generate skeleton graphs and determine skeleton graph length
		newNode.generateSkeletonGraphs(this.assumedRoadWidth);
		newNode.determineSkeletonGraphLength();
		newNode.findAndMarkIfSpecial();

		return newNode;
	}
	
	/**
	 * Concatenates the lists of current nodes only; nodes in removedNodes are not asked.
	 */
	public ArrayList getRemovedSkeletonCoordinates() {
		ArrayList res = new ArrayList();
		for(Iterator itNodes = nodes.iterator(); itNodes.hasNext(); ) {
			res.addAll(((PolygonConnectivityNode)itNodes.next()).getRemovedSkeletonCoordinates());
		}
		
		return res;
	}
	
	// #######################
	// check methods
	// #######################

	public boolean checkIfNodesOfEdgesAreValid() {
		// Logs every edge whose end node is not in nodes, for example one still pointing at a node
		// replaced by a merge. Checking continues after the first hit, and the result is false if
		// any was found.
		boolean result = true;
		for (Iterator itEdges = this.edges.iterator(); itEdges.hasNext();) {
			PolygonConnectivityEdge currentEdge = (PolygonConnectivityEdge) itEdges.
					next();
			if (this.nodes.contains(currentEdge.getNode0()) == false) {
				Out
						.println(122, this.getClass().getName()
								+ ".checkIfNodesOfEdgesAreValid(): nodes "
								+ "does not contain edge.node0!");
				Out.println(122, "\tedge: " + currentEdge);
				result = false;
			}
			if (this.nodes.contains(currentEdge.getNode1()) == false) {
				Out
						.println(122, this.getClass().getName()
								+ ".checkIfNodesOfEdgesAreValid(): nodes "
								+ "does not contain edge.node1!");
				Out.println(122, "\tedge: " + currentEdge);
				result = false;
			}
		}
		return result;
	}

	/**
	 * The reverse check: every edge listed by a current node must still be in edges.
	 */
	public boolean checkIfEdgesOfNodesAreValid() {
		boolean result = true;
		for (Iterator itNodes = this.nodes.iterator(); itNodes.hasNext();) {
			PolygonConnectivityNode currentNode = (PolygonConnectivityNode) itNodes
					.next();
			for (Iterator itEdges = currentNode.getEdges().iterator(); itEdges
					.hasNext();) {
				PolygonConnectivityEdge currentEdge = (PolygonConnectivityEdge) itEdges
						.next();
				if (this.edges.contains(currentEdge) == false) {
					Out
							.println(122, this.getClass().getName()
									+ ".checkIfEdgesOfNodesAreValid(): edges "
									+ "does not contain one of node.getEdges!");
					Out.println(122, "\tnode: " + currentNode);
					Out.println(122, "\tedge: " + currentEdge);
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * True only if every edge has at least one of the two skeleton graphs set.
	 */
	public boolean checkIfEdgesHaveSetSkeletonGraph() {
		boolean result = true;
		for (Iterator itEdges = this.edges.iterator(); itEdges.hasNext();) {
			PolygonConnectivityEdge currentEdge = (PolygonConnectivityEdge) itEdges
					.next();
			if (currentEdge.getStraightConnectionSkeletonGraph() == null
					&& currentEdge.getTCrossingSkeletonGraph() == null) {
				Out
						.println(122, this.getClass().getName()
								+ ".checkIfEdgesHaveSetSkeletonGraph(): PolygonConnectivityEdge "
								+ "does not have StraightConnectionSkeletonGraph nor TCrossingSkeletonGraph!");
				Out.println(122, "\tedge: " + currentEdge);
				result = false;
			}
		}
		return result;
	}

	public boolean checkIfEdgesHaveSetStartEndeNode() {
		boolean result = true;
		for (Iterator itEdges = this.edges.iterator(); itEdges.hasNext();) {
			PolygonConnectivityEdge currentEdge = (PolygonConnectivityEdge) itEdges
					.next();
			// An edge failing the straight-connection test is counted once, and its T-crossing
			// graph is skipped because of the continue.
			if (currentEdge.getStraightConnectionSkeletonGraph() != null
					&& (currentEdge.getStraightConnectionSkeletonGraph()
							.getStartNode() == null || currentEdge
							.getStraightConnectionSkeletonGraph().getEndNode() == null)) {
				Out.println(122, this.getClass().getName()
						+ ".checkIfEdgesHaveSetStartEndeNode(): \n"
						+ "PolygonConnectivityEdge represents straightConnection and start- or endNode is null!");
				Out.println(122, "\tedge:                                    " + currentEdge);
				Out.println(122, "\tedge.getStraightConnectionSkeletonGraph: "
						+ currentEdge.getStraightConnectionSkeletonGraph());
				result = false;
				continue;
			}
			// When the straight-connection test passes, this test still runs, so an edge holding
			// both graphs is checked for both.
			if (currentEdge.getTCrossingSkeletonGraph() != null
					&& (currentEdge.getTCrossingSkeletonGraph().getStartNode() == null
							|| currentEdge.getTCrossingSkeletonGraph()
									.getEndNode() == null)) {
				Out.println(122, this.getClass().getName()
						+ ".checkIfEdgesHaveSetStartEndeNode(): \n"
						+ "PolygonConnectivityEdge represents TCrossing and start- or endNode is null!");
				Out.println(122, "\tedge:                           "
						+ currentEdge);
				Out.println(122, "\tedge.getTCrossingSkeletonGraph: "
						+ currentEdge.getTCrossingSkeletonGraph());
				result = false;

			}
		}
		return result;
	}

	/**
	 * Same structure as the previous check, but it also requires both end nodes to have a matching
	 * node in the neighbour skeleton graph.
	 */
	public boolean checkIfStartEndNodesOfEdgesHaveEqualSGNodeInNeigbourSkeletonGraph() {
		boolean result = true;
		for (Iterator itEdges = this.edges.iterator(); itEdges.hasNext();) {
			PolygonConnectivityEdge currentEdge = (PolygonConnectivityEdge) itEdges
					.next();
			if (currentEdge.getStraightConnectionSkeletonGraph() != null
					&& (currentEdge.getStraightConnectionSkeletonGraph()
							.getStartNode() == null || currentEdge
							.getStraightConnectionSkeletonGraph().getEndNode() == null
					|| currentEdge.getStraightConnectionSkeletonGraph()
							.getStartNode()
							.getEqualSGNodeInNeigbourSkeletonGraph() == null || currentEdge
							.getStraightConnectionSkeletonGraph()
							.getEndNode()
							.getEqualSGNodeInNeigbourSkeletonGraph() == null)) {
				Out.println(122, this.getClass().getName()
						+ ".checkIfEdgesHaveSetStartEndeNode(): \n"
						+ "PolygonConnectivityEdge represents straightConnection and start- or endNode is null\n"
						+ "or start-/EndNode equalSGNodeInNeigbourSkeletonGraph is null!");
				Out.println(122, "\tedge:                                    " + currentEdge);
				Out.println(122, "\tedge.getStraightConnectionSkeletonGraph: "
						+ currentEdge.getStraightConnectionSkeletonGraph());
				result = false;
				continue;
			}
			if (currentEdge.getTCrossingSkeletonGraph() != null
					&& (currentEdge.getTCrossingSkeletonGraph().getStartNode() == null
							|| currentEdge.getTCrossingSkeletonGraph()
									.getEndNode() == null
					|| currentEdge.getTCrossingSkeletonGraph().getStartNode()
							.getEqualSGNodeInNeigbourSkeletonGraph() == null || currentEdge
							.getTCrossingSkeletonGraph().getEndNode()
							.getEqualSGNodeInNeigbourSkeletonGraph() == null)) {
				Out.println(122, this.getClass().getName()
						+ ".checkIfEdgesHaveSetStartEndeNode(): \n"
						+ "PolygonConnectivityEdge represents TCrossing and start- or endNode is null\n"
						+ "or start-/EndNode equalSGNodeInNeigbourSkeletonGraph is null!");
				Out.println(122, "\tedge:                           "
						+ currentEdge);
				Out.println(122, "\tedge.getTCrossingSkeletonGraph: "
						+ currentEdge.getTCrossingSkeletonGraph());
				result = false;
			}
		}
		return result;
	}

	// #######################
	// toString()
	// #######################

	public String toString() {
		// The first line gives the node and edge counts, followed by one line per node and then
		// one per edge.
		String res = "";
		res += this.nodes.size() + " Nodes; " + this.edges.size() + " Edges."
				+ "\n";
		for (Iterator itNodes = nodes.iterator(); itNodes.hasNext();) {
			PolygonConnectivityNode node = (PolygonConnectivityNode) itNodes
					.next();
			res += node + "\n";

		}
		for (Iterator itEdges = edges.iterator(); itEdges.hasNext();) {
			PolygonConnectivityEdge edge = (PolygonConnectivityEdge) itEdges.
					next();
			res += edge + "\n";
		}

		return res;
	}
}
