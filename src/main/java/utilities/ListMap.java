/*
 * Wraps one of four java.util collections, or an ArrayList paired with a HashMap or TreeMap,
 * behind one raw-typed API chosen by an int code given to the constructor. The constructor
 * allocates only the fields that code needs and stores the code in dataStructure. Every later
 * method switches on that code to route the call, so the fields of other modes stay null. Values
 * go in through three put overloads, keyed by an id/type pair, an int id or a String name. They
 * come back out of the map through the matching get, remove, entrySet or values call, and in the
 * paired modes each put writes to both the map and the list.
 */
package utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Ersatz für eine List oder Map
 */
public class ListMap
{
	/**
	 * Codes for the constructor: the first four select a single collection, and the last two
	 * select an ArrayList together with a HashMap or TreeMap. Any other value makes both
	 * constructors report an error and end the process with exit status 3.
	 */
	public static final int DATASTRUCTURE_ARRAYLIST = 0x1;
	public static final int DATASTRUCTURE_VECTOR = 0x2;
	public static final int DATASTRUCTURE_HASHMAP = 0x3;
	public static final int DATASTRUCTURE_TREEMAP = 0x4;
	public static final int DATASTRUCTURE_ARRAYLIST_AND_HASHMAP = 0xD;
	public static final int DATASTRUCTURE_ARRAYLIST_AND_TREEMAP = 0xE;

    /**
     * Selected code. It is assigned before the switch, and an unknown code ends the process, so a
     * constructed instance always holds one of the six listed codes.
     */
    private int dataStructure = 0x0;
    /**
     * Used alone in ARRAYLIST mode and as the companion list in both paired modes. It keeps every
     * put in insertion order, while the map keeps only the last value per key.
     */
    private ArrayList al; // Liste oder Liste zur HashMap/TreeMap
    private Vector v;
    /**
     * hm serves HASHMAP and ARRAYLIST_AND_HASHMAP, and tm serves TREEMAP and
     * ARRAYLIST_AND_TREEMAP; whichever one the mode does not use stays null.
     */
    private HashMap hm; 
    private TreeMap tm; 

    /**
     * Allocates exactly the collections the code needs, with default sizing. For example,
     * DATASTRUCTURE_ARRAYLIST_AND_TREEMAP creates al and tm and leaves v and hm null.
     */
    public ListMap(int datastructureType)
    {
		dataStructure = datastructureType;
        switch (datastructureType)
        {
            case DATASTRUCTURE_ARRAYLIST:
            	al = new ArrayList(); // Liste
                return;
            case DATASTRUCTURE_VECTOR:
            	v = new Vector(); // Liste
                return;
            case DATASTRUCTURE_HASHMAP:
        		hm = new HashMap(); 
                return;
            case DATASTRUCTURE_TREEMAP:
        		tm = new TreeMap(); 
                return;
            case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
            	al = new ArrayList(); // Liste zur HashMap
        		hm = new HashMap(); 
                return;
            case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
            	al = new ArrayList(); // Liste zur TreeMap
        		tm = new TreeMap(); 
                return;
            default:
        		// The message goes to Out.println with mode 99, and the JVM then exits with status
        		// 3, so the return after it is not reached in normal operation.
        		Out.println(99,"Error "+this.getClass().getName()+".ListMap(): unknown datastructureType: "+datastructureType+"!");
        		System.exit(3);
                return;                
        }
    }
    /**
     * Makes the same selection as the one-argument constructor but adds sizing hints.
     * initialCapacity goes to ArrayList, Vector and HashMap, and loadFactorForHashMap goes only to
     * HashMap. A negative capacity, or a load factor that is zero, negative or NaN, makes the
     * java.util constructors throw IllegalArgumentException.
     */
    public ListMap(int datastructureType, int initialCapacity, float loadFactorForHashMap)
    {
		dataStructure = datastructureType;
        switch (datastructureType)
        {
            case DATASTRUCTURE_ARRAYLIST:
            	al = new ArrayList(initialCapacity); // Liste
                return;
            case DATASTRUCTURE_VECTOR:
            	v = new Vector(initialCapacity); // Liste
                return;
            case DATASTRUCTURE_HASHMAP:
        		hm = new HashMap(initialCapacity, loadFactorForHashMap); 
                return;
            case DATASTRUCTURE_TREEMAP:
        		// TreeMap has no capacity constructor, so both hints are ignored in this branch.
        		tm = new TreeMap(); 
                return;
            case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
            	al = new ArrayList(initialCapacity); // Liste zur HashMap
        		hm = new HashMap(initialCapacity, loadFactorForHashMap); 
                return;
            case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
            	al = new ArrayList(initialCapacity); // Liste zur TreeMap
        		tm = new TreeMap(); 
                return;
            default:
        		Out.println(99,"Error "+this.getClass().getName()+".ListMap(): unknown datastructureType: "+datastructureType+"!");
        		System.exit(3);
                return;                
        }
    }

    /**
     * In map modes, stores obj under a KeyIdType built from id and type; list modes ignore the key
     * and append. Every map branch returns true. In list and paired modes the result is what add
     * returns, which is true for ArrayList and Vector.
     */
    public boolean put(int id, int type, Object obj)
    {
		switch (this.dataStructure)
		{
			case DATASTRUCTURE_ARRAYLIST:
				return this.al.add(obj);
			case DATASTRUCTURE_VECTOR:
				return this.v.add(obj);
			case DATASTRUCTURE_HASHMAP:
				this.hm.put(new KeyIdType(id, type), obj);
                return true; 
			case DATASTRUCTURE_TREEMAP:
				// TreeMap compares keys with each other, so a tree mode should receive keys of one
				// kind. Mixing KeyIdType, Integer and String keys from different put overloads can
				// make the tree compare unlike types and throw ClassCastException.
				this.tm.put(new KeyIdType(id, type), obj);
                return true; 
			case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
				this.hm.put(new KeyIdType(id, type), obj);
				return this.al.add(obj);
			case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
				this.tm.put(new KeyIdType(id, type), obj);
				return this.al.add(obj);
			default:
				return false;
		}
    }
    /**
     * Int-keyed variant. The id is boxed to an Integer key, so values written here are found by
     * get(int) and remove(int) but not by the id/type or String lookups.
     */
    public boolean put(int id, Object obj)
    {
		switch (this.dataStructure)
		{
			case DATASTRUCTURE_ARRAYLIST:
				return this.al.add(obj);
			case DATASTRUCTURE_VECTOR:
				return this.v.add(obj);
			case DATASTRUCTURE_HASHMAP:
				this.hm.put(new Integer(id), obj);
                return true; 
			case DATASTRUCTURE_TREEMAP:
				this.tm.put(new Integer(id), obj);
                return true; 
			case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
				// Paired modes write the map first and then append to the list. For example,
				// put(7, a) followed by put(7, b) leaves hm mapping 7 to b while al holds [a, b].
				this.hm.put(new Integer(id), obj);
				return this.al.add(obj);
			case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
				this.tm.put(new Integer(id), obj);
				return this.al.add(obj);
			default:
				return false;
		}
    }
    /**
     * String-keyed variant, where name is the key as given. HashMap accepts a null name, but
     * TreeMap with natural ordering throws NullPointerException for it.
     */
    public boolean put(String name, Object obj)
    {
		switch (this.dataStructure)
		{
			case DATASTRUCTURE_ARRAYLIST:
				return this.al.add(obj);
			case DATASTRUCTURE_VECTOR:
				return this.v.add(obj);
			case DATASTRUCTURE_HASHMAP:
				this.hm.put(name, obj);
                return true; 
			case DATASTRUCTURE_TREEMAP:
				this.tm.put(name, obj);
                return true; 
			case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
				this.hm.put(name, obj);
				return this.al.add(obj);
			case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
				this.tm.put(name, obj);
				return this.al.add(obj);
			default:
				return false;
		}
    }

    /**
     * Looks up a value stored by put(int, int, Object). The key is rebuilt from id and type, so a
     * hit depends on how KeyIdType compares two separate instances. An absent key and a stored
     * null value both give null.
     */
    public Object get(int id, int type)
    {
		switch (this.dataStructure)
		{
			case DATASTRUCTURE_ARRAYLIST:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_VECTOR:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_HASHMAP:
                return this.hm.get(new KeyIdType(id, type)); 
			case DATASTRUCTURE_TREEMAP:
                return this.tm.get(new KeyIdType(id, type)); 
			case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			default:
				return null;
		}
    }
    /**
     * Collects every value whose KeyIdType key has the given id, whatever its type, by a linear
     * scan over all entries, so the cost grows with map size. Example: with keys (5,1), (5,2) and
     * (6,1), getSpecial(5) returns the two values under id 5. HashMap yields them in no set order
     * and TreeMap in its key order; no match gives an empty list rather than null.
     */
    public ArrayList getSpecial(int id)
    {
		switch (this.dataStructure)
		{
			case DATASTRUCTURE_ARRAYLIST:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_VECTOR:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_HASHMAP:
            	ArrayList res = new ArrayList();
                for (Iterator it = this.hm.entrySet().iterator(); it.hasNext(); )
		        {
		            Map.Entry me = (Map.Entry)it.next();
		            // The class-name test skips the Integer and String keys written by the other
		            // put overloads before the cast, so a map with mixed keys does not throw
		            // ClassCastException here.
		            if( me.getKey().getClass().getName().endsWith("KeyIdType") && ((KeyIdType)me.getKey()).getId() == id)
		            	res.add(me.getValue());
		        }
                return res; 
			case DATASTRUCTURE_TREEMAP:
            	ArrayList res2 = new ArrayList();
                for (Iterator it = this.tm.entrySet().iterator(); it.hasNext(); )
		        {
		            Map.Entry me = (Map.Entry)it.next();
		            if( me.getKey().getClass().getName().endsWith("KeyIdType") && ((KeyIdType)me.getKey()).getId() == id)
		            	res2.add(me.getValue());
		        }
                return res2; 
			case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			default:
				return null;
		}
    }
    /**
     * Runs the same scan as getSpecial but matches the type part of the key. For example,
     * getSpecial2(1) over keys (5,1), (5,2) and (6,1) returns the values under (5,1) and (6,1).
     */
    public ArrayList getSpecial2(int type)
    {
		switch (this.dataStructure)
		{
			case DATASTRUCTURE_ARRAYLIST:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_VECTOR:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_HASHMAP:
            	ArrayList res = new ArrayList();
                for (Iterator it = this.hm.entrySet().iterator(); it.hasNext(); )
		        {
		            Map.Entry me = (Map.Entry)it.next();
		            if( me.getKey().getClass().getName().endsWith("KeyIdType") && ((KeyIdType)me.getKey()).getType() == type)
		            	res.add(me.getValue());
		        }
                return res; 
			case DATASTRUCTURE_TREEMAP:
            	ArrayList res2 = new ArrayList();
                for (Iterator it = this.tm.entrySet().iterator(); it.hasNext(); )
		        {
		            Map.Entry me = (Map.Entry)it.next();
		            if( me.getKey().getClass().getName().endsWith("KeyIdType") && ((KeyIdType)me.getKey()).getType() == type)
		            	res2.add(me.getValue());
		        }
                return res2; 
			case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			default:
				return null;
		}
    }
    /**
     * Int-keyed lookup that matches put(int, Object). The id is boxed, so only Integer keys are
     * found, and a value stored through the id/type overload with the same id is not returned.
     */
    public Object get(int id)
    {
		switch (this.dataStructure)
		{
			case DATASTRUCTURE_ARRAYLIST:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_VECTOR:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_HASHMAP:
                return this.hm.get(new Integer(id)); 
			case DATASTRUCTURE_TREEMAP:
                return this.tm.get(new Integer(id)); 
			case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			default:
				return null;
		}
    }
    /**
     * Name-keyed lookup that matches put(String, Object); in TREEMAP mode a null name throws
     * NullPointerException.
     */
    public Object get(String name)
    {
		switch (this.dataStructure)
		{
			case DATASTRUCTURE_ARRAYLIST:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_VECTOR:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_HASHMAP:
                return this.hm.get(name); 
			case DATASTRUCTURE_TREEMAP:
                return this.tm.get(name); 
			case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".get(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			default:
				return null;
		}
    }
    /**
     * Removes the id/type entry from the map and returns its old value, or null when the key is
     * absent.
     */
    public Object remove(int id, int type)
    {
		switch (this.dataStructure)
		{
			case DATASTRUCTURE_ARRAYLIST:
	    		Out.println(99,"Error "+this.getClass().getName()+".remove(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_VECTOR:
	    		Out.println(99,"Error "+this.getClass().getName()+".remove(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_HASHMAP:
                return this.hm.remove(new KeyIdType(id, type)); 
			case DATASTRUCTURE_TREEMAP:
                return this.tm.remove(new KeyIdType(id, type)); 
			case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".remove(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".remove(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			default:
				return null;
		}
    }
    /**
     * Removes the Integer key for id and returns the value it held, or null.
     */
    public Object remove(int id)
    {
		switch (this.dataStructure)
		{
			case DATASTRUCTURE_ARRAYLIST:
	    		Out.println(99,"Error "+this.getClass().getName()+".remove(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_VECTOR:
	    		Out.println(99,"Error "+this.getClass().getName()+".remove(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_HASHMAP:
                return this.hm.remove(new Integer(id)); 
			case DATASTRUCTURE_TREEMAP:
                return this.tm.remove(new Integer(id)); 
			case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".remove(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".remove(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			default:
				return null;
		}
    }
    /**
     * Deletes every entry whose KeyIdType key has the given id, of any type, and leaves Integer
     * and String keys in place.
     */
    public Object removeSpecial(int id)
    {
		switch (this.dataStructure)
		{
			case DATASTRUCTURE_ARRAYLIST:
	    		Out.println(99,"Error "+this.getClass().getName()+".remove(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_VECTOR:
	    		Out.println(99,"Error "+this.getClass().getName()+".remove(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_HASHMAP:
            	ArrayList res = new ArrayList();
                for (Iterator it = this.hm.entrySet().iterator(); it.hasNext(); )
		        {
		            Map.Entry me = (Map.Entry)it.next();
		            // Removal goes through the iterator, because removing from hm or tm directly
		            // during the loop would throw ConcurrentModificationException on the next
		            // step.
		            if( me.getKey().getClass().getName().endsWith("KeyIdType") && ((KeyIdType)me.getKey()).getId() == id)
		            	it.remove();
		        }
                return res; 
			case DATASTRUCTURE_TREEMAP:
            	ArrayList res2 = new ArrayList();
                for (Iterator it = this.tm.entrySet().iterator(); it.hasNext(); )
		        {
		            Map.Entry me = (Map.Entry)it.next();
		            if( me.getKey().getClass().getName().endsWith("KeyIdType") && ((KeyIdType)me.getKey()).getId() == id)
		            	it.remove();
		        }
                return res2; 
			case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".remove(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".remove(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			default:
				return null;
		}
    }

    /**
     * Returns the map's own entry view, not a copy. Removing through the view or its iterator
     * changes this ListMap, and later puts appear in it.
     */
    public Set entrySet()
    {
		switch (this.dataStructure)
		{
			case DATASTRUCTURE_ARRAYLIST:
	    		Out.println(99,"Error "+this.getClass().getName()+".entrySet(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_VECTOR:
	    		Out.println(99,"Error "+this.getClass().getName()+".entrySet(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_HASHMAP:
                return this.hm.entrySet(); 
			case DATASTRUCTURE_TREEMAP:
                return this.tm.entrySet(); 
			case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".entrySet(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".entrySet(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			default:
				return null;
		}
    }

    /**
     * Empties only hm or tm, according to the mode.
     */
    public void clear()
    {
		switch (this.dataStructure)
		{
			case DATASTRUCTURE_ARRAYLIST:
	    		Out.println(99,"Error "+this.getClass().getName()+".clear(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
	    		return;
			case DATASTRUCTURE_VECTOR:
	    		Out.println(99,"Error "+this.getClass().getName()+".clear(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
			case DATASTRUCTURE_HASHMAP:
        		this.hm.clear(); 
        		return;
			case DATASTRUCTURE_TREEMAP:
        		this.tm.clear(); 
        		return;
			case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".clear(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
	    		return;
			case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".clear(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
	    		return;
			default:
				return;
		}
    }

    /**
     * Returns the live values view of the map, in unspecified order for HashMap and ascending key
     * order for TreeMap. A value stored under several keys appears once per key.
     */
    public Collection values()
    {
		switch (this.dataStructure)
		{
			case DATASTRUCTURE_ARRAYLIST:
	    		Out.println(99,"Error "+this.getClass().getName()+".values(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_VECTOR:
	    		Out.println(99,"Error "+this.getClass().getName()+".values(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_HASHMAP:
                return this.hm.values(); 
			case DATASTRUCTURE_TREEMAP:
                return this.tm.values(); 
			case DATASTRUCTURE_ARRAYLIST_AND_HASHMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".values(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			case DATASTRUCTURE_ARRAYLIST_AND_TREEMAP:
	    		Out.println(99,"Error "+this.getClass().getName()+".values(): not yet implemented for dataStructure: "+this.dataStructure+"!");
	    		System.exit(3);
        		return null;
			default:
				return null;
		}
    }

}
