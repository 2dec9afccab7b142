package model.businesslogic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jts.GenCoordinate;

import model.generalisation.GenObject;

import utilities.ExceptionList;
import utilities.Out;
import utilities.Values;

public class BLPointObject extends BLObject {

    private GenCoordinate coord;
    private int size;

    /**
     * Rotation of the render block.
     */
    private short rotation;


    protected ObjectDisplayGroupPoint objectDisplayGroupPoint = null;
    private int objectDisplayGroupPointRef;

    /**
     * Expected layout: id, statusByte, type, featureRef, display group ref, imageRef, astis,
     * [operationResultRef only from 0.5], drawLevel, status, intern, text object pairs, ident,
     * logic group, origin, size, rotation, x, y. That gives 18 entries below 0.5 and 19 from 0.5.
     */
    protected BLPointObject(Vector xmlIn, double version, BLResolution resolution) throws ExceptionList {
        super(resolution);  //BLMaster
        
        // check if size of the input is consistent, otherwise something was wrong
        if ( ((xmlIn.size() == 18) && (version < 0.5)) || ((xmlIn.size() == 19) && (version >= 0.5)) ){

            //XML == BL ++++++++++++++++++++++++++++++++++++++++++++ START

            setId(((Integer) xmlIn.get(0)).intValue());	//set id --> load BLID
            setStatusByte(((Integer) xmlIn.get(1)).intValue()); //set StatusByte --> load BLStatusByte

            setType(((Integer) xmlIn.get(2)).intValue()); // store Type

            setFeatureRef(((Integer) xmlIn.get(3)).intValue());
            // The feature is resolved later from featureRef by buildUpLinkToBLFeature.
            setFeature(null); //the feature will be build dynamically, thats why it cant be construced here

            objectDisplayGroupPointRef = 
            ((Integer) xmlIn.get(4)).intValue();

            // This can register a new BLGeneralization in the resolution's map as a side effect.
            setImageRef(((Integer) xmlIn.get(5)).shortValue(), resolution.getAllResolutions());

            //Versions section %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%
            //the format of the following attributes differs between the versions.
            //BL schema suppoerts multible attributes, thats why it is a list and contains only ONE inside.
            int index = 5; //set index

            // index points at imageRef. Every following field is read with a pre-increment, so
            // field order must match the layout exactly.
            if (version < 0.5) {
                //TO BE RMOVED with XML 0.0
                index++; setAstisRef(((Integer) xmlIn.get(index)).intValue());
                //since there was no operationResultRef, it gets set to 0.
                setOperationResultRef(0);
            }

            else {
                //since there are more astisRef, the feature astisRefs will be imported, even if wrong if multible entries
                //are accepted, a "for" has to seatch through this vector.
                ArrayList helpAstisRefs = new ArrayList();
                index++;  helpAstisRefs.addAll((Vector) xmlIn.get(index));

                //initialize astisRef correctly ...
                if (helpAstisRefs.size() == 0) {
                    // An empty list is stored as it is. A single entry goes through setAstisRef,
                    // which builds its own list. More than one entry is rejected.
                    setAstisRefs(helpAstisRefs);
                } else if (helpAstisRefs.size() == 1) {
                    setAstisRef(((Integer) helpAstisRefs.get(0)).intValue());
                } else {
                    //only one astis ref is supported by the current implementation.
                    throw ExceptionList.passException(this, null, "astisRef should only contain 1 entry! It contains: "+helpAstisRefs.size()+" read astisRefs: "+helpAstisRefs);
                }

                index++; setOperationResultRef(((Integer) xmlIn.get(index)).intValue());


            }
            //Versions section %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%

            index++; setDrawLevel(((Integer) xmlIn.get(index)).byteValue());
            index++; setStatus(((Integer) xmlIn.get(index)).shortValue());
            index++; setIntern(((Integer) xmlIn.get(index)).intValue());

            // The text object pairs must reference text objects that are already loaded in the
            // resolution, otherwise setTextObjectsXML throws.
            Vector textObjects = (Vector) xmlIn.get(++index);
            setTextObjectsXML(textObjects, resolution.getAllBLTextObjects());

            //objectIdentRef, ObjectLogicGroupRef, objectOriginRef: a value other than 0 has to be found,
            //if not, an exception is thrown.
            index++;
            // 0 means "no reference". Any other id must resolve in the resolution's table, or
            // construction fails. The same rule applies to the two fields after this one.
            if (((Integer) xmlIn.get(index)).intValue() != 0) {
                //store XML in corresponding object ...
                setObjectIdent((BLObjectExt) resolution.getAllBLObjExtIdents().get(((Integer) xmlIn.get(index)).intValue()));
                if (this.getObjectIdent() == null) {
                    throw ExceptionList.passException(((Integer) xmlIn.get(index)).intValue(), 0, "BLObjExtIdent", this.getId(), this.getType(), null, null);
                }
            } else {
                setObjectIdent(null);
            }

            index++;
            if (((Integer) xmlIn.get(index)).intValue() != 0) {
                //store XML in corresponding object ...
                setObjectLogicGroup((BLObjectExt) resolution.getAllBLObjExtLogicGroups().get(((Integer) xmlIn.get(index)).intValue()));
                if (this.getObjectLogicGroup() == null) {
                    throw ExceptionList.passException(((Integer) xmlIn.get(index)).intValue(), 0, "BLObjExtLogicGroup", this.getId(), this.getType(), null, null);
                }
            } else {
                setObjectLogicGroup(null);
            }

            index++;
            if (((Integer) xmlIn.get(index)).intValue() != 0) {
                //store XML in corresponding object ...
                setObjectOrigin((BLObjectExt) resolution.getAllBLObjExtOrigins().get(((Integer) xmlIn.get(index)).intValue()));
                if (this.getObjectOrigin() == null) {
                    throw ExceptionList.passException(((Integer) xmlIn.get(index)).intValue(), 0, "BLObjExtOrigin", this.getId(), this.getType(), null, null);
                }
            } else {
                setObjectOrigin(null);
            }

            index++; size = ((Integer) xmlIn.get(index)).intValue();
            index++; rotation = ((Integer) xmlIn.get(index)).shortValue();

            // The counter is incremented before the coordinates are parsed, so it is also counted
            // when parsing fails.
            Values.numberOfCoordinatesBL++;
            // Versions section %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%
            if (version < 0.5) {
            	try {
            		// Older input stores coordinates as Integer, newer input as Double. A
            		// mismatched boxed type raises a ClassCastException, which is rethrown as
            		// ExceptionList.
            		coord = new GenCoordinate(((Integer) xmlIn.get(++index)).doubleValue(), ((Integer) xmlIn.get(++index)).doubleValue());
            	} catch (Exception e) {
                    throw ExceptionList.passException(this.getId(),this.getType(), null, "generating GenCoordinate during construction version < 0.5");
            	}
            } else if (version >= 0.5) {
            	try {
            		coord = new GenCoordinate(((Double) xmlIn.get(++index)).doubleValue(), ((Double) xmlIn.get(++index)).doubleValue());
            	} catch (Exception e) {
                    throw ExceptionList.passException(this.getId(),this.getType(), null, "generating GenCoordinate during construction version >= 0.5");
            	}
            }

            //XML == BL ++++++++++++++++++++++++++++++++++++++++++++ END

        } else {
            throw ExceptionList.passException(null,"received version: "+version+" and xmlIn.size: "+xmlIn.size());
        }
    }   //BLObject(Vector)

    protected BLPointObject(BLResolution resolution, GenObject genObject,
                            int statusByte,
                            int type,
                            BLFeature featureRef,
                            ObjectDisplayGroupPoint odg,
                            short imageRef,
                            List astisRef,
                            int opResult,
                            byte drawLevel,
                            short status,
                            int intern,
                            List textObjs,
                            BLObjectExt objectIdent,
                            BLObjectExt objectLogicGroup,
                            BLObjectExt objectOrigin,
                            int size,
                            short rotation,
                            GenCoordinate coord) throws ExceptionList {
        super(resolution);  //BLMaster

        //the following statement sets genLink of this BL-Object to genObject.
        setGenObject(genObject);

        //set a negative id for the new object.
        setNegativeId();

        setStatusByte(statusByte);
        setType(type);
        // A missing feature is written as reference 0, the same "no reference" value the XML uses.
        if (featureRef != null) {
            setFeatureRef(featureRef.getId());
        } else {
            setFeatureRef(0);
        }

        setFeature(featureRef);

        if (odg != null) {
            objectDisplayGroupPointRef = odg.getId();
        } else {
            objectDisplayGroupPointRef = 0;
        }
        objectDisplayGroupPoint = odg;

        //image ref sets object and id. In case the generalization is not found,
        //a new one is created and registered.
        setImageRef(imageRef, resolution.getAllResolutions());
        // The caller's list is stored by reference, not copied.
        setAstisRefs(astisRef);
        setOperationResultRef(opResult);
        setDrawLevel(drawLevel);
        setStatus(status);
        setIntern(intern);
        setTextObjects(textObjs);
        setObjectIdent(objectIdent);
        setObjectLogicGroup(objectLogicGroup);
        setObjectOrigin(objectOrigin);

        this.size = size;
        this.rotation = rotation;
        this.coord = coord;
    }

    /**
     * Methode zur Generierung eines XML output
     * @param version
     * @return
     */
    public Vector generateXml(double version) {

        if (version < 0.5) {
            return generateXmlVersion00();
        } else {
            return generateXmlVersion05();
        }
    }


    /**
     * Writes 18 entries with no operationResultRef, matching the size the reader expects below
     * 0.5. feature, astisRefs and coord must all be non-null here.
     */
    private Vector generateXmlVersion00() {
        Vector allAttributes = new Vector();

        allAttributes.add(new Integer(getId()));			// 1st field
        allAttributes.add(new Integer(getStatusByte()));		// 2nd field
        allAttributes.add(new Integer(getType()));		// 3rd field

        allAttributes.add(new Integer(getFeature().getId()));  // 4th field

        // Writes the stored reference number, not the id of the resolved display group.
        allAttributes.add(new Integer(objectDisplayGroupPointRef));  // 5th field

        allAttributes.add(new Integer(getImageRef()));  // 6th field

        allAttributes.add(new Vector(getAstisRefs()));  // 7th field

        allAttributes.add(new Integer(getDrawLevel()));  // 8th field
        allAttributes.add(new Integer(getStatus()));  // 9th field
        allAttributes.add(new Integer(getIntern()));  // 10th field


        //since the corresponding tables has to be updated the vector stored in one field.

        Vector textObjectsVector = new Vector();

        // Each text object is written as an (id, type) pair, which setTextObjectsXML reads back
        // using only the ids.
        if (getTextObjects() != null && getTextObjects().size() > 0) {
            for (int i=0; i < getTextObjects().size(); i++) {
                textObjectsVector.add(new Integer(((BLTextObject) getTextObjects().get(i)).getId()));
                textObjectsVector.add(new Integer(((BLTextObject) getTextObjects().get(i)).getType()));
            }
        }

        allAttributes.add(textObjectsVector);  // 11th field

        //next for the values that only have to be transfered as reference, only their name has to beadded to the
        //corresponding table in XML.
        if (getObjectIdent() != null) {
            allAttributes.add(new Integer(getObjectIdent().getId()));  // 12th field
        } else {
            allAttributes.add(new Integer(0));  // 12th field
        }
        if (getObjectLogicGroup() != null) {
            allAttributes.add(new Integer(getObjectLogicGroup().getId()));  // 13th field
        } else {
            allAttributes.add(new Integer(0));  // 13th field
        }
        if (getObjectOrigin() != null) {
            allAttributes.add(new Integer(getObjectOrigin().getId()));  // 14th field
        } else {
            allAttributes.add(new Integer(0));  // 14th field
        }

        allAttributes.add(new Integer(size));
        allAttributes.add(new Integer(rotation));

        // The int cast truncates toward zero: 12.7 becomes 12 and -3.9 becomes -3. The fractions
        // are lost in this format.
        allAttributes.add(new Integer((int) coord.x));
        allAttributes.add(new Integer((int) coord.y));

        return allAttributes;
    }

    private Vector generateXmlVersion05() {
        Vector allAttributes = new Vector();

        allAttributes.add(new Integer(getId()));			// 1st field
        allAttributes.add(new Integer(getStatusByte()));		// 2nd field
        allAttributes.add(new Integer(getType()));		// 3rd field

        if (getFeature() != null) {
            allAttributes.add(new Integer(getFeature().getId()));  // 4th field
        } else {
            allAttributes.add(new Integer(0));  // 4th field
        }

        // Writes the id of the resolved group, so an unresolved group writes 0. After the fallback
        // in buildUpLinkToObjectDisplayGroupPoint, the dummy's id is written.
        if (objectDisplayGroupPoint != null) {
            allAttributes.add(new Integer(objectDisplayGroupPoint.getId()));  // 5th field
        } else {
            allAttributes.add(new Integer(0));  // 5th field
        }

        allAttributes.add(new Integer(getImageRef()));  // 6th field

        if (getAstisRefs() == null) {
            allAttributes.add(new Vector());  // 7th field
        } else {
            allAttributes.add(new Vector(getAstisRefs()));  // 7th field
        }

        allAttributes.add(new Integer(getOperationResultRef()));  // 8th field
        allAttributes.add(new Integer(getDrawLevel()));  // 9th field
        allAttributes.add(new Integer(getStatus()));  // 10th field
        allAttributes.add(new Integer(getIntern()));  // 11th field


        //since the corresponding tables has to be updated the vector stored in one field.

        Vector textObjectsVector = new Vector();


        if (getTextObjects() != null && getTextObjects().size() > 0) {
            for (int i=0; i < getTextObjects().size(); i++) {
                textObjectsVector.add(new Integer(((BLTextObject) getTextObjects().get(i)).getId()));
                textObjectsVector.add(new Integer(((BLTextObject) getTextObjects().get(i)).getType()));
            }
        }

        allAttributes.add(textObjectsVector);  // 12th field


        //next for the values that only have to be transfered as reference, only their name has to beadded to the
        //corresponding table in XML.
        if (getObjectIdent() != null) {
            allAttributes.add(new Integer(getObjectIdent().getId()));  // 13th field
        } else {
            allAttributes.add(new Integer(0));  // 13th field
        }
        if (getObjectLogicGroup() != null) {
            allAttributes.add(new Integer(getObjectLogicGroup().getId()));  // 14th field
        } else {
            allAttributes.add(new Integer(0));  // 14th field
        }
        if (getObjectOrigin() != null) {
            allAttributes.add(new Integer(getObjectOrigin().getId()));  // 15th field
        } else {
            allAttributes.add(new Integer(0));  // 15th field
        }

        allAttributes.add(new Integer(size));
        allAttributes.add(new Integer(rotation));

        // A missing coordinate is written as 0.0, 0.0.
        allAttributes.add(new Double((coord==null)?0:coord.x));
        allAttributes.add(new Double((coord==null)?0:coord.y));

        return allAttributes;
    }


    /**
     * Methode zur Konsistenzueberpruefung der GenObject-Daten.
     * return false -> keine Konsistenzfehler
     * Exception    -> "defekte" Verbindungen (dangling pointer)
     */
    public boolean consistency() throws ExceptionList 
    {
        
        //TODO prüft, ob vollstaendig, also ob es keine "dangling pointer" gibt (VORAUSSETZUNG: alle sind bidirektional)
        
    	boolean ret = false;
    	
        // check coordinates
        try {
        	// The reads exist only to raise a NullPointerException when coord is null. The method
        	// returns false on success and otherwise throws.
        	@SuppressWarnings("unused")
			double longitude = coord.x;
        	@SuppressWarnings("unused")
			double latitude = coord.y;
        } catch (NullPointerException e) {
            throw ExceptionList.passException(0, 0, "coord", this.getId(), this.getType(), e, null);
        }


        // check BLObjectExt
        try {
        	if (getObjectIdent() != null) 
        	{
        		getObjectIdent().getId();	
        	}
        	
        	if (getObjectLogicGroup() != null) 
        	{
        		getObjectLogicGroup().getId();	
        	}
        	
        	if (getObjectOrigin() != null) 
        	{
        		getObjectOrigin().getId();
        	}
        } 
        catch (Exception e) {
            throw ExceptionList.passException(0, 0, "BLObjectExt", this.getId(), this.getType(), e, "dangling pointer");
        }


        // check BLTextObjects
        try {
            // A null text object list fails here and is reported as a dangling pointer by the
            // outer catch.
            Iterator it1 = getTextObjects().listIterator();
            while (it1.hasNext()){
                BLTextObject textObjectHelp = (BLTextObject)it1.next();
                try {
                    textObjectHelp.getId();
                    textObjectHelp.getType();
                } catch (Exception e) {
                    throw ExceptionList.passException(0, 0, "BLTextObject", this.getId(), this.getType(), e, "dangling pointer");
                }
                try {
                    // Each text object must point back to this exact instance; the comparison is
                    // by identity.
                    if ( textObjectHelp.getObjectRef() != this ) {
                        throw ExceptionList.passException(0, 0, "BLTextObject->GenObject", this.getId(), this.getType(), null, "link back does not exist");
                    }
                } catch (Exception e) {
                    throw ExceptionList.passException(0, 0, "BLTextObject->GenObject", this.getId(), this.getType(), e, "dangling pointer");
                }
            }
        } catch (Exception e) {
            throw ExceptionList.passException(0, 0, "BLTextObject", this.getId(), this.getType(), e, "dangling pointer");
        }


        //check point object -> feature
        try {
            this.getFeature().getId();
            this.getFeature().getType();
        } catch (Exception e) {
            throw ExceptionList.passException(0, 0, "BLFeature", this.getId(), this.getType(), e, "dangling pointer");
        }


        //check GenAreaObject->GenObject
        try {
            // The feature must list this object among its objects. A null feature is also caught
            // here.
            if ( ! this.getFeature().getObjs().contains(this) ) {
                throw ExceptionList.passException(0, 0, "GenAreaObject->GenObject", this.getId(), this.getType(), null, "link back does not exist");
            }
        } catch (Exception e) {
            throw ExceptionList.passException(0, 0, "BLFeature -> GenObject", this.getId(), this.getType(), e, "dangling pointer");
        }

        return ret;
    }   //consistency()

    public void buildUpLinkToObjectDisplayGroupPoint(BLResolution blResolution) throws ExceptionList {

        //look up the display group; if it does not exist, the dummy display group is used.
        if (objectDisplayGroupPoint == null) {
            // The lookup uses this object's own resolution, while the fallback dummy comes from
            // the blResolution argument.
            ObjectDisplayGroupPoint helpObjDispPoint = (ObjectDisplayGroupPoint)getResolution().getAllObjectDisplayGroupPoints().get(objectDisplayGroupPointRef);
            if (helpObjDispPoint != null) {
                objectDisplayGroupPoint = helpObjDispPoint;
            } else {
                Out.println(51,"objectDisplayGroupPointRef "+objectDisplayGroupPointRef+" not found!");
                // The dummy is used so that objectDisplayGroupPoint is never null once this has
                // run.
                objectDisplayGroupPoint = blResolution.getDummyObjectDisplayGroupPoint();
            }
        }

    }  //buildUpLinkToObjectDisplayGroupPoint

    public GenCoordinate getCoord() {
        return coord;
    }

    public ObjectDisplayGroupPoint getObjectDisplayGroupPoint() {
        return objectDisplayGroupPoint;
    }

    /**
     * Returns 0 while the display group is not yet resolved.
     */
    public int getObjectDisplayGroupId() {
        if (objectDisplayGroupPoint != null) {
            return objectDisplayGroupPoint.getId();
        } else {
            return 0;
        }
    }

    public short getRotation() {
        return rotation;
    }
    public int getSize() {
        return size;
    }
}
