package constraintSpace;

import com.vividsolutions.jts.geom.Polygon;

/**
 *Berechnet den Wert 1-sqrt(Flaeche/Schwellwert), wenn die Flaeche unter dem
 *Schwellwert liegt, sonst 0
 */
public class ConstraintArea
{
	/**
	 * Stays 0 when the area is at or above the threshold.
	 */
	double value=0;
	
	public ConstraintArea(Polygon p, double tA)
	{
		System.out.println("Fl\u00e4che: "+p.getArea() +"\tSchwellwert: "+ tA);
		
		if(p.getArea()< tA)
		{
			
			// Examples: area 0 gives 1, and a quarter of the threshold gives 1 - 0.5 = 0.5.
			value=(1-Math.sqrt((p.getArea()/ tA)));
		}
	}

	public double getValue()
	{
		return value;
	}
}
