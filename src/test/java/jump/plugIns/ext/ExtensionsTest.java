package jump.plugIns.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jump.DriveWorkbench.answer;
import static jump.DriveWorkbench.choose;
import static jump.DriveWorkbench.context;
import static jump.DriveWorkbench.features;
import static jump.DriveWorkbench.ok;
import static jump.DriveWorkbench.popup;
import static jump.DriveWorkbench.resource;
import static jump.DriveWorkbench.start;

import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jump.feature.Feature;

/** The two Extensions as the user works them: Shift Coords (view popup) and Basic Query (DRIVE > Test). */
class ExtensionsTest {

	@Test
	void shiftCoordsAddsTheShiftedLayer() throws Exception {
		start(resource("/demo/buildings.shp"));
		// The answer is registered before the popup opens its dialog; a shift of 100 and -100
		// takes the corner (10 110) of the first building to (110 10).
		answer(ok("Layer", "buildings", "Shift X", "100", "Shift Y", "-100"));
		popup("Shift Coords...");
		List<Feature> shifted = features("shifted-buildings");
		assertEquals(3, shifted.size());
		assertEquals(1, shifted.get(0).getAttribute("ID"));
		WKTReader wkt = new WKTReader();
		assertTrue(shifted.get(0).getGeometry().equals(wkt.read("POLYGON ((110 10, 130 10, 130 30, 110 30, 110 10))")));
		// the layer itself stays
		assertTrue(features("buildings").get(0).getGeometry().equals(wkt.read("POLYGON ((10 110, 30 110, 30 130, 10 130, 10 110))")));
	}

	/** Queries the layer landuse of a new task frame: the features selected in its view. */
	private static Collection query(String value) throws Exception {
		// Each call starts a new task frame, so the second query in the test reads the selection
		// of that new frame.
		start(resource("/demo/landuse.shp"));
		answer(ok("Layer", "landuse", "Attribute", "OBJECTVAL", "Value", value));
		choose("DRIVE", "Test", "Basic Query");
		Collection selected = context().getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems();
		// Polls for at most 100 × 50 ms = 5 s and stops at the first non-empty selection; if none
		// comes, the empty collection is returned and the size checks fail.
		for (int i = 0; i < 100 && selected.isEmpty(); i++) {
			Thread.sleep(50); // the dialog is not modal
			selected = context().getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems();
		}
		return selected;
	}

	@Test
	void basicQuerySelectsTheFeaturesWithTheValue() throws Exception {
		Collection selected = query("Siedlungsareal");
		assertEquals(2, selected.size());
		for (Object feature : selected)
			assertEquals("Siedlungsareal", ((Feature) feature).getAttribute("OBJECTVAL"));
		// the dialog stays, and queries the task frame at hand
		assertEquals(1, query("Wald").size());
	}
}
