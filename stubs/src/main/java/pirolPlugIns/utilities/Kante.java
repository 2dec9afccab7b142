// Stand-in for PirolJUMP's Delaunay utilities (pirolPlugIns.utilities, not served by any
// registry): only what DRIVE (dalvaTia typification) calls; the triangulation is JTS's.
package pirolPlugIns.utilities;

/**
 * An edge between two points.
 */
public class Kante {

	private punkt anfang;

	private punkt ende;

	public Kante(punkt anfang, punkt ende) {
		this.anfang = anfang;
		this.ende = ende;
	}

	public punkt getAnfang() {
		return anfang;
	}

	public punkt getEnde() {
		return ende;
	}

	/** Euclidean length */
	public double getLaenge() {
		return anfang.getCoordinate().distance(ende.getCoordinate());
	}
}
