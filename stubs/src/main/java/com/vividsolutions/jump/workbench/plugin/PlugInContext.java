// Stand-in for the JUMP workbench class PlugInContext (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.plugin;

import javax.swing.JInternalFrame;

import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.driver.DriverManager;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.ui.LayerNamePanel;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;

/**
 * What a plug-in sees of the workbench; the task accessors follow the task frame that is active at the time of the call,
 * the layer list and the view are the ones that were active when the plug-in was started (its selected layers and features).
 */
public class PlugInContext {

	private final WorkbenchContext workbenchContext;
	private final LayerNamePanel layerNamePanel;
	private final LayerViewPanel layerViewPanel;

	public PlugInContext(WorkbenchContext workbenchContext) {
		this.workbenchContext = workbenchContext;
		this.layerNamePanel = workbenchContext.getLayerNamePanel();
		this.layerViewPanel = workbenchContext.getLayerViewPanel();
	}

	public WorkbenchContext getWorkbenchContext() {
		return workbenchContext;
	}

	public WorkbenchFrame getWorkbenchFrame() {
		return workbenchContext.getWorkbench().getFrame();
	}

	public FeatureInstaller getFeatureInstaller() {
		return new FeatureInstaller(workbenchContext);
	}

	public DriverManager getDriverManager() {
		return workbenchContext.getDriverManager();
	}

	public JInternalFrame getActiveInternalFrame() {
		return getWorkbenchFrame().getActiveInternalFrame();
	}

	public Task getTask() {
		return workbenchContext.getTask();
	}

	public LayerManager getLayerManager() {
		return workbenchContext.getLayerManager();
	}

	public LayerViewPanel getLayerViewPanel() {
		return layerViewPanel;
	}

	public LayerNamePanel getLayerNamePanel() {
		return layerNamePanel;
	}

	public Layer[] getSelectedLayers() {
		LayerNamePanel panel = getLayerNamePanel();
		return panel == null ? new Layer[0] : panel.getSelectedLayers();
	}

	/** The i-th selected layer, or the i-th layer of the task if none is selected. */
	public Layer getCandidateLayer(int i) {
		Layer[] selected = getSelectedLayers();
		if (selected.length > 0)
			return selected[i];
		return (Layer) getLayerManager().getLayers().get(i);
	}

	public Layer addLayer(String categoryName, String layerName, FeatureCollection featureCollection) {
		return getLayerManager().addLayer(categoryName, layerName, featureCollection);
	}
}
