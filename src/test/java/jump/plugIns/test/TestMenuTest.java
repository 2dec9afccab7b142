/*
 * Runs the items of the DRIVE > Test and Test-Routinen menus through DriveWorkbench and checks
 * what they leave behind. The checks cover the resolutions that JavaServer holds statically,
 * layers of task frames found by title, and windows they open. Files that a plug-in reads from
 * fixed paths are copied there by place, which records each target in placed so that
 * deletePlacedFiles removes it after every test. Shapefiles are copied instead into the JUnit
 * temporary folder under the name the layer must load as. Each test gives its dialog answers with
 * answer before choose runs the item, and resets static state such as JavaServer or the GenObject
 * id counter first where a plug-in depends on it.
 */
package jump.plugIns.test;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jump.DriveWorkbench.answer;
import static jump.DriveWorkbench.choose;
import static jump.DriveWorkbench.context;
import static jump.DriveWorkbench.features;
import static jump.DriveWorkbench.file;
import static jump.DriveWorkbench.layer;
import static jump.DriveWorkbench.ok;
import static jump.DriveWorkbench.resource;
import static jump.DriveWorkbench.start;
import static jump.DriveWorkbench.startWithServer;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import model.generalisation.GenObject;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import topology.PlanarGraph;

import jump.Jump2Gen;
import jump.JumpUtilities;

/**
 * DRIVE > Test and Test-Routinen as the user chooses them. Typification and TestKlasseFuerDirk (Initialise takes the
 * same path up to the generalisation) read two data files from Windows paths, on Linux files of the working folder
 * that the tests copy there, and take the loaded layers "20" (buildings) and "450:dummyLine" (a street): the buildings
 * of src/test/resources/testmenu lie in their box 820..1100 x 1260..1390, six of them along the street.
 */
class TestMenuTest {

	/**
	 * Ends in a backslash so the file names in lvsDtkDataAndLayers can be appended directly. On
	 * Linux a backslash is an ordinary file-name character, so the whole string names one file in
	 * the working folder.
	 */
	private static final String LVS_DTK = "C:\\axpand\\jaxpand\\data\\lvs-dtk\\";

	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards, so shapefile never
	 * meets a leftover copy.
	 */
	@TempDir
	Path temp;

	/**
	 * Holds paths outside the temporary folder, which JUnit would not clean up, so that
	 * deletePlacedFiles can remove them.
	 */
	private final List<Path> placed = new ArrayList<Path>();

	/** Copies the test resource to the path (on Linux a file of the working folder) that a plug-in reads. */
	private void place(String resource, String path) throws Exception {
		// REPLACE_EXISTING keeps Files.copy from throwing FileAlreadyExistsException when an
		// earlier run left the file behind. Files.copy returns the target path, which is then
		// recorded for deletion.
		placed.add(Files.copy(Paths.get(resource(resource)), Paths.get(path), REPLACE_EXISTING));
	}

	@AfterEach
	void deletePlacedFiles() throws Exception {
		// deleteIfExists also covers paths added to placed that the run never wrote, such as the
		// export path.
		for (Path path : placed)
			Files.deleteIfExists(path);
	}

	/** The data files of Initialise, Typification and TestKlasseFuerDirk, and their layers "20" and "450:dummyLine". */
	private String[] lvsDtkDataAndLayers() throws Exception {
		place("/xml/area-example.xml", LVS_DTK + "area-Umriss Wohngebaeude PROJ id 44 fg_list 20 AreaF 3312 AreaO 3359 Coords 20506.xml");
		place("/xml/line-example.xml", LVS_DTK + "line-Strasse nach Attributen PROJ id 44 fg_list 450 LineF 477 LineO 1650 Coords 7094.xml");
		// Each layer is named after its file, so the copies load as "20" and "450:dummyLine", the
		// names these plug-ins look up.
		return new String[] {shapefile("buildings", "20"), shapefile("street", "450:dummyLine")};
	}

	/** A copy of the test shapefile under the name (the layer's name) in the temporary folder. */
	private String shapefile(String shapefile, String name) throws Exception {
		// Only the .shp and .dbf parts are copied, and both go under the layer name so they stay a
		// pair.
		for (String extension : new String[] {".shp", ".dbf"})
			Files.copy(Paths.get(resource("/testmenu/" + shapefile + extension)), temp.resolve(name + extension));
		return temp.resolve(name + ".shp").toString();
	}

	private static TaskFrame taskFrame(String title) {
		// Looks the frame up by title in the workbench context, so it finds frames that the
		// plug-ins open themselves.
		return JumpUtilities.findTaskFrame(context(), title);
	}

	private static int size(Layer layer) {
		return layer.getFeatureCollectionWrapper().size();
	}

	@Test
	void typificationTypifiesTheBuildingsOfTheBoxToAHundred() throws Exception {
		startWithServer(lvsDtkDataAndLayers());
		choose("DRIVE", "Test", "Typification");
		GenResolution gen1 = JavaServer.getGenResolution1();
		// the lakes and roads of the data files and the loaded layers
		assertEquals(2, gen1.getGenObjectClassArea("dummyFeatureGroup#dummyArea").getGenObjects().size());
		assertEquals(2, gen1.getGenObjectClassLine("dummyFeatureGroup#dummyLine").getGenObjects().size());
		// The 110 buildings read in from layer "20" are all in resolution 1 before typification.
		assertEquals(110, gen1.getGenObjectClassArea("20").getGenObjects().size());
		assertNotNull(taskFrame("DRIVE ungeneralised").getLayerManager().getLayer("20"));
		// Typification leaves 100 of the 110 in resolution 2, and the same 100 appear as features
		// of the "Gebaeude" layer.
		assertEquals(100, JavaServer.getGenResolution2().getGenObjectClassArea("20").getGenObjects().size());
		assertEquals(100, size(taskFrame("DRIVE ungeneralised").getLayerManager().getLayer("Gebaeude")));
	}

	@Test
	void testKlasseFuerDirkAlignsTheBuildingsAlongTheStreet() throws Exception {
		startWithServer(lvsDtkDataAndLayers());
		choose("DRIVE", "Test", "Test Klasse Fuer Dirk");
		Category generalised = taskFrame("DRIVE ungeneralised").getLayerManager().getCategory("Generalisierte Objekte");
		assertEquals(2, generalised.getLayerables().size()); // one alignment: its buildings and its base line
		// Six buildings, the ones along the street in the test data, form the alignment.
		assertEquals(6, size((Layer) generalised.getLayerables().get(1)));
	}

	@Test
	void pcaLoaderStefanAlignsTheBuildingsOfTheChosenLayers() throws Exception {
		startWithServer(shapefile("buildings", "buildings"), shapefile("street", "street"), resource("/testmenu/aoi.jml"));
		// Maps each field of the plug-in's dialog to a loaded layer. It must be given before
		// choose, because the dialog opens while the menu item runs.
		answer(ok("Layer Buildings", "buildings", "Layer Streets", "street", "Layer Area Of Interest", "aoi"));
		choose("DRIVE", "Test", "PCA Loader Stefan");
		// The GenObject class takes the name of the dialog field, not the layer's name
		// "buildings".
		assertEquals(110, JavaServer.getGenResolution1().getGenObjectClassArea("Layer Buildings").getGenObjects().size());
		Category generalised = taskFrame("DRIVE ungeneralised").getLayerManager().getCategory("Generalisierte Objekte");
		assertEquals("Alignments", ((Layer) generalised.getLayerables().get(0)).getName());
		assertEquals(6, size((Layer) generalised.getLayerables().get(1)));
	}

	@Test
	void mrdb2XmlExportsBothResolutions() throws Exception {
		// This path starts with a lower-case "c:" unlike LVS_DTK, so on Linux it is a different
		// file in the working folder.
		place("/xml/area-example.xml", "c:\\axpand\\jaxpand\\data\\lvs-dtk\\area-See id 44 fg_list 157 AreaF 21 AreaO 21 Coords 719.xml");
		Path export = Paths.get("C:\\axpand\\jaxpand\\data\\export-import\\out-mrdb-java.xml");
		// Recorded so that the export the plug-in writes is deleted after the test.
		placed.add(export);
		startWithServer();
		JavaServer.setTopologyType(PlanarGraph.FULL_TOPOLOGY); // as the plug-in starts the JavaServer in a new workbench
		choose("DRIVE", "Test", "MRDB2 XML");
		assertEquals(2, JavaServer.getGenResolution2().getAllGenObjects().size());
		assertEquals(2, JavaServer.getBLResolution2().getAllBLAreaObjects().values().size());
		assertEquals(2, size(taskFrame("DRIVE generalised").getLayerManager().getLayer("dummyFeatureGroup#dummyArea")));
		// The export must carry this method name, which shows that both resolutions were written
		// as an MRDB transfer.
		assertTrue(Files.readString(export).contains("<methodName>JAxpand.transferMRDBJava2C</methodName>"));
	}

	@Test
	void testKlasseFuerMatthiasChangesTheAttributesOfTheAreas() throws Exception {
		startWithServer(resource("/demo/buildings.shp"));
		// Clears objects left in the static JavaServer, so resolution 1 holds only the buildings
		// converted next.
		JavaServer.reset();
		Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution1(),
				layer("buildings").getFeatureCollectionWrapper().getWrappee(), "buildings");
		choose("DRIVE", "Test", "Test Klasse Fuer Matthias");
		List<Object> ids = new ArrayList<Object>();
		for (Iterator it = JavaServer.getGenResolution1().getAllGenObjects().iterator(); it.hasNext();)
			ids.add(((GenObject) it.next()).getAttribute(0));
		// sort(null) uses natural ordering, so all attributes must be mutually comparable, here
		// Integers.
		ids.sort(null);
		assertEquals(List.of(11, 12, 13), ids);
	}

	@Test
	void testKlasseFuerMatthiasMatchingMatchesTheUpdatedDataWithTheOriginal() throws Exception {
		startWithServer();
		JavaServer.reset();
		// Two file answers: the original areas first, then their updated version.
		answer(file(resource("/xml/area-example.xml")), file(resource("/mrdb/area-res2.xml")));
		choose("DRIVE", "Test", "Test Klasse Fuer Matthias Matching");
		// the same two lakes: each has its updated one
		for (Iterator it = JavaServer.getGenResolution1().getAllGenObjects().iterator(); it.hasNext();)
			assertEquals(1, ((GenObject) it.next()).getUpdatedGenObjects().size());
		// The update resolution holds exactly the two updated lakes.
		assertEquals(2, JavaServer.getUpdateResolution1().getAllGenObjects().size());
		TaskFrame unmatched = taskFrame("Update Relation");
		assertEquals(320, unmatched.getX());
		assertEquals(1040, unmatched.getWidth());
	}

	@Test
	void testKlasseGebaeudeDirkSimplifiesItsBuilding() throws Exception {
		start();
		answer(file(resource("/xml/area-example.xml")));
		GenObject.setIdCounter(12557); // the building the plug-in simplifies: here the first one read
		choose("DRIVE", "Test", "Test Klasse Gebaeude Dirk");
		assertNotNull(JavaServer.getGenResolution1().getGraph());
		List<Feature> simplified = taskFrame("DRIVE ungeneralised").getLayerManager().getLayer("Gebaeude")
				.getFeatureCollectionWrapper().getFeatures();
		assertEquals(1, simplified.size());
		// equals(Geometry) compares topologically, so the start vertex and ring direction of the
		// result do not matter. The message shows the actual WKT on failure.
		assertTrue(simplified.get(0).getGeometry().equals(new WKTReader().read(
				"POLYGON ((3456100 5621100, 3456180 5621100, 3456180 5621150, 3456100 5621150, 3456100 5621100))")),
				simplified.get(0).getGeometry().toString());
		// The plug-in also opens a task frame "test" with a one-feature layer "Layer".
		assertEquals(1, size(taskFrame("test").getLayerManager().getLayer("Layer")));
	}

	@Test
	void ingoWillAuchEineTestKlasseSkeletonizesTheAreasOfTheChosenFile() throws Exception {
		start();
		answer(file(resource("/xml/area-example.xml")));
		choose("DRIVE", "Test", "Ingo Will Auch Eine Test Klasse");
		// its thread shows each skeleton step by step: run each to the end with the toolbar button
		for (int i = 0; i < 400 && ingo() != null; i++) {
			// The button is pressed only while the flag is false, and doClick runs on the event
			// thread through invokeAndWait.
			if (!SkeletonAnimation.buttonPressed)
				for (Component c : context().getWorkbenchFrame().getToolBar().getComponents())
					if ("Animation Skeleton run to the end without a break".equals(((AbstractButton) c).getText()))
						SwingUtilities.invokeAndWait(() -> ((AbstractButton) c).doClick());
			Thread.sleep(50);
		}
		// The skeleton thread must have finished within the limit.
		assertEquals(null, ingo());
		assertEquals(2, JavaServer.getGenResolution1().getAllGenObjects().size());
		// The skeletons of both areas end up in the "innerSkeleton" layer with three features in
		// all.
		assertEquals(3, size(layer("innerSkeleton")));
	}

	private static Thread ingo() {
		// Returns the first live thread of the checked class, or null when there is none.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof DummyIngo)
				return thread;
		return null;
	}

	@Test
	void movePoint1MovesThePointAndBuffersTheLine() throws Exception {
		start(resource("/testmenu/Mein Layer.jml"));
		choose("DRIVE", "Test-Routinen", "Move Point1");
		List<Feature> features = features("Mein Layer");
		// Feature 1 is the moved point, now at (8 12).
		assertEquals("POINT (8 12)", features.get(1).getGeometry().toString());
		Polygon buffer = (Polygon) features.get(3).getAttribute("Buffer");
		// The "Buffer" attribute of feature 3 must contain feature 2 but not feature 3's own
		// geometry.
		assertTrue(buffer.contains(features.get(2).getGeometry()));
		assertFalse(buffer.contains(features.get(3).getGeometry()));
	}
}
