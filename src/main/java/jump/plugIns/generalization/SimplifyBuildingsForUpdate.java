/*
 * Re-generalises the updated building objects of update resolution 1 into update resolution 2 and
 * shows the result as a "Re-Building" layer. execute needs two existing task frames and gets two
 * more from CreateTaskFrame. It then drains a set of updated objects. For each one it picks a
 * simplification parameter, runs GeneralisationBuilding, and turns the result into a feature. It
 * also links the result by update relations to the generalised objects of the old objects it
 * descends from.
 */
package jump.plugIns.generalization;

import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import control.generalisation.GenOperator;
import control.generalisation.Parameter;

import generalisation.buildingSimplification.GeneralisationBuilding;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Icon;

import jump.FeatureSchemata;
import jump.Gen2Jump;
import jump.JAXPANDServerRunningEnableCheck;
import jump.Jump2Gen;
import jump.JumpUtilities;
import jump.plugIns.visObjects.CreateTaskFrame;

import model.generalisation.GenAreaObject;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenResolution;
import model.generalisation.GenSequenceElement;
import model.generalisation.JavaServer;
import model.generalisation.ResolutionRelation;

import utilities.FlexibleSet;
import utilities.Out;

public class SimplifyBuildingsForUpdate extends AbstractPlugIn {

	public SimplifyBuildingsForUpdate() {
	}

	/**
	 * The menu item is enabled only while the JAXPAND server check passes; no selection check is
	 * added here.
	 */
	public void initialize(PlugInContext context) throws Exception {

		context.getWorkbenchContext();

		MultiEnableCheck check = new MultiEnableCheck();

		check.add(new JAXPANDServerRunningEnableCheck());

		context.getFeatureInstaller().addMainMenuItem(this, new String[] { "DRIVE", "Generalisation" }, getName(), false, null, check);
	}

	/**
	 * Builds a check that requires at least one selected feature.
	 */
	public static MultiEnableCheck createEnableCheck(
		WorkbenchContext workbenchContext) {
		EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
		return new MultiEnableCheck().add(checkFactory
			.createAtLeastNFeaturesMustBeSelectedCheck(1));
	}

	/**
	 * Returns false when either source task frame is missing or update resolution 1 has no area
	 * objects; otherwise returns true after the layer is filled.
	 */
	public boolean execute(PlugInContext context) throws Exception {
		// Constant true, so the two construction categories below are always ensured and looked
		// up.
		boolean generalisationByConstruction = true;
		
		String categoryGenName = "Generalised Features";
		String categoryUpdate2ConName = "Update by Construction";
		String categoryGenUpdateName = "Updated Generalised Features";
		String categoryUpdate2ReGenName = "Update by Re-Generalisation";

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
		TaskFrame taskFrame2 = CreateTaskFrame.execute(context, "DRIVE generalised", 2);
		TaskFrame taskFrameUpdate2 = CreateTaskFrame.execute(context, "DRIVE updated generalised", 4);
		LayerManager layerManager2 = taskFrame2.getLayerManager();
		// Each category is added only when absent, so repeated runs reuse the existing categories
		// instead of duplicating them.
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
		taskFrame2.getTask().getLayerManager().getCategory(categoryGenName);
		Category categoryUpdate2ReGen = taskFrameUpdate2.getTask().getLayerManager().getCategory(categoryUpdate2ReGenName);
		Category categoryGenUpdate = null;
		Category categoryUpdate2Con = null;
		if(generalisationByConstruction) {
			categoryGenUpdate = taskFrame2.getTask().getLayerManager().getCategory(categoryGenUpdateName);
			categoryUpdate2Con = taskFrameUpdate2.getTask().getLayerManager().getCategory(categoryUpdate2ConName);
		}
	
		// The updated objects of update resolution 1 are the input; with none there is nothing to
		// generalise and the run stops.
		Collection updatedObjects = JavaServer.getUpdateResolution1().getAllGenAreaObjects().values();
		if(updatedObjects.size() == 0) {
			System.err.println("Keine GenObjekte gefunden");
			return false;
		}
		// Collects the visual features of every re-generalised building for the layer built after
		// the loop.
		FeatureDataset generalisedFeaturesReGen = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
	
		String className = "Buildings";
		// Reuses the area class found under this name in update resolution 2; if the lookup fails,
		// a new area class is generated from the gen object schema.
		GenObjectClassArea genObjectClassAreaGenUpdate = JavaServer.getUpdateResolution2().getGenObjectClassArea(className);
		if(genObjectClassAreaGenUpdate == null) {
			genObjectClassAreaGenUpdate = JavaServer.getUpdateResolution2().generateGenObjectClassArea("Building", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));
		}
		// The set is consumed one object per pass, and each object is removed before it is
		// processed. The loop therefore ends when every updated object has been handled once.
		Set toGeneraliseObjects = new FlexibleSet();
		toGeneraliseObjects.addAll(updatedObjects);
		while(toGeneraliseObjects.size() > 0) {
			GenAreaObject genAreaObjectUpdate = (GenAreaObject) toGeneraliseObjects.iterator().next();
			toGeneraliseObjects.remove(genAreaObjectUpdate);
			
			// default parameter of the building operator, overridden by the one used for the old object if known
			double parameter = (Double)((Parameter)GenOperator.getGenOperator(GenOperator.getGenOperatorBuildingName()).getParameters().get(1)).getDefaultValue();
			// The parameter override follows the first old object, then its first resolution
			// relation, then the first element of that relation's sequence, and reads parameter 0
			// of its operation. If any of these collections is empty, the operator default (its
			// parameter 1) stays.
			Collection oldGenObjects = genAreaObjectUpdate.getOldGenObjects();
			if(oldGenObjects.size() > 0) {
				GenAreaObject oldGenObject = (GenAreaObject) oldGenObjects.iterator().next();
				Collection resRels = oldGenObject.getToTargetResolution();
				if(resRels.size() > 0) {
					ResolutionRelation resRel = (ResolutionRelation) resRels.iterator().next();
					GenSequenceElement genSequenceElement = (GenSequenceElement) resRel.getGenSequence().get(0);
					parameter = (Double)genSequenceElement.getGenOperation().getParameters().get(0);
				}
			}
			genAreaObjectUpdate.getJTSGenPolygon();
			// Generalises the updated object into update resolution 2 under the chosen class,
			// using the parameter picked above.
			GeneralisationBuilding genBuilding2 = new GeneralisationBuilding(genAreaObjectUpdate, JavaServer.getUpdateResolution2(), genObjectClassAreaGenUpdate, parameter);
			GenAreaObject newGenObjectGen = genBuilding2.getResult();
			generalisedFeaturesReGen.add(Gen2Jump.generateVisFeatureForGenObject(newGenObjectGen));
			// Walks from the new object to its origin objects, then to their old objects, then to
			// those old objects' generalised targets. Each target gets an update relation to the
			// new object. Example: two origins, each with one old object that has one target, give
			// two buildUpdateRelation calls.
			Collection relUpdatedObjects = newGenObjectGen.getOriginGenObjects();
			for(Iterator itRelUpdatedObjects = relUpdatedObjects.iterator(); itRelUpdatedObjects.hasNext(); ) {
				GenAreaObject updatedObj = (GenAreaObject) itRelUpdatedObjects.next();
				Collection relOldObjects = updatedObj.getOldGenObjects();
				for(Iterator itRelOldObjects = relOldObjects.iterator(); itRelOldObjects.hasNext(); ) {
					GenAreaObject relOldObject = (GenAreaObject) itRelOldObjects.next();
					Collection relGenOldObjects = relOldObject.getTargetGenObjects();
					for(Iterator itRelGenOldObjects = relGenOldObjects.iterator(); itRelGenOldObjects.hasNext(); ) {
						GenAreaObject relGenOldObject = (GenAreaObject) itRelGenOldObjects.next();
						GenResolution.buildUpdateRelation(relGenOldObject, newGenObjectGen);
					}
				}
			}
		}
		String layerNameRe = "Re-Building";
		// The layer is looked up by name in the re-generalisation category's layer manager. An
		// existing layer has its features replaced by this run's results; otherwise a new layer is
		// inserted at position 0 of the category.
		LayerManager layerManagerUpdate2ReGen = categoryUpdate2ReGen.getLayerManager();
		Layer layerUpdate2ReGen = layerManagerUpdate2ReGen.getLayer(layerNameRe);
		if(layerUpdate2ReGen == null) {
			layerUpdate2ReGen = new Layer(layerNameRe, layerManagerUpdate2ReGen.generateLayerFillColor(), generalisedFeaturesReGen, layerManagerUpdate2ReGen);
			categoryUpdate2ReGen.add(0, layerUpdate2ReGen);
		} else {
			layerUpdate2ReGen.setFeatureCollection(generalisedFeaturesReGen);
		}
		return true;
	}

	public Icon getIcon() {
		return IconLoader.icon("BigWrench.gif");
	}

}
