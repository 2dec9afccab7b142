/*
 * Merges two or more selected line objects into one new line object in a target resolution, and
 * links every source object to it. execute gathers the generalisation objects behind the selected
 * VisFeatures and asks whether the longest or the shortest line should donate its class and
 * attributes. It then splits the line objects into that main line and the rest. All lines go
 * through a JTS LineMerger, and a new object is generated only when they join into a single
 * LineString. After that, one ResolutionRelation per source records a line aggregation operation,
 * and the visual objects are rebuilt.
 */
package jump.plugIns.generalization;

import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.operation.linemerge.LineMerger;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.MultiInputDialog;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInfoPlugIn;

import control.generalisation.GenOperator;

import generalisation.copy.GenCopy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;

import jump.JAXPANDServerRunningEnableCheck;
import jump.VisFeature;
import jump.WarnFrame;
import jump.plugIns.visObjects.GenerateVisObjects2;

import model.generalisation.GenLineObject;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenOperation;
import model.generalisation.GenResolution;
import model.generalisation.GenSequenceElement;
import model.generalisation.JavaServer;
import model.generalisation.ResolutionRelation;

import utilities.Out;

public class LineAggregationSelectedObjects extends FeatureInfoPlugIn {
    /**
     * The entry goes under DRIVE > Generalisation and is enabled only while the JAXPAND server
     * check passes and at least two features are selected, since aggregation needs a main line
     * plus at least one other.
     */
    public void initialize(PlugInContext context) throws Exception {
        WorkbenchContext workbenchContext = context.getWorkbenchContext();
        MultiEnableCheck check = new MultiEnableCheck();

        check.add(new JAXPANDServerRunningEnableCheck());
        check.add((new EnableCheckFactory(workbenchContext)).
                createAtLeastNFeaturesMustBeSelectedCheck(2));    

        context.getFeatureInstaller().addMainMenuItem(
                this, new String [] {"DRIVE", "Generalisation"}, 
                getName(), false, null, check);
    }

    /**
     * Returns false without touching the model if the dialog is cancelled, if the choice is not
     * exactly one checkbox, if fewer than two line objects are found, or if the lines do not merge
     * into one. Returns true once the relations exist and the view is regenerated.
     */
    public boolean execute(PlugInContext context) throws Exception {
        Collection selectedItems = context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems();
        ArrayList genObjects = new ArrayList();        
        Iterator itSelItems = selectedItems.iterator();
        // A selected feature that is not a VisFeature throws ClassCastException on the cast and is
        // skipped; any other exception is rethrown. Non-line objects can still get through here
        // and are filtered in the second loop.
        while(itSelItems.hasNext()) {
            VisFeature visFeature = null;
            try {
                visFeature = (VisFeature) itSelItems.next();
            } catch (Exception e) {
                if (e instanceof ClassCastException){
                    continue;
                } else throw e;
            }        
            genObjects.add(visFeature.getGenObject());            
        }    
        
        
        String jCheckBoxKeepLongestString = "keep longest";
        String jCheckBoxKeepShortestString = "keep shortest";
        JCheckBox jCheckBoxKeepLongest = null;
        JCheckBox jCheckBoxKeepShortest = null;
        try {
            // Keep longest starts ticked and keep shortest does not, so accepting the defaults
            // picks the longest line.
            MultiInputDialog dialog = new MultiInputDialog(
                    context.getWorkbenchFrame(), "Aggregate Roads", true);
            dialog.setSideBarDescription("choose aggregation");
            jCheckBoxKeepLongest = dialog.addCheckBox(jCheckBoxKeepLongestString , true);
            jCheckBoxKeepShortest = dialog.addCheckBox(jCheckBoxKeepShortestString , false);
            GUIUtil.centreOnWindow(dialog);
            dialog.setVisible(true);
            if (!dialog.wasOKPressed()) {
                return false;
            }
        } catch (IndexOutOfBoundsException e) {
            return false;
    }    
        if (jCheckBoxKeepLongest.isSelected()) Out.println(13, "keepLongest:  "+jCheckBoxKeepLongest);
        if (jCheckBoxKeepShortest.isSelected()) Out.println(13, "keepShortest: "+jCheckBoxKeepShortest);  
        
        // Exactly one of the two boxes must be ticked; both or neither shows warning 5 and aborts.
        if (jCheckBoxKeepLongest.isSelected() && jCheckBoxKeepShortest.isSelected() ) {
            Out.println(12, "please select only one - more than one is selected");  
            System.err.println("please select only one - more than one is selected");  
            new WarnFrame(context.getActiveInternalFrame(), 5);
            return false;
        }
        if (!jCheckBoxKeepLongest.isSelected() && !jCheckBoxKeepShortest.isSelected() ) {
            Out.println(12, "please select one - none is selected");  
            System.err.println("please select one - none is selected");  
            new WarnFrame(context.getActiveInternalFrame(), 5);
            return false;
        }
        
        GenLineObject mainLineObject = null;
        List remainingObjectsGeom = new ArrayList();
        List remainingObjectsObj = new ArrayList();
        // Picks the main line in one pass. The comparisons are strict, so among equal lengths the
        // first one met stays main. Example with keep longest and lengths 5, 12, 3: 5 becomes
        // main; 12 replaces it and 5 moves to the rest; 3 goes straight to the rest. That leaves
        // main 12 and rest [5, 3]. The geometry and object lists are filled together so they stay
        // parallel.
        Iterator itGenObjects = genObjects.iterator();
        while (itGenObjects.hasNext()) {
            GenLineObject genLineObject = null;
            try {
                genLineObject = (GenLineObject) itGenObjects.next();
            } catch (Exception e) {
                if (e instanceof ClassCastException){
                    continue;
                } else throw e;
            
            }
            if (jCheckBoxKeepLongest.isSelected()) {
                if (mainLineObject == null || mainLineObject.getGeometry().getLength() < genLineObject.getGeometry().getLength())  {
                    if (mainLineObject != null) {
                        remainingObjectsGeom.add(mainLineObject.getGeometry());
                        remainingObjectsObj.add(mainLineObject);
                    }
                    mainLineObject = genLineObject;
                } else {
                    remainingObjectsGeom.add(genLineObject.getGeometry());
                    remainingObjectsObj.add(genLineObject);
                }                
            }  else {
                if (mainLineObject == null || mainLineObject.getGeometry().getLength() > genLineObject.getGeometry().getLength())  {
                    if (mainLineObject != null) {
                        remainingObjectsGeom.add(mainLineObject.getGeometry());
                        remainingObjectsObj.add(mainLineObject);
                    }
                    mainLineObject = genLineObject;
                } else {
                    remainingObjectsGeom.add(genLineObject.getGeometry());
                    remainingObjectsObj.add(genLineObject);
                }
           }
        }        
        // An empty rest means fewer than two GenLineObjects were selected, because the enable
        // check counts features, not line objects.
        if (remainingObjectsObj.size()<1 ) {
            new WarnFrame(context.getActiveInternalFrame(), 4);
            return false;
        }
        // LineMerger joins lines that meet end to end. More than one merged result means the
        // selection is not one connected chain, so warning 6 aborts before anything is created.
        LineMerger mergedLines = new LineMerger();
        mergedLines.add(remainingObjectsGeom);
        mergedLines.add(mainLineObject.getGeometry());

        if (mergedLines.getMergedLineStrings().size() != 1){
            new WarnFrame(context.getActiveInternalFrame(), 6);
            return false;
        }
        
        GenResolution genResolutionTarget = JavaServer.getGenResolution2();
        
        String categoryNameGen = "Generalisierte Objekte";
        LayerManager layerManagerGen = context.getLayerManager();
        // A missing category is created and then read back, so categoryGen is non-null afterwards.
        Category categoryGen = layerManagerGen.getCategory(categoryNameGen);
        if (categoryGen == null) {
            layerManagerGen.addCategory(categoryNameGen);
            categoryGen = layerManagerGen.getCategory(categoryNameGen);
        }
               
        // The main line's object class is copied into the target resolution, and the new object
        // takes the main line's attributes plus the single merged LineString.
        GenObjectClassLine genObjectClassLineTarget = (GenObjectClassLine) GenCopy.genCopyObjectClass(
                mainLineObject.getGenObjectClassLine(),
                genResolutionTarget);  


        System.out.println("Create new GenObject():");
        GenLineObject newGenLineObject  =
            genResolutionTarget.generateGenLineObject(genObjectClassLineTarget, mainLineObject.getAttributes(),
            (LineString) mergedLines.getMergedLineStrings().iterator().next());
        
        // The operation's parameter is true for keep longest and false for keep shortest.
        ArrayList parameters = new ArrayList();
        parameters.add(new Boolean(jCheckBoxKeepLongest.isSelected()));    
        GenOperation genOp = new GenOperation( GenOperator.getGenOperatorLineAggregationName(), 1.0, parameters);  
        
        // The main line joins the rest only now, after the merge, so every source line gets a
        // relation to the new object, main included. Each relation gets its own one-element
        // sequence.
        remainingObjectsObj.add(mainLineObject);
        
        Iterator itRemainingObjects = remainingObjectsObj.iterator();
        while(itRemainingObjects.hasNext()) {
            GenLineObject currentGenLineObject = (GenLineObject) itRemainingObjects.next();                                     
            GenSequenceElement genSequenceElement = new GenSequenceElement(genOp,null);
            ArrayList genSequence = new ArrayList();
            genSequence.add(genSequenceElement);
            new ResolutionRelation(currentGenLineObject , newGenLineObject, genSequence); 
        }
        GenerateVisObjects2 generateVisObjects2 = new GenerateVisObjects2();
        generateVisObjects2.execute(context);
        return true;
    }
}
