package geom;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;

/**
 * Intersection of the infinite lines AB and CD:
 * P = A + r(B-A) = C + s(D-C).
 * The factory never returns null; for parallel lines getCoordinate() is null.
 */
public class LineIntersection {
	/** relative tolerance (sine of the angle) below which the lines count as parallel */
	private static final double EPSILON_PARALLEL = 1.0E-10;

	private Coordinate coordinate = null;
	private double r = Double.NaN;
	private double s = Double.NaN;
	private boolean parallel = false;
	private boolean collinear = false;

	private LineIntersection() {
	}

	public static LineIntersection intersectionPoint(Coordinate A, Coordinate B, Coordinate C, Coordinate D) {
		LineIntersection res = new LineIntersection();
		double abx = B.x - A.x;
		double aby = B.y - A.y;
		double cdx = D.x - C.x;
		double cdy = D.y - C.y;
		double acx = C.x - A.x;
		double acy = C.y - A.y;
		double lengthAB = Math.sqrt(abx * abx + aby * aby);
		double lengthCD = Math.sqrt(cdx * cdx + cdy * cdy);
		double cross = abx * cdy - aby * cdx;
		if (Math.abs(cross) <= EPSILON_PARALLEL * lengthAB * lengthCD) {
			res.parallel = true;
			// C lies on the line AB (or a line is only a point)
			double crossC = abx * acy - aby * acx;
			res.collinear = Math.abs(crossC) <= EPSILON_PARALLEL * lengthAB * Math.max(lengthAB, Math.sqrt(acx * acx + acy * acy));
			return res;
		}
		res.r = (acx * cdy - acy * cdx) / cross;
		res.s = (acx * aby - acy * abx) / cross;
		res.coordinate = new Coordinate(A.x + res.r * abx, A.y + res.r * aby);
		return res;
	}

	public static LineIntersection intersectionPoint(LineSegment s1, LineSegment s2) {
		return intersectionPoint(s1.p0, s1.p1, s2.p0, s2.p1);
	}

	/** the intersection point, null if the lines are parallel */
	public Coordinate getCoordinate() {
		return coordinate;
	}

	/** true for parallel lines, coinciding lines included */
	public boolean parallel() {
		return parallel;
	}

	/** true if the lines coincide */
	public boolean collinear() {
		return collinear;
	}

	/** true if the intersection lies on the segment CD (0 <= s <= 1) */
	public boolean betweenCD() {
		return s >= 0.0 && s <= 1.0;
	}

	/** true if the intersection lies beyond A, away from B (r < 0) */
	public boolean extensionBA() {
		return r < 0.0;
	}

	/** true if the intersection lies beyond C, away from D (s < 0) */
	public boolean extensionDC() {
		return s < 0.0;
	}

	public String toString() {
		if (parallel) {
			return "LineIntersection: parallel" + (collinear ? ", collinear" : "");
		}
		return "LineIntersection: " + coordinate + " r: " + r + " s: " + s;
	}
}
