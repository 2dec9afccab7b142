/*
 * Copies every GenObject behind the selected map features into the second GenResolution, then
 * rebuilds the visualisation. initialize adds a menu entry that is enabled only while the server
 * check passes and at least one feature is selected. execute collects the GenObjects of the
 * selected VisFeatures and skips any other feature type. It then hands each GenObject to
 * GenCopy.genCopyObject with the target resolution and finally runs GenerateVisObjects2 on the
 * same context.
 */
package jump.plugIns.generalization;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import generalisation.copy.GenCopy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;

import jump.JAXPANDServerRunningEnableCheck;
import jump.VisFeature;
import jump.plugIns.visObjects.GenerateVisObjects2;

import model.generalisation.GenObject;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

/**
 * 
 * copies the selected GenObjects into the second GenResolution
 *
 */
public class CopySelectedObjects extends AbstractPlugIn {

	/**
	 * Both checks sit in one MultiEnableCheck, so the menu item is disabled when either the server
	 * check fails or nothing is selected.
	 */
	public void initialize(PlugInContext context) throws Exception {
		MultiEnableCheck check=new MultiEnableCheck();
		check.add(new JAXPANDServerRunningEnableCheck());
		check.add(new EnableCheckFactory(context.getWorkbenchContext()).createAtLeastNFeaturesMustBeSelectedCheck(1));
		context.getFeatureInstaller().addMainMenuItem(
                this,
                new String[] { "DRIVE", "Generalisation" },
                getName(),
                false,
                null, 
                check);
	}

	public boolean execute(PlugInContext context) throws Exception {
		
		JavaServer.getGenResolution1();
		// Every copy made below is written into this resolution.
		GenResolution genResolution2=JavaServer.getGenResolution2();
		
		
		///////// get GenObjects from input ///////////
		Collection selectedItems=context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems();
		
		ArrayList<GenObject> genObjects=new ArrayList<GenObject>();
		// A feature that is not a VisFeature fails the cast and is passed over, so a selection of
		// three VisFeatures and two plain features yields three GenObjects.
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
		
	
		////////////// for every selected gen obj create a copy ... ///////////////
		for (Iterator it=genObjects.iterator();it.hasNext();){
			GenObject currentGenObject=null;
			try {
				currentGenObject=(GenObject)it.next();
			} catch (Exception e) {
				throw e;
			}
			GenCopy.genCopyObject(currentGenObject, genResolution2);
		} 
		
		// update visualization
		com.vividsolutions.jump.workbench.plugin.PlugIn plugIn = new GenerateVisObjects2();
		// This runs once, after the whole copy loop, so the display is rebuilt a single time.
		plugIn.execute(context);
		
		return true;
	}
	
	public Icon getIcon() {
        return IconLoader.icon("BigWrench.gif");
    }
}
