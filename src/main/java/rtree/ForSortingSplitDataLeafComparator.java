package rtree;

import java.util.Comparator;

/**
 * This class implements a comparator which compares two ForSortingSplitDataLeaf-Objects.
 *
 */
public class ForSortingSplitDataLeafComparator  implements Comparator {

	/**
	 * Comparison of two ForSortingSplitDataLeaf objects
	 * by the absolute difference of value1 and value2.
	 */
    public int compare(Object first, Object second)    {
        // Sorts ascending by |value1 - value2|. For example, 5 and 2 give 3, so seeds with 0 and 0
        // sort first. Node walks the table from the end, largest difference first.
        Double v1 = new Double(Math.abs( ((ForSortingSplitDataLeaf)first).value1  - ((ForSortingSplitDataLeaf)first).value2 ));
        Double v2 = new Double(Math.abs( ((ForSortingSplitDataLeaf)second).value1 - ((ForSortingSplitDataLeaf)second).value2));
        return( v1.compareTo(v2) );
    }
}
