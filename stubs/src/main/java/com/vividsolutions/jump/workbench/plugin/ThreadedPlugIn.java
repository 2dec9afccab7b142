// Stand-in for the JUMP workbench interface ThreadedPlugIn (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.plugin;

import com.vividsolutions.jump.task.TaskMonitor;

/** execute runs first (in the Swing thread); if it returns true, run follows in a thread of its own. */
public interface ThreadedPlugIn extends PlugIn {

	void run(TaskMonitor monitor, PlugInContext context) throws Exception;
}
