package jump.plugIns.dataImport;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import jump.JAXPANDServerRunningEnableCheck;

import utilities.Out;

/**
 * This class provides a method for sending fetch the facts in a
 * Node_Application objekt in the spatiotemporal database of AXPAND.
 *
 *
 */
/* ---------------------------------------------------------------------
 * This class provides a method for sending fetch the facts in a
 * Node_Application objekt in (the spatiotemporal database) of AXPAND.
 * It is called, when the plug in is called inside jump.
 *
 * It only calls the external program KF_DB_test.exe properly
 * ---------------------------------------------------------------------
 */
public class XmlRpcFromAxpand extends AbstractPlugIn {
	
	/**
	 * This method is called, when the Java Unified Mapping Platform (JUMP)
	 * starts and it is only called once. It installs the different used plug
	 * ins.
	 */
	public void initialize(PlugInContext context) throws Exception {
		MultiEnableCheck check = new MultiEnableCheck();
    	check.add(new JAXPANDServerRunningEnableCheck());
    	
		context.getFeatureInstaller().addMainMenuItem(this,
			new String [] {"DRIVE", "Import"},
			getName(), false, null, check);
	}
	
	/**
	 * This is the method that runs if the plug in is called.
	 */
	public boolean execute(PlugInContext context) throws Exception {
		// Runs the external KF_DB_test.exe and echoes its output. The command text is assembled
		// from the fragments below.
		Out.println(49, "Start XmlRpcFromAxpand.execute()");
		
		// This is the path of the program
		String execPath = System.getProperty("drive.axpand.tools", "C:\\axpand\\jaxpand\\tools\\c-datatransfer\\");
		
		// This is the real name of the executable
		String execName = "KF_DB_test.exe ";
		
		// This sets the modus what the program should do
		String paramM = "-m READ_FEATURE_FROM_FBOX ";
		
		// Da ich (noch) nicht weiß, was die folgende Option bedeutet,
		// habe ich den Parameter immer leer
		String paramBoxID = "";
		
		// This is the Feature-Group list of the object that should be read
		String paramFGList = "-fg_list 54,452,157 ";
		
		// Well, this is the method of the program.
		// I don't now the meaning of this but it seems to be empty
		// in the one and only case I've found script that was calling
		// the progrem
		String paramMethod = "";
		
		// This is also mainly empty
		String paramPort = "";
		
		// This is the host
		String paramHost = "-host localhost ";
		
		// This sets the verbosity
		String paramXMLVerbose = "-xmlverbose 0 ";
		
		// This is the ID of the Node-Application object that is
		// the start point for the data fetch
		String paramID = "-id 55 ";
		
		// This is the name of the CIS database
		String paramDBCis = "-dbcis lvs_dtk ";
		
		// This might be the name of an data base that contains information
		// about the FGs that are not in the CIS database.
		// As it seem to be an String seperated with commas it might even
		// be that one can add other table of the CIS database to search at first
		// Here an example out of the script:
		// dbcomsondoz=lvsonline_objectslist,lvsonline_labellist,lvsonline_citylist
		String paramDBCommon = "";
		
		// This is the Binary Path of the Script that should be used for
		// reading the INI file. 
		// Here an example out of the script:
		// binpath=c:/axpand/lvs/tools;c:/axpand/lvs/bin;c:/axpand/jaxpand/tools;[rootsystem].
		String paramBPI = "";
		
		// This seems to be not transmittend to the program
		// so maybe it is not necessary
		String paramWait = "";
		
		// Each non-empty fragment ends with a space and empty ones drop out, giving e.g.
		// "...\c-datatransfer\KF_DB_test.exe -m READ_FEATURE_FROM_FBOX -fg_list 54,452,157 -host
		// localhost -xmlverbose 0 -id 55 -dbcis lvs_dtk ". execPath must end in a backslash
		// because execName is appended directly.
		String command = execPath + execName + paramM
			+ paramBoxID + paramFGList + paramMethod + paramPort
			+ paramHost + paramXMLVerbose + paramID + paramDBCis
			+ paramDBCommon + paramWait;
		
		Out.println(49, "string: " + command);
		
		Runtime runtime = Runtime.getRuntime();
		// Runtime.exec(String) splits the command at whitespace, so execPath must contain no
		// spaces or it is broken into several arguments.
		Process extProcess = runtime.exec(command);
		// Standard output is echoed line by line until the process closes it.
		BufferedReader bf = new BufferedReader(new InputStreamReader(extProcess.getInputStream()));
		String line = null;
		while ((line = bf.readLine()) != null) {
			Out.println(49, "  KF_DB_test.exe> " + line);
		}
		
		// Blocks until the process exits. An interrupt throws InterruptedException out of execute.
		extProcess.waitFor();
		
		Out.println(49, "Ende XmlRpcFromAxpand.execute()");
		return true;
	}
}
