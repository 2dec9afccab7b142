// Stand-in for the JUMP workbench class Task (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.model;

import java.io.File;

/** A task (project): its layers, and the file it was saved in (none here). */
public class Task {

	private final LayerManager layerManager = new LayerManager();
	private File projectFile = null;

	public Task() {
		layerManager.addCategory("Working");
		layerManager.addCategory("System");
	}

	public LayerManager getLayerManager() {
		return layerManager;
	}

	public File getProjectFile() {
		return projectFile;
	}
}
