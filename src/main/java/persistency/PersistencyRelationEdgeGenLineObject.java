/*
 * Records one link between an edge id and a GenLineObject id; the pair is set in the constructor
 * and only read afterwards.
 */
package persistency;

public class PersistencyRelationEdgeGenLineObject {

	private int edgeId;

	private int genLineObjectId;

	public PersistencyRelationEdgeGenLineObject(int edgeId, int genLineObjectId) {
		this.edgeId = edgeId;
		this.genLineObjectId = genLineObjectId;
	}

	public int getEdgeId() {
		return edgeId;
	}

	public int getGenLineObjectId() {
		return genLineObjectId;
	}
}
