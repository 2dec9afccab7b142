package calmevex;

/**
 * A simple class for sorting DataLeaf-Objects according to
 * some value.
 * @see calmevex.ForSortingSplitDataLeafComparator
 */
public class ForSortingSplitDataLeaf {
	
	public double  	value1;
	public double  	value2;
	public  DataLeaf 	link;
	
	
	public ForSortingSplitDataLeaf() {
		value1 = 0;
		value2 = 0;
		link	= null;
	}
}
