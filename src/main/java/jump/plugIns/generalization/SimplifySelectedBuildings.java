/*
 * Simplifies the buildings behind the current selection in the active task. execute gathers the
 * GenObjects of the selected VisFeatures and asks for an integer parameter (default 50). It then
 * calls BuildingSimplification, either with a newly generated "Building" area class in gen
 * resolution 2 or with that resolution itself. Last, it runs GenerateVisObjects2 on the same
 * context.
 */
package jump.plugIns.generalization;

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

import generalisation.buildingSimplification.BuildingSimplification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Icon;

import jump.FeatureSchemata;
import jump.JAXPANDServerRunningEnableCheck;
import jump.Jump2Gen;
import jump.VisFeature;
import jump.plugIns.visObjects.GenerateVisObjects2;

import model.generalisation.GenObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

public class SimplifySelectedBuildings extends AbstractPlugIn {
    /**
     * The menu item is enabled only while the JAXPAND server check passes and at least one feature
     * is selected.
     */
    public void initialize(PlugInContext context) throws Exception {
        WorkbenchContext workbenchContext = context.getWorkbenchContext();

        MultiEnableCheck check = new MultiEnableCheck();

        check.add(new JAXPANDServerRunningEnableCheck());
        check.add(new EnableCheckFactory(workbenchContext)
                  .createAtLeastNFeaturesMustBeSelectedCheck(1));

        context.getFeatureInstaller()
            .addMainMenuItem(this, new String[] {"DRIVE", "Generalisation"}, getName(),
                false, null, check);
    }

    public boolean execute(PlugInContext context) throws Exception {
		GenResolution genResolution2 = JavaServer.getGenResolution2();

		String categoryNameGen = "Generalisierte Objekte";
		LayerManager layerManagerGen = context.getLayerManager();
		// The category is added only when absent and then fetched again, so repeated runs reuse
		// it.
		Category categoryGen = layerManagerGen.getCategory(categoryNameGen);	
		if(categoryGen == null) {	
			layerManagerGen.addCategory(categoryNameGen);
			categoryGen = layerManagerGen.getCategory(categoryNameGen);
		}

		Collection selectedItems = context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems();
		ArrayList genObjects = new ArrayList();
		// Only VisFeatures carry a GenObject, so the cast decides which selected features take
		// part; other exceptions are rethrown.
		for(Iterator itSelItems = selectedItems.iterator(); itSelItems.hasNext(); ) {
			VisFeature visFeature = null;
			try {
				visFeature = (VisFeature) itSelItems.next();
			}
			catch(Exception e) {
				// selected features that are not VisFeatures are skipped
				if(e instanceof ClassCastException) {
					continue;
				} else {
					throw e;
				}
			}
			genObjects.add(visFeature.getGenObject());
		}
		int parameter = 50;
		String parameterFieldName = "Parameter";
		// Cancelling the dialog returns false without simplifying; an IndexOutOfBoundsException
		// while the dialog is built or read also returns false.
		try {
			MultiInputDialog dialog = new MultiInputDialog(
					context.getWorkbenchFrame(), "Building Generalisation", true);
			dialog.setSideBarDescription("Input the Parameter for Building Generalisation");
			dialog.addIntegerField(parameterFieldName, parameter, 4, "This Parameter is needed for Building Generalisation");
			GUIUtil.centreOnWindow(dialog);
			dialog.setVisible(true);
			if (! dialog.wasOKPressed()) return false;
			parameter = dialog.getInteger(parameterFieldName);
		}
		catch (IndexOutOfBoundsException e) {
			return false;
		}
			
		System.out.println(parameterFieldName+": "+parameter);
		
		// When the classes of the selected objects have no target classes, a new "Building" area
		// class is generated in gen resolution 2 to receive the results. Otherwise the resolution
		// is passed so its existing classes are used.
		Set genObjectClasses = GenObject.getGenObjectClassesForCollection(genObjects);
		if(GenObjectClass.getTargetGenObjectClassesForCollection(genObjectClasses).isEmpty()) {
			GenObjectClassArea genObjectClassArea = genResolution2.generateGenObjectClassArea("Building", 0,
						Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));
			BuildingSimplification.simplifyBuildings(genObjects, genObjectClassArea, parameter);
		} else {
			BuildingSimplification.simplifyBuildings(genObjects, genResolution2, parameter);
		}

		// Runs GenerateVisObjects2 with the same context once simplification has finished.
		GenerateVisObjects2 generateVisObjects2 = new GenerateVisObjects2();
		generateVisObjects2.execute(context);
		
		return true;
    }

    public Icon getIcon() {
        return IconLoader.icon("BigWrench.gif");
    }    
}
