// Stand-in for the JUMP workbench class FeatureInfoPlugIn (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;

/** Base of plug-ins that work on the selected features. */
public class FeatureInfoPlugIn extends AbstractPlugIn {

	/** A task window must be active and at least one feature selected in it. */
	public static MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
		EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
		return new MultiEnableCheck().add(checkFactory.createWindowWithLayerViewPanelMustBeActiveCheck())
				.add(checkFactory.createAtLeastNFeaturesMustBeSelectedCheck(1));
	}
}
