// Stand-in for the measures package (shape measures of JUMP plug-ins, not served by any
// registry): only the members DRIVE calls (dalvaTia), computed on JTS.
package measures;

import com.vividsolutions.jts.geom.Polygon;

public class JtsPerimeter {

	private double perimeter;

	/** perimeter = length of all rings */
	public JtsPerimeter(Polygon polygon) {
		perimeter = polygon.getLength();
	}

	public double getPerimeter() {
		return perimeter;
	}
}
