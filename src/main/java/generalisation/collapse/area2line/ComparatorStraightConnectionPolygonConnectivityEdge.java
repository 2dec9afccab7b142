package generalisation.collapse.area2line;

import java.util.Comparator;

import utilities.Out;

/**
 * Orders PolygonConnectivityEdges by ascending Angle0 + Angle1, so a sort puts the smallest sum
 * first. For example, sums 10 and 30 give -1.
 */
public class ComparatorStraightConnectionPolygonConnectivityEdge implements Comparator {

	/**
	 * Compares two objects of type PolygonConnectivityEdge
	 * This comparator defines that the two PolygonConnectivityEdges with the smallest Angle0 + Angle1 (smallest sum of angles) has higest priority.
	 * 
	 * Returns -1 if first argument is lesser than the second, else 1
	 * @param o1 first PolygonConnectivityEdge
	 * @param o2 second PolygonConnectivityEdge
	 */
	public int compare(Object o1, Object o2) {
		
		// Any other type ends the whole JVM with exit status 3 instead of throwing.
		if (!(o1 instanceof PolygonConnectivityEdge) || !(o2 instanceof PolygonConnectivityEdge) ) {
			Out.println(122,getClass().getName()+"Error: not(o1 or o2 instanceof PolygonConnectivityEdge)");
			System.exit(3);
		}
		
		
		//calc total angles:
		return (((PolygonConnectivityEdge)o1).getAngle0()+((PolygonConnectivityEdge)o1).getAngle1()) < (((PolygonConnectivityEdge)o2).getAngle0()+((PolygonConnectivityEdge)o2).getAngle1()) ? -1 : 1;
	}

}
