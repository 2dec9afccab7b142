// Stand-in for the JUMP workbench class AbstractPlugIn (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.plugin;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import com.vividsolutions.jump.task.DummyTaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;

public abstract class AbstractPlugIn implements PlugIn {

	public void initialize(PlugInContext context) throws Exception {
	}

	public boolean execute(PlugInContext context) throws Exception {
		return true;
	}

	/** The class name without package and trailing "PlugIn", split into words: GenerateGenObjects -> "Generate Gen Objects". */
	public String getName() {
		String name = getClass().getSimpleName().replaceFirst("PlugIn$", "");
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (i > 0 && Character.isUpperCase(c)) {
				char before = name.charAt(i - 1);
				boolean acronymEnds = Character.isUpperCase(before) && i + 1 < name.length()
						&& Character.isLowerCase(name.charAt(i + 1));
				if (!Character.isUpperCase(before) || acronymEnds)
					words.append(' ');
			}
			words.append(c);
		}
		return words.toString();
	}

	/** The stand-in keeps no undo history, so there is nothing to clear. */
	protected void reportNothingToUndoYet(PlugInContext context) {
	}

	/**
	 * What a menu item or tool button does: run the check (null = none) and show its message if it fails,
	 * else execute the plug-in, and for a ThreadedPlugIn whose execute returned true, run it in a thread of
	 * its own that reports to the status line. Errors are printed and shown to the user.
	 */
	public static ActionListener toActionListener(final PlugIn plugIn, final EnableCheck check,
			final WorkbenchContext workbenchContext) {
		return e -> {
			final WorkbenchFrame frame = workbenchContext.getWorkbench().getFrame();
			try {
				String message = check == null ? null : check.check(e.getSource() instanceof JComponent ? (JComponent) e.getSource() : null);
				if (message != null) {
					frame.warnUser(message);
					return;
				}
				final PlugInContext context = workbenchContext.createPlugInContext();
				frame.setStatusMessage(plugIn.getName());
				boolean executed = plugIn.execute(context);
				frame.repaint(); // e.g. styles changed
				if (!executed || !(plugIn instanceof ThreadedPlugIn))
					return;
				new Thread(() -> {
					try {
						((ThreadedPlugIn) plugIn).run(new DummyTaskMonitor() {
							public void report(final String description) {
								SwingUtilities.invokeLater(() -> frame.setStatusMessage(description));
							}
						}, context);
						SwingUtilities.invokeLater(() -> {
							frame.setStatusMessage(plugIn.getName() + ": done");
							frame.repaint();
						});
					} catch (Throwable t) {
						SwingUtilities.invokeLater(() -> frame.handleThrowable(t));
					}
				}, plugIn.getName()).start();
			} catch (Throwable t) {
				frame.handleThrowable(t);
			}
		};
	}
}
