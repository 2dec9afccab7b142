package jump.plugIns.road;

import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;

import generalisation.collapse.area2line.ExtractSmallRoads;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jump.FeatureSchemata;
import jump.VisFeature;

import model.generalisation.GenAreaObject;

import utilities.Out;

/**
 * This PlugIn will detect polygons that are too small to be kept on the map. 
 * The detected polygons will be added to a new layer 'small polygons'
 *  in the category 'road generalisation'.
 */

public class ExtractSmallPolygonsForDeletionPlugIn extends AbstractPlugIn {
    
    /**
     * Initialisation of the PlugIn
     */
    public void initialize(PlugInContext context) throws Exception {
        
        
        FeatureInstaller installer = context.getFeatureInstaller();
                
        installer.addMainMenuItem(
                this, new String[] {
                			"DRIVE", "Road"
                },
                this.getName(), false, null, null);
    }
    
    /**
     * Execution of the PlugIn
     */
    public boolean execute(PlugInContext context) throws Exception {
        try {
    	    // Get selected layers from GUI
    		Layer [] layers = context.getWorkbenchContext().getLayerNamePanel().getSelectedLayers();

    		// Create List containing all GenAreaObjects in selected Layers
    		List genAreaObjects = new ArrayList();
    		
    		for (int i=0; i < layers.length; i++) {
    		    Layer layer = layers[i];
    		    
    		    Iterator it = layer.getFeatureCollectionWrapper().getFeatures().iterator();

    		    while (it.hasNext()) {
    		    	// Every feature in the selected layers must be a VisFeature; any other kind
    		    	// throws a ClassCastException, which the outer catch reports, and the method
    		    	// then returns false.
    		    	VisFeature visFeature = (VisFeature) it.next();
    		    	if (visFeature.getGenObject() instanceof GenAreaObject) {
    			    	genAreaObjects.add((GenAreaObject)visFeature.getGenObject());
    		    	}
    		    	else {
    		    		// Features whose GenObject is not an area are only logged and skipped.
    		    		// With no area objects, an empty list is still passed on.
    		    		Out.println(121, "selected object is not an instance of GenAreaObject. Is instance of: " + visFeature.getGenObject());
    		    	}
    		    }
    		    
    		}
    		
    		// Detect the small polygons
    		List smallRoads = null;
    		try {
    			smallRoads = ExtractSmallRoads.areSmallRoads(genAreaObjects);
    		}
    		catch (Exception e) {
    			Out.println(122, getClass().getName() + "Error detecting small roads!");
    			// Rethrown so the outer handler reports it. No category or layer is created for a
    			// failed detection.
    			throw e;
    		}
    		
    		
    		String categoryNameRoad = "road generalisation";

    		LayerManager layerManagerRoad = context.getLayerManager();
    		// The category is created only when it is missing, then looked up again so
    		// categoryRoad is never null below.
    		Category categoryRoad = layerManagerRoad.getCategory(categoryNameRoad);
    			if (categoryRoad == null) {
    				layerManagerRoad.addCategory(categoryNameRoad);
    				categoryRoad = layerManagerRoad.getCategory(categoryNameRoad);
    			}

    		
    		// Build a new temporary layer and add it to a new JUMP layer
    		FeatureDataset smallPolygons = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
    		String layerNameSmallPolygons = "small polygons";
        	// A new layer is made on every run, so repeated runs add further 'small polygons'
        	// layers.
        	Layer layerSmallPolygons = new Layer(layerNameSmallPolygons, layerManagerRoad.generateLayerFillColor(), smallPolygons, layerManagerRoad);

    		// New Layer to be added in the category 'road generalisation'
        	categoryRoad.add(
    			categoryRoad.getLayerables().size(), 
    			layerSmallPolygons);

        	
    		// Fill the temporary layer with the detected polygons
    		Iterator it = smallRoads.iterator();
    		while (it.hasNext()) {
	    		Object genObject = it.next();
		    	// Only area objects with a geometry are copied. Anything else in the result is
		    	// dropped without a message.
		    	if (genObject instanceof GenAreaObject) {
		    		if (((GenAreaObject) genObject).getGeometry() != null) {
			    		VisFeature newSmallPolygon = new VisFeature(FeatureSchemata.baseFeatureSchema);
			    		newSmallPolygon.setGeometry(((GenAreaObject) genObject).getGeometry());
			    		smallPolygons.add(newSmallPolygon);
		    		}
		    	}
    		}    		
        	
    		// Set the new FeatureCollection in the layer again, thus this new layer will be filled
    		layerSmallPolygons.setFeatureCollection(smallPolygons);
    	
    		return true;
		}
	    catch (Exception e) {
	    	System.err.println(this.getClass().getName() + " Error: \n" 
	    			+ e.toString());
	    	// Prints each stack frame, so a failure shows where it came from while execute still
	    	// returns false.
	    	for (int i=0; i < e.getStackTrace().length; i++) {
	    		StackTraceElement ste = e.getStackTrace()[i];
	    		System.err.println("    at " + e.getStackTrace()[i]);
	    	}
			return false;
		}
    	
    }
}
