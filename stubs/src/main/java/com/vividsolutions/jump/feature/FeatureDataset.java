// Stand-in for the JUMP workbench class FeatureDataset (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.feature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.vividsolutions.jts.geom.Envelope;

public class FeatureDataset implements FeatureCollection {

	private final FeatureSchema schema;
	private final List<Feature> features = new ArrayList<Feature>();

	public FeatureDataset(FeatureSchema schema) {
		this.schema = schema;
	}

	public FeatureSchema getFeatureSchema() {
		return schema;
	}

	public List getFeatures() {
		return features;
	}

	public Iterator iterator() {
		return features.iterator();
	}

	public int size() {
		return features.size();
	}

	public void add(Feature feature) {
		features.add(feature);
	}

	public void addAll(Collection features) {
		for (Object f : features)
			add((Feature) f);
	}

	public void remove(Feature feature) {
		features.remove(feature);
	}

	public Envelope getEnvelope() {
		Envelope env = new Envelope();
		for (Feature f : features)
			if (f.getGeometry() != null)
				env.expandToInclude(f.getGeometry().getEnvelopeInternal());
		return env;
	}
}
