package dalvaTia;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import utilities.ExceptionList;
import utilities.Values;

/**
 * Tools for geometric calculation of building generalisation in a nutshell.
 */
public class GNtools {

	/**
	 * Generates a new point around a given center point.
	 * in: p0, p2 Punkte des Vektors, um den der Zentrumspunkt
	 * verschoben werden soll, unabhaengig von der Verschiebungsinformation delta_v.
	 * Nur die Richtung (Vorzeichen der Koordinaten p2,p0) legt die Verschiebungsrichtung
	 * fest.
	 * in: p1 Zentrumspunkt
	 * in: delta_v Skalarer Wert, der den eigentlich Betrag der Verschiebung
	 * angibt.
	 * out: kreuz neuer Punkt, der bezogen auf den oder p1 (in Richtung p0 bzw. p2) um
	 * delta_v verschoben ist.
	 *
	 * @param x0 	X0 value of the point to compute the displacement
	 * @param y0 	Y0 value of the point to compute the displacement
	 * @param x1 	X1 value of the center point
	 * @param y1 	Y1 value of the center point
	 * @param x2 	X2 value of the second point
	 * @param y2 	Y2 value of the second point
	 * @param delta_v 	Displace value
	 * @param kreuz 	New coordinate
	 */
	static void GNmodify(double x0, double y0, double x1, double y1, double x2, double y2, double delta_v,
			Coordinate kreuz) {
		Coordinate p0 = new Coordinate(x0, y0);
		Coordinate p1 = new Coordinate(x1, y1);
		Coordinate p2 = new Coordinate(x2, y2);

		GNmodify(p0, p1, p2, delta_v, kreuz);
	}

	/**
	 * Generates a new point around a given center point.
	 *
	 * @param p0 	First point to compute the displacement
	 * @param p1 	Center point
	 * @param p2 	Second point to compute the displacement
	 * @param delta_v 	Displace value
	 * @param kreuz 	New coordinate
	 * @see #GNmodify(double, double, double, double, double, double, double, Coordinate)
	 */
	static void GNmodify(Coordinate p0, Coordinate p1, Coordinate p2, double delta_v, Coordinate kreuz) {

		// coordinates
		double x0 = p0.x;
		double y0 = p0.y;
		double x1 = p1.x;
		double y1 = p1.y;
		double x2 = p2.x;
		double y2 = p2.y;

		// angle
		double pi = 3.141592654;
		double alpha = 0., cos_alpha = 0., sin_alpha = 0.;
		double beta = 0, cos_beta = 0, sin_beta = 0, beta2 = 0, cos_beta2 = 0, sin_beta2 = 0;

		// coordinates
		double xg_t = 0, yg_t = 0;
		double xg_td = 0, yg_td = 0;
		double xg_tdd = 0, yg_tdd = 0;
		double x0_t = 0, y0_t = 0, x2_t = 0, y2_t = 0, x1_t = 0, y1_t = 0;
		double x0_td = 0, y0_td = 0, x2_td = 0, y2_td = 0;

		double ds_alpha = 0.;

		double abstand = 0.;

		// When the two neighbours coincide, the corner has no bisector, so the centre point is
		// returned unchanged.
		if (x0 == x2 && y0 == y2) {
			kreuz.x = x1;
			kreuz.y = y1;
			return;
		}

		// All further work is relative to p1, which becomes the origin.
		x0_t = x0 - x1; // Translierend NACH t bezogen
		y0_t = y0 - y1; // auf x1, y1 verschieben
		x1_t = 0;
		y1_t = 0;
		x2_t = x2 - x1;
		y2_t = y2 - y1;

		// Richtung x0_t,y0_t bestimmen (- 1 Grad genau)
		cos_alpha = x0_t * 1 + y0_t * 0;
		cos_alpha /= Math.sqrt(x0_t * x0_t + y0_t * y0_t);
		alpha = Math.acos(cos_alpha);
		sin_alpha = Math.sin(alpha);
		// acos only yields 0..pi, so ds_alpha carries the sign of the direction from the half
		// plane of y0_t. If p0 equals p1, cos_alpha is NaN and ds_alpha stays 0.
		if ((x0_t > 0 && y0_t >= 0))
			ds_alpha = 1;
		else if ((x0_t <= 0 && y0_t > 0))
			ds_alpha = 1;
		else if ((x0_t < 0 && y0_t <= 0))
			ds_alpha = -1;
		else if ((x0_t >= 0 && y0_t < 0))
			ds_alpha = -1;

		// Alle Punkte auf horizontale drehen. Damit y1_t = y1_td = 0
		x2_td = (x2_t - x1_t) * cos_alpha + ds_alpha * (y2_t - y1_t) * sin_alpha;
		y2_td = (y2_t - y1_t) * cos_alpha - ds_alpha * (x2_t - x1_t) * sin_alpha;
		x0_td = (x0_t - x1_t) * cos_alpha + ds_alpha * (y0_t - y1_t) * sin_alpha;
		y0_td = (y0_t - y1_t) * cos_alpha - ds_alpha * (x0_t - x1_t) * sin_alpha;

		// Neigunswinkel bestimmen
		cos_beta = x0_td * x2_td + y0_td * y2_td;
		cos_beta /= Math.sqrt(x0_td * x0_td + y0_td * y0_td);
		cos_beta /= Math.sqrt(x2_td * x2_td + y2_td * y2_td);
		if (Math.abs(cos_beta) > 1) {
			if (cos_beta > 0)
				beta = 0;
			else
				beta = pi;
			if (Math.abs(cos_beta) - 1 > Values.getEpsilonNearness())
				System.out.println("\nBedenklich da Arccos-Argument : " + cos_beta);
		}
		else
			beta = Math.acos(cos_beta);
		// A counter-clockwise p2 (y2_td >= 0) keeps the inner angle beta; otherwise the reflex
		// angle 2*pi - beta is used. Either way abstand = delta_v / sin(beta2), so the new point
		// lies delta_v from both legs. For a right angle and delta_v = 1: beta2 = pi/4 and abstand
		// = 1.414. A straight corner (beta = pi) gives exactly delta_v, and a very sharp corner
		// makes abstand grow without bound.
		if (y2_td >= 0) { // Bestimme ZentrumX,Y
			beta2 = beta / 2;
			abstand = delta_v / Math.cos(pi / 2 - beta2);
		}
		else {
			beta = 2 * pi - beta;
			beta2 = beta / 2;
			abstand = delta_v / Math.cos(beta2 - pi / 2);
		}

		cos_beta2 = Math.cos(beta2);
		sin_beta2 = Math.sin(beta2);
		// Rotation nach td bezogen
		xg_tdd = abstand;
		yg_tdd = 0;
		xg_td = xg_tdd * cos_beta2 - yg_tdd * sin_beta2;
		yg_td = yg_tdd * cos_beta2 + xg_tdd * sin_beta2;

		// Rotation nach t bezogen
		xg_t = xg_td * cos_alpha - ds_alpha * yg_td * sin_alpha;
		yg_t = yg_td * cos_alpha + ds_alpha * xg_td * sin_alpha;

		// Rueckwaertstransformation
		kreuz.x = xg_t + x1;
		kreuz.y = yg_t + y1;
	}

	/**
	 * Calculate cross point of two lines.
	 * If the lines are parallel they do not cross and the result
	 * is infinite or NaN.
	 *
	 * @param x1 	X1 value for first line
	 * @param y1 	Y1 value for first line
	 * @param x2 	X2 value for first line
	 * @param y2 	Y2 value for first line
	 * @param x3 	X3 value for second line
	 * @param y3 	Y3 value for second line
	 * @param x4 	X4 value for second line
	 * @param y4 	Y4 value for second line
	 * @param sp 	Cross point
	 */
	public static void GNget_cross_point(double x1, double y1, double x2, double y2, double x3, double y3, double x4,
			double y4, Coordinate sp) {
		double a_1 = y1 - y2;
		double b_1 = x2 - x1;
		double c_1 = x1 * y2 - x2 * y1;

		double a_2 = y3 - y4;
		double b_2 = x4 - x3;
		double c_2 = x3 * y4 - x4 * y3;

		// The lines are written as a*x + b*y + c = 0 and solved with Cramer's rule. For
		// (0,0)-(2,2) and (0,2)-(2,0), the denominator is -8 and the result is (1,1). Both lines
		// are treated as infinite, not as segments.
		sp.x = (b_1 * c_2 - c_1 * b_2) / (a_1 * b_2 - b_1 * a_2);
		sp.y = (c_1 * a_2 - a_1 * c_2) / (a_1 * b_2 - b_1 * a_2);
	}

	/**
	 * @see #GNget_cross_point(double, double, double, double, double, double, double, double, Coordinate)
	 */
	public static void GNget_cross_point(Coordinate p1, Coordinate p2, Coordinate p3, Coordinate p4, Coordinate sp) {
		double x1 = p1.x;
		double y1 = p1.y;
		double x2 = p2.x;
		double y2 = p2.y;
		double x3 = p3.x;
		double y3 = p3.y;
		double x4 = p4.x;
		double y4 = p4.y;

		double a_1 = y1 - y2;
		double b_1 = x2 - x1;
		double c_1 = x1 * y2 - x2 * y1;

		double a_2 = y3 - y4;
		double b_2 = x4 - x3;
		double c_2 = x3 * y4 - x4 * y3;

		sp.x = (b_1 * c_2 - c_1 * b_2) / (a_1 * b_2 - b_1 * a_2);
		sp.y = (c_1 * a_2 - a_1 * c_2) / (a_1 * b_2 - b_1 * a_2);
	}

	/**
	 * Calculate the index of the next point
	 *
	 * @param z1 		Last position of index
	 * @param akt_ind 	Index of current position
	 * @param cnt 		Offset
	 */
	public static int GNnachbar(int z1, int akt_ind, int cnt) {
		// This wraps an index around a ring of z1 entries, valid for |cnt| < z1. For z1 = 5: index
		// 4 with cnt 1 gives 0, and index 0 with cnt -1 gives 4. cnt = 0 returns the index
		// unchanged.
		if (cnt > 0) {
			if ((akt_ind + cnt) < z1)
				akt_ind += cnt;
			else
				akt_ind += cnt - z1;
		}
		else // min cnt=-1
		{
			if ((akt_ind + cnt) >= 0)
				akt_ind += cnt;
			else
				akt_ind += cnt + z1;
		}
		return akt_ind;
	}

	/**
	 * Calculates angle between two vectors.
	 *
	 * @param xm      X-Value of center point
	 * @param ym 	  Y-Value of center point
	 * @param xa 	  X-Value of first point
	 * @param ya 	  Y-Value of first point
	 * @param xe 	  X-Value of second point
	 * @param ye 	  Y-Value of second point
	 * @param einheit Use Radian or Degree : - 0 = Degree - other value = Radian
	 * @return Angel as a double value based on the unit set with the einheit parameter
	 */
	public static double GNget_angle(double xm, double ym, double xa, double ya, double xe,

			double ye, int einheit) {
		double d1_x = xa - xm;
		double d2_x = xe - xm;
		double d1_y = ya - ym;
		double d2_y = ye - ym;
		double winkel = 0;

		// The dot-product angle is unsigned, in 0..pi. It is NaN if either point equals the
		// centre.
		winkel = d1_x * d2_x + d1_y * d2_y;
		winkel /= Math.sqrt(d1_x * d1_x + d1_y * d1_y);
		winkel /= Math.sqrt(d2_x * d2_x + d2_y * d2_y);
		winkel = Math.acos(winkel);

		if (einheit == 0)
			return winkel * 180 / 3.14; //  Grad
		else
			return winkel; //  Bogenmass
	}

	/**
	 * @see #GNget_angle(double, double, double, double, double, double, int)
	 */
	public static double GNget_angle(Coordinate cm, Coordinate ca, Coordinate ce, int einheit) {
		double xm = cm.x;
		double ym = cm.y;
		double xa = ca.x;
		double ya = ca.y;
		double xe = ce.x;
		double ye = ce.y;
		double d1_x = xa - xm;
		double d2_x = xe - xm;
		double d1_y = ya - ym;
		double d2_y = ye - ym;
		double winkel = 0;

		winkel = d1_x * d2_x + d1_y * d2_y;
		winkel /= Math.sqrt(d1_x * d1_x + d1_y * d1_y);
		winkel /= Math.sqrt(d2_x * d2_x + d2_y * d2_y);
		winkel = Math.acos(winkel);

		if (einheit == 0)
			return winkel * 180 / 3.14; //  Grad
		else
			return winkel; //  Bogenmass
	}

	/**
	 * Calculate angle between two vectors
	 * to get Information about rotation .
	 *
	 * @param xm      X-Value of center point
	 * @param ym      Y-Value of center point
	 * @param xa      X-Value of first point
	 * @param ya      Y-Value of first point
	 * @param xe      X-Value of second point
	 * @param ye      Y-Value of second point
	 * @param einheit 	Use Radian or Degree : - 0 = Degree - other value = Radian
	 * @param winkel 	Angel as a double value based on the unit set with the einheit parameter.
	 * @return Rotation (0) clockwise or anticlockwise (1).
	 * @see #GNget_angle(double, double, double, double, double, double, int)
	 */
	public static int GNget_angle_quad(double xm, double ym, double xa, double ya, double xe, double ye, int einheit,
			RefDouble winkel) {
		double k = 0, det_kreuz = 0;

		winkel.set(GNget_angle(xm, ym, xa, ya, xe, ye, einheit));

		// det_kreuz is the cross product of (m - a) and (e - m). Its sign tells the turn direction
		// a->m->e, and collinear points return 0.
		k = xm - xa;
		k *= ye - ym;
		det_kreuz = k;
		k = ym - ya;
		k *= xe - xm;
		det_kreuz -= k;
		if (det_kreuz < 0)
			return 1; // im u/gegenuhrzeigersin
		else return 0;
	}

	/**
	 * @see #GNget_angle_quad(double, double, double, double, double, double, int, RefDouble)
	 */
	public static int GNget_angle_quad(Coordinate cm, Coordinate ca, Coordinate ce, int einheit,
			RefDouble winkel) {
		double xm = cm.x;
		double ym = cm.y;
		double xa = ca.x;
		double ya = ca.y;
		double xe = ce.x;
		double ye = ce.y;
		double k = 0, det_kreuz = 0;

		winkel.set(GNget_angle(xm, ym, xa, ya, xe, ye, einheit));

		k = xm - xa;
		k *= ye - ym;
		det_kreuz = k;
		k = ym - ya;
		k *= xe - xm;
		det_kreuz -= k;
		if (det_kreuz < 0)
			return 1; // im u/gegenuhrzeigersin
		else return 0;
	}

	/**
	 * Widens a polygon / island. Therefore, each segment is moved
	 * by a displacement vector and two neighbouring segments are connected
	 * with each other.
	 *
	 * @param koord	ArrayListOp of coordinateObjects of the polygon
	 * @param anz 	Anzahl der Koordinaten des Polygons
	 * @param delta_v 	Betrag der Verschiebung der Kanten; wird nur angewendet, wenn er groesser
	 * 						als die Naeherungsgrenze ist
	 * @see #GNdeformation(ArrayListOp, int, double, int)
	 */
	public static void GNar_dehnen(ArrayListOp koord, int anz, double delta_v) {
		Values.getEpsilonNearness();
		// A delta_v at or below the nearness epsilon, including a negative one, leaves the points
		// unchanged.
		if (delta_v > Values.getEpsilonNearness()) {
			GNdeformation(koord, anz, delta_v, 1);
		}
	}

	/**
	 * Reduces the size of a polygon by the displacement vector.
	 *
	 * @param koord	ArrayListOp of coordinateObjects of the polygon
	 * @param anz 	Anzahl der Koordinaten des Polygons
	 * @param delta_v 	Betrag der Verschiebung der Kanten; wird nur angewendet, wenn er groesser
	 * 						als die Naeherungsgrenze ist
	 * @see #GNdeformation(ArrayListOp, int, double, int)
	 */
	public static void GNar_stauchen(ArrayListOp koord, int anz, double delta_v) {
		if (delta_v > Values.getEpsilonNearness()) {
			GNdeformation(koord, anz, delta_v, 0);
		}
	}

	/**
	 * Moves every corner of the closed polygon by delta_v; kontrakt == 1 widens,
	 * any other value shrinks. The points are replaced by the moved ones.
	 *
	 * @see #GNar_stauchen(dalvaTia.ArrayListOp, int, double)
	 * @see #GNar_dehnen(dalvaTia.ArrayListOp, int, double)
	 */
	public static void GNdeformation(ArrayListOp points, int anz, double delta_v, int kontrakt) {
		int k = 0;
		double x0 = 0.0, y0 = 0.0, x1 = 0.0, y1 = 0.0, x2 = 0.0, y2 = 0.0;
		ArrayListOp points_neu = new ArrayListOp();
		Coordinate points_tmp = new Coordinate();

		//Initialisierung P0,P1,P2 (To unterscheide zwischen D und K)
		x0 = points.getX(points.size() - 1);
		y0 = points.getY(points.size() - 1);
		x1 = points.getX(0);
		y1 = points.getY(0);
		x2 = points.getX(1);
		y2 = points.getY(1);

		// First
		if (kontrakt == 1) {
			GNmodify(x0, y0, x1, y1, x2, y2, delta_v, points_tmp);
		}
		else
		{
			// Swapping p0 and p2 flips the sense of the corner, so the bisector point lands on the
			// opposite side, which shrinks the polygon instead of widening it.
			GNmodify(x2, y2, x1, y1, x0, y0, delta_v, points_tmp);
		}

		// points_tmp is reused for every corner, so each result is copied.
		points_neu.add(new Coordinate(points_tmp.x, points_tmp.y));

		for (k = 2; k < anz; k++) {
			x0 = x1;
			y0 = y1;
			x1 = x2;
			y1 = y2;
			x2 = points.getX(k);
			y2 = points.getY(k);
			if (kontrakt == 1) {
				GNmodify(x0, y0, x1, y1, x2, y2, delta_v, points_tmp);
			}
			else
			{
				GNmodify(x2, y2, x1, y1, x0, y0, delta_v, points_tmp);
			}
			points_neu.add(new Coordinate(points_tmp.x, points_tmp.y));
		}
		// Last
		x0 = x1;
		y0 = y1;
		x1 = x2;
		y1 = y2;
		x2 = points.getX(0);
		y2 = points.getY(0);
		if (kontrakt == 1) {
			GNmodify(x0, y0, x1, y1, x2, y2, delta_v, points_tmp);
		}
		else
		{
			GNmodify(x2, y2, x1, y1, x0, y0, delta_v, points_tmp);
		}
		points_neu.add(new Coordinate(points_tmp.x, points_tmp.y));
		// The points are replaced only after every corner has been computed, because each corner
		// needs its original neighbours. The output keeps vertex order and holds anz points.
		points.clear();
		points.addAll(points_neu);

	}

	/**
	 * Calculates angle between two vectors.
	 *
	 * @param x0 	X0 coordinate of the first point of the vector 1
	 * @param y0 	Y0 coordinate of the first point of the vector 1
	 * @param x1 	X1 coordinate of the second point of the vector 1
	 * @param y1 	Y1 coordinate of the second point of the vector 1
	 * @param x2 	X2 coordinate of the first point of the vector 2
	 * @param y2 	Y2 coordinate of the first point of the vector 2
	 * @param x3 	X3 coordinate of the second point of the vector 2
	 * @param y3 	Y3 coordinate of the second point of the vector 2
	 * @return Angle in degrees
	 */
	public static double GNskp_angle(double x0, double y0, double x1, double y1, double x2, double y2, double x3,
			double y3) {
		double winkel = 0;
		winkel = GNskp_cos(x0, y0, x1, y1, x2, y2, x3, y3);
		winkel = Math.acos(winkel);
		return Math.toDegrees(winkel);
	}

	/**
	 * @see #GNskp_angle(double, double, double, double, double, double, double, double)
	 */
	public static double GNskp_angle(Coordinate p0, Coordinate p1, Coordinate p2, Coordinate p3) {
		double winkel = 0;
		winkel = GNskp_angle(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
		return winkel;
	}

	/**
	 * Calculor cos des angle between two vectors.
	 *
	 * @param x0 	X0 coordinate of the first point of the vector 1
	 * @param y0 	Y0 coordinate of the first point of the vector 1
	 * @param x1 	X1 coordinate of the second point of the vector 1
	 * @param y1 	Y1 coordinate of the second point of the vector 1
	 * @param x2 	X2 coordinate of the first point of the vector 2
	 * @param y2 	Y2 coordinate of the first point of the vector 2
	 * @param x3 	X3 coordinate of the second point of the vector 2
	 * @param y3 	Y3 coordinate of the second point of the vector 2
	 * @see #GNskp_angle(double, double, double, double, double, double, double, double)
	 */
	public static double GNskp_cos(double x0, double y0, double x1, double y1, double x2, double y2, double x3,
			double y3) {
		double cos_beta = 0;

		// This is the cosine between the vectors p0->p1 and p2->p3. It is NaN if either vector has
		// zero length.
		cos_beta = (x1 - x0) * (x3 - x2) + (y1 - y0) * (y3 - y2);
		cos_beta /= Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
		cos_beta /= Math.sqrt((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2));

		return cos_beta;
	}

	/**
	 * Calculate all values for a Quadratic equation.
	 *
	 * @param a 	Coefficients
	 * @param b 	Coefficients
	 * @param c 	Coefficients
	 * @param l1    Ergebnis 1 des LG
	 * @param l2 	Ergebnis 2 des LG
	 * @return Returns 1, if a solution of the form l1,l2 exists, 0: no solution
	 */
	public static int GNquadrat_gl(double a, double b, double c, RefDouble l1, RefDouble l2) {
		double det = 0.0, x1 = 0, x2 = 0;

		// A near-zero a is reported as having no solution rather than being solved as a linear
		// equation. On a return of 0, l1 and l2 are left untouched.
		if (Math.abs(a) < Values.getEpsilonNearness()) // kein Quadratische Glg.
			return 0; //keine Loesung

		det = b * b - 4 * a * c;
		// The negated form also returns 0 when det is NaN.
		if (!(det >= 0)) //keine Loesung
			return 0;
		else {
			// l1 always holds the +sqrt root. For a = 1, b = -3, c = 2: l1 = 2 and l2 = 1.
			x1 = (-b + Math.sqrt(det)) / 2 / a;
			x2 = (-b - Math.sqrt(det)) / 2 / a;
			l1.set(x1);
			l2.set(x2);
		}
		return 1;
	}

	/**
	 * Calculate a point with a given point, amount for the parallel and a line information.
	 *
	 * @param p 		Point where the new point starts
	 * @param amount 	Distance from p to return point, along the direction from d1 to d2
	 * @param d1 		Point 1 of a vector that specifies the direction
	 * @param d2 		Point 2 of a vector that specifies the direction
	 * @param r 		The new point
	 */
	public static void GNget_point_from_point_amount_direction(Coordinate p, double amount, Coordinate d1,
			Coordinate d2, Coordinate r) {
		double norm = Math.sqrt((d2.x - d1.x) * (d2.x - d1.x) + (d2.y - d1.y) * (d2.y - d1.y));
		// For a direction shorter than the nearness epsilon, r is left unchanged. For p = (0,0),
		// d1 = (0,0), d2 = (3,4) and amount = 10, r = (6,8).
		if (norm < Values.getEpsilonNearness()) // keine Richtung gegeben
		{
			System.out.println("\nNull pointer Exception - wrong vector for direction !\n");
			return;
		}
		r.x = p.x + amount * (d2.x - d1.x) / norm;
		r.y = p.y + amount * (d2.y - d1.y) / norm;
	}

	/**
	 * Calculate the enclosed angle at coordA of the triangle spanned by three points.<br>
	 * - for: cos(alpha)  = (a²  - b²  - c²) / -2bc
	 * a  = Distance between coordB and coordC
	 * b  = Distance between coordA and coordC
	 * c  = Distance between coordA and coordB
	 *
	 * @param coordA 	Coordinate of the vertex of the angle
	 * @param coordB 	Coordinate of the first point
	 * @param coordC 	Coordinate of the second point
	 * @return Angle in radians
	 * @throws ExceptionList
	 */
	public static double enclosedAngle(Coordinate coordA, Coordinate coordB, Coordinate coordC) throws ExceptionList {
		double a, b, c;
		try {
			a = coordB.distance(coordC);
			b = coordA.distance(coordC);
			c = coordA.distance(coordB);
		} catch (Exception e) {
			throw ExceptionList.passException(e, "Error during calculate distance");
		}

		// This is the law of cosines solved for the angle at A. For b = 3, c = 4, a = 5, the
		// argument is (25-9-16)/-24 = 0, giving pi/2. Sides shorter than epsilon throw instead.
		if (!(Math.abs(b) < Values.getEpsilon()) && !(Math.abs(c) < Values.getEpsilon())) {
			try {
				return Math.acos(((Math.pow(a, 2)) - (Math.pow(b, 2)) - (Math.pow(c, 2))) / (-2 * b * c));
			} catch (Exception e) {
				throw ExceptionList.passException(e, "");
			}
		} else {
			throw ExceptionList.passException(null,
					"Null pointer Exception - Points to close.  b: " + b + "  c: " + c);
		}

	}

	/**
	 * Translate a line segment
	 *
	 * @param line 		Original line
	 * @param dist 		Distance of translation
	 * @return the moved line segment
	 */
	public static LineSegment GNmoveSegment(LineSegment line, double dist) {
		Coordinate p0_moved = new Coordinate();
		Coordinate p1_moved = new Coordinate();
		double px = line.p0.x;// P0
		double py = line.p0.y;// P0
		double qx = line.p1.x;// P1
		double qy = line.p1.y;
		double dx = 0, dy = 0, ds = 0, factor = 0;

		dx = qx - px;
		dy = qy - py;

		// For axis-parallel segments ds is the signed dx or dy, so the two branches below can be
		// told apart by equality with dx or dy. A zero-length segment returns the same instance.
		ds = (dy == 0) ? dx : (dx == 0) ? dy : Math.sqrt(dx * dx + dy * dy);

		if (ds == 0)
			return line;

		factor = dist / ds;

		// Handlung nach gegebene dx,dy
		if (ds == dx) { //parallel X-Achse
			p0_moved.x = px;
			p0_moved.y = (px < qx) ? (py + dist) : (py - dist);
			p1_moved.x = qx;
			p1_moved.y = (px < qx) ? (qy + dist) : (qy - dist);
		}
		else if (ds == dy) {//parallel Y-Achse
			p0_moved.x = (py < qy) ? (px - dist) : (px + dist);
			p0_moved.y = py;
			p1_moved.x = (py < qy) ? (qx - dist) : (qx + dist);
			p1_moved.y = qy;
		}
		else {// beliebige Richtung

			// The shift goes along (-dy, dx), which is to the left of p0->p1 for positive dist.
			// For p0 = (0,0), p1 = (3,4) and dist = 5, factor = 1, and the result is
			// (-4,3)-(-1,7). The axis branches shift to the same side.
			p0_moved.x = px - dy * factor;
			p0_moved.y = py + dx * factor;
			p1_moved.x = qx - dy * factor;
			p1_moved.y = qy + dx * factor;
		}

		return new LineSegment(p0_moved, p1_moved);
	}

	/**
	 * Calculate the orientation of one point relative to a line segment.<br>
	 * 	 - Right => return 1
	 * 	 - Left  => return -1
	 *
	 * @param line 		Pair of coordinates of the line.
	 * @param point 		Point to determine its positional relationship to the line.
	 * @return 1 for right, -1 for left
	 */
	public static int GNpointSegmentOrientation(LineSegment line, Point point) {
		int orientation = 0;

		// This computes the cross product (p0 - p1) x (point - p1). For the segment (0,0)->(1,0),
		// the point (0.5,1) gives -1. Points on the line return 1.
		double k = line.p0.x - line.p1.x;
		k *= point.getY() - line.p1.y;
		double det_kreuz = k;
		k = point.getX() - line.p1.x;
		k *= line.p0.y - line.p1.y;
		det_kreuz -= k;

		if (det_kreuz < 0) {
			orientation = -1; // left
		}
		else {
			orientation = 1; // right
		}

		return orientation;
	}

	/**
	 * Simple translation operation for a polygon based on a translation vector in x and y.
	 *
	 * @param polygonOri 	Original polygon.
	 * @param trans 		Coordinate with X- and Y value for translation.
	 * @return Polygon, shifted by the translation vector, translation is performed on a copy of the original polygon.
	 */
	public static Polygon GNtranslatePolygon(Polygon polygonOri, Coordinate trans) {
		Polygon polygon = (Polygon) polygonOri.clone(); //Sauvegarde pour ne pas toucher a la Geom et garder la polygonOri intakt
		Coordinate[] extRingCoord = polygon.getExteriorRing().getCoordinates(); //ExtRing zu Fuss vertarbeiten
		for (int i = 0; i < extRingCoord.length; i++) {
			extRingCoord[i].x += trans.x;
			extRingCoord[i].y += trans.y;
		}

		LinearRing[] intRingLineString = new LinearRing[polygon.getNumInteriorRing()];
		for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
			Coordinate[] intRingCoord = polygon.getInteriorRingN(i).getCoordinates();
			for (int j = 0; j < intRingCoord.length; j++) {
				intRingCoord[j].x += trans.x;
				intRingCoord[j].y += trans.y;
			}
		}
		// The coordinates were changed in place, so JTS must drop its cached envelope.
		polygon.geometryChanged();
		return polygon;
	}

	/**
	 * Simple translation operation for a line string based on a translation vector in x and y.
	 *
	 * @param lineStringOri 	Original lineString.
	 * @param trans 			Coordinate with X- and Y value for translation.
	 * @return Linestring, shifted by the translation vector, translation is performed on a copy of the original line string.
	 */
	public static LineString GNtranslateLineString(LineString lineStringOri, Coordinate trans) {
		LineString lineString = (LineString) lineStringOri.clone();
		Coordinate[] coords = lineString.getCoordinates();
		for (int i = 0; i < coords.length; i++) {
			coords[i].x += trans.x;
			coords[i].y += trans.y;
		}
		return lineString;
	}

	/**
	 * Simple translation operation for a point based on a translation vector in x and y.
	 *
	 * @param pointOri 	Original point.
	 * @param trans 			Coordinate with X- and Y value for translation.
	 * @return Point, shifted by the translation vector, translation is performed on a copy of the original point.
	 */
	public static Point GNtranslatePoint(Point pointOri, Coordinate trans) {
		Point point = (Point) pointOri.clone();
		Coordinate[] coords = point.getCoordinates();
		for (int i = 0; i < coords.length; i++) {
			coords[i].x += trans.x;
			coords[i].y += trans.y;
		}
		return point;
	}

	/**
	 * Returns the polygon itself if its area reaches area_min, otherwise a copy scaled to area_min.
	 *
	 * @see #GNskaleSize(Polygon, double)
	 */
	public static Polygon GNskaleMinSize(Polygon polygon, double area_min) {
		// When the area is already large enough, the same instance is returned rather than a copy.
		if (polygon.getArea() >= area_min) {
			return polygon;
		}
		else {
			return GNskaleSize(polygon, area_min);
		}

	}

	/**
	 * Base on a given polygon, constructs and return a new polyong scale to fit the new size
	 *
	 * @param polygon 	Input Polygon
	 * @param targetSize 	Target size of the resulting polygon
	 * @return A new polygon scaled to the area given with targetSize, keeping the original centroid
	 */
	public static Polygon GNskaleSize(Polygon polygon, double targetSize) {
		// The loop stops once the area is within 1 % of the target. A polygon already inside this
		// band is returned as an unscaled clone.
		double threshold = Math.abs(targetSize / 100); //Abweichnung in %
		Coordinate sp_ori = new Coordinate(); //SwerpunktO
		Coordinate sp_neu = new Coordinate(); //SwerpunktN
		Coordinate trans = new Coordinate(); //Vektorstemp
		Polygon polygonCopy = (Polygon) polygon.clone(); //temporaeres/verschobenes Bauwerk

		double area = 0, scaleFactor = 0,
				obererScaleFactor = 0, untererScaleFactor = 1;
		boolean obererScaleFactorExist = false;

		//get centre of polygon
		sp_ori.x = polygon.getCentroid().getX(); //Swerpunkt
		sp_ori.y = polygon.getCentroid().getY();
		//get size of polygon and compute first scale factor
		area = polygon.getArea();
		// Scaling about the origin multiplies the area by the factor squared, so the first guess
		// is sqrt(target/area). For area 50 and target 200 the guess is 2. A zero area makes this
		// factor infinite.
		scaleFactor = Math.sqrt(targetSize / area); //facteur a applique

		// Schleife
		while ((Math.abs(targetSize - area)) > (threshold)) { // gefundenen scaleFactor verschieben
			polygonCopy = (Polygon) polygon.clone(); //Sauvegarde pour ne pas toucher a la Geom et garder la polygonOri intakt
			Coordinate[] extRingCoord = polygonCopy.getExteriorRing().getCoordinates(); //ExtRing zu Fuss vertarbeiten
			for (int i = 0; i < extRingCoord.length; i++) {
				extRingCoord[i].x *= scaleFactor;
				extRingCoord[i].y *= scaleFactor;
			}

			LinearRing[] intRingLineString = new LinearRing[polygonCopy.getNumInteriorRing()];
			for (int i = 0; i < polygonCopy.getNumInteriorRing(); i++) {
				Coordinate[] intRingCoord = polygonCopy.getInteriorRingN(i).getCoordinates();
				for (int j = 0; j < intRingCoord.length; j++) {
					intRingCoord[j].x *= scaleFactor;
					intRingCoord[j].y *= scaleFactor;
				}

			}
			//Flaeche des verschobenen Bauwerk ausrechnen
			area = polygonCopy.getArea();

			// Until an area above the target is seen, the factor doubles and the old factor
			// becomes the lower bound. After that, each step moves the factor halfway toward the
			// bound on the side it overshot.
			if (!obererScaleFactorExist) {
				if (area > targetSize) {//area>targetSize Faktor ZU gross
					obererScaleFactor = scaleFactor;
					obererScaleFactorExist = true;
					scaleFactor += (obererScaleFactor - untererScaleFactor) / 2; //verschieben
				}
				else // ZU klein
				{
					untererScaleFactor = scaleFactor; //Als neu MAX setzen
					scaleFactor *= 2; //Faktor vergroessern
				}
			}
			else// Verschieben zwischen unterer & obere
			{
				if (area < targetSize) // Faktor ZU klein
				{
					scaleFactor += (obererScaleFactor - scaleFactor) / 2; //schneller ann halbieren
				}

				else // Faktor ZU gross
				{
					scaleFactor = (untererScaleFactor + ((scaleFactor - untererScaleFactor) / 2));
				}
			}

		} // Ende while

		//ueberpruef die Lage der polygonOri und verschiebe das Bauwerk hin
		//get centre of polygonOri
		sp_neu.x = polygonCopy.getCentroid().getX(); //Swerpunkt neu
		sp_neu.y = polygonCopy.getCentroid().getY();
		trans.x = sp_neu.x - sp_ori.x;
		trans.y = sp_neu.y - sp_ori.y;

		Coordinate[] extRingCoord = polygonCopy.getExteriorRing().getCoordinates(); //ExtRing zu Fuss vertarbeiten
		for (int i = 0; i < extRingCoord.length; i++) {
			extRingCoord[i].x -= trans.x;
			extRingCoord[i].y -= trans.y;
		}
		LinearRing[] intRingLineString = new LinearRing[polygonCopy.getNumInteriorRing()];
		for (int i = 0; i < polygonCopy.getNumInteriorRing(); i++) {
			Coordinate[] intRingCoord = polygonCopy.getInteriorRingN(i).getCoordinates();
			for (int j = 0; j < intRingCoord.length; j++) {
				intRingCoord[j].x -= trans.x;
				intRingCoord[j].y -= trans.y;
			}

		}
		return polygonCopy;
	}

	/**
	 * Simplifies a polygon by using the Douglas-Peuker algorithm.
	 * Given: polyline, maximum error value.
	 *
	 * @param polyLine 		Polygon to simplify
	 * @param abweichung 	Maximum deviation in meter for simplifying a polygon.
	 * @return Number of removed points
	 */
	public static int GNdp_simplification(CoordinateList polyLine, double abweichung) {
		//Douglas-Peuker
		int[] dp = new int[polyLine.size()]; // Verteiler fuer Liniensimplifikation 0->weg , 1->drin
		// dp - Liniensimplifikation
		int deletedPoints = 0;
		Coordinate p = new Coordinate(0, 0);
		Coordinate s1 = new Coordinate(0, 0);
		Coordinate s2 = new Coordinate(0, 0);

		int dp_a = 0;
		int dp_e = 0;
		int dp_r = 0;
		int dp_akt = 0;
		//another segement "from .. to"
		dp_a = 0;
		dp_e = polyLine.size() - 1;

		dp_akt = dp_a;
		dp[dp_a] = 1; // Default diese Eckpunkte aufheben.
		// Working forward from the anchor dp_a, dp_r is pulled back to the farthest point beyond
		// the tolerance until no point between them exceeds it. That dp_r is kept and becomes the
		// next anchor, until the last point is reached. An empty list fails on dp[0].
		while (dp_a != dp_e) {
			dp_r = dp_e;
			while (dp_akt != dp_r) {
				dp_akt = dp_r;

				// get far away point
				int i_a = dp_a;
				int i_e = dp_akt;

				double dist = abweichung;// maximale zulassige Abweichung in Meter
				double max_dist = 0;
				double akt_dist = 0;
				int i_akt = i_e;
				for (int i = i_a + 1; i < i_e; i++) {
					LineSegment ls = new LineSegment(polyLine.getCoordinate(i_a), polyLine.getCoordinate(i_e));
					akt_dist = ls.distance(polyLine.getCoordinate(i));
					if (akt_dist > max_dist) {
						max_dist = akt_dist;
						// i_akt is only moved when a point lies beyond the tolerance, so the inner
						// loop stops when i_akt stays at i_e. Of equally distant points, the first
						// one wins.
						if (max_dist > dist) {
							i_akt = i;
						}
					}
				}
				dp_r = i_akt; // neues Segment
			}
			dp_a = dp_r; // neuer Startpunkt
			dp[dp_a] = 1; // merke drin
		}
		deletedPoints = 0;
		// After each removal the list shifts left, while dp keeps the original positions. i +
		// deletedPoints therefore maps back to the original index, and i-- revisits the same list
		// slot.
		for (int i = 0; i < polyLine.size(); i++) {
			if (dp[i + deletedPoints] == 0) {
				polyLine.remove(i);
				deletedPoints++;
				i--;
			}
		}
		return deletedPoints;
	}
}
