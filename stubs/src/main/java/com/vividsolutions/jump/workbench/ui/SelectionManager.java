// Stand-in for the JUMP workbench class SelectionManager (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui;

import java.util.Collection;

/** The selection of a LayerViewPanel (selected whole features only). */
public class SelectionManager {

	private final FeatureSelection featureSelection;

	public SelectionManager(LayerViewPanel panel) {
		featureSelection = new FeatureSelection(panel);
	}

	public FeatureSelection getFeatureSelection() {
		return featureSelection;
	}

	/** The selected features that are still in a layer of the panel. */
	public Collection getFeaturesWithSelectedItems() {
		return featureSelection.getFeaturesWithSelectedItems();
	}
}
