package topology;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import jts.GenCoordinate;
import jts.JTSLineString;

import utilities.ExceptionList;
import utilities.FlexibleSet;
import utilities.Out;

/**
 * Diese wird für die Erzeugung der Polygone eines Graphen benötigt.
 */
public class EdgeForBuildingPolygons implements Comparable {
  private Edge edge;       // Kante, die repraesentiert wird.
  private boolean used;           // Markiert, ob die Kante fuer einen Polygonring verbraucht ist
  private ArrayList start;        // am Anfangsknoten angrenzende Kanten
  private ArrayList end;          // am Endknoten angrenzende Kanten
  private ArrayList doubles;           // andere Objekte, die dieselbe Kante repraesentieren
  private JTSLineString lineString;   // Geometrie der Kante für schnellen Zugriff

  /**
   * Ids come from the static counter shared by all instances, so the first object built by the
   * single-argument constructor gets 1.
   */
  private int id = 0;
  private static int idCounter = 0;


  public EdgeForBuildingPolygons(Edge edge) {
    try {
      this.edge = edge;
      used = false;
      lineString = edge.getLineString();
      // If getLineString throws, the exception is only logged, the counter is not advanced and id
      // stays 0. The start, end and doubles lists stay null until buildLinks runs.
      idCounter++;
      id = idCounter;
    } catch (Exception e) {
      Out.println(79, "e6: " + e);
    }
  }

  // alternative constructor for building cloned objects
  public EdgeForBuildingPolygons(
          Edge edge,
          int ownId,
          boolean used,
          ArrayList start,
          ArrayList end,
          ArrayList doubles) {

    // Keeps the given id and never advances idCounter. The three lists are taken by reference, so
    // this object and the caller share them.
    try {
      this.edge = edge;
      this.used = used;
      this.start = start;
      this.end = end;
      this.doubles = doubles;
      lineString = edge.getLineString();
      this.id = ownId;
    } catch (Exception e) {
      Out.println(79, "e5: " + e);
    }
  }


  /**
   * Sucht die anderen Kanten, die am selben Anfangs- oder Endknoten enden und
   * setzt Links auf diese.
   *
   * @param edgesList - Liste mit verketteten EdgeForBuildingPolygon
   */
  public void buildLinks(ArrayList edgesList) throws ExceptionList {
    // Each call replaces all three lists, so calling it again rebuilds the links from scratch.
    // Side 0 of getAdjacentEdges is the start node and side 1 is the end node. An edge touching
    // both nodes ends up in both lists.
    try {
      // initialisie Links
      start = new ArrayList();
      end = new ArrayList();
      doubles = new ArrayList();

      // hole Adjazentenliste von angrenzenden Kanten
      FlexibleSet anfKanten = (FlexibleSet) edge.getAdjacentEdges(0);
      FlexibleSet endKanten = (FlexibleSet) edge.getAdjacentEdges(1);

      // Durchlaufe die Liste der EdgeForBuildingPolygon und pruefe, ob sie mit
      // angrenzenden Kanten der aktuellen Kante uebereinstimmen und
      // setze entsprechende Links. Pruefe auch, ob dieselbe Kante
      // nochmals vorkommt.
      for (Iterator it = edgesList.iterator(); it.hasNext();) {
        EdgeForBuildingPolygons curEdge = (EdgeForBuildingPolygons) it.next();

        // vermeide Self-Referencing
        if (curEdge == this) {
          // Without this, the object would list itself in doubles because its own edge is
          // identical to itself.
          continue;
        }

        // check Anfangsadjazenzen
        if (anfKanten.contains(curEdge.getEdge())) {
          start.add(curEdge);
        }

        // check Endadjazenzen
        if (endKanten.contains(curEdge.getEdge())) {
          end.add(curEdge);
        }

        // Check, ob dieselbe Kante nochmals repraesentiert wird
        if (edge == curEdge.getEdge()) {
          doubles.add(curEdge);
        }
      } // for each edge

      return;
    } catch (Exception e) {
      Out.println(79, "e3: " + e);
    }
  }


  public Edge getEdge() {
    return edge;
  }

  public int getId() {
    return id;
  }

  /**
   * This is the number of objects created by the single-argument constructor, not the number of
   * live objects.
   */
  public int getIdCounter() {
    return idCounter;
  }

  public boolean getUsed() {
    return used;
  }

  public void setUsed(boolean used) {
    this.used = used;
  }


  public ArrayList getStart() {
    return start;
  }


  public ArrayList getEnd() {
    return end;
  }


  public ArrayList getDoubles() {
    return doubles;
  }


  public JTSLineString getLineString() {
    return lineString;
  }

  public ArrayList getLineStringCoordsAsArrayList() {
    ArrayList liste = new ArrayList();
    Coordinate[] tmpArray = lineString.getCoordinates();
    liste.addAll(Arrays.asList(tmpArray));
    return liste;
  }


  public GenCoordinate getStartCoord() {
    // Assumes the geometry holds GenCoordinate instances; any other Coordinate type throws
    // ClassCastException.
    return (GenCoordinate) lineString.getCoordinateN(0);
  }


  public GenCoordinate getEndCoord() {
    return (GenCoordinate) lineString.getCoordinateN(lineString.getNumPoints() - 1);
  }


  public void reverseLineString() {
    ArrayList liste = new ArrayList();
    Coordinate[] tmpArray = lineString.getCoordinates();
    liste.addAll(Arrays.asList(tmpArray));
    Collections.reverse(liste);
    // toArray fills tmpArray in place because the list has exactly as many elements as the array.
    liste.toArray(tmpArray);
  }


  public String toString() {
    String res = "";
    try {
      res += "id: " + id;
      res += " edge-id: " + edge.toString();
      res += " (von " + idCounter + ")";
      res += " \tused: ";
      if (used) {
        res += "true";
      } else {
        res += "false";
      }

      res += " \t";
      res += "start.size: " + start.size() + " \t";
      res += "end.size: " + end.size() + "  \t";

      for (int i = 0; i < start.size(); i++) {
        res += ((EdgeForBuildingPolygons) start.get(i)).getId() + "; ";
      }
      res += "  -  ";
      for (int i = 0; i < end.size(); i++) {
        res += ((EdgeForBuildingPolygons) end.get(i)).getId() + "; ";
      }
      res += "  -  ";

      res += "doubles.size: " + doubles.size() + "  \t";
      for (int i = 0; i < doubles.size(); i++) {
        res += ((EdgeForBuildingPolygons) doubles.get(i)).getId() + "; ";
      }

      // These coordinates are read from the edge's nodes, not from the cached line string.
      res += "StartKoord: " + edge.getNode(0).getCoordinate() + "; ";
      res += "EndKoord: " + edge.getNode(1).getCoordinate() + "; ";

      return res;
    } catch (Exception e) {
      Out.println(79, "e2: " + e);
    }

    return res;
  }


  public Object clone() {
    // The copy shares the start, end and doubles lists with this object, so changing a list
    // through either one affects both.
    EdgeForBuildingPolygons tmpObj = new EdgeForBuildingPolygons(edge, id, used, start, end, doubles);
    return tmpObj;
  }

  /**
   * Orders by id. Objects of another class compare as equal (0) after a warning.
   */
  public int compareTo(Object o) {

    // we expect EdgeForBuildingPolygons type:
    if (this.getClass().getName().equalsIgnoreCase(o.getClass().getName())) {
      // neg means 1. object lower, pos means 2. object lower
      return getId() - ((EdgeForBuildingPolygons) o).getId();
    }

    Out.println(72, "Warning: EdgeForBuildingPolygons.compareTo(): "
        + "Do not know how to compare these objects: "
        + this.getClass().getName() + " and " + o.getClass().getName());
    return 0;
  }

}
