/*
 * Holds one building outline as an open ring of JTS Coordinates in koord and simplifies it in
 * place. The ring is copied from the table of a GNmove. gn_trans_view shifts and rotates the ring
 * so its longest edge starts at the origin along the positive x axis, and records the transform in
 * trans, rotation and ds. gn_trans_back applies the inverse and writes the points back into the
 * same table, so the two calls belong together around any editing. gn_detect_shorts fills the edge
 * lengths laenge and flags laenge_i, which are read by gn_iso_edge, the shape handlers,
 * gn_remove_idents and gn_get_short; they are indexed by vertex position and go stale once koord
 * loses points. Most editing methods deep-copy koord, edit it, build a closed copy as a
 * JTSPolygon, and restore the copy and return 0 if that polygon is invalid.
 */
package dalvaTia;

import com.vividsolutions.jts.algorithm.RobustCGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.geom.Point2D;
import java.util.Iterator;

import jts.JTSPolygon;

import utilities.Out;
import utilities.Values;

public class GNgeb {
    // koord bestimmt die Form des Objektes
    ArrayListOp koord = new ArrayListOp();
    /**
     * Length of the edge from vertex i to the next vertex, stored as Double for every i by
     * gn_detect_shorts, indexed by vertex position at that time.
     */
    ArrayListOp laenge;
    /**
     * Per-edge flag parallel to laenge: 1 marks an edge shorter than the reference length, 0 a
     * longer one, and 2 an edge that gn_get_short has already picked.
     */
    ArrayListOp laenge_i;
    /**
     * Angle in radians from Math.acos, so it lies between 0 and π; the direction of the turn is
     * kept separately in ds.
     */
    double rotation;
    /**
     * +1 or −1, multiplied onto the sine so that a single angle in [0, π] can turn edges pointing
     * either up or down onto the x axis.
     */
    int ds;
    /**
     * Start point of the longest edge before the move; gn_trans_view subtracts it and
     * gn_trans_back adds it back.
     */
    Coordinate trans;
    /**
     * Point built from sp_x/sp_y of the source GNmove; gn_trans_view moves and rotates it with the
     * outline, while gn_trans_back leaves it untouched.
     */
    Coordinate sp;
    /**
     * Copy of the transformed outline made at the end of gn_trans_view, held in new Coordinate
     * objects so later edits to koord do not change it.
     */
    ArrayListOp koord_ori;
    int error;
    /**
     * Set by gn_sp when removing the neighbour leaves the edited vertex index equal to
     * koord.size(); gn_execute reads it, shifts its index down by one and clears it.
     */
    boolean ueberlauf;

    /**
     * Builds a new Coordinate for each GNkoord in area.tab, so editing koord leaves the table
     * unchanged until gn_trans_back writes the results back.
     */
    public GNgeb(GNmove area) {
        for (int k = 0; k < area.tab.size(); k++) {
            Coordinate koord_tmp = new Coordinate(((GNkoord) area.tab.get(k)).getX(), ((GNkoord) area.tab.get(k)).getY());
            koord.add(koord_tmp);

        }
        sp = new Coordinate(area.sp_x, area.sp_y);
    }


    public int gn_trans_view() {
        // bestimmt das laengste Segment des Objektes und fuehrt
        // eine Verschiebung + Drehung durch.
        // return liefert den Index des max-Segment-Start-P zurueck
        double max_lang = 0;
        int l_ind = -1;

        // suche laengste Kante
        for (int i = 0; i < koord.size(); i++) {
            // The edge of vertex i runs to the vertex one step ahead; for the last vertex this is
            // the step that closes the ring.
            int i_p1 = GNtools.GNnachbar(koord.size(), i, 1);
            Coordinate p1 = new Coordinate(koord.getX(i), koord.getY(i));
            Coordinate p2 = new Coordinate(koord.getX(i_p1), koord.getY(i_p1));
            double tmp_lang = Point2D.distance(p1.x, p1.y, p2.x, p2.y);

            // The strict comparison keeps the first of several equally long edges. Because
            // max_lang starts at 0, only an edge of positive length can be chosen.
            if (tmp_lang > max_lang) {
                max_lang = tmp_lang;
                l_ind = i;
            }
        }

        // verschieben + drehen
        double xd = 0;
        double yd = 0;
        double cos_alpha = 0.0;
        double sin_alpha = 0.0;
        double alpha = 0.0;

        // xd and yd are the components of the longest edge, from its start vertex l_ind to the
        // vertex one step ahead.
        xd = koord.getX(GNtools.GNnachbar(koord.size(), l_ind, 1));
        xd -= koord.getX(l_ind);
        yd = koord.getY(GNtools.GNnachbar(koord.size(), l_ind, 1));
        yd -= koord.getY(l_ind);

        //Drehwinkel alpha
        cos_alpha = xd / Math.sqrt((xd * xd) + (yd * yd));
        // acos only returns values from 0 to π, so sin_alpha is never negative; whether the edge
        // points up or down has to come from ds below.
        alpha = Math.acos(cos_alpha);
        sin_alpha = Math.sin(alpha);

        rotation = alpha;
        // Aufpunkt als Trans.-Vektor
        trans = new Coordinate(koord.getX(l_ind), koord.getY(l_ind));

        // Orientierung des Sinuswertes bestimmen in Abh. des Quadranten,
        // Beachte das mathematische Koord.-sys. (0,0 unten links)
        if (xd > 0 && yd >= 0) {
            ds = 1;
        } else if (xd <= 0 && yd > 0) {
            ds = 1;
        } else if (xd < 0 && yd <= 0) {
            ds = -1;
        } else if (xd >= 0 && yd < 0) {
            ds = -1;
        }

        // Objektverschiebung
        for (int i = 0; i < koord.size(); i++) {
            // Translating first puts the start of the longest edge at the origin, so the rotation
            // below turns the ring about that vertex.
            koord.setX(i, koord.getX(i) - trans.x);
            koord.setY(i, koord.getY(i) - trans.y);
        }

        // Objektdrehung
        double x, y;
        for (int i = 0; i < koord.size(); i++) {
            x = koord.getX(i);
            y = koord.getY(i);
            // Example: for an edge from (2,1) to (2,5), xd=0 and yd=4, so cos=0, alpha=π/2 and
            // ds=1, and (x,y) becomes (y,−x). The translated end (0,4) therefore goes to (4,0).
            // For yd=−4, ds=−1, (x,y) becomes (−y,x), and (0,−4) also goes to (4,0).
            koord.setX(i, (x * cos_alpha + y * sin_alpha * ds));
            koord.setY(i, y * cos_alpha - x * sin_alpha * ds);
        }

        // sp gets the same translation and rotation as the outline, so it keeps its position
        // relative to the transformed vertices.
        x = sp.x - trans.x;
        y = sp.y - trans.y;
        sp.x = x * cos_alpha;
        sp.x += y * sin_alpha * ds;
        sp.y = y * cos_alpha;
        sp.y -= x * sin_alpha * ds;

        // Ablage der transformierten Geb. Koordinaten in Originalliste
        koord_ori = new ArrayListOp();
        for (int i = 0; i < koord.size(); i++) {
            Coordinate koord_tmp = new Coordinate(((Coordinate) koord.get(i)).x,
                    ((Coordinate) koord.get(i)).y);
            koord_ori.add(koord_tmp);
        }

        // The returned index is the start vertex of the longest edge, which now sits at the
        // origin.
        return l_ind;
    }

    // ---------------------------------------------------------------------

    public void gn_trans_back(GNmove area) {
        // (re)transformiert das aktuelle Geb. in die Koordinatenebene der Orig.-Daten

        double alpha = 0.0;
        double sin_alpha = 0.0;
        double cos_alpha = 0.0;
        double x = 0, y = 0;

        alpha = rotation;
        // Negating the angle flips the sine but not the cosine, and ds is reused unchanged, so the
        // rotation below exactly undoes the one in gn_trans_view: substituting one into the other
        // gives x·(cos²+sin²) = x. This relies on rotation, ds and trans having been set by a
        // previous gn_trans_view.
        alpha *= -1; // Rotationswinkel ist negativ
        sin_alpha = Math.sin(alpha);
        cos_alpha = Math.cos(alpha);

        // Retransformation Drehung
        for (int i = 0; i < koord.size(); i++) {
            x = koord.getX(i);
            y = koord.getY(i);
            koord.setX(i, (x * cos_alpha + y * sin_alpha * ds));
            koord.setY(i, y * cos_alpha - x * sin_alpha * ds);
        }

        // Rueckverschiebung
        for (int i = 0; i < koord.size(); i++) {
            koord.setX(i, koord.getX(i) + trans.x);
            koord.setY(i, koord.getY(i) + trans.y);
        }

        // Eintragen der Ergebnis-Koord. in Tabelle Geoobj
        for (int i = 0; i < koord.size(); i++) {

            // Vertices are matched to table entries by list position only. Each entry first keeps
            // its previous value through setX_alt/setY_alt, and the table must hold at least
            // koord.size() entries.
            double x_alt = ((GNkoord) area.tab.get(i)).getX();
            ((GNkoord) area.tab.get(i)).setX_alt(x_alt);
            ((GNkoord) area.tab.get(i)).setX(koord.getX(i));

            double y_alt = ((GNkoord) area.tab.get(i)).getY();
            ((GNkoord) area.tab.get(i)).setY_alt(y_alt);
            ((GNkoord) area.tab.get(i)).setY(koord.getY(i));
        }

        // als letzter Schritt die Tabelle auf Objektanzahl reduzieren
        while (area.tab.size() > koord.size()) {
            area.tab.remove(area.tab.size() - 1);
        }
    }

    /**
     * Entfernt Spitzen bzw. kurze Geraden des Gebaeudeumrings. Ist die
     * Geometrie danach ungueltig, wird der Ausgangszustand wiederhergestellt.
     *
     * @param fall     1: Spitzen mit sp, 2: Spitzen mit s_break, 3: kurze Geraden
     * @param schwelle Winkelschwelle in Grad (Fall 1) bzw. Abstandsschwelle (Fall 2, 3)
     * @return Anzahl der Ersetzungen
     */
    // ---------------------------------------------------------------------
    public int gn_remove_peaks_or_straights(int fall, double schwelle) {
        Coordinate kreuz1 = new Coordinate();
        Coordinate kreuz2 = new Coordinate();
        Coordinate sp = new Coordinate();
        int quadrant;
        double distance, laenge1, laenge2;
        RefDouble angle = new RefDouble(0);
        int k = 0, replace = 0, replace_all = 0;

        // Snapshot taken before any edit, so that a failed topology test at the end can restore
        // the state as it was on entry.
        ArrayListOp koord_undo = koord.deepCopy();

        // Figurbezeichner:
        // 1 Spitzen mit sp
        // 2 Spitze mit s_break
        // 3 Geradendeformation oder Glaettung

        for (int i = 0; i < koord.size(); i++) {
            // With fewer than five vertices, the two-step neighbours on each side would coincide.
            // The loop is ended by moving i to the end instead of breaking.
            if (koord.size() < 5) {
                i = koord.size();
            } else {
                replace = 0;

                // Neighbour indices are computed on every pass because each removal shrinks koord
                // and changes the ring size they depend on.
                int i_m2 = GNtools.GNnachbar(koord.size(), i, -2);
                int i_m1 = GNtools.GNnachbar(koord.size(), i, -1);
                int i_p1 = GNtools.GNnachbar(koord.size(), i, 1);
                int i_p2 = GNtools.GNnachbar(koord.size(), i, 2);

                // Winkel im Stuetzpunkt i
                quadrant = GNtools.GNget_angle_quad((Coordinate) koord.get(i),
                        (Coordinate) koord.get(i_m1), (Coordinate) koord.get(i_p1),
                        0, angle);

                switch (fall) {
                case 1: // Spitzen mit sp
                    // A vertex sharper than schwelle degrees is replaced by the nearer of two
                    // crossing points, each built from an edge at i and the edge one step further
                    // out on the opposite side. For example, if kreuz1 lies 0.4 from vertex i and
                    // kreuz2 lies 1.2, i moves to kreuz1 and i_p1 is marked for removal.
                    if (angle.get() < schwelle) {
                        GNtools.GNget_cross_point((Coordinate) koord.get(i_m1),
                                (Coordinate) koord.get(i),
                                (Coordinate) koord.get(i_p1),
                                (Coordinate) koord.get(i_p2), kreuz1);
                        laenge1 = Point2D.distance(kreuz1.x, kreuz1.y,
                                ((Coordinate) koord.get(i)).x, ((Coordinate) koord.get(i)).y);
                        GNtools.GNget_cross_point((Coordinate) koord.get(i),
                                (Coordinate) koord.get(i_p1),
                                (Coordinate) koord.get(i_m2),
                                (Coordinate) koord.get(i_m1), kreuz2);
                        laenge2 = Point2D.distance(kreuz2.x, kreuz2.y,
                                ((Coordinate) koord.get(i)).x, ((Coordinate) koord.get(i)).y);

                        if (laenge1 < laenge2) {
                            koord.setX(i, kreuz1.x);
                            koord.setY(i, kreuz1.y);
                            k = i_p1;
                        } else {
                            koord.setX(i, kreuz2.x);
                            koord.setY(i, kreuz2.y);
                            k = i_m1;
                        }

                        replace += 1;
                    }

                    break;

                case 2: // Spitzen mit s_break
                    double distance_1 = GManalyse2D.GMdist_to_segment((Coordinate) koord.get(i),
                            (Coordinate) koord.get(i_m1),
                            (Coordinate) koord.get(i_p1), 0);

                    // The absolute value makes the test independent of the sign GMdist_to_segment
                    // returns. A vertex within schwelle of the chord between its neighbours is
                    // nearly in line with them and is removed itself.
                    distance = Math.abs(distance_1);

                    if (distance <= schwelle) {
                        k = i;
                        replace += 1;
                    }

                    break;

                case 3: // kurze Geraden
                    // Only corners sharper than 90° that GNget_angle_quad reports as quadrant 1
                    // are treated as a short straight.
                    if ((angle.get() < 90) && (quadrant == 1)) {
                        int i0 = i;
                        laenge1 = Point2D.distance(((Coordinate) koord.get(i_m1)).x,
                                ((Coordinate) koord.get(i_m1)).y, ((Coordinate) koord.get(i0)).x,
                                ((Coordinate) koord.get(i0)).y);
                        laenge2 = Point2D.distance(((Coordinate) koord.get(i0)).x,
                                ((Coordinate) koord.get(i0)).y, ((Coordinate) koord.get(i_p1)).x,
                                ((Coordinate) koord.get(i_p1)).y);

                        // When the incoming edge is the longer one, the window moves one vertex
                        // forward, so i_m1–i0 is always the shorter of the two edges at the
                        // original vertex. For example, with edges 5 and 1, the vertex after i
                        // becomes i0.
                        if (laenge1 > laenge2) {
                            i_m2 = i_m1;
                            i_m1 = i0;
                            i0 = i_p1;
                            i_p1 = i_p2;
                        }

                        // kreuz1 and kreuz2 come from GNmodify with schwelle, for the corners at
                        // i_m1 and i0. They serve as the far ends of two test segments starting at
                        // i_m1 and i0.
                        GNtools.GNmodify((Coordinate) koord.get(i_m2),
                                (Coordinate) koord.get(i_m1),
                                (Coordinate) koord.get(i0), schwelle, kreuz1);
                        GNtools.GNmodify((Coordinate) koord.get(i_m1),
                                (Coordinate) koord.get(i0),
                                (Coordinate) koord.get(i_p1), schwelle, kreuz2);

                        LineSegment l1 = new LineSegment((Coordinate) koord.get(i_m1), kreuz1);
                        LineSegment l2 = new LineSegment((Coordinate) koord.get(i0), kreuz2);

                        // JTS LineSegment.intersection returns null when the two segments do not
                        // meet. The corner is only rebuilt when they do: i_m1 moves to the
                        // crossing of the lines i0–i_p1 and i_m2–i_m1, and i0 is removed.
                        sp = l1.intersection(l2);

                        if (sp != null) {
                            GNtools.GNget_cross_point((Coordinate) koord.get(i0),
                                    (Coordinate) koord.get(i_p1),
                                    (Coordinate) koord.get(i_m2),
                                    (Coordinate) koord.get(i_m1), kreuz1);
                            koord.setX(i_m1, kreuz1.x);
                            koord.setY(i_m1, kreuz1.y);
                            k = i0;
                            replace += 1;
                        }
                    }

                    break;

                default:

                    break;
                }

                // Entfernen der Spitze
                if (replace != 0) {
                    koord.remove(k);
                    i--;
                    replace_all += replace;
                }
            }
        } // end i

        // Topologiepruefung ------------------------------------------------------------
        GeometryFactory geometryFactory = new GeometryFactory();
        // kopieren und schließen
        ArrayListOp koordClosed = koord.deepCopy();
        koordClosed.closeRing();
        JTSPolygon jtsPolygon = new JTSPolygon(koordClosed, null, geometryFactory);
        // If the edited ring is not a valid polygon, every change made in this call is undone, not
        // just the last one, and 0 is reported instead of the count.
        if (jtsPolygon.isValid() == false) {
            koord = koord_undo.deepCopy();
            return 0;
        }
        // ---------------------------------------------------------------------------------

        return replace_all;
    } // end gn_remove peaks

    // ---------------------------------------------------------------------

    /**
     * Prozedur zur Geb.durchmesser maximierung durch Ausduennung von konkaven
     * Ecken
     *
     * @param mindestlaenge  die rel. Schwelle die eine konkave Ecke nicht unterschreiten darf.
     *
     */
    public int gn_get_outline(double mindestlaenge) {
        // Outline-Durchmesser-Verbesserung
        double dehn_Faktor = mindestlaenge / 2;
        int count = 0; // zaehlt die Ausdünnungsschritte

        // Outlines with fewer than four vertices are returned unchanged with a count of 0.
        if (koord.size() < 4) {
            return 0;
        }

        // 1.0.0 Dehnung um mindestlaenge / 2
        GNtools.GNar_dehnen(koord, koord.size(), dehn_Faktor);

        // 1.0.1 Topologiepruefung
        count += gn_simplif_topo();

        refreshVis();

        // 1.0.2 Ueberfluessige Spitzen entfernen min_winkel in grad
        double grad = 30;
        gn_remove_peaks_or_straights(1, grad);

        // 1.0.3 Rueckstauchung
        GNtools.GNar_stauchen(koord, koord.size(), dehn_Faktor);

        // 1.0.4 Topologiepruefung
        count += gn_simplif_topo();

        return count;
    }

    // ---------------------------------------------------------------------

    /**
     * Bestimmt die Segmentlaengen und markiert in laenge_i die Segmente,
     * die kuerzer als ref_l sind.
     *
     * @param ref_l       - Toleranzmass fuer kurze Kanten
     * @return Anzahl der kurzen Segmente
     */
    public int gn_detect_shorts(double ref_l) {
        int cnt = 0;

        // The lists are reused when present, so repeated calls rebuild them from scratch instead
        // of appending to old values.
        if (laenge != null) {
            laenge.clear();
        } else {
            laenge = new ArrayListOp();
        }

        if (laenge_i != null) {
            laenge_i.clear();
        } else {
            laenge_i = new ArrayListOp();
        }

        // Tabelle fuer Test auf identische Koord. initialisieren
        for (int i = 0; i < koord.size(); i++) {
            // Example: with ref_l 2 and a rectangle with sides 5, 1.5, 5, 1.5, laenge becomes [5,
            // 1.5, 5, 1.5], laenge_i becomes [0, 1, 0, 1], and the method returns 2.
            int i_p1 = GNtools.GNnachbar(koord.size(), i, 1);
            laenge.add(i,
                    new Double(Point2D.distance(
                            koord.getX(i), koord.getY(i), koord.getX(i_p1),
                            koord.getY(i_p1))));
            if (laenge.getD(i) < ref_l) {
                laenge_i.add(i, new Integer(1));
                cnt++;
            } else {
                laenge_i.add(i, new Integer(0));
            }
        }

        return cnt;
    }

    // ---------------------------------------------------------------------
    /**
     * Funktion laesst kurze Seg. (Sliver) eliminieren.
     *
     */
    public int gn_remove_idents() {
        int remove = 0;

        for (int i = 0; i < koord.size(); i++) {
            // laenge_i keeps the indices from before the removals, so i + remove maps the current
            // position back to the original one. Example with flags [0,1,1,0]: at i=1 the flag is
            // 1, so vertex 1 goes and i steps back. At the next i=1 the flag read is original
            // index 2, also 1, so that vertex goes too. Then index 3 reads 0, and only the
            // original vertices 0 and 3 remain.
            if (laenge_i.getI(i + remove) == 1) {
                koord.remove(i);
                remove++;
                i--;
            }
        }

        return remove;
    }

    // ---------------------------------------------------------------------

    /**
     * Prozedur testet Geb.-Kante auf Kuerze / Knick.
     *
     * @param schwelle    Mindestlaenge
     */
    public int gn_iso_edge(double schwelle) {
        int fall = 0;

        for (int i = 0; i < koord.size(); i++) {
            int i_m2 = GNtools.GNnachbar(koord.size(), i, -2);
            int i_m1 = GNtools.GNnachbar(koord.size(), i, -1);
            int i_p1 = GNtools.GNnachbar(koord.size(), i, 1);
            int i_p2 = GNtools.GNnachbar(koord.size(), i, 2);
            int i_p3 = GNtools.GNnachbar(koord.size(), i, 3);

            // Only an isolated short edge qualifies, meaning flag 1 with unflagged edges on both
            // sides: with flags [0,1,0,1,1] edge 1 qualifies but edges 3 and 4 do not. Only the
            // first such edge is handled per call, and its result is returned at once.
            if ((laenge_i.getI(i) == 1) && (laenge_i.getI(i_m1) == 0)
                    && (laenge_i.getI(i_p1) == 0)) {
                // Kanten-Ecken-Objekt klassifizieren
                fall = gn_classify(i);

                // ..und Form korrigieren
                fall = gn_execute(schwelle, i, fall);
                return fall;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------------

    /* ------------------------ gn_classify ------------------------------ */

    public int gn_classify(int i) {
        // Routine betrachtet 4 Stuetzpunkte, zusammen mit Winkel
        // (PM1 - PI - PP1) und Eckenlage (PI - PP1) wird das Objekt klassifiziert.
        double alpha = 0.0;
        int i_m1, i_p1, i_p2;

        i_m1 = GNtools.GNnachbar(koord.size(), i, -1);
        i_p1 = GNtools.GNnachbar(koord.size(), i, 1);
        i_p2 = GNtools.GNnachbar(koord.size(), i, 2);

        // alpha is the angle in degrees between the line i_m1–i before the short edge and the line
        // i_p1–i_p2 after it.
        alpha = GNtools.GNskp_angle((Coordinate) koord.get(i_m1),
                (Coordinate) koord.get(i),
                (Coordinate) koord.get(i_p1),
                (Coordinate) koord.get(i_p2));

        // Theoretischer max.-Winkel ist 180 Grad, bei nicht existierenden PP2

        // S-Form
        int fall = 0;
        // Ranges are tested in order: up to 45 gives 1, 75 to 105 exclusive gives 2, anything else
        // below 135 gives 3, and 135 or more gives 4. So 60 and 120 both give 3, 90 gives 2, and
        // 150 gives 4.
        if (alpha <= 45) {
            fall = 1;
        }

        // Sp-Form
        else if ((alpha > 75) && (alpha < 105)) {
            fall = 2;
        }

        // Sf-Form
        else if (alpha < 135) {
            fall = 3;
        }

        // U-Form
        else {
            fall = 4;
        }
        // fall liefert Werte von 1-4 typisch fuer S-, Sp, Sf, U-Form ...
        return fall;
    }

    /* ------------------------- gn_execute ------------------------------ */

    public int gn_execute(double mindestlaenge, int s_ind, int fall) {

        int aenderung = 0;

        switch (fall) {
        case 1:
            aenderung += gn_sform(mindestlaenge, s_ind);
            break;

        case 2:
            aenderung += gn_sp(s_ind);

            // Example: with 6 vertices and s_ind 5, gn_sp removes the neighbour at index 0. The
            // edited vertex moves to index 4, which equals the new size minus one, so s_ind is
            // lowered before gn_90force runs on it.
            if (ueberlauf) {
                s_ind--;
                ueberlauf = false;
            }

            // A neighbouring corner counts as nearly square when it is within 5° of 90°.
            aenderung += gn_90force(s_ind, 5);
            break;

        case 3:
            aenderung += gn_sp(s_ind);
            break;

        case 4:
            aenderung += gn_uform_emphasize(mindestlaenge, s_ind);

            // If widening the U fails or is rejected, the U is removed instead, but only while
            // more than five vertices remain.
            if (aenderung == 0) {
                if (koord.size() > 5) {
                    aenderung = gn_uform_remove(mindestlaenge, s_ind);
                }
            }

            break;

        default:
            break;
        }

        return aenderung;
    }

    // ---------------------------------------------------------------------

    /* ======================== S-Form behandeln ============================ */
    private int gn_sform(double schwelle, int i) {
        // Snapshot for the final topology test; the earlier returns happen before koord is written
        // and so need no restore.
        ArrayListOp koord_undo = koord.deepCopy();
        Coordinate m1_neu = new Coordinate(0, 0), i_neu = new Coordinate(0, 0), p1_neu = new Coordinate(
                0, 0);
        double move_1 = 0.0, move_2 = 0.0;
        double nm1 = 0.0, n = 0.0, np1 = 0.0, np2 = 0.0;
        RefDouble s2 = new RefDouble(0);
        int i_m2, i_m1, i_p1, i_p2, i_p3, koord_anz, k, remove;
        double[] area1 = new double[8];
        double[] area2 = new double[8];
        k = 0;
        remove = 0;
        koord_anz = koord.size(); // alte Anz. an Stuetzpunkten im Gebaeude

        i_m2 = GNtools.GNnachbar(koord.size(), i, -2);
        i_m1 = GNtools.GNnachbar(koord.size(), i, -1);
        i_p1 = GNtools.GNnachbar(koord.size(), i, 1);
        i_p2 = GNtools.GNnachbar(koord.size(), i, 2);
        i_p3 = GNtools.GNnachbar(koord.size(), i, 3);

        // Passing the middle point twice gives the angle between two consecutive edges. nm1, n,
        // np1 and np2 belong to the corners at i_m1, i, i_p1 and i_p2.
        nm1 = GNtools.GNskp_angle((Coordinate) koord.get(i_m2),
                (Coordinate) koord.get(i_m1),
                (Coordinate) koord.get(i_m1),
                (Coordinate) koord.get(i));
        n = GNtools.GNskp_angle((Coordinate) koord.get(i_m1),
                (Coordinate) koord.get(i), (Coordinate) koord.get(i),
                (Coordinate) koord.get(i_p1));
        np1 = GNtools.GNskp_angle((Coordinate) koord.get(i),
                (Coordinate) koord.get(i_p1),
                (Coordinate) koord.get(i_p1),
                (Coordinate) koord.get(i_p2));
        np2 = GNtools.GNskp_angle((Coordinate) koord.get(i_p1),
                (Coordinate) koord.get(i_p2),
                (Coordinate) koord.get(i_p2),
                (Coordinate) koord.get(i_p3));

        // Startbedingungen aufstellen und loesen
        if (gn_calc_mp(laenge.getD(i_m1), laenge.getD(i), laenge.getD(i_p1), s2,
                nm1,
                n, np1, np2) > 0) {
            // Neue Segmentpunkte bestimmen
            // wenn s sinnvolles Ergebnis liefert ist 45.0<alpha<135.0
            // ansonsten liegen aehnliche Verhaeltnisse wie bei Sp-Form vor.
            if ((45.0 < np2) && (np2 < 135.0)) {
                // Law of sines: the shift along edge i_p2–i_p3 is s2·sin(np1)/sin(np2). With s2=1,
                // np1=90 and np2=60 this is 1/0.866 ≈ 1.155.
                move_1 = s2.get() * Math.sin(Math.toRadians(np1)); // Bogenmass
                move_1 /= Math.sin(Math.toRadians(np2)); // Bogenmass
                move_1 = Math.abs(move_1);

                // Richtung abhaengig von der Lage von PP2
                if ((RobustCGAlgorithms.orientationIndex((Coordinate) koord.get(i_m1),
                            (Coordinate) koord.get(i_p1),
                            (Coordinate) koord.get(i))) *
                        (RobustCGAlgorithms.orientationIndex((Coordinate) koord.get(i_p1),
                        (Coordinate) koord.get(i_p3),
                        (Coordinate) koord.get(i_p2))) > 0) {
                    GNtools.GNget_point_from_point_amount_direction((Coordinate) koord.get(i_p2),
                            move_1,
                            (Coordinate) koord.get(i_p3), (Coordinate) koord.get(i_p2),
                            p1_neu);
                } else {
                    GNtools.GNget_point_from_point_amount_direction((Coordinate) koord.get(i_p2),
                            move_1,
                            (Coordinate) koord.get(i_p2),
                            (Coordinate) koord.get(i_p3), p1_neu);
                }
            } else { // Sp-Form
                // Outside 45°–135° the corner at i_p2 is left where it is.
                p1_neu.x = koord.getX(i_p2);
                p1_neu.y = koord.getY(i_p2);
            }
            // Bestimmung von i_neu als Punkt auf dem Segment i - i_p1
            GManalyse2D.GMcalc_pointOnLine((Coordinate) koord.get(i),
                    (Coordinate) koord.get(i_p1),
                    1.0 - (s2.get() / laenge.getD(i)), i_neu);

            // Neue Punkte PI-1 (m1_neu) berechnen
            if ((20.0 < nm1) && (nm1 < 160.0)) {
                move_1 = (laenge.getD(i) - s2.get()) * Math.sin(Math.toRadians(n)); // Bogenmass
                move_1 /= Math.sin(Math.toRadians(nm1)); // Bogenmass
                move_1 = Math.abs(move_1);

                // Richtung abhaengig von der Lage von PM2
                if ((RobustCGAlgorithms.orientationIndex((Coordinate) koord.get(i_m1),
                            (Coordinate) koord.get(i_p1),
                            (Coordinate) koord.get(i))) *
                        (RobustCGAlgorithms.orientationIndex((Coordinate) koord.get(i_m2),
                        (Coordinate) koord.get(i),
                        (Coordinate) koord.get(i_m1))) < 0) {
                    GNtools.GNget_point_from_point_amount_direction((Coordinate) koord.get(i_m1),
                            move_1,
                            (Coordinate) koord.get(i_m2), (Coordinate) koord.get(i_m1),
                            m1_neu);
                } else {
                    GNtools.GNget_point_from_point_amount_direction((Coordinate) koord.get(i_m1),
                            move_1,
                            (Coordinate) koord.get(i_m1),
                            (Coordinate) koord.get(i_m2), m1_neu);
                }
            } else { // Sf-Form
                m1_neu.x = koord.getX(i_m1);
                m1_neu.y = koord.getY(i_m1);
            }

            // Polygonflaechen der Restfiguren
            area1[0] = m1_neu.x;
            area1[1] = m1_neu.y;
            area1[2] = i_neu.x;
            area1[3] = i_neu.y;
            area1[4] = koord.getX(i);
            area1[5] = koord.getY(i);
            area1[6] = koord.getX(i_m1);
            area1[7] = koord.getY(i_m1);

            double tmp = Math.abs(GManalyse2D.GMarea_size(area1, 4));

            area2[0] = p1_neu.x;
            area2[1] = p1_neu.y;
            area2[2] = i_neu.x;
            area2[3] = i_neu.y;
            area2[4] = koord.getX(i_p1);
            area2[5] = koord.getY(i_p1);
            area2[6] = koord.getX(i_p2);
            area2[7] = koord.getY(i_p2);

            double tmp2 = Math.abs(GManalyse2D.GMarea_size(area2, 4));

            // Ueberpruefung des Abstandes der vorl. neuen Arraysegmente
            if ((Point2D.distance(m1_neu.x, m1_neu.y, koord.getX(i_m1),
                        koord.getY(i_m1)) > (Point2D.distance(koord.getX(i_m2),
                        koord.getY(i_m2),
                        koord.getX(i_m1),
                        koord.getY(i_m1))))
                    ||
                    (Point2D.distance(p1_neu.x, p1_neu.y, koord.getX(i_p2),
                        koord.getY(i_p2)) > (Point2D.distance(koord.getX(i_p2),
                        koord.getY(i_p2),
                        koord.getX(i_p3),
                        koord.getY(i_p3))))) {
                Out.println(
                        180,
                        "\nKontrolle in Methode GNgeb.gn_sform hat ausgelöst!\n");
                return 0;
            } else {
                koord.setX(i_m1, m1_neu.x);
                koord.setY(i_m1, m1_neu.y);
                koord.setX(i, i_neu.x);
                koord.setY(i, i_neu.y);

                // Punkt eines zu loeschenden Pkt-paares ist i_p2
                k = i_p2;
                koord.setX(i_p1, p1_neu.x);
                koord.setY(i_p1, p1_neu.y);

                // After the move, if i lies within schwelle/10 of the chord i_m1–i_p1 (0.3 for
                // schwelle 3), it is set to p1_neu and both i_p1 and i_p2 are removed instead of
                // only i_p2.
                double distance = Math.abs(GManalyse2D.GMdist_to_segment(
                            koord.getX(i), koord.getY(i), koord.getX(i_m1),
                            koord.getY(i_m1),
                            koord.getX(i_p1), koord.getY(i_p1), 0));

                if (distance <= schwelle / 10) {
                    koord_anz--;
                    k = i_p1;
                    koord.setX(i, p1_neu.x);
                    koord.setY(i, p1_neu.y);
                    remove++;
                }

                remove++;
                koord_anz--;

                // Entfernen der uebrig gebliebenen Zwischenpunkte
                for (; remove > 0; remove--) {
                    // modulo
                    if (k >= koord.size()) {
                        k -= koord.size();
                    }

                    koord.remove(k);
                }

                // ---- Topologiepruefung ------------------------------------------------------
                GeometryFactory geometryFactory = new GeometryFactory();
                // kopieren und schließen
                ArrayListOp koordClosed = koord.deepCopy();
                koordClosed.closeRing();
                JTSPolygon jtsPolygon = new JTSPolygon(koordClosed, null, geometryFactory);
                if (jtsPolygon.isValid() == false) {
                    koord = koord_undo.deepCopy();
                    return 0;
                }
                // ---------------------------------------------------------------------------------

                return 1;
            }
        }

        return 0;
    }

    // ---------------------------------------------------------------------

    /**
     * Routine sucht Loesungen einer quadratischen Gl.
     */
    private int gn_calc_mp(double s0, double s, double s3, RefDouble s2,
        double nm1, double n, double np1, double np2) {

        double k_n = 0.0, k_np1 = 0.0, tan_nm1 = 0.0, cot_nm1 = 0.0, sin_n = 0.0,
                cos_n = 0.0, sin_np1 = 0.0, cos_np1 = 0.0, tan_np1 = 0.0, cot_np1 = 0.0,
                tan_np2 = 0.0, cot_np2 = 0.0, a = 0.0, b = 0.0, c = 0.0;
        RefDouble l1 = new RefDouble(0);
        RefDouble l2 = new RefDouble(0);
        // Koeffizienten um die Richtungen der alpha-Raeume umzukehren
        if (n < 0) {
            k_n = -1.0;
        } else {
            k_n = 1.0;
        }

        if (np1 < 0) {
            k_np1 = -1.0;
        } else {
            k_np1 = 1.0;
        }

        // A tangent near zero, for angles near 0° or 180°, leaves no usable cotangent, so no
        // solution is reported.
        tan_nm1 = Math.tan(Math.toRadians(nm1));

        if (Math.abs(tan_nm1) < Values.getEpsilonNearness()) { // EPS_NULL
            return 0;
        } else {
            cot_nm1 = 1.0 / tan_nm1;
        }

        // Initialisierung der benoetigten Funktionswerte
        // Bogenmass
        sin_n = Math.sin(Math.toRadians(n));
        cos_n = Math.cos(Math.toRadians(n));
        sin_np1 = Math.sin(Math.toRadians(np1));
        cos_np1 = Math.cos(Math.toRadians(np1));

        tan_np1 = Math.tan(Math.toRadians(np1));

        if (Math.abs(tan_np1) < Values.getEpsilonNearness()) { // EPS_NULL
            return 0;
        } else {
            cot_np1 = 1.0 / tan_np1;
        }

        tan_np2 = Math.tan(Math.toRadians(np2));

        if (Math.abs(tan_np2) < Values.getEpsilonNearness()) {
            return 0;
        } else {
            cot_np2 = 1.0 / tan_np2;
        }

        // Koeffizienten A der quadratischen Gleichung
        a = 0.0;

        a += 0.5 * sin_np1 * cos_np1;
        a += 0.5 * sin_np1 * sin_np1 * cot_np2 * k_np1;
        a -= 0.5 * sin_n * cos_n;
        a -= 0.5 * sin_n * sin_n * cot_nm1 * k_n;

        // Koeffizienten B
        b = 0.0;
        b += sin_np1 * s3;
        b += 0.5 * sin_n * cos_n * s;
        b += 0.5 * sin_n * sin_n * cot_nm1 * k_n * s;
        b += sin_n * s0;
        b += (0.5 * sin_n * cos_n) * s;
        b += 0.5 * sin_n * sin_n * cot_np1 * k_n * s;

        // Koeffizienten C
        c = 0.0;
        c -= sin_n * s0 * s;
        c -=(0.5 * sin_n * cos_n) * s * s;
        c -= 0.5 * sin_n * sin_n * cot_np1 * k_n * s * s;

        // With a near zero the equation is linear and its single root is −c/b. l2 is set to 0,
        // which the plausibility check always rejects because it requires a value greater than 0.
        if (Math.abs(a) < Values.getEpsilonNearness()) {
            l1.set(-c / b);
            l2.set(0);

            if (gn_quadrat_plausibel(l1, l2, s, s2) > 0) {
                return 1;
            } else {
                return 0;
            }
        } else {
            // A positive return of GNquadrat_gl is taken as roots being present in l1 and l2; the
            // plausibility check then picks one.
            if (GNtools.GNquadrat_gl(a, b, c, l1, l2) > 0) {
                if (gn_quadrat_plausibel(l1, l2, s, s2) > 0) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    // ---------------------------------------------------------------------

    private int gn_quadrat_plausibel(RefDouble l1, RefDouble l2, double s,
        RefDouble s2) {
        // prueft die Ergebnisse der abc-Formel der quadr. Gl und liefert 0 bei
        // keinem oder zwei plausiblen Ergebnissen, sonst 1 mit dem Ergebnis in s2.
        if ((0.0 < l1.get()) && (l1.get() < s)) {
            if ((0.0 < l2.get()) && (l2.get() < s)) {
                // 2 Loesungen
                return 0;
            } else {
                // nur 1.Loesung
                s2.set(l1.get());
            }
        } else if ((0.0 < l2.get()) && (l2.get() < s)) {
            // nur 2.Loesung
            s2.set(l2.get());
        } else {
            // keine Loesung plausibel
            return 0;
        }

        // Example with s = 4: roots 1 and 5 give s2 = 1; roots 1 and 3 give 0 because both fit;
        // roots −1 and 6 give 0 because neither does.
        return 1;
    }

    // ---------------------------------------------------------------------

    private int gn_sp(int ind) {
        // Routine Spalter, Schnittpunkt der Geraden i_m1-ind und i_p1-i_p2 wird
        // neue Ecke ind, Pkt. i_p1 wird entfernt
        Coordinate sp = new Coordinate(0, 0);
        double angle = 0.0;

        // Snapshot used to restore koord if the result is not a valid polygon.
        ArrayListOp koord_undo = koord.deepCopy();

        int i_m1 = GNtools.GNnachbar(koord.size(), ind, -1);
        int i_p1 = GNtools.GNnachbar(koord.size(), ind, 1);
        int i_p2 = GNtools.GNnachbar(koord.size(), ind, 2);

        // sp becomes the crossing of the lines through the edges before and after the short edge
        // ind–i_p1. Extending both edges to this point removes the short edge.
        GManalyse2D.GM_LineIntersectLine((Coordinate) koord.get(i_m1), (Coordinate) koord.get(ind),
                (Coordinate) koord.get(i_p1), (Coordinate) koord.get(i_p2), sp);

        // SP wird zu neuer Ecke, i_p1 wird entfernt
        koord.setX(ind, sp.x);
        koord.setY(ind, sp.y);
        koord.remove(i_p1);

        // Topologiepruefung ------------------------------------------------------------
        GeometryFactory geometryFactory = new GeometryFactory();
        // kopieren und schließen
        ArrayListOp koordClosed = koord.deepCopy();
        koordClosed.closeRing();
        JTSPolygon jtsPolygon = new JTSPolygon(koordClosed, null, geometryFactory);
        if (jtsPolygon.isValid() == false) {
            koord = koord_undo.deepCopy();
            return 0;
        }
        // ---------------------------------------------------------------------------------

        if (ind == koord.size()) {
            ueberlauf = true;
        }

        return 1;
    }

    // ---------------------------------------------------------------------

    public int gn_90force(int ind, double angle_threshold) {
        // Spitze wird mit benachbartem langem Segment in senkrechte Position
        // gebracht
        Coordinate sp = new Coordinate(0, 0);
        double angle_im1 = 0.0;
        double angle_ip1 = 0.0;

        // Topologiepruefung ----------------------------------------------------------------
        ArrayListOp koord_undo = koord.deepCopy();
        // ---------------------------------------------------------------------------------

        int i_m2 = GNtools.GNnachbar(koord.size(), ind, -2);
        int i_m1 = GNtools.GNnachbar(koord.size(), ind, -1);
        int i_p1 = GNtools.GNnachbar(koord.size(), ind, 1);
        int i_p2 = GNtools.GNnachbar(koord.size(), ind, 2);

        // Corner angles at i_m1 and i_p1, each between the two edges meeting there.
        angle_im1 = GNtools.GNskp_angle((Coordinate) koord.get(i_m2),
                (Coordinate) koord.get(i_m1),
                (Coordinate) koord.get(i_m1),
                (Coordinate) koord.get(ind));
        angle_ip1 = GNtools.GNskp_angle((Coordinate) koord.get(ind),
                (Coordinate) koord.get(i_p1),
                (Coordinate) koord.get(i_p1),
                (Coordinate) koord.get(i_p2));

        int ind_s = 0, ind_p = 0, ind_q = 0;

        // A neighbour corner counts as square when |angle| differs from 90 by less than
        // angle_threshold; with 5, an angle of 88 qualifies and 84 does not.
        if ((Math.abs(Math.abs(angle_im1) - 90.0) < angle_threshold) ||
                (Math.abs(Math.abs(angle_ip1) - 90.0) < angle_threshold)) {
            if ((Math.abs(Math.abs(angle_im1) - 90.0) < angle_threshold) &&
                    (Math.abs(Math.abs(angle_ip1) - 90.0) < angle_threshold)) {
                // beide Nachbarwinkel fast 90 Grad: ist Kante m1 laenger, wird p1
                // senkrecht auf m1 gelotet; sonst umgekehrt
                if (laenge.getD(i_m1) > laenge.getD(ind)) {
                    ind_p = i_m1;
                    ind_q = ind;
                    ind_s = i_p1;
                } else {
                    ind_p = ind;
                    ind_q = i_p1;
                    ind_s = i_m1;
                }
            } else if (Math.abs(Math.abs(angle_im1) - 90.0) < angle_threshold) {
                ind_p = i_m1;
                ind_q = ind;
                ind_s = i_p1;
            } else {
                ind_p = ind;
                ind_q = i_p1;
                ind_s = i_m1;
            }

            // The vertex ind_s is projected onto the line ind_p–ind_q, and ind is then moved to
            // the foot. Example: when the corner at i_m1 is square, i_p1 is projected onto edge
            // i_m1–ind, which makes the corner at ind a right angle as well.
            GManalyse2D.GMproject_point_on_segment(((Coordinate) koord.get(ind_s)).x,
                ((Coordinate) koord.get(ind_s)).y,
                ((Coordinate) koord.get(ind_p)).x, ((Coordinate) koord.get(ind_p)).y,
                ((Coordinate) koord.get(ind_q)).x, ((Coordinate) koord.get(ind_q)).y,
                sp, 0);
        } else { // Spitze auf den Thaleskreis ueber m1-p1 bringen
            // With neither neighbour corner square, ind moves onto the circle whose diameter is
            // i_m1–i_p1. By Thales' theorem every point on that circle sees the diameter at a
            // right angle.
            gn_create90((Coordinate) koord.get(i_m1), (Coordinate) koord.get(i_p1),
                (Coordinate) koord.get(ind), sp);
        }

        // Pkt. ind auf neue Pos. bringen
        koord.setX(ind, sp.x);
        koord.setY(ind, sp.y);

        // Topologiepruefung -------------------------------------------------------------
        GeometryFactory geometryFactory = new GeometryFactory();
        // kopieren und schließen
        ArrayListOp koordClosed = koord.deepCopy();
        koordClosed.closeRing();
        JTSPolygon jtsPolygon = new JTSPolygon(koordClosed, null, geometryFactory);
        if (jtsPolygon.isValid() == false) {
            koord = koord_undo.deepCopy();
            return 0;
        }
        // ---------------------------------------------------------------------------------

        return 1;
    }

    // ---------------------------------------------------------------------

    private int gn_create90(Coordinate p1, Coordinate p2, Coordinate m,
                            Coordinate sp) {
        // Routine bestimmt den Punkt auf dem Thaleskreis ueber p1/p2, der auf der
        // Geraden vom Kreismittelpunkt durch m liegt (rechter Winkel in sp)
        double x_1 = p1.x;
        double y_1 = p1.y;
        double x_2 = p2.x;
        double y_2 = p2.y;
        double x_m = m.x;
        double y_m = m.y;
        double radius = 0.0;
        double x_o = 0.0;
        double y_o = 0.0;
        double x_s1 = 0.0;
        double y_s1 = 0.0;
        double h = 0.0;
        double h2 = 0.0; // h*h
        int error = 1;
        int rechts = 1;

        // Mittelpunkt des Kreis bestimmen
        x_o = (x_1 + x_2) / 2.0;
        y_o = (y_1 + y_2) / 2.0;
        radius = 0.5 * Math.sqrt(((x_1 - x_2) * (x_1 - x_2)) +
                    ((y_1 - y_2) * (y_1 - y_2)));
        // h is the slope of the line from the centre through m. The two circle points on it have x
        // = x_o ± radius/√(1+h²).
        h = (y_m - y_o) / (x_m - x_o);
        h2 = h * h;

        x_s1 = Math.abs(radius / Math.sqrt(1 + h2)) + x_o;
        y_s1 = (h * (x_s1 - x_o)) + y_o;

        // Kreuzprodukt, wo liegt Punkt m
        if ((((x_2 - x_1) *
                            (y_m - y_1)) - ((y_2 - y_1) * (x_m - x_1))) > 0.0) {
            // rechts records which side of the directed line p1→p2 m lies on. A candidate is
            // rejected when its cross product, multiplied by rechts, is positive, which means it
            // lies on the other side from m.
            rechts = -1;
        }

        if (((((x_2 - x_1) * (y_s1 - y_1)) - ((y_2 - y_1) * (x_s1 - x_1))) *
                    rechts) > 0.0) {
            // Schnittpunkt auf falscher Seite, zweite Loesung
            x_s1 = (-1.0 * Math.abs(radius / Math.sqrt(1 + h2))) + x_o;
            y_s1 = (h * (x_s1 - x_o)) + y_o;

            if (((((x_2 - x_1) * (y_s1 - y_1)) -
                        ((y_2 - y_1) * (x_s1 - x_1))) * rechts) > 0.0) {
                // auch die zweite Loesung liegt auf der falschen Seite
                error = 0;
            }
        }

        // sp is only written when a candidate on m's side was found; the return value is 1 in that
        // case and 0 otherwise.
        if (error > 0) {
            sp.x = x_s1;
            sp.y = y_s1;
        }

        return error;
    }

    // ----------------------------------------------------------------------

    private int gn_uform_emphasize(double schwelle, int ind) {
        // The box limits start at ±1e6, so the first vertex compared replaces them for any
        // coordinate inside that range.
        Coordinate m1_neu = new Coordinate(0, 0), i_neu = new Coordinate(0, 0), p1_neu = new Coordinate(
                0, 0), p2_neu = new Coordinate(0, 0), tmp_neu = new Coordinate(0,
                0), rand_min = new Coordinate(1e6, 1e6), rand_max = new Coordinate(
                -1e6, -1e6);
        double restbreite, dist, det_kreuz;
        double form_1, form_2;
        int kontrolle, aenderung;
        aenderung = 1;

        // Topologiepruefung ----------------------------------------------------------------
        ArrayListOp koord_undo = koord.deepCopy();
        // ---------------------------------------------------------------------------------

        int i_m2 = GNtools.GNnachbar(koord.size(), ind, -2);
        int i_m1 = GNtools.GNnachbar(koord.size(), ind, -1);
        int i_p1 = GNtools.GNnachbar(koord.size(), ind, 1);
        int i_p2 = GNtools.GNnachbar(koord.size(), ind, 2);
        int i_p3 = GNtools.GNnachbar(koord.size(), ind, 3);

        // switch (1) always enters case 1. Every return inside it ends the method before koord is
        // written, so only a case that passes all checks reaches the write-back.
        switch (1) {
        case 1: {
            // Intervallschachtelungsverfahren

            if (laenge.getD(ind) < schwelle / 4.0) {
                // A base shorter than a quarter of schwelle is not widened, for example below 0.75
                // for schwelle 3; the caller then falls back to removing the U.
                return 0;
            }

            // Rechne wieviel Abstand noch existiert ...
            restbreite = (schwelle * 1.01) - laenge.getD(ind);

            // Orientierung ueber das Kreuzprodukt bestimmen
            double k = -koord.getX(i_m1) + koord.getX(ind);
            k *= -koord.getY(i_p1) + koord.getY(ind);
            det_kreuz = k;

            k = -koord.getX(i_p1) + koord.getX(ind);
            k *= -koord.getY(i_m1) + koord.getY(ind);
            det_kreuz -= k;

            // neuer orientationIndex
            if (det_kreuz < 0) {
                det_kreuz = -1.0;
            } else {
                det_kreuz = 1.0;
            }

            // Startbedingungen mit halbem dist
            dist = restbreite / 2.0;

            // The first attempt splits the missing width evenly: each leg is moved by
            // restbreite/2, for example 0.515 each for 1.03.
            gn_uform_intern(det_kreuz, dist, restbreite, p2_neu, p1_neu, i_neu,
                m1_neu,
                i_m2, i_m1, ind, i_p1, i_p2, i_p3);

            // kontrolle counts the checks still to pass: each side found without conflict lowers
            // it by one, so two clean checks end the loop. aenderung allows a single correction;
            // any further conflict returns 0 before koord is touched.
            kontrolle = 2;
            aenderung = 1;

            // Ueberpruefung waehrend der Verdichtung:
            while (kontrolle > 0) {
                // Ueberpruefung, dass PP1 in Abst.
                // s des naechsten Pkt. PP2 bleibt.
                if ((Point2D.distance(p2_neu.x, p2_neu.y, koord.getX(i_p3),
                            koord.getY(i_p3)) < schwelle) &&
                        (laenge_i.getI(i_p2) == 0)) {
                    // When the moved corner i_p2 comes closer than schwelle to i_p3, it is pulled
                    // back along edge i_p2–i_p3 to the fraction 1 − 1.01·schwelle/laenge[i_p2].
                    if (aenderung > 0) {
                        // Parallelverschiebung PP2 PP2_NEU um den rest des segm...
                        GManalyse2D.GMcalc_pointOnLine(
                            (Coordinate) koord.get(i_p2),
                            (Coordinate) koord.get(i_p3),
                            1 - ((schwelle * 1.01) / laenge.getD(i_p2)), p2_neu);

                        // Einfuegerestabstand neu berechnen
                        dist = Point2D.distance(koord.getX(i_p1),
                                koord.getY(i_p1), koord.getX(i_p2),
                                koord.getY(i_p2));
                        // dist becomes the perpendicular distance of the corrected p2_neu from the
                        // line i_p1–i_p2: the cross product divided by the edge length. This is
                        // the shift the i_p1 leg can still take.
                        dist = Math.abs(((koord.getX(i_p2) - koord.getX(i_p1)) *
                                    (p2_neu.y - koord.getY(i_p1))) -
                                ((koord.getY(i_p2) - koord.getY(i_p1)) *
                                    (p2_neu.x - koord.getX(i_p1)))) / dist;

                        gn_uform_intern(det_kreuz, dist, restbreite, p2_neu,
                            p1_neu, i_neu, m1_neu, i_m2, i_m1, ind, i_p1, i_p2,
                            i_p3);

                        aenderung--;

                        if (kontrolle < 2) {
                            return 0;
                        }
                    } else {
                        return 0;
                    }
                } else {
                    kontrolle--;
                }

                // ... und entsprechend rueckwaerts
                if ((Point2D.distance(m1_neu.x, m1_neu.y, koord.getX(i_m2),
                            koord.getY(i_m2)) < schwelle) &&
                        (laenge_i.getI(i_m2) > 0)) {
                    // The mirror check on the i_m2 side recomputes the shift from the corrected
                    // m1_neu. The i_m1 leg then takes that distance, and the other leg takes
                    // restbreite minus it.
                    if (aenderung > 0) {
                        // Parallelverschiebung PM1 m1_neu um den Rest der Segstrecke
                        GManalyse2D.GMcalc_pointOnLine(
                            (Coordinate) koord.get(i_m1),
                            (Coordinate) koord.get(i_m2),
                            1 - ((schwelle * 1.01) / laenge.getD(i_m2)), m1_neu);

                        // Einfuegerestabstand neu berechnen
                        dist = Point2D.distance(m1_neu.x, m1_neu.y, koord.getX(i_m2),
                                koord.getY(i_m2));
                        dist = Point2D.distance(koord.getX(i_m1),
                                koord.getY(i_m1), koord.getX(ind),
                                koord.getY(ind));
                        dist = Math.abs(((koord.getX(i_m1) - koord.getX(ind)) *
                                    (m1_neu.y - koord.getY(ind))) -
                                ((koord.getY(i_m1) - koord.getY(ind)) *
                                    (m1_neu.x - koord.getX(ind)))) / dist;
                        dist = restbreite - dist;

                        gn_uform_intern(det_kreuz, dist, restbreite, p2_neu,
                            p1_neu, i_neu, m1_neu, i_m2, i_m1, ind, i_p1, i_p2,
                            i_p3);

                        dist = Point2D.distance(p1_neu.x, p1_neu.y, i_neu.x, i_neu.y);
                        aenderung--;

                        if (kontrolle == 0) {
                            return 0;
                        }
                    } else {
                        return 0;
                    }
                } else {
                    if (kontrolle > 0) {
                        kontrolle--;
                    }
                }
            }

            // Ueberpruefen auf Ueberschreitung einer Spitze

            // klein / gross
            if (laenge.getD(i_m1) < laenge.getD(i_p1)) {
                // form_1 is the ratio of the shorter of the two legs to the base before the
                // change, and form_2 is the same ratio after it.
                form_1 = laenge.getD(i_p1) / laenge.getD(ind);
                form_2 =
                        Point2D.distance(p2_neu.x, p2_neu.y, p1_neu.x, p1_neu.y) /
                        Point2D.distance(p1_neu.x, p1_neu.y, i_neu.x, i_neu.y);
            } else {
                form_1 = laenge.getD(i_m1) / laenge.getD(ind);
                form_2 =
                        Point2D.distance(m1_neu.x, m1_neu.y, i_neu.x, i_neu.y) /
                        Point2D.distance(i_neu.x, i_neu.y, p1_neu.x, p1_neu.y);
            }

            dist = Math.abs(form_2 / form_1);

            // The change is refused when the leg-to-base ratio drops below half its old value.
            // Example: leg 6 and base 2 give 3; new leg 5 and base 3.1 give 1.61, and 1.61/3 ≈
            // 0.54 still passes.
            if (dist < 0.5) {
                return 0;
            }

            // Ueberpruefung auf maximale Deformation
            for (int i = 0; i < koord.size(); i++) {
                // Bounding box of the current outline; its height-to-width ratio is form_1.
                if (koord.getX(i) < rand_min.x) {
                    rand_min.x = koord.getX(i);
                }

                if (koord.getY(i) < rand_min.y) {
                    rand_min.y = koord.getY(i);
                }

                if (koord.getX(i) > rand_max.x) {
                    rand_max.x = koord.getX(i);
                }

                if (koord.getY(i) > rand_max.y) {
                    rand_max.y = koord.getY(i);
                }
            }

            form_1 = (rand_max.y - rand_min.y) / (rand_max.x - rand_min.x);

            // The box is widened by the four new points only, with the old vertices still inside
            // it, so form_2 is the ratio of the box that holds both old and new points.
            for (int i = 0; i < 4; i++) {
                if (i == 0) {
                    tmp_neu = m1_neu;
                }

                if (i == 1) {
                    tmp_neu = i_neu;
                }

                if (i == 2) {
                    tmp_neu = p1_neu;
                }

                if (i == 3) {
                    tmp_neu = p2_neu;
                }

                if (tmp_neu.x < rand_min.x) {
                    rand_min.x = tmp_neu.x;
                }

                if (tmp_neu.y < rand_min.y) {
                    rand_min.y = tmp_neu.y;
                }

                if (tmp_neu.x > rand_max.x) {
                    rand_max.x = tmp_neu.x;
                }

                if (tmp_neu.y > rand_max.y) {
                    rand_max.y = tmp_neu.y;
                }
            }

            form_2 = (rand_max.y - rand_min.y) / (rand_max.x - rand_min.x);

            dist = Math.abs(form_1 - form_2);

            // The change is refused when the box ratio shifts by more than 0.15. Example: a 10 × 5
            // box gives 0.5, and a new 10 × 6.8 box gives 0.68, a difference of 0.18.
            if (dist > 0.15) {
                return 0;
            }
            }
        } // end switch

        // All four new corners are written only after every check has passed, so a rejected case
        // leaves koord as it was.
        koord.setX(i_m1, m1_neu.x);
        koord.setY(i_m1, m1_neu.y);
        koord.setX(ind, i_neu.x);
        koord.setY(ind, i_neu.y);
        koord.setX(i_p1, p1_neu.x);
        koord.setY(i_p1, p1_neu.y);
        koord.setX(i_p2, p2_neu.x);
        koord.setY(i_p2, p2_neu.y);


        // ---- Topologiepruefung ------------------------------------------------------------
        GeometryFactory geometryFactory = new GeometryFactory();
        // kopieren und schließen
        ArrayListOp koordClosed = koord.deepCopy();
        koordClosed.closeRing();
        JTSPolygon jtsPolygon = new JTSPolygon(koordClosed, null, geometryFactory);
        // Even after all the shape checks, an invalid polygon restores the snapshot and reports no
        // change.
        if (jtsPolygon.isValid() == false) {
            koord = koord_undo.deepCopy();
            return 0;
        }
        // ---------------------------------------------------------------------------------


        return 1;
    }

    // ---------------------------------------------------------------------

    private void gn_uform_intern(double det_kreuz, double dist, double restbreite,
        Coordinate p_ip2, Coordinate p_ip1, Coordinate p_ind,
        Coordinate p_im1, int i_m2, int i_m1, int ind, int i_p1, int i_p2,
        int i_p3) {

        Coordinate m1_neu = new Coordinate(0, 0), i_neu = new Coordinate(0, 0), p1_neu = new Coordinate(
                0, 0), p2_neu = new Coordinate(0, 0), m1_tmp = new Coordinate(0,
                0), i_tmp = new Coordinate(0, 0), p2_tmp = new Coordinate(0, 0);

        // Werte eintragen
        m1_neu.x = p_im1.x;
        // The four Coordinate parameters serve as input and output: local copies are taken first,
        // and their values are replaced at the end.
        m1_neu.y = p_im1.y;
        i_neu.x = p_ind.x;
        i_neu.y = p_ind.y;
        p1_neu.x = p_ip1.x;
        p1_neu.y = p_ip1.y;
        p2_neu.x = p_ip2.x;
        p2_neu.y = p_ip2.y;

        // Parallelverschiebung des Segments i_p1-i_p2 um dist
        GManalyse2D.GM_MoveSegment((Coordinate) koord.get(i_p1),
            (Coordinate) koord.get(i_p2),
            (det_kreuz * dist), p1_neu, p2_tmp);

        // Parallelverschiebung des Segments i_m1-ind um restbreite minus dist
        GManalyse2D.GM_MoveSegment((Coordinate) koord.get(i_m1),
            (Coordinate) koord.get(ind),
            det_kreuz * (restbreite - dist), m1_tmp, i_tmp);

        // Schnittpunkt der verschobenen Segmente mit den Nachbarsegmenten
        // Ergebnis von p2_tmp wird nach p2_neu gebracht
        GManalyse2D.GM_LineIntersectLine(p1_neu, p2_tmp,
            (Coordinate) koord.get(i_p2),
            (Coordinate) koord.get(i_p3), p2_neu);

        // Ergebnis von i_tmp wird nach m1_neu gebracht
        GManalyse2D.GM_LineIntersectLine(i_tmp, m1_tmp,
            (Coordinate) koord.get(i_m2),
            (Coordinate) koord.get(i_m1), m1_neu);

        // Setze auf Endwerte ...
        p_im1.x = m1_neu.x;
        // The edited corner ind takes the shifted end i_tmp of the leg i_m1–ind directly. i_m1 and
        // i_p2 take the crossings with the neighbouring edges, so the ring stays connected.
        p_im1.y = m1_neu.y;
        p_ind.x = i_tmp.x;
        p_ind.y = i_tmp.y;
        p_ip1.x = p1_neu.x;
        p_ip1.y = p1_neu.y;
        p_ip2.x = p2_neu.x;
        p_ip2.y = p2_neu.y;
    }

    // ---------------------------------------------------------------------

    public int gn_uform_remove(double schwelle, int ind) {
        // The index from before the second pass relabels ind, kept for the fallback removal.
        int akt_ind = ind;


        // Snapshot for restoring koord when a rebuilt ring is not a valid polygon.
        ArrayListOp koord_undo = koord.deepCopy();

        int i_m2 = GNtools.GNnachbar(koord.size(), ind, -2);
        int i_m1 = GNtools.GNnachbar(koord.size(), ind, -1);
        int i_p1 = GNtools.GNnachbar(koord.size(), ind, 1);
        int i_p2 = GNtools.GNnachbar(koord.size(), ind, 2);
        int i_p3 = GNtools.GNnachbar(koord.size(), ind, 3);

        for (int i = 0; i < 2; i++) {
            // Tausche die U-Form im zweiten Durchlauf um
            if (i == 1) {
                // The second pass mirrors the window. Its lines become old i_p1–i_p2 and old
                // i_m2–i_m1, so the U is closed from the other leg.
                i_p3 = i_m1;
                i_m1 = i_p1;
                i_p1 = ind;
                ind = i_p2;
                i_p2 = i_m2;
            }

            double angle1 = GNtools.GNskp_angle((Coordinate) koord.get(i_m1), (Coordinate) koord.get(ind),
                    (Coordinate) koord.get(i_p2), (Coordinate) koord.get(i_p3));

            Coordinate S_1 = new Coordinate(0, 0);

            RefInteger gm_line_cross = new RefInteger(0);
            RefInteger gm_line_cross_1 = new RefInteger(0);
            RefInteger gm_line_cross_2 = new RefInteger(0);
            RefInteger gm_line_cross_1a = new RefInteger(0);
            RefInteger gm_line_cross_2a = new RefInteger(0);

            // The crossing of the line through the leg i_m1–ind with the line through i_p2–i_p3 is
            // computed into S_1. Only the gm_line_cross_1 flag decides whether that crossing is
            // used.
            GManalyse2D.GMline_crossPointLine((Coordinate) koord.get(i_m1), (Coordinate) koord.get(ind),
                    (Coordinate) koord.get(i_p2), (Coordinate) koord.get(i_p3), S_1, gm_line_cross, gm_line_cross_1,
                    gm_line_cross_2, gm_line_cross_1a, gm_line_cross_2a);

            if (gm_line_cross_1.value == 1) { // Schnittpunktberechnung
                if (i == 1) {
                    // In the mirrored pass i_p3 holds the old i_m1, which is the corner that moves
                    // to S_1.
                    ind = i_p3;
                }

                koord.setX(ind, S_1.x);
                koord.setY(ind, S_1.y);
                koord.remove(i_p1);

                // The first removal shifts the next vertex into i_p1. If i_p1 was the last index,
                // the next vertex in ring order is at 0, so index 0 is removed instead.
                if (i_p1 < koord.size()) {
                    koord.remove(i_p1);
                } else {
                    koord.remove(0);
                }

                ArrayListOp koordClosed = koord.deepCopy();
                koordClosed.closeRing();
                // The same validity test as elsewhere, built inline; on failure both removals and
                // the moved corner are undone.
                if (new JTSPolygon(koordClosed, null, new GeometryFactory()).isValid() == false) {
                    koord = koord_undo.deepCopy();
                    return 0;
                }

                return 1;
            }
        }

        // kein Schnittpunkt gefunden: loesche Geb.eck
        koord.remove(akt_ind);

        // Without a usable crossing, the base of the U is dropped: the vertex at akt_ind and the
        // one after it, wrapping to index 0 when akt_ind was the last index.
        if (akt_ind < koord.size()) {
            koord.remove(akt_ind);
        } else {
            koord.remove(0);
        }

        // ---- Topologiepruefung ------------------------------------------------------------
        GeometryFactory geometryFactory = new GeometryFactory();
        // kopieren und schließen
        ArrayListOp koordClosed = koord.deepCopy();
        koordClosed.closeRing();
        JTSPolygon jtsPolygon = new JTSPolygon(koordClosed, null, geometryFactory);
        if (jtsPolygon.isValid() == false) {
            koord = koord_undo.deepCopy();
            return 0;
        }
        // ---------------------------------------------------------------------------------

        return 1;
    }

    // ---------------------------------------------------------------------

    /**
     * Prozedur zur Auffindung des kleinsten markierten Segmentes und dessen
     * Markierung mit 2 in 'laenge_i'.
     *
     * @param s_ind
     * @return 0, wenn das Objekt kein kurzes Segment enthaelt, sonst 1
     */
    public int gn_get_short(RefInteger s_ind) {
        double min_l = 0.0;
        int min_ind = -1;
        int i; // Indexspeicher, Zaehlerspeicher

        // suche das erste markierte Segment
        int start_ind = 0;

        // Setting i to the size ends the scan at the first segment flagged 1. The search for the
        // minimum then starts one position later.
        for (i = 0; i < koord.size(); i++) {
            if (laenge_i.getI(i) == 1) {
                start_ind = i + 1;
                min_l = laenge.getD(i);
                min_ind = i;
                i = koord.size(); // Schleifenabbruch
            }
        }

        // No segment flagged 1, for example because all have already been marked 2, gives 0 and
        // leaves s_ind unchanged.
        if (min_ind < 0) {
            return 0;
        }

        // suche das kleinste markierte Segment
        for (i = start_ind; i < koord.size(); i++) {
            // Example: flags [0,1,0,1] with lengths 1.2 at index 1 and 0.8 at index 3 select index
            // 3, which is marked 2; the next call then returns index 1.
            if ((laenge_i.getI(i) == 1) && (laenge.getD(i) < min_l)) {
                min_l = laenge.getD(i);
                min_ind = i;
            }
        }

        s_ind.set(min_ind);
        laenge_i.set(min_ind, new Integer(2));

        return 1;
    }

    // ---------------------------------------------------------------------

    /**
     * Behebt interne Konflikte, bei denen Punkte naeher als die Mindestbreite
     * an nicht benachbarten Segmenten liegen.
     *
     * @param mindestlaenge Mindestbreite
     * @return Anzahl der behobenen Konflikte
     */
    public int gn_intern_confl_solve(double mindestlaenge) {
        // touch receives the foot point on the segment from GMpoint_distToLine.
        Coordinate touch = new Coordinate(0, 0);
        Coordinate i_neu = new Coordinate(0, 0);
        Coordinate jnd_neu = new Coordinate(0, 0);
        Coordinate jp1_neu = new Coordinate(0, 0);
        Coordinate i_alt = new Coordinate(0, 0);
        Coordinate jnd_alt = new Coordinate(0, 0);
        Coordinate jp1_alt = new Coordinate(0, 0);

        double dist, angle, angle1, angle2;
        // error_alt starts at 2 and error_neu at 1, so the loop body always runs once. After that
        // it repeats only while each pass lowers the conflict count and some conflict is left.
        int fall = 0, error_alt = 2, error_neu = 1, error_start = 0;
        int i = 0, j = 0, jnd = 0, jp1 = 0, jm1 = 0, jp2 = 0, i_m1 = 0, i_p1 = 0;
        int n_seg = 3, erster = 1, i_tmp = 0;

        // Topologiepruefung -------------------------------------------------------------
        ArrayListOp koord_undo = koord.deepCopy();
        // ---------------------------------------------------------------------------------

        while (error_neu < error_alt && error_neu > 0) {
            // error_alt is the conflict count before this pass; the count from the first pass is
            // kept in error_start for the result.
            error_alt = gn_intern_confl(mindestlaenge);

            if (error_alt > 0) {
                if (erster > 0) {
                    error_start = error_alt;
                    erster = 0;
                }

                // Entweder wird Punkt i verschoben oder das Segment jnd-jp1
                // parallel um (mindestlaenge * 1.01 - dist) versetzt

                fall = 0;

                // The pairs are scanned in the same order as in gn_intern_confl. The first
                // conflict that can be fixed ends both loops by setting i and j to their bounds.
                for (i = 0; i < koord.size(); i++) {
                    for (j = 0; j < koord.size() - (2 * n_seg); j++) {
                        jnd = GNtools.GNnachbar(koord.size(), i,
                                n_seg + j);
                        jp1 = GNtools.GNnachbar(koord.size(), i,
                                n_seg + 1 + j);

                        // dist is the distance from vertex i to segment jnd–jp1, with the foot
                        // point in touch.
                        dist = GManalyse2D.GMpoint_distToLine(
                                (Coordinate) koord.get(i), (Coordinate) koord.get(jnd),
                                (Coordinate) koord.get(jp1), touch);
                        if (dist < mindestlaenge) {
                            // Liegt der Punkt senkrecht zum Segment
                            angle = GNtools.GNskp_angle(
                                    (Coordinate) koord.get(jnd), (Coordinate) koord.get(jp1), touch,
                                    (Coordinate) koord.get(i));

                            // Only cases where the line from the foot to i stands within 1° of
                            // perpendicular to the segment are fixed. Other close pairs are
                            // counted but left alone.
                            if (Math.abs(angle - 90) < 1) {
                                i_m1 = GNtools.GNnachbar(koord.size(), i, -1);
                                i_p1 = GNtools.GNnachbar(koord.size(), i, +1);

                                // angle1 and angle2 measure how far each edge at i deviates from
                                // the direction toward the foot point. The edge with the smaller
                                // deviation is the one i slides along.
                                angle1 = GNtools.GNskp_angle(
                                        (Coordinate) koord.get(i), (Coordinate) koord.get(i_m1),
                                        (Coordinate) koord.get(i), touch);
                                angle1 = Math.abs(angle1 - 180);
                                angle2 = GNtools.GNskp_angle(
                                        (Coordinate) koord.get(i), (Coordinate) koord.get(i_p1),
                                        (Coordinate) koord.get(i), touch);
                                angle2 = Math.abs(angle2 - 180);

                                double tmp1, tmp2;

                                if (angle1 < angle2) {
                                    angle = (angle1 * 3.141592654) / 180;
                                    tmp1 = (mindestlaenge * 1.01) - dist;
                                    tmp2 = Math.abs(Math.cos(angle));
                                    // Sliding i along the edge by shortfall/|cos angle| raises its
                                    // distance by the shortfall (mindestlaenge·1.01 − dist).
                                    // Example: mindestlaenge 2, dist 1.5 and angle 0 give a slide
                                    // of 0.52, and on an edge of length 4 the fraction is 1 −
                                    // 0.52/4 = 0.87.
                                    double teiler = ((mindestlaenge * 1.01) - dist) / Math.abs(Math.cos(angle));
                                    teiler = 1 -
                                        (teiler /
                                        Point2D.distance(koord.getX(i_m1),
                                            koord.getY(i_m1), koord.getX(i),
                                            koord.getY(i)));
                                    GManalyse2D.GMcalc_pointOnLine(
                                        (Coordinate) koord.get(i_m1),
                                        (Coordinate) koord.get(i), teiler, i_neu); // pkt mit abstand dist nach aussen
                                } else {
                                    angle = (angle2 * 3.141592654) / 180;
                                    tmp1 = (mindestlaenge * 1.01) - dist;
                                    tmp2 = Math.abs(Math.cos(angle));
                                    double teiler = ((mindestlaenge * 1.01) - dist) / Math.abs(Math.cos(angle));
                                    teiler = 1 -
                                        (teiler /
                                        Point2D.distance(koord.getX(i),
                                            koord.getY(i), koord.getX(i_p1),
                                            koord.getY(i_p1)));
                                    GManalyse2D.GMcalc_pointOnLine(
                                        (Coordinate) koord.get(i_p1),
                                        (Coordinate) koord.get(i), teiler, i_neu); // pkt. mit abstand dist nach aussen
                                }

                                // Ueberpruefe den neuen Abstand von i_neu zu den benachbarten Punkten
                                tmp1 = Point2D.distance(i_neu.x, i_neu.y,
                                        koord.getX(i_p1), koord.getY(i_p1));
                                tmp2 = Point2D.distance(i_neu.x, i_neu.y,
                                        koord.getX(i_m1), koord.getY(i_m1));
                                // dist is recomputed here for i_neu; the segment shift in the else
                                // branch uses this value.
                                dist = GManalyse2D.GMpoint_distToLine(i_neu,
                                        (Coordinate) koord.get(jnd),
                                        (Coordinate) koord.get(jp1), touch);

                                // The slide is kept only if i_neu stays at least mindestlaenge
                                // from both its neighbours. The old position goes into i_alt so
                                // the move can be taken back.
                                if ((tmp1 >= mindestlaenge) &&
                                        (tmp2 >= mindestlaenge)) {
                                    i_alt.x = koord.getX(i);
                                    koord.setX(i, i_neu.x);
                                    i_alt.y = koord.getY(i);
                                    koord.setY(i, i_neu.y);

                                    i_tmp = i;
                                    j = koord.size() - (2 * n_seg);
                                    i = koord.size(); // Abbruchbedingung
                                    fall = 1; // Kenner dafuer, dass jnd,jp1 nicht mehr angepasst werden.
                                } else {
                                    // Segment jnd-jp1 parallel verschieben
                                    GManalyse2D.GM_MoveSegment(
                                        (Coordinate) koord.get(jnd),
                                        (Coordinate) koord.get(jp1),
                                        (-1 * ((mindestlaenge * 1.01) - dist)),
                                        jnd_neu, jp1_neu);


                                    // Abstand von jm1 bzw. jp2 zur neuen Parallelverschiebung
                                    jm1 = GNtools.GNnachbar(koord.size(), i,
                                            n_seg - 1 + j);
                                    // jm1 and jp2 are the vertices on either side of the segment,
                                    // used to check that the shifted ends do not come closer than
                                    // mindestlaenge to them.
                                    jp2 = GNtools.GNnachbar(koord.size(), i,
                                            n_seg + 2 + j);

                                    tmp1 = Point2D.distance(koord.getX(jm1),
                                            koord.getY(jm1), jnd_neu.x,
                                            jnd_neu.y);
                                    tmp2 = Point2D.distance(koord.getX(jp2),
                                            koord.getY(jp2), jp1_neu.x,
                                            jp1_neu.y);

                                    // Only when both distances are at least mindestlaenge is the
                                    // segment shift applied. Its old ends are kept in jnd_alt and
                                    // jp1_alt, and fall 2 marks this kind of fix.
                                    if (!(tmp1 < mindestlaenge) &&
                                            !(tmp2 < mindestlaenge)) {
                                        jnd_alt.x = koord.getX(jnd);
                                        koord.setX(jnd, jnd_neu.x);
                                        jnd_alt.y = koord.getY(jnd);
                                        koord.setY(jnd, jnd_neu.y);
                                        jp1_alt.x = koord.getX(jp1);
                                        koord.setX(jp1, jp1_neu.x);
                                        jp1_alt.y = koord.getY(jp1);
                                        koord.setY(jp1, jp1_neu.y);
                                        j = koord.size() - (2 * n_seg);
                                        i = koord.size(); // Schleifenabbruch
                                        fall = 2;
                                    }
                                }
                            } // end angle -90
                        } // end wenn Abstand kleiner Abstand
                    } // end for(j ...
                } // end for (i....

                // The recount decides whether the loop continues: it goes on only if this pass
                // reduced the number of conflicts.
                error_neu = gn_intern_confl(mindestlaenge);
            } else {
                error_neu = 0;
            }
        } // end while

        // letzte Aenderung zuruecknehmen, wenn noch Konflikte bestehen
        if (error_neu > 0) {
            // A pass that did not reduce the conflicts is taken back using the stored old
            // positions; only the last fix is undone, since earlier ones did reduce the count.
            if (fall > 0) {
                if (fall == 1) {
                    koord.setX(i_tmp, i_alt.x);
                    koord.setY(i_tmp, i_alt.y);
                } else {
                    koord.setX(jnd, jnd_alt.x);
                    koord.setY(jnd, jnd_alt.y);
                    koord.setX(jp1, jp1_alt.x);
                    koord.setY(jp1, jp1_alt.y);
                }
            }
        }

        // ---- Topologiepruefung ------------------------------------------------------------
        GeometryFactory geometryFactory = new GeometryFactory();
        // kopieren und schließen
        ArrayListOp koordClosed = koord.deepCopy();
        koordClosed.closeRing();
        JTSPolygon jtsPolygon = new JTSPolygon(koordClosed, null, geometryFactory);
        // An invalid ring restores the snapshot from before the first pass and reports 0.
        if (jtsPolygon.isValid() == false) {
            koord = koord_undo.deepCopy();
            return 0;
        }
        // ---------------------------------------------------------------------------------

        return error_start - error_neu;
    } // end gn_intern...

    // ---------------------------------------------------------------------

    /**
     * Sub-funktion fuer gn_intern_confl_solve: zaehlt die Punkt-Segment-Paare
     * mit einem Abstand kleiner mindestlaenge.
     *
     * @param mindestlaenge
     * @return Anzahl der Konflikte
     */
    private int gn_intern_confl(double mindestlaenge) {
        Coordinate touch = new Coordinate(0, 0);
        double dist;
        int i, j;
        int jnd, jp1;
        int error = 0, n_seg = 3;

        // Point i is tested against segments whose ends are between n_seg steps ahead and n_seg
        // steps behind it. With 8 vertices, j runs over 0 and 1, so the segments are i+3–i+4 and
        // i+4–i+5. Rings of six or fewer vertices report 0.
        if (koord.size() > (2 * n_seg)) {
             for (i = 0; i < koord.size(); i++) {
                for (j = 0; j < koord.size() - (2 * n_seg); j++) {
                    jnd = GNtools.GNnachbar(koord.size(), i, n_seg + j);
                    jp1 = GNtools.GNnachbar(koord.size(), i,
                            n_seg + 1 + j);

                    dist = GManalyse2D.GMpoint_distToLine(
                            (Coordinate) koord.get(i), (Coordinate) koord.get(jnd),
                            (Coordinate) koord.get(jp1), touch);

                    // Each close point–segment pair adds one, so one point near two segments
                    // counts twice.
                    if (dist < mindestlaenge) {
                        error += 1;
                    }
                }
            }
        }

        return error;
    } // end gn_intern...

    // ---------------------------------------------------------------------

    /**
     * Durchlaeuft das Gebaeude ab dem Linksaussen-Punkt und loest
     * Selbstueberschneidungen auf.
     *
     * @return Anzahl der entfernten Punkte
     */
    public int gn_simplif_topo() {
        RefInteger akt_ind = new RefInteger(0);
        RefInteger lfrt = new RefInteger(0);
        RefInteger verb = new RefInteger(0);

        int modify = 0;

        // suche den linken Aussenpunkt als naechsten Pkt. p
        int i_l;
        // The walk starts forward with lfrt = 1, and verb, the index the crossing search skips,
        // starts at 1.
        lfrt.set(1);
        verb.set(1);
        i_l = 0;

        double x_l = koord.getX(0);

        // The vertex with the smallest x lies on the convex hull and so on the outer boundary,
        // which makes it a start point outside any loop; ties keep the first index.
        for (int k = 1; k < koord.size(); k++) {
            if (koord.getX(k) < x_l) {
                x_l = koord.getX(k);
                i_l = k;
            }
        }

        ArrayListOp points_tmp = new ArrayListOp();

        // resequ at punkt p at first
        for (int k = 0; k < koord.size(); k++) {
            // points_tmp holds the ring rotated to start at that vertex, as new Coordinate
            // objects.
            akt_ind.set(GNtools.GNnachbar(koord.size(), i_l, k));

            Coordinate koord_tmp = new Coordinate(koord.getX(akt_ind.value), koord.getY(akt_ind.value));
            points_tmp.add(koord_tmp);
        }

        // cut it the segments ...
        ArrayListOp points = new ArrayListOp();
        Coordinate koord_tmp = new Coordinate(points_tmp.getX(0), points_tmp.getY(0));
        points.add(koord_tmp);

        akt_ind.set(1);

        double dist = 1;
        Coordinate p = new Coordinate(0, 0);
        Coordinate pm1 = new Coordinate(0, 0);
        // until p1 is reached the process is done with any point ...
        while (dist > Values.getEpsilonNearness()) {
            // akt. vorletzten Punkt sichern
            pm1.x = points.getX(points.size() - 1);
            // pm1 is the last accepted point and p the next candidate in walking direction.
            pm1.y = points.getY(points.size() - 1);
            p.x = points_tmp.getX(akt_ind.value);
            p.y = points_tmp.getY(akt_ind.value);

            // When the segment from p back to pm1 crosses another part of the line, a crossing
            // point is inserted into points_tmp and the walk continues from it. lfrt and verb are
            // updated there.
            if (gn_seg_cross_seg(p, pm1, points_tmp,
                    akt_ind, verb, lfrt) > 0) {
                // 1 bei detour: der eingefuegte Schnittpunkt wird neuer Punkt p
                p.x = points_tmp.getX(akt_ind.value);
                p.y = points_tmp.getY(akt_ind.value);
            }

            // Koor. zur neuen Folge-TAb ergaenzen
            koord_tmp = new Coordinate(p.x, p.y);
            points.add(koord_tmp);

            // Euklidischer Abstand des letzten Punktes der Folgentab zum Aufpunkt
            dist = Point2D.distance(points.getX(0), points.getY(0),
                    points.getX(points.size() - 1),
                    points.getY(points.size() - 1));
            // The loop ends once the last accepted point is within the nearness epsilon of the
            // start, which means the walk has closed the ring.
            akt_ind.set(GNtools.GNnachbar(points_tmp.size(), akt_ind.get(), lfrt.get()));
        }

        // The last point added is the return to the start and is dropped, so the ring stays open
        // like koord.
        points.remove(points.size() - 1);

        // liegt eine Veraenderung der Anzahl vor
        modify = koord.size() - points.size();

        // koord is replaced only when the walk gave fewer points. With more points it is kept, and
        // the negative difference is still returned.
        if (modify > 0) {
            // neue Punktfolge uebernehmen
            koord.clear();

            koord.addAll(points);
        }

        return modify;
    }

    // ---------------------------------------------------------------------

    /**
     * Routine bestimmt den Schnitt des Segmentes "'la;le"' (Prim..) mit
     * beliebigen Seg. des Linienzugs (sekundaeres).
     *
     * @param la - eine Koord. des primaeren Seg (Bezugsseg)
     * @param le - andere Koord. des primaeren Seg (Bezugsseg)
     * @param points - Linienzug, in den ein Schnittpunkt eingefuegt wird
     * @param ind - aktueller Index, bei Schnitt Index des eingefuegten Punktes
     * @param verboten - Index, der nicht untersucht wird
     * @param lfrt - Laufrichtung
     * @return 1 bei Schnitt, sonst 0
     */
    private int gn_seg_cross_seg(Coordinate la, Coordinate le,
        ArrayListOp points, RefInteger ind, RefInteger verboten,
        RefInteger lfrt) {
        Coordinate l1 = new Coordinate(0, 0);
        Coordinate l2 = new Coordinate(0, 0);
        Coordinate touchP = new Coordinate(0, 0);
        Coordinate touchT = new Coordinate(0, 0);

        int akt_ind = ind.get();
        int neu = 0;
        int erster = 0;

        int ind_lfrt;

        // ind_lfrt is the step, 1 when walking backward and 0 when walking forward, used to
        // compute the index of the current point excluded below.
        if (lfrt.get() < 0) {
            ind_lfrt = 1;
        } else {
            ind_lfrt = 0;
        }

        // Untersuche, ob eins der Sekundaersegmente Ursache fuer einen DETOUR ist
        for (int l = 1; l <= points.size(); l++) {
            int l_m1 = GNtools.GNnachbar(points.size(),l, -1);
            int l_p1 = GNtools.GNnachbar(points.size(),l, 1);
            int l_anz = GNtools.GNnachbar(points.size(), l, -points.size());
            int l_anz_akt = GNtools.GNnachbar(points.size(), l, 1 - points.size());

            int ind_lf = GNtools.GNnachbar(points.size(), ind.get(), ind_lfrt);

            // Segments touching the current point, the forbidden index verboten, or the segment
            // excluded through l_anz are skipped, so a segment is never reported as crossing its
            // own neighbour.
            if ((l != ind_lf) && (l_m1 != ind_lf) && (l_p1 != ind_lf) &&
                    (l != verboten.get()) && (l_anz != ind_lf)) {
                l1.x = points.getX(l_m1);
                l1.y = points.getY(l_m1);
                l2.x = points.getX(l);
                l2.y = points.getY(l);

                // Schnittpunktberechnung der primaeren und sekundaeren Seg.
                RefInteger gm_line_cross = new RefInteger(0);
                RefInteger gm_line_cross_1 = new RefInteger(0);
                RefInteger gm_line_cross_2 = new RefInteger(0);
                RefInteger gm_line_cross_1a = new RefInteger(0);
                RefInteger gm_line_cross_2a = new RefInteger(0);

                // Here la is the candidate point and le the last accepted point, so the primary
                // segment runs backward along the walk.
                GManalyse2D.GMline_crossPointLine(la, le, l1, l2, touchT,
                        gm_line_cross, gm_line_cross_1, gm_line_cross_2,
                        gm_line_cross_1a, gm_line_cross_2a);

                if (gm_line_cross.value == 1) {
                    neu = 0;

                    // Of several crossings, the one nearest to le is kept, which is the first one
                    // met when walking from the last accepted point.
                    if (erster > 0) {
                        if (Point2D.distance(le.x, le.y, touchT.x, touchT.y) <
                                Point2D.distance(le.x, le.y, touchP.x,
                                    touchP.y)) {
                            touchP.x = touchT.x;
                            touchP.y = touchT.y;
                            neu = 1;
                        }
                    } else {
                        touchP.x = touchT.x;
                        touchP.y = touchT.y;
                        erster = 1;
                        neu = 1;
                    }

                    if (neu > 0) {
                        akt_ind = l;
                        RefDouble dummy = new RefDouble(0);
                        // The angle test at the crossing decides the direction of further travel
                        // on the crossed segment: a positive result reverses the walk to −1,
                        // otherwise it goes forward.
                        if (GNtools.GNget_angle_quad(touchP.x, touchP.y,
                                    le.x, le.y, l1.x, l1.y, 1, dummy) > 0) {
                            lfrt.set(-1);
                        } else {
                            lfrt.set(1);
                        }
                    }
                }
            }
        }

        if (erster > 0) {
            // verhindere erneutes Springen zum naechsten Punkt im Verlauf
            if (ind.get() > akt_ind) {
                // The crossing is inserted at akt_ind. If that lies before the current index, the
                // current point shifts up by one, so verboten points at the point that was current
                // before the jump either way.
                verboten.set(ind.get() + 1);
            } else {
                verboten.set(ind.get());
            }

            // ind moves to the inserted crossing, so the caller continues from there.
            ind.set(akt_ind);
            points.add(akt_ind, touchP);
        } else {
            // Without a crossing, the neighbour in walking direction is excluded for the next
            // test.
            verboten.set(GNtools.GNnachbar(points.size(), ind.get(), lfrt.get()));
        }

        return erster;
    }

    /**
     * Has no effect at present; gn_get_outline calls it between its steps.
     */
    public void refreshVis() {
        // do nothing at the moment
    }

    public Coordinate[] getCoordinates() {
        // The array is one longer than koord because the first point is repeated at the end to
        // close the ring: 4 vertices give 5 coordinates. Each entry is a new Coordinate, so
        // changes to the array do not reach koord.
        Coordinate[] coords = new Coordinate[koord.size() + 1]; // Polygonkoordinaten + Endpunkt Polygon

        Iterator it = koord.iterator();
        int i = 0;
        while (it.hasNext()) {
            Coordinate coord = (Coordinate) it.next();
            coords[i] = new Coordinate(coord);
            i++;
        }
        // Endpunkt = erster Punkt
        coords[i] = new Coordinate(coords[0].x, coords[0].y);
        return coords;
    }

    public LineString getLineString() {
        LineString lineString;

        // Built from the closed coordinate array, so the line string ends where it starts.
        lineString = new GeometryFactory().createLineString(getCoordinates());
        return lineString;
    }

    public LinearRing getLinearRing() {
        LinearRing linearRing;

        // JTS requires a linear ring to be closed and to have at least four coordinates, so koord
        // needs at least three vertices here.
        linearRing = new GeometryFactory().createLinearRing(getCoordinates());
        return linearRing;
    }

    public Polygon getPolygon() {
        Polygon polygon;

        LinearRing[] holes = new LinearRing[0];

        // The polygon gets the outline as its shell and an empty hole array.
        polygon = new GeometryFactory().createPolygon(getLinearRing(), holes);
        return polygon;

    }

}
