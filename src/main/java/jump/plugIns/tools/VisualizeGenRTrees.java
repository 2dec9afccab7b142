/*
 * Opens a new task window holding a GenRTrees category with three layers. The layers hold every
 * polygon, line string and point stored in the R-trees of one GenResolution. Subclasses choose the
 * resolution by assigning the field before calling this execute.
 */
package jump.plugIns.tools;

import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import java.util.Iterator;

import jump.FeatureSchemata;
import jump.JAXPANDServerRunningEnableCheck;
import jump.VisFeature;

import model.generalisation.GenResolution;
import model.generalisation.JTSGenLineString;
import model.generalisation.JTSGenPoint;
import model.generalisation.JTSGenPolygon;

import utilities.Out;

public abstract class VisualizeGenRTrees extends AbstractPlugIn {

    /**
     * Must be set by the subclass before super.execute; while null, the first index access in
     * execute throws a NullPointerException.
     */
    protected GenResolution resolution = null;

    /**
     * The menu entry is enabled according to JAXPANDServerRunningEnableCheck.
     */
    public void initialize(PlugInContext context) throws Exception {
        MultiEnableCheck check = new MultiEnableCheck();
        check.add(new JAXPANDServerRunningEnableCheck());
        context.getFeatureInstaller().addMainMenuItem(this,
            new String[]{"DRIVE", "Tools"}, getName(), false, null, check);
    }

    public boolean execute(PlugInContext context) throws Exception {
        
		Out.println(49, "Start VisualizeGenRTrees.execute()");
		
		// New Task
		Task taskRTrees = new Task();
		// A separate Task and TaskFrame keep these layers apart from the current task; undo
		// recording is switched on before the frame is added to the workbench.
		TaskFrame taskFrameRTrees = new TaskFrame(taskRTrees, context.getWorkbenchContext());
		taskFrameRTrees.setTitle("GenRTrees");
		taskRTrees.getLayerManager().getUndoableEditReceiver().startReceiving();
		context.getWorkbenchFrame().addTaskFrame(taskFrameRTrees);
		
		// Build Categories and Layers
		String categoryName = "GenRTrees";
		// The category is added to the fresh task's own layer manager, so it can't exist yet.
		LayerManager layerManagerRTrees = taskFrameRTrees.getLayerManager();
		layerManagerRTrees.addCategory(categoryName);
		Category categoryRTrees = layerManagerRTrees.getCategory(categoryName);
		
		// Preparation of Datasets
		FeatureDataset featureDatasetPolygons = new FeatureDataset(FeatureSchemata.jtsGenPolygonFeatureSchema);
		FeatureDataset featureDatasetLineStrings = new FeatureDataset(FeatureSchemata.jtsGenLineStringFeatureSchema);
		FeatureDataset featureDatasetPoints = new FeatureDataset(FeatureSchemata.jtsGenPointFeatureSchema);
		
		// Add to DataSets
		Iterator itPolygons = resolution.getAllJTSGenPolygons().getAll().iterator();
		// getAll returns every entry of each index, not a spatial query, so each stored object
		// gets one feature.
		while (itPolygons.hasNext()) {
			JTSGenPolygon jtsPolygon = (JTSGenPolygon) itPolygons.next();
			VisFeature feature = new VisFeature(jtsPolygon);
			featureDatasetPolygons.add(feature);
		}
		Iterator itLineStrings = resolution.getAllJTSGenLineStrings().getAll().iterator();
		while (itLineStrings.hasNext()) {
			JTSGenLineString lineString = (JTSGenLineString) itLineStrings.next();
			VisFeature feature = new VisFeature(lineString);
			featureDatasetLineStrings.add(feature);
		}
		Iterator itCoordinates = resolution.getAllJTSGenPoints().getAll().iterator();
		while (itCoordinates.hasNext()) {
			JTSGenPoint point = (JTSGenPoint) itCoordinates.next();
			VisFeature feature = new VisFeature(point);
			featureDatasetPoints.add(feature);
		}
		
		// Generate Layer
		String layerNamePolygons = "JTSGenPolygons";
		String layerNameLineStrings = "JTSGenLineStrings";
		String layerNamePoints = "JTSGenPoints";
        // Each layer draws its own fill colour from the new task's layer manager.
        Layer layerPolygons = new Layer(layerNamePolygons, layerManagerRTrees.generateLayerFillColor(), featureDatasetPolygons, layerManagerRTrees);
        Layer layerLineStrings = new Layer(layerNameLineStrings, layerManagerRTrees.generateLayerFillColor(), featureDatasetLineStrings, layerManagerRTrees);
        Layer layerPoints = new Layer(layerNamePoints, layerManagerRTrees.generateLayerFillColor(), featureDatasetPoints, layerManagerRTrees);
		
		// Add Layers
        categoryRTrees.add(0, layerPolygons);
        categoryRTrees.add(0, layerLineStrings);
        // Each insertion at index 0 leaves points first, then line strings, then polygons at the
        // bottom.
        categoryRTrees.add(0, layerPoints);
        
		Out.println(49, "Ende VisualizeGenRTrees.execute()");
        return true;
    }
}
