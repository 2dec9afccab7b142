/*
 * Implements Set by forwarding every call to either a HashSet or a TreeSet, chosen by the constant
 * USE. The choice is fixed when the class is compiled, so each instance has exactly one backing
 * set. Every method tests USE the same way and delegates to the matching field. With the current
 * TREESET setting, elements are kept in natural order and must be mutually comparable. remove is
 * the one method that does not simply delegate.
 */
package utilities;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/*****************************************************************************
 * JAxpand class FlexibleSet
 *****************************************************************************/

/**
 *  This class implements Set interface
 *  It can be adjusted to HashSet or TreeSet
 */
public class FlexibleSet implements Set{
  
  public static final int HASHSET = 0;
  public static final int TREESET = 1;
  /**
   * Changing USE switches every instance and every method at once; a value other than HASHSET or
   * TREESET leaves both backing sets null.
   */
  public static final int USE = TREESET;
  
  /**
   * Only the field matching USE is ever created, so the other one stays null for the object's
   * whole life.
   */
  private HashSet hashSet;
  private TreeSet treeSet;

  /**
   * Constructor: initializes the Sets
   */
  public FlexibleSet() {
    if (USE==HASHSET) {
      hashSet = new HashSet();
    } else if (USE==TREESET) {
      treeSet = new TreeSet();
    }
  }
  
  /**
   * Constructor: initializes the Sets and adds elements
   * 
   * @param c elements to add
   */
  public FlexibleSet(Collection c) {
    if (USE==HASHSET) {
      hashSet = new HashSet(c);
    } else if (USE==TREESET) {
      // TreeSet sorts the copied elements and drops those that compare equal.
      treeSet = new TreeSet(c);
    }
  }

  public boolean add(Object o) {
    if (USE==HASHSET) {
      return hashSet.add(o);
    } else if (USE==TREESET) {
      return treeSet.add(o);
    }
    // This default is only reached if USE is neither known constant, and likewise for the other
    // fallback returns.
    return false;
  }

  public boolean addAll(Collection c) {
    if (USE==HASHSET) {
      return hashSet.addAll(c);
    } else if (USE==TREESET) {
      return treeSet.addAll(c);
    }
    return false;
  }

  public void clear() {
    if (USE==HASHSET) {
      hashSet.clear();
    } else if (USE==TREESET) {
      treeSet.clear();
    }
  }

  public boolean contains(Object o) {
    if (USE==HASHSET) {
      return hashSet.contains(o);
    } else if (USE==TREESET) {
      return treeSet.contains(o);
    }
    return false;
  }

  public boolean containsAll(Collection c) {
    if (USE==HASHSET) {
      return hashSet.containsAll(c);
    } else if (USE==TREESET) {
      return treeSet.containsAll(c);
    }
    return false;
  }

  public boolean equals(Object o) {
    if (USE==HASHSET) {
      return hashSet.equals(o);
    } else if (USE==TREESET) {
      return treeSet.equals(o);
    }
    return false;
  }

  public boolean isEmpty() {
    if (USE==HASHSET) {
      return hashSet.isEmpty();
    } else if (USE==TREESET) {
      return treeSet.isEmpty();
    }
    return false;
  }

  /**
   * The returned iterator belongs to the backing set, so calling its remove changes this set, and
   * a TreeSet iterator walks in ascending order.
   */
  public Iterator iterator() {
    if (USE==HASHSET) {
      return hashSet.iterator();
    } else if (USE==TREESET) {
      return treeSet.iterator();
    }
    return null;
  }

  public boolean remove(Object o) {
    if (USE==HASHSET) {
      return hashSet.remove(o);
    } else if (USE==TREESET) {
      /** problem: if some attributes of the object have changed the comparateTo
       * make the call wrong ! (the tree is some different)
       * We now use '==' to find the objects inside the tree (problem: same object twice not found)
      */
      Iterator it = treeSet.iterator();
      Object helpObject;
      while (it.hasNext()) {
        helpObject = it.next();
        if (helpObject==o) {
          it.remove();
          return true;
        }
      }
      return false;
    }
    return false;
  }

  public boolean removeAll(Collection c) {
    if (USE==HASHSET) {
      return hashSet.removeAll(c);
    } else if (USE==TREESET) {
      // Unlike remove, this removal uses the TreeSet's own comparison-based lookup rather than
      // identity.
      return treeSet.removeAll(c);
    }
    return false;
  }

  public boolean retainAll(Collection c) {
    if (USE==HASHSET) {
      return hashSet.retainAll(c);
    } else if (USE==TREESET) {
      return treeSet.retainAll(c);
    }
    return false;
  }

  public int size() {
    if (USE==HASHSET) {
      return hashSet.size();
    } else if (USE==TREESET) {
      return treeSet.size();
    }
    return 0;
  }

  public Object[] toArray() {
    if (USE==HASHSET) {
      return hashSet.toArray();
    } else if (USE==TREESET) {
      return treeSet.toArray();
    }
    return null;
  }

  public Object[] toArray(Object[] a) {
    if (USE==HASHSET) {
      return hashSet.toArray(a);
    } else if (USE==TREESET) {
      return treeSet.toArray(a);
    }
    return null;
  }
  
}
