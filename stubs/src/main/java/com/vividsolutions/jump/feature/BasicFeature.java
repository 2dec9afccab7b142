// Stand-in for the JUMP workbench class BasicFeature (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.feature;

import com.vividsolutions.jts.geom.Geometry;

public class BasicFeature implements Feature {

	private static int lastID = 0;

	private final FeatureSchema schema;
	private final Object[] attributes;
	private final int id;

	public BasicFeature(FeatureSchema schema) {
		this.schema = schema;
		this.attributes = new Object[schema.getAttributeCount()];
		synchronized (BasicFeature.class) {
			this.id = ++lastID;
		}
	}

	public int getID() {
		return id;
	}

	/** Features are ordered by their IDs (e.g. in a TreeSet). */
	public int compareTo(Object o) {
		return Integer.compare(id, ((Feature) o).getID());
	}

	public Object getAttribute(int i) {
		return attributes[i];
	}

	public Object getAttribute(String name) {
		return attributes[schema.getAttributeIndex(name)];
	}

	public void setAttribute(int i, Object value) {
		attributes[i] = value;
	}

	public void setAttribute(String name, Object value) {
		attributes[schema.getAttributeIndex(name)] = value;
	}

	public Object[] getAttributes() {
		return attributes;
	}

	public Geometry getGeometry() {
		return (Geometry) attributes[schema.getGeometryIndex()];
	}

	public void setGeometry(Geometry geometry) {
		attributes[schema.getGeometryIndex()] = geometry;
	}

	public FeatureSchema getSchema() {
		return schema;
	}

	/** A new feature (with a new ID) with the same schema and attributes; deep also copies the geometry. */
	public Feature clone(boolean deep) {
		BasicFeature copy = new BasicFeature(schema);
		System.arraycopy(attributes, 0, copy.attributes, 0, attributes.length);
		if (deep && getGeometry() != null)
			copy.setGeometry((Geometry) getGeometry().clone());
		return copy;
	}
}
