package topology;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.IntersectionMatrix;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import jts.JTSLinearRing;
import jts.JTSPolygon;

import model.generalisation.GenAreaObject;

import rtree.RTree;

import utilities.DebugGeometry;
import utilities.ExceptionList;
import utilities.FlexibleSet;
import utilities.Out;
import utilities.Utility;
import utilities.Values;

/**
 * Represents a face of the planar graph. An instance holds an array (set) of edges
 * with shared nodes.
 */
public class Face extends GraphComponent implements DebugGeometry {
  /**
   * Stays null until the edge-based constructor or updateGeometry builds it. getPolygon,
   * getExteriorPolygon and contains depend on it.
   */
  private JTSTopoPolygon jtsPolygon = null;  // geometry - represented as
                                        // JTSTopoPolygon because some methods have
                                        // to be overridden.

  private Set edges = new FlexibleSet();
  private Set genAreaObjects = new FlexibleSet();

  public static final int REQUIRE_CHECK_OF_GEN_OBJECTS = 1;

  Face(PlanarGraph graph) {
    super(graph);
  }

  protected Face(PlanarGraph graph, int id) {
    super(graph, id);
  }

  /**
   * Creates a face bounded by the given edges and links it into the graph.
   */
  protected Face(PlanarGraph graph, Collection edges) throws ExceptionList {
    super(graph);

    Out.println(73, "Face-Konstruktor für Face " + getId());
    GraphUtils.printTopoIds(73, edges ," Edges to construct Face:");
    this.edges.addAll(edges);

    // Before creating a polygon for the exterior boundary of this face,
    //  it is checked whether there is an adjacent face containing this face.
    boolean enclosingFaceMustExist = false;
    Set adjacentFaces = new FlexibleSet();
    adjacentFaces.addAll(getAdjacentFacesViaNodes());
    // The outer face is never a candidate for the enclosing face.
    adjacentFaces.remove(graph.getOuterFace());
    Face enclosingAdjFace = null;  // null means: none found
    Polygon thisPolygon = GraphUtils.createPolygon(edges,false);
    for (Iterator itAdjFaces = adjacentFaces.iterator(); itAdjFaces.hasNext(); ) {
      Face adjFace = (Face)itAdjFaces.next();
      // check if the exterior of the adjacent face contains this face
      Polygon adjExteriorPolygon = adjFace.getExteriorPolygon();
      IntersectionMatrix iMatrix = adjExteriorPolygon.relate(thisPolygon);
      // Contains here means no part of this polygon lies outside the adjacent face's exterior
      // ring, and the two share interior points.
      boolean adjFaceContainingThis = iMatrix.isContains();
      if (adjFaceContainingThis) {
        Out.println(73,"Adjazentes Face, containing this with exterior, gefunden. Face " + adjFace.getId());
        // this is an enclosing candidate, but we need to check, if this face
        //  is enclosed by one if its holes!
        boolean foundEnclosingHole = false; //wenn false ist this in adjFace eingebettet, sonst in einem Loch
        Polygon adjPolygon = adjFace.getPolygon(); //inclusive holes
        // If a hole of the candidate contains this face, the face lies inside that hole rather
        // than in the candidate's area, so the candidate is rejected.
        for (int i=0; i<adjPolygon.getNumInteriorRing(); i++) {
          LineString lineString = adjPolygon.getInteriorRingN(i);
            // convert this lineString to a polygon
            LinearRing ring = new GeometryFactory().createLinearRing(lineString.getCoordinateSequence());
            Polygon hole = new GeometryFactory().createPolygon(ring, null);  //create polygon without holes itself
            if (hole.contains(thisPolygon)) {
              Out.println(73," Hole " + i + " contains this! adjacent Face not used.");
              foundEnclosingHole = true;
          }
        } // for each hole

        if (!foundEnclosingHole) {
          Out.println(73,"Adjazentes Face, containing this, gefunden. Face " + adjFace.getId());
          enclosingAdjFace = adjFace;
          // The first accepted candidate wins. Any further adjacent faces are not examined.
          break;
        } 
      } // if enclosing adjacent face 
    } // for all adjacent faces

    // inner edge rings of the enclosing face that lie within this face now belong to this face
    if (enclosingAdjFace!=null) {
      Out.println(73,"Adjazentes Face, containing this: Face " + enclosingAdjFace.getId());
      ArrayList adjEdgeRings = enclosingAdjFace.getEdgeRingsSorted();
      int numAdjEdgeRings = adjEdgeRings.size();
      if (numAdjEdgeRings>1) {
        Out.println(73," Adjacent Face hat " + (numAdjEdgeRings-1) + " interior Rings.");
        // index 0 is the outer ring
        for (int i=1; i<numAdjEdgeRings; i++) {
          Set innerEdges = (Set)adjEdgeRings.get(i);
          Polygon innerPolygon = GraphUtils.createPolygonFromOneRing(innerEdges);
          // Inner rings of the enclosing face that fall inside the new face now border this face
          // instead.
          if (thisPolygon.contains(innerPolygon)) {
            Out.println(73,"Biege Kanten um!");
            for (Iterator itInnerEdges = innerEdges.iterator(); itInnerEdges.hasNext(); ) {
              Edge innerEdge = (Edge)itInnerEdges.next();
              innerEdge.replaceFace(enclosingAdjFace,this);
            }
          } // if this face contains inner ring
        } // for all inner edge rings
      }
    } // if enclosing adjFace found

    for (Iterator it = edges.iterator(); it.hasNext(); ) {
      Edge thisE = ((Edge)it.next());

      Face face0 = thisE.getFace(0);
      Face face1 = thisE.getFace(1);
      
      // The following block utilizes the discrimination between face 0 and face 1 of the edge in order
      //  to determine if the face instance of the connected adjacent face is an 'enclosingAdjFace',
      //  the connected outerFace or is connecting to another face.
      
      // Is this face-0 an enclosing adjacent face?
      if (face0==enclosingAdjFace) {
        thisE.setFace(this,0);
        continue;
      } else 
        // Does this face-1 enclose the 'other face'?
      if (face1==enclosingAdjFace) {
        thisE.setFace(this,1);
        continue;
      } else 
        // Is at least a position of this face-0 or face-1 occupied by the outerFace?
      if (face0.isOuterFace()) {
        // If side 1 is not the outer face, the edge no longer touches the outer face and is
        // dropped from its edge set. If both sides were the outer face, side 1 keeps it.
        thisE.setFace(this,0); // overwrite outer face, if necessary -> not harmful for topology when building this new face!
        if (!face1.isOuterFace()) {
          graph.getOuterFace().removeEdge(thisE);
        }
      } else {
        // Both sides already hold other faces, so there is no free side. The involved objects go
        // to the debug bag and construction stops with an exception.
        if (!face1.isOuterFace()) {
          Out.println(72, "*** Face-Constructor (Face " + getId() + "): Edge "
                    + thisE.toString() + " has already two Faces: "
                    + thisE.getFace(0) + " " + thisE.getFace(1));
          Out.println(79, "*** Face-Constructor (Face " + getId() + "): Edge "
                    + thisE.toString() + " has already two Faces: "
                    + thisE.getFace(0) + " " + thisE.getFace(1));
          Values.addToDebugBag(thisE,"Kante");
          Values.addToDebugBag(this,"This Face");
          Values.addToDebugBag(thisE.getFace(0),"otherFace0");
          Values.addToDebugBag(thisE.getFace(1),"otherFace1");
          
          throw ExceptionList.passException(null, "Strategischer Abbruch");
        }
        // face 1 is the outer face and is replaced by this
        thisE.setFace(this,1);
      }

      // The enclosing face gets the edge and takes any remaining outer-face side. Its
      // GenAreaObjects are linked both ways to this face. This repeats for every edge, and the set
      // ignores duplicates on this side.
      if (enclosingAdjFace!=null) {
        enclosingAdjFace.addEdge(thisE);
        thisE.replaceOuterFace(enclosingAdjFace);

        Iterator itGenObjects = enclosingAdjFace.getGenAreaObjects().iterator();
        while (itGenObjects.hasNext()) {
          GenAreaObject genAreaObject = (GenAreaObject)itGenObjects.next();
          this.addGenAreaObject(genAreaObject);
          genAreaObject.addFace(this);
        } //for all gen area objects
      }
   } // for all this edges

    // Geometry is built only after all edge sides are final, and it is registered in the graph's
    // R-tree.
    jtsPolygon = new JTSTopoPolygon(this, GraphUtils.createPolygon(edges,false));
    Utility.insertJTSPolygon(graph.getAllJTSTopoPolygons(), jtsPolygon);
    jtsPolygon.setFace(this);
    if (enclosingAdjFace!=null) {
      // Carving this face out may leave the enclosing face in separate pieces, so splitting is
      // checked last.
      graph.splitIfNotConnected(enclosingAdjFace);
    }
  }

  /**
   * Adds an edge to the set of contained edges.
   * Use with care, the edge itself is not updated.
   */
  public void addEdge(Edge edge) {
    edges.add(edge);
  }

  /**
   * Adds several edges to the set of contained edges.
   * Use with care, see {@link #addEdge(Edge)}!
   */
  public void addEdges(Set newEdges) {
    edges.addAll(newEdges);
  }


  public void removeEdge(Edge edge) {
    edges.remove(edge);
  }

  /**
   * Returns a copy of the set of edges the Face uses.
   */
  public Set getEdges() {
    // Changes to the returned set do not alter the face.
    return new FlexibleSet(edges); //better return a copy
  }

  /**
   * Liefert eine FlexibleSet mit den inzidenten Kanten des Face.
   *
   * @return Die Menge der inzidenten Kanten. Achtung: Beim Aufrufer liegt die
   *    Ownership!
   */
  public Set getIncidentEdges(){
    Set incidentEdges = new FlexibleSet();
    incidentEdges.addAll(edges);
    return incidentEdges;
  }


  /**
   * Liefert eine FlexibleSet mit den inzidenten Knoten des Face.
   *
   * @return Die Menge der inzidenten Knoten
   */
  public Set getIncidentNodes() {
    Set nodeSet = new FlexibleSet();

     // iteriere durch die Menge der zugeordneten Kanten
    for (Iterator it = edges.iterator(); it.hasNext();) {
      Edge edge = (Edge)it.next();
      // fuege die Knoten der Kante der Menge hinzu (automatische Dubletten-Loesung
      // durch Verwendung einer FlexibleSet)
      nodeSet.addAll(edge.getIncidentNodes());
    }

    return nodeSet;
  }


  public Set getAdjacentFaces() {
    return getAdjacentFaces(false);
  }

  /**
   * Returns all faces adjacent to this one via edges.
   * @return Faces adjacent to this, including this only if selfcontaining is true
   */
  public Set getAdjacentFaces(boolean selfcontaining) {
    FlexibleSet faceSet = new FlexibleSet();
    // Faces on both sides of every edge are collected, and this face itself is removed unless
    // selfcontaining is true.
    Set edges = new FlexibleSet(getIncidentEdges());
    for (Iterator it = edges.iterator(); it.hasNext(); ) {
      Edge edge = ((Edge)it.next());
      faceSet.addAll(edge.getIncidentFaces());
    }
    if (!selfcontaining) faceSet.remove(this);
    return faceSet;
  }

  public Set getAdjacentFacesViaNodes() {
    return getAdjacentFacesViaNodes(false);
  }
  
  /**
   * Returns all faces sharing a node with this one.
   * @return Faces adjacent to this, including this only if selfcontaining is true
   */
  public Set getAdjacentFacesViaNodes(boolean selfcontaining) {
    // This is wider than adjacency via edges: faces touching this one only at a single node are
    // included too.
    FlexibleSet faceSet = new FlexibleSet();
    Set nodes = new FlexibleSet(getIncidentNodes());
    for (Iterator it = nodes.iterator(); it.hasNext(); ) {
      Node node = ((Node)it.next());
      faceSet.addAll(node.getIncidentFaces());
    }

    if (!selfcontaining) faceSet.remove(this);
    return faceSet;
  }



  /**
   * Merges the specified face to this one. The
   * properties of the result are the same as those of this one.
   *
   * @param otherFace Face to be merged into this face
   */
  public void mergeFace(Face otherFace) {
    // Only the edges are relinked. This method itself does not touch otherFace's edge set,
    // geometry or GenAreaObjects, or this face's geometry.
    Set edges = otherFace.getIncidentEdges();

    for (Iterator it = edges.iterator(); it.hasNext();) {
      Edge edge = (Edge)it.next();
      edge.replaceFace(otherFace, this);
    }
  } //mergeFace


  public void print(int out, String tab) {
    Out.println(out, tab + "Face " + toString());
    Out.println(out, tab + "   JTSPolygon: " + jtsPolygon);

    for (Iterator it = getEdges().iterator(); it.hasNext();) {
       Edge edge = (Edge)it.next();
       Out.println(out, tab + "   Edge:" + edge.toString() + "; " + edge.getLineString());
    }

    for (Iterator it = genAreaObjects.iterator(); it.hasNext();) {
      GenAreaObject genAreaObject = (GenAreaObject)it.next();
      Out.println(out, tab + "   GenAreaObject: " + genAreaObject.toString());
    }
  }


  public Set getGenAreaObjects() {
    // Returns the live set, so changes made by the caller affect this face.
    return genAreaObjects;
  }


  public void addGenAreaObject(GenAreaObject areaObject) {
    genAreaObjects.add(areaObject);
  }


  public void removeGenAreaObject(GenAreaObject areaObject) {
    genAreaObjects.remove(areaObject);
  }


  public boolean checkConsistency(int out, PlanarGraph graph) {
    return checkConsistency(out, graph, true);
  }


  /**
   * Checks if data are consistent.
   * Errors are reported.
   *
   * @param out Output channel
   * @param graph The Graph, this face is part of
   * @param requireLinkToGenObject if true, it is checked that at least one
   * GenAreaObject is linked to this face (unless it is the outer face).
   * @return true if ok, false if an error was detected
   */
  public boolean checkConsistency(int out, PlanarGraph graph, boolean requireLinkToGenObject) {
    boolean res = true;

    // Check edges
    Iterator itEdge = edges.iterator();
    while (itEdge.hasNext()) {
      Edge edge = (Edge)itEdge.next();

      // Is edge contained in graph?
      if (!graph.getAllEdges().contains(edge)) {
        Out.println(out,
                    "Inkonsistenz (Face: " + this.toString() +
                    "): Edge " + edge.toString() + " nicht in Graph enthalten!");
        res = false;
      }

      // Every edge in the set must name this face on one of its two sides.
      if ((edge.getFace(0) != this) && (edge.getFace(1) != this)) {
        Out.println(out,
                    "Inkonsistenz (Face: " + this.toString() +
                    "): Edge " + edge.toString() + " hat (this) nicht in faces!");
        res = false;
      }
    } //for


    if ((edges.size() == 0)) {
      // An empty edge set is allowed only for the outer face of a graph with no faces, edges or
      // nodes.
      if (!isOuterFace() ||
          graph.getAllFaces().size() != 0 ||
          graph.getAllEdges().size() != 0 ||
          graph.getAllNodes().size() != 0) {

      Out.println(out,
                  "Inkonsistenz (Face: " + this.toString() +
                  "): Null Edges!");
      res = false;
      }
    }


    if (requireLinkToGenObject) {
      // The outer face is exempt from needing a GenAreaObject.
      if (!(genAreaObjects.size() > 0) && (!isOuterFace())) {
        Out.println(out,
                    "Inkonsistenz (Face " + this.toString() +
                    "): Kein GenAreaObject verbunden!");
        res = false;
      }
    }

    Iterator itGenAreaObjects = genAreaObjects.iterator();
    while (itGenAreaObjects.hasNext()) {
      GenAreaObject genAreaObject = (GenAreaObject)itGenAreaObjects.next();

      // Does the GenAreaObject link back to this face?
      if (!genAreaObject.getFaces().contains(this)) {
        Out.println(out,
                    "Inkonsistenz (Face " + this.toString() +
                    "): GenAreaObject " + genAreaObject.toString() + " hat (this) nicht als Face!");
        res = false;
      }
    } //for

    return res;
  }


/**
 * Returns the geometry of this face as <code>Polygon</code>.
 *
 * @return jtsPolygon
 */
  public Polygon getPolygon() {
    return (Polygon)jtsPolygon;
  }

/**
 * Can be used instead of getPolygon(). Gives access to the geometry
 * as a JTSPolygon.
 *
 * @return jtsPolygon
 */
  public JTSPolygon getJTSPolygon() {
    return (JTSPolygon)jtsPolygon;
  }

/** Returns only the outer boundary of this face.
 * Holes are not included.
 * @return exterior ring by a simple polygon
 */
  public Polygon getExteriorPolygon() {
    // Builds a new polygon from the exterior ring only, leaving out all holes. It needs jtsPolygon
    // to be set.
    return new Polygon(new JTSLinearRing(jtsPolygon.getExteriorRing()), null, new GeometryFactory());
  }

  public boolean contains(Face otherFace) throws ExceptionList {
    // The outer face is treated as containing no face.
    if (isOuterFace())
      return false;

    Polygon thisPolygon;
    Polygon otherPolygon;
    thisPolygon = getPolygon();
    otherPolygon = otherFace.getPolygon();

   if (thisPolygon.contains(otherPolygon))
    return true;
   else
    return false;
  }

  public boolean within(Face otherFace) throws ExceptionList {
    return otherFace.contains(this);
  }

  public boolean isOuterFace() {
    // Id 0 marks the outer face.
    if (id == 0) return true;
    else return false;
  }

  public String toString() {
    if(id < 0) {
      Out.println(79, "Face: eine Id nicht gesetzt");
      // A negative id ends the whole JVM with status 3 instead of returning a string.
      System.exit(3);
    }
    return String.valueOf(id);
  }



  /**
   * Returns an ArrayList of ( Set(Edge) ) describing the edge rings this face consists of.
   * Several edge rings occur if there are more than one bounds.
   * Ownership of ArrayList (but not elements) is transfered to the caller! <BR>
   * (private data can be changed via the reference of the return value)
   *
   * @return ArrayList of edge rings, each edge ring as Set(Edge)
   */
  public ArrayList getEdgeRings() throws ExceptionList 
  {

    // Zuerst wird eine Menge von Kanten erzeugt, die keine Dangles enthaelt.
    Set tmpEdges = GraphUtils.getEdgesWithoutDangles(edges);

    // Feststellen der Verbundenen Komponenten
    ArrayList result = GraphUtils.getConnectedComponents(tmpEdges);

    // Ermittlung der Aussenringe der Komponenten. Dies wird notwendig wenn eine
    // Komponente aus zwei (oder mehreren) nur an einem Punkt verbundenen
    // Aussenringen besteht.
    try
    {
      // A component made of rings that touch at a single point is split into separate rings here.
      result = GraphUtils.loeseRingeAusKomponenten(result);
    }
    catch(Exception e)
    {
      throw ExceptionList.passException(e, "Face#getEdgeRings: "
          +"loeseRingeAusKomponenten() failed.");
    }

    return result;
  }

  /**
   * Returns the number of edge rings the face consists of.
   * Several edge rings occur if there are more than one bounds, i.e. holes.
   *
   * @return number of contained edge rings
   */
  private int getNumEdgeRings() throws ExceptionList {
    ArrayList edgeRings;
    try {
      edgeRings = getEdgeRings();
    }
    catch(Exception e)
    {
      throw ExceptionList.passException(e, "Face#getNumEdgeRings: "
          +"getEdgeRings() failed.");
    }
    
    return edgeRings.size();
  }

  /**
   * Returns an ArrayList of ( Set(Edge) ), i.e. a list of edge rings
   * with the ring of the largest area (the outer ring) at index 0.
   * Several edge rings occur if there are more than one bounds, i.e. holes.
   *
   * @return ArrayList of edge rings, each edge ring as Set(Edge)
   */
  private ArrayList getEdgeRingsSorted() throws ExceptionList {
    ArrayList sortedEdgeRings = getEdgeRings();

    int numEdgeRings = sortedEdgeRings.size();
    if (numEdgeRings>1) {
      // find the outer ring
      double maxArea = -1; // -1 for easier discrimination from a degenerated ring.
      int indexOuterRing = -1;
      for (int i=0; i<numEdgeRings; i++) {
        Set edges = (Set)sortedEdgeRings.get(i);
        Polygon polygon = null;
        try {
          polygon = GraphUtils.createPolygonFromOneRing(edges);
        } catch(Exception e) {
          Values.addToDebugBag(edges, "aktueller Ring");
          throw ExceptionList.passException(e, "Face#getSortedEdgeRings: "
              +"createPolygonFromOneRing failed.");
        }
        double area = polygon.getArea();
        if (area>maxArea) {
          maxArea = area;
          indexOuterRing = i;
        }
      }; // for all edge rings
      // bring outer ring to front in sortedEdgeRings
      if (indexOuterRing>0) {
        Set outerRing = (Set)sortedEdgeRings.remove(indexOuterRing);
        sortedEdgeRings.add(0, outerRing);
      }
      return sortedEdgeRings;
    }
    else // NO sorting in case of only one ring.
      return sortedEdgeRings;
  }

  /**
   * Returns the exterior ring of this face given as Set(Edge).
   *
   * @return edge ring
   */
  private Set getOuterEdgeRing() throws ExceptionList {
    ArrayList sortedEdgeRings = getEdgeRingsSorted();
    // Throws IndexOutOfBoundsException if the face has no edge rings.
    return (Set) sortedEdgeRings.get(0);
  }

  public Geometry getGeometry() {
    return jtsPolygon;
  }

  public int getClassName() {
    return DebugGeometry.FACE;
  }


  /** method for updating Geometry of a Face instance:
  Changes jtsPolygon if this one is not equal the geometry of the created new JTSTopoPolygon.
   */
  public void updateGeometry(PlanarGraph graph) throws ExceptionList {
    // The outer face never gets a geometry.
    if (isOuterFace())
       return;
    Out.println(73,"Start updateGeometry. Face: "+this.getId());
    Set edges = getIncidentEdges();
    Polygon tmpPolygon = null;

    // Create Polygon (geometry) from Edges (topology)
    try {
      tmpPolygon = GraphUtils.createPolygon(edges,false);
    }
    catch(Exception e)
    {
      throw ExceptionList.passException(e, "Creation of Polygon failed.");
    }

    // Compare Polygons
    try {
      // The R-tree entry is replaced only when the geometry changed. The old polygon is removed
      // before the new one is inserted, so the tree keeps one entry per face.
      if (jtsPolygon == null || !tmpPolygon.equals(jtsPolygon)) {
        RTree tree = graph.getAllJTSTopoPolygons();
        if(jtsPolygon != null)
           Utility.removeJTSPolygon(tree, jtsPolygon);
        jtsPolygon = new JTSTopoPolygon(this, tmpPolygon);
        Utility.insertJTSPolygon(tree, jtsPolygon);
        jtsPolygon.setFace(this);
      }
    }
    catch(Exception e)
    {
      Values.addToDebugBag(new JTSPolygon(tmpPolygon), "tmpPolygon");
      Values.addToDebugBag(jtsPolygon, "jtsPolygon");
      throw ExceptionList.passException(e, "Comparison of Polygons failed. See DebugBag.");
    }
    Out.println(73,"Ende updateGeometry");
    
  } // updateGeometry




}
