/*
 * Test plugin that edits a fixed layer in place. It expects a layer named "Mein Layer" whose
 * features, in list order, have a Point second, a linear geometry third and a feature with a
 * "Buffer" attribute fourth. It moves the point, buffers the third geometry into that attribute
 * and then prints every feature's geometry.
 */
package jump;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.operation.buffer.BufferOp;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureCollectionWrapper;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.util.List;
import java.util.ListIterator;

import utilities.Out;

	/**
	 * Plugin zum Testen der AbstractPlugIn-Klasse.
	 * <p>
	 *
	 */


public class MovePoint1 extends AbstractPlugIn {

	//methods==========================================================================
	 public void initialize(PlugInContext context) throws Exception {
  // Registers the plugin as a menu item under DRIVE > Test-Routinen, named by getName().
  context.getFeatureInstaller().addMainMenuItem(this, new String[] {"DRIVE", "Test-Routinen"}, getName(), false, null, null);
 }


	/**
	 * Testroutine: verschiebt einen Punkt, puffert einen Linienzug und
	 * gibt anschliessend die Geometrien aller Features aus.
	 *
	 */
	public boolean execute(PlugInContext context) throws Exception {

		Out.println(39, "Start MovePoint1.execute()");

		LayerManager manager = context.getLayerManager();
		Layer layer = manager.getLayer("Mein Layer");

		FeatureCollectionWrapper fCollWrapper = layer.getFeatureCollectionWrapper();
		FeatureCollection fColl = fCollWrapper.getWrappee();

		List features = fColl.getFeatures();
		ListIterator it = features.listIterator();

		 // The first feature is skipped; the second must be a Point.
		 Feature feature = (Feature)it.next();
		 feature = (Feature)it.next();
		 Geometry geom = feature.getGeometry();
		 Out.println(39, geom.toString());
		 Point punkt = (Point)geom;
		 Coordinate coord = punkt.getCoordinate();
		 Coordinate newCoord = new Coordinate(8.0, 12.0);
		 // setCoordinate overwrites the point's coordinate object in place, so the existing
		 // geometry moves to (8, 12) without a new geometry being created.
		 coord.setCoordinate(newCoord);
		 feature = (Feature)it.next();
		 Geometry linienzug = feature.getGeometry();
		 Out.println(39, linienzug.toString());
		 feature = (Feature)it.next();
		 Geometry buffer = feature.getGeometry();
		 Out.println(39, buffer.toString());

		 BufferOp bufOp = new BufferOp(linienzug);
		 bufOp.setEndCapStyle(BufferOp.CAP_BUTT);
		 // Only the later end cap setting stays in effect, so square caps are used.
		 bufOp.setEndCapStyle(BufferOp.CAP_SQUARE);
		 buffer = bufOp.getResultGeometry(1.0);

		 Out.println(39, buffer.toString());

		 // The buffer is stored as an attribute of the fourth feature; that feature's geometry is
		 // left unchanged.
		 feature.setAttribute(feature.getSchema().getAttributeIndex("Buffer"),buffer);

		 Out.println(39, "Ende MovePoint1.execute()");
		 
		 Out.println(39, "Testausgabe Features:");
		 features = fColl.getFeatures();
		 it = features.listIterator();
		 // The do-while reads a feature before testing; the list holds at least four here.
		 do {
				feature = (Feature)it.next();
				geom = feature.getGeometry();
				Out.println(39, geom.toString());
		 } while(it.hasNext());
		 
		 return true;
	}
}
