/*
 * Loads one named topology from a zip file: nodes, faces, edges and the three relations between
 * topology elements and GenObjects. At construction readTopology reads each of the six entries to
 * its end into a set and keeps an iterator over it. The TopologyReader methods then hand the
 * records out one at a time through matching next and hasMore pairs. Because everything is read at
 * once, all records stay in memory, and no entry is read again unless readTopology is called
 * again.
 */
package persistency.zip;

import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.io.ParseException;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import jts.GenCoordinate;

import persistency.PersistencyEdge;
import persistency.PersistencyFace;
import persistency.PersistencyNode;
import persistency.PersistencyRelationEdgeGenLineObject;
import persistency.PersistencyRelationFaceGenAreaObject;
import persistency.PersistencyRelationNodeGenPointObject;
import persistency.TopologyReader;

import topology.JTSTopoLineString;

import utilities.ExceptionList;

/**
 * @see persistency.TopologyWriter for information on the format.
 */
public class ZipTopologyReader extends AbstractZipFileReader implements TopologyReader {

	/**
	 * Prefix of every entry name read; for example "t" reads "t_topology_nodes.txt",
	 * "t_topology_edges.txt" and so on.
	 */
	private String topologyName;

	/**
	 * Each iterator walks a HashSet filled by readTopology, so records come out in no particular
	 * order rather than in file order.
	 */
	private Iterator 
		allNodes,
		allEdges,
		allFaces,
		allRelationsNodeGenPointObject,
		allRelationsEdgeGenLineObject,
		allRelationsFaceGenAreaObject;

	public ZipTopologyReader(File zipFile, String topologyName) throws IOException, ExceptionList {
		// The file is opened without an entry; each getAll method opens its own entry before
		// reading it.
		super(zipFile);
		this.topologyName = topologyName;
		// All reading happens here, so construction fails with the first IOException or
		// ExceptionList from any of the six entries.
		this.readTopology();
	}

	public void
	readTopology() throws IOException, ExceptionList {
		// Each call reopens and fully reads all six entries and replaces the iterators, so calling
		// it again restarts every walk from the start. No entry looks up data from another, so the
		// order of these calls does not change the result.
		this.allNodes = this.getAllPersistencyNodes().iterator();
		this.allFaces = this.getAllPersistencyFaces().iterator();
		this.allEdges= this.getAllPersistencyEdges().iterator();
		this.allRelationsNodeGenPointObject = this.getAllRelationsNodeGenPointObject().iterator();
		this.allRelationsEdgeGenLineObject = this.getAllRelationsEdgeGenLineObject().iterator();
		this.allRelationsFaceGenAreaObject = this.getAllRelationsFaceGenAreaObject().iterator();
	}

	private Set
	getAllPersistencyNodes() throws ExceptionList {
		// Unlike the other getAll methods, an IOException here is printed and null is returned
		// instead of being thrown.
		try {
			HashSet nodes = new HashSet();
			this.openZipEntry(topologyName + "_topology_nodes.txt" );
			while (super.hasMoreEntries()) {
				nodes.add (this.readNode());
			}
			return nodes;
		} catch (IOException e) {e.printStackTrace(); return null;}
	}

	private Set
	getAllPersistencyFaces() throws IOException {
		HashSet faces = new HashSet();
		this.openZipEntry(topologyName + "_topology_faces.txt");
		// The first line of the faces entry is consumed as a header and not added; an empty entry
		// yields an empty set.
		if (super.hasMoreEntries()) {
			this.readFace(); // Exclude Face-Header
		}
		while (super.hasMoreEntries()) {
			faces.add (this.readFace());
		}
		return faces;
	}

	private Set
	getAllPersistencyEdges() throws IOException, ExceptionList {
		HashSet edges = new HashSet();
		this.openZipEntry(topologyName + "_topology_edges.txt" );
		while (super.hasMoreEntries()) {
			edges.add (this.readEdge());
		}
		return edges;
	}

	public PersistencyNode
	readNode() throws ExceptionList {
		// A line holds the node id and a WKT point, and only its X and Y go into the
		// GenCoordinate. A ParseException is handed to ExceptionList.passException, and null is
		// returned.
		final StringTokenizer st;
		int id;
		Point geometry;
		try {
			st = this.getInputBufferTokens(false);
			id = Integer.parseInt(st.nextToken());
			geometry = (Point) this.wktReader.read (st.nextToken());
			GenCoordinate nodeCoordinate = new GenCoordinate (geometry.getX(), geometry.getY());
			return new PersistencyNode (id, nodeCoordinate);
		} catch (ParseException e) {ExceptionList.passException (e, "readNode() failed."); return null;}
	}

	/**
	 * Line layout: edge id, first node id, second node id, two face ids, then a WKT line string.
	 */
	public PersistencyEdge
	readEdge() throws ExceptionList {
		final StringTokenizer st;
		int
			edgeId,
			node1i,
			node2i,
			face1i,
			face2i;
		LineString geometry;
		try {
			st = this.getInputBufferTokens(false);
			edgeId = Integer.parseInt(st.nextToken());
			node1i = Integer.parseInt(st.nextToken());
			node2i = Integer.parseInt(st.nextToken());
			face1i = Integer.parseInt(st.nextToken());
			face2i = Integer.parseInt(st.nextToken());
			geometry = (LineString) this.wktReader.read (st.nextToken());
			// Every vertex is copied in order, so LINESTRING (0 0, 1 0, 1 1) gives a three-element
			// array.
			GenCoordinate[] coords = new GenCoordinate [geometry.getNumPoints()];
			for (int i = 0; i < geometry.getNumPoints(); i++) {
				coords[i] = new GenCoordinate (geometry.getCoordinateN(i));
			}
			JTSTopoLineString lineString = new JTSTopoLineString (coords);
			return new PersistencyEdge (edgeId, node1i, node2i, face1i, face2i, lineString);
		} catch (ParseException e) {ExceptionList.passException (e, "readEdge() failed."); return null;}
	}

	/**
	 * Only the first token, the face id, is parsed; anything after it on the line is ignored.
	 */
	public PersistencyFace
	readFace() {
		final StringTokenizer st = this.getInputBufferTokens(false);
		int faceID = Integer.parseInt (st.nextToken());
		return new PersistencyFace (faceID);
	}

	/////////////////////////////
	//	TopologyReader methods //
	/////////////////////////////

	public PersistencyNode
	getNextNode() {return (PersistencyNode) this.allNodes.next();}

	/**
	 * Like every next method here, this calls Iterator.next(), which throws NoSuchElementException
	 * once the set is exhausted, so callers check the matching hasMore method first.
	 */
	public PersistencyFace
	getNextFace() {return (PersistencyFace) this.allFaces.next();}

	public PersistencyEdge
	getNextEdge() {return (PersistencyEdge) this.allEdges.next();}

	public boolean
	hasMoreNodes() {return this.allNodes.hasNext();}

	public boolean
	hasMoreEdges() {return this.allEdges.hasNext();}

	public boolean
	hasMoreFaces() {return this.allFaces.hasNext();}

	/**
	 * Each relation line of the three relation entries holds two integers: a topology element id,
	 * then the related GenObject id.
	 */
	private Set
	getAllRelationsNodeGenPointObject() throws IOException {
		HashSet allRelationsNodeGenPointObject = new HashSet();
		this.openZipEntry(topologyName + "_topology_Node_GenPointObject.txt");
		while (super.hasMoreEntries()) {
			allRelationsNodeGenPointObject.add (this.readRelationNodeGenPointObject());
		}
		return allRelationsNodeGenPointObject;
	}

	private Set
	getAllRelationsEdgeGenLineObject() throws IOException {
		HashSet allRelationsEdgeGenLineObject = new HashSet();
		this.openZipEntry(topologyName + "_topology_Edge_GenLineObject.txt");
		while (super.hasMoreEntries()) {
			allRelationsEdgeGenLineObject.add (this.readRelationEdgeGenLineObject());
		}
		return allRelationsEdgeGenLineObject;
	}

	private Set
	getAllRelationsFaceGenAreaObject() throws IOException {
		HashSet allRelationsFaceGenAreaObject = new HashSet();
		this.openZipEntry(topologyName + "_topology_Face_GenAreaObject.txt");
		while (super.hasMoreEntries()) {
			allRelationsFaceGenAreaObject.add (this.readRelationFaceGenAreaObject());
		}
		return allRelationsFaceGenAreaObject;
	}

	private PersistencyRelationNodeGenPointObject
	readRelationNodeGenPointObject() {
		final StringTokenizer st;
		int nodeId;
		int genPointObjectId;
		st = this.getInputBufferTokens(false);
		nodeId = Integer.parseInt(st.nextToken());
		genPointObjectId = Integer.parseInt(st.nextToken());
		return new PersistencyRelationNodeGenPointObject (nodeId, genPointObjectId);
	}

	private PersistencyRelationEdgeGenLineObject
	readRelationEdgeGenLineObject() {
		final StringTokenizer st;
		int edgeId;
		int genLineObjectId;
		st = this.getInputBufferTokens(false);
		edgeId = Integer.parseInt(st.nextToken());
		genLineObjectId = Integer.parseInt(st.nextToken());
		return new PersistencyRelationEdgeGenLineObject (edgeId, genLineObjectId);
	}

	private PersistencyRelationFaceGenAreaObject
	readRelationFaceGenAreaObject() {
		final StringTokenizer st;
		int faceId;
		int genAreaObjectId;
		st = this.getInputBufferTokens(false);
		faceId= Integer.parseInt(st.nextToken());
		genAreaObjectId = Integer.parseInt(st.nextToken());
		return new PersistencyRelationFaceGenAreaObject (faceId, genAreaObjectId);
	}

	public PersistencyRelationNodeGenPointObject
	getNextPersistencyRelationNodeGenPointObject() {return (PersistencyRelationNodeGenPointObject) this.allRelationsNodeGenPointObject.next();}

	public PersistencyRelationEdgeGenLineObject
	getNextPersistencyRelationEdgeGenLineObject() {return (PersistencyRelationEdgeGenLineObject) this.allRelationsEdgeGenLineObject.next();}

	public PersistencyRelationFaceGenAreaObject
	getNextPersistencyRelationFaceGenAreaObject() {return (PersistencyRelationFaceGenAreaObject) this.allRelationsFaceGenAreaObject.next();}

	public boolean
	hasMorePersistencyRelationNodeGenPointObjects() {return this.allRelationsNodeGenPointObject.hasNext();}

	public boolean
	hasMorePersistencyRelationEdgeGenLineObjects() {return this.allRelationsEdgeGenLineObject.hasNext();}

	public boolean
	hasMorePersistencyRelationFaceGenAreaObjects() {return this.allRelationsFaceGenAreaObject.hasNext();}

	/**
	 * Only the node, edge and face iterators are cleared, so their next and hasMore methods throw
	 * NullPointerException after close, while the three relation iterators still work.
	 */
	public void close() throws IOException {
		this.allNodes = null;
		this.allEdges = null;
		this.allFaces = null;
		super.close();
	}

}
