/*
 * Adds a layer-name popup item that switches labelling on or off for each selected layer on its
 * own. A layer with labels on has them turned off. A layer with labels off is set to label by the
 * "ID" attribute and turned on. The item is enabled only when at least one layer is selected and
 * every selected layer's schema has an "ID" attribute. Any exception is reported to the user and
 * written to a new document in the output frame, and execute then returns false.
 */
package jump.plugIns.misc;

import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;
import com.vividsolutions.jump.workbench.ui.renderer.style.LabelStyle;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * the plugin to toggle labelling via the ID attribute for all selected layers
 */
public class ToggleLabelingViaIDPlugIn extends AbstractPlugIn {

	/**
	 * The same attribute name drives both the label attribute and the enable check, so the two
	 * always agree.
	 */
	private final String idName = "ID";
	
	public ToggleLabelingViaIDPlugIn() {
		
	}
	
	public void initialize(PlugInContext context) throws Exception {
	    WorkbenchContext workbenchContext = context.getWorkbenchContext();

	    FeatureInstaller featureInstaller = new FeatureInstaller(workbenchContext);
	    JPopupMenu popupMenu = workbenchContext.getWorkbench().getFrame().getLayerNamePopupMenu();
	    featureInstaller.addPopupMenuItem(
	        popupMenu, this,
	        "Toggle Labeling Via ID", false, null, createEnableCheck(workbenchContext));
	  }
	  
    public boolean execute(PlugInContext context) throws Exception {

      try {
        Layer[] selectedLayers = context.getLayerNamePanel().getSelectedLayers();

        // Layers flip independently. For example, if layer A is labelled and layer B is not, A is
        // switched off and B is switched on with "ID" labels.
        for (int i = 0; i < selectedLayers.length; i++) {
		  LabelStyle labelStyle = selectedLayers[i].getLabelStyle();
		  if (labelStyle.isEnabled())
			  labelStyle.setEnabled(false);
		  else {
			  // The attribute is set only when switching labels on. Switching them off leaves
			  // whatever attribute was there before.
			  labelStyle.setAttribute(idName);
			  labelStyle.setEnabled(true);
		  }
        }
        
        return true;
      }
      catch (Exception e) {
        // Errors are not rethrown. The user gets a short warning, and the exception text goes to a
        // fresh output document.
        context.getWorkbenchFrame().warnUser("Error: see log");
        context.getWorkbenchFrame().getOutputFrame().createNewDocument();
        context.getWorkbenchFrame().getOutputFrame().addText("ToggleVisiblityPlugIn Exception:" + e.toString());
        return false;
      }
    }
	  /**
	   * Both checks must pass: the layer-count check is added first, then the attribute check.
	   */
	  private MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
	    EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
	    MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
	    
	    return multiEnableCheck.add(checkFactory.createAtLeastNLayersMustBeSelectedCheck(1))
	        .add(createLayerablesMustHaveSpecifiedAttributeCheck(this.idName, 
	        		Layer.class, workbenchContext));
	  }

	  private EnableCheck createLayerablesMustHaveSpecifiedAttributeCheck(
	      final String attributeType,
	      final Class layerableClass,
	      final WorkbenchContext workbenchContext) {
	    return new EnableCheck() {
	      public String check(JComponent component) {
	        Layer[] selectedLayers = workbenchContext
	            .getLayerNamePanel()
	            .getSelectedLayers();

	        // The check returns null to mean enabled. The first selected layer without the
	        // attribute returns a message instead, which disables the item.
	        for (int i = 0; i < selectedLayers.length; i++) {
	          FeatureSchema schema = selectedLayers[i]
	              .getFeatureCollectionWrapper()
	              .getFeatureSchema();

	          if (!schema.hasAttribute(attributeType)) {
	            return "FeatureSchema does not contain Attribute '"
	                + attributeType + "'";
	          }
	        }

	        return null;
	      }
	    };
	  }
}
