package model.businesslogic;

import jts.GenCoordinate;

/**This class represents the nodes in the businesslogic
 * it encapsulates gen coordinate*/
public class BLNode {

	private GenCoordinate coord;
		
	protected BLNode(GenCoordinate coordIn) {
		// The coordinate is kept as given; BLLineObject looks it up in its own coords.
		this.coord = coordIn;
	}
	
	public GenCoordinate getCoord() {
		return this.coord;
	}
	
} //end BLNode
