// Stand-in for the JUMP workbench class JUMPWorkbench (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.Extension;
import com.vividsolutions.jump.workbench.plugin.PlugIn;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;

/**
 * The program's start: java com.vividsolutions.jump.workbench.JUMPWorkbench [-properties FILE] [data files (.shp, .jml)].
 * Installs the &lt;plug-in&gt;s and &lt;extension&gt;s that the properties file lists (default: the resource
 * /workbench-properties.xml), opens one task frame, loads the data files into it and shows the window.
 */
public class JUMPWorkbench {

	private final WorkbenchContext context = new WorkbenchContext(this);
	private final WorkbenchFrame frame = new WorkbenchFrame(context);

	public WorkbenchFrame getFrame() {
		return frame;
	}

	public WorkbenchContext getContext() {
		return context;
	}

	/** Creates and installs each listed class; one that can't be loaded or installed is skipped with a warning. */
	public void installPlugIns(InputStream properties) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(properties);
		for (String tag : new String[] {"plug-in", "extension"}) {
			NodeList elements = document.getElementsByTagName(tag);
			for (int i = 0; i < elements.getLength(); i++) {
				String className = elements.item(i).getTextContent().trim();
				try {
					Object o = Class.forName(className).getDeclaredConstructor().newInstance();
					if (o instanceof Extension)
						((Extension) o).configure(context.createPlugInContext());
					else
						((PlugIn) o).initialize(context.createPlugInContext());
				} catch (Throwable t) {
					System.err.println("Warning: " + tag + " " + className + " skipped: " + t);
				}
			}
		}
	}

	public static void main(final String[] args) throws Exception {
		final List<File> dataFiles = new ArrayList<File>();
		String properties = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-properties") && i + 1 < args.length)
				properties = args[++i];
			else
				dataFiles.add(new File(args[i]));
		}
		final InputStream in = properties == null ? JUMPWorkbench.class.getResourceAsStream("/workbench-properties.xml")
				: new FileInputStream(properties);
		SwingUtilities.invokeAndWait(() -> {
			JUMPWorkbench workbench = new JUMPWorkbench();
			try {
				if (in == null)
					System.err.println("Warning: no /workbench-properties.xml on the classpath");
				else
					workbench.installPlugIns(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			TaskFrame taskFrame = workbench.getFrame().addTaskFrame(new TaskFrame(new Task(), workbench.getContext()));
			taskFrame.setTitle("Task 1");
			for (File file : dataFiles)
				workbench.getFrame().open(file);
			workbench.getFrame().setVisible(true);
		});
	}
}
