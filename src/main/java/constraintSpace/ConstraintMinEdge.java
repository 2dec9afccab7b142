/*
 * Finds the shortest edge of the polygon's exterior ring and turns it into a penalty: 1 -
 * shortest/threshold when the shortest edge is below the threshold, else 0. Example: shortest edge
 * 2 and threshold 5 give 0.6.
 */
package constraintSpace;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;

import utilities.Values;

/**
 *Berechnet den Wert 1-(kleinste Kante)/Schwellenwert, wenn die minimale Kantenlaenge unter
 *dem Schwellenwert (threshold) liegt, sonst 0
 */
public class ConstraintMinEdge
{
	double value=0;
	
	public ConstraintMinEdge(Polygon p, double th)
	{
		double min_len = 0;
	    // Berechnung der kuerzesten Kante
	    LineString ring = p.getExteriorRing();
	    Coordinate[] jts_coords = ring.getCoordinates();
	    for(int k=0; k<jts_coords.length;k++)
	    {
	        int i,ip1;
	        // The last coordinate pairs with index 0; since a JTS ring repeats its first
	        // coordinate at the end, this wrap-around edge is normally zero length.
	        if(k!=jts_coords.length-1)
	        {
	            i=k;
	            ip1=k+1;
	        }
	        else
	        {
	            i=k;
	            ip1=0;
	        }
	        double x1 = jts_coords[i].x;
	        double y1 = jts_coords[i].y;
	        double x2 = jts_coords[ip1].x;
	        double y2 = jts_coords[ip1].y;
	        double dx = x2 - x1;
	        double dy = y2 - y1;
	        double s = Math.sqrt(dx*dx+dy*dy);

	        // The first edge seeds the minimum; later edges can only lower it.
	        if(k==0)
	        {
	            min_len = s;
	        }
	        else if(s<min_len)
	        {
	        	// Die schliessende Kante zaehlt nur, wenn sie nicht entartet ist
	        	if(k!=jts_coords.length-1)
	        		min_len=s;
	        	else if (s>Values.getEpsilonNearness())
	        		min_len=s;
	        }
	    }
	    System.out.println("Kante: "+min_len +"\tSchwellwert: "+ th);
	    if(min_len < th)
	    {
	    	value = (1 - min_len/th);
	    }
	}

	public double getValue()
	{
		return value;
	}	
}
