// Stand-in for the JUMP workbench class SquareVertexStyle (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui.renderer.style;

/** Asks for the vertices of a layer's geometries to be drawn as small squares. */
public class SquareVertexStyle implements Style {
}
