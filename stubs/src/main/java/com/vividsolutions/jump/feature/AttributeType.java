// Stand-in for the JUMP workbench class AttributeType (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.feature;

public final class AttributeType {

	public static final AttributeType STRING = new AttributeType("STRING");
	public static final AttributeType GEOMETRY = new AttributeType("GEOMETRY");
	public static final AttributeType INTEGER = new AttributeType("INTEGER");
	public static final AttributeType DOUBLE = new AttributeType("DOUBLE");
	public static final AttributeType DATE = new AttributeType("DATE");
	public static final AttributeType OBJECT = new AttributeType("OBJECT");

	private final String name;

	private AttributeType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
