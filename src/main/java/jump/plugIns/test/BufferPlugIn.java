/*
 * Popup-menu action that buffers each selected feature whose geometry is a LineString or a Polygon
 * and shows all results in one new layer named "Buffer". execute first collects the qualifying
 * geometries, then asks for the buffer distance and end cap style in a modal dialog and checks the
 * cap style. Only then does it run one JTS BufferOp per geometry. Every early return (cancel, bad
 * cap style, a null buffer result) leaves the layer model unchanged, because the layer is added
 * only at the very end.
 */
package jump.plugIns.test;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.operation.buffer.BufferOp;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.MultiInputDialog;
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
 * This plug-in creates buffers around the selected line strings and polygons
 * and shows them in a new layer.
 */
public class BufferPlugIn extends FeatureInfoPlugIn {
    public BufferPlugIn() {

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

        // Adds this action to the shared layer view popup menu with the wrench icon from getIcon()
        // and the inherited enable check.
        featureInstaller.addPopupMenuItem(popupMenu, this, getName(), false, getIcon(),
            createEnableCheck( workbenchContext));
    }

    /**
     * to start the PlugIn
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#execute(com.vividsolutions.jump.workbench.plugin.PlugInContext)
     */
    public boolean execute(PlugInContext context) throws Exception {
        Collection selectedItems=context.getLayerViewPanel().getSelectionManager().
                                                                    getFeaturesWithSelectedItems();
        ArrayList lineStrings=new ArrayList();
        //collect the line strings and polygons of the selected features
        Iterator itSelectedItems=selectedItems.iterator();
        Feature feature;
        while (itSelectedItems.hasNext()) {
           feature=(Feature)itSelectedItems.next();
           Geometry geometry=feature.getGeometry();
           // Only plain LineString and Polygon geometries are kept, and the list holds both;
           // points and multi-geometries such as MultiPolygon are skipped without a message.
           if(geometry instanceof LineString){
             lineStrings.add(geometry);
           }
           else if(geometry instanceof Polygon){
             lineStrings.add(geometry);
           }
        }//end while

        //get parameters
        double parameter=50;
        String parameterFieldName="Parameter";
        int capStyle=BufferOp.CAP_ROUND;
        String capStyleName="CapStyle";
        try{
        //take input from the user
        MultiInputDialog dialog = new MultiInputDialog(context.getWorkbenchFrame(),
                                                       "Buffer size and style", true);
        // The numbers in this text must match BufferOp's CAP_ constants, because the integer
        // entered is passed straight to setEndCapStyle.
        dialog.setSideBarDescription("Input the buffer-size and cap style (CAP_ROUND = 1; CAP_BUTT = 2; CAP_SQUARE = 3)");
        dialog.addDoubleField(parameterFieldName,
			                   parameter,
			                   4,
			                   "buffer size"
			                   );
		dialog.addIntegerField(capStyleName,
			                   capStyle,
			                   4,
			                   "cap style"
			                   );
        GUIUtil.centreOnWindow(dialog);
        dialog.setVisible(true);
        // Cancelling returns false before any buffering is done.
        if (!dialog.wasOKPressed()) {
			return false;
		}
		parameter=dialog.getDouble(parameterFieldName);
		capStyle=dialog.getInteger(capStyleName);
        }catch(IndexOutOfBoundsException e){
          return false;
        }
        System.out.println(parameterFieldName+": "+parameter);
        System.out.println(capStyleName+": "+capStyle);
        // Only 1 to 3 are accepted; entering 0 or 4, for example, prints the message and returns
        // false with nothing buffered.
        if(capStyle<1||capStyle>3){
           System.out.println("wrong capStyle should be between 1 and 3. Is: "+capStyle);
           return false;
        }

        //now do the work :-)
        //create FeatureSchema
        FeatureSchema featureSchema=new FeatureSchema();
        featureSchema.addAttribute("Geometrie",AttributeType.GEOMETRY);
        FeatureDataset featureDataSet=new FeatureDataset(featureSchema);
        // With no qualifying geometry selected this loop does not run, and an empty "Buffer" layer
        // is still added.
        Iterator itLineStrings=lineStrings.iterator();
        while (itLineStrings.hasNext()) {
          Geometry geometry=(Geometry)itLineStrings.next();
          // The cap style is set before getResultGeometry, which buffers by the entered distance;
          // a line buffered by 50 with round caps becomes a polygon reaching 50 units from it on
          // every side, rounded at both ends.
          BufferOp buffer= new BufferOp(geometry);
          buffer.setEndCapStyle(capStyle);
          Geometry result=buffer.getResultGeometry(parameter);
          // A null result aborts the whole run: buffers already computed are discarded and no
          // layer is added.
          if (result == null) {
          	Out.println(32,"Buffer operation returned null geometry.");
          	return false;
          }
          BasicFeature bufferFeature=new BasicFeature(featureSchema);
          bufferFeature.setGeometry(result);
          featureDataSet.add(bufferFeature);
        }//end while
        //now create a layer;
        String layerName="Buffer";
        LayerManager layerManager=context.getLayerManager();
        Layer layer=new Layer(layerName,
                                      layerManager.generateLayerFillColor(),
                                      featureDataSet,
                                      layerManager);
        //add layer to a category;
        Category category=(Category)layerManager.getCategories().get(0);
        category.add(0,layer);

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
