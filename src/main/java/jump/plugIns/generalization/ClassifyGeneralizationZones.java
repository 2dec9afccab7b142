/*
 * Builds a classification layer from two layers the user picks. Each feature of the outer layer is
 * copied into a new feature that also records its own area, how many inner-layer objects lie
 * within it, their summed area, and the ratio of that sum to its own area. A modal dialog supplies
 * the two layers. SelectFeaturesWithinSelectedFeature.determineObjects then fills a container with
 * per-outer-feature counts and area sums. The loop reads those lists by the same index it uses for
 * the outer feature list. The result is added as a new layer, and any rejected input ends with
 * false.
 */
package jump.plugIns.generalization;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.MultiInputDialog;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInfoPlugIn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComboBox;

import jump.JAXPANDServerRunningEnableCheck;
import jump.VisFeature;
import jump.WarnFrame;
import jump.plugIns.tools.ContainerSelectFeaturesWithinSelectedFeature;
import jump.plugIns.tools.SelectFeaturesWithinSelectedFeature;

import model.generalisation.GenObject;

import utilities.Out;

public class ClassifyGeneralizationZones extends FeatureInfoPlugIn {

  /**
   * Installs the plug-in under DRIVE > Generalisation in the main menu, enabled through a
   * MultiEnableCheck that holds a single JAXPANDServerRunningEnableCheck.
   */
  public void initialize(PlugInContext context) throws Exception{
    MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
    multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
    context.getFeatureInstaller().addMainMenuItem(
      this, new String[]{"DRIVE","Generalisation"}, this.getName(), false, null, multiEnableCheck);
    
  }

  @SuppressWarnings("unchecked")
  public boolean execute(PlugInContext context) throws Exception {
    // get the selected layers as layer1 and layer2
    JComboBox jComboBox1 = null;
    JComboBox jComboBox2 = null;
    Layer layer1;
    Layer layer2;
    List<VisFeature> featureList1;
    List<VisFeature> featureList2;
    // Every layer known to the layer manager is offered in both combo boxes, so the same layer can
    // be picked twice; that case is rejected further down.
    Collection<Layer> layersToSelect = new ArrayList<Layer>();
    layersToSelect.addAll(context.getLayerManager().getLayers());
    
    // An IndexOutOfBoundsException while building or showing the dialog ends the plug-in with
    // false, as does leaving the dialog without OK.
    try{
      MultiInputDialog dialog = new MultiInputDialog(context.getWorkbenchFrame(), "Select Layers for Classification", true);
      dialog.setSideBarDescription("Select outer and inner Layer for Classification.");
      
      // Object ('layer1') into which objects of 'layer2' are incorporated:
      jComboBox1 = dialog.addLayerComboBox("layer 1 (outer)", null, "", layersToSelect);
      // Object ('layer2') which is incorporated into objects of 'layer1':
      jComboBox2 = dialog.addLayerComboBox("layer 2 (inner)", null, "", layersToSelect);
      
      GUIUtil.centreOnWindow(dialog);
      dialog.setVisible(true);
      
      if (!dialog.wasOKPressed()){
        return false;
      }
    }
    catch(IndexOutOfBoundsException ex){
      return false;
    }
    // The outer layer must be chosen and must not be the same Layer object as the inner one,
    // compared by reference; each rejection prints a message, opens a WarnFrame and returns false.
    if (jComboBox1.getSelectedItem() == null){
      Out.println(12, "please select a layer 1.");
      System.err.println("please select a layer 1.");
      new WarnFrame(context.getActiveInternalFrame(),  
        5, "please select a layer 1.");
      return false;
    }else if(jComboBox1.getSelectedItem() == jComboBox2.getSelectedItem()){
      Out.println(12, "please select a layer 2.");
      System.err.println("please select a layer 2.");
      new WarnFrame(context.getActiveInternalFrame(),  
        5, "please select a layer 2.");
      return false;
    }else{
      layer1 = (Layer)jComboBox1.getSelectedItem();
      // The wrapper's feature list is cast to VisFeature elements, because the loop below calls
      // getGenObject on each outer feature.
      featureList1 = (List<VisFeature>)layer1.getFeatureCollectionWrapper().getFeatures();
      layer2 = (Layer)jComboBox2.getSelectedItem();
      featureList2 = (List<VisFeature>)layer2.getFeatureCollectionWrapper().getFeatures();
    } 
    
    /*** points are classified: incorporation of objects into selected objects ***/
    
    ContainerSelectFeaturesWithinSelectedFeature container;
    
    // The container holds, in featureList1 order, the number of inner features within each outer
    // feature and their summed area, plus any warning text.
    container = SelectFeaturesWithinSelectedFeature.determineObjects(featureList1, featureList2);
    
    
    
    // A warning from the container is shown to the user and stops the plug-in before any schema or
    // layer is built.
    if (container.getWarning() != ""){
      new WarnFrame(
        context.getActiveInternalFrame(),  
        64, container.getWarning());
      return false;
    }
    
    
    /** add new column to featureList: **/

    if (
      (featureList1.size() == container.getSumOfAreaSizeOfInnerObjectsPerSelectedObject().size()) && 
      (featureList1.size() == container.getNumberOfInnerObjectsPerSelectedObject().size())
    ){
      //add columns 

      FeatureSchema extendedFeatureSchema = new FeatureSchema();
      // The schema of the first outer feature serves as the template for every new feature, and
      // the size check above ensures that each position of featureList1 has an entry in both
      // container lists.
      FeatureSchema helpVisFeatureSchema = ((VisFeature)(featureList1.get(0))).getSchema();
      
      // copy existing columns
      for(int j=0; j<helpVisFeatureSchema.getAttributeCount(); j++){
        extendedFeatureSchema.addAttribute(
          helpVisFeatureSchema.getAttributeName(j),
          helpVisFeatureSchema.getAttributeType(j));
      }

      // add my attributes
      extendedFeatureSchema.addAttribute("area", AttributeType.DOUBLE);
      extendedFeatureSchema.addAttribute("numberOfFeaturesWithin", AttributeType.INTEGER);
      extendedFeatureSchema.addAttribute("sizeOfFeaturesWithin", AttributeType.DOUBLE);
      extendedFeatureSchema.addAttribute("area ratio", AttributeType.DOUBLE);

      // Running total of the outer features' areas, used only in the console summary after the
      // loop.
      double areaSize1 = 0;
      FeatureDataset featureDataset1 = new FeatureDataset(extendedFeatureSchema);
      VisFeature currentVisFeature;
      GenObject currentGenObject;
  
      
      for (int i=0; i<featureList1.size(); i++){
        currentVisFeature = (VisFeature)(featureList1.get(i));
        currentGenObject = currentVisFeature.getGenObject();
        areaSize1 += currentGenObject.getGeometry().getArea();
        
        // Ratio of covered area to own area; for example, inner objects summing to 25.0 inside an
        // outer polygon of area 100.0 give 0.25.
        double areaRatioForCurrentArea = (
          (Double)(container.getSumOfAreaSizeOfInnerObjectsPerSelectedObject().get(i))
          / currentGenObject.getGeometry().getArea()
        );
        // Read only for the console trace below; the stored attribute takes its value straight
        // from the container list.
        int objectsInCurrentArea = 
          ((Integer)(container.getNumberOfInnerObjectsPerSelectedObject().get(i))).intValue();      
                
        System.out.println("areaRatioForCurrentArea: " + areaRatioForCurrentArea);
        System.out.println("objectsInCurrentArea:    " + objectsInCurrentArea);
        System.out.println();
      
        Feature newFeature = new BasicFeature(extendedFeatureSchema);
        
        // copy existing attributes (without type)
        for (int j=1; j<currentVisFeature.getAttributes().length; j++){
          // Values are copied by position, which lines up because the extended schema starts with
          // the first feature's attributes in the same order; the loop starts at index 1, so index
          // 0 is not copied here.
          newFeature.setAttribute(j, currentVisFeature.getAttribute(j));
        }
        
        // The four appended columns are set by name, so their position after the copied columns
        // does not matter here.
        newFeature.setAttribute("area", new Double(currentGenObject.getGeometry().getArea()));
        // insert column with area size of features incorporated to each selected feature
        newFeature.setAttribute("numberOfFeaturesWithin",
          container.getNumberOfInnerObjectsPerSelectedObject().get(i));
        newFeature.setAttribute("sizeOfFeaturesWithin", 
            container.getSumOfAreaSizeOfInnerObjectsPerSelectedObject().get(i));
        newFeature.setAttribute("area ratio", new Double(areaRatioForCurrentArea));
        // The geometry is taken from the GenObject rather than from the VisFeature itself.
        newFeature.setGeometry(currentGenObject.getGeometry());
        featureDataset1.add(newFeature);
      }
      // The new dataset is added to the Working category under the name classification layer.
      context.getLayerManager().addLayer("Working", "classification layer", featureDataset1);
      System.out.println("layer1: ");
      System.out.println("\telements: " + featureList1.size());
      System.out.println("\tarea:     " + areaSize1);
      System.out.println();
      
      System.out.println("layer2: ");
      // Counts only the inner features the container reports as inside, unlike the full
      // inner-layer size printed below.
      System.out.println("\telements: " + (container.getInsideVisFeature().size()));
      System.out.println();
      System.out.println();
    
      System.out.println("layer1 - origin: ");
      System.out.println("\telements: " + featureList1.size());
      System.out.println("layer2 - origin: ");
      System.out.println("\telements: " + featureList2.size());
 
      return true;

    } else{
      // Reached when a container list differs in length from the outer layer; the three sizes go
      // to the console and to a WarnFrame, and no layer is added.
      System.out.println("sizes are unequal! " +
          "featureList1.size()("+ featureList1.size() + ")  " +
          "container.getSumOfAreaSizeOfInnerObjectsPerSelectedObject() (" + container.getSumOfAreaSizeOfInnerObjectsPerSelectedObject().size() + ")  " +
          "container.getNumberOfInnerObjectsPerSelectedObject() (" + container.getNumberOfInnerObjectsPerSelectedObject().size() + ")" 
          );
      new WarnFrame(
          context.getActiveInternalFrame(),  
          64, 
          "sizes are unequal! " +
          "featureList1.size()("+ featureList1.size() + ")  " +
          "container.getSumOfAreaSizeOfInnerObjectsPerSelectedObject() (" + container.getSumOfAreaSizeOfInnerObjectsPerSelectedObject().size() + ")  " +
          "container.getNumberOfInnerObjectsPerSelectedObject() (" + container.getNumberOfInnerObjectsPerSelectedObject().size() + ")" 
      );
      return false;
    }
  }
}
