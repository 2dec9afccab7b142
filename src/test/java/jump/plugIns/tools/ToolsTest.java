/*
 * Runs DRIVE menu items and selection popups on a started workbench, then checks what they leave
 * behind: the selection, the update relations of the server's resolutions, and the layers and
 * frames they show. Most tests start the workbench with their data sets and reset the JavaServer.
 * Those that need it then fill its resolutions from the loaded layers before choosing any menu
 * item. Results are put in TreeSets first, so each assertion compares a sorted string. The debug
 * bag tests fill the static Values.debugBag and read it back through the info frame and the Debug
 * layer category.
 */
package jump.plugIns.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jump.DriveWorkbench.answer;
import static jump.DriveWorkbench.choose;
import static jump.DriveWorkbench.context;
import static jump.DriveWorkbench.features;
import static jump.DriveWorkbench.layer;
import static jump.DriveWorkbench.ok;
import static jump.DriveWorkbench.popup;
import static jump.DriveWorkbench.resource;
import static jump.DriveWorkbench.select;
import static jump.DriveWorkbench.startWithServer;

import java.awt.Component;
import java.awt.Container;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JInternalFrame;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;

import model.generalisation.GenObject;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;
import jts.GenCoordinate;
import jts.JTSPolygon;
import jump.Jump2Gen;
import topology.JTSTopoLineString;
import topology.JTSTopoPoint;
import topology.JTSTopoPolygon;
import utilities.Values;

/**
 * DRIVE > Tools and the selection popups on a zone (zones.jml, the square 0..100) and buildings (buildings.jml, ID 1-4:
 * two in the zone, one across its border, one outside; update.jml, ID 1-3: building 1 again, building 2 moved, a new one).
 */
class ToolsTest {

	/** the given layers (of Task 1) as GenObjects of the resolution */
	private static void genObjects(GenResolution resolution, String... layerNames) throws Exception {
		// Each named layer's wrapped feature collection is converted under that same name, so a
		// layer must be loaded before its name is passed.
		for (String name : layerNames)
			Jump2Gen.generateGenObjectsFromFeatureDataset(resolution, layer(name).getFeatureCollectionWrapper().getWrappee(), name);
	}

	/** the buildings as GenObjects of resolution 1, their update as GenObjects of update resolution 1 */
	private static void buildingsAndUpdate() throws Exception {
		startWithServer(resource("/tools/buildings.jml"), resource("/tools/update.jml"));
		// The reset comes after the start and before any conversion, so the two conversions below
		// are the last thing put into the resolutions.
		JavaServer.reset();
		genObjects(JavaServer.getGenResolution1(), "buildings");
		genObjects(JavaServer.getUpdateResolution1(), "update");
	}

	/**
	 * IDs of features with selected items on every layer, sorted and with duplicates merged;
	 * selecting buildings 2 and 1 gives "[1, 2]". The TreeSet needs IDs that compare with each
	 * other.
	 */
	private static String selectedIds() {
		Set<Object> ids = new TreeSet<Object>();
		for (Object feature : context().getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems())
			ids.add(((Feature) feature).getAttribute("ID"));
		return ids.toString();
	}

	/** "ID:number of update relations to updated objects/updated objects/old objects" for each area GenObject */
	private static String updateRelations(GenResolution resolution) {
		Set<String> relations = new TreeSet<String>();
		// The values are cast to GenObject, and attribute 0 is taken as the ID; "2:1/1/0" means
		// building 2 has one relation to updated objects, one updated object and no old one.
		for (Iterator it = resolution.getAllGenAreaObjects().values().iterator(); it.hasNext();) {
			GenObject genObject = (GenObject) it.next();
			relations.add(genObject.getAttribute(0) + ":" + genObject.getToUpdatedObjects().size() + "/"
					+ genObject.getUpdatedGenObjects().size() + "/" + genObject.getOldGenObjects().size());
		}
		return relations.toString();
	}

	/**
	 * Depth-first concatenation of all text in component order; a text component counts only its
	 * own text, and any other leaf adds nothing.
	 */
	private static String text(Container container) {
		String text = "";
		for (Component c : container.getComponents())
			text += c instanceof JTextComponent ? ((JTextComponent) c).getText() : c instanceof Container ? text((Container) c) : "";
		return text;
	}

	@Test
	void selectFeaturesWithinSelectedFeatureSelectsTheBuildingsOfTheZone() throws Exception {
		startWithServer(resource("/tools/zones.jml"), resource("/tools/buildings.jml"));
		JavaServer.reset();
		genObjects(JavaServer.getGenResolution1(), "zones", "buildings");
		choose("DRIVE", "Visualisation", "Generate Vis Objects1");
		// With nothing selected, the popup gives back its message instead of acting.
		assertEquals("At least 1 feature must be selected", popup("Select Features Within Selected Feature"));

		select(layer("zones"), features("zones"));
		answer(ok("Layer", "buildings"));
		popup("Select Features Within Selected Feature"); // the buildings within the zone, not 3 that straddles its border
		assertEquals("[1, 2]", selectedIds());

		// The zone is selected again because the first popup replaced the selection with the
		// buildings.
		select(layer("zones"), features("zones"));
		answer(ok("Layer", "buildings")); // with the dialog's pattern: within
		popup("Select Features Within Selected Feature Advanced");
		assertEquals("[1, 2]", selectedIds());
	}

	@Test
	void matchDataSetsGeometricallyRelatesResolution1AndUpdateResolution1() throws Exception {
		buildingsAndUpdate();
		choose("DRIVE", "Visualisation", "Generate Vis Objects1");
		choose("DRIVE", "Visualisation", "Generate Vis Objects2 From Update1");
		// The two Generate Vis Objects items come first here, unlike in the Swiss Topo test, which
		// matches without them.
		choose("DRIVE", "Tools", "Match Data Sets Geometrically");
		// building 1 is the same, 2 overlaps its update, 3 and 4 have none
		assertEquals("[1:1/1/0, 2:1/1/0, 3:0/0/0, 4:0/0/0]", updateRelations(JavaServer.getGenResolution1()));
		assertEquals("Update Relation", context().getWorkbenchFrame().getActiveInternalFrame().getTitle());
		assertEquals(3, features("Unmatched Objects 1").size());
		assertEquals(2, features("Unmatched Objects 2").size());
		// Only the first link's geometry is checked, coordinate for coordinate.
		assertTrue(features("Update Relation Links").get(0).getGeometry().equalsExact(new WKTReader().read("LINESTRING (60 60, 65 60)")));
	}

	@Test
	void matchDataSetsGeometricallySwissTopoRelatesEveryBuilding() throws Exception {
		buildingsAndUpdate();
		choose("DRIVE", "Tools", "Match Data Sets Geometrically Swiss Topo");
		// 3 and 4 get a relation to no updated building, the new building one to no old building
		assertEquals("[1:1/1/0, 2:1/1/0, 3:1/0/0, 4:1/0/0]", updateRelations(JavaServer.getGenResolution1()));
		// The update side mirrors it: each of update buildings 1 and 2 has one old object, and the
		// new building has none.
		assertEquals("[1:0/0/1, 2:0/0/1, 3:0/0/0]", updateRelations(JavaServer.getUpdateResolution1()));
	}

	@Test
	void matchDataSetsGeometricallyAfterTheSwissTopoMatchShowsTheRelations() throws Exception {
		buildingsAndUpdate();
		choose("DRIVE", "Visualisation", "Generate Vis Objects1");
		choose("DRIVE", "Visualisation", "Generate Vis Objects2 From Update1");
		choose("DRIVE", "Tools", "Match Data Sets Geometrically Swiss Topo");
		choose("DRIVE", "Tools", "Match Data Sets Geometrically");
		// the relations of 3 and 4 to no updated building have no link
		assertEquals(2, features("Update Relation Links").size());
		assertEquals(3, features("Unmatched Objects 1").size());
		assertEquals(4, features("Substracted Geometry").size());
	}

	@Test
	void debugBagIsPrintedAndShownAsLayers() throws Exception {
		startWithServer();
		Values.addToDebugBag(new JTSPolygon((Polygon) new WKTReader().read("POLYGON ((0 0, 10 0, 10 10, 0 0))")), "triangle");
		choose("DRIVE", "Tools", "Print Debug Bag");
		JInternalFrame info = null;
		// The last frame titled "JavaServer Info" wins; if there is none, info stays null and
		// text(info) fails.
		for (JInternalFrame frame : context().getWorkbenchFrame().getInternalFrames())
			info = "JavaServer Info".equals(frame.getTitle()) ? frame : info;
		// The whole frame text is the failure message, so a mismatch shows what was printed.
		assertTrue(text(info).contains("JTSPolygon: POLYGON ((0 0, 10 0, 10 10, 0 0))"), text(info));

		choose("DRIVE", "Tools", "Visualize Debug Bag");
		// Only the first layer in the Debug category is read, so the bag must hold just the
		// triangle.
		Layer layer = (Layer) context().getLayerManager().getCategory("Debug").getLayerables().get(0);
		assertEquals("triangle", layer.getName());
		assertEquals(1, layer.getFeatureCollectionWrapper().getFeatures().size());
		// Visualizing takes the entries out of the bag.
		assertTrue(Values.debugBag.isEmpty());
	}

	@Test
	void debugBagOfTopologyGeometriesIsShownAsLayers() throws Exception {
		startWithServer();
		// The bag is static, so entries added by another test in the same run would otherwise show
		// up as extra layers.
		Values.debugBag.clear();
		Polygon square = (Polygon) new WKTReader().read("POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0))");
		Values.addToDebugBag(new JTSTopoPoint(new GenCoordinate(5, 5)), "point");
		Values.addToDebugBag(new JTSTopoLineString(square.getExteriorRing()), "line");
		Values.addToDebugBag(new JTSTopoPolygon(null, square), "polygon");
		choose("DRIVE", "Tools", "Visualize Debug Bag");
		Set<String> shown = new TreeSet<String>();
		for (Object layerable : context().getLayerManager().getCategory("Debug").getLayerables())
			shown.add(((Layer) layerable).getName() + " " + ((Layer) layerable).getFeatureCollectionWrapper().getFeatures().size());
		assertEquals("[line 1, point 1, polygon 1]", shown.toString());
	}
}
