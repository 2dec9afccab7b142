package torraTor.plugIns.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import geom.skeleton.Skeleton;
import torraTor.DriveWorkbench;

class SkeletonizeTest {

	@Test
	void skeletonizeAddsTheSkeletonLayers() throws Exception {
		JUMPWorkbench workbench = DriveWorkbench.start();
		LayerManager layerManager = selectPolygon(workbench, "POLYGON ((0 0, 100 0, 100 40, 0 40, 0 0))");
		DriveWorkbench.popup("skeletonize");
		assertEquals(5, size(layerManager.getLayer("skeleton edges")));
		assertEquals(1, size(layerManager.getLayer("inner skeleton edges")));
	}

	@Test
	void skeletonizeAnimationStepsWithTheToolbarButtons() throws Exception {
		JUMPWorkbench workbench = DriveWorkbench.start();
		LayerManager layerManager = selectPolygon(workbench, "POLYGON ((0 0, 100 0, 100 30, 40 30, 40 80, 0 80, 0 0))");
		Component[] toolbar = workbench.getFrame().getToolBar().getComponents();

		DriveWorkbench.popup("skeletonize animation");
		waitFor(() -> !SkeletonAnimation.buttonPressed);
		int firstStep = size(layerManager.getLayer("skeleton"));
		assertTrue(firstStep > 0);
		assertTrue(Skeleton.getSkeleton().isAlive());

		click(toolbar, "Animation Skeleton");
		waitFor(() -> !SkeletonAnimation.buttonPressed);
		assertTrue(size(layerManager.getLayer("skeleton")) > firstStep);

		click(toolbar, "Animation Skeleton run to the end without a break");
		waitFor(() -> !Skeleton.getSkeleton().isAlive());
		assertTrue(SkeletonAnimation.buttonPressed);
		assertEquals(9, size(layerManager.getCategory("SkeletonAnimation").getLayerables().get(0)));
		assertEquals(3, size(layerManager.getLayer("innerSkeleton")));
	}

	/** a task with a layer holding the polygon, which is selected */
	private static LayerManager selectPolygon(JUMPWorkbench workbench, String wkt) throws Exception {
		TaskFrame taskFrame = workbench.getFrame().getActiveTaskFrame();
		FeatureSchema schema = new FeatureSchema();
		schema.addAttribute("Geometry", AttributeType.GEOMETRY);
		BasicFeature feature = new BasicFeature(schema);
		feature.setGeometry(new WKTReader().read(wkt));
		FeatureDataset featureDataset = new FeatureDataset(schema);
		featureDataset.add(feature);
		Layer layer = taskFrame.getLayerManager().addLayer("Working", "buildings", featureDataset);
		taskFrame.getLayerViewPanel().getSelectionManager().getFeatureSelection().selectItems(layer, Collections.singleton(feature));
		return taskFrame.getLayerManager();
	}

	private static void click(Component[] components, String name) {
		for (int i = 0; i < components.length; i++) {
			if ((components[i] instanceof AbstractButton) && name.equals(((AbstractButton) components[i]).getText())) {
				((AbstractButton) components[i]).doClick();
			}
		}
	}

	private static int size(Object layer) {
		return ((Layer) layer).getFeatureCollectionWrapper().getFeatures().size();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
