// Stand-in for the JUMP workbench interface FeatureCollection (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.feature;

import java.util.Iterator;
import java.util.List;

import com.vividsolutions.jts.geom.Envelope;

public interface FeatureCollection {

	FeatureSchema getFeatureSchema();

	List getFeatures();

	Iterator iterator();

	int size();

	void add(Feature feature);

	void remove(Feature feature);

	/** The envelope of all features' geometries (the view zooms to it). */
	Envelope getEnvelope();
}
