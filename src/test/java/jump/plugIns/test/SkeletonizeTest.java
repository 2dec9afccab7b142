/*
 * Drives the skeletonize popups of a started workbench on polygons given as WKT and checks the
 * layers those popups add. Each test starts the workbench, puts the polygons into a selected
 * "buildings" layer through selectPolygon, then runs a popup item. The animation tests read state
 * the plug-in shares statically: the SkeletonAnimation.buttonPressed flag and the thread from
 * Skeleton.getSkeleton(). They poll that state with waitFor or runToTheEnd, trying every 50 ms up
 * to a limit. They move the animation on by clicking toolbar buttons found by their text, and each
 * click follows a wait until the flag is false again.
 */
package jump.plugIns.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import geom.skeleton.Skeleton;
import jump.DriveWorkbench;

class SkeletonizeTest {

	@Test
	void skeletonizeAddsTheSkeletonLayers() throws Exception {
		JUMPWorkbench workbench = DriveWorkbench.start();
		LayerManager layerManager = selectPolygon(workbench, "POLYGON ((0 0, 100 0, 100 40, 0 40, 0 0))");
		DriveWorkbench.popup("skeletonize");
		// The straight skeleton of this 100 by 40 rectangle has one edge from each of its four
		// corners plus one ridge from (20 20) to (80 20), so 4 + 1 = 5 edges. Only that ridge
		// touches no vertex of the outline.
		assertEquals(5, size(layerManager.getLayer("skeleton edges")));
		assertEquals(1, size(layerManager.getLayer("inner skeleton edges")));
	}

	@Test
	void skeletonizeAnimationStepsWithTheToolbarButtons() throws Exception {
		JUMPWorkbench workbench = DriveWorkbench.start();
		LayerManager layerManager = selectPolygon(workbench, "POLYGON ((0 0, 100 0, 100 30, 40 30, 40 80, 0 80, 0 0))");
		// getComponents returns an array fixed at this moment, so click can only find buttons that
		// are already on the toolbar here.
		Component[] toolbar = workbench.getFrame().getToolBar().getComponents();

		DriveWorkbench.popup("skeletonize animation");
		// The flag turns false once the first step is shown, so the skeleton layer must already
		// hold edges.
		waitFor(() -> !SkeletonAnimation.buttonPressed);
		int firstStep = size(layerManager.getLayer("skeleton"));
		assertTrue(firstStep > 0);
		// The skeleton thread is still alive because it waits between steps rather than finishing.
		assertTrue(Skeleton.getSkeleton().isAlive());

		click(toolbar, "Animation Skeleton");
		// One more step must add edges to the same layer, so the count grows past firstStep.
		waitFor(() -> !SkeletonAnimation.buttonPressed);
		assertTrue(size(layerManager.getLayer("skeleton")) > firstStep);

		click(toolbar, "Animation Skeleton run to the end without a break");
		// Running to the end lets the skeleton thread finish, and the flag then stays true, as
		// checked next.
		waitFor(() -> !Skeleton.getSkeleton().isAlive());
		assertTrue(SkeletonAnimation.buttonPressed);
		// The L-shaped hexagon gives one edge from each of its six vertices plus the three inner
		// edges counted below, so 6 + 3 = 9.
		assertEquals(9, size(layerManager.getCategory("SkeletonAnimation").getLayerables().get(0)));
		assertEquals(3, size(layerManager.getLayer("innerSkeleton")));
	}

	@Test
	void skeletonizeAnimationSkipsAPolygonWhoseSkeletonFails() throws Exception {
		JUMPWorkbench workbench = DriveWorkbench.start();
		LayerManager layerManager = selectPolygon(workbench,
				"POLYGON ((35 0, 43 25, 10 17, 0 26, -12 21, -18 10, -47 0, -34 -19, -24 -42, 0 -23, 22 -38, 23 -14, 35 0))",
				"POLYGON ((100 0, 200 0, 200 40, 100 40, 100 0))");
		// otherwise the whole workbench closes when the first polygon's skeleton fails
		DriveWorkbench.popup("skeletonize animation");
		runToTheEnd(workbench);
		// Only the rectangle's five edges arrive, so the polygon that failed added none to the
		// first layer of the category.
		assertEquals(5, size(layerManager.getCategory("SkeletonAnimation").getLayerables().get(0)));
	}

	@Test
	void skeletonizeAnimationAnimatesAllSelectedPolygons() throws Exception {
		JUMPWorkbench workbench = DriveWorkbench.start();
		LayerManager layerManager = selectPolygon(workbench, "POLYGON ((0 0, 100 0, 100 30, 40 30, 40 80, 0 80, 0 0))",
				"POLYGON ((200 0, 300 0, 300 40, 200 40, 200 0))");
		// otherwise only the first polygon is animated and the second gets the warning 'already running'
		DriveWorkbench.popup("skeletonize animation");
		runToTheEnd(workbench);
		// The L shape's nine edges plus the rectangle's five show that both selected polygons were
		// animated into the same layer.
		assertEquals(9 + 5, size(layerManager.getCategory("SkeletonAnimation").getLayerables().get(0)));
	}

	/** a task with a layer holding the polygons, which are selected */
	private static LayerManager selectPolygon(JUMPWorkbench workbench, String... wkts) throws Exception {
		TaskFrame taskFrame = workbench.getFrame().getActiveTaskFrame();
		Layer layer = DriveWorkbench.addLayer("buildings", wkts);
		// Selects every feature of the new layer in the layer view, because the popup works on the
		// current selection.
		taskFrame.getLayerViewPanel().getSelectionManager().getFeatureSelection().selectItems(layer, layer.getFeatureCollectionWrapper().getFeatures());
		return taskFrame.getLayerManager();
	}

	/** presses 'run to the end' at each polygon's first step until the skeletonize thread has finished */
	private static void runToTheEnd(JUMPWorkbench workbench) throws Exception {
		Component[] toolbar = workbench.getFrame().getToolBar().getComponents();
		// True while any live thread is an instance of the class tested here;
		// Thread.getAllStackTraces lists only live threads.
		BooleanSupplier skeletonizing = () -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof DummyIngo);
		// At most 400 tries of 50 ms, about 20 seconds, before the assertion below fails the test.
		for (int i = 0; i < 400 && skeletonizing.getAsBoolean(); i++) {
			// The button is pressed only while the flag is false, so a press that is still in
			// effect is not repeated.
			if (!SkeletonAnimation.buttonPressed)
				click(toolbar, "Animation Skeleton run to the end without a break");
			Thread.sleep(50);
		}
		assertFalse(skeletonizing.getAsBoolean());
	}

	private static void click(Component[] components, String name) {
		for (int i = 0; i < components.length; i++) {
			// Clicks every AbstractButton whose text equals the name exactly; if none matches,
			// nothing happens and a later wait or assertion fails.
			if ((components[i] instanceof AbstractButton) && name.equals(((AbstractButton) components[i]).getText())) {
				((AbstractButton) components[i]).doClick();
			}
		}
	}

	private static int size(Object layer) {
		// Takes Object because getLayerables is untyped; anything that is not a Layer throws
		// ClassCastException here.
		return ((Layer) layer).getFeatureCollectionWrapper().getFeatures().size();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 200 tries of 50 ms, about 10 seconds; the assertion after the loop turns a
		// timeout into a test failure instead of letting the test go on.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
