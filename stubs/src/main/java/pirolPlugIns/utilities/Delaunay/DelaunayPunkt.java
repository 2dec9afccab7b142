// Stand-in for PirolJUMP's Delaunay utilities (pirolPlugIns.utilities, not served by any
// registry): only what DRIVE (dalvaTia typification) calls; the triangulation is JTS's.
package pirolPlugIns.utilities.Delaunay;

import com.vividsolutions.jts.geom.Coordinate;

import pirolPlugIns.utilities.punkt;

/**
 * A point of a Delaunay triangulation (created by name through Data2LayerConnector).
 */
public class DelaunayPunkt extends punkt {

	public DelaunayPunkt(Coordinate coordinate) {
		super(coordinate);
	}
}
