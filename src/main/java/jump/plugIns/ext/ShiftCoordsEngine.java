/*
 * Copies a layer's features, moves every copied geometry by a fixed X/Y offset, and adds the
 * result as a new layer in the "Working" category. Callers set the offset and the source layer
 * first, then call execute, which reads both.
 */
package jump.plugIns.ext;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.geom.AffineTransform;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.EditTransaction;

import java.util.Iterator;

public class ShiftCoordsEngine {
	
	/**
	 * Starts at zero, so without a setter call the copies land exactly on the originals.
	 */
	private Coordinate shiftEntityCoord = new Coordinate(0.0 , 0.0);
	/**
	 * Must be set before execute, which dereferences it.
	 */
	private Layer layer;


	public void setShiftEntityCoord(Coordinate newShiftEntityCoord){
		shiftEntityCoord = newShiftEntityCoord;
	}
	
	public Coordinate getShiftEntityCoord(){
		return shiftEntityCoord;
	}
		
	public void setLayerToShift(Layer layerToShift){
		layer = layerToShift;
	}

	public void execute(PlugInContext context) throws Exception {
		FeatureCollection oldFC = layer.getFeatureCollectionWrapper();
		FeatureCollection newFC = runShift(oldFC);
		// The new layer takes the source name with a prefix, e.g. "roads" becomes "shifted-roads".
		Layer newLayer = context.addLayer("Working", new StringBuffer("shifted-").append(layer.getName()).toString(), newFC);
		// The new layer's features are wrapped in an edit transaction and committed against the
		// current layer view.
		EditTransaction et = new EditTransaction(newFC.getFeatures(), "", newLayer, false, false, context.getLayerViewPanel());
		et.commit();
	}
	
	/*
	 * Returns translated copies of the input features; the input is left unchanged
	 */
	private FeatureCollection runShift(FeatureCollection fcA)
	{
		AffineTransform transform = new AffineTransform();
		// A shift of (10, -5) moves a point at (100, 200) to (110, 195).
		transform.translate(shiftEntityCoord);
	    
		// 	create new collection to hold the shifted copies
		FeatureCollection dsA = new FeatureDataset(fcA.getFeatureSchema());
	    		   
	    Iterator ia = fcA.iterator();
	    while (ia.hasNext()) {
	      Feature fa = (Feature) ia.next();
	      // Both the feature and its geometry are cloned, so applying the transform never alters
	      // the source geometry.
	      Feature newFa = fa.clone(true);
	      Geometry ga = newFa.getGeometry();
	      Geometry newGa = (Geometry) ga.clone();
	      newGa.apply(transform);
	      // Tells JTS the coordinates changed so cached values such as the envelope are
	      // recomputed.
	      newGa.geometryChanged();
	      newFa.setGeometry(newGa);
	      dsA.add(newFa);
	    }
	    return dsA;
	}

}
