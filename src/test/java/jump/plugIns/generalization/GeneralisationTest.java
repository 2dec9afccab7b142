/*
 * Runs the DRIVE > Generalisation menu items and the Copy popup end to end through the
 * DriveWorkbench helpers. Most tests load shapefiles from the test resources and turn their layers
 * into resolution-1 GenObjects and Vis objects. They then select features and queue the dialog
 * reply with answer before choose opens the dialog. Last, they check the resolution-2 GenObjects
 * held by JavaServer and the layers of the named task frames. The server is reached only through
 * static calls, so load resets it after each start, and a second ungeneralised call within one
 * test begins a new, empty scenario.
 */
package jump.plugIns.generalization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jump.DriveWorkbench.*;

import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;

import model.generalisation.GenObject;
import model.generalisation.JavaServer;
import jump.Jump2Gen;
import jump.JumpUtilities;
import jump.VisFeature;
import jump.WarnFrame;

/** DRIVE > Generalisation (and the popup Copy) as the user chooses them, on GenObjects of shapefiles made here. */
class GeneralisationTest {

	/** Task 1 with the data files as layers, the JavaServer running afresh. */
	private static void load(String... names) throws Exception {
		// The file paths match the names one to one; with no names, startWithServer gets an empty
		// array, which the test that builds its own layer relies on.
		String[] files = new String[names.length];
		for (int i = 0; i < names.length; i++)
			files[i] = resource("/generalisation/" + names[i] + ".shp");
		startWithServer(files);
		// The reset comes after startWithServer, so the resolutions start empty whatever the start
		// or an earlier test left in them.
		JavaServer.reset();
	}

	/** GenObjects of resolution 1 from the data files' layers (GenResolution > Generate Gen Objects), shown in "DRIVE ungeneralised". */
	private static void ungeneralised(String... names) throws Exception {
		load(names);
		// The same names are used for the loaded files and, in generateGenObjects, for looking up
		// their layers, so each shapefile's base name must match the layer the workbench makes
		// from it.
		generateGenObjects(names);
	}

	private static void generateGenObjects(String... layerNames) throws Exception {
		Layer[] layers = new Layer[layerNames.length];
		for (int i = 0; i < layers.length; i++)
			layers[i] = layer(layerNames[i]);
		// The layers are selected on the event thread, and invokeAndWait blocks, so the selection
		// is in place before the menu item runs.
		SwingUtilities.invokeAndWait(() -> context().getWorkbenchContext().getTaskFrame().setSelectedLayers(layers));
		choose("DRIVE", "GenResolution", "Generate Gen Objects");
		choose("DRIVE", "Visualisation", "Generate Vis Objects1");
	}

	/**
	 * The selected list is returned so that callers can pair each input feature, by index, with
	 * its generalised target.
	 */
	private static List<Feature> selectAll(String layerName) throws Exception {
		List<Feature> features = features(layerName);
		select(layer(layerName), features);
		return features;
	}

	/**
	 * This reads a layer of the named task frame rather than the active one, and copies the
	 * features so the list the test holds does not change with the layer.
	 */
	private static List<Feature> featuresIn(String taskFrame, String layerName) {
		Layer layer = JumpUtilities.findTaskFrame(context(), taskFrame).getLayerManager().getLayer(layerName);
		return new ArrayList<Feature>(layer.getFeatureCollectionWrapper().getFeatures());
	}

	/**
	 * The collection is fetched on each call, so after a reset it reflects the new, empty
	 * resolution 2.
	 */
	private static Collection<GenObject> resolution2() {
		return JavaServer.getGenResolution2().getAllGenObjects();
	}

	/** The GenObject of resolution 2 that the VisFeature's GenObject is generalised to. */
	private static GenObject target(Feature visFeature) {
		// Exactly one target is required, so an object that was not generalised, or that was split
		// into several, fails here.
		Collection targets = ((VisFeature) visFeature).getGenObject().getTargetGenObjects();
		assertEquals(1, targets.size());
		return (GenObject) targets.iterator().next();
	}

	private static Geometry geometry(String wkt) throws Exception {
		return new WKTReader().read(wkt);
	}

	private static void assertGeometry(Geometry expected, Geometry actual) {
		GeometryFactory factory = new GeometryFactory();
		// Both geometries are copied through a fresh factory and normalised, so ring start point
		// and orientation don't matter; equalsExact then compares coordinates within 1e-9, and the
		// actual WKT is the failure message.
		assertTrue(factory.createGeometry(expected).norm().equalsExact(factory.createGeometry(actual).norm(), 1e-9), actual.toString());
	}

	@Test
	void visvalingamSimplifiesTheSelectedLinesAndAreas() throws Exception {
		load("lines", "zones");
		// Only the lines are selected for the two line variants; the zones loaded with them are
		// used later in the test.
		selectAll("lines");
		// Each answer is queued before the choose that opens its dialog.
		answer(ok("Parameter", "5"));
		choose("DRIVE", "Generalisation", "LineSimplification", "Visvalingam Line Parameter Number Of Points");
		Geometry line = features("VisvalingamLineParameterNumberOfPointsPlugIn").get(0).getGeometry();
		// The expected line keeps 7 vertices.
		assertGeometry(geometry("LINESTRING (0 100, 20 99, 30 106, 40 98, 70 107, 80 97, 110 101)"), line);

		answer(ok("Parameter", "50"));
		choose("DRIVE", "Generalisation", "LineSimplification", "Visvalingam Line Parameter Area");
		line = features("VisvalingamLineParameterNumberOfPointsPlugIn").get(0).getGeometry(); // its layer has the same name
		assertEquals(10, line.getNumPoints()); // the points of triangles under 50 m² went: (100 99), then (10 104)

		// The zones' input features are kept to compare with the area results.
		List<Feature> zones = selectAll("zones");
		answer(ok("Percentage to remove (%)", "50"));
		choose("DRIVE", "Generalisation", "LineSimplification", "Visvalingam Area Parameter Number Of Points");
		List<Feature> areas = features("Visvalingam 50");
		assertEquals(4, areas.get(0).getGeometry().getNumPoints()); // the rectangle keeps a triangle
		// A polygon's point count includes the closing point that repeats the first, so 12
		// distinct vertices less 7 leaves 5, plus 1 gives 6.
		assertEquals(12 - 7 + 1, areas.get(1).getGeometry().getNumPoints()); // 7 of the 12 vertices went
		// Validity is checked because dropping vertices from a ring can make it cross itself.
		assertTrue(areas.get(1).getGeometry().isValid());

		answer(ok("Parameter", "1000"));
		choose("DRIVE", "Generalisation", "LineSimplification", "Visvalingam Area Parameter Area");
		areas = features("VisvalingamAreaParameterNumberOfPointsPlugIn");
		// A parameter of 1000 is below each corner triangle's 2400 m², so no vertex of the first
		// zone is removed.
		assertGeometry(zones.get(0).getGeometry(), areas.get(0).getGeometry()); // its corners' triangles are 2400 m²
		// Four points means three corners plus the closing point.
		assertEquals(4, areas.get(1).getGeometry().getNumPoints()); // a triangle is left of the 12 vertices
	}

	@Test
	void visvalingamAreaParameterAreaKeepsATriangleAndAHole() throws Exception {
		// the triangle lost a corner and broke off the run (no result layer); a polygon came back without its hole
		load();
		// Each corner of this triangle spans a triangle of 4 × 4 / 2 = 8 m², under the parameter
		// 10, yet the result must stay the same triangle.
		String triangle = "POLYGON ((0 0, 4 0, 0 4, 0 0))";
		// The outer corners span 30 × 30 / 2 = 450 m² and the hole's corners 10 × 10 / 2 = 50 m²,
		// all above 10, so both rings are expected to come back whole.
		String holed = "POLYGON ((10 0, 40 0, 40 30, 10 30, 10 0), (20 10, 30 10, 30 20, 20 20, 20 10))";
		Layer areas = addLayer("areas", triangle, holed);
		select(areas, areas.getFeatureCollectionWrapper().getFeatures());
		answer(ok("Parameter", "10"));
		choose("DRIVE", "Generalisation", "LineSimplification", "Visvalingam Area Parameter Area");
		// The area variant writes to a layer bearing the number-of-points plug-in's name.
		List<Feature> results = features("VisvalingamAreaParameterNumberOfPointsPlugIn");
		assertGeometry(geometry(triangle), results.get(0).getGeometry());
		assertGeometry(geometry(holed), results.get(1).getGeometry());
	}

	@Test
	void simplifySelectedBuildingsSimplifiesTheLShapedBuilding() throws Exception {
		ungeneralised("buildings");
		List<Feature> buildings = selectAll("buildings");
		answer(ok("Parameter", "5"));
		choose("DRIVE", "Generalisation", "Simplify Selected Buildings");
		// All 7 selected buildings get a resolution-2 object.
		assertEquals(7, resolution2().size());
		Geometry simplified = target(buildings.get(0)).getGeometry();
		// Five points means a four-cornered ring plus the closing point, of 288 m².
		assertEquals(5, simplified.getNumPoints());
		assertEquals(288, simplified.getArea(), 0.001);
		// The second building comes through with its geometry unchanged.
		assertGeometry(buildings.get(1).getGeometry(), target(buildings.get(1)).getGeometry());
		assertEquals(7, featuresIn("DRIVE generalised", "Building").size());
	}

	@Test
	void buildingsAreSimplifiedForUpdateAndForMatching() throws Exception {
		load("buildings", "buildingsUpdate");
		// the update as Demo > Initialise Demo D Update makes it
		Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getUpdateResolution1(),
				layer("buildingsUpdate").getFeatureCollectionWrapper().getWrappee(), "buildingsUpdate");
		// The order matters: update objects, then resolution-1 objects, then Vis objects from the
		// update, then the geometric matching that pairs them.
		generateGenObjects("buildings");
		choose("DRIVE", "Visualisation", "Generate Vis Objects2 From Update1");
		choose("DRIVE", "Tools", "Match Data Sets Geometrically Swiss Topo");

		// the selected buildings (in the ungeneralised task, brought to the front) and their updates are generalised with 5 m
		SwingUtilities.invokeAndWait(() -> context().getWorkbenchFrame().activateFrame(JumpUtilities.findTaskFrame(context(), "DRIVE ungeneralised")));
		selectAll("buildings");
		answer(ok("Parameter", "5"));
		choose("DRIVE", "Generalisation", "Simplify Selected Buildings For Matching");
		// The old buildings, their updates and the matching links each give one layer of seven
		// objects.
		assertEquals(7, featuresIn("DRIVE generalised", "Building5").size());
		assertEquals(7, featuresIn("DRIVE generalised", "Update-Building5").size());
		assertEquals(7, featuresIn("DRIVE updated generalised", "Con-Building5").size());
		Geometry update = featuresIn("DRIVE updated generalised", "Re-Building5").get(0).getGeometry();
		assertEquals(5, update.getNumPoints());
		// 26 × 15 − 10 × 3 = 390 − 30 = 360 m², and the ring has five points.
		assertEquals(26 * 15 - 10 * 3, update.getArea(), 0.001);

		// every update object is generalised again, with the minimal length its old object was generalised with
		choose("DRIVE", "Generalisation", "Simplify Buildings For Update");
		List<Feature> regeneralised = featuresIn("DRIVE updated generalised", "Re-Building");
		assertEquals(7, regeneralised.size());
		// The update is generalised again with the same 5 m, so the first object matches the
		// earlier result.
		assertGeometry(update, regeneralised.get(0).getGeometry());

		// chosen again, the layer shows this run's objects (it kept those of the first run)
		Collection firstRun = new ArrayList(JavaServer.getUpdateResolution2().getAllGenObjects());
		choose("DRIVE", "Generalisation", "Simplify Buildings For Update");
		regeneralised = featuresIn("DRIVE updated generalised", "Re-Building");
		assertEquals(7, regeneralised.size());
		// Each shown feature's GenObject must be new, while the resolution keeps the first run's
		// objects.
		for (Feature feature : regeneralised)
			assertFalse(firstRun.contains(((VisFeature) feature).getGenObject()), "an object of the first run is shown");
	}

	@Test
	void typifySelectedObjectsLeavesFewerBuildings() throws Exception {
		ungeneralised("buildings");
		// subList(1, 7) takes features 1 to 6, the row of six, and leaves out the first building.
		List<Feature> row = features("buildings").subList(1, 7);
		select(layer("buildings"), row);
		answer(ok("Percentage (%)", "50"));
		choose("DRIVE", "Generalisation", "Typify Selected Objects");
		// With 50 % of six buildings left, three objects remain, each standing for two originals.
		assertEquals(3, resolution2().size());
		for (GenObject typified : resolution2())
			assertEquals(2, typified.getOriginGenObjects().size());
		assertEquals(3, featuresIn("DRIVE generalised", "buildings").size());
	}

	/** Typify Selected Objects on the row of six buildings (10 m apart) by a minimum distance alone. */
	private static void typifyRowByMinimumDistance(String minimum) throws Exception {
		// Each call restarts and resets, so the second call in a test does not see the first one's
		// objects.
		ungeneralised("buildings");
		select(layer("buildings"), features("buildings").subList(1, 7));
		// Each press toggles a checkbox, so the off and on notes assume the dialog opens with the
		// percentage checked and the distance unchecked.
		answer(dialog -> {
			set(dialog, "Minimum Distance (m)", minimum);
			press(dialog, "consider percentage of remaining objects"); // off
			press(dialog, "consider minimum distance between remaining objects"); // on
			press(dialog, "OK");
		});
		choose("DRIVE", "Generalisation", "Typify Selected Objects");
	}

	@Test
	void typifySelectedObjectsByMinimumDistance() throws Exception {
		// buildings 10 m apart were merged with a minimum of 5 m (five left); with 100 m the typification broke
		// off at the last object, which then had no buildings it stood for
		typifyRowByMinimumDistance("5");
		// Every gap of 10 m is above the 5 m minimum, so all six buildings stay.
		assertEquals(6, resolution2().size());
		typifyRowByMinimumDistance("100");
		// Every gap is under 100 m, so the whole row becomes one object.
		assertEquals(1, resolution2().size());
		assertEquals(6, resolution2().iterator().next().getOriginGenObjects().size());
	}

	@Test
	void enlargeSelectedAreasPutsThemIntoResolution2() throws Exception {
		ungeneralised("zones");
		List<Feature> zones = selectAll("zones");
		answer(ok("Parameter", "50"));
		choose("DRIVE", "Generalisation", "Enlarge Selected Areas");
		// The expected enlarged zone is an axis-parallel 80 × 60 rectangle.
		assertGeometry(geometry("POLYGON ((-5 -5, -5 55, 75 55, 75 -5, -5 -5))"), target(zones.get(0)).getGeometry());
		assertEquals(2, featuresIn("DRIVE generalised", "Area").size());
	}

	@Test
	void copyPutsObjectsIntoResolution2() throws Exception {
		ungeneralised("buildings", "lines");
		List<Feature> lines = features("lines");
		choose("DRIVE", "Generalisation", "Copy Resolution");
		// Eight objects are the 7 buildings plus the one line.
		assertEquals(8, resolution2().size());
		assertGeometry(lines.get(0).getGeometry(), target(lines.get(0)).getGeometry());
		assertEquals(7, featuresIn("DRIVE generalised", "buildings").size());

		// After this restart only the selected line is copied, so resolution 2 holds one object.
		ungeneralised("buildings", "lines");
		lines = selectAll("lines");
		choose("DRIVE", "Generalisation", "Copy Selected Objects");
		assertGeometry(lines.get(0).getGeometry(), target(lines.get(0)).getGeometry());
		assertEquals(1, resolution2().size());

		ungeneralised("buildings", "lines");
		lines = selectAll("lines");
		// The popup Copy is expected to match Copy Selected Objects.
		popup("Copy");
		assertGeometry(lines.get(0).getGeometry(), target(lines.get(0)).getGeometry());
		assertEquals(1, resolution2().size());
	}

	@Test
	void copyResolutionFillsTheNewResolution2AfterTheLinkedOneWasRemoved() throws Exception {
		// the lakes' class linked to a class of resolution 2, which is removed: the copies went into the removed
		// resolution's class and the new resolution 2 stayed empty
		startWithServer();
		// Each file answer is queued before the import item that asks for a file.
		answer(file(resource("/mrdb/metadata.xml")));
		choose("DRIVE", "Import", "Xml Rpc Metadata From File");
		answer(file(resource("/odg/odglink.xml")));
		choose("DRIVE", "Import", "Read XMLODG Link");
		answer(file(resource("/xml/area-example.xml")));
		choose("DRIVE", "Import", "Xml Rpc From File");
		choose("DRIVE", "GenResolution", "Generate Gen Objects");
		// Linking before the removal sets up the case the comment above describes.
		choose("DRIVE", "GenResolution", "Generate Gen Objects2");
		choose("DRIVE", "GenResolution", "Link Gen Object Classes");
		choose("DRIVE", "GenResolution", "Remove Gen Resolution2");
		choose("DRIVE", "Generalisation", "Copy Resolution");
		assertEquals(2, resolution2().size());
	}

	@Test
	void linesAreAggregated() throws Exception {
		Geometry road = geometry("LINESTRING (0 200, 20 205, 40 200, 60 195, 80 200, 100 200)");
		ungeneralised("roads", "lines");
		// Roads are aggregated and the lines are eliminated.
		answer(ok("aggregate", "roads", "eliminate", "lines"));
		choose("DRIVE", "Generalisation", "Line Aggregation And Elimination");
		assertEquals(1, resolution2().size());
		GenObject aggregated = resolution2().iterator().next();
		assertGeometry(road, aggregated.getGeometry());
		// The aggregated road stands for three resolution-1 objects.
		assertEquals(3, aggregated.getOriginGenObjects().size());

		ungeneralised("roads");
		selectAll("roads");
		// ok() with no pairs accepts the dialog as it opens.
		answer(ok());
		choose("DRIVE", "Generalisation", "Line Aggregation Selected Objects");
		assertEquals(1, resolution2().size());
		assertGeometry(road, resolution2().iterator().next().getGeometry());
	}

	@Test
	void settlementsAndGeneralisationZonesAreFound() throws Exception {
		ungeneralised("buildings", "zones");
		answer(ok("building Buffer from: ", "buildings"));
		choose("DRIVE", "Generalisation", "Settlement Identification");
		Geometry buildings = geometry("MULTIPOLYGON (((0 0, 20 0, 20 12, 16 12, 16 15, 0 15, 0 0)), ((0 30, 56 30, 56 36, 0 36, 0 30)))");
		// The settlement identification leaves three layers in the Working category, and the first
		// feature of each is checked.
		List<Layer> steps = context().getLayerManager().getCategory("Working").getLayerables();
		assertEquals(3, steps.size());
		for (Layer step : steps) {
			Geometry settlement = ((Feature) step.getFeatureCollectionWrapper().getFeatures().get(0)).getGeometry();
			assertEquals(1, settlement.getNumGeometries());
			assertTrue(settlement.contains(buildings));
		}

		answer(ok("layer 1 (outer)", "zones", "layer 2 (inner)", "buildings"));
		choose("DRIVE", "Generalisation", "Classify Generalization Zones");
		answer(ok("layer 1 (outer)", "zones", "layer 2 (inner)", "buildings"));
		choose("DRIVE", "Generalisation", "Classify Generalization Zones Advanced");
		// Both classification items are expected to give the same attributes.
		for (String layer : new String[] {"classification layer", "layer1"}) {
			List<Feature> zones = features(layer);
			// assertEquals on objects boxes 7 as an Integer and 504.0 as a Double, so the
			// attributes must have exactly those types.
			assertEquals(7, zones.get(0).getAttribute("numberOfFeaturesWithin"));
			assertEquals(504.0, zones.get(0).getAttribute("sizeOfFeaturesWithin"));
			assertEquals(0, zones.get(1).getAttribute("numberOfFeaturesWithin"));
		}
	}

	@Test
	void mistakesGiveTheirMessages() throws Exception {
		ungeneralised("roads");
		// choose returns the message shown when nothing is selected.
		assertEquals("At least 1 feature must be selected", choose("DRIVE", "Generalisation", "Simplify Selected Buildings"));

		answer(ok("aggregate", "roads", "eliminate", "roads"));
		choose("DRIVE", "Generalisation", "Line Aggregation And Elimination");
		// With the same layer for both roles nothing reaches resolution 2.
		assertTrue(resolution2().isEmpty());
		// The messages are read from WarnFrame's private warnMsg by reflection, and each showing
		// frame is disposed so it doesn't carry over to later tests.
		List<Object> warnings = new ArrayList<Object>();
		for (Frame frame : Frame.getFrames())
			if (frame instanceof WarnFrame && frame.isShowing()) {
				Field message = WarnFrame.class.getDeclaredField("warnMsg");
				message.setAccessible(true);
				warnings.add(message.get(frame));
				frame.dispose();
			}
		assertTrue(warnings.contains("Invalid selection! Layer for Aggregation and Elimination are equal."), warnings.toString());
	}
}
