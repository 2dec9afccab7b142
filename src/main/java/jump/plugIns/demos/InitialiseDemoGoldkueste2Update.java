/*
 * Registers a demo that loads the street shapefile and an updated building shapefile into the
 * server's update resolution, then builds visual objects for the update. It styles the layers of
 * the frame titled DRIVE updated ungeneralised and finally runs a geometric matching step. The
 * server is neither started nor reset here, so this demo relies on the resolutions already held by
 * the server. A private helper rescales the view of a frame to a requested map scale.
 */
package jump.plugIns.demos;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.Viewport;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;

import java.awt.Color;
import java.awt.Toolkit;

import jump.Jump2Gen;
import jump.JumpUtilities;
import jump.plugIns.tools.MatchDataSetsGeometricallySwissTopo;
import jump.plugIns.visObjects.CreateTaskFrame;
import jump.plugIns.visObjects.GenerateVisObjects2FromUpdate1;

import model.generalisation.JavaServer;

import utilities.Out;

public class InitialiseDemoGoldkueste2Update extends AbstractPlugIn {


	public void initialize(PlugInContext context) throws Exception {
		context.getFeatureInstaller().addMainMenuItem(this, 
	            new String[] { "DRIVE", "Demo" }, 
	            this.getName(), 
	            false, 
	            null, 
	            null);
	}

    public boolean execute(PlugInContext context) throws Exception {

        Out.println(49, "Start InitialiseDemoGoldkueste2Update.execute()");

        
        String dirPath = "C:\\axpand\\Beispieldaten\\zuerich\\vec25\\";
        

        // The street file is the same one the ungeneralised demo uses; only the building file is
        // the updated variant.
        String fileBaseNameStrasseNeu= "str-goldkueste3";
        String fileBaseNameGebaeudeNeu = "geb-goldkueste3up";
        
        
        // Shapes are loaded while temporary frame 3 exists, and the frame is removed once their
        // features have been converted, so the loaded layers do not stay on screen.
        TaskFrame taskFrameTmp = CreateTaskFrame.execute(context, "Tmp", 3);        
		Layer layerStrNeu = JumpUtilities.loadShape(context, dirPath, fileBaseNameStrasseNeu + ".shp");
		Layer layerGebNeu = JumpUtilities.loadShape(context, dirPath, fileBaseNameGebaeudeNeu + ".shp");

        
		FeatureCollection fc = layerGebNeu.getFeatureCollectionWrapper().getWrappee();
		String ln = layerGebNeu.getName();
		Out.println(33, "GenerateGenObjectsFromFeatureDataSet fuer Layer " + ln);
		// Buildings are converted before streets, both into update resolution 1 under their layer
		// names.
		Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getUpdateResolution1(), fc, ln);
		
		fc = layerStrNeu.getFeatureCollectionWrapper().getWrappee();
		ln = layerStrNeu.getName();
		Out.println(33, "GenerateGenObjectsFromFeatureDataSet fuer Layer " + ln);
		Jump2Gen.generateGenObjectsFromFeatureDataset(JavaServer.getUpdateResolution1(), fc, ln);
        

        context.getWorkbenchFrame().removeInternalFrame(taskFrameTmp);
       

        GenerateVisObjects2FromUpdate1 generateVisObjects2FromUpdate1 = new GenerateVisObjects2FromUpdate1();
        generateVisObjects2FromUpdate1.execute(context);
        
        
		TaskFrame taskFrameUp1;
		// This title must match the frame that the visual-object step above creates, since its
		// layer manager is used for all styling below.
		taskFrameUp1 = JumpUtilities.findTaskFrame(context, "DRIVE updated ungeneralised");
		
        
		Layer layerStrasse   = null;
        Layer layerGebaeude  = null;
        
		// Layers are found by base name without the extension. A missing layer is logged and left
		// unstyled.
		layerStrasse = taskFrameUp1.getLayerManager().getLayer(fileBaseNameStrasseNeu);
		if (layerStrasse == null) {
			Out.println(32, "Layer " + fileBaseNameStrasseNeu + " nicht gefunden!");
		}
		else {

			BasicStyle bs;
			bs = layerStrasse.getBasicStyle();
			bs.setLineColor(Color.BLACK);
			bs.setLineWidth(2);
			bs.setAlpha(255);
		}

		layerGebaeude = taskFrameUp1.getLayerManager().getLayer(fileBaseNameGebaeudeNeu);
		if (layerGebaeude == null) {
			Out.println(32, "Layer " + fileBaseNameGebaeudeNeu + " nicht gefunden!");
		}
		else {
		     
			BasicStyle bs;
			bs = layerGebaeude.getBasicStyle();
			bs.setFillColor(Color.RED);
			bs.setLineColor(Color.BLACK);
			bs.setRenderingFill(true);
			bs.setLineWidth(0);
			bs.setAlpha(255); 						
		}        
            
        
		MatchDataSetsGeometricallySwissTopo matchDataSetsGeometricallySwissTopo = new MatchDataSetsGeometricallySwissTopo();
		matchDataSetsGeometricallySwissTopo.execute(context);

		return true;
    }

    
    /**
     * Rescales the view around its current centre so that the horizontal scale becomes zoomScale.
     * The current scale is derived from the panel's pixel width and the screen resolution.
     */
    private void zoomToScale(TaskFrame taskFrame, double zoomScale) throws Exception {
        final double INCHTOCM = 2.54;
        final double SCREENRES = Toolkit.getDefaultToolkit().getScreenResolution();

        Viewport port = taskFrame.getLayerViewPanel().getViewport();
        double panelWidth = port.getPanel().getWidth();
        double modelWidth = port.getEnvelopeInModelCoordinates().getWidth();
        // The panel width in pixels times 2.54/dpi gives its width in centimetres. For example,
        // 960 px at 96 dpi is 25.4 cm, and a model width of 2540 then gives 100*2540/25.4 = 10000.
        double oldHorizontalScale = 100.0d * modelWidth / (INCHTOCM/SCREENRES * panelWidth);
        // For a requested scale of 5000 against a current scale of 10000 the factor is 0.5, so the
        // envelope is halved and the view zooms in.
        double factor = zoomScale / oldHorizontalScale;

        Envelope oldEnvelope = port.getEnvelopeInModelCoordinates();


        double xmin, xmax, ymin, ymax, xc, yc;
        // Both axes keep the old centre and only their extents are multiplied by the factor, which
        // preserves the aspect ratio.
        xc = 0.5 * (oldEnvelope.getMaxX() + oldEnvelope.getMinX());
        yc = 0.5 * (oldEnvelope.getMaxY() + oldEnvelope.getMinY());


        xmin = xc - 0.5 * factor * oldEnvelope.getWidth();
        xmax = xc + 0.5 * factor * oldEnvelope.getWidth();
        ymin = yc - 0.5 * factor * oldEnvelope.getHeight();
        ymax = yc + 0.5 * factor * oldEnvelope.getHeight();

        // The line string through the two corners is built only for its envelope, which is what
        // Viewport.zoom takes.
        Coordinate[] coords = new Coordinate[] { new Coordinate(xmin, ymin), new Coordinate(xmax, ymax) };
        Geometry g1 = (new GeometryFactory()).createLineString(coords);

        port.zoom(g1.getEnvelopeInternal());
    }    
}
