// Stand-in for the JUMP workbench class ArrowLineStringEndpointStyle (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui.renderer.style;

/** Container of the line end styles; only the solid arrow at the end point is used. */
public abstract class ArrowLineStringEndpointStyle implements Style {

	/** Asks for a solid arrow head at the last point of each line. */
	public static class SolidEnd extends ArrowLineStringEndpointStyle {
	}
}
