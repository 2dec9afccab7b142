package jts;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;

import rtree.DataLeaf;

import topology.Edge;
import topology.Node;

import utilities.DebugGeometry;
import utilities.Out;
import utilities.Values;

/**
 * Extends the normal 3D-Coordinate by a pointer to a topological relationship
 */

public class GenCoordinate extends Coordinate implements DebugGeometry, DataLeaf {

    //**********************************************************************
    // Variables
    //**********************************************************************

    /**
     * if the coordinates represents a node:
     */
    private Node node = null;

    /**
     * if the coordinate represents a point of an edge:
     */
    private Edge edge = null;

    //**********************************************************************
    // Get and Set
    //**********************************************************************

    /**
     * Get the longitude of the coordinate
     *
     * @return the longitude (X) of the coordinate
     */
    public double getLongitude() {

        return x;
    }

    /**
     * Get the latitude of the coordinate
     *
     * @return the latitude (Y) of the coordinate
     */
    public double getLatitude() {

        return y;
    }

    //**********************************************************************
    // Construktors
    //**********************************************************************

    /**
     * Construct a 2D Coordinate
     *
     * @param longitude Longitude of the Coordinate
     * @param latitude Latitude of the Coordinate
     */
    public GenCoordinate(double longitude, double latitude) {

        /*
         * Call the super construktor
         */
        super(longitude, latitude);
    }

    /**
     * Construct a Genmization Coordinate by a (JTS-) Coordinate
     *
     * @param coord The (JTS-) Coordinate
     */
    public GenCoordinate(Coordinate coord) {

        /*
         * Call the super construktor by the two parts of the Coordinate
         */
        super(coord.x, coord.y);

    }

    //**********************************************************************
    // Distance
    //**********************************************************************

    /**
     * calculate the distance of the Coordinate to another point
     *
     * @param px X-Coordinate of the other point
     * @param py Y-Coordinate of the other point
     * @return the distance of the coordinates
     */
    public double distance(double px, double py) {

        // Plane distance on x and y only; z is ignored.
        double dx = x - px;
        double dy = y - py;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Return the coordinate as String
     */
    public String toString() {

        // Uses the default locale, so the decimal separator depends on it. Grouping is off, so
        // large values get no thousands separators. At most three fraction digits are shown, so
        // 1.23456 prints as 1.235.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);

        // z is printed too. The constructors here pass only x and y, so z keeps the NaN the JTS
        // Coordinate constructor gives.
        return new StringBuffer("(").append(nf.format(x)).append(", ").append(nf.format(y)).append(", ").append(nf.format(z)).append(")").toString();
    }

    //**********************************************************************
    // Extent
    //**********************************************************************

    /**
     * Get the edge this coordinate represents a point of
     *
     * @return the edge this coordinate represents a point of
     */
    public Edge getEdge() {

        return edge;
    }

    /**
     * the coordinate represents a point of an edge when the edge is not NULL
     */
    public boolean isStuetzpunkt() {

        // Edge and node links are independent, so a coordinate may report both.
        if (edge != null) {
            return true;
        }

        return false;
    }

    /**
     * Get the node this coordinate represents
     *
     * @return the node this coordinate represents
     */
    public Node getNode() {

        return node;
    }

    /**
     * The coordinate has an node relation if the node isn't NULL
     *
     * @return boolean
     */
    public boolean isNode() {

        if (node != null) {
            return true;
        }

        return false;
    }

    /**
     * Set the Edge to the coordinate
     *
     * @param edge The Edge the node represents of an coordinate
     */
    public void setEdge(Edge edge) {

        this.edge = edge;
    }

    /**
     * Set the Node to the coordinate
     *
     * @param node The Node the node represents of an coordinate
     */
    public void setNode(Node node) {

        this.node = node;
    }

    /**
     * Write the topologic values of this coordinate into the outputstream
     *
     * @param out the outputstream
     */
    public void printTopo(int out) {

        // Prints nothing when neither link is set; a node is printed before an edge.
        if (node != null) {
            Out.print(out, new StringBuffer("N").append(node.toString()).append(" ").toString());
        }

        if (edge != null) {
            Out.print(out, new StringBuffer("E").append(edge.toString()).append(" ").toString());
        }
    }

    //**********************************************************************
    // Cast
    //**********************************************************************

    /**
     * cast a standard coordinate-array into an Generalization-coordinate-array
     *
     * @param coords The Coordinate-array in
     * @return The Generalization-coordinate-array out
     */
    public static GenCoordinate[] castCoordinateArray(Coordinate[] coords) {

        int numPoints = coords.length;

        GenCoordinate[] genCoords = new GenCoordinate[numPoints];

        for (int i = 0; i < numPoints; i++) {

            // Only the array is new; each element is the same object. The cast throws
            // ClassCastException for any element that is not a GenCoordinate, while null elements
            // pass.
            genCoords[i] = (GenCoordinate) coords[i];
        }

        return genCoords;
    }

    /**
     * convert an ArrayList into an GenCoordinate-Array
     *
     * @param list The ArrayList contains GenCoordinate objects
     * @return The GenCoordinate-Array
     */
    public static GenCoordinate[] arrayListToArray(ArrayList list) {

        GenCoordinate[] coords = new GenCoordinate[list.size()];

        for (int i = 0; i < list.size(); i++) {

            // Same rule: elements must be GenCoordinate or null.
            coords[i] = (GenCoordinate) list.get(i);
        }

        return coords;
    }

    /**
     * convert an ArrayList into an Coordinate-Array
     *
     * @param list The ArrayList contains Coordinate objects
     * @return The Coordinate-Array
     */
    public static Coordinate[] arrayListToArrayOfCoordinates(ArrayList list) {

        Coordinate[] coords = new Coordinate[list.size()];

        for (int i = 0; i < list.size(); i++) {

            // Accepts any Coordinate, including subclasses.
            coords[i] = (Coordinate) list.get(i);
        }

        return coords;
    }

    //**********************************************************************
    // Rectangle2D
    //**********************************************************************

    /**
     * get the BoundingBox of the Coordinate
     *
     * @return boundingBox: the bounding box of the coordinate
     */
    public Rectangle2D boundingBox() {

        // A square of side epsilon centred on the point, so a single point still has a non-zero
        // extent. Example with epsilon 0.01 at (5, 5): x and y start at 4.995, and width and
        // height are 0.01.
        double minX = x - Values.getEpsilon() / 2;
        double minY = y - Values.getEpsilon() / 2;
        double width = Values.getEpsilon();
        double height = Values.getEpsilon();

        return new Rectangle2D.Double(minX, minY, width, height);
    }

    //**********************************************************************
    // Geometry
    //**********************************************************************

    /**
     * get the DebugGeometry of this coordinate
     */
    public Geometry getGeometry() {

        // Each call wraps this coordinate in a new JTSPoint.
        return new JTSPoint(this);
    }

    public int getClassName() {
        return DebugGeometry.GENCOORDINATE;
    }
}
