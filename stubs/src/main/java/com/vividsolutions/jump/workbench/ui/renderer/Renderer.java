// Stand-in for the JUMP workbench interface Renderer (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui.renderer;

import java.awt.Graphics2D;

/** Draws something (content) onto a LayerViewPanel; the RenderingManager keeps one renderer per content id. */
public interface Renderer {

	Object getContentID();

	/** Draws the content; called each time the panel is painted. */
	default void copyTo(Graphics2D graphics) {
	}

	interface Factory {
		Renderer create();
	}
}
