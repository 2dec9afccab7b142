package topology;

import com.vividsolutions.jts.geom.Geometry;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import jts.GenCoordinate;

import model.generalisation.GenLineObject;

import utilities.DebugGeometry;
import utilities.ExceptionList;
import utilities.FlexibleSet;
import utilities.Out;

/**
 * is part of a algebraic topology
 * an edge connect two nodes and has two faces next to each side<br>
 * an edge contain a number of GenLineObjects<br>
 * the topology is filled corresponding to the contained GenLineObjects
 * 
 *
 */
public class Edge extends GraphComponent implements DebugGeometry{
	/** contains the geometry for this edge */
	private JTSTopoLineString lineString;
	/** bound two incident faces of this edge */
	protected Face[] faces=new Face[2];
	/** connect two emanation nodes of this edge */
	protected Node[] nodes=new Node[2];
	/** GenLineObjects which directly use this edge */
	private Set genLineObjects = new FlexibleSet();

	//***************************************************************************
	// ***************** initialisers of constructors ***********************
	//***************************************************************************
	
	/**
	 * initialisiere die Knoten aufgrund der uebergebenen 2 Nodes
	 */
	private void initializeNodes (Node n0, Node n1) {

		this.nodes[0]=n0;
		this.nodes[1]=n1;
		// For a ring n0 and n1 are the same node, so addEdge is called twice on it.
		n0.addEdge(this);
		n1.addEdge(this);
	}

	/**
	 * initialisiere die Faces aufgrund der uebergebenen 2 Faces
	 */
	private void initializeFaces (Face f0, Face f1) {
		this.faces[0]=f0;
		this.faces[1]=f1;
		f0.addEdge(this);
		f1.addEdge(this);
                

	}

	/** 
	 * Initialisiere LineString<br>
	 * setze linkages
	 */
	private void initializeLineString (JTSTopoLineString lineString) {
		this.lineString = lineString;

		/* 
		 * aktuellen Edge an alle zu der hier gesetzen LineString 
		 * gehoerigen zwischenliegenden				
		 * GenCoordinates anmelden 
		 */
		for (int i=1;i<lineString.getNumPoints()-1;i++) {
			((GenCoordinate)lineString.getCoordinateN(i)).setEdge(this);
		}

		// Back link from the line string to this edge; checkConsistency requires it to be this
		// edge.
		lineString.setEdge(this);	
	}

	//***************************************************************************
	// ***************** constructors *****************************************
	//***************************************************************************


	/** Constructor to init Edge in temporary Graph
	 * @param n0
	 * @param n1
	 * @param f0
	 * @param f1
	 * @param lineString
	 */
	protected Edge(PlanarGraph graph, Node n0, Node n1, Face f0, Face f1, JTSTopoLineString lineString) {
		super(graph);
		// Nodes, then faces, then line string; each step registers this edge with the objects it
		// links.
		initializeNodes(n0,n1);
		initializeFaces(f0,f1);
		initializeLineString(lineString);
	}

	/**
	 * Constructor to init <code>Edge</code> in generalized Graph (after new id-< >geometry-linking).
	 * @param id
	 * @param n0
	 * @param n1
	 * @param f0
	 * @param f1
	 * @param lineString
	 * @throws ExceptionList 
	 */
	protected Edge(PlanarGraph graph, int id, Node n0, Node n1, Face f0, Face f1, JTSTopoLineString lineString) throws ExceptionList {
		super(graph,id);
		initializeNodes(n0,n1);
		initializeFaces(f0,f1);
		initializeLineString(lineString);
	}

	//***************************************************************************
	// ***************** public methods ***************************************
	//***************************************************************************
	
	/**
	 * find the nodes of this edge and return a set of two incident nodes
	 */
	public Set getIncidentNodes() {
		Set pSet=new FlexibleSet();

		pSet.add(this.nodes[0]);
		pSet.add(this.nodes[1]);

		return pSet;
	}
        
        public Node getNode(int i)
	{
		// Indexes 0 and 1 only; any other index throws ArrayIndexOutOfBoundsException.
		return this.nodes[i];
	}

	
	


	public Set getIncidentFaces() {
		Set fSet = new FlexibleSet();
		fSet.add(this.faces[0]);  
		fSet.add(this.faces[1]);
		return fSet;
	}
        public Face getFace(int i)
	{ return this.faces[i];}
	
	public Set getAdjacentEdges()
		{
		return getAdjacentEdges(false);
		}

	public Set getAdjacentEdges(boolean selfcontaining)
		{
		Set pEdgeSet=new FlexibleSet();
		Set allNodes=new FlexibleSet(this.getIncidentNodes());
		
		Node currentNode;
		
		Iterator it=allNodes.iterator();
		while(it.hasNext())
			{
			currentNode=(Node)it.next();
			pEdgeSet.addAll(currentNode.getIncidentEdges());
			}
		
		// initializeNodes registers this edge at both its nodes, so it appears in the union unless
		// it is removed here.
		if (!selfcontaining)
			pEdgeSet.remove(this);
		
		return pEdgeSet;
		}
	
	public Set getAdjacentEdges(int node) throws ExceptionList
		{
		return getAdjacentEdges(node,false);
		}

	/**
	 * <code>node</code> should be: 0 or 1 (getNode(0) or getNode(1))
	 * 
	 */
	public Set getAdjacentEdges(int node, boolean selfcontaining) throws ExceptionList
		{
		// Any index other than 0 or 1 is rejected before any set is built.
		if (node!=0&&node!=1)
			throw ExceptionList.passException(null,"unknown node number: "+node+". Should be 0 or 1.");
		
		Set resultSet=new FlexibleSet();
		
		FlexibleSet edgeSet=(FlexibleSet)getAdjacentEdges(selfcontaining);
		Iterator it=edgeSet.iterator();
		Edge helpEdge;
		
		while(it.hasNext())
			{
			helpEdge=(Edge)it.next();
			
			// Keeps only the edges that touch the chosen end node; on a ring both ends are the
			// same node.
			if (helpEdge.getNode(0)==this.getNode(node)||helpEdge.getNode(1)==this.getNode(node))
				resultSet.add(helpEdge);
			}
		
		if (!selfcontaining)
			resultSet.remove(this);
		
		return resultSet;
		}
	
	/**
	 * returns adjacent <code>Edges</code> over <code>Faces</code>
	 * 
	 */
	public Set getAdjacentEdgesViaFaces()
		{
		return getAdjacentEdgesViaFaces(false);
		}

	/**
	 * returns adjacent <code>Edges</code> over <code>Faces</code>
	 * 
	 */
	public Set getAdjacentEdgesViaFaces(boolean selfcontaining)
		{
		Set pEdgeSet=new FlexibleSet();
		Set allFaces=new FlexibleSet(this.getIncidentFaces());
		
		Face currentFace;
		
		Iterator it=allFaces.iterator();
		while(it.hasNext())
			{
			currentFace=(Face)it.next();
			pEdgeSet.addAll(currentFace.getIncidentEdges());
			}
		
		if (!selfcontaining)
			pEdgeSet.remove(this);
		
		return pEdgeSet;
		}
	

	public Set getGenLineObjects() {
		return this.genLineObjects;
	}


	public boolean isRing() {
		// Reference test, so a ring means both ends are the same node object; two null nodes also
		// count as a ring.
		if (this.nodes[0]==this.nodes[1]) {
			return true;
		}
		return false;
	}

	
	/**
	 *    
	 * @return <code>true</code> if this edge bound single face twice<br>
	 * 							 i.e this edge is completly in the face 
	 */
	public boolean isDangle() {
		// Same face on both sides, the edge lies inside one face; two null faces also count.
		if (this.faces[0]==this.faces[1]) {
			return true;
		}
		return false;
	}

	/**
	 * given this edge and a node that bounds this edge,
	 * find the node at the opposite end of the edge
	 * 
	 * @return <code>node</code> or <code>null</code>
	 */
	public Node getOppositeNode(Node node) {
		// On a ring this returns the same node; a node that does not bound this edge gives null.
		if (this.nodes[1]==node) {
			return this.nodes[0];
		}
		if (this.nodes[0]==node) {
			return this.nodes[1];
		}
		return null;
	}


	
	/**
	 * given this edge and a face that bounds this edge,
	 * find the face that is on the opposite side of this edge
	 * 
	 * @return <code>Face</code> oder <code>null</code>
	 */
	public Face getOppositeFace(Face face) {
		// On a dangle this returns the same face; a face that is not incident gives null.
		if (this.faces[1]==face) {
			return this.faces[0];
		}
		if (this.faces[0]==face) {
			return this.faces[1];
		}
		return null;
	}

	
	/**
	 * replace one face by new one
	 */
	public void replaceFace(Face face0,Face face1) {
		// Both slots are tested, so on a dangle both sides are replaced and removeEdge is called
		// twice on the old face.
		if (this.faces[0]==face0) {
			this.faces[0].removeEdge(this);
			this.faces[0]=face1;
			this.faces[0].addEdge(this);
		}
		if (this.faces[1]==face0) {
			this.faces[1].removeEdge(this);
			this.faces[1]=face1;
			this.faces[1].addEdge(this);
		}
	}
	
	
	/**
	 * replace outer face with the other one face
	 */
	public void replaceOuterFace(Face face) {
		// Unlike replaceFace, this does not call addEdge on the new face. If both sides are the
		// outer face, both are replaced.
		if (this.faces[0].isOuterFace()) {
			this.faces[0].removeEdge(this);
			this.faces[0]=face;
		}
		if (this.faces[1].isOuterFace()) {
			this.faces[1].removeEdge(this);
			this.faces[1]=face;
		}
	}

	public void print(int out, String prefix) {
		Out.println(out,prefix+"Edge "+toString());
		Out.print(out,prefix+"   Geometry: "+ lineString.toString() + " ");
		// Every coordinate, end points included, must be a GenCoordinate for the cast to hold.
		for (int i = 0; i < lineString.getNumPoints(); i++) {
			((GenCoordinate)lineString.getCoordinateN(i)).printTopo(out);
		}
		Out.println(out);
		if (getNode(0)!=null) {
			Out.println(out,prefix+"   Node0: "+getNode(0).toString());
		}
		if (getNode(1)!=null) {
			Out.println(out,prefix+"   Node1: "+getNode(1).toString());
		}
		Out.println(out,prefix+"   IsRing: "+isRing());
		if (getFace(0)!=null) {
			Out.println(out,prefix+"   Face0: "+getFace(0).toString());
		}
		if (getFace(1)!=null) {
			Out.println(out,prefix+"   Face1: "+getFace(1).toString());
		}
		Out.println(out,prefix+"   IsDangle: "+isDangle());
		Iterator it=this.genLineObjects.iterator();
		while (it.hasNext()) {
			GenLineObject genLineObject=(GenLineObject)it.next();
			Out.println(out, prefix+"   GenLineObject: "+genLineObject.toString());
		}
		
	}
	/**
	 * print geometry of this edge
	 * @param out
	 * @param prefix
	 */
	public void printLineString (PrintStream out, String prefix) {
		out.println(prefix+"Edge "+toString()+"; "+lineString.toString());
	}


    public void addGenLineObject(GenLineObject lineObject) {
		this.genLineObjects.add(lineObject);
		// Links both ways; removeGenLineObject below only drops the link on this side.
		lineObject.addEdge(this);
	}
	
	public void removeGenLineObject(GenLineObject lineObject) {
		this.genLineObjects.remove(lineObject);
	}

	//***************************************************************************
	// ***************** getters and setters **********************************
	//***************************************************************************

	
	/**
	 * @return The JTSTopoLineString used by this Edge
	 */
	public JTSTopoLineString getLineString (){
		return lineString;
	}
	
	public void setLineString(JTSTopoLineString string) {
		this.lineString = string;
	}
	
	/**
	 * @param node The Node to set
	 * @param n Either 0 or 1 - the index of the Node to be set
	 */
	public void setNode(Node node, int n) {
		// On a ring both slots hold the same node, so the old node is not unregistered: it still
		// holds this edge through the other slot. After the call the edge is no longer a ring if
		// the new node differs.
		if (!isRing()) {
			this.nodes[n].removeEdge(this);
		}
		this.nodes[n]=node;
		node.addEdge(this);
	}
	
	
	/**
	 * @param face The Face to set
	 * @param n Either 0 or 1 - the index of the Face to be set
	 */
	public void setFace(Face face,int n) {
		// Same rule as setNode: on a dangle the old face still bounds this edge through the other
		// slot, so it keeps its link.
		if (!isDangle()) {
			this.faces[n].removeEdge(this);
		}
		this.faces[n]=face;
		face.addEdge(this);
	}

	/**
	 * finds <code>GenCoordinate</code> on this edge
	 * 
	 * @param coord
	 * @return index on this edge or not found -> -1
	 */
	public int findCoordinate(GenCoordinate coord) {
		for (int i=0;i<this.lineString.getNumPoints();i++) {
			// Compares by reference, so a distinct coordinate with the same values gives -1.
			if (lineString.getCoordinateN(i)==coord) {
				return i;
			}
		}
		return -1;
	}

	//***************************************************************************
	// ***************** utility methods **************************************
	//***************************************************************************

	
	public boolean checkConsistency(int out, PlanarGraph graph) {
		
		boolean res=true;

		// check faces
		
		if (this.faces[0]==null && this.faces[1]==null) {
			Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"kein Face gesetzt!");
			res=false;
		}
		
		if (this.faces[0]!=null) {
			// The outer face may be absent from getAllFaces and still count as consistent.
			if (!graph.getAllFaces().contains(this.faces[0]) && !this.faces[0].isOuterFace()) {
				Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"Face "+this.faces[0].toString()+" nicht in Graph enthalten!");
				res=false;			
			}
			if (!this.faces[0].getEdges().contains(this)) {
				Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"Face "+this.faces[0].toString()+" hat (this) nicht in edges!");
				res=false;		
			}
		}
		
		if (this.faces[1]!=null) {
			if (!graph.getAllFaces().contains(this.faces[1]) && !this.faces[1].isOuterFace()) {
				Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"Face "+this.faces[1].toString()+" nicht in Graph enthalten!");
				res=false;			
			}
			
			if (!this.faces[1].getEdges().contains(this)) {
				Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"Face "+this.faces[1].toString()+" hat (this) nicht in edges!");
				res=false;		
			}
		}
		
		// check nodes
		
		if (this.nodes[0]==null && this.nodes[1]==null) {
			Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"kein Node gesetzt!");
			res=false;
		}
		
		if (this.nodes[0]!=null) {
			if (!graph.getAllNodes().contains(this.nodes[0])) {
				Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"Node "+this.nodes[0].toString()+" nicht in Graph enthalten!");
				res=false;			
			}
			
			if (!this.nodes[0].getEdges().contains(this)) {
				Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"Node "+this.nodes[0].toString()+" hat (this) nicht in edges!");
				res=false;				
			}
		}
		
		if (this.nodes[1]!=null) {
			if (!graph.getAllNodes().contains(this.nodes[1])) {
				Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"Node "+this.nodes[1].toString()+" nicht in Graph enthalten!");
				res=false;			
			}
			
			if (!this.nodes[1].getEdges().contains(this)) {
				Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"Node "+this.nodes[1].toString()+" hat (this) nicht in edges!");
				res=false;				
			}
		}
		
		// check LineString
		
		if (this.lineString==null) {
			Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"LineString nicht gesetzt!");
			// without a LineString there are no GenCoordinates to check
			return false;
		} else {
			if (this.lineString.getEdge()!=this) {
				Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"LineString hat (this) nicht als Edge!");
				res=false;				
			}
		}
		
		
		// check GenCoordinates
		
		GenCoordinate[] coords= (GenCoordinate[]) this.lineString.getCoordinates();
		int length=coords.length;
			
		// A missing node on the first point ends the check at once with false, while the same
		// problem on the last point only clears res and checking goes on.
		if (coords[0].getNode()==null) {
			Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"GenCoordinate hat Node nicht gesetzt!");
			return false;			
		}
			
		if (coords[0].getEdge()!=null) {
			Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"GenCoordinate[0] hat Edge gesetzt!");
			res=false;
			if (coords[0].getEdge()!=this) {
				Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"... aber nicht (this)!");
			}
		}
			
		if (coords[length-1].getNode()==null) {
			Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"GenCoordinate hat Node nicht gesetzt!");
			res=false;			
		}
			
		if (coords[length-1].getEdge()!=null) {
			Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"GenCoordinate[length-1] hat Edge gesetzt!");
			res=false;
			if (coords[length-1].getEdge()!=this) {
				Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"... aber nicht (this)!");
			}
		}
		
		// Interior points must point to this edge and carry no node, while the two end points
		// carry a node and no edge; this is the layout initializeLineString sets up.
		for (int i=1; i<length-1;i++) {
			if (coords[i].getEdge()==null) {
				Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"Stützpunkt-GenCoordinate hat Edge nicht gesetzt!");
				res=false;
			} else {
				if (coords[i].getEdge()!=this) {
					Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"Stützpunkt-GenCoordinate hat (this) nicht als Edge!");
					res=false;
				}
			}
			if (coords[i].getNode()!=null) {
				Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"Stützpunkt-GenCoordinate hat Node gesetzt!");
				res=false;
			}
		}
		// check GenLineObjects
		
		Iterator itGenLineObjects=genLineObjects.iterator();
		while (itGenLineObjects.hasNext()) {
			 GenLineObject genLineObject=(GenLineObject )itGenLineObjects.next();
			 
			 if (!genLineObject.getEdges().contains(this)) {
			 	Out.println(out,"Inkonsistenz (Edge: "+this.toString()+"): "+"GenLineObject "+genLineObject.toString()+" hat (this) nicht als Edge!");
			 	res=false;		 	
			 }
		}
		
			 
		
		return res;
		
	}

	
	public String toString() {
		
		// A negative id ends the whole program with exit status 3, so toString, and any print that
		// uses it, must run only after the id is set.
		if (this.id<0) {
			Out.println(79, "Edge: eine Id nicht gesetzt");
			System.exit(3);
		}
		
		return String.valueOf(id);
	}

	public Geometry getGeometry() {
		return lineString;
	}
	public int getClassName() {
		return DebugGeometry.EDGE;
	}
	
	
	/**
	 * computes the Length of this edge
	 */
	public double getLength()
		{
		return this.lineString.getLength();
		}

	
	public static double getLength(Set edges)
		{
		// An empty set gives length 0.
		double length=0;
		Iterator it=edges.iterator();
		
		while (it.hasNext()) {
		    Edge element = (Edge) it.next();
		    length=length+element.getLength();
		}
		
		return length;
		}
	
	
	static public Collection getLineStrings (Set edges)
		{
		ArrayList lineStrings=new ArrayList();

		Iterator it=edges.iterator();
		Edge tempEdge;
		
		while (it.hasNext())
			{
		    tempEdge=(Edge) it.next();
		    lineStrings.add(tempEdge.getLineString());
			}
		
		return lineStrings;
		}

	/**
	 * add all genlineobjects to this edge<br>
	 * each added GenLineObject gets its link to <code>linkToThisEdgeToBeRemoved</code>
	 * replaced by a link to this edge
	 * 
	 * @param lineObject GenLineObjects to add
	 * @param linkToThisEdgeToBeRemoved edge to remove from each GenLineObject
	 */
	public void addAllGenLineObject(Set lineObject,Edge linkToThisEdgeToBeRemoved) {
		Iterator it=lineObject.iterator();
		while (it.hasNext()) {
			GenLineObject currentGenLineObject= (GenLineObject) it.next();
			this.genLineObjects.add(currentGenLineObject);
			// The old edge link is removed before this edge is added, so the object moves from the
			// old edge to this one rather than gaining a second link.
			currentGenLineObject.removeEdge(linkToThisEdgeToBeRemoved);
			currentGenLineObject.addEdge(this);
		}
	}

}
