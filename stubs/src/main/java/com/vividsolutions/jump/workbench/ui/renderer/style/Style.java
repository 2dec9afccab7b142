// Stand-in for the JUMP workbench interface Style (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui.renderer.style;

/** Marks the value holders that a Layer keeps to say how it is drawn. */
public interface Style {
}
