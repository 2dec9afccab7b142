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

/**
 * 	Derives the simplified polygon to the given Visvalingam-parameter
 * 		
 * 	# 1. Select one or more existing polygons !
 * 	
 * 	# 2. Insert parameters.
 * 	
 * 	# 3. A new Layer "VisvalingamAreaParameterNumberOfPointsPlugIn" is created, 
 * 	     containing the simplified polygons.
 */
public class VisvalingamAreaParameterAreaPlugIn extends AbstractPlugIn {

  /**
   * initialize is needed for menu and Toolbar extension
   */
  public void initialize(PlugInContext context) throws Exception {
	  WorkbenchContext workbenchContext = context.getWorkbenchContext();
	  
	  // MultiEnableCheck -> we need this to block the item if there is a 
	  // condition that is not fulfilled
	  MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
	  multiEnableCheck.add(
			  		new JAXPANDServerRunningEnableCheck()
	  		);  
	  multiEnableCheck.add(
			  // we need at least one feature to be selected
			  new EnableCheckFactory(workbenchContext)
		  				.createAtLeastNFeaturesMustBeSelectedCheck(1)
		  );
	  
	      context.getFeatureInstaller().addMainMenuItem(
	          this,  
		      //item 
	          new String [] { 
	        			  "DRIVE",  // we are in drive
	        			  "Generalisation",  // new category in drive
	        			  "LineSimplification"  // subcategory
	          },   
	          getName(),  // "displayName"-parameter
	          false,  // checkBox
	          null, // icon
	          multiEnableCheck  // used            
		);        
    }

  /**
   * execute is the what is started by the menu or the toolbar 
   */
  public boolean execute(PlugInContext context) throws Exception {
		  // 1. get the selected features from every layer
		  Collection selectedItems = context.getLayerViewPanel()
  			.getSelectionManager()
  			.getFeaturesWithSelectedItems();
		  
	  // If no selected feature is a Polygon, the dialog still opens and an empty layer is added.
	  ArrayList polygons = new ArrayList();
	  
  	// 2. only Polygons are taken
  	Iterator itSelectedItems = selectedItems.iterator();
  	Feature feature = null;
  	Geometry geometry = null;
  	while (itSelectedItems.hasNext()) {
  		// Every selected item must be a Feature. Only plain Polygon geometries are kept, so
  		// MultiPolygons and other types are skipped silently.
  		feature = (Feature)itSelectedItems.next();
  		geometry = feature.getGeometry();
  		if (geometry instanceof Polygon) {
  			polygons.add(geometry);
  		}
  	}
  	  
	// Calculate & Insert simplifiedPolygons into new Layer		
    
    // (Here, the parameter is meant to be the minimum area of the triangles.)
    double parameter = 50;

	  	  /**
		   * Pop up parameter dialog
	  	   */
        String parameterFieldName = "Parameter";
    		try {
    			MultiInputDialog dialog = new MultiInputDialog(
    					context.getWorkbenchFrame(), "Visvalingam area", true);
    			dialog.setSideBarDescription("Input the area-parameter for Visvalingam for areas");
    			// The default of 50 is the minimum triangle area offered in the dialog.
    			dialog.addDoubleField(parameterFieldName, parameter, 4, "This Parameter is needed for Visvalingam for areas with area-parameter"); 
    			GUIUtil.centreOnWindow(dialog);
    			dialog.setVisible(true);
    			if (!dialog.wasOKPressed())
    				return false;
    			
    			parameter = dialog.getDouble(parameterFieldName);
    			
    			} catch (IndexOutOfBoundsException e) {
    			// An IndexOutOfBoundsException from the dialog is treated like Cancel.
    			return false;
    			}
            System.out.println(parameterFieldName + ": " + parameter);
  	  
    /*
	 * dataSet returned by this plugIn    
	 */
  	FeatureSchema featureSchema = new FeatureSchema();
  	// The result schema holds geometry only; no attributes of the source features are copied.
  	featureSchema.addAttribute("Geometry", AttributeType.GEOMETRY);
  	  FeatureDataset featureDataSet 
  	  		 = new FeatureDataset(featureSchema);
  	  
  	  Iterator itPolygons = polygons.iterator();
  	  while (itPolygons.hasNext()) {
  		  Polygon polygon = (Polygon)itPolygons.next();

  		  // simplification: calculate
  		  Visvalingamsimplification visvalingam = new Visvalingamsimplification();
	  	  Polygon simplification =  visvalingam.simplification(polygon, parameter);
  		  
  		  // A null simplification drops that polygon from the output layer.
  		  if (simplification != null) {
					BasicFeature basicFeature 
					= new BasicFeature(featureSchema);
					basicFeature.setGeometry(simplification);
					featureDataSet.add(basicFeature);
  		  }
	  	  }
  	  
  	    // The layer name is fixed and is the same on every run.
  	    String layerName = "VisvalingamAreaParameterNumberOfPointsPlugIn";
  	    LayerManager layerManager = context.getLayerManager(); 
  	    Layer layer = new Layer(layerName,
  	                            layerManager.generateLayerFillColor(),
                              featureDataSet,
                              layerManager);
  	    // The new layer goes to the top of the first category, so at least one category must
  	    // exist.
  	    Category category = ((Category)layerManager.getCategories().get(0));
  	  category.add(0, layer);
  	      
	  	  return true;
  	  
  }


  /**
   * getIcon is needed for menu and Toolbar extension
   */
  public Icon getIcon() {
  	return IconLoader.icon("Wrench.gif");  	
  }

  }
