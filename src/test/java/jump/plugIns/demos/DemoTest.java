/*
 * Each test runs one Demo item on a freshly started workbench and checks the GenObject classes the
 * demo builds and the task frames and layers it shows. Before the demo is chosen, place copies
 * test shapefiles to the names the demo opens and records each copy in placed. deletePlacedFiles
 * removes those copies after each test. The Mile Stone1 demo instead reads its metadata, link and
 * area files through queued file-dialog answers.
 */
package jump.plugIns.demos;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static jump.DriveWorkbench.answer;
import static jump.DriveWorkbench.choose;
import static jump.DriveWorkbench.context;
import static jump.DriveWorkbench.file;
import static jump.DriveWorkbench.resource;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.vividsolutions.jump.workbench.ui.TaskFrame;

import model.generalisation.GenObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import jump.DriveWorkbench;
import jump.JumpUtilities;

/**
 * DRIVE > Demo as the user chooses it. The demos read shapefiles from the Windows paths written in them, on Linux
 * files of the working folder: the tests copy their shapefiles (src/test/resources/demo) to those names.
 */
class DemoTest {

	/**
	 * place appends the shapefile base name and an extension to these prefixes, so each prefix
	 * keeps its trailing separator.
	 */
	private static final String LOS2 = "C:\\AXES\\SwissTopo\\Demo\\Demo_vorlagen\\LOS2\\TLM-Karto\\";
	private static final String VEC25 = "C:\\axpand\\Beispieldaten\\zuerich\\vec25\\";

	/**
	 * JUnit creates a new instance for each test, so this list holds only the copies made by the
	 * current test.
	 */
	private final List<Path> placed = new ArrayList<Path>();

	/** Copies the test shapefile (.shp and .dbf) to the file the demo reads. */
	private void place(String shapefile, String path) throws Exception {
		// Only .shp and .dbf are copied, and REPLACE_EXISTING lets a copy left over from an
		// aborted run be overwritten.
		for (String extension : new String[] {".shp", ".dbf"}) {
			Path target = Paths.get(path + extension);
			Files.copy(Paths.get(resource("/demo/" + shapefile + extension)), target, REPLACE_EXISTING);
			// A path is recorded only after its copy has succeeded.
			placed.add(target);
		}
	}

	/**
	 * deleteIfExists does not fail for a path that is already gone.
	 */
	@AfterEach
	void deletePlacedFiles() throws Exception {
		for (Path path : placed)
			Files.deleteIfExists(path);
	}

	/**
	 * Returns null when no task frame has that title; the assertNull checks rely on this.
	 */
	private static TaskFrame taskFrame(String title) {
		return JumpUtilities.findTaskFrame(context(), title);
	}

	/**
	 * The three shapefiles must be in place before the demo item is chosen, because the demo reads
	 * them at that point.
	 */
	@Test
	void demoJShowsTheBuildingsTheSettlementAreasAndTheTreesOfResolution1() throws Exception {
		place("buildings", LOS2 + "Gebaeude_Dachlinie_Polygon");
		place("landuse", LOS2 + "Nutzungsareal_Polygon");
		place("trees", LOS2 + "Einzelbaeume_Gebuesch_Point");
		DriveWorkbench.startWithServer();
		choose("DRIVE", "Demo", "Initialise Demo J");
		GenResolution gen1 = JavaServer.getGenResolution1();
		// Classes are looked up by the shapefile base name.
		assertEquals(3, gen1.getGenObjectClassArea("Gebaeude_Dachlinie_Polygon").getGenObjects().size());
		// of the land use only the two settlement areas
		assertEquals(2, gen1.getGenObjectClassArea("Nutzungsareal_Polygon").getGenObjects().size());
		assertEquals(2, gen1.getGenObjectClassPoint("Einzelbaeume_Gebuesch_Point").getGenObjects().size());
		// The demo leaves no frame titled Task 1; its layers sit in the frame titled DRIVE
		// ungeneralised.
		assertNull(taskFrame("Task 1"));
		TaskFrame frame = taskFrame("DRIVE ungeneralised");
		assertEquals(2, frame.getLayerManager().getLayer("Nutzungsareal_Polygon").getFeatureCollectionWrapper().size());
		// The settlement-area layer holds only the two filtered features and is filled yellow.
		assertEquals(Color.YELLOW, frame.getLayerManager().getLayer("Nutzungsareal_Polygon").getBasicStyle().getFillColor());
	}

	@Test
	void demoGoldkueste2AndItsUpdateMatchTheUpdatedBuildings() throws Exception {
		// Roads, buildings and the updated buildings all go to the vec25 folder; the update file
		// is read only by the second demo item.
		place("roads", VEC25 + "str-goldkueste3");
		place("buildings", VEC25 + "geb-goldkueste3");
		place("buildingsUpdate", VEC25 + "geb-goldkueste3up");
		DriveWorkbench.startWithServer();
		choose("DRIVE", "Demo", "Initialise Demo Goldkueste2");
		GenResolution gen1 = JavaServer.getGenResolution1();
		assertEquals(2, gen1.getGenObjectClassLine("str-goldkueste3").getGenObjects().size());
		assertEquals(3, gen1.getGenObjectClassArea("geb-goldkueste3").getGenObjects().size());
		// the classes are copied into resolution 2, empty, and shown as empty layers
		assertNotNull(JavaServer.getGenResolution2().getGenObjectClassArea("geb-goldkueste3"));
		assertNotNull(taskFrame("DRIVE generalised").getLayerManager().getLayer("geb-goldkueste3"));

		// Reads the updated buildings into update resolution 1 and matches them against the
		// buildings of GenResolution 1.
		choose("DRIVE", "Demo", "Initialise Demo Goldkueste2 Update");
		GenResolution update1 = JavaServer.getUpdateResolution1();
		assertEquals(3, update1.getGenObjectClassArea("geb-goldkueste3up").getGenObjects().size());
		assertNotNull(taskFrame("DRIVE updated ungeneralised").getLayerManager().getLayer("geb-goldkueste3up"));
		// matched: buildings 1 (the same) and 2 (moved) with their updates, 3 (removed) with none
		for (Iterator it = gen1.getGenObjectClassArea("geb-goldkueste3").getGenObjects().iterator(); it.hasNext();) {
			GenObject building = (GenObject) it.next();
			// Attribute 0 is the building's number: building 3 must have no updated GenObject, and
			// buildings 1 and 2 exactly one each.
			assertEquals(building.getAttribute(0).equals(3) ? 0 : 1, building.getUpdatedGenObjects().size());
		}
	}

	@Test
	void demoMileStone1LinksTheClassesOfBothResolutionsAndShowsResolution1() throws Exception {
		DriveWorkbench.startWithServer();
		// The three answers are consumed in this order by the demo's file dialogs: metadata, link
		// file, then area data.
		answer(file(resource("/mrdb/metadata.xml")), file(resource("/odg/odglink.xml")), file(resource("/xml/area-example.xml")));
		choose("DRIVE", "Demo", "Initialise Demo Mile Stone1");
		// Class 1570 of resolution 1 holds the two lakes from area-example.xml.
		GenObjectClass lakes1 = JavaServer.getGenResolution1().getGenObjectClassArea(1570);
		assertEquals(2, lakes1.getGenObjects().size());
		// Its only target class is class 21570 of resolution 2, compared as a one-element list.
		assertEquals(List.of(JavaServer.getGenResolution2().getGenObjectClassArea(21570)), lakes1.getTargetGenObjectClass());
		// The layer carries the class name, and it holds one feature per lake.
		assertEquals(2, taskFrame("DRIVE ungeneralised").getLayerManager().getLayer(lakes1.getName()).getFeatureCollectionWrapper().size());
	}
}
