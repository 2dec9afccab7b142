/*
 * Declares a pull-style reader for stored topology. It covers nodes, edges, faces and the three
 * kinds of links from nodes, edges and faces to point, line and area objects, each read one at a
 * time with its own hasMore check.
 */
package persistency;

public interface TopologyReader {
	public PersistencyNode getNextNode();
	public PersistencyEdge getNextEdge();
	public PersistencyFace getNextFace();
	public boolean hasMoreNodes();
	public boolean hasMoreEdges();
	public boolean hasMoreFaces();
	public PersistencyRelationNodeGenPointObject getNextPersistencyRelationNodeGenPointObject();
	public PersistencyRelationEdgeGenLineObject getNextPersistencyRelationEdgeGenLineObject();
	public PersistencyRelationFaceGenAreaObject getNextPersistencyRelationFaceGenAreaObject();
	public boolean hasMorePersistencyRelationNodeGenPointObjects();
	public boolean hasMorePersistencyRelationEdgeGenLineObjects();
	public boolean hasMorePersistencyRelationFaceGenAreaObjects();
}
