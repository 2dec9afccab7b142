/*
 * Turns a JTS polygon's exterior ring into a table of GNkoord vertices, then records the polygon's
 * centroid and the distance to its farthest vertex. simplify copies that table into a GNgeb, runs
 * two passes of the generalisation steps (short edges, 180 degree angles, S, 90 degree and U
 * formations, step sequences, internal conflicts) on it, and writes the result back into the
 * table. Each step's change count is logged, and snapshots go to the debug bag. getCoordinates,
 * getLineString, getLinearRing and getPolygon build closed JTS geometry from the current table.
 */
package dalvaTia;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.Iterator;

import jts.JTSPolygon;

import utilities.Out;
import utilities.Values;

/**
 * Diese Klasse repräsentiert ein Gebäude und führt
 * dessen Vereinfachung aus.
 */
public class GNmove {

    /**
     * Holds one GNkoord per distinct ring vertex, without the repeated closing point;
     * getCoordinates adds that point again.
     */
    ArrayList tab; // Tabelle der 2D-Koordinaten
    int obj_id; // PK des Objektes
    double x_move; // Verschiebung in x_richtung
    double y_move; // Verschiebung in y_richtung
    double x_move_old;
    double y_move_old;
    double sp_x; // SP des Polygones
    double sp_y;
    /**
     * Starts at 0 and is raised in the constructor to the largest centroid-to-vertex distance.
     */
    double dist_sp_pol; // Abstand SP Polygon <-> entferntester Stpkt.

    double e_verd;
    double e_int;

    GNwinkel nachbar; // Winkel, die unmittelbar benachbart sind

    int anz_nachbar;

    ArrayList pa;
    ArrayList pl;
    ArrayList pz;

    int error;

    double org_size; // Größe der Originalfigur
    double shrink_fakt; // Schrumpffaktor
    /**
     * Supplies sb, which widens the minimum length, and the database id used in log messages.
     */
    GNobject parent;
    ArrayList holes;

    /**
     * Only the exterior ring is read, so any holes of the area are not copied into tab.
     */
    public GNmove(GNobject parent, Polygon area) {
        this.parent = parent;
        x_move = 0.0;
        y_move = 0.0;
        x_move_old = 0.0;
        y_move_old = 0.0;
        sp_x = 0.0;
        sp_y = 0.0;
        e_verd = 0.0;
        e_int = 0.0;
        dist_sp_pol = 0.0;
        anz_nachbar = 0;
        tab = new ArrayList();
        LineString ring = area.getExteriorRing();
        Coordinate[] jts_coords = ring.getCoordinates();
        // JTS rings repeat the first coordinate at the end, so the last point is skipped; a closed
        // square has 5 points and yields 4 entries.
        for (int k = 0; k < ring.getNumPoints()-1; k++) {
            GNkoord tmp_koord = new GNkoord();
            tmp_koord.setX(jts_coords[k].x);
            tmp_koord.setY(jts_coords[k].y);
            tmp_koord.setX_null(jts_coords[k].x);
            tmp_koord.setY_null(jts_coords[k].y);
            tab.add(tmp_koord);
        }

        // Bestimmen des Massenpunktes, Berechnen des
        // entferntesten Stützpunktes !
        Coordinate sp = area.getCentroid().getCoordinate();
        sp_x = sp.x;
        sp_y = sp.y;
        for(int k=0; k < tab.size(); k++){
            double hx = ((GNkoord)tab.get(k)).getX() -sp_x;
            double hy = ((GNkoord)tab.get(k)).getY() -sp_y;
            // Keeps the maximum distance; with the centroid at (0,0), a vertex at (3,4) gives 5.
            if(Math.sqrt(hx*hx+hy*hy) > dist_sp_pol)
                dist_sp_pol = Math.sqrt(hx*hx+hy*hy);
        }
    }

    /**
     * With generalised false, the vertices are copied into a GNgeb and logged but never written
     * back, so tab stays unchanged.
     */
    public void simplify(boolean generalised, double mindestlaenge_orig) {
        int eval_K2a = 0;
        int eval_K2b = 0;
        int eval_K3 = 0;
        int modify = 0; // Generalisierung greift

        // Lokale Variablen-Deklaraionen
        double mindestlaenge = 0.0;

        // Die Mindestlaenge muss evt. um den SB vergroessert werden
        mindestlaenge = mindestlaenge_orig + (2 * parent.getSb());
        // 1% Toleranz
        mindestlaenge -= mindestlaenge / 100.0;
        if (generalised) {
            int iierr = parent.getDbObject().getId();
            Out.println(180,
                    "Generalised building : "
                    + parent.getDbObject().getId());

        } // if
        else {
            Out.println(180,
                        "- davon abgearbeitet\t: "
                        + parent.getDbObject().getId() + "\r");
        }
        // Uebertragen der Geometrie und der Bewegungs-Vektoren
        GNgeb obj = new GNgeb(this);
        // From here on every step calls only obj, and tab is not touched until gn_trans_back.
        obj.gn_trans_view();

        ArrayList r_tmp = new ArrayList();

        // Anstossen der Generalisierung
            Values.addToDebugBag(new JTSPolygon(obj.getPolygon()), "Init");

            if (generalised) {
                // Two full passes let the second pass act on shapes produced by the first.
                for (int k = 0; k < 2; k++) {
                    // 3. Betrachtung der kurzen Kanten
                    // An Bogen- und Winkelpktn. werden Koordtn. gemittelt
                    // Falsche Koordt. wird geloescht
                    if (obj.gn_detect_shorts(mindestlaenge / 10.0) > 0) {
                       modify = obj.gn_remove_idents();
                       if (modify > 0) {
                           Out.println(180,
                                       (k+1) +
                                       ".3. Kurze Kanten beseitigt: "
                                       + modify);
                       }
                    } // if
                    Values.addToDebugBag(new JTSPolygon(obj.getPolygon()),
                                 "3. Kurze Kanten");
                    // 4. Erzeuge 180 Grad Winkel
                    modify = obj.gn_remove_peaks_or_straights(2, mindestlaenge /
                                                              10.0);
                    if (modify > 0) {
                        Out.println(180,
                                    (k+1)
                                    + ".4a) Erzeuge 180grad Winkel: "
                                    + modify);
                    }
                    Values.addToDebugBag(new JTSPolygon(obj.getPolygon()),
                                         "4a) Erzeuge 180grad");
                    // shorts starts at 1 so the loop runs at least once. The loop repeats until
                    // gn_iso_edge reports no change, and modify sums the changes of every round.
                    int shorts = 1;
                    modify = 0;
                    // 5. S, 90Grad-, U-formationen
                    while (shorts > 0) {
                        // The short-edge detection is refreshed with the full minimum length
                        // before each gn_iso_edge call, and its count is not used.
                        obj.gn_detect_shorts(mindestlaenge);
                        shorts = obj.gn_iso_edge(mindestlaenge);
                        modify += shorts;
                        Values.addToDebugBag(new JTSPolygon(obj.getPolygon()),
                                             "5. S-, 90grad bzw. U-Formation");
                   }
                   if (modify > 0) {
                       Out.println(180,
                                   (k+1)
                                   + ".5. S-, 90grad bzw. U-Formation"
                                   + " behandelt: " + modify);
                   }
                   Values.addToDebugBag(new JTSPolygon(obj.getPolygon()),
                                        "Ende 5. S-, 90grad bzw."
                                        +" U-Formation");
                   // 6. Stufenfolgen
                   shorts = 1;
                   modify = 0;
                   // The loop ends when no short edge is found, when a round changes nothing, or
                   // when the total reaches 9 or more. For example, three rounds of 3 changes stop
                   // it.
                   while (shorts > 0 && modify < 9) {
                       if (obj.gn_detect_shorts(mindestlaenge) > 0) {
                           int change = 0;
                           // gn_get_short writes the index of the next short edge into
                           // s_ind.value. The inner loop classifies and executes on that edge
                           // until one execution changes something or no short edge remains.
                           RefInteger s_ind = new RefInteger(0);
                           while ( (obj.gn_get_short(s_ind) > 0) &&
                                  (change == 0)) {
                               int fall = obj.gn_classify(s_ind.value);
                               change = obj.gn_execute(mindestlaenge,
                                                       s_ind.value,
                                                       fall);
                               Values.addToDebugBag(new JTSPolygon(obj.
                                       getPolygon()), "6. Stufenfolgen");
                           } // while
                           modify += change;
                           // A round that changes nothing ends the loop even if short edges
                           // remain.
                           if (change == 0)
                               shorts = 0;
                       } // if
                       else
                           shorts = 0;
                   } // while
                   if (modify > 0) {
                       Out.println(180,
                                   (k+ 1)
                                   + ".6. Stufenfolgen: "
                                   + modify);
                   }
                   Values.addToDebugBag(new JTSPolygon(obj.getPolygon()),
                                        "Ende 6. Stufenfolgen");
                   // 4b. Erzeuge 180 Grad Winkel
                   modify = obj.gn_remove_peaks_or_straights(2, mindestlaenge /
                                                             10.0);
                   if (modify > 0) {
                       Out.println(180,
                                   (k+1)
                                   + ".4b) Erzeuge 180grad Winkel: "
                                   + modify);
                   }
                   Values.addToDebugBag(new JTSPolygon(obj.getPolygon()),
                                        "4b) Erzeuge 180grad");

                   // 7. Auch echte Konfliktloesung durchfuehren
                   modify = obj.gn_intern_confl_solve(mindestlaenge);

                   if (modify > 0)
                       Out.println(180,
                                   (k+1)
                                   + ".7. Innere Konflikte: "
                                   + modify);
                   Values.addToDebugBag(new JTSPolygon(obj.getPolygon()),
                                        "7. Innere Konflikte");
               } // for()  - k < 2
            } // if generalised

            // Uebertragen zurueck in den Polygon
            if (generalised)
                obj.gn_trans_back(this);
    }

    /**
     * The array is one longer than tab, and its last slot gets a new copy of the first vertex to
     * close the ring. If tab is empty, result[0] is null and reading it throws a
     * NullPointerException.
     */
    public Coordinate[] getCoordinates() {
        Coordinate[] result = new Coordinate[tab.size() + 1];
        int i = 0;
        for (Iterator it = tab.iterator(); it.hasNext(); ) {
            GNkoord gnKoord = (GNkoord) it.next();
            Coordinate coord = new Coordinate(gnKoord.getX(),
                                              gnKoord.getY());
            result[i] = coord;
            i++;
        } // for
        // Ring schliessen
        Coordinate first = new Coordinate(result[0].x, result[0].y);
        result[i] = first;
        return result;
    }

    /**
     * A new GeometryFactory with default settings is created on each call.
     */
    public LineString getLineString(){
        GeometryFactory gf = new GeometryFactory();
        LineString lineString = gf.createLineString(getCoordinates());
        return lineString;
    }

    /**
     * JTS requires a closed ring with at least 4 points, so tab needs at least 3 vertices or ring
     * creation throws IllegalArgumentException.
     */
    public com.vividsolutions.jts.geom.LinearRing getLinearRing() {
        GeometryFactory gf = new GeometryFactory();
        com.vividsolutions.jts.geom.LinearRing linearRing = gf.createLinearRing(
                getCoordinates());
        return linearRing;
    }

    public com.vividsolutions.jts.geom.Polygon getPolygon() {
        GeometryFactory gf = new GeometryFactory();
        // This local empty array hides the holes field, so the polygon is always built without
        // interior rings.
        LinearRing[] holes = new LinearRing[]{};
        Polygon polygon = gf.createPolygon(getLinearRing(), holes);
        return polygon;
    }

}
