// Stand-in for PirolJUMP's Delaunay utilities (pirolPlugIns.utilities, not served by any
// registry): only what DRIVE (dalvaTia typification) calls; the triangulation is JTS's.
package pirolPlugIns.utilities.Delaunay;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.triangulate.DelaunayTriangulationBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pirolPlugIns.utilities.Kante;
import pirolPlugIns.utilities.punkt;

/**
 * Thread that computes the edges of the Delaunay triangulation of the given points.
 * Points at the same coordinate are joined by edges of length 0.
 */
public class DelaunayCalculator extends Thread {

	private ArrayList punkte;

	private ArrayList kantenfeld = new ArrayList();

	private volatile boolean berechnungAbgeschlossen = false;

	private volatile boolean errorOccured = false;

	/** @param punkte ArrayList of punkt */
	public DelaunayCalculator(ArrayList punkte) {
		this.punkte = punkte;
	}

	public void run() {
		try {
			// points per coordinate; the triangulation has each coordinate once
			HashMap byCoordinate = new HashMap();
			List coordinates = new ArrayList();
			for (Iterator it = punkte.iterator(); it.hasNext();) {
				punkt p = (punkt) it.next();
				List same = (List) byCoordinate.get(p.getCoordinate());
				if (same == null) {
					same = new ArrayList();
					byCoordinate.put(p.getCoordinate(), same);
					coordinates.add(p.getCoordinate());
				} else {
					kantenfeld.add(new Kante((punkt) same.get(same.size() - 1), p));
				}
				same.add(p);
			}
			DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
			builder.setSites(coordinates);
			Geometry edges = builder.getEdges(new GeometryFactory());
			for (int i = 0; i < edges.getNumGeometries(); i++) {
				Coordinate[] c = edges.getGeometryN(i).getCoordinates();
				kantenfeld.add(new Kante((punkt) ((List) byCoordinate.get(c[0])).get(0),
						(punkt) ((List) byCoordinate.get(c[1])).get(0)));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			errorOccured = true;
		} finally {
			berechnungAbgeschlossen = true;
		}
	}

	/** calculation finished (also after an error) */
	public boolean isBerechnungAbgeschlossen() {
		return berechnungAbgeschlossen;
	}

	public boolean hasErrorOccured() {
		return errorOccured;
	}

	/** ArrayList of Kante: the Delaunay edges */
	public ArrayList getKantenfeld() {
		return kantenfeld;
	}
}
