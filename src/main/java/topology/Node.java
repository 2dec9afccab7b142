package topology;

import com.vividsolutions.jts.geom.Geometry;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import jts.GenCoordinate;

import model.generalisation.GenPointObject;

import utilities.DebugGeometry;
import utilities.FlexibleSet;
import utilities.Out;

/**
 * Verkörpert einen Knoten im planaren Graph. Dies ist ein Datencontainer für einen
 * JTSTopoPoint.
 */
public class Node extends GraphComponent implements DebugGeometry
{
    /**
     * Die Kanten, welche an diesem Knoten anliegen.
     */
    private Set edges = new FlexibleSet();

    /**
     * Die Fläche, in die dieser Knoten eingebettet ist,
     * wenn er isoliert ist.
     */
    private Face enclosingFace;

    /**
     * Referenz auf den Punkt, welcher mit diesem Knoten assoziiert ist.
     */
    private JTSTopoPoint point;

    /**
     * GenPointObjects, die daneben bzw. daran liegen.
     */
    private Set genPointObjects = new FlexibleSet();
    
    
    /**
     * Konstruktor für einen Knoten, welcher nicht adjazent
     * zu Kanten ist. Seine enclosingFace wird später gesetzt.
     * @param graph Der Graph, zu dem der neue Knoten gehört.
     * @param pt Die Koordinate.
     */
    protected Node(PlanarGraph graph, GenCoordinate pt)
    {
        // The coordinate gets a back reference to this node, which checkConsistency requires. A
        // node built here has neither edges nor an enclosing face. It fails checkConsistency until
        // addEdge or setEnclosingFace is called.
        super(graph);
        
        point = new JTSTopoPoint(pt);
        pt.setNode(this);
    }
    
    /**
     * Konstruktor mit ID für einen Knoten, welcher nicht adjazent
     * zu Kanten ist. Seine enclosingFace wird später gesetzt.
     * @param graph Der Graph, zu dem der neue Knoten gehört.
     * @param pt Die Koordinate.
     */
    protected Node(PlanarGraph graph, int id, GenCoordinate pt)
    {
        super(graph, id);
        
        point = new JTSTopoPoint(pt);
        pt.setNode(this);
    }
    
    public Set getEdges()
    {
        // Returns a copy, so callers may change the result without touching this node's edges.
        // getIncidentEdges does the same.
        return new FlexibleSet(edges);
    }
    
    /**
     * Liefere alle Kanten, die an diesem Knoten anliegen.
     * Das ursprüngliche Set bleibt unverändert.
     * @return Die anliegenden Kanten.
     */
    public Set getIncidentEdges()
    {
        Set incidentEdges = new FlexibleSet();
        incidentEdges.addAll(edges);
        return incidentEdges;
    }
    
    /**
     * Liefere alle Kanten, die an diesem Knoten anliegen, jedoch nur aus
     * der gegebenen Teilmenge von Kanten. Das ursprüngliche Set bleibt unverändert.
     * @param subsetEdges The edges to search within.
     * @return Die anliegenden Kanten.
     */
    public Set getIncidentSubsetEdges(Collection subsetEdges)
    {
        Set incidentSubsetEdges = new FlexibleSet();
        incidentSubsetEdges.addAll(edges);
        // Keeps only edges that are both incident here and contained in subsetEdges. An empty
        // subset gives an empty result.
        incidentSubsetEdges.retainAll(subsetEdges);
        return incidentSubsetEdges;
    }
    
    
    /**
     * Liefere alle Faces, die an diesem Knoten anliegen.
     * Das ursprüngliche Set bleibt unverändert.
     * @return Die anliegenden Flächen.
     */
    public Set getIncidentFaces()
    {
        Set faceSet = new FlexibleSet();
        
        Iterator it = edges.iterator();
        while (it.hasNext())
        {
            Edge dirEdge = (Edge) it.next();
            // A face reached through several edges appears only once, since the result is a set.
            faceSet.addAll(dirEdge.getIncidentFaces());
        }
        return faceSet;
    }

    
    /**
     * Get all nodes connected to this node by an incident edge,
     * without this node itself.
     * @return The set of the connected nodes, other than (this) node.
     */
    public Set getAdjacentNodes()
    {
        return getAdjacentNodes(false);
    }
    
    /**
     * Get all nodes connected to this node by an incident edge.
     * @param selfcontaining if true, this node may be contained in the result.
     * @return The set of the connected nodes.
     */
    public Set getAdjacentNodes(boolean selfcontaining)
    {
        FlexibleSet nodeSet = new FlexibleSet();

        FlexibleSet edgeSet = new FlexibleSet(getIncidentEdges());

        // For the edges to handle set adjacent nodes
        // (without considering the own node)
        Iterator itEdgeSetToHandle = edgeSet.iterator();
        while (itEdgeSetToHandle.hasNext())
        {
            Edge edge = (Edge) itEdgeSetToHandle.next();
            // Each incident edge contributes its own nodes, and these include this node. That is
            // why this node is removed below unless selfcontaining is true.
            nodeSet.addAll(edge.getIncidentNodes());
        }
        
        // We have to delete ourselves in this adjazent-nodes-list.
        if (!selfcontaining)
            nodeSet.remove(this);
        
        return nodeSet;
    }
    
    public Set getAdjacentNodesViaFaces()
    {
        return getAdjacentNodesViaFaces(false);
    }
    
    /**
     * Collects every node of every face touching this node, not only nodes joined to it by an
     * edge. An isolated node has no edges and so no incident faces here. It gets an empty result
     * even when its enclosing face is set.
     */
    public Set getAdjacentNodesViaFaces(boolean selfcontaining)
    {
        FlexibleSet nodeSet = new FlexibleSet();

        FlexibleSet faceSet = new FlexibleSet(getIncidentFaces());

        // For the faces to handle set adjacent nodes
        // (without considering the own node)
        Iterator itFacesToHandle = faceSet.iterator();
        while (itFacesToHandle.hasNext())
        {
            Face face = (Face) itFacesToHandle.next();
            nodeSet.addAll(face.getIncidentNodes());
        }
        
        // We have to delete ourselves in this adjazent-nodes-list.
        if (!selfcontaining)
            nodeSet.remove(this);
        
        return nodeSet;
    }
    
    public Set getGenPointObjects()
    {
        // Returns the live set, not a copy, so changes made by the caller affect this node.
        return genPointObjects;
    }
    


    /**
     * Drucke den Knoten formatiert aus.
     * @param out Ausgabeziel.
     * @param prefix Der einzurückende Text.
     */
    public void print(int out, String prefix)
    {
        Out.println(out, prefix + "Node " + toString());
        Out.print(out, prefix + "   GenCoordinate: " + point.toString() + " ");
        getCoordinate().printTopo(out);
        Out.println(out);

        // Print Edges list
        if (edges.size() != 0)
        {
            Iterator edgeIterator = edges.iterator();
            while (edgeIterator.hasNext())
            {
                Edge dirEdge = (Edge) edgeIterator.next();
                Out.println(out, prefix + "   Edge: " + dirEdge.toString());
            }
        }
        else
            Out.println(out, prefix + "   No associated Edges");
        
        // Print Face
        if (enclosingFace == null)
            Out.println(out, prefix + "   No enclosing Face");
        else
            Out.println(out, prefix + "   EnclosingFace: " + enclosingFace.toString());

        // Print GenPointObjects
        Iterator genPointObjectIterator = genPointObjects.iterator();
        while (genPointObjectIterator.hasNext())
        {
            GenPointObject genPointObject = (GenPointObject) genPointObjectIterator.next();
            Out.println(out, prefix + "   GenPointObject: " + genPointObject.toString());
        }
    }

    
    /**
     * Liefere alle Kanten, die zwischen zwei Knoten liegen.
     * @param firstNode Der erste Knoten.
     * @param secondNode Der zweite Knoten.
     * @return Ein Set der Edges, welches Objekte vom Typ Edge enthält.
     */
    public static Collection getEdgesBetween(Node firstNode, Node secondNode)
    {
        // Edges of the first node
        Set firstEdges = firstNode.getEdges();
        // Copied so that retainAll leaves firstNode untouched. If both arguments are the same
        // node, every incident edge is returned.
        Set commonEdges = new FlexibleSet(firstEdges);

        // Only consider those also contained in the second node
        Set secondEdges = secondNode.getEdges();
        commonEdges.retainAll(secondEdges);

        // Return the common
        return commonEdges;
    }

    
    /**
     * Liefere die Koordinate des Knotens. Über diese vom JTSTopoPoint
     * repräsentierte Koordinate ist die Navigation zum Knoten möglich.
     * @return Die Koordinate des Knotens.
     */
    public GenCoordinate getCoordinate()
    {
        // Relies on both constructors building the point from a GenCoordinate.
        return (GenCoordinate) point.getCoordinate();
    }
    
    
    /**
     * Liefere den assoziierten Punkt des Knotens.
     * @return Der assoziierte Punkt.
     */
    public JTSTopoPoint getPoint()
    {
        return point;
    }

    
    /**
     * Verbinde den Knoten adjazent zu dieser Kante.
     * @param edge Die Kante.
     */
    public void addEdge(Edge edge)
    {
        edges.add(edge);
    }

    /**
     * Löse die Verbindung dieser Kante am Knoten.
     * @param edge Die Kante.
     */
    public void removeEdge(Edge edge)
    {
        edges.remove(edge);
    }
    
    
    /**
     * Liefere den Grad des Knotens.
     * @return Der Grad des Knotens.
     */
    public int getDegree()
    {
        return edges.size();
    }
    
    
    /**
     * Setze das anliegende Face only if the degree is zero.
     * @param face Das Face.
     */
    public void setEnclosingFace(Face face)
    {
        // Only an isolated node may hold an enclosing face. With any edge attached, the call only
        // prints a message and leaves enclosingFace unchanged.
        if (getDegree() > 0)
            Out.println(79, "Inconsistency in Node#setEnclosingFace(): Degree is not zero!");
        else
            enclosingFace = face;
    }
    
    
    /**
     * Verbinde den Knoten adjazent zu diesem GenPointObject.
     * @param genPointObject Das Objekt.
     */
    public void addGenPointObject(GenPointObject genPointObject)
    {
        genPointObjects.add(genPointObject);
    }

    
    /**
     * Löse die Verbindung dieses GenPointObjects am Knoten.
     * @param genPointObject Das Objekt.
     */
    public void removeGenPointObject(GenPointObject genPointObject)
    {
        genPointObjects.remove(genPointObject);
    }
    
    
    /**
     * Reports every broken rule to out instead of stopping at the first, and returns false if any
     * failed. The rules are: each edge is in the graph and ends at this node; the node has either
     * edges or an enclosing face, never both and never neither; point and coordinate refer back to
     * this node; the coordinate has no edge; every GenPointObject refers back here.
     */
    public boolean checkConsistency(int out, PlanarGraph graph)
    {
        boolean res = true;
        
        Iterator itEdge = edges.iterator();

        Edge actEdge;
        while (itEdge.hasNext())
        {
            actEdge = (Edge) itEdge.next();
            if (!graph.getAllEdges().contains(actEdge))
            {
                Out.println(out,
                    "Inkonsistenz (Node: "
                    + this.toString() + "): Edge "
                    + actEdge.toString()
                    + " nicht in Graph enthalten!");
                res = false;
            }

            
            if (actEdge.getNode(0) != this && actEdge.getNode(1) != this)
            {
                Out.println(out,
                    "Inkonsistenz (Node: "
                    + this.toString() + "): Edge "
                    + actEdge.toString()
                    + " hat (this) nicht in nodes!");
                res = false;
            }
        }
        
        // The outer face is exempt, since it need not be among the graph's faces.
        if (enclosingFace != null
            && !enclosingFace.isOuterFace()
            && !graph.getAllFaces().contains(enclosingFace))
        {
            Out.println(out,
                "Inkonsistenz (Node: "
                + this.toString() + "): enclosingFace "
                + enclosingFace.toString()
                + " nicht in Graph enthalten!");
            res = false;
        }
        
        if (edges.size() == 0 && enclosingFace == null)
        {
            Out.println(out,
                "Inkonsistenz (Node: "
                + this.toString() + "): Null Edges UND kein enclosingFace!");
            res = false;
        }
        if (edges.size() != 0 && enclosingFace != null)
        {
            Out.println(out,
                "Inkonsistenz (Node: "
                + this.toString() + "): verbundene Edges UND enclosingFace gesetzt!");
            res = false;
        }
        
        // Returns at once, because every check below dereferences point.
        if (point == null)
        {
            Out.println(out,
                "Inkonsistenz (Node: "
                + this.toString() + "): Point nicht gesetzt!");
            return false;
        }

        if (point.getNode() != this)
        {
            Out.println(out,
                "Inkonsistenz (Node: "
                + this.toString() + "): Point hat (this) nicht als Node!");
            res = false;
        }
        
        if (((GenCoordinate) point.getCoordinate()).getNode() == null)
        {
            Out.println(out,
                "Inkonsistenz (Node: "
                + this.toString() + "): GenCoordinate hat Node nicht gesetzt!");
            res = false;
        }
        else if (((GenCoordinate) point.getCoordinate()).getNode() != this)
        {
            Out.println(out,
                "Inkonsistenz (Node: "
                + this.toString() + "): GenCoordinate hat (this) nicht als Node!");
            res = false;
        }
        
        // A coordinate that belongs to a node must not also be marked as lying on an edge.
        if (((GenCoordinate) point.getCoordinate()).getEdge() != null)
        {
            Out.println(out,
                "Inkonsistenz (Node: "
                + this.toString() + "): GenCoordinate hat Edge gesetzt!");
            res = false;
        }
        
        Iterator itGenPointObjects = genPointObjects.iterator();
        GenPointObject actGenPointObject;
        while (itGenPointObjects.hasNext())
        {
            actGenPointObject = (GenPointObject) itGenPointObjects.next();
            if (actGenPointObject.getNode() != this)
            {
                Out.println(out,
                    "Inkonsistenz (Node: "
                    + this.toString() + "): GenPointObject "
                    + actGenPointObject.toString()
                    + " hat (this) nicht als Node!");
                res = false;
            }
        }
        
        return res;
    }
    
    
    public String toString()
    {
        // A negative id means none was assigned, and the whole process then exits with status 3.
        // So toString must not be called before an id is set.
        if (id < 0)
        {
            Out.println(79, "Node: eine Id nicht gesetzt");
            System.exit(3);
        }
        
        return id + " " + point.toString();
    }

    
    /**
     * Liefere die Geometry für unsere Trennung von Geometry und Topologie-Beschreibung.
     */
    public Geometry getGeometry()
    {
        return point;
    }

    
    public int getClassName()
    {
        return DebugGeometry.NODE;
    }

    
    /**
     * Ersetze in den an diesem Knoten anliegenden Kanten die alte Kante
     * durch die neue.
     */
    public void exchangeEdge(Edge oldEdge, Edge newEdge)
    {
        // If oldEdge is not incident, newEdge is still added. If newEdge is already present, the
        // degree drops by one.
        edges.remove(oldEdge);
        edges.add(newEdge);
    }
}
