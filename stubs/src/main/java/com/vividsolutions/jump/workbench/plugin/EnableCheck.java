// Stand-in for the JUMP workbench interface EnableCheck (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.plugin;

import javax.swing.JComponent;

public interface EnableCheck {

	/** @return null if the plug-in may run, else the message that tells the user why not */
	String check(JComponent component);
}
