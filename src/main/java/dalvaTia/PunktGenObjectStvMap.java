/*
 * Pairs a group with a point at the centroid of its representative's geometry, built by
 * Data2LayerConnector as a DelaunayPunkt.
 */
package dalvaTia;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;

import model.generalisation.GenObject;

import pirolPlugIns.utilities.Data2LayerConnector;
import pirolPlugIns.utilities.punkt;

public class PunktGenObjectStvMap
{
  GenObjectStv genObjectStv;
  punkt        p;
  /**
   * Shared across all instances and never reset, so points get indices 0, 1, 2 in construction
   * order over the whole run.
   */
  static int   counter = 0;

  static Class delaunayPunktClass;
  public PunktGenObjectStvMap(GenObjectStv genObjectStv)
  {
    this.genObjectStv = genObjectStv;
    GenObject genObject = this.genObjectStv.getGenObjectRep();
    Point pt = null;
    try
    {
      pt = genObject.getGeometry().getCentroid();
    }
    catch (Exception e)
    {
      int i = 0;
    }
    Coordinate coordinate = pt.getCoordinate();

    Class c = delaunayPunktClass;
	// The class is looked up by name once and cached in the static field; if it is missing, the
	// lookup failure becomes a NoClassDefFoundError.
	if(c == null) {
	    try {
	        c = Class.forName("pirolPlugIns.utilities.Delaunay.DelaunayPunkt");
	    }
	    catch(ClassNotFoundException e) {
	          throw new NoClassDefFoundError(e.getMessage());
	    }
	    delaunayPunktClass = c;
	}

    p = Data2LayerConnector.coordinate2Punkt(coordinate,c);
    p.setIndex(counter++);

  }

  /**
   * @return Returns the genObjectStv.
   */
  public GenObjectStv getGenObjectStv()
  {
    return genObjectStv;
  }

  /**
   * @return Returns the p.
   */
  public punkt getP()
  {
    return p;
  }
}
