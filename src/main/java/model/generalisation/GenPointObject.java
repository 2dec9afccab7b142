/*
 * Wraps one point feature of a generalisation resolution, whose geometry is a JTSGenPoint that
 * links back to this object and is built on the coordinate stored in the resolution's coordinate
 * collection. Construction and resetGeometry both go through registerCoordinate, which stores the
 * coordinate, builds the point, makes a rectangular symbol when the resolution uses symbols, and
 * adds the point to the resolution's point list. generateTopology later attaches the object to a
 * graph Node at its coordinate, and consistencyCheckTopology reports mismatches between the two.
 * Display objects for the point and its symbol are held without interpreting them.
 */
package model.generalisation;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import jts.GenCoordinate;
import jts.JTSPolygon;

import model.businesslogic.BLObject;

import topology.Node;

import utilities.DebugGeometry;
import utilities.ExceptionList;
import utilities.Out;
import utilities.Utility;

/** manages the properties of a GenPointObject
 */
public class GenPointObject extends GenObject implements DebugGeometry {

    /*
     * Attributes
     */

    // link to 1 JTSGenPoint
    protected JTSGenPoint jtsGenPoint;

    // links to topology
    private Node node = null;

    private Node nodeUndo = null;

    /**
     * Display object for the point itself, returned by getVisObject.
     */
    private Object visPointObject = null;

    // link to symbol
    private JTSPolygon symbol = null;

    private JTSPolygon symbolUndo = null;

    /**
     * Display object for the symbol rectangle, returned by getVisSymbolObject.
     */
    private Object visAreaObject = null;

    /*
     * Methods
     */
    protected GenPointObject(GenResolution resolution,
            GenObjectClassPoint genObjectClassPoint, Object[] attributes,
            GenCoordinate coord, BLObject blObject) throws ExceptionList {
        super(resolution, genObjectClassPoint, attributes, blObject);
        // Must follow super(): registerCoordinate reads the resolution and object class that the
        // superclass constructor stores.
        registerCoordinate(coord);
    } // protected GenPointObject()

    protected GenPointObject(int genObjectId, GenResolution resolution,
            GenObjectClassPoint genObjectClassPoint, Object[] attributes,
            GenCoordinate coord) throws ExceptionList {
        super(genObjectId, resolution, genObjectClassPoint, attributes);
        registerCoordinate(coord);
    } // protected GenPointObject()

    private void registerCoordinate(GenCoordinate coord) throws ExceptionList {
        Coordinate insertedCoord;
        try {
            // insert coord to List of all existing Coordinates and get an
            // Reference to the stored Coordinate
            insertedCoord = Utility.insertCoordinate(this.getResolution()
                    .getAllCoordinates(), coord.x, coord.y);

            // Building on insertedCoord rather than on coord ties the point to the entry kept in
            // the resolution's coordinate collection.
            jtsGenPoint = new JTSGenPoint(this, insertedCoord);
        } catch (Exception e) {
            // Any failure here is rethrown as ExceptionList before a symbol is built or the point
            // is listed.
            throw ExceptionList.passException(this, e, "Insert of Coordinate "
                    + coord + "failed.");
        }

        if (getResolution().isWithSymbols()) {
            // generate a symbol
            try {
                // generateSymbol builds only while symbol is null, which is why resetGeometry
                // clears symbol before calling back here.
                generateSymbol(new GeometryFactory());
            } catch (Exception e) {
                throw ExceptionList.passException(this, e,
                        "Creation of Symbol failed!");
            }
        }

        // Listing comes last, so a failed insertion or symbol leaves the resolution's point list
        // unchanged by this call.
        getResolution().getAllJTSGenPoints().add(getJTSGenPoint());
    } // private void registerCoordinate(GenCoordinate coord)

    public Node getNode() {
        return this.node;
    } // public Node getNode()

    public JTSGenPoint getJTSGenPoint() {
        return this.jtsGenPoint;
    }

    /*
     * Interface Consistency
     */

    public boolean consistency() throws ExceptionList {

        return true;
    } // public boolean consistency() throws ExceptionList

    public void consistencyCheckTopology(int out) {
        // A missing node is reported and the remaining checks are skipped, since they dereference
        // node.
        if (this.node == null) {
            Out.println(out,
                    "Inkonsistenz (GenPointObject: " + this.toString()
                            + "): No Node!");
            return;
        }
        // Checks the back-link: the node must list this object among its point objects.
        if (!this.node.getGenPointObjects().contains(this)) {
            Out.println(out, "Inkonsistenz (GenPointObject: " + this.toString()
                    + "): Node " + this.node.toString()
                    + " zeigt nicht auf GenPointObject!");
        }

        // Compares the node's point with this object's point geometry, and prints both when they
        // differ.
        if (!this.node.getPoint().equals(this.getJTSGenPoint())) {
            Out
                    .println(
                            out,
                            "Inkonsistenz (GenPointObject: "
                                    + this.toString()
                                    + "): Coordinate von Node ist nicht gleich coord!");
            Out.println(out, "  JTSGenPoint: " + this.jtsGenPoint.toString());
            Out.println(out, "  Node:     " + this.node.toString());
        }

    } // public void consistencyCheckTopology(int out)

    /*
     * Interface Topology
     */
    public void generateTopology() throws ExceptionList {
        try {
            // Casts the stored coordinate to GenCoordinate, so the coordinate held by the point
            // must be of that subclass; a cast or graph failure is rethrown as ExceptionList.
            this.node = this.getGraph().getOrCreateNode(
                    (GenCoordinate) this.jtsGenPoint.getCoordinate(), this);
        } catch (Exception e) {
            throw ExceptionList.passException(this, e,
                    "getOrCreateNode() failed");
        }
    } // public void generateTopology()

    /*
     * Interface Symbol
     */
    public void generateSymbol(GeometryFactory geometryFactory)
            throws ExceptionList {
        // Builds only once; an existing symbol is kept until resetGeometry clears it.
        if (this.symbol == null) {
            Coordinate coord = this.jtsGenPoint.getCoordinate();
            // create Polygon for Bounding of the point symbol
            GenCoordinate lowerleft = new GenCoordinate(coord.x
                    - this.getGenObjectClassPoint().getLowerLeftX(), coord.y
                    - this.getGenObjectClassPoint().getLowerLeftY());
            GenCoordinate lowerright = new GenCoordinate(coord.x
                    - this.getGenObjectClassPoint().getLowerLeftX(), coord.y
                    + this.getGenObjectClassPoint().getUpperRightY());
            GenCoordinate upperright = new GenCoordinate(coord.x
                    + this.getGenObjectClassPoint().getUpperRightX(), coord.y
                    + this.getGenObjectClassPoint().getUpperRightY());
            GenCoordinate upperleft = new GenCoordinate(coord.x
                    + this.getGenObjectClassPoint().getUpperRightX(), coord.y
                    - this.getGenObjectClassPoint().getLowerLeftY());

            // Corners: (x-lowerLeftX, y-lowerLeftY), (x-lowerLeftX, y+upperRightY),
            // (x+upperRightX, y+upperRightY), (x+upperRightX, y-lowerLeftY). For point (10,20)
            // with lower-left offsets (2,3) and upper-right offsets (4,5), that gives (8,17),
            // (8,25), (14,25), (14,17), closed by repeating (8,17) as a linear ring requires.
            GenCoordinate[] pointPolygon = { lowerleft, lowerright, upperright,
                    upperleft, lowerleft };

            // The ring comes from a fresh default GeometryFactory, while the polygon gets the
            // factory passed in; holes are null.
            this.symbol = new JTSPolygon(new GeometryFactory()
                    .createLinearRing(pointPolygon), null, geometryFactory);
        }
    } // public void generateSymbol(GeometryFactory geometryFactory)

    public Geometry getSymbol() {
        return this.symbol;
    } // public Geometry getSymbol()

    /*
     * Interface visObject
     */
    public Object getVisObject() {
        return this.visPointObject;
    } // public Object getVisObject()

    public void setVisObject(Object visObject) {
        this.visPointObject = visObject;
    } // public void setVisObject(Object visObject)

    /*
     * Interface symbolVisObject
     */
    public Object getVisSymbolObject() {
        return this.visAreaObject;
    } // public Object getVisSymbolObject()

    public void setVisSymbolObject(Object visSymbolObject) {
        this.visAreaObject = visSymbolObject;
    } // public void setVisSymbolObject(Object visSymbolObject)

    /*
     * Others:
     */
    public Geometry getGeometry() {
        return this.jtsGenPoint;
    } // public Geometry getGeometry()

    public void resetGeometry(Geometry geometry) throws ExceptionList {
        // remove old Entries
        try {
            // The old point is removed and the symbol cleared before re-registering, so the new
            // point is listed once and a new symbol is built at the new position.
            this.resolution.getAllJTSGenPoints().remove(this.jtsGenPoint);
            this.symbol = null;
            this.registerCoordinate((GenCoordinate) ((JTSGenPoint) geometry)
                    .getCoordinate());
        } catch (ClassCastException e) {
            // A geometry that is not a JTSGenPoint is only logged at level 62 and printed to
            // stderr, not thrown; by then the old point has already been removed from the list and
            // the symbol cleared.
            Out.println(62,
                    "GenPointObject.setGeometry(): input Geometry of wrong type: "
                            + geometry.getClass());
            System.err.println(e);
        }
    } // public void resetGeometry(Geometry geometry)

    public int getClassName() {
        return DebugGeometry.GENPOINTOBJECT;
    } // public int getClassName()

    public void setNode(Node newNode) {
        node = newNode;
    } // public void setNode(Node newNode)

    public GenObjectClassPoint getGenObjectClassPoint() {
        // Narrows the superclass's object class to the point kind; both constructors accept only a
        // GenObjectClassPoint.
        return (GenObjectClassPoint) super.getGenObjectClass();
    } // public GenObjectClassPoint getGenObjectClassPoint()

} // public class GenPointObject extends GenObject
