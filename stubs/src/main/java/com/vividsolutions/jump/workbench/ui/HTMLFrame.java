// Stand-in for the JUMP workbench class HTMLFrame (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui;

import java.awt.Font;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** An internal frame that shows text (the workbench's output window, and jump.InfoFrame). */
public class HTMLFrame extends JInternalFrame {

	private final WorkbenchFrame workbenchFrame;
	/**
	 * Plain text here; JUMP's HTMLFrame renders the text as HTML.
	 */
	private final JTextArea text = new JTextArea();

	public HTMLFrame(WorkbenchFrame workbenchFrame) {
		super("Output", true, true, true, true);
		this.workbenchFrame = workbenchFrame;
		text.setEditable(false);
		text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(text));
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setSize(500, 400);
	}

	public void createNewDocument() {
		text.setText("");
	}

	public void addText(String s) {
		text.append(s + "\n");
	}

	/** Brings the frame to the front of the workbench desktop, adding it there first if needed. */
	public void surface() {
		workbenchFrame.addInternalFrame(this);
	}
}
