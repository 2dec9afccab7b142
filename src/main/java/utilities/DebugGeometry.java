package utilities;

import com.vividsolutions.jts.geom.Geometry;

/**
 * This interface is used to store geometry necessary
 * to show classes as Geometry and not for example to show only an object which
 * has a internal geometry but does not itself implements Geometry.
 */
public interface DebugGeometry {
  // known classes which can be shown
  public static final int JTSPOINT = 0;                    // JTS Point
  /**
   * These are the codes returned by getClassName. 6, 9, 13, 14, 18, 19 and 23 to 29 are
   * unassigned, and a new class needs a value not already listed here.
   */
  public static final int JTSMULTIPOINT = 1;               // JTS Multipoint
  public static final int JTSLINESTRING = 2;               // JTS Line or LineString
  public static final int JTSMULTILINESTRING = 3;          // JTS MultiLine or MultiLineString
  public static final int JTSPOLYGON = 4;                  // JTS Polygon
  public static final int JTSMULTIPOLYGON = 5;             // JTS MultiPolygon
  public static final int JTSLINEARRING = 7;               // JTS LinearRing which is also LineString
  public static final int JTSLINESEGMENT = 8;              // JTS LineSegment which is also LineString
  public static final int NODE = 10;
  public static final int EDGE = 11;
  public static final int FACE = 12;
  public static final int JTSTOPOPOINT = 15;
  public static final int JTSTOPOLINESTRING = 16;
  public static final int JTSTOPOPOLYGON = 17;
  public static final int GENPOINTOBJECT = 20;
  public static final int GENLINEOBJECT = 21;
  public static final int GENAREAOBJECT = 22;
  public static final int GENCOORDINATE = 30;
  
  /**
   * returns the jts geometry, if geometry exists
   *  
   * @return Geometry
   */
  Geometry getGeometry();
  
  /**
   * returns the name of the class mapped to an id
   *  
   * @return int - name of class regarding the object
   */
  int getClassName();

}
