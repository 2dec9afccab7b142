// Stand-in for the measures package (shape measures of JUMP plug-ins, not served by any
// registry): only the members DRIVE calls (dalvaTia), computed on JTS.
package measures;

import com.vividsolutions.jts.geom.Polygon;

public class JtsArea {

	private double area;

	public JtsArea(Polygon polygon) {
		area = polygon.getArea();
	}

	public double getArea() {
		return area;
	}
}
