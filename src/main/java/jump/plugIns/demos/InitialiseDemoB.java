/*
 * Sets up a demo by preparing the generalisation server, loading four road and building
 * shapefiles, turning each layer's features into generalisation objects at generalisation
 * resolution 1, and showing them in a task frame titled "DRIVE ungeneralised". The server is
 * started through the face-topology plugin when it is not running and reset otherwise, so each run
 * begins from a freshly started or reset server. Visualisation, removal of the default "Task 1"
 * frame and per-layer styling follow in that order. Styling looks each layer up by its shapefile
 * name without the extension.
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

/**
 * Initialisierung der DRIVE-Demo.
 */
public class InitialiseDemoB extends AbstractPlugIn {
	
	/**
	 * Adds a plain menu entry under DRIVE > Demo, labelled with the plugin name, with no icon and
	 * no enable check.
	 */
	public void initialize(PlugInContext context) throws Exception {
		context.getFeatureInstaller().addMainMenuItem(this, new String[] {"DRIVE", "Demo"}, getName(), false, null, null);	
	}

	public boolean execute(PlugInContext context) throws Exception {

		Out.println(49, "Start InitialiseDemoB.execute()");

		// Start JavaServer
		JavaServer.setWithSymbols(false);  
		// Symbols are switched off before this check, so the setting holds for both the start
		// branch and the reset branch.
		if (!JavaServer.isRunning()) {
			// add GenClasses
			new JavaServerStartFaceTopology().execute(context);	
		}
		else {
			JavaServer.reset();
			Out.println(49, "JavaServer already running.");
		}

		// LOS2
		String pathName = "C:\\AXES\\SwissTopo\\Demo\\Demo_vorlagen\\LOS2\\TLM-Karto\\";

		// layers
		List layerList = new ArrayList();

		// Netzkanten
		String fileNameStrasse = "Strasse_Netzkante.shp";
		String fileNameHochleistungsStrasse = "Hochleistungsstrasse_Netzkante.shp";			
		String fileNameWeg = "Weg_Netzkante.shp";			

		// Polygone
		String fileNameGebaeude = "Gebaeude_Dachlinie_Polygon.shp";
				
		// Layers are added in this fixed order, which is the order in which the loop below
		// generates objects.
		layerList.add(JumpUtilities.loadShape(context, pathName, fileNameStrasse));
		layerList.add(JumpUtilities.loadShape(context, pathName, fileNameHochleistungsStrasse));
		layerList.add(JumpUtilities.loadShape(context, pathName, fileNameWeg));
		layerList.add(JumpUtilities.loadShape(context, pathName, fileNameGebaeude));
		
		// Generalisierungsobjekte generieren
		for (Iterator it=layerList.iterator(); it.hasNext(); ) {
			Layer layer = (Layer)it.next();
			// The unwrapped collection is passed on, not the wrapper held by the layer.
			FeatureCollection fc = layer.getFeatureCollectionWrapper().getWrappee();
			String ln = layer.getName();
			Out.println(33, "GenerateGenObjectsFromFeatureDataSet fuer Layer " +ln);
			Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution1(), fc, ln);
		}
		
		// Visualisieren der Objekte auf Task Frame 1
		TaskFrame taskFrame1 = CreateTaskFrame.execute(context, "DRIVE ungeneralised", 1);
		GenerateVisObjects1 generateVisObjectsPlugIn = new GenerateVisObjects1();
		generateVisObjectsPlugIn.execute(context);
		
		// close 'Task 1' frame
		{
			TaskFrame taskFrameTask1 = JumpUtilities.findTaskFrame(context, "Task 1");
			// When no frame with that title is found (null), nothing is removed.
			if (taskFrameTask1 != null) context.getWorkbenchFrame().removeInternalFrame(taskFrameTask1);
		}

		// Farben auf TaskFrame 1 setzen
		{
			// The ".shp" suffix is stripped so the key matches the layer name, for example
			// "Strasse_Netzkante.shp" becomes "Strasse_Netzkante". A layer that is not found is
			// only logged, and the other layers are still styled.
			Layer layerStrasse = taskFrame1.getLayerManager().getLayer(fileNameStrasse.replaceAll(".shp", ""));
			if (layerStrasse == null) {
				Out.println(32, "Layer "+fileNameStrasse+" nicht gefunden!");
			}
			else {
				layerStrasse.getBasicStyle().setLineColor(Color.BLACK);
				layerStrasse.getBasicStyle().setLineWidth(2);
			}
		}
		{
			Layer layerAutobahn = taskFrame1.getLayerManager().getLayer(fileNameHochleistungsStrasse.replaceAll(".shp", ""));
			if (layerAutobahn == null) {
				Out.println(32, "Layer "+fileNameHochleistungsStrasse+" nicht gefunden!");
			}
			else {
				layerAutobahn.getBasicStyle().setLineColor(Color.ORANGE);
				layerAutobahn.getBasicStyle().setLineWidth(3);
			}
		}
		{
			Layer layerWeg = taskFrame1.getLayerManager().getLayer(fileNameWeg.replaceAll(".shp", ""));
			if (layerWeg == null) {
				Out.println(32, "Layer "+fileNameWeg+" nicht gefunden!");
			}
			else {
				layerWeg.getBasicStyle().setLineColor(Color.DARK_GRAY);
			}
		}
		{
			Layer layerGebaeude = taskFrame1.getLayerManager().getLayer(fileNameGebaeude.replaceAll(".shp", ""));
			if (layerGebaeude == null) {
				Out.println(32, "Layer "+fileNameGebaeude+" nicht gefunden!");
			}
			else {
				// Buildings are drawn filled red with a black outline at line width zero.
				layerGebaeude.getBasicStyle().setFillColor(Color.RED);
				layerGebaeude.getBasicStyle().setLineColor(Color.BLACK);
				layerGebaeude.getBasicStyle().setRenderingFill(true);
				layerGebaeude.getBasicStyle().setLineWidth(0);
			}
		}

		// Output
		System.out.println("----------------------------------------------------------------");
		Out.println(49, "Ende InitialiseDemoB.execute()");

		// Returns true even when some layers were not found for styling.
		return true;
	}

}
