// Stand-in for the JUMP workbench class AffineTransform (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.geom;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateFilter;

/** A translation, applied to each coordinate of a geometry by Geometry.apply. */
public class AffineTransform implements CoordinateFilter {

	private double dx = 0;
	private double dy = 0;

	public void translate(Coordinate offset) {
		dx += offset.x;
		dy += offset.y;
	}

	public void filter(Coordinate c) {
		c.x += dx;
		c.y += dy;
	}
}
