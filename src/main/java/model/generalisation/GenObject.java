package model.generalisation;

import com.vividsolutions.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import model.businesslogic.BLObject;

import topology.PlanarGraph;

import utilities.ExceptionList;
import utilities.FlexibleSet;
import utilities.Out;

/**
  * An object has an ID, a relation to a generalisation level
  * and an optional connection to a business logic.
  */
public abstract class GenObject implements java.lang.Comparable{
	/**
	 * One counter shared by every subclass. reset() and setIdCounter() can lower it, after which
	 * new objects may get ids already handed out.
	 */
	static int idCounter = 0;
	private int id;
    GenResolution resolution;
    protected GenObjectClass genObjectClass;
    /**
     * Set containing the resolution relations this GO is a part of as origin
    */
    private FlexibleSet toOriginResolution = new FlexibleSet();
    /**
     * Set containing the resolution relations this GO is a part of as target
    */
    private FlexibleSet toTargetResolution = new FlexibleSet();
    /**
     * Set containing the update relations this GO is a part of as updated
    */
    private FlexibleSet toUpdatedObjects = new FlexibleSet();
    /**
     * Set containing the update relations this GO is a part of as old object
    */
    private FlexibleSet toOldObjects = new FlexibleSet();
    protected BLObject blObject = null;
    private Object[] attributes;
    protected FlexibleSet genAggregations = new FlexibleSet();

    /**
     * Takes the next id from the shared counter, so objects are numbered in creation order; the
     * first object after reset() gets id 0.
     */
    protected GenObject(GenResolution resolution, GenObjectClass genObjectClass, Object[] attrib_in, BLObject blObject) {
        id = idCounter++;
        setProperties(resolution, genObjectClass, attrib_in);
        this.blObject = blObject;
    }

    /**
      * Creates a GenObject without a BLObject.
      * blObject can be set afterwards using method setBlObject
      * @param resolution the resolution of the object
      * @param genObjectClass the generalisation object class of a GenObject
      * @param attrib_in the attributes
      */
    protected GenObject(GenResolution resolution, GenObjectClass genObjectClass, Object[] attrib_in) {
        this(resolution, genObjectClass, attrib_in, null);
    }

    /**
      * Creates a new object with a specific ID.
      * Also, adjusts the idCounter in such a way, that the next automatically
      * assigned id will be bigger than the maximum ID assigned previously.
      */
    protected GenObject(int objectID, GenResolution resolution, GenObjectClass genObjectClass,
                         Object[] attrib_in) {
        // The caller's id is used as given. The counter only moves up: with counter 5 and objectID
        // 10 it becomes 11, and with objectID 3 it stays 5. This constructor never sets blObject,
        // so it stays null until setBlObject is called.
        id = objectID;
        if (idCounter <= id) {
            idCounter = id + 1;
        }
        setProperties(resolution, genObjectClass, attrib_in);
    }

    /**
      * Registers this object with its class and copies the attributes, if given.
      */
    private void setProperties(GenResolution resolution, GenObjectClass genObjectClass, Object[] attrib_in) {
        // genObjectClass must not be null, because it is dereferenced right away. Registration
        // happens inside the constructor, so the class receives this object before any subclass
        // constructor has run.
        this.resolution = resolution;
        this.genObjectClass = genObjectClass;
        genObjectClass.addGenObject(this);
        // With null attributes the array stays null, and getAttribute then returns null for any
        // index.
        if (attrib_in != null) {
            int length = attrib_in.length;
            attributes = new Object[length];
            // Only the array is copied, not its elements. Later changes to the caller's array do
            // not reach this object, but the element objects are shared.
            System.arraycopy(attrib_in, 0, attributes, 0, length);
        }
    }

    /**
      * Gets PlanarGraph from GenResolution, or null if it is not assigned.
      */
    public PlanarGraph getGraph() {
        if (resolution == null) {
            return null;
        }
        return resolution.getGraph();
    }

    /**
      * Returns the geometrical data that is represented by this object.
      */
    public abstract Geometry getGeometry();
    
    /**
     * Returns a geometry which may be used for purposes other than getGeometry(),
     * e.g. for display only.
     */
    public abstract Geometry getSymbol(); 

    public abstract void resetGeometry(Geometry geomNew) throws ExceptionList;

    /**
      * @return null, if the object has no connection to a BLObject
      */
    public BLObject getBlObject() {
        return blObject;
    }

    public GenObjectClass getGenObjectClass() {
        return genObjectClass;
    }

    public int getId() {
        return id;
    }

    public GenResolution getResolution() {
        return resolution;
    }
    
    /**
     * @return Returns the idCounter.
     */
    public static int getIdCounter() {
        return idCounter;
    }

    /**
     * @param idCounter The idCounter to set.
     */
    public static void setIdCounter(int idCounter) {
        GenObject.idCounter = idCounter;
    }

    public void setBlObject(BLObject blObject) {
        this.blObject = blObject;
    }

    /**
     * Orders by id. Any non-GenObject compares as equal (0) after a warning, and o must not be
     * null because its class name is read.
     */
    public int compareTo(Object o) {
        if (o instanceof GenObject) {
            return getId() - ((GenObject) o).getId();
        }
        Out.println(61,
                        "Warning: GenObject.compareTo(): Do not know how to compare these objects: "
                        + getClass().getName()
                        + " and "
                        + o.getClass().getName());
        return 0;
    }

    protected void changeGenObjectClass(GenObjectClass genObjectClass) {
        // Leaves the old class first. If this object was not in that class, removeGenObject only
        // warns, and the move still happens.
        this.genObjectClass.removeGenObject(this);
        this.genObjectClass = genObjectClass;
        genObjectClass.addGenObject(this);
    }

    public String toString(){
        String out =
            "ID: " + getId() + ";"
            + " GenObjectClass: \"" + getGenObjectClass().getName() + '"';
        return out;
    }


    public String toString(String prefix){
        String out =
            prefix
            + "ID: " + getId() + ";"
            + " GenObjectClass: \"" + getGenObjectClass().getName() + '"'
            + '\n';
        return out;
    }

    public static void reset() {
        idCounter = 0;
    }

    /**
      * Methods to work with ResolutionRelation:
      * get, add and remove
      */
    public FlexibleSet getToOriginResolution() {
        return toOriginResolution;
    }

    /**
     * Returns a new list on each call. Relations with a null origin are skipped, and an origin
     * linked by two relations appears twice.
     */
    public Collection getOriginGenObjects(){
        Collection originGenObjects = new ArrayList();
        for (Iterator itResolutions = getToOriginResolution().iterator();
        itResolutions.hasNext();
        ){
            ResolutionRelation resRel =
                (ResolutionRelation) itResolutions.next();
            if (resRel.getOrigin() != null)
                originGenObjects.add(resRel.getOrigin());
        }
        return originGenObjects;
    }




    public FlexibleSet getToTargetResolution() {
        return toTargetResolution;
    }


    public Collection getTargetGenObjects(){
        Collection targetGenObjects = new ArrayList();
        for (Iterator itResolutions = getToTargetResolution().iterator();
        itResolutions.hasNext();
        ){
            ResolutionRelation resRel =
                (ResolutionRelation) itResolutions.next();
            if (resRel.getTarget() != null)
                targetGenObjects.add(resRel.getTarget());
        }
        return targetGenObjects;
    }




    public FlexibleSet getToOldObjects() {
        return toOldObjects;
    }

    public Collection getOldGenObjects(){
        Collection oldGenObjects = new ArrayList();
        for (Iterator itResolutions = getToOldObjects().iterator();
        itResolutions.hasNext();
        ){
            UpdateRelation updateRel =
                (UpdateRelation) itResolutions.next();
            if (updateRel.getOldGenObject() != null)
                oldGenObjects.add(updateRel.getOldGenObject());
        }
        return oldGenObjects;
    }






    public FlexibleSet getToUpdatedObjects() {
        return toUpdatedObjects;
    }

    /**
     * @given this GO object
     * @return all GO's that are updated from the Update Relations that are hold from the given object
     */
    public Collection getUpdatedGenObjects(){
        Collection updatedGenObjects = new ArrayList();

        for (Iterator itResolutions = getToUpdatedObjects().iterator();
        itResolutions.hasNext();
        ){
            UpdateRelation updateRel =
                (UpdateRelation) itResolutions.next();
            if (updateRel.getNewGenObject() != null)
                updatedGenObjects.add(updateRel.getNewGenObject());
        }
        return updatedGenObjects;
    }


    public void addToToOriginResolution(ResolutionRelation resRelation) {
        toOriginResolution.add(resRelation);
    }

    public void addToToTargetResolution(ResolutionRelation resRelation) {
        toTargetResolution.add(resRelation);
    }

    public void removeFromToOriginResolution(ResolutionRelation resRelation) {
        toOriginResolution.remove(resRelation);
    }

    public void removeFromToTargetResolution(ResolutionRelation resRelation) {
        toTargetResolution.remove(resRelation);
    }


    /**
     * 
     * @param targetGenObject the target GO of the Resolution Relation is created.
     * @param genOp the operation that is used in the GenSequenceElement that is created and together with the given target GO used to create the Resolution Relation
     * @throws ExceptionList
     */
    public void createResolutionRelationToTargetGenObject(GenObject targetGenObject, GenOperation genOp) throws ExceptionList{
        // Wraps genOp in a one-element sequence, with this object as origin and targetGenObject as
        // target. The created relation is not stored here.
        GenSequenceElement genSequenceElement = new GenSequenceElement(genOp, null);
        ArrayList list = new ArrayList();
        list.add(genSequenceElement);
        new ResolutionRelation(this, targetGenObject, list);
    }
    
    /**
     *@param originGenObject the given GO as Origin
     *@param genOp the operation that is used to create a GenSequence Element
     */
    public void createResolutionRelationToOriginGenObject(GenObject originGenObject, GenOperation genOp) throws ExceptionList{
        GenSequenceElement genSequenceElement = new GenSequenceElement(genOp, null);
        ArrayList list = new ArrayList();
        list.add(genSequenceElement);
        new ResolutionRelation(originGenObject, this, list);
    }


    public void addToToUpdatedObjects(UpdateRelation updateRelation) {
        toUpdatedObjects.add(updateRelation);
    }

    public void addToToOldObjects(UpdateRelation updateRelation) {
        toOldObjects.add(updateRelation);
    }
    

    public Object[] getAttributes() {
        return attributes;
    }

    public Object getAttribute(int i) {
        return attributes == null ? null : attributes[i]; // objects made from BL data have no attributes
    }


    /**
    *  topology:
    */
    public abstract void generateTopology() throws Exception;

    protected void addGenAggregation(GenAggregation genAggregation){
        genAggregations.add(genAggregation);
    }

    protected boolean removeGenAggregation(GenAggregation genAggregation){
        return genAggregations.remove(genAggregation);
    }




    /**
        * Traverses through the existing links to ResolutionRelations
        * and UpdateRelations.
        * Wherever it ends, collects the GenObjects together with
        * their linked BLObjects, and the GenObjects without BLObjects
        * separately, into originObjects.
        */
       public void collectAllOriginGenAndBLObjects(OriginObjects originObjects) throws ExceptionList {

           // Origin resolution links take priority. Update links are followed only when this
           // object has no origin resolution link at all.
           if (toOriginResolution != null && toOriginResolution.size() > 0){
               for (Iterator itOriginResolution = toOriginResolution.iterator();
                                    itOriginResolution.hasNext();){
                   ResolutionRelation currentResolutionRelation =
                                                (ResolutionRelation) itOriginResolution.next();
                   if (currentResolutionRelation.getOrigin() != null){
                       // Recurses. This ends only if following origin and old-object links never
                       // leads back to an object already on the current path.
                       currentResolutionRelation.getOrigin().collectAllOriginGenAndBLObjects(originObjects);
                   }
                   else {
                       // A relation with no origin is treated as broken, and the whole collection
                       // is aborted rather than skipping it.
                       throw ExceptionList.passException(null,
                                                    getClass().getName() + ".collectAllOriginGenAndBLObjects(): "
                                                    + "currentResolutionRelation != null and .getOrigin() == null.\n"
                                                    + "currentResolutionRelation: "
                                                    + currentResolutionRelation);
                   }
               }
           }
           else if (toOldObjects != null && toOldObjects.size() > 0){
               for (Iterator itToOldObjects = toOldObjects.iterator();
                                    itToOldObjects.hasNext();){
                   UpdateRelation currentOldObject =
                                                (UpdateRelation) itToOldObjects.next();
                   if (currentOldObject.getOldGenObject() != null){
                       currentOldObject.getOldGenObject().collectAllOriginGenAndBLObjects(originObjects);
                   }
                   else {
                       throw ExceptionList.passException(null,
                                                    getClass().getName() + ".collectAllOriginGenAndBLObjects(): "
                                                    + "currentOldObject != null and .getOldGenObject() == null.\n"
                                                    + "currentOldObject: "
                                                    + currentOldObject);
                   }
               }
           }
           else {// end of recursion

               // A leaf is an object with neither kind of origin link. It is recorded with its
               // BLObject if it has one, or alone otherwise.
               if (blObject != null){
                   originObjects.addGenAndBLObject(this, blObject);
               }
               else{
                   originObjects.addOnlyGenObject(this);
               }
           }
       }

       /**
        * Replaces only this object's set. The relation objects and the sets of other objects that
        * point back here are not touched.
        */
       protected void removeAllLinksToOriginResolution(){
           this.toOriginResolution = new FlexibleSet();
       }
       protected void removeAllLinksToTargetResolution(){
           this.toTargetResolution = new FlexibleSet();
       }
       /**
        * Clears toOldObjects, the update relations in which this object is the new one.
        */
       protected void removeAllLinksToOrigin(){
           this.toOldObjects = new FlexibleSet();
       }
       protected void removeAllLinksToUpdated(){
           this.toUpdatedObjects = new FlexibleSet();
       }

       /**
        * Every element must be a GenObject, or the cast fails. Each class appears once in the
        * result, however many of its objects are passed.
        */
       public static Set getGenObjectClassesForCollection(Collection genObjects){
           // returns the set of GOC's of the given GO's
           
           Set resultSet = new FlexibleSet();
           for (Iterator it = genObjects.iterator(); it.hasNext(); ){
               GenObject gO = (GenObject) it.next();
               resultSet.add(gO.getGenObjectClass());
           }
           return resultSet;
       }
       
       public abstract Object getVisObject();
       public abstract void setVisObject(Object o); 
       public abstract Object getVisSymbolObject();
       public abstract void setVisSymbolObject(Object o);
}  // class GenObject
