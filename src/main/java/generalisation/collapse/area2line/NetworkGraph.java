/*
 * Builds a network graph from a PolygonConnectivityGraph. Each polygon's skeleton graph first
 * becomes NetworkGraphNodes and NetworkGraphEdges. The skeleton graphs of straight connections,
 * and then those of T-crossings, are spliced in and attached to the nodes already created.
 * Finally, every node of degree 2 is removed by merging its two incident edges. Endpoints are
 * found through the link that each SkeletonGraphNode gets to its NetworkGraphNode, so a node must
 * be created before any edge that references it. Merged-away edges and nodes are moved to separate
 * lists, and the consistency checks compare the two-way references between edges and nodes.
 */
package generalisation.collapse.area2line;

import geom.skeletonGraph.SkeletonGraph;
import geom.skeletonGraph.SkeletonGraphEdge;
import geom.skeletonGraph.SkeletonGraphNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import utilities.ExceptionList;
import utilities.Out;

public class NetworkGraph {
  //  Attributes  //////////////////////////////////////////////////////////////////////////////////
  private ArrayList edges                 = new ArrayList();
  /**
   * Nodes currently in the graph; a degree-2 node removed by a merge is appended to removedNodes.
   */
  private ArrayList nodes                 = new ArrayList();
  private ArrayList removedEdges          = new ArrayList();
  private ArrayList removedNodes          = new ArrayList();
  
  //  Constructor  ///////////////////////////////////////////////////////////////////////////////////
  /**
   *  Erzeugt einen NetworkGraph. Die Datenbasis f&uuml;r
   *  die Erzeugung repr&auml;sentiert ein PolygonConnectivityGraph.
   * @param pcGraph bildet die Datengrundlage und wird vollst&auml;ndig in einen NetworkGraph
   *                &uuml;berf&uuml;hrt.
   * @throws ExceptionList if a node or the SkeletonGraph of an edge could not be inserted.
   */
  public NetworkGraph(PolygonConnectivityGraph pcGraph) throws ExceptionList{
  	Out.println(123, "NetworkGraph - PolygonConnectivityGraphNodes -> NetworkGraphNodes");
  	Iterator pcGraphNodeIt = pcGraph.getNodes().iterator();
  	while(pcGraphNodeIt.hasNext()){
  		PolygonConnectivityNode currentPCGNode = (PolygonConnectivityNode)pcGraphNodeIt.next();
  		// All nodes of a skeleton graph are created before its edges, because the edge loop below
  		// reads each endpoint's link and casts it to NetworkGraphNode; that link is set only in
  		// the NetworkGraphNode constructor.
  		Iterator sGraphNodeIt = currentPCGNode.getSkeletonGraph().getNodes().iterator();
  		while(sGraphNodeIt.hasNext()){
  			SkeletonGraphNode currentSGraphNode = (SkeletonGraphNode)sGraphNodeIt.next();
  			try{
  			  this.nodes.add(new NetworkGraphNode(currentSGraphNode));
  			}
  			catch(Exception e){
  				// Any failure while creating a node aborts the whole construction as an
  				// ExceptionList.
  				throw ExceptionList.passException(e, "failed to create new NetworkGraphNode!");
  			}
     	}
  		Iterator sGraphEdgeIt = currentPCGNode.getSkeletonGraph().getEdges().iterator();
  		while(sGraphEdgeIt.hasNext()){
  			SkeletonGraphEdge currentSGraphEdge = (SkeletonGraphEdge)sGraphEdgeIt.next();
  			// The NetworkGraphEdge constructor registers the new edge with both endpoint nodes. A
  			// loop edge whose two ends are the same node is therefore added to that node's edge
  			// list twice.
  			this.edges.add(new NetworkGraphEdge(currentSGraphEdge, 
  					(NetworkGraphNode)currentSGraphEdge.getNode0().getLinkToObject(),
  					(NetworkGraphNode)currentSGraphEdge.getNode1().getLinkToObject()));
  		}
  	}
  	Out.println(123, "NetworkGraph - PolygonConnectivityGraphEdges -> NetworkGraph");
  	Out.println(123, "NetworkGraph - PolygonConnectivityGraphEdges -- straightConnections");
  	// The edges are sorted in a copy, so the order of pcGraph's own edge list is left as it is;
  	// the sorted order sets the order in which connections are inserted.
  	ArrayList helpPCEdges = new ArrayList(pcGraph.getEdges());
  	Collections.sort(helpPCEdges, new ComparatorStraightConnectionPolygonConnectivityEdge());
  	//  straightConnections	
  	Iterator pcGraphEdgeIt = helpPCEdges.iterator();
   	// Both passes walk the same sorted list, so every straight connection is inserted before any
   	// T-crossing.
   	while(pcGraphEdgeIt.hasNext()){
  		PolygonConnectivityEdge currentPCGEdge = (PolygonConnectivityEdge)pcGraphEdgeIt.next();
  		if(currentPCGEdge.getStraightConnectionSkeletonGraph() != null){
  		  try{
  		    this.insertSkeletonGraphStraightConnectionTCrossing(currentPCGEdge.getStraightConnectionSkeletonGraph());
  		  }
  		  catch(Exception e){
  		    throw ExceptionList.passException(null,
  		    		"insertion of SkeletonGraph of straight connection failed!"
  		    		+ "\nPolygonConnectivityEdge:         "
  		    		+ currentPCGEdge
  		    		+ "\nstraightConnectionSkeletonGraph: "
  		    		+ currentPCGEdge.getStraightConnectionSkeletonGraph());
  		  } 
  		}
  		else if(!(currentPCGEdge.getTCrossingSkeletonGraph() != null)){
  		  // An edge with neither a straight-connection nor a T-crossing skeleton graph stops
  		  // construction. An edge with both has both inserted, one in each pass.
  		  throw ExceptionList.passException(null, "PolygonConnectivityEdge is not a straightConnection " +
                 "nor a T Crossing!"
                 + "PolygonConnectivityEdge: "
               + currentPCGEdge);
  		}
  	}
  	Out.println(123, "NetworkGraph - PolygonConnectivityGraphEdges -- straightConnections");
 	//  T-Crossing
 	pcGraphEdgeIt = helpPCEdges.iterator();
 	// This second pass inserts only T-crossing skeleton graphs.
 	while(pcGraphEdgeIt.hasNext()){
 		PolygonConnectivityEdge currentPCGEdge = (PolygonConnectivityEdge)pcGraphEdgeIt.next();
 		if(currentPCGEdge.getTCrossingSkeletonGraph() != null){
		  try{
		    this.insertSkeletonGraphStraightConnectionTCrossing(currentPCGEdge.getTCrossingSkeletonGraph());
		  }
		  catch(Exception e){
		    throw ExceptionList.passException(null,
		    		"insertion of SkeletonGraph of T-Crossing failed!"
		          + "\nPolygonConnectivityEdge: "
		          + currentPCGEdge
		          + "\ntCrossingSkeletonGraph:  "
		          + currentPCGEdge.getTCrossingSkeletonGraph());
		  }
 		}		
  	}
 	
 	
 	// The loop iterates over a copy because merging removes nodes from this.nodes, which would
 	// break an iterator over the live list.
 	ArrayList helpNodes = new ArrayList(this.nodes);
 	Iterator networkGraphNodesIt = helpNodes.iterator();
 	while(networkGraphNodesIt.hasNext()){
      NetworkGraphNode currentNGNode = (NetworkGraphNode)networkGraphNodesIt.next();
      // The identity test skips a node whose two entries are the same loop edge. Such a node has
      // size 2 but only one distinct edge, so there is nothing to merge.
      if(currentNGNode.getEdges().size() == 2 && currentNGNode.getEdges().get(0) != currentNGNode.getEdges().get(1)){
      	mergeIncidentEdgesOfNodesWithDegree2(currentNGNode);
      }
 	}
  }
  
  /**
   * Only the interior nodes of the connecting skeleton graph get new NetworkGraphNodes. Its start
   * and end nodes stand for nodes already in the graph, so edges touching them are attached
   * through the equal node in the neighbouring skeleton graph. That equal node must already be
   * linked to a NetworkGraphNode.
   */
  public void insertSkeletonGraphStraightConnectionTCrossing(SkeletonGraph skeletonGraph) throws ExceptionList{
  	 Iterator sGraphNodeIt = skeletonGraph.getNodes().iterator();
     while(sGraphNodeIt.hasNext()){
        SkeletonGraphNode currentSGraphNode = (SkeletonGraphNode)sGraphNodeIt.next();
        if(!((currentSGraphNode == skeletonGraph.getStartNode()) || 
             currentSGraphNode == skeletonGraph.getEndNode())  ){
          try{
            this.nodes.add(new NetworkGraphNode(currentSGraphNode));
          }
          catch(Exception e){
            throw ExceptionList.passException(e, "failed to create new NetworkGraphNode!");
          }
        }
      }
     // Edges are handled after all interior nodes exist, for the same lookup reason as in the
     // constructor.
     Iterator sGraphEdgeIt = skeletonGraph.getEdges().iterator();
     while(sGraphEdgeIt.hasNext()){
        SkeletonGraphEdge currentSGraphEdge = (SkeletonGraphEdge)sGraphEdgeIt.next();
        NetworkGraphNode nGNode0;
        if((!(currentSGraphEdge.getNode0() == skeletonGraph.getStartNode()) &&
            !(currentSGraphEdge.getNode0() == skeletonGraph.getEndNode()))){
          nGNode0 = (NetworkGraphNode)currentSGraphEdge.getNode0().getLinkToObject();
        } 
        else{
          // The start or end node is replaced by its equal in the neighbouring skeleton graph,
          // whose link gives the existing network node.
          nGNode0 = (NetworkGraphNode)currentSGraphEdge.getNode0().getEqualSGNodeInNeigbourSkeletonGraph().getLinkToObject();
        } 
        NetworkGraphNode nGNode1;
        if((!(currentSGraphEdge.getNode1() == skeletonGraph.getStartNode()) &&
           !(currentSGraphEdge.getNode1() == skeletonGraph.getEndNode()))){
          nGNode1 = (NetworkGraphNode)currentSGraphEdge.getNode1().getLinkToObject();
        } 
        else{
          nGNode1 = (NetworkGraphNode)currentSGraphEdge.getNode1().getEqualSGNodeInNeigbourSkeletonGraph().getLinkToObject();
        } 
        this.edges.add(new NetworkGraphEdge(currentSGraphEdge, 
               nGNode0,
               nGNode1));
     }
  }
  

  
  
  //  Methods  //////////////////////////////////////////////////////////////////////////////////
  /**
   * Diese Methode dient dem L&ouml;schen von Knoten, die mit 2 Kanten verbunden sind. 
   * Die Kanten, die mit dem nodeToMerge verbunden sind, werden miteinander verbunden, wobei die 
   * ID der ersten Kante erhalten bleibt und diese die SkeletonGraph-Kanten und -Knoten der 
   * zweiten Kante &uuml;bernimmt.
   * nodeToMerge wird aus der Liste nodes und die zweite Kante aus edges entfernt.
   * @return <code>true</code>, wenn die Kanten zusammengef&uuml;hrt wurden, <code>false</code>,
   *         wenn nodeToMerge nicht den Grad 2 hat.
   */
  public boolean mergeIncidentEdgesOfNodesWithDegree2(NetworkGraphNode nodeToMerge) throws ExceptionList{
    try{
      if(nodeToMerge.getEdges().size() == 2){
        // edge0 survives and absorbs edge1, while edge1 is dropped from the graph.
        NetworkGraphEdge edge0 = (NetworkGraphEdge)nodeToMerge.getEdges().get(0);	
        NetworkGraphEdge edge1 = (NetworkGraphEdge)nodeToMerge.getEdges().get(1);
        NetworkGraphNode node0;
        // The end of edge0 that is not nodeToMerge becomes the new node0 of the merged edge. node1
        // is found the same way from edge1.
        if(edge0.getNode0() == nodeToMerge)
        	node0 = edge0.getNode1();
        else
        	node0 = edge0.getNode0();
        NetworkGraphNode node1;
        if(edge1.getNode0() == nodeToMerge)
        	node1 = edge1.getNode1();
        else
        	node1 = edge1.getNode0();
        // The merged edge spans both far ends. For example, A–edge0–M–edge1–B becomes A–edge0–B,
        // and M is removed.
        edge0.setNode0(node0);
        edge0.setNode1(node1);
        // Edge1's skeleton edges and inner skeleton nodes are appended and relinked to edge0. The
        // merged node's skeleton node then becomes an inner node of edge0.
        edge0.addAllSkeletonGraphEdges(edge1.getSkeletonGraphEdges());
        edge0.addAllSkeletonGraphNodes(edge1.getSkeletonGraphNodes());
        edge0.getSkeletonGraphNodes().add(nodeToMerge.getSkeletonGraphNode());
        // node0 already lists edge0, so only node1's edge list needs edge1 swapped for edge0.
        node1.exchangeEdge(edge1, edge0);
        this.edges.remove(edge1);
        removedEdges.add(edge1);
        this.nodes.remove(nodeToMerge);
        removedNodes.add(nodeToMerge);
        return true;
      }
      else{
        return false;    
      }
    }
    catch(Exception e){
      // Any exception raised during the merge is wrapped, with the node in the message.
      throw ExceptionList.passException(e, "Error merging two edges!"
      		                              + "\nnodeToMerge: " + nodeToMerge);
    }
  }
  
  public List getEdges(){
    // The live list is returned, so callers that change it change the graph.
    return edges;  
  }
  
  public List getNodes(){
    return nodes;    
  }
  
  /**
   * Returns the minimal node degree of this NetworkGraph.
   * @return The minimal node degree of this NetworkGraph.
   */
  public int minNodeDegree() {
    // With no nodes, the result stays Integer.MAX_VALUE and the count stays 0.
    int res = Integer.MAX_VALUE;
    int count = 0;
    Iterator itNodes = nodes.iterator();
    while (itNodes.hasNext()) {
      NetworkGraphNode currentNode = (NetworkGraphNode)itNodes.next();
      int oldRes = res;
      res = Math.min(res, currentNode.getEdges().size());
      // The count restarts at 1 whenever a smaller degree appears and grows on ties. For degrees
      // 3, 2, 2, 4 the result is 3 with count 1, then 2 with count 1, then 2 with count 2, then 2
      // with count 2, so 2 is returned.
      if(res == oldRes) {
        if(currentNode.getEdges().size() == res)
          count++;
      }
      else 
        count = 1;
    }
    Out.println(123, count + " NetworkGraphNodes have the minimal degree: " + res);
    return res;
  }

  /**
   * Checks the consistency of this NetworkGraph.
   * @return <code>true</code> if no errors where found, <code>false</code> otherwise.
   */
  public boolean checkGraphConsistency() {
    boolean result = true;
    // The && short-circuits, so checkIfEdgesOfNodesAreValid runs only if the first check passed.
    result = result && checkIfNodesOfEdgesAreValid();
    result = result && checkIfEdgesOfNodesAreValid();
    // The minimum degree is only printed; it does not affect the result.
    Out.println(123, "minimal degree of NetworkGraphNodes is: " + minNodeDegree());
    return result;
  }

  /**
   * Checks, if each object (node) that is reachable from the connected edges is also contained 
   * in {@link #nodes}.
   * @return <code>true</code>, if all required objects are present, <code>false</code> otherwise
   */
  public boolean checkIfNodesOfEdgesAreValid() {
    boolean result = true;
    Iterator itEdges = edges.iterator();
    while (itEdges.hasNext()) {
      NetworkGraphEdge currentEdge = (NetworkGraphEdge)itEdges.next();
      // List.contains falls back to equals, which the shown NetworkGraphNode does not override, so
      // membership is by identity. Each lookup is a linear scan of nodes.
      if (!nodes.contains(currentEdge.getNode0())) {
        Out.println(122, getClass().getName()+ ".checkIfNodesOfEdgesAreValid(): nodes "
                    + "does not contain edge.node0!");
        Out.println(122, "\tedge: " + currentEdge);
        result = false;
      }
      if (!nodes.contains(currentEdge.getNode1())) {
        Out.println(122, getClass().getName()+ ".checkIfNodesOfEdgesAreValid(): nodes " 
                    + "does not contain edge.node1!");
        Out.println(122, "\tedge: " + currentEdge);
        result = false;
      }
    }
    return result;
  }

  /**
   * Checks, if each object (edge) that is reachable from a node is also contained
   * in {@link #edges}.
   * @return <code>true</code>, if all required objects are present, <code>false</code> otherwise
   */
  public boolean checkIfEdgesOfNodesAreValid() {
    boolean result = true;
    Iterator itNodes = nodes.iterator();
    while (itNodes.hasNext()) {
      NetworkGraphNode currentNode = (NetworkGraphNode)itNodes.next();
      Iterator itEdges = currentNode.getEdges().iterator();
      while (itEdges.hasNext()) {
        NetworkGraphEdge currentEdge = (NetworkGraphEdge)itEdges.next();
        // Every edge listed by every node must be in edges. An absorbed edge still held by some
        // node would be reported here.
        if (!edges.contains(currentEdge)) {
          Out.println(122, getClass().getName()+ ".checkIfEdgesOfNodesAreValid(): " 
                      + "edges does not contain one of node.getEdges!");
          Out.println(122, "\tnode: " + currentNode);
          Out.println(122, "\tedge: " + currentEdge);
          result = false;
        }
      }
    }
    return result;
  }
  
  
  /**
   * Returns the textual representation of this NetworkGraph.
   * @return The textual representation of this NetworkGraph.
   */
  public String toString() {
    String res = "";
    // The output is a count line, then the nodes and then the edges, each separated by "; " and
    // ending with a newline.
    res += nodes.size() + " Nodes; " + edges.size() + " Edges." + "\n";
    Iterator itNodes = nodes.iterator();
    while (itNodes.hasNext()) {
      NetworkGraphNode node = (NetworkGraphNode)itNodes.next();
      res += node;
      if (itNodes.hasNext()) 
        res += "; ";
    }
    res += "\n";
    Iterator itEdges = edges.iterator();
    while (itEdges.hasNext()) {
      NetworkGraphEdge edge = (NetworkGraphEdge)itEdges.next();
      res += edge;
      if (itEdges.hasNext()) 
        res += "; ";
    }
    res += "\n";
    return res;
  }
}
