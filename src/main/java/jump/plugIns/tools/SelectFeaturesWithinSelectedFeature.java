/*
 * Selects the area objects of a chosen class that lie inside the features currently selected in
 * the layer view. execute asks the user for a layer, whose first feature fixes the object class to
 * look for, and then calls determineObjects. For each selected feature, determineObjects queries
 * the polygon RTree of that feature's own resolution and keeps objects of that class whose
 * geometry is within the selected geometry, counting them and summing their areas per selected
 * feature. The results, or an error message, come back in a
 * ContainerSelectFeaturesWithinSelectedFeature. execute then either shows the warning or replaces
 * the selection with the features it found.
 */
package jump.plugIns.tools;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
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
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;

import jump.Gen2Jump;
import jump.VisFeature;
import jump.WarnFrame;

import model.generalisation.GenAreaObject;
import model.generalisation.GenObject;
import model.generalisation.GenObjectClass;
import model.generalisation.JTSGenPolygon;

import utilities.Out;

@SuppressWarnings({"rawtypes", "unused"})
public class SelectFeaturesWithinSelectedFeature extends FeatureInfoPlugIn
{
  @Override
  public void initialize(PlugInContext context) throws Exception
  {
    WorkbenchContext workbenchContext = context.getWorkbenchContext();
    FeatureInstaller featureInstaller = new FeatureInstaller(workbenchContext);
    JPopupMenu popupMenu = LayerViewPanel.popupMenu();
    // Added to the layer view's popup menu with FeatureInfoPlugIn's enable check.
    featureInstaller.addPopupMenuItem(
            popupMenu, this, getName(), false, getIcon(), FeatureInfoPlugIn.createEnableCheck(workbenchContext));
  }

  public Icon getIcon()
  {
    return IconLoader.icon("Wrench.gif");
  }

  @Override
  public boolean execute(PlugInContext context) throws Exception
  {
    // The selection is read before the modal dialog opens.
    Collection selectedFeatures = context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems();

    JComboBox jComboBox1 = null;
    Collection layersToSelect = new ArrayList();
    layersToSelect.addAll(context.getLayerManager().getLayers());

    try
    {
      MultiInputDialog dialog = new MultiInputDialog(
              context.getWorkbenchFrame(), "Select Layer", true);
      dialog.setSideBarDescription("choose layer to find areas inside");
      // Every layer is offered; the chosen layer supplies the object class and receives the new
      // selection.
      jComboBox1 = dialog.addLayerComboBox("Layer", null, "", layersToSelect);
      GUIUtil.centreOnWindow(dialog);
      dialog.setVisible(true);
      if (!dialog.wasOKPressed())
      {
        return false;
      }
    }
    catch (IndexOutOfBoundsException e)
    {
      return false;
    }

    // A dialog confirmed without a layer is reported on both logs and in a WarnFrame, and the
    // action ends.
    if (jComboBox1.getSelectedItem() == null)
    {
			Out.println(12, "please select a layer for selection");
			System.err.println("please select a layer for selection");

			WarnFrame warnFrame = new WarnFrame(
							context.getActiveInternalFrame(),
							5,
					"No Layer for selection selected.");

			return false;
    }

    Layer innerLayer = (Layer) jComboBox1.getSelectedItem();
    List innerFeatureList = innerLayer.getFeatureCollectionWrapper().getFeatures();

    ContainerSelectFeaturesWithinSelectedFeature container;
    container = determineObjects(selectedFeatures, innerFeatureList);

    // If determineObjects reported a warning, it is shown in a WarnFrame and the current selection
    // is left unchanged.
    if (container.getWarning() != "")
    {
      WarnFrame warnFrame = new WarnFrame(
              context.getActiveInternalFrame(),
              64,
              container.getWarning());

      return false;
    }

    container.getInsideGenObjects();
    Collection insideVisFeature = container.getInsideVisFeature();

    // The whole current selection is cleared first, so afterwards only the features found inside
    // are selected, all in innerLayer.
    context.getLayerViewPanel().getSelectionManager().getFeatureSelection().unselectItems();
    context.getLayerViewPanel().getSelectionManager().getFeatureSelection().selectItems(innerLayer, insideVisFeature);
    return true;
  }

  public static ContainerSelectFeaturesWithinSelectedFeature determineObjects(Collection selectedFeatures, List innerFeatureList)
  {
    List insideGenObjects = new ArrayList();
    Collection insideVisFeature = new ArrayList();
    List sumOfAreaSizeOfInnerObjectsPerSelectedObject = new ArrayList();
    List numberOfInnerObjectsPerSelectedObject = new ArrayList();

    Iterator itSelectedFeatures = selectedFeatures.iterator();
    while (itSelectedFeatures.hasNext())
    {
      VisFeature currentSelectedVisFeature = null;
      try
      {
        // Any element that is not a VisFeature aborts the whole search; results gathered for
        // earlier features are discarded.
        currentSelectedVisFeature = (VisFeature) itSelectedFeatures.next();
      }
      catch (Exception e)
      {
				Out.println(12, "Error: not a valid VisFeature. (selected)");
				System.err.println("Error: not a valid VisFeature. (selected)");

				return new ContainerSelectFeaturesWithinSelectedFeature
						("Error: not a valid VisFeature. (selected)");
      }
      GenObject currentSelectedGenObject = currentSelectedVisFeature.getGenObject();

      double sumOfAreaSizeOfInnerObjects = 0.0;
      int numberOfInnerObjects = 0;
      GenObjectClass innerGenObjectClass = null;
      try
      {
        // Only the first feature of the chosen layer is read, to fix the class to keep; an empty
        // layer makes get(0) throw and turns into an error container. With no selected features
        // this check never runs and empty results are returned.
        innerGenObjectClass = ((VisFeature) innerFeatureList.get(0)).getGenObject().getGenObjectClass();
      }
      catch (Exception e)
      {
				Out.println(12, "Error: innerFeatureList contains no elements. (inner)");
				System.err.println("Error: innerFeatureList contains no elements. (inner)");

				return new ContainerSelectFeaturesWithinSelectedFeature
            ("Error: innerFeatureList contains no elements. (inner)");
      }

      // Candidates come from the selected object's own resolution, not from innerFeatureList, so
      // innerFeatureList only decides the class.
      Iterator itInnerFeatures = (currentSelectedGenObject.getResolution().getAllJTSGenPolygons().query(
              currentSelectedGenObject.getGeometry().getEnvelopeInternal())).iterator();
      while (itInnerFeatures.hasNext())
      {
        VisFeature currentInnerVisFeature = null;
        GenAreaObject currentInnerGenObject = null;

        try
        {
          currentInnerGenObject = ((JTSGenPolygon) itInnerFeatures.next()).getGenAreaObject();
          // The VisFeature is built before the class filter, so an error while converting any
          // candidate, even one of another class, aborts the search.
          currentInnerVisFeature = Gen2Jump.generateVisFeatureForGenObject(currentInnerGenObject);

          if (currentInnerGenObject.getGenObjectClass() != innerGenObjectClass)
          {
            continue;
          }
        }
        catch (Exception e)
        {
					Out.println(12, "Error: not a valid VisFeature. (inner)");
					System.err.println("Error: not a valid VisFeature. (inner)");

					return new ContainerSelectFeaturesWithinSelectedFeature
							("Error: not a valid VisFeature. (inner)");
        }

        // Candidates with a null geometry on either side are skipped without error.
        if (currentInnerGenObject.getGeometry() != null
                && currentSelectedGenObject.getGeometry() != null)
        {

          // JTS within also holds for equal geometries, so the selected object itself is collected
          // when it belongs to the inner class.
          if (currentInnerGenObject.getGeometry().within(
                  currentSelectedGenObject.getGeometry()))
          {
            // An object inside two selected features is added twice, once for each.
            insideGenObjects.add(currentInnerGenObject);
            insideVisFeature.add(currentInnerVisFeature);
            sumOfAreaSizeOfInnerObjects += currentInnerGenObject.getGeometry().getArea();
            numberOfInnerObjects++;
          }
        }
      }
      // One entry per selected feature, in iteration order, so index i of both lists belongs to
      // the i-th selected feature; a feature with nothing inside adds 0.0 and 0.
      sumOfAreaSizeOfInnerObjectsPerSelectedObject.add(Double.valueOf(sumOfAreaSizeOfInnerObjects));
      numberOfInnerObjectsPerSelectedObject.add(Integer.valueOf(numberOfInnerObjects));
    }
    return new ContainerSelectFeaturesWithinSelectedFeature(
            innerFeatureList,
            insideGenObjects,
            insideVisFeature,
            sumOfAreaSizeOfInnerObjectsPerSelectedObject,
            numberOfInnerObjectsPerSelectedObject);
  }
}
