/*
 * Holds only the id of a stored face.
 */
package persistency;

public class PersistencyFace {
	
	int id;
	
	public PersistencyFace(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
}
