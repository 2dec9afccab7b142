// Stand-in for PirolJUMP's Delaunay utilities (pirolPlugIns.utilities, not served by any
// registry): only what DRIVE (dalvaTia typification) calls; the triangulation is JTS's.
package pirolPlugIns.utilities;

import com.vividsolutions.jts.geom.Coordinate;

/**
 * A point with an index. Equality is identity: each point stands for its own object.
 */
public class punkt {

	private Coordinate coordinate;

	private int index;

	public punkt(Coordinate coordinate) {
		this.coordinate = new Coordinate(coordinate);
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
