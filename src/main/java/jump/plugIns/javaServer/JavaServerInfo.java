/*
 * Adds a DRIVE > JavaServer menu item, gated by JAXPANDServerRunningEnableCheck, that shows the
 * current JavaServer settings in an InfoFrame. execute reads the topology type, the symbol flag
 * and the GenResolution and BLResolution pairs from JavaServer's static getters, and joins their
 * info() texts into one string before opening the frame.
 */
package jump.plugIns.javaServer;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import jump.InfoFrame;
import jump.JAXPANDServerRunningEnableCheck;

import model.businesslogic.BLResolution;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import utilities.Out;

/**
 * This plugin provides information about JavaServer
 */
public class JavaServerInfo extends AbstractPlugIn
{
	public void initialize(PlugInContext context) throws Exception
	{
		MultiEnableCheck multiEnableCheck = new MultiEnableCheck();
		multiEnableCheck.add(new JAXPANDServerRunningEnableCheck());
		
		context.getFeatureInstaller().addMainMenuItem(this, 
				new String[] {"DRIVE", "JavaServer"},
				this.getName(),
				false,
				null,
				multiEnableCheck);
	}

	public boolean execute (PlugInContext context) throws Exception
	{
		final int logLevel = 49;
		Out.println(logLevel, "Start JavaServerInfo.execute()");
		GenResolution gR1 = JavaServer.getGenResolution1();
		GenResolution gR2 = JavaServer.getGenResolution2();
		BLResolution bLR1 = JavaServer.getBLResolution1();
		BLResolution bLR2 = JavaServer.getBLResolution2();
		String info = "";
		info += "Topology: " + JavaServer.getTopologyType() + '\n';
		// The symbol flag is shown as JA when isWithSymbols() is true and as NEIN otherwise.
		info += "Symbols: " + (JavaServer.isWithSymbols() ? "JA" : "NEIN") + '\n';
		info += "***** GenResolution1:\n";
		// The info() texts are appended exactly as returned, and two newlines are added before
		// each later section header to separate the four sections.
		info += gR1.info();
		info += "\n\n***** GenResolution2:\n";
		info += gR2.info();
		info += "\n\n***** BLResolution1:\n";
		info += bLR1.info();
		info += "\n\n***** BLResolution2:\n";
		info += bLR2.info();
		(new InfoFrame(context.getWorkbenchFrame(), info,
				"JavaServer Info")).resize(300, 530);
		Out.println(logLevel, "Ende JavaServerInfo.execute()");
		return true;
	}
}
