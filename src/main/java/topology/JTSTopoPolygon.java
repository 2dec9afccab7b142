package topology;

import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;

import jts.JTSLinearRing;
import jts.JTSPolygon;

import rtree.DataLeaf;

import utilities.DebugGeometry;

/**
 * Subklasse von JTSPolygon, welche auch ein Interface für unsere Trennung
 * von Geometry und Topology darstellt.
 * Ermöglicht inverse Navigation zu den Zustandsobjekten und
 * speichert zusätzliche Informationen für die Topologie.
 */
public class JTSTopoPolygon extends JTSPolygon implements DataLeaf, DebugGeometry
{
    /**
     * May be null when null is passed in, and setFace can replace it at any time.
     */
    private Face face = null;

    
    /**
     * Erzeuge ein neues JTSTopoPolygon aus dem Rand und den Löchern des
     * gegebenen Polygons für die gegebene Fläche.
     * @param face Die zugehörige Fläche.
     * @param shell Das Polygon.
     */
    public JTSTopoPolygon(Face face, Polygon shell)
    {
        // The exterior ring and holes of shell go through JTSLinearRing, each with its own new
        // GeometryFactory. Shell must not be null, because its exterior ring is read first.
        super
        (
            new JTSLinearRing(shell.getExteriorRing()),
            JTSLinearRing.getHolesOfPolygon(shell, new GeometryFactory()),
            new GeometryFactory()
        );
        
        this.face = face;
    }

    public int getClassName()
    {
        return DebugGeometry.JTSTOPOPOLYGON;
    }

    /**
     * Liefere die Fläche, welche zu dieser gehört.
     * @return Die Fläche.
     */
    public Face getFace()
    {
        return face;
    }

    /**
     * Setze die Fläche, welche zu dieser gehört.
     * @param face Die Fläche.
     */
    public void setFace(Face face)
    {
        this.face = face;
    }
}
