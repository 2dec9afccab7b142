package constraintSpace;

import com.vividsolutions.jts.geom.Polygon;

/**
 *Vergleicht das Ausgangspolygon mit dem Ergebnispolygon und berechnet den Unterschied im Shapeindex
 */
public class ConstraintShapeIndex
{
	double value=0;
	
	public ConstraintShapeIndex(Polygon p_erg, Polygon p_ori)
	{
		double u_erg = p_erg.getLength();
		double a_erg = p_erg.getArea();
		// A circle has index 1, and a unit square has 4/(2*sqrt(pi)), about 1.128.
		double SI_erg=(u_erg / (2*Math.sqrt(Math.PI*a_erg)));
		
		double u = p_ori.getLength();
		double a = p_ori.getArea();
		double SI=(u / (2*Math.sqrt(Math.PI*a)));
		
		// Relative change against the original index. An original with zero area makes the value
		// NaN.
		value=Math.abs(SI-SI_erg)/SI;
	}
	
	public double getValue()
	{
		return value;
	}
}
