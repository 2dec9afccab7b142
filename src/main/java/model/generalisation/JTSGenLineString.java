package model.generalisation;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.LineString;

import jts.GenCoordinate;
import jts.JTSLineSegment;
import jts.JTSLineString;

/** extension of JTSLineString for GenSystem
 */
public class JTSGenLineString extends JTSLineString {

    /*
     * Attributes
     */

    // link to genLineObject
    GenLineObject genLineObject = null;

    /*
     * Methods
     */
    public JTSGenLineString(GenLineObject genLineObject) {
        // Each constructor passes its input unchanged to JTSLineString and adds only the back link
        // to the owning GenLineObject.
        super();
        this.genLineObject = genLineObject;
    } // public JTSGenLineString(GenLineObject genLineObject)

    public JTSGenLineString(GenLineObject genLineObject, CoordinateSequence coords) {
        super(coords);
        this.genLineObject = genLineObject;
    } // public JTSGenLineString(GenLineObject genLineObject, CoordinateSequence
      // coords)

    public JTSGenLineString(GenLineObject genLineObject, GenCoordinate[] coords) {
        super(coords);
        this.genLineObject = genLineObject;
    } // public JTSGenLineString(GenLineObject genLineObject, GenCoordinate[]
      // coords)

    public JTSGenLineString(GenLineObject genLineObject, Coordinate[] coords) {
        super(coords);
        this.genLineObject = genLineObject;
    } // public JTSGenLineString(GenLineObject genLineObject, Coordinate[]
      // coords)

    public JTSGenLineString(GenLineObject genLineObject, LineString lineString) {
        super(lineString);
        this.genLineObject = genLineObject;
    } // public JTSGenLineString(GenLineObject genLineObject, LineString
      // lineString)

    public JTSGenLineString(GenLineObject genLineObject,
            JTSLineSegment jtsLineSegment) {
        super(jtsLineSegment);
        this.genLineObject = genLineObject;
    } // public JTSGenLineString(GenLineObject genLineObject, JTSLineSegment
      // jtsLineSegment)

    /*
     * Get-Methods
     */
    public GenLineObject getGenLineObject() {
        // Back link from this geometry to the GenLineObject that owns it. It is set in every
        // constructor and may be null if a null owner was passed.
        return genLineObject;
    } // public GenLineObject getGenLineObject()

} // public class JTSGenLineString extends JTSLineString
