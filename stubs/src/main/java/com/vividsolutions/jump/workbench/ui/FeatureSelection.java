// Stand-in for the JUMP workbench class FeatureSelection (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.vividsolutions.jump.workbench.model.Layer;

/** The selected features of a LayerViewPanel, by layer. */
public class FeatureSelection {

	private final LayerViewPanel panel;
	private final Map<Layer, Set<Object>> layerToFeatures = new LinkedHashMap<Layer, Set<Object>>();

	public FeatureSelection(LayerViewPanel panel) {
		this.panel = panel;
	}

	public void selectItems(Layer layer, Collection features) {
		if (!layerToFeatures.containsKey(layer))
			layerToFeatures.put(layer, new LinkedHashSet<Object>());
		layerToFeatures.get(layer).addAll(features);
		panel.repaint();
	}

	public void unselectItems() {
		layerToFeatures.clear();
		panel.repaint();
	}

	/** The selected features that are still in a layer of the panel. */
	Collection getFeaturesWithSelectedItems() {
		List<Object> selected = new ArrayList<Object>();
		List layers = panel.getLayerManager().getLayers();
		for (Map.Entry<Layer, Set<Object>> entry : layerToFeatures.entrySet()) {
			if (!layers.contains(entry.getKey()))
				continue;
			Set<Object> inLayer = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
			inLayer.addAll(entry.getKey().getFeatureCollectionWrapper().getFeatures());
			for (Object feature : entry.getValue())
				if (inLayer.contains(feature))
					selected.add(feature);
		}
		return selected;
	}
}
