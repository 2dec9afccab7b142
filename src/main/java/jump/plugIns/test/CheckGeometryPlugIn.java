package jump.plugIns.test;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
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

import utilities.Out;

/**
 * This plug-in is used to check the geometry of the selected items (Features).
 */
public class CheckGeometryPlugIn extends FeatureInfoPlugIn {
    public CheckGeometryPlugIn() {

        super();
    }

    /**
     * initializes the plugin
     */
    public void initialize(PlugInContext context) throws Exception {
        WorkbenchContext workbenchContext=context.getWorkbenchContext();
        // creates a FeatureInstaller for the workbench
        FeatureInstaller featureInstaller = new FeatureInstaller(workbenchContext);

        // this plug-in is added as an item of the layer view's popup menu
        JPopupMenu popupMenu= LayerViewPanel.popupMenu();

        // Added to the layer view's popup menu with the wrench icon, enabled by
        // FeatureInfoPlugIn's check.
        featureInstaller.addPopupMenuItem(popupMenu, this, getName(), false, getIcon(),
            createEnableCheck( workbenchContext));
    }

    /**
     * to start the PlugIn
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#execute(com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public boolean execute(PlugInContext context) throws Exception {
        // Only prints the state of each selected feature; the model is not changed, and the method
        // always returns true.
        Collection selectedItems=context.getLayerViewPanel().getSelectionManager().
                                                                    getFeaturesWithSelectedItems();
        ArrayList lineStrings=new ArrayList();
        //print the geometry properties of each selected feature
        Iterator itSelectedItems=selectedItems.iterator();
        Feature feature;
        while (itSelectedItems.hasNext()) {
           feature=(Feature)itSelectedItems.next();
           // The geometry must not be null, since isEmpty() below is called on it. Printing the
           // geometry itself gives its WKT text.
           Geometry geometry=feature.getGeometry();
           Out.println(39,"***Feature "+feature.getID());
           Out.println(39,"   Geometry "+geometry);
           Out.println(39,"   Geometry.empty(): "+geometry.isEmpty());
           // isSimple() and isValid() are JTS checks on the whole geometry and can take noticeable
           // time on large features.
           Out.println(39,"   Geometry.simple(): "+geometry.isSimple());
           Out.println(39,"   Geometry.valid(): "+geometry.isValid());
        }
        return true;
    }//end execute

    /**
     * get Icon.
     * @return Icon
     */
    public Icon getIcon() {
       return IconLoader.icon("Wrench.gif");
    }


}
