/*
 * Stores one positioned fragment of map text, built from a 22-entry attribute vector. It belongs
 * to a BLTextObject, may show a shared BLTextString, and may follow a reference line and its own
 * coordinate chain. The text string is resolved in the constructor, so BLTextString objects must
 * already be registered in the BLResolution. The text object and the reference line are kept as
 * raw ids until buildUpLinkToBLTextObject and buildUpLinkToRefLine run. generateXml writes the
 * fields back in the same order, using 0 and empty placeholders for absent links, and consistency
 * checks the links afterwards.
 */
package model.businesslogic;

import java.util.Iterator;
import java.util.Vector;

import jts.GenCoordinate;

import utilities.ExceptionList;
import utilities.Out;
import utilities.Values;

//-------------------------------------------------------------------------------------------------------------
//class BLTextPart
//-------------------------------------------------------------------------------------------------------------
/** <p><strong>holds needed variables for one text part</strong><br>
*/
public class BLTextPart extends BLMaster {

	//-- parts --
	//--------------------
	private byte 								xAlignment;
	private byte								splineFactor;
	private byte								drawLevel;
	private BLTextObject 						textObjectRef = null;
	/**
	 * Raw id from entry 6. It is matched against text objects by id alone, with no type.
	 */
	private int									textObjectHelpRef;
	private short								seq;
	private short								textDisplayGroupRef;
	private BLTextString						textString;
	private GenCoordinate						coord;
	private int									spacingFactor;
	private short 								status;
	private byte								refStatus;
	/**
	 * Optional coordinate chain. It stays null when entry 21 is null or empty.
	 */
	private BLJTSCoords							coords;
	private int									xOffsetPt100;
	private int									yOffsetPt100;
	/**
	 * Resolved lazily from refLineHelpId and refLineHelpType, which come from entries 18 and 19.
	 * It may point to a line object or a border.
	 */
	private RefLine								refLine = null;
	private int 								refLineHelpId;
	private int 								refLineHelpType;
	private String 								astisString;

	//-------------------------------------------------------------------------------------------------------------
	//Constructor - initialises by vector of smaller GData-constructor types
	//-------------------------------------------------------------------------------------------------------------
	/**
	 * <p>calls constructor with supergroup <strong>BLMaster</strong> and <strong>parameters</strong> <em>resolutionHandler</em><br>
	 */

	protected BLTextPart(Vector xmlIn, double version, BLResolution resolution) throws ExceptionList{
		super(resolution);

		// The 22 positions are fixed: 0 to 2 go to BLMaster, 3 to 15 are scalars and references,
		// 16 and 17 are x and y, 18 and 19 identify the reference line, and 20 and 21 are the
		// coordinate status and list.
		int numberOfMember = 22;
		if (xmlIn.size() != numberOfMember)
			throw ExceptionList.passException(null,"received "+xmlIn.size()+" instead of "+numberOfMember+" entries");

		setId((Integer)xmlIn.get(0));
		setStatusByte((Integer)xmlIn.get(1));
		setType((Integer)xmlIn.get(2));

		xAlignment = 			((Integer)xmlIn.get(3)).byteValue();
		splineFactor = 			((Integer)xmlIn.get(4)).byteValue();
		drawLevel = 			((Integer)xmlIn.get(5)).byteValue();
		textObjectHelpRef = 	(Integer)xmlIn.get(6);
		textObjectRef = null;
		seq = 					((Integer)xmlIn.get(7)).shortValue();
		textDisplayGroupRef = 	((Integer)xmlIn.get(8)).shortValue();
		// A text-string id of 0 means there is no text, and textString stays null. Any other id
		// must be found, or construction fails.
		int textStringHelpRef = (Integer)xmlIn.get(9);
		if (textStringHelpRef == 0)
			textString = null;
		else {
			textString = 			(BLTextString)resolution.getAllBLTextStrings().get(((Integer)xmlIn.get(9)).intValue());
			if (textString == null)
				throw ExceptionList.passException(textStringHelpRef,0,"BLTextString",getId(),getType(),null,null);
		}
		spacingFactor = 		(Integer)xmlIn.get(10);
		status = 				((Integer)xmlIn.get(11)).shortValue();
		refStatus = 			((Integer)xmlIn.get(12)).byteValue();
		xOffsetPt100 = 			(Integer)xmlIn.get(13);
		yOffsetPt100 = 			(Integer)xmlIn.get(14);
		astisString = 			(String)xmlIn.get(15);
		// The counter goes up once per part, before its coordinate is parsed, just as in
		// BLTextObject.
		Values.numberOfCoordinatesBL++;
		if(version < 0.5) {
			try { coord = new GenCoordinate(
					((Integer)xmlIn.get(16)).doubleValue(),		//x
					((Integer)xmlIn.get(17)).doubleValue());	//y
			} catch (Exception e) {throw ExceptionList.passException(getId(), getType(), null, "generating GenCoordinate during construction version < 0.5");}
		} else if (version >= 0.5) {
			try { coord = new GenCoordinate(
					((Double)xmlIn.get(16)).doubleValue(),		//x
					((Double)xmlIn.get(17)).doubleValue());	//y
			} catch (Exception e) {throw ExceptionList.passException(getId(), getType(), null, "generating GenCoordinate during construction version >= 0.5");}
		} 
		//resolved later in buildUpLinkToRefLine
		refLineHelpId 			= (Integer)xmlIn.get(18);
		refLineHelpType			= (Integer)xmlIn.get(19);
		textObjectRef = null;
		try {
			// Coordinates are built only for a non-empty list. Entry 20 gives their status byte,
			// and the version decides how the list is read.
			if (((Vector)xmlIn.get(21)) != null && ((Vector)xmlIn.get(21)).size() > 0) {
				coords = new BLJTSCoords();
					coords.addXMLCoordinates(((Integer)xmlIn.get(20)).intValue(), (Vector)xmlIn.get(21), version);								}
			else
				coords = null;
		} catch (Exception e) {
			throw ExceptionList.passException(this,e,"");
		}
	} //Constructor

	//-------------------------------------------------------------------------------------------------------------
	//getTextObjectRef
	//-------------------------------------------------------------------------------------------------------------
	public BLTextObject getTextObjectRef() {
		return textObjectRef;
	}
	//-------------------------------------------------------------------------------------------------------------
	//getTextString
	//-------------------------------------------------------------------------------------------------------------
	public BLTextString getTextString() {
		return textString;
	}
	//-------------------------------------------------------------------------------------------------------------
	//getCoord
	//-------------------------------------------------------------------------------------------------------------
	public GenCoordinate getCoord() {
		return coord;
	}
	
	//-------------------------------------------------------------------------------------------------------------
	//buildUpLinkToRefLine
	//-------------------------------------------------------------------------------------------------------------	
	//updates the link to the refLine (line object or border)
	public void buildUpLinkToRefLine() throws ExceptionList {
		
		if (refLine == null)
		{
			// The pair (0, 0) means there is no reference line.
			if ((refLineHelpId == 0) && (refLineHelpType == 0))
			{
				refLine = null;
			}
			else
			{
				// Both collections are searched with the same id and type. A line object wins over
				// a border when both match.
				BLLineObject 	helpBLLineObject	= 	(BLLineObject)getResolution().getAllBLLineObjects().get(refLineHelpId, refLineHelpType); 
				BLBorder		helpBLBorder		=	(BLBorder)getResolution().getAllBLBorders().get(refLineHelpId, refLineHelpType);
				if (helpBLLineObject != null)
				{
					refLine = helpBLLineObject;
				}
				else if (helpBLBorder != null)
				{
					refLine = helpBLBorder;
				}
				else
				{
					// As a last resort the senseless borders are searched. A match there is
					// accepted with a warning.
					helpBLBorder = (BLBorder)getResolution().getAllSenselessBLBorders().get(refLineHelpId, refLineHelpType);
					// Workaround for data
					if (helpBLBorder != null)
					{
						Out.println(52,"Warning: BLTextPart.buildUpLinkToRefLine(): set Link to senseless and removed BLBorder. (BLTextPart.id: "+getId()+"; BLBorder.id: "+helpBLBorder.getId()+")");
						refLine = helpBLBorder;
					}
					else
					{
						// A zero id with a nonzero type cannot be resolved and is an error.
						if (refLineHelpId == 0)
						{
							throw ExceptionList.passException(refLineHelpId,refLineHelpType,"RefLine",this,null,"");
						}
						else 
						{
							// An unresolved nonzero id is only logged. refLine stays null, so a
							// later call searches again.
							Out.println(52,"Warning: BLTextPart.id: "+getId()+" type: "+getType()+"  try refLine.id: "+refLineHelpId+"  type: "+refLineHelpType+"\tcould not find - propably a data-error. Ignoring RefLine!");
							refLine = null;
						}
					}
				}
			}
		}
	}

	//-------------------------------------------------------------------------------------------------------------
	//buildUpLinkToBLTextObject
	//-------------------------------------------------------------------------------------------------------------	
	//updates the link between BLTextPart und BLTextObject
	public void buildUpLinkToBLTextObject() throws ExceptionList {
		
		// Resolution happens once. A failed lookup throws, and leaves the field null for a retry.
		if (textObjectRef == null)
		{
			textObjectRef = (BLTextObject)getResolution().getAllBLTextObjects().get(textObjectHelpRef);
			if (textObjectRef == null)
			{
				throw ExceptionList.passException(textObjectHelpRef,0,"BLTextObject",this,null,null);
			}
		}
	}
	//-------------------------------------------------------------------------------------------------------------
	//generateXml
	//-------------------------------------------------------------------------------------------------------------
	public Vector generateXml(double version) {
		// Below 0.5 the coordinate is written as an int, and from 0.5 on as a double. All other
		// positions match the constructor's order.
		if (version < 0.5)
			return generateXmlVersion00();
		else
			return generateXmlVersion05();
	}
	
	//XmlVersion 00
	private Vector generateXmlVersion00() {
		Vector allAttributes = new Vector();
		allAttributes.add(new Integer(getId()));
		allAttributes.add(new Integer(getStatusByte()));
		allAttributes.add(new Integer(getType()));

		allAttributes.add(new Integer(xAlignment));
		allAttributes.add(new Integer(splineFactor));
		allAttributes.add(new Integer(drawLevel));
		// An unlinked text object is written as 0.
		if (textObjectRef!= null)
			allAttributes.add(new Integer(textObjectRef.getId()));
		else allAttributes.add(new Integer(0));
		allAttributes.add(new Integer(seq));
		allAttributes.add(new Integer(textDisplayGroupRef));
		// Writing 0 for a missing string matches the constructor, which turns id 0 back into null.
		if (textString != null)
		{
			allAttributes.add(new Integer(textString.getId()));
		}
		else
		{
			allAttributes.add(new Integer(0));
		}
		allAttributes.add(new Integer(spacingFactor));
		allAttributes.add(new Integer(status));
		allAttributes.add(new Integer(refStatus));
		allAttributes.add(new Integer(xOffsetPt100));
		allAttributes.add(new Integer(yOffsetPt100));
		allAttributes.add(astisString);
		// The x and y values are truncated toward zero, so 5.8 becomes 5.
		allAttributes.add(new Integer((int)coord.x));
		allAttributes.add(new Integer((int)coord.y));
		// A missing reference line is written as (0, 0), which buildUpLinkToRefLine reads back as
		// no line.
		if (refLine != null) {
			allAttributes.add(new Integer(refLine.getId()));
			allAttributes.add(new Integer(refLine.getType()));
		}
		else {
			allAttributes.add(new Integer(0));
			allAttributes.add(new Integer(0));
		}
		// Absent coordinates are written as status 0 and an empty list, which the constructor maps
		// back to null.
		if (coords != null) {
			allAttributes.add(new Integer(coords.getStatusByte()));
			allAttributes.add(coords.generateXmlVersion00());
		}
		else {
			allAttributes.add(new Integer(0)); // status
			allAttributes.add(new Vector()); // no coordinates
		}
		return allAttributes;
	}
	
	//XmlVersion 05
	private Vector generateXmlVersion05() {
		Vector allAttributes = new Vector();
		allAttributes.add(new Integer(getId()));
		allAttributes.add(new Integer(getStatusByte()));
		allAttributes.add(new Integer(getType()));

		allAttributes.add(new Integer(xAlignment));
		allAttributes.add(new Integer(splineFactor));
		allAttributes.add(new Integer(drawLevel));
		if (textObjectRef!= null)
			allAttributes.add(new Integer(textObjectRef.getId()));
		else allAttributes.add(new Integer(0));
		allAttributes.add(new Integer(seq));
		allAttributes.add(new Integer(textDisplayGroupRef));
		if (textString != null)
		{
			allAttributes.add(new Integer(textString.getId()));
		}
		else
		{
			allAttributes.add(new Integer(0));
		}
		allAttributes.add(new Integer(spacingFactor));
		allAttributes.add(new Integer(status));
		allAttributes.add(new Integer(refStatus));
		allAttributes.add(new Integer(xOffsetPt100));
		allAttributes.add(new Integer(yOffsetPt100));
		allAttributes.add(astisString);
		// Unlike the pre-0.5 layout, the exact double values are kept.
		allAttributes.add(new Double(coord.x));
		allAttributes.add(new Double(coord.y));
		if (refLine != null) {
			allAttributes.add(new Integer(refLine.getId()));
			allAttributes.add(new Integer(refLine.getType()));
		}
		else {
			allAttributes.add(new Integer(0));
			allAttributes.add(new Integer(0));
		}
		// The coordinate list is written in the same format version as the rest of the vector.
		if (coords != null) {
			allAttributes.add(new Integer(coords.getStatusByte()));
			allAttributes.add(coords.generateXmlVersion05());
		}
		else {
			allAttributes.add(new Integer(0)); // status
			allAttributes.add(new Vector()); // no coordinates
		}
		
		return allAttributes;
	}
	

	//-------------------------------------------------------------------------------------------------------------
	//Selbsttest der Strukturen und Objekte
	//-------------------------------------------------------------------------------------------------------------
	public boolean consistency() throws ExceptionList {
		// A missing text string is allowed. Only a present one is probed.
		if (textString != null) {
			try {
				textString.getId();
			} catch(Exception e){
				throw ExceptionList.passException(0,0,"BLTextString",this,e,"dangling pointer");
			}
		}

		// A linked text object is required. A null reference fails here as a dangling pointer.
		try {
			textObjectRef.getId();
		} catch(Exception e){
			throw ExceptionList.passException(0,0,"BLTextObject",this,e,"dangling pointer");
		}

		try {
			// The owning text object must hold this exact part in its textParts list.
			if (!textObjectRef.getTextParts().contains(this))
				throw ExceptionList.passException(0,0,"BLTextObject->BLTextPart",this,null,"missing pointer");
		} catch(Exception e){
			throw ExceptionList.passException(0,0,"BLTextObject->BLTextPart",this,e,"missing pointer");
		}

		double longitude,latitude;
		try {
			// Reading the fields only shows that coord is not null.
			longitude = coord.x;
			latitude = coord.y;
		} catch(Exception e) {
			throw ExceptionList.passException(0,0,"coord",this,e,null);
		}

		if (coords != null) {
			try {
				// Every point in the chain must be an accessible GenCoordinate. A point of another
				// type or a null point fails the check.
				Iterator it2 = coords.getCoords().listIterator();
				while (it2.hasNext()) {
					GenCoordinate helpCoord = (GenCoordinate)it2.next();
					longitude = helpCoord.getLongitude();
					latitude = helpCoord.getLatitude();
				}
			} catch (Exception e) {
				throw ExceptionList.passException(0,0,"coords",this,e,null);
			}
		}

		// The reference line is optional and is checked only when it has been resolved.
		if (refLine != null) {
			try {
				refLine.getId();
				refLine.getType();
			} catch(Exception e){
				throw ExceptionList.passException(0,0,"refLine",this,e,"dangling pointer");
			}
		}
		return true;
	} //consistency
} //class BLTextPart
