/*
 * Sets up a building-only demo. The server is started or reset without symbols, and the
 * old-building shapefile is loaded. Its features are turned into generalisation objects at
 * generalisation resolution 1, and the results are shown in a task frame titled "DRIVE
 * ungeneralised". The default "Task 1" frame is removed before the new frame is created, and no
 * layer styling is applied. A private helper can rescale a task frame's viewport about its centre
 * to a requested map scale.
 */
package jump.plugIns.demos;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.Viewport;

import java.awt.Toolkit;

import jump.Jump2Gen;
import jump.JumpUtilities;
import jump.plugIns.javaServer.JavaServerStartFaceTopology;
import jump.plugIns.visObjects.CreateTaskFrame;
import jump.plugIns.visObjects.GenerateVisObjects1;

import model.generalisation.JavaServer;

import utilities.Out;

/**
 * Initialisierung der DRIVE-Demo.
 */
public class InitialiseDemoD extends AbstractPlugIn {
	
	public void initialize(PlugInContext context) throws Exception {
		context.getFeatureInstaller().addMainMenuItem(this, new String[] {"DRIVE", "Demo"}, getName(), false, null, null);	
	}

	public boolean execute(PlugInContext context) throws Exception {

		Out.println(49, "Start InitialiseDemoD.execute()");

		// Start JavaServer
		JavaServer.setWithSymbols(false);  
		if (!JavaServer.isRunning()) {
			// add GenClasses
			new JavaServerStartFaceTopology().execute(context);	
		}
		else {
			JavaServer.reset();
			Out.println(49, "JavaServer already running.");
		}

		// LOS1
		String pathName = "C:\\AXES\\SwissTopo\\Demo\\Demo_vorlagen\\LOS1\\DKM25\\";

		// Polygone
		String fileNameAlt = "Gebaeude-alt.shp";
		// The loaded layer's name, not the file name, is passed on together with its features.
		Layer layerAlt = JumpUtilities.loadShape(context, pathName, fileNameAlt);
		FeatureCollection fcAlt = layerAlt.getFeatureCollectionWrapper().getWrappee();
		String lnAlt = layerAlt.getName();
		Out.println(33, "GenerateGenObjectsFromFeatureDataSet fuer Layer " +lnAlt);
		Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution1(), fcAlt, lnAlt);

		// close 'Task 1' frame
		{
			TaskFrame taskFrameTask1 = JumpUtilities.findTaskFrame(context, "Task 1");
			if (taskFrameTask1 != null) context.getWorkbenchFrame().removeInternalFrame(taskFrameTask1);
		}

		// Visualisieren der Objekte auf Task Frame 1
		CreateTaskFrame.execute(context, "DRIVE ungeneralised", 1);
		GenerateVisObjects1 generateVisObjectsPlugIn = new GenerateVisObjects1();
		generateVisObjectsPlugIn.execute(context);

		return true;
	}

	/**
	 * Computes the current horizontal scale as the model width times 100 over the panel width in
	 * centimetres. It then scales the envelope about its centre by the target scale over the
	 * current scale. Example: at 96 dpi a 960 px panel is 10 in, or 25.4 cm. A model width of 2540
	 * gives 254000 / 25.4 = 10000, so a target of 25000 gives a factor of 2.5 and an envelope 2.5
	 * times wider and taller.
	 */
	private void zoomToScale(TaskFrame taskFrame, double scale) throws Exception {

		double INCHTOCM        = 2.54;
		double SCREENRES       = Toolkit.getDefaultToolkit().getScreenResolution();

		Viewport port = taskFrame.getLayerViewPanel().getViewport();
		double panelWidth = port.getPanel().getWidth();
		double modelWidth = port.getEnvelopeInModelCoordinates().getWidth();
		double oldHorizontalScale = (100 * modelWidth) / (INCHTOCM / SCREENRES * panelWidth);
		double factor = scale/oldHorizontalScale;
	
		Envelope oldEnvelope =  port.getEnvelopeInModelCoordinates();

		// Center of the old envelope
		double xc = 0.5*(oldEnvelope.getMaxX() + oldEnvelope.getMinX());
		double yc = 0.5*(oldEnvelope.getMaxY() + oldEnvelope.getMinY());
		
		// new envelope
		double xmin = xc - 0.5*factor*oldEnvelope.getWidth();
		double xmax = xc + 0.5*factor*oldEnvelope.getWidth();
		double ymin = yc - 0.5*factor*oldEnvelope.getHeight();
		double ymax = yc + 0.5*factor*oldEnvelope.getHeight();

		// make a line over the diagonal and zoom to its envelope
		Coordinate[] coords = new Coordinate[] {
				new Coordinate(xmin, ymin),
				new Coordinate(xmax, ymax)
		};
		// A two-point line over the diagonal has exactly the new envelope, and the viewport then
		// zooms to that envelope.
		Geometry g1 = new GeometryFactory().createLineString(coords);
		port.zoom(g1.getEnvelopeInternal());
	}
}
