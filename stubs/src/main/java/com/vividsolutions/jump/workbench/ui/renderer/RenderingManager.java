// Stand-in for the JUMP workbench class RenderingManager (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui.renderer;

import java.awt.Graphics2D;
import java.util.LinkedHashMap;
import java.util.Map;

import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

/** The extra renderers of a LayerViewPanel, drawn above its layers whenever it is painted. */
public class RenderingManager {

	private final LayerViewPanel panel;
	private final Map<Object, Renderer> renderersAboveLayerables = new LinkedHashMap<Object, Renderer>();

	public RenderingManager(LayerViewPanel panel) {
		this.panel = panel;
	}

	public void putAboveLayerables(Object contentID, Renderer.Factory factory) {
		renderersAboveLayerables.put(contentID, factory.create());
		panel.repaint();
	}

	/** Draws the renderers onto the panel's graphics (the panel's repaint path calls this). */
	public void copyTo(Graphics2D graphics) {
		for (Renderer renderer : renderersAboveLayerables.values())
			renderer.copyTo(graphics);
	}
}
