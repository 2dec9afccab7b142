// Stand-in for the JUMP workbench class GUIUtil (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class GUIUtil {

	/** Centres the component (a dialog, usually) on the window that owns it. */
	public static void centreOnWindow(Component component) {
		Window owner = component instanceof Window ? ((Window) component).getOwner()
				: SwingUtilities.getWindowAncestor(component);
		if (component instanceof Window && component.getWidth() == 0)
			((Window) component).pack();
		if (owner != null)
			component.setLocation(owner.getX() + (owner.getWidth() - component.getWidth()) / 2,
					owner.getY() + (owner.getHeight() - component.getHeight()) / 2);
	}
}
