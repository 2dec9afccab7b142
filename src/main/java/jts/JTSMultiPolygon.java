package jts;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import utilities.DebugGeometry;

/**
 * Extends the JTS MultiPolygon
 */
public class JTSMultiPolygon extends MultiPolygon implements DebugGeometry {

    //**********************************************************************
    // constructors
    //**********************************************************************	

    /**
     * construct a multipolygon from an array of polygons
     */
    public JTSMultiPolygon(JTSPolygon[] polygons, GeometryFactory geometryFactory) {

        super(polygons, geometryFactory);
    }

    public JTSMultiPolygon(JTSPolygon jtsPolygon, GeometryFactory geometryFactory) {

        super(new JTSPolygon[]{jtsPolygon}, geometryFactory);
    }

    public JTSMultiPolygon(MultiPolygon multiPolygon, GeometryFactory geometryFactory) {

        // Members are taken over as they are, not wrapped in JTSPolygon, so the checks below work
        // only if the source members already are JTSPolygons.
        super(JTSPolygon.getPolygonsOfMultiPolygon(multiPolygon, geometryFactory), geometryFactory);
    }

    //**********************************************************************
    // consistency checks
    //**********************************************************************	

    /**
     * check for selfintersections inside the multipolygon
     *
     * @return true if selfintersection were found
     */
    public boolean selfIntersection() {

        /*
         * first: check all inner polygons
         */
        for (int i = 0; i < getNumGeometries(); i++) {

            // Each member must be a JTSPolygon, or this cast throws ClassCastException.
            if (((JTSPolygon) getGeometryN(i)).selfIntersection() == true) {
                return true;
            }
        }//end for all polygons

        /*
         * intersection between the polygons check
         */
        for (int i = 0; i < (getNumGeometries() - 1); i++) {

            // Each unordered pair is tested once, with j always above i. With fewer than two
            // members this loop does not run.
            for (int j = i + 1; j < getNumGeometries(); j++) {

                /*
                 * two polygons intersect there is an error
                 */
                if (((Polygon) getGeometryN(i)).intersects(((Polygon) getGeometryN(j))) == true
                        && ((Polygon) getGeometryN(i)).touches(((Polygon) getGeometryN(j))) == false) {
                    return true;
                }
            }
        }

        // An empty multipolygon has nothing to test and returns false.
        return false;
    }

    /**
     * tests if one inner polygon has double segments
     *
     * @return true (if any polygon has a double segment) or false
     */
    public boolean hasDoubleSegment() {

        /*
         * test all inner polygons
         */
        for (int i = 0; i < getNumGeometries(); i++) {

            if (((JTSPolygon) getGeometryN(i)).hasDoubleSegment() == true) {
                return true;
            }
        }//end for (int i = 0; i < getNumGeometries(); i++)

        /*
         * test relations between all polygons
         */
        for (int i = 0; i < (getNumGeometries() - 1); i++) {

            for (int j = i + 1; j < getNumGeometries(); j++) {

                // This is stricter than selfIntersection: two polygons sharing an edge only touch,
                // yet their common segment is reported here.
                if (((JTSPolygon) getGeometryN(i)).hasDoubleSegment((JTSPolygon) getGeometryN(j)) == true) {
                    return true;
                }

            }//end for all allowed geometries
        }

        return false;
    }

    //**********************************************************************
    // get the Geometry for debug
    //**********************************************************************	

    /**
     * get the multipolygon for debug
     */
    public Geometry getGeometry() {

        return this;
    }

    public int getClassName() {
        return DebugGeometry.JTSMULTIPOLYGON;
    }

}
