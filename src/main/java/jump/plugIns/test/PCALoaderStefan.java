/*
 * Collects street, building and area-of-interest layers plus a distance threshold, groups
 * buildings into alignments along streets, and displays each alignment as coloured layers. execute
 * runs first and fills the fields streets, buildings, threshold and bbox, which run then reads. It
 * aborts when the dialog is cancelled or no area feature can be read. run turns both layers into
 * generalisation objects through JavaServer and keeps the buildings that intersect the area as
 * candidates. Each intersecting street becomes a baseline for a GNalignmentFactory, whose
 * alignments are pooled in one GNconstSpace, evaluated, sorted and drawn.
 */
package jump.plugIns.test;

import dalvaTia.GNalignment;
import dalvaTia.GNalignmentFactory;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Task;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedBasePlugIn;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.MultiInputDialog;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;

import constraintSpace.GNconstSpace;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jump.FeatureSchemata;
import jump.Gen2Jump;
import jump.Jump2Gen;
import jump.VisFeature;
import jump.plugIns.javaServer.JavaServerStartFaceTopology;
import jump.plugIns.visObjects.CreateTaskFrame;

import model.businesslogic.BLResolution;
import model.generalisation.GenAreaObject;
import model.generalisation.GenLineObject;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import org.jmat.data.AbstractMatrix;
import org.jmat.data.Matrix;

import utilities.Out;

/**
 * Aligns buildings along streets inside an area of interest and runs a PCA
 * on the alignments.
 */

public class PCALoaderStefan extends ThreadedBasePlugIn {

	// plugin platform constants
	private final String LAYERSTREETS = "Layer Streets";

	/**
	 * Serves both as the dialog label and as the class name handed to Jump2Gen, and run later
	 * looks up the GenObjectClassArea by this same string, so the two uses must stay equal.
	 */
	private final String LAYERBUILDINGS = "Layer Buildings";

	/**
	 * Only the geometry of the first feature of this layer is used.
	 */
	private final String LAYERBOX = "Layer Area Of Interest";

	/**
	 * The label is also the key that execute passes to dialog.getDouble.
	 */
	private static final String T1 = "distance streets-buildings";

	/**
	 * Passed unchanged to every GNalignmentFactory created in run.
	 */
	private double threshold = 0.0;

	/**
	 * Feature collection wrappers of the chosen layers, set in execute and read in run.
	 */
	FeatureCollection streets = null, buildings = null;

	private MultiInputDialog dialog;

	/**
	 * Despite its name this holds the feature's full geometry, and every intersects test in run
	 * uses that shape rather than an envelope.
	 */
	private Geometry bbox = null;

	/**
	 * Registers the plugin under the DRIVE > Test menu, guarded by createEnableCheck.
	 */
	public void initialize(PlugInContext context) throws Exception {
		context.getFeatureInstaller().addMainMenuItem(this,
				new String[] { "DRIVE", "Test" }, getName(), false, null,
				createEnableCheck(context.getWorkbenchContext()));
	}

	/**
	 * Returning false on cancel or on a missing area feature keeps the threaded framework from
	 * calling run with unset fields.
	 */
	public boolean execute(PlugInContext context) throws Exception {
		initDialog(context);
		dialog.setVisible(true);
		if (!dialog.wasOKPressed()) {
			return false;
		}

		streets = dialog.getLayer(LAYERSTREETS)
				.getFeatureCollectionWrapper();
		buildings = dialog.getLayer(LAYERBUILDINGS)
				.getFeatureCollectionWrapper();

		threshold = dialog.getDouble(T1);

		// An empty area layer makes get(0) throw, and any exception here ends in a warning and
		// false.
		try {
			FeatureCollection fc = dialog.getLayer(LAYERBOX)
					.getFeatureCollectionWrapper();
			List fList = fc.getFeatures();
			Feature myf = (Feature) fList.get(0);
			bbox = myf.getGeometry();
		} catch (Exception e) {
			context.getWorkbenchFrame().warnUser("no area of interest selected");
			return false;
		}

		return true;
	}

	/**
	 * Enabled only with an active layer-name window and at most three layers.
	 */
	public static MultiEnableCheck createEnableCheck(
			WorkbenchContext workbenchContext) {
		EnableCheckFactory checkFactory = new EnableCheckFactory(
				workbenchContext);

		return new MultiEnableCheck().add(checkFactory
				.createWindowWithLayerNamePanelMustBeActiveCheck()).add(
				checkFactory.createAtMostNLayersMustExistCheck(3));
	}

	/**
	 * Builds a modal dialog whose three layer combo boxes all start on candidate layer 0.
	 */
	private void initDialog(PlugInContext context) {
		dialog = new MultiInputDialog(context.getWorkbenchFrame(),
				"Allignment-PCA", true);
		dialog
				.setSideBarDescription("select buildings and street layer to do first an alignment and then a PCA");

		 // getCandidateLayer(0) throws IndexOutOfBoundsException when there is no layer, and the
		 // catch then leaves the combo boxes off the dialog.
		 try {
		 dialog.addLayerComboBox(LAYERBUILDINGS, context.getCandidateLayer(0),
		 null, context.getLayerManager());
		 dialog.addLayerComboBox(LAYERSTREETS, context.getCandidateLayer(0),
		 null, context.getLayerManager());
		 dialog.addLayerComboBox(LAYERBOX, context.getCandidateLayer(0),
		 null, context.getLayerManager());
		 } catch (IndexOutOfBoundsException e) {}

		// Defaults the distance to 20, in a field about 4 characters wide.
		dialog.addDoubleField(T1, 20, 4);

		GUIUtil.centreOnWindow(dialog);

	}

	/**
	 * Runs after execute has returned true and reads the fields it set.
	 */
	public void run(TaskMonitor monitor, PlugInContext context) throws Exception {
		Out.println(49, "Start PCALoaderStefan.run()");

		JavaServer.setWithSymbols(false);

		// Either starts the server through its plugin or resets the running one, so both
		// resolutions below come from a started server.
		if (!JavaServer.isRunning()) {
			new JavaServerStartFaceTopology().execute(context);
		} else {
			JavaServer.reset();
			Out.println(49, "JavaServer already running.");
		}

		GenResolution resolution = JavaServer.getGenResolution1();
		BLResolution blResolution = JavaServer.getBLResolution1();

		// GenObject-Objekte erzeugen
		String ln = LAYERBUILDINGS;
		Out
				.println(33, "GenerateGenObjectsFromFeatureDataSet fuer Layer "
						+ ln);
		// Building features become GenObjects filed under the LAYERBUILDINGS name, which the class
		// lookup further down depends on.
		Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer
				.getGenResolution1(), buildings, ln);

		ln = LAYERSTREETS;
		Out
				.println(33, "GenerateGenObjectsFromFeatureDataSet fuer Layer "
						+ ln);
		Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer
				.getGenResolution1(), streets, ln);

		// Called only after both layers have been loaded into the resolution.
		JavaServer.generateGenResolution(blResolution, resolution);

		// An empty task frame titled DRIVE with undo recording switched on.
		Task taskTopology = new Task();
		TaskFrame taskFrameTopology = new TaskFrame(taskTopology, context
				.getWorkbenchContext());
		taskFrameTopology.setTitle("DRIVE");
		taskTopology.getLayerManager().getUndoableEditReceiver()
				.startReceiving();
		context.getWorkbenchFrame().addTaskFrame(taskFrameTopology);

		// Ausgangsdaten anzeigen
		Gen2Jump.generateVisFeaturesFromGenObjects(resolution);

		// A separate frame shows the ungeneralised input layers.
		TaskFrame taskFrame = CreateTaskFrame.execute(context, "DRIVE ungeneralised");
		Gen2Jump.generateLayers(taskFrame, resolution);

		// Ergebnisse darstellen
		System.out
				.println("----------------------------------------------------------------");
		String categoryNameGen = "Generalisierte Objekte";
		LayerManager layerManagerGen = context.getLayerManager();
		// The result category lives in the context's layer manager and is created on first use.
		Category categoryGen = layerManagerGen.getCategory(categoryNameGen);
		if (categoryGen == null) {
			layerManagerGen.addCategory(categoryNameGen);
			categoryGen = layerManagerGen.getCategory(categoryNameGen);
		}

		GNconstSpace gnConstSpace = new GNconstSpace();

		// The same candidate list is handed to the factory of every street.
		ArrayList< GenAreaObject> alignGenAreaObjectCandidates = new ArrayList< GenAreaObject>();

		String nodeClassName = LAYERBUILDINGS;
		GenObjectClassArea nodeClass = resolution
				.getGenObjectClassArea(nodeClassName);
		if (nodeClass == null) {
			Out
					.println(9, "GenObjectClassArea '" + nodeClassName
							+ "' not found.");
		}

		// Gebaeude im Interessengebiet als Kandidaten sammeln
		Iterator it_area = nodeClass.getGenObjects().iterator();
		int selection = 0;
		while (it_area.hasNext()) {
			GenAreaObject genAreaObject = (GenAreaObject) it_area
					.next();
			Polygon polygon = genAreaObject.getJTSGenPolygon();
			// intersects is true for overlap and for mere touching, so buildings on the area
			// border count as candidates.
			if (bbox.intersects(polygon)){
				alignGenAreaObjectCandidates.add(genAreaObject);
			}
		}

		// Strassen als Basislinien der Alignments
		String baselineClassName = LAYERSTREETS;
		GenObjectClassLine baselineClass = resolution.getGenObjectClassLine(baselineClassName);
		if (baselineClass == null) {
			Out.println(9, "GenObjectClassLine '" + baselineClassName + "' not found.");
		}

		Iterator it_line = baselineClass.getGenObjects().iterator();
		int counter = 0;
		while (it_line.hasNext()) {
			GenLineObject genLineObject = (GenLineObject) it_line.next();
			LineString line = genLineObject.getJTSGenLineString();
			// Only streets that meet the area act as alignment baselines.
			if (bbox.intersects(line)) {
				// One factory per street, and all of its alignments go into the shared constraint
				// space.
				GNalignmentFactory alignment = new GNalignmentFactory(genLineObject, alignGenAreaObjectCandidates, threshold);
				ArrayList buildingAlignments = alignment.getAlignments();
				Iterator it_align = buildingAlignments.iterator();
				while (it_align.hasNext()) {
					GNalignment buildingAlignment = (GNalignment) it_align.next();
					gnConstSpace.add(buildingAlignment);
				}
				counter++;
			}
		}

		// These run once, after all alignments are collected and before they are read back for
		// display.
		gnConstSpace.calculateCorrelation();
		gnConstSpace.calculateSigma();
		gnConstSpace.sortAlignments();

		Iterator it_align = null;
		if (gnConstSpace.getBuildingAlignments() != null) {
			it_align = gnConstSpace.getBuildingAlignments().iterator();	
		}		
		// Each alignment yields a buildings layer and a baseline layer.
		while (it_align.hasNext()) {
			GNalignment buildingAlignment = (GNalignment) it_align.next();
			// Alle Gebäude des Alignments
			FeatureDataset gebaeudeAlignments = new FeatureDataset(FeatureSchemata.genObjectSchema);
			Iterator it_geb = buildingAlignment.getAlignGenAreaObjects().iterator();
			while (it_geb.hasNext()) {
				GenAreaObject genAreaObject = (GenAreaObject) it_geb.next();
				gebaeudeAlignments.add(Gen2Jump.generateVisFeatureForGenObject(genAreaObject));
			}
			// Virtueller Layer
			String layerNameGen = "Gebaeude";
			Layer layerGen = new Layer(layerNameGen, layerManagerGen.generateLayerFillColor(), gebaeudeAlignments, layerManagerGen);
			// LayerStyle
			float areaConstraint = (float) buildingAlignment.getConstValuesNormThreshold().transpose().mean().get(0,0);
			Color color  = new Color(areaConstraint,0,0);
			BasicStyle style = new BasicStyle();
			style.setFillColor(color);
			// Layer im JUMP darstellen
			categoryGen.add(0,layerGen);
			layerGen.addStyle(style);
			// Alignments darstellen
			FeatureDataset alignments = new FeatureDataset(FeatureSchemata.baseFeatureSchema);
			VisFeature alignFeature = new VisFeature(buildingAlignment.getBaseLine().getGeometry());
			alignments.add(alignFeature);
			String layerNameAlign = "Alignments";
			Layer layerAlign = new Layer(layerNameAlign, layerManagerGen.generateLayerFillColor(), alignments, layerManagerGen);
			BasicStyle styleLine = new BasicStyle();
			// Only the line colour is set, since the layer holds a single line.
			styleLine.setLineColor(Color.DARK_GRAY);
			categoryGen.add(0,layerAlign);
			layerAlign.addStyle(styleLine);
		}
		
		System.out
				.println("----------------------------------------------------------------");

		Out.println(49, "Ende PCALoaderStefan.execute()");

	}
	
	
	
	/**
	 * Prints a table of constraint values with alignment ids and means. Ids and means are added as
	 * leading rows of the transposed matrix, and the transpose back turns them into columns 0 and
	 * 1. A titled table is printed, then the rows sorted by column 1 (the mean) are printed with
	 * the ids as row labels.
	 */
	public void columnError(GNconstSpace gnConstSpace) {
		
		AbstractMatrix evaluateGroups = gnConstSpace.getConstValuesNormThresholdAll().transpose().copy();
		
		// Mittelwerte und Ids als fuehrende Zeilen einfuegen
		evaluateGroups.insertRowsEquals(0,gnConstSpace.getConstValuesNormThresholdAll().transpose().mean());
		Matrix idMatrix = new Matrix(gnConstSpace.getConstMatrixId());
		evaluateGroups.insertRowsEquals(0,idMatrix.transpose().getDoubleArrayCopy());
		evaluateGroups = evaluateGroups.transpose().copy();
		
		//AUSGABE sortiert
		//title:
		GNconstSpace.formatierteAusgabe(evaluateGroups, gnConstSpace.getConstMatrixNames());
		//values
		evaluateGroups = evaluateGroups.sort(1).copy();
		double[] namesDouble = evaluateGroups.getColumnArrayCopy(0);
		String[] names = new String[namesDouble.length];
		for (int n = 0; n < namesDouble.length; n++) {
			// The cast truncates, so an id of 7.0 becomes the label "7".
			names[n] = (new Integer((int)namesDouble[n])).toString();
		}
		// The id column is dropped because it now serves as the row labels.
		evaluateGroups.deleteColumnEquals(0);
		GNconstSpace.formatierteAusgabe(evaluateGroups, names);
	}

	
}
