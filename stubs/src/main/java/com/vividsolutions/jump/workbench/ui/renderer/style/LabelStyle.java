// Stand-in for the JUMP workbench class LabelStyle (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui.renderer.style;

/** Whether a layer's features are labelled, and with which attribute. */
public class LabelStyle implements Style {

	private boolean enabled = false;
	private String attribute;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
}
