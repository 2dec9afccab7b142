package jump.plugIns.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jump.DriveWorkbench.addLayer;
import static jump.DriveWorkbench.answer;
import static jump.DriveWorkbench.features;
import static jump.DriveWorkbench.ok;
import static jump.DriveWorkbench.popup;
import static jump.DriveWorkbench.select;
import static jump.DriveWorkbench.start;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import com.vividsolutions.jump.workbench.model.Layer;

/** The Buffer and Check Geometry popups on a selected line and a selected self-intersecting (invalid) polygon. */
class BufferPlugInTest {

	@Test
	void bufferAndCheckGeometryOfTheSelectedFeatures() throws Exception {
		// The polygon is a bow tie whose edges cross at 205 5, so it is invalid.
		selectShapes("LINESTRING (0 0, 100 0)", "POLYGON ((200 0, 210 10, 210 0, 200 10, 200 0))");

		// CapStyle 1 is the round cap of JTS buffers.
		answer(ok("Parameter", "5", "CapStyle", "1"));
		popup("Buffer");
		assertEquals(2, features("Buffer").size());
		// The bow tie's buffer lies within a 20 x 20 box, at most 400, so the larger area is the
		// line's.
		double lineBuffer = Math.max(features("Buffer").get(0).getGeometry().getArea(), features("Buffer").get(1).getGeometry().getArea());
		// A 100 long, 10 wide band plus two half circles of radius 5: 1000 + 25 * pi ≈ 1078.5; the
		// tolerance of 1 covers the arcs being approximated by segments.
		assertEquals(100 * 10 + Math.PI * 25, lineBuffer, 1); // round caps

		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			popup("Check Geometry");
		} finally {
			System.setOut(out);
		}
		assertTrue(bytes.toString().contains("Geometry LINESTRING (0 0, 100 0)\n   Geometry.empty(): false\n   Geometry.simple(): true\n   Geometry.valid(): true"), bytes.toString());
		assertTrue(bytes.toString().contains("Geometry.valid(): false"));
	}

	@Test
	void bufferWithTheDefaultCapStyleHasRoundCaps() throws Exception {
		selectShapes("LINESTRING (0 0, 100 0)");

		// otherwise the buffer the user gets with only the distance entered is empty
		answer(ok("Parameter", "5"));
		popup("Buffer");
		// Default cap style: the same area as with CapStyle 1.
		assertEquals(100 * 10 + Math.PI * 25, features("Buffer").get(0).getGeometry().getArea(), 1);
	}

	/** a fresh task with a layer of the shapes, all selected */
	private static void selectShapes(String... wkts) throws Exception {
		start();
		Layer layer = addLayer("shapes", wkts);
		select(layer, layer.getFeatureCollectionWrapper().getFeatures());
	}
}
