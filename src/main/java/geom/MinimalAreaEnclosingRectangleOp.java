package geom;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

/**
 * Calculates the rectangle of smallest area enclosing the exterior ring of a
 * polygon. One side of the rectangle is always aligned with a segment of the
 * exterior ring.
 * 
 */
public class MinimalAreaEnclosingRectangleOp {

    private static Coordinate[] ring = null;

    private MinimalAreaEnclosingRectangleOp() {
    }

    /**
     * Returns the enclosing rectangle of smallest area for the exterior ring
     * of the given polygon.
     * 
     * 
     * @param g
     *            a polygon, may be null.
     * @return the enclosing rectangle, or null if the polygon or its exterior
     *         ring is null.
     */
    public static Polygon compute(Polygon g) {
	if (g == null)
	    return null;
	LineString ext = g.getExteriorRing();
	if (ext == null)
	    return null;

	Coordinate[] ring = ext.getCoordinates();

	// These initial values remain only if no segment is selected, e.g. for an empty ring where the
	// loop does not run.
	double xmin = 0.0;
	double xmax = 1.0;
	double ymin = 0.0;
	double ymax = 1.0;
	double sinafinal = 0.0;
	double cosafinal = 0.0;
	double r1final = 0.0;
	double h1final = 0.0;

	// The closing coordinate repeats the first, so it is left out of the extent loop. It still
	// serves as the end of the last edge, so every edge is tested.
	int numPunkte = ring.length - 1;
	double fmin = Double.MAX_VALUE;
	for (int i = 0; i < numPunkte; i++) {
	    Coordinate pp = ring[i];
	    double r1 = pp.x;
	    double h1 = pp.y;
	    int j = i + 1;
	    pp = ring[j];
	    double r2 = pp.x;
	    double h2 = pp.y;
	    // sine and cosine of the segment direction
	    double sk = Math.sqrt((r2 - r1) * (r2 - r1) + (h2 - h1) * (h2 - h1));
	    // This rotation puts the segment on the r-axis. Example: segment (0,0)-(3,4) gives sk=5,
	    // cosa=0.6, sina=-0.8, and (3,4) maps to r=3*0.6-4*(-0.8)=5, h=3*(-0.8)+4*0.6=0. A
	    // zero-length segment gives NaN, and a NaN area is never < fmin, so it is never chosen.
	    double sina = -(h2 - h1) / sk;
	    double cosa = (r2 - r1) / sk;
	    double rmin = Double.MAX_VALUE, hmin = Double.MAX_VALUE;
	    double rmax = Double.MIN_VALUE, hmax = Double.MIN_VALUE;
	    // extent of all points in the coordinate system of the segment
	    for (int k = 0; k < numPunkte; k++) {
		pp = ring[k];
		r2 = pp.x;
		h2 = pp.y;
		double dr = r2 - r1;
		double dh = h2 - h1;
		double r = dr * cosa - dh * sina;
		double h = dr * sina + dh * cosa;
		if (r < rmin)
		    rmin = r;
		if (r > rmax)
		    rmax = r;
		if (h < hmin)
		    hmin = h;
		if (h > hmax)
		    hmax = h;
	    }

	    // Fläche f ermitteln
	    double kantenlaenge1 = rmax - rmin;
	    double kantenlaenge2 = hmax - hmin;

	    double f = kantenlaenge1 * kantenlaenge2;

	    // auf Fmin prüfen

	    if (f < fmin) {
		fmin = f;
		xmin = rmin;
		xmax = rmax;
		ymin = hmin;
		ymax = hmax;
		sinafinal = sina;
		cosafinal = cosa;
		r1final = r1;
		h1final = h1;

	    }
	}

	GeometryFactory geomFactory = new GeometryFactory();

	// Corners are (xmin,ymin),(xmin,ymax),(xmax,ymax),(xmax,ymin) in segment coordinates, mapped
	// back to the original system.
	Coordinate[] coordinateRing = new Coordinate[5]; // create new
	// coordinate
	// array
	coordinateRing[0] = new Coordinate(backTrafoGetR(xmin, ymin, sinafinal,
	        cosafinal, r1final, h1final), backTrafoGetH(xmin, ymin,
	        sinafinal, cosafinal, r1final, h1final));
	coordinateRing[1] = new Coordinate(backTrafoGetR(xmin, ymax, sinafinal,
	        cosafinal, r1final, h1final), backTrafoGetH(xmin, ymax,
	        sinafinal, cosafinal, r1final, h1final));
	coordinateRing[2] = new Coordinate(backTrafoGetR(xmax, ymax, sinafinal,
	        cosafinal, r1final, h1final), backTrafoGetH(xmax, ymax,
	        sinafinal, cosafinal, r1final, h1final));
	coordinateRing[3] = new Coordinate(backTrafoGetR(xmax, ymin, sinafinal,
	        cosafinal, r1final, h1final), backTrafoGetH(xmax, ymin,
	        sinafinal, cosafinal, r1final, h1final));
	// The same Coordinate object closes the ring, since createLinearRing requires first and last
	// to be equal.
	coordinateRing[4] = coordinateRing[0];// close ring
	LinearRing linearRing = geomFactory.createLinearRing(coordinateRing);
	return geomFactory.createPolygon(linearRing, null);
    }

    // transforms a point from the segment coordinate system back (y value)
    private static double backTrafoGetH(double x, double y, double sina,
	    double cosa, double r1, double h1) {
	// Inverse of the rotation in compute: y*cosa - x*sina gives back dh, and h1 is then added.
	return y * cosa - x * sina + h1;
    }

    // transforms a point from the segment coordinate system back (x value)
    private static double backTrafoGetR(double x, double y, double sina,
	    double cosa, double r1, double h1) {
	// Inverse of the rotation in compute: x*cosa + y*sina gives back dr, and r1 is then added.
	return x * cosa + y * sina + r1;
    }
}
