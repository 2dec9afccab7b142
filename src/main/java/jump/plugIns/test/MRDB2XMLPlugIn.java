/*
 * Runs a fixed chain of other plugins on the same context to load one data file, build both
 * generalisation resolutions and export them together as XML. The JavaServer is always started
 * anew. Each step works on the state the one before it left in the JavaServer, so the order of the
 * calls matters.
 */
package jump.plugIns.test;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.plugIns.dataExport.ExportMRDBGenRes1GenRes2ToXMLFile;
import jump.plugIns.genResolution.GenerateGenObjects;
import jump.plugIns.generalization.CopyResolution;
import jump.plugIns.javaServer.JavaServerStartFullTopology;
import jump.plugIns.visObjects.CreateTaskFrame2;
import jump.plugIns.visObjects.GenerateVisObjects1;
import jump.plugIns.visObjects.GenerateVisObjects2;

import model.generalisation.JavaServer;

import utilities.Out;

/** Laedt Daten, erzeugt GenRes1 und GenRes2 und exportiert beide als XML-Datei.
 *
 */
public class MRDB2XMLPlugIn extends AbstractPlugIn {

    public void initialize(PlugInContext context) throws Exception {
        context.getFeatureInstaller().addMainMenuItem(this,
                new String[]{"DRIVE", "Test"}, getName(), false, null, null);
    }

    public boolean execute(PlugInContext context) throws Exception {
        Out.println(49, "Start MRDB2XMLPlugIn.execute()");

        // Start JavaServer
        JavaServerStartFullTopology javaServerStartFullTopology = new JavaServerStartFullTopology();
        // Starts the server with full topology unconditionally, unlike Initialise, which only
        // resets a running server.
        javaServerStartFullTopology.execute(context);

        // Daten einlesen
        String fileName = "c:\\axpand\\jaxpand\\data\\lvs-dtk\\area-See id 44 fg_list 157 AreaF 21 AreaO 21 Coords 719.xml";
        // Only this one file is loaded, into the first business-logic resolution.
        JavaServer.transferDataFile2Java(JavaServer.getBLResolution1(), fileName);

        // GenObjekte erzeugen
        GenerateGenObjects generateGenObjects = new GenerateGenObjects();
        generateGenObjects.execute(context);

        // Visualisierungs-Userobjekte erzeugen
        GenerateVisObjects1 generateVisObjects1 = new GenerateVisObjects1();
        generateVisObjects1.execute(context);

        // GenRes1 kopieren
        CopyResolution generalizeCopyResolution = new CopyResolution();
        // The copy comes after the visual objects for resolution 1 and before the second task
        // frame, which shows the result.
        generalizeCopyResolution.execute(context);

        // TaskFrame erzeugen
        CreateTaskFrame2 createTaskFrame2 = new CreateTaskFrame2();
        createTaskFrame2.execute(context);

        // Vis Objekte aus resultierender generalisierter Resolution erzeugen
        GenerateVisObjects2 generateVisObjects2 = new GenerateVisObjects2();
        generateVisObjects2.execute(context);

        // BL-Resolution aus GenRes2 ableiten
        JavaServer.deriveBLResolution(JavaServer.getGenResolution2());

        // Export als XML-File
        ExportMRDBGenRes1GenRes2ToXMLFile exportMRDBGenRes1GenRes2ToXMLFile = new ExportMRDBGenRes1GenRes2ToXMLFile();
        exportMRDBGenRes1GenRes2ToXMLFile.execute(context);

        Out.println(49, "Ende MRDB2XMLPlugIn.execute()");
        return true;
    }
}
