/*
 * Records one application of a generalisation operator: the GenOperator (looked up by name), its
 * version, a parameter list, a creation date and an integer id. Ids come from a class-wide
 * counter, and the id-taking constructor pushes that counter past the given id so that later
 * auto-numbered operations don't reuse it. Instances order by id, print in flat or indented form,
 * and export their fields as an attribute Vector for XML version 0.5 only.
 */
package model.generalisation;

import control.generalisation.GenOperator;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import utilities.ExceptionList;
import utilities.Out;

/** manages the properties of a GenOperation
 */
public class GenOperation implements Comparable {

    /**
     * Shared by every GenOperation; holds the next id that the auto-numbering constructor hands
     * out.
     */
    private static int idCounter = 0;

    /*
     * Attributes
     */

    // attributes id
    private int id;

    // link to 1 GenOperator
    private GenOperator genOperator = null;

    // attributes genOperation

    // version of the connected genOperator
    private double version = 0.0;

    // date of creation
    private java.util.Date date;

    // parameter for genOperator
    private ArrayList parameters;

    /*
     * Methods
     */

    private void setProperties(String genOperatorName, double version,
            List parameters) {
        genOperator = GenOperator.getGenOperator(genOperatorName);
        this.version = version;
        // Copies into a new list, so later changes to the caller's list object don't reach this
        // operation; a null argument leaves an empty list.
        this.parameters = new ArrayList();
        if (parameters != null)
            this.parameters.addAll(parameters);
    }

    private GenOperation() {
    }

    public GenOperation(String genOperatorName, double version, List parameters) {
        // Post-increment: with the counter at 4, this operation gets id 4 and the counter moves to
        // 5.
        this.id = idCounter++;
        this.date = new Date();
        setProperties(genOperatorName, version, parameters);
    }

    public GenOperation(int id, String genOperatorName, double version, long time,
            List parameters) {
        this.id = id;
        // Raises the counter past the given id: loading id 7 while the counter is 3 sets it to 8,
        // so the next auto id is 8; a lower given id leaves the counter unchanged.
        if (idCounter <= id)
            idCounter = id + 1; // prevent unproper generated ids
        // time is read as milliseconds since the epoch, as java.util.Date expects.
        this.date = new Date(time);
        setProperties(genOperatorName, version, parameters);
    } // public GenOperation(int id, String genOperatorName, double version, long time, List parameters)

    /**
     * compares GenOperations by id
     * 
     * @param obj
     */
    public int compareTo(Object obj) {
        // Orders ascending by id; any other object type is logged at output level 62 and treated
        // as equal by returning 0.
        if (obj instanceof GenOperation) {
            return this.getId() - ((GenOperation) obj).getId();
        } else {
            Out.println(62, this.getClass().getName()
                    + "Error: not(obj instanceof GenOperation)");
            return 0;
        }
    } // public int compareTo(Object obj)

    /*
     * Get-Methods:
     */

    public List getParameters() {
        return this.parameters;
    } // public List getParameters()

    public java.util.Date getDate() {
        return this.date;
    } // public java.util.Date getDate()

    public GenOperator getGenOperator() {
        return this.genOperator;
    } // public GenOperator getGenOperator()

    public int getId() {
        return this.id;
    }

    public double getVersion() {
        return this.version;
    }

    /*
     * Others
     */

    /**
     * toString()
     */
    public String toString() {
        String res = new String();

        res += "id: " + this.id + "\n";

        res += "genOperator: " + this.genOperator.toString();

        res += "parameter: ";
        Iterator it = this.parameters.iterator();
        // Each parameter is preceded by ';', so parameters [3, a] print as 'parameter: ;3;a'.
        while (it.hasNext())
            res += ';' + it.next().toString();

        res += "\n";

        return res;
    }

    /**
     * toString(prefix, recursivePrefix)
     */
    public String toString(String prefix, String recursivePrefix) {
        String res = new String();

        res += prefix + "id: " + this.id + "\n";

        // The operator is printed one indentation step deeper, using prefix + recursivePrefix as
        // its prefix.
        res += prefix + "genOperator:\n"
                + this.genOperator.toString(prefix + recursivePrefix,
                        recursivePrefix);

        res += prefix + "parameter: ";
        Iterator it = this.parameters.iterator();
        // The separator goes only between items, so [3, a] prints as 'parameter: 3; a'.
        boolean isFirst = true;
        while (it.hasNext()) {
            if (isFirst) {
                isFirst = false;
            } else {
                res += "; ";
            }
            res += it.next().toString();
        }

        res += "\n";

        return res;
    }

    public Vector generateXml(double version) throws ExceptionList {
        // Only version 0.5 is known; any other value raises an ExceptionList instead of returning.
        if (version == 0.5) {
            return generateXmlVersion05();
        } else {
            throw ExceptionList.passException(null, "unknown version: "
                    + version);
        }
    }

    private Vector generateXmlVersion05() {
        Vector allAttributes = new Vector();

        // Attribute order for 0.5: operation id, operator id, operator version, then the parameter
        // list as one string in ArrayList's '[a, b]' form.
        allAttributes.add(new Integer(this.id));

        allAttributes.add(new Integer(this.genOperator.getId()));
        allAttributes.add(new Double(this.version));

        allAttributes.add(parameters.toString());

        return allAttributes;
    } // private Vector generateXmlVersion05()

} // public class GenOperation
