// Stand-in for the JUMP workbench class Extension (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.plugin;

/** A bundle of plug-ins that installs them in configure; JUMPWorkbench configures each listed one at the start. */
public abstract class Extension {

	public abstract void configure(PlugInContext context) throws Exception;

	public String getName() {
		return getClass().getSimpleName();
	}

	public String getVersion() {
		return "";
	}
}
