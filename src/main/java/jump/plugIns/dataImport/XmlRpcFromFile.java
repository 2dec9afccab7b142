package jump.plugIns.dataImport;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import jump.JAXPANDServerRunningEnableCheck;

import model.businesslogic.BLResolution;
import model.generalisation.JavaServer;

import utilities.Out;

/**
 * This class provides the method for the import of facts from the file in
 * xml-Format that is created with the read_feature_from_fbox.cpp file
 * for the first resoltuion.
 *
 *
 */
/* ---------------------------------------------------------------------
 * This class provides a method to read a file in XML format of
 * 'feature geometry' and passes it to JavaServer.transferDataFile2Java()
 * for the relevant BLResolution object.
 *
 * The plug in is very simple.
 * It only creates a window that allows the selection of the file
 * and then calls JavaServer.transferDataFile2Java() properly
 * ---------------------------------------------------------------------
 */
public class XmlRpcFromFile extends AbstractPlugIn {
	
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
		Out.println(49, "Start XmlRpcFromFile.execute()");
		// Targets BL resolution 1. XmlRpcFromFile2 reuses the static execute for resolution 2.
		return execute(JavaServer.getBLResolution1(), "Select Input File for Resolution 1");
	}
	
	/**
	 * This method shows a window that allows the file selection and
	 * call the method that reads the facts to add an BLDatasetContainer to the
	 * relevant BLResolution object.
	 * 
	 * @param blResolution The BLResolution for which the facts should be added
	 * @param windowTitle The title for the window
	 * @return Always 'true'
	 */
	public static boolean execute(
		BLResolution blResolution,
		String windowTitle
		)
	{
		// The frame only serves as owner of the FileDialog and is never made visible here.
		Frame frame = new MyFrame("");
		FileDialog fd = new FileDialog(
			frame,
			windowTitle);
		    
		// Show the file dialog window
	    fd.setVisible(true);
		
	    String dataFileDirectoryName = fd.getDirectory();
	    String dataFileName = fd.getFile();
	    // getFile() is null on cancel. Nothing is transferred and true is still returned.
	    if (dataFileName != null) {
	    	Out.println(49, "dataFileDirectoryName: '" + dataFileDirectoryName + "'");
	    	Out.println(49, "dataFileName:          '" + dataFileName          + "'");
	    	
	    	String fileName = dataFileDirectoryName + dataFileName;
	    	
	    	// This method declares no checked exceptions, so only unchecked ones from the transfer
	    	// can reach the caller.
	    	JavaServer.transferDataFile2Java(blResolution, fileName);
	    }	    
	    
	    Out.println(49, "Ende XmlRpcFromFile.execute()");
		return true;
	}

	/**
	 * This is nested class is for displaying the window for selecting
	 * the file to read
	 *
	 */
	private static class MyFrame extends Frame {
		MyFrame(
			String title // Title of the window
			)
		{
			super(title);
			MyWindowAdapter adapter = new MyWindowAdapter(this);
			addWindowListener(adapter);
		}

		public void paint(
			Graphics g
			)
		{
			g.drawString("Frame hier", 10, 40);
		}
	}
	
	/**
	 * This is a nested class for closing the window
	 */
	private static class MyWindowAdapter extends WindowAdapter {
		MyFrame myFrame;
		
		public MyWindowAdapter(
			MyFrame myFrame
			)
		{
			this.myFrame = myFrame;
		}
		
		public void windowClosing(
			WindowEvent we
			)
		{
			// Closing only hides the frame. It is not disposed.
			myFrame.setVisible(false);
		}
	}
}
