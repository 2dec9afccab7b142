/*
 * Removes the resolution relations between objects selected in the task frame titled "DRIVE
 * ungeneralised" and objects selected in the one titled "DRIVE generalised". execute finds both
 * frames among the workbench's internal frames and collects the GenObjects behind the selected
 * VisFeatures of each. For every selected object of the first frame, it drops each to-target
 * relation whose target is selected in the second frame, removing the relation from both ends.
 * initialize puts the plug-in into the layer view popup menu.
 */
package jump.plugIns.misc;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInfoPlugIn;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;
import com.vividsolutions.jump.workbench.ui.plugin.ViewAttributesPlugIn.ViewAttributesFrame;

import control.generalisation.GenOperator;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;

import jump.VisFeature;

import model.generalisation.GenObject;
import model.generalisation.GenOperation;
import model.generalisation.ResolutionRelation;

import utilities.FlexibleSet;
import utilities.Out;

/**
 * A PlugIn that removes the resolution relations between the objects selected
 * in the ungeneralised and in the generalised task frame.
 */
public class UnlinkSelectedObjectsBetweenTasks extends FeatureInfoPlugIn {
	
	/**
	 * Adds the item to the popup menu shared by layer view panels, with this plug-in's name and
	 * icon, and reuses the feature-info enable check so the item is enabled under the same
	 * condition as feature info.
	 */
	public void initialize(PlugInContext context) throws Exception {
	    
	    WorkbenchContext workbenchContext = context.getWorkbenchContext();
	    FeatureInstaller featureInstaller = new FeatureInstaller(workbenchContext);
	    
	    JPopupMenu popupMenu = LayerViewPanel.popupMenu();
	    
	    featureInstaller.addPopupMenuItem(
	            popupMenu, 
	            this, 
	            getName(), 
	            false, 
	            getIcon(), 
	            FeatureInfoPlugIn.createEnableCheck(workbenchContext) 
	    );
	
	}
	
    
	/**
	 * Returns false, changing nothing, if either task frame is missing; otherwise returns true
	 * even when no relation matched.
	 */
	public boolean execute(PlugInContext context) throws Exception {
	    Out.println(49, "Start UnlinkSelectedObjectsBetweenTasks.execute()");
	    
	    double version = 1.0;
	    GenOperation operation = new GenOperation(GenOperator.getGenOperatorManualLinkName(), version, null);
	    
	    
	    TaskFrame taskFrame1 = null;
	    TaskFrame taskFrame2 = null;
	    TaskFrame taskFrameUpdated1 = null;
	    TaskFrame taskFrameUpdated2 = null;
	    
	    ViewAttributesFrame attributeFrame = null;
	    
	    // Frames are matched by exact title, so if several frames share a title the last one in
	    // the array is used.
	    JInternalFrame[] internalFrames = context.getWorkbenchContext().getWorkbench().getFrame().getInternalFrames();
	    for (int i=0; i < internalFrames.length; i++) {
	        System.out.println(internalFrames[i].getClass().getName());	    

		    if (internalFrames[i] instanceof TaskFrame) {
				
		        if ("DRIVE ungeneralised".equals(internalFrames[i].getTitle())) {
		            taskFrame1 = (TaskFrame) internalFrames[i];
		        }
		        else if ("DRIVE generalised".equals(internalFrames[i].getTitle())) {
		            taskFrame2 = (TaskFrame) internalFrames[i];
		        }
		        
			}
		    else if (internalFrames[i] instanceof ViewAttributesFrame) {
		        
		        attributeFrame = (ViewAttributesFrame) internalFrames[i];
		    }
	    }
	    
	    
	    if (taskFrame1 == null) {
	        Out.println(32, "TaskFrame1 is null. Terminating.");
	        return false;
	    }

	    if (taskFrame2 == null) {
	        Out.println(32, "TaskFrame2 is null. Terminating.");
	        return false;
	    }

	    
	    Collection selectedItems1 = taskFrame1.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems();
	    Collection selectedItems2 = taskFrame2.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems();

	    // Sets, so a GenObject reached through several selected features is processed only once.
	    Set genObjectsRes1 = new FlexibleSet();
	    Set genObjectsRes2 = new FlexibleSet();

	    getGenObjectsFromSelectedItems(selectedItems1, genObjectsRes1);
	    getGenObjectsFromSelectedItems(selectedItems2, genObjectsRes2);

	    // Only relations that run from the first frame's selection to the second frame's selection
	    // are cut: selecting A in the first frame and B, C in the second removes A→B and A→C but
	    // keeps A→D.
	    Iterator itGenObjectsRes1 = genObjectsRes1.iterator();
	    while (itGenObjectsRes1.hasNext()) {
	        GenObject genObjectRes1 = (GenObject) itGenObjectsRes1.next();
	        
	        Set resolutionRelations = genObjectRes1.getToTargetResolution();
	        // Matches are gathered here and removed in a second pass, so the source object's
	        // target-resolution set is not changed while it is being iterated.
	        Set removeResolutionSet = new FlexibleSet();
	        
	        Iterator itResolutionRelations = resolutionRelations.iterator();
	        while (itResolutionRelations.hasNext()) {
	            ResolutionRelation resolutionRelation = (ResolutionRelation) itResolutionRelations.next();
	            GenObject genObjectRes2 = resolutionRelation.getTarget();
	            
	            // A relation with a null target is skipped. The target side is updated at once
	            // because that is another object's set, not the one being iterated.
	            if (genObjectRes2 != null && genObjectsRes2.contains(genObjectRes2)) {
	                Out.println(39, "Loesche ResolutionRelation zwischen Objekt "+genObjectRes1.getId()+" und Objekt "+genObjectRes2.getId());
	                removeResolutionSet.add(resolutionRelation);
	                
	                // Remove resolutionRelation from targetObject too.
	                genObjectRes2.removeFromToOriginResolution(resolutionRelation);
	            }
	        }
	        
	        // Now remove resolutionRelations in removeResolutionSet as they don't exist any more
	        Iterator itRemoveResolutionSet = removeResolutionSet.iterator();
	        while (itRemoveResolutionSet.hasNext()) {
	            ResolutionRelation removeResolutionRelation = (ResolutionRelation) itRemoveResolutionSet.next();
	            genObjectRes1.removeFromToTargetResolution(removeResolutionRelation);
	        }
	        
	    }
	    
	    Out.println(49, "End UnlinkSelectedObjectsBetweenTasks.execute()");
	    return true;
	    
	}


	public Icon getIcon() {
		return IconLoader.icon("Right.gif");
	}


	/**
	 * Adds the GenObjects of all selected VisFeatures to genObjects.
	 */
	private void getGenObjectsFromSelectedItems(Collection selectedItems,
			Collection genObjects) throws Exception {
	    
	    // Items that are not VisFeatures are skipped by catching the failed cast; any other
	    // exception from next() is rethrown to execute.
	    Iterator itSelItems = selectedItems.iterator();
	    while (itSelItems.hasNext()) {
	        VisFeature visFeature = null;
	        try {
	            visFeature = (VisFeature) itSelItems.next();
	        }
	        catch(Exception e) {
	            if (e instanceof ClassCastException) continue; // just take VisFeatures
	            else throw e;
	        }
	        
	        // The GenObject is added as returned, so a VisFeature without one puts null into the
	        // set.
	        genObjects.add(visFeature.getGenObject());
	    }
	}

}
