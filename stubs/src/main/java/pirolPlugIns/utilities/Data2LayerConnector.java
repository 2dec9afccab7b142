// Stand-in for PirolJUMP's Delaunay utilities (pirolPlugIns.utilities, not served by any
// registry): only what DRIVE (dalvaTia typification) calls; the triangulation is JTS's.
package pirolPlugIns.utilities;

import com.vividsolutions.jts.geom.Coordinate;

public class Data2LayerConnector {

	/**
	 * @param punktClass punkt or a subclass with a constructor (Coordinate)
	 * @return a new point of that class at the coordinate
	 */
	public static punkt coordinate2Punkt(Coordinate coordinate, Class punktClass) {
		try {
			return (punkt) punktClass.getConstructor(Coordinate.class).newInstance(coordinate);
		} catch (Exception e) {
			throw new RuntimeException("cannot create a " + punktClass.getName(), e);
		}
	}
}
