/*
 * Pairs an arbitrary object with a bounding rectangle taken from a JTS envelope, so the object can
 * be stored as an R-tree data leaf.
 */
package rtree;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.geom.Rectangle2D;

/**
 * Just as a simple example, simply for compability
 */
public class DataAndGeometryDummy implements DataLeaf {
	Rectangle2D 	boundingBox;
	Object			obj;
	
	public DataAndGeometryDummy(Envelope itemEnv, Object item) {
		// Uses the minimum corner plus width and height: envelope x 2..5, y 3..7 gives rectangle
		// (2, 3, 3, 4).
		boundingBox = new Rectangle2D.Double(itemEnv.getMinX(), itemEnv.getMinY(), itemEnv.getWidth(), itemEnv.getHeight());
		obj 		= item;
	}

	
	/**
	 * The bounding-box of this data-leaf-element. 
	 */
	public Rectangle2D boundingBox() {
		return boundingBox;
	}
	
	public Object getObject() {
		return obj;
	}
	
	public String toString() {
		String res = "";
		res += "Object:      " + obj.toString()         + "\n";
		res += "boundingBox: " + boundingBox.toString() + "\n";
		return res;
	}
}
