/*
 * Represents one area polygon as a node in a connectivity graph whose edges carry the boundary
 * line shared with a neighbour. A node is built either from a GenAreaObject or by fusing two
 * existing nodes. Fusing rewires both nodes' edges to the new node, drops the edge between them,
 * joins duplicate edges to the same neighbour with LineMerger, carries their LONGNEIGHBOUREDGE and
 * SMALLPOLYGON flags along, and unions the two polygons. A skeleton graph of the polygon is built
 * lazily; findAndMarkIfSpecial then compares edge lengths with its maximum length to flag small
 * polygons. A static counter supplies increasing ids, which compareTo uses for ordering.
 */
package generalisation.collapse.area2line;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.operation.linemerge.LineMerger;

import geom.skeletonGraph.SkeletonGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import jts.JTSPolygon;

import model.generalisation.GenAreaObject;

import utilities.ExceptionList;
import utilities.FlexibleSet;
import utilities.Out;

/**
 * Liegt einem PolygonConnectivityEdge zu Grunde.
 */

public class PolygonConnectivityNode implements Comparable{

 /////////////////////////////////////////////////////////////////////////////
  // Variablen
  ///////////////////////////////////////////////////////////////////////////

    private static int _idCounter = 0;
    
    /**
     * Both constructors overwrite this with the next value of the static counter, so ids follow
     * creation order.
     */
    private int _id = -999; 
    private PolygonConnectivityGraph _graph;
    /**
     * Incident edges; getEdges hands out this same set, and removeEdges and addEdge change it
     * directly.
     */
    private FlexibleSet _edges;
    private GenAreaObject _genAreaObject;    
    /**
     * For plain nodes this comes from the GenAreaObject; for fused nodes it is the union of the
     * two source polygons.
     */
    private JTSPolygon _polygon;
    /**
     * Stays null for nodes built from a GenAreaObject; the fusing constructor fills it with the
     * two source nodes, and isEmergedFromPolygonConnectivityNodes tests it against null.
     */
    private FlexibleSet _emergedFromPolygonConnectivityNodes = null; 
    /**
     * Built lazily by generateSkeletonGraphs; getSkeletonGraphMaxLength and
     * getRemovedSkeletonCoordinates dereference it, so it has to be built before they are called.
     */
    private SkeletonGraph _skeletonGraph = null; 
    /**
     * Edge a SMALLPOLYGON node is attached to: set to its longest edge by findAndMarkIfSpecial, or
     * moved to a surviving edge when a neighbour fuses.
     */
    private PolygonConnectivityEdge _addToPolygonConnectivityEdge = null;
    /**
     * Node markers kept in _properties and tested with hasProperty; PolygonConnectivityEdge has
     * its own constants of the same names, which are used on edges.
     */
    public final static Integer SMALLPOLYGON = new Integer(1);
    public final static Integer LONGNEIGHBOUREDGE = new Integer(2); 
    private FlexibleSet _properties = new FlexibleSet();
    /**
     * Edges whose flags were taken over from a removed duplicate edge while fusing; read through
     * getChangedEdges.
     */
    private ArrayList _changedEdges = new ArrayList();

    
  /////////////////////////////////////////////////////////////////////////////
  // Konstruktoren
  ///////////////////////////////////////////////////////////////////////////

    public PolygonConnectivityNode(PolygonConnectivityGraph graph, GenAreaObject genAreaObject) {
        
            // The counter is static and shared by every node, so each new node takes the next
            // value.
            this._id = _idCounter;
            _idCounter++;
            this._graph = graph;
            this._genAreaObject = genAreaObject;
        
            _edges = new FlexibleSet();
            _polygon = genAreaObject.getJTSGenPolygon();
    }
    
    /**
     * Konstruktor für verschmolzene PolygonConnectivityNodes
     */
    public PolygonConnectivityNode(PolygonConnectivityGraph graph, PolygonConnectivityNode node0, PolygonConnectivityNode node1) throws ExceptionList{
    	
        // A fused node gets a fresh id of its own and does not reuse either source's id.
        this._id = _idCounter;
        _idCounter++;
        this._graph = graph;
        // getGenObjects therefore receives null for fused nodes.
        this._genAreaObject = null;        
        
        this._emergedFromPolygonConnectivityNodes = new FlexibleSet();
        this._emergedFromPolygonConnectivityNodes.add(node0);
        this._emergedFromPolygonConnectivityNodes.add(node1);     
        
        this._edges = new FlexibleSet();        
        // First pass over node0: the edge to node1 lies inside the union and is removed from the
        // graph; every other edge is rewired from node0 to this node, and its LONGNEIGHBOUREDGE
        // flag is lifted to the node.
        Iterator itEdges = node0.getEdges().iterator();
        while(itEdges.hasNext()){
            PolygonConnectivityEdge edge = (PolygonConnectivityEdge)itEdges.next();
            if(edge.getOtherNode(node0) == node1){
                graph.removeEdges(edge);
            } else{
                edge.changeNode(node0, this);
                if(edge.hasProperty(PolygonConnectivityEdge.LONGNEIGHBOUREDGE) ){
                    this._properties.add(PolygonConnectivityNode.LONGNEIGHBOUREDGE);                    
                }
                this._edges.add(edge);
            }            
        }
        // Second pass over node1: an edge is a duplicate if it is the node0–node1 edge or if an
        // edge taken over from node0 already reaches the same neighbour, e.g. when both node0 and
        // node1 border a node X.
        itEdges = node1.getEdges().iterator();
        while(itEdges.hasNext()){
            PolygonConnectivityEdge edge = (PolygonConnectivityEdge)itEdges.next();
            // Since every edge in _edges now ends at this node, any hit here means a second edge
            // to node1's neighbour.
            ArrayList doubleEdges = PolygonConnectivityNode.isEdgeToNodeContainedInEdgeSet(_edges, edge.getOtherNode(node1));
            if( edge.getOtherNode(node0) == node1 || doubleEdges.size() > 0){
            	// dann handelt es sich um eine doppelte Kante
            	if(edge.getOtherNode(node0) == node1){
            	    graph.removeEdges(edge);
            	} else{
            	    Iterator itEdgesOtherNode = doubleEdges.iterator();
            	    boolean foundAtLeastOne = false;
            	    while(itEdgesOtherNode.hasNext()){                	
                	    PolygonConnectivityEdge edgeOtherNode = (PolygonConnectivityEdge)itEdgesOtherNode.next();
                	    // LineMerger yields a single line only when the two boundary lines join
                	    // end to end; then the edge takes the joined line and edgeOtherNode is
                	    // deleted. Otherwise both edges are kept and only the LONGNEIGHBOUREDGE
                	    // flag moves to the node.
                	    LineMerger mergedLines = new LineMerger();
                	    mergedLines.add(edge.getLineString());
                	    mergedLines.add(edgeOtherNode.getLineString());
                	    Collection mergedLinesCollection = mergedLines.getMergedLineStrings();
                	    if(mergedLinesCollection.size() == 1 ){
                    	    // dann kann das mergen der beiden LineStrings durchgeführt werden.
                            edge.setLineString((LineString)mergedLinesCollection.iterator().next());
                            // && binds tighter than ||, so this reads: long-neighbour edge, or
                            // small-polygon edge whose far node is itself SMALLPOLYGON; only then
                            // are flags copied and the edge recorded as changed.
                            if(edgeOtherNode.hasProperty(PolygonConnectivityEdge.LONGNEIGHBOUREDGE) ||
                                  edgeOtherNode.hasProperty(PolygonConnectivityEdge.SMALLPOLYGON) 
                                  && edgeOtherNode.getOtherNode(this).hasProperty(PolygonConnectivityNode.SMALLPOLYGON)){
                                if(edgeOtherNode.hasProperty(PolygonConnectivityEdge.LONGNEIGHBOUREDGE) ){
                                    this._properties.add(PolygonConnectivityNode.LONGNEIGHBOUREDGE);
                                    edge.addProperty(PolygonConnectivityEdge.LONGNEIGHBOUREDGE);                    
                                }
                                if(edgeOtherNode.hasProperty(PolygonConnectivityEdge.SMALLPOLYGON) &&
                                    edgeOtherNode.getOtherNode(this).hasProperty(PolygonConnectivityNode.SMALLPOLYGON)){
                                    edge.addProperty(PolygonConnectivityEdge.SMALLPOLYGON);
                                    // The far node was attached to edgeOtherNode, which is deleted
                                    // below, so its attachment moves to the surviving edge.
                                    edgeOtherNode.getOtherNode(this).setAddToPolygonConnectivityEdge(edge);
                                }
                                this._changedEdges.add(edge);
                            }
                            foundAtLeastOne = true;
                    	    // edgeOtherNode was already rewired to this node in the first pass, so
                    	    // it is removed from the far node, from this node and from the graph.
                    	    edgeOtherNode.getOtherNode(this).removeEdges(edgeOtherNode);
                    	    this._edges.remove(edgeOtherNode);
                    	    graph.removeEdges(edgeOtherNode);                    
                	    } else{
                	        if(edgeOtherNode.hasProperty(PolygonConnectivityEdge.LONGNEIGHBOUREDGE) ){
                	            this._properties.add(PolygonConnectivityNode.LONGNEIGHBOUREDGE);
                	        }
                	    }                   
                    }
                    // node1's edge is kept and rewired whether or not a join happened.
                    edge.changeNode(node1, this);
                    this._edges.add(edge);
            	}
            }
            else{
                edge.changeNode(node1, this);
                this._edges.add(edge);
            }
        }
          
        // mergen der Kanten, die parallel verlaufende verbundene Knoten haben
        ArrayList edgesNode1 = new ArrayList(this._edges);
          // Third pass: compares every pair of this node's edges; a pair with the same two
          // endpoints in either orientation runs to the same neighbour and is joined by the same
          // LineMerger rule as above.
          for(int i = 0; i < edgesNode1.size()-1; i++){
              for(int j = i+1; j < edgesNode1.size(); j++){
                  if(((PolygonConnectivityEdge)edgesNode1.get(i)).getNode0() == ((PolygonConnectivityEdge)edgesNode1.get(j)).getNode0() &&
                     ((PolygonConnectivityEdge)edgesNode1.get(i)).getNode1() == ((PolygonConnectivityEdge)edgesNode1.get(j)).getNode1() ||
                     ((PolygonConnectivityEdge)edgesNode1.get(i)).getNode0() == ((PolygonConnectivityEdge)edgesNode1.get(j)).getNode1() &&
                     ((PolygonConnectivityEdge)edgesNode1.get(i)).getNode1() == ((PolygonConnectivityEdge)edgesNode1.get(j)).getNode0()){
                      // dann hat j und i den gleichen AnfangsPolygonConnectivityNode und den gleichen EndPolygonConnectivityNode.
                      // nun die Geometrie der beiden Kanten mergen
                      LineMerger mergedLines = new LineMerger();                    
                      mergedLines.add(((PolygonConnectivityEdge)edgesNode1.get(i)).getLineString());
                      mergedLines.add(((PolygonConnectivityEdge)edgesNode1.get(j)).getLineString());
                      Collection mergedLinesCollection = mergedLines.getMergedLineStrings();
                      // As before, only a single merged line allows the join; edge j passes its
                      // flags to edge i under the same condition.
                      if(mergedLinesCollection.size() == 1 ){
                        // dann kann das mergen der beiden LineStrings durchgeführt werden.
                        ((PolygonConnectivityEdge)edgesNode1.get(i)).setLineString((LineString)mergedLinesCollection.iterator().next());
                        if( ((PolygonConnectivityEdge)edgesNode1.get(j)).hasProperty(PolygonConnectivityEdge.LONGNEIGHBOUREDGE) ||
                             ((PolygonConnectivityEdge)edgesNode1.get(j)).hasProperty(PolygonConnectivityEdge.SMALLPOLYGON) &&
                             ((PolygonConnectivityEdge)edgesNode1.get(j)).getOtherNode(this).hasProperty(PolygonConnectivityNode.SMALLPOLYGON)){
                            if(((PolygonConnectivityEdge)edgesNode1.get(j)).hasProperty(PolygonConnectivityEdge.LONGNEIGHBOUREDGE) ){
                                this._properties.add(PolygonConnectivityNode.LONGNEIGHBOUREDGE);
                                ((PolygonConnectivityEdge)edgesNode1.get(i)).addProperty(PolygonConnectivityEdge.LONGNEIGHBOUREDGE);
                            }
                            if(((PolygonConnectivityEdge)edgesNode1.get(j)).hasProperty(PolygonConnectivityEdge.SMALLPOLYGON) &&
                                    ((PolygonConnectivityEdge)edgesNode1.get(j)).getOtherNode(this).hasProperty(PolygonConnectivityNode.SMALLPOLYGON)){
                                    ((PolygonConnectivityEdge)edgesNode1.get(i)).addProperty(PolygonConnectivityEdge.SMALLPOLYGON);
                                    ((PolygonConnectivityEdge)edgesNode1.get(j)).getOtherNode(this).setAddToPolygonConnectivityEdge((PolygonConnectivityEdge)edgesNode1.get(i));
                            }
                            this._changedEdges.add((PolygonConnectivityEdge)edgesNode1.get(i));
                        }
                        ((PolygonConnectivityEdge)edgesNode1.get(j)).getNode0().removeEdges(((PolygonConnectivityEdge)edgesNode1.get(j)));
                        ((PolygonConnectivityEdge)edgesNode1.get(j)).getNode1().removeEdges(((PolygonConnectivityEdge)edgesNode1.get(j)));
                        this._changedEdges.remove((PolygonConnectivityEdge)edgesNode1.get(j));
                        graph.removeEdges((PolygonConnectivityEdge)edgesNode1.get(j));
                        edgesNode1.remove(j);
                      }
                  }
              }
          }
          
          // Fülle das _polygon mit Daten
          Geometry geometry = node0.getPolygon().union(node1.getPolygon());
          if(geometry instanceof Polygon){        
            this._polygon = new JTSPolygon((Polygon)geometry);
          }
          else{
            throw ExceptionList.passException(null, "Error: merged polygons is not instance of Polygon. " +
                  "Is instance of: " + geometry.getClass().getName());
          }
    }
    
  /////////////////////////////////////////////////////////////////////////////
  // Methoden
  ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Pr&uuml;ft, ob in dem <code>edges</code> bereits ein Knoten
     * <code>sameTargetNode</code> enthalten ist. Es werden alle Kanten zurück 
     * gegeben, die entweder als node0 oder als node1 ebenfalls <code>sameTargetNode</code>
     * stehen haben.
     * @param edges - Ein FlexibleSet mit Kanten.
     * @param sameTargetNode - Ein Knoten.
     * @return Ein ArrayList mit den Kanten. 
     */
    public static ArrayList isEdgeToNodeContainedInEdgeSet(FlexibleSet edges, PolygonConnectivityNode sameTargetNode){
        ArrayList res = new ArrayList();
        Iterator itEdges = edges.iterator();
        while(itEdges.hasNext()){
            PolygonConnectivityEdge edge = (PolygonConnectivityEdge)itEdges.next();
            // Either endpoint may match, so edges in both orientations are found; the list is
            // empty when no edge touches the node.
            if(edge.getNode0() == sameTargetNode || edge.getNode1() == sameTargetNode){
                res.add(edge);
            }            
        }
        return res;
    }
  
    public int getId(){
        return this._id;
    }
    
    public PolygonConnectivityGraph getGraph() {
		return this._graph;
	}
    
    protected GenAreaObject getGenAreaObject() {
		return _genAreaObject;
	}

    protected FlexibleSet getEdges() {
		return this._edges;
	}
    
    protected boolean removeEdges(PolygonConnectivityEdge removeEdge) {
    	return this._edges.remove(removeEdge);
	}
    
    protected Set getAdjacentNodes(){
        // Both endpoints of each edge are added and this node is removed afterwards; a neighbour
        // reached by several edges appears once, as the result is a Set.
        Set adjNodes = new FlexibleSet(); 
        Iterator it = this._edges.iterator();
        while(it.hasNext()){
            PolygonConnectivityEdge edge = (PolygonConnectivityEdge)it.next();
            adjNodes.add(edge.getNode0());
            adjNodes.add(edge.getNode1());
        }
        adjNodes.remove(this);
        return adjNodes;
    }

    public JTSPolygon getPolygon() {
        return this._polygon;
    }

    public SkeletonGraph getSkeletonGraph(){
        return this._skeletonGraph;
    }
    
    /**
     * Reads getMaxLength() directly, so determineSkeletonGraphLength has to have run first.
     */
    public double getSkeletonGraphMaxLength(){
        return this._skeletonGraph.getMaxLength().getLength();
    }
    
    public FlexibleSet getProperties(){
    	return this._properties;
    }
    
    protected boolean addProperty(Integer property){
    	return this._properties.add(property);
    }
    
    public boolean hasProperty(Integer property){
    	return this._properties.contains(property);
    }
    
    public boolean hasSpecialProperties(){
        // True as soon as either marker is present.
        if( this._properties.size() > 0){
            return true;
        }
        return false;
    }
    
    public PolygonConnectivityEdge getAddToPolygonConnectivityEdge(){
        return this._addToPolygonConnectivityEdge;
    }

    /**
     * Private; the fusing constructor calls it on neighbouring nodes, which works because they are
     * of the same class.
     */
    private void setAddToPolygonConnectivityEdge(PolygonConnectivityEdge addToPolygonConnectivityEdge) {
        this._addToPolygonConnectivityEdge = addToPolygonConnectivityEdge;
    }
    
    /**
     * Collects the GenAreaObject of each node; fused nodes contribute null.
     */
    protected static Set getGenObjects (Set nodes){
        Set adjGenObjects = new FlexibleSet();
        Iterator it = nodes.iterator();
        while (it.hasNext()) {
            PolygonConnectivityNode node = (PolygonConnectivityNode) it.next();
            adjGenObjects.add(node.getGenAreaObject());            
        }
        return adjGenObjects;
    }
    
    protected void addEdge(PolygonConnectivityEdge edge){
        this._edges.add(edge);
    }

    protected Set getEmergedFromPolygonConnectivityNodes() {
    	return _emergedFromPolygonConnectivityNodes;
	}
    
    
    /**
     * True only for nodes made by the fusing constructor.
     */
    protected boolean isEmergedFromPolygonConnectivityNodes(){
        if(this._emergedFromPolygonConnectivityNodes != null){
            return true;
        }
        return false;
    }
    
    public ArrayList getRemovedSkeletonCoordinates(){
        return this._skeletonGraph.getRemovedCoordinates();
    }
    public ArrayList getChangedEdges(){
    	return _changedEdges;
	}
    
    
    /**
     * Erzeugt den Skelettgraphen des Polygons, falls er noch nicht existiert.
     * @throws ExceptionList 
     */
    protected void generateSkeletonGraphs(double minimalEndEdgeLength) throws ExceptionList{
        // Once built, later calls keep the existing graph even with a different
        // minimalEndEdgeLength.
        if(this._skeletonGraph != null){
            return;
        }
        
        try{
            this._skeletonGraph = new SkeletonGraph( this._polygon, this, minimalEndEdgeLength);
        } catch(Exception e){
            // Any exception from the SkeletonGraph constructor is wrapped into an ExceptionList.
            throw ExceptionList.passException(e, "error in constructor of SkeletonGraph");
        }
    }
    
    /**
     * Builds the skeleton if needed, using the graph's assumed road width as minimal end-edge
     * length, then computes the maximum length only if getMaxLength() is still null.
     */
    protected void determineSkeletonGraphLength() throws ExceptionList{
        if( this._skeletonGraph == null) {
            Out.println(122,"SkeletonGraph not yet generated! Generating SkeletonGraph!");
            this.generateSkeletonGraphs(this._graph.getAssumedRoadWidth());
        }
        if(this._skeletonGraph.getMaxLength() != null){
            Out.println(121,"SkeletonGraph.getMaxLength() already calculated. Do nothing!");
            return;        
        }
        this._skeletonGraph.calculateMaxLength();
    } 
    
    /**
     * Markiert den Knoten als SMALLPOLYGON, wenn eine seiner Kanten mindestens
     * so lang ist wie die maximale Skelettlaenge. In diesem Fall wird die
     * laengste Kante ebenfalls als SMALLPOLYGON markiert und gemerkt.
     * @throws ExceptionList 
     */
    protected void findAndMarkIfSpecial() throws ExceptionList{
    	// Falls Skelett noch nicht berechnet.
    	if( this._skeletonGraph == null || this._skeletonGraph.getMaxLength() == null) {
            // Fall Skelett noch nicht berechnet worden ist, rechne es jetzt aus.
            Out.println(121,"SkeletonGraph or SkeletonGraph.getMaxLength not yet generated! Generating! Node: " + this.getId());
            this.determineSkeletonGraphLength();
        }

        PolygonConnectivityEdge longestEdge = null;
        Iterator itEdges = this._edges.iterator();
        boolean smallPolygon = false;
        while(itEdges.hasNext()){
            PolygonConnectivityEdge polygonEdge = (PolygonConnectivityEdge)itEdges.next();
            // Example: skeleton maximum 40 and edges of length 25 and 45; the 45 edge passes, so
            // the node is marked SMALLPOLYGON.
            if(polygonEdge.getLineString().getLength() >= this._skeletonGraph.getMaxLength().getLength()){
                Out.println(123,"special node edge.length >= skeleton.length: " + polygonEdge.getLineString().getLength() + " >= " + this._skeletonGraph.getMaxLength().getLength());
                this._properties.add(this.SMALLPOLYGON);
                smallPolygon = true;
            }
            // The longest edge is tracked separately from the test; with the strict <, ties keep
            // the edge seen first.
            if(longestEdge == null || longestEdge.getLineString().getLength() < polygonEdge.getLineString().getLength()){
                longestEdge = polygonEdge;
            }
        }
        // The attachment is the longest edge overall, which is not necessarily the first edge that
        // passed the test.
        if(smallPolygon){
        	this._addToPolygonConnectivityEdge = longestEdge;
        	longestEdge.addProperty(PolygonConnectivityEdge.SMALLPOLYGON);
        }
    }
    
	/**
	 * Orders nodes by creation id; a non-node argument prints a message and ends the process with
	 * status 3.
	 */
	public int compareTo(Object obj){
		if(! (obj instanceof PolygonConnectivityNode)){
			Out.println(122, this.getClass().getName() + "Error: not(obj instanceof PolygonConnectivityNode)");
			System.exit(3);
		}
		return (this.getId() - ((PolygonConnectivityNode)obj).getId());
	}
    
    /**
     * Gives e.g. "[7(LongneighbourEdge; Smallpolygon)]" or "[3()]" for a node without markers.
     */
    public String toString(){
        return "[" + this.getId() + this.toStringProperties() + "]";
    }
    
    public String toStringProperties(){
        String res="(";
        if(this.hasProperty(PolygonConnectivityNode.LONGNEIGHBOUREDGE)){
            res = res + "LongneighbourEdge";                        
        }
        if(this.hasProperty(PolygonConnectivityNode.SMALLPOLYGON)){
            // res is still the literal "(" only when nothing was appended, so the separator
            // appears only between two names.
            if(res != "(") { res = res + "; ";}
            res = res + "Smallpolygon";
        }
        res= res + ")";
        return res;
    }
}
