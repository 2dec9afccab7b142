// Stand-in for the measures package (shape measures of JUMP plug-ins, not served by any
// registry): only the members DRIVE calls (dalvaTia), computed on JTS.
package measures;

import com.vividsolutions.jts.geom.Polygon;

public class JtsConvexHullArea {

	private double hullArea;

	public JtsConvexHullArea(Polygon polygon) {
		hullArea = polygon.convexHull().getArea();
	}

	public double getCHullArea() {
		return hullArea;
	}
}
