/*
 * Records one link between a node id and a GenPointObject id; the pair is set in the constructor
 * and only read afterwards.
 */
package persistency;

public class PersistencyRelationNodeGenPointObject {

	private int nodeId;

	private int genPointObjectId;

	public PersistencyRelationNodeGenPointObject(int nodeId,
			int genPointObjectId) {
		this.nodeId = nodeId;
		this.genPointObjectId = genPointObjectId;
	}

	public int getNodeId() {
		return nodeId;
	}

	public int getGenPointObjectId() {
		return genPointObjectId;
	}
}
