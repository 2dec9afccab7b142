/*
 * Runs the road chain in one step. It starts the Java server with full topology, then loads road
 * polygons from a fixed JML file into category "Working" as a layer named after that path. On the
 * same context it then executes GenerateGenObjects, GenerateVisObjects1, GenerateTopology and
 * CreatePolygonConnectivityGraphPlugIn, in that order. Each step works on the workbench state that
 * the earlier steps left behind.
 */
package jump.plugIns.road;

import com.vividsolutions.jump.io.datasource.Connection;
import com.vividsolutions.jump.io.datasource.DataSource;
import com.vividsolutions.jump.io.datasource.StandardReaderWriterFileDataSource;
import com.vividsolutions.jump.task.DummyTaskMonitor;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;

import java.util.Collections;

import jump.plugIns.genResolution.GenerateGenObjects;
import jump.plugIns.javaServer.JavaServerStartFullTopology;
import jump.plugIns.topology.GenerateTopology;
import jump.plugIns.visObjects.GenerateVisObjects1;

import utilities.Out;

/**
 * This PlugIn calls all necessary PlugIns for building the polygon connectivity graph for
 * the road polygons loaded from a file.
 */

public class RoadAllPlugIn extends AbstractPlugIn{
    
    public void initialize(PlugInContext context) throws Exception {
        
        
        FeatureInstaller installer = context.getFeatureInstaller();
                
        // Menu item under DRIVE > Road with no enable check, so it is never disabled.
        installer.addMainMenuItem(
                this, new String[] {
                			"DRIVE", "Road"
                },
                this.getName(), false, null, null);
    }
    
    /**
     * The boolean result of each sub-plug-in is discarded, so a step returning false does not stop
     * the chain. Only an exception does, and it propagates to the caller; otherwise the result is
     * always true.
     */
    public boolean execute(PlugInContext context) throws Exception {
		Out.println(49, "Start RoadAllPlugIn.execute()");
        
			JavaServerStartFullTopology javaServerStartFullTopology = new JavaServerStartFullTopology();
			javaServerStartFullTopology.execute(context);

			
			// Load a new layer containing road polygons
			
			String fileName = "";
			// The path has no extension and is passed as the "File" property of the JML data
			// source.
			fileName = "c:\\temp\\data\\str";

            DataSource dataSource = new StandardReaderWriterFileDataSource.JML();
            dataSource.setProperties(Collections.singletonMap("File",
                    fileName));

            // The connection is closed in finally, so it is released even if reading or adding the
            // layer throws.
            Connection conn = dataSource.getConnection();
            try {
	            context.getLayerManager().addLayer("Working", fileName,
	                    conn.executeQuery(null, new DummyTaskMonitor()));
            }									
            finally {
            	conn.close();
            }

            
            // Generate GenObjects from the loaded layer
            
            GenerateGenObjects genObjects = new GenerateGenObjects();
            // From here on, every step gets the same context, in which the newly added layer
            // already exists.
            genObjects.execute(context);

            // Add VisObjects to the new layer
            
            GenerateVisObjects1 visObjects1 = new GenerateVisObjects1();
            visObjects1.execute(context);
            
            // Build the topology
            GenerateTopology generateTopology = new GenerateTopology();
            generateTopology.execute(context);
            
            // Calculate the PolygonConnectivityGraph 
            CreatePolygonConnectivityGraphPlugIn polConGraph = new CreatePolygonConnectivityGraphPlugIn();
            polConGraph.execute(context);
            
            
            Out.println(49, "Ende RoadAllPlugIn.execute()");
    	return true;
    }
    
}
