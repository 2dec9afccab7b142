// Stand-in for the measures package (shape measures of JUMP plug-ins, not served by any
// registry): only the members DRIVE calls (dalvaTia), computed on JTS.
package measures;

public class PolygonShapeMeasures {

	/** normalised perimeter: perimeter / perimeter of the circle of the same area (1 for a circle) */
	public double getShapeIndex(double perimeter, double area) {
		return perimeter / (2 * Math.sqrt(Math.PI * area));
	}

	/** area / area of the convex hull */
	public double getBuildingConcavity(double area, double hullArea) {
		return area / hullArea;
	}

	/** 4 * pi * area / perimeter^2 (1 for a circle) */
	public double getCompactness(double perimeter, double area) {
		return 4 * Math.PI * area / (perimeter * perimeter);
	}

	/** width / length of the MBR */
	public double getBuildingElongation(double width, double length) {
		return width / length;
	}

	/** fractal dimension 2 ln(perimeter / 4) / ln(area): 1 for a square, towards 2 for convoluted outlines */
	public double getFractalDim(double perimeter, double area) {
		return 2 * Math.log(perimeter / 4) / Math.log(area);
	}
}
