// Stand-in for the JUMP workbench class SimpleFeatureCollectionRenderer (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui.renderer;

import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

/** Renders features onto a panel: its runnable repaints the panel, which draws the layers. */
public class SimpleFeatureCollectionRenderer {

	private final LayerViewPanel panel;

	public SimpleFeatureCollectionRenderer(LayerViewPanel panel) {
		this.panel = panel;
	}

	public Runnable createRunnable() {
		return panel::repaint;
	}
}
