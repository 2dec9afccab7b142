// Stand-in for the JUMP workbench interface PlugIn (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.plugin;

public interface PlugIn {

	void initialize(PlugInContext context) throws Exception;

	boolean execute(PlugInContext context) throws Exception;

	String getName();
}
