/*
 * Loads one building shapefile into the workbench, turns its features into GenObjects on the
 * JavaServer's first resolution, and shows them unstyled-then-styled in a new "DRIVE
 * ungeneralised" task frame. The server is started or reset first, so generation always writes
 * into a fresh server state. Generation must finish before GenerateVisObjects1 runs, and the
 * building layer is looked up again in the new frame by name before its fill and line colours are
 * set.
 */
package jump.plugIns.demos;

import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jump.Jump2Gen;
import jump.JumpUtilities;
import jump.plugIns.javaServer.JavaServerStartFaceTopology;
import jump.plugIns.visObjects.CreateTaskFrame;
import jump.plugIns.visObjects.GenerateVisObjects1;

import model.generalisation.JavaServer;

import utilities.Out;

public class InitialiseDemoJ2 extends AbstractPlugIn {

	public void initialize(PlugInContext context) throws Exception {
		context.getFeatureInstaller().addMainMenuItem(this, new String[] {
			"DRIVE", "Demo" }, getName(), false, null, null);
	}

	@Override
	public boolean execute(PlugInContext context) throws Exception {
		Out.println(49, "Start InitialiseDemoJ2.execute()");
		// Symbols are switched off before the server is started or reset, so both branches below
		// run with this setting.
		JavaServer.setWithSymbols(false);
		
		// A server left over from an earlier run is reset instead of restarted, which keeps one
		// server but clears its previous objects.
		if (!JavaServer.isRunning()) {
			// Neuen Source Server starten
			JavaServerStartFaceTopology jst = new JavaServerStartFaceTopology();
			jst.execute(context);
		} else {
			// Source Server schon da, zurueck setzen...
			JavaServer.reset();
			Out.println(49, "JavaServer already running.");
		}
		
		String pathName = "C:\\Vendor\\MapAgency\\Demo\\Demo_vorlagen\\LOS2\\TLM-Karto\\";
		List layerList = new ArrayList();
		String fileNameGebaeude = "red509-Gebaeude_Dachlinie_Polygon.shp";
		Layer layerGebaeude = null;
		// loadShape may yield null; only a loaded layer is added, so the loop below never sees a
		// null layer and may run zero times.
		layerGebaeude = JumpUtilities.loadShape(context, pathName, fileNameGebaeude);
		if (layerGebaeude != null)
			layerList.add(layerGebaeude);

		//-----------------------------------------------------------------
		// Objekte generieren
		//-----------------------------------------------------------------
		Iterator it = layerList.iterator();
		while (it.hasNext()) {
			Layer layer = (Layer) it.next();
			// The underlying collection is passed on rather than the wrapper around it.
			FeatureCollection fc = layer.getFeatureCollectionWrapper().getWrappee();
			String ln = layer.getName();
			// generate GenObjects from Features
			Out.println(33, "GenerateGenObjectsFromFeatureDataSet fuer Layer " + ln);
			// Each layer's features become GenObjects in resolution 1, tagged with the layer name.
			Jump2Gen.generateGenObjectsFromFeatureDataset(                                		
					JavaServer.getGenResolution1(), fc, ln);
		}
		
		//-----------------------------------------------------------------
		// Objekte visualisieren, hier ungeneralisiert
		//-----------------------------------------------------------------
		TaskFrame taskFrame1 = CreateTaskFrame.execute(context, "DRIVE ungeneralised", 1);
		// Runs only after generation so there are GenObjects to visualize in the new frame.
		GenerateVisObjects1 generateVisObjects1 = new GenerateVisObjects1();
		generateVisObjects1.execute(context);
		
		// remove white Layer
		TaskFrame taskFrameTask1 = JumpUtilities.findTaskFrame(context, "Task 1");
		// The frame titled "Task 1" is closed only when one exists.
		if (taskFrameTask1 != null)
			context.getWorkbenchFrame().removeInternalFrame(taskFrameTask1);
		
		// schoene Farben innerhalb Windows
		layerGebaeude = taskFrame1.getLayerManager().getLayer(fileNameGebaeude.replaceAll(".shp", ""));
		// If the visualized frame has no layer of that name, only a message is logged and no style
		// is changed.
		if (layerGebaeude == null) {
			Out.println(32, "Layer " + fileNameGebaeude + " nicht gefunden!");
		} else {
			layerGebaeude.getBasicStyle().setFillColor(Color.RED);
			layerGebaeude.getBasicStyle().setLineColor(Color.BLACK);
			layerGebaeude.getBasicStyle().setRenderingFill(true);
			// Buildings are drawn filled red with black outlines and a line width of zero.
			layerGebaeude.getBasicStyle().setLineWidth(0);	    
		}
		
		System.out.println("----------------------------------------------------------------");
		Out.println(49, "Ende InitialiseDemoJ2.execute()");
		return true;
	}    
}
