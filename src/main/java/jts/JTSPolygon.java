/*
 * Extends the JTS Polygon with checks and conversions for the rest of the program. It can detect
 * whether the shell and holes cross themselves or each other, and whether segments repeat within
 * one polygon or between two. It can also split a shell that passes through one coordinate twice
 * into two hole-free rings. The segment checks build on getSegments, which collects segments from
 * JTSLineString wrappers of each ring, and the self-crossing tests also delegate to JTSLineString.
 * Static helpers wrap plain JTS polygons into this type, unpack lists into arrays, and unpack
 * multipolygons into polygon arrays.
 */
package jts;

import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rtree.DataLeaf;

import utilities.DebugGeometry;
import utilities.ExceptionList;
import utilities.FlexibleSet;
import utilities.Out;

public class JTSPolygon extends Polygon implements DataLeaf, DebugGeometry  {
  public JTSPolygon() {
    // Builds an empty polygon: JTS's Polygon treats a null shell as an empty ring, and a fresh
    // default factory is used.
    super(null, null, new GeometryFactory());
  }

  public JTSPolygon(final LinearRing shell, final LinearRing[] holes, final GeometryFactory geometryFactory) {
    super(shell, holes, geometryFactory);
  }

  public JTSPolygon(final CoordinateList list, final LinearRing[] holes, final GeometryFactory geometryFactory) {
    // Copies the list into a coordinate sequence and makes it the shell. The list must already be
    // closed, with first equal to last, and hold at least four points, or LinearRing construction
    // fails. splitPolygonIfCoordinateDouble builds both of its halves through this constructor.
    super(new LinearRing(geometryFactory.getCoordinateSequenceFactory().create(list.toCoordinateArray()), geometryFactory), holes, geometryFactory);
  }

  public JTSPolygon(final Polygon polygon, final GeometryFactory geometryFactory) {
    // Rebuilds the shell and each hole as JTSLinearRing instances under the given factory.
    super(new JTSLinearRing(polygon.getExteriorRing()), JTSLinearRing.getHolesOfPolygon(polygon, geometryFactory), geometryFactory);
  }

  public JTSPolygon(final Polygon polygon) {
    // Same as the previous constructor but with default factories; the holes and the polygon each
    // get their own new GeometryFactory.
    super(new JTSLinearRing(polygon.getExteriorRing()), JTSLinearRing.getHolesOfPolygon(polygon, new GeometryFactory()), new GeometryFactory());
  }

  /**
   * Returns true at the first conflict, testing in this order: the shell crossing itself, any hole
   * crossing itself, the shell meeting any hole, then each pair of holes once. Geometry.intersects
   * is also true when rings only touch, so a hole sharing a single point with the shell counts.
   * With no holes, only the first test runs.
   */
  public boolean selfIntersection() {
    if (new JTSLineString(getExteriorRing()).selfIntersection()) return true;
    for (int ringIndex = 0; ringIndex < getNumInteriorRing(); ringIndex++)
      if (new JTSLineString(getInteriorRingN(ringIndex)).selfIntersection()) return true;
    for (int ringIndex = 0; ringIndex < getNumInteriorRing(); ringIndex++)
      if (getExteriorRing().intersects(getInteriorRingN(ringIndex))) return true;

    // secondRing starts after firstRing so each unordered pair is tested once; three holes give
    // the pairs (0,1), (0,2) and (1,2).
    for (int firstRing = 0; firstRing < getNumInteriorRing() - 1; firstRing++) {
      for (int secondRing = firstRing + 1; secondRing < getNumInteriorRing(); secondRing++) {
        if (getInteriorRingN(firstRing).intersects(getInteriorRingN(secondRing))) return true;
      }
    }
    return false;
  }

  /**
   * Compares every pair of segments from getSegments once, which is quadratic in their count.
   * equalsTopo ignores direction, so A-B matches B-A, including a shell edge that a hole repeats.
   * Fewer than two segments gives false.
   */
  public boolean hasDoubleSegment() {
    final ArrayList segments = getSegments();
    for (int i = 0; i < segments.size() - 1; i++) {
      final LineSegment s1 = (LineSegment) segments.get(i);
      for (int j = i + 1; j < segments.size(); j++) {
        final LineSegment s2 = (LineSegment) segments.get(j);
        if (s1.equalsTopo(s2)) return true;
      }
    }
    return false;
  }

  /**
   * Cross-compares each segment here with each segment of otherPolygon, again ignoring direction,
   * and is true if the two share any edge. An empty side gives false.
   */
  public boolean hasDoubleSegment(final JTSPolygon otherPolygon) {
    final ArrayList thisSegments = getSegments();
    final ArrayList otherSegments = otherPolygon.getSegments();
    for (int i = 0; i < thisSegments.size(); i++) {
      final LineSegment s1 = (LineSegment) thisSegments.get(i);
      for (int j = 0; j < otherSegments.size(); j++) {
        final LineSegment s2 = (LineSegment) otherSegments.get(j);
        if (s1.equalsTopo(s2)) return true;
      }
    }
    return false;
  }

  /**
   * Puts the shell's segments first, then each hole's in index order; the other methods cast every
   * element to LineSegment.
   */
  public ArrayList getSegments() {
    final ArrayList segments = new ArrayList();
        final JTSLineString exteriorRing = new JTSLineString(getExteriorRing());
        segments.addAll(exteriorRing.getSegments());
    for (int ringIndex = 0; ringIndex < getNumInteriorRing(); ringIndex++) {
        final JTSLineString interiorRing = new JTSLineString(getInteriorRingN(ringIndex));
        segments.addAll(interiorRing.getSegments());
    }
    return segments;
  }

  public Geometry getGeometry(){
    return this;
  }

  public int getClassName(){
    return DebugGeometry.JTSPOLYGON;
  }
  
  /**
   * Wraps each element in a new JTSPolygon with a default factory, and every element must be a
   * Polygon or the cast throws ClassCastException. The result is a FlexibleSet, so that set
   * decides how duplicates are handled.
   */
  public static Collection convertPolygonCollectionToOurs(final Collection polygons){
    final Set jtsPolygons = new FlexibleSet();
    for (Iterator it = polygons.iterator(); it.hasNext();) {
      final JTSPolygon jtsPolygon = new JTSPolygon((Polygon)it.next());
      jtsPolygons.add(jtsPolygon);
    }
    return jtsPolygons;
  }
  
  /**
   * Casts rather than converts, so each element must already be a JTSPolygon; an empty list yields
   * a zero-length array.
   */
  public static JTSPolygon[] arrayListToArray(final ArrayList list){
    final JTSPolygon[] jtsPolygons = new JTSPolygon[list.size()];
    for (int i = 0; i < list.size(); i++) {
      jtsPolygons[i] = (JTSPolygon)list.get(i);
    }
    return jtsPolygons;
  }

  /**
   * This method splits a polygon into the two polygons, for the case that in a GeometryFactory polygon (clockwise)
   * there is a loop. E. g.:<br>
   *  P0 .........................<br>
   *  .    ____.P1 P6              <br>
   *  .   /     .   .              <br>
   *  .  /  .===.===.===.===.      <br>
   *  . /  /.        P3 P4  .      <br>
   *  P2  (                 .      <br>
   *  .    \                .      <br>
   *  .     \            P5  .     <br>
   *  .      \________________.    <br>
   *
   *  In this example all labelled points are in the same coordinate. The added
   *  polygons (cw) are: P0, P1, P4, P5, P6  and P1, P2, P3, P4.
   * Interior rings are ignored when the polygon is split.
   * The soution for the example is:<br>
   *  P0         P5<br>
   *  +----------+<br>
   *  |           \<br>
   *  |            \<br>
   *  |             \<br>
   *  |              \<br>
   *  |               \<br>
   *  |               +P6<br>
   *  |              /<br>
   *  |            P4+<br>
   *  |              |<br>
   *  |              |<br>
   *  P1            P3<br>
   *  /\             <br>
   * /  \<br>
   * -+-+<br>
   *  P2 P3<br>
   * @return ArrayList with JTSPolygons if no double Coordinate found, similar the polygon itself
   */
  public List splitPolygonIfCoordinateDouble() throws ExceptionList{
    final ArrayList res = new ArrayList();
    final CoordinateSequence coordinateList = getExteriorRing().getCoordinateSequence();
    CoordinateList resultPolygon1 = new CoordinateList();
    CoordinateList resultPolygon2 = new CoordinateList();
    // polygon1 picks the list that receives the current coordinate. indexOfDoubleCoordinate holds
    // the loop's closing index while the walk is inside the loop, and -1 otherwise.
    boolean polygon1 = true;
    int numberOfDoubleCoordinates = 0;
    int indexOfDoubleCoordinate = -1;
    for (int i = 0; i < coordinateList.size(); i++) {
      if(polygon1) resultPolygon1.add(coordinateList.getCoordinate(i));
      else         resultPolygon2.add(coordinateList.getCoordinate(i));

      // after the loop's closing coordinate, continue with polygon1
      if(i == indexOfDoubleCoordinate){
        polygon1 = true;
        indexOfDoubleCoordinate = -1;
      }

      // Searches for a later repeat of coordinate i. Starting j at i+3 gives the loop i..j at
      // least four coordinates, and stopping before the last index skips the closing coordinate,
      // which repeats the first. The test i+(size-1-j)>=3 keeps enough coordinates outside the
      // loop. Example: size 8 with c1 equal to c4: i=1 matches j=4 because 1+7-4=4. polygon2
      // becomes c1,c2,c3,c4 and polygon1 becomes c0,c1,c5,c6,c7.
      for (int j = i + 3; j < coordinateList.size()-1; j++) {
        if(coordinateList.getCoordinate(i).equals2D(coordinateList.getCoordinate(j)) && i + coordinateList.size()-1 - j >= 3){
          // Coordinate i was already added to polygon1 above, so it is both the pinch point kept
          // by the outer ring and the start of the loop ring.
          resultPolygon2.add(coordinateList.getCoordinate(i));
          polygon1 = false;
          // A second match, for the same i or any later one, throws, so at most one loop is ever
          // split out.
          if(++numberOfDoubleCoordinates > 1) throw ExceptionList.passException(null,"There are more than 2 loops in Polygon: " + toString());
          indexOfDoubleCoordinate = j;
        }
      }
    }
    // Both halves are built without holes and with this polygon's factory.
    if(numberOfDoubleCoordinates > 0){
      res.add(new JTSPolygon(resultPolygon1, null, getFactory()));
      res.add(new JTSPolygon(resultPolygon2, null, getFactory()));
      Out.println(29, "Info: split polygon in JTSPolygon.splitPolygonIfCoordinateDouble()");
      if(getNumInteriorRing()>0){
        Out.println(29, "Warning: Polygon has a loop and interior rings. Ignoring interior rings! Polygon: " + toString());
        Out.println(22, "Warning: Polygon has a loop and interior rings. Ignoring interior rings! Polygon: " + toString());
      }
    }else{
      // Without a repeat, the list holds this same object rather than a new polygon.
      res.add(this);
    }
    return res;
  }

	public Rectangle2D boundingBox() {
		// Maps the JTS envelope to an AWT rectangle anchored at its minimum x and y corner.
		final Envelope envelope = getEnvelopeInternal();
		return new Rectangle2D.Double(envelope.getMinX(),envelope.getMinY(),envelope.getWidth(),envelope.getHeight());
	}
  
  /**
   * Casts each member geometry to Polygon, keeping the multipolygon's index order.
   */
  public static Polygon[] getPolygonsOfMultiPolygon(final MultiPolygon multiPolygon, final GeometryFactory geometryFactory){
    final int numPolygons = multiPolygon.getNumGeometries();
    final Polygon[] polygons = new Polygon[numPolygons];
    for (int i = 0; i < numPolygons; i++) {
      polygons[i] = (Polygon)multiPolygon.getGeometryN(i);
    }
    return polygons;
  }

}
