package model.generalisation;

import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import jts.JTSPolygon;

/** extension of JTSPolygon for GenSystem
 */
public class JTSGenPolygon extends JTSPolygon {

    /*
     * Attributes
     */

    // link to genAreaObject
    GenAreaObject genAreaObject = null;

    /*
     * Methods
     */
    public JTSGenPolygon(GenAreaObject genAreaObject) {
        // Each constructor passes its input unchanged to JTSPolygon and adds only the back link to
        // the owning GenAreaObject.
        super();
        this.genAreaObject = genAreaObject;
    } // public JTSGenPolygon(GenAreaObject genAreaObject)

    public JTSGenPolygon(GenAreaObject genAreaObject, LinearRing shell, LinearRing[] holes,
            GeometryFactory geometryFactory) {
        super(shell, holes, geometryFactory);
        this.genAreaObject = genAreaObject;
    } // public JTSGenPolygon(GenAreaObject genAreaObject, LinearRing shell,
      // LinearRing[] holes, GeometryFactory geometryFactory)

    public JTSGenPolygon(GenAreaObject genAreaObject, CoordinateList exterior,
            LinearRing[] holes, GeometryFactory geometryFactory) {
        super(exterior, holes, geometryFactory);
        this.genAreaObject = genAreaObject;
    } // public JTSGenPolygon(GenAreaObject genAreaObject, CoordinateList
      // exterior, LinearRing[] holes, GeometryFactory geometryFactory)

    public JTSGenPolygon(GenAreaObject genAreaObject, Polygon polygon,
            GeometryFactory geometryFactory) {
        super(polygon, geometryFactory);
        this.genAreaObject = genAreaObject;
    } // public JTSGenPolygon(GenAreaObject genAreaObject, Polygon polygon,
      // GeometryFactory geometryFactory)

    public JTSGenPolygon(GenAreaObject genAreaObject, Polygon polygon) {
        super(polygon);
        this.genAreaObject = genAreaObject;
    } // public JTSGenPolygon(GenAreaObject genAreaObject, Polygon polygon)

    /*
     * Get-Methods
     */

    public GenAreaObject getGenAreaObject() {
        // Back link from this geometry to the GenAreaObject that owns it. It is set in every
        // constructor and may be null if a null owner was passed.
        return this.genAreaObject;
    } // public GenAreaObject getGenAreaObject()

} // public class JTSGenPolygon extends JTSPolygon
