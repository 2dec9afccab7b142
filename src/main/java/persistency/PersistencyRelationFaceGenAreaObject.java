/*
 * Records one link between a face id and a GenAreaObject id; the pair is set in the constructor
 * and only read afterwards.
 */
package persistency;

public class PersistencyRelationFaceGenAreaObject {

	private int faceId;

	private int genAreaObjectId;

	public PersistencyRelationFaceGenAreaObject(int faceId, int genAreaObjectId) {
		this.faceId = faceId;
		this.genAreaObjectId = genAreaObjectId;
	}

	public int getFaceId() {
		return faceId;
	}

	public int getGenAreaObjectId() {
		return genAreaObjectId;
	}
}
