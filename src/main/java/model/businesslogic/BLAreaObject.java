/*
 * Reads an area object from a positional attribute list of an XML source, resolves its references
 * to features, extension objects, text objects and borders through a BLResolution, and writes it
 * back in either the pre-0.5 layout of 22 entries or the 0.5 layout of 23. After construction,
 * consistency checks the links and buildUpLinkToObjectDisplayGroupArea resolves the display group.
 * generateJTSMultiPolygon wraps each border and lets the wrappers find their neighbours.
 * determinePolygon then searches recursively for ways to split all borders into closed rings;
 * duplicate splits are dropped, each remaining split becomes JTS polygons, splits with overlapping
 * areas are rejected, and the polygons are nested into shells with holes. The search shares the
 * wrappers' used flags and a list of unused wrappers, and each recursive step changes these and
 * restores them on the way back.
 */
package model.businesslogic;

import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.Dimension;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.IntersectionMatrix;
import com.vividsolutions.jts.geom.LinearRing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jts.GenCoordinate;
import jts.JTSMultiPolygon;
import jts.JTSPolygon;

import model.generalisation.GenObject;

import utilities.ExceptionList;
import utilities.Out;
import utilities.Utility;

/**
 * <p>
 * Titel: BLAreaObject
 * </p>
 * <p>
 * Beschreibung: BusinessLogic for GenAreaObject
 * </p>
 * 
 */
public class BLAreaObject extends BLObject {

    /**
     * Anchor coordinate. The parser builds it from Integer entries before version 0.5 and from
     * Integer or Double entries from 0.5 on; consistency requires it to be non-null, and the 0.5
     * writer writes 0 for each axis when it is null.
     */
    private GenCoordinate hotPoint;

    /**
     * Second anchor, handled like hotPoint: read as the pair that follows it, written as the pair
     * that follows it, and required to be non-null by consistency.
     */
    private GenCoordinate fillHotPoint;

    private int           size;

    /**
     * Parsed through shortValue, so an input outside the short range wraps around.
     */
    private short         rotation;

    /**
     * Parsed through byteValue, which keeps only the low 8 bits; for example, 300 becomes 44.
     */
    private byte          hotPointDrawLevel;

    /**
     * Display group id, either read from the input or taken from the group passed to the second
     * constructor. Parsing narrows it through shortValue, so only the low 16 bits survive.
     * buildUpLinkToObjectDisplayGroupArea uses it to find the group, and the pre-0.5 writer emits
     * it as it is.
     */
    private int           objectDisplayGroupAreaRef;

    /**
     * Resolved display group. It stays null after parsing until
     * buildUpLinkToObjectDisplayGroupArea runs. The 0.5 writer and getObjectDisplayGroupId read
     * the id from here, so both give 0 before that call.
     */
    private ObjectDisplayGroupArea objectDisplayGroupArea;

    /**
     * BLBorder entries in input order. The parsing constructor keeps only borders with enough
     * coordinates, while the second constructor stores the given Vector itself; consistency
     * expects every border to point back to this object.
     */
    private Vector        borders;

    /**
     * Constructor for parsed AreaObjects
     * 
     * @param xmlIn
     * @param version
     * @param blResolution
     * @throws ExceptionList
     */
    @SuppressWarnings("unchecked")
    protected BLAreaObject(Vector xmlIn, double version, BLResolution blResolution) throws ExceptionList {
        // Fields are read purely by position, so the order of reads below must match the order of
        // adds in generateXmlVersion00 and generateXmlVersion05.
        super(blResolution);

        // The 0.5 layout replaces the single astis integer with a Vector of astis references
        // followed by an operation result reference, which adds one entry. A list of any other
        // length for the given version is rejected before any field is set.
        if (!((xmlIn.size() == 22 && version < 0.5)
                || (xmlIn.size() == 23 && version >= 0.5)))
            throw ExceptionList.passException(null, "received version: "
                    + version + " and xmlIn.size: " + xmlIn.size());

        // Cursor into xmlIn. Each read advances it once, except the coordinate reads further down,
        // which move it with pre-increment.
        int index = 0;

        setId(((Integer) xmlIn.get(index)).intValue());
        index++;

        setStatusByte(((Integer) xmlIn.get(index)).intValue());
        index++;

        setType(((Integer) xmlIn.get(index)).intValue());
        index++;

        setFeatureRef(((Integer) xmlIn.get(index)).intValue());
        // Only the feature id is known at this point, so the feature object is left null.
        setFeature(null);
        index++;

        objectDisplayGroupAreaRef = ((Integer) xmlIn.get(index)).shortValue();
        index++;

        // The image reference is narrowed to short, so larger values wrap, and is handed to
        // setImageRef together with all resolutions.
        setImageRef(((Integer) xmlIn.get(index)).shortValue(),
                blResolution.getAllResolutions());
        index++;
        // Pre-0.5 input carries one astis integer and no operation result, so the result reference
        // is set to 0. From 0.5 on, this entry is a Vector and the next entry is the operation
        // result reference.
        if (version < 0.5) {
	        setAstisRef(((Integer) xmlIn.get(index)).intValue());
	        index++;
	        setOperationResultRef(0);
	    }
        else {
			ArrayList helpAstisRefs = new ArrayList();
	        helpAstisRefs.addAll((Vector) xmlIn.get(index));
	        index++;
	        // At most one astis reference is accepted. An empty list is stored as it is, and a
	        // single entry goes through setAstisRef; for example, a Vector holding 17 sets
	        // reference 17, while a Vector holding 17 and 18 throws.
	        if (helpAstisRefs.size() > 1)
	            throw ExceptionList.passException(this, null, "astisRef should only contain 1 entry! It contains: " + helpAstisRefs.size()
	                    + " read astisRefs: " + helpAstisRefs);
	        if (helpAstisRefs.isEmpty())
	            setAstisRefs(helpAstisRefs);
	        else
	            setAstisRef(((Integer)helpAstisRefs.get(0)).intValue());
	        setOperationResultRef(((Integer) xmlIn.get(index)).intValue());
	        index++;
        }
        // The Integer is narrowed to short and then to byte, so only its low 8 bits are kept.
        setDrawLevel((byte) ((Integer) xmlIn.get(index)).shortValue());
        index++;

        setStatus(((Integer) xmlIn.get(index)).shortValue());
        index++;

        setIntern(((Integer) xmlIn.get(index)).intValue());
        index++;

        // The entry is a Vector of text object references, which setTextObjectsXML resolves
        // against all text objects of the resolution.
        setTextObjectsXML((Vector) xmlIn.get(index), blResolution
                .getAllBLTextObjects());
        index++;

       // BLObjExtIdent
        if (((Integer) xmlIn.get(index)).intValue() != 0) {
            // An id of 0 means no extension and leaves the link null. Any other id must be found
            // in the resolution's map; otherwise the id, together with this object's id and type,
            // is reported as a failed lookup. Logic group and origin below follow the same rule.
            setObjectIdent((BLObjectExt) blResolution.getAllBLObjExtIdents().get(((Integer) xmlIn.get(index)).intValue()));
            if (getObjectIdent() == null) {
                throw ExceptionList.passException(((Integer) xmlIn.get(index)).intValue(), 0, "BLObjExtIdent", getId(), getType(), null, null );
            }
        }
        else
            setObjectIdent(null);
        index++;

        // BLObjExtLogicGroup
        if (((Integer) xmlIn.get(index)).intValue() != 0) {
            setObjectLogicGroup((BLObjectExt) blResolution.getAllBLObjExtLogicGroups().get(((Integer) xmlIn.get(index)).intValue()));
            if (getObjectLogicGroup() == null) {
                throw ExceptionList.passException(((Integer) xmlIn.get(index)).intValue(), 0, "BLObjExtLogicGroup", getId(), getType(), null, null );
            }
        }
        else
            setObjectLogicGroup(null);
        index++;

        // BLObjExtOrigin
        if (((Integer) xmlIn.get(index)).intValue() != 0) {
            setObjectOrigin((BLObjectExt) blResolution.getAllBLObjExtOrigins().get(((Integer) xmlIn.get(index)).intValue()));
            if (getObjectOrigin() == null) {
                throw ExceptionList.passException(((Integer) xmlIn.get(index)).intValue(), 0, "BLObjExtOrigin", getId(), getType(), null, null );
            }
        }
        else
            setObjectOrigin(null);
        index++;

        // Size is read as a plain int.
        size = ((Integer) xmlIn.get(index)).intValue();
        index++;

        rotation = ((Integer) xmlIn.get(index)).shortValue();
        index++;

        // The draw level is read without advancing index, so index still points at it. The
        // coordinate reads below first peek at index+1 and then use ++index, landing on each value
        // in turn.
        hotPointDrawLevel = ((Integer) xmlIn.get(index)).byteValue();
        
        // Before 0.5, coordinates are always Integers. From 0.5 on, the class of the next entry
        // decides: an Integer pair is read as integers, and anything else is cast to Double. For
        // example, with index on the draw level and the next entries being the Integers 120 and
        // 45, hotPoint becomes (120.0, 45.0) and index ends on the 45.
        if (version < 0.5 || xmlIn.get(index+1).getClass().getName().equalsIgnoreCase("java.lang.Integer")) {
	        hotPoint = new GenCoordinate(((Integer) xmlIn.get(++index))
	                .doubleValue(), ((Integer) xmlIn.get(++index)).doubleValue());
	    } else {
	        hotPoint = new GenCoordinate(((Double) xmlIn.get(++index))
	                .doubleValue(), ((Double) xmlIn.get(++index)).doubleValue());
	    }

        // The fill hot point follows the same rule but is decided on its own, so one pair may be
        // Integers and the other Doubles. index ends on its y value.
        if (version < 0.5 || xmlIn.get(index+1).getClass().getName().equalsIgnoreCase("java.lang.Integer")) {
	        fillHotPoint = new GenCoordinate(((Integer) xmlIn.get(++index))
	                .doubleValue(), ((Integer) xmlIn.get(++index)).doubleValue());
        } else {
	        fillHotPoint = new GenCoordinate(((Double) xmlIn.get(++index))
	                .doubleValue(), ((Double) xmlIn.get(++index)).doubleValue());
        }

        // Borders
        index++;
        // The last entry lists borders as flat (id, type) pairs, so it must hold an even number of
        // entries; a capacity of half its size gives one slot per border.
        Vector bordersXML = (Vector) xmlIn.get(index);
        borders = new Vector(bordersXML.size() / 2);
        for (int i = 0; i < bordersXML.size(); i += 2) {

            // Each pair is looked up by id and type. An unknown pair aborts parsing and reports
            // both values.
            BLBorder helpObject = (BLBorder) blResolution.getAllBLBorders().get( ((Integer) bordersXML.get(i)).intValue(),
                    ((Integer) bordersXML.get(i + 1)).intValue());

            if (helpObject == null) {
                throw ExceptionList.passException(((Integer) bordersXML.get(i)).intValue(),
                        ((Integer) bordersXML.get(i + 1)).intValue(),
                        "BLBorder",
                        getId(), getType(),
                        null,
                        null);
            }

            /**
             * BLBorder has too less entries to be an own BLBorder. put it on a
             * list of senseless BLBorders (reference by pointer or xmlList)
             */
            if (helpObject.getCoords().size() <= 2
                    && !(helpObject.getCoords().size() == 2 && helpObject
                            .getCoords().get(0) != helpObject.getCoords().get(1))){
                // Reached for borders with fewer than 2 coordinates, or with exactly 2 where both
                // entries are the same object. The comparison uses != on references, so two equal
                // but distinct coordinate objects still count as a usable border.
                Out.println(
                        59,
                        "GenAreaObject: sensless BLBorder.id: "
                                + helpObject.getId() + " in GenAreaObject.id: "
                                + getId()
                                + "  BLBorder will not be considered.");
                // The rejected border is moved from the resolution's map of all borders into its
                // map of senseless borders and is not added to this object.
                blResolution.getAllSenselessBLBorders().put(
                        helpObject.getId(), helpObject.getType(), helpObject);

                // The removal must find the entry. A null return, or any exception from the map,
                // is reported as a failure to remove and aborts parsing.
                try {
                    if (blResolution.getAllBLBorders().remove(
                            helpObject.getId(), helpObject.getType()) == null)
                        throw ExceptionList
                                .passException(
                                        this,
                                        null,
                                        "couldn't remove senseless BLBorder("
                                                + helpObject.getId()
                                                + ", "
                                                + helpObject.getType()
                                                + ") from allBLBorders (case 1)!");
                } catch (Exception e) {
                    throw ExceptionList
                            .passException(
                                    this,
                                    e,
                                    "couldn't remove senseless BLBorder("
                                            + helpObject.getId()
                                            + ", "
                                            + helpObject.getType()
                                            + ") from allBLBorders (case 2)!");
                }
            } else {
                // Only usable borders are kept, in the order of their pairs in the input.
                borders.add(helpObject);
            }
        }
    }

    /**
     * Constructor for BLAreaObjects which will be added to blResolution later
     * (eg. GenAreaObjects, which has been created by unification, building of
     * circles, ...)
     * 
     * @param blResolution
     *            resolution this object belongs to
     * @param genObject
     *            GenAreaObject which this object will represent
     * @param statusByte
     *            status Byte (HasHoles, SeaObject, ...)
     * @param type
     *            type of the object
     * @param fr
     *            associated feature
     * @param odg
     *            associated ObjectDisplayGroupArea
     * @param imageRef
     *            image reference
     * @param astisRef
     *            astis references
     * @param opResultRef
     *            operation result reference
     * @param drawLevel
     *            draw level
     * @param status
     *            status
     * @param iNativ
     *            intern value
     * @param textObjs
     *            associated text objects
     * @param ncOi
     *            associated object ident
     * @param ncOlG
     *            associated object logic group
     * @param ncOo
     *            associated object origin
     * @param s
     *            size
     * @param r
     *            rotation
     * @param hpDL
     *            hot point draw level
     * @param hp
     *            hot point
     * @param fHP
     *            fill hot point
     * @param b
     *            borders
     * @throws ExceptionList
     */
    @SuppressWarnings("unchecked")
    protected BLAreaObject(BLResolution blResolution, GenObject genObject, int statusByte, int type, BLFeature fr, ObjectDisplayGroupArea odg, short imageRef,
            List astisRef, int opResultRef, byte drawLevel, short status, int iNativ, List textObjs, BLObjectExt ncOi, BLObjectExt ncOlG, BLObjectExt ncOo, int s, short r,
            byte hpDL, GenCoordinate hp, GenCoordinate fHP, Vector b) throws ExceptionList {
        // Builds an object that is not read from input. No lookups or border filtering happen
        // here; every value is taken as given.
        super(blResolution);

        setGenObject(genObject);
        // The id comes from setNegativeId instead of from input data.
        setNegativeId();
        setStatusByte(statusByte);
        setType(type);
        // The stored feature reference is derived from the given feature, or 0 when there is none,
        // so the id and the object always agree here.
        if (fr != null) {
            setFeatureRef(fr.getId());
        } else {
            setFeatureRef(0);
        }
        setFeature(fr);
        // The display group is linked at once, so a later buildUpLinkToObjectDisplayGroupArea call
        // leaves it as it is unless it is null.
        if (odg != null) {
            objectDisplayGroupAreaRef = odg.getId();
        } else {
            objectDisplayGroupAreaRef = 0;
        }
        objectDisplayGroupArea = odg;
        setImageRef(imageRef, blResolution.getAllResolutions());
        setAstisRefs(astisRef);
        setOperationResultRef(opResultRef);
        setDrawLevel(drawLevel);
        setStatus(status);
        setIntern(iNativ);
        setTextObjects(textObjs);
        setObjectIdent(ncOi);
        setObjectLogicGroup(ncOlG);
        setObjectOrigin(ncOo);
        size = s;
        rotation = r;
        hotPointDrawLevel = hpDL;
        hotPoint = hp;
        fillHotPoint = fHP;
        // The given Vector becomes the border list directly, and borders with too few coordinates
        // are not filtered out as they are in the parsing constructor.
        borders = b;
    }

    /**
     * Method getter for border list
     * 
     * @return Borders of this AreaObject
     */
    public Vector getBorders() {
        // Returns the field itself, so changes a caller makes to the Vector change this object's
        // borders.
        return borders;
    }

    /**
     * A Area object makes no sense if there are no linkable borders.
     * If NO Borders -> AreaObject makes no sense
     * If 1 Border is not linkable -> AreaObject makes no sense
     * 
     * @return true or false
     */
    public boolean makeNoSense() {
        // 1. Ueberpruefen, ob Collection "borders" gleich null oder gleich leer
        if (borders == null || borders.size() == 0)
            return true;
        // 2. Ueberpruefen, ob Collection "borders" nur ein Element enthaelt
        if (borders.size() == 1) {
            // A single border counts as meaningless only if its coordinate list is null; an empty
            // list passes this check.
            if (((BLBorder)borders.get(0)).getCoords() == null)
                return true;
        }
        // Two or more borders are always accepted here, whatever their coordinates.
        return false;
    }

    /**
     * Method to translate BLAreaObject to xml Vector (xmlList). For use at
     * parser, writing new xml-File.
     * 
     * @param version on which DTD the generated XML-file should be build on
     * 
     * @return xml list of this parsed AreaObject
     */
    public Vector generateXml(double version) {
        // Uses the same threshold as the parser: below 0.5 the 22-entry layout, from 0.5 on the
        // 23-entry layout.
        if (version < 0.5)
            return generateXmlVersion00();
        else return generateXmlVersion05();
    }

    /**
     * Method to translate BLAreaObject to xml Vector (xmlList). For use at
     * parser, writing new xml-File.
     * 
     * @return xml list of this parsed AreaObject
     */
    private Vector generateXmlVersion00() {
        // Entries are added in the order in which the parsing constructor reads them for versions
        // below 0.5.
        Vector allAttributes = new Vector();

        allAttributes.add(new Integer(getId()));
        allAttributes.add(new Integer(getStatusByte()));
        allAttributes.add(new Integer(getType()));
        // The id is taken from the linked feature rather than the stored reference, and is 0 when
        // no feature is linked.
        allAttributes.add(new Integer((getFeature() == null) ? 0 : getFeature().getId()));
        // The raw reference is written, so this layout keeps the id even when
        // buildUpLinkToObjectDisplayGroupArea has not run.
        allAttributes.add(new Integer(objectDisplayGroupAreaRef));
        allAttributes.add(new Integer(getImageRef()));
        // The astis references are written as a Vector copy at the position of the single astis
        // entry.
        allAttributes.add(new Vector(getAstisRefs()));
        allAttributes.add(new Integer(getDrawLevel()));
        allAttributes.add(new Integer(getStatus()));
        allAttributes.add(new Integer(getIntern()));
        Vector textObjectsVector = new Vector();
        if (getTextObjects() != null && getTextObjects().size() > 0) {
            for (int i = 0; i < getTextObjects().size(); i++) {
                // Each text object is flattened into two entries, its id followed by its type.
                textObjectsVector.add(new Integer(((BLTextObject) getTextObjects().get(i)).getId()));
                textObjectsVector.add(new Integer(((BLTextObject) getTextObjects().get(i)).getType()));
            }
        }
        // The text object entry is always present, as an empty Vector when there are no text
        // objects, so the entry count stays fixed.
        allAttributes.add(textObjectsVector);
        //BLObjExtIdent
        if (getObjectIdent() != null)
            allAttributes.add(new Integer(getObjectIdent().getId()));
        else {
            allAttributes.add(new Integer(0));
        }
        //BLObjExtLogicGroup
        if (getObjectLogicGroup() != null)
            allAttributes.add(new Integer(getObjectLogicGroup().getId()));
        else {
            allAttributes.add(new Integer(0));
        }
        //BLObjExtOrigin
        if (getObjectOrigin() != null)
            allAttributes.add(new Integer(getObjectOrigin().getId()));
        else {
            allAttributes.add(new Integer(0));
        }
        allAttributes.add(new Integer(size));
        allAttributes.add(new Integer(rotation));
        allAttributes.add(new Integer(hotPointDrawLevel));
        // The int cast truncates toward zero, so fractional positions are lost in this layout; for
        // example, 12.9 becomes 12 and -12.9 becomes -12.
        allAttributes.add(new Integer((int) hotPoint.x));
        allAttributes.add(new Integer((int) hotPoint.y));
        allAttributes.add(new Integer((int) fillHotPoint.x));
        allAttributes.add(new Integer((int) fillHotPoint.y));
        Vector bordersVector = new Vector();
        if (borders != null && borders.size() > 0) {
            for (int i = 0; i < borders.size(); i++) {
                // Borders are written as id then type for each border, which is the pair layout
                // the parser expects.
                bordersVector.add(new Integer(((BLBorder) borders.get(i)).getId()));
                bordersVector.add(new Integer(((BLBorder) borders.get(i)).getType()));
            }
        }
        // An object without borders still gets an empty Vector here, keeping the list at 22
        // entries.
        allAttributes.add(bordersVector);

        return allAttributes;
    }

    /**
     * Writes the 23-entry layout in parser order, with the operation result reference after the
     * astis list and the coordinates as Doubles.
     */
    private Vector generateXmlVersion05() {
        Vector allAttributes = new Vector();

        allAttributes.add(new Integer(getId()));
        allAttributes.add(new Integer(getStatusByte()));
        allAttributes.add(new Integer(getType()));
        if (getFeature() != null) 
        	allAttributes.add(new Integer(getFeature().getId()));
        else {
            allAttributes.add(new Integer(0));
        }
        // The id comes from the linked display group. Before buildUpLinkToObjectDisplayGroupArea
        // has run, this writes 0 even when a nonzero reference was parsed.
        if (objectDisplayGroupArea != null)
        	allAttributes.add(new Integer(objectDisplayGroupArea.getId()));
    	else {
            allAttributes.add(new Integer(0));
        }
        allAttributes.add(new Integer(getImageRef()));
        // A null astis list is written as an empty Vector, which the parser reads back as no astis
        // reference.
        if (getAstisRefs() == null) {
        	allAttributes.add(new Vector());
        }
        else {
        	allAttributes.add(new Vector(getAstisRefs()));
        }
        allAttributes.add(new Integer(getOperationResultRef()));
        allAttributes.add(new Integer(getDrawLevel()));
        allAttributes.add(new Integer(getStatus()));
        allAttributes.add(new Integer(getIntern()));
        Vector textObjectsVector = new Vector();
        if (getTextObjects() != null && getTextObjects().size() > 0) {
            for (int i = 0; i < getTextObjects().size(); i++) {
                textObjectsVector.add(new Integer(((BLTextObject) getTextObjects().get(i)).getId()));
                textObjectsVector.add(new Integer(((BLTextObject) getTextObjects().get(i)).getType()));
            }
        }
        allAttributes.add(textObjectsVector);
        //BLObjExtIdent
        if (getObjectIdent() != null)
            allAttributes.add(new Integer(getObjectIdent().getId()));
        else {
            allAttributes.add(new Integer(0));
        }
        //BLObjExtLogicGroup
        if (getObjectLogicGroup() != null)
            allAttributes.add(new Integer(getObjectLogicGroup().getId()));
        else {
            allAttributes.add(new Integer(0));
        }
        //BLObjExtOrigin
        if (getObjectOrigin() != null)
            allAttributes.add(new Integer(getObjectOrigin().getId()));
        else {
            allAttributes.add(new Integer(0));
        }
        allAttributes.add(new Integer(size));
        allAttributes.add(new Integer(rotation));
        allAttributes.add(new Integer(hotPointDrawLevel));
        // Coordinates are written as Doubles, with 0 for a missing point. Because these entries
        // are not Integers, the parser reads them back through its Double branch and keeps the
        // fractions.
        allAttributes.add(new Double((hotPoint == null)? 0:hotPoint.x));
        allAttributes.add(new Double((hotPoint == null)? 0:hotPoint.y));
        allAttributes.add(new Double((fillHotPoint == null)? 0:fillHotPoint.x));
        allAttributes.add(new Double((fillHotPoint == null)? 0:fillHotPoint.y));
        Vector bordersVector = new Vector();
        if (borders != null && borders.size() > 0) {
            for (int i = 0; i < borders.size(); i++) {
                bordersVector.add(new Integer(((BLBorder) borders.get(i)).getId()));
                bordersVector.add(new Integer(((BLBorder) borders.get(i)).getType()));
            }
        }
        allAttributes.add(bordersVector);

        return allAttributes;
    }
    
    /**
     * Method to check, if object is consistent
     * (no dangling pointers, all link backs exist)
     * 
     * @return true if No Exception
     */
    
    public boolean consistency() throws ExceptionList {

        // ObjExtIdent, ObjExtLogicGroup, ObjExtOrigin
        try {
	        // getId is called only to provoke an exception from a broken link and its value is
	        // ignored; null links are skipped.
	        if (getObjectIdent() != null)
	            getObjectIdent().getId(); // Test on Exception -> dangling
	                                              // pointer
	        if (getObjectLogicGroup() != null)
	            getObjectLogicGroup().getId();
	        if (getObjectOrigin() != null)
	            getObjectOrigin().getId();
        } catch (Exception e) {
            throw ExceptionList.passException(0, 0, "BLObjectExt", getId(), getType(), e, "dangling pointer");
        }

        // TextObjects
        try {
            BLTextObject textObjectHelp;
            // getTextObjects must not be null. An exception here, including one caused by a null
            // list, is reported as a dangling text object.
            Iterator it1 = getTextObjects().listIterator();
            while (it1.hasNext()) {
                textObjectHelp = (BLTextObject) it1.next();
                try {
                    textObjectHelp.getId();
                    textObjectHelp.getType(); // Test on Exception -> dangling
                                                  // pointer
                } catch (Exception e) {
                    throw ExceptionList.passException(0, 0, "BLTextObject", getId(), getType(), e, "dangling pointer");
                }
                try {
                    // Each text object must point back to this very object, compared by identity.
                    if (textObjectHelp.getObjectRef() != this)
                        throw ExceptionList.passException(0, 0, "BLTextObject->GenObject", getId(), getType(), null, "link back does not exist");
                } catch (Exception e) {
                    throw ExceptionList.passException(0, 0, "BLTextObject->GenObject", getId(), getType(), e, "dangling pointer");
                }
            }
        } catch (Exception e) {
            throw ExceptionList.passException(0, 0, "BLTextObject", getId(), getType(), e, "dangling pointer");
        }

        // Feature
        try {
            // Unlike the extensions, a feature is required: a null feature raises an exception
            // here, which is reported as a dangling pointer.
            getFeature().getId();
            getFeature().getType(); // Test on Exception -> dangling pointer
        } catch (Exception e) {
            throw ExceptionList.passException(0, 0, "BLFeature", getId(), getType(), e, "dangling pointer");
        }

        try {
            // The link back is checked with contains on the feature's object list, so this object
            // must have been added to that list.
            if (!getFeature().getObjs().contains(this))
                throw ExceptionList.passException(0, 0, "GenAreaObject->GenObject", getId(), getType(), null, "link back does not exist");
        } catch (Exception e) {
            throw ExceptionList.passException(0, 0, "BLFeature -> GenObject", getId(), getType(), e, "dangling pointer");
        }

        // HotPoint
        try {
        	// Both points must be non-null. The local values are never used; only the field access
        	// matters.
        	double longitude = hotPoint.x;
        	double latitude = hotPoint.y;
        } catch (NullPointerException e) {
            throw ExceptionList.passException(0, 0, "hotPoint", this, e, null);
        }

        // FillHotPoint
        try {
        	double longitude = fillHotPoint.x;
        	double latitude = fillHotPoint.y;
        } catch (NullPointerException e) {
            throw ExceptionList.passException(0, 0, "fillHotPoint", this, e, null);
        }

        // AstisRef (no test necessary)

        // Border
        try {
            BLBorder borderHelp;
            // borders must not be null, and every border's area object reference must be this
            // object, compared by identity.
            Iterator it1 = borders.listIterator();
            while (it1.hasNext()) {
                borderHelp = (BLBorder) it1.next();
                try {
                    borderHelp.getId();
                    borderHelp.getType(); // Test on Exception -> dangling
                                              // pointer
                } catch (Exception e) {
                    throw ExceptionList.passException(0, 0, "BLBorder", getId(), getType(), e, "dangling pointer");
                }
                try {
                    if (borderHelp.getAreaObjectRef() != this)
                        throw ExceptionList.passException(0, 0, "BLBorder->GenAreaObject", getId(), getType(), null, "link back does not exist");
                } catch (Exception e) {
                    throw ExceptionList.passException(0, 0, "BLBorder->GenAreaObject", getId(), getType(), e, "dangling pointer");
                }
            }
        } catch (Exception e) {
            throw ExceptionList.passException(0, 0, "BLBorder", getId(), getType(), e, "dangling pointer");
        }
        // Every failure throws, so the result is true whenever the method returns.
        return true;
    }

    /**
     * @param blResolution
     * @throws ExceptionList
     */
    public void buildUpLinkToObjectDisplayGroupArea(BLResolution blResolution) throws ExceptionList {
        // Links only once; if the group is already set, nothing happens. The lookup uses the map
        // from getResolution(), while the dummy fallback comes from the resolution passed in. An
        // id that is not found is logged and replaced by that dummy.
        if (objectDisplayGroupArea == null) {
            ObjectDisplayGroupArea helpObjDispArea = (ObjectDisplayGroupArea) getResolution().getAllObjectDisplayGroupAreas().get(objectDisplayGroupAreaRef);
            if (helpObjDispArea != null) {
                objectDisplayGroupArea = helpObjDispArea;
            } else {
                Out.println(51, "objectDisplayGroupAreaRef " + objectDisplayGroupAreaRef + " not found!");
                objectDisplayGroupArea = blResolution.getDummyObjectDisplayGroupArea();
            }
        }
    }

    
    /**
     * Returns null with a warning in three cases: there are no borders, no ring split exists, or a
     * ring or polygon cannot be built. It throws when parts cannot be chained or when every split
     * is rejected. Example: borders A and B forming an outer ring and C forming a hole yield a
     * split {[A,B],[C]}. The two rings become polygons, the hole lies within the outer one, and
     * the result holds one polygon with shell A+B and hole C.
     */
    @SuppressWarnings("unchecked")
    public JTSMultiPolygon generateJTSMultiPolygon(GeometryFactory geometryFactory) throws ExceptionList {
        // Accepted splits, each a list of JTSPolygons in which no two polygons overlap.
        List loesungen = new ArrayList();
        JTSMultiPolygon jtsMultiPolygon = null;
        ArrayList result = new ArrayList();

        // Falls keine Grenzen vorhanden, wird abgebrochen
        if (getBorders() == null || getBorders().size() == 0) {
            Out.println(51, "Warning: AreaObject with id: " + getId() + " has no borders. Set GenAreaObject.jtsMultiPolygon to null");
            return null;
        }

        ArrayList allGenCoordsForBuildingPolygons = new ArrayList();
        Iterator it1 = getBorders().iterator();
        while (it1.hasNext()) {
            // Creates one wrapper per border. The wrapper carries the used flag and the neighbour
            // lists that the search relies on.
            allGenCoordsForBuildingPolygons.add(new BLJTSCoordsForBuildingPolygons((BLBorder)it1.next()));
        }

        // Anschlusspunkte ermitteln
        it1 = allGenCoordsForBuildingPolygons.iterator();
        // Must run over the full list before the search, since determinePolygon follows each
        // wrapper's start, end and doubles lists.
        while (it1.hasNext()) {
            ((BLJTSCoordsForBuildingPolygons)it1.next()).buildLinks(allGenCoordsForBuildingPolygons);
        }

        // The first wrapper seeds the first ring and is taken out of the remaining list, so the
        // search never offers it again as a candidate. Its first coordinate is both the first
        // connection point and the point that closes the ring, and the walk starts from its last
        // coordinate.
        BLJTSCoordsForBuildingPolygons firstCFBuildPoly = (BLJTSCoordsForBuildingPolygons) allGenCoordsForBuildingPolygons.remove(0);
        ArrayList currentUnfinishedPolygon = new ArrayList();
        currentUnfinishedPolygon.add(firstCFBuildPoly);
        firstCFBuildPoly.setUsed(true);

        ArrayList currentUnfinishedPolygonConnectionPoints = new ArrayList();
        currentUnfinishedPolygonConnectionPoints.add((GenCoordinate)firstCFBuildPoly.getBljtsCoords().get(0));

        ArrayList res = determinePolygon((GenCoordinate)firstCFBuildPoly.getBljtsCoords().get(firstCFBuildPoly.getBljtsCoords().size() - 1),
                (GenCoordinate)firstCFBuildPoly.getBljtsCoords().get(0),
                currentUnfinishedPolygonConnectionPoints,
                currentUnfinishedPolygon,
                firstCFBuildPoly,
                allGenCoordsForBuildingPolygons,
                "");
        allGenCoordsForBuildingPolygons.add(firstCFBuildPoly.getBljtsCoords());
        // Clears the seed's used flag once the search has finished.
        firstCFBuildPoly.setUsed(false);

        // A null or empty result means the borders cannot be split completely into closed rings.
        if (res == null || res.size() == 0) {
            Out.println(51, "Warning: AreaObject with id: " + getId() + " does not form a real Polygon. " +
                    "GenAreaObject#determinePolygon returns null or zero size. Set GenAreaObject.jtsMultiPolygon to null");
            return null;
        }

        // einfachere Struktur fuer gefundene Loesungen
        res = removeIdenticalPolygonSolutions(res); // sind Doppelte Loesungen enthalten (moeglich bei unterschiedlicher Reihenfolge der Polygone)
        // Each solution is a list of rings, and each ring is a list of wrappers. Below, the
        // wrappers' coordinate lists are chained into one closed coordinate sequence per ring.
        Iterator it0a = res.iterator();
        while (it0a.hasNext()) {
            List loesung = new ArrayList();

            ArrayList linearRings = new ArrayList();

            ArrayList al1 = (ArrayList)it0a.next();
            Iterator it11 = al1.iterator();
            while (it11.hasNext()) {
                CoordinateList coordList = new CoordinateList();
                ArrayList al2 = (ArrayList)it11.next();

                // The first part is held back until the second part is seen, because only then is
                // it known whether the first part must be reversed.
                BLJTSCoords firstBljtsCoords = null; // Schleifhilfe
                GenCoordinate[] lastBoundaryCoords = new GenCoordinate[2]; // start & end coordinate
                if (al2.size() == 0)
                    throw ExceptionList.passException(getId(), getType(), null, "List of BLJTSCoords is empty");

                //Annahme: BljtsCoords sind korrekt aneinandergereiht, AUCH wenn sie geschlossen sind!!!
                firstBljtsCoords = ((BLJTSCoordsForBuildingPolygons)al2.get(0)).getBljtsCoords();
                lastBoundaryCoords[0] = (GenCoordinate)firstBljtsCoords.get(0);
                lastBoundaryCoords[1] = (GenCoordinate)firstBljtsCoords.get(firstBljtsCoords.size() - 1);
                for (int i = 1; i < al2.size(); i++) {
                    BLJTSCoords bljtsCoords = ((BLJTSCoordsForBuildingPolygons)al2.get(i)).getBljtsCoords();
                    GenCoordinate[] aktBoundaryCoords = new GenCoordinate[2]; // start & end coordinate
                    aktBoundaryCoords[0] = (GenCoordinate)bljtsCoords.get(0);
                    aktBoundaryCoords[1] = (GenCoordinate)bljtsCoords.get(bljtsCoords.size() - 1);

                    // From the third part on, the chain's direction is fixed. The part must start
                    // at the chain's last point, or be reversed in place so that it does;
                    // otherwise an exception is thrown. Endpoints are compared with equals here,
                    // not with the nearly-equal test used by the search.
                    if (i > 1) { // coordList schon zusammengesetzt, man muss nur noch einen passenden Wert finden
                        if (!lastBoundaryCoords[1].equals(aktBoundaryCoords[0])) {
                            if (lastBoundaryCoords[1].equals(aktBoundaryCoords[1])) {
                                Collections.reverse(bljtsCoords);
                                swap12(aktBoundaryCoords);
                            } else { // hier trat ein Fehler auf
                                throw ExceptionList.passException(getId(), getType(), null, "Coordinates cannot get sorted (>2nd CoordList): " + bljtsCoords.toString());
                            }
                        }

                        // die erste Koordinate ist bereits als letzte der vorherigen Liste enthalten
                        // -> sie wird nicht noch einmal eingetragen:
                        ArrayList coordListWithoutFirstEntry = new ArrayList(bljtsCoords);
                        coordListWithoutFirstEntry.remove(0);
                        coordList.addAll(coordListWithoutFirstEntry);

                        lastBoundaryCoords[0] = aktBoundaryCoords[0];
                        lastBoundaryCoords[1] = aktBoundaryCoords[1];
                    } else {

                        // For the second part, both lists may still flip. If the first part is
                        // [p,q] and the second is [p,r], q meets neither end of the second, but p
                        // matches its start, so the first is reversed to [q,p] and the chain
                        // becomes q,p,r. If the second is [r,p] instead, both are reversed, which
                        // again gives q,p,r.
                        if (!lastBoundaryCoords[1].equals(aktBoundaryCoords[0])) {
                            if (lastBoundaryCoords[1].equals(aktBoundaryCoords[1])) {
                                Collections.reverse(bljtsCoords);
                                swap12(aktBoundaryCoords);
                            } else {
                                if (lastBoundaryCoords[0].equals(aktBoundaryCoords[0])) {
                                    Collections.reverse(firstBljtsCoords);
                                } else {
                                    if (lastBoundaryCoords[0].equals(aktBoundaryCoords[1])) {
                                        Collections.reverse(firstBljtsCoords);
                                        Collections.reverse(bljtsCoords);
                                        swap12(aktBoundaryCoords);
                                    } else {
                                        throw ExceptionList.passException(getId(), getType(), null,
                                                "Coordinates cannot get sorted (>2nd CoordList): " + bljtsCoords.toString());
                                    }
                                }
                            }
                        }

                        coordList.addAll(firstBljtsCoords);
                        // Cleared so that the check after the loop does not add the first part a
                        // second time.
                        firstBljtsCoords = null;

                        // An der Anschlussstelle zur ersten Liste (firstBljtsCoords) liegt die Koordinate zweimal vor,
                        // daher wird der erste Eintrag der angehaengten BLJTSCoords-Liste weggelassen:
                        ArrayList coordListWithoutFirstEntry=new ArrayList(bljtsCoords);
                        coordListWithoutFirstEntry.remove(0);
                        coordList.addAll(coordListWithoutFirstEntry);

                        lastBoundaryCoords[0] = aktBoundaryCoords[0];
                        lastBoundaryCoords[1] = aktBoundaryCoords[1];
                    }
                    result.add(geometryFactory.createLineString(bljtsCoords));
                }
                // Only a ring made of a single part still has firstBljtsCoords set here. That
                // part's coordinate list must then be closed by itself.
                if (firstBljtsCoords != null) {
                    coordList.addAll(firstBljtsCoords);
                }

                if (coordList == null)
                    throw ExceptionList.passException(getId(), getType(), null, "coordList is null");

                try {
                    // JTS accepts only a closed sequence with enough points as a ring. A single
                    // failing ring ends the whole method with null, not just this solution.
                    LinearRing newRing = geometryFactory.createLinearRing(coordList.toCoordinateArray());
                    linearRings.add(newRing);
                } catch (Exception e) {
                    Out.println(51,"Warning: AreaObject with id: " + getId() + " does not form a real Polygon. " +
                        "GeometryFactory#createLinearRing failed. Set GenAreaObject.jtsMultiPolygon to null");
                    return null; // Falls eine Coordinateliste keinen geschlossenen Ring bildet, wird
                    //der AreaObject uebersprungen
                }
            }

            Iterator it = linearRings.iterator();
            while (it.hasNext()) {
                LinearRing ring = (LinearRing)it.next();
                LinearRing holes[] = null;
                JTSPolygon polygon = null;
                try {
                    // Each ring becomes a polygon without holes. splitPolygonIfCoordinateDouble
                    // may return more than one polygon, and all of them join the solution.
                    polygon = new JTSPolygon(ring, holes, geometryFactory);
                    loesung.addAll(polygon.splitPolygonIfCoordinateDouble());
                } catch (Exception e) {
                    Out.println(51,"Warning: AreaObject with id: " + getId() + " does not form a real Polygon. " +
                        		   "GeometryFactory#createPolygon failed. Set GenAreaObject.jtsMultiPolygon to null");
                    Out.println(51,"Warning: catched exception: " + e.toString());
                    return null;
                }
            }

            // Test auf "richtige" Loesungen (kein Ueberlappen) und entfernt ggf Loesung -> weniger Aufwand spaeter, da weniger Loesungen zu betrachten sind
            boolean rejectSolution = false;
            // Every pair of polygons is compared. The first pair whose areas overlap stops both
            // loops and rejects only this solution.
            for (int j = 0; j < loesung.size() && !rejectSolution; j++) {
                for (int k = j + 1; k < loesung.size() && !rejectSolution; k++) {
                    IntersectionMatrix matrix = ((JTSPolygon)loesung.get(j)).relate((JTSPolygon)loesung.get(k));
                    if (matrix.isOverlaps(Dimension.A, Dimension.A)) {
                        Out.println(59, getClass().getName() + ".generateJTSMultiPolygon: 2 Fl\u00e4chen der Loesung ueberlappen - verwerfe diese Loesung.");
                        rejectSolution = true;
                    }
                }
            }
            if (!rejectSolution) {
                loesungen.add(loesung);
            }
        }

        //-------- Umwandeln der Loesungen in JTSMultiPolygon ----------
        ArrayList jtsMultiPolygonSolutions = new ArrayList();

        Iterator loesungenIt = loesungen.iterator();
        while (loesungenIt.hasNext()) {
            ArrayList helpMultiPolygon = new ArrayList(); //weil eine Loesung bspw 3 Positive Polygone und 17 Negative enthalten kann, und diese dann zu 3 JTSMultiPolygons gruppiert werden.

            ArrayList remainPolygons = (ArrayList)loesungenIt.next(); // enthaelt remaining Polygons (ergo: Loesung)
            while (remainPolygons != null && remainPolygons.size() > 0) {

                ArrayList insidePolygons = new ArrayList();
                // alle gefundenen "einzelnen" Polygone, innerhalb derer noch Polygone liegen, beinhaltet
                for (int j = 0; j < remainPolygons.size(); j++) {
                    // A polygon counts as inside when it lies within another polygon or equals it
                    // as an area, so two equal polygons both count as inside.
                    boolean inside = false;
                    for (int k = 0; k < remainPolygons.size() && !inside; k++) {
                        if (j != k) {
                            IntersectionMatrix matrix = ((JTSPolygon)remainPolygons.get(j)).relate((JTSPolygon)remainPolygons.get(k));
                            // wenn remainPolygon.get(j) innerhalb von remainPolygon.get(k),
                            // so wird remainPolygon.get(j) als "drinnliegend" bewertet,
                            // remainPolygon.get(k) hingegen "nicht drinnliegend"
                            if (matrix.isWithin() || matrix.isEquals(Dimension.A, Dimension.A)) {
                                inside = true;
                            }
                        }
                    }
                    if (!inside) {
                        ArrayList helpArrayList = new ArrayList();
                        helpArrayList.add((JTSPolygon)remainPolygons.get(j));
                        helpMultiPolygon.add(helpArrayList);
                    } else {
                        insidePolygons.add((JTSPolygon)remainPolygons.get(j));
                    }
                }

                // Anschliessend durch alle Polygone gehen, um Polygone den aussenstehenden zuzuordnen
                remainPolygons = insidePolygons;
                insidePolygons = new ArrayList();

                // This pass uses within only. A polygon that is not within another attaches to the
                // first group whose shell contains it; if no shell contains it, it joins no group.
                for (int j = 0; j < remainPolygons.size(); j++) {
                    boolean inside = false;
                    for (int k = 0; k < remainPolygons.size() && !inside; k++) {
                        if (j != k) {
                            IntersectionMatrix matrix = ((JTSPolygon)remainPolygons.get(j)).relate((JTSPolygon)remainPolygons.get(k));
                            if (matrix.isWithin()) {
                                inside = true;
                            }
                        }
                    }
                    if (!inside) { // nun Zuordnen
                        boolean insideMultiPolygon = false;
                        for (int k = 0; k < helpMultiPolygon.size() && !insideMultiPolygon; k++) {
                            IntersectionMatrix matrix = ((JTSPolygon)((ArrayList)helpMultiPolygon.get(k)).get(0)).relate((JTSPolygon)remainPolygons.get(j));
                            if (matrix.isContains()) {
                                //remainPolygons.get(j) liegt irgendwo (sinnvoll) innerhalb von Polygon(helpMultiPolygon.get(k))
                                insideMultiPolygon = true;
                                ((ArrayList)helpMultiPolygon.get(k)).add((JTSPolygon)remainPolygons.get(j));
                            }
                        }
                    } else {
                        insidePolygons.add((JTSPolygon)remainPolygons.get(j));
                    }
                }
                // This also ends the loop once the layer is empty, since both sizes are then 0.
                if (insidePolygons.size() == remainPolygons.size())
                    break; // nur noch gleiche Polygone uebrig (doppelte Border): verwerfen
                remainPolygons = insidePolygons;
            }

            // Nun koennen einzelne MultiPolygone erstellt werden!
            JTSPolygon[] storePolygons = new JTSPolygon[helpMultiPolygon.size()];
            // In each group, the first polygon is the shell and every further polygon contributes
            // its exterior ring as a hole.
            for (int m = 0; m < helpMultiPolygon.size(); m++) {
                ArrayList helpPolygon = (ArrayList) helpMultiPolygon.get(m);
                if (helpPolygon.size() < 1) {
                    throw ExceptionList.passException(getId(), getType(), null, "no Polygon found?!?");
                }
                else {
                    LinearRing shell = (LinearRing) ((JTSPolygon) helpPolygon.get(0)).getExteriorRing();
                    if (shell == null)
                        throw ExceptionList.passException(getId(), getType(),
                                null,
                                "empty shell?!?");

                    LinearRing[] holes = new LinearRing[helpPolygon.size() - 1];
                    for (int l = 1; l < helpPolygon.size(); l++) {
                        holes[l - 1] = (LinearRing) ((JTSPolygon) helpPolygon.get(l)).getExteriorRing();
                    }
                    // A group with only a shell gets null holes rather than an empty array.
                    if (holes.length == 0) {
                        holes = null;
                    }

                    storePolygons[m] = new JTSPolygon(shell, holes, geometryFactory);
                }
            }
            // Each accepted solution yields one multipolygon with one polygon per group.
            jtsMultiPolygonSolutions.add(new JTSMultiPolygon(storePolygons, geometryFactory));
        }

        // Reached with an empty list when every solution was rejected for overlaps. Unlike the
        // other failures, this case throws instead of returning null.
        if (jtsMultiPolygonSolutions == null || jtsMultiPolygonSolutions.size() == 0) {
            jtsMultiPolygon = null;
            throw ExceptionList.passException(getId(), getType(), null, "no MultiPolygon!");
        } else { //Normaler Fall!
            // When several solutions remain, the first one in search order is used and the others
            // only show up as a count in the log.
            if (jtsMultiPolygonSolutions.size() > 1) {
                Out.println(59, getClass().getName() + "generateJTSMultiPolygon(GeometryFactory): GenAreaObject,id: " + getId() + " - Info - more than one Solution. (" + jtsMultiPolygonSolutions.size() + " Solutions - take first Solution)");
            }
            jtsMultiPolygon = (JTSMultiPolygon)jtsMultiPolygonSolutions.get(0);
            return jtsMultiPolygon;
        }
    }

    /**
     * tauscht Position 1 und 2 im uebergebenen Array
     * 
     * @param coords
     */
    private void swap12(GenCoordinate[] coords) {
        // Keeps the endpoint pair in step with a coordinate list that has just been reversed.
        GenCoordinate swap = coords[0];
        coords[0] = coords[1];
        coords[1] = swap;
    }

    /**
     * @param current
     * @param end
     * @param currentUnfinishedPolygonConnectionPoints
     * @param currentUnfinishedPolygon
     * @param currentBljtsCoordsFBP
     * @param remain
     * @param pre
     * @return zu verwendende Polygone, d.h. Anschlusspunkte zur Bildung von Polygonen
     */
    public ArrayList determinePolygon(GenCoordinate current,
            GenCoordinate end, ArrayList currentUnfinishedPolygonConnectionPoints,
            ArrayList currentUnfinishedPolygon,
            BLJTSCoordsForBuildingPolygons currentBljtsCoordsFBP,
            ArrayList remain, String pre) {

        // Builds one ring at a time. current is the open end of the chain and end is the point
        // that closes it; the connection points are the joints already used in this ring,
        // currentBljtsCoordsFBP is the part added last, and remain holds the unused wrappers. The
        // result is a list of solutions, each a list of rings that together use every wrapper;
        // null or an empty list means no solution. pre only grows the indentation passed on. A
        // ring closes when current is nearly equal to end.
        if (Utility.nearlyEqual(current,end)) {
            // es ist ein ringschluss entstanden
            if (currentUnfinishedPolygon.size() == 2 && 
                    ((BLJTSCoordsForBuildingPolygons) currentUnfinishedPolygon.get(0)).getBljtsCoords().equals(
                            ((BLJTSCoordsForBuildingPolygons) currentUnfinishedPolygon.get(1)).getBljtsCoords())) {
                //Ringschluss ist, dass doppelt enthaltene erste Polygonliste :-(
                return null;
            }

            // ab hier ist klar: current == end => "Ring" (Polygonzug) geschlossen; wir haben nun ein Polygon
            // gefunden und versuchen dieses nun noch um weitere Polygonzuege zu erweitern

            // solange noch Polygonzuege uebrig sind, muss einer dieser fuer neue Polygone verwendet werden
            if (remain.size() > 0) {
                // A closed ring with wrappers left over forces a new ring, seeded with the first
                // remaining wrapper. Since every wrapper must end up in some ring, no other seed
                // is tried. The seed is removed from remain before the copy is made, so the nested
                // search cannot offer it as a candidate.
                BLJTSCoordsForBuildingPolygons bljtsCoordsFBP = (BLJTSCoordsForBuildingPolygons) remain.remove(0);

                ArrayList newPolygon = new ArrayList(); // Liefert ggf das erste zu verwendende Polygon
                newPolygon.add(bljtsCoordsFBP);
                bljtsCoordsFBP.setUsed(true);

                ArrayList cupcp = new ArrayList();
                cupcp.add((GenCoordinate)bljtsCoordsFBP.getBljtsCoords().get(0));

                ArrayList res = determinePolygon((GenCoordinate)bljtsCoordsFBP.getBljtsCoords().get(bljtsCoordsFBP.getBljtsCoords().size()-1),
                        (GenCoordinate)bljtsCoordsFBP.getBljtsCoords().get(0),
                        cupcp,
                        (ArrayList)newPolygon.clone(),
                        bljtsCoordsFBP,
                        (ArrayList)remain.clone(),
                        pre + "   ");
                // Puts the seed back at the end of remain and clears its flag, so the caller's
                // state is restored apart from the order of remain.
                remain.add(bljtsCoordsFBP);
                bljtsCoordsFBP.setUsed(false);

                // If the remaining wrappers cannot all be closed into rings, the ring just closed
                // cannot be part of a solution either.
                if (res == null || res.size() == 0) {
                    return null; // Es wurde kein weiteres Polygon gefunden!
                } else {
                    Iterator it = res.iterator();
                    while (it.hasNext()) {
                        ArrayList help = (ArrayList)it.next();
                        // The ring closed here is appended to every solution found for the rest,
                        // so rings appear in reverse order of closing.
                        help.add(currentUnfinishedPolygon); // vorhandene Alternativen um das eben bereits vollendete Polygon ergaenzen
                    }
                    return res;
                }
            } else {
                //kein bljtsCoordsFBP, das noch ungenutzt ist -> abbruch, ergo: loesung gefunden
                // #### abbruch der Rekursion - Loesung!
                ArrayList help = new ArrayList();
                // With no wrapper left, this ring is the last one. It forms exactly one solution
                // holding just this ring, and the calls above append their own rings to it.
                help.add(currentUnfinishedPolygon);
                ArrayList res = new ArrayList();
                res.add(help);
                return res;
            }
        } else { // current != end => "Ring" nicht geschlossen
            //## bisheriger Plan (vereinfacht):
            // 1. ist current schon ein Rand des aktuellen Polygons -> Abbruch (kein gueltiges Polygon)
            // 2. finde an dem aktuellen Punkt eine Liste
            //      2.1 fuege die Liste hinzu und setze current neu, "wiederhole Rekursion"
            //      2.2 Falls kein weiterer Punkt mehr, gehe zurueck, nutze anderen Verbinder

            if (currentUnfinishedPolygonConnectionPoints.contains(current)) {
                // Returning to a joint already used in this ring would make the ring touch itself,
                // so the branch is dropped. The check uses contains, which relies on equals, not
                // on the nearly-equal test.
                return null; // Quasi 1. und nun 2. gecheckt
            }

            // Finde Bloecke mit naechstem Koordinatenpunkt als Anschlusspunkt
            // auf Anschluesse pruefen, das noch kein Unterpolygon dafuer gebildet wurde!
            ArrayList dummyList = new ArrayList();
            // Candidates are the unused neighbours at whichever end of the last part current lies
            // on. A neighbour is skipped when one of its doubles is already a candidate, so a
            // border present twice is tried only once.
            if (Utility.nearlyEqual(currentBljtsCoordsFBP.getStartCoord(),current)) {
                Iterator it1 = currentBljtsCoordsFBP.getStart().iterator();
                while (it1.hasNext()) {
                    BLJTSCoordsForBuildingPolygons bljtsCoordsFBP = (BLJTSCoordsForBuildingPolygons) it1.next();
                    if (bljtsCoordsFBP.getUsed() == false) {
                        // ueberpruefen auf Doppelte Anschluesse
                        Iterator doubleIt = bljtsCoordsFBP.getDoubles().iterator();
                        boolean doubleExistAndIn = false;
                        while (doubleIt.hasNext() && doubleExistAndIn == false) {
                            BLJTSCoordsForBuildingPolygons bljtsCoordsFBP_double = (BLJTSCoordsForBuildingPolygons) doubleIt.next();
                            if (dummyList.contains(bljtsCoordsFBP_double)) {
                                doubleExistAndIn = true;
                            }
                        }
                        if (doubleExistAndIn == false) {
                            dummyList.add(bljtsCoordsFBP);
                        }
                    }
                }
            } else if (Utility.nearlyEqual(currentBljtsCoordsFBP.getEndCoord(),current)) {
                Iterator it1 = currentBljtsCoordsFBP.getEnd().iterator();
                while (it1.hasNext()) {
                    BLJTSCoordsForBuildingPolygons bljtsCoordsFBP = (BLJTSCoordsForBuildingPolygons) it1.next();
                    if (bljtsCoordsFBP.getUsed() == false) {
                        // ueberpruefen auf Doppelte Anschluesse
                        Iterator doubleIt = bljtsCoordsFBP.getDoubles().iterator();
                        boolean doubleExistAndIn = false;
                        while (doubleIt.hasNext() && doubleExistAndIn == false) {
                            BLJTSCoordsForBuildingPolygons bljtsCoordsFBP_double = (BLJTSCoordsForBuildingPolygons) doubleIt.next();
                            if (dummyList.contains(bljtsCoordsFBP_double)) {
                                doubleExistAndIn = true;
                            }
                        }
                        if (doubleExistAndIn == false) {
                            dummyList.add(bljtsCoordsFBP);
                        }
                    }
                }
            } else {
                // If current is at neither end, nothing is collected, and the code below turns to
                // the other end of the ring.
                Out.println(59, "weder start noch end 1!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            }
            ArrayList bordersToTest = dummyList;

            // --------- Check, ob ein "Weiter" an einem current-Punkt existiert. Falls ja: current = geprueft
            if (bordersToTest != null && bordersToTest.size() != 0) {
                Iterator it2 = bordersToTest.iterator();
                ArrayList help = new ArrayList(); // ArrayList mit den Arrays die gueltige Polygone bilden
                while (it2.hasNext()) {
                    // Erweiterte ArrayList der "aktuellen" (Haupt)Grenze, ein Unterpolygon
                    BLJTSCoordsForBuildingPolygons helpBLJTSCoordsFBP = (BLJTSCoordsForBuildingPolygons)it2.next();
                    // Every candidate must still be in remain; if it is not, the process exits
                    // with status 3.
                    if (remain.remove(helpBLJTSCoordsFBP) == false) {
                        Out.println(59, getClass().getName() + ".determinePolygon: Fehler beim Entfernen von helpBLJTSCoordsFBP aus remove");
                        System.exit(3);
                    }
                    // State is pushed here and undone after the call. The ring and remain lists
                    // are passed as copies, but the connection point list is shared, so current
                    // must be removed from it again before the next candidate is tried.
                    currentUnfinishedPolygon.add(helpBLJTSCoordsFBP);
                    helpBLJTSCoordsFBP.setUsed(true);
                    currentUnfinishedPolygonConnectionPoints.add(current);

                    // The candidate is walked away from the point where it touches current. If its
                    // first coordinate meets current, the walk continues from its last coordinate,
                    // and the other way round.
                    if (Utility.nearlyEqual((GenCoordinate)helpBLJTSCoordsFBP.getBljtsCoords().get(0),current) == true) {
                        ArrayList res = determinePolygon((GenCoordinate)helpBLJTSCoordsFBP.getBljtsCoords().get(helpBLJTSCoordsFBP.getBljtsCoords().size()-1),
                                end,
                                currentUnfinishedPolygonConnectionPoints,
                                (ArrayList)currentUnfinishedPolygon.clone(),
                                helpBLJTSCoordsFBP,
                                (ArrayList)remain.clone(),
                                pre + "   ");
                        if (res != null){
                            help.addAll(res);
                        }
                    } else if (Utility.nearlyEqual((GenCoordinate)helpBLJTSCoordsFBP.getBljtsCoords().get(helpBLJTSCoordsFBP.getBljtsCoords().size()-1),current) == true) {
                        ArrayList res = determinePolygon((GenCoordinate)helpBLJTSCoordsFBP.getBljtsCoords().get(0),
                                end,
                                currentUnfinishedPolygonConnectionPoints,
                                (ArrayList)currentUnfinishedPolygon.clone(),
                                helpBLJTSCoordsFBP,
                                (ArrayList)remain.clone(),
                                pre + "   ");
                        if (res != null){
                            help.addAll(res);
                        }
                    } else {
                        Out.println(59, getClass().getName() + ".determinePolygon: Anschluss nicht gefunden.");
                        System.exit(3);
                    }
                    // Undoes the pushes in reverse, so the next candidate starts from the same
                    // state.
                    if (currentUnfinishedPolygonConnectionPoints.remove(current) == false) {
                        Out.println(59, getClass().getName() + ".determinePolygon: Fehler beim entfernen von current");
                        System.exit(3);
                    }
                    currentUnfinishedPolygon.remove(currentUnfinishedPolygon.size()-1);

                    remain.add(helpBLJTSCoordsFBP);
                    helpBLJTSCoordsFBP.setUsed(false);
                }
                // Collects the solutions of all candidates together. It is an empty list, not
                // null, when none of them closed.
                return help;
            } else { // Verbindungen an current nicht mehr verwendet -> Pruefe nun, ob an end noch ein Anschluss ist, wenn ja, tausche Richtung
                //----Check, ob ein "Weiter" an einem end-Punkt existiert. Falls ja: tausche Richtung
                dummyList = new ArrayList();

                // There is no way on at current, so the chain is tested at its other end: the
                // ring's first part is checked for unused neighbours at end, with the same doubles
                // rule.
                BLJTSCoordsForBuildingPolygons helpBljtsCoordsFBP = (BLJTSCoordsForBuildingPolygons)currentUnfinishedPolygon.get(0);
                if (Utility.nearlyEqual(helpBljtsCoordsFBP.getStartCoord(),end)) {
                    Iterator it1 = helpBljtsCoordsFBP.getStart().iterator();
                    while (it1.hasNext()) {
                        BLJTSCoordsForBuildingPolygons bljtsCoordsFBP = (BLJTSCoordsForBuildingPolygons) it1.next();
                        if (bljtsCoordsFBP.getUsed() == false) {
                            // ueberpruefen auf Doppelte Anschluesse
                            Iterator doubleIt = bljtsCoordsFBP.getDoubles().iterator();
                            boolean doubleExistAndIn = false;
                            while (doubleIt.hasNext() && doubleExistAndIn == false) {
                                BLJTSCoordsForBuildingPolygons bljtsCoordsFBP_double = (BLJTSCoordsForBuildingPolygons) doubleIt.next();
                                if (dummyList.contains(bljtsCoordsFBP_double)) {
                                    doubleExistAndIn = true;
                                }
                            }
                            if (doubleExistAndIn == false) {
                                dummyList.add(bljtsCoordsFBP);
                            }
                        }
                    }
                } else if (Utility.nearlyEqual(helpBljtsCoordsFBP.getEndCoord(),end)) {
                    Iterator it1 = helpBljtsCoordsFBP.getEnd().iterator();
                    while (it1.hasNext()) {
                        BLJTSCoordsForBuildingPolygons bljtsCoordsFBP = (BLJTSCoordsForBuildingPolygons) it1.next();
                        if (bljtsCoordsFBP.getUsed() == false) {
                            // ueberpruefen auf Doppelte Anschluesse
                            Iterator doubleIt = bljtsCoordsFBP.getDoubles().iterator();
                            boolean doubleExistAndIn = false;
                            while (doubleIt.hasNext() && doubleExistAndIn == false) {
                                BLJTSCoordsForBuildingPolygons bljtsCoordsFBP_double = (BLJTSCoordsForBuildingPolygons) doubleIt.next();
                                if (dummyList.contains(bljtsCoordsFBP_double)) {
                                    doubleExistAndIn = true;
                                }
                            }
                            if (doubleExistAndIn == false) {
                                dummyList.add(bljtsCoordsFBP);
                            }
                        }
                    }
                } else {
                    Out.println(59, "weder start noch end 2!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                }

                ArrayList bordersToTest2 = dummyList;
                // Only the presence of a candidate matters here, since the next call collects the
                // candidates again from its own current point.
                if (bordersToTest2 != null && bordersToTest2.size() > 0) {
                    // Keine neue Grenze hinzufuegen, da eben nur umgearbeitet!
                    ArrayList helpCurrentUnfinishedPolygon = (ArrayList)currentUnfinishedPolygon.clone();
                    // The ring's part list is reversed on a copy, and current and end swap roles,
                    // so the walk continues from the old start with the old first part as the
                    // current part. Example: a ring [A,B] running from point e to point c, with no
                    // way on at c but one at e, continues with current e, end c and parts [B,A].
                    Collections.reverse(helpCurrentUnfinishedPolygon);

                    // The joint at end is dropped and current is recorded as a joint, since the
                    // chain now grows from end and must close at current. remain is passed on
                    // without a copy.
                    if (currentUnfinishedPolygonConnectionPoints.remove(end) == false) {
                        Out.println(59, getClass().getName() + ".determinePolygon: Fehler beim entfernen von end");
                        System.exit(3);
                    }
                    currentUnfinishedPolygonConnectionPoints.add(current);
                    currentBljtsCoordsFBP = (BLJTSCoordsForBuildingPolygons)helpCurrentUnfinishedPolygon.get(helpCurrentUnfinishedPolygon.size()-1);
                    return determinePolygon(end, // current und end werden vertauscht
                            current,
                            currentUnfinishedPolygonConnectionPoints,
                            helpCurrentUnfinishedPolygon,
                            currentBljtsCoordsFBP,
                            remain,
                            pre + "   ");
                } else {
                    // Punkte end & current direkt verbinden

                    //finde den trivialsten Parameter an dem man speichern kann:
                    BLJTSCoordsForBuildingPolygons lastBLJTSCoordsFBP = (BLJTSCoordsForBuildingPolygons)currentUnfinishedPolygon.get(currentUnfinishedPolygon.size()-1);
                    // Neither end can be extended, so the ring is closed with a straight segment.
                    // end is added after the last part's final coordinate or before its first
                    // coordinate, whichever equals current. The added point stays in that part's
                    // coordinate list after the call returns, and if current equals neither end,
                    // nothing is added.
                    if (current.equals((GenCoordinate)lastBLJTSCoordsFBP.getBljtsCoords().get(lastBLJTSCoordsFBP.getBljtsCoords().size() - 1))) {// Dann hinten anhaengen
                        lastBLJTSCoordsFBP.getBljtsCoords().add(end);
                    } else if (current.equals((GenCoordinate)lastBLJTSCoordsFBP.getBljtsCoords().get(0))) { // Vorne Einfuegen
                        lastBLJTSCoordsFBP.getBljtsCoords().add(0, end);
                    }
                    // Passing end as both points makes the next call take the closing branch at
                    // once.
                    return determinePolygon(end,
                            end,
                            currentUnfinishedPolygonConnectionPoints,
                            currentUnfinishedPolygon,
                            currentBljtsCoordsFBP,
                            remain,
                            pre + "   ");
                }
            }
        }
    }

    /**
     * Gibt die gefundenen Loesungen aus. Debugginghilfe um den Loesungsalgorithmus zu beobachten.
     * @param res auszugebende Loesungen
     */
    private void finalSolutionToStringHelp(ArrayList res) {
        String pre = "";
        Out.print(59, pre + "solution" + "\n");
        Iterator it0 = res.iterator();
        int i = 0;
        while (it0.hasNext()) {
            Out.print(59, pre + "Polygonliste: " + i + "\n");
            ArrayList al1 = (ArrayList)it0.next();
            Iterator it2 = al1.iterator();
            int j = 0;
            while (it2.hasNext()) {
                Out.print(59, pre + "\t" + "Polygon: " + j + "\n");
                ArrayList al2 = (ArrayList)it2.next();
                Iterator it3 = al2.iterator();
                int k = 0;
                while (it3.hasNext()) {
                    Out.print(59, pre + "\t" + "\t" + "BLJTSCoords: " + k + "\n");
                    BLJTSCoords bljtsCoords = (BLJTSCoords)it3.next();
                    Iterator it4 = bljtsCoords.iterator();
                    int l = 0;
                    while (it4.hasNext()) {
                        GenCoordinate coord = (GenCoordinate)it4.next();
                        Out.print(59, pre + "\t" + "\t" + "\t" + l + " - " + coord.x + ", " + coord.y + "\n");
                        l++;
                    }
                    k++;
                }
                j++;
            }
            i++;
        }
    }

    /**
     * prueft durch Vergleich aller Coordlists der Polygonlisten auf Gleichheit
     * 
     * @param list1 erste zu vergleichende Liste
     * @param list2 zweite zu vergleichende Liste
     * @return true wenn 2 listen identisch
     */
    public boolean polygonListsIdentical(ArrayList list1, ArrayList list2) {
        // Two solutions count as identical when they have the same number of rings and each ring
        // of the first has a ring of the same size in the second. That ring's parts must cover all
        // of the first ring's coordinate lists by equals, in any order. Null input or a different
        // ring count gives false.
        if (list1 == null || list2 == null || list1.size() != list2.size()) {
            return false;
        }

        Iterator it1 = list1.iterator();
        boolean stop = false;
        while (it1.hasNext() && stop == false) {
            ArrayList poly1 = (ArrayList)it1.next();
            Iterator it2 = list2.iterator();
            boolean matchingPolygon = false;
            while (it2.hasNext() && matchingPolygon == false) {
                ArrayList poly2 = (ArrayList)it2.next();
                if (poly1.size() == poly2.size()) {
                    Iterator polylineIt1 = poly1.iterator();
                    boolean matchingBLJTSCoords;
                    boolean stopBLJTSCoord = false;
                    while (polylineIt1.hasNext() && stopBLJTSCoord == false) {
                        BLJTSCoords bljtsCoords1 = ((BLJTSCoordsForBuildingPolygons)polylineIt1.next()).getBljtsCoords();
                        Iterator polylineIt2 = poly2.iterator();
                        matchingBLJTSCoords = false;
                        while (polylineIt2.hasNext() && matchingBLJTSCoords == false) {
                            BLJTSCoords bljtsCoords2 = ((BLJTSCoordsForBuildingPolygons)polylineIt2.next()).getBljtsCoords();
                            if (bljtsCoords1.equals(bljtsCoords2)) {
                                matchingBLJTSCoords = true;
                            }
                        }
                        stopBLJTSCoord = !matchingBLJTSCoords;
                    }
                    // A ring made of a single part never matches here.
                    if (poly1.size() > 1 && poly2.size() > 1 && stopBLJTSCoord == false) {
                        matchingPolygon = true;
                    } else {
                        matchingPolygon = false;
                    }
                }
            }
            // A missing ring makes the lists differ only when both have more than one ring. Two
            // single-ring solutions therefore always compare as identical; since each solution
            // uses every border, that one ring holds all of them. Example: [[A,B],[C,D]] and
            // [[D,C],[B,A]] are identical, while a two-ring list containing a one-part ring
            // compares as different even with an equal list.
            if (list1.size() > 1 && list2.size() > 1 && matchingPolygon == false) {
                stop = true;
            } else {
                stop = false;
            }
        }
        if (stop) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Methode zum vergleich der Loesungen (ArrayList) auf Gleichheit und ggf loeschen der doppelten Loesungen
     * 
     * @param input zu testende Loesungen
     * @return Loesungen ohne doppelte Loesungen
     */
    public ArrayList removeIdenticalPolygonSolutions(ArrayList input) {
        // Works on a shallow copy, so the input list keeps all its entries. The first solution of
        // each group of identical solutions stays.
        ArrayList res = (ArrayList) input.clone(); // remaining solutions
        for (int i = 0; i < res.size() - 1; i++) {
            for (int j = i + 1; j < res.size(); j++) {
                if (polygonListsIdentical((ArrayList) res.get(i), (ArrayList) res.get(j))) {
                    res.remove(j); // only considered to one object
                    // Stepping back after a removal makes the loop check the entry that moved into
                    // position j. Example: with [S1,S2,S3] and S2 identical to S1, S2 is removed
                    // and S3, now at position 1, is compared next.
                    j--;
                }
            }
        }
        return res;
    }

    /**
     * zum debugging - Umwandlung der Loesungen in einen String,
     * der fuer menschen gut lesbar ist, statt nur die erste Ebene anzuzeigen
     * @param res String zum debugging
     * @param comment Ueberschrift
     * @param pre Einrueckung
     * @return String zum Debugging
     */
    public String resToString(ArrayList res, String comment, String pre) {
        // Builds a three-level listing as a String. It has numbered solution lists, numbered rings
        // within them, and for each entry, cast to BLJTSCoords, its coordinates with a running
        // index. comment heads the text and pre indents every line.
        String ret = "";
        ret += pre + comment + "\n";
        Iterator it1 = res.iterator();
        int i = 0;
        while (it1.hasNext()) {
            ret += pre + "Polygonliste: " + i + "\n";
            ArrayList al1 = (ArrayList)it1.next();
            Iterator it2 = al1.iterator();
            int j = 0;
            while(it2.hasNext()) {
                ret += pre + "   " + "Polygon: " + j + "\n";
                ArrayList al2 = (ArrayList)it2.next();
                Iterator it3 = al2.iterator();
                int k = 0;
                while (it3.hasNext()) {
                    ret += pre + "   " + "   " + "BLJTSCoords: " + k + "\n";
                    BLJTSCoords bljtsCoords = (BLJTSCoords)it3.next();
                    Iterator it4 = bljtsCoords.iterator();
                    int l = 0;
                    while (it4.hasNext()) {
                        GenCoordinate coord = (GenCoordinate)it4.next();
                        ret+= pre + "   " + "   " + "   " + l + " - " + coord.x + ", " + coord.y + "\n";
                        l++;
                    }
                    k++;
                }
                j++;
            }
            i++;
        }
        return ret;
    }
    
    /**
     * Lists one ring given as a list of BLJTSCoords. Each list gets a numbered header and each
     * coordinate a line with its index, x and y, every line prefixed by pre.
     */
    public String arrayListWithBLJTSCoordsToString(ArrayList res, String comment, String pre) {
        String ret = "";
        ret += pre + comment + "\n";
        ret += pre + "Polygon: " + "\n";
        Iterator it3 = res.iterator();
        int k = 0;
        while (it3.hasNext()) {
            ret += pre + ".  " + "BLJTSCoords: " + k + "\n";
            BLJTSCoords bljtsCoords = (BLJTSCoords)it3.next();
            Iterator it4 = bljtsCoords.iterator();
            int l = 0;
            while (it4.hasNext()) {
                GenCoordinate coord = (GenCoordinate)it4.next();
                ret+= pre + ".  " + ".. " + l + " - " + coord.x + ", " + coord.y + "\n";
                l++;
            }
            k++;
        }
        return ret;
    }
    
    /**
     * @return id of the associated ObjectDisplayGroupArea, 0 if none
     */
    public int getObjectDisplayGroupId() {
        // Returns 0 until the group is linked, even when a reference was parsed.
        if (objectDisplayGroupArea != null) {
            return objectDisplayGroupArea.getId();
    	}
        else {
            return 0;
        }
    }

    /**
     * @return Returns the fillHotPoint.
     */
    public GenCoordinate getFillHotPoint() {
        // May be null when the second constructor received null. consistency reports that case,
        // while the 0.5 writer writes zeros instead.
        return fillHotPoint;
    }

    /**
     * @return Returns the hotPoint.
     */
    public GenCoordinate getHotPoint() {
        // Subject to the same null rule as the fill hot point.
        return hotPoint;
    }

    /**
     * @return Returns the hotPointDrawLevel.
     */
    public byte getHotPointDrawLevel() {
        return hotPointDrawLevel;
    }

    /**
     * @return reference to associated ObjectDisplayGroupArea
     */
    public ObjectDisplayGroupArea getObjectDisplayGroupArea() {
        return objectDisplayGroupArea;
    }

    /**
     * @return Returns the rotation.
     */
    public short getRotation() {
        return rotation;
    }

    /**
     * @return Returns the size.
     */
    public int getSize() {
        return size;
    }

}
