/*
 * Describes each generalisation operator as an id, a name, a description and an ordered list of
 * named parameters with default values, and hands out one shared instance per operator.
 * getGenOperator matches a name case-insensitively against the static name fields, builds the
 * matching operator with its default parameters on first request and returns the cached instance
 * afterwards. getAllGenOperators finds those name fields by reflection and asks getGenOperator for
 * each, so an operator needs both a static field ending in Name and a branch in getGenOperator.
 * The parameter list also feeds the text written to the XML columns, where GeoSelection parameters
 * are left out.
 */
package control.generalisation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import utilities.ExceptionList;

/**
 * Describes a generalisation operator.
 * 
 */
public class GenOperator {

    /** Id of the generalisation operator in the database */
    private int id;

    /** Name of the generalisation operator */
    private String name;

    /** Description of the generalisation operator */
    private String description;

    /**
     * a list with the parameters of the genertalisation operator:
     * Parameter(String parameterName, Object defaultValue)
     *  
     */
    private List parameters;

    /** generalisation operator Manual */
    static GenOperator genOperatorManual = null;

    /**
     * Each static field whose name ends in Name holds an operator key: getGenOperator compares
     * against it ignoring case, and getAllGenOperators collects it by that suffix.
     */
    static String genOperatorManualName = "manual";

    /**
     * Stored as the operator's id and written as the first XML column; the values are not
     * consecutive (1, 5, 10, 20, ...), so an id cannot be derived from a position in a list.
     */
    static int genOperatorManualId = 1;

    /** generalisation operator ManualLink */
    static GenOperator genOperatorManualLink = null;

    static String genOperatorManualLinkName = "manualLink";

    static int genOperatorManualLinkId = 5;

    /** generalisation operator Copy */
    static GenOperator genOperatorCopy = null;

    static String genOperatorCopyName = "copy";

    static int genOperatorCopyId = 10;

    /** generalisation operator Building */
    static GenOperator genOperatorBuilding = null;

    static String genOperatorBuildingName = "building";

    static int genOperatorBuildingId = 20;

    /** generalisation operator Typification */
    static GenOperator genOperatorTypification = null;

    static String genOperatorTypificationName = "typification";

    static int genOperatorTypificationId = 30;

    /** generalisation operator DouglasPeucker */
    static GenOperator genOperatorDouglasPeucker = null;

    static String genOperatorDouglasPeuckerName = "douglaspeucker";

    static int genOperatorDouglasPeuckerId = 40;

    /** generalisation operator Visvalingam Line */
    static GenOperator genOperatorVisvalingamLine = null;

    static String genOperatorVisvalingamLineName = "visvalingamLine";

    static int genOperatorVisvalingamLineId = 50;

    /** generalisation operator Visvalingam Area */
    static GenOperator genOperatorVisvalingamArea = null;

    static String genOperatorVisvalingamAreaName = "visvalingamArea";

    static int genOperatorVisvalingamAreaId = 51;

    /** generalisation operator Skeleton */
    static GenOperator genOperatorSkeleton = null;

    static String genOperatorSkeletonName = "skeleton";

    static int genOperatorSkeletonId = 60;

    /** generalisation operator Area2Line */
    static GenOperator genOperatorArea2Line = null;

    static String genOperatorArea2LineName = "area2line";

    static int genOperatorArea2LineId = 70;

    /** generalisation operator AreaEnlargement */
    static GenOperator genOperatorAreaEnlargement = null;

    static String genOperatorAreaEnlargementName = "areaEnlargement";

    static int genOperatorAreaEnlargementId = 80;

    /** generalisation operator Line Aggregation */
    static GenOperator genOperatorLineAggregation = null;

    static String genOperatorLineAggregationName = "lineAggregation";

    static int genOperatorLineAggregationId = 90;

    /** generalisation operator Line Aggregation and Elimination */
    static GenOperator genOperatorLineAggregationAndElimination = null;

    static String genOperatorLineAggregationAndEliminationName = "lineAggregationAndElimination";

    static int genOperatorLineAggregationAndEliminationId = 100;

    /**
     * Holds the Class object looked up by getAllGenOperators so that Class.forName runs only while
     * this is still null.
     */
    static Class cachedClass;

    /**
     * Creates a new generalisation operator.
     * 
     * @param id
     * @param name
     * @param description
     */
    private GenOperator(int id, String name, String description) {

        this.id = id;
        this.name = name;
        this.description = description;

        // Each operator starts with no parameters; getGenOperator adds the defaults right after
        // construction, before the instance is returned.
        this.parameters = new ArrayList();
    }

    /**
     * used to init. GenOperator classes
     */
    private GenOperator() {
    };

    /**
     * returns a genertalisation operator according to the GenOperator object.
     * 
     * @param id genertalisation operator Id
     * @return GenOperator
     */
    public static GenOperator getGenOperator(String id) {

        // The argument is an operator name, not a numeric id; matching ignores case, so
        // "DouglasPeucker" selects the douglaspeucker operator.
        if (id.equalsIgnoreCase(genOperatorManualName)) {

            if (genOperatorManual == null) {
                // Built only on the first request; every later call returns this same instance, so
                // state changed on it is seen by all callers.
                genOperatorManual = new GenOperator(genOperatorManualId,
                        genOperatorManualName, "Manual Generalisation");
            }

            return genOperatorManual;

        } else if (id.equalsIgnoreCase(genOperatorManualLinkName)) {

            if (genOperatorManualLink == null) {
                genOperatorManualLink = new GenOperator(
                        genOperatorManualLinkId, genOperatorManualLinkName,
                        "Resolution Relation was set manually");
            }

            return genOperatorManualLink;

        } else if (id.equalsIgnoreCase(genOperatorCopyName)) {

            // The copy operator's single parameter preselects area, line and point classes, so the
            // dialog lists the non-empty classes of every geometry kind.
            if (genOperatorCopy == null) {
                genOperatorCopy = new GenOperator(genOperatorCopyId,
                        genOperatorCopyName, "Copy Generalisation");

                GeoSelection geoSelection = new GeoSelection();
                geoSelection.setAllAreaClasses(true);
                geoSelection.setAllLineClasses(true);
                geoSelection.setAllPointClasses(true);

                genOperatorCopy.addParameter("GeoSelection", geoSelection);
            }

            return genOperatorCopy;

        } else if (id.equalsIgnoreCase(genOperatorBuildingName)) {

            if (genOperatorBuilding == null) {
                genOperatorBuilding = new GenOperator(genOperatorBuildingId,
                        genOperatorBuildingName, "Building Simplification");

                // Building simplification preselects area classes only, followed by a Minimal
                // Length of 50 as a Double; the dialog shows a class list and then a text field in
                // that order.
                GeoSelection geoSelection = new GeoSelection();
                geoSelection.setAllAreaClasses(true);

                genOperatorBuilding.addParameter("GeoSelection", geoSelection);
                genOperatorBuilding.addParameter("Minimal Length", new Double(
                        50));
            }

            return genOperatorBuilding;

        } else if (id.equalsIgnoreCase(genOperatorTypificationName)) {

            if (genOperatorTypification == null) {
                genOperatorTypification = new GenOperator(
                        genOperatorTypificationId, genOperatorTypificationName,
                        "Typification Generalisation");

                // Typification takes six parameters, none of them a GeoSelection: counts as
                // Integer, a distance as Double and three Boolean switches, so the dialog shows
                // six text fields.
                genOperatorTypification.addParameter(
                        "Number of remaining objects", new Integer(10));
                genOperatorTypification.addParameter(
                        "Percentage of remaining objects", new Integer(60));
                genOperatorTypification.addParameter(
                        "Minimal distance between remaining objects",
                        new Double(10));
                genOperatorTypification.addParameter("consider number",
                        new Boolean(false));
                genOperatorTypification.addParameter("consider percentage",
                        new Boolean(true));
                genOperatorTypification.addParameter(
                        "consider minimal distance", new Boolean(false));
            }

            return genOperatorTypification;

        } else if (id.equalsIgnoreCase(genOperatorDouglasPeuckerName)) {

            if (genOperatorDouglasPeucker == null) {
                genOperatorDouglasPeucker = new GenOperator(
                        genOperatorDouglasPeuckerId,
                        genOperatorDouglasPeuckerName,
                        "Douglas-Peucker Line Simplification");

                // Douglas-Peucker preselects line classes and adds distanceTolerance of 50 as a
                // Double.
                GeoSelection geoSelection = new GeoSelection();
                geoSelection.setAllLineClasses(true);

                genOperatorDouglasPeucker.addParameter("GeoSelection",
                        geoSelection);
                genOperatorDouglasPeucker.addParameter("distanceTolerance",
                        new Double(50));

            }

            return genOperatorDouglasPeucker;

        } else if (id.equalsIgnoreCase(genOperatorVisvalingamLineName)) {

            if (genOperatorVisvalingamLine == null) {
                genOperatorVisvalingamLine = new GenOperator(
                        genOperatorVisvalingamLineId,
                        genOperatorVisvalingamLineName,
                        "Visvalingam Line Simplification");

                // Same shape as Douglas-Peucker, with maxArea of 500 in place of the tolerance.
                GeoSelection geoSelection = new GeoSelection();
                geoSelection.setAllLineClasses(true);

                genOperatorVisvalingamLine.addParameter("GeoSelection",
                        geoSelection);
                genOperatorVisvalingamLine.addParameter("maxArea", new Double(
                        500));

            }

            return genOperatorVisvalingamLine;

        } else if (id.equalsIgnoreCase(genOperatorVisvalingamAreaName)) {

            if (genOperatorVisvalingamArea == null) {
                genOperatorVisvalingamArea = new GenOperator(
                        genOperatorVisvalingamAreaId,
                        genOperatorVisvalingamAreaName,
                        "Visvalingam Area Simplification");

                // Identical to the line variant except that area classes are preselected.
                GeoSelection geoSelection = new GeoSelection();
                geoSelection.setAllAreaClasses(true);

                genOperatorVisvalingamArea.addParameter("GeoSelection",
                        geoSelection);
                genOperatorVisvalingamArea.addParameter("maxArea", new Double(
                        500));

            }

            return genOperatorVisvalingamArea;

        } else if (id.equalsIgnoreCase(genOperatorSkeletonName)) {

            if (genOperatorSkeleton == null) {
                genOperatorSkeleton = new GenOperator(genOperatorSkeletonId,
                        genOperatorSkeletonName,
                        "Skeleton Generalisation - geometry type change");

                // Skeleton has no GeoSelection parameter, so its dialog offers only the tolerance
                // field.
                genOperatorSkeleton.addParameter(
                        "simplificationDistanceTolerance", new Double(5));
            }

            return genOperatorSkeleton;

        } else if (id.equalsIgnoreCase(genOperatorArea2LineName)) {

            if (genOperatorArea2Line == null) {
                // No parameters: the dialog shows only the description and the two buttons, and
                // getParameterDescription yields an empty string.
                genOperatorArea2Line = new GenOperator(genOperatorArea2LineId,
                        genOperatorArea2LineName, "Area to Line Generalisation");
            }

            return genOperatorArea2Line;

        } else if (id.equalsIgnoreCase(genOperatorAreaEnlargementName)) {

            if (genOperatorAreaEnlargement == null) {
                genOperatorAreaEnlargement = new GenOperator(
                        genOperatorAreaEnlargementId,
                        genOperatorAreaEnlargementName,
                        "Area Enlargement Generalisation");

                // The default is an Integer, so the entered text is converted with an Integer
                // default passed alongside.
                genOperatorAreaEnlargement.addParameter("Mindestgroesse",
                        new Integer(200));

            }

            return genOperatorAreaEnlargement;

        } else if (id.equalsIgnoreCase(genOperatorLineAggregationName)) {

            if (genOperatorLineAggregation == null) {
                genOperatorLineAggregation = new GenOperator(
                        genOperatorLineAggregationId,
                        genOperatorLineAggregationName,
                        "Line Aggregation Generalisation");

                // A Boolean default, shown in the dialog as the text "true".
                genOperatorLineAggregation.addParameter("keep Longest",
                        new Boolean(true));

            }

            return genOperatorLineAggregation;

        } else if (id.equalsIgnoreCase(genOperatorLineAggregationAndEliminationName)) {

            if (genOperatorLineAggregationAndElimination == null) {
                genOperatorLineAggregationAndElimination = new GenOperator(
                        genOperatorLineAggregationAndEliminationId,
                        genOperatorLineAggregationAndEliminationName,
                        "Line Aggregation and Elimination Generalisation");

                // Same single parameter as line aggregation, but held by a separate instance, so
                // changes to one do not affect the other.
                genOperatorLineAggregationAndElimination.addParameter("keep Longest",
                        new Boolean(true));

            }

            return genOperatorLineAggregationAndElimination;

        }

        else {
            // Unknown names give null; getAllGenOperators adds whatever this returns to its list.
            return null;
        }

    }

    /**
     * adds a genertalisation operator parameters
     * 
     * @param parameterName
     * @param value
     */
    public void addParameter(String parameterName, Object value) {
        // Parameters keep insertion order, which becomes the dialog's row order, the order of the
        // converted values and the order in getParameterDescription.
        this.parameters.add(new Parameter(parameterName, value));
    }

    /**
     * returns the name of the area to line generaliser
     * 
     * @return String
     */
    public static String getGenOperatorArea2LineName() {
        return genOperatorArea2LineName;
    }

    /**
     * returns the name of the building generaliser
     * 
     * @return String
     */
    public static String getGenOperatorBuildingName() {
        return genOperatorBuildingName;
    }

    /**
     * returns the name of the copy operator
     * 
     * @return String
     */
    public static String getGenOperatorCopyName() {
        return genOperatorCopyName;
    }

    /**
     * returns the name of the Douglas-Peucker generaliser
     * 
     * @return String
     */
    public static String getGenOperatorDouglasPeuckerName() {
        return genOperatorDouglasPeuckerName;
    }

    /**
     * returns the name of the Manual operator with resolution relation
     * 
     * @return String
     */
    public static String getGenOperatorManualLinkName() {
        return genOperatorManualLinkName;
    }

    /**
     * returns the name of the Manual operator without resolution relation
     * 
     * @return String
     */
    public static String getGenOperatorManualName() {
        return genOperatorManualName;
    }

    /**
     * returns the name of the Skeleton operator
     * 
     * @return String
     */
    public static String getGenOperatorSkeletonName() {
        return genOperatorSkeletonName;
    }

    /**
     * returns the name of the Typification operator
     * 
     * @return String
     */
    public static String getGenOperatorTypificationName() {
        return genOperatorTypificationName;
    }

    /**
     * returns the name of the Visvalingam Line operator
     * 
     * @return String
     */
    public static String getGenOperatorVisvalingamLineName() {
        return genOperatorVisvalingamLineName;
    }

    /**
     * get the name of the Visvalingam Area operator
     * 
     * @return String name
     */
    public static String getGenOperatorVisvalingamAreaName() {
        return genOperatorVisvalingamAreaName;
    }

    /**
     * get the name of the AreaEnlargement operator
     * 
     * @return String name
     */
    public static String getGenOperatorAreaEnlargementName() {
        return genOperatorAreaEnlargementName;
    }

    /**
     * get the name of the Line Aggregation operator
     * 
     * @return String name
     */
    public static String getGenOperatorLineAggregationName() {
        return genOperatorLineAggregationName;
    }

    /**
     * get the name of the Line Aggregation and Elimination operator
     * 
     * @return String name
     */
    public static String getGenOperatorLineAggregationAndEliminationName() {
        return genOperatorLineAggregationAndEliminationName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Tab-separated dump; the parameter list is printed with the List's own toString().
        String ret = "id:\t\t\t" + id + "\n";
        ret += "name:\t\t" + name + "\n";
        ret += "description:\t" + description + "\n";
        ret += "parameterDescription:\t" + parameters + "\n";
        return ret;
    }

    /**
     * publishes the generalisation operator as a string.
     * 
     * @param prefix prefix in front of every line
     */
    public String toString(String prefix, String recursivePrefix) {
        // Each field line starts with prefix, while each parameter is rendered by
        // Parameter.toString with prefix plus recursivePrefix, one per line. The closing bracket
        // uses that deeper indent too: with prefix "" and recursivePrefix "  ", an operator
        // without parameters ends in "parameterDescription: [" followed by a line holding "  ]".
        String ret = new String();
        ret += prefix + "id: " + id + "\n";
        ret += prefix + "name:" + name + "\n";
        ret += prefix + "description:" + description + "\n";
        ret += prefix + "parameterDescription: [";
        for (Iterator itParameters = parameters.iterator(); itParameters
                .hasNext();)
            ret += '\n'
                    + ((Parameter) itParameters.next()).toString(prefix
                            + recursivePrefix);
        ret += '\n' + prefix + recursivePrefix + "]\n";
        return ret;
    }

    /**
     * Returns a list of all generalisation operators that the program has
     * 
     * @return list of GenOperator
     */
    public static List getAllGenOperators() {

        ArrayList list = new ArrayList();

        // The class is looked up by its fully qualified name only while cachedClass is null; a
        // ClassNotFoundException is rethrown as NoClassDefFoundError.
        Class c = cachedClass;
        if (c == null)
            try {
                c = Class.forName("control.generalisation.GenOperator");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        cachedClass = c;

        // Only fields declared here are scanned. The instance field name is skipped because the
        // suffix test is case-sensitive, which leaves the thirteen static name fields. Their order
        // follows getDeclaredFields, which the platform does not guarantee, so the returned list
        // has no fixed order.
        Field[] declaredFields = c.getDeclaredFields();

        for (int j = 0; j < declaredFields.length; j++) {

            if (declaredFields[j].getName().endsWith("Name")) {

                try {

                    // get(null) works because these fields are static; a matching field that held
                    // something other than a String would fail the cast and land in the catch
                    // below.
                    String name = (String) declaredFields[j]
                            .get(null);

                    list.add(getGenOperator(name));

                } catch (Exception e) {
                    // Only IllegalAccessException is reported, on standard error; any other
                    // exception skips the field without output.
                    if (e instanceof IllegalAccessException) {
                        System.err.println(e);
                    }
                }
            }
        }

        return list;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return Returns the Parameter.
     */
    public List getParameters() {
        // Returns the live list, not a copy; since operators are shared, adding to it changes the
        // operator for every caller.
        return parameters;
    }

    /**
     * Returns parameter description for xml file
     */
    public String getParameterDescription() {
        String res = new String();
        Iterator it = getParameters().iterator();
        while (it.hasNext()) {
            Parameter parameter = (Parameter) it.next();

            // ignore parameters of type GeoSelection
            if (parameter.getDefaultValue() instanceof GeoSelection) {
                continue;
            }

            // Each remaining parameter becomes name:fullyQualifiedClass; so for the building
            // operator the result is "Minimal Length:java.lang.Double;".
            res += parameter.getName() + ':'
                    + parameter.getDefaultValue().getClass().getName() + ';';
        }
        return res;
    }

    /**
     * generates the xml columns of this operator
     * 
     * @param version
     * @throws ExceptionList
     */
    public Vector generateXml(double version) throws ExceptionList {
        // Only an exact 0.5 is accepted; any other version goes to ExceptionList.passException and
        // its result is thrown.
        if (version == 0.5)
            return generateXmlVersion05();
        else
            throw ExceptionList.passException(null, "unknown version: "
                    + version);
    }

    /**
     * generates the xml columns of this operator for version 0.5
     * 
     * @return Vector columns
     */
    private Vector generateXmlVersion05() {
        // Column order: id as an Integer, name, description, then the parameter description
        // string.
        Vector allAttributes = new Vector();
        allAttributes.add(new Integer(id));
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getParameterDescription());

        return allAttributes;
    }
}
