package generalisation.collapse.area2line;

import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;

import geom.skeletonGraph.SkeletonGraphEdge;
import geom.skeletonGraph.SkeletonGraphNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  Edge of the NetworkGraph.
 *  An NetworkGraphEdge has two NetworkGraphNodes, who are connected by this NetworkGraphEdge.
 *  That is, the geometric representation follows from the geometries of {@link #skeletonGraphEdges}.
 *  Each such geometry is passed by a collection of SkeletonGraphNodes ({@link #skeletonGraphNodes})
 *  on it's way from {@link #node0} to the NetworkGraphNode {@link #node1}.
 */
public class NetworkGraphEdge {
  //Attributes //////////////////////////////////////////////////////////////////////////////////////
  private static int idCounter = 0;
  /**
   * Ids come from a static counter shared by every edge of every graph, so numbering is not
   * restarted per graph. setId can break uniqueness.
   */
  private int id = -999;
  private NetworkGraphNode node0;
  private NetworkGraphNode node1;
  private ArrayList skeletonGraphEdges  = new ArrayList();
  private ArrayList skeletonGraphNodes = new ArrayList();
  
  //Constructor /////////////////////////////////////////////////////////////////////////////////////
  /**
   *  Creates a new NetworkGraphEdge connected to NetworkGraphNode nGNode0 and nGNode1.
   *  @param sGraphEdge NetworkGraphEdge's geometry and link in SkeletonGraph.
   *  @param nGNode0 NetworkGraphNode0 connected to this edge.
   *  @param nGNode1 NetworkGraphNode1 connected to this edge.
   */
  public NetworkGraphEdge(SkeletonGraphEdge sGraphEdge, NetworkGraphNode nGNode0, NetworkGraphNode nGNode1){
  	this.id = idCounter;
  	idCounter++;
  	// The SkeletonGraphEdge's link is overwritten to point to this edge.
  	this.skeletonGraphEdges.add(sGraphEdge);
  	sGraphEdge.setLinkToObject(this);
  	this.node0 = nGNode0;
  	// A null node fails here after sGraphEdge has already been linked. If both nodes are the same,
  	// the edge is listed there twice, giving degree 2.
  	nGNode0.addEdges(this);
  	this.node1 = nGNode1;
  	nGNode1.addEdges(this);
  }
  
  
  //Methods /////////////////////////////////////////////////////////////////////////////////////////
  /**
   *  Returns the id of this NetworkGraphEdge.
   *  @return Returns the id of this NetworkGraphEdge.
   */
  public int getId(){
  	return this.id;
  }
  
  /**
   *  Returns the NetworkGraphNode0 of this edge.
   *  @return The NetworkGraphNode.
   */
  public NetworkGraphNode getNode0(){
  	return node0;
  }
	
  /**
   *  Returns the NetworkGraphNode1 of this edge.
   *  @return The NetworkGraphNode.
   */
  public NetworkGraphNode getNode1(){
  	return node1;
  }
  
  /**
   *  Sets {@link #id}.
   *  @param id The new id.
   */
  public void setId(int id){
  	this.id = id;
  }
  
  /**
   *  Sets the node0 of this edge.
   *  @param node0 The new node0.
   */
  protected void setNode0(NetworkGraphNode node0){
  	// Does not touch either node's edge list; the caller must keep the lists in step, as the merge
  	// does with exchangeEdge.
  	this.node0 = node0;
  }
  
  /**
   *  Sets the node1 of this edge.
   *  @param node1 The new node1.
   */
  protected void setNode1(NetworkGraphNode node1){
  	this.node1 = node1;
  }
  
  /**
   *  Returns the geometry in SkeletonGraph of this edge.
   *  @return List of NetworkGraphEdge's SkeletonGraphEdges.
   */
  public List getSkeletonGraphEdges(){
  	// Live list; the merge in NetworkGraph appends to it.
  	return this.skeletonGraphEdges;
  }
  
  /**
   *  Adds NetworkGraphEdges SkeletonGraphEdge to {@link #skeletonGraphEdges}.
   *  SkeletonGraphEdge ist linked to this NetworkGraphEdge.
   *  @param skeletonGraphEdgesToAdd SkeletonGraphEdge to add.
   */
  public void addAllSkeletonGraphEdges(List skeletonGraphEdgesToAdd){
  	Iterator it = skeletonGraphEdgesToAdd.iterator();
  	while(it.hasNext()){
  		SkeletonGraphEdge currentSkeletonGraphEdge = (SkeletonGraphEdge)it.next();
  		this.skeletonGraphEdges.add(currentSkeletonGraphEdge);
  		currentSkeletonGraphEdge.setLinkToObject(this);
  	}
  }
  
  /**
   *  Adds all Inner-SkeletonGraphNodes of this NetworkGraphEdges geometry in SkeletonGraph to
   *  {@link #skeletonGraphNodes}.
   *  @param skeletonGraphNodesToAdd SkeletonGraphNode to add.
   */
  public void addAllSkeletonGraphNodes(List skeletonGraphNodesToAdd){
  	Iterator it = skeletonGraphNodesToAdd.iterator();
  	while(it.hasNext()){
  		SkeletonGraphNode currentSkeletonGraphNode = (SkeletonGraphNode)it.next();
  		this.skeletonGraphNodes.add(currentSkeletonGraphNode);
  		// Overwrites the node's link to point to this edge, replacing any link to a
  		// NetworkGraphNode.
  		currentSkeletonGraphNode.setLinkToObject(this);
  	}
  }
  
  /**
   *  Returns the Inner-SkeletonGraphNodes of this NetworkGraphEdges geometry in SkeletonGraph.
   *  @return List of SkeletonGraphNode. Each Inner-SkeletonGraphNodes of this NetworkGraphEdges 
   *  geometry in SkeletonGraph in order from node0 to node1.
   */
  public List getSkeletonGraphNodes(){
  	return this.skeletonGraphNodes;
  }
  
  /**
   *  Returns this edge's geometry as an array of LineString's.
   *  LineString's are equals to this NetworkGraphEdges SkeletonGraphEdge's geometries.
   *  @return Array of LineString's.
   */
  public LineString[] getEdgesGeomLineStringArray() {
  	// This counts LineStrings, one per SkeletonGraphEdge in list order, not points.
  	int numPoints = this.skeletonGraphEdges.size();
    LineString[] res = new LineString[numPoints];
	  for (int i = 0; i < numPoints; i++) { 
	  	res[i] = ((SkeletonGraphEdge)this.skeletonGraphEdges.get(i)).getGeom();
	  }
  	return res;
  }
  
  /**
   *  Returns this edge's geometry as a MultiLineString.
   *  @return MultiLineString of this NetworkGraphEdges SkeletonGraphEdge's geometries.
   */
  public MultiLineString getEdgesGeomMultiLineString(){
  	// A fresh GeometryFactory is made on each call, so the result has the JTS default precision
  	// model and SRID 0.
  	return new MultiLineString(getEdgesGeomLineStringArray(), new GeometryFactory());
  }
  
  

  
  /**
   * Returns the textual representation of this NetworkGraphEdge.
   * @return The textual representation of this NetworkGraphEdge.
   */
  public String toString() {
    String res = "";
    res += "id: " + id + " ";
    if (node0 != null)
      res += "node0: " + node0.getId() + " ";
    else
      res += "node0: null" + " ";
    if (node1 != null)
      res += "node1: " + node1.getId() + " ";
    else
      res += "node1: null" + " ";
    return res;
  }
}
