// Stand-in for the JUMP workbench class EnableCheckFactory (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;

/** Checks on the state of the current task frame: its selected features and its (selected) layers. */
public class EnableCheckFactory {

	private final WorkbenchContext workbenchContext;

	public EnableCheckFactory(WorkbenchContext workbenchContext) {
		this.workbenchContext = workbenchContext;
	}

	public EnableCheck createWindowWithLayerNamePanelMustBeActiveCheck() {
		return component -> workbenchContext.getLayerNamePanel() == null ? "A task window must be active" : null;
	}

	public EnableCheck createWindowWithLayerViewPanelMustBeActiveCheck() {
		return component -> workbenchContext.getLayerViewPanel() == null ? "A task window must be active" : null;
	}

	public EnableCheck createAtLeastNFeaturesMustBeSelectedCheck(final int n) {
		return new MultiEnableCheck().add(createWindowWithLayerViewPanelMustBeActiveCheck()).add(component ->
				workbenchContext.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems().size() < n
						? "At least " + n + " feature" + (n > 1 ? "s" : "") + " must be selected" : null);
	}

	public EnableCheck createAtLeastNLayersMustBeSelectedCheck(final int n) {
		return new MultiEnableCheck().add(createWindowWithLayerNamePanelMustBeActiveCheck()).add(component ->
				workbenchContext.getLayerNamePanel().getSelectedLayers().length < n
						? "At least " + n + " layer" + (n > 1 ? "s" : "") + " must be selected" : null);
	}

	public EnableCheck createExactlyNLayersMustBeSelectedCheck(final int n) {
		return new MultiEnableCheck().add(createWindowWithLayerNamePanelMustBeActiveCheck()).add(component ->
				workbenchContext.getLayerNamePanel().getSelectedLayers().length != n
						? "Exactly " + n + " layer" + (n != 1 ? "s" : "") + " must be selected" : null);
	}

	public EnableCheck createAtMostNLayersMustExistCheck(final int n) {
		return new MultiEnableCheck().add(createWindowWithLayerNamePanelMustBeActiveCheck()).add(component ->
				workbenchContext.getLayerManager().getLayers().size() > n
						? "At most " + n + " layer" + (n != 1 ? "s" : "") + " may exist" : null);
	}
}
