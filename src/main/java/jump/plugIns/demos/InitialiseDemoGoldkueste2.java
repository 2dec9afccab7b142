/*
 * Registers a demo under DRIVE > Demo. It loads a street and a building shapefile into the
 * generalisation server's first resolution and shows them in an ungeneralised task frame. It then
 * copies both object classes into the second resolution, links each source with its copy, and adds
 * empty, styled street and building layers to a generalised frame. The order matters: the server
 * is started or reset first, gen objects exist before visual objects are generated, and later
 * steps look up object classes and layers by the shapefile base names.
 */
package jump.plugIns.demos;

import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;

import generalisation.copy.GenCopy;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jump.FeatureSchemata;
import jump.Jump2Gen;
import jump.JumpUtilities;
import jump.plugIns.javaServer.JavaServerStartFaceTopology;
import jump.plugIns.visObjects.CreateTaskFrame;
import jump.plugIns.visObjects.GenerateVisObjects1;
import jump.plugIns.visObjects.GenerateVisObjects2;

import model.generalisation.GenObjectClassArea;
import model.generalisation.GenObjectClassLine;
import model.generalisation.JavaServer;
import model.generalisation.ResolutionRelationClass;

import utilities.Out;

public class InitialiseDemoGoldkueste2 extends AbstractPlugIn {


	public void initialize(PlugInContext context) throws Exception {


		// The false and the two nulls leave the menu entry without a checkbox, an icon or an
		// enable check.
		context.getFeatureInstaller().addMainMenuItem(this, new String[] { "DRIVE", "Demo" },
				getName(), false, null, null);

	}


	public boolean execute(PlugInContext context) throws Exception {


        Out.println(49, "Start InitialiseDemoGoldkueste2.execute()");

        // Symbols are switched on here, so the symbol categories are fetched further down.
        JavaServer.setWithSymbols(true);
        
		// A server that is already running is reset and reused instead of being started a second
		// time.
		if (!JavaServer.isRunning()) {
			new JavaServerStartFaceTopology().execute(context);
		} else {
			JavaServer.reset();
			Out.println(49, "JavaServer already running.");
		}


		String pathName = "C:\\axpand\\Beispieldaten\\zuerich\\vec25\\";
		List layerList = new ArrayList();
		
		String fileBaseNameStrasse = "str-goldkueste3";
		String fileBaseNameGebaeude = "geb-goldkueste3";
		
		Layer layerStrasse = null;
		Layer layerGebaeude = null;

		// Either load may yield null, and the checks below leave such a layer out of the list, so
		// only loaded layers are converted.
		layerStrasse = JumpUtilities.loadShape(context, pathName, fileBaseNameStrasse + ".shp");
		layerGebaeude = JumpUtilities.loadShape(context, pathName, fileBaseNameGebaeude + ".shp");

		if (layerStrasse != null) {
			layerList.add(layerStrasse);
		}
		if (layerGebaeude != null) {
			layerList.add(layerGebaeude);
		}

		Iterator it = layerList.iterator();
		while (it.hasNext()) {
			Layer layer = (Layer) it.next();
			// The unwrapped collection is converted under the layer name, and that name is the key
			// later used to find the object class in resolution 1.
			FeatureCollection fc = layer.getFeatureCollectionWrapper().getWrappee();
			String ln = layer.getName();
			Out.println(33, "GenerateGenObjectsFromFeatureDataSet fuer Layer " + ln);
			Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution1(), fc, ln);
		}

		
		// GenerateVisObjects1 builds the visual layers of this frame, and the styling below finds
		// them by base name without the .shp extension.
		TaskFrame taskFrame1 = CreateTaskFrame.execute(context, "DRIVE ungeneralised", 1);
		
		GenerateVisObjects1 generateVisObjects1 = new GenerateVisObjects1();
		generateVisObjects1.execute(context);


		// The default frame titled Task 1 is closed if it exists, so only the demo frames remain.
		TaskFrame taskFrameTask1 = JumpUtilities.findTaskFrame(context, "Task 1");
		if (taskFrameTask1 != null) {
			context.getWorkbenchFrame().removeInternalFrame(taskFrameTask1);
		}

		// A layer that cannot be found is only logged and left unstyled, and the method goes on.
		layerStrasse = taskFrame1.getLayerManager().getLayer(fileBaseNameStrasse);
		if (layerStrasse == null) {
			Out.println(32, "Layer " + fileBaseNameStrasse + " nicht gefunden!");
		} else {
			BasicStyle bs = layerStrasse.getBasicStyle();
			bs.setLineColor(Color.BLACK);
			bs.setLineWidth(2);
			bs.setAlpha(255);
		}

		layerGebaeude = taskFrame1.getLayerManager().getLayer(fileBaseNameGebaeude);
		if (layerGebaeude == null) {
			Out.println(32, "Layer " + fileBaseNameGebaeude + " nicht gefunden!");
		} else {
			BasicStyle bs = layerGebaeude.getBasicStyle();
			bs.setFillColor(Color.RED);
			bs.setLineColor(Color.BLACK);
			bs.setRenderingFill(true);
			bs.setLineWidth(0);
			bs.setAlpha(255);
		}

		// Both source classes must exist in resolution 1, otherwise the method returns false
		// before anything is copied into resolution 2.
		GenObjectClassLine genClassSourceStr = JavaServer.getGenResolution1().getGenObjectClassLine(fileBaseNameStrasse);
		if (genClassSourceStr == null) {
			Out.println(32, "GenObjectClass '" + fileBaseNameStrasse + "' not found!");
			return false;
		}
		GenObjectClassArea genClassSourceGeb = JavaServer.getGenResolution1().getGenObjectClassArea(fileBaseNameGebaeude);
		if (genClassSourceGeb == null) {
			Out.println(32, "GenObjectClass '" + fileBaseNameGebaeude + "' not found!");
			return false;
		}

		// copy the source object classes into resolution 2 and link source and target
		GenObjectClassLine genClassTargetStr = (GenObjectClassLine) GenCopy.genCopyObjectClass(genClassSourceStr,
				JavaServer.getGenResolution2());
		GenObjectClassArea genClassTargetGeb = (GenObjectClassArea) GenCopy.genCopyObjectClass(genClassSourceGeb,
				JavaServer.getGenResolution2());
		new ResolutionRelationClass(genClassSourceStr, genClassTargetStr);
		new ResolutionRelationClass(genClassSourceGeb, genClassTargetGeb);


		// Frame 2 receives the visual objects built by GenerateVisObjects2, and its layer manager
		// supplies the categories fetched below.
		TaskFrame taskFrame2 = CreateTaskFrame.execute(context, "DRIVE generalised", 2);
		
		GenerateVisObjects2 generateVisObjects2 = new GenerateVisObjects2();
		generateVisObjects2.execute(context);		
		LayerManager layerManager;
		layerManager = taskFrame2.getLayerManager();
		Category catPoints = layerManager.getCategory("GenPointObjects");
		Category catLines = layerManager.getCategory("GenLineObjects");		
		Category catAreas = layerManager.getCategory("GenAreaObjects");
		Category catPointSymbols = null;
		Category catLineSymbols = null;
				
		if (JavaServer.isWithSymbols()) {
			catPointSymbols = layerManager.getCategory("PointSymbols");
			catLineSymbols = layerManager.getCategory("LineSymbols");
		}		
					
		
		// One empty collection with the base schema backs both new layers, so both start without
		// features. Each layer is inserted at index 0 so it comes first in its category.
		FeatureCollection fc = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
		String layerName = fileBaseNameStrasse;		
		Layer layerStrasseGen = new Layer(layerName, layerManager.generateLayerFillColor(), fc, layerManager);
		catLines.add(0, layerStrasseGen);
		layerName = fileBaseNameGebaeude;		
		Layer layerGebaeudeGen = new Layer(layerName, layerManager.generateLayerFillColor(), fc, layerManager);
		catAreas.add(0, layerGebaeudeGen);
		
		BasicStyle bs;
		bs = layerStrasseGen.getBasicStyle();
		bs.setLineColor(Color.BLACK);
		// Generalised streets are drawn at width 4, twice the width used for the ungeneralised
		// streets.
		bs.setLineWidth(4);
		bs.setAlpha(255); 		
		bs = layerGebaeudeGen.getBasicStyle();
		bs.setFillColor(Color.RED);
		bs.setLineColor(Color.BLACK);
		bs.setRenderingFill(true);
		bs.setLineWidth(0);
		bs.setAlpha(255); 
		
		
		System.out.println("----------------------------------------------------------------");
		Out.println(49, "Ende InitialiseDemoGoldkueste2()");
		return true;
	}

}
