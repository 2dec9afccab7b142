// Stand-in for the JUMP workbench class DriverManager (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.driver;

import java.util.Collections;
import java.util.List;

public class DriverManager {

	private final List outputDrivers = Collections.singletonList(new AbstractOutputDriver());

	public List getOutputDrivers() {
		return outputDrivers;
	}
}
