/*
 * Enlarges the area objects behind the selected features and stores the results in the second
 * GenResolution. execute first makes sure a layer category named "Generalisierte Objekte" exists
 * and gathers the GenObjects of the selected VisFeatures. It then asks the user for an integer
 * enlargement parameter and creates one "Area" object class in the target resolution. For each
 * GenAreaObject it builds an AreaEnlargement and calls getResult, skipping GenObjects of other
 * kinds. GenerateVisObjects2 refreshes the display at the end.
 */
package jump.plugIns.generalization;

import dalvaTia.AreaEnlargement;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.MultiInputDialog;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;

import jump.FeatureSchemata;
import jump.JAXPANDServerRunningEnableCheck;
import jump.Jump2Gen;
import jump.VisFeature;
import jump.plugIns.visObjects.GenerateVisObjects2;

import model.generalisation.GenAreaObject;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

/**
 * 
 * EnlargeSelectedAreas
 *
 */
public class EnlargeSelectedAreas extends AbstractPlugIn {

	/**
	 * The menu entry is enabled only while the server check passes and at least one feature is
	 * selected.
	 */
	public void initialize(PlugInContext context) throws Exception {
		WorkbenchContext workbenchContext=context.getWorkbenchContext();
		MultiEnableCheck check=new MultiEnableCheck();
		check.add(new JAXPANDServerRunningEnableCheck());
		check.add(new EnableCheckFactory(workbenchContext).createAtLeastNFeaturesMustBeSelectedCheck(1));
		context.getFeatureInstaller().addMainMenuItem(
                this,
                new String[] { "DRIVE", "Generalisation" },
                getName(),
                false,
                null, 
                check);
	}

	public boolean execute(PlugInContext context) throws Exception {
		
		// The object class created below and every enlarged area are placed in this resolution.
		GenResolution genResolution=JavaServer.getGenResolution2();
		
		
		////////////// create new category for generalized objects ///////////////
		String categoryNameGen = "Generalisierte Objekte";
		LayerManager layerManagerGen = context.getLayerManager();
    	Category categoryGen = layerManagerGen.getCategory(categoryNameGen);
    	
		// getCategory returns null for an unknown name, so the category is added and then looked
		// up again, while later runs reuse the existing one.
		if (categoryGen == null) {
			layerManagerGen.addCategory(categoryNameGen);
	    	categoryGen = layerManagerGen.getCategory(categoryNameGen);
		}
		
		
		///////// get GenObjects from input ///////////
		Collection selectedItems=context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems();
		
		ArrayList genObjects=new ArrayList();
		// A failed cast marks a feature that is not a VisFeature and it is skipped; any other
		// exception is rethrown.
		for (Iterator it=selectedItems.iterator();it.hasNext();){
			VisFeature vf=null;
			try {
				vf=(VisFeature)it.next();
			} catch (Exception e) {
				if (e instanceof ClassCastException){
					continue; // skip features that are not VisFeatures
				}
				else
					throw e;
			}
			genObjects.add(vf.getGenObject());
		}
		

		////////////// input of the enlargement parameter /////////////
		int parameter = 50;
		// The default of 50 is preset in the dialog, so confirming without editing passes 50 to
		// every AreaEnlargement.
		String parameterFieldName = "Parameter"; 
		try
		{
			MultiInputDialog dialog = new MultiInputDialog(context.getWorkbenchFrame(), "Area Enlargement", true);

			dialog.setSideBarDescription("Input the Parameter for Area Enlargement");
			dialog.addIntegerField(parameterFieldName, parameter, 4, "This Parameter is needed for Area Enlargement");
			GUIUtil.centreOnWindow(dialog);
			dialog.setVisible(true);

			// Cancelling returns false before any object class is created, leaving the target
			// resolution unchanged; only the category may already have been added.
			if (!dialog.wasOKPressed())
			{
				return false;
			}
			parameter = dialog.getInteger(parameterFieldName);
		}
		catch (IndexOutOfBoundsException e)
		{
			return false;
		}
		System.out.println(parameterFieldName + ": " + parameter);


		
		// generate a GenObjectClassArea with a gen. schema
		GenObjectClassArea genObjectClassArea = genResolution.generateGenObjectClassArea(
				"Area", 
				0, 
				Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));
	
		
		////////////// for every selected gen obj create a generalised gen area object ... ///////////////
		for (Iterator it=genObjects.iterator();it.hasNext();){
			GenAreaObject currentGenAreaObject=null;
			try {
				// Only GenAreaObjects pass this cast, so a selection made up only of line objects
				// produces no enlargement.
				currentGenAreaObject=(GenAreaObject)it.next();
			} catch (Exception e) {
				if (e instanceof ClassCastException){
					continue; // take only GenObjects from area type
				}
				else
					throw e;
			}
			// Each enlargement gets the same target resolution, the single object class created
			// before the loop for this run, and the user's parameter.
			AreaEnlargement areaEnlarged =  new AreaEnlargement(
					currentGenAreaObject, 
					genResolution, 
					genObjectClassArea, 
					parameter);
			// The value returned by getResult is not kept; the loop relies on the call alone.
			areaEnlarged.getResult();
		} 
		
		// update visualization
		com.vividsolutions.jump.workbench.plugin.PlugIn plugIn = new GenerateVisObjects2();
		plugIn.execute(context);
		
		return true;
	}

	public Icon getIcon() {
        return IconLoader.icon("BigWrench.gif");
    }
}
