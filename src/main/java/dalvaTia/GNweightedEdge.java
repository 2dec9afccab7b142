/*
 * Pairs a Kante with a weighted distance and orders instances by it, so sorting a list puts the
 * smallest weighted distance first.
 */
package dalvaTia;

import model.generalisation.GenObject;

import pirolPlugIns.utilities.Kante;

public class GNweightedEdge implements Comparable
{

	private double weightedDistance;
	private double weight;
	private Kante edge;
	
	// Konstruktor mit Kante und Gewicht; Distanz ist die gewichtete Kantenlaenge
	public GNweightedEdge(Kante edge, double weight)
	{
		this.edge = edge;
		this.weight = weight;
		try
		{
			// The distance is weight times edge length; for example, weight 2 and length 3 give 6.
			// If getLaenge throws, the distance is 0 and the edge sorts first.
			weightedDistance = weight * edge.getLaenge();
		}
		catch (Exception e)
		{
			weightedDistance = 0;
		}
	}

	// Konstruktor mit Kante, gewicht und beiden zugehoerigen Geometrie-Objekten
	public GNweightedEdge(Kante edge, double weight, GenObject genObject_1, GenObject genObject_2)
	{
		this.edge = edge;
		this.weight = weight;
		try
		{
			// Here the distance is the gap between the two geometries, not the edge length.
			double distance = genObject_1.getGeometry().distance(genObject_2.getGeometry());
			weightedDistance = weight * distance;			
		}
		catch (Exception e)
		{
			weightedDistance = 0;
		}
	}

	public double getWeightedDistance()
	{
		return this.weightedDistance;
	}

	@Override
    public int compareTo(Object o) {
		// An argument that is not a GNweightedEdge compares as equal.
		if (! (o instanceof GNweightedEdge))
		{ return 0; }
        return Double.compare(this.weightedDistance, ((GNweightedEdge) o).weightedDistance);
    }
	
	public String toString()
	{
		String res = "";
		res = "(" + edge.getAnfang().getIndex() + ", " +edge.getEnde().getIndex() +") \t" +weightedDistance;
		return res;
	}

	public Kante getEdge()
	{
		return edge;
	}

}
