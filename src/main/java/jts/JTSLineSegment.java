package jts;

import com.vividsolutions.jts.algorithm.LineIntersector;
import com.vividsolutions.jts.algorithm.RobustLineIntersector;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineSegment;

import java.util.ArrayList;
import java.util.Iterator;

import utilities.DebugGeometry;

public class JTSLineSegment extends LineSegment implements DebugGeometry {

    //**********************************************************************
    // constructors
    //**********************************************************************	
    public JTSLineSegment(Coordinate p0, Coordinate p1) {
        super(p0, p1);
    }

    public JTSLineSegment(LineSegment ls) {
        super(ls);
    }

    public JTSLineSegment() {
    }

    //**********************************************************************
    // toString
    //**********************************************************************	

    /**
     * return the linesegment as String
     *
     * @return the linesegment as String
     */
    public String toString() {

        // Prints x and y only.
        return new StringBuffer("LINESEGMENT( ").append(p0.x).append(" ").append(p0.y).append(", ").append(p1.x).append(" ").append(p1.y).append(")").toString();
    }

    //**********************************************************************
    // toCoordinateArray
    //**********************************************************************	

    /**
     * returns the linesegment as an array of coordinate
     *
     * @return the linesegment as an array of coordinate
     */
    public Coordinate[] toCoordinateArray() {
        // Returns the segment's own endpoint objects, so changing them moves this segment.
        Coordinate[] coord = new Coordinate[2];
        coord[0] = p0;
        coord[1] = p1;
        return coord;
    }

    //**********************************************************************
    // intersectionInterior
    //**********************************************************************	

    /**
     * determines the interior intersection coordinate of two linesegments
     *
     * @return null if there is no intersection point or the segments intersect in one endpoint else the interior intersection coordinate
     */
    public Coordinate intersectionInterior(LineSegment line) {

        Coordinate intersection = null;
        LineIntersector li = new RobustLineIntersector();

        li.computeIntersection(p0, p1, line.p0, line.p1);
        // isInteriorIntersection is true when the point lies inside at least one of the two
        // segments. So a T-junction, where an endpoint of one lies inside the other, yields a
        // point; only endpoint-to-endpoint contact yields null. For a collinear overlap only the
        // first intersection point is returned.
        if (li.hasIntersection() && li.isInteriorIntersection()) {
            intersection = li.getIntersection(0);
        }

        return intersection;
    }

    //**********************************************************************
    // intersectsALineSegment
    //**********************************************************************	

    /**
     * determines if this segment intersects any linesegment from an arraylist (without intersection at the endpoints)
     *
     * @param ourSegments an arraylist of LineSegments
     *
     * @return true if there is an intersection at line interior
     */
    public boolean intersectsALineSegment(ArrayList ourSegments) {

        // Stops at the first hit; an empty list gives false.
        for (Iterator it = ourSegments.iterator(); it.hasNext();) {
            LineSegment lineSegment = (LineSegment) it.next();
            if (intersectionInterior(lineSegment) != null) {
                return true;
            }
            //end if seg intersects linesegment
        }
        //end for all segments

        return false;
    }

    //**********************************************************************
    // get the geometry
    //**********************************************************************	

    /**
     * get the LineString for debug
     */
    public Geometry getGeometry() {

        // Builds new GenCoordinates from x and y only, so z and the node or edge links are not
        // carried into the debug geometry.
        GenCoordinate[] genCoordinates = new GenCoordinate[2];
        genCoordinates[0] = new GenCoordinate(this.getCoordinate(0).x, this.getCoordinate(0).y);
        genCoordinates[1] = new GenCoordinate(this.getCoordinate(1).x, this.getCoordinate(1).y);

        JTSLineString jtsLineString = new JTSLineString(genCoordinates);
        return jtsLineString;
    }

    /**
     * get the ClassName for debug
     */
    public int getClassName() {
        return DebugGeometry.JTSLINESEGMENT;
    }
}
