// Stand-in for the JUMP workbench class EditTransaction (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;

/**
 * An edit of features of a layer: commit sets the new geometries (no undo here), marks the geometries of all the
 * transaction's features as changed (they may have been edited in place), and repaints the view.
 */
public class EditTransaction {

	private final Component view;
	private final List<Feature> features = new ArrayList<Feature>();
	private final Map<Feature, Geometry> newGeometries = new LinkedHashMap<Feature, Geometry>();

	public EditTransaction(Collection features, String name, Layer layer, boolean rollingBackInvalidEdits,
			boolean allowAddingAndRemovingFeatures, LayerViewPanel layerViewPanel) {
		this.features.addAll(features);
		view = layerViewPanel;
	}

	public EditTransaction(Collection features, String name, Layer layer, boolean rollingBackInvalidEdits,
			boolean allowAddingAndRemovingFeatures, WorkbenchFrame workbenchFrame) {
		this.features.addAll(features);
		view = workbenchFrame;
	}

	public void setGeometry(Feature feature, Geometry geometry) {
		newGeometries.put(feature, geometry);
	}

	public boolean commit() {
		for (Map.Entry<Feature, Geometry> entry : newGeometries.entrySet())
			entry.getKey().setGeometry(entry.getValue());
		for (Feature feature : features)
			if (feature.getGeometry() != null)
				feature.getGeometry().geometryChanged();
		newGeometries.clear();
		if (view != null)
			view.repaint();
		return true;
	}
}
