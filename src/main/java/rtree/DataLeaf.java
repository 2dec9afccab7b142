package rtree;

import java.awt.geom.Rectangle2D;

/**
 * This interface represents a data-leaf in the rTree.
 * Each object inserted into the rTree must implement this
 * interface.
 *
 */
public interface DataLeaf {
	
	/**
	 * The bounding-box of this data-leaf-element. 
	 */
	public Rectangle2D boundingBox();	
	
	
	/**
	 * Used only for output. The tree finds entries by boundingBox() or by identity.
	 */
	public String toString();
}
