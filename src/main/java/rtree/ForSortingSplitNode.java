package rtree;

/**
 * A simple class for sorting Node-Objects according to
 * some value.
 * @see rtree.ForSortingSplitNodeComparator
 */
public class ForSortingSplitNode {
	
	/**
	 * Area increases of the two split seeds when link is added. Both values stay 0 for the seeds
	 * themselves.
	 */
	public double  	value1;
	public double  	value2;
	public Node 	link;
	
	
	public ForSortingSplitNode() {
		value1 = 0;
		value2 = 0;
		link	= null;
	}
}
