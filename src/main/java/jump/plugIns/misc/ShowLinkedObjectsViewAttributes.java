/*
 * Provides a layer-view popup action that flashes, in the opposite task frame, the geometries
 * linked to the features selected in either the "DRIVE ungeneralised" or the "DRIVE generalised"
 * frame. Both frames must be open and one of them must be active. Otherwise the action returns
 * false without flashing. Selected VisFeatures become GenObjects, and their target or origin links
 * are gathered. The linked VisFeature geometries are then flashed three times in a single geometry
 * collection.
 */
package jump.plugIns.misc;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInfoPlugIn;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;
import com.vividsolutions.jump.workbench.ui.plugin.ViewAttributesPlugIn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;

import jump.VisFeature;

import model.generalisation.GenObject;

import utilities.FlexibleSet;
import utilities.Out;

public class ShowLinkedObjectsViewAttributes extends ViewAttributesPlugIn {

	public void initialize(PlugInContext context) throws Exception {
	  WorkbenchContext workbenchContext = context.getWorkbenchContext();
	  FeatureInstaller featureInstaller = new FeatureInstaller(workbenchContext);

	  JPopupMenu popupMenu = LayerViewPanel.popupMenu();
	  featureInstaller.addPopupMenuItem(
		  popupMenu,
		  this, getName(), false, getIcon(),
		  FeatureInfoPlugIn.createEnableCheck(workbenchContext));
	}

	public boolean execute(PlugInContext context) throws Exception {
	  Out.println(49,"Start ShowLinkedObjects.execute()");
	  
	  
	  TaskFrame taskFrame1 = null;
	  TaskFrame taskFrame2 = null;
	  TaskFrame taskFrameUnmatched = null;
	 
//	  Verify if taskFrame1, taskFrame2 are present in frame
	  JInternalFrame[] frames = context.getWorkbenchContext().getWorkbench().getFrame().getInternalFrames();
		// Frames are matched by exact title. The scan also records a third frame titled "Update
		// Relation".
		for (int i=0;i<frames.length;i++) {
			if (frames[i] instanceof TaskFrame) {
				if (frames[i].getTitle() == "DRIVE ungeneralised")
					taskFrame1 = (TaskFrame)frames[i];
				else if (frames[i].getTitle() == "DRIVE generalised") 
					taskFrame2 = (TaskFrame)frames[i];
				else if (frames[i].getTitle() == "Update Relation") 
					taskFrameUnmatched = (TaskFrame)frames[i];
			}
		}
		
		// Both frames are required up front. This guarantees that the target panel chosen at the
		// end can be reached without a null check.
		if (taskFrame1 == null || taskFrame2 == null) {
			Out.println(32,"TaskFrame1 oder TaskFrame2 sind null. Terminating.");  
			return false;
		}  
		
		boolean sourceFrameIsFrame1;
		JInternalFrame activeFrame = context.getActiveInternalFrame();
		if (activeFrame == taskFrame1) {
		    sourceFrameIsFrame1 = true;  
		}
		 else if (activeFrame == taskFrame2) {
			 sourceFrameIsFrame1 = false;
		 }
		 
		 else {
			Out.println(32,"ActiveInternalFrame equals neither TaskFrame1 nor TaskFrame2. Terminating.");  
			return false;
		 }
		

// 	  Get selected objects and transform them into generalisation objects

	  Collection selectedFeatures  = context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems();

	  ArrayList<GenObject> selectedGenObjects  = new ArrayList<GenObject>();
	  Iterator itSelFeat = selectedFeatures.iterator();
	  VisFeature vFeat;
	  // As in the selection loop of ShowLinkedObjects, non-VisFeature selections are skipped and
	  // any other exception is rethrown.
	  while (itSelFeat.hasNext()) {
		vFeat = null;
	    try {
	    	vFeat = (VisFeature)itSelFeat.next();
	    }
	    catch (Exception e) {
			if (e instanceof ClassCastException) {
			  continue;
			 }
			else {
			  throw e;
			}
	    }
	    selectedGenObjects.add(vFeat.getGenObject());
	  }

	  if (selectedGenObjects.size() == 0) {
	    Out.println(42,"No selected GenObjects found.");
	    return false;
	  }


//	  Get objects linked to selected objects
	  GenObject oMatObj;
	  ArrayList<GenObject> linkedMatObjects = new ArrayList<GenObject>();
	  Iterator itSelMat = selectedGenObjects.iterator();
	  while (itSelMat.hasNext()) {
		oMatObj = (GenObject)itSelMat.next();
	    Collection linkedObjs;
	    // The ungeneralised frame follows target links, and the generalised frame follows origin
	    // links. Duplicates from shared links are kept in the list.
	    if (sourceFrameIsFrame1) {
		    linkedObjs = oMatObj.getTargetGenObjects();
	    }
	    else {
		    linkedObjs = oMatObj.getOriginGenObjects();
	      
	    }
	    linkedMatObjects.addAll(linkedObjs);
	  }

	  // Having nothing linked counts as success: the method returns true and nothing is flashed.
	  if (linkedMatObjects.size() == 0) {
	    Out.println(49,"No GenObjects are linked to selected GenObjects. " +
	        "Terminating");
	    return true;
	  }
	  
//	  Collect VisFeatures from linked GenObjects
	  FlexibleSet linkedVisFeatures = new FlexibleSet();
	  Iterator itLinked = linkedMatObjects.iterator();
	  while (itLinked.hasNext()) {
		  GenObject linkedGenObj = (GenObject)itLinked.next();
		  VisFeature linkedVisFeat =  null;
	      try {
	        linkedVisFeat = (VisFeature)linkedGenObj.getVisObject();
	      }
	      catch (ClassCastException e) {
	    	Out.println(42,"VisObject not of Type VisFeature");
	        continue;
	      }
	      
	          // A ClassCastException skips only the one object, but a null vis object ends the
	          // whole action with false before anything is flashed.
	          if (linkedVisFeat == null) {
	            Out.println(42,"Linked GenObject is of unknown Type or VisFeature is null!");
	            return false;
	          }
	          linkedVisFeatures.add(linkedVisFeat); 
	  }
		// The array is sized from the set and filled in its iteration order, so every slot gets
		// one VisFeature geometry.
		Geometry[] geoms= new Geometry[linkedVisFeatures.size()];

		Iterator it = linkedVisFeatures.iterator();
		int j = 0;
		VisFeature linkedVisObj;
		while (it.hasNext()) {
			 linkedVisObj = (VisFeature)it.next();
			 geoms[j] =  linkedVisObj.getGeometry();
			 j++;
		}
		GeometryCollection geomCollection = new GeometryCollection(geoms, new GeometryFactory());
		
		// The target is always the other frame: source ungeneralised flashes in generalised, and
		// the reverse.
		LayerViewPanel targetLVP = sourceFrameIsFrame1 ? taskFrame2.getLayerViewPanel(): taskFrame1.getLayerViewPanel();
	    // Three flashes with two 200 ms pauses block the calling thread for at least 400 ms.
	    targetLVP.flash(geomCollection);
	    Thread.sleep(200);  
	    targetLVP.flash(geomCollection);
	    Thread.sleep(200);  
	    targetLVP.flash(geomCollection);
	  
	  Out.println(49,"End ShowLinkedObjects.execute()");
	  return true;
	}

}
