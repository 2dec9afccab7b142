/*
 * Popup-menu action that collects the selected features exactly as the plain skeletonize action
 * does, then gives both the area-object list and the polygon list to a single DummyIngo worker and
 * launches it with start. While the last worker launched is alive, further runs are refused with a
 * warning.
 */
package jump.plugIns.test;

import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInfoPlugIn;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

import jump.VisFeature;
import jump.WarnFrame;

import model.generalisation.GenAreaObject;

import utilities.Out;

public class SkeletonizeAnimation extends FeatureInfoPlugIn {
	/**
	 * Last worker started; a new one is created only when this is null or no longer alive.
	 */
	DummyIngo dummy = null;
	
    public void initialize(PlugInContext context) throws Exception {
        WorkbenchContext workbenchContext = context.getWorkbenchContext();

        FeatureInstaller featureInstaller = new FeatureInstaller(workbenchContext);
        JPopupMenu popupMenu = LayerViewPanel.popupMenu();
        featureInstaller.addPopupMenuItem(popupMenu, this, getName(), false, getIcon(), createEnableCheck(workbenchContext));
        }
    public String getName() {
        return "skeletonize animation";
        }
    public Icon getIcon() {
        return IconLoader.icon("Wrench.gif");
        }

	public boolean execute(PlugInContext context) throws Exception {
	    Collection selectedItems = context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems();
	    Iterator itSelItems = selectedItems.iterator();
	    ArrayList genObjects = new ArrayList();
	    ArrayList polygons = new ArrayList();
	    System.err.println("selectedItems: "+selectedItems.size());
	    Object currentItem;
	    while (itSelItems.hasNext()) {
	    	try {
		        currentItem = itSelItems.next();
		        if (currentItem instanceof VisFeature) {
		        	GenAreaObject genAreaObject = (GenAreaObject) ((VisFeature) currentItem).getGenObject();
		            genObjects.add(genAreaObject);
		        }
		        else if (currentItem instanceof BasicFeature) {
			        // A non-Polygon geometry throws ClassCastException and the item is skipped.
			        Polygon poly = (Polygon)((BasicFeature)currentItem).getGeometry();
		            polygons.add(poly);
		        }
	    	} catch (Exception cce) {
	    		// Failed casts are absorbed; any other exception is rethrown.
	    		if (!(cce instanceof ClassCastException)) {
	    			throw cce;
	    		}
	    		continue;
	    	}
	    }
	    if (genObjects.size() > 0) System.err.println("genObjects: "+genObjects.size());
	    if (polygons.size() > 0) System.err.println("polygons: "+polygons.size());
	    if (genObjects.size() == 0 && polygons.size() == 0) {
    		System.err.println("no suitable objects selected.");
    		return false;
	    }
	    // Prevents a second concurrent run: a warning window opens and no new worker starts.
	    if (dummy != null && dummy.isAlive()) {
        	new WarnFrame(context.getActiveInternalFrame(), 99);
            Out.println(49,"skeltonize is already running.");
	    } else { // one thread skeletonizes all selected items one after the other
	    	dummy = new DummyIngo();
	    	dummy.setContext(context);
	    	// An empty list is passed as null, so the worker receives null for a group with no
	    	// items rather than an empty list.
	    	dummy.setAreaObjects(genObjects.size() > 0 ? genObjects : null);
	    	dummy.setPolygons(polygons.size() > 0 ? polygons : null);
	    	// Example: three area objects and no polygons give one worker with a list of three and
	    	// a null polygon list.
	    	dummy.start();
	    }
	    return true;
        }
	}
