/*
 * Builds nested settlement regions from building polygons by buffering and unioning them, with
 * buffer distances that shrink step by step. execute collects a layer and parameters from a
 * dialog, gathers the GenAreaObjects behind that layer's VisFeatures and passes them to
 * calculateSettlementsForEachStep. That method starts with all objects in one group and buffers
 * and unions each group. After each step, getGenObjectsToPolygons regroups the objects by the
 * polygon of the step's result that contains them. Each step's MultiPolygon is added to the
 * Working category as a hidden layer named after its buffer distance.
 */
package jump.plugIns.generalization;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.algorithm.RobustCGAlgorithms;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.MultiInputDialog;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInfoPlugIn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import jump.FeatureSchemata;
import jump.VisFeature;
import jump.WarnFrame;

import model.generalisation.GenAreaObject;

import utilities.Out;

public class SettlementIdentificationPlugIn extends FeatureInfoPlugIn {

    /**
     * The MultiEnableCheck is empty, so no condition is attached to the menu entry under DRIVE >
     * Generalisation.
     */
    public void initialize(PlugInContext context) throws Exception {
        /*
         * Creates a main menu entry for this plug-in, with the name getName().
         */
        MultiEnableCheck check = new MultiEnableCheck();

        context.getFeatureInstaller().addMainMenuItem(
                this, new String [] {"DRIVE", "Generalisation"}, 
                getName(), false, null, check);
    }

    /**
     * The dialog defaults are 3 steps, buffer size -1 (meaning derive it from the mean area) and
     * iteration factor 1.0. Returns false on cancel or invalid input, and true once one layer per
     * step is added.
     */
    public boolean execute(PlugInContext context) throws Exception {
        JComboBox jComboBox1 = null;
        String stepsField = "Number of Steps: ";
        int steps = 3;

        String bufferSizeField = "Buffersize (<0: average): ";
        double bufferSize = -1.0;

        String iterationFactorField = "Iteration Factor for each step: ";
        double iterationFactor = 1.0;

        Collection layersToSelect = new ArrayList();  
        
        String jCheckBoxLinearString = "linear";
        String jCheckBoxExponentiallystring = "exponentially";
        JCheckBox jCheckBoxLinear = null;
        JCheckBox jCheckBoxExponentially = null;
        
        // Only layers in the GenAreaObjects category are offered. Without that category the combo
        // box is empty, and the null selection check after the dialog stops the run.
        if (context.getLayerManager().getCategory("GenAreaObjects") != null) {
            layersToSelect.addAll(context.getLayerManager().getCategory("GenAreaObjects").getLayerables()) ;
        }

        try {
            MultiInputDialog dialog = new MultiInputDialog(
                    context.getWorkbenchFrame(), "Settlement Regions", true);
            dialog.setSideBarDescription(
                    "Choose Layer to build settlement regions from. " +
                    "Buffer for a given size xor -1 for sqr(average house area). Linear xor exponentially steps?");        
            
            jComboBox1 = dialog.addLayerComboBox("building Buffer from: ", 
                    null, "", layersToSelect);
            dialog.addIntegerField(stepsField, steps, 4, "");
            dialog.addDoubleField(bufferSizeField, bufferSize, 4, "");
            dialog.addDoubleField(iterationFactorField, iterationFactor, 4, "");
            jCheckBoxLinear = dialog.addCheckBox(jCheckBoxLinearString , true);
            jCheckBoxExponentially = dialog.addCheckBox(jCheckBoxExponentiallystring, false);
            
            
            GUIUtil.centreOnWindow(dialog);
            dialog.setVisible(true);
            if (!dialog.wasOKPressed()) {
                return false;
            }
            steps = dialog.getInteger(stepsField);
            bufferSize = dialog.getDouble(bufferSizeField);
            iterationFactor = dialog.getDouble(iterationFactorField);

        } catch (IndexOutOfBoundsException e) {
            return false;
        }
        
        if (jComboBox1.getSelectedItem() == null ) {
            Out.println(12, "please select a layer for settlement identification");        
            System.err.println("please select a layer for settlement identification");        
            new WarnFrame(  context.getActiveInternalFrame(), 5, "No Layer for settlement identification selected.");
            return false;
        }        

        // Negative factors are rejected; the factor scales every step's buffer distance.
        if (iterationFactor < 0) {
            Out.println(12, "Iteration Factor must be greater 0!");        
            System.err.println("Iteration Factor must be greater 0!");        
            new WarnFrame(  context.getActiveInternalFrame(), 5, "Iteration Factor must be greater 0!");
            return false;
        }
        
        // Linear and exponential are alternatives; both or neither ticked shows a warning and
        // aborts.
        if (jCheckBoxExponentially.isSelected() && jCheckBoxLinear.isSelected() ||
                !jCheckBoxExponentially.isSelected() && !jCheckBoxLinear.isSelected()) {
            Out.println(12, "please select factor or exponentially!");        
            System.err.println("please select factor or exponentially!");        
            new WarnFrame( context.getActiveInternalFrame(), 5, "please select factor or exponentially!");
            return false;
           }
        
        
        
        System.out.println("selected layer: " + ((Layer) jComboBox1.getSelectedItem()).getName());        

        ArrayList areaObjects = new ArrayList();
        // Every feature in the chosen layer must be a VisFeature or the cast throws; only those
        // backed by a GenAreaObject are kept.
        Iterator itFeatures = ((Layer) jComboBox1.getSelectedItem()).getFeatureCollectionWrapper().getFeatures().iterator();
        while (itFeatures.hasNext()) {
            VisFeature currentVisFeature = (VisFeature) itFeatures.next();
            if (currentVisFeature.getGenObject() instanceof GenAreaObject) areaObjects.add(currentVisFeature.getGenObject());
        }

        
        long startTime = System.currentTimeMillis();
        ArrayList settlementAreasForSteps = calculateSettlementsForEachStep(context, areaObjects, steps, bufferSize , iterationFactor, jCheckBoxExponentially.isSelected());
        long endTime = System.currentTimeMillis();
        System.out.println("time: "+(endTime-startTime));
        
        // Results come largest buffer first. Each becomes a one-feature dataset in its own hidden
        // layer in the Working category, named by its distance, for example "60.0".
        Iterator itSteps = settlementAreasForSteps.iterator();
        while (itSteps.hasNext()) {  
            BufferAreasAndParameter currentBufferPara = (BufferAreasAndParameter) itSteps.next();  
            Feature newFeature = new BasicFeature(FeatureSchemata.baseFeatureSchema); 
            newFeature.setGeometry(currentBufferPara.getGeometry());
            FeatureDataset featurDataset = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
            featurDataset.add(newFeature);
            Layer layer = context.getLayerManager().addLayer("Working", String.valueOf(currentBufferPara .getBufferSize()), featurDataset);
             layer.setVisible(false);
        }
        return true;
    }
    
    /**
     * Single-pass variant: for each step from steps down to 1, it buffers every object by that
     * step's distance and unions them all, with the same distance formulas but without regrouping
     * objects between steps.
     */
    private ArrayList calculateSettlementsForEachStepOld(PlugInContext context, List genAreaObjects, int steps, double givenBuffersize, double iterationFactor, boolean exponetionally) {
        ArrayList results = new ArrayList();
        System.out.println("steps:            " + steps);
        System.out.println("areaObjects.size: " + genAreaObjects.size());
        double averageSize;
        if (givenBuffersize < 0)  averageSize = determineAverageSize(genAreaObjects);
        else averageSize = givenBuffersize;
        System.out.println("averageSize: " + averageSize);

        double buffersize =0;
        for (int i = steps; i > 0; i--) {
            if ( exponetionally) buffersize = iterationFactor * (i*(i+1))/2 * averageSize;
            else buffersize = i* iterationFactor * i + averageSize;
            System.out.println("i: " + i+"\t\tbuffersize: "+ buffersize);
            Geometry geometry = null;

            Iterator itAreaObjects = genAreaObjects.iterator();
            while (itAreaObjects.hasNext()) {
                GenAreaObject currentGenAreaObject = (GenAreaObject) itAreaObjects.next();
                if (geometry == null) {
                    geometry = new MultiPolygon(new Polygon[] {(Polygon) currentGenAreaObject.getGeometry().buffer(buffersize)}, new GeometryFactory());
                } else {
                    geometry = geometry.union(currentGenAreaObject.getGeometry().buffer(buffersize));
                }
            }
            
            // A union of overlapping buffers can come back as a single Polygon; wrapping it keeps
            // each stored result a MultiPolygon, which the cast below relies on.
            if (geometry instanceof Polygon) geometry = new MultiPolygon(new Polygon[] {(Polygon) geometry}, new GeometryFactory());
            
            results.add(new BufferAreasAndParameter(buffersize, geometry));
            
            System.out.println("geometry: "+geometry.getClass().getName());
            
            System.out.println("geometry: "+geometry);
            System.out.println("geometry: "+((MultiPolygon) geometry).getNumGeometries());

        }
        return results;
    }

    /**
     * Returns one BufferAreasAndParameter per step, ordered from i = steps down to 1. A negative
     * givenBuffersize switches the base distance to the square root of the mean object area.
     */
    private ArrayList calculateSettlementsForEachStep(PlugInContext context, List genAreaObjects, int steps, double givenBuffersize, double iterationFactor, boolean exponetionally) {
        ArrayList results = new ArrayList();
        System.out.println("steps:            " + steps);
        System.out.println("givenBuffersize:  " + givenBuffersize);
        System.out.println("iterationFactor:  " + iterationFactor);

        System.out.println("givenBuffersize:  " + givenBuffersize);
        System.out.println("areaObjects.size: " + genAreaObjects.size());

        double averageSize;
        if (givenBuffersize < 0) {
            averageSize = determineAverageSize(genAreaObjects);
            System.out.println("\taverageSize");
        } else {
            averageSize = givenBuffersize;
            System.out.println("\tgivenBuffersize");
        }
        System.out.println("averageSize: " + averageSize);

        double buffersize =0;
        ArrayList genObjectsInBuffer = new ArrayList();
        genObjectsInBuffer.add(genAreaObjects);
        // The exponential distance is factor * i(i+1)/2 * base, and the linear one is factor * i *
        // i + base. With 3 steps, factor 1 and base 10, exponential gives 60, 30, 10 and linear
        // gives 19, 14, 11.
        for (int i = steps; i > 0; i--) {
            if ( exponetionally) {
                buffersize = iterationFactor * (i*(i+1))/2 * averageSize;
                System.out.println("\texponentially"); }
            else {
                buffersize = i* iterationFactor * i + averageSize;
                System.out.println("\tlinear");    
            }
            System.out.println("i: " + i + "\t\tbuffersize: " + buffersize);
            Geometry geometryForCurrentStep = null;
            
            // genObjectsInBuffer: one list of area objects per polygon of the previous step
            
            Iterator itOldBuffers = genObjectsInBuffer.iterator();
            // Each group is buffered and unioned on its own, then the group results are unioned
            // into the step geometry. In the first step the only group holds all objects.
            while (itOldBuffers.hasNext()) {            
                ArrayList genAreaObjectsInCurrentOldBuffer =  (ArrayList) itOldBuffers.next();
                Geometry geometry = null;
                Iterator itGenObjectsInOldBuffer = genAreaObjectsInCurrentOldBuffer.iterator();
                while (itGenObjectsInOldBuffer.hasNext()) {
                    GenAreaObject currentGenAreaObject = (GenAreaObject) itGenObjectsInOldBuffer.next();
                    if (geometry == null) {
                        geometry = new MultiPolygon(new Polygon[] {(Polygon) currentGenAreaObject.getGeometry().buffer(buffersize)}, new GeometryFactory());
                    } else {
                        geometry = geometry.union(currentGenAreaObject.getGeometry().buffer(buffersize));
                    }
                }
                if ( geometryForCurrentStep == null) {
                    geometryForCurrentStep = geometry;
                } 
                else {
                    geometryForCurrentStep = geometryForCurrentStep.union(geometry);
                    }
            }
            // Wrapped so the MultiPolygon casts below and in getGenObjectsToPolygons hold when the
            // union collapses to one Polygon.
            if (geometryForCurrentStep instanceof Polygon) geometryForCurrentStep = new MultiPolygon(new Polygon[] {(Polygon) geometryForCurrentStep}, new GeometryFactory());
            results.add(new BufferAreasAndParameter(buffersize, geometryForCurrentStep));
          
            System.out.println("geometryForCurrentStep: "+geometryForCurrentStep.getClass().getName());
            System.out.println("geometryForCurrentStep: "+geometryForCurrentStep);
            System.out.println("geometryForCurrentStep: "+((MultiPolygon) geometryForCurrentStep).getNumGeometries());
            
            // The next, smaller step works on the objects grouped by this step's polygons, and an
            // object whose first coordinate lies in none of them takes no further part. Each
            // regrouping starts from the full object list, not from the previous groups.
            genObjectsInBuffer = getGenObjectsToPolygons((MultiPolygon) geometryForCurrentStep, genAreaObjects);        
        }
        return results;
    }
    
    /**
     * Square root of the mean area, which is the side of a square with that mean area: areas 100
     * and 300 give mean 200 and about 14.14. An empty list gives 0/0, which is NaN in double
     * arithmetic.
     */
    private double determineAverageSize(List genAreaObjects) {
            double result = 0;
            double addedSize = 0;
            Iterator it = genAreaObjects.iterator();
            while (it.hasNext()) {
                GenAreaObject currentGenAreaObject = (GenAreaObject) it.next();
                addedSize = addedSize + currentGenAreaObject.getGeometry().getArea();           
            }
            result = Math.sqrt(addedSize / genAreaObjects.size());
            return result;
        }

    /**
     * Returns a list parallel to the polygons of multiPolygon, where entry i lists the objects
     * assigned to polygon i. Every object geometry must be a Polygon or the cast throws.
     */
    private ArrayList getGenObjectsToPolygons(
            MultiPolygon multiPolygon, List genAreaObjects) {
        System.out.println("getGenObjectsToPolygons - start");
        ArrayList result = new ArrayList(multiPolygon.getNumGeometries());
        for (int i = 0; i < multiPolygon.getNumGeometries(); i++) {
            result.add(new ArrayList());
        }
        
        Iterator itGenAreaObjects = genAreaObjects.iterator();
        while (itGenAreaObjects.hasNext()) {
            GenAreaObject currentGenAreaObject = (GenAreaObject) itGenAreaObjects.next();
                for (int i = 0; i< multiPolygon.getNumGeometries(); i++) {
                    new RobustCGAlgorithms();
                    // An empty member polygon gets no objects but keeps its empty list, so the
                    // indices still line up.
                    if (multiPolygon.getGeometryN(i).isEmpty() ) { 
                        continue; 
                    } 

                    // assign the object to the polygon whose exterior ring contains its first coordinate
                    if (    CGAlgorithms.isPointInRing(
                        
                            ((Polygon)currentGenAreaObject.getGeometry()).getCoordinate(),
                            ((Polygon) (multiPolygon.getGeometryN(i))).getExteriorRing().getCoordinates()) ) {
                       ((ArrayList) result.get(i)).add(currentGenAreaObject);
                    }
                }
            }

        System.out.println("genAreaObjects: "+genAreaObjects.size());
        System.out.println("multiPolygon:   "+multiPolygon.getNumGeometries());
        System.out.println("multiPolygon:   "+multiPolygon );
        System.out.println("result:         "+result.size()); 
        System.out.println("result:         "+result );
        System.out.println("getGenObjectsToPolygons - end");
        return result;
    }

    /**
     * Joins each attribute that is not a LineString with "; " and removes the trailing separator,
     * so [a, line, b] gives "a; b". If nothing is appended, the string is empty and substring(0,
     * -2) throws StringIndexOutOfBoundsException.
     */
    private String attributesToString(Object[] attributes) {
        String res = "";
        for (int i = 0; i < attributes.length; i++) {
            if (!(attributes[i] instanceof LineString)) res += attributes[i] + "; ";
        }
            res = res.substring(0,res.length()-2);
        return res;
    }

 
}
