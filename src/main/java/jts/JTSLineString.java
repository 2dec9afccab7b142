package jts;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.DefaultCoordinateSequenceFactory;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rtree.DataLeaf;

import utilities.DebugGeometry;
import utilities.ExceptionList;
import utilities.Out;
import utilities.Utility;
import utilities.Values;

/**
 * Extends the Jts LineString
 */

public class JTSLineString extends LineString implements DataLeaf, DebugGeometry {

    //**********************************************************************
    // constructors
    //**********************************************************************

    /**
     * default constructor
     */
    public JTSLineString() {

        // Each constructor gives the linestring its own new GeometryFactory.
        super(null, new GeometryFactory());
    }

    public JTSLineString(CoordinateSequence coords) {

        super(coords, new GeometryFactory());
    }

    public JTSLineString(GenCoordinate[] coords) {

        super(DefaultCoordinateSequenceFactory.instance().create(coords), new GeometryFactory());
    }

    public JTSLineString(Coordinate[] coords) {

        super(DefaultCoordinateSequenceFactory.instance().create(coords), new GeometryFactory());
    }

    public JTSLineString(List coords, boolean dummy) {

        super(DefaultCoordinateSequenceFactory.instance().create(Utility.arrayListToArrayOfCoordinates(coords)), new GeometryFactory());
    }

    public JTSLineString(LineString lineString) {

        super(lineString.getCoordinateSequence(), new GeometryFactory());
    }

    public JTSLineString(JTSLineSegment jtsLineSegment) {

        super(DefaultCoordinateSequenceFactory.instance().create(jtsLineSegment.toCoordinateArray()), new GeometryFactory());
    }

    //**********************************************************************
    // casting
    //**********************************************************************

    /**
     * cast the coordinates of this linestring into an array of generalization coordinates and give this back
     *
     * @return the array of generalization coordinates
     */
    public GenCoordinate[] getOurCoordinates() {

        // Works only if every stored coordinate is a GenCoordinate; otherwise the cast throws
        // ClassCastException.
        return GenCoordinate.castCoordinateArray(getCoordinates());
    }

    //**********************************************************************
    // geometrical operations
    //**********************************************************************

    /**
     * get the BoundingBox of the LineString
     *
     * @return boundingBox: the bounding box of the linestring
     */
    public Rectangle2D boundingBox() {

        Envelope envelope = getEnvelopeInternal();

        double minX = envelope.getMinX();
        double minY = envelope.getMinY();
        double width = envelope.getWidth();
        double height = envelope.getHeight();

        // wenn die Breite 0 ist, dann verschiebe die Linie um Epsilon nach links
        if (width == 0) {
            minX -= Values.getEpsilon();
            // Example: a vertical line at x = 3 spans 3 - eps to 3 + eps. The pad is a full
            // epsilon on each side, while GenCoordinate pads half an epsilon.
            width = 2 * Values.getEpsilon();
        }
        // wenn die Hoehe 0 ist, dann verschiebe die Linie um Epsilon nach oben
        if (height == 0) {
            minY -= Values.getEpsilon();
            height = 2 * Values.getEpsilon();
        }

        return new Rectangle2D.Double(minX, minY, width, height);
    }

    /**
     * find a specific coordinate (same pointer) in the linestring
     *
     * @param coord the coordinate we search for
     * @return the index of the coordinate
     */
    public int findCoordinate(Coordinate coord) {
        // Compares references, not values, so an equal copy is not found. Returns the first match,
        // and -1 when the coordinate is absent.
        int index = -1;

        for (int i = 0; i < getNumPoints(); i++) {

            if (getCoordinateN(i) == coord) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * test, if the linestring has an self-intersection
     * an intersection at an endpoint of the first tested segment is not counted
     * (if a linestring has fewer than three points i.e. if there is no other segment
     * then the segment which we tested, there will be no selfintersection)
     */
    public boolean selfIntersection() {

        // Tests each segment i against every later segment j, including its neighbour i+1. With
        // fewer than three points no pair exists and the result is false.
        for (int i = 0; i < (getNumPoints() - 2); i++) {

            for (int j = i + 1; j < (getNumPoints() - 1); j++) {

                LineSegment ls1 = new LineSegment(getCoordinateN(i), getCoordinateN(i + 1));
                LineSegment ls2 = new LineSegment(getCoordinateN(j), getCoordinateN(j + 1));

                Coordinate intersection = ls1.intersection(ls2);
                if (intersection != null) {
                    // Contact at either endpoint of segment i is ignored. This drops the shared
                    // point of neighbouring segments and, in a closed ring, the common start and
                    // end point of the first and last segments. A point that is only an endpoint
                    // of segment j still counts.
                    if (!intersection.equals(getCoordinateN(i)) && !intersection.equals(getCoordinateN(i + 1))) {
                        return true;
                    }
                }
            }//end for all other segments on this ring
        }//end for all segments on this ring

        return false;
    }

    /**
     * get all the segments of a linestring in an arraylist
     *
     * @return ArrayList (segments[])
     */
    public ArrayList getSegments() {

        // n points give n - 1 segments; fewer than two points give an empty list.
        ArrayList segments = new ArrayList();

        if (getNumPoints() >= 2) {

            Coordinate lastCoord = getCoordinateN(0);
            Coordinate aktCoord;

            for (int i = 1; i < (getNumPoints()); i++) {
                aktCoord = getCoordinateN(i);
                LineSegment s = new LineSegment(lastCoord, aktCoord);
                segments.add(s);
                lastCoord = aktCoord;
            }
        }
        return segments;
    }

    /**
     * determine, if a specific coordinate is a start of the linestring
     *
     * @return boolean (true oder false)
     */
    public boolean isStartCoordinate(Coordinate coord) {

        // Coordinate.equals compares x and y only, so z is ignored.
        if (getStartPoint().getCoordinate().equals(coord)) {
            return true;
        }

        return false;
    }

    /**
     * determine, if a specific coordinate is an end of the linestring
     *
     * @return boolean (true oder false)
     */
    public boolean isEndCoordinate(Coordinate coord) {

        if (getEndPoint().getCoordinate().equals(coord)) {
            return true;
        }

        return false;
    }

    //**********************************************************************
    // get the Geometry for debugging
    //**********************************************************************	

    /**
     * get the LineString for debug
     */
    public Geometry getGeometry() {

        return this;
    }

    public int getClassName() {
        return DebugGeometry.JTSLINESTRING;
    }

    //**********************************************************************
    // static methods
    //**********************************************************************	
    /**
     * shorten a linestring about a specific length from beginning
     *
     * @param lineString the linestring we want to shorten
     * @param lengthToShorten the length of the "shortenedPart" we want cut off
     * @param fromBeginning true = from the beginning; false = from the end
     *
     * @return the shortened linestring
     *
     * @exception ExceptionList
     */
    public static JTSLineString shortenLineString(LineString lineString, double lengthToShorten, boolean fromBeginning) throws ExceptionList {

        // Drops whole segments while their summed length stays within lengthToShorten, then adds a
        // new first point on the segment where the cut falls. Example: (0,0),(10,0),(20,0)
        // shortened by 15 from the beginning drops (0,0) and (10,0), then adds (15,0), giving
        // (15,0),(20,0).
        Out.println(83, "shortenLineStringFromBeginning - start!");
        Out.println(83, "\tlengthToShorten: " + lengthToShorten);
        Out.println(83, "\tfromBeginning:   " + fromBeginning);
        Out.println(83, "\tlineString:      " + lineString);

        /*
         * convert the linestring into a List
         */
        List list = new ArrayList(Arrays.asList(lineString.getCoordinates()));

        /*
         * reverse the list when wanted
         */
        if (fromBeginning == false) {
            // Reversing lets the same front-trimming code cut from the end; the list is reversed
            // back before returning.
            Collections.reverse(list);
        }

        /*
         * get the seccoordinate's iterator of the list
         */
        Iterator itLineString = list.iterator();

        /*
         * get the first coordinate
         */
        Coordinate firstCoord = (Coordinate) itLineString.next();

        /*
         * remove the first coordinate from the list
         */
        itLineString.remove();

        /*
         * holen die erste Koordinate also des Nachbarn der
         * ersten Koordinate, so dass die erste Strecke
         * genutzt werden kann
         */
        Coordinate nextToLastCoord = null;
        Coordinate lastCoord = firstCoord;

        /*
         * unterscheiden zwischen aktueller Entfernung und Laenge des letzten Segmentes
         */
        double collectedDistance = 0.0;
        double lengthLastSegment = 0.0;

        /*
         * durchwandern alle uebrigen Stuetzpunkte
         */
        while (itLineString.hasNext()) {

            /*
             * der LastCoord wird nun zum PredeccessorCoord
             */
            nextToLastCoord = lastCoord;

            /*
             * nun holen wir den neuen lastCoord
             */
            lastCoord = (Coordinate) itLineString.next();

            /*
             * die zurzeit gesammelte Distance wird um die Laenge des
             * letzten Segmentes erhoeht
             */
            lengthLastSegment = nextToLastCoord.distance(lastCoord);

            /*
             * Abfrage, ob die Laenge des neuen Segmentes noch nicht zu
             * erreichen
             */
            if ((collectedDistance + lengthLastSegment) <= lengthToShorten) {

                // A segment ending exactly at the cut length is dropped whole. The fraction on the
                // next segment is then 0, so the new first point lands on the old end point. The
                // coordinate where the loop breaks stays in the list and becomes the second point.
                collectedDistance += lengthLastSegment;

                /*
                 * wenn der letzte Coord geloescht wird dann erhoeht sich auch der itLineString
                 */
                itLineString.remove();

            } else {

                /*
                 * Schleife beenden
                 */
                break;
            }

        }//end while (itLineString.hasNext() == true)

        /*
         * normalen Abstand ermitteln (0.0 - 1.0)
         */
        if (list.size() == 0) {
            // The list is empty when the cut reaches or exceeds the total length, or when the
            // linestring has a single point. An empty linestring already fails at the first next()
            // call.
            throw ExceptionList.passException(null, new StringBuffer("dtermining new first coord failed!\n").append("\tlengthToShorten:   ").append(lengthToShorten).append("\n").append("\tlineString:        ").append(lineString).append("\n").toString());
        }

        // Prevents a division by zero below.
        if (lengthLastSegment == 0.0) {
            throw ExceptionList.passException(null, new StringBuffer("lengthLastSegment == 0.0\n").append("\tlengthLastSegment: ").append(lengthLastSegment).append("\n").append("\tlengthToShorten:   ").append(lengthToShorten).append("\n").append("\tlineString:        ").append(lineString).append("\n").toString());
        }

        // The fraction of the last segment still to cut: (15 - 10) / 10 = 0.5 in the example.
        // After a break it is below 1, and it is negative only for a negative lengthToShorten.
        double normalizedDistance = (lengthToShorten - collectedDistance) / lengthLastSegment;

        if ((normalizedDistance < 0.0) || (normalizedDistance > 1.0)) {

            throw ExceptionList.passException(null, new StringBuffer("(normalizedDistance < 0) || (normalizedDistance > 1)!\n").append("\tlengthLastSegment: ").append(lengthLastSegment).append("\n").append("\tcollectedDistance: ").append(collectedDistance).append("\n").append("\normalizedDistance: ").append(normalizedDistance).append("\n").append("\tlengthToShorten:   ").append(lengthToShorten).append("\n").append("\tnextToLastCoord:   ").append(nextToLastCoord).append("\n").append("\tlastCoord:         ").append(lastCoord).append("\n").append("\tlineString:        ").append(lineString).append("\n").toString());
        }

        /*
         * den neuen Stuetzpunkt ermitteln
         */
        Coordinate newFirstCoord = new Coordinate();
        // Linear interpolation between the segment ends. The new point is a plain Coordinate, so
        // getOurCoordinates on the result throws ClassCastException.
        newFirstCoord.x = nextToLastCoord.x + (normalizedDistance * (lastCoord.x - nextToLastCoord.x));
        newFirstCoord.y = nextToLastCoord.y + (normalizedDistance * (lastCoord.y - nextToLastCoord.y));

        /*
         * diesen Stuetzpunkt als ersten Stuetzpunkt in
         * die Liste eintragen
         */
        list.add(0, newFirstCoord);

        /*
         * reset the ordering of the list
         */
        if (fromBeginning == false) {
            Collections.reverse(list);
        }

        Out.println(83, "\tnewFirstCoord:   " + newFirstCoord);
        Out.println(83, "\tlist:            " + list);
        Out.println(83, "\tshortenLineStringFromBeginning - end!");

        return new JTSLineString(list, true);
    }

}
