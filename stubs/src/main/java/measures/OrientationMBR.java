// Stand-in for the measures package (shape measures of JUMP plug-ins, not served by any
// registry): only the members DRIVE calls (dalvaTia), computed on JTS.
package measures;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Polygon;

import geom.MinimalAreaEnclosingRectangleOp;

/**
 * Side lengths and orientation of the minimum-area bounding rectangle (MBR) of a polygon.
 */
public class OrientationMBR {

	private double length;

	private double width;

	private double orientation;

	public OrientationMBR(Polygon polygon) {
		Coordinate[] c = MinimalAreaEnclosingRectangleOp.compute(polygon).getCoordinates();
		double a = c[0].distance(c[1]);
		double b = c[1].distance(c[2]);
		// the long side gives length and orientation
		Coordinate p = a >= b ? c[0] : c[1];
		Coordinate q = a >= b ? c[1] : c[2];
		length = Math.max(a, b);
		width = Math.min(a, b);
		orientation = Math.atan2(q.y - p.y, q.x - p.x);
		if (orientation < 0)
			orientation += Math.PI;
		if (orientation >= Math.PI)
			orientation -= Math.PI;
	}

	/** diameter = long side of the MBR */
	public double getDiameterLength() {
		return length;
	}

	/** long side of the MBR */
	public double getMbrLength() {
		return length;
	}

	/** short side of the MBR */
	public double getMbrWidth() {
		return width;
	}

	/** angle of the long side of the MBR to the horizontal in radians, in [0, pi) */
	public double getMbrOrientation() {
		return orientation;
	}
}
