// Stand-in for the JUMP workbench interface LayerNamePanel (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui;

import java.util.Collection;

import com.vividsolutions.jump.workbench.model.Layer;

/** The layer list of a task frame. */
public interface LayerNamePanel {

	Layer[] getSelectedLayers();

	/** The selected entries that are instances of the class (here: the selected layers). */
	Collection selectedNodes(Class c);
}
