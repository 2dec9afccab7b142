// Stand-in for the JUMP workbench class FeatureCollectionWrapper (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.feature;

import java.util.Iterator;
import java.util.List;

import com.vividsolutions.jts.geom.Envelope;

public abstract class FeatureCollectionWrapper implements FeatureCollection {

	private final FeatureCollection wrappee;

	public FeatureCollectionWrapper(FeatureCollection wrappee) {
		this.wrappee = wrappee;
	}

	public FeatureCollection getWrappee() {
		return wrappee;
	}

	public FeatureSchema getFeatureSchema() {
		return wrappee.getFeatureSchema();
	}

	public List getFeatures() {
		return wrappee.getFeatures();
	}

	public Iterator iterator() {
		return wrappee.iterator();
	}

	public int size() {
		return wrappee.size();
	}

	public void add(Feature feature) {
		wrappee.add(feature);
	}

	public void remove(Feature feature) {
		wrappee.remove(feature);
	}

	public Envelope getEnvelope() {
		return wrappee.getEnvelope();
	}
}
