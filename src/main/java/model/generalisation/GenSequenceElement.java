package model.generalisation;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import model.businesslogic.BLObject;

import utilities.ExceptionList;
import utilities.FlexibleSet;
import utilities.Out;

/** manages the properties of a GenSequenceElement
 */
public class GenSequenceElement {

    /**
     * Next id for the generating constructor. The id-taking constructor keeps it above every id it
     * is given.
     */
    private static int idCounter = 0;

    /*
     * Attributes
     */

    // attributes id
    private int id;

    // link to GenOperation
    private GenOperation genOperation = null;

    // links to 0..* GenObject
    private FlexibleSet consideredObjs = new FlexibleSet();

    // id counter for the MRDBInvolvedObjects entries (only for generating XML)
    private static int idCounterInvolvedObjects = 0;

    // link to resolutionRelation(1)
    private ResolutionRelation resolutionRelation;

    /*
     * Methods
     */

    private void setProperties(GenOperation genOperation, Set consideredObjs) {

        this.genOperation = genOperation;
        // Copies the given set. A null set gives an empty one.
        this.consideredObjs = new FlexibleSet();
        if (consideredObjs != null)
            this.consideredObjs.addAll(consideredObjs);
    }

    public GenSequenceElement(GenOperation genOperation, Set consideredObjs) {
        this.id = idCounter++;
        setProperties(genOperation, consideredObjs);
    } // public GenSequenceElement(GenOperation genOperation, Set consideredObjs)

    public GenSequenceElement(int id, GenOperation genOperation,
            Set consideredObjs) {
        this.id = id;
        // For example, loading id 12 while the counter is 4 sets it to 13.
        if (idCounter <= id)
            idCounter = id + 1; // prevent unproper generated ids
        setProperties(genOperation, consideredObjs);
    } // public GenSequenceElement(int id, GenOperation genOperation, Set consideredObjs)

    /**
     * compares GenSequenceElements by id
     * 
     * @param obj
     */
    public int compareTo(Object obj) {
        // Any argument that is not a GenSequenceElement logs and then ends the JVM with status 3.
        if (!(obj instanceof GenSequenceElement)) {
            Out.println(62, this.getClass().getName()
                    + "Error: not(obj instanceof GenSequenceElement)");
            System.exit(3);
        }
        // Difference of ids gives ascending order by id.
        return this.getId() - ((GenSequenceElement) obj).getId();
    } // public int compareTo(Object obj)

    /*
     * Get-Methods
     */
    /**
     * toString()
     */
    public String toString() {
        String res = new String();

        // id
        res = "id: " + this.id + "\n";

        // genOperation
        res += "genOperation: " + this.genOperation.toString();

        // consideredObjs
        res += "consideredObjs:\n";
        Iterator itConsideredObjects = this.consideredObjs.iterator();
        while (itConsideredObjects.hasNext()) {
            // Every entry of consideredObjs must be a GenObject, or this cast throws.
            GenObject genObject = (GenObject) itConsideredObjects.next();
            res += genObject.toString();
        }

        // A missing relation prints as "null" rather than failing.
        res += "resolutionRelation: " + (this.resolutionRelation == null ? "null"
                : String.valueOf(this.resolutionRelation.getId())) + "\n";

        return res;
    } // public String toString()

    /**
     * method to get a representative String for the GenSequenceElement
     */
    public String toString(String prefix, String recursivePrefix) {
        String res = new String();

        // id
        res += prefix + "id: " + this.id + "\n";

        // consideredObjs
        res += prefix + "consideredObjs:\n";
        Iterator itConsideredObjects = this.consideredObjs.iterator();
        while (itConsideredObjects.hasNext()) {
            GenObject genObject = (GenObject) itConsideredObjects.next();
            res += genObject.toString(prefix + recursivePrefix);
        }

        // genOperation
        res += prefix + "genOperation:\n"
                + this.genOperation.toString(prefix + recursivePrefix,
                        recursivePrefix);

        res += prefix + "resolutionRelation: " + (this.resolutionRelation == null ? "null"
                : String.valueOf(this.resolutionRelation.getId()))
                + "\n";

        return res;
    } // public String toString(String prefix, String recursivePrefix)

    /**
     * get-method for the list of all GenObjects involved in this
     * GenSequenceElement
     */
    public FlexibleSet getConsideredObjs() {
        // Returns the live set; changes made by the caller alter this element.
        return consideredObjs;
    } // public FlexibleSet getConsideredObjs()

    public GenOperation getGenOperation() {
        return this.genOperation;
    } // public GenOperation getGenOperation()

    public int getId() {
        return this.id;
    } // public int getId()

    public ResolutionRelation getResolutionRelation() {
        return resolutionRelation;
    } // public ResolutionRelation getResolutionRelation()

    /*
     * Set-Methods
     */
    public void setResolutionRelation(ResolutionRelation resolutionRelation) {
        this.resolutionRelation = resolutionRelation;
    } // public void setResolutionRelation(ResolutionRelation
      // resolutionRelation)

    /*
     * Others
     */

    /**
     * remove this Object and all Relations to other Objcts!
     */
    public void clear() {
        // After clear(), toString and the XML methods dereference these null fields, so the
        // element must not be used again.
        consideredObjs = null;
        genOperation = null;
        resolutionRelation = null;
    } // public void clear()

    public Vector generateXmlMRDBSequence(double version, int operationOrder)
            throws ExceptionList {
        // Only format version 0.5 is known; any other value throws.
        if (version == 0.5) {
            // generate XML for version 0.5
            try {
                return generateXmlMRDBSequenceVersion05(operationOrder);
            } catch (Exception e) {
                // Every failure, including the missing-relation ExceptionList, is wrapped again
                // with this message.
                throw ExceptionList.passException(e,
                        "Couldn't create XML MRDBSequence");
            }
        } else {
            // error unknown version
            throw ExceptionList.passException(null, "unknown version: "
                    + version);
        }
    } // public Vector generateXmlMRDBSequence(double version, int operationOrder)

    /**
     * generates the attributes of the MRDBSequence entry of this element
     */
    private Vector generateXmlMRDBSequenceVersion05(int operationOrder)
            throws ExceptionList {
        // setResolutionRelation must have been called before export.
        if (this.resolutionRelation == null) {
            throw ExceptionList.passException(null,
                    "link to resolutionRelation is missing!");
        }

        Vector allAttributes = new Vector();

        // Entry order is fixed: element id, relation id, operation id, operation order.
        allAttributes.add(new Integer(this.id));

        allAttributes.add(new Integer(this.resolutionRelation.getId()));
        allAttributes.add(new Integer(this.genOperation.getId()));

        allAttributes.add(new Integer(operationOrder));

        return allAttributes;
    } // private Vector generateXmlMRDBSequenceVersion05(int operationOrder)

    public Vector generateXmlMRDBInvolvedObjects(double version)
            throws ExceptionList {
        if (version == 0.5) {
            // generate XML for version 0.5
            try {
                return generateXmlMRDBInvolvedObjectsVersion05();
            } catch (Exception e) {
                throw ExceptionList.passException(e,
                        "Couldn't create XML MRDBInvolvedObjects");
            }
        } else {
            // error unknown version
            throw ExceptionList.passException(null, "unknown version: "
                    + version);
        }
    } // public Vector generateXmlMRDBInvolvedObjects(double version)

    /**
     * generates an MRDBInvolvedObjects entry for each considered object
     */
    private Vector generateXmlMRDBInvolvedObjectsVersion05()
            throws ExceptionList {

        Vector involvedObjectsOfThis = new Vector();

        // One entry per considered object. An empty set gives an empty Vector.
        Iterator it = consideredObjs.iterator();

        while (it.hasNext()) {
            // get current BLObject
            BLObject currentBLObject;
            try {
                // A non-GenObject entry or a failing getBlObject is rethrown as ExceptionList.
                currentBLObject = ((GenObject) it.next()).getBlObject();
            } catch (Exception e) {
                throw ExceptionList.passException(e,
                        "error to get currentBLObject!");
            }

            // Entry ids come from a static counter that counts down from 0: 0, -1, -2 and so on,
            // across all elements and calls. This class never resets it.
            Vector allAttributes = new Vector();

            // generate one entry in MRDBInvolvedOjects and add it to
            // involvedObjectsOfThis
            allAttributes.add(new Integer(idCounterInvolvedObjects--));
            allAttributes.add(new Integer(this.id));
            allAttributes.add(new Integer(currentBLObject.getId()));
            allAttributes.add(new Integer(currentBLObject.getType()));

            // The result is a Vector of per-object Vectors.
            involvedObjectsOfThis.add(allAttributes);
        }
        return involvedObjectsOfThis;
    } // private Vector generateXmlMRDBInvolvedObjectsVersion05()

} // public class GenSequenceElement
