package generalisation.collapse.area2line;

import com.vividsolutions.jts.geom.Point;

import geom.skeletonGraph.SkeletonGraphNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utilities.ExceptionList;
import utilities.Out;

/**
 * Wraps one SkeletonGraphNode, which is linked back to this node so that edges can be attached
 * through it.
 */
public class NetworkGraphNode {
  //Attributes //////////////////////////////////////////////////////////////////////////////////////
  private static int idCounter = 0;
  private int id = -999;
  private ArrayList edges = new ArrayList(); 
  private SkeletonGraphNode skeletonGraphNode;
  
  //Constructor /////////////////////////////////////////////////////////////////////////////////////
  public NetworkGraphNode(SkeletonGraphNode sGraphNode) throws ExceptionList{
  	// The id is taken before linking, so a failed construction still uses up a number.
  	this.id = idCounter;
  	idCounter++;
  	this.skeletonGraphNode = sGraphNode;
  	try{
  	  skeletonGraphNode.setLinkToObject(this);
  	}
  	catch(Exception e){
  	  // toString is usable here because id and edges are already set.
  	  Out.println(122, "couldn't set link from skeletonGraphNode to this object!" +  
      		                                   "\n\tthis: " + this.toString() +
      		                                   " skeletonGraphNode: " + this.skeletonGraphNode);
  	  throw ExceptionList.passException(e, "couldn't set link from skeletonGraphNode to this object!" +  
	                                   "\n\tthis: " + this.toString() +
	                                   " skeletonGraphNode: " + this.skeletonGraphNode);
  	}
  }
 
  //Methods /////////////////////////////////////////////////////////////////////////////////////////
  /**
   *  Returns the id of this NetworkGraphNode.
   *  @return The id of this NetworkGraphNode
   */
  public int getId(){
  	return this.id;
  }
  
  /**
   *  Returns edges connected to this node.
   *  @return NetworkGraphEdges incident to this NetworkGraphNode.
   */
  public List getEdges(){
    return this.edges;  	
  }
  
  /**
   *  Exchanges the NetworkGraphEdge oldEdge with an other NetworkGraphEdge newEdge.
   *  @param oldEdge NetworkGraphEdge to exchange.
   *  @param newEdge NetworkGraphEdge to exchange with.
   */
  public void exchangeEdge(NetworkGraphEdge oldEdge, NetworkGraphEdge newEdge){
  	// Removes only the first occurrence and appends newEdge at the end, so edge order changes. If
  	// oldEdge is absent, newEdge is still added and the degree grows.
  	this.edges.remove(oldEdge);
  	this.edges.add(newEdge);
  }
  
  /**
   *  Adds NetworkGraphEdge to List of edges connected to this NetworkGraphNode.
   *  @param netGraphEdge NetworkGraphEdge to add to this NetworkGraphNode.
   *  @return true, as returned by List.add.
   */
  protected boolean addEdges(NetworkGraphEdge netGraphEdge){
  	// There is no duplicate check, so a self-loop is added twice and counts 2 toward the degree.
  	return this.edges.add(netGraphEdge);
  }  
  
  /**
   *  Returns NetworkGraphEdges List size.
   *  @return Number of NetworkGraphEdges of this NetworkGraphNode.
   */
  public int getNodeDegree(){
    return edges.size();
  }
  
  /**
   *  Returns the SkeletonGraphNode geometry connected to this NetworkGraphNode.
   *  @return SkeletonGraphNode geometry connected to this NetworkGraphNode.
   */
  public SkeletonGraphNode getSkeletonGraphNode(){
  	return this.skeletonGraphNode;
  }
  
  /**
   *  Returns this NetworkGraphNode's geometry.
   *  @return This NetworkGraphNode's geometry.
   */
  public Point getGeom(){
  	return this.skeletonGraphNode.getPoint();
  }
  
  /**
   * Returns the textual representation of this NetworkGraphNode.
   * @return The textual representation of this NetworkGraphNode.
   */
  public String toString() {
    String res = "";
    res += "id: " + id + " ";
    res += "edges (" + edges.size() + "): ";
    Iterator itEdges = edges.iterator();
    while (itEdges.hasNext()) { 
      res += ((NetworkGraphEdge)itEdges.next()).getId();
      res += ((itEdges.hasNext()) ? ", " : "");
    }
    return res;
  }  
}
