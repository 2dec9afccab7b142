/*
 * Chooses GenResolution items after loading data, either from a shapefile layer or through
 * ImportPlugInsTest.importThroughTheMenu, and checks the resulting GenResolutions. The checks
 * cover object counts, whether the server still holds the same resolution object, and the task
 * frames opened or closed for each resolution. Geometries are compared as normalised, sorted WKT
 * so that vertex order and start point do not matter. Removing GenResolution 1 opens a dialog,
 * which is answered in advance by the Consumer that tick builds.
 */
package jump.plugIns.genResolution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static jump.DriveWorkbench.choose;
import static jump.plugIns.dataImport.ImportPlugInsTest.importThroughTheMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;

import model.generalisation.GenAreaObject;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import jump.DriveWorkbench;
import jump.JumpUtilities;

/** DRIVE > GenResolution as the user chooses it: GenObjects from BL resolutions and selected layers, removal. */
class GenResolutionPlugInsTest {

	/**
	 * The selection is set on the event thread and is complete before the next menu item runs,
	 * because invokeAndWait blocks until it is done.
	 */
	private static void selectLayer(String name) throws Exception {
		Layer layer = DriveWorkbench.layer(name);
		SwingUtilities.invokeAndWait(() -> DriveWorkbench.context().getWorkbenchContext().getTaskFrame()
				.setSelectedLayers(new Layer[] {layer}));
	}

	/** Answers RemoveGenResolution's dialog: ticks the check boxes of these names, presses OK. */
	private static Consumer<Dialog> tick(String... names) {
		// The Consumer runs when the dialog opens; it ticks the named boxes and then presses OK.
		return dialog -> {
			tick(dialog, Arrays.asList(names));
			DriveWorkbench.press(dialog, "OK");
		};
	}

	private static void tick(Container container, List<String> names) {
		// Searches the whole component tree, because the check boxes may sit inside nested panels.
		for (Component c : container.getComponents()) {
			// Matches the box text exactly; names that match no box are ignored.
			if (c instanceof JCheckBox && names.contains(((JCheckBox) c).getText()))
				((JCheckBox) c).setSelected(true);
			// Every Swing component is a Container, so the recursion also descends into the check
			// boxes themselves, where it finds no children.
			if (c instanceof Container)
				tick((Container) c, names);
		}
	}

	@Test
	void generateGenObjectsOfASelectedLayerWithoutDataFiles() throws Exception {
		// Opens the shapefile as a layer named after the file; no XML data is imported.
		DriveWorkbench.startWithServer(DriveWorkbench.resource("/shp/twoPolygons.shp"));
		selectLayer("twoPolygons");
		List<String> read = new ArrayList<String>(), generated = new ArrayList<String>();
		for (Object feature : DriveWorkbench.features("twoPolygons"))
			read.add(((Feature) feature).getGeometry().norm().toText());
		choose("DRIVE", "GenResolution", "Generate Gen Objects");
		GenResolution gen1 = JavaServer.getGenResolution1();
		assertEquals(2, gen1.getAllGenObjects().size());
		// GenAreaObjects with the layer's geometries (one with its hole) in a class named after the layer
		for (Object object : gen1.getGenObjectClassArea("twoPolygons").getGenObjects())
			generated.add(((GenAreaObject) object).getGeometry().norm().toText());
		Collections.sort(read);
		Collections.sort(generated);
		assertEquals(read, generated);
	}

	@Test
	void generateGenObjectsOfBothResolutionsAndRemoveThem() throws Exception {
		DriveWorkbench.startWithServer();
		// Imports two areas, two lines and two points into BL resolution 1, which gives the six
		// GenObjects expected below.
		importThroughTheMenu();
		choose("DRIVE", "GenResolution", "Generate Gen Objects");
		GenResolution gen1 = JavaServer.getGenResolution1();
		assertSame(JavaServer.getBLResolution1(), gen1.getBlResolution());
		assertEquals(6, gen1.getAllGenObjects().size());
		assertNotNull(JumpUtilities.findTaskFrame(DriveWorkbench.context(), "DRIVE ungeneralised"));

		// Generates from BL resolution 2, which holds only the two lakes of area-res2.xml.
		choose("DRIVE", "GenResolution", "Generate Gen Objects2");
		GenResolution gen2 = JavaServer.getGenResolution2();
		assertEquals(2, gen2.getAllGenAreaObjects().values().size());
		assertNotNull(gen2.getGenObjectClassArea(21570));
		assertNotNull(JumpUtilities.findTaskFrame(DriveWorkbench.context(), "DRIVE generalised"));

		choose("DRIVE", "GenResolution", "Remove Gen Resolution2");
		// The removal replaces GenResolution 2 with a new, empty one instead of clearing the old
		// object.
		assertNotSame(gen2, JavaServer.getGenResolution2());
		assertEquals(0, JavaServer.getGenResolution2().getAllGenObjects().size());
		assertNull(JumpUtilities.findTaskFrame(DriveWorkbench.context(), "DRIVE generalised"));

		// The answer is queued before the item is chosen, so the removal dialog ticks only
		// GenResolution1.
		DriveWorkbench.answer(tick("remove GenResolution1"));
		choose("DRIVE", "GenResolution", "Remove Gen Resolution");
		assertNotSame(gen1, JavaServer.getGenResolution1());
		assertEquals(0, JavaServer.getGenResolution1().getAllGenObjects().size());
		assertNull(JumpUtilities.findTaskFrame(DriveWorkbench.context(), "DRIVE ungeneralised"));
	}

	/** Imports the example data and xml/area-two-borders.xml, generates the GenObjects of resolution 1. */
	private static void generateGenObjectsOfAreasWithSeveralBorders() throws Exception {
		DriveWorkbench.startWithServer();
		importThroughTheMenu();
		// The file with the multi-border areas is imported after the example data into BL
		// resolution 1, before the GenObjects are generated.
		DriveWorkbench.answer(DriveWorkbench.file(DriveWorkbench.resource("/xml/area-two-borders.xml")));
		choose("DRIVE", "Import", "Xml Rpc From File");
		choose("DRIVE", "GenResolution", "Generate Gen Objects");
	}

	/** The geometries (normalised, sorted) of the GenAreaObjects made of the BL area object blId. */
	private static List<String> genAreas(int blId) {
		// One BL area can yield several GenAreaObjects, as with the figure eight, so all matching
		// objects are collected.
		List<String> areas = new ArrayList<String>();
		for (Object object : JavaServer.getGenResolution1().getAllGenAreaObjects().values())
			if (((GenAreaObject) object).getBlObject().getId() == blId)
				areas.add(((GenAreaObject) object).getGeometry().norm().toText());
		Collections.sort(areas);
		return areas;
	}

	@Test
	void generateGenObjectsJoinsTheOpenBordersOfAnArea() throws Exception {
		generateGenObjectsOfAreasWithSeveralBorders();
		// The open borders of area 203 are joined into a single 100 by 90 rectangle.
		assertEquals(List.of("POLYGON ((0 0, 0 90, 100 90, 100 0, 0 0))"), genAreas(203));
	}

	@Test
	void generateGenObjectsMakesAnInnerBorderAHole() throws Exception {
		// otherwise the inner border becomes a second area lying on the first instead of its hole
		generateGenObjectsOfAreasWithSeveralBorders();
		// The outer ring spans 200 to 300, and the inner border from 225 to 275 becomes its hole.
		assertEquals(List.of("POLYGON ((200 0, 200 100, 300 100, 300 0, 200 0), (225 25, 275 25, 275 75, 225 75, 225 25))"), genAreas(204));
	}

	@Test
	void generateGenObjectsSplitsABorderThatPassesTwiceThroughAPoint() throws Exception {
		// otherwise the figure eight stays one polygon touching itself, which is put aside as senseless: no GenObject
		generateGenObjectsOfAreasWithSeveralBorders();
		// The border crosses itself at 450 50 and is split into two triangles that touch at that
		// point.
		assertEquals(List.of("POLYGON ((400 0, 400 100, 450 50, 400 0))", "POLYGON ((450 50, 500 100, 500 0, 450 50))"), genAreas(205));
	}

	@Test
	void generateAndRemoveUpdateResolution1() throws Exception {
		DriveWorkbench.startWithServer();
		importThroughTheMenu();
		// Update resolution 1 is built from BL resolution 2, so it holds its two lakes.
		choose("DRIVE", "GenResolution", "Generate Gen Objects Update1 From BL2");
		assertEquals(2, JavaServer.getUpdateResolution1().getAllGenAreaObjects().values().size());
		assertNotNull(JumpUtilities.findTaskFrame(DriveWorkbench.context(), "DRIVE updated ungeneralised"));
		choose("DRIVE", "GenResolution", "Generate Gen Objects");
		GenResolution gen1 = JavaServer.getGenResolution1();

		// Removing update resolution 1 must leave GenResolution 1, created after it, untouched:
		// the same object and the same frame.
		choose("DRIVE", "GenResolution", "Remove Update Resolution1");
		assertEquals(0, JavaServer.getUpdateResolution1().getAllGenObjects().size());
		assertNull(JumpUtilities.findTaskFrame(DriveWorkbench.context(), "DRIVE updated ungeneralised"));
		assertSame(gen1, JavaServer.getGenResolution1());
		assertNotNull(JumpUtilities.findTaskFrame(DriveWorkbench.context(), "DRIVE ungeneralised"));
	}
}
