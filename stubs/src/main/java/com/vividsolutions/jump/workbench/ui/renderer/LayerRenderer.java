// Stand-in for the JUMP workbench class LayerRenderer (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui.renderer;

import java.awt.Graphics2D;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

/** Draws one layer's features with its styles. */
public class LayerRenderer implements Renderer {

	private final Layer layer;
	private final LayerViewPanel panel;

	public LayerRenderer(Layer layer, LayerViewPanel panel) {
		this.layer = layer;
		this.panel = panel;
	}

	public Object getContentID() {
		return layer;
	}

	public void copyTo(Graphics2D graphics) {
		panel.paint(graphics, layer);
	}

	protected Map layerToFeaturesMap() {
		return Collections.singletonMap(layer, layer.getFeatureCollectionWrapper().getFeatures());
	}

	protected Collection styles() {
		return layer.getStyles();
	}
}
