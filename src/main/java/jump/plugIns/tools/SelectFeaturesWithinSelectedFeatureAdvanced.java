/*
 * Selects, on a chosen inner layer, the features whose geometry stands in a given DE-9IM relation
 * to the currently selected features, by default lying within them. execute asks for the inner
 * layer and pattern in a dialog, hands the selection to determineObjects, and then replaces the
 * workbench selection with the matches. determineObjects queries the spatial index of the selected
 * object's resolution for candidates. It keeps only candidates of the same GenObjectClass as the
 * first inner-layer feature and passes them through a JTS relate test. Results, warnings and
 * per-feature debug totals travel back in a ContainerSelectFeaturesWithinSelectedFeature.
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

/**
 * Performs a Selection of Features that lie Within the selected Features.
 */
public class SelectFeaturesWithinSelectedFeatureAdvanced extends FeatureInfoPlugIn {

    /**
     * Registers the plugin in the layer view's right-click popup menu, with the enable check built
     * by the inherited createEnableCheck.
     */
    public void initialize(PlugInContext context) throws Exception {
        WorkbenchContext workbenchContext = context.getWorkbenchContext();
        FeatureInstaller featureInstaller = new FeatureInstaller(workbenchContext);

        JPopupMenu popupMenu = LayerViewPanel.popupMenu();
        featureInstaller.addPopupMenuItem(popupMenu,
                this, getName(), false, getIcon(),
            createEnableCheck(workbenchContext));
    }

    public Icon getIcon() {
        return IconLoader.icon("Wrench.gif");
    }

    /**
     * Returns false without touching the selection when the dialog is cancelled, fails to build,
     * has no layer chosen or determineObjects reports a warning; otherwise the matches become the
     * only selected features.
     */
    public boolean execute(PlugInContext context) throws Exception {

        // Fetch selected Features of Outer Layer
        Collection selectedFeatures = context.getLayerViewPanel()
			.getSelectionManager().getFeaturesWithSelectedItems();

		// Open Dialog to insert External Layer
        final String LAYER = "Layer";
        final String INTERSECTIONMODEL = "intersectionPattern: ";
        MultiInputDialog dialog;
        JComboBox jComboBox1 = null;
												 
		// Every layer in the task, including the one holding the selected features, is offered as
		// the inner layer.
		Collection layersToSelect = new ArrayList();
        layersToSelect.addAll(context.getLayerManager().getLayers());
        // Default pattern for within: inner interior meets outer interior, and neither the inner
        // interior nor the inner boundary touches the outer exterior.
        String intersectionPattern = "T*F**F***";
        String intersectionPatternName = INTERSECTIONMODEL;

        try {
            dialog = new MultiInputDialog(context.getWorkbenchFrame(),
                    "Select Layer", true);
            dialog
                .setSideBarDescription("choose layer to find areas inside. "
                            + "intersectionPattern for within: DE-9 IntersectionModel "
                            + "within: T*F**F*** crosses: T*T****** disjoint: FF*FF**** " 
                            + "contains: T*****FF*");
            jComboBox1 = dialog.addLayerComboBox(LAYER, null, "", layersToSelect);
            dialog.addTextField(intersectionPatternName, intersectionPattern,
                        9, null,
                        "DE-9 IntersectionModel within: T*F**F***");
            GUIUtil.centreOnWindow(dialog);
            dialog.setVisible(true);

            // Cancelling returns before any search; on OK the typed pattern replaces the default
            // unchecked, so an invalid DE-9IM string only fails later inside relate.
            if (!dialog.wasOKPressed()) {
                return false;
            } else {
				 intersectionPattern = dialog.getText(intersectionPatternName);
			}
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
        
		// A dialog with no layer selected ends here with a console message and a warning window.
		if (jComboBox1.getSelectedItem() == null ) {
			Out.println(12, "please select a layer for selection");
			System.err.println("please select a layer for selection");
			new WarnFrame((context.getActiveInternalFrame()),
			5, "No Layer for selection selected." );
			return false;
		}
		
        Layer innerLayer = (Layer) jComboBox1.getSelectedItem();

        // Prepare data
        List innerFeatureList = innerLayer.getFeatureCollectionWrapper()
			.getFeatures();

        // Perform task (determine inside Objects)
        ContainerSelectFeaturesWithinSelectedFeature container =
			determineObjects(selectedFeatures, innerFeatureList, 
            intersectionPattern);

        // A non-empty warning means determineObjects stopped early and holds no result lists, so
        // nothing is selected.
        if (container.getWarning() != "") {
            new WarnFrame((context.getActiveInternalFrame()),
			64, container.getWarning() );
			return false;
		}

		container.getInsideGenObjects();
        Collection insideVisFeature = container.getInsideVisFeature();

        // select inside Objects
        context.getLayerViewPanel().getSelectionManager()
			.getFeatureSelection().unselectItems();
        // Clearing first means only the features found inside stay selected afterwards, all of
        // them on the inner layer.
        context.getLayerViewPanel().getSelectionManager()
			.getFeatureSelection()
			.selectItems(innerLayer, insideVisFeature);

        return true;
    }

/**
* determine all objects that lie within selectedFeatures.
*
* @param selectedFeatures		the selected (outer) features
* @param innerFeatureList		features of the inner layer; the first one
*								defines the GenObjectClass to look for
* @param intersectionPattern	DE-9IM pattern used for the relate test
*
* @return It returns a container (ContainerSelectFeaturesWithinSelectedFeature)
*		  which contains lists of inside Non-Overlapping Area-Based Features
*/
    public static ContainerSelectFeaturesWithinSelectedFeature determineObjects(
        Collection selectedFeatures, List innerFeatureList,
            String intersectionPattern) {
        // Loops over the selected features. For each one it looks up candidate polygons by
        // envelope, filters them by class and pattern, and records the matches. Any failing cast
        // or an empty inner list returns a warning-only container, and partial results are
        // dropped.
        Iterator itSelectedFeatures;

        // Create new List for inside GenObjects and VisualisationFeatures
        List insideGenObjects = new ArrayList();
        Collection insideVisFeature = new ArrayList();

        // Prepare Debug Variables
        List   sumOfAreaSizeOfInnerObjectsPerSelectedObject = new ArrayList();
        // Both debug lists get exactly one entry per selected feature, in iteration order, so
        // their indexes line up with the selection.
        List   numberOfInnerObjectsPerSelectedObject        = new ArrayList();
    
        itSelectedFeatures = selectedFeatures.iterator();
        while (itSelectedFeatures.hasNext()) {
        
            // Fetch current Selected Visualization Feature
            VisFeature currentSelectedVisFeature = null;
            try {
                currentSelectedVisFeature = (VisFeature)
					itSelectedFeatures.next();
            } catch (Exception e) {
                Out.println(12, "Error: not a valid VisFeature. (selected)");
				System.err.println("Error: not a valid VisFeature. (selected)");
				// A single selected feature that is not a VisFeature aborts the whole search.
				return new ContainerSelectFeaturesWithinSelectedFeature("Error: not a valid VisFeature. (selected)");
            }
            
            // Fetch the related GenObject
            GenObject currentSelectedGenObject = currentSelectedVisFeature
					.getGenObject();
            
            double sumOfAreaSizeOfInnerObjects = 0;
            int    numberOfInnerObjects = 0;
            
        // Get GenObjectClass of first inner Object to compare on the next Statements
        GenObjectClass innerGenObjectClass = null; // Remark: all LinkedObjects
                                                   // MUST have the same
                                                   // GeneObjectClass!

        try {
			// The first inner feature's class is the filter for all candidates; an empty list
			// makes get(0) throw and returns a warning. With no selected features this line never
			// runs, so an empty inner list then yields an empty container instead.
			innerGenObjectClass = ((VisFeature) innerFeatureList.get(0))
.getGenObject().getGenObjectClass();
        } catch (Exception e) {
            Out.println(12, "Error: innerFeatureList contains no elements. (inner)");
			System.err.println("Error: innerFeatureList contains no elements. (inner)");
			return new ContainerSelectFeaturesWithinSelectedFeature("Error: innerFeatureList contains no elements. (inner)");
        }

            // Compare selectedFeature with Objects in inner Layer 
            // Use RTree to get surrounding objects
            Iterator itInnerFeatures = currentSelectedGenObject.getResolution()
					.getAllJTSGenPolygons()
                    .query(currentSelectedGenObject.getGeometry()
					.getEnvelopeInternal()).iterator();
            
            // The R-tree query compares envelopes only, so candidates can lie outside the selected
            // shape; the relate test below makes the exact decision.
            while (itInnerFeatures.hasNext()) {
            
                // Fetch current inner Feature and corresponding GenObject
                VisFeature currentInnerVisFeature = null;
                GenAreaObject currentInnerGenObject = null;
                try {
					currentInnerGenObject = ((JTSGenPolygon) itInnerFeatures
								.next()).getGenAreaObject();
                    currentInnerVisFeature = Gen2Jump.
						generateVisFeatureForGenObject(currentInnerGenObject);
                    
                    // Classes are compared by reference; candidates of any other class are
                    // skipped, though their VisFeature has already been generated.
                    if (currentInnerGenObject.getGenObjectClass()
						!= innerGenObjectClass) {
                        continue;
                    }
                } catch (Exception e) {
                    // A candidate that is not a JTSGenPolygon, or whose conversion throws, aborts
                    // the whole search like an invalid selected feature.
                    Out.println(12, "Error: not a valid VisFeature. (inner)");
					System.err.println("Error: not a valid VisFeature. (inner)");
					return new ContainerSelectFeaturesWithinSelectedFeature(
						"Error: not a valid VisFeature. (inner)");
                }
                
                // Test the inner object against the selected one with the DE-9IM pattern
                if (currentInnerGenObject.getGeometry() != null 
                && currentSelectedGenObject.getGeometry() != null
		&& currentInnerGenObject.getGeometry().relate(
			currentSelectedGenObject.getGeometry(), intersectionPattern)
		) {
					// An inner object that matches several selected features is added once for
					// each, so both lists can hold duplicates.
					insideGenObjects.add(currentInnerGenObject);
					insideVisFeature.add(currentInnerVisFeature);
                
					// Example: two matches with areas 4.0 and 6.5 give 10.5 for this selected
					// feature and a count of 2.
					sumOfAreaSizeOfInnerObjects += currentInnerGenObject
						.getGeometry().getArea();
					numberOfInnerObjects++;
               }
        
            }
            
            sumOfAreaSizeOfInnerObjectsPerSelectedObject.add
						(new Double(sumOfAreaSizeOfInnerObjects));
            numberOfInnerObjectsPerSelectedObject.add
						(new Integer(numberOfInnerObjects));
            
        }

        // The inner feature list goes back with the results, alongside the parallel debug lists.
        return new ContainerSelectFeaturesWithinSelectedFeature(innerFeatureList,
                insideGenObjects, insideVisFeature,
            sumOfAreaSizeOfInnerObjectsPerSelectedObject,
            numberOfInnerObjectsPerSelectedObject);
    }
}
