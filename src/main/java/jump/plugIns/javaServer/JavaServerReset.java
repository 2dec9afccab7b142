/*
 * Adds a DRIVE > JavaServer menu item that resets JavaServer and then removes every layer from the
 * workbench's LayerManager. The item is registered without an enable check.
 */
package jump.plugIns.javaServer;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.util.Iterator;

import model.generalisation.JavaServer;

import utilities.Out;

/**
 * This plugin resets JavaServer
 */
public class JavaServerReset extends AbstractPlugIn
{
	public void initialize(PlugInContext context) throws Exception
	{
		    context.getFeatureInstaller().addMainMenuItem(this, 
	    		      new String[] {"DRIVE", "JavaServer"},
	    		      this.getName(),
	    		      false,
	    		      null,
	    		      null);
	}

    public boolean execute (PlugInContext context) throws Exception
	{
		final int logLevel = 49;
		Out.println(logLevel, "Start JavaServerReset.execute()");
		// The server is reset first and its returned text is logged. Only after that are the
		// layers removed, so the layer list is emptied after the server state has been reset.
		String retString = JavaServer.reset();
		Out.println(logLevel, retString);
		// LayerManager loeschen:
		Out.println(logLevel, "Loesche Layer:");
		LayerManager layerManager = context.getLayerManager();
		Iterator itLayers = layerManager.getLayers().iterator();
		while ( itLayers.hasNext() )
		{
			Layer layer = (Layer)itLayers.next();
			layerManager.remove(layer);
		}
		Out.println(logLevel, "Layer geloescht.");

		Out.println(logLevel, "Ende JavaServerReset.execute()");
		return true;
	}
}
