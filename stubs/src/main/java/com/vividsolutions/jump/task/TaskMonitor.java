// Stand-in for the JUMP workbench interface TaskMonitor (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.task;

public interface TaskMonitor {

	void report(String description);
}
