package dalvaTia;

import com.vividsolutions.jts.geom.Coordinate;

import java.awt.geom.Point2D;

import utilities.Values;

public class GManalyse2D {

    // GM_Analyse
    // GM_Dist_to_segment
    public static double GMdist_to_segment(double zx, double zy, double px,
            double py, double qx, double qy, int dist_to_ray) {
        double seglen = Point2D.distance(px, py, qx, qy);
        // Perpendicular distance to the infinite line through p and q, as |cross product| /
        // length. Example: z=(0,1), p=(0,0), q=(2,0) gives 2/2 = 1. If p equals q, seglen is 0 and
        // the division yields NaN or Infinity.
        double dist = Math.abs((qx - px) * (zy - py) - (qy - py) * (zx - px))
                / seglen;
        double dist_p, dist_q;

        // 0 asks for distance to the segment. Any other value keeps the distance to the whole
        // line.
        if ((dist_to_ray == 0)) {
            // Abststand zur Strecke ergibt sich aus minimalen Abstand zu
            // den Endpunkten
            Coordinate z1 = new Coordinate();
            GMproject_point_on_segment(zx, zy, px, py, qx, qy, z1, 0); // auf
                                                                       // den
                                                                       // Strahl
            dist_p = Point2D.distance(z1.x, z1.y, px, py);
            dist_q = Point2D.distance(z1.x, z1.y, qx, qy);
            // The projection lies off the segment exactly when it is farther than seglen from one
            // endpoint. The nearer endpoint's distance is then used.
            if ((dist_p > seglen) || (dist_q > seglen)) { // Projektion liegt
                                                          // nicht auf der
                                                          // Strecke
                dist_p = Point2D.distance(zx, zy, px, py);
                dist_q = Point2D.distance(zx, zy, qx, qy);
                dist = Math.min(dist_p, dist_q);
            }
        }

        return (dist);
    }

    /**
     * Same computation as the double-argument overload; keep both in step.
     */
    public static double GMdist_to_segment(Coordinate z, Coordinate p,
            Coordinate q, int dist_to_ray) {
        double zx = z.x, zy = z.y, px = p.x, py = p.y, qx = q.x, qy = q.y;
        double seglen = Point2D.distance(px, py, qx, qy);
        double dist = Math.abs((qx - px) * (zy - py) - (qy - py) * (zx - px))
                / seglen;
        double dist_p, dist_q;

        if ((dist_to_ray == 0)) {
            // Abststand zur Strecke ergibt sich aus minimalen Abstand zu
            // den Endpunkten
            Coordinate z1 = new Coordinate();
            GMproject_point_on_segment(zx, zy, px, py, qx, qy, z1, 0); // auf
                                                                       // den
                                                                       // Strahl
            dist_p = Point2D.distance(z1.x, z1.y, px, py);
            dist_q = Point2D.distance(z1.x, z1.y, qx, qy);
            if ((dist_p > seglen) || (dist_q > seglen)) { // Projektion liegt
                                                          // nicht auf der
                                                          // Strecke
                dist_p = Point2D.distance(zx, zy, px, py);
                dist_q = Point2D.distance(zx, zy, qx, qy);
                dist = Math.min(dist_p, dist_q);
            }
        }

        return (dist);
    }

    // GM_Project_point_on_segment
    public static void GMproject_point_on_segment(double sx, double sy,
            double px, double py, double qx, double qy, Coordinate t,
            int must_be_inside) {
        // Projiziere Punkt auf Strecke: t.x, t.y sind die Koordinaten des
        // projizierten Punkts
        // must_be_inside gibt an,ob der Punkt auf der Strecke liegen muss

        double dist;
        double dx, dy;

        dx = qx - px;
        dy = qy - py;

        // Axis-parallel segments take the shortcut: the projection keeps the point's own
        // coordinate along the segment.
        if (dy == 0) {
            t.y = py;
            t.x = sx;
        } else if (dx == 0) {
            t.x = px;
            t.y = sy;
        } else {
            // Projects s onto the line through p and q. Example: s=(2,0), p=(0,0), q=(2,2) gives
            // t.y = 8/8 = 1, then t.x = 1.
            t.y = (sx * dx * dy + sy * dy * dy + py * qx * dx - px * qy * dx)
                    / (dx * dx + dy * dy);
            // Divides by whichever of dx, dy has the larger magnitude, which avoids dividing by a
            // small value.
            if (Math.abs(dx) > Math.abs(dy)) {
                t.x = (sx * dx + sy * dy - (t.y) * dy) / dx;
            } else {
                t.x = (px * qy - py * qx + (t.y) * dx) / dy;
            }
        }
        // With must_be_inside != 0, a projection past an end is replaced by that end: q if it is
        // farther from p than from q, otherwise p.
        if (must_be_inside != 0) {
            dist = Point2D.distance(px, py, qx, qy);
            double d1 = Point2D.distance(t.x, t.y, px, py);
            double d2 = Point2D.distance(t.x, t.y, qx, qy);

            if ((d1 > dist) || (d2 > dist)) {
                if (d1 > d2) {
                    t.x = qx;
                    t.y = qy;
                } else {
                    t.x = px;
                    t.y = py;
                }
            }
        }
    }

    // GM_calc_pointOnLine
    public static void GMcalc_pointOnLine(Coordinate p1, Coordinate p2,
            double divisor, Coordinate position) {
        // Berechnet zwischen p1 und p2 den Punkt mit der durch divisor
        // angegebenen Position
        // position.x, position.y ist die Position
        position.x = p1.x + (p2.x - p1.x) * divisor;
        // divisor is a fraction of p1→p2: 0 gives p1, 1 gives p2, 0.5 the midpoint, and values
        // outside 0..1 extrapolate.
        position.y = p1.y + (p2.y - p1.y) * divisor;

    }

    // GM_size
    public static double GMarea_size(double coords[], int nbr) {

        double size;
        int x_ind, y1_ind, y2_ind;
        size = 0;
        // coords holds x,y pairs for nbr points. A closing point equal to the first is dropped so
        // it is not counted twice.
        if ((coords[0] == coords[2 * nbr - 2])
                && (coords[1] == coords[2 * nbr - 1])) {
            nbr = nbr - 1;
        }

        // Shoelace formula, signed: counter-clockwise in y-up axes is positive. Example: the
        // square (0,0),(1,0),(1,1),(0,1) sums to 2, giving area 1.
        for (int i = 0; i < nbr; i++) {
            x_ind = i;
            // Indices wrap, so the first point uses the last as predecessor.
            y1_ind = (i + 1) % nbr;
            y2_ind = (i + nbr - 1) % nbr;
            size += coords[2 * x_ind]
                    * (coords[2 * y1_ind + 1] - coords[2 * y2_ind + 1]);
        }
        size = 0.5 * size;
        return size;
    }

    // GM_MoveSegment
    public static int GM_MoveSegment(Coordinate p, Coordinate q, double dist,
            Coordinate p_back, Coordinate q_back) {
        double dx = 0, dy = 0, ds = 0;
        double factor = 0, pnewx = 0, pnewy = 0, qnewx = 0, qnewy = 0;
        int success = 1;

        // distanzänderung
        dx = q.x - p.x;
        dy = q.y - p.y;
        // For axis-parallel segments ds is the signed dx or dy. The branches below recognise those
        // cases by ds==dx and ds==dy.
        ds = (dy == 0) ? dx : (dx == 0) ? dy : Math.sqrt(dx * dx + dy * dy);
        // A zero-length segment returns 0, and (0,0) is written to both outputs.
        if (ds == 0) {
            success = 0;
        } else {
            factor = dist / ds;
        }

        // Berechnung der neuen Punktkoordinaten
        if ((success > 0) && (ds == dx)) { // y-distance
            pnewx = p.x;
            pnewy = (p.x < q.x) ? (p.y + dist) : (p.y - dist);
            qnewx = q.x;
            qnewy = (p.x < q.x) ? (q.y + dist) : (q.y - dist);
        } else if ((success > 0) && (ds == dy)) { // x-distance
            pnewx = (p.y < q.y) ? (p.x - dist) : (p.x + dist);
            pnewy = p.y;
            qnewx = (p.y < q.y) ? (q.x - dist) : (q.x + dist);
            qnewy = q.y;
        } else if (success > 0) {
            // Shifts the segment by dist along the left normal (-dy,dx) of p→q. Example: p=(0,0),
            // q=(2,0), dist 1 gives (0,1),(2,1), and a negative dist moves right.
            pnewx = p.x - dy * factor;
            pnewy = p.y + dx * factor;
            qnewx = q.x - dy * factor;
            qnewy = q.y + dx * factor;
        }

        // rückgabe der Koordinaten
        p_back.x = pnewx;
        p_back.y = pnewy;
        q_back.x = qnewx;
        q_back.y = qnewy;

        return (success);
    }

    public static double GMpoint_distToLine(Coordinate p, Coordinate l1,
            Coordinate l2, Coordinate touchP) {
        Coordinate zP = new Coordinate(0, 0);
        Coordinate z1 = new Coordinate(0, 0);
        double seglen = Point2D.distance(l1.x, l1.y, l2.x, l2.y);
        double a = Point2D.distance(l1.x, l1.y, p.x, p.y);
        double b = Point2D.distance(l2.x, l2.y, p.x, p.y);
        double dist, dist_p, dist_q;

        // A degenerate segment is treated as the point l1.
        if (seglen <= Values.getEpsilonNearness()) {
            // l1 und l2 sind (etwa) der gleiche Punkt
            touchP.x = l1.x;
            touchP.y = l1.y;
            return a;
        }

        // Near an endpoint, touchP is p itself, not the endpoint, and the distance is 0.
        if ((a < Values.getEpsilonNearness())
                || (b < Values.getEpsilonNearness())) {
            // p liegt (etwa) auf l1 oder l2
            touchP.x = p.x;
            touchP.y = p.y;
            return 0;
        }

        // Abstand zur Strecke basiert auf der Projektion auf den die
        // Strecke enthaltenen Strahl
        zP.x = p.x;
        zP.y = p.y;
        GMproject_point_on_segment(zP.x, zP.y, l1.x, l1.y, l2.x, l2.y, z1, 0); // auf
                                                                               // den
                                                                               // Strahl
        dist_p = Point2D.distance(z1.x, z1.y, l1.x, l1.y);
        dist_q = Point2D.distance(z1.x, z1.y, l2.x, l2.y);
        if ((dist_p > seglen) || (dist_q > seglen)) { // Projektion liegt
                                                      // nicht auf der
                                                      // Strecke
            dist_p = Point2D.distance(zP.x, zP.y, l1.x, l1.y);
            dist_q = Point2D.distance(zP.x, zP.y, l2.x, l2.y);
            if (dist_p < dist_q) {
                // l1 ist am nächsten
                dist = dist_p;
                touchP.x = l1.x;
                touchP.y = l1.y;
            } else {
                // l2 ist am nächsten
                dist = dist_q;
                touchP.x = l2.x;
                touchP.y = l2.y;
            }
        } else {
            // Projektion liegt auf der Strecke
            dist = Point2D.distance(zP.x, zP.y, z1.x, z1.y);
            touchP.x = z1.x;
            touchP.y = z1.y;
        }

        return dist;
    }

    public static void GMline_crossPointLine(Coordinate line1a,
            Coordinate line1b, Coordinate line2a, Coordinate line2b,
            Coordinate p, RefInteger gm_line_croos, RefInteger gm_line_croos_1,
            RefInteger gm_line_croos_2, RefInteger gm_line_croos_1a,
            RefInteger gm_line_croos_2a) {
        int ret = 0;
        // p is reset so that with parallel lines it is left at the origin. The flags are only ever
        // set to 1, never cleared, so callers must start them at 0.
        p.x = 0;
        p.y = 0;

        if (GM_LineIntersectLine(line1a, line1b, line2a, line2b, p) == 0) {
            return;
        }
        gm_line_croos.set(1);
        // p lies on both lines, so inside the bounding box means on the segment.
        if (GMpoint_inBB(p, line1a, line1b) > 0) {
            // schnittpunkt liegt zwischen den punkten: line1a und line1b
            gm_line_croos_1.set(1);
        }
        if (GMpoint_inBB(p, line2a, line2b) > 0) {
            // schnittpunkt liegt zwischen den punkten: line2a und line2b
            gm_line_croos_2.set(1);
        }

        // which point of the segments is nearer at the intersecting point
        // if line1a is nearer than line1b --> yes
        if (Point2D.distance(line1a.x, line1a.y, p.x, p.y) < Point2D.distance(
                line1b.x, line1b.y, p.x, p.y)) {
            gm_line_croos_1a.set(1);
        }
        // if line2a is nearer than line2b --> yes
        if (Point2D.distance(line2a.x, line2a.y, p.x, p.y) < Point2D.distance(
                line2b.x, line2b.y, p.x, p.y)) {
            gm_line_croos_2a.set(1);
        }

    }

    // gibt es einen gemeinsamen punkt?
    // gibt Koordinaten des Schnittpunkts zurück
    // p Vektorrechnung
    public static int GM_LineIntersectLine(Coordinate l1a, Coordinate l1b,
            Coordinate l2a, Coordinate l2b, Coordinate p) {
        double a1 = l1b.x - l1a.x;
        double a2 = l1b.y - l1a.y;
        double b1 = l2b.x - l2a.x;
        double b2 = l2b.y - l2a.y;
        double h = a1 * b2 - a2 * b1;
        // Lines are treated as infinite. Only near-parallel ones, with |cross product| below
        // epsilon, report no intersection (0).
        if (Math.abs(h) < Values.getEpsilonNearness()) {
            // anstg: m1 = m2 bzw. die geraden sind parallel
            return 0;
        }

        // haben die Strecken (etwa) einen gemeinsamen Endpunkt?
        if ((Math.abs(l1a.x - l2a.x) < Values.getEpsilonNearness())
                && (Math.abs(l1a.y - l2a.y) < Values.getEpsilonNearness())) {
            p.x = l1a.x;
            p.y = l1a.y;
        } else if ((Math.abs(l1a.x - l2b.x) < Values.getEpsilonNearness())
                && (Math.abs(l1a.y - l2b.y) < Values.getEpsilonNearness())) {
            p.x = l1a.x;
            p.y = l1a.y;
        } else if ((Math.abs(l1b.x - l2a.x) < Values.getEpsilonNearness())
                && (Math.abs(l1b.y - l2a.y) < Values.getEpsilonNearness())) {
            p.x = l1b.x;
            p.y = l1b.y;
        } else if ((Math.abs(l1b.x - l2b.x) < Values.getEpsilonNearness())
                && (Math.abs(l1b.y - l2b.y) < Values.getEpsilonNearness())) {
            p.x = l1b.x;
            p.y = l1b.y;
        } else {
            // um aufgeschriebene Formel schreiben zu können/sehen:
            double c1 = l1a.x - l2a.x;
            double c2 = l1a.y - l2a.y;
            double t = (b1 * c2 - b2 * c1) / h;

            p.x = l1a.x + t * a1;
            p.y = l1a.y + t * a2;

            // sind wieder gleich oder haben nahe an den vier ecken, aber nicht
            // identisch?

            if (Point2D.distance(p.x, p.y, l1a.x, l1a.y) < Values
                    .getEpsilonNearness()) {
                p.x = l1a.x;
                p.y = l1a.y;
            } else if (Point2D.distance(p.x, p.y, l1b.x, l1b.y) < Values
                    .getEpsilonNearness()) {
                p.x = l1b.x;
                p.y = l1b.y;
            } else if (Point2D.distance(p.x, p.y, l2a.x, l2a.y) < Values
                    .getEpsilonNearness()) {
                p.x = l2a.x;
                p.y = l2a.y;
            } else if (Point2D.distance(p.x, p.y, l2b.x, l2b.y) < Values
                    .getEpsilonNearness()) {
                p.x = l2b.x;
                p.y = l2b.y;

            }
        }
        return 1;
    }

    // GM point in Bounding Box
    public static int GMpoint_inBB(Coordinate p, Coordinate bb1, Coordinate bb2) {
        // Works on copies, so the caller's corners are not reordered.
        Coordinate bb1_tmp = new Coordinate(bb1.x, bb1.y), bb2_tmp = new Coordinate(
                bb2.x, bb2.y);

        // Ableitung der urspr. Bounding-Box
        // am Bestens ur ueberhaengt nach ll geschweift
        GMconv_BB_ll_ur(bb1_tmp, bb2_tmp);

        // Eigentliche Schnittprüfung, d.h. inoutTest
        if ((p.x >= bb1_tmp.x) && (p.x <= bb2_tmp.x) && (p.y >= bb1_tmp.y)
                && (p.y <= bb2_tmp.y)) {
            return 1;
        } else {
            return 0;
        }
    }

    // ll/ur
    // Nach llur (lower-left, upper-right) - Bounding-Box konvertieren
    public static int GMconv_BB_ll_ur(Coordinate corner1, Coordinate corner2) {
        // corner1 <-> lower left corner | corner2 <-> upper right corner
        int cnv = 0;
        double a;
        // Swaps each axis separately and in place. Returns 1 if anything was swapped.
        if (corner1.x > corner2.x) {
            a = corner1.x;
            corner1.x = corner2.x;
            corner2.x = a;
            cnv = 1;
        }
        if (corner1.y > corner2.y) {
            a = corner1.y;
            corner1.y = corner2.y;
            corner2.y = a;
            cnv = 1;
        }

        return cnv;
    }

}
