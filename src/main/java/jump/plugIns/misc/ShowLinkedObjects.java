/*
 * Adds a layer-view popup action that takes the features selected in one of four task frames,
 * identified by exact title, and flashes the geometries of their linked generalisation objects in
 * the matching frames. The active frame sets two flags: which side it is on (ungeneralised or
 * generalised) and whether it belongs to the updated session. These flags decide which links to
 * follow and which panels to flash in. Links across generalisation and links across the update go
 * into two separate lists. Each list becomes one geometry collection, and each collection is
 * flashed three times in its own target panel.
 */
package jump.plugIns.misc;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInfoPlugIn;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;
import com.vividsolutions.jump.workbench.ui.plugin.ViewAttributesPlugIn.ViewAttributesFrame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;

import jump.VisFeature;

import model.generalisation.GenObject;

import utilities.FlexibleSet;
import utilities.Out;

public class ShowLinkedObjects extends FeatureInfoPlugIn {

	public void initialize(PlugInContext context) throws Exception {
	  WorkbenchContext workbenchContext = context.getWorkbenchContext();
	  FeatureInstaller featureInstaller = new FeatureInstaller(workbenchContext);

	  JPopupMenu popupMenu = LayerViewPanel.popupMenu();
	  // The item goes into the popup menu shared by LayerViewPanel and reuses FeatureInfoPlugIn's
	  // enable check, so it becomes usable under the same conditions as the feature-info action.
	  featureInstaller.addPopupMenuItem(
		  popupMenu,
		  this, getName(), false, getIcon(),
		  FeatureInfoPlugIn.createEnableCheck(workbenchContext));
	}

	public boolean execute(PlugInContext context) throws Exception {
	  Out.println(49,"Start ShowLinkedObjects.execute()");
	  
	  
	  TaskFrame taskFrame1 = null;
	  TaskFrame taskFrame2 = null;
	  TaskFrame taskFrameUpdated1 = null;
	  TaskFrame taskFrameUpdated2 = null;
	  ViewAttributesFrame attributeFrame = null;
	 
//	  Look up the DRIVE task frames and the attribute frame
	  JInternalFrame[] frames = context.getWorkbenchContext().getWorkbench().getFrame().getInternalFrames();
		// A task frame variable stays null if no frame carries its title, and the code below
		// checks for that before using a panel. If two frames share a title, the later one in the
		// array wins.
		for (int i=0;i<frames.length;i++) {
			System.out.println(frames[i].getClass().getName());
			if (frames[i] instanceof TaskFrame) {
				if (frames[i].getTitle() == "DRIVE ungeneralised") {
					taskFrame1 = (TaskFrame)frames[i];
				}
				else if (frames[i].getTitle() == "DRIVE generalised") {
					taskFrame2 = (TaskFrame)frames[i];
				}
				else if (frames[i].getTitle() == "DRIVE updated ungeneralised") {
					taskFrameUpdated1 = (TaskFrame)frames[i];
				}
				else if (frames[i].getTitle() == "DRIVE updated generalised") {
					taskFrameUpdated2 = (TaskFrame)frames[i];
				}
			}
			
			else if (frames[i] instanceof ViewAttributesFrame) {
				attributeFrame = (ViewAttributesFrame)frames[i];			
			}
				
		}
		
		
	  boolean sourceFrameIsFrame1;
	  boolean isUpdatedSession;
	  
	  // Only the four task frames found above are accepted as the source. For example, an active
	  // "DRIVE updated generalised" frame gives sourceFrameIsFrame1 = false and isUpdatedSession =
	  // true.
	  JInternalFrame activeFrame = context.getActiveInternalFrame();
	  if (activeFrame == taskFrame1) {
		    sourceFrameIsFrame1 = true;
		    isUpdatedSession = false;
	  } else if (activeFrame == taskFrame2) {
		    sourceFrameIsFrame1 = false;
		    isUpdatedSession = false;
	  }
	  else if (activeFrame == taskFrameUpdated1) {
		    sourceFrameIsFrame1 = true;
		    isUpdatedSession = true;
	  }
	  else if (activeFrame == taskFrameUpdated2) {
		    sourceFrameIsFrame1 = false;
		    isUpdatedSession = true;
	  }
	  else {
		Out.println(32,"ActiveInternalFrame equals neither TaskFrame1 nor TaskFrame2 nor TaskFrameUpdate1 nor TaskFrameUpdate2. Terminating.");
		return false;
	  }

// 	  Get selected features and transform them into generalisation objects

	  Collection selectedFeatures  = context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems();

	  ArrayList<GenObject> selectedGenObjects  = new ArrayList<GenObject>();
	  Iterator itSelFeat = selectedFeatures.iterator();
	  VisFeature vFeat;
	  // Selected features that are not VisFeatures are skipped through the ClassCastException. Any
	  // other exception raised while iterating is rethrown to the caller.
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

	  // Returns false only when no selected feature was a VisFeature. Selections that exist but
	  // are all plain features end up here.
	  if (selectedGenObjects.size() == 0) {
	    Out.println(42,"No selected GenObjects found.");
	    return false;
	  }


//	  Get objects linked to selected objects
	  GenObject selectedGenObj;
	  ArrayList<GenObject> linkedGenObjects  = new ArrayList();
	  ArrayList<GenObject> linkedUpdateGenObjects = new ArrayList();
	  
	  Iterator itSelGO = selectedGenObjects.iterator();
	  while (itSelGO.hasNext()) {
		selectedGenObj = (GenObject)itSelGO.next();
	    
	    // From the ungeneralised side the code follows target links, and from the generalised side
	    // it follows origin links. When two selected objects share a linked object, the list holds
	    // that object twice.
	    if (sourceFrameIsFrame1) {
			 Collection linkedObjs = selectedGenObj.getTargetGenObjects();
			 if (linkedObjs.size()>0)
				 linkedGenObjects.addAll(linkedObjs);
	    }
	    else {
			 Collection linkedObjs = selectedGenObj.getOriginGenObjects();
			 if (linkedObjs.size()>0)
				 linkedGenObjects.addAll(linkedObjs);
	    }
		
	    // From the updated session the code follows links back to old objects, otherwise forward
	    // to updated objects. The results go into the second list, which is flashed in a different
	    // panel.
	    if (isUpdatedSession) {
			 Collection linkedUpdateObjs = selectedGenObj.getOldGenObjects();
			 if (linkedUpdateObjs.size()>0)
				 linkedUpdateGenObjects.addAll(linkedUpdateObjs);
	    }
	    else {
			 Collection linkedUpdateObjs = selectedGenObj.getUpdatedGenObjects();
			 if (linkedUpdateObjs.size()>0)
				 linkedUpdateGenObjects.addAll(linkedUpdateObjs);
	    }
	  }
 // Check, if there really are linked objects
	  if (linkedGenObjects.size() == 0 && 
			  linkedUpdateGenObjects.size() == 0) {
	    Out.println(49,"No GenObjects are linked to selected GenObjects. " +
	        "Terminating");
	    // The action stops only when both lists are empty. If just one is empty, its geometry
	    // collection is built empty and flashed anyway.
	    return true;
	  }
	
	  GeometryCollection geomCollection  		= getGeometryCollectionFromLinkedObjects(linkedGenObjects);
	  GeometryCollection geomCollectionUpdate  	= getGeometryCollectionFromLinkedObjects(linkedUpdateGenObjects);
	    
// flash geometry	  
	  LayerViewPanel targetLVP 		= null;
	  LayerViewPanel targetLVPUpdate	= null;
	  // Each branch picks the generalisation counterpart for geomCollection and the update
	  // counterpart for geomCollectionUpdate. For example, from "DRIVE ungeneralised" the links
	  // flash in "DRIVE generalised" and the update links in "DRIVE updated ungeneralised". A
	  // missing frame leaves its panel null, and that flash is skipped.
	  if (sourceFrameIsFrame1) {
		  if (isUpdatedSession) {
			  targetLVP 		= taskFrameUpdated2 != null ? taskFrameUpdated2.getLayerViewPanel(): null;
			  targetLVPUpdate 	= taskFrame1 != null ? taskFrame1.getLayerViewPanel(): null;
		  }
		  else {
			  targetLVP 		= taskFrame2 != null ? taskFrame2.getLayerViewPanel(): null;
			  targetLVPUpdate 	= taskFrameUpdated1 != null ? taskFrameUpdated1.getLayerViewPanel(): null;
		  }
	  }
	  else if (isUpdatedSession) {
		  targetLVP 		= taskFrameUpdated1 != null ? taskFrameUpdated1.getLayerViewPanel(): null;
		  targetLVPUpdate 	= taskFrame2 != null ? taskFrame2.getLayerViewPanel(): null;
	  }
	  else {
		  targetLVP 		= taskFrame1 != null ? taskFrame1.getLayerViewPanel(): null;
		  targetLVPUpdate 	= taskFrameUpdated2 != null ? taskFrameUpdated2.getLayerViewPanel(): null;
	  }
	  
	  // Each round runs flash(), which sleeps 200 ms after each panel, and then sleeps another 200
	  // ms. With both panels present that is 600 ms per round and about 1.8 s in total, spent on
	  // the thread that runs execute().
	  for (int i = 0; i < 3; i++) {
	
	    if (!(targetLVP == null)) {
	    	flash(targetLVP,geomCollection);
	    }
	    if (!(targetLVPUpdate == null)) {
	    	flash(targetLVPUpdate,geomCollectionUpdate);
	    }	  

	    Thread.sleep(200);  }	 
	  
	  Out.println(49,"End ShowLinkedObjects.execute()");
	  return true;
	}

	public Icon getIcon() {
	  return IconLoader.icon("Info.gif");
	}
	
	/**
	 * Converts linked GenObjects into one collection of their VisFeature geometries. An object
	 * whose vis object is not a VisFeature, or is null, is logged and left out, so an empty input
	 * gives an empty collection.
	 */
	private GeometryCollection getGeometryCollectionFromLinkedObjects(ArrayList linkedGenObjects) {
		FlexibleSet linkedVisFeatures = new FlexibleSet();
		Iterator itLinked = linkedGenObjects.iterator();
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
		    
			if (linkedVisFeat == null) {
				Out.println(42,"Linked GenObject is of unknown Type or VisFeature is null!");
				continue;
			  }
			linkedVisFeatures.add(linkedVisFeat); 
		}
		
		
	    // The array is sized from the set and filled in its iteration order, so j ends equal to
	    // the set's size and every slot is filled.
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
	    return geomCollection;
	}
	
	/**
	 * The pause after each flash spaces consecutive flashes apart. It also blocks the calling
	 * thread for 200 ms per call.
	 */
	private void flash(LayerViewPanel lvp, GeometryCollection geomColl) throws Exception {
		lvp.flash(geomColl);
	    Thread.sleep(200);  
	}
}
