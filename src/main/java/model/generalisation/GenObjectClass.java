/*
 * Groups GenObjects under a named, keyed class that has an ordered attribute schema, and links the
 * class to other classes through resolution relation classes. The constructor copies the schema's
 * names and types into parallel lists, plus a map from name to index, so an attribute name
 * resolves to its position in the schema. GenObject registers itself here through addGenObject
 * when it is built, and it switches classes through removeGenObject and then addGenObject. Origin
 * and target links are added one relation class at a time, and the getters turn them into lists of
 * neighbouring classes, filtered by resolution or merged over a collection.
 */
package model.generalisation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import utilities.FlexibleSet;
import utilities.Out;

/**
 * holds the common properties of a set of GenObjects
 * (identifier and a set with the corresponding GenObjects of the set)
 * and organizes the addition/removel of GenObjects
 */
public abstract class GenObjectClass implements java.lang.Comparable {
    private String name;
    private int key;

    /**
     * Live membership set, returned as is by getGenObjects, so callers see later additions and
     * removals.
     */
    private FlexibleSet genObjects;

    /**
     * Shared by all classes and advanced only by generateKey; the constructor takes its key from
     * the caller instead.
     */
    private static int keyCounter = 0;

    private ArrayList attributeNames;
    private ArrayList attributeTypes;
    private HashMap attributeNameToIndexMap;
    /**
     * Fixed at construction from the schema; generateGenObjectClassSchema loops up to it, while
     * getAttributeCount reads the list size, and the two match because nothing else adds
     * attributes.
     */
    private int attributeCount;
    private Object visObjectClass = null;

    private GenResolution resolution = null;

    /**
     * Set containing the resolution relation class this GOC is a part of as origin
    */
    private FlexibleSet toOriginResolution = new FlexibleSet();
    /**
     * Set containing the resolution relation class this GOC is a part of as target
    */
    private FlexibleSet toTargetResolution = new FlexibleSet();

    protected GenObjectClass(String name, int key, GenObjectClassSchema genObjectClassSchema, GenResolution genResolution) {
        genObjects = new FlexibleSet();
        attributeNames = new ArrayList();
        attributeTypes = new ArrayList();
        attributeNameToIndexMap = new HashMap();
        attributeCount = 0;

        this.name = name;
        this.key = key;

        this.resolution = genResolution;

        attributeCount = genObjectClassSchema.getAttributeCount();
        for (int i = 0; i < genObjectClassSchema.getAttributeCount(); i++) {
            GenAttributeType attType = genObjectClassSchema.getAttributeType(i);
            String attName = genObjectClassSchema.getAttributeName(i);
            attributeTypes.add(attType);
            attributeNames.add(attName);
            // If the schema repeats a name, the map keeps the last index for it, so
            // getAttributeIndex returns the later position while both entries stay in the lists.
            attributeNameToIndexMap.put(attName, new Integer(i));
        }
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public int getKey(){
        return key;
    }

    public FlexibleSet getGenObjects(){
        return genObjects;
    }

    public void addGenObject(GenObject genObject) {
        genObjects.add(genObject);
    }

    public boolean removeGenObject(GenObject genObject) {
        // A missing object only logs a warning and returns false; nothing is thrown, and
        // GenObject's class change ignores the result.
        if (!genObjects.remove(genObject)) {
            Out.println(61,
                    "Warning: " + getClass().getName() + ".removeGenObject():"
                    + " removing genObject: " + genObject.getId()
                    + "\tfrom genObjectClass: " + name);
            return false;
        }
        return true;
    }


    public String info(){
        String res = "";
        res += "name: " + name + "\t";
        res += "key1: " + key + "\t";
        res += "genObjects: " + genObjects.size();
        return res;
    }

    public String toString() {
        return getName();
    }

    public GenResolution getResolution() {
        return resolution;
    }

    /**
     * Orders by key using comparisons rather than subtraction, so extreme keys cannot overflow;
     * keys 3 and 7 give -1. An argument that is not a GenObjectClass fails the cast with
     * ClassCastException.
     */
    public int compareTo(Object o) {
        GenObjectClass otherObjectClass = (GenObjectClass)o;
        return getKey()==otherObjectClass.getKey() ? 0 : getKey() > otherObjectClass.getKey() ? 1 : -1;
    }

    /**
     * Methods to work with ResolutionRelationClass:
      * get, add and remove
      */
     public FlexibleSet getToOriginResolution() {
         return toOriginResolution;
     }

     /**
      * Adds each relation class's origin without filtering, one entry per link, so a class linked
      * through two relation classes appears twice.
      */
     public Collection getOriginGenObjectClass(){
         Collection originGenObjectClass = new ArrayList();
         Iterator itResResolutionClass =
             getToOriginResolution().iterator();
         while (itResResolutionClass.hasNext()) {
             ResolutionRelationClass resRelClass =
                 (ResolutionRelationClass) itResResolutionClass.next();
             originGenObjectClass.add(resRelClass.getOrigin());
         }
         return originGenObjectClass;
     }

     public FlexibleSet getToTargetResolution() {
         return toTargetResolution;
     }

     /**
      * Same walk as the origin version, over the target links, collecting each link's target.
      */
     public Collection getTargetGenObjectClass(){
         Collection targetGenObjectClass = new ArrayList();
         Iterator itResResolutionClass =
             getToTargetResolution().iterator();
         while (itResResolutionClass.hasNext()) {
             ResolutionRelationClass resRelClass =
                 (ResolutionRelationClass) itResResolutionClass.next();
             targetGenObjectClass.add(resRelClass.getTarget());
         }
         return targetGenObjectClass;
     }

     /** the linked target GenObjectClasses that belong to targetResolution */
     public Collection getTargetGenObjectClass(GenResolution targetResolution){
         // Filters a fresh list from getTargetGenObjectClass, removing through the iterator, and
         // compares resolutions by identity rather than equals.
         Collection targetGenObjectClass = getTargetGenObjectClass();
         for (Iterator it = targetGenObjectClass.iterator(); it.hasNext();)
             if (((GenObjectClass) it.next()).getResolution() != targetResolution) it.remove();
         return targetGenObjectClass;
     }


     /**
      * @param genObjectClasses   A Collection of GOC's.
      * @return all GOC's that are linked as target to the GOC's in the set
      */
     public static Set getTargetGenObjectClassesForCollection(Collection genObjectClasses){
         // Merges the target lists of every class in the collection into one set; an empty
         // collection gives an empty set, and any element that is not a GenObjectClass fails the
         // cast.
         Set resultSet = new FlexibleSet();
         for (Iterator it = genObjectClasses.iterator(); it.hasNext(); ){
             GenObjectClass genObjectClass = (GenObjectClass) it.next();
             Collection targetGenObjectClasses = genObjectClass.getTargetGenObjectClass();
             if (! targetGenObjectClasses.isEmpty()) {
                 resultSet.addAll(targetGenObjectClasses);
             }
         }
         return resultSet;
     }

     /**
      * @param genObjectClasses A Collection of GOC's.
      * @return all GOC's that are linked as origin to the GOC's in the set
      */
     public static Set getOriginGenObjectClassesForCollection(Collection genObjectClasses){
         // Mirror of the target version, gathering origins instead.
         Set resultSet = new FlexibleSet();
         for (Iterator it = genObjectClasses.iterator(); it.hasNext(); ){
             GenObjectClass genObjectClass = (GenObjectClass) it.next();
             Collection originGenObjectClasses = genObjectClass.getOriginGenObjectClass();
             if (! originGenObjectClasses.isEmpty()) {
                 resultSet.addAll(originGenObjectClasses);
             }
         }
         return resultSet;
     }



     public void addToToOriginResolutionClass(ResolutionRelationClass resRelationClass) {
         toOriginResolution.add(resRelationClass);
     }

     public void addToToTargetResolutionClass(ResolutionRelationClass resRelationClass) {
         toTargetResolution.add(resRelationClass);
     }

    /**
     * Returns the counter and then increments it, so successive calls give 0, 1, 2 and so on.
     */
    public static int generateKey(){
        return keyCounter++;
    }
      
    public int getAttributeCount() {
        return attributeNames.size();
    }

    public String getAttributeName(int attributeIndex) {
        return (String)attributeNames.get(attributeIndex);
    }

    public GenAttributeType getAttributeType(int attributeIndex) {
        return (GenAttributeType)attributeTypes.get(attributeIndex);
    }

    /**
     * Unknown names throw IllegalArgumentException; call hasAttribute first when a name may be
     * absent.
     */
    public int getAttributeIndex(String attributeName) {
        Integer index = (Integer)attributeNameToIndexMap.get(attributeName);
        if (index == null) {
            throw new IllegalArgumentException("Unrecognized attribute name: " + attributeName);
        }

        return index.intValue();
    }

    public boolean hasAttribute(String attributeName) {
        if (attributeNameToIndexMap.get(attributeName) != null) {
            return true;
        }
        return false;
    }

    /**
     * Resolves the name first, so an unknown name throws the same IllegalArgumentException.
     */
    public GenAttributeType getAttributeType(String attributeName) {
        return getAttributeType(getAttributeIndex(attributeName));
    }


    /**
     * Rebuilds a schema in the stored order, so passing it to a constructor reproduces the same
     * name-to-index layout.
     */
    public GenObjectClassSchema generateGenObjectClassSchema(){
        GenObjectClassSchema genObjectClassSchema = new GenObjectClassSchema();
        for (int i=0; i<attributeCount; i++){
            genObjectClassSchema.addAttribute((String) attributeNames.get(i),
                    (GenAttributeType) attributeTypes.get(i));
        }
        return genObjectClassSchema;
    }

    public Object getVisObjectClass() {
        return visObjectClass;
    }

    public void setVisObjectClass(Object visObjectClass) {
        this.visObjectClass = visObjectClass;
    }

}  // GenObjectClass
