/*
 * Declares writing of topology nodes, edges and faces, one object per call.
 */
package persistency;

import topology.Edge;
import topology.Face;
import topology.Node;

public interface TopologyWriter {
	public void writeNode(Node node);
	public void writeEdge(Edge edge);
	public void writeFace(Face face);
}
