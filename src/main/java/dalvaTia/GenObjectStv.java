/*
 * Represents a group of source objects by one representative object built in the target resolution
 * and object class. The constructor starts the group with the given source, creates a
 * representative of the same kind (area, line or point) from the source's attributes and geometry,
 * and records the source's centroid as reference coordinate. The group list and the representative
 * can later be replaced through setters, and toString prints the representative followed by the
 * source ids.
 */
package dalvaTia;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;

import java.util.ArrayList;
import java.util.Iterator;

import jts.GenCoordinate;
import jts.JTSPolygon;

import model.generalisation.GenAreaObject;
import model.generalisation.GenLineObject;
import model.generalisation.GenObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenObjectClassPoint;
import model.generalisation.GenPointObject;
import model.generalisation.GenResolution;

public class GenObjectStv
{
  GenObject     genObjectRep;
  ArrayList     genObjects   = new ArrayList();
  /**
   * Reference point, filled in place from the source centroid by the constructor.
   */
  Coordinate    refCoord     = new Coordinate(0, 0);
  // Das Ziel der Generalisierung
  GenResolution genResolutionTarget;
  GenObjectClass genObjectClassTarget;


  public GenObjectStv(GenObject genObject,
                      GenResolution genResolutionTarget,
                      GenObjectClass genObjectClassTarget)
  {

    genObjects.add(genObject);
    this.genResolutionTarget = genResolutionTarget;
    this.genObjectClassTarget = genObjectClassTarget;

    GenObject genObjectTarget = null;
    try
    {
      // The target class must be the matching subclass; a wrong one makes the cast fail, and that
      // ClassCastException is wrapped like any other failure below. A source of none of the three
      // kinds leaves the representative null.
      if (genObject instanceof GenAreaObject)
        genObjectTarget = genResolutionTarget.generateGenAreaObject(
            (GenObjectClassArea) genObjectClassTarget,
            genObject.getAttributes(),
            (JTSPolygon) genObject.getGeometry());
      else if (genObject instanceof GenLineObject)
        genObjectTarget = genResolutionTarget.generateGenLineObject(
            (GenObjectClassLine) genObjectClassTarget,
            genObject.getAttributes(),
            (LineString) genObject.getGeometry());
      else if (genObject instanceof GenPointObject)
        genObjectTarget =
            genResolutionTarget.generateGenPointObject(
                (GenObjectClassPoint) genObjectClassTarget,
                genObject.getAttributes(),
                (GenCoordinate) ( (Point) genObject.getGeometry()).
                getCoordinate());
    }
    catch (Exception e)
    {
      // Any exception from creating the target is rethrown unchecked, keeping it as the cause.
      throw new IllegalStateException(
          "Zielobjekt konnte nicht erzeugt werden", e);
    }

    this.genObjectRep = genObjectTarget;
    // The reference coordinate comes from the source geometry, not from the representative.
    refCoord.x = genObject.getGeometry().getCentroid().getX();
    refCoord.y = genObject.getGeometry().getCentroid().getY();
  }

  /**
   * @return Returns the genObjectRep.
   */
  public GenObject getGenObjectRep()
  {
    return genObjectRep;
  }

  /**
   * @return Returns the genObjects.
   */
  public ArrayList getGenObjects()
  {
    return genObjects;
  }

  /**
   * @param genObjects The genObjects to set.
   */
  public void setGenObjects(ArrayList genObjects)
  {
    this.genObjects = genObjects;
  }

  /**
   * @param genObjectRep The genObjectRep to set.
   */
  public void setGenObjectRep(GenObject genObjectRep)
  {
    this.genObjectRep = genObjectRep;
  }

  /**
   * @return Returns the refCoord.
   */
  public Coordinate getRefCoord()
  {
    return refCoord;
  }

  /**
   * @param refCoord The refCoord to set.
   */
  public void setRefCoord(Coordinate refCoord)
  {
    this.refCoord = refCoord;
  }

  /**
   * @return Returns the genObjectClassTarget.
   */
  public GenObjectClass getGenObjectClassTarget()
  {
    return genObjectClassTarget;
  }

  /**
   * @return Returns the genResolutionTarget.
   */
  public GenResolution getGenResolutionTarget()
  {
    return genResolutionTarget;
  }

  public String toString()
  {
    String res = genObjectRep.toString();
    res += " = ";
    // Example output: the representative's string, then " = 3 7 " for sources with ids 3 and 7,
    // each id followed by a space.
    for (Iterator itGenObjects = genObjects.iterator(); itGenObjects.hasNext();)
    {
    	res += ( (GenObject) itGenObjects.next()).getId() + " ";
    }
    return res;
  }
}
