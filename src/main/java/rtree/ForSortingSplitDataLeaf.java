package rtree;

/**
 * A simple class for sorting DataLeaf-Objects according to
 * some value.
 * @see rtree.ForSortingSplitDataLeafComparator
 */
public class ForSortingSplitDataLeaf {
	
	/**
	 * Area increases of the two split seeds when link is added. Both values stay 0 for the seeds
	 * themselves.
	 */
	public double  	value1;
	public double  	value2;
	public  DataLeaf 	link;
	
	
	public ForSortingSplitDataLeaf() {
		value1 = 0;
		value2 = 0;
		link	= null;
	}
}
