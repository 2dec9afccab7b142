/*
 * Layer renderer that does its drawing through the SimpleFeatureCollectionRenderer held in a
 * private field of FeatureCollectionRenderer. Each call to createRunnable reads that field by
 * reflection, passes it this layer's feature map and styles through its private setters, and
 * returns its runnable. The Class objects needed for the lookups are resolved by name once and
 * cached in static fields.
 */
package jump.plugIns.test;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.renderer.LayerRenderer;
import com.vividsolutions.jump.workbench.ui.renderer.SimpleFeatureCollectionRenderer;

import java.util.Collection;
import java.util.Map;

/**
 * Layer renderer that delegates to the private simple feature collection renderer
 */
public class SvgRenderer extends LayerRenderer {
	
	/**
	 * Static caches that each call fills on first use; a call finding null resolves the same class
	 * again, so concurrent first calls store equal values.
	 */
	static Class rendererClassCache;
	static Class mapClassCache;
	static Class simpleRendererClassCache;
	static Class collectionClassCache;
	
    /**
     *  Constructs an SvgRenderer.
     *
     *@param  layer
     *@param  panel
     */
    public SvgRenderer(Layer layer, LayerViewPanel panel) {
        super(layer, panel);
    }


    /**
     *  The main method of this SVG renderer
     */
    public Runnable createRunnable() {
    	// get renderer with tricky access to private variable
    	Class rendererClass = rendererClassCache;
    	if (rendererClass == null) {
    		try {
    			rendererClass = Class.forName("com.vividsolutions.jump.workbench.ui.renderer.FeatureCollectionRenderer");
    		} catch (ClassNotFoundException cnfe) {
    			// Failed lookups become the unchecked NoClassDefFoundError, so createRunnable
    			// declares no checked exception.
    			throw new NoClassDefFoundError(cnfe.getMessage());
    		}
    		rendererClassCache = rendererClass; 
    	}
        // The field is looked up on the FeatureCollectionRenderer class that declares it, but read
        // from this instance, so each renderer changes only its own delegate.
        SimpleFeatureCollectionRenderer renderer = (SimpleFeatureCollectionRenderer) AccessToPrivateMethods.getPrivateField("simpleFeatureCollectionRenderer", this, rendererClass);
        
    	// Both values come from the inherited renderer state and are read fresh on every call.
    	Map layerToFeaturesMap = layerToFeaturesMap();
    	Collection styles = styles();

    	Object[] argsMap = new Object[]{layerToFeaturesMap};
    	// Reflection matches the declared parameter type exactly, so Map is given rather than the
    	// runtime class of the map.
    	Class[] paramTypesMap = new Class[1];
    	Class mapType = mapClassCache;
    	if (mapType == null) {
    		try {
    			mapType = Class.forName("java.util.Map");
    		} catch (ClassNotFoundException cnfe) {
    			throw new NoClassDefFoundError(cnfe.getMessage());
    		}
    		mapClassCache = mapType; 
    	}
    	paramTypesMap[0] = mapType;
    	Class simpleRendererType = simpleRendererClassCache;
    	if (simpleRendererType == null) {
    		try {
    			simpleRendererType = Class.forName("com.vividsolutions.jump.workbench.ui.renderer.SimpleFeatureCollectionRenderer");
    		} catch (ClassNotFoundException cnfe) {
    			throw new NoClassDefFoundError(cnfe.getMessage());
    		}
    		simpleRendererClassCache = simpleRendererType; 
    	}
    	AccessToPrivateMethods.invokePrivateMethod("setLayerToFeaturesMap", renderer, simpleRendererType, argsMap, paramTypesMap);

    	Object[] argsColl = new Object[]{styles};
    	Class[] paramTypesColl = new Class[1];
    	Class collectionType = collectionClassCache;
    	if (collectionType == null) {
    		try {
    			collectionType = Class.forName("java.util.Collection");
    		} catch (ClassNotFoundException cnfe) {
    			throw new NoClassDefFoundError(cnfe.getMessage());
    		}
    		collectionClassCache = collectionType; 
    	}
    	paramTypesColl[0] = collectionType;    	
    	// Uses the same SimpleFeatureCollectionRenderer cache as the call to
    	// setLayerToFeaturesMap.
    	Class simpleRendererType2 = simpleRendererClassCache;
    	if (simpleRendererType2 == null) {
    		try {
    			simpleRendererType2 = Class.forName("com.vividsolutions.jump.workbench.ui.renderer.SimpleFeatureCollectionRenderer");
    		} catch (ClassNotFoundException cnfe) {
    			throw new NoClassDefFoundError(cnfe.getMessage());
    		}
    		simpleRendererClassCache = simpleRendererType2; 
    	}
    	AccessToPrivateMethods.invokePrivateMethod("setStyles", renderer, simpleRendererType2, argsColl, paramTypesColl);

    	// The same delegate object is reused on every call, so the map and styles set just above
    	// replace those from the previous call before its runnable is created.
    	return renderer.createRunnable();
    }

    
}
