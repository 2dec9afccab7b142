/*
 * Registers a demo that starts or resets the server with symbols off and loads building, land-use
 * and single-tree shapefiles. The land-use layer is cut down to features whose OBJECTVAL is
 * Siedlungsareal, and each loaded layer is converted into gen objects of resolution 1. The result
 * is shown in an ungeneralised frame, with one style per layer. Layers are matched across these
 * steps by file name without the .shp extension.
 */
package jump.plugIns.demos;

import com.vividsolutions.jump.feature.Feature;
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

public class InitialiseDemoJ extends AbstractPlugIn {


	public void initialize(PlugInContext context) throws Exception {


		context.getFeatureInstaller().addMainMenuItem(this, 
				new String[] { "DRIVE", "Demo" }, 
				getName(), false, null, null);

	}

	public boolean execute(PlugInContext context) throws Exception {


        Out.println(49, "Start InitialiseDemoJ.execute()");

        // Symbols are switched off for this demo, while the Goldkueste demo switches them on.
        JavaServer.setWithSymbols(false);
        
		// If the server is already running it is reset and reused instead of being started again.
		if (JavaServer.isRunning() == false) {
            JavaServerStartFaceTopology javaServerStartFaceTopology = new JavaServerStartFaceTopology();
            javaServerStartFaceTopology.execute(context);
		} else {
			JavaServer.reset();
			Out.println(49, "JavaServer already running.");
		}


		String pathName = "C:\\AXES\\SwissTopo\\Demo\\Demo_vorlagen\\LOS2\\TLM-Karto\\";
		
		 	
		List layerList = new ArrayList();
		String fileNameStrasse = "Strasse_Netzkante.shp";
		String fileNameGebaeude = "Gebaeude_Dachlinie_Polygon.shp";
		String fileNameNutzungsareal = "Nutzungsareal_Polygon.shp";
		String fileNameEinzelbaeume = "Einzelbaeume_Gebuesch_Point.shp";

		Layer layerStrasse = null;
		Layer layerGebaeude = null;
		Layer layerSiedlungsflaechen = null;
		Layer layerEinzelbaeume = null;

		// Any load may yield null; only non-null layers are added to the list that is converted.
		layerGebaeude = JumpUtilities.loadShape(context, pathName, fileNameGebaeude);
		layerSiedlungsflaechen = JumpUtilities.loadShape(context, pathName, fileNameNutzungsareal);
		layerEinzelbaeume = JumpUtilities.loadShape(context, pathName, fileNameEinzelbaeume);

		if (layerStrasse != null) {
			layerList.add(layerStrasse);
		}
		if (layerGebaeude != null) {
			layerList.add(layerGebaeude);
		}
		if (layerSiedlungsflaechen != null) {
			layerList.add(layerSiedlungsflaechen);
		}
		if (layerEinzelbaeume != null) {
			layerList.add(layerEinzelbaeume);
		}

		// keep only the settlement areas of the land use layer
		if (layerSiedlungsflaechen != null) {
			// Iterating over a copy lets features be removed from the layer without changing the
			// list being walked, which would otherwise risk a ConcurrentModificationException.
			ArrayList nutzungsAreale = new ArrayList();
			nutzungsAreale.addAll(layerSiedlungsflaechen.getFeatureCollectionWrapper().getFeatures());

			Iterator itNutzungsAreale = nutzungsAreale.iterator();
			while (itNutzungsAreale.hasNext()) {
				Feature nutzungsAreal = (Feature) itNutzungsAreale.next();
				// The value is trimmed before an exact, case-sensitive comparison, so
				// "Siedlungsareal  " is kept but "siedlungsareal" is removed.
				String objectVal = ((String) nutzungsAreal.getAttribute("OBJECTVAL")).trim();
				if (!objectVal.equals("Siedlungsareal")) {
					// Removal goes through the layer's wrapper, so the wrapped collection read
					// later for conversion holds only the kept settlement areas.
					layerSiedlungsflaechen.getFeatureCollectionWrapper().remove(nutzungsAreal);					
				}
			}
			
		}


		// Layers are converted in list order: buildings, then land use, then single trees.
		Iterator it = layerList.iterator();
		while (it.hasNext()) {
			Layer layer = (Layer) it.next();
			FeatureCollection fc = layer.getFeatureCollectionWrapper().getWrappee();
			String ln = layer.getName();
			Out.println(33, "GenerateGenObjectsFromFeatureDataSet fuer Layer " + ln);
			Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution1(), fc, ln);
		}


		TaskFrame taskFrame1 = CreateTaskFrame.execute(context, "DRIVE ungeneralised", 1);		
		GenerateVisObjects1 generateVisObjects1 = new GenerateVisObjects1();
		generateVisObjects1.execute(context);

		TaskFrame taskFrameTask1 = JumpUtilities.findTaskFrame(context, "Task 1");
		if (taskFrameTask1 != null) {
			context.getWorkbenchFrame().removeInternalFrame(taskFrameTask1);
		}
		

		// Stripping ".shp" turns "Strasse_Netzkante.shp" into "Strasse_Netzkante", the name under
		// which the layer is looked up in frame 1.
		layerStrasse = taskFrame1.getLayerManager().getLayer(fileNameStrasse.replaceAll(".shp", ""));
		if (layerStrasse == null) {
			Out.println(32, "Layer " + fileNameStrasse + " nicht gefunden!");
		} else {
			layerStrasse.getBasicStyle().setLineColor(Color.BLACK);
			layerStrasse.getBasicStyle().setLineWidth(2);
		}

		layerGebaeude = taskFrame1.getLayerManager().getLayer(fileNameGebaeude.replaceAll(".shp", ""));
		if (layerGebaeude == null) {
			Out.println(32, "Layer " + fileNameGebaeude + " nicht gefunden!");
		} else {
			layerGebaeude.getBasicStyle().setFillColor(Color.RED);
			layerGebaeude.getBasicStyle().setLineColor(Color.BLACK);
			layerGebaeude.getBasicStyle().setRenderingFill(true);
			layerGebaeude.getBasicStyle().setLineWidth(0);
		}

		layerSiedlungsflaechen = taskFrame1.getLayerManager().getLayer(fileNameNutzungsareal.replaceAll(".shp", ""));
		if (layerSiedlungsflaechen == null) {
			Out.println(32, "Layer " + fileNameNutzungsareal + " nicht gefunden!");
		} else {
			// Settlement areas are filled yellow with no outline width, so buildings drawn in red
			// stand out against them.
			layerSiedlungsflaechen.getBasicStyle().setFillColor(Color.YELLOW);
			layerSiedlungsflaechen.getBasicStyle().setLineColor(Color.BLACK);
			layerSiedlungsflaechen.getBasicStyle().setRenderingFill(true);
			layerSiedlungsflaechen.getBasicStyle().setLineWidth(0);
		}
		
		layerEinzelbaeume = taskFrame1.getLayerManager().getLayer(fileNameEinzelbaeume.replaceAll(".shp", ""));
		if (layerEinzelbaeume == null) {
			Out.println(32, "Layer " + fileNameEinzelbaeume + " nicht gefunden!");
		} else {
			// Single trees are point features, and here they are filled green with no outline
			// width.
			layerEinzelbaeume.getBasicStyle().setFillColor(Color.GREEN);
			layerEinzelbaeume.getBasicStyle().setLineColor(Color.BLACK);
			layerEinzelbaeume.getBasicStyle().setRenderingFill(true);
			layerEinzelbaeume.getBasicStyle().setLineWidth(0);
		}		
		


		System.out.println("----------------------------------------------------------------");
		Out.println(49, "Ende InitialiseDemoJ.execute()");
		return true;
	}


}
