/*
 * Stores one map text object, built from a 12-entry attribute vector, and writes it back as a
 * vector in either the pre-0.5 or the 0.5 layout. The constructor resolves each text part through
 * the shared BLResolution, so all BLTextPart objects must already be registered there. The link to
 * the owning point, line or area object is kept as a raw id until buildUpLinkToBLObject resolves
 * it. That resolution must happen before generateXmlVersion00 or consistency runs, because both
 * read objectRef directly. consistency then checks the links in both directions and checks the
 * coordinate.
 */
package model.businesslogic;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import jts.GenCoordinate;

import utilities.ExceptionList;
import utilities.Values;

//-------------------------------------------------------------------------------------------------------------
//class BLTextObject
//-------------------------------------------------------------------------------------------------------------
/** <p><strong>holds needed variables for one text object</strong><br>
*/
public class BLTextObject extends BLMaster {

	//-- parts --
	//--------------------
	private byte	 							drawLevel;
	/**
	 * Stays null after construction and is set only by buildUpLinkToBLObject.
	 */
	private BLObject 							objectRef = null;
	/**
	 * Raw id of the point, line or area object, read from entry 4. buildUpLinkToBLObject combines
	 * it with a type derived from this object's own type to find objectRef.
	 */
	private int									objectHelpRef;
	private short								status;
	private short								mapImageRef;
	private short								textDisplayGroupRef;
	private GenCoordinate						coord;
	private short								rotation;
	/**
	 * Holds the BLTextPart objects in input order. Each one is resolved from an (id, type) pair in
	 * entry 11.
	 */
	private Vector								textParts = null;
	//--------------------

	//-------------------------------------------------------------------------------------------------------------
	//Constructor - initialises by vector of smaller GData-constructor types
	//-------------------------------------------------------------------------------------------------------------
	/**
	 * <p>calls constructor with supergroup <strong>BLMaster</strong> and <strong>parameters</strong> <em>resolutionHandler</em><br>
	 */

	protected BLTextObject(Vector xmlIn, double version, BLResolution resolution) throws ExceptionList{
		super(resolution);

		// The input must hold exactly 12 entries in a fixed order. Indexes 0 to 2 go to BLMaster,
		// 3 to 8 are scalar fields, 9 and 10 are x and y, and 11 is the text-part pair list.
		int numberOfMember = 12;

		 if (xmlIn.size() != numberOfMember) {
			throw ExceptionList.passException(null,"received "+xmlIn.size()+" instead of "+numberOfMember+" entries");
		}

		// Each entry is cast to Integer, so an entry of any other class fails with a
		// ClassCastException rather than an ExceptionList.
		setId((Integer)xmlIn.get(0));
		setStatusByte((Integer)xmlIn.get(1));
		setType((Integer)xmlIn.get(2));

		drawLevel = 				((Integer)xmlIn.get(3)).byteValue();
		objectHelpRef = 			(Integer)xmlIn.get(4);
		status = 					((Integer)xmlIn.get(5)).shortValue();
		mapImageRef = 				((Integer)xmlIn.get(6)).shortValue();
		textDisplayGroupRef = 		((Integer)xmlIn.get(7)).shortValue();
		rotation = 					((Integer)xmlIn.get(8)).shortValue();
		// The global coordinate counter goes up before the coordinate is parsed, so it also counts
		// objects whose coordinate parsing then fails.
		Values.numberOfCoordinatesBL++;
		// The coordinate type depends on the format version: Integer before 0.5 and Double from
		// 0.5 on. The generateXml methods write the same types back.
		if(version < 0.5) {
			try { coord = new GenCoordinate(
					((Integer)xmlIn.get(9)).doubleValue(),		//x
					((Integer)xmlIn.get(10)).doubleValue());	//y
			} catch (Exception e) {throw ExceptionList.passException(getId(), getType(), null, "generating GenCoordinate during construction version < 0.5");}
		} else if (version >= 0.5) {
			try { coord = new GenCoordinate(
					((Double)xmlIn.get(9)).doubleValue(),		//x
					((Double)xmlIn.get(10)).doubleValue());	//y
			} catch (Exception e) {throw ExceptionList.passException(getId(), getType(), null, "generating GenCoordinate during construction version >= 0.5");}
		} 
		// The list is flat, with id and type alternating. For example [7, 3, 9, 3] gives two
		// parts, (7, 3) and (9, 3), so the initial capacity is size/2.
		Vector textPartsXML = (Vector)xmlIn.get(11);
		try {
			textParts = new Vector(textPartsXML.size()/2);
			for (int i = 0; i<textPartsXML.size(); i=i+2) {
				// Each part is looked up by its id and type. The step of 2 means a list of odd
				// length reads past its end on the last pair.
				Object helpObject = resolution.getAllBLTextParts().get(((Integer)textPartsXML.get(i)).intValue(),((Integer)textPartsXML.get(i+1)).intValue());
				if (helpObject == null) throw ExceptionList.passException(((Integer)textPartsXML.get(i)).intValue(),((Integer)textPartsXML.get(i+1)).intValue(),"BLTextPart",getId(),getType(),null,"read list entry: "+i);
				textParts.add(helpObject);
			}
		} catch (Exception e) {
			throw ExceptionList.passException(0, 0,null, getId(), getType(),null,"no BLTextPart elements");
		}
	} //Constructor

	//-------------------------------------------------------------------------------------------------------------
	//getTextParts
	//-------------------------------------------------------------------------------------------------------------
	public Vector getTextParts() {
		return textParts;
	}
	//-------------------------------------------------------------------------------------------------------------
	//getObjectRef
	//-------------------------------------------------------------------------------------------------------------
	public BLObject getObjectRef() {
		return objectRef;
	}
	
	//-------------------------------------------------------------------------------------------------------------
	//buildUpLinkToBLObject
	//-------------------------------------------------------------------------------------------------------------	
	//Builds up the link to the referenced point, line or area object
	public void buildUpLinkToBLObject() throws ExceptionList {

		// Only an unresolved reference is looked up, so later calls keep the first object found.
		if (objectRef == null) {
			// The first pass builds a lookup type from 0, sets its map component and geo component
			// from this object's type and its cis component to 2. It then tries the point, line
			// and area collections in that order.
			objectRef =  (BLObject)getResolution().getAllBLPointObjects().get(
					objectHelpRef,BLConstants.cisToXType(BLConstants.geoToXType(BLConstants.mapToXType(0, BLConstants.mapFromXType(getType())),BLConstants.geoFromXType(getType())),2));
			if (objectRef == null) {
				objectRef =  (BLObject)getResolution().getAllBLLineObjects().get(
						objectHelpRef,BLConstants.cisToXType(BLConstants.geoToXType(BLConstants.mapToXType(0, BLConstants.mapFromXType(getType())),BLConstants.geoFromXType(getType())),2));
				if (objectRef == null) {
					objectRef =  (BLObject)getResolution().getAllBLAreaObjects().get(
							objectHelpRef,BLConstants.cisToXType(BLConstants.geoToXType(BLConstants.mapToXType(0, BLConstants.mapFromXType(getType())),BLConstants.geoFromXType(getType())),2));
					if (objectRef == null) {
						// The second pass repeats the three lookups. This time the map component
						// comes from a copy of this object's type with its map component set to 2.
						objectRef =  (BLObject)getResolution().getAllBLPointObjects().get(
								objectHelpRef,BLConstants.cisToXType(BLConstants.geoToXType(BLConstants.mapToXType(0, BLConstants.mapFromXType(BLConstants.mapToXType(getType(),2))),BLConstants.geoFromXType(getType())),2));
						if (objectRef == null) {
							objectRef =  (BLObject)getResolution().getAllBLLineObjects().get(
									objectHelpRef,BLConstants.cisToXType(BLConstants.geoToXType(BLConstants.mapToXType(0, BLConstants.mapFromXType(BLConstants.mapToXType(getType(),2))),BLConstants.geoFromXType(getType())),2));
							if (objectRef == null) {
								objectRef =  (BLObject)getResolution().getAllBLAreaObjects().get(
										objectHelpRef,BLConstants.cisToXType(BLConstants.geoToXType(BLConstants.mapToXType(0, BLConstants.mapFromXType(BLConstants.mapToXType(getType(),2))),BLConstants.geoFromXType(getType())),2));
								if (objectRef == null) {	
									// Before throwing, every line object is printed to standard
									// output as a diagnostic. The exception message names both
									// type keys that were tried.
									System.out.println("LineObjects:");
									Iterator itLine = getResolution().getAllBLLineObjects().entrySet().iterator();
									while (itLine.hasNext()) {
										BLLineObject lineObj = ((BLLineObject)((Map.Entry)itLine.next()).getValue());
										System.out.println(lineObj.getId()+": "+lineObj.toString());
									}
									System.out.println("-------- end -------");
									throw ExceptionList.passException(objectHelpRef,0,"BLObject",getId(),getType(),null,"tried type: "+BLConstants.cisToXType(BLConstants.geoToXType(BLConstants.mapToXType(0, BLConstants.mapFromXType(getType())),BLConstants.geoFromXType(getType())),2)+"\n and: "+BLConstants.cisToXType(BLConstants.geoToXType(BLConstants.mapToXType(0, BLConstants.mapFromXType(BLConstants.mapToXType(getType(),2))),BLConstants.geoFromXType(getType())),2));
								}
							}
						}
					}
				}
			}
		}
	}

	//-------------------------------------------------------------------------------------------------------------
	//generateXml
	//-------------------------------------------------------------------------------------------------------------
	public Vector generateXml(double version) {
		// Versions below 0.5 select the integer layout, and 0.5 or higher selects the double
		// layout. This matches the branches in the constructor.
		if (version < 0.5)
			return generateXmlVersion00();
		else
			return generateXmlVersion05();
	}
	//Version 00
	private Vector generateXmlVersion00() {
		Vector allAttributes = new Vector();
		allAttributes.add(new Integer(getId()));
		allAttributes.add(new Integer(getStatusByte()));
		allAttributes.add(new Integer(getType()));

		allAttributes.add(new Integer(drawLevel));
		// objectRef must already be linked, because its id is read directly.
		allAttributes.add(new Integer(objectRef.getId()));
		allAttributes.add(new Integer(status));
		allAttributes.add(new Integer(mapImageRef));
		allAttributes.add(new Integer(textDisplayGroupRef));
		allAttributes.add(new Integer(rotation));

		// The coordinate is cast to int, which truncates it. For example, x = 12.7 is written as
		// 12 and x = -3.9 as -3.
		allAttributes.add(new Integer((int)coord.x));
		allAttributes.add(new Integer((int)coord.y));

		// The parts are written back as the same flat (id, type) pairs that the constructor reads.
		Vector textPartsVector = new Vector();
		for (int i = 0; i < textParts.size(); i++) {
			textPartsVector.add(new Integer(((BLTextPart)textParts.get(i)).getId()));
			textPartsVector.add(new Integer(((BLTextPart)textParts.get(i)).getType()));
		}
		allAttributes.add(textPartsVector);
		return allAttributes;
	}
	//Version 05
	private Vector generateXmlVersion05() {
		Vector allAttributes = new Vector();
		allAttributes.add(new Integer(getId()));
		allAttributes.add(new Integer(getStatusByte()));
		allAttributes.add(new Integer(getType()));

		allAttributes.add(new Integer(drawLevel));
		// An unlinked reference is written as id 0.
		if (objectRef != null)
		{
			allAttributes.add(new Integer(objectRef.getId()));
		}
		else
		{
			allAttributes.add(new Integer(0));
		}		
		allAttributes.add(new Integer(status));
		allAttributes.add(new Integer(mapImageRef));
		allAttributes.add(new Integer(textDisplayGroupRef));
		allAttributes.add(new Integer(rotation));

		// Full double precision is kept for the 0.5 format.
		allAttributes.add(new Double(coord.x));
		allAttributes.add(new Double(coord.y));

		Vector textPartsVector = new Vector();
		if (textPartsVector != null) {
			for (int i = 0; i < textParts.size(); i++) {
				textPartsVector.add(new Integer(((BLTextPart)textParts.get(i)).getId()));
				textPartsVector.add(new Integer(((BLTextPart)textParts.get(i)).getType()));
			}
		}
		allAttributes.add(textPartsVector);
		return allAttributes;
	}

	//-------------------------------------------------------------------------------------------------------------
	//Selbsttest der Strukturen und Objekte
	//-------------------------------------------------------------------------------------------------------------
	public boolean consistency() throws ExceptionList {

		try {
			// Calling getId serves as a null test: an unlinked objectRef raises an exception,
			// which is reported as a dangling pointer.
			objectRef.getId();
			objectRef.getId();
		} catch(Exception e){
			throw ExceptionList.passException(0,0,"GenObject",getId(),getType(),e,"dangling pointer");
		}

		try {
			// The referenced object must list this text object among its own text objects.
			if (!objectRef.getTextObjects().contains(this))
				throw ExceptionList.passException(0,0,"GenObject->BLTextObject",getId(),getType(),null,"link back does not exist");
		} catch(Exception e){
			throw ExceptionList.passException(0,0,"GenObject->BLTextObject",getId(),getType(),e,"dangling pointer");
		}

		try {
			boolean found = false;
			try {
				ListIterator it1 =  textParts.listIterator();
				// The check passes as soon as any one part points back to this object. An empty
				// textParts list fails it.
				while (it1.hasNext() && !found)
					if ( ((BLTextPart)it1.next()).getTextObjectRef() == this)
						found = true;
			} catch (Exception e) { throw ExceptionList.passException(0,0,"BLTextPart->BLTextObject",getId(),getType(),e,"dangling pointer"); }
			if (!found) throw ExceptionList.passException(0,0,"BLTextPart->BLTextObject",getId(),getType(),null,"couldn't find link back to this object");
		} catch(Exception e){
			throw ExceptionList.passException(0,0,"BLTextPart",getId(),getType(),e,"dangling pointer");
		}

		double longitude,latitude;
		try {
			// Reading the fields only proves that coord is not null. The values themselves are not
			// checked.
			longitude = coord.x;
			latitude = coord.y;
		} catch(NullPointerException e) {
			throw ExceptionList.passException(0,0,"coord",getId(),getType(),e,null);
		}
		return true;
	} //consistency
} //class BLTextObject
