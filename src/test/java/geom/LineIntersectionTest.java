/*
 * Tests LineIntersection.intersectionPoint, in its four-coordinate form and its two-segment form.
 * It checks where the infinite lines meet and the flags that place that point relative to AB and
 * CD. It also checks that parallel and collinear lines yield no coordinate.
 */
package geom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.vividsolutions.jts.geom.Coordinate;

import jts.JTSLineSegment;

class LineIntersectionTest {

	@Test
	void intersectionOfTheInfiniteLines() {
		// A(0,0)-B(10,0) and C(5,5)-D(5,15): P = (5,0) lies beyond C, away from D, and between A and B
		LineIntersection beyondC = LineIntersection.intersectionPoint(new Coordinate(0, 0), new Coordinate(10, 0),
				new Coordinate(5, 5), new Coordinate(5, 15));
		assertEquals(new Coordinate(5, 0), beyondC.getCoordinate());
		assertFalse(beyondC.parallel());
		assertFalse(beyondC.betweenCD());
		assertTrue(beyondC.extensionDC());
		// (5,0) lies between A and B on y = 0, so the point is not on the extension beyond A.
		assertFalse(beyondC.extensionBA());

		// the segment form: P = (-2,-2) lies beyond A, away from B, and within CD
		LineIntersection beyondA = LineIntersection.intersectionPoint(new JTSLineSegment(new Coordinate(0, 0), new Coordinate(4, 4)),
				new JTSLineSegment(new Coordinate(-2, 0), new Coordinate(-2, -8)));
		// AB is the line y = x and CD is the line x = -2, which meet at (-2,-2). The computed
		// coordinates are compared within a tolerance.
		assertEquals(-2.0, beyondA.getCoordinate().x, 1.0E-12);
		assertEquals(-2.0, beyondA.getCoordinate().y, 1.0E-12);
		assertTrue(beyondA.extensionBA());
		// CD runs from y = 0 down to y = -8, so y = -2 falls inside it.
		assertTrue(beyondA.betweenCD());
		assertFalse(beyondA.extensionDC());
	}

	@Test
	void parallelLinesHaveNoIntersectionPoint() {
		LineIntersection parallel = LineIntersection.intersectionPoint(new Coordinate(0, 0), new Coordinate(10, 10),
				new Coordinate(0, 1), new Coordinate(-5, -4));
		// The direction vectors (10,10) and (-5,-5) are parallel, and C(0,1) lies off y = x, so
		// the lines are distinct.
		assertTrue(parallel.parallel());
		assertFalse(parallel.collinear());
		assertNull(parallel.getCoordinate());
		// With no point to place, betweenCD is false.
		assertFalse(parallel.betweenCD());

		// C and D lie on y = x, so the lines coincide and no single point exists.
		LineIntersection collinear = LineIntersection.intersectionPoint(new Coordinate(0, 0), new Coordinate(10, 10),
				new Coordinate(20, 20), new Coordinate(30, 30));
		assertTrue(collinear.parallel());
		assertTrue(collinear.collinear());
		assertNull(collinear.getCoordinate());
	}
}
