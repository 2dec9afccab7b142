/*
 * Drives the DRIVE menu in a started workbench and checks the layers that the Visualisation
 * plug-ins put into the task frames of each resolution. The tests start the workbench, import
 * through the menu, generate Gen objects and then Vis objects, so every layer check depends on
 * that order of menu choices. The helpers read the state back from a task frame found by its
 * title: layer names with feature counts, plain layer names of a category, or the geometry of one
 * feature.
 */
package jump.plugIns.visObjects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jump.DriveWorkbench.choose;
import static jump.plugIns.dataImport.ImportPlugInsTest.importThroughTheMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import jump.DriveWorkbench;
import jump.JumpUtilities;

/** DRIVE > Visualisation as the user chooses it: one layer per GenObject class in the resolution's task frame. */
class VisualisationPlugInsTest {

	/** The names of the layers of the task frame, each with the number of its features. */
	private static List<String> layers(String taskFrame) {
		// The frame is looked up by its title on each call, so frames the plug-ins opened are
		// found. The list keeps the layer manager's order, which the list equality in the tests
		// relies on.
		TaskFrame frame = JumpUtilities.findTaskFrame(DriveWorkbench.context(), taskFrame);
		List<String> layers = new ArrayList<String>();
		for (Iterator it = frame.getLayerManager().getLayers().iterator(); it.hasNext(); ) {
			Layer layer = (Layer) it.next();
			// Name and count are joined by a space, e.g. layer See#See with 2 features gives
			// "See#See 2".
			layers.add(layer.getName() + " " + layer.getFeatureCollectionWrapper().size());
		}
		return layers;
	}

	/**
	 * Gives layer names alone, in list order, for the layerables of a category. Each element is
	 * cast to Layer, so any other layerable throws a ClassCastException.
	 */
	private static List<String> names(List layers) {
		List<String> names = new ArrayList<String>();
		for (Object layer : layers)
			names.add(((Layer) layer).getName());
		return names;
	}

	/**
	 * Gives the geometry of the i-th feature of the named layer. An index past the feature count
	 * throws from the list's get.
	 */
	private static Geometry geometry(String taskFrame, String layerName, int i) {
		TaskFrame frame = JumpUtilities.findTaskFrame(DriveWorkbench.context(), taskFrame);
		return ((Feature) frame.getLayerManager().getLayer(layerName).getFeatureCollectionWrapper().getFeatures().get(i)).getGeometry();
	}

	@Test
	void layersOfGenResolution1And2AndUpdateResolution1() throws Exception {
		DriveWorkbench.startWithServer();
		importThroughTheMenu();
		// Gen objects are generated before Vis objects, in the order a user would choose them.
		choose("DRIVE", "GenResolution", "Generate Gen Objects");
		choose("DRIVE", "Visualisation", "Generate Vis Objects1");
		// Three layers, one per class, each holding two features, in exactly this order.
		assertEquals(List.of("Einzelbaum#Baum 2", "Stra\u00dfe nach Attributen#Hauptstrasse 2", "See#See 2"), layers("DRIVE ungeneralised"));
		Geometry lake = new WKTReader().read("POLYGON ((3456100 5621100, 3456180 5621100, 3456180 5621150, 3456100 5621150, 3456100 5621100))");
		// The test does not fix which See feature comes first, so the square may match either one.
		// equalsTopo compares point sets, so another start vertex or ring orientation still
		// matches.
		assertTrue(lake.equalsTopo(geometry("DRIVE ungeneralised", "See#See", 0)) || lake.equalsTopo(geometry("DRIVE ungeneralised", "See#See", 1)));

		// The update path continues in the same session and fills its own frame, "DRIVE updated
		// ungeneralised".
		choose("DRIVE", "GenResolution", "Generate Gen Objects Update1 From BL2");
		choose("DRIVE", "Visualisation", "Generate Vis Objects2 From Update1");
		assertEquals(List.of("See#See generalisiert 2"), layers("DRIVE updated ungeneralised"));

		// The workbench is started and the data imported again before the generalised path, Gen
		// Objects2 followed by Vis Objects2.
		DriveWorkbench.startWithServer();
		importThroughTheMenu();
		choose("DRIVE", "GenResolution", "Generate Gen Objects2");
		choose("DRIVE", "Visualisation", "Generate Vis Objects2");
		// Only the lake class appears in the generalised frame, with two features.
		assertEquals(List.of("See#See generalisiert 2"), layers("DRIVE generalised"));
	}

	@Test
	void withSymbolsEachClassHasOneSymbolLayer() throws Exception {
		// each Generate Vis Objects1 added one more symbol layer of the same name
		DriveWorkbench.startWithServer();
		// Symbols are switched on before the import and the generation.
		choose("DRIVE", "JavaServer", "Switch With Symbols");
		importThroughTheMenu();
		choose("DRIVE", "GenResolution", "Generate Gen Objects");
		choose("DRIVE", "Visualisation", "Generate Vis Objects1");
		// Running the generation twice is the case under test: each symbol category must still
		// hold a single layer per class.
		choose("DRIVE", "Visualisation", "Generate Vis Objects1");
		LayerManager layerManager = JumpUtilities.findTaskFrame(DriveWorkbench.context(), "DRIVE ungeneralised").getLayerManager();
		// Point and line classes get their symbol layers in separate categories.
		assertEquals(List.of("Einzelbaum#Baum"), names(layerManager.getCategory("PointSymbols").getLayerables()));
		assertEquals(List.of("Stra\u00dfe nach Attributen#Hauptstrasse"), names(layerManager.getCategory("LineSymbols").getLayerables()));
	}

	@Test
	void createTaskFrame2OpensTheFrameOnce() throws Exception {
		// Started without the Java server, because only the frame is checked.
		DriveWorkbench.start();
		choose("DRIVE", "Visualisation", "Create Task Frame2");
		// The second choice must not open a second frame with the same title.
		choose("DRIVE", "Visualisation", "Create Task Frame2");
		// Frames are counted by title over all internal frames of the workbench frame.
		int frames = 0;
		for (javax.swing.JInternalFrame frame : DriveWorkbench.context().getWorkbenchFrame().getInternalFrames())
			if ("DRIVE generalised".equals(frame.getTitle()))
				frames++;
		assertEquals(1, frames);
	}
}
