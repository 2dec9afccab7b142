package utilities;

import java.util.ArrayList;
import java.util.Collections;

/**
 *  Represents a PriorityQueue.<br>
 *  Internal structure: ArrayList<br>
 *  Elements need to implement Comparable.
 */
public class PriorityQueue {

    /**
     * The list stays unsorted, so add is a plain append and every peek and poll scans all
     * elements.
     */
    ArrayList queue = new ArrayList();


    /**
     * Add a element to the PriorityQueue.
     *
     * Duplicate elements can be added.
     *
     * @param e the value to add
     * @return true, weil Warteschlange Listenstruktur verwendet
     */
    public boolean add( Object e ) {
        return queue.add( e );
    }


    /**
     * Removes all of the elements from this PriorityQueue.
     * The PriorityQueue will be empty after this call returns.
     */
    public void clear() {
        queue.clear();
    }


    /**
     * Add a element to the PriorityQueue.
     * As this implementation doesn't limit the size of the queue offer and
     *   add have the same result.
     *
     * @return true, weil Warteschlange Listenstruktur verwendet
     */
    public boolean offer( Object o ) {
        return queue.add( o );
    }


    /**
     * Retrieves, but does not remove, the head (smallest element) of this queue.
     * Throws NoSuchElementException if this queue is empty.
     */
    public Object peek () {
        // Elements must be mutually Comparable, or Collections.min throws ClassCastException.
        return Collections.min( queue );
    }


    /**
     *  Retrieves and removes the head (smallest element) of this queue.
     *  Throws NoSuchElementException if this queue is empty.
     * @return Object de tête de la file d'attente.
     */
    public Object poll () {
        Object obj = Collections.min( queue );
        // Removes the first element that equals() the minimum, so with duplicates only one copy
        // goes.
        queue.remove( obj );
        return obj;
    }


    /**
     * Removes a single instance of the specified element from this PriorityQueue,
     *   if it is present.
     *
     * Removes the first occurrence in the list.
     *
     * @param e: element to remove
     * @return true, if there was the object
     */
    public boolean remove( Object e ) {
        return queue.remove( e );
    }




    /**
     * Returns the number of elements in this PriorityQueue.
     *
     * @return number of objects
     */
    public int size() {
        return queue.size();
    }



    public ArrayList getList() {
        // Sorts the backing list in place and returns it itself, so changes to the returned list
        // change the queue.
        Collections.sort( queue );
        return queue;
    }

}
