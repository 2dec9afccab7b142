package jump.plugIns.generalization;

import dalvaTia.ObjectTypification;

import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.MultiInputDialog;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import control.generalisation.GenOperator;
import control.generalisation.Parameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JCheckBox;

import jump.FeatureSchemata;
import jump.Gen2Jump;
import jump.JAXPANDServerRunningEnableCheck;
import jump.VisFeature;
import jump.plugIns.visObjects.CreateTaskFrame;
import jump.plugIns.visObjects.GenerateVisObjects2;

import model.generalisation.GenAreaObject;
import model.generalisation.GenLineObject;
import model.generalisation.GenObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenObjectClassPoint;
import model.generalisation.GenPointObject;
import model.generalisation.GenResolution;
import model.generalisation.GenSequenceElement;
import model.generalisation.JavaServer;
import model.generalisation.ResolutionRelation;

import utilities.Out;

/**
 * <p/>
 * Typifies the GenObjects behind the selected VisFeatures. The user decides
 * whether the number of remaining objects is given by a number, a percentage
 * and/or a minimum distance between the remaining objects.
 * <p/>
 * The selected objects must all be of the same geometry type (area, line or
 * point).
 * <p/>
 */
public class TypifySelectedObjects extends AbstractPlugIn {

    double version = 1.0;

    /**
     * initialize is needed for menu and Toolbar extension
     */
    public void initialize(PlugInContext context) throws Exception {
        WorkbenchContext workbenchContext = context.getWorkbenchContext();

        // MultiEnableCheck -> we need this to block the item if there is a
        // condition that is not fulfilled
        MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
        multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
        multiEnableCheck.add( // we need at least one feature to be selected
                new EnableCheckFactory(workbenchContext)
                        .createAtLeastNFeaturesMustBeSelectedCheck(1));

        context.getFeatureInstaller()
                .addMainMenuItem(
                        this,
                        // item
                        new String[]{
                                "DRIVE", // we are in drive
                                "Generalisation" // new category in drive
                        },
                        this.getName() // "displayName"-parameter

                        , false // checkBox
                        , null // icon
                        , multiEnableCheck // used
                );
    }

    /**
     * execute is the what is started by the menu or the toolbar
     */
    public boolean execute(PlugInContext plugInContext) throws Exception {
        // get the two resolutions
        GenResolution gen1 = JavaServer
                .getGenResolution1();
        GenResolution gen2 = JavaServer
                .getGenResolution2();

        boolean sourceIsGenRes1 = true;

        Collection selectedItems = plugInContext.getLayerViewPanel()
                .getSelectionManager().getFeaturesWithSelectedItems();


        // get the GenObjects that are selected
        ArrayList genObjectsSource = new ArrayList();
        VisFeature visFeature = null;
        Iterator itSelectedItems = selectedItems.iterator();
        GenObject genObject = null;

        while (itSelectedItems.hasNext()) {
            visFeature = null;
            // Selected features that are not VisFeatures are skipped; any other exception is
            // rethrown.
            try {
                visFeature = (VisFeature) itSelectedItems.next();
            } catch (Exception e) {
                if (!(e instanceof ClassCastException))
                    throw e;
                else
                    continue;
            }
            genObject = visFeature.getGenObject(); // we may get it from the VisFeature - else we had to allocate it in the model
            genObjectsSource.add(genObject);
            // This is overwritten for every item, so the resolution of the last selected object
            // decides the direction for the whole selection.
            if (genObject.getResolution() == gen1) {
                sourceIsGenRes1 = true;
            } else {
                sourceIsGenRes1 = false;
            }
        }

        // Parameter Dialog for Typification
        GenOperator genOperatorTypification = GenOperator
                .getGenOperator(GenOperator.getGenOperatorTypificationName());
        List parameterList = genOperatorTypification.getParameters();
        int parameterNumberObjects = 0;
        int parameterPercent = 0;
        double parameterMinimumDistance = 0;
        boolean considerNumber = false;
        boolean considerPercent = false;
        boolean considerMinimumDistance = false;

        // before starting the dialog we take the default values of the operator
        Iterator itParameterList = parameterList.iterator();
        // Defaults are read by position: number, percent, distance, then the three flags. On any
        // failure the remaining values keep 0 or false and the error is only logged. The
        // checkboxes below start from fixed states, so only the three numeric defaults reach the
        // dialog.
        try {
            Parameter parameter = (Parameter) itParameterList.next();
            parameterNumberObjects = (Integer) parameter.getDefaultValue();
            parameter = (Parameter) itParameterList.next();
            parameterPercent = (Integer) parameter.getDefaultValue();
            parameter = (Parameter) itParameterList.next();
            parameterMinimumDistance = (Double) parameter.getDefaultValue();
            parameter = (Parameter) itParameterList.next();
            considerNumber = (Boolean) parameter.getDefaultValue();
            parameter = (Parameter) itParameterList.next();
            considerPercent = (Boolean) parameter.getDefaultValue();
            parameter = (Parameter) itParameterList.next();
            considerMinimumDistance = (Boolean) parameter.getDefaultValue();
            // if both are true, only the number is considered
            if (considerNumber && considerPercent) {
                Out.println(61, "Both, considerNumber and considerPercent were set true. Only Number is considered!");
            }
        } catch (Exception e) {
            Out.println(62, e);
        }

        // ######## Parameter Dialog ##########
        String jCheckBoxNumberObjectsString = "consider number of remaining objects";
        String jCheckBoxPercentageString = "consider percentage of remaining objects";
        String jCheckBoxMinimumDistanceString = "consider minimum distance between remaining objects";
        JCheckBox jCheckBoxNumberObjects = null;
        JCheckBox jCheckBoxPercentage = null;
        JCheckBox jCheckBoxMinimumDistance = null;

        // field names for dialog box
        String parameterFieldName1 = "Number of Objects ()";
        String parameterFieldName2 = "Percentage (%)";
        String parameterFieldName3 = "Minimum Distance (m)";

        MultiInputDialog dialog = null;
        try {
            dialog = new MultiInputDialog(plugInContext
                    .getWorkbenchFrame(), "Typification", true);
            dialog.setSideBarDescription("Specify how the number of remaining objects are to be determined");


            // The field names are also the keys read back with getInteger and getDouble after the
            // dialog, so label and lookup must stay equal.
            dialog.addIntegerField(parameterFieldName1, parameterNumberObjects, 4, "Input the number of objects to remain");
            dialog.addIntegerField(parameterFieldName2, parameterPercent, 4, "Input the percentage of objects to remain");
            dialog.addDoubleField(parameterFieldName3, parameterMinimumDistance, 4, "Input the minimum distance between remaining objects");
            jCheckBoxNumberObjects = dialog.addCheckBox(
                    jCheckBoxNumberObjectsString
                    , false);

            jCheckBoxPercentage = dialog.addCheckBox(
                    jCheckBoxPercentageString
                    , true);
            jCheckBoxMinimumDistance = dialog.addCheckBox(
                    jCheckBoxMinimumDistanceString
                    , false);
            GUIUtil.centreOnWindow(dialog);
            dialog.setVisible(true); // starts the dialog

            if (!dialog.wasOKPressed())
                return false; // if not pressed -> return to main menu

            parameterNumberObjects = dialog.getInteger(parameterFieldName1);
            parameterPercent = dialog.getInteger(parameterFieldName2);
            parameterMinimumDistance = dialog.getDouble(parameterFieldName3);
            considerNumber = jCheckBoxNumberObjects.isSelected();
            considerPercent = jCheckBoxPercentage.isSelected();
            considerMinimumDistance = jCheckBoxMinimumDistance.isSelected();
            if (considerNumber)
                Out.println(13, "numberObjects is selected.");
            if (considerPercent)
                Out.println(13, "percentage is selected.");
            if (considerMinimumDistance)
                Out.println(13, "minimumDistance is selected.");
        } catch (IndexOutOfBoundsException e) {
            return false;
        }

        // for testing
        System.out.println(parameterFieldName1 + ": " + parameterNumberObjects);
        System.out.println(parameterFieldName2 + ": " + parameterPercent);
        System.out.println(parameterFieldName3 + ": " + parameterMinimumDistance);

        // ################ RECOGNIZE GEOMETRYTYPE OF INPUTDATA ###########
        boolean isArea = false;
        boolean isLine = false;
        boolean isPoint = false;
        for (Iterator iterator = genObjectsSource.iterator(); iterator.hasNext();) {
            GenObject o = (GenObject) iterator.next();
            if (o instanceof GenAreaObject) isArea = true;
            else if (o instanceof GenLineObject) isLine = true;
            else if (o instanceof GenPointObject) isPoint = true;
        }
        // Only a combination of two types stops here; objects of none of the three types set no
        // flag and pass.
        if ((isArea && isLine) || (isArea && isPoint) || (isLine && isPoint)) {
            Out.println(61, "Input Dataset is of mixed geometry type! Terminating...");
            return false;
        }

        // determine the GenObjectClass of the result objects
        if (genObjectsSource.isEmpty()) {
            Out.println(61, "No GenObjects selected! Terminating...");
            return false;
        }
        // The class of the first object stands for the whole selection.
        GenObjectClass genObjectClassSource = ((GenObject) genObjectsSource.iterator().next()).getGenObjectClass();
        GenObjectClass genObjectClassOp = null;
        // Typifying from resolution 1 needs a matching class in resolution 2, built with the
        // source name, schema and geometry settings. Typifying from resolution 2 lets the source
        // class itself receive the results.
        if (sourceIsGenRes1) {
            if (isArea) {
                genObjectClassOp = gen2.generateGenObjectClassArea(genObjectClassSource.getName(), 0,
                        genObjectClassSource.generateGenObjectClassSchema());
            } else if (isLine) {
                GenObjectClassLine genObjectClassLineSource = ((GenObjectClassLine) genObjectClassSource);
                genObjectClassOp = gen2.generateGenObjectClassLine(genObjectClassLineSource.getName(),
                        0, genObjectClassLineSource.generateGenObjectClassSchema(), genObjectClassLineSource.getWidthLeft(), genObjectClassLineSource.getWidthRight());
            } else if (isPoint) {
                GenObjectClassPoint genObjectClassPointSource = ((GenObjectClassPoint) genObjectClassSource);
                genObjectClassOp = gen2.generateGenObjectClassPoint(genObjectClassPointSource.getName(),
                        0, genObjectClassPointSource.generateGenObjectClassSchema(), genObjectClassPointSource.getLowerLeftX(), genObjectClassPointSource.getLowerLeftY(), genObjectClassPointSource.getUpperRightX(), genObjectClassPointSource.getUpperRightY());
            }
        } else genObjectClassOp = genObjectClassSource;

        // collect the GenObjects in a simple list
        ArrayList genObjects = new ArrayList();
        Iterator itGenObjects = genObjectsSource.iterator();
        GenObject collectedGenObject = null;
        while (itGenObjects.hasNext()) {

            collectedGenObject = null;
            try {
                collectedGenObject = (GenObject) itGenObjects.next();
            } catch (Exception e) {
                if (!(e instanceof ClassCastException))
                    throw e;
                else
                    continue;
            }
            genObjects.add(collectedGenObject);
        }

        // Calling the Operator
        int parameter1 = 0;
        // 1E99 stands for no distance limit when the minimum distance is not ticked.
        double parameter2 = 1E99;
        boolean consider1 = false;
        boolean consider2 = false;

        // first check, which changes should be made
        // parameter1 is converted to the value to be used
        if (considerNumber) {
            // A number takes priority over a percentage when both are ticked; the percentage is
            // then ignored.
            parameter1 = parameterNumberObjects;
            consider1 = true;
        } else if (considerPercent) {
            // convert the percentage to number and round up (+ 0.999 as the int cast truncates)
            parameter1 = (int) ((((double) genObjects.size()) / 100.0 * parameterPercent) + 0.999);
            consider1 = true;
        }
        if (considerMinimumDistance) {
            parameter2 = parameterMinimumDistance;
            consider2 = true;
        }
        // the consider-Booleans consolidate the 3 parameters of the user-interface to the 2 parameters needed

        // this is a list of all the input-values of the user
        ArrayList parameters = new ArrayList();
        parameters.add(new Integer(parameterNumberObjects));
        parameters.add(new Integer(parameterPercent));
        parameters.add(new Double(parameterMinimumDistance));
        parameters.add(new Boolean(considerNumber));
        parameters.add(new Boolean(considerPercent));
        parameters.add(new Boolean(considerMinimumDistance));

        // terminate generalisation
        if (!consider1 && !consider2) {
            return false;
        }

        System.out.println("Parameter1: " + parameter1);
        System.out.println("Parameter2: " + parameter2);
        System.out.println("Consider1: " + consider1);
        System.out.println("Consider2: " + consider2);
        ObjectTypification objectTypification = new ObjectTypification(genObjects, gen2, genObjectClassOp, parameter1, parameter2, consider1, consider2, parameters);
        // Results are stored in gen2 rather than returned.
        objectTypification.getResult(); // this does not return anything but assigns to the objects in GenResolution2

        // #### ALGORITHM TO ADJUST PREDECESSORS TO NEW GENOBJECTS
        if (!sourceIsGenRes1) {

            Set resRelsToOrigin;
            Set resRelsToTarget;

            Iterator itGenObjectSources = genObjectsSource.iterator();
            while (itGenObjectSources.hasNext()) {
                GenObject genObjectSource = (GenObject) itGenObjectSources.next();
                resRelsToOrigin = genObjectSource.getToOriginResolution();
                resRelsToTarget = genObjectSource.getToTargetResolution();

                // a GenSequence is present in each ResolutionRelation to Origin and Target.
                // Take each combination in a loop to generate a new ResolutionRelation

                Out.println(63, "GenObjectSource: " + genObjectSource.getId());
                Iterator itResRelToTarget = resRelsToTarget.iterator();
                while (itResRelToTarget.hasNext()) { // loop through the ResolutionRelations to the Target-Objects
                    ResolutionRelation resRelToTarget = (ResolutionRelation) itResRelToTarget.next();
                    GenObject genObjectTarget = resRelToTarget.getTarget();

                    Iterator itResRelToOrigin = resRelsToOrigin.iterator();
                    while (itResRelToOrigin.hasNext()) { // nested loop through the ResolutionRelations to the Origin-Objects
                        ResolutionRelation resRelToOrigin = (ResolutionRelation) itResRelToOrigin.next();
                        GenObject genObjectOrigin = resRelToOrigin.getOrigin();

                        ArrayList genSequence = new ArrayList();  // generate new GenSequence for new ResolutionRelation
                        // Origin steps are put before target steps, so the combined sequence runs
                        // from origin to target.
                        genSequence.addAll(resRelToOrigin.getGenSequence());
                        genSequence.addAll(resRelToTarget.getGenSequence());

                        ResolutionRelation resRel = new ResolutionRelation(genObjectOrigin, genObjectTarget, genSequence);

                        // point each GenSequenceElement to the new ResolutionRelation
                        Iterator itGenSequenceElements = resRel.getGenSequence().iterator();
                        while (itGenSequenceElements.hasNext()) {
                            GenSequenceElement genSequenceElement = (GenSequenceElement) itGenSequenceElements.next();
                            // Elements are moved to the combined relation before the old relations
                            // are cleared below.
                            genSequenceElement.setResolutionRelation(resRel); // set reference of genSequenceElement to new ResolutionRelation.
                        }
                    }
                }

                // now we can clear the ResolutionRelations to Original resolution and Target resolution
                while (resRelsToTarget.size() > 0) {
                    ResolutionRelation resRelToTarget = (ResolutionRelation) resRelsToTarget.iterator().next();
                    resRelToTarget.clear();
                }
                while (resRelsToOrigin.size() > 0) {
                    ResolutionRelation resRelToOrigin = (ResolutionRelation) resRelsToOrigin.iterator().next();
                    resRelToOrigin.clear();
                }

                // if AreaObject reset the VisFeature
                if (genObjectSource instanceof GenAreaObject) {
                    // Area objects get their VisFeature reset before the object leaves its
                    // resolution.
                    Gen2Jump.resetVisFeatureForGenObject(genObjectSource);
                }

                // remove the source GenObject from its GenResolution
                genObjectSource.getResolution().removeGenObject(genObjectSource);
            }
        }

        TaskFrame taskFrameGen2 = CreateTaskFrame.execute(plugInContext, "DRIVE generalised");

        if (!sourceIsGenRes1) { // flag if we are lower resolution
            // remove the layer of the target GenObjectClass and assign a fresh FeatureCollection to it
            Layer layerObjectClassOp = ((Layer) taskFrameGen2.getLayerManager().getLayer(genObjectClassOp.getName()));
            taskFrameGen2.getLayerManager().remove(layerObjectClassOp);
            FeatureDataset featureDataset = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
            layerObjectClassOp.setFeatureCollection(featureDataset);
        }

        // dynamic transposition of GenObjects to VisObjects
        GenerateVisObjects2 generateVisObjects2 = new GenerateVisObjects2();
        generateVisObjects2.execute(plugInContext);

        return true;
    }


    /**
     * getIcon is needed for menu and Toolbar extension
     */
    public Icon getIcon() {
        return IconLoader.icon("BigWrench.gif");
    }



}
