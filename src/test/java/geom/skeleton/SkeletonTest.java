package geom.skeleton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKTReader;

class SkeletonTest {

	@Test
	void rectangleHasOneInnerEdgeAlongItsLongAxis() throws Exception {
		// the small jag in the lower edge is simplified away by the tolerance
		Skeleton skeleton = skeleton("POLYGON ((0 0, 50 0, 50 1, 52 1, 52 0, 100 0, 100 40, 0 40, 0 0))", 5.0);
		// In the 100 x 40 rectangle the corner bisectors meet 20 from the short sides, at (20 20)
		// and (80 20); the inner edge between them is 60 long.
		assertEdges(skeleton.getSkeletonEdgesAsLineSegments(), 5, new double[][] {
				{ 0, 0, 20, 20 }, { 0, 40, 20, 20 }, { 100, 0, 80, 20 }, { 100, 40, 80, 20 }, { 20, 20, 80, 20 } });
		assertEdges(skeleton.getInnerSkeletonEdgesAsLineSegments(), 1, new double[][] { { 20, 20, 80, 20 } });
		assertTrue(skeleton.hasInnerEdges());
		assertFalse(skeleton.isNoSimplification());
		assertFalse(skeleton.isBisectorProblem());
		assertEquals(5, skeleton.getSkeletonEdgesAsLineStrings().size());
		assertEquals(1, skeleton.getInnerSkeletonEdgesAsMultiLineString().getNumGeometries());
		assertEquals(60.0, skeleton.getInnerSkeletonEdgesAsMultiLineString().getLength(), 1.0E-9);

		// without tolerance the jag has its own skeleton edges
		assertEquals(13, skeleton("POLYGON ((0 0, 50 0, 50 1, 52 1, 52 0, 100 0, 100 40, 0 40, 0 0))", 0.0)
				.getSkeletonEdgesAsLineSegments().size());
	}

	@Test
	void concaveVertices() throws Exception {
		// L-shape: the reflex vertex (40 30) meets the axis of the lower arm
		assertEdges(skeleton("POLYGON ((0 0, 100 0, 100 30, 40 30, 40 80, 0 80, 0 0))", 0.0).getSkeletonEdgesAsLineSegments(),
				9, new double[][] { { 100, 0, 85, 15 }, { 100, 30, 85, 15 }, { 85, 15, 25, 15 }, { 40, 30, 25, 15 },
						{ 0, 0, 20, 20 }, { 25, 15, 20, 20 }, { 40, 80, 20, 60 }, { 0, 80, 20, 60 }, { 20, 20, 20, 60 } });

		// split event: the reflex vertex (50 30) reaches the lower edge at height h = 30 * 50 / (50 + sqrt(50^2 + 30^2))
		double h = 1500.0 / (50.0 + Math.sqrt(3400.0));
		assertEdges(skeleton("POLYGON ((0 0, 100 0, 100 60, 50 30, 0 60, 0 0))", 0.0).getSkeletonEdgesAsLineSegments(),
				7, new double[][] { { 50, 30, 50, h } });
	}

	@Test
	void polygonWithHole() throws Exception {
		// each corner of the diamond hole reaches the outer edge facing it at 1 / (1 + sqrt 2) of the distance
		double f = 1.0 / (1.0 + Math.sqrt(2.0));
		Skeleton skeleton = skeleton("POLYGON ((0 0, 120 0, 120 100, 0 100, 0 0), (50 20, 70 40, 50 60, 30 40, 50 20))", 0.0);
		// 2n + 3h - 3 edges for n vertices and h holes
		assertEdges(skeleton.getSkeletonEdgesAsLineSegments(), 2 * 8 + 3 - 3, new double[][] { { 50, 20, 50, 20 * f }, { 30, 40, 30 * f, 40 },
				{ 50, 60, 50, 100 - 40 * f }, { 70, 40, 120 - 50 * f, 40 } });
		assertFalse(skeleton.isBisectorProblem());
	}

	private static Skeleton skeleton(String wkt, double tolerance) throws Exception {
		return new Skeleton().calculateSkeleton((Polygon) new WKTReader().read(wkt), tolerance);
	}

	/** count segments, among them the expected ones {x0, y0, x1, y1} in any order and direction */
	private static void assertEdges(List segments, int count, double[][] expected) {
		// The count is checked first, so an extra or missing edge fails with the whole list shown.
		assertEquals(count, segments.size(), "edges: " + segments);
		List left = new ArrayList(segments);
		for (int i = 0; i < expected.length; i++) {
			LineSegment wanted = new LineSegment(expected[i][0], expected[i][1], expected[i][2], expected[i][3]);
			boolean found = false;
			// Matched segments are removed from a copy, so an expected edge listed twice needs two
			// actual edges; endpoint distances are summed and compared with 1e-6 in either
			// direction.
			for (Iterator it = left.iterator(); it.hasNext() && !found;) {
				LineSegment segment = (LineSegment) it.next();
				if ((segment.p0.distance(wanted.p0) + segment.p1.distance(wanted.p1) < 1.0E-6)
						|| (segment.p0.distance(wanted.p1) + segment.p1.distance(wanted.p0) < 1.0E-6)) {
					it.remove();
					found = true;
				}
			}
			assertTrue(found, "missing edge " + wanted + " in " + segments);
		}
	}
}
