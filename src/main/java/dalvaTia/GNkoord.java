/*
 * Holds one vertex of a building outline: a current x/y pair, a second pair that GNmove fills with
 * the same input values, a third pair with accessors only, and package-visible integer reference
 * fields for other classes in the package.
 */
package dalvaTia;

public class GNkoord {

	private double x;
	private double y;
	/**
	 * GNmove sets these to the input coordinates together with x and y, so they keep the starting
	 * position if x and y are set again later.
	 */
	private double x_null;
	private double y_null;
	private double x_alt;
	private double y_alt;
	private double e_verd; // Schiebe und Drehumformungen
	int refcnt; // innere bzw. orig. Stützpunktreferenz
	int ref;
	int refcnt_area;
	int ref_area;
	int dp; // Distance Point zum SP des Parent-Polys !


	public double getX() {
		return x;
	}

	public double getX_alt() {
		return x_alt;
	}

	public double getX_null() {
		return x_null;
	}

	public double getY() {
		return y;
	}

	public double getY_alt() {
		return y_alt;
	}


	public double getY_null() {
		return y_null;
	}

	public void setX(double value) {
		x = value;
	}

	public void setX_alt(double value) {
		x_alt = value;
	}

	public void setX_null(double value) {
		x_null = value;
	}

	public void setY(double value) {
		y = value;
	}

	public void setY_alt(double value) {
		y_alt = value;
	}

	public void setY_null(double value) {
		y_null = value;
	}

}
