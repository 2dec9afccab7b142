/*
 * Represents one feature of a resolution and converts it to and from the nested Vector form used
 * for storage. The Vector constructor reads fields by position and resolves the referenced ids
 * (feature group, three BLObjectExt entries, text strings, objects) through tables reached via
 * resolution. It throws ExceptionList when a nonzero ext id or an object pair cannot be found,
 * while unknown text string ids are kept aside; the second constructor takes values already built.
 * generateXml writes the fields back in the same positional order for the requested format, and
 * consistency walks the held references and reports the first one that fails, including objects
 * that do not point back to this feature.
 */
package model.businesslogic;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import utilities.ExceptionList;

public class BLFeature extends BLMaster
{
    /**
     * Group id written out when no BLFeatureGroup object is linked; an input value of 0 sends the
     * feature to the dummy group.
     */
    private int featureGroupRef = 0;

    private BLFeatureGroup featureGroup;

    private int lastuse;

    private short updateCnt;

    private short imageRef;

    private Vector objs;

    private int intern;

    private int updateStamp;

    private int createStamp;

    /**
     * Resolved BLTextString entries; ids whose text string was not found at load time sit in
     * textStringsIdWithoutObjects so they are still written out.
     */
    private Vector textStrings;
    
    private Vector textStringsIdWithoutObjects;

    /**
     * The three BLObjectExt references are optional; null is stored and written as id 0.
     */
    private BLObjectExt objectIdent;

    private BLObjectExt objectLogicGroup;

    private BLObjectExt objectOrigin;

    /**
     * Accepts 14 entries for formats below 0.5 and 15 from 0.5 on, the extra one being the feature
     * group id at position 3; any other pairing throws. With that shift, lastuse sits at position
     * 3 or 4, the three ext ids at 9-11 or 10-12, and the text string and object lists are the
     * last two entries.
     */
    protected BLFeature(Vector xmlIn, double version, BLResolution blResolution) throws ExceptionList 
    {
        super(blResolution);

        /* xmlIn layout: id, statusByte, type, featureGroupRef (format 0.5 and later), lastuse,
         updateCnt, imageRef, intern, updateStamp, createStamp,
         objectIdent id, objectLogicGroup id,
         objectOrigin id, text string ids,
         object id/type pairs */

        if(xmlIn.size() == 14 && version < 0.5 || xmlIn.size() == 15 && version >= 0.5)
        {
            setId(((Integer) xmlIn.get(0)).intValue());
            setStatusByte(((Integer) xmlIn.get(1)).intValue());
            setType(((Integer) xmlIn.get(2)).intValue());
            // index holds the last position read and is advanced before each read.
            int index = 2;
            if(version < 0.5)
            {
                // format before 0.5 carries no feature group reference
                if(featureGroupRef != 0)
                {
                    featureGroup = (BLFeatureGroup) resolution.getAllBLFeatureGroups().get(featureGroupRef);
                    if(featureGroup == null)
                    {
                        featureGroup = new BLFeatureGroup(featureGroupRef, this);
                        resolution.getAllBLFeatureGroups().put(featureGroupRef, featureGroup);
                    }
                    else
                    {
                        featureGroup.add(this);
                    }
                }
                else
                {
                    featureGroup = blResolution.getDummyBLFeatureGroup(); // get CONSTANT DummyFeatureGroup from BLResolution
                    // Add this Feature to DummyFeatureGroupList
                    featureGroup.add(this);
                }
            }
            else
            {
                index++;
                this.featureGroupRef = ((Integer) xmlIn.get(index)).intValue();
                // Features sharing a group id share one BLFeatureGroup: the first one read creates
                // it (passing itself) and registers it under the id, and later ones are added to
                // the registered instance.
                if(featureGroupRef != 0)
                {
                    featureGroup = (BLFeatureGroup) resolution.getAllBLFeatureGroups().get(featureGroupRef);
                    if(featureGroup == null)
                    {
                        featureGroup = new BLFeatureGroup(featureGroupRef, this);
                        resolution.getAllBLFeatureGroups().put(featureGroupRef, featureGroup);
                    }
                    else
                    {
                        featureGroup.add(this);
                    }
                }
                else
                {
                    featureGroup = blResolution.getDummyBLFeatureGroup(); // get CONSTANT DummyFeatureGroup from BLResolution
                    // Add this Feature to DummyFeatureGroupList
                    featureGroup.add(this);
                }
            }
            index++;
            lastuse = ((Integer) xmlIn.get(index)).intValue();
            index++;
            // shortValue keeps only the low 16 bits, so a stored 70000 becomes 4464; updateCnt and
            // imageRef must fit in a short to round-trip.
            updateCnt = ((Integer) xmlIn.get(index)).shortValue();
            index++;
            imageRef = ((Integer) xmlIn.get(index)).shortValue();
            index++;
            intern = ((Integer) xmlIn.get(index)).intValue();
            index++;
            updateStamp = ((Integer) xmlIn.get(index)).intValue();
            index++;
            createStamp = ((Integer) xmlIn.get(index)).intValue();

            index++;
            // An id of 0 means no ident; a nonzero id missing from the table aborts the load with
            // an ExceptionList carrying the id, the kind and this feature's id and type.
            if(((Integer) xmlIn.get(index)).intValue() != 0)
            {
                objectIdent = (BLObjectExt) resolution.getAllBLObjExtIdents().get(((Integer) xmlIn.get(index)).intValue());

                if(this.objectIdent == null)
                {
                    throw (ExceptionList.passException(((Integer) xmlIn.get(index)).intValue(),
                            0, "BLObjExtIdent", this.getId(), this.getType(), null, null));
                }
            }
            else
            {
                objectIdent = null;
            }
            index++;
            // Same rule for the logic group entry.
            if(((Integer) xmlIn.get(index)).intValue() != 0)
            {
                objectLogicGroup = (BLObjectExt) resolution.getAllBLObjExtLogicGroups().get(((Integer) xmlIn.get(index)).intValue());

                if(this.objectLogicGroup == null)
                {
                    throw (ExceptionList.passException(((Integer) xmlIn.get(index)).intValue()
                            , 0, "BLObjExtLogicGroup", this.getId(), this.getType(), null, null));
                }
            }
            else
            {
                objectLogicGroup = null;
            }
            index++;
            // Same rule for the origin entry.
            if(((Integer) xmlIn.get(index)).intValue() != 0)
            {
                objectOrigin = (BLObjectExt) resolution.getAllBLObjExtOrigins().get(((Integer) xmlIn.get(index)).intValue());

                if(this.objectOrigin == null)
                {
                    throw (ExceptionList.passException(((Integer) xmlIn.get(index)).intValue()
                            , 0, "BLObjExtOrigin", this.getId(), this.getType(), null, null));
                }
            }
            else
            {
                objectOrigin = null;
            }
            index++;
            // Unknown text string ids are not an error here but are kept aside, so output lists
            // resolved ids first and unresolved ones after: input [5, 9, 7] with 9 unknown is
            // written back as [5, 7, 9].
            Vector helpTextString = (Vector) xmlIn.get(index);
            textStrings = new Vector(helpTextString.size());
            textStringsIdWithoutObjects = new Vector();
            for(int i = 0; i < helpTextString.size(); i++)
            {
                Object helpObject = resolution.getAllBLTextStrings().get(((Integer) helpTextString.get(i)).intValue());
                if(helpObject == null)
                {
                    // Put in not assigned id vector
                    textStringsIdWithoutObjects.add((Integer)helpTextString.get(i));
                }else{                    
                    // Put in textstrings vector
                    textStrings.add(helpObject);
                }
            }
            index++;
            // The object list holds flat (id, type) pairs, so its length must be even; an odd
            // length makes the get at i + 1 throw ArrayIndexOutOfBoundsException.
            Vector helpObjsXML = (Vector) xmlIn.get(index);
            objs = new Vector(helpObjsXML.size() / 2);
            for(int i = 0; i < helpObjsXML.size(); i += 2)
            {
                // look the object up among point, line and area objects
                Object helpObject = resolution.getAllBLPointObjects().get(((Integer) helpObjsXML.get(i)).intValue(),
                        ((Integer) helpObjsXML.get(i + 1)).intValue());
                // The first table holding the pair wins, so the point table is searched before the
                // line and area tables.
                if(helpObject != null)
                {
                    objs.add(helpObject);
                }
                else
                {
                    helpObject = resolution.getAllBLLineObjects().get(((Integer) helpObjsXML.get(i)).intValue(),
                            ((Integer) helpObjsXML.get(i + 1)).intValue());
                    if(helpObject != null)
                    {
                        objs.add(helpObject);
                    }
                    else
                    {
                        helpObject = resolution.getAllBLAreaObjects().get(((Integer) helpObjsXML.get(i)).intValue(),
                                ((Integer) helpObjsXML.get(i + 1)).intValue());
                        if(helpObject != null)
                        {
                            objs.add(helpObject);
                        }
                        else
                        {
                            // A pair found in none of the three tables aborts the load; the
                            // message carries i, the even position of the pair's id in the list.
                            throw (ExceptionList.passException(((Integer) helpObjsXML.get(i)).intValue(),
                                    ((Integer) helpObjsXML.get(i + 1)).intValue(), "Obj - GenObject", this.getId(), this.getType(),
                                    null, ("read list entry: " + i)));
                        }
                    }
                }
            }
        }
        else
        {
            // Reached when size and version disagree, e.g. 15 entries with version 0.4.
            throw ExceptionList.passException(null,  "received version: " + version + " and xmlIn.size: " + xmlIn.size());
        }
    }

    protected BLFeature(BLResolution blResolution, int statusByte, int type, int featureGroupRefId, int lastuse, int updateCnt, int imageRef,
            int intern, int updateStamp, int createStamp, BLObjectExt objectIdent, BLObjectExt objectLogicGroup,
            BLObjectExt objectOrigin, List textStrings, List objs) throws ExceptionList 
    {
        super(blResolution);
        // The id comes from setNegativeId rather than a parameter.
        setNegativeId();
        setStatusByte(statusByte);
        setType(type);
        featureGroupRef = featureGroupRefId;

        // No BLFeatureGroup is linked and the feature joins no group here, so output carries
        // featureGroupRefId until setFeatureGroup is called.
        this.featureGroup = null;

        this.lastuse = lastuse;
        // The casts keep only the low 16 bits of updateCnt and imageRef.
        this.updateCnt = (short)updateCnt;
        this.imageRef = (short)imageRef;
        this.intern = intern;
        this.updateStamp = updateStamp;
        this.createStamp = createStamp;
        this.objectIdent = objectIdent;
        this.objectLogicGroup = objectLogicGroup;
        this.objectOrigin = objectOrigin;
        // Both lists are copied into new Vectors, so later changes to the caller's lists do not
        // reach this feature; null stays null, and textStringsIdWithoutObjects is left null, which
        // generateXml accepts.
        if(textStrings == null)
        {
            this.textStrings = null;
        }
        else
        {
            this.textStrings = new Vector(textStrings);
        }
        if(objs == null)
        {
            this.objs = null;
        }
        else
        {
            this.objs = new Vector(objs);
        }
    }

    /**
     * Creates the list on first use and appends without checking for duplicates; Vector.add always
     * returns true. The object's own feature link is not set here, yet consistency requires it to
     * be this feature.
     */
    public boolean addObj(BLObject blObject)
    {
        if(objs == null)
        {
            objs = new Vector();
        }
        return objs.add(blObject);
    }

    /**
     * Returns the internal Vector itself, which may be null; edits through it change this feature.
     */
    public Vector getObjs()
    {
        return this.objs;
    }

    public BLFeatureGroup getFeatureGroup()
    {
        return this.featureGroup;
    }

    /**
     * Only replaces the reference: the feature is not added to the group's members and
     * featureGroupRef is unchanged, but generateXmlVersion05 will write the new group's id.
     */
    public void setFeatureGroup(BLFeatureGroup blFeatureGroupIn)
    {
        this.featureGroup = blFeatureGroupIn;
    }

    /**
     * Below 0.5 the output has 14 entries with no group id; from 0.5 on it has 15, matching what
     * the Vector constructor accepts for the same version.
     */
    public Vector generateXml(double version)
    {
        if(version < 0.5)
        {
            return generateXmlVersion00();
        }
        else
        {
            return generateXmlVersion05();
        }
    }

    public void setFeatureGroupRef(int blFeatureGroupHelpRefIn)
    {
        this.featureGroupRef = blFeatureGroupHelpRefIn;
    }

    /**
     * Mirrors the pre-0.5 input order: id, status, type, six plain fields, three ext ids, then the
     * text string list and the object pair list.
     */
    private Vector generateXmlVersion00()
    {
        Vector textStringsVector;
        Vector objsVector;
        Vector allAttributes = new Vector();
        
        allAttributes.add(new Integer(this.getId()));
        allAttributes.add(new Integer(this.getStatusByte()));
        allAttributes.add(new Integer(this.getType()));
        allAttributes.add(new Integer(lastuse));
        allAttributes.add(new Integer(updateCnt));
        allAttributes.add(new Integer(imageRef));
        allAttributes.add(new Integer(intern));
        allAttributes.add(new Integer(updateStamp));
        allAttributes.add(new Integer(createStamp));
        // Null ext references are written as 0, the value the constructor reads back as none.
        if(objectIdent != null)
        {
            allAttributes.add(new Integer(objectIdent.getId()));
        }
        else
        {
            allAttributes.add(new Integer(0));
        }
        if(objectLogicGroup != null)
        {
            allAttributes.add(new Integer(objectLogicGroup.getId()));
        }
        else
        {
            allAttributes.add(new Integer(0));
        }
        if(objectOrigin != null)
        {
            allAttributes.add(new Integer(objectOrigin.getId()));
        }
        else
        {
            allAttributes.add(new Integer(0));
        }
        // generateVector with corresponding TYPE_TEXT_STRING OBJECT REFS
        textStringsVector = new Vector();
        if(textStrings != null && textStrings.size() > 0)
        {
            for(int i = 0; i < textStrings.size(); i++)
            {
                textStringsVector.add(new Integer(((BLTextString) textStrings.get(i)).getId()));
            }
        }
        // add ids of text strings without resolved objects
        if(textStringsIdWithoutObjects != null)
        {
            textStringsVector.addAll(textStringsIdWithoutObjects);
        }
        allAttributes.add(textStringsVector);
        // Each object becomes two entries, its id then its type, the pair the constructor looks
        // up; no objects yields an empty list rather than a missing entry, so the count stays 14.
        if(objs != null && objs.size() > 0)
        {
            objsVector = new Vector(objs.size() * 2);
            for(int i = 0; i < objs.size(); i++)
            {
                objsVector.add(new Integer(((BLObject) objs.get(i)).getId()));
                objsVector.add(new Integer(((BLObject) objs.get(i)).getType()));
            }
            allAttributes.add(objsVector);
        }
        else
        {
            allAttributes.add(new Vector());
        }
        return allAttributes;
    }

    private Vector generateXmlVersion05()
    {
        Vector textStringsVector;
        Vector objsVector;
        Vector allAttributes = new Vector();
        
        allAttributes.add(new Integer(this.getId()));
        allAttributes.add(new Integer(this.getStatusByte()));
        allAttributes.add(new Integer(this.getType()));
        // A linked group's own id takes precedence; otherwise the stored featureGroupRef is
        // written, as for a feature from the value constructor.
        if(this.featureGroup != null)
        {
            allAttributes.add(new Integer(this.featureGroup.getId()));
        }
        else
        {
            allAttributes.add(new Integer(this.featureGroupRef));
        }
        allAttributes.add(new Integer(lastuse));
        allAttributes.add(new Integer(updateCnt));
        allAttributes.add(new Integer(imageRef));
        allAttributes.add(new Integer(intern));
        allAttributes.add(new Integer(updateStamp));
        allAttributes.add(new Integer(createStamp));
        if(objectIdent != null)
        {
            allAttributes.add(new Integer(objectIdent.getId()));
        }
        else
        {
            allAttributes.add(new Integer(0));
        }
        if(objectLogicGroup != null)
        {
            allAttributes.add(new Integer(objectLogicGroup.getId()));
        }
        else
        {
            allAttributes.add(new Integer(0));
        }
        if(objectOrigin != null)
        {
            allAttributes.add(new Integer(objectOrigin.getId()));
        }
        else
        {
            allAttributes.add(new Integer(0));
        }
        // generateVector with corresponding TYPE_TEXT_STRING OBJECT REFS
        textStringsVector = new Vector();
        if(textStrings != null && textStrings.size() > 0)
        {
            for(int i = 0; i < textStrings.size(); i++)
            {
                textStringsVector.add(new Integer(((BLTextString) textStrings.get(i)).getId()));
            }
        }
        // add ids of text strings without resolved objects
        if(textStringsIdWithoutObjects != null)
        {
            textStringsVector.addAll(textStringsIdWithoutObjects);
        }
        allAttributes.add(textStringsVector);
        // generateVector with object id/type pairs
        objsVector = new Vector();
        // The object list is always appended, even when empty, so the output keeps 15 entries.
        if(objs != null && objs.size() > 0)
        {
            for(int i = 0; i < objs.size(); i++)
            {
                objsVector.add(new Integer(((BLObject) objs.get(i)).getId()));
                objsVector.add(new Integer(((BLObject) objs.get(i)).getType()));
            }
        }
        allAttributes.add(objsVector);
        return allAttributes;
    }


    /**
     * Touches each held reference and turns the first failure into an ExceptionList; it returns
     * true or throws, never false.
     */
    public boolean consistency() throws ExceptionList
    {
        // Check Object Pointers
        try
        {
            // Check objectIdent
            if(objectIdent != null) objectIdent.getId();
            // Check objectLogicGroup
            if(objectLogicGroup != null) objectLogicGroup.getId();
            // Check objectOrigin
            if(objectOrigin != null) objectOrigin.getId();
        }
        catch(Exception e)
        {
            throw (ExceptionList.passException(0, 0, "BLObjectExt", this.getId(), this.getType(), e, "dangling pointer"));
        }

        // Check textStrings
        try
        {
            // A null textStrings list fails here and is reported as a BLTextString error; ids in
            // textStringsIdWithoutObjects are not checked.
            Iterator it1 = textStrings.listIterator();
            BLTextString textStringHelp;
            while(it1.hasNext())
            {
                textStringHelp = (BLTextString) it1.next();
                textStringHelp.getId(); // Check pointer to object
                textStringHelp.getStatusByte();
            }
        }
        catch(Exception e)
        {
            throw (ExceptionList.passException(0, 0, "BLTextString", this.getId(), this.getType(), e, "dangling pointer"));
        }

        // Check objs
        try
        {
            // A null objs list, e.g. from the value constructor with objs null and no addObj call,
            // fails here in the same way.
            Iterator it1 = objs.listIterator();
            BLObject objectHelp;
            while(it1.hasNext())
            {
                objectHelp = (BLObject) it1.next();
                try
                {
                    objectHelp.getId(); // Check pointer to object
                    objectHelp.getType();
                }
                catch(Exception e)
                {
                    throw (ExceptionList.passException(0, 0, "GenObject", this.getId(), this.getType(), e, "dangling pointer"));
                }

                try
                {
                    // The back link must be this very instance; a different BLFeature object with
                    // the same data still fails.
                    if(objectHelp.getFeature() != this) // pointer check
                    {
                        throw (ExceptionList.passException(0, 0, "GenObject->BLFeature", this.getId(), this.getType(), null,
                                "link back does not exist"));
                    }
                }
                catch(Exception e)
                {
                    throw (ExceptionList
                            .passException(0, 0, "GenObject->BLFeature", this.getId(), this.getType(), e, "dangling pointer"));
                }
            }
        }
        catch(Exception e)
        {
            throw (ExceptionList.passException(0, 0, "GenObject", this.getId(), this.getType(), e, "dangling pointer"));
        }

        return true;
    }
}
