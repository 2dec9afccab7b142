/*
 * Simplifies JTS line strings and polygon exterior rings by repeatedly removing the vertex whose
 * triangle with its two neighbours has the smallest area, skipping any vertex whose triangle
 * contains another vertex. One public mode keeps removing while that smallest area is below a
 * threshold, and the other removes up to a requested count. Each private helper removes one vertex
 * by shifting the working array left in place. Helpers report back through the instance fields
 * m_bquit and m_nRestPointNums, and the public methods reset m_nPointNums at the start of each
 * call. Polygons have only their exterior ring simplified; holes are passed through unchanged.
 */
package geom;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import jts.JTSLineString;

public class Visvalingamsimplification {

	/**
	 * Number of array entries still in use, including a ring's closing duplicate; the driver loops
	 * decrement it after each removal so the next helper call sees the shortened array.
	 */
	private int m_nPointNums = 0; // point number left now
	/**
	 * Set by the threshold helpers to the vertex count after a removal (for rings the closing
	 * duplicate is not counted); the threshold driver uses it to stop and to size the result.
	 */
	private int m_nRestPointNums = 2;
	/**
	 * Set true by a helper that found no eligible vertex, which ends the driver loop.
	 */
	private boolean m_bquit = false;

	/**
	 * True when the point is on the same side of all three edges, so either winding order works; a
	 * point exactly on one edge gets 0 there and a nonzero sign elsewhere, so it counts as
	 * outside.
	 */
	protected boolean isPointinTriangle(double x1, double y1, double x2,
			double y2, double x3, double y3, double x, double y) {
		int dir1 = 0, dir2 = 0, dir3 = 0;
		dir1 = judgeDirection(x1, y1, x2, y2, x, y);
		dir2 = judgeDirection(x2, y2, x3, y3, x, y);
		dir3 = judgeDirection(x3, y3, x1, y1, x, y);

		if ((dir1 == dir2) && (dir2 == dir3))
			return true;
		return false;
	}

	/**
	 * Sign of the cross product (x2-x1)(testy-y1)-(y2-y1)(testx-x1): 1 when the test point is left
	 * of the edge, -1 when right, and 0 within 1e-10. Example: edge (0,0)->(1,0) with point
	 * (0.2,0.2) gives 0.2, so 1.
	 */
	private int judgeDirection(double x1, double y1, double x2, double y2,
			double testx, double testy) {
		double direction = x1 * y2 - x1 * testy + x2 * testy - x2 * y1
				+ testx * y1 - testx * y2;
		if (Math.abs(direction) < 1e-10)
			return 0;
		else if (direction > 0)
			return 1;
		else
			return -1;
	}

	/**
	 * Treats the first nNums entries as a cycle, so the caller must exclude the ring's closing
	 * duplicate. After a removal the last used entry is left duplicated, and only the first
	 * nNums-1 entries are meaningful.
	 */
	private Coordinate[] simplifyLinearRing(Coordinate[] srcCoordinate,
			int nNums) {
		// Sentinel larger than any area expected, so the first eligible vertex always wins.
		double dMinmumArea = 1e40;
		int nIndex = -1;
		double x, y;
		int i, j, k, m;
		double perimeter = 0, area = 0;
		double x0 = 0, x1 = 0, x2 = 0; // triangle's three points coordinates
		double y0 = 0, y1 = 0, y2 = 0;
		double s1 = 0, s2 = 0, s3 = 0;
		boolean correctTopoloy = true;
		for (j = 0; j < nNums; j++) {
			// Wraps the previous index: for j = 0, k becomes nNums - 1.
			k = j - 1;
			if (k < 0)
				k = nNums + k;
			x0 = srcCoordinate[k].x;
			y0 = srcCoordinate[k].y;
			x1 = srcCoordinate[j].x;
			y1 = srcCoordinate[j].y;
			m = j + 1;
			if (m >= nNums)
				m = m - nNums;
			x2 = srcCoordinate[m].x;
			y2 = srcCoordinate[m].y;
			// calculate triangle area
			s1 = Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
			s2 = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
			s3 = Math.sqrt((x0 - x2) * (x0 - x2) + (y0 - y2) * (y0 - y2));
			// Heron's formula with the semi-perimeter: sides 3, 4, 5 give p = 6 and area
			// sqrt(6*3*2*1) = 6.
			perimeter = (s1 + s2 + s3) / 2;
			area = Math.sqrt(perimeter * (perimeter - s1) * (perimeter - s2)
					* (perimeter - s3));

			// test if any point is inside this triangle
			correctTopoloy = true;
			// The vertex is eligible only if no other vertex lies inside the triangle it forms
			// with its neighbours; the triangle's own corners are skipped.
			for (i = 0; i < nNums; i++) {
				if (i == k)
					continue;
				if (i == j)
					continue;
				if (i == m)
					continue;
				x = srcCoordinate[i].x;
				y = srcCoordinate[i].y;
				if (isPointinTriangle(x0, y0, x1, y1, x2, y2, x, y)) {
					correctTopoloy = false;
					break;
				}
			} // end for i
			// The strict comparison means ties keep the earliest index.
			if (area < dMinmumArea && correctTopoloy == true) {
				nIndex = j;
				dMinmumArea = area;
			}
		} // end for j

		// remove one point which area is the smallest
		if (nIndex >= 0) {
			// Shifts the later entries left by one over the removed vertex; the array length is
			// unchanged.
			for (j = nIndex; j < nNums - 1; j++)
				srcCoordinate[j] = srcCoordinate[j + 1];
			m_bquit = false;
		} else {
			m_bquit = true;
		}

		return srcCoordinate;
	}

	/**
	 * Same selection as the count variant, but the area must also be below areathreshold, and a
	 * removal records nNums-1 in m_nRestPointNums.
	 */
	private Coordinate[] simplifyLinearRing(Coordinate[] srcCoordinate,
			int nNums, double areathreshold) {
		double dMinmumArea = 1e40;
		int nIndex = -1;
		double x, y;
		int i, j, k, m;
		double perimeter = 0, area = 0;
		double x0 = 0, x1 = 0, x2 = 0; // triangle's three points coordinates
		double y0 = 0, y1 = 0, y2 = 0;
		double s1 = 0, s2 = 0, s3 = 0;
		boolean correctTopoloy = true;
		for (j = 0; j < nNums; j++) {
			k = j - 1;
			if (k < 0)
				k = nNums + k;
			x0 = srcCoordinate[k].x;
			y0 = srcCoordinate[k].y;
			x1 = srcCoordinate[j].x;
			y1 = srcCoordinate[j].y;
			m = j + 1;
			if (m >= nNums)
				m = m - nNums;
			x2 = srcCoordinate[m].x;
			y2 = srcCoordinate[m].y;
			// calculate triangle area
			s1 = Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
			s2 = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
			s3 = Math.sqrt((x0 - x2) * (x0 - x2) + (y0 - y2) * (y0 - y2));
			perimeter = (s1 + s2 + s3) / 2;
			area = Math.sqrt(perimeter * (perimeter - s1) * (perimeter - s2)
					* (perimeter - s3));

			// test if any point is inside this triangle
			correctTopoloy = true;
			for (i = 0; i < nNums; i++) {
				if (i == k)
					continue;
				if (i == j)
					continue;
				if (i == m)
					continue;
				x = srcCoordinate[i].x;
				y = srcCoordinate[i].y;
				if (isPointinTriangle(x0, y0, x1, y1, x2, y2, x, y)) {
					correctTopoloy = false;
					break;
				}
			} // end for i
			if (area < dMinmumArea && correctTopoloy == true
					&& area < areathreshold) {
				nIndex = j;
				dMinmumArea = area;
			}
		} // end for j

		// remove one point which area is the smallest
		if (nIndex >= 0) {
			for (j = nIndex; j < nNums - 1; j++)
				srcCoordinate[j] = srcCoordinate[j + 1];
			m_nRestPointNums = nNums - 1;
			m_bquit = false;
		} else {
			m_bquit = true;
		}

		return srcCoordinate;
	}

	/**
	 * Endpoints 0 and nNums-1 are never candidates. nIndex starts at 1, so when no vertex is
	 * eligible, vertex 1 is still removed and m_bquit is left untouched.
	 */
	private Coordinate[] simplifyLinear(Coordinate[] srcCoordinate, int nNums) {
		double dMinmumArea = 1e40;
		int nIndex = 1;
		double x, y;
		int i, j;
		double perimeter = 0, area = 0;
		double x0 = 0, x1 = 0, x2 = 0; // triangle's three points coordinates
		double y0 = 0, y1 = 0, y2 = 0;
		double s1 = 0, s2 = 0, s3 = 0;
		boolean correctTopoloy = true;
		for (j = 1; j < nNums - 1; j++) {
			x0 = srcCoordinate[j - 1].x;
			y0 = srcCoordinate[j - 1].y;
			x1 = srcCoordinate[j].x;
			y1 = srcCoordinate[j].y;
			x2 = srcCoordinate[j + 1].x;
			y2 = srcCoordinate[j + 1].y;
			// calculate triangle area
			s1 = Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
			s2 = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
			s3 = Math.sqrt((x0 - x2) * (x0 - x2) + (y0 - y2) * (y0 - y2));
			perimeter = (s1 + s2 + s3) / 2;
			area = Math.sqrt(perimeter * (perimeter - s1) * (perimeter - s2)
					* (perimeter - s3));

			// test if any point is inside this triangle
			correctTopoloy = true;
			// Every other point, endpoints included, is tested against the triangle.
			for (i = 0; i < nNums; i++) {
				if (i == j - 1)
					continue;
				if (i == j)
					continue;
				if (i == j + 1)
					continue;
				x = srcCoordinate[i].x;
				y = srcCoordinate[i].y;
				if (isPointinTriangle(x0, y0, x1, y1, x2, y2, x, y)) {
					correctTopoloy = false;
					break;
				}
			} // end for i
			if (area < dMinmumArea && correctTopoloy == true) {
				nIndex = j;
				dMinmumArea = area;
			}
		} // end for j

		// remove one point which area is the smallest
		for (j = nIndex; j < nNums - 1; j++)
			srcCoordinate[j] = srcCoordinate[j + 1];

		return srcCoordinate;
	}

	/**
	 * Open-line threshold variant: endpoints are kept, and m_bquit is set when no interior vertex
	 * is eligible and below the threshold.
	 */
	private Coordinate[] simplifyLinear(Coordinate[] srcCoordinate, int nNums,
			double areathreshold) {
		double dMinmumArea = 1e40;
		int nIndex = -1;
		double x, y;
		int i, j;
		double perimeter = 0, area = 0;
		double x0 = 0, x1 = 0, x2 = 0; // triangle's three points coordinates
		double y0 = 0, y1 = 0, y2 = 0;
		double s1 = 0, s2 = 0, s3 = 0;
		boolean correctTopoloy = true;
		for (j = 1; j < nNums - 1; j++) {
			x0 = srcCoordinate[j - 1].x;
			y0 = srcCoordinate[j - 1].y;
			x1 = srcCoordinate[j].x;
			y1 = srcCoordinate[j].y;
			x2 = srcCoordinate[j + 1].x;
			y2 = srcCoordinate[j + 1].y;
			// calculate triangle area
			s1 = Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
			s2 = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
			s3 = Math.sqrt((x0 - x2) * (x0 - x2) + (y0 - y2) * (y0 - y2));
			perimeter = (s1 + s2 + s3) / 2;
			area = Math.sqrt(perimeter * (perimeter - s1) * (perimeter - s2)
					* (perimeter - s3));

			// test if any point is inside this triangle
			correctTopoloy = true;
			for (i = 0; i < nNums; i++) {
				if (i == j - 1)
					continue;
				if (i == j)
					continue;
				if (i == j + 1)
					continue;
				x = srcCoordinate[i].x;
				y = srcCoordinate[i].y;
				if (isPointinTriangle(x0, y0, x1, y1, x2, y2, x, y)) {
					correctTopoloy = false;
					break;
				}
			} // end for i
			if (area < dMinmumArea && correctTopoloy == true
					&& area < areathreshold) {
				nIndex = j;
				dMinmumArea = area;
			}
		} // end for j

		// remove one point which area is the smallest
		if (nIndex >= 0) {
			for (j = nIndex; j < nNums - 1; j++)
				srcCoordinate[j] = srcCoordinate[j + 1];
			m_nRestPointNums = nNums - 1;
			m_bquit = false;
		} else {
			m_bquit = true;
		}

		return srcCoordinate;
	}

	/**
	 * A ring of 4 or fewer points, a triangle plus its closure, is returned as a clone. Otherwise
	 * a new polygon is built from the simplified exterior and the original holes.
	 */
	public Polygon simplification(Polygon polygon, double maximumArea) {
		if (polygon.getExteriorRing().getNumPoints() <= 4)
			return (Polygon) polygon.clone();

		return new Polygon(new LinearRing(simplification(
				polygon.getExteriorRing(), maximumArea).getCoordinateSequence(),
				new GeometryFactory()), interiorRings(polygon), new GeometryFactory());
	}

	/**
	 * Casts each interior ring to LinearRing without simplifying it.
	 */
	private LinearRing[] interiorRings(Polygon polygon) {
		LinearRing[] holes = new LinearRing[polygon.getNumInteriorRing()];
		for (int i = 0; i < holes.length; i++)
			holes[i] = (LinearRing) polygon.getInteriorRingN(i);
		return holes;
	}

	/**
	 * Works on a clone, so the caller's geometry is not changed. Lines of 2 or fewer points are
	 * returned as that clone.
	 */
	public LineString simplification(LineString lineString, double maximumArea) {
		LineString srcLineString = (LineString) lineString.clone();
		if (srcLineString.getNumPoints() <= 2) {
			return srcLineString;
		}
		srcLineString.getPrecisionModel();
		Coordinate[] srcCoordinate = srcLineString.getCoordinates();
		m_nPointNums = srcLineString.getNumPoints();
		boolean bClose = srcLineString.isClosed();
		if (bClose) {
			// A closed ring's last point repeats the first, so it is not counted as a vertex.
			m_nRestPointNums = m_nPointNums - 1;
		} else {
			m_nRestPointNums = m_nPointNums;
		}

		while (true) {
			if (!bClose)// simplifyLinear
			{
				srcCoordinate = simplifyLinear(srcCoordinate, m_nPointNums,
						maximumArea);
			} else {
				// Passes m_nPointNums - 1 so the closing duplicate stays out of the cycle.
				srcCoordinate = simplifyLinearRing(srcCoordinate,
						m_nPointNums - 1, maximumArea);
			}
			// Exit conditional
			if (m_bquit || m_nRestPointNums < (bClose ? 4 : 3)) {
				break;
			}
			// Decremented only after a removal, so the next pass scans just the shortened prefix.
			m_nPointNums--;
		} // end while
		Coordinate[] desCoordinate = null;
		if (!bClose) {
			desCoordinate = new Coordinate[m_nRestPointNums];
			for (int i = 0; i < m_nRestPointNums; i++)
				desCoordinate[i] = srcCoordinate[i];
		} else {
			int i = 0;
			// One extra slot so the ring can be closed again with its first coordinate.
			desCoordinate = new Coordinate[m_nRestPointNums + 1];
			for (i = 0; i < m_nRestPointNums; i++)
				desCoordinate[i] = srcCoordinate[i];
			desCoordinate[i] = srcCoordinate[0];
		}
		JTSLineString resLineString = new JTSLineString(desCoordinate);
		return resLineString;
	}
	
	/**
	 * Count variant: a ring of 3 or fewer points is returned as a clone.
	 */
	public Polygon simplification(Polygon polygon,
			int numberOfPointsToDelete) {
		if (polygon.getExteriorRing().getNumPoints() <= 3)
			return (Polygon) polygon.clone();

		return new Polygon(new LinearRing(simplification(
				polygon.getExteriorRing(), numberOfPointsToDelete)
						.getCoordinateSequence(),
				new GeometryFactory()), interiorRings(polygon), new GeometryFactory());
	}

	/**
	 * Removes up to numberOfPointsToDelete vertices one at a time from a clone, then copies the
	 * surviving prefix into a new array.
	 */
	public LineString simplification(LineString lineString,
			int numberOfPointsToDelete) {
		LineString srcLineString = (LineString) lineString.clone();
		if (srcLineString.getNumPoints() <= 2) {
			return srcLineString;
		}
		srcLineString.getPrecisionModel();
		Coordinate[] srcCoordinate = srcLineString.getCoordinates();
		m_nPointNums = srcLineString.getNumPoints();
		int nOriginalPointNums = m_nPointNums;
		boolean bClose = srcLineString.isClosed();
		// never delete more points than the line or ring can lose
		if (!bClose) {
			if (numberOfPointsToDelete > m_nPointNums - 2)
				numberOfPointsToDelete = m_nPointNums - 2;
		} else {
			if (numberOfPointsToDelete > m_nPointNums - 4)
				numberOfPointsToDelete = m_nPointNums - 4;
		}
		
		double dMinmumArea = 1e40;
		double perimeter = 0, area = 0;
		double s1 = 0, s2 = 0, s3 = 0;
		int i, nIndex = 0;
		for(i = 0; i < numberOfPointsToDelete; i++)
		{
			if (!bClose)// simplifyLinear
			{
				// The open-line helper always removes a vertex, so there is no early exit on this
				// path.
				srcCoordinate = simplifyLinear(srcCoordinate, m_nPointNums);
				m_nPointNums--;
			} else {
				srcCoordinate = simplifyLinearRing(srcCoordinate, m_nPointNums - 1);
				// The ring helper can find no eligible vertex; the loop then ends early.
				if (m_bquit)
					break;
				m_nPointNums--;
			}
		}
		// Records how many deletions actually happened, which sizes the output.
		numberOfPointsToDelete = i;
		
		Coordinate[] desCoordinate = null;
		if (!bClose) {
			desCoordinate = new Coordinate[nOriginalPointNums - numberOfPointsToDelete];
			for (i = 0; i < nOriginalPointNums - numberOfPointsToDelete; i++)
				desCoordinate[i] = srcCoordinate[i];
		} else {
			desCoordinate = new Coordinate[nOriginalPointNums - numberOfPointsToDelete];
			// Copies the surviving distinct vertices, then closes the ring with srcCoordinate[0].
			// Example: 6 points with 2 deleted copies 3 and closes, giving 4.
			for (i = 0; i < nOriginalPointNums - 1 - numberOfPointsToDelete; i++)
				desCoordinate[i] = srcCoordinate[i];
			desCoordinate[i] = srcCoordinate[0];
		}
		JTSLineString resLineString = new JTSLineString(desCoordinate);
		return resLineString;
	}

}
