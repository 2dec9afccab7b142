// Stand-in for the JUMP workbench class DummyTaskMonitor (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.task;

/** A TaskMonitor that shows nothing. */
public class DummyTaskMonitor implements TaskMonitor {

	public void report(String description) {
	}
}
