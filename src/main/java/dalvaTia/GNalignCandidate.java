package dalvaTia;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;

import java.util.Comparator;

import measures.OrientationMBR;

import model.generalisation.GenAreaObject;

/**
 * Diese GNalignCandidate Klasse ist nur ein Hilfsobjekt um so alle Eigenschaften
 * des jeweiligen Gebäudes an welches die Aktion erfolgen soll besser kapseln
 * und verwalten zu können. <br>
 * Es wird hier das GenAreaOject mit weiteren wichtigen Eigenschaften zusammen
 * gespeichert. Zudem besteht hier eine Zuweisung zwischen einem Gebäude und dem
 * aktuell kleinsten Abstand zu einer der gewählten Strecken.
 */
public class GNalignCandidate implements Comparator
{
	/** Referenz auf das eigentliche Gebäude-Polygon */
	GenAreaObject genAreaObject;

	/** Distanz zum Alignment-Segment */
	double distToAlignSeg;

	/** Distanz zum Alignment-Segment Punkt 0 */
	double distToAlignSegP0;

	/** Distanz zum Schwerpunkt vom rechten Nachbarn */
	double distToRightCentreOfGravity;

	/** Distanz zum rechten Nachbar */
	double distToRightNeighbour;

	/** Distanz zum Referenz-Segment */
	double distToRefSeg;

	/**
	 * Standard-Konstruktor ohne Übergabe-Parameter.
	 */
	public GNalignCandidate()
	{
	}

	/**
	 * Bei diesem Konstruktor wird das Gebäude-Polygon der Klasse übergeben.
	 * 
	 * @param genAreaObject
	 *            Das GenAreaObjekt wird der GNalignCandida Klasse übergeben
	 */
	public GNalignCandidate(GenAreaObject genAreaObject)
	{
		this.genAreaObject = genAreaObject;
	}

	/**
	 * Eigene Vergleichsoperation im Vergleich zur java.util-Methode, um die List
	 * sortieren zu können und um x-belbiebige Parameter nutzen zu können.
	 * Vergleicht zwei Bauwerke nach ihrer Distanz zum Punkt 0 des Alignment
	 * Segments. Die Methode wird benötigt um die ArrayList sachlich sortieren zu
	 * können.<br>
	 * Ohne diese Methode wird nur zb. o1 und o2 verglichen.
	 *  
	 */
	public int compare(Object o1, Object o2)
	{

		double a, b;
		// Sorts ascending by distance to point 0 of the alignment segment. The instance it is
		// called on plays no part. NaN compares equal to every value.
		a = ((GNalignCandidate) o1).distToAlignSegP0;
		b = ((GNalignCandidate) o2).distToAlignSegP0;
		if (a < b)
		{
			return -1;
		}
		else if (a > b)
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}

	public double getDistToAlignSeg()
	{
		return distToAlignSeg;
	}

	public void setDistToAlignSeg(double d)
	{
		distToAlignSeg = d;
	}

	public double getDistToRefSeg()
	{
		return distToRefSeg;
	}

	public void setDistToRefSeg(double d)
	{
		distToRefSeg = d;
	}

	public double getDistToAlignSegP0()
	{
		return distToAlignSegP0;
	}

	public void setDistToAlignSegP0(double d)
	{
		distToAlignSegP0 = d;
	}

	/**
	 * @return distToRightCentreOfGravity
	 */
	public double getDistToRightCentreOfGravity()
	{
		return distToRightCentreOfGravity;
	}

	/**
	 * setDistToRightCentreOfGravity
	 * 
	 * @param distToRightCentreOfGravity
	 */
	public void setDistToRightCentreOfGravity(double distToRightCentreOfGravity)
	{
		this.distToRightCentreOfGravity = distToRightCentreOfGravity;
	}

	/**
	 * @return distToRightNeighbour
	 */
	public double getDistToRightNeighbour()
	{
		return distToRightNeighbour;
	}

	/**
	 * @param distanceToRightNeighbour
	 */
	public void setDistToRightNeighbour(double distanceToRightNeighbour)
	{
		distToRightNeighbour = distanceToRightNeighbour;
	}

	/**
	 * Getter-Methode um das eigentliche Gebäude-Polygon zu erhalten.
	 * 
	 * @return Polygon Das Gebäude-Polygon wird zurückgegeben
	 */
	public Polygon getPolygon()
	{
		// The cast assumes the object's JTS geometry is a Polygon.
		return (Polygon) genAreaObject.getJTSGenPolygon();
	}

	/**
	 * Ermittelt den kleineren Winkel zwischen einer Strecke und den beiden
	 * Kanten am nächsten Ringknoten zum übergebenen Strecken Objekt. Es wird der
	 * kleinste Abstand zwischen dem übergebenen Segment und den Ringknoten
	 * errechnet. Rückgabewert der Funktion ist der kleinere Winkel (im
	 * Bogenmaß) zwischen Segment und den Kanten an diesem Knoten.
	 * 
	 * @param refSeg
	 *            LineSegment mit dem der Winkel ermittelt werden soll
	 * @return Der ermittelte Winkel wird zurückgegeben
	 */
	public double getSmallerAngleNearestEdgeToRefSeg(LineSegment refSeg)
	{
		double angle = 0;
		double angle1 = 0;
		double angle2 = 0;
		LineString polygonER = getPolygon().getExteriorRing();
		// alle Abstände zwischen RINGKOOR und refSeg ermitteln
		double distTmp = 0;
		// Abstand zwischen RING[0]
		double shortDist = refSeg.distance(polygonER.getCoordinateN(0));
		// ID von RING[0]
		int shortID = 0;

		for (int j = 1; j < polygonER.getNumPoints(); j++)
		{
			distTmp = refSeg.distance(polygonER.getCoordinateN(j));
			// Strict < keeps the first of equal distances. The closing ring point repeats point 0,
			// so it is never chosen, and shortID+1 stays a valid index.
			if (distTmp < shortDist)
			{
				shortDist = distTmp;
				shortID = j;
			}
		}
		int ip1 = shortID + 1;
		// Passes the vertex count without the closing point.
		int im1 = GNtools.GNnachbar(polygonER.getNumPoints() - 1, shortID, -1);

		angle1 = GNtools.GNskp_angle(refSeg.p0, refSeg.p1, polygonER
				.getCoordinateN(shortID), polygonER.getCoordinateN(ip1));
		// Folds to 0..90 regardless of edge direction. Example: 120 becomes 60.
		if (angle1 > 90)
		{
			angle1 = 180 - angle1;
		}

		angle2 = GNtools.GNskp_angle(refSeg.p0, refSeg.p1, polygonER
				.getCoordinateN(shortID), polygonER.getCoordinateN(im1));
		if (angle2 > 90)
		{
			angle2 = 180 - angle2;
		}

		if (angle1 < angle2)
			angle = angle1;
		else
			angle = angle2;

		// Degrees from GNskp_angle are returned in radians.
		return Math.toRadians(angle);
	}

	/**
	 * Ermittelt den Winkel zwischen dem übergebenen Referenz-Segment und der
	 * Hauptachsenrichtung des MBR des Gebäudes.
	 * 
	 * @param refSeg
	 *            Das Segment von dem der Winkel errechnet werden soll
	 * @return Gibt den ermittelten Winkel zurück
	 */
	public double getAngleMbrToRefSeg(LineSegment refSeg)
	{
		double angle = 0, angle1 = 0, angle2 = 0;

		// referenze segment berechnen
		if (refSeg.p0.y < refSeg.p1.y)
		{
			// Polygon Winkel zum referenzSegment P0 -> P1
			angle1 = GNtools.GNskp_angle(refSeg.p0, refSeg.p1, new Coordinate(
					0.0, 0.0), new Coordinate(1.0, 0.0));
		}
		else
		{
			// Polygon Winkel zum referenzSegment P1 -> P0
			angle1 = GNtools.GNskp_angle(refSeg.p1, refSeg.p0, new Coordinate(
					0.0, 0.0), new Coordinate(1.0, 0.0));
		}

		angle1 = Math.toRadians(angle1);

		// mbr ermitteln
		OrientationMBR myMbrcalc = new OrientationMBR(getPolygon());
		angle2 = myMbrcalc.getMbrOrientation();

		// winkel errechnen
		if (angle1 < angle2)
		{
			angle = (angle2 - angle1);
		}
		else
		{
			angle = (angle1 - angle2);
		}

		// Folds the difference into 0..π/2, and the next step into 0..π/4. The result is the
		// deviation from the nearest parallel or perpendicular direction. Example: 80° becomes
		// 10°.
		if (angle > Math.PI / 2)
		{
			angle = Math.PI - angle;
		}
		if (angle > Math.PI / 4)
		{
			angle = Math.PI / 2 - angle;
		}

		return angle;
	}

	/**
	 * Getter-Methode
	 * 
	 * @return Gibt genAreaObject zurück
	 */
	public GenAreaObject getGenAreaObject()
	{
		return genAreaObject;
	}

}
