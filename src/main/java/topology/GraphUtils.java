/*
 * Static helpers for a topological graph of Node, Edge and Face objects that is backed by JTS
 * geometry. createPolygon drops dangling edges, merges the remaining edge line strings into closed
 * rings with getRingsFromLineStrings, and keeps the largest ring as the shell and the others as
 * holes. The incidence and adjacency helpers each return a new FlexibleSet union.
 * getAllConnectedInnerEdges and getConnectedComponents grow a set until its size stops increasing.
 * loeseRingeAusKomponenten uses findeDirektenRingPfad to split edge components into single rings.
 * On failure, methods put their inputs into the Values debug bag and throw through
 * ExceptionList.passException.
 */
package topology;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.operation.linemerge.LineMerger;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import jts.JTSLineString;
import jts.JTSLinearRing;
import jts.JTSPolygon;

import utilities.ExceptionList;
import utilities.FlexibleSet;
import utilities.Out;
import utilities.Values;

/**
 * There are no fields, so calls share state only through the graph objects passed in and the
 * Values debug bag.
 */
public class GraphUtils
{
  // create a polygon from the edges: the ring with the largest area is the
  // exterior ring, all other rings become holes (unless onlyOuterRing is set,
  // then only the outer polygon is returned). Throws if no rings can be built.
  public static Polygon createPolygon(Collection inputEdges,
                                      boolean onlyOuterRing) throws ExceptionList
  {
    GeometryFactory geomFactory = new GeometryFactory();

    // rausnehmen aller Dangle-Edges (Kanten mit 0 Ringen)
    Set edges = getEdgesWithoutDangles(inputEdges);

    // sammeln aller LineStrings:
    ArrayList lineStrings = new ArrayList();
    Iterator itEdges = edges.iterator();
    while (itEdges.hasNext())
    {
      Edge edge = (Edge)itEdges.next();
      lineStrings.add(edge.getLineString());
    }

    // rausfinden aller Polygon-Rings:
    // creation of Polygons:
    ArrayList linearRings = new ArrayList();
    try
    {
      // Rings are appended into linearRings. Any exception is rethrown as an ExceptionList after
      // the input line strings are put in the debug bag.
      getRingsFromLineStrings(lineStrings, linearRings);
    }
    catch (Exception ex3)
    {
      Values.addToDebugBag(lineStrings, "Input LineStrings");
      throw ExceptionList.passException(ex3, "getRingsFromLineStrings failed.");
    }

    // An empty result means every merged line failed to close, for example when all merged lines
    // stayed open and the recursion gave up.
    if (linearRings.size() == 0)
    {
      Values.addToDebugBag(lineStrings, "LineStrings from Edges");
      throw ExceptionList.passException(null,
                                        "getRingsFromLineStrings() lieferte keine linearRings. See DebugBag.");
    }

    ArrayList polygons = new ArrayList();

    Iterator itLinearRings = linearRings.iterator();
    while (itLinearRings.hasNext())
    {
      LinearRing linearRing = (LinearRing)itLinearRings.next();
      Polygon polygon = geomFactory.createPolygon(linearRing, null);
      polygons.add(polygon);
    }

    // The first polygon seeds the maximum, and later ones replace it only when strictly larger.
    // With areas 4, 9, 9 the second polygon wins, so ties keep the earliest ring in linearRings
    // order.
    Polygon outerPolygon = null;
    double maxArea = 0.0;

    Iterator polyIt1 = polygons.iterator();
    while (polyIt1.hasNext())
    {
      Polygon polygon = (Polygon)polyIt1.next();
      double area = polygon.getArea();
      if (outerPolygon == null)
      {
        outerPolygon = polygon;
        maxArea = area;
        continue;
      }
      else
      {
        if (area > maxArea)
        {
          outerPolygon = polygon;
          maxArea = area;
        }
      }
    }

    if (!onlyOuterRing)
    {
      // Removing the chosen shell leaves exactly the rings that become holes.
      polygons.remove(outerPolygon);

      LinearRing outerRing = null;
      try
      {
        // getExteriorRing returns a LineString, but createPolygon needs a LinearRing, so the shell
        // is rebuilt from its coordinate sequence.
        outerRing = geomFactory.
            createLinearRing(outerPolygon.getExteriorRing().
                             getCoordinateSequence());
      }
      catch (Exception ex5)
      {
        Out.println(72,
                    "outerPolygon: " +
                    outerPolygon);
        Values.addToDebugBag(new JTSPolygon(outerPolygon), "OuterPolygon");
        Values.addToDebugBag(polygons, "All Polygons");
        throw ExceptionList.passException(ex5,
            "Creation of LinearRing from OuterPolygon failed. See DebugBag.");
      }

      // The array is sized after the shell was removed, so a single ring gives zero holes and an
      // unholed polygon.
      LinearRing holes[] = new LinearRing[polygons.size()];

      int i = 0;
      Iterator polyIt2 = polygons.iterator();
      while (polyIt2.hasNext())
      {
        Polygon holePolygon = (Polygon)polyIt2.next();
        holes[i] = geomFactory.createLinearRing(holePolygon.getExteriorRing().
                                                getCoordinateSequence());
        i++;
      }

      Polygon finalPolygon = null;
      try
      {
        // JTS builds the polygon from the shell and holes. If this fails, the shell and each hole
        // are logged and put in the debug bag before rethrowing.
        finalPolygon = geomFactory.createPolygon(outerRing, holes);
      }
      catch (Exception ex6)
      {
        ArrayList tmpArrayList = new ArrayList();
        JTSLinearRing JTSOuterRing = new JTSLinearRing(outerRing);
        tmpArrayList.add(JTSOuterRing);
        Values.addToDebugBag(tmpArrayList, "outerRing");
        Out.println(79, "#Holes: " + holes.length);
        for (int j = 0; j < holes.length; j++)
        {
          Out.println(79, j + ": " + holes[j]);
          Values.addToDebugBag(new JTSLinearRing(holes[j]), "hole " + j);
        }
        throw ExceptionList.passException(ex6, "geomFactory#createPolygon() failed.");
      }

      return finalPolygon;
    }
    else
    {
      return outerPolygon;
    }
  }

  /**
   * LineMerger joins line strings that meet end to end, and each merged line is tried as a
   * LinearRing. Merged lines that cannot form a ring, for example because they are not closed, are
   * collected and retried through a recursive call. Rings accumulate in the caller's collection,
   * which is never cleared.
   */
  public static void getRingsFromLineStrings(Collection lineStrings,
                                             Collection linearRings) throws ExceptionList
  {
    LineMerger lineMerger = new LineMerger();

    Iterator itLineStrings = lineStrings.iterator();
    while (itLineStrings.hasNext())
    {
      LineString strings = (LineString)itLineStrings.next();
      lineMerger.add(strings);
    }

    Collection linesFormed = lineMerger.getMergedLineStrings();

    // Empty input produces no merged lines and ends in this exception.
    if (linesFormed.size() == 0)
    {
      throw ExceptionList.passException(null, "lineMerger sent no lines");
    }

    GeometryFactory geomFactory = new GeometryFactory();
    boolean foundBrokenRings = false;
    ArrayList brokenLineStrings = new ArrayList();

    Iterator lineIt = linesFormed.iterator();
    while (lineIt.hasNext())
    {
      boolean thisLineStringIsBroken = false;
      LineString lineString = (LineString)lineIt.next();
      LinearRing linRing = null;
      try
      {
        linRing = geomFactory.createLinearRing(lineString.getCoordinateSequence());
      }
      catch (Exception ex4)
      {
        foundBrokenRings = true;
        thisLineStringIsBroken = true;
        Out.println(79, "Found Broken Ring!");
      }

      if (!thisLineStringIsBroken)
      { // if this lineString wasn't broken, then add it to linearRings
        linearRings.add(linRing);
      }
      else
      { // if this lineString was broken, then add it to brokenLineStrings
        brokenLineStrings.add(lineString);
      }

    }

    // if linearRing-creation failed, try it again
    // just with those, you couldn't create a LinearRing from before:
    if (foundBrokenRings)
    {
      Out.println(79, "Treat Broken Rings!");
      // Recursion stops when every input string came back broken, since another pass would only
      // repeat the same work. For example, 4 inputs that merge into 2 broken lines recurse once
      // with those 2. If both are broken again, 2 equals 2 and the method returns.
      if (lineStrings.size() == brokenLineStrings.size())
      {
        Out.println(73,
                    "lineStrings: " + lineStrings.size() +
                    "        \tlineStrings: " + lineStrings);
        Out.println(73,
                    "brokenLineStrings: " + brokenLineStrings.size() +
                    "  \tbrokenLineStrings: " + brokenLineStrings);
        Out.println(73,
                    "linearRings: " + linearRings.size() +
                    "        \tlinearRings: " + linearRings);
        Out.println(73, "Found Cut-LineString!");
        return;
      }
      getRingsFromLineStrings(brokenLineStrings, linearRings);
    }
  }

  /**
   * Unions the incident edges of each node. Being a Set, the result holds an edge shared by two
   * input nodes only once, and empty input gives an empty set.
   */
  public static Set getIncidentEdgesFromNodes(Collection nodes)
  {
    Set edges = new FlexibleSet();
    Iterator it = nodes.iterator();
    while (it.hasNext())
    {
      Node node = (Node)it.next();
      edges.addAll(node.getIncidentEdges());
    }
    return edges;
  }

  public static Set getIncidentFacesFromNodes(Collection nodes)
  {
    Set faces = new FlexibleSet();
    Iterator it = nodes.iterator();
    while (it.hasNext())
    {
      Node node = (Node)it.next();
      faces.addAll(node.getIncidentFaces());
    }
    return faces;
  }

  /**
   * Works the same way as the other incidence helpers: a union over each element's incident nodes,
   * with duplicates collapsed.
   */
  public static Set getIncidentNodesFromEdges(Collection edges)
  {
    Set nodes = new FlexibleSet();
    Iterator it = edges.iterator();
    while (it.hasNext())
    {
      Edge edge = (Edge)it.next();
      nodes.addAll(edge.getIncidentNodes());
    }
    return nodes;
  }

  public static Set getIncidentFacesFromEdges(Collection edges)
  {
    Set faces = new FlexibleSet();
    Iterator it = edges.iterator();
    while (it.hasNext())
    {
      Edge edge = (Edge)it.next();
      faces.addAll(edge.getIncidentFaces());
    }
    return faces;
  }

  public static Set getIncidentNodesFromFaces(Collection faces)
  {
    Set nodes = new FlexibleSet();
    Iterator it = faces.iterator();
    while (it.hasNext())
    {
      Face face = (Face)it.next();
      nodes.addAll(face.getIncidentNodes());
    }
    return nodes;
  }

  public static Set getIncidentEdgesFromFaces(Collection faces)
  {
    Set edges = new FlexibleSet();
    Iterator it = faces.iterator();
    while (it.hasNext())
    {
      Face face = (Face)it.next();
      edges.addAll(face.getIncidentEdges());
    }
    return edges;
  }

  /**
   * Unions each node's neighbours, passing the flag through to Node.getAdjacentNodes. Without
   * selfContaining, every input node is removed afterwards. For the path A-B-C with input {A,B},
   * the union {A,B,C} minus {A,B} gives {C}.
   */
  public static Set getAdjacentNodes(Set nodes, boolean selfContaining)
  {
    Set adjNodes = new FlexibleSet();
    Iterator it = nodes.iterator();
    while (it.hasNext())
    {
      Node node = (Node)it.next();
      adjNodes.addAll(node.getAdjacentNodes(selfContaining));
    }
    if (!selfContaining)
    {
      adjNodes.removeAll(nodes);
    }
    return adjNodes;
  }
  /**
   * Defaults to excluding the input nodes themselves.
   */
  public static Set getAdjacentNodes(Set nodes)
  {
    return getAdjacentNodes(nodes,false);
  }

  /**
   * Same union-then-subtract scheme as getAdjacentNodes, but neighbours come from
   * Node.getAdjacentNodesViaFaces.
   */
  public static Set getAdjacentNodesViaFaces(Set nodes, boolean selfContaining)
  {
    Set adjNodes = new FlexibleSet();
    Iterator it = nodes.iterator();
    while (it.hasNext())
    {
      Node node = (Node)it.next();
      adjNodes.addAll(node.getAdjacentNodesViaFaces(selfContaining));
    }
    if (!selfContaining)
    {
      adjNodes.removeAll(nodes);
    }
    return adjNodes;
  }
  public static Set getAdjacentNodesViaFaces(Set nodes)
  {
    return getAdjacentNodesViaFaces(nodes,false);
  }

  /**
   * Same union-then-subtract scheme applied to edges. Without selfContaining, an input edge is
   * dropped even when it is adjacent to another input edge.
   */
  public static Set getAdjacentEdges(Set edges, boolean selfContaining)
  {
    Set adjEdges = new FlexibleSet();
    Iterator it = edges.iterator();
    while (it.hasNext())
    {
      Edge edge = (Edge)it.next();
      adjEdges.addAll(edge.getAdjacentEdges(selfContaining));
    }
    if (!selfContaining)
    {
      adjEdges.removeAll(edges);
    }
    return adjEdges;
  }

  public static Set getAdjacentEdges(Set edges)
  {
    return getAdjacentEdges(edges, false);
  }

  /**
   * Like getAdjacentEdges, with neighbours taken from Edge.getAdjacentEdgesViaFaces.
   */
  public static Set getAdjacentEdgesViaFaces(Set edges, boolean selfContaining)
  {
    Set adjEdges = new FlexibleSet();
    Iterator it = edges.iterator();
    while (it.hasNext())
    {
      Edge edge = (Edge)it.next();
      adjEdges.addAll(edge.getAdjacentEdgesViaFaces(selfContaining));
    }
    if (!selfContaining)
    {
      adjEdges.removeAll(edges);
    }
    return adjEdges;
  }
  public static Set getAdjacentEdgesViaFaces(Set edges)
  {
    return getAdjacentEdgesViaFaces(edges,false);
  }

  /**
   * Same union-then-subtract scheme for faces, using Face.getAdjacentFaces.
   */
  public static Set getAdjacentFaces(Set faces, boolean selfContaining)
  {
    Set adjFaces = new FlexibleSet();
    Iterator it = faces.iterator();
    while (it.hasNext())
    {
      Face face = (Face)it.next();
      adjFaces.addAll(face.getAdjacentFaces(selfContaining));
    }
    if (!selfContaining)
    {
      adjFaces.removeAll(faces);
    }
    return adjFaces;
  }

  public static Set getAdjacentFaces(Set faces)
  {
    return getAdjacentFaces(faces, false);
  }

  /**
   * Like getAdjacentFaces, with neighbours taken from Face.getAdjacentFacesViaNodes.
   */
  public static Set getAdjacentFacesViaNodes(Set faces, boolean selfContaining)
  {
    Set adjFaces = new FlexibleSet();
    Iterator it = faces.iterator();
    while (it.hasNext())
    {
      Face face = (Face)it.next();
      adjFaces.addAll(face.getAdjacentFacesViaNodes(selfContaining));
    }
    if (!selfContaining)
    {
      adjFaces.removeAll(faces);
    }
    return adjFaces;
  }
  public static Set getAdjacentFacesViaNodes(Set faces)
  {
    return getAdjacentFacesViaNodes(faces,false);
  }

  /**
   * Dispatches on the runtime type: nodes contribute point objects, edges line objects and faces
   * area objects. Any other GraphComponent contributes nothing.
   */
  public static Set getGenObjects(Set topologies)
  {
    Set genObjects = new FlexibleSet();

    Iterator it = topologies.iterator();
    while (it.hasNext())
    {
      GraphComponent graphComponent = (GraphComponent)it.next();
      if (graphComponent instanceof Node)
      {
        genObjects.addAll( ((Node)graphComponent).getGenPointObjects());
      }
      else if (graphComponent instanceof Edge)
      {
        genObjects.addAll( ((Edge)graphComponent).getGenLineObjects());
      }
      else if (graphComponent instanceof Face)
      {
        genObjects.addAll( ((Face)graphComponent).getGenAreaObjects());
      }
    }
    return genObjects;
  }

  /**
   * The edges must merge into exactly one line string, otherwise getLineString returns null, and
   * that line must be closed for the LinearRing. The polygon has no holes.
   */
  protected static Polygon createPolygonFromOneRing(Collection ringEdges) throws ExceptionList
  {
    LineString lineString = getLineString(ringEdges);
    if (lineString!=null)
    {
      GeometryFactory geomFactory = new GeometryFactory();
      LinearRing linearRing = null;
      try
      {
        linearRing = geomFactory.createLinearRing(lineString.getCoordinateSequence());
      }
      catch(Exception ex7)
      {
        Values.addToDebugBag(new JTSLineString(lineString),"LineString");
        Values.addToDebugBag(ringEdges, "RingEdges");
        throw ExceptionList.passException(ex7, "Creation of LinearRing failed.");
      }
      Polygon polygon = geomFactory.createPolygon(linearRing, null);
      return polygon;
    }
    else
    {
      Values.addToDebugBag(ringEdges, "RingEdges");
      throw ExceptionList.passException(null, "GraphUtils#createPolygonFromOneRing returned null");
    }
  }

  // sucht im uebergbenen Graphen den direkten Ring-Pfad perspektivisch am
  // startEdge los von firstNode aus. Falls der Ring geschlossen werden kann,
  // dann wird die Kantenmenge zurueckgegeben, sonst die leere Menge:

  public static Set findeDirektenRingPfad(Collection inputEdges, Node firstNode, Edge startEdge)
  {
    // Walks from firstNode across startEdge. At each node reached, exactly one other edge from
    // inputEdges must remain besides the edge just used, otherwise the result is emptied. For a
    // triangle ab, bc, ca starting at A with ab, the walk adds bc, then ca, and returns to A. A
    // degree-3 node on the way gives an empty set instead.
    FlexibleSet result = new FlexibleSet();

    Node lastNode = firstNode;
    Node aktNode = startEdge.getOppositeNode(lastNode);
    Edge aktEdge = startEdge;
    result.add(startEdge);

    // The loop ends only when the walk returns to firstNode. Entering a cycle that avoids
    // firstNode would leave two remaining edges at the entry node, which takes the empty-result
    // exit.
    while (aktNode != firstNode)
    {
      Set aktNodeEdges = aktNode.getIncidentEdges();
      aktNodeEdges.retainAll(inputEdges);
      aktNodeEdges.remove(aktEdge);
      if (aktNodeEdges.size() != 1)
      {
        result.clear();
        return(result);
      }
      lastNode = aktNode;
      Iterator it = aktNodeEdges.iterator();
      aktEdge = (Edge) it.next();
      result.add(aktEdge);
      aktNode = aktEdge.getOppositeNode(lastNode);
    }
    return(result);
  }

  /**
   * An edge counts as a dangle when either end node has exactly one incident edge inside the set,
   * namely the edge itself. Edges with isRing() true are never removed.
   */
  private static void removeDangles(Set edges)
  {
    Iterator it = edges.iterator();
    boolean removedDangle = false;
    FlexibleSet dangles = new FlexibleSet();
    while (it.hasNext())
    {
      Edge edge = (Edge)it.next();
      if (edge.isRing())
      {
        continue;
      }
      Set edgesNode0 = new FlexibleSet();
      edgesNode0.addAll(edge.getNode(0).getIncidentEdges());
      edgesNode0.retainAll(edges);
      Set edgesNode1 = new FlexibleSet();
      edgesNode1.addAll(edge.getNode(1).getIncidentEdges());
      edgesNode1.retainAll(edges);
      if ( (edgesNode0.size() == 1) || (edgesNode1.size() == 1))
      {
        dangles.add(edge);
        removedDangle = true;
      }
    }

    // Dangles are removed after the iteration so the set is not changed while iterating. The
    // method then repeats, so chains peel off one edge per pass: for A-B-C hanging off a cycle at
    // C, AB goes first and BC next.
    if (removedDangle)
    {
      edges.removeAll(dangles);
      removeDangles(edges);
    }
    return;
  }

  /**
   * Works on a fresh set, so the caller's collection is left unchanged.
   */
  public static Set getEdgesWithoutDangles(Collection edges)
  {
    Set resEdges = new FlexibleSet();
    resEdges.addAll(edges);
    removeDangles(resEdges);
    return resEdges;
  }

  /**
   * Decides each edge from Edge.isDangle() alone. It does not use the repeated degree count within
   * the set that getEdgesWithoutDangles performs.
   */
  public static Set getEdgesWithoutDanglesViaIsDangle(Collection edges)
  {
    Set resEdges = new FlexibleSet();
    Iterator itEdges = edges.iterator();
    while (itEdges.hasNext())
    {
      Edge edge = (Edge)itEdges.next();
      if (edge.isDangle()==false)
      {
        resEdges.add(edge);
      }
    }
    return resEdges;
  }

  //liefert alle Kanten, die im Polygon liegen:
  public static Set getInnerEdges(Set edges, Polygon polygon)
  {
    // This uses JTS within, which requires the line's interior to meet the polygon's interior. An
    // edge lying wholly on the polygon boundary is therefore not returned.
    Set innerEdges = new FlexibleSet();
    Iterator it = edges.iterator();
    while (it.hasNext())
    {
      Edge edge = (Edge)it.next();
      if (edge.getLineString().within(polygon) == true)
      {
        innerEdges.add(edge);
      }
    }
    return innerEdges;
  }

  // Die Rueckgabe liefert alle im Polygon liegenden Kanten,
  // die mit den Knoten der outerEdges verbunden sind, wobei die
  // Ausbreitung nur ueber Knoten laeuft, die nicht zu den outerEdges gehoeren.
  public static Set getAllConnectedInnerEdges(Set outerEdges, Polygon polygon)
  {
    // The seed is every inner edge touching a node of the outer edges.
    Set ringNodes = getIncidentNodesFromEdges(outerEdges);
    Set edges1 = getIncidentEdgesFromNodes(ringNodes);
    Set allInnerEdges = getInnerEdges(edges1,polygon);

    int numOld=-1;
    int numNew=allInnerEdges.size();

    // numOld starts at -1 so at least one pass runs. Each pass spreads only through nodes that are
    // not ring nodes, then refilters to inner edges, and the loop stops once a pass adds nothing.
    while (numNew > numOld)
    {
      numOld=numNew;
      Set nodes1 = getIncidentNodesFromEdges(allInnerEdges);
      nodes1.removeAll(ringNodes);
      allInnerEdges.addAll(getIncidentEdgesFromNodes(nodes1));
      allInnerEdges = getInnerEdges(allInnerEdges,polygon);
      numNew=allInnerEdges.size();
    }

    return allInnerEdges;
  }

  // erzeugt JTS LineString aus Kanten
  // hier darf _kein_ Dangle enthalten sein !!!
  public static LineString getLineString(Collection edges)
  {
    // A non-null result requires the merger to yield exactly one line. A dangle or a node of
    // degree three or more splits the merge into several lines, and that case logs the pieces and
    // edges and returns null.
    LineMerger lineMerger = new LineMerger();
    Iterator it = edges.iterator();
    while (it.hasNext())
    {
      Edge edge = null;
      try
      {
        edge = (Edge)it.next();
        lineMerger.add(edge.getLineString());
      }
      catch (Exception ex8)
      {
        Out.println(72,
                    "Adding LineString " + edge.getLineString() + " failed.");
        Values.addToDebugBag(edge.getLineString());
      }
    }
    // For a simple closed chain of edges, LineMerger yields one closed line string.
    Collection linesFormed = lineMerger.getMergedLineStrings();
    if (linesFormed.size() != 1)
    {
      String s1 = "edges.size: " + edges.size();
      String s2 = "lineMerger.size: " + lineMerger.toString();
      String s3 = "linesFormed.size: " + linesFormed.size();
      Out.println(79, "\n" + s1 + "\n" + s2 + "\n" + s3);
      Out.println(79, "Edges konnten nicht zu genau einem LinesString gebildet werden!");
      ArrayList linesFormedJTS = new ArrayList();
      Iterator it2 = linesFormed.iterator();
      while (it2.hasNext())
      {
        LineString lineString = (LineString)it2.next();
        Out.println(79, "LineString: " + lineString.toString());
        JTSLineString tmpLineString = new JTSLineString(lineString);
        linesFormedJTS.add(tmpLineString);

      }
      Values.addToDebugBag(linesFormedJTS, "Lines Formed");
      Out.println(79, "Edges: ");

      it = edges.iterator();
      while (it.hasNext())
      {
        Edge edge = (Edge)it.next();
        edge.printLineString(System.out, "  ");
      }

      Values.addToDebugBag(edges, "Edges");
      return null;
    }
    // Exactly one line exists here, so the first element is the result.
    it = linesFormed.iterator();
    return (LineString)it.next();
  }


  /**
   * Splits components in place until each is a single ring, and returns the same list. A ring edge
   * inside a larger component is moved into its own set. At a node with more than two incident
   * edges in the component, each edge is tried as the start of a direct ring path, and the first
   * closed path found is moved out. After any change the method returns through a fresh recursive
   * call, so no iterator over a modified collection is used again.
   */
  public static ArrayList loeseRingeAusKomponenten(ArrayList listOfComponents) throws
      ExceptionList
  {
    boolean foundNodeOfGradBiggerTwo = false;

    Iterator it1 = listOfComponents.iterator();
    while (it1.hasNext())
    {
      Collection coll = (Collection)it1.next();

      Iterator it2 = coll.iterator();
      while (it2.hasNext())
      {
        Edge edge = (Edge)it2.next();
        // The return right after coll.remove keeps the now-stale iterator from advancing.
        if (coll.size() > 1 && edge.isRing())
        {
          Set newRing = new FlexibleSet();
          newRing.add(edge);
          coll.remove(edge);
          listOfComponents.add(newRing);
          return loeseRingeAusKomponenten(listOfComponents);
        }
        Node n0 = edge.getNode(0);
        Set incidentEdgesN0 = n0.getIncidentEdges();
        incidentEdgesN0.retainAll(coll);
        if (incidentEdgesN0.size() > 2)
        {
          foundNodeOfGradBiggerTwo = true;

          Iterator itN0 = incidentEdgesN0.iterator();
          while (itN0.hasNext())
          {
            Edge incidentEdge = (Edge)itN0.next();
            Set directRingPath = findeDirektenRingPfad(coll, n0, incidentEdge);
            if (directRingPath.size() != 0)
            {
              coll.removeAll(directRingPath);
              listOfComponents.add(directRingPath);
              return loeseRingeAusKomponenten(listOfComponents);
            }
          }
        }

        Node n1 = edge.getNode(1);
        Set incidentEdgesN1 = n1.getIncidentEdges();
        incidentEdgesN1.retainAll(coll);
        if (incidentEdgesN1.size() > 2)
        {
          foundNodeOfGradBiggerTwo = true;
          Iterator itN1 = incidentEdgesN1.iterator();
          while (itN1.hasNext())
          {
            Edge incidentEdge = (Edge)itN1.next();
            Set directRingPath = findeDirektenRingPfad(coll, n1, incidentEdge);
            if (directRingPath.size() != 0)
            {
              coll.removeAll(directRingPath);
              listOfComponents.add(directRingPath);
              return loeseRingeAusKomponenten(listOfComponents);
            }
          }
        }
      }
    } // while iterator
    // This flag is local to the current call. It therefore only reports a node of degree greater
    // than two that this last full pass could not split. A figure-eight with two triangles sharing
    // node N splits one triangle off at N, and the next call finds N at degree 2 and returns
    // normally.
    if (foundNodeOfGradBiggerTwo)
    {
      throw ExceptionList.passException(null,
                                        "Knoten mit Grad > 2 konnte nicht aufgeloest werden!");
    }
    return listOfComponents;
  }

  // eine Hilfsmethode: Ausgeben der ids der Topologischen Objekte:
  public static void printTopoIds(int out, Collection topoSet, String titel)
  {
    Out.println(out, titel);
    Iterator it = topoSet.iterator();
    while (it.hasNext())
    {
      GraphComponent grC = (GraphComponent)it.next();
      String anm = grC.toString();
      Out.print(out, anm + " ");
    }
    Out.println(out);
  }

  /**
   * This overload is chosen for arguments whose static type is ArrayList, and its output matches
   * the Collection version.
   */
  public static void printTopoIds(int out, ArrayList topoList, String titel)
  {
    Out.println(out, titel);
    Iterator it = topoList.iterator();
    while (it.hasNext())
    {
      GraphComponent grC = (GraphComponent)it.next();
      String anm = grC.toString();
      Out.print(out, anm + " ");
    }
    Out.println(out);
  }


  public static ArrayList getConnectedComponents(Collection edges)
  {
    ArrayList result = new ArrayList();

    Set todoEdges = new FlexibleSet();
    todoEdges.addAll(edges);
    while (!todoEdges.isEmpty())
    {
      Set component = new FlexibleSet();
      Iterator itTodo = todoEdges.iterator();
      component.add((Edge)itTodo.next());

      int numOld = -1;
      int numNew = component.size();
      while (numNew > numOld)
      {
        numOld = numNew;
        Set nodes = getIncidentNodesFromEdges(component);
        Set tmpEdges = getIncidentEdgesFromNodes(nodes);
        tmpEdges.retainAll(todoEdges);
        component.addAll(tmpEdges);
        numNew = component.size();
      }
      todoEdges.removeAll(component);
      result.add(component);
    }
    return result;
  }

  /**
   * The exterior ring is added first, then each interior ring, and each ring is closed with
   * closePath.
   */
  public static GeneralPath generateGeneralPath(Polygon polygon)
  {
    GeneralPath generalPath = new GeneralPath();
    LineString exteriorRing = polygon.getExteriorRing();
    addRingToGeneralPath(generalPath,exteriorRing);
    for (int i=0;i<polygon.getNumInteriorRing();i++)
    {
      LineString interiorRing = polygon.getInteriorRingN(i);
      addRingToGeneralPath(generalPath,interiorRing);

    }
    return generalPath;
  }

  /**
   * Each consecutive coordinate pair is appended as a Line2D with connect set, so the segments of
   * a ring form one continuous run.
   */
  public static void addRingToGeneralPath(GeneralPath generalPath, LineString ring)
  {
    Coordinate coord = ring.getCoordinateN(0);
    Coordinate last = ring.getCoordinateN(0);
    for (int i=1; i < ring.getNumPoints();i++)
    {
      coord = ring.getCoordinateN(i);
      generalPath.append(new Line2D.Double(last.x,last.y,coord.x,coord.y),true);
      last=coord;
    }
    generalPath.closePath();
  }

  /**
   * The point is tested against the exterior ring, and the answer flips once for each hole that
   * contains it. A point inside the shell and inside one hole yields false.
   */
  public static boolean pointInPolygon(Point point, Polygon polygon)
  {
    LineString exteriorRing = polygon.getExteriorRing();

    boolean inside=pointInPolygon(point,exteriorRing);
    for (int i=0;i<polygon.getNumInteriorRing();i++)
    {
      LineString interiorRing = polygon.getInteriorRingN(i);
      boolean tmpInside=pointInPolygon(point,interiorRing);
      if (tmpInside==true)
      {
        inside=!inside;
      }
    }
    return inside;
  }
  public static boolean pointInPolygon(Point point, LineString lineString)
  {
    return pnpoly(point.getCoordinate(),lineString.getCoordinates());
  }

  // Punkt-in-Polygon-Test nach dem Strahlverfahren (Anzahl der Kantenschnitte):
  private static boolean pnpoly(Coordinate point, Coordinate [] polygon)
  {
    boolean c = false;
    int npol = polygon.length;
    double x=point.x;
    double y=point.y;
    // j trails i by one, starting at the last vertex. JTS rings repeat their first coordinate at
    // the end, so that closing pair is zero-length and never spans y. For the square
    // (0,0),(2,0),(2,2),(0,2),(0,0) and point (1,1), only the edges at x=2 and x=0 span y=1. Only
    // x=2 lies right of 1, so the result is true.
    for (int i=0,j=npol-1;i<npol;j=i++)
    if  (((polygon[i].y<=y) && (y<polygon[j].y)) ||
         ((polygon[j].y<=y) && (y<polygon[i].y)))
    if (x < (polygon[j].x-polygon[i].x) * (y - polygon[i].y) / (polygon[j].y - polygon[i].y) + polygon[i].x)
      c = !c;
    return c;
  }


  // die Rueckgabe sind die Knoten, die in der uebergebenen Kantenmenge genau einmal vorkommen:
  public static Set findEndNodesOfSetOfEdges(Set edges)
  {
    // A node seen a second time moves from result to doppelt and is never re-added, so a third
    // occurrence cannot bring it back. The path A-B-C gives {A,C}, and a closed ring gives the
    // empty set.
    Set result = new FlexibleSet();
    Set doppelt = new FlexibleSet();

    Iterator itEdges = edges.iterator();
    while (itEdges.hasNext())
    {
      Edge edge = (Edge) itEdges.next();
      for (int i=0;i<2;i++)
      {
        Node node= edge.getNode(i);
        if (!doppelt.contains(node))
        {
          if (result.contains(node))
          {
            result.remove(node);
            doppelt.add(node);
          }
          else
          {
            result.add(node);
          }
        }
      }
    }
    return result;
  }
}
