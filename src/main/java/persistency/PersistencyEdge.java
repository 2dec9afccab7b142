/*
 * Holds one stored topology edge: its id, the ids of two nodes and two faces it refers to, and its
 * line geometry. All values are set once in the constructor and then only read through the
 * getters.
 */
package persistency;

import topology.JTSTopoLineString;

public class PersistencyEdge {
	
	int id;
	int node0Id;
	int node1Id;
	int face0Id;
	int face1Id;
	JTSTopoLineString jtsLineString;
	
	public PersistencyEdge(int id, int node0Id, int node1Id, int face0Id, int face1Id,
			JTSTopoLineString jtsLineString) {
		
		this.id = id;
		this.node0Id = node0Id;
		this.node1Id = node1Id;
		this.face0Id = face0Id;
		this.face1Id = face1Id;
		this.jtsLineString = jtsLineString;
	}
	
	public int getFace0Id() {
		return face0Id;
	}

	public int getFace1Id() {
		return face1Id;
	}

	public int getId() {
		return id;
	}

	public JTSTopoLineString getJtsLineString() {
		return jtsLineString;
	}

	public int getNode0Id() {
		return node0Id;
	}

	public int getNode1Id() {
		return node1Id;
	}
}
