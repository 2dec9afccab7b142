// Stand-in for the JUMP workbench class UndoableEditReceiver (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.model;

/** The stand-in keeps no undo history, so there is nothing to start. */
public class UndoableEditReceiver {

	public void startReceiving() {
	}
}
