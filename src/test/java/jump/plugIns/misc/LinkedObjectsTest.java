/*
 * Builds two linked resolutions of buildings.jml and runs the popups that act across them.
 * GenObjects are made directly from the layer, shown as Vis objects, and copied by Copy Resolution
 * into "DRIVE generalised". A building is then selected by its ID in one frame and a popup is run.
 * The tests check what the popup prints to System.out and which target GenObjects remain. Another
 * test toggles ID labelling on the selected layers and checks that a layer without an ID attribute
 * refuses it.
 */
package jump.plugIns.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static jump.DriveWorkbench.choose;
import static jump.DriveWorkbench.context;
import static jump.DriveWorkbench.layer;
import static jump.DriveWorkbench.layerNamePopup;
import static jump.DriveWorkbench.popup;
import static jump.DriveWorkbench.resource;
import static jump.DriveWorkbench.startWithServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import model.generalisation.JavaServer;
import jump.Jump2Gen;
import jump.VisFeature;

/**
 * The popups on objects linked between resolution 1 ("DRIVE ungeneralised") and resolution 2 ("DRIVE generalised",
 * made by Copy Resolution) of the buildings (buildings.jml, ID 1-4), and the layer-name popup that labels via ID.
 */
class LinkedObjectsTest {

	private static TaskFrame frame(String title) {
		// This returns the first internal frame with the title, cast to TaskFrame, and fails the
		// test when there is none.
		for (JInternalFrame frame : context().getWorkbenchFrame().getInternalFrames())
			if (title.equals(frame.getTitle()))
				return (TaskFrame) frame;
		throw new AssertionError("no frame " + title);
	}

	private static Feature building(TaskFrame frame, int id) {
		// The ID is compared through Integer.valueOf, so it only matches when the attribute is an
		// Integer.
		for (Object feature : frame.getLayerManager().getLayer("buildings").getFeatureCollectionWrapper().getFeatures())
			if (Integer.valueOf(id).equals(((Feature) feature).getAttribute("ID")))
				return (Feature) feature;
		throw new AssertionError("no building " + id);
	}

	private static void select(TaskFrame frame, Feature feature) throws Exception {
		// The selection is made on the event thread and the call waits for it, so it is in place
		// before the popup runs.
		SwingUtilities.invokeAndWait(() -> frame.getLayerViewPanel().getSelectionManager().getFeatureSelection()
				.selectItems(frame.getLayerManager().getLayer("buildings"), Collections.singleton(feature)));
	}

	/** what the popup item prints while it runs */
	private static String output(String popupItem) throws Exception {
		// The old System.out is saved and restored in finally, even if the popup throws; the
		// autoflushing stream holds everything printed until toString.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			popup(popupItem);
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	void linkedObjectsAreShownAndUnlinked() throws Exception {
		startWithServer(resource("/tools/buildings.jml"));
		JavaServer.reset();
		// The GenObjects come straight from the layer's dataset, not through the menu.
		Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution1(), layer("buildings").getFeatureCollectionWrapper().getWrappee(), "buildings");
		choose("DRIVE", "Visualisation", "Generate Vis Objects1");
		choose("DRIVE", "Generalisation", "Copy Resolution");
		TaskFrame ungeneralised = frame("DRIVE ungeneralised"), generalised = frame("DRIVE generalised");
		// The ungeneralised frame is brought to the front before building 1 is selected in it and
		// the popups run.
		SwingUtilities.invokeAndWait(() -> context().getWorkbenchFrame().activateFrame(ungeneralised));
		select(ungeneralised, building(ungeneralised, 1));
		// the linked building of resolution 2 is flashed in "DRIVE generalised"
		assertTrue(output("Show Linked Objects").contains("End ShowLinkedObjects.execute()"));
		// View / Edit Attributes prints the same end message as Show Linked Objects.
		assertTrue(output("View / Edit Attributes").contains("End ShowLinkedObjects.execute()"));

		// The unlink is run from the generalised side, on copy 1.
		select(generalised, building(generalised, 1));
		popup("Unlink Selected Objects Between Tasks");
		assertTrue(((VisFeature) building(ungeneralised, 1)).getGenObject().getTargetGenObjects().isEmpty());
		// Only the selected link goes; building 2 still has its one target.
		assertEquals(1, ((VisFeature) building(ungeneralised, 2)).getGenObject().getTargetGenObjects().size());
		// Show Linked Objects now reports that nothing is linked.
		assertTrue(output("Show Linked Objects").contains("No GenObjects are linked to selected GenObjects."));
	}

	@Test
	void toggleLabelingViaIdLabelsTheSelectedLayers() throws Exception {
		startWithServer(resource("/tools/buildings.jml"));
		Layer buildings = layer("buildings");
		// The active internal frame is taken as the task holding the buildings layer.
		TaskFrame task = (TaskFrame) context().getWorkbenchFrame().getActiveInternalFrame();
		SwingUtilities.invokeAndWait(() -> task.setSelectedLayers(new Layer[] { buildings }));
		layerNamePopup("Toggle Labeling Via ID");
		// The toggle turns labels on with ID as the attribute, and a second toggle turns them off.
		assertTrue(buildings.getLabelStyle().isEnabled());
		assertEquals("ID", buildings.getLabelStyle().getAttribute());
		layerNamePopup("Toggle Labeling Via ID");
		assertFalse(buildings.getLabelStyle().isEnabled());

		FeatureSchema schema = new FeatureSchema();
		schema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
		// A layer whose schema has only a geometry lacks ID.
		Layer noId = context().getLayerManager().addLayer("Working", "no ID", new FeatureDataset(schema));
		SwingUtilities.invokeAndWait(() -> task.setSelectedLayers(new Layer[] { buildings, noId }));
		// Once any selected layer lacks ID, the message is returned, and buildings, though it has
		// ID, stays unlabelled.
		assertEquals("FeatureSchema does not contain Attribute 'ID'", layerNamePopup("Toggle Labeling Via ID"));
		assertFalse(buildings.getLabelStyle().isEnabled());
	}
}
