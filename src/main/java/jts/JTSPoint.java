package jts;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.DefaultCoordinateSequenceFactory;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import java.awt.geom.Rectangle2D;

import rtree.DataLeaf;

import utilities.DebugGeometry;
import utilities.Values;

/**
 * Extends the Jts Point
 */
public class JTSPoint extends Point implements DataLeaf,DebugGeometry {

    //**********************************************************************
    // constructors
    //**********************************************************************

    /**
     * default constructor
     *
     */
    public JTSPoint() {
        // A null coordinate sequence gives an empty point. Its getCoordinate returns null, so
        // boundingBox cannot be used on it.
        super(null, new GeometryFactory());
    }

    public JTSPoint(CoordinateSequence coords, GeometryFactory geometryFactory) {
        super(coords, geometryFactory);
    }

    public JTSPoint(Coordinate coord) {

        super(DefaultCoordinateSequenceFactory.instance().create(new Coordinate[]{coord}), new GeometryFactory());
    }

    public JTSPoint(Point point) {

        // Only the coordinates are taken; the source factory's SRID and precision model are
        // replaced by a default factory.
        super(DefaultCoordinateSequenceFactory.instance().create(point.getCoordinates()), new GeometryFactory());
    }

    //**********************************************************************
    // get the geometry for debug
    //**********************************************************************

    /**
     * get the Point for debug
     *
     */
    public Geometry getGeometry() {
        return this;
    }

    /**
     * get the ClassName for debug
     *
     */
    public int getClassName() {
        return DebugGeometry.JTSPOINT;
    }

    //**********************************************************************
    // get the Genwrapper of the coordinate
    //**********************************************************************

    /**
     * return a GenCoordinate
     *
     * @return GenCoordinate
     *
     */
    public GenCoordinate getGenCoordinate() {

        return new GenCoordinate(getCoordinate());
    }

    //**********************************************************************
    // get the BoundingBox for RTree
    //**********************************************************************

    /**
     * get the BoundingBox of the Coordinate
     *
     * @return boundingBox: the bounding box of the coordinate
     */
    public Rectangle2D boundingBox() {

        Coordinate coord = getCoordinate();

        // Pads the point to a square of side two epsilon centred on it, so the R-tree gets a box
        // of non-zero size. Example: epsilon 0.5 at (10, 20) gives x 9.5 to 10.5 and y 19.5 to
        // 20.5.
        double minX = coord.x - Values.getEpsilon();
        double minY = coord.y - Values.getEpsilon();
        double width = 2 * Values.getEpsilon();
        double height = 2 * Values.getEpsilon();

        return new Rectangle2D.Double(minX, minY, width, height);
    }

}
