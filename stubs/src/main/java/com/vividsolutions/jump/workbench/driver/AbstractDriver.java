// Stand-in for the JUMP workbench class AbstractDriver (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.driver;

/** A file format driver; the DriverDialog lists it by its description. */
public abstract class AbstractDriver {

	private final String description;

	protected AbstractDriver(String description) {
		this.description = description;
	}

	public String toString() {
		return description;
	}
}
