// Stand-in for the JUMP workbench class WorkbenchToolBar (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugIn;

public class WorkbenchToolBar extends JToolBar {

	public WorkbenchToolBar() {
		setFloatable(false);
	}

	/** A button that runs the plug-in like a menu item does (labelled too: the icons here are blank). */
	public JButton addPlugIn(Icon icon, PlugIn plugIn, EnableCheck enableCheck, WorkbenchContext workbenchContext) {
		JButton button = new JButton(plugIn.getName(), icon);
		button.setToolTipText(plugIn.getName());
		button.addActionListener(AbstractPlugIn.toActionListener(plugIn, enableCheck, workbenchContext));
		add(button);
		return button;
	}
}
