/*
 * Simplifies the selected polygon features with a Visvalingam simplification and shows the results
 * in a new layer. initialize registers a menu entry guarded by enable checks. execute gathers the
 * selected Polygon geometries, asks for one integer in a modal dialog and turns it into a point
 * count for each polygon. It passes each polygon with that count to Visvalingamsimplification, and
 * each non-null result becomes a feature in a fresh dataset that is added as the top layer of the
 * first category.
 */
package jump.plugIns.generalization;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.MultiInputDialog;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import geom.Visvalingamsimplification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;

import jump.JAXPANDServerRunningEnableCheck;

public class VisvalingamAreaParameterNumberOfPointsPlugIn extends AbstractPlugIn {

	/**
	 * The menu item is enabled only when both checks pass: the JAXPANDServerRunningEnableCheck,
	 * and at least one selected feature of any geometry type.
	 */
	public void initialize(PlugInContext context) throws Exception {
		WorkbenchContext workbenchContext = context.getWorkbenchContext();

		// ##Enable and check

		MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
		multiEnableCheck.add(new EnableCheckFactory(workbenchContext).createAtLeastNFeaturesMustBeSelectedCheck(1));

		context.getFeatureInstaller().addMainMenuItem(this,
				new String[] { "DRIVE", "Generalisation", "LineSimplification" }, this.getName(), false, null,
				multiEnableCheck);
	}

	public boolean execute(PlugInContext context) throws Exception {
		Collection selectedItems = context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems();

		ArrayList polygons = new ArrayList();
		Iterator itSelectedItems = selectedItems.iterator();
		while (itSelectedItems.hasNext()) {
			Feature feature = (Feature) itSelectedItems.next();
			Geometry geometry = feature.getGeometry();
			// Only plain Polygon geometries are kept, so MultiPolygon and other types are dropped;
			// a selection with no polygons still runs and yields an empty layer.
			if (geometry instanceof Polygon) {
				polygons.add(geometry);
			}
		}

		// -1 is the dialog's default and, like any negative input, selects the half-of-the-points
		// rule below.
		int parameter = -1;
		String parameterFieldName = "Percentage to remove (%)";
		try {
			MultiInputDialog dialog = new MultiInputDialog(context.getWorkbenchFrame(), "Visvalingam area", true);
			dialog.setSideBarDescription("Input the numberOfPoints-parameter for Visvalingam for areas (< 0 -> numberOfPoints/2)");
			dialog.addIntegerField(parameterFieldName, parameter, 4,"This Parameter is needed for Visvalingam for areas with numberOfPoints-parameter");
			GUIUtil.centreOnWindow(dialog);
			dialog.setVisible(true);
			// Cancelling, or the IndexOutOfBoundsException caught below, ends the run with false
			// and adds no layer.
			if (!dialog.wasOKPressed()) {
				return false;
			}
			parameter = (int)dialog.getInteger(parameterFieldName);
		} catch (IndexOutOfBoundsException e1) {
			return false;
		}
		System.out.println(parameterFieldName + ": " + parameter);
		
		FeatureSchema featureSchema = new FeatureSchema();
		featureSchema.addAttribute("Geometry", AttributeType.GEOMETRY);
		FeatureDataset featureDataSet = new FeatureDataset(featureSchema);

		Iterator itPolygons = polygons.iterator();
		while (itPolygons.hasNext()) {
			Polygon polygon = (Polygon) itPolygons.next();
			
			int parameter2 = 0;
			if(parameter > 0) {
				// The input is taken as a percentage of this polygon's point count, and almost
				// every fraction is rounded up: 37 points at 20 gives 7.4 + 0.999 = 8.399, so 8,
				// while 40 points at 25 gives 10.999, so 10.
				parameter2 = (int) ((polygon.getNumPoints()/100.0) * parameter + 0.999);
			} else parameter2 = parameter;
			
			System.out.println(parameterFieldName + ": " + parameter);				

			Visvalingamsimplification visvalingam = new Visvalingamsimplification();
			Polygon result = null;
			if(parameter2 < 0) {
				// Negative input uses the integer half of the point count, so 37 points gives 18.
				result = visvalingam.simplification(polygon, polygon.getNumPoints()/2);
			} else{
				// Counts below 4 are raised to 4, which covers input 0 and small percentages: 10
				// points at 10 gives 1.999, so 1, and then 4.
				if(parameter2<4) parameter2 = 4;
				result = visvalingam.simplification(polygon, parameter2);
			}
			System.out.println("Polygon: " + polygon.getNumPoints() + "; result: " + result.getNumPoints());
			
			if (result != null) {
				BasicFeature feature = new BasicFeature(featureSchema);
				feature.setGeometry((Geometry) result);
				featureDataSet.add(feature);
			}
		}

		// The layer name carries the raw input, not the per-polygon counts.
		String layerName = "Visvalingam " + parameter;
		LayerManager layerManager = context.getLayerManager();
		Layer layer = new Layer(layerName, layerManager.generateLayerFillColor(), featureDataSet, layerManager);
		// This assumes the layer manager has at least one category; index 0 in add places the new
		// layer first in that category.
		Category category = (Category) layerManager.getCategories().get(0);
		category.add(0, layer);
		
		return true;
	}
	
	public Icon getIcon() {
		return IconLoader.icon("Wrench.gif");
	}

}
