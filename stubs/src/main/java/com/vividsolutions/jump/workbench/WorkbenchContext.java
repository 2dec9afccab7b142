// Stand-in for the JUMP workbench class WorkbenchContext (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench;

import com.vividsolutions.jump.workbench.driver.DriverManager;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerNamePanel;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

/** The workbench as plug-ins see it; the task accessors answer for the current task frame (null if there is none). */
public class WorkbenchContext {

	private final JUMPWorkbench workbench;
	private final DriverManager driverManager = new DriverManager();

	public WorkbenchContext(JUMPWorkbench workbench) {
		this.workbench = workbench;
	}

	public JUMPWorkbench getWorkbench() {
		return workbench;
	}

	public DriverManager getDriverManager() {
		return driverManager;
	}

	public PlugInContext createPlugInContext() {
		return new PlugInContext(this);
	}

	/** The active task frame, or the one last active if another window is in front. */
	public TaskFrame getTaskFrame() {
		return workbench.getFrame().getActiveTaskFrame();
	}

	public Task getTask() {
		TaskFrame frame = getTaskFrame();
		return frame == null ? null : frame.getTask();
	}

	public LayerManager getLayerManager() {
		TaskFrame frame = getTaskFrame();
		return frame == null ? null : frame.getLayerManager();
	}

	public LayerNamePanel getLayerNamePanel() {
		return getTaskFrame();
	}

	public LayerViewPanel getLayerViewPanel() {
		TaskFrame frame = getTaskFrame();
		return frame == null ? null : frame.getLayerViewPanel();
	}
}
