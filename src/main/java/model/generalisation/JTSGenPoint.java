package model.generalisation;

import com.vividsolutions.jts.geom.Coordinate;

import jts.JTSPoint;

/** extension of JTSPoint for GenSystem
 */
public class JTSGenPoint extends JTSPoint {

    /*
     * Attributes
     */

    // link to genPointObject
    GenPointObject genPointObject = null;

    /*
     * Methods
     */
    public JTSGenPoint(GenPointObject genPointObject) {
        super();
        this.genPointObject = genPointObject;
    } // public JTSGenPoint(GenPointObject genPointObject)

    public JTSGenPoint(GenPointObject genPointObject, Coordinate coord) {
        // Wraps coord as given. GenPointObject passes the reference stored in the resolution's
        // coordinate list.
        super(coord);
        this.genPointObject = genPointObject;
    } // public JTSGenPoint(GenPointObject genPointObject, Coordinate coord)

    /*
     * GetMethods
     */
    public GenPointObject getGenPointObject() {
        // Back link to the owning GenPointObject, set in every constructor.
        return this.genPointObject;
    } // public GenPointObject getGenPointObject()

} // public class JTSGenPoint extends JTSPoint
