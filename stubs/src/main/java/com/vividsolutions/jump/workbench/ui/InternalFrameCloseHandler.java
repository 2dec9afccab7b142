// Stand-in for the JUMP workbench interface InternalFrameCloseHandler (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui;

import javax.swing.JInternalFrame;

public interface InternalFrameCloseHandler {

	void close(JInternalFrame internalFrame);
}
