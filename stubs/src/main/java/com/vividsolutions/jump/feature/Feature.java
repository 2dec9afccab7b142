// Stand-in for the JUMP workbench interface Feature (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.feature;

import com.vividsolutions.jts.geom.Geometry;

public interface Feature extends Comparable {

	int getID();

	Object getAttribute(int i);

	Object getAttribute(String name);

	void setAttribute(int i, Object value);

	void setAttribute(String name, Object value);

	Object[] getAttributes();

	Geometry getGeometry();

	void setGeometry(Geometry geometry);

	FeatureSchema getSchema();

	Feature clone(boolean deep);
}
