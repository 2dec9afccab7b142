// Stand-in for the JUMP workbench class ThreadedBasePlugIn (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.plugin;

public abstract class ThreadedBasePlugIn extends AbstractPlugIn implements ThreadedPlugIn {
}
