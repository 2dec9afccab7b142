/*
 * Copies the generalisation objects behind the selected features into the second resolution held
 * by JavaServer. A popup-menu entry on the layer view triggers execute. execute first gathers the
 * GenObject of every selected VisFeature into a list, then passes each one, with resolution 2, to
 * GenCopy.genCopyObject.
 */
package jump.plugIns.generalization;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInfoPlugIn;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;

import generalisation.copy.GenCopy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

import jump.VisFeature;

import model.generalisation.GenObject;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

public class Copy extends FeatureInfoPlugIn {
  @Override
  public void initialize(PlugInContext context) throws Exception {
    WorkbenchContext workbenchContext = context.getWorkbenchContext();

    // The entry goes into the layer view's popup menu and uses FeatureInfoPlugIn's standard enable
    // check for the workbench context.
    FeatureInstaller featureInstaller = new FeatureInstaller(workbenchContext);

    JPopupMenu popupMenu = LayerViewPanel.popupMenu();
    featureInstaller.addPopupMenuItem(
              popupMenu, this, getName(), false, getIcon(), FeatureInfoPlugIn.createEnableCheck(workbenchContext));
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean execute(PlugInContext context) throws Exception {
    GenResolution genResolutionOut1 = JavaServer.getGenResolution1();
    GenResolution genResolutionOut2 = JavaServer.getGenResolution2();
    // The cast of the selection to a VisFeature collection is unchecked, so each element is cast
    // again in the loop below.
    Collection<VisFeature> featuresWithSelectedItems =
             (Collection<VisFeature>)context.getLayerViewPanel().getSelectionManager()
             .getFeaturesWithSelectedItems();

    ArrayList<GenObject> genObjectsMarkedAsSelected = new ArrayList<GenObject>();
    VisFeature currentVisFeature = null;
    Iterator itFeaturesWithSelectedItems = featuresWithSelectedItems.iterator();


    while(itFeaturesWithSelectedItems.hasNext()){
      currentVisFeature = null;
      try{
        currentVisFeature = (VisFeature)itFeaturesWithSelectedItems.next();
      } catch(Exception e){
        // A feature that is not a VisFeature raises ClassCastException and is skipped; any other
        // exception propagates out of execute.
        if( e instanceof ClassCastException ){
          // eigther geometry is visual-only
          // or it's not a GenObkect-representing Feature
          continue;
        } else{
          throw e;
        }
      }

      // currently selected GenObjects are saved to ArrayList 'genObjectsMarkedAsSelected'
      genObjectsMarkedAsSelected.add(currentVisFeature.getGenObject());
    }

    // Copying is a second pass that starts only after every selected GenObject has been collected.
    GenObject currentGenObject = null;
    Iterator itGenObjectsSelected =   genObjectsMarkedAsSelected.iterator();
    while(itGenObjectsSelected.hasNext()){
      currentGenObject = null;
      try{
        currentGenObject = (GenObject)itGenObjectsSelected.next();
      } catch(Exception e){
        throw e;
      }

      // Each collected GenObject is copied into the second resolution, in selection-iteration
      // order.
      GenCopy.genCopyObject(currentGenObject, genResolutionOut2);
    }
    return true;
  }

  public Icon getIcon() {
    return IconLoader.icon("BigWrench.gif");
  }
}
