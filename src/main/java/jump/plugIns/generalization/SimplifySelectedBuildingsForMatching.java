/*
 * A JUMP workbench plug-in that generalises the selected buildings of the first generalisation
 * resolution together with the buildings each one was updated into. It finds the two ungeneralised
 * task frames, creates the two generalised ones and makes sure their categories exist. It then
 * keeps only selected features whose generalisation object lies at resolution 1 and asks for an
 * integer parameter. Each building is generalised into resolution 2, and each of its update
 * relations is generalised again. A second result is built from the new footprint, the relation's
 * minus and plus geometries and buffer smoothing, then generalised and linked to the building.
 * Four datasets are finally published as layers whose names carry the parameter.
 */
package jump.plugIns.generalization;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.FeatureDataset;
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
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import generalisation.buildingSimplification.GeneralisationBuilding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;

import jts.JTSPolygon;

import jump.FeatureSchemata;
import jump.Gen2Jump;
import jump.JAXPANDServerRunningEnableCheck;
import jump.Jump2Gen;
import jump.JumpUtilities;
import jump.VisFeature;
import jump.plugIns.visObjects.CreateTaskFrame;

import model.generalisation.GenAreaObject;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;
import model.generalisation.UpdateRelation;

import utilities.FlexibleSet;
import utilities.Out;
import utilities.Values;

/**
 * Menu plug-in whose work is all done in execute; it keeps no state between runs, so every run
 * rebuilds its datasets and replaces layers of the same name.
 */
public class SimplifySelectedBuildingsForMatching extends AbstractPlugIn

{

    /**
     * Registers the item under DRIVE > Generalisation, enabled only while the server check passes
     * and at least one feature is selected.
     */
    public void initialize(PlugInContext context) throws Exception {
        WorkbenchContext workbenchContext = context.getWorkbenchContext();
        MultiEnableCheck check = new MultiEnableCheck();
        check.add(new JAXPANDServerRunningEnableCheck());
        check.add(new EnableCheckFactory(workbenchContext).createAtLeastNFeaturesMustBeSelectedCheck(1));
        context.getFeatureInstaller().addMainMenuItem(this, new String[] { "DRIVE", "Generalisation" }, this.getName(), false, null, check);
    }

    /**
     * Builds only the selection check and leaves out the server-running check that initialize
     * adds.
     */
    public static MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
        return new MultiEnableCheck().add(checkFactory.createAtLeastNFeaturesMustBeSelectedCheck(1));
    }


    /**
     * Returns false, with no layers changed, when a source task frame is missing, no usable
     * building is selected, or the dialog is cancelled; otherwise it returns true after writing
     * the layers.
     */
    public boolean execute(PlugInContext context) throws Exception {

        // true: for both GenList and UpdateGenList a copy of the generalised buildings is created
        // false: only for GenList a copy of the generalised buildings is created
        boolean generalisationByConstruction = true;
        // Category names are looked up before they are created, so repeated runs reuse the same
        // categories instead of adding duplicates.
        String categoryGenName = "Generalised Features";
        String categoryUpdate2ConName = "Update by Construction";
        String categoryGenUpdateName = "Updated Generalised Features";
        String categoryUpdate2ReGenName = "Update by Re-Generalisation";
        // Source frames are found by title and must already be open; a missing one ends the run
        // before any frame or category is created.
        TaskFrame taskFrame1 = JumpUtilities.findTaskFrame(context, "DRIVE ungeneralised");
        if(taskFrame1 == null) {
            Out.println(32, "TaskFrame1 is null. Terminating.");
            return false;
        }

        TaskFrame taskFrameUpdate1 = JumpUtilities.findTaskFrame(context, "DRIVE updated ungeneralised");
        if(taskFrameUpdate1 == null) {
            Out.println(32, "TaskFrameUpdate1 is null. Terminating.");
            return false;
        }

        // The two target frames are created, or reused, by title; both are needed below, the
        // second for the re-generalisation and construction categories.
        TaskFrame taskFrame2 = CreateTaskFrame.execute(context, "DRIVE generalised",2);
        TaskFrame taskFrameUpdate2 = CreateTaskFrame.execute(context, "DRIVE updated generalised",4);
        
        
        LayerManager layerManager2 = taskFrame2.getLayerManager();
        if(layerManager2.getCategory(categoryGenName) == null) {
            layerManager2.addCategory(categoryGenName);
        }
        if(generalisationByConstruction && layerManager2.getCategory(categoryGenUpdateName) == null) {
            layerManager2.addCategory(categoryGenUpdateName);
        }

        LayerManager layerManagerUpdate2 = taskFrameUpdate2.getLayerManager();
        if(layerManagerUpdate2.getCategory(categoryUpdate2ReGenName) == null) {
            layerManagerUpdate2.addCategory(categoryUpdate2ReGenName);
        }
        if(generalisationByConstruction && layerManagerUpdate2.getCategory(categoryUpdate2ConName) == null) {
            layerManagerUpdate2.addCategory(categoryUpdate2ConName);
        }

        // Categories are read again after the adds above, so they are not null here; the two
        // update categories are filled only when the construction flag is set and are used only
        // under that flag.
        Category categoryGen = taskFrame2.getTask().getLayerManager().getCategory(categoryGenName);
        Category categoryUpdate2ReGen = taskFrameUpdate2.getTask().getLayerManager().getCategory(categoryUpdate2ReGenName);
        Category categoryGenUpdate = null;
        Category categoryUpdate2Con = null;
        if(generalisationByConstruction == true) {
            categoryGenUpdate = taskFrame2.getTask().getLayerManager().getCategory(categoryGenUpdateName);
            categoryUpdate2Con = taskFrameUpdate2.getTask().getLayerManager().getCategory(categoryUpdate2ConName);
        }


        // Selection can span several layers; anything that is not a VisFeature is skipped by the
        // cast check below.
        Collection selectedItems = context.getLayerViewPanel().getSelectionManager().getFeaturesWithSelectedItems(); 
        ArrayList genObjects = new ArrayList();
        
        // Collect Generalisation Objects
        VisFeature visFeature = null;

        Iterator itSelItems = selectedItems.iterator();
        while(itSelItems.hasNext()) {
            try {
                visFeature = (VisFeature) itSelItems.next();
            }
            catch(Exception e) {
                // A ClassCastException skips just that item; any other exception stops the whole
                // run.
                if(e instanceof ClassCastException ) {
                    continue;
                }
                else {
                    throw e;
                }
            }
            // Resolution is compared by reference, so only objects that belong to the very
            // resolution-1 instance are kept; selected features from other frames are skipped.
            if(visFeature.getGenObject().getResolution() != JavaServer.getGenResolution1())
                continue;
            genObjects.add(visFeature.getGenObject());
        }

        // Nothing to generalise, so the run ends before the dialog is shown.
        if(genObjects.size() == 0) {
            System.err.println("Keine GenObjekte gefunden");
            return false;
        }

        

        // Request Parameter
        int parameter = 20;
        // The dialog starts at 20; the entered integer replaces it and is passed to every
        // GeneralisationBuilding call and used in the layer names.
        String parameterFieldName = "Parameter";
        try {
            MultiInputDialog dialog = new MultiInputDialog(context.getWorkbenchFrame(), "Building Generalisation", true);
            dialog.setSideBarDescription("Input the Parameter for Building Generalisation");
            dialog.addIntegerField(parameterFieldName, parameter, 4, "This Parameter is needed for Building Generalisation");
            GUIUtil.centreOnWindow(dialog);
            dialog.setVisible(true);
            // Cancelling leaves every frame and category created so far unchanged but writes no
            // layers.
            if (!dialog.wasOKPressed()) {
                return false;
            }
            parameter = dialog.getInteger(parameterFieldName);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
        System.out.println(parameterFieldName+": "+parameter);

        
       
        // Generate Feature Datasets
        FeatureDataset generalisedFeatures = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        // Four separate datasets: generalised originals, constructed updates, re-generalised
        // updates and generalised constructed updates, each published into its own layer at the
        // end.
        FeatureDataset generalisedFeaturesUpdated = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        FeatureDataset generalisedFeaturesReGen = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        FeatureDataset generalisedFeaturesCon = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
        
        // Generate GeneralisationObjeectClasses
        String className = "Buildings";
        // The class is looked up once per run and created from the generic object schema if
        // missing, so every building of the run shares one area class at resolution 2.
        GenObjectClassArea genObjectClassAreaGen = JavaServer.getGenResolution2().getGenObjectClassArea(className);
        if(genObjectClassAreaGen == null) {
            // Building GenObjectClass not found -> Generating GenObjectClass
            genObjectClassAreaGen = JavaServer.getGenResolution2().generateGenObjectClassArea("Building", (short) 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));
        }
        // Generate GeneralisationObjeectClasses
        GenObjectClassArea genObjectClassAreaGenUpdate = JavaServer.getUpdateResolution2().getGenObjectClassArea(className);
        // The same lookup-or-create runs for the update resolution, which receives the
        // re-generalised and constructed buildings.
        if(genObjectClassAreaGenUpdate == null) {
            // Building GenObjectClass not found -> Generating GenObjectClass
            genObjectClassAreaGenUpdate = JavaServer.getUpdateResolution2().generateGenObjectClassArea("Building", (short) 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));
        }
        
        // Iterate over GenObjects
        Iterator itGenObjects = genObjects.iterator();
        while(itGenObjects.hasNext()) {
            GenAreaObject genAreaObject = null;
            try {
                genAreaObject = (GenAreaObject) itGenObjects.next();
            }
            catch(Exception e) {
                if(e instanceof ClassCastException ) {
                    continue;
                }
                else {
                    throw e;
                }
            }
            // The ungeneralised footprint is kept for the construction step, which clips it
            // against the generalised result.
            Geometry geometryOldGenObject = genAreaObject.getJTSGenPolygon();
            
            // Generalise OrginalGenObjekt
            GeneralisationBuilding genBuilding = new GeneralisationBuilding(genAreaObject, JavaServer.getGenResolution2(), genObjectClassAreaGen, parameter);
            GenAreaObject newGenObject = genBuilding.getResult();
            Geometry geometryNewGenObject = newGenObject.getGeometry();

            
            generalisedFeatures.add(Gen2Jump.generateVisFeatureForGenObject(newGenObject));


            // Check for related UpdateObjects
            FlexibleSet generalisedFeaturesUpdatedTmp = new FlexibleSet();
            FlexibleSet updateRelations = genAreaObject.getToUpdatedObjects();
            Iterator itUpdateRelations = updateRelations.iterator();
            while(itUpdateRelations.hasNext()) {
                UpdateRelation updateRelation = (UpdateRelation) itUpdateRelations.next();

                // Debug geometries are recorded once per relation, so a building with three
                // relations records its own two footprints three times.
                Values.addToDebugBagGeometry(geometryOldGenObject,"OriginalGenObject");
                Values.addToDebugBagGeometry(geometryNewGenObject,"GeometryNewGenObject");
                Values.addToDebugBagGeometry(updateRelation.getMinusGeometry(),"MinusGeometry");
                Values.addToDebugBagGeometry(updateRelation.getPlusGeometry(),"PlusGeometry");

                // Generalise all related UpdatedObjekts
                GenAreaObject genAreaObjectUpdate;
                try {
                    // A relation whose new object is not an area object is skipped, and so adds
                    // neither a re-generalised nor a constructed feature.
                    genAreaObjectUpdate = (GenAreaObject) updateRelation.getNewGenObject();
                }
                catch(ClassCastException e) {
                    System.err.println("UpdatedBuilding is not GenAreaObject");
                    continue;
                }
                // Generalise Update-Building
                GeneralisationBuilding genBuildingUpdate = new GeneralisationBuilding(genAreaObjectUpdate, JavaServer.getUpdateResolution2(), genObjectClassAreaGenUpdate, parameter);
                GenAreaObject newGenObjectGen = genBuildingUpdate.getResult();

                // Add Update-Building to FeatureDataset
                generalisedFeaturesReGen.add(Gen2Jump.generateVisFeatureForGenObject(newGenObjectGen));

                if(generalisationByConstruction == true) {
                    Geometry minusGeometry = updateRelation.getMinusGeometry();
                    Geometry differenceGeometry;

                    // With nothing removed, the generalised footprint is taken whole; otherwise
                    // the removed part is cut from the original footprint and the rest is clipped
                    // to the generalised one, so the result never reaches beyond the generalised
                    // outline.
                    if(minusGeometry.isEmpty() == true) {
                        differenceGeometry = geometryNewGenObject;
                    }
                    else {
                        Geometry differenceGeometryOld = geometryNewGenObject.difference(minusGeometry);
                        differenceGeometry = (geometryOldGenObject.difference(minusGeometry)).intersection(geometryNewGenObject);
                    }


                    Values.addToDebugBagGeometry(differenceGeometry, "DifferenceGeometry");
                    
                    Out.println(63, "DifferenceGeometry: "+differenceGeometry);
                    Out.println(63, "DifferenceGeometry is valid: "+differenceGeometry.isValid());
                    Out.println(63, "DifferenceGeometry is simple: "+differenceGeometry.isSimple());
                    Out.println(63, "DifferenceGeometry is empty: "+differenceGeometry.isEmpty());
                    

                    // Drop interior rings, keeping only the exterior ring of the polygon
                    Geometry differenceGeometry1a = differenceGeometry;
                    // Holes left by the difference are dropped by rebuilding the polygon from its
                    // exterior ring alone; a multi-part result is passed on unchanged.
                    if(differenceGeometry instanceof Polygon && ((Polygon) differenceGeometry).getNumInteriorRing() > 0) {
                        Polygon tmpPolygon = new Polygon(new LinearRing(((Polygon) differenceGeometry).getExteriorRing().getCoordinateSequence(),new GeometryFactory()),null,new GeometryFactory());
                        differenceGeometry1a = tmpPolygon;
                    }
                    
                    Values.addToDebugBagGeometry(differenceGeometry1a, "DifferenceGeometry1a");
                    

                    // Growing by 0.5 and then shrinking by 0.5 closes gaps and notches narrower
                    // than about one unit while leaving straight edges in place.
                    Geometry differenceGeometry2 = differenceGeometry1a.buffer(0.5);

                    Values.addToDebugBagGeometry(differenceGeometry2, "DifferenceGeometry2");
                    Out.println(63, "DifferenceGeometry2: "+differenceGeometry2);
                    Out.println(63, "DifferenceGeometry2 is valid: "+differenceGeometry2.isValid());
                    Out.println(63, "DifferenceGeometry2 is simple: "+differenceGeometry2.isSimple());
                    Out.println(63, "DifferenceGeometry2 is empty: "+differenceGeometry2.isEmpty());
                    
                    Geometry differenceGeometry3 = differenceGeometry2.buffer(-0.5);
                    Values.addToDebugBagGeometry(differenceGeometry3, "DifferenceGeometry3");
                    Out.println(63, "DifferenceGeometry3: "+differenceGeometry3);
                    Out.println(63, "DifferenceGeometry3 is valid: "+differenceGeometry3.isValid());
                    Out.println(63, "DifferenceGeometry3 is simple: "+differenceGeometry3.isSimple());
                    Out.println(63, "DifferenceGeometry3 is empty: "+differenceGeometry3.isEmpty());

                
                    Geometry updatedGeometryTmp;
                    
                    // Added area from the update is merged in only when it is not empty.
                    if(updateRelation.getPlusGeometry().isEmpty() == true) {
                        updatedGeometryTmp = differenceGeometry3;
                    }
                    else {
                        updatedGeometryTmp = differenceGeometry3.union(updateRelation.getPlusGeometry());
                    }
                    Values.addToDebugBagGeometry(updatedGeometryTmp, "UpdatedGeometryTmp");
                    Geometry updatedGeometryTmp2 = updatedGeometryTmp.buffer(0.5);
                    Values.addToDebugBagGeometry(updatedGeometryTmp2, "UpdatedGeometryTmp2");
                    // Offsets of +0.5, -0.51 and +0.01 sum to zero, so edges return close to their
                    // place while narrow seams left by the union are merged and thin spikes are
                    // removed.
                    Geometry updatedGeometry = updatedGeometryTmp2.buffer(-0.51).buffer(0.01);
                    Values.addToDebugBagGeometry(updatedGeometry, "UpdatedGeometry");

                    // Test if Update Geometry is of Type Polygon
                    if(! (updatedGeometry instanceof Polygon)) {
                        Out.println(62, "SimplifySelectedBuildingsForMatching: updatedGeometry is of Class "+updatedGeometry.getClass().getName());
                        continue;
                    }
                    Polygon updatedPolygon = (Polygon) updatedGeometry;
                    System.out.println("updatedGeometry: "+updatedGeometry.getGeometryType());
                    
                    JTSPolygon jtsPolygon = new JTSPolygon(updatedPolygon);
                    // The constructed building is registered at generalisation resolution 2 in the
                    // original building class with an empty attribute array sized to that class.
                    GenAreaObject newGenObjectGenUpdate = JavaServer.getGenResolution2().generateGenAreaObject(genObjectClassAreaGen, new Object[genObjectClassAreaGen.getAttributeCount()], jtsPolygon);
                    
                    generalisedFeaturesUpdatedTmp.add(Gen2Jump.generateVisFeatureForGenObject(newGenObjectGenUpdate));
                } // if(generalisationByConstruction == true)
            }


            // Add Copy of Building to FeatureDataset
            if(generalisationByConstruction == true) {
                // Constructed features are published as they stand and are also each generalised
                // again below.
                generalisedFeaturesUpdated.addAll(generalisedFeaturesUpdatedTmp);
                Iterator itGeneralisedFeaturesUpdated = generalisedFeaturesUpdatedTmp.iterator();
                while(itGeneralisedFeaturesUpdated.hasNext()) {
                    VisFeature visFeatureUpdated = (VisFeature) itGeneralisedFeaturesUpdated.next();
                    GenAreaObject genAreaObjectUpdated;
                    try {
                        // A feature whose object is not an area object is skipped, so it appears
                        // in the updated layer but not in the construction layer.
                        genAreaObjectUpdated = (GenAreaObject) visFeatureUpdated.getGenObject();
                    }
                    catch(ClassCastException e) {
                        System.err.println("UpdatedFeature is not GenAreaObject");
                        continue;
                    }
                    // Generalise Update-Generalisation-Building
                    GeneralisationBuilding genBuildingCon = new GeneralisationBuilding(genAreaObjectUpdated, JavaServer.getUpdateResolution2(), genObjectClassAreaGenUpdate, parameter);
                    // The generalised construction is linked to this building's generalised result
                    // through an update relation, and then added to the construction dataset.
                    GenAreaObject newGenObjectCon = genBuildingCon.getResult();

                    // Generate UpdateRelation between OriginalGeneralisationBuilding and UpdatedGeneralisationBuilding
                    GenResolution.buildUpdateRelation(newGenObject,newGenObjectCon);
                    
                    // Add Generalised-Updated-Building to FeatureDataset
                    generalisedFeaturesCon.add(Gen2Jump.generateVisFeatureForGenObject(newGenObjectCon));
                }
            }
        }

        // Generate Layer Names
        String layerName = new StringBuffer("Building").append(new Integer(parameter).toString()).toString();
        // Layer names add the parameter to a prefix, so parameter 20 gives Building20,
        // Update-Building20, Re-Building20 and Con-Building20; runs with different parameters keep
        // separate layers.
        String layerNameUp = new StringBuffer("Update-Building").append(new Integer(parameter).toString()).toString();
        String layerNameRe = new StringBuffer("Re-Building").append(new Integer(parameter).toString()).toString();
        String layerNameCon = new StringBuffer("Con-Building").append(new Integer(parameter).toString()).toString();

        // A layer with this name is filled with the new dataset in place; otherwise a new layer is
        // created and put at index 0 of its category.
        LayerManager layerManagerGen = categoryGen.getLayerManager();
        Layer layerGen = layerManagerGen.getLayer(layerName);
        if(layerGen == null) {
            layerGen = new Layer(layerName, layerManagerGen.generateLayerFillColor(), generalisedFeatures, layerManagerGen);
            categoryGen.add(0,layerGen);
        }
        else {
            layerGen.setFeatureCollection(generalisedFeatures);
        }

        // Same create-or-replace rule for the re-generalised updates in the updated generalised
        // frame.
        LayerManager layerManagerUpdate2ReGen = categoryUpdate2ReGen.getLayerManager();
        Layer layerUpdate2ReGen = layerManagerUpdate2ReGen.getLayer(layerNameRe);
        if(layerUpdate2ReGen == null) {
            layerUpdate2ReGen = new Layer(layerNameRe, layerManagerUpdate2ReGen.generateLayerFillColor(), generalisedFeaturesReGen, layerManagerUpdate2ReGen);
            categoryUpdate2ReGen.add(0,layerUpdate2ReGen);
        }
        else {
            layerUpdate2ReGen.setFeatureCollection(generalisedFeaturesReGen);
        }
        if(generalisationByConstruction == true) {
            // Constructed updates go into the generalised frame next to the originals.
            LayerManager layerManagerGenUpdate = categoryGenUpdate.getLayerManager();
            Layer layerGenUpdate = layerManagerGenUpdate.getLayer(layerNameUp);
            if(layerGenUpdate == null) {
                layerGenUpdate = new Layer(layerNameUp, layerManagerGenUpdate.generateLayerFillColor(), generalisedFeaturesUpdated, layerManagerGenUpdate);
                categoryGenUpdate.add(0,layerGenUpdate);
            }
            else {
                layerGenUpdate.setFeatureCollection(generalisedFeaturesUpdated);
            }
            // The constructed-update layer is hidden every run, including when an existing layer
            // was refilled.
            layerGenUpdate.setVisible(false);
            
            // Generalised constructed buildings go into the updated generalised frame, next to the
            // re-generalised layer.
            LayerManager layerManagerUpdate2Con = categoryUpdate2Con.getLayerManager();
            Layer layerUpdate2Con = layerManagerUpdate2Con.getLayer(layerNameCon);
            if(layerUpdate2Con == null) {
                layerUpdate2Con = new Layer(layerNameCon, layerManagerUpdate2Con.generateLayerFillColor(), generalisedFeaturesCon, layerManagerUpdate2Con);
                categoryUpdate2Con.add(0,layerUpdate2Con);
            }
            else {
                layerUpdate2Con.setFeatureCollection(generalisedFeaturesCon);
            }
        }
        // Reached only after all layers are written; every early exit returns false.
        return true;
    }


    /**
     * Icon shown for this plug-in, loaded from the workbench's bundled images.
     */
    public Icon getIcon() {
        return IconLoader.icon("BigWrench.gif");
    }

} // SimplifySelectedBuildingsForMatching
