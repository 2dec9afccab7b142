// Stand-in for the JUMP workbench class AbstractOutputDriver (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.driver;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import com.vividsolutions.jump.io.DriverProperties;
import com.vividsolutions.jump.io.ShapefileWriter;
import com.vividsolutions.jump.workbench.model.Layer;

/** The one output driver here: writes a layer as a shapefile under a file name that it asks for. */
public class AbstractOutputDriver extends AbstractDriver {

	public AbstractOutputDriver() {
		super("ESRI Shapefile (.shp)");
	}

	public void output(Layer layer) throws Exception {
		final File[] file = new File[1];
		Runnable ask = () -> {
			JFileChooser chooser = new JFileChooser(new File("."));
			chooser.setDialogTitle("Save " + layer.getName());
			chooser.setSelectedFile(new File(layer.getName() + ".shp"));
			if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
				file[0] = chooser.getSelectedFile();
		};
		if (SwingUtilities.isEventDispatchThread())
			ask.run();
		else
			SwingUtilities.invokeAndWait(ask);
		if (file[0] == null)
			return;
		String path = file[0].getPath().toLowerCase().endsWith(".shp") ? file[0].getPath() : file[0].getPath() + ".shp";
		DriverProperties properties = new DriverProperties();
		properties.put("File", path);
		new ShapefileWriter().write(layer.getFeatureCollectionWrapper(), properties);
	}
}
