package rtree;

import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/** internal Node in an R+-Tree
 *
 *  each Node may have connections to multiple successors, the maximum and minimum number may be defined
 *   in the rTree as maxNodeEntries and minNodeEntries
 */

public class Node
 {
   // states of this Node, to avoid calculation of e.g. depthLevel all the time, then we have to remember whithin the Node
   // root: this Node is root, or not
   //  -> for some functionalities of the Tree (e.g. shirking the Tree) it is necessary to know of there here or not
   // leaf: this Node is a leaf,
   //  -> then this means that this Node doesn't have a list (succ) of more Nodes,
   //     but more DataLeafs will be stored (data) next to depthLevel 0
   private boolean root;
   private boolean leaf;

   // the boundingBox of this Node should be seen as the sum of all boundingBoxes of the DataLeafs of the Node
   private Rectangle2D boundingBox = new Rectangle2D.Double();
   // sum of the pairwise intersection areas of the boundingBoxes on the next level
   private double overlapping;

   // reference to the rTree to which this Node belong
   private RTree rTree;

   // only one data is true at a time !!!
   // if (leaf == true) then only data is filled with DataLeafs and succ == null;
   //  otherwise (leaf == false) only the List succ is filled with Nodes and data == null
   // list of the successors on the next depthLevel, if (depthLevelnext != 0), otherwise succ == null
   private ArrayList succ;
   // list of DataLeafs which will contain the Rectangles to save in this rPlusTree on the next depthLevel,
   // but only if we are on depthLevel 0, otherwise (depthLevelnext != 0) data == null
   private ArrayList data;

   /** returns this Nodes state 'root' as boolean: true if this Node is the root of the rTree, otherwise false
    */
   protected boolean root()
    { return root; }
   /** sets / changes this Nodes state 'root' to new value
    */
   protected void root(boolean value)
    { root = value; }

   /** finds the depthLevel on which this Node is by searching 'downwards' along the first successor of each level
    */
   protected int depthLevel()
    {
      // Leaves are level 0. Only the first successor is followed, so all leaves must lie at the
      // same depth. For example, a root over an inner node over a leaf gives 2.
      int res = 0;
      if (data != null)
       { res = 0; }
      if (succ != null)
       {
         Iterator it = succ.iterator();
         if (it.hasNext())
          {
            res += ((Node) it.next()).depthLevel() + 1;
          }
       }
      return res;
    }

   /** this function returns the count of all Data entries for this Node and all of its successors.
    *  this function should return (for the root Node) rTree.totalDataEntries
    */
   protected int entries()
    {
      // Counts the DataLeafs of the whole subtree. For the root, this equals
      // rTree.totalDataEntries.
      int res = 0;
      if (data != null)
       {
         res = data.size();
       }
      if (succ != null)
       {
         Iterator it = succ.iterator();
         while (it.hasNext())
          { res += (((Node) it.next()).entries()); }
         return res;
       }
      return res;
    }

   /** returns the Value of this Nodes overlapping
    */
   protected double overlapping()
    { return overlapping; }
   /** returns the size of  this Nodes boundingBox
    */
   protected double boundingBoxSize()
    { return (boundingBox.getHeight() * boundingBox.getWidth()); }
   /** returns this Nodes boundingBox
    */
   protected Rectangle2D boundingBox()
    { return boundingBox; }

   /** calculates the whole boundingBox of this Node by joining
    *  according to leaf the boudingBox results from the boundingBox from the list of succ or the list of data
    *  (of this Node)
    */
   protected void calculateBoundingBox()
    {
      // Exits the process with status 3 on an empty list, so it must never run on a node whose
      // list was emptied.
      if (leaf)
       { // this Node is a leaf on bottom level!
         Iterator dataIt = data.listIterator();
         if (dataIt.hasNext())
          {
            // The first box is cloned so the node never shares a rectangle with an entry.
            // createUnion returns new objects for the rest.
            boundingBox = (Rectangle2D) ( ((DataLeaf) dataIt.next()).boundingBox() ).clone();
          }
         else
          { System.out.println("error Node.calculateBoundingBox(): leaf but no entries in data");
            System.exit(3);
          }
         while (dataIt.hasNext())
          {
            boundingBox = boundingBox.createUnion(((DataLeaf) dataIt.next()).boundingBox());
          }
       }
      else
       { // this Node is not on bottom level and
         // we don't have DataLeafs at this Node, instead we have links to other Nodes (succ)!
         Iterator succIt = succ.listIterator();
         if (succIt.hasNext())
          {
            boundingBox = (Rectangle2D) (((Node) succIt.next()).boundingBox()).clone();
          }
         else
          { System.out.println("error Node.calculateBoundingBox(): normal Node but no entries in succ");
            System.exit(3);
          }
         while (succIt.hasNext())
          {
            boundingBox = boundingBox.createUnion(((Node) succIt.next()).boundingBox());
          }
       }
    }

   /** calculates the whole overlapping of this Node by summing up the overlappings
    *  of all Rectangle2Ds (boundingBoxes) on the next level
    *  according to leaf the overlappings result from the boundingBox from the list of succ or the list of data
    *  (of this Node)
    */
   protected void calculateOverlapping()
    {
      // Sums width * height of the intersection over every unordered pair. For example, 4 entries
      // give 6 pairs.
      overlapping = 0.0;

      if (leaf)
       { // this Node is a leaf on bottom level!
         Object array1[] = data.toArray();
         for (int i = 0; i < array1.length - 1; i++)
          {
            Rectangle2D help = (((DataLeaf) array1[i]).boundingBox());
            for (int j = i + 1; j < array1.length; j++)
             {
               Rectangle2D dummy = help.createIntersection((((DataLeaf) array1[j]).boundingBox()));
               overlapping += (dummy.getHeight() * dummy.getWidth());
             }
          }
       }
      else
       { // this Node is not on bottom level and
         // we don't have DataLeafs at this Node, instead we have links to other Nodes (succ)!
         Object array1[] = succ.toArray();
         for (int i = 0; i < array1.length - 1; i++)
          {
            Rectangle2D help = (((Node) array1[i]).boundingBox());
            for (int j = i + 1; j < array1.length; j++)
             {
               Rectangle2D dummy = help.createIntersection((((Node) array1[j]).boundingBox()));
               overlapping += (dummy.getHeight() * dummy.getWidth());
             }
          }
       }
    }


   /** this Constructor is only be called when starting to insert into an empty tree
    *  then normally the first entry is added, so (depthLevel == 1)
    *  since this Node is the only Node in the tree, because we are beginning with inserting in an empty rPlusTree,
    *   this Node is root and leaf
    *  its created with the first Rectangle (in form of DataLeaf) as the only Node in the rPlusTree
    *   so data must be empty!!!
    */
   protected Node(DataLeaf dataObject, RTree rtree)
    {
      if (rTree != null || data != null)
       { System.out.println("error Node.Node(DataLeaf dataObject, RTree rtree)!!!\n");
         System.exit(3);
       }
      // Creates the single root leaf that holds the first entry of an empty tree.
      rTree = rtree;
      root = true;
      leaf = true;
      data = (new ArrayList());
      data.add(dataObject);
      calculateBoundingBox();
      calculateOverlapping();
    }


   /** this Constructor is only called to create a new root Node, which will contain links to the both given Nodes
    *  this root Node is again a normal Node, so all Nodes except of data have to be set
    */
   protected Node(Node nodeOne, Node nodeTwo, RTree rtree)
    {
      // The new root sits above the two halves of a split root, one level above them.
      rTree = rtree;
      root = true;
      leaf = false;
      succ = (new ArrayList());

      succ.add(nodeOne);
      succ.add(nodeTwo);
      calculateBoundingBox();
      calculateOverlapping();
    }


   /** this Constructor is called from a Node after splitting to create a new Node,
    *   which should contain the given objList
    *  this new Node is only as normal Node so  either the list succ or data is filled, according to newLeaf !!!
    */
   protected Node(ArrayList objList, boolean newLeaf, RTree rtree)
    {
      // objList is used as is, not copied, so the caller must not change it afterwards.
      rTree = rtree;
      root = false;
      leaf = newLeaf;
      if (newLeaf)
       { data = objList;
       }
       else
       { succ = objList; }
      calculateBoundingBox();
      calculateOverlapping();
    }

   /** resets the datas of this Node
    *  used by splitting Nodes
    *  succ and data will only be reset at one of both (according to leaf),
    *   the other list will be set to null !!!
    */
   private void resetCurrentNode(ArrayList newList, boolean leafNode)
    {
      // Called on the node that keeps the last split group. Its old list is dropped.
      leaf = leafNode;
      if (leafNode)
       {
         succ = null;
         data = newList;
       }
      else
       { data = null;
         succ = newList;
       }
      calculateBoundingBox();
      calculateOverlapping();
    }

   /** inserts obj into the subtree of this Node
    *  on each level the successor whose boundingBox grows least by adding obj is chosen
    *  if this Node has to be split, rTree.split is set and the newly created Node is returned, otherwise null
    */
   protected Node insert(DataLeaf obj)
    {
      // Returns the node split off from this one, or null. The caller must add the returned node
      // beside this one; when this is the root, that is done with Node(Node, Node, RTree).
      Node newNode = null;
      double bestMinIncrease = 0.0;
      if (!leaf)
       {
         if ((succ == null) || (succ.size() < 1))
          { System.out.println("error Node.insert(): succ.size() < 1   and   not leaf");
            System.exit(3);
          }
         Iterator succIt = succ.listIterator();
         Node bestMinIncreaseObject = ((Node) succIt.next());
         // The smallest area increase wins. Because the comparison is strict, the earliest child
         // wins a tie.
         bestMinIncrease = boundingBoxIncrease(bestMinIncreaseObject.boundingBox, obj.boundingBox());

         Node current;
         // here we calculate the boundingBox increase of all Nodes in succ to find the Node,
         //  which has to get down into the insertion-process, that means
         //  the Node to insert into recursively...
         while (succIt.hasNext())
          {
            current = (Node) succIt.next();
            double currentIncrease = boundingBoxIncrease(current.boundingBox(), obj.boundingBox());
            if (bestMinIncrease > currentIncrease)
             {
               bestMinIncrease = currentIncrease;
               bestMinIncreaseObject = current;
             }
          }

         // now let's save the returning Node, which is returned by the call below if it had to split
         Node newReturnNode = bestMinIncreaseObject.insert(obj);

         if (newReturnNode != null)
          { // split already done!
            // rTree.split is set by the child that split and cleared here once its new node is
            // taken in. A returned node without the flag exits with status 3.
            if (!rTree.split)
             { System.out.println("error Node.insert(): if (newReturnNode != null)");
               System.exit(3);
             }
            rTree.split = false;
            succ.add(newReturnNode);
            // Overflow means more than maxNodeEntries. The first split group goes to the new node,
            // and the last group stays in this one.
            if (succ.size() > rTree.maxNodeEntries)
             { // we have to split current Node
               rTree.split = true;
               ArrayList splitList = splitNode();
               newNode = new Node((ArrayList) splitList.get(0), false, rTree);
               resetCurrentNode((ArrayList) splitList.get(splitList.size() - 1), false);
             }
         }
       }
      else
       { // reached leaf-Node, so the object has to be inserted!
         data.add(obj);
         // Same overflow rule for a leaf. The new node receives the first group of DataLeafs.
         if (data.size() > rTree.maxNodeEntries)
          { // we have to split current Node
            rTree.split = true;
            ArrayList splitListLeaf = splitLeaf();
            newNode = new Node(((ArrayList) splitListLeaf.get(0)), true, rTree);
            resetCurrentNode(((ArrayList) splitListLeaf.get(splitListLeaf.size() - 1)), true);
          }
       }

      // now from the bottom up we can (re)calculate the boundingBox and overlapping of each Node again,
      // because this Node possibly was changed, or at least lower Nodes were splitted...
      this.calculateBoundingBox();
      this.calculateOverlapping();
      return newNode;
    }

   /** the increase of the boundingBox due to adding the second Rectangle is calculated
    */
   private double boundingBoxIncrease(Rectangle2D toIncrease, Rectangle2D other)
    {
      // For example, a 2 x 2 box at (0, 0) and a 1 x 1 box at (3, 0) have the union (0, 0)-(4, 2)
      // with area 8, so the increase is 4.
      Rectangle2D help = toIncrease.createUnion(other);
      return ((help.getWidth() * help.getHeight()) - (toIncrease.getWidth() * toIncrease.getHeight()));
    }

   /** the increase of the boundingBox due to adding the second Rectangle, less the area of the second Rectangle
    */
   private double boundingBoxIncreaseWithout(Rectangle2D toIncrease, Rectangle2D added)
    {
      // With the same example, 4 - 1 = 3. The result is negative when the added box already lies
      // inside toIncrease.
      return (boundingBoxIncrease(toIncrease, added) - (added.getWidth() * added.getHeight()));
    }

   /** splits used by insert into Nodes only called from insert for inserting into Nodes not Leafs
    */
   private ArrayList splitNode()
    { // here we split the list of succ into 2 groups
      Node first = null;
      Node second = null;
      ArrayList one = (new ArrayList());
      ArrayList two = (new ArrayList());
      ArrayList res = (new ArrayList());

      // let's find 2 objects from the list of succ, so that the increase of the area of the covered space
      // (tested by generating a hypothetical boundingBox)
      //  is as high as possible
      double maxNonHiddenAreaSize = 0.0;
      Node maxNonHiddenAreaFirst = null;
      Node maxNonHiddenAreaSecond = null;
      Node currentObj = null;

      Object toSplit[] = succ.toArray();
      // Two seeds are needed. insert calls this only with maxNodeEntries + 1 entries.
      if (toSplit.length < 2)
       { System.out.println("error Node.splitNode(): succ.size() < 2");
         System.exit(3);
       }

      for (int i = 0; i < toSplit.length - 1; i++)
       {
         first = (Node) toSplit[i];
         for (int j = i + 1; j < toSplit.length; j++)
          {
            second = (Node) toSplit[j];
            double current = boundingBoxIncreaseWithout(first.boundingBox, second.boundingBox);
            // Starting at 0 with >=, later pairs win ties, and pairs with a negative value never
            // win.
            if (current >= maxNonHiddenAreaSize)
             {
               maxNonHiddenAreaSize = current;
               maxNonHiddenAreaFirst = first;
               maxNonHiddenAreaSecond = second;
             }
          }
       }

      // second ArrayList filling
      if (maxNonHiddenAreaFirst != null)
       {
         // If no pair reached 0, first and second keep the last pair examined, which are the last
         // two entries.
         first = maxNonHiddenAreaFirst;
         second = maxNonHiddenAreaSecond;
       }
      one.clear();
      one.add(first);
      two.clear();
      two.add(second);

      // Every entry gets a row. The seeds get 0 and 0, so they sort to the front and are skipped
      // below.
      ForSortingSplitNode table[] = new ForSortingSplitNode[succ.size()];

      for (int i = 0; i < toSplit.length; i++)
       {
         table[i] = new ForSortingSplitNode();
         if (((Node) toSplit[i] != first) && ((Node) toSplit[i] != second))
          {
            table[i].value1 = boundingBoxIncrease(first.boundingBox(), ((Node) toSplit[i]).boundingBox());
            // 'value1' / 'value2' are the area increases of first / second when this object is added;
            //    the object goes to the group with the smaller increase, as far as minNodeEntries allows
            table[i].value2 = boundingBoxIncrease(second.boundingBox(), ((Node) toSplit[i]).boundingBox());
            table[i].link = (Node) toSplit[i];
          }
         else
          {
            if ((Node) toSplit[i] == first)
             {
               table[i].value1 = 0.0;
               table[i].value2 = 0.0;
               table[i].link = (Node) toSplit[i];
             }
            else if ((Node) toSplit[i] == second)
             {
               table[i].value1 = 0.0;
               table[i].value2 = 0.0;
               table[i].link = (Node) toSplit[i];
             }
            else
             { System.out.println("error Node.splitNode(): not first or second");
               System.exit(3);
             }
          }
       }

      Arrays.sort(table, new ForSortingSplitNodeComparator());

      // simple version: splitting in 2 groups
      // each group should end up with at least minNodeEntries entries
      int count1 = 0;
      int count2 = 0;
      // Walks from the largest |value1 - value2| downwards, so the clearest preferences are placed
      // first. count1 and count2 exclude the seeds.
      for (int i = toSplit.length - 1; i >= 0; i--)
       {
         if ((table[i].link != first) && (table[i].link != second))
          { // first and second are already placed
            // An entry closer to second goes to two while count2 <= minNodeEntries - 1. Once
            // count1 exceeds minNodeEntries - 1, every remaining entry goes to two. So with
            // minNodeEntries 2, one holds at most 3 entries.
            if (((table[i].value1 > table[i].value2) && (count2 <= (rTree.minNodeEntries - 1)))
                || (count1 > (rTree.minNodeEntries - 1)))
             {
               two.add(table[i].link);
               count2++;
             }
            else
             {
               one.add(table[i].link);
               count1++;
             }
          }
       }

      // Checks that no entry is lost and that both groups reach minNodeEntries. Otherwise it
      // prints the sizes and exits with status 3.
      if (((one.size() + two.size()) != (succ.size()) ||
         (one.size() < this.rTree.minNodeEntries) || (two.size() < this.rTree.minNodeEntries)))
       { System.out.println("error Node.splitNode(): #resultList != #inputList1 + #inputList2");
         System.out.println(new StringBuffer("succ.size(): ").append(succ.size()).toString());
         System.out.println(new StringBuffer(" one.size(): ").append(one.size()).toString());
         System.out.println(new StringBuffer(" two.size(): ").append(two.size()).toString());
         System.out.println(new StringBuffer(" rTree.minNodeEntries: ").append(rTree.minNodeEntries).toString());
         System.exit(3);
       }

      res.clear();
      // Index 0 becomes the new node, and index 1 stays in this node.
      res.add(one);
      res.add(two);
      return res;
    }

   /** splits used by insert into Nodes only called from insert for inserting into leafs, not Nodes
    */
   private ArrayList splitLeaf()
    { // here we split the list of data into 2 groups
      DataLeaf first = null;
      DataLeaf second = null;
      ArrayList one = (new ArrayList());
      ArrayList two = (new ArrayList());
      ArrayList res = (new ArrayList());

      // let's find 2 objects from the list of data, so that the increase of the area of the covered space
      // (tested by generating a hypothetical boundingBox)
      //  is as high as possible
      double maxNonHiddenAreaSize = 0.0;
      DataLeaf maxNonHiddenAreaFirst = null;
      DataLeaf maxNonHiddenAreaSecond = null;
      DataLeaf currentObj = null;

      Object toSplit[] = data.toArray();
      // Two seeds are needed. insert calls this only with maxNodeEntries + 1 entries.
      if (toSplit.length < 2)
       { System.out.println("error Node.insert(): data.size() < 1   and   not leaf");
         System.exit(3);
       }

      for (int i = 0; i < toSplit.length - 1; i++)
       {
         first = (DataLeaf) toSplit[i];
         for (int j = i + 1; j < toSplit.length; j++)
          {
            second = (DataLeaf) toSplit[j];
            double current = boundingBoxIncreaseWithout(first.boundingBox(), second.boundingBox());
            if (current >= maxNonHiddenAreaSize)
             {
               maxNonHiddenAreaSize = current;
               maxNonHiddenAreaFirst = first;
               maxNonHiddenAreaSecond = second;
             }
          }
       }

      // second ArrayList filling
      if (maxNonHiddenAreaFirst != null)
       {
         // If no pair reached 0, the last two entries are the seeds, as in splitNode.
         first = maxNonHiddenAreaFirst;
         second = maxNonHiddenAreaSecond;
       }
      one.clear();
      one.add(first);
      two.clear();
      two.add(second);

      ForSortingSplitDataLeaf table[] = new ForSortingSplitDataLeaf[data.size()];

      for (int i = 0; i < toSplit.length; i++)
       {
         table[i] = new ForSortingSplitDataLeaf();
         if (((DataLeaf) toSplit[i] != first) && ((DataLeaf) toSplit[i] != second))
          {
            table[i].value1 = boundingBoxIncrease(first.boundingBox(), ((DataLeaf) toSplit[i]).boundingBox());
            // 'value1' / 'value2' are the area increases of first / second when this object is added;
            //    the object goes to the group with the smaller increase, as far as minNodeEntries allows
            table[i].value2 = boundingBoxIncrease(second.boundingBox(), ((DataLeaf) toSplit[i]).boundingBox());
            table[i].link = (DataLeaf) toSplit[i];
          }
         else
          {
            if ((DataLeaf) toSplit[i] == first)
             {
               table[i].value1 = 0.0;
               table[i].value2 = 0.0;
               table[i].link = (DataLeaf) toSplit[i];
             }
            else if ((DataLeaf) toSplit[i] == second)
             {
               table[i].value1 = 0.0;
               table[i].value2 = 0.0;
               table[i].link = (DataLeaf) toSplit[i];
             }
            else
             { System.out.println("error Node.splitDataLeaf(): not first or second");
               System.exit(3);
             }
          }
       }

      Arrays.sort(table, new ForSortingSplitDataLeafComparator());

      // simple version: splitting in 2 groups
      // each group should end up with at least minNodeEntries entries
      int count1 = 0;
      int count2 = 0;
      for (int i = toSplit.length - 1; i >= 0; i--)
       {
         if ((table[i].link != first) && (table[i].link != second))
          { // first and second are already placed
            // The bound here is count2 < minNodeEntries - 1, one lower than in splitNode. Group
            // one again holds at most its seed plus minNodeEntries entries.
            if (((table[i].value1 > table[i].value2) && (count2 < (rTree.minNodeEntries - 1)))
                || (count1 > (rTree.minNodeEntries - 1)))
             {
               two.add(table[i].link);
               count2++;
             }
            else
             {
               one.add(table[i].link);
               count1++;
             }
          }
       }

      // Same checks as in splitNode, using data instead of succ.
      if (((one.size() + two.size()) != (data.size()) ||
         (one.size() < this.rTree.minNodeEntries) || (two.size() < this.rTree.minNodeEntries)))
       { System.out.println("error Node.splitDataLeaf(): #resultList != #inputList1 + #inputList2");
         System.out.println(new StringBuffer("data.size(): ").append(data.size()).toString());
         System.out.println(new StringBuffer(" one.size(): ").append(one.size()).toString());
         System.out.println(new StringBuffer(" two.size(): ").append(two.size()).toString());
         System.out.println(new StringBuffer(" rTree.minNodeEntries: ").append(rTree.minNodeEntries).toString());
         System.exit(3);
       }

      res.clear();
      res.add(one);
      res.add(two);
      return res;
    }


   /** only called from delete
    *  leafNode: integration of 2 leaf-Nodes
    */
   private void merge(Node integrate, boolean leafNode)
    {
      // Appends integrate's entries to this node. The result must stay within
      // minNodeEntries..maxNodeEntries, or the process exits with status 3. integrate is left as
      // it is, and the caller must remove it.
      if (leafNode)
       { if (!this.leaf && !integrate.leaf)
          { System.out.println("error Node.merge(): leafNode but this.leaf or integrate.leaf  is false!");
            System.exit(3);
          }
         this.data.addAll(integrate.data);
         if ((this.data.size() > rTree.maxNodeEntries) || (this.data.size() < rTree.minNodeEntries))
          { System.out.println("error Node.merge(): data.size() > rTree.maxNodeEntries or < rTree.minNodeEntries!");
            System.exit(3);
          }
       }
       else
       { if (this.leaf || integrate.leaf)
          { System.out.println("error Node.merge(): 'normal'-Node but this.leaf or integrate.leaf  is true!");
            System.exit(3);
          }
         this.succ.addAll(integrate.succ);
         if (this.succ.size() > rTree.maxNodeEntries || this.succ.size() < rTree.minNodeEntries)
          { System.out.println("error Node.merge(): succ.size() > rTree.maxNodeEntries or < rTree.minNodeEntries!");
            System.exit(3);
          }
       }
      this.calculateBoundingBox();
      this.calculateOverlapping();
    }

   /** only called from delete
    */
   private void remove(Iterator it, Node remove)
    {
      // it must iterate this node's own list and stand on the entry to drop. The second argument
      // only selects the overload.
      it.remove();
      this.calculateBoundingBox();
      this.calculateOverlapping();
    }

   /** only called from delete
    */
   private void remove(Iterator it, DataLeaf remove)
    {
      it.remove();
      // Only this overload updates rTree.totalDataEntries.
      rTree.totalDataEntries--;
      this.calculateBoundingBox();
      this.calculateOverlapping();
    }


   private ArrayList getToReinsert()
    {
      // A leaf hands over its live data list. An inner node collects the DataLeafs that
      // overlapQuery finds within its own box.
      ArrayList res = null;
      if (leaf){
         res = data;
       }
       else{
        res = overlapQuery(this.boundingBox());
      }
		return res;
	}


   /** deletes all DataLeafs whose boundingBox equals rec from the subtree of this Node
    *  successors which fall below rTree.minNodeEntries are merged into a neighbouring Node,
    *   or their entries are handed to rTree.toReinsert
    */
   protected void delete(Rectangle2D rec)
    { // here we call the recurisve remove from the lower Nodes too, because this Node itself doesn't know if rec is in that
      // Only children whose box intersects rec are visited. Matching uses exact equals on the box,
      // so every entry with that box is removed.
      ArrayList toReinsert = new ArrayList();
	Node successor = null;
      Node successor2 = null;

      if (!leaf)
       {
            for (Iterator succIt = succ.listIterator(); succIt.hasNext();)
            { // using the Iterator/listIterator we can delete elements while iterating
              successor = (Node) succIt.next();
              if (rec.intersects(successor.boundingBox))
               {
                 successor.delete(rec);
                 //try to redirect to another Node containing the rest of successor
                 if (successor.leaf)
                  {
                    // === test method for neighbouring
                    if (successor.data.size() < rTree.minNodeEntries)
                     { // used nodes:     successor, part of the succ of this (Iterator succIt)
                       // An underfull child goes into the first sibling that can take all its
                       // entries without exceeding maxNodeEntries. Otherwise its entries go to
                       // rTree.toReinsert. In both cases the child is then removed from succ.
                       int number = successor.data.size();
                       // search for neighbouring full enough for merging
                       boolean shifted = false;
                       for (Iterator succIt2 = succ.listIterator(); succIt2.hasNext() & !shifted;)
                        {
                          successor2 = (Node) succIt2.next();
                          if ((successor2 != successor) &&
                              (successor2.data.size() + number) <= rTree.maxNodeEntries)
                           {
                             successor2.merge(successor, true);
                             shifted = true;
                           }
                        }
                       if (!shifted)
                        {
                          toReinsert = successor.getToReinsert();
					rTree.toReinsert.addAll(toReinsert);
                        }

                       // Removes through the outer iterator, which the loop over succ keeps using.
                       remove(succIt, successor);
                     }
                  }
                 else
                  {
                    // === test method for neighbouring
                    if (successor.succ.size() < rTree.minNodeEntries)
                     { // used nodes:     successor, part of the succ of this (Iterator succIt)
                       int number = successor.succ.size();
                       // search for neighbouring full enough for merging
                       boolean shifted = false;
                       for (Iterator succIt2 = succ.listIterator(); succIt2.hasNext() & !shifted;)
                        {
                          successor2 = (Node) succIt2.next();
                          if ((successor2 != successor) &&
                              (successor2.succ.size() + number) <= rTree.maxNodeEntries)
                           {
                             successor2.merge(successor, false);
                             shifted = true;
                           }
                        }
                       if (!shifted)
                        {
                          toReinsert = successor.getToReinsert();
					rTree.toReinsert.addAll(toReinsert);
                        }

                       remove(succIt, successor);
                     }
                  }
                 // Recomputed only when a child was visited.
                 this.calculateBoundingBox();
                 this.calculateOverlapping();
               }
            }
       }
       else
       {
         // A non-root leaf, or a root with more than one entry, removes matching entries directly.
         if (!root || data.size() > 1)
          {
            Iterator dataIt = data.listIterator();
            DataLeaf successorLeaf = null;
            while (dataIt.hasNext())
             {
               successorLeaf = ((DataLeaf) dataIt.next());
               if (rec.equals(successorLeaf.boundingBox()))
                {
                  dataIt.remove();
                  rTree.totalDataEntries--;
                }
             }
            // Skipped on an empty list, since calculateBoundingBox exits on one.
            if (!data.isEmpty())
             {
               this.calculateBoundingBox();
               this.calculateOverlapping();
             }
          }
         else
          {
            if (data.size() >= 1)
             {
               DataLeaf successorLeaf = (DataLeaf) data.get(0);
               if (rec.equals(successorLeaf.boundingBox()))
                {
                  // Removing the last entry of the whole tree requires the counter to be 1. The
                  // root leaf is then left empty.
                  if (rTree.totalDataEntries != 1)
                   { System.out.println(new StringBuffer("error Node.delete(): trying to remove last entry of rTree")
                         .append("     root.data.size(): ").append(data.size())
                         .append(" !=   rTree.totalDataEntries: ").append(rTree.totalDataEntries).append(" != 1 !!!")
                         .toString());
                     System.exit(3);
                   }
                  data.clear();
                  rTree.totalDataEntries = 0;
                }
             }
          }
       }
    }

   /** method called from the rTree with root as this Node, then the call requests this root Node to take all suitable objects from lower Nodes
    *  those objects are grouped and sent back by returning the whole ArrayList
    */
   protected ArrayList overlapQuery(Rectangle2D rec)
    {
      // Rectangle2D.intersects needs overlapping interiors, so boxes that only touch, or have zero
      // width or height, are not returned.
      ArrayList res = new ArrayList();
      Node current = null;

      if (!leaf)
       {
         Iterator succIt = succ.listIterator();
         while (succIt.hasNext())
          {
            current = (Node) succIt.next();
            if (rec.intersects(current.boundingBox()))
             { // here we call the recurisve search for the lower Nodes
               // Only subtrees whose box intersects rec are searched.
               res.addAll(current.overlapQuery(rec));
             }
          }
       }
       else
       {
         // level of DataLeaf objects:
         Iterator dataIt = data.listIterator();
         DataLeaf currentLeaf = null;
         while (dataIt.hasNext())
          {
            currentLeaf = (DataLeaf) dataIt.next();
            if (rec.intersects(currentLeaf.boundingBox()))
             { // the boundingBox of this Child of the parent this Node is intersecting
               res.add(currentLeaf);
             }
          }
       }
      return res;
    }


   protected ArrayList getAll(){
      // Returns every DataLeaf of the subtree, without a filter.
      ArrayList res = new ArrayList();
      Node current = null;

      if (!leaf)
       {
         Iterator succIt = succ.listIterator();
         while (succIt.hasNext())
          {
            current = (Node) succIt.next();

            // here we call the recurisve search for the lower Nodes
            res.addAll(current.getAll());

          }
       }
       else
       {
         // level of DataLeaf objects:
         Iterator dataIt = data.listIterator();
         DataLeaf currentLeaf = null;
         while (dataIt.hasNext())
          {
            currentLeaf = (DataLeaf) dataIt.next();
               res.add(currentLeaf);
          }
       }
      return res;
    }


   /** String used to 'include' on left side of all lines
    */
   String pre = "";
   /** returns the description of this Node and its subtree, each line prefixed with prefix
    */
   public String toString(String prefix)
    { pre = prefix;
      // pre is held in a field during the call and reset to "" afterwards. Each level adds two
      // tabs.
      String res = toString();
      pre = "";
      return res;
    }
   /** returns the description of this Node and its subtree
    */
   public String toString()
    {
      String res = "";
      if (root)
       { res += (new StringBuffer()).append(pre).append("root-Node").append("\n").toString(); }
      else
       { res += (new StringBuffer()).append(pre).append("not root-Node").append("\n").toString(); }
      if (leaf)
       { res += (new StringBuffer()).append(pre).append("leaf-Node").append("\n").toString(); }
      else
       { res += (new StringBuffer()).append(pre).append("not leaf-Node").append("\n").toString(); }
      res += (new StringBuffer()).append(pre).append("depthLevel:      ").append(depthLevel()).append("\n");
      res += (new StringBuffer()).append(pre).append("overlapping:     ").append(overlapping()).append("\n");
      res += (new StringBuffer()).append(pre).append("boundingBoxSize: ").append(boundingBoxSize()).append("\n");
      res += (new StringBuffer()).append(pre).append("boundingBox:     ").append(rectangleToSting(boundingBox())).append("\n");

      res += (new StringBuffer()).append(pre).append("--------------------- succ ---------------------\n");
      if ((succ != null) && (succ.size() >= 1))
       {
         for (Iterator succIt = succ.listIterator(); succIt.hasNext();)
          { res += (new StringBuffer(((Node) succIt.next()).toString(new StringBuffer(String.valueOf(pre)).append("\t\t").toString()))).append("\n").toString();
          }
       }
      res += (new StringBuffer()).append(pre).append("--------------------- data ---------------------\n");
      if ((data != null) && (data.size() >= 1))
       {
         for (Iterator dataIt = data.listIterator(); dataIt.hasNext();)
          { res += (new StringBuffer()).append(pre).append("\t\t").append(rectangleToSting(((DataLeaf) dataIt.next()).boundingBox())).append("\n");
          }
       }
      res += (new StringBuffer()).append(pre).append("-------------------- finish --------------------\n");
      return res;
    }


   protected void delete(DataLeaf obj)
    { // here we call the recurisive remove from the lower Nodes too, because this Node itself doesn't know if obj is in that
      // Works like delete(Rectangle2D) but matches by identity. The search follows obj's current
      // box, so that box must equal the one it had when inserted.
      ArrayList toReinsert = new ArrayList();
      Node successor = null;
      Node successor2 = null;

      if (!leaf)
       {
            for (Iterator succIt = succ.listIterator(); succIt.hasNext();)
            { // using the Iterator/listIterator we can delete elements while iterating
              successor = (Node) succIt.next();
              if (obj.boundingBox().intersects(successor.boundingBox))
               {
                 successor.delete(obj);
                 //try to redirect to another Node containing the rest of successor
                 if (successor.leaf)
                  {
                    // === test method for neighbouring
                    if (successor.data.size() < rTree.minNodeEntries)
                     { // used nodes:     successor, part of the succ of this (Iterator succIt)
                       int number = successor.data.size();
                       // search for neighbouring full enough for merging
                       boolean shifted = false;
                       for (Iterator succIt2 = succ.listIterator(); succIt2.hasNext() & !shifted;)
                        {
                          successor2 = (Node) succIt2.next();
                          if ((successor2 != successor) &&
                              (successor2.data.size() + number) <= rTree.maxNodeEntries)
                           {
                             successor2.merge(successor, true);
                             shifted = true;
                           }
                        }
                       if (!shifted)
                        {
                          toReinsert = successor.getToReinsert();
					rTree.toReinsert.addAll(toReinsert);
                       }

                       remove(succIt, successor);
                     }
                  }
                 else
                  {
                    // === test method for neighbouring
                    if (successor.succ.size() < rTree.minNodeEntries)
                     { // used nodes:     successor, part of the succ of this (Iterator succIt)
                       int number = successor.succ.size();
                       // search for neighbouring full enough for merging
                       boolean shifted = false;
                       for (Iterator succIt2 = succ.listIterator(); succIt2.hasNext() & !shifted;)
                        {
                          successor2 = (Node) succIt2.next();
                          if ((successor2 != successor) &&
                              (successor2.succ.size() + number) <= rTree.maxNodeEntries)
                           {
                             successor2.merge(successor, false);
                             shifted = true;
                           }
                        }
                       if (!shifted)
                        {
                          toReinsert = successor.getToReinsert();
					rTree.toReinsert.addAll(toReinsert);
				    }

                       remove(succIt, successor);
                     }
                  }
                 this.calculateBoundingBox();
                 this.calculateOverlapping();
               }
           }
       }
      else
       {
         if (!root || data.size() > 1)
          {
            Iterator dataIt = data.listIterator();
            DataLeaf successorLeaf = null;
            while (dataIt.hasNext())
             {
               successorLeaf = ((DataLeaf) dataIt.next());
               if (obj == successorLeaf)
                {
                  // remove also decrements rTree.totalDataEntries and recomputes the box.
                  remove(dataIt, successorLeaf);
                }
             }
          }
         else
          {
            if (data.size() >= 1)
             {
               DataLeaf successorLeaf = (DataLeaf) data.get(0);
               if (obj == successorLeaf)
                {
                  if (rTree.totalDataEntries != 1)
                   { System.out.println(new StringBuffer("error Node.delete(): trying to remove last entry of rTree")
                         .append("     root.data.size(): ").append(data.size())
                         .append(" !=   rTree.totalDataEntries: ").append(rTree.totalDataEntries).append(" != 1 !!!")
                         .toString());
                     System.exit(3);
                   }
                  data.clear();
                  rTree.totalDataEntries = 0;
				   }
             }
          }
       }
    }

   /** formats the two values as coordinate "(x, y)" without grouping separators
    */
   static public String toString2DoubleAsCoordinate(double x, double y)
    { NumberFormat nf = java.text.NumberFormat.getInstance();
      // Uses default-locale formatting without grouping, with at most three fraction digits. For
      // example, 1234.5678 and 2 give "(1234.568, 2)" in an English locale.
      nf.setGroupingUsed(false);
      return (new StringBuffer("(").append(nf.format(x)).append(", ").append(nf.format(y)).append(")")).toString();
    }

   /** formats a Rectangle as its minimum and maximum corner: "(minX, minY); (maxX, maxY)"
    */
   static public String rectangleToSting(Rectangle2D rec)
    { return (new StringBuffer(toString2DoubleAsCoordinate(rec.getMinX(), rec.getMinY()))
               .append("; ")
               .append(toString2DoubleAsCoordinate(rec.getMaxX(), rec.getMaxY()))
               .toString());
    }

 }
