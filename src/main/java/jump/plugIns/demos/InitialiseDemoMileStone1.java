/*
 * Builds the first milestone demo by starting or resetting the JavaServer and then running a fixed
 * chain of import and generation plug-ins against it. Metadata, GenObject links and feature
 * classes are read from XML before further GenObjects are generated and linked to the existing
 * objects. Only after all of that are visual features derived from resolution 1 and drawn as
 * layers in a new "DRIVE ungeneralised" task frame. Each step relies on the objects the step
 * before it created, so the call order matters.
 */
package jump.plugIns.demos;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import jump.Gen2Jump;
import jump.plugIns.dataImport.ReadXMLODGLinkPlugIn;
import jump.plugIns.dataImport.XmlRpcFromFile;
import jump.plugIns.dataImport.XmlRpcMetadataFromFile;
import jump.plugIns.genResolution.GenerateGenObjects;
import jump.plugIns.genResolution.GenerateGenObjects2;
import jump.plugIns.genResolution.LinkGenObjectClassesPlugIn;
import jump.plugIns.javaServer.JavaServerStartFaceTopology;
import jump.plugIns.visObjects.CreateTaskFrame;

import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.Out;

public class InitialiseDemoMileStone1 extends AbstractPlugIn {
	public void initialize(final PlugInContext context) throws Exception {
		context.getFeatureInstaller().addMainMenuItem(this, new String[] {
				"DRIVE", "Demo" }, getName(), false, null, null);
	}

	@Override
	public boolean execute(final PlugInContext context) throws Exception {
		Out.println(49, "Start InitialiseDemoMileStone1.execute()");
		JavaServer.setWithSymbols(false);

		if (!JavaServer.isRunning()) {
			// starten
			final JavaServerStartFaceTopology jst = new JavaServerStartFaceTopology();
			jst.execute(context);
		} else {
			// Source Server schon da, zuruecksetzen...
			JavaServer.reset();
			Out.println(49, "JavaServer already running.");
		}

		// Fetched only after the server is started or reset, then reused for building visual
		// features and layers at the end.
		final GenResolution resolution1 = JavaServer.getGenResolution1();

		// read meta data and object descriptions from XML-file
		final XmlRpcMetadataFromFile xmlRpcMetadataFromFile =
				new XmlRpcMetadataFromFile();
		xmlRpcMetadataFromFile.execute(context);

		// read GenObject-links from XML-file and create the GenObject-links
		final ReadXMLODGLinkPlugIn readXMLODGLinkPlugIn =
				new ReadXMLODGLinkPlugIn();
		readXMLODGLinkPlugIn.execute(context);

		// read feature classes and attributes from XML-file
		final XmlRpcFromFile xmlRpcFromFile = new XmlRpcFromFile();
		xmlRpcFromFile.execute(context);

		// generate further GenObjects
		final GenerateGenObjects generateGenObjects = new GenerateGenObjects();
		generateGenObjects.execute(context);

		// The second generator runs after the first and before linking, so linking sees the
		// objects from both.
		final GenerateGenObjects2 generateGenObjects2 = new GenerateGenObjects2();
		generateGenObjects2.execute(context);

		// associate GenObjects with the above existing objects
		final LinkGenObjectClassesPlugIn linkGenObjectClassesPlugIn =
				new LinkGenObjectClassesPlugIn();
		linkGenObjectClassesPlugIn.execute(context);


		// Runs after every generation and linking step so the visual features reflect the complete
		// set of GenObjects.
		Gen2Jump.generateVisFeaturesFromGenObjects(resolution1);

		// =================================================================
		// Objekte visualisieren
		// =================================================================
		TaskFrame taskFrame1;

		// create and refresh second tasklist
		taskFrame1 = CreateTaskFrame.execute(context, "DRIVE ungeneralised");

		// generate and draw layers
		Gen2Jump.generateLayers(taskFrame1, resolution1);

		// Two separator lines mark the end of the demo in the console output.
		System.out
				.println("----------------------------------------------------------------");
		System.out
				.println("----------------------------------------------------------------");
		Out.println(49, "Ende InitialiseDemoMileStone1()");
		return true;
	}
}
