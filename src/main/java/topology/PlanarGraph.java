package topology;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.IntersectionMatrix;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.operation.linemerge.LineMerger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jts.GenCoordinate;
import jts.JTSLineString;
import jts.JTSMultiPolygon;
import jts.JTSPolygon;

import model.generalisation.GenAreaObject;
import model.generalisation.GenLineObject;
import model.generalisation.GenPointObject;
import model.generalisation.GenResolution;

import persistency.PersistencyEdge;
import persistency.PersistencyFace;
import persistency.PersistencyNode;
import persistency.PersistencyRelationEdgeGenLineObject;
import persistency.PersistencyRelationFaceGenAreaObject;
import persistency.PersistencyRelationNodeGenPointObject;
import persistency.TopologyReader;

import rtree.RTree;

import utilities.ExceptionList;
import utilities.ExceptionTopologyIntersectionSwap;
import utilities.FlexibleSet;
import utilities.Out;
import utilities.Utility;
import utilities.Values;

public class PlanarGraph {
  
  /**
   * Type specifies the type of planarGraph, e.g. FACE_TOPOLOGY,
   * in which every face is a GeneralisationModel::GenAreaObject,
   * or FULL_TOPOLOGY, which also allows faces which are 
   * not GeneralisationModel::GenAreaObject
   */
  public static class Type {
    private String name;
    public Type(String name) {
      this.name = name;
    }
    public String toString() {
      return name;
    }
  }
  
  /**
   * Types are compared by identity, as in getType() == FACE_TOPOLOGY, so only these two shared
   * instances should be used.
   */
  public static Type FULL_TOPOLOGY = new Type("FULL_TOPOLOGY");
  
  public static Type FACE_TOPOLOGY = new Type("FACE_TOPOLOGY");
  
  private Type modelType = FACE_TOPOLOGY;
  
  int componentIdCounter = 0;
  
  /**
   * The outer face is not in this set; counts and lookups add it separately.
   */
  private Set faces = new FlexibleSet(); // Fäche ist durch Kantenmenge realisiert
  
  protected int getNewComponentId() {
    // Returns the current value and then increments it, so this method never hands out the same id
    // twice.
    return componentIdCounter++;
  }
  
  private Set edges = new FlexibleSet();
  private Set nodes = new FlexibleSet();
  
  private Face outerFace = new Face(this);
  
  private GenResolution resolution;
  
  // R-Tree index of all JTSTopoLineStrings
  protected RTree allJTSTopoLineStrings = new RTree(6);
  // R-Tree index of all JTSTopoPolygons
  protected RTree allJTSTopoPolygons = new RTree(6);
  
  public PlanarGraph(GenResolution resolution, Type type) {
    this.resolution = resolution;
    modelType = type;
    
  }
  
  public PlanarGraph(GenResolution resolution) {
    this.resolution = resolution;
    modelType = FACE_TOPOLOGY;
  }
  
  /**
   * @return the current value of the component id counter
   */
  public int getComponentIdCounter() {
    return componentIdCounter;
  }
  
  void setComponentIdCounter(int id) {
    componentIdCounter = id;
  }
  
  public Type getType() {
    return modelType;
  }
  
  public void setType(Type modelType) {
    this.modelType = modelType;
  }
  
  /**
   * prueft, ob ich Punkt schon als Knoten vor mir habe.
   * @param pt : zu findender Point im Graph
   * @return Knoten, falls snap, null sonst
   */
  public Node findNode(GenCoordinate pt) {
    // The node is stored on the coordinate itself, so no search is needed; null means there is no
    // node there.
    return(pt.getNode());
  }
  
  /**
   * Typische Anwendung by GET: Knoten n0 bzw. n1 lassen sich einfach finden,
   * die Kante dazwischen ist fraglich. Moeglicherweise existiert sie schon. Jetzt muessen
   * die Edges in n0 oder n1 durchsucht werden, ob eine mit together> n0.n1 dabei ist.
   * @param n0 Knoten 0
   * @param n1 Knoten 1
   * @param lineString die zu suchende LineString (gerichtet)
   * @return null, if noEdge cand is equal
   */
  @SuppressWarnings("unchecked")
  public Edge findEdge(Node n0, Node n1, JTSLineString lineString) {
    // Several edges may join the same two nodes, so the line string decides which one is meant.
    Set edgeCandidates = (Set)Node.getEdgesBetween(n0, n1);
    
    Edge edge = null;
    Iterator it = edgeCandidates.iterator();
    while (it.hasNext()) {
      Edge candEdge = (Edge)it.next();
      if (lineString.equals(candEdge.getLineString())) {
        edge = candEdge;
        break;
      }
    }
    return edge;
  }
  
  /**
   * @param lineString the line string of the edge to find
   * @return the edge with this line string, or null if not found
   */
  public Edge findEdge(JTSLineString lineString) {
    Coordinate c0 = lineString.getStartPoint().getCoordinate();
    Coordinate c1 = lineString.getEndPoint().getCoordinate();
    
    // The end coordinates must be GenCoordinates, otherwise the cast fails.
    Node n0 = findNode((GenCoordinate)c0);
    Node n1 = findNode((GenCoordinate)c1);
    
    if (n0!=null && n1!=null) {
      return findEdge(n0, n1, lineString);
    } else {
      return null;
    }
  }
  
  // search for a Face that is bounded by edges
  public Face findFace(Set edges) {
    if (edges.isEmpty()) return null;
    // Any face bounded by exactly these edges is incident to each of them, so checking the two
    // faces of one edge is enough.
    Edge edge = (Edge)(edges.iterator().next());
    Face face0 = edge.getFace(0);
    Face face1 = edge.getFace(1);
    if (face0!=null && face0.getEdges().equals(edges)) return face0;
    else {
      if (face1!=null && face1.getEdges().equals(edges)) return face1;
    }
    return null; // not found
  }
  
  /**
   * Returns the first non-outer face of the first given edge whose edges include all given edges.
   * The set must not be empty.
   */
  public Face findFaceWithHole(Set holeEdges) {
    Edge edge = (Edge)(holeEdges.iterator().next());
    Face face0 = edge.getFace(0);
    Face face1 = edge.getFace(1);
    if (!face0.isOuterFace()) {
      if (face0.getEdges().containsAll(holeEdges)) {
        return face0;
      }
    }
    if (!face1.isOuterFace()) {
      if (face1.getEdges().containsAll(holeEdges)) {
        return face1;
      }
    }
    return null; // not found
  }
  
  // INTERNAL METHOD
  private void add(Node n) {
    nodes.add(n);
  }
  
  // INTERNAL METHOD
  private void add(Edge e) {
    edges.add(e);
  }
  
  /**
   * @return all Nodes
   */
  public Set getAllNodes() {
    return(nodes);
  }
  
  /**
   * @return all Edges
   */
  public Set getAllEdges() {
    return(edges);
  }
  
  /**
   * method looks for Nodes of the specified degree (e.g. 1 for dangles)
   */
  public List findNodesOfDegree(int degree) {
    List nodesFound = new ArrayList();
    Iterator i = nodes.iterator();
    while (i.hasNext()) {
      Node node = (Node)i.next();
      if (node.getDegree() == degree) nodesFound.add(node);
    }
    return nodesFound;
  }
  
  /**
   * @return the Set of Faces
   */
  public Set getAllFaces() {
    return(faces);
  }
  
  /**
   * @return the outerface
   */
  public Face getOuterFace() {
    return(outerFace);
  }
  
  public GenResolution getResolution() {
    return resolution;
  }
  
  // INTERNAL METHOD
  /**
   * Methode fuegt eine Face in den Graph ein.
   */
  private void add(Face f) {
    faces.add(f);
  }
  
  /**
   * Methode nimmt eine Face aus dem Graph.
   * Alle Kanten der Face werden durch die Aussen-Face ersetzt.
   */
  public void remove(Face f) {
    Set edges = f.getEdges();
    Iterator itEdges = edges.iterator();
    while (itEdges.hasNext()) {
      Edge e = (Edge)itEdges.next();
      // Each edge keeps its other side; only the side of f goes to the outer face.
      e.replaceFace(f, outerFace);
    }
    faces.remove(f);
  }
  
  /**
   * Methode nimmt eine Kante aus dem Graph.
   * @param oldEdge die alte Kante, die entfernt werden soll
   */
  public void remove(Edge oldEdge) {
    
    Node n0 = oldEdge.getNode(0);
    Node n1 = oldEdge.getNode(1);
    
    Face face0 = oldEdge.getFace(0);
    Face face1 = oldEdge.getFace(1);
    
    // remove Edge from being part of Faces
    face0.removeEdge(oldEdge);
    face1.removeEdge(oldEdge);
    
    // remove Edge from being adjacent to Nodes
    n0.removeEdge(oldEdge);
    // A ring edge starts and ends at the same node, which has already lost the edge.
    if (!oldEdge.isRing()) {
      n1.removeEdge(oldEdge);
    }
    
    /* nodes left without edges get face0 as enclosing face */
    if (n0.getDegree()==0) {
      // Only a dangle edge is expected to leave an end node without edges.
      if (!oldEdge.isDangle()) {
        Out.println(71, "Inconsistency in PlanarGraph#remove(Edge): Node0 has zero Edges, while Edge is not dangling??!!");
      } else {
        n0.setEnclosingFace(face0);
      }
    }
    if (!oldEdge.isRing() && n1.getDegree()==0) {
      if (!oldEdge.isDangle()) {
        Out.println(71, "Inconsistency in PlanarGraph#remove(Edge): Node1 has zero Edges, while Edge is not dangling??!!");
      } else {
        n1.setEnclosingFace(face0);
      }
    }
    
    edges.remove(oldEdge);
  }
  
  /**
   * remove this node with all its edges, which are also removed
   */
  public void remove(Node node) {
    /* remove first all edges */
    while (node.getDegree()>0) {
      // remove edges in any order
      Set edgeSet = node.getIncidentEdges();
      // The incident edges are fetched again in each round, because remove(Edge) changes the
      // node's edge set.
      Iterator it = edgeSet.iterator();
      Edge oldEdge = (Edge)it.next();
      remove(oldEdge);
    }
    // now a node with no edges can be removed
    nodes.remove(node);
  }
  
  /**
   * Komplette PlanarGraph in String ausgeben
   */
  public void print(int out) {
    String prefix = "\t"; // Einrueckung
    
    Out.println(out, "PlanarGraph: "+toString());
    
    Out.println(out, "OuterFace: ");
    outerFace.print(out, prefix);
    
    Out.println(out, "Other Faces: ");
    Iterator itF = faces.iterator();
    while (itF.hasNext()) {
      Face face = (Face)itF.next();
      face.print(out, prefix);
    }
    
    Out.println(out, "Edges: ");
    Iterator itE = edges.iterator();
    while (itE.hasNext()) {
      Edge edge = (Edge)itE.next();
      edge.print(out, prefix);
    }
    
    Out.println(out, "Nodes: ");
    Iterator itN = nodes.iterator();
    while (itN.hasNext()) {
      Node node = (Node)itN.next();
      node.print(out, prefix);
    }
  }
  
  /**
   * Diese Methode wird verwendet, wenn ein GenPointObject eingeladen wird.
   * Das übergebene Objekt wird auf einem Node im PlanarGraph platziert.
   *
   * @return a <code>Node</code> value
   * @param pt a <code>GenCoordinate</code> value
   * @param po a <code>GenPointObject</code> value
   */
  public Node getOrCreateNode(GenCoordinate pt, GenPointObject po)
  throws ExceptionList {
    Node n;
    try {
      n = getOrCreateNode(pt); // n might also be null
    } catch (Exception ex) {
      throw ExceptionList.passException(ex, "getOrCreateNode(GenCoordinate) failed");
    }
    // po may be null, in which case the node is only found or created.
    if (po!=null) {
      n.addGenPointObject(po);
    }
    return n;
  }
  
  /** 
   * Es wird zuerst nachgesehen, ob die Koordinate c schon einen Knoten hat.
   * Wenn nicht, gibt es eine Kante, auf der der Punkt liegt (hoffentlich)
   * Fuehre dann ein splitEdge durch.
   */
  private Node getOrCreateNode(GenCoordinate pt) throws ExceptionList {
    
    Node n = findNode(pt);
    
    // A coordinate knows either its node or the edge it lies on. On an edge it becomes a node by
    // splitting that edge; on neither it becomes an isolated node.
    if (n==null) {
      Edge edge = pt.getEdge();
      
      if (edge!=null) {
        
        try {
          n = splitEdge(edge, pt);
        } catch (Exception e) {
          throw ExceptionList.passException(e, "splitEdge failed");
        }
      } else {// edge==null
        n = new Node(this, pt);
        add(n);
      }
    }
    return n;
  }
  
  /**
   * Kante zwischen den Knoten an Anfang und Ende von ls finden oder anlegen
   */
  private Edge getOrCreateEdge(JTSTopoLineString ls)
  throws ExceptionList {
    
    GenCoordinate c0 = (GenCoordinate)ls.getCoordinateN(0);
    GenCoordinate c1 = (GenCoordinate)ls.getCoordinateN(ls.getNumPoints()-1);
    
    Node n0, n1;
    try {
      n0 = getOrCreateNode(c0);
    } catch (Exception e) {
      throw ExceptionList.passException(e, "getOrCreateNode(GenCoordinate) failed");
    }
    
    try {
      n1 = getOrCreateNode(c1);
    } catch (Exception e) {
      throw ExceptionList.passException(e, "getOrCreateNode(GenCoordinate) failed");
    }
    
    Edge e = findEdge(n0, n1, ls);
    
    if (e == null) {
      // New edges get the outer face on both sides; real faces are set when faces are built.
      e = new Edge(this, n0, n1, outerFace, outerFace, ls);
      add(e);
    }
    return(e);
  }
  
  /**
   * Main method for getting the Topology for a GeoMap GenLineObject, i.e. including all
   * splitting and intersection reactions and creating new nodes/edges or referencing existing ones
   * @param ls JTSLineString
   * @param co a GenLineObject to put on the edge(s)
   * @return a set with all edges
   * @throws Exception
   */
  @SuppressWarnings("unchecked")
  public Set getOrCreateEdges(JTSLineString ls, GenLineObject co)
  throws Exception {
    
    // The line string has to be in the R-tree first, because the private method below removes it
    // and puts its pieces there instead.
    JTSTopoLineString tls = Utility.insertJTSTopoLineString(getAllJTSTopoLineStrings(), ls);
    
    Set edges;
    try {
      edges = getOrCreateEdges(tls);
    } catch (utilities.ExceptionTopologyIntersectionSwap e) {
      throw e;
    } catch (Exception e2) {
      throw ExceptionList.passException(e2, "getOrCreateEdges(JTSLineString) failed");
    }
    
    // add genlineobject to all edges from this linestring. May be null for intermediate edges
    if (co!=null) {
      // co is attached to every piece, so one line object may span several edges.
      for (Iterator it = edges.iterator(); it.hasNext(); ) {
        ((Edge)it.next()).addGenLineObject(co);
      }
      return edges;
    } else return edges;
  }
  
  /**
   * Bestimme Kanten zur gegebenen LineString.
   * Die LineString wird an bestehenden Knoten aufgeteilt, von hinten nach vorne.
   */
  @SuppressWarnings("unchecked")
  private Set getOrCreateEdges(JTSLineString ls)
  throws Exception {
    
    GenCoordinate[] coords = ls.getOurCoordinates();
    Set edges = new FlexibleSet();
    
    int length = coords.length;
    int last = length - 1;
    
    // ls leaves the R-tree before its pieces are inserted, so it cannot turn up as a candidate
    // against its own pieces.
    Utility.removeJTSLineString(getAllJTSTopoLineStrings(), ls);
    
    // Walks from the end backwards and cuts at index 0 and at every coordinate that already has a
    // node. For six coordinates with nodes at 0 and 3, the pieces are 3..5 and then 0..3. The last
    // coordinate is never tested, because each piece ends either there or at the previous cut.
    for (int j=length-2; j >= 0; --j) {
      GenCoordinate c = coords[j];
      
      Node n = c.getNode();
      
      if (j==0 || n!=null) {
        // LineString(Neu) : j, last
        JTSTopoLineString tmpLineString = createJTSTopoLineString(coords, j, last);
        try {
          edges.addAll(getOrCreateEdgesNoNodesInBetween(tmpLineString));
          last = j;
        } catch (ExceptionTopologyIntersectionSwap e) {
          throw e;
        } catch (Exception ex) {
          throw ExceptionList.passException(ex, "getOrCreateEdgesNoNodesInBetween(JTSLineString) failed");
        }
      }
    }
    return edges;
  }
  
  /**
   * The returned edges may be oriented differently from this linestring!!!
   */
  @SuppressWarnings("unchecked")
  private Set getOrCreateEdgesNoNodesInBetween(JTSTopoLineString ls)
  throws Exception {
    
    GenCoordinate[] coords = ls.getOurCoordinates();
    Set edges = new FlexibleSet();
    
    int length = coords.length;
    int last = length - 1;
    
    // The given LineString should have no inner nodes.
    Node n0;
    try {
      n0 = getOrCreateNode(coords[0]);
    } catch (Exception ex1) {
      throw ExceptionList.passException(ex1, "getOrCreateNode(GenCoordinate) failed");
    }
    
    Node n1;
    try {
      n1 = getOrCreateNode(coords[last]);
    } catch (Exception ex2) {
      throw ExceptionList.passException(ex2, "getOrCreateNode(GenCoordinate) failed");
    }
    
    // An edge between the same end nodes with an equal line string is reused. It takes over ls, so
    // the R-tree entry and the edge refer to the same object.
    Edge e = findEdge(n0, n1, ls);
    if (e!=null) {
      // Durch splitEdge wurde z.B. ein parallel overlapping importiert
      e.setLineString(ls);
      ls.setEdge(e);
      
      edges.add(e);
      return edges;
    } else {
      
      /* check if an involved Edge exists already, e.g. when parallel overlapping */
      Edge otherEdge = null;
      // Only inner coordinates are checked. One lying on an existing edge means ls runs along that
      // edge and has to be cut where the two part.
      for (int j = length-2; j>0; --j) {
        GenCoordinate c = coords[j];
        Edge tmpEdge = c.getEdge();
        if (tmpEdge!=null) {
          otherEdge = tmpEdge;
          break;
        }
      }
      if (otherEdge==null) {
        try {
          return getOrCreateEdgesAndSearchIntersections(ls);
        } catch (ExceptionTopologyIntersectionSwap e5) {
          throw e5;
        } catch (Exception e6) {
          throw ExceptionList.passException(e6, "getOrCreateEdgesAndSearchIntersections() failed.");
        }
      } else { // other Edge exists
        /* find first common coordinate */
        
        JTSLineString otherLineString = (JTSLineString)otherEdge.getLineString();
        
        int first = findFirstCommonCoordinate(ls, otherLineString, 0);
        
        int split;
        
        /* if other edge starts directly on inner nodes of ls */
        if (first>0) {
          split = first; // split at first common coordinate
        } else {
          // Here ls starts on the other edge, so it is cut where the shared run ends. A run of one
          // coordinate yields 0, and then the next common coordinate after the start is used.
          split = findLastCommonCoordinate(ls, otherLineString, first);
          
          if (split == 0) {
            split = findFirstCommonCoordinate(ls, otherLineString, 1);
          }
        }
        
        // Split at split
        Utility.removeJTSLineString(getAllJTSTopoLineStrings(), ls);
        
        // ls is replaced by its two pieces, and each piece goes through this method again.
        JTSTopoLineString lsNeu1 = createJTSTopoLineString(coords, 0, split);
        try {
          edges.addAll(getOrCreateEdgesNoNodesInBetween(lsNeu1));
        } catch (ExceptionTopologyIntersectionSwap e3) {
          throw e3;
        } catch (Exception e4) {
          throw ExceptionList.passException(e4, "getOrCreateEdgesNoNodesInBetween(lsNeu1) failed.");
        }
        
        JTSTopoLineString lsNeu2 = createJTSTopoLineString(coords, split, coords.length-1);
        try {
          edges.addAll(getOrCreateEdgesNoNodesInBetween(lsNeu2));
        } catch (ExceptionTopologyIntersectionSwap e11) {
          throw e11;
        } catch (Exception e12) {
          throw ExceptionList.passException(e12, "getOrCreateEdgesNoNodesInBetween(lsNeu2) failed.");
        }
        
      }
    }
    
    return edges;
  }
  
  /**
   * @param start Begin search for common coordinate at <code>start</code>
   * @return -1 if no common point exists
   */
  private int findFirstCommonCoordinate(JTSLineString ls1,
      JTSLineString ls2,
      int start) {
    GenCoordinate[] coords1 = ls1.getOurCoordinates();
    GenCoordinate[] coords2 = ls2.getOurCoordinates();
    // The result is an index in ls1, not in ls2. Every pair is compared, so the cost grows with
    // the product of both lengths.
    for (int i = start; i < coords1.length; ++i) {
      for (int j = 0; j < coords2.length; ++j) {
        if (coords1[i].equals(coords2[j])) {
          return i;
        }
      }
    }
    return -1;
  }
  
  /**
   * find last coordinate from ls1 coincident with ls2
   * @param ls1
   * @param ls2
   * @param first first coincident coordinate in ls1
   * @return
   */
  private int findLastCommonCoordinate(JTSLineString ls1,
      JTSLineString ls2,
      int first) {
    GenCoordinate[] coords1 = ls1.getOurCoordinates();
    GenCoordinate[] coords2 = ls2.getOurCoordinates();
    
    int first2 = -1; // index of first equal corodinate in coords2
    for (int j = 0; j < coords2.length; ++j) {
      if (coords2[j].equals(coords1[first])) {
        first2 = j;
        break;
      }
    }
    // -1 when coords1[first] does not occur in ls2.
    if (first2==-1) return -1;
    
    // first common coordinate found
    int richtung = 0; // 1: coords2 hat gleiche Richtung; -1: ungleiche
    // Finds the direction on the first step and then follows it. For ls1 A B C D, ls2 X C B A and
    // first 0: first2 is 3; B at first2-1 sets richtung -1; C at index 1 matches; X does not match
    // D, so 2 is returned.
    for (int i = first+1; i < coords1.length; ++i) {
      int offset = i - first;
      if (richtung==0) {
        // mal im +1 Fall suchen
        if (first2+offset < coords2.length
            && coords1[i].equals(coords2[first2+offset])) {
          richtung = 1;
        } else {
          if (first2-offset >= 0
              && coords1[i].equals(coords2[first2-offset])) {
            richtung = -1;
          } else {
            return i - 1;
          }
        }
      } else {
        if (first2 + offset*richtung >= 0
            && (first2 + offset*richtung) < coords2.length
            && coords1[i].equals(coords2[first2 + offset*richtung])) {
          // all good
        } else {
          return i - 1;
        }
      }
    }
    // Also -1 when the common run reaches the last coordinate of ls1.
    return -1;
  }
  
  /** Kante splitten */
  public Node splitEdge(Edge edge, GenCoordinate c)
  throws ExceptionList {
    
    if (edge==null) throw ExceptionList.passException(null, "Edge wurde als null übergeben!");
    
    JTSLineString oldLineString = (JTSLineString)edge.getLineString();
    
    int length = oldLineString.getNumPoints();
    
    int i = edge.findCoordinate(c);
    
    // If c is not a vertex of the edge, the graph stays unchanged and null is returned.
    if (i==-1) {
      Out.println(72, "Warning: PlanarGraph:splitEdge(): Koordinate nicht gefunden!");
      return null;
    }
    
    // A coordinate at either end already carries the edge's node, so nothing is split and that
    // node is returned.
    if (i==0 || i==length-1) {
      // keine Aenderung am Graph notwendig, da Endpunkt der alten Kante
      return c.getNode();
    }
    
    Node n0 = edge.getNode(0);
    Node n1 = edge.getNode(1);
    Node nz = c.getNode();
    
    if (nz==null) {
      // create Node at that point
      nz = new Node(this, c);
      
      add(nz);
    }
    
    // jetzt bin ich sicher, dass es einen Knoten z. gibt
    // Koordinate wird auf Knoten und Edge == null gesetzt
    // Koordinate darf ja nicht für alte und neue Geometrie gelten...
    
    c.setEdge(null);
    c.setNode(nz);
    
    GenCoordinate[] coords = (GenCoordinate[])oldLineString.getCoordinates();
    GenCoordinate[] coords0 = new GenCoordinate[i+1]; // ls 0: von start of edge to c
    GenCoordinate[] coords1 = new GenCoordinate[length-i]; // ls 1: von c to end of edge
    
    boolean insertTo0 = true;
    for (int j=0; j < length; ++j) {
      if (insertTo0) {
        coords0[j] = coords[j];
      } else {
        coords1[j-i] = coords[j];
      }
      
      // The coordinate at index i closes the first piece and opens the second, so both arrays hold
      // it. For length 5 and i 2, coords0 gets indices 0 to 2 and coords1 gets indices 2 to 4.
      if (j==i) { // j==i wird in ls 0 und 1 verwendet!
        insertTo0 = false;
        coords1[0] = coords[j];
      }
    }
    
    // The old line string has to leave the R-tree before its halves are inserted, or later
    // candidate queries would still return the unsplit geometry.
    try {
      Utility.removeJTSLineString(getAllJTSTopoLineStrings(), oldLineString);
    } catch (Exception e) {
      Values.addToDebugBag(edge, "Edge");
      Values.addToDebugBag(oldLineString, "LineString");
      throw ExceptionList.passException(e, "Edge "+edge.getId()+" wurde nicht gesplittet.");
    }
    
    JTSTopoLineString lineString0 = Utility.insertJTSTopoLineString(getAllJTSTopoLineStrings(), coords0);
    JTSTopoLineString lineString1 = Utility.insertJTSTopoLineString(getAllJTSTopoLineStrings(), coords1);
    
    // oldEdge0 and oldEdge1 are edges that already join the same nodes with the same geometry as
    // one of the new halves. Such a duplicate is merged into the graph below and removed.
    Edge oldEdge0 = findEdge(n0, nz, lineString0);
    Edge oldEdge1 = findEdge(nz, n1, lineString1);
    
    if (oldEdge0 != null) {
      Out.println(72, "Warnung (ungefährlich?): oldEdge0 "+oldEdge0.getId()+" found."); 
      Out.println(73, "Warnung (ungefährlich?): oldEdge0 "+oldEdge0.getId()+" found."); 
    }
    if (oldEdge1 != null) {
      Out.println(72, "Warnung (ungefährlich?): oldEdge1 "+oldEdge1.getId()+" found.");
      Out.println(73, "Warnung (ungefährlich?): oldEdge1 "+oldEdge1.getId()+" found.");
    }
    
    // The existing edge is shortened to run from n0 to nz and keeps its id and objects. The rest,
    // from nz to n1, becomes a second edge.
    edge.setLineString(lineString0);
    edge.setNode(nz, 1); //connect n1
    lineString0.setEdge(edge);
    
    // getOrCreateEdge gives the new edge the outer face on both sides. The split edge's faces are
    // copied onto it right after.
    Edge newEdge = getOrCreateEdge(lineString1);
    
    // Alle Faces behalten.
    Face face0 = edge.getFace(0); // *edge* hat neue Geometry
    Face face1 = edge.getFace(1);
    newEdge.setFace(face0, 0);
    newEdge.setFace(face1, 1);
    
    if (oldEdge0 != null) {
      Face oldFace00 = oldEdge0.getFace(0);
      Face oldFace01 = oldEdge0.getFace(1);
      
      if (oldFace00 == oldFace01) {
        // nur ein Dangle-Edge
        Out.println(72, "Warnung: oldEdge0 "+oldEdge0.getId()+" will be removed (Faces are equal).");
        Out.println(73, "Warnung: oldEdge0 "+oldEdge0.getId()+" will be removed (Faces are equal).");
        remove(oldEdge0);
      } else if (face0 == oldFace00) {
        Out.println(72, "Warnung: oldEdge0 "+oldEdge0.getId()+" will be removed (face0 == oldFace00).");
        Out.println(73, "Warnung: oldEdge0 "+oldEdge0.getId()+" will be removed (face0 == oldFace00).");
        
        edge.setFace(oldFace01, 0);
        oldEdge0.setFace(face1, 0);
        
        face0.removeEdge(edge);
        face0.removeEdge(oldEdge0);
        
        remove(oldEdge0);
        
        splitIfNotConnected(face0);
      } else if (face0 == oldFace01) {
        Out.println(72, "Warnung: oldEdge0 "+oldEdge0.getId()+" will be removed (face0 == oldFace01).");
        Out.println(73, "Warnung: oldEdge0 "+oldEdge0.getId()+" will be removed (face0 == oldFace01).");
        
        edge.setFace(oldFace00, 0);
        oldEdge0.setFace(face1, 1);
        
        face0.removeEdge(edge);
        face0.removeEdge(oldEdge0);
        
        remove(oldEdge0);
        
        splitIfNotConnected(face0);
      } else if (face1 == oldFace00) {
        Out.println(72, "Warnung: oldEdge0 "+oldEdge0.getId()+" will be removed (face1 == oldFace00).");
        Out.println(73, "Warnung: oldEdge0 "+oldEdge0.getId()+" will be removed (face1 == oldFace00).");
        
        edge.setFace(oldFace01, 1);
        oldEdge0.setFace(face0, 0);
        
        face1.removeEdge(edge);
        face1.removeEdge(oldEdge0);
        
        remove(oldEdge0);
        
        splitIfNotConnected(face1);
      } else if (face1 == oldFace01) {
        Out.println(72, "Warnung: oldEdge0 "+oldEdge0.getId()+" will be removed (face1 == oldFace01).");
        Out.println(73, "Warnung: oldEdge0 "+oldEdge0.getId()+" will be removed (face1 == oldFace01).");
        
        edge.setFace(oldFace00, 1);
        oldEdge0.setFace(face0, 1);
        
        face1.removeEdge(edge);
        face1.removeEdge(oldEdge0);
        
        remove(oldEdge0);
        
        splitIfNotConnected(face1);
      }
    }
    
    if (oldEdge1 != null) {
      Face oldFace10 = oldEdge1.getFace(0);
      Face oldFace11 = oldEdge1.getFace(1);
      
      if (oldFace10 == oldFace11) {
        Out.println(72, "Warnung: oldEdge1 "+oldEdge1.getId()+" will be removed (Faces are equal).");
        Out.println(73, "Warnung: oldEdge1 "+oldEdge1.getId()+" will be removed (Faces are equal).");
        remove(oldEdge1);
      } else if (face0 == oldFace10) {
        Out.println(72, "Warnung: oldEdge1 "+oldEdge1.getId()+" will be removed (face0 == oldFace10).");
        Out.println(73, "Warnung: oldEdge1 "+oldEdge1.getId()+" will be removed (face0 == oldFace10).");
        
        edge.setFace(oldFace11, 0);
        oldEdge1.setFace(face1, 0);
        
        face0.removeEdge(edge);
        face0.removeEdge(oldEdge1);
        
        remove(oldEdge1);
        
        splitIfNotConnected(face0);
      } else if (face0 == oldFace11) {
        Out.println(72, "Warnung: oldEdge1 "+oldEdge1.getId()+" will be removed (face0 == oldFace11).");
        Out.println(73, "Warnung: oldEdge1 "+oldEdge1.getId()+" will be removed (face0 == oldFace11).");
        
        edge.setFace(oldFace10, 0);
        oldEdge1.setFace(face1, 1);
        
        face0.removeEdge(edge);
        face0.removeEdge(oldEdge1);
        
        remove(oldEdge1);
        
        splitIfNotConnected(face0);
      } else if (face1 == oldFace10) {
        Out.println(72, "Warnung: oldEdge1 "+oldEdge1.getId()+" will be removed (face1 == oldFace10).");
        Out.println(73, "Warnung: oldEdge1 "+oldEdge1.getId()+" will be removed (face1 == oldFace10).");
        
        edge.setFace(oldFace11, 1);
        oldEdge1.setFace(face0, 0);
        
        face1.removeEdge(edge);
        face1.removeEdge(oldEdge1);
        
        remove(oldEdge1);
        
        splitIfNotConnected(face1);
      } else if (face1 == oldFace11) {
        Out.println(72, "Warnung: oldEdge1 "+oldEdge1.getId()+" will be removed (face1 == oldFace11).");
        Out.println(73, "Warnung: oldEdge1 "+oldEdge1.getId()+" will be removed (face1 == oldFace11).");
        
        edge.setFace(oldFace10, 1);
        oldEdge1.setFace(face0, 1);
        
        face1.removeEdge(edge);
        face1.removeEdge(oldEdge1);
        
        remove(oldEdge1);
        
        splitIfNotConnected(face1);
      }
    }
    
    try {
      face0.updateGeometry(this);
    } catch (Exception e) {
      Values.addToDebugBag(edge, "Splitted Edge");
      Values.addToDebugBag(newEdge, "New Edge");
      Values.addToDebugBag(face0, "Face0");
      Values.addToDebugBag(face1, "Face1");
      throw ExceptionList.passException(e, "face0.updateGeometry() failed! Face0: " + face0.getId() +". See DebugBag");
    }
    
    // An edge with the same face on both sides needs only one geometry update.
    if (face0 != face1) {
      try {
        face1.updateGeometry(this);
      } catch (Exception e) {
        throw ExceptionList.passException(e, "face1.updateGeometry() failed!");
      }
    }
    
    // Both halves carry the line objects of the original edge.
    Iterator itGenLineObjects = edge.getGenLineObjects().iterator();
    while (itGenLineObjects.hasNext()) {
      GenLineObject lineObject = (GenLineObject)(itGenLineObjects.next());
      newEdge.addGenLineObject(lineObject);
    }
    
    add(newEdge);
    
    return nz;
  }
  
  /**
   * All Objects (GenAreaObjects) put on the Faces covered by this JTSMultiPolygon.
   *
   * @return a Set with all the Faces
   */
  public Set getOrCreateFaces(JTSMultiPolygon mp, GenAreaObject po)
  throws Exception {
    Out.println(73, "*** getOrCreateFaces fuer GenAreaObject "+(po!=null ? String.valueOf(po.getId()) : "null"));
    Set faces = new FlexibleSet();
    
    try {
      faces = getOrCreateFaces(mp);
    } catch ( utilities.ExceptionTopologyIntersectionSwap e ){
      throw e;
    } catch (Exception e) {
      throw ExceptionList.passException(e, "getOrCreateFaces(JTSMultiPolygon) failed. MultiPolygon: "+mp.toString());
    }
    
    Iterator it = faces.iterator();
    
    // add genareaobject to all faces from this multipolygon
    if (po!=null) {
      while ( it.hasNext() ){
        ((Face)it.next()).addGenAreaObject(po);
      }
      return faces;
    } else {
      return faces;
    }
  }
  
  @SuppressWarnings("unchecked")
  private Set getOrCreateFaces(JTSMultiPolygon mp)
  throws Exception {
    Set faces = new FlexibleSet();
    
    for (int i = 0; i<mp.getNumGeometries(); ++i) {
      try {
        faces.addAll(getOrCreateFaces((JTSPolygon)mp.getGeometryN(i)));
      } catch ( utilities.ExceptionTopologyIntersectionSwap e ){
        throw e;
      } catch (Exception e) {
        throw ExceptionList.passException(e, "getOrCreateFaces(JTSPolygon) failed. Polygon: "+mp.getGeometryN(i).toString());
      }
    }
    return faces;
  }
  
  /**
   * All Objects (GenAreaObjects) put on the Faces covered by this JTSPolygon.
   *
   * @return a Set with all the Faces
   */
  public Set getOrCreateFaces(JTSPolygon p, GenAreaObject po)
  throws Exception {
    Out.println(0,"*** getOrCreateFaces fuer GenAreaObject "+(po!=null ? String.valueOf(po.getId()) : "null"));
    Set faces = new FlexibleSet();
    
    try {
      faces = getOrCreateFaces(p);
    } catch ( utilities.ExceptionTopologyIntersectionSwap e ){
      throw e;
    } catch (Exception e) {
      throw ExceptionList.passException(e, "getOrCreateFaces(JTSMultiPolygon) failed. Polygon: "+p.toString());
    }
    
    Iterator it = faces.iterator();
    
    // add genareaobject to all faces from this polygon
    if (po!=null) {
      while ( it.hasNext() ){
        ((Face)it.next()).addGenAreaObject(po);
      }
      return faces;
    } else {
      return faces;
    }
  }
  
  /**
   * @return all faces for the given polygon
   * @throws Exception
   */
  @SuppressWarnings("unchecked")
  private Set getOrCreateFaces(JTSPolygon p)
  throws Exception {
    Set faces = new FlexibleSet(); // Rückgabe
    int numRings = p.getNumInteriorRing() + 1;
    Set[] edgesArray = new FlexibleSet[numRings];
    
    // The array allocated above is replaced by the result. Index 0 holds the exterior ring's
    // edges, and index i+1 holds the edges of interior ring i.
    try {
      edgesArray = getOrCreateEdges(p);
    } catch ( utilities.ExceptionTopologyIntersectionSwap e ){
      throw e;
    } catch (Exception e) {
      throw ExceptionList.passException(e, "getOrCreateEdges(JTSPolygon) failed");
    }
    
    Set[] facesArray = new FlexibleSet[numRings];
    
    // Faces are built ring by ring, holes first and the exterior ring last.
    for (int i = numRings-1; i >= 0; --i) {
      facesArray[i] = new FlexibleSet();
      try {
        facesArray[i].addAll(getOrCreateFacesForEdgeRing(edgesArray[i]));
      } catch (Exception ex) {
        throw ExceptionList.passException(ex, "getOrCreateFacesForEdgeRing() failed.");
      }
    }
    
    for (int i = 1; i < numRings; ++i) {   // letzten numRings - 1 Durchlaeufe: Betrachte nun nur innere Faces
      Out.println(73, " Innere Faces: i=="+i);
      for (Iterator it1 = facesArray[i].iterator(); it1.hasNext(); ) {
        Face f1 = (Face)it1.next();
        Out.println(73, "  Face "+f1.getId());
        if (facesArray[0].contains(f1)) { // falls das Face innerer Ring bereits einmal auftauchte,
                                          // entferne es aus außerer Liste facesArray[0]
          
          Out.println(73, "   Fall a)");
          
          facesArray[0].remove(f1);
          
        } else { // Face f1 taucht erstmalig in einem inneren Ring auf.
          // Kanten von f1 an die umschliessende Face f0 uebertragen
          
          Out.println(73, "   Fall b)");
          
          // A hole face that is not among the exterior faces is handed to the exterior face that
          // contains it.
          Face f0 = findEnclosingFace(facesArray[0], f1);
          
          Out.println(73, "   Fall b) EnclosingFace=="+f0);
          
          if (f0 != null) { // Enclosing face gefunden
            // Edges von f1 in f0 austauschen...
            
            Set edges = f1.getEdges();
            Iterator itEdges = edges.iterator();
            while (itEdges.hasNext()) {
              Edge e = (Edge)itEdges.next();
              
              f0.addEdge(e);
              
              // The side facing away from the hole face f1 is set to f0, so f0 gains the hole's
              // boundary.
              if (e.getFace(0)==f1) {
                e.setFace(f0, 1);
              } else {
                if (e.getFace(1)==f1) {
                  e.setFace(f0, 0);
                } else {
                  throw ExceptionList.passException(0, 0, null, "Umzusetzende Edge hatte holeFace nicht als Face.");
                }
              }
            }
            
            f0.addEdges(f1.getEdges());
            
          }
        }
      }
    }
    
    // Only faces of the exterior ring are returned, minus the hole faces removed above.
    faces.addAll(facesArray[0]);
    
    return faces;
  }
  
  
  @SuppressWarnings("unchecked")
  private Set getOrCreateFacesForEdgeRing(Set ringEdges)
  throws ExceptionList {
    Set faces = new FlexibleSet(); // Rückgabe
    
    Out.println(73, "* Start getOrCreateFacesForEdgeRing");
    
    Polygon ringFilled = null;
    
    try {
      ringFilled = GraphUtils.createPolygonFromOneRing(ringEdges);
    } catch (Exception ex0) {
      Out.println(72, "Error in getOrCreateFacesForEdgeRing: Polygon could not be built");
      Values.addToDebugBag(ringEdges, "RingEdges");
      throw ExceptionList.passException(ex0, "Polygon could not be built.");
    }
    
    if(ringFilled == null) {
      Out.println(72, "Error in getOrCreateFacesForEdgeRing: Polygon could not be built");
      Values.addToDebugBag(ringEdges, "RingEdges");
      
      throw ExceptionList.passException(null, "Polygon could not be built.");
    }
    
    // Innere Kanten bestimmen, die mit dem Ring verbunden sind und in ihm liegen.
    Set innerEdges = GraphUtils.getAllConnectedInnerEdges(ringEdges, ringFilled);
    
    Set allEdges = new FlexibleSet();
    allEdges.addAll(innerEdges);
    allEdges.addAll(ringEdges);
    
    // all Edges that are no dangle
    Set innerNonDangles = GraphUtils.getEdgesWithoutDangles(allEdges);
    // Ring edges are kept apart, so only inner non-dangles remain.
    innerNonDangles.removeAll(ringEdges);
    
    // inner dangles are the inner edges that are no innerNonDangles
    Set innerDangles = new FlexibleSet();
    
    innerDangles.addAll(innerEdges);
    // Inner dangles are the connected inner edges that close no ring; they get their face at the
    // end of this method.
    innerDangles.removeAll(innerNonDangles);
    
    // A null result is treated as failure.
    List listOfEdgeRings = RingCalculator.calculateEdgeRings2(ringEdges, innerNonDangles);
    
    if (listOfEdgeRings == null) {
      Values.addToDebugBag(ringEdges, "RingEdges");
      Values.addToDebugBag(innerNonDangles, "innerNonDangles");
      throw ExceptionList.passException(null, "calculateEdgeRing (Ingos Methode) liefert null!");
    }
    
    for (Iterator iter = listOfEdgeRings.iterator(); iter.hasNext();) {
      
      ArrayList edgeRing = (ArrayList)iter.next();
      
      Set edges = new FlexibleSet(edgeRing);
      
      GraphUtils.printTopoIds(73, edges, "Bearbeite EdgeRing ");
      
      // Bearbeite einzelnen EdgeRing
      Face face = findFaceWithHole(edges);
      
      // An existing face with these edges is reused; otherwise a new face is made and added.
      if (face==null) {
        try {
          face = new Face(this, edges);
        } catch (Exception ex1) {
          Values.addToDebugBag(edges, "Edges");
          throw ExceptionList.passException(ex1, "Constructor Face failed!");
        }
        add(face);
      } else {
        Out.println(73, "Bestehendes Face gefunden: "+face.getId());
      }
      
      
      /* Suche nun nach allen umschliessenden und enthaltenen Faces
       * ueber den RTree der Polygone.
       */
      
      Set enclosingFaces = new FlexibleSet();
      Set enclosedFaces  = new FlexibleSet();
      
      GeometryFactory fa = new GeometryFactory();
      
      Polygon ringGeom = face.getPolygon();
      
      // Faces that may contain this face, or lie in it, are found through the polygon R-tree.
      // Polygons without a face are ignored.
      List jtsPolygonCandidates = getAllJTSTopoPolygons().query(ringGeom.getEnvelopeInternal());
      
      Set faceCandidates = new FlexibleSet();
      
      for (Iterator itp = jtsPolygonCandidates.iterator(); itp.hasNext(); ) {
        
        JTSTopoPolygon tp = (JTSTopoPolygon)(itp.next());
        
        Face f = tp.getFace();
        if (f!=null) {
          faceCandidates.add(f);
        }
      }
      
      for (Iterator itf = faceCandidates.iterator(); itf.hasNext(); ) {
        
        Face f = (Face)(itf.next());
        
        if (f == face) continue;
        
        Polygon geom = f.getExteriorPolygon();
        
        // relate works on the candidate's exterior outline only, so holes are ignored here and
        // checked separately below.
        IntersectionMatrix iMatrix = geom.relate(ringGeom);
        
        if (iMatrix.isContains()) {
          // aktuelles Face in enclosingFace eingebettet.
          // Pruefe allerdings, ob ersteres vielleicht im einem Loch in Enclosing Polygon
          // gefunden wurde, dann nicht enclosingFace
          
          boolean foundEnclosingHole = false;
          
          Polygon polygon = f.getPolygon();
          
          int numInteriorRings = polygon.getNumInteriorRing();
          // A candidate with a hole that contains this face does not enclose it.
          for (int i = 0; i < numInteriorRings; ++i) {
            LineString ls = polygon.getInteriorRingN(i);
            LinearRing lr = fa.createLinearRing(ls.getCoordinateSequence());
            Polygon polygonHole = fa.createPolygon(lr, null);
            if (polygonHole.contains(ringGeom)) {
              Out.println(73, " Hole "+i+" contains this! enclosing Face not used.");
              foundEnclosingHole = true;
            }
          }
          
          if (!foundEnclosingHole) {
            Out.println(73, "Enclosing Face, containing this, gefunden. Face " + f.getId());
            enclosingFaces.add(f);
          }
        } else if (iMatrix.isWithin()) {
          enclosedFaces.add(f);
        }
      }
      
      /* bei mehreren enclosing Faces das innerste bestimmen */
      if (enclosingFaces.size() > 1) {
        // Of several enclosing faces only the innermost is kept. A face that contains the interior
        // point of an earlier face in the sorted list is dropped.
        Out.println(73, "*** Mehr als ein enclosing Face. Bestimme innerstes:");
        
        List enclosingFacesSorted = new ArrayList();
        
        for (Iterator itEnclosingFaces = enclosingFaces.iterator(); itEnclosingFaces.hasNext();) {
          Face fTmp = (Face)itEnclosingFaces.next();
          ComponentComparable compComp = new ComponentComparable(fTmp, true); // true = interiorPoint berechnen
          enclosingFacesSorted.add(compComp);
        }
        Collections.sort(enclosingFacesSorted);
        
        for (int i=0; i < enclosingFacesSorted.size()-1; i++) {
          Point interiorPoint1 = ((ComponentComparable)enclosingFacesSorted.get(i)).interiorPoint;
          for (int j=i+1; j < enclosingFacesSorted.size(); j++) {
            Face f2 = ((ComponentComparable)enclosingFacesSorted.get(j)).face;
            Polygon g2 = ((ComponentComparable)enclosingFacesSorted.get(j)).polygon;
            if (GraphUtils.pointInPolygon(interiorPoint1, g2)) {
              enclosingFaces.remove(f2); // f1 enclosed by f2
            }
          }
        }
      }
      
      // More than one face left means the enclosing faces do not nest, which is reported as an
      // error.
      if (enclosingFaces.size()>1) {
        Out.println(72, "EnclosingFaces: ");
        GraphUtils.printTopoIds(72, enclosingFaces, "  ");
        throw ExceptionList.passException(face.getId(), 0, null, "Mehr als ein EnclosingFace gefunden!");
      }
      
      /* Muss man auch für enclosedFaces machen! */
      
      List enclosedFacesSorted = new ArrayList();
      
      for (Iterator itEnclosedFaces = enclosedFaces.iterator(); itEnclosedFaces.hasNext();) {
        Face fTmp = (Face)itEnclosedFaces.next();
        ComponentComparable compComp = new ComponentComparable(fTmp, true); // true = interiorPoint berechnen
        enclosedFacesSorted.add(compComp);
      }
      Collections.sort(enclosedFacesSorted);
      
      Set recursiveEnclosedFaces = new FlexibleSet();
      
      // An enclosed face whose interior point lies in a later enclosed face sits one level deeper.
      // It keeps its edges and is only added to the result.
      for (int i=0; i < enclosedFacesSorted.size()-1; i++) {
        Face fEncl1 = ((ComponentComparable)enclosedFacesSorted.get(i)).face;
        Point interiorPoint1 = ((ComponentComparable)enclosedFacesSorted.get(i)).interiorPoint;
        for (int j=i+1; j < enclosedFacesSorted.size(); j++) {
          Polygon gEncl2 = ((ComponentComparable)enclosedFacesSorted.get(j)).polygon;
          if (GraphUtils.pointInPolygon(interiorPoint1, gEncl2)) {
            recursiveEnclosedFaces.add(fEncl1);
          }
        }
      }
      
      enclosedFaces.removeAll(recursiveEnclosedFaces);
      faces.addAll(recursiveEnclosedFaces);
      
      /* Faces der Kanten des Rings austauschen */
      
      Face fo = null; // umschliessende Face
      
      if (enclosingFaces.size()>0) {
        
        Iterator itEnclosingFaces = enclosingFaces.iterator();
        fo = (Face)itEnclosingFaces.next(); // hier nur ein einziges Enclosing Face
        
        int counter = 0;
        
        // Ring edges that border the outer face now border fo on that side. Edges that separated
        // fo from another face, but not from this face, switch their fo side to this face.
        for (Iterator it = edges.iterator(); it.hasNext(); ) {
          Edge e = (Edge)it.next();
          Face oldF_1 = e.getFace(0);
          Face oldF_2 = e.getFace(1);
          if(oldF_1.isOuterFace()) {
            e.setFace(fo,0);
            counter++;
          } else if(oldF_2.isOuterFace()) {
            e.setFace(fo,1);
            counter++;
          } else if(oldF_1!=face && oldF_2!=face) {
            
            if(oldF_1 == fo) {
              fo.removeEdge(e);
              e.setFace(face,0);
            } else if(oldF_2 == fo) {
              fo.removeEdge(e);
              e.setFace(face,1);
            }
          }
        }
        
        // GenObjekte am Face kopieren
        Iterator itGenObjectsEnclosingFace = fo.getGenAreaObjects().iterator();
        // The face lies inside fo, so it takes over fo's area objects, recorded in both
        // directions.
        while (itGenObjectsEnclosingFace.hasNext()) {
          GenAreaObject po = (GenAreaObject)itGenObjectsEnclosingFace.next();
          face.addGenAreaObject(po);
          po.addFace(face);
        }
      }
      
      /* Nun die enthaltenen Faces mit der aktuellen Face abgleichen */
      
      for (Iterator itEnclosedFaces = enclosedFaces.iterator(); itEnclosedFaces.hasNext();) {
        Face g = (Face)itEnclosedFaces.next(); // ist eingebettetes Face
        
        Set enclosedEdges = g.getEdges();
        
        Iterator itEnclosedEdges = enclosedEdges.iterator();
        
        while (itEnclosedEdges.hasNext()) {
          Edge eKante = (Edge)itEnclosedEdges.next();
          Face oldEF0 = eKante.getFace(0); // oldEF = old Enclosed Face
          Face oldEF1 = eKante.getFace(1);
          
          // Edges of a directly enclosed face that faced the outer face or fo now face this face
          // instead.
          if ((oldEF0.isOuterFace() || oldEF0 == fo)) {
            oldEF0.removeEdge(eKante);
            eKante.setFace(face,0);
          } else if ((oldEF1.isOuterFace() || oldEF1 == fo)) {
            oldEF1.removeEdge(eKante);
            eKante.setFace(face,1);
          }
        }
        
        g.updateGeometry(this);
        faces.add(g);
      }
      
      if (fo!=null) fo.updateGeometry(this);
      
      // The face may consist of unconnected rings. Splitting returns the face together with any
      // new faces.
      Set splitFaces = splitIfNotConnected(face);
      faces.addAll(splitFaces);
      
    } // for edgeRing...
    
    // Innere Dangle-Kanten behandeln
    for(Iterator edgeIt = innerDangles.iterator(); edgeIt.hasNext();) {
      Edge dangleEdge = (Edge)edgeIt.next();
      
      // Each inner dangle gets, on both sides, a result face that contains its line. If several
      // faces contain it, the last one found wins.
      for(Iterator faceIt = faces.iterator(); faceIt.hasNext();) {
        Face face = (Face)faceIt.next();
        Polygon poly0 = face.getPolygon();
        
        if(poly0.contains(dangleEdge.getLineString())) {
          dangleEdge.setFace(face,0);
          dangleEdge.setFace(face,1);
        }
      }
    }
    
    Out.println(73, "* Ende getOrCreateFacesForEdgeRing");
    
    return faces;
  }
  
  /**
   * returns the edges of each ring of the polygon
   * (index 0: exterior ring, index i+1: interior ring i)
   */
  @SuppressWarnings("unchecked")
  private Set[] getOrCreateEdges(JTSPolygon polygon)
  throws Exception {
    Set[] rings = new FlexibleSet[(polygon.getNumInteriorRing() + 1)];
    
    int i;
    
    // The first pass creates edges for all rings. Later rings can split edges made for earlier
    // rings, so the per-ring sets are collected only in the second pass below, after all splits
    // are done.
    try {
      getOrCreateEdges((LinearRing)polygon.getExteriorRing());
    } catch ( utilities.ExceptionTopologyIntersectionSwap e ){
      throw e;
    } catch (Exception e) {
      throw ExceptionList.passException(e, "exteriorRing");
    }
    
    for (i = 0; i < polygon.getNumInteriorRing(); ++i) {
      try {
        getOrCreateEdges((LinearRing)polygon.getInteriorRingN(i));
      } catch ( utilities.ExceptionTopologyIntersectionSwap e1 ){
        throw e1;
      } catch (Exception ex1) {
        throw ExceptionList.passException(ex1, "interiorRing"+i);
      }
    }
    
    // now the same things but divided into rings, not in one line
    rings[0] = new FlexibleSet();
    try {
      rings[0].addAll(getOrCreateEdges((LinearRing)polygon.getExteriorRing()));
    } catch ( utilities.ExceptionTopologyIntersectionSwap e ){
      throw e;
    } catch (Exception ex1) {
      throw ExceptionList.passException(ex1, "exteriorRing");
    }
    
    
    for (i = 0; i < polygon.getNumInteriorRing(); ++i) {
      rings[i+1] = new FlexibleSet();
      try {
        rings[i+1].addAll(getOrCreateEdges((LinearRing)polygon.getInteriorRingN(i)));
      } catch ( utilities.ExceptionTopologyIntersectionSwap e2 ){
        throw e2;
      } catch (Exception e) {
        throw ExceptionList.passException(e, "interiorRing"+i);
      }
      
    }
    
    return(rings);
  }
  
  /*
   * get or create all edges of the LinearRing, rotated to start at an existing node
   */
  @SuppressWarnings("unchecked")
  private Set getOrCreateEdges(LinearRing ring)
  throws Exception {
    
    try {
      
      Coordinate [] coords = ring.getCoordinates();
      
      int ringSize = ring.getNumPoints();
      
      // check for Edges or Nodes which have been created already
      // and rotate the LinearRing
      
      int splitPos = -1;
      
      // Looks for the first coordinate that already has a node or lies on an edge. An edge is
      // split at that coordinate so it gets a node, and the ring is rotated to start there, so no
      // new node is made at a vertex that had none.
      for (int i = 0; i < ringSize; ++i) {
        GenCoordinate coord = (GenCoordinate)coords[i];
        
        if (coord.getNode() != null) {
          splitPos = i;
          break;
        }
        
        if (coord.getEdge() != null) {
          
          splitPos = i;
          splitEdge(coord.getEdge(), coord);
          break;
        }
      }
      
      if (splitPos != -1) {
        // Rotates the ring left by splitPos places, leaving out the closing duplicate, and then
        // closes it again. Ring A B C D A with splitPos 2 becomes C D A B C.
        for (int k = 0; k < splitPos; ++k) {
          GenCoordinate tmp = (GenCoordinate)coords[0];
          for (int l = 0; l < ringSize - 2; ++l) {
            coords[l] = coords[l + 1];
          }
          coords[ringSize - 2] = tmp;
        }
        
        coords[ringSize - 1] = coords[0];
        
      } else {
        // No vertex touches the graph yet, so a node is made at the first coordinate to give the
        // ring a start and end node.
        getOrCreateNode((GenCoordinate)coords[0]);
      }
      
      JTSLineString ls = Utility.insertJTSTopoLineString(getAllJTSTopoLineStrings(), GenCoordinate.castCoordinateArray(coords));
      
      Set edges;
      
      try {
        edges = getOrCreateEdges(ls);
      } catch ( utilities.ExceptionTopologyIntersectionSwap e ){
        throw e;
      } catch (Exception ex1) {
        throw ExceptionList.passException(ex1, "getOrCreateEdgesAndSearchIntersectionsWithFaces failed");
      }
      
      return edges;
    } catch ( utilities.ExceptionTopologyIntersectionSwap e ){
      throw e;
    } catch (Exception e1) {
      throw ExceptionList.passException(e1, "unknown error");
    }
  }
  
  /**
   * Search lineStringCandidates for intersections with lineString.
   * Step 1: search for the first intersection with the first lineStringCandidate.
   * If found:
   * -> get or create nodes of intersection
   * -> split edge if needed
   * -> split lineString at intersection and build new smaller lineStrings.
   * Step 2:
   * Call the method recursive with the new lineStrings.
   * @param lineString the whole lineString as it was read in (as 'context')
   * @return a set with all relational bounded edges for lineString
   */
  private Set getOrCreateEdgesAndSearchIntersections(
      JTSTopoLineString lineString)
  throws Exception {
    
    // Candidates come only from the envelope query, so lines with non-overlapping boxes are never
    // intersected.
    List lineStringCandidates =
      getAllJTSTopoLineStrings().query(lineString.getEnvelopeInternal());
    
    // lineString is itself in the R-tree and would otherwise intersect itself.
    lineStringCandidates.remove(lineString); // remove myself
    
    for (Iterator it = lineStringCandidates.iterator(); it.hasNext(); ) {
      
      JTSTopoLineString lineStringCandidate = (JTSTopoLineString)it.next();
      
      if (lineStringCandidate==lineString) {
        Out.println(72, "Warning: aktueller LineString immer noch in Kandidatenliste!");
        continue;
      }
      
      Edge lineStringCandidateEdge = lineStringCandidate.getEdge();
      
      // In a face topology, candidates without an edge, or whose edge borders only the outer face,
      // are skipped. New lines are therefore cut only where they cross boundaries of real faces.
      if (getType() == FACE_TOPOLOGY) {
        // only candidates with an edge that touches an inner face are considered
        if (lineStringCandidateEdge==null) continue;
        Set incidentFaces = lineStringCandidateEdge.getIncidentFaces();
        incidentFaces.remove(outerFace);
        if (incidentFaces.isEmpty()) {
          continue; 
        }
      }
      
      Geometry intersection = lineStringCandidate.intersection(lineString);
      if (intersection.isEmpty()) continue;
      
      ArrayList intersectionCoords =  null;
      
      try {
        intersectionCoords = getIntersectionCoords(
            lineString,
            lineStringCandidate,
            intersection);
      } catch (ExceptionTopologyIntersectionSwap e) {
        throw e;
      } catch (Exception e1) {
        throw ExceptionList.passException(e1, "IntersectionCoords could not get retrieved."
            +" Intersection:\n" + intersection.toString());
      }
      
      // An empty list means every intersection point is already a vertex of both lines, so this
      // candidate needs no split.
      if (intersectionCoords.isEmpty()) continue;
      
      Iterator itIntersectionCoords = intersectionCoords.iterator();
      
      // Only the first intersection coordinate is used here. The others are found again by the
      // recursive calls on the two pieces.
      GenCoordinate intersectionCoord = (GenCoordinate)itIntersectionCoords.next();
      
      JTSLineString tmpLineStringCand = insertCoordIntoLineString(
          lineStringCandidate, intersectionCoord);
      
      if (tmpLineStringCand==null) {
        Out.println(72, "Error: insertCoordIntoLineString failed.");
        Out.println(72, "  lineStringCandidate: "+lineStringCandidate);
        Out.println(72, "  intersectionCoord"+intersectionCoord);
        Values.addToDebugBag(lineStringCandidate, "lineStringCandidate");
        Values.addToDebugBag(intersectionCoord, "intersectionCoord");
        throw ExceptionList.passException(null, "insertCoordIntoLineString failed");
      }
      
      // insertCoordIntoLineString has just made the coordinate a vertex of the candidate edge's
      // line string, which splitEdge needs in order to find it. Afterwards the coordinate carries
      // a node.
      if (lineStringCandidateEdge!=null) {
        try {
          splitEdge(lineStringCandidateEdge, intersectionCoord);
        } catch (Exception ex) {
          throw ExceptionList.passException(ex, "splitEdge failed!");
        }
      }
      
      /*
       * ---------------------------------------------------------------------
       * Now split lineString at intersectionCoord.
       * ---------------------------------------------------------------------
       */
      JTSTopoLineString tmpLineString = insertCoordIntoLineString(lineString, intersectionCoord);
      
      int posNewCoord = tmpLineString.findCoordinate(intersectionCoord);
      if (posNewCoord == -1) throw ExceptionList.passException(null, "findCoordinate() failed");
      
      // split lineStrings
      Utility.removeJTSLineString(getAllJTSTopoLineStrings(), tmpLineString);
      
      JTSTopoLineString lineString1;
      JTSTopoLineString lineString2;
      
      Set edges = new FlexibleSet();
      
      // posNewCoord is 0 or the last index when the intersection lies at an end of lineString, and
      // then no piece is built on that side.
      if (posNewCoord > 0) { // is there a new LineString before posNewCoord coordinate ?
        try {
          lineString1 = createJTSTopoLineString(tmpLineString.getOurCoordinates(), 0, posNewCoord);
          edges.addAll(getOrCreateEdgesAndSearchIntersections(lineString1));
        } catch (ExceptionTopologyIntersectionSwap e3) {
          throw e3;
        } catch (Exception e2) {
          throw ExceptionList.passException(e2, "rekursiver Aufruf lineString1");
        }
      }
      if (posNewCoord < tmpLineString.getNumPoints()-1) { // is there a new LineString after posNewCoord coordinate ?
        try {
          lineString2 = createJTSTopoLineString(tmpLineString.getOurCoordinates(), posNewCoord, tmpLineString.getNumPoints()-1);
          edges.addAll(getOrCreateEdgesAndSearchIntersections(lineString2));
        } catch (ExceptionTopologyIntersectionSwap e5) {
          throw e5;
        } catch (Exception e4) {
          throw ExceptionList.passException(e4, "rekursiver Aufruf lineString2");
        }
      }
      
      // The first candidate with an intersection ends the loop, because the pieces have already
      // been checked against all candidates in the recursion.
      return edges;
      
    } // all candidates
    
    /*
     * no more intersections: get or create the edge for the whole lineString
     */
    
    Set edges = new FlexibleSet();
    
    // Reached only when no candidate cuts lineString, so it becomes a single edge between its end
    // nodes.
    try {
      Edge edge = getOrCreateEdge(lineString);
      edges.add(edge);
      return edges;
    } catch (Exception ex2) {
      throw ExceptionList.passException(ex2, "getOrCreateEdges(JTSLineString)");
    }
    
  }
  
  /**
   * @param from inclusive
   * @param to inclusive
   */
  private JTSTopoLineString createJTSTopoLineString(GenCoordinate ca[], int from, int to)
  throws ExceptionList {
    
    // from and to are inclusive, so from 2 to 4 gives 3 coordinates. The new line string is also
    // inserted into the R-tree.
    int length = to - from + 1;
    
    GenCoordinate[] ca1 = new GenCoordinate[length];
    
    for (int i=0; i<length; ++i) {
      ca1[i] = ca[i+from];
    }
    JTSTopoLineString lineString = Utility.insertJTSTopoLineString(getAllJTSTopoLineStrings(), ca1);
    return lineString;
  }
  
  /**
   * Creates a new JTSLineString from the given GenCoord[],
   * including an additional GenCoord [front or back]
   * @param from inclusive
   * @param to inclusive
   */
  private JTSLineString createJTSTopoLineString(
      GenCoordinate ca[],
      int from,
      int to,
      GenCoordinate additionalCoord,
      boolean front)
  throws ExceptionList {
    
    int length = to - from + 1;
    
    GenCoordinate[] ca1 = new GenCoordinate[length+1];
    
    int i = 0;
    if (front) {
      ca1[0] = additionalCoord;
      i += 1;
    } else {
      ca1[length] = additionalCoord;
    }
    
    for (; i<length; ++i) {
      ca1[i] = ca[i+from];
    }
    JTSLineString lineString = Utility.insertJTSTopoLineString(getAllJTSTopoLineStrings(), ca1);
    return lineString;
  }
  
  /**
   * The outerFace contains the outline (holes are handled also as faces)
   * Searches for edges, which are connected and forming a hole within the graph.
   */
  public void createFacesForOuterFaceHoles() throws ExceptionList {
	  
	  RingCalculator ringCalc = new RingCalculator();
	  ArrayList edgeRings = ringCalc.calculateEdgeRings4(this.outerFace.getEdges());
	  
	  // dangles 
	  Set dangles = ringCalc.getDangles();

	  ArrayList outerRing = null;

	  // With exactly two rings, the first one returned is taken as the outline; otherwise the ring
	  // with the largest area is used. With no rings, outerRing stays null and nothing is removed.
	  if (edgeRings.size() != 2) {
		  double maxArea = 0.0;
		  // the ring with the largest area is taken as the outer ring
		  for (Iterator it = edgeRings.iterator(); it.hasNext();) {
			  ArrayList ring = (ArrayList) it.next();
			  Polygon poly = GraphUtils.createPolygonFromOneRing(ring);
			  double area = poly.getArea();
			  if (area > maxArea) {
				  maxArea = area;
				  outerRing = ring;
			  }
		  }
	  } else {
		  Iterator it = edgeRings.iterator();
		  outerRing = (ArrayList) it.next();
	  }
	  edgeRings.remove(outerRing);
	  
	  // create Faces for given edge loops
	  for (Iterator it = edgeRings.iterator(); it.hasNext();) {
		  ArrayList ring = (ArrayList) it.next();
		  Polygon p = GraphUtils.createPolygonFromOneRing(ring);
		  JTSPolygon jtsP = new JTSPolygon(p);
		  try { // create side effects
			  // Called only for its effects on the graph; the returned faces are not used.
			  this.getOrCreateFaces(jtsP);
		  } catch (ExceptionTopologyIntersectionSwap e) {
			  // Unlike everywhere else, the swap exception is wrapped here, so callers of this
			  // method only ever see ExceptionList.
			  throw ExceptionList.passException(e, "getOrCreateEdges(JTSPolygon) failed with ExceptionTopologyIntersectionSwap");
		  } catch (Exception e1) {
			  throw ExceptionList.passException(e1, "getOrCreateEdges(JTSPolygon) failed");
		  }
	  }

	  // create face for dangles that lie within the area
	  for (Iterator it = dangles.iterator(); it.hasNext();) {
		  Edge de = (Edge)it.next();
		  LineString dangle = de.getLineString();
		  List polygonCandidates = allJTSTopoPolygons.query(dangle.getEnvelopeInternal());
		  for (Iterator it1 = polygonCandidates.iterator(); it1.hasNext();) {
			  JTSTopoPolygon cand = (JTSTopoPolygon) it1.next();
			  // A dangle inside a polygon from the R-tree gets that polygon's face on both sides.
			  // With several matches, the last one wins.
			  if (cand.contains(dangle)) {
				  Face f = cand.getFace();
				  de.setFace(f, 0);
				  de.setFace(f, 1);
			  }
		  }
	  }

  }
  
  public void info(int out) {
    // The +1 counts the outer face, which is kept outside the faces set.
    Out.println(out,
    "Graph info: "
    +(faces.size()+1) +" Faces; "
    + edges.size() +" Edges; "
    + nodes.size() +" Nodes."
    );
  }
  
  public boolean checkConsistency(int out) {
    return checkConsistency(out, false);
  }
  
  public boolean checkConsistency(int out, boolean extensive) {
    boolean res = true;

    Out.println(out, "Graph Consistency Check: "
    +(faces.size()+1) +" Faces; "
    + edges.size() +" Edges; "
    + nodes.size() +" Nodes."
    );
    
    outerFace.checkConsistency(out, this);
    for (Iterator itFace = faces.iterator(); itFace.hasNext(); ) {
      // Every check runs even after a failure, so all problems get printed.
      res &= ((Face)itFace.next()).checkConsistency(out, this, extensive);
    }
    for (Iterator itEdge = edges.iterator(); itEdge.hasNext(); ) {
      res &= ((Edge)itEdge.next()).checkConsistency(out, this);
    }
    for (Iterator itNode = nodes.iterator(); itNode.hasNext(); ) {
      res &= ((Node)itNode.next()).checkConsistency(out, this);
    }
    
    return res;
  }
  
  public Set getAdjacentNodesViaEdges(Set nodes) {
    return GraphUtils.getIncidentNodesFromEdges(GraphUtils.getIncidentEdgesFromNodes(nodes));
  }
  
  public Set getAdjacentNodesViaFaces(Set nodes) {
    return GraphUtils.getIncidentNodesFromFaces(GraphUtils.getIncidentFacesFromNodes(nodes));
  }
  
  public Set getAdjacentEdgesViaNodes(Set edges) {
    return GraphUtils.getIncidentEdgesFromNodes(GraphUtils.getIncidentNodesFromEdges(edges));
  }
  
  public Set getAdjacentEdgesViaFaces(Set edges) {
    
    Set adjFaces = GraphUtils.getIncidentFacesFromEdges(edges);
    Set adjEdges = GraphUtils.getIncidentEdgesFromFaces(adjFaces);
    return adjEdges;
  }
  
  public Set getAdjacentFacesViaNodes(Set faces) {
    return GraphUtils.getIncidentFacesFromNodes(GraphUtils.getIncidentNodesFromFaces(faces));
  }
  
  public Set getAdjacentFacesViaEdges(Set faces) {
    return GraphUtils.getIncidentFacesFromEdges(GraphUtils.getIncidentEdgesFromFaces(faces));
  }

  /** returns enclosing face f0 (from set outerFaces) that contains innerFace or null if not found */
  public Face findEnclosingFace(Set outerFaces, Face innerFace) throws ExceptionList {
    
    Polygon innerPolygon = innerFace.getPolygon();
    
    for (Iterator it = outerFaces.iterator(); it.hasNext(); ) {
      Face outerFace = (Face)it.next();
      Polygon outerPolygon = outerFace.getPolygon();
    
      // The first face whose polygon contains the inner polygon is returned, which is not
      // necessarily the smallest one.
      if (outerPolygon.contains(innerPolygon)) return outerFace;
    }
    
    return null;
    
  }
  
  /**
   * Methode fuegt eine Koordinate in einen LineString ein, auf dessen
   * naechstgelegenem Segment (innerhalb epsilonNearness) sie liegt.
   * @return the new LineString, the old one if newCoord is already contained,
   *  or null if newCoord lies on no segment
   */
  public JTSTopoLineString insertCoordIntoLineString(JTSTopoLineString oldLineString, GenCoordinate newCoord)
  throws ExceptionList {
    
    // The same instance is returned when the coordinate is already a vertex, so the R-tree and the
    // edge stay untouched.
    if(oldLineString.isCoordinate(newCoord)) return oldLineString; // Koordinate war schon enthalten
      
      GenCoordinate[] oldCoords = oldLineString.getOurCoordinates();
      
      int index = findSegmentForCoord(oldLineString, newCoord);
      
      if (index == -1) {
        Out.println(72, "newCoord liegt nicht in oldLineString! "+
        "NewCoord: "+newCoord+" oldLineString: "+oldLineString);
        Out.print(72, "epsilonNearness: "+Values.getEpsilonNearness()+" Distances:");
        
        for(int j = 0; j < oldCoords.length-1; ++j) {
          LineSegment tmpSegment = new LineSegment(
              (Coordinate)oldCoords[j],
              (Coordinate)oldCoords[j+1]
          );
          double distance = tmpSegment.distance((Coordinate)newCoord);
          Out.print(72, " "+distance);
        }
        Out.println(72); // last line
        
        return null;
      }
      
      // The new coordinate goes right after the start of the found segment: [A, B, C] with index 1
      // becomes [A, B, X, C].
      GenCoordinate[] newCoords = new GenCoordinate[oldCoords.length+1];
      
      for(int i = 0; i < oldCoords.length; ++i) {
        if (i<=index) {
          newCoords[i] = oldCoords[i];
        } else {
          newCoords[i+1] = oldCoords[i];
        }
      }
      newCoords[index+1] = newCoord;
      
      // The old line string leaves the R-tree and its edge switches to the new one, so both stay
      // in step.
      Utility.removeJTSLineString(getAllJTSTopoLineStrings(), oldLineString);
      JTSTopoLineString newLineString = Utility.insertJTSTopoLineString(getAllJTSTopoLineStrings(), newCoords);
      
      if (oldLineString.getEdge()!=null) {
        newLineString.setEdge(oldLineString.getEdge());
        newLineString.getEdge().setLineString(newLineString);
      }
      return newLineString;
  }
  
  /**
   * Method to find the index of the segment for one Coordinate on a LineString.<BR>
   * The method can be used to access the coordinates for the segment, on which the given Coordinate lies.
   *  It is e.g. a prerequisite of using insertCoordIntoLineString.
   * @return index of the nearest segment within epsilonNearness, -1 if none
   */
  @SuppressWarnings("unchecked")
  public static int findSegmentForCoord(LineString lineString, Coordinate newCoord) {

    Coordinate[] coords = lineString.getCoordinates();
    
    int index = -1;
    double minDistance = Values.getEpsilonNearness();
    
    for (int i = 0; i<coords.length-1; ++i) {
      // bei gleicher Distanz immer ersten Wert nehmen!
      
      LineSegment tmpSegment = new LineSegment(coords[i],coords[i+1]);
      double distance = tmpSegment.distance(newCoord);
      
      // A segment counts only when it is closer than epsilonNearness. The strict < keeps the first
      // segment on a tie.
      if(distance < Values.getEpsilonNearness() && distance < minDistance) {
        index = i;
        minDistance = distance;
      }
    }
    
    return index;
  }

  /**
   * Splits the face into several faces if its edges form unconnected components.
   * @return the face and all newly created faces
   */
  public Set splitIfNotConnected(Face face)
  throws ExceptionList {
    
    Set allFaces = new FlexibleSet();
    
    /*
     * Get all interior edges
     * get all exterior edges
     * starting with exterior edges calculate the edge rings of interior edges
     * if more than one ring
     * 		create new Faces from the edge rings
     * 		transfer all edges from AllEdges with relations (in exterior edges) to the right new face
     * done 
     */

        
    Out.println(73, "Beginn splitIfNotConnected Face "+face.getId());
    
    GraphUtils.printTopoIds(74, face.getEdges(), " Edges:");
    
        
    // interiorEdges starts with every edge of the face. After the non-dangle edges are removed
    // from it, it holds only the dangles.
    Set interiorEdges = face.getIncidentEdges();
    Set exteriorEdges = GraphUtils.getEdgesWithoutDanglesViaIsDangle(interiorEdges);
    interiorEdges.removeAll(exteriorEdges);
    
    ArrayList components = RingCalculator.calculateEdgeRings3(exteriorEdges, interiorEdges, false);
    
    if (components == null) {
      Out.println(72, "RingCalculator.calculateEdgeRingsx liefert null. Edges:");
      GraphUtils.printTopoIds(72, face.getEdges(), " Edges of Face:");
      
      Values.addToDebugBag(face.getEdges(),"Edges of Face");
      throw ExceptionList.passException(null, "RingCalculator.calculateEdgeRing liefert null!");
    }

    
    if(components.size() > 1) {
      // fuer jeden Ring Augenmerk auf Anzahl der Containments legen
      
      ArrayList componentsComparable = new ArrayList();
      for (int i = 0; i<components.size(); ++i) {
        ComponentComparable compComparable = 
          new ComponentComparable((ArrayList)(components.get(i)));
        
        componentsComparable.add(compComparable);
      }
      components.clear();
      Collections.sort(componentsComparable);
      
      // For each component, count how many later components in sorted order contain its interior
      // point. j runs downwards, so idContainingComponent ends as the lowest such j.
      for (int i=0; i<componentsComparable.size()-1; ++i) {
        
        int count1 = ((ComponentComparable)componentsComparable.get(i)).count;
        Point interiorPoint1 = ((ComponentComparable)componentsComparable.get(i)).interiorPoint;
        
        for (int j=componentsComparable.size()-1; j>i; --j) {
          
          Polygon polygon2 = ((ComponentComparable)componentsComparable.get(j)).polygon;
          if (GraphUtils.pointInPolygon(interiorPoint1, polygon2)) {
            
            Out.println(73, "Komponente "+(i+1)+" enthalten in Komponente "+(j+1));
            ++((ComponentComparable)componentsComparable.get(i)).count;
            ((ComponentComparable)componentsComparable.get(i)).idContainingComponent = j;
          }
        }
      }
      
      for (int i=0; i<componentsComparable.size(); ++i) {
        int count = ((ComponentComparable)componentsComparable.get(i)).count;
        // A count above 2 is rejected. Count 1 means the component is a hole of one other
        // component and its edges join that component's list; components with any other count stay
        // separate.
        if (count > 2) {
          throw ExceptionList.passException(null, "Count der umschliessenden Komponente > 2");
        }
        if (count == 1) {
          int idContainingComponent = ((ComponentComparable)componentsComparable.get(i)).idContainingComponent;
          ArrayList enclosingEdges = ((ComponentComparable)componentsComparable.get(idContainingComponent)).componentEdges;
          enclosingEdges.addAll(((ComponentComparable)componentsComparable.get(i)).componentEdges);
        }
      }
      // Components are gathered from the end of the sorted list, so the last sorted component
      // comes first and keeps the original face.
      for (int i=componentsComparable.size()-1; i>=0; --i) {
        int count = ((ComponentComparable)componentsComparable.get(i)).count;
        if (count != 1) {
          components.add(((ComponentComparable)componentsComparable.get(i)).componentEdges);
        }
      }
    }

    if (components.size() > 1) {
      //ersetze face in den weiteren Komponenten durch outerFace
      Out.println(73, "Face "+face.getId()+" wird gesplittet!");
      
      // erste Komponente behaelt face
      Iterator itComponents1 = components.iterator();
      // In every component after the first, face is replaced by the outer face before new faces
      // are built from that component's edges.
      itComponents1.next();
      while (itComponents1.hasNext()) {
        ArrayList edges = (ArrayList)itComponents1.next();
        for (Iterator itEdges = edges.iterator(); itEdges.hasNext(); ) {
          Edge edge = (Edge)itEdges.next();
          if (edge.getFace(0) == face) {
        	  edge.setFace(outerFace, 0);
          } else if (edge.getFace(1) == face) {
        	  edge.setFace(outerFace, 1);
          }
        }
      }
      
      // face updaten (ohne die weiteren Komponenten)
      face.updateGeometry(this);
      
      // for the second and further components new Faces are created
      Iterator itComponents2 = components.iterator();
      itComponents2.next();
      while (itComponents2.hasNext()) {
        ArrayList edges = (ArrayList)itComponents2.next();
        
        Face newFace;
        try {
          Set edgesSet = new FlexibleSet(edges);
          newFace = new Face(this, edgesSet);
          add(newFace);
          
        } catch (Exception e) {
          Values.addToDebugBag(edges, "Edges fuer Face");
          throw ExceptionList.passException(e, "Konstruktor Face failed!");
        }
        
        /* copy genObjects from old to new face */
        Iterator itGenAreaObjects = face.getGenAreaObjects().iterator();
        // Every new face takes over the area objects of the split face.
        while (itGenAreaObjects.hasNext()) {
          GenAreaObject po = (GenAreaObject)itGenAreaObjects.next();
          newFace.addGenAreaObject(po);
          po.addFace(newFace);
        }
        
        allFaces.add(newFace);
      }
      
    }	else {
      Out.println(73, "Face "+face.getId()+" wird nicht gesplittet.");
      
      face.updateGeometry(this);
    }
    
    Out.println(73, "Ende splitIfNotConnected.");
    
    // The result always contains face, even when nothing was split.
    allFaces.add(face);
    
    return allFaces;
  }
  
  /**
   * get all coords for the newly created intersection, which will be added later to the LineString.
   * Multi geometries are processed by their single geometries.
   *
   * @param lineString
   * @param lineStringCandidate
   * @param intersection
   * @return the intersection coordinates, otherwise empty array list
   */
  @SuppressWarnings("unchecked")
  private ArrayList getIntersectionCoords(JTSTopoLineString lineString,
      JTSTopoLineString lineStringCandidate,
      Geometry intersection)
  throws Exception {

    // Two lines can only meet in points or line pieces, so a result of dimension 2 is treated as
    // an error.
    if ((intersection.getDimension()) > 1) {
      throw ExceptionList.passException(null, "Schnitt zwischen zwei Linien ist Fläche!"
          + " Intersection:\n"+intersection.toString()
          + "\nLineString: "+lineString
          + "\nLineStringCandidate: "+lineStringCandidate);
    }
    
    String geometryType = intersection.getGeometryType();
    
    if (geometryType == "GeometryCollection"
      || geometryType == "MultiLineString"
      || geometryType == "MultiPoint") {
      // process single Geometries
      
      ArrayList intersectionCoords = new ArrayList();
      
      // Each part of a multi-result is handled on its own, so an overlap and a crossing with the
      // same line both add coordinates.
      for(int i = 0; i<((GeometryCollection)intersection).getNumGeometries(); ++i) {
        Geometry intersectionSingleGeometry = (Geometry)((GeometryCollection)intersection).getGeometryN(i);
        
        intersectionCoords.addAll(getIntersectionCoordsSingleGeometry(lineString, lineStringCandidate, intersectionSingleGeometry));
      }
      return intersectionCoords;
      
    } else {
      return getIntersectionCoordsSingleGeometry(lineString, lineStringCandidate, intersection);
    }
  }
  
  /**
   * get the intersection coords of a LineString or Point intersection
   * @param lineString
   * @param lineStringCandidate
   * @param intersection
   * @return
   */
  @SuppressWarnings("unchecked")
  private ArrayList getIntersectionCoordsSingleGeometry(
      JTSTopoLineString lineString,
      JTSTopoLineString lineStringCandidate,
      Geometry intersection)
  throws Exception {
    
    String geometryType = intersection.getGeometryType();
    
    if(geometryType == "LineString"){ // Liniensegment
      return getIntersectionCoordsLineString(lineString, lineStringCandidate, intersection);
    } else if (geometryType == "Point"){ // Breakpoint
      return getIntersectionCoordsPoint(lineString, lineStringCandidate, intersection);
    } else {
      throw ExceptionList.passException(null, "Intersection is of unknown type: "
          + intersection.getClass().getName());
    }
  }
  
  /**
   * liefert Start- und Endpunkt des Schnitts, jeweils wenn nicht in LineString und candidate enthalten
   * @param lineString
   * @param lineStringCandidate
   * @param intersection
   * @return
   */
  @SuppressWarnings("unchecked")
  private ArrayList getIntersectionCoordsLineString(
      LineString lineString,
      LineString lineStringCandidate,
      Geometry intersection)
  throws ExceptionList {
    
    ArrayList intersectionCoords = new ArrayList();
    
    LineString intersectionLineString = (LineString)intersection;
    
    // For an overlap, only its start and end are returned; the shared inner vertices need no
    // split.
    Coordinate intersectionStartCoord = intersectionLineString.getCoordinateN(0);
    GenCoordinate intersectionCoord1;
    
    try {
      intersectionCoord1 =
        Utility.insertCoordinate(getResolution().getAllCoordinates(),
          intersectionStartCoord.x,
          intersectionStartCoord.y
      );
    } catch (Exception e) {
      throw ExceptionList.passException(e, "creating new Coordinate and adding to AllCoordinates failed (LineString, StartPoint)");
    }
    
    // The coordinate is returned unless it is already a vertex of both lines.
    if (!lineString.isCoordinate(intersectionCoord1)
    || !lineStringCandidate.isCoordinate(intersectionCoord1)) {
      Out.println(73, "Add intersectionCoord (LineString, StartPoint): " +
          intersectionCoord1.toString());
      intersectionCoords.add(intersectionCoord1);
    }
    
    Coordinate intersectionEndCoord = intersectionLineString.getCoordinateN(intersectionLineString.getNumPoints() - 1);
    
    GenCoordinate intersectionCoord2;
    
    try {
      intersectionCoord2 = Utility.insertCoordinate(getResolution().getAllCoordinates(), intersectionEndCoord.x, intersectionEndCoord.y);
    } catch (Exception e) {
      throw ExceptionList.passException(e, "creating new Coordinate and adding to AllCoordinates failed (LineString, EndPoint)");
    }
    
    if (!lineString.isCoordinate(intersectionCoord2)
    ||	!lineStringCandidate.isCoordinate(intersectionCoord2)) {
      Out.println(73, "Add intersectionCoord (LineString, EndPoint): " + intersectionCoord2.toString());
      intersectionCoords.add(intersectionCoord2);
    }
    
    return intersectionCoords;
  }
  
  /**
   * liefert den Schnittpunkt, wenn er nicht schon in LineString und Candidate enthalten ist
   *
   * @param lineString
   * @param lineStringCandidate
   * @param intersection
   * returns an empty list if the coord lies on both linestrings
   */
  @SuppressWarnings("unchecked")
  private ArrayList getIntersectionCoordsPoint(
      JTSTopoLineString lineString,
      JTSTopoLineString lineStringCandidate,
      Geometry intersection) throws Exception {
    
    
    ArrayList intersectionCoords = new ArrayList();
    
    Point intersectionPoint = (Point) intersection;
    GenCoordinate intersectionCoord;
    try {
      // insertCoordinate may return a coordinate at another position than the computed
      // intersection, and the check below deals with that case.
      intersectionCoord = Utility.insertCoordinate(getResolution().getAllCoordinates(), intersectionPoint.getX(), intersectionPoint.getY());
    } catch (Exception e) {
      throw ExceptionList.passException(e, "creating new Coordinate and adding to AllCoordinates failed (Point).");
    }
    
    /*-----------------------------------------------------------------------
     * If the intersectionCoord differs from the intersectionPointCoord,
     * check if the coordinate is in the same segment on the linestrings as the intersectionPointCoord
     * ----------------------------------------------------------------------- */
    if (intersectionCoord.equals2D(intersectionPoint.getCoordinate())) {
      // all o.k.
    } else {
      // different position than the point itself
      Coordinate intersectionPointCoord = intersectionPoint.getCoordinate();

      
      // The stored coordinate differs from the exact crossing point. If it falls on a different
      // segment than the exact point, inserting it would put the vertex on a segment the lines do
      // not cross there. That case is reported as ExceptionTopologyIntersectionSwap instead of
      // being inserted.
      int pos0 = lineString.findCoordinate(intersectionPointCoord);
      int pos1 = lineString.findCoordinate(intersectionCoord);
      int pos2 = lineStringCandidate.findCoordinate(intersectionPointCoord);
      int pos3 = lineStringCandidate.findCoordinate(intersectionCoord);
      
      int pos4 = findSegmentForCoord(lineString, intersectionPointCoord);
      int pos5 = findSegmentForCoord(lineString, intersectionCoord);

      int pos6 = findSegmentForCoord(lineStringCandidate, intersectionPointCoord);
      int pos7 = findSegmentForCoord(lineStringCandidate, intersectionCoord);
      
      // pos0 and pos1 both -1 mean neither point is a vertex of lineString. Different segment
      // indices then mean the stored coordinate has left the crossing's segment. The flag true
      // marks that the given edge belongs to lineString.
      if (pos0==-1 && pos1==-1 && pos4!=pos5) {
        Out.println(73, "Intersection-Swap in lineString");
        Out.println(72, "Intersection-Swap in lineString");
        Values.addToDebugBag(lineString);
        Values.addToDebugBag(lineStringCandidate);
        Values.addToDebugBag(intersectionCoord);
        Values.addToDebugBag(new GenCoordinate(intersectionPointCoord));
        throw new ExceptionTopologyIntersectionSwap(true, lineString.getEdge()); // true: edge belongs to lineString
      }
      
      if (pos2==-1 && pos3==-1 && pos6!=pos7) {
        Out.println(73, "Intersection-Swap in lineStringCandidate");
        Out.println(72, "Intersection-Swap in lineStringCandidate");
        Values.addToDebugBag(lineString);
        Values.addToDebugBag(lineStringCandidate);
        Values.addToDebugBag(intersectionCoord);
        Values.addToDebugBag(new GenCoordinate(intersectionPointCoord));
        throw new ExceptionTopologyIntersectionSwap(false, lineStringCandidate.getEdge()); // false: edge belongs not to lineString
      }
      
      if (pos1!=-1) {
        int n = lineString.getNumPoints();
        // With n points, this test lets pos1 and pos5 differ by at most one. It also lets them be
        // n-1 apart, which covers the wrap of a closed ring. For n 5: pos1 2 and pos5 1 give
        // |(1+1)%5-1| = 1, accepted; pos1 4 and pos5 0 give |5%5-1| = 1, accepted; pos1 3 and pos5
        // 0 give |4%5-1| = 3, rejected. For a vertex k, findSegmentForCoord normally yields k-1,
        // because the first of the two zero-distance segments wins.
        if (Math.abs((Math.abs(pos1-pos5)+1)%n-1)>1) {
          Out.println(73, "Intersection-Swap (2) in lineString");
          Out.println(72, "Intersection-Swap (2) in lineString");
          Values.addToDebugBag(lineString);
          Values.addToDebugBag(lineStringCandidate);
          Values.addToDebugBag(intersectionCoord);
          Values.addToDebugBag(new GenCoordinate(intersectionPointCoord));
          throw new ExceptionTopologyIntersectionSwap(true, lineString.getEdge()); // true: edge belongs to lineString
        }
      }
      
      if (pos3!=-1) {
        int n = lineString.getNumPoints();
        if (Math.abs((Math.abs(pos3-pos7)+1)%n-1)>1) {
          Out.println(73, "Intersection-Swap (2) in lineStringCandidate");
          Out.println(72, "Intersection-Swap (2) in lineStringCandidate");
          Values.addToDebugBag(lineString);
          Values.addToDebugBag(lineStringCandidate);
          Values.addToDebugBag(intersectionCoord);
          Values.addToDebugBag(new GenCoordinate(intersectionPointCoord));
          throw new ExceptionTopologyIntersectionSwap(false, lineStringCandidate.getEdge()); // false: edge belongs not to lineString
        }
      }
      
    } // intersectionPoint != intersectionCoord
    
    /*
     * nur wenn Punkt schon auf Linie und Partner im Schnitt, dann nicht
     * mit in Methode uebernehmen.
     */
    if (!(lineString.isCoordinate(intersectionCoord) &&
    lineStringCandidate.isCoordinate(intersectionCoord))) {
      // The coordinate is left out only when it is already a vertex of both lines.
      intersectionCoords.add(intersectionCoord);
    }
    
    return intersectionCoords;
  }
  
  public GraphComponent getGraphComponent(int id) {
    // Faces are searched before edges and nodes, and the first component with the id is returned.
    // Every lookup scans linearly.
    Face face = getFace(id);
    if (face!=null) return face;
    Edge edge = getEdge(id);
    if (edge!=null) return edge;
    Node node = getNode(id);
    if (node!=null) return node;
    return null;
  }
  
  public Face getFace(int id) {
    // The outer face is checked first because it is not in faces.
    if (id == outerFace.getId()) return outerFace;
    for (Iterator itFaces = faces.iterator(); itFaces.hasNext(); ) {
      Face face = (Face)itFaces.next();
      if (id == face.getId()) {
        return face;
      }
    }
    return null;
  }
  
  public Edge getEdge(int id) {
    for (Iterator itEdges = edges.iterator(); itEdges.hasNext(); ) {
      Edge edge = (Edge)itEdges.next();
      if (id == edge.getId()) {
        return edge;
      }
    }
    return null;
  }
  
  public Node getNode(int id) {
    for (Iterator itNodes = nodes.iterator(); itNodes.hasNext(); ) {
      Node node = (Node)itNodes.next();
      if (id == node.getId()) {
        return node;
      }
    }
    return null;
  }

  /**
   * read nodes, faces and edges and their relations to the GenObjects
   * from the given TopologyReader into this planarGraph
   * @param topoReader
   * @throws ExceptionList
   */
  @SuppressWarnings("unchecked")
  public void readGeometryFromStorage(TopologyReader topoReader)
  throws ExceptionList {
    
    // Read nodes (taking care of id's)
    while (topoReader.hasMoreNodes()) {
      // Nodes and faces are read first because edges refer to them by id.
      PersistencyNode persistentNode = topoReader.getNextNode();
      
      int id = persistentNode.getId();
      GenCoordinate coord = persistentNode.getCoord();
      
      Node node = new Node(this, id, coord);
      add(node);
    }
    
    // Read faces (taking care of id's)
    while (topoReader.hasMoreFaces()) {
      PersistencyFace persistentFace = topoReader.getNextFace();

      int id = persistentFace.getId();

      Face face = new Face(this, id);
      add(face);
    }
    
    // Read edges (taking care of id's)
    while (topoReader.hasMoreEdges()) {
      PersistencyEdge persistentEdge = topoReader.getNextEdge();

      int id = persistentEdge.getId();
      int node0id = persistentEdge.getNode0Id();
      int node1id = persistentEdge.getNode1Id();
      int face0id = persistentEdge.getFace0Id();
      int face1id = persistentEdge.getFace1Id();
      JTSTopoLineString lineString = persistentEdge.getJtsLineString();
      
      // Only ids not above the counter are checked for clashes, using a linear search over all
      // components.
      if (id <= this.componentIdCounter) {
    	  GraphComponent gc = this.getGraphComponent(id);
    	  if (gc != null) {
    		  throw ExceptionList.passException(null, "PlanarGraph already contains GraphComponent with ID " + id);
    	  }
      }
      
      Node n0 = getNode(node0id);
      if (n0 == null) {
		  throw ExceptionList.passException(null, "could not find Node with ID " + node0id);
      }
      Node n1 = getNode(node1id);
      if (n1 == null) {
		  throw ExceptionList.passException(null, "could not find Node with ID " + node1id);
      }
      Face f0 = getFace(face0id);
      if (f0 == null) {
		  throw ExceptionList.passException(null, "could not find Face with ID " + face0id);
      }
      Face f1 = getFace(face1id);
      if (f1 == null) {
		  throw ExceptionList.passException(null, "could not find Face with ID " + face1id);
      }
      
      Edge edge = new Edge(this, id, n0, n1, f0, f1, lineString);
      add(edge);
      // Each stored line string goes into the R-tree so later intersection searches find it.
      getAllJTSTopoLineStrings().add(lineString);
    }
    
    // Fill Faces with Polygons
    for (Iterator itFaces = faces.iterator(); itFaces.hasNext(); ) {
      // Face geometry is built from the edges, so it is computed only after all edges are read.
      Face face = (Face) itFaces.next();
      face.updateGeometry(this); // Face initiale Geometrie
    }
    
    // Read persistency Relations
    
    while (topoReader.hasMorePersistencyRelationNodeGenPointObjects()) {
      PersistencyRelationNodeGenPointObject persistencyRelation = topoReader.getNextPersistencyRelationNodeGenPointObject();
      
      int nodeId = persistencyRelation.getNodeId();
      int genPointObjectId = persistencyRelation.getGenPointObjectId();
      
      Node node = getNode(nodeId);
      GenPointObject genPointObject = (GenPointObject) getResolution().getAllGenPointObjects().get(genPointObjectId);
      // A relation that names an unknown component or object aborts the read. Relations handled
      // before it stay in place.
      if (node == null || genPointObject == null) {
        throw ExceptionList.passException(null,
        "construct relation Node - GenPointObject: Node / GenPointObject not in list: "
        + nodeId + " / " + genPointObjectId
        );
      }
      // add relation
      node.addGenPointObject(genPointObject);
      genPointObject.setNode(node);
    }
    
    while (topoReader.hasMorePersistencyRelationEdgeGenLineObjects()) {
      PersistencyRelationEdgeGenLineObject persistencyRelation = topoReader.getNextPersistencyRelationEdgeGenLineObject();
      
      int edgeId = persistencyRelation.getEdgeId();
      int genLineObjectId = persistencyRelation.getGenLineObjectId();
      
      Edge edge = getEdge(edgeId);
      GenLineObject genLineObject = (GenLineObject) getResolution().getAllGenLineObjects().get(genLineObjectId);
      if (edge== null || genLineObject == null) {
        throw ExceptionList.passException(null,
        "construct relation Edge - GenLineObject: Edge / GenLineObject not in list: "
        + edgeId + " / " + genLineObjectId
        );
      }
      // add relation
      edge.addGenLineObject(genLineObject);
      genLineObject.addEdge(edge);
    }
    
    while (topoReader.hasMorePersistencyRelationFaceGenAreaObjects()) {
      PersistencyRelationFaceGenAreaObject persistencyRelation = topoReader.getNextPersistencyRelationFaceGenAreaObject();

      int faceId = persistencyRelation.getFaceId();
      int genAreaObjectId = persistencyRelation.getGenAreaObjectId();
      
      Face face = getFace(faceId);
      GenAreaObject genAreaObject = (GenAreaObject) getResolution().getAllGenAreaObjects().get(genAreaObjectId);
      if (face == null || genAreaObject == null) {
        throw ExceptionList.passException(null,
        "construct relation Face - GenAreaObject: Face / GenAreaObject not in list: "
        + faceId + " / " + genAreaObjectId
        +(face == null ? " (Face is null) " : "")
        +(genAreaObject == null ? " (genAreaObject is null) " : "")
        );
      }
      // add relation
      face.addGenAreaObject(genAreaObject);
      genAreaObject.addFace(face);
    }
  }
  
  public RTree getAllJTSTopoLineStrings() {
    return allJTSTopoLineStrings;
  }
  
  public RTree getAllJTSTopoPolygons() {
    return allJTSTopoPolygons;
  }

  /**
   * Remove nodes with degree 2; merge the corresponding edges.
   * @return true
   */
  public boolean removeNodesWithDegree2()
    throws ExceptionList {
	  
	boolean result = true;
    
    Node currentNGNode;
    
    // A copy is iterated because merging removes nodes from this.nodes.
    ArrayList helpNodes = new ArrayList(this.nodes);
    
    for (Iterator nodesIt = helpNodes.iterator(); nodesIt.hasNext();) {
    	currentNGNode = (Node) nodesIt.next();
    if (currentNGNode.getEdges().size() == 2)
      mergeIncidentEdgesOfNodesWithDegree2(currentNGNode);
    }
    // Always true, whether or not any edges were merged.
    return result;
  }
  
  /**
   * Joins the two incident edges of a node if the geometries of the GenLineObjects
   * on both edges can be merged into one LineString.
   * 
   * @param nodeToMerge the affected node with degree 2, has to be in this graph
   * 
   * @return true, if the edges were merged
   */
  public boolean mergeIncidentEdgesOfNodesWithDegree2(Node nodeToMerge)
    throws ExceptionList {
    try {
      if (nodeToMerge.getEdges().size() != 2) return(false);
      
      Iterator itHelp = nodeToMerge.getEdges().iterator();
      Edge edge0 = (Edge) itHelp.next();
      Edge edge1 = (Edge) itHelp.next();
      
      // The edges are merged only if all line objects of both edges join into exactly one line.
      // Edges without line objects yield no line at all, so they are never merged.
      LineMerger testMerge = new LineMerger();
      for(Iterator it = edge0.getGenLineObjects().iterator(); it.hasNext();) {	    	
        testMerge.add(((GenLineObject)it.next()).getGeometry());
      }
      for(Iterator it = edge1.getGenLineObjects().iterator(); it.hasNext();) {	    	
        testMerge.add(((GenLineObject)it.next()).getGeometry());
      }
      
      if (testMerge.getMergedLineStrings().size() != 1){
    	  return(false);
      }

      // If both edges lead to the same far node, edge0 becomes a ring at that node.
      Node node0;
      if (edge0.getNode(0) == nodeToMerge)
        node0 = edge0.getNode(1);
      else
        node0 = edge0.getNode(0);

      Node node1;
      if (edge1.getNode(0) == nodeToMerge)
        node1 = edge1.getNode(1);
      else
        node1 = edge1.getNode(0);
      
      // edge0 is reattached to the two far nodes and takes over edge1's line objects. edge1 and
      // the middle node then leave the graph.
      edge0.setNode(node0, 0);
      edge0.setNode(node1, 1);
      
      edge0.addAllGenLineObject(edge1.getGenLineObjects(), edge1);
      node1.exchangeEdge(edge1, edge0);
      
      edges.remove(edge1);
      nodes.remove(nodeToMerge);
      
      return(true);
    } catch (Exception ex) {
      throw ExceptionList.passException(ex, "Error merging two edges!\n"
        + "nodeToMerge: "+nodeToMerge);
    }
  }

}
