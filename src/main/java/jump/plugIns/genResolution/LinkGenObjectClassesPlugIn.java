/*
 * The menu action calls JavaServer.linkGenObjectClasses() and logs any exception it throws. It
 * does not pass the exception on. The menu item under DRIVE > GenResolution is enabled only while
 * JAXPANDServerRunningEnableCheck passes.
 */
package jump.plugIns.genResolution;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import jump.JAXPANDServerRunningEnableCheck;

import model.generalisation.JavaServer;

import utilities.Out;

/**
 * Verknuepft die Generalisierungsobjektklassen
 */
public class LinkGenObjectClassesPlugIn extends AbstractPlugIn {

	public LinkGenObjectClassesPlugIn () {
	}

    public void initialize(PlugInContext context) throws Exception {
        MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
        context.getFeatureInstaller().addMainMenuItem(this, new String[] {"DRIVE", "GenResolution"}, this.getName(), false, null, multiEnableCheck);
    }

    public boolean execute(PlugInContext context) throws Exception {
		Out.println(49,"Start LinkGenObjectClassesPlugIn.execute()");
		// Any Exception from linking is caught here, so execute returns true even when linking
		// fails. The workbench therefore does not report the failure; it shows up only in the Out
		// log.
		try {
		    JavaServer.linkGenObjectClasses();
		} catch(Exception e) {
			Out.println(42,"ReadAndLinkGenObjectClassesPlugIn.execute   ---    Exception caught:");
			Out.println(42,"class: "+e.getClass().getName());
			// The exception itself is printed after its class name. Its stack trace follows.
			Out.println(42,e);
			// Each stack frame is written on its own line with an "at" prefix, in the layout of a
			// standard Java trace. getStackTrace() is called again on each pass of the loop.
			for (int i = 0; i < e.getStackTrace().length; i++) {
				Out.print(49,"    at ");
				Out.print(49,e.getStackTrace()[i]);
				Out.print(49,"\n");
			}
		}
		Out.println(49,"Ende LinkGenObjectClassesPlugIn.execute()");
		return true;
	}
    
	private static class MyFrame extends Frame {
		MyFrame(String title) {
			super(title);
			MyWindowAdapter adapter = new MyWindowAdapter(this);
	        this.addWindowListener(adapter);
		}
		public void paint(Graphics g) {
	  	  g.drawString("Frame hier", 10, 40);
		}
	 }

	private static class MyWindowAdapter extends WindowAdapter {
		MyFrame myFrame;
		public MyWindowAdapter(MyFrame myFrame) {
			this.myFrame = myFrame;
		}

		public void windowClosing(WindowEvent we) {
			myFrame.setVisible(false);
		}
	}

}
