/*
 * Orders SortedFeatureCollection objects by ascending cost by delegating to their compareTo; any
 * other object type fails the cast.
 */
package jump;

import java.util.Comparator;

	/**
	 *
	 * Vergleicht zwei SortedFeatureCollections anhand ihrer Kosten.
	 * <p>
	 */


public class OperationComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		SortedFeatureCollection sfc1 = (SortedFeatureCollection)o1;
		SortedFeatureCollection sfc2 = (SortedFeatureCollection)o2;
		return sfc1.compareTo(sfc2);
	}
}
