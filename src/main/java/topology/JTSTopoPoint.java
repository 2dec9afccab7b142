package topology;

import jts.GenCoordinate;
import jts.JTSPoint;

import rtree.DataLeaf;

import utilities.DebugGeometry;

/**
 * Subklasse von JTSPoint, welche auch ein Interface für unsere Trennung
 * von Geometry und Topology darstellt.
 * Ermöglicht inverse Navigation zum Knoten über die GenCoordinate,
 * welche der Punkt als seine Koordinate hält.
 */
public class JTSTopoPoint extends JTSPoint implements DataLeaf, DebugGeometry
{
	/**
	 * Erzeuge einen neuen JTSTopoPoint. Die GenCoordinate selbst (nicht
	 * eine Kopie) wird die Koordinate des Punktes.
	 * @param pt Die Koordinate.
	 */
	public JTSTopoPoint(GenCoordinate pt)
	{
		super(pt);
	}

	/**
	 * Liefere den Knoten, welcher zu diesem Punkt gehört.
	 * @return Der Knoten der GenCoordinate.
	 */
	public Node getNode()
	{
		// The cast holds while the coordinate is the GenCoordinate given to the constructor; any
		// other Coordinate type throws ClassCastException.
		return ((GenCoordinate) getCoordinate()).getNode();
	}

	public int getClassName()
	{
		return DebugGeometry.JTSTOPOPOINT;
	}
}
