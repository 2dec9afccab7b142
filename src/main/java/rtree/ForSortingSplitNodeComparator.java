package rtree;

import java.util.Comparator;

/**
 * Compares two ForSortingSplitNode objects by the absolute difference of value1 and value2.
 */
public class ForSortingSplitNodeComparator  implements Comparator {

	/**
	 * Sorts ascending by |value1 - value2|, so seeds with 0 and 0 come first.
	 */
	public int compare(Object first, Object second) {
		Double v1 = new Double(Math.abs( ((ForSortingSplitNode)first).value1  - ((ForSortingSplitNode)first).value2 ));
        Double v2 = new Double(Math.abs( ((ForSortingSplitNode)second).value1 - ((ForSortingSplitNode)second).value2));
        return( v1.compareTo(v2) );
	} 

}
