package topology;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import jts.GenCoordinate;
import jts.JTSLineSegment;
import jts.JTSLineString;

import rtree.DataLeaf;

import utilities.DebugGeometry;
import utilities.FlexibleSet;

/**
 * Subklasse von JTSLineString, welche auch ein Interface für unsere Trennung
 * von Geometry und Topology darstellt.
 * Ermöglicht inverse Navigation zu den Zustandsobjekten und
 * speichert zusätzliche Informationen für die Topologie.
 */
public class JTSTopoLineString extends JTSLineString implements DataLeaf, DebugGeometry
{
    /**
     * Stays null until setEdge is called; no constructor sets it, so callers navigating back to
     * the edge must handle null.
     */
    private Edge edge;
    
    /**
     * Erzeuge eine neue JTSTopoLineString.
     * @param coord Die Koordinaten.
     */
    public JTSTopoLineString(GenCoordinate[] coord)
    {
        super(coord);
    }
    
    /**
     * Erzeuge eine neue JTSTopoLineString mit den gegebenen Koordinaten.
     *
     * @param coords Die Koordinaten.
     */
    public JTSTopoLineString(Coordinate[] coords)
    {
        super(coords);
    }
    
    /**
     * Erzeuge eine neue JTSTopoLineString aus der gegebenen Linie.
     * @param lineString Die andere Linie.
     */
    public JTSTopoLineString(LineString lineString)
    {
        super(lineString);
    }
    
    /**
     * Erzeuge eine neue JTSTopoLineString aus dem gegebenen
     * Liniensegment.
     * @param jtsLineSegment Das Liniensegment.
     */
    public JTSTopoLineString(JTSLineSegment jtsLineSegment)
    {
        super(jtsLineSegment);
    }
    
    
    /**
     * Liefere die Kante, welche zu dieser gehört.
     * @return Die Kante.
     */
    public Edge getEdge()
    {
        return edge;
    }
    
    /**
     * Setze die Kante, welche zu dieser gehört.
     * @param edge Die Kante.
     */
    public void setEdge(Edge edge)
    {
        this.edge = edge;
    }
    
    public int getClassName()
    {
        return DebugGeometry.JTSTOPOLINESTRING;
    }
    
    
    /**
     * Konvertiere eine Liste von LineStrings in eine von JTSTopoLineStrings.
     * @param lineStrings Die Liste von LineStrings.
     * @return Die konvertierte Liste von JTSTopoLineStrings.
     */
    public static Collection convertLineStringCollectionToOurs(Collection lineStrings)
    {
        // Each element must be a LineString, or the cast below throws ClassCastException. An empty
        // input gives an empty set. Every element is wrapped in a new JTSTopoLineString without an
        // edge, so setEdge has to follow before getEdge is useful.
        Set jtsTopoLineStrings = new FlexibleSet();
        Iterator it = lineStrings.iterator();
        while (it.hasNext())
        {
            JTSTopoLineString jtsLineString = new JTSTopoLineString((LineString) it.next());
            jtsTopoLineStrings.add(jtsLineString);
        }
        return jtsTopoLineStrings;
    }
}
