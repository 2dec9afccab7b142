/*
 * Abstract base for map objects of a resolution. It keeps references read from the XML form as ids
 * (featureRef, imageRef, astis refs) next to the resolved objects they point to, plus one link to
 * either a GenObject or a GenAggregation. Subclasses such as BLPointObject fill these fields in
 * their constructors through the setters. setImageRef and setTextObjectsXML resolve ids at once
 * against tables passed in, while buildUpLinkToBLFeature resolves the feature later from the
 * resolution's feature table. generateTexts then walks the resolved text objects to collect their
 * map strings into texts.
 */
package model.businesslogic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import model.generalisation.GenAggregation;
import model.generalisation.GenObject;

import utilities.ExceptionList;
import utilities.ListMap;

/**
 * Contains all informations of a Mapobject.(for GenObject) <br>
 */
public abstract class BLObject extends BLMaster {
    //TODO test generatexml
    //TODO test, dass BLObjects, die zu dummy GenObjects gehören extra behandelt werden, damit das generateXML klappt

    //BEGIN ReferenceField ------------------------------------------------------------------------

    //GenObject or GenAggregation. There cannot be a BL Object, which describes both GenObjetc und GenAggregation
    private Object genLink = null;
    /**
     * Resolved feature; stays null until it is set directly or looked up from featureRef by
     * buildUpLinkToBLFeature.
     */
    private BLFeature feature = null;
    /**
     * Feature id as read from the XML; it is kept even while feature is still null.
     */
    private int featureRef;
    /**
     * Generalization shared through the allResolutions map under the key imageRef; setImageRef
     * fills it.
     */
    private BLGeneralization blGeneralization;
    private short imageRef;
    /**
     * List view of the astis refs; setAstisRef keeps it in step with astisRef, but setAstisRefs
     * leaves astisRef unchanged.
     */
    private List astisRefs;
    private int astisRef;
    private int operationResultRef;
    private byte drawLevel;
    private short status;
    private int intern;
    private List textObjects = null;
    private BLObjectExt objectIdent;
    private BLObjectExt objectLogicGroup;
    private BLObjectExt objectOrigin;

    /**
     * Map strings gathered by generateTexts; null until that method runs.
     */
    ArrayList texts = null;

    //END ReferenceField ------------------------------------------------------------------------


    protected BLObject(BLResolution blResolution) {
        super(blResolution);
    }

    //BEGIN ReferenceField ------------------------------------------------------------------------


    /**
     * Abfrage, ob GenObject oder GenAggregation zugeordnet
     */
    public boolean isGenLink() {
        if (genLink != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Abfrage, ob GenObject zugeorndet
     */
    public boolean isGenLinkToGenObject() {
        // genLink holds at most one of the two types, so at most one of the two checks is true;
        // whichever setter ran last wins.
        if (isGenLink() && genLink instanceof GenObject) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Abfrage, ob GenAggregation zugeorndet
     */
    public boolean isGenLinkToGenAggregation() {
        if (isGenLink() && genLink instanceof GenAggregation) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Result-> null, wenn keine Referenz oder die Referenz kein GenObject ist.
     */
    public GenObject getGenObject() {
        if (isGenLinkToGenObject()) {
            return (GenObject) genLink;
        } else {
            return null;
        }
    }

    /**
     * Result-> null, wenn keine Referenz oder die Referenz keine GenAggregation ist.
     */
    public GenAggregation getGenAggregation() {
        if (isGenLinkToGenAggregation()) {
            return (GenAggregation) genLink;
        } else {
            return null;
        }
    }

    /**
     * Verlinken mit GenObjekt
     *
     * @param genObject
     */
    public void setGenObject(GenObject genObject) {
        // Replaces any aggregation link, since both setters write the same genLink field.
        genLink = genObject;
    }

    /**
     * Verlinken mit GenAggregation
     *
     * @param genAggregation verlinken
     */
    public void setGenAggregation(GenAggregation genAggregation) {
        genLink = genAggregation;
    }



    public BLFeature getFeature() {
        return feature;
    }

    public void setFeature(BLFeature featureRefIn) {
        feature = featureRefIn;
    }

    public int getFeatureRef() {
        return featureRef;
    }

    public void setFeatureRef(int featureHelpRefIn) {
        featureRef = featureHelpRefIn;
    }

    public short getImageRef() {
        return imageRef;
    }

    private BLGeneralization getBLGeneralization() {
        return blGeneralization;
    }

	/**
	 * Kombination setter/getter methode: 
	 * Bezug zum target level herstellen oder, 
	 * wenn diese noch nicht vorhanden, 
	 * im Speicher ein neues Objekt 
	 * vom Typ BLGeneralization generieren
	 */
	public void setImageRef(short imageRefIn, ListMap allResolutions) throws ExceptionList {
    	// imageRef is stored before the null check, so it is updated even when the call then
    	// throws.
    	imageRef = imageRefIn;
    	if (allResolutions != null) {

    		// Looks up the shared generalization for this image ref; when it is absent, a new one
    		// is created and put into the map, so every later object with the same ref, e.g.
    		// imageRef 3, gets that same instance.
    		blGeneralization = (BLGeneralization)allResolutions.get(imageRefIn);

    		if (blGeneralization == null) {
    			blGeneralization = new BLGeneralization(imageRefIn);
    			allResolutions.put(imageRefIn, blGeneralization);
    		}
    	} else {
    		throw ExceptionList.passException(imageRefIn,0,"BLGeneralization",this,null,"allResolution == null");
    	}
    }

    public List getAstisRefs() {
        return astisRefs;
    }

    public void setAstisRefs(List astisRefsIn) {
        astisRefs = astisRefsIn;
    }

    public int getAstisRef() {
        return astisRef;
    }

    public void setAstisRef(int astisRefIn) {
        astisRef = astisRefIn;

        //here also the old view is kept to not have to update all code.
        astisRefs = new ArrayList();
        // Overwrites any earlier list with one that holds just this ref, e.g. setAstisRef(7)
        // leaves astisRefs as [7].
        astisRefs.add(new Integer(astisRef));

    }

    public void setOperationResultRef(int operationResultRefIn) {
        operationResultRef = operationResultRefIn;
    }

    public int getOperationResultRef() {
        return operationResultRef;
    }

    public byte getDrawLevel() {
        return drawLevel;
    }

    public void setDrawLevel(byte drawLevelIn) {
        drawLevel = drawLevelIn;
    }

    public short getStatus() {
        return status;
    }

    public void setStatus(short statusIn) {
        status = statusIn;
    }

    public int getIntern() {
        return intern;
    }

    public void setIntern(int internId) {
        intern = internId;
    }

    /**
     * Id of the display group used by the subclass; BLPointObject returns 0 when it has none.
     */
    abstract public int getObjectDisplayGroupId();

    public List getTextObjects() {
        return textObjects;
    }

    public void setTextObjects(List textObjectsIn) {
        textObjects = textObjectsIn;
    }

	public void setTextObjectsXML(Vector xmlIn, ListMap allBLTextObjects ) throws ExceptionList {
		// xmlIn holds id/type pairs, so size 6 gives capacity 3; only the even entries, the text
		// object ids, are read and the odd ones are skipped.
		textObjects = new Vector(xmlIn.size() / 2);

		//fill up with references
		for (int i = 0; i < xmlIn.size(); i+=2) {
			Object helpObject = allBLTextObjects.get(((Integer) xmlIn.get(i)).intValue());
			if (helpObject != null) {
				textObjects.add(helpObject);
			} else {
				// An id missing from allBLTextObjects aborts the read, and textObjects then keeps
				// the entries added so far.
				throw ExceptionList.passException(((Integer) xmlIn.get(i)).intValue(), 0, "BLTextObject", this, null, "read list entry: "+i);
			}
		}
   }


    public BLObjectExt getObjectIdent() {
        return objectIdent;
    }

    public void setObjectIdent(BLObjectExt objectIdentIn) {
        objectIdent = objectIdentIn;
    }

    public BLObjectExt getObjectLogicGroup() {
        return objectLogicGroup;
    }

    public void setObjectLogicGroup(BLObjectExt objectLogicGroupIn) {
        objectLogicGroup = objectLogicGroupIn;
    }

    public BLObjectExt getObjectOrigin() {
        return objectOrigin;
    }

    public void setObjectOrigin(BLObjectExt objectOriginIn) {
        objectOrigin = objectOriginIn;
    }

    //END ReferenceField ------------------------------------------------------------------------


    public void buildUpLinkToBLFeature() throws ExceptionList {
        // Resolves only once; a feature set earlier, e.g. by a constructor, is kept.
        if (feature == null) {

            // The lookup key type is built from this object's type: its geo part is taken alone,
            // the cis part is set to 1 and its map part is copied back in; the exception below
            // reports the same derived type.
            feature = (BLFeature) this.getResolution().getAllBLFeatures().get(featureRef, BLConstants.mapToXType(BLConstants.cisToXType(BLConstants.geoToXType(0,BLConstants.geoFromXType(this.getType())),1),BLConstants.mapFromXType(this.getType())));

            if (feature == null) {
                throw ExceptionList.passException(featureRef, BLConstants.mapToXType(BLConstants.cisToXType(BLConstants.geoToXType(0,BLConstants.geoFromXType(this.getType())),1),BLConstants.mapFromXType(this.getType())),"BLObject", this, null, null);
            }

        }
    }

    /*
    * Collects the map strings of all text parts of the text objects
    * */

    public void generateTexts(){

        // Each call starts a fresh list; getTextObjects() must be non-null here because it is
        // iterated directly.
        texts = new ArrayList();

        int numberOfOccurrences = 0;


        Iterator blTextObjIt = getTextObjects().iterator();
        while (blTextObjIt.hasNext()) {
            BLTextObject currentBLTextObject = (BLTextObject) blTextObjIt.next();

            Iterator blTextPartIt = currentBLTextObject.getTextParts().iterator();
            while (blTextPartIt.hasNext()) {
                BLTextPart currentTextPart = (BLTextPart) blTextPartIt.next();
                // Text parts without a text string add nothing, so texts can be shorter than the
                // number of parts.
                if (currentTextPart.getTextString() != null) {

                    texts.add( currentTextPart.getTextString().getMapString() );
                    numberOfOccurrences++;

                }
            }
        }
    }


    /**
     * Returns the list itself; it is null before the first generateTexts call.
     */
    public ArrayList getTexts(){
        return texts;
    }

}   //BLObject
