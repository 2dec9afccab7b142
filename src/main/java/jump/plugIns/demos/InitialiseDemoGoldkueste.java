/*
 * Builds a two-frame demo for a street layer and a building layer. The server is started or reset
 * with symbols on, and both shapefiles are loaded, turned into generalisation objects at
 * generalisation resolution 1, and shown and styled in frame "DRIVE ungeneralised". The two object
 * classes are then looked up by base file name, copied into generalisation resolution 2, and
 * paired with their copies through resolution relations. Frame "DRIVE generalised" is created and
 * filled by the second visualisation plugin. It then gets two empty, styled layers named after the
 * base names, placed first in its line and area categories.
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

/**
 * Initialisierung der 'Goldkueste'-Demo.
 */
public class InitialiseDemoGoldkueste extends AbstractPlugIn {
	
	public void initialize(PlugInContext context) throws Exception {
		context.getFeatureInstaller().addMainMenuItem(this, new String[] {"DRIVE", "Demo"}, getName(), false, null, null);	
	}

	public boolean execute(PlugInContext context) throws Exception {

		Out.println(49, "Start InitialiseDemoGoldkueste.execute()");

		// Start JavaServer
		JavaServer.setWithSymbols(true);  
		if (!JavaServer.isRunning()) {
			// add GenClasses
			new JavaServerStartFaceTopology().execute(context);	
		}
		else {
			JavaServer.reset();
			Out.println(49, "JavaServer already running.");
		}

		String pathName = "C:\\axpand\\Beispieldaten\\zuerich\\vec25\\";

		// layers
		List layerList = new ArrayList();

		// Strassen und Gebaeude
		String fileBaseNameStrasse = "str-goldkueste";
		String fileBaseNameGebaeude = "geb-goldkueste";
				
		// load from file
		Layer layerStrasse = null;
		// Declared outside the block because the same variables are reused later to hold the
		// frame-1 layers looked up by name.
		Layer layerGebaeude = null;
		{
			layerStrasse = JumpUtilities.loadShape(context, pathName, fileBaseNameStrasse + ".shp"); 
			layerGebaeude = JumpUtilities.loadShape(context, pathName, fileBaseNameGebaeude + ".shp");
			
			// A null layer is left out, so generation below covers only the files that loaded.
			if (layerStrasse != null) layerList.add(layerStrasse);
			if (layerGebaeude != null) layerList.add(layerGebaeude);
		}
				
		// Generalisierungsobjekte generieren
		for (Iterator it=layerList.iterator(); it.hasNext(); ) {
			Layer layer = (Layer)it.next();
			FeatureCollection fc = layer.getFeatureCollectionWrapper().getWrappee();
			String ln = layer.getName();
			Out.println(33, "GenerateGenObjectsFromFeatureDataSet fuer Layer " +ln);
			// Each layer's name is passed with its features, and the class lookups further down
			// use the base file names.
			Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getGenResolution1(), fc, ln);
		}
	
		// Visualize objects on Task Frame 1
		TaskFrame taskFrame1 = CreateTaskFrame.execute(context, "DRIVE ungeneralised", 1);
		GenerateVisObjects1 generateVisObjectsPlugIn = new GenerateVisObjects1();
		generateVisObjectsPlugIn.execute(context);

		// close 'Task 1' frame
		{
			TaskFrame taskFrameTask1 = JumpUtilities.findTaskFrame(context, "Task 1");
			if (taskFrameTask1 != null) context.getWorkbenchFrame().removeInternalFrame(taskFrameTask1);
		}

		// Farben auf TaskFrame 1 setzen
		{
			// Layers are looked up by base name without the extension, and a missing one is only
			// logged.
			layerStrasse = taskFrame1.getLayerManager().getLayer(fileBaseNameStrasse);
			if (layerStrasse == null) {
				Out.println(32, "Layer "+fileBaseNameStrasse+" nicht gefunden!");
			}
			else {
				BasicStyle style =layerStrasse.getBasicStyle();
				style.setLineColor(Color.BLACK);
				style.setLineWidth(2);
				// Alpha 255 makes the style fully opaque.
				style.setAlpha(255);
			}
		}
		{
			layerGebaeude = taskFrame1.getLayerManager().getLayer(fileBaseNameGebaeude);
			if (layerGebaeude == null) {
				Out.println(32, "Layer "+fileBaseNameGebaeude+" nicht gefunden!");
			}
			else {
				BasicStyle style =layerGebaeude.getBasicStyle();
				style.setFillColor(Color.RED);
				style.setLineColor(Color.BLACK);
				style.setRenderingFill(true);
				style.setLineWidth(0);
				style.setAlpha(255);
			}
		}
		
		// neue GenObjectClasses fuer res2 anlegen
		GenObjectClassLine genClassSourceStr = JavaServer.getGenResolution1().getGenObjectClassLine(fileBaseNameStrasse);
		// Returns false when a class is missing. By then frame 1 has already been created and
		// styled, but frame 2 and the relations are not set up.
		if (genClassSourceStr == null) {
			Out.println(32, "GenObjectClass '"+fileBaseNameStrasse+"' not found!");
			return(false);
		}

		GenObjectClassArea genClassSourceGeb = JavaServer.getGenResolution1().getGenObjectClassArea(fileBaseNameGebaeude);
		if (genClassSourceGeb == null) {
			Out.println(32, "GenObjectClass '"+fileBaseNameGebaeude+"' not found!");
			return(false);
		}
		
		// copy source GenObjectClass in resolution2
		GenObjectClassLine genClassTargetStr = (GenObjectClassLine)GenCopy.genCopyObjectClass(genClassSourceStr, JavaServer.getGenResolution2());
		// Each source class is copied into resolution 2, and the copy is cast back to the source's
		// line or area class type.
		GenObjectClassArea genClassTargetGeb = (GenObjectClassArea)GenCopy.genCopyObjectClass(genClassSourceGeb, JavaServer.getGenResolution2());

		// ResolutionRelationClass
		new ResolutionRelationClass(genClassSourceStr, genClassTargetStr);					
		// The relation objects are only constructed, not kept in a variable. Each one pairs a
		// resolution-1 class with its resolution-2 copy.
		new ResolutionRelationClass(genClassSourceGeb, genClassTargetGeb);					

		// create Task frame 2
		TaskFrame taskFrame2 = CreateTaskFrame.execute(context, "DRIVE generalised", 2);
		GenerateVisObjects2 generateVisObjects2 = new GenerateVisObjects2();
		generateVisObjects2.execute(context);

		// get categories
		LayerManager layerManager2 = taskFrame2.getLayerManager();
		// Categories are fetched by fixed names from frame 2's layer manager. The layers added
		// below go into the line and area categories.
		Category categoryPoints = layerManager2.getCategory("GenPointObjects");
		Category categoryLines = layerManager2.getCategory("GenLineObjects");
		Category categoryAreas = layerManager2.getCategory("GenAreaObjects");
		
		Category categoryPointSymbols = null;
		Category categoryLineSymbols = null;
		// Symbol categories are fetched only when symbols are on, and this method switched symbols
		// on at its start.
		if (JavaServer.isWithSymbols()) {
			categoryPointSymbols = layerManager2.getCategory("PointSymbols");
			categoryLineSymbols = layerManager2.getCategory("LineSymbols");
		}

		// shared empty feature collection for the new layers
		FeatureCollection emptyFeatureCollection = new FeatureDataset(FeatureSchemata.baseFeatureSchema);

		// Line objects
		{
			// Both new layers share one empty collection built on the base feature schema. Each
			// gets a fill colour generated by the layer manager before the explicit styling below.
			Layer layer = new com.vividsolutions.jump.workbench.model.Layer(fileBaseNameStrasse,
					layerManager2.generateLayerFillColor(), emptyFeatureCollection,
					layerManager2);		
			// Index 0 puts the layer first in its category.
			categoryLines.add(0, layer);
			
			// define Colours for symbolic rendering
			BasicStyle style = layer.getBasicStyle();
			style.setLineColor(Color.BLACK);
			style.setLineWidth(2);
			style.setAlpha(255);
		}
			
		// Area objects
		{
			Layer layer = new com.vividsolutions.jump.workbench.model.Layer(fileBaseNameGebaeude,
					layerManager2.generateLayerFillColor(), emptyFeatureCollection,
					layerManager2);		
			categoryAreas.add(0, layer);
			
			// define Colours for symbolic rendering
			BasicStyle style = layer.getBasicStyle();
			// This styling matches the building layer in frame 1, so both frames render buildings
			// alike.
			style.setFillColor(Color.RED);
			style.setLineColor(Color.BLACK);
			style.setRenderingFill(true);
			style.setLineWidth(0);
			style.setAlpha(255);
		}

		// Output
		System.out.println("----------------------------------------------------------------");
		Out.println(49, "Ende InitialiseDemoGoldkueste()");

		// Reached only when both classes were found.
		return true;
	}

}
