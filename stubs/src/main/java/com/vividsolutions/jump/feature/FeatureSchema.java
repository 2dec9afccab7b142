// Stand-in for the JUMP workbench class FeatureSchema (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureSchema {

	private final List<String> names = new ArrayList<String>();
	private final List<AttributeType> types = new ArrayList<AttributeType>();
	private final Map<String, Integer> indexByName = new HashMap<String, Integer>();
	private int geometryIndex = -1;

	public void addAttribute(String name, AttributeType type) {
		if (type == AttributeType.GEOMETRY && geometryIndex < 0)
			geometryIndex = names.size();
		indexByName.put(name, names.size());
		names.add(name);
		types.add(type);
	}

	public int getAttributeCount() {
		return names.size();
	}

	public int getAttributeIndex(String name) {
		Integer i = indexByName.get(name);
		if (i == null)
			throw new IllegalArgumentException("Unrecognized attribute name: " + name);
		return i;
	}

	public String getAttributeName(int i) {
		return names.get(i);
	}

	public AttributeType getAttributeType(int i) {
		return types.get(i);
	}

	public boolean hasAttribute(String name) {
		return indexByName.containsKey(name);
	}

	/** Index of the first GEOMETRY attribute, -1 if there is none. */
	public int getGeometryIndex() {
		return geometryIndex;
	}
}
