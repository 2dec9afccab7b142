/*
 * Pairs a stored node id with its coordinate; both are set once at construction.
 */
package persistency;

import jts.GenCoordinate;

public class PersistencyNode {
	
	int id;
	GenCoordinate coord;
	
	public PersistencyNode(int id, GenCoordinate coord) {
		
		this.id = id;
		this.coord = coord;
	}
	
	public int getId() {
		return id;
	}
	
	public GenCoordinate getCoord() {
		return coord;
	}
}
