package jts;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import utilities.DebugGeometry;
import utilities.FlexibleSet;

/**
 * Wraps a JTS LinearRing so it can be handed to debug code. Every constructor builds a new default
 * GeometryFactory, so the source geometry's precision model and SRID are not carried over.
 */
public class JTSLinearRing extends LinearRing implements DebugGeometry {

    //**********************************************************************
    // constructors
    //**********************************************************************

    /**
     * default constructor
     */
    public JTSLinearRing() {

        // A null coordinate sequence gives an empty ring.
        super(null, new GeometryFactory());
    }

    public JTSLinearRing(LinearRing linearRing) {

        super(linearRing.getCoordinateSequence(), new GeometryFactory());
    }

    public JTSLinearRing(LineString lineString) {

        // The line string must be closed and, unless empty, have at least four coordinates, or the
        // JTS constructor throws.
        super(lineString.getCoordinateSequence(), new GeometryFactory());
    }

    //**********************************************************************
    // get the Geometry for debugging
    //**********************************************************************	

    /**
     * get the LinearRing for debug
     */
    public Geometry getGeometry() {

        return this;
    }

    public int getClassName() {
        return DebugGeometry.JTSLINEARRING;
    }

    //**********************************************************************
    // Cast
    //**********************************************************************

    /**
     * convert a collection that contains jts linearrings into our linearrings in a FlexibleSet
     *
     * @param linearRings the collection of linearrings
     *
     * @return a FlexibleSet of JTSLinearRings
     */
    public static Collection convertLinearRingCollectionToOurs(Collection linearRings) {

        Set jtsLinearRings = new FlexibleSet();

        for (Iterator it = linearRings.iterator(); it.hasNext();) {

            // Every element must be a LinearRing, or the cast throws ClassCastException. An empty
            // collection yields an empty set.
            LinearRing linearRing = (LinearRing) it.next();

            JTSLinearRing jtsLinearRing = new JTSLinearRing(linearRing);
            jtsLinearRings.add(jtsLinearRing);
        }

        return jtsLinearRings;
    }

    /**
     * cast an arraylist into an JTSLinearRing Array
     *
     * @param list the list with LinearRings
     *
     * @return a JTSLinearRing Array
     */
    public static JTSLinearRing[] arrayListToArray(ArrayList list) {

        JTSLinearRing[] jtsLinearRings = new JTSLinearRing[list.size()];

        for (int i = 0; i < list.size(); i++) {

            // Elements must already be JTSLinearRing instances; a plain LinearRing in the list
            // throws ClassCastException.
            jtsLinearRings[i] = (JTSLinearRing) list.get(i);
        }

        return jtsLinearRings;
    }

    /**
     * get the holes of a given polygon as LinearRings created by the given factory
     *
     * @param polygon the polygon whose holes we want
     * @param geometryFactory the GeometryFactory of the data set
     *
     * @return an array of holes
     */
    public static LinearRing[] getHolesOfPolygon(Polygon polygon, GeometryFactory geometryFactory) {

        // A polygon with no holes gives an empty array, never null. Unlike the constructors, this
        // uses the given factory, and the result holds plain LinearRings.
        LinearRing[] holes = new LinearRing[polygon.getNumInteriorRing()];
        for (int i = 0; i < polygon.getNumInteriorRing(); i++) {

            /*
             * get the i-th polygon hole
             */
            LineString hole = polygon.getInteriorRingN(i);

            /*
             * create a new LinearRing
             */
            LinearRing jtsLinearRing = geometryFactory.createLinearRing(hole.getCoordinateSequence());

            /*
             * insert new linearring
             */
            holes[i] = jtsLinearRing;

        }//end for all holes

        return holes;
    }
}
