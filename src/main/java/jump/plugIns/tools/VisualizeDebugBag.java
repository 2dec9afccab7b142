/*
 * Turns the collections gathered in Values.debugBag into map layers under a single "Debug"
 * category, one layer per collection, and then empties the bag. execute walks the bag and asks
 * getCollClass for one class code per collection. It picks a feature schema from that code, wraps
 * each non-String element in a VisFeature of the matching type and adds the finished layer to the
 * category. initialize only registers the menu entry that triggers execute.
 */
package jump.plugIns.tools;

import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.util.Collection;
import java.util.Iterator;

import jts.JTSLineString;
import jts.JTSPoint;

import jump.FeatureSchemata;
import jump.VisFeature;

import model.generalisation.GenObject;

import topology.Edge;
import topology.Face;
import topology.JTSTopoLineString;
import topology.JTSTopoPoint;
import topology.Node;

import utilities.DebugGeometry;
import utilities.Out;
import utilities.Values;

/**
* This plugin takes all features from Values.debugBag and sorts them
* by Feature Collection Class into one Category named "Debug".
*/
public class VisualizeDebugBag extends AbstractPlugIn {

    public void initialize(PlugInContext context) throws Exception {
        // Registers the plugin under the DRIVE > Tools main menu using the plugin's own name, with
        // no checkbox, icon or enable check.
        context.getFeatureInstaller().addMainMenuItem(this,
            new String[]{"DRIVE", "Tools"}, getName(), false, null, null);
    }

    public boolean execute(PlugInContext context) throws Exception {
        
        final String categoryName = "Debug";
		
        // Build Layer
		LayerManager layerManager = context.getLayerManager();
			
		// Check if Category exists
		Category category = layerManager.getCategory(categoryName);
		// Reuses an existing Debug category so repeated runs place their layers in the same group;
		// the category is fetched again after creation because addCategory's return value is not
		// used.
		if (category == null) {
			layerManager.addCategory(categoryName);
			category = layerManager.getCategory(categoryName);
		}
		
        // for every entry in the debugBag
        Iterator it1 = Values.debugBag.iterator();
	// Each entry of the bag is cast to Collection, so any other kind of entry fails here.
	while (it1.hasNext()) {
			
            // get Collection
		Collection coll = (Collection) it1.next();
            
            // For example a collection holding "roads" and two elements that both report code 10
            // yields 10, which selects the node schema below.
            int collClass = getCollClass(coll);

            FeatureSchema featureSchema = null;
            // Code -1 (empty or Strings only) and -2 (mixed element classes) fall back to the base
            // schema, like the plain geometry codes.
            switch (collClass) {
                case -2:
                case -1:
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                case 17:
                case 30:
                    featureSchema = FeatureSchemata.baseFeatureSchema;
                    break;
                case 10:
                    featureSchema = FeatureSchemata.topologyNodeFeatureSchema;
                    break;
                case 11:
                    featureSchema = FeatureSchemata.topologyEdgeFeatureSchema;
                    break;
                case 12:
                    featureSchema = FeatureSchemata.topologyFaceFeatureSchema;
                    break;
                case 15:
                    featureSchema = FeatureSchemata.jtsTopoPointFeatureSchema;
                    break;
                case 16:
                    featureSchema = FeatureSchemata.
						jtsTopoLineStringFeatureSchema;
                    break;
                case 20:
                case 21:
                case 22:
                    featureSchema = FeatureSchemata.genObjectSchema;
                    break;
                default:
                    Out.println(42,
                    "Unknown CollectionClass: " + collClass);
                    // An unknown code skips the whole collection, so no layer is created for it.
                    continue;
            }
            
            // Create a new FeatureDataset
            FeatureDataset featureDataset = new FeatureDataset(featureSchema);

            // Default layer name, replaced by a String entry of the collection
            String layerName = "Layer";
            
            // Iteration over all objects from collection
            Iterator it2 = coll.iterator();
			// A String may sit anywhere in the collection; each one overwrites layerName, so the
			// last String wins.
			while (it2.hasNext()) {
                Object object = it2.next();

                // if a String is found, use this as layerName
                if (object instanceof String) {
                    layerName = (String) object;
                    continue;
                }
                
                VisFeature feature = null;
                
                // This switch must cover the same codes as the schema switch above, or elements of
                // a code that got a schema would be dropped by the default branch.
                switch (collClass) {
                    case -2:
                    case -1:
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                    case 17:
                    case 30:
                        // For mixed, empty and generic codes only the geometry held by the
                        // DebugGeometry is shown, matching the base schema chosen earlier.
                        DebugGeometry debugGeometry = (DebugGeometry) object;
                        feature = new VisFeature(debugGeometry.getGeometry());
                        break;
                    case 0:
                        JTSPoint jtsPoint = (JTSPoint) object;
                        feature = new VisFeature(jtsPoint);
                        break;
                    case 2:
                        JTSLineString jtsLineString = (JTSLineString) object;
                        feature = new VisFeature(jtsLineString);
                        break;
                    case 10:
                        Node node = (Node) object;
                        feature = new VisFeature(node);
                        break;
                    case 11:
                        Edge edge = (Edge) object;
                        feature = new VisFeature(edge);
                        break;
                    case 12:
                        Face face = (Face) object;
                        feature = new VisFeature(face);
                        break;
                    case 15:
                        JTSTopoPoint jtsTopoPoint = (JTSTopoPoint) object;
                        feature = new VisFeature(jtsTopoPoint);
                        break;
                    case 16:
                        JTSTopoLineString jtsTopoLineString = (JTSTopoLineString) object;
                        feature = new VisFeature(jtsTopoLineString);
                        break;
                    case 20:
                    case 21:
                    case 22:
                        GenObject genObject = (GenObject) object;
                        // GenObjects are the one case that passes the schema explicitly to the
                        // VisFeature.
                        feature = new VisFeature(FeatureSchemata.genObjectSchema,
                                genObject);
                        break;
                    default:
                        Out.println(42, "Unknown CollectionClass: " + 
                                collClass);
                        // Here continue skips only the current element, not the collection.
                        continue;
                }

                        featureDataset.add(feature);
            }

                // A layer is built even when no feature was added; a collection holding only a
                // String still produces a named, empty layer.
                Layer layerEdges =
                        new Layer(layerName,
                                layerManager.generateLayerFillColor(),
                                featureDataset, layerManager);
					// Inserting at index 0 puts each new layer on top, so layers end up in reverse
					// order of the bag.
					category.add(0, layerEdges);
		}
		
        // empty the debugBag
		Values.debugBag.clear();
        
        // The bag is cleared only after every collection was processed, so an exception thrown
        // earlier leaves its contents in place.
        return true;

    }
	
    /**
    * Determins the Class of a Collection by checking the Classes of its members.
    * @param coll Collection that should be tested.
    * @return -1 if empty, -2 if several classes appear in this collection
     * or the class of all its elements, if only one class is inside.
    */
	private int getCollClass(Collection coll) {
		// Starts at -1 as a marker for "no code seen yet"; it is also the result when the
		// collection holds no non-String element.
		int collClass = -1;
        
        Iterator it = coll.iterator();
        while (it.hasNext()) {
            // The next element of the Collection
            Object obj = it.next();

            // Strings carry only the layer name and are not counted when deciding the class.
            if (obj instanceof String) continue;
            
            // Every other element is read as a DebugGeometry to obtain its class code.
            DebugGeometry cn = (DebugGeometry) obj;
            
            // The class of the next element
            int aktCollClass = cn.getClassName();

            // The first code seen is remembered; for codes 10, 10, 11 the third differs from 10,
            // so -2 is returned at once without reading further.
            if (collClass == -1) {
                collClass = aktCollClass;
            }
            else if (collClass != aktCollClass) {
                return -2;
            }
        }

        return collClass;
    }
}
