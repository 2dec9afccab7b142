package rtree;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * R-Tree implementation.
 * Requests : insert(), remove(), getAll(), query()
 *
 */
public class RTree {
	/**
	 * Lower bound for query(): an envelope narrower or lower than this is widened by it, so a
	 * point or an axis-parallel line still overlaps the stored boxes.
	 */
	static final double EPSILON = 0.01;
	
	protected int        maxNodeEntries;	// maximum successor node entries per Node
	protected int        minNodeEntries;	// calculated as maxNodeEntries/2

	protected int  	     depth;		// (current) total depth of RTree
	protected int        totalDataEntries;	// (current) total number of entries (=leafs)
	protected int        totalNodes;	// node_1+node_2+node_3+...+node_depth; Here not in use
	protected boolean    split;		// true: current node-splitting, false: node-root-splitting
	protected ArrayList  toReinsert;	// List/vector of elements needed for reinsertion after a delete
	protected Node       root;
		
	/**class-constructor including a dataObject as DataLeaf-Objects*/
	public RTree(DataLeaf dataObject, int m)
	{
		maxNodeEntries = 0;
		minNodeEntries = 0;
		depth          = 0;
		totalDataEntries   = 0;
		totalNodes	   = 0;
		split		   = false;
		toReinsert	   = new ArrayList();
		root 		   = null;
		if (m >= 2) { // must be true: each node must consist of entries from at least 2 successor nodes!
			maxNodeEntries   = m;
			// Integer division: m = 5 gives 2, m = 2 gives 1.
			minNodeEntries   = m/2;
			depth            = 0; // depth = -1 is reserved for an empty rTree (rTreeRoot == null)
			totalDataEntries = 1;
			root = new Node(dataObject, this);
			// Paramater = Father-Node of root is equal to null!
			totalDataEntries = 1;

			// for all nodes must be true:
			if (root.depthLevel() != 0)
				System.out.println("Error: RTree.RTree() !!!");
		} // if		
		else
			{
				System.out.println("error RTree(DataLeaf, int): maximum successor node entries per Node must be >= 2!!!");
				// Ends the whole JVM with status 3; no exception reaches the caller.
				System.exit(3);
			}
	} // RTree(DataLeaf, int)


	/**class-constructor for an empty rTree*/
	public RTree(int m)
	{
		maxNodeEntries = 0;
		minNodeEntries = 0;
		depth          = 0;
		totalDataEntries   = 0;
		totalNodes	   = 0;
		split		   = false;
		toReinsert	   = new ArrayList();
		root 		   = null;
		if (m >= 2) { // must be true: each node must consist of entries from at least 2 successor nodes!
			maxNodeEntries   = m;
			minNodeEntries   = m/2;
			// A tree built here has no root until the first add() creates one.
			depth            = -1; // depth = -1 is reserved for an empty rTree (rTreeRoot == null)
			totalDataEntries = 0;
			root = null;
			totalDataEntries = 0;

			// for all nodes must be true:
            if (root!=null){
                if (root.depthLevel() != 0)
                    System.out.println("Error: RTree.RTree() !!!");
            }
		} // if
		else
			{
				System.out.println("error RTree(int): maximum successor node entries per Node must be >= 2!!!");
				System.exit(3);
			}
	} // RTree(int)


	/**An insertion may cause a overflow between depth elements in one level of the tree.
	 *The return of root.insert() indicates whether a new node of this level
	 *is needed for overflow condition or not. 
	 */
	public boolean add(DataLeaf obj)
	{ 	
		// don't insert empty objects (empty geo must have bounding box with extent)
		if( obj.boundingBox().getWidth()<=0 || obj.boundingBox().getHeight()<=0 )
		{
			// A point or a horizontal or vertical line has a box with zero width or height, so it
			// is never stored; add() returns false and addAll() reports false.
			System.out.println("rtree.RTree.add(): Geometry of the object has no extent. Not adding Object. (width: "+obj.boundingBox().getWidth()+" height: "+obj.boundingBox().getHeight()+")");
			return false;
		}

		Node help, newRoot; // notice if rTree is empty: root = null
		
		if (root != null)
		{	help = root.insert(obj); // returns only != null if root or its children has been modified by "obj"
			// A non-null result means the root was split; the old root is marked as no longer root
			// and then becomes, with the sibling, a child of a new root, so the tree grows at the
			// top.
			if (help != null) {
				root.root(false);
				newRoot = new Node(root, help, this);
				// both node1 and node 2 now get father-node newRoot!
				// !! ONLY NON-ROOTS CAN HAVE FATHER-NODE != NULL and ONLY LEAFS (=> rNode == null) can have DataLeaf (== Object)-entries
				root = newRoot;
			}
			// Counted once per stored object, whether or not the root was split.
			totalDataEntries++;
		} // root != null: Root has been initialized
		else  // Let root be the RTree's (new) root object 
			{
				// The first object in an empty tree becomes a leaf root at depth 0.
				root = new Node(obj, this);
				depth = 0;
				totalDataEntries  = 1;
			}
		return true;
	}
        
        public boolean addAll(java.util.List list){
            boolean res=true;
            for (java.util.Iterator it=list.iterator(); it.hasNext();){
                // &= does not short-circuit, so every element is still added after one is refused;
                // the result is true only if all were added. An element that is not a DataLeaf
                // throws ClassCastException.
                res&=add((DataLeaf)it.next());
            }
            return res;
        }
	
	
	/** 
	 * All rectangles that intersect searchRect completely, must be stored in the result-list;
	 * toReinsert.clear() is needed for elements which have been in an under-occupied node.
	 * whenever possible doesn't delete elements!!
	 */
	public void remove(Rectangle2D rec)
	{
		if ((rec == null) || (totalDataEntries <= 0) || (root == null))
			return; // empty rTree, nonSense-OPERATION

		// Cleared first so entries collected by an earlier delete are not inserted a second time.
		toReinsert.clear();
		root.delete(rec);
		
		// Read after delete(); at zero the root is dropped, otherwise the collected entries are
		// put back, growing a new root on a split just as add() does.
		if (totalDataEntries != 0) { // check, if totalDataEntries is equal to root.children()		
			Iterator it = toReinsert.listIterator();
			while (it.hasNext()) {
				Node help = root.insert((DataLeaf)it.next());
				if (help != null) {
					root.root(false);
					root = new Node(root, help, this);
				}
			}
		}
		else
			root = null;
	}
	
	/**
	 * An empty tree gives a new empty list, never null.
	 */
	public ArrayList overlapQuery(Rectangle2D rec)
	{
		if (root != null)
		{	ArrayList result = root.overlapQuery(rec);
			return result;
		}
		else
			return new ArrayList();
	}
	

	public ArrayList getAll()
	{
		if (root != null)
		{	ArrayList result = root.getAll();
			return result;
		}
		else
			return new ArrayList();
	}


	/**total number of entries in the rTree*/
	public int size()
	{
		return totalDataEntries;
	}
	
	/**
	 * An empty tree reports a fixed 0,0,1000,1000 box instead of null.
	 */
	public Rectangle2D boundingBox()
	{
		if (root != null)
			return root.boundingBox();
		else
			return new Rectangle2D.Double(0,0,1000,1000);
	}	
	
	
	/**
	 * Root of the RTree for debugging purposes only!!
	 */
	public String rootToString(String prefix) {
		String res = "";
		if (root != null) {
			res += root.toString(prefix);
		} else {
			res += "no root-node  -  empty rTree";
		}
		return res;
	}
	
	
	/**
	 * Root of the RTree for debugging purposes only!!
	 */
	public String rootToString() {
		String res = "";
		if (root != null) {
			res += root.toString();
		} else {
			res += "no root-node  -  empty rTree";
		}
		return res;
	}

	// line prefix used by toString(), set by toString(String)
	private String pre = "";

	/**
	 * The RTree with all its entries, it's
	 * root (and its entries).
	 */
	public String toString(String prefix) {
		// pre is a field, so calls on the same tree from several threads share it; it is reset to
		// "" afterwards.
		pre = prefix;
		String res = toString();
		pre = "";
		return res;
	}


	/**
	 * The RTree with all its entries, it's
	 * root (and its entries).
	 */
	public String toString() {
		String res = "";
		res += pre + "rTree.toString()-Start         " + "\n";
		res += pre + "total-entries:  " + totalDataEntries   + "\n";
		res += pre + "\n";
		res += pre + "maxNodeEntries: " + maxNodeEntries + "\n";
		res += pre + "minNodeEntries: " + minNodeEntries + "\n";
		res += pre + "\n";
		res += pre + "Root-Node:\n";
		if (root != null) {
			res += pre + "depthLevel:     " + root.depthLevel() + "   rTree.toString()-End" + "\n";
		} else {
			res += pre + "depthLevel:     no root-node  -->  no entries!!!" + "\n";	
		}
		return res;
	}


	/**
	 * The RTree with all its entries, it's
	 * root (and its entries).
	 */
	public String completeRTreeToString(String pre) {
		String res = "";
		res += toString(pre + "--RTree--  ");
		res += rootToString(pre + "--root--   ");
		return res;
	}


	/**
	 * The RTree with all its entries, it's
	 * root (and its entries).
	 */
	public String completeRTreeToString() {
		return completeRTreeToString("");
	}
        
        public boolean insert(DataLeaf obj){
            return add(obj);
        }

    public java.util.List query(Envelope searchEnv) {
		// ensure, that the query area does not have width or height == 0		
		double minX = searchEnv.getMinX();
		double minY = searchEnv.getMinY();
		double width = searchEnv.getWidth();
		double height = searchEnv.getHeight();
		// Example: width 0 at minX 5 becomes minX 4.995 and width 0.01, centred on the original
		// line.
		if( width <EPSILON ) {
			minX-=EPSILON/2.0;
			width+= EPSILON;
		}
		if( height<EPSILON ) {
			minY-=EPSILON/2.0;
			height+= EPSILON;
		}
		List queryResult = overlapQuery( new Rectangle2D.Double( minX, minY, width,height ) );
		return queryResult;
	}

	public java.util.List queryAll() {
		List queryResult = this.getAll();
		return queryResult;
	}

	/**
	 * Same steps as remove(Rectangle2D), but deletes by object instead of by area.
	 */
	public void remove(DataLeaf obj) {
		if ((obj == null) || (totalDataEntries <= 0) || (root == null))
			return; // empty rTree, nonSense-OPERATION

		toReinsert.clear();
		root.delete(obj);
		
		if (totalDataEntries != 0) { // check, if totalDataEntries is equal to root.children()		
			Iterator it = toReinsert.listIterator();
			while (it.hasNext()) {
				Node help = root.insert((DataLeaf)it.next());
				if (help != null) {
					root.root(false);
					root = new Node(root, help, this);
				}
			}
		}
		else
			root = null;
	}

}
