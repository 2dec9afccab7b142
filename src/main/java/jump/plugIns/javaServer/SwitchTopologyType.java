/*
 * Adds a DRIVE > JavaServer menu item, gated by JAXPANDServerRunningEnableCheck, that flips
 * JavaServer between face and full topology. execute reads the current type, picks the other one,
 * sets it on JavaServer and then removes all layers from the LayerManager. If the current type is
 * neither constant, it shows a warning and returns false without changing anything.
 */
package jump.plugIns.javaServer;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.util.Iterator;

import jump.JAXPANDServerRunningEnableCheck;
import jump.WarnFrame;

import model.generalisation.JavaServer;

import topology.PlanarGraph;

import utilities.Out;

/**
 * This plugin switches from full topology to face topology and vice versa
 */
public class SwitchTopologyType extends AbstractPlugIn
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
		Out.println(logLevel, "Start SwitchTopologyType.execute()");
		PlanarGraph.Type oldType = JavaServer.getTopologyType();
		PlanarGraph.Type newType = null;
		// Types are compared by reference against the PlanarGraph constants. FACE_TOPOLOGY becomes
		// FULL_TOPOLOGY, and FULL_TOPOLOGY becomes FACE_TOPOLOGY.
		if (oldType == PlanarGraph.FACE_TOPOLOGY)
		{
			newType = PlanarGraph.FULL_TOPOLOGY;
		}
		else
		if (oldType == PlanarGraph.FULL_TOPOLOGY)
		{
			newType = PlanarGraph.FACE_TOPOLOGY;
		}
		else
		{
			// newType is still null on this path, so returning here keeps setTopologyType from
			// receiving null and leaves the layers untouched.
			new WarnFrame(context.getActiveInternalFrame(), 
					3);
			return false;
		}
		JavaServer.setTopologyType(newType);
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
		Out.println(logLevel, "Ende SwitchTopologyType.execute()");
		return true;
	}
}
