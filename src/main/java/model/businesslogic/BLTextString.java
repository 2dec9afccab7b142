/*
 * Holds one text string record: an id, a status value, the string itself and a use count. It is
 * built either from four direct values or from a four-entry attribute vector, and generateXml
 * returns the same four values in the same order for both format versions.
 */
package model.businesslogic;

import java.util.Vector;

import utilities.ExceptionList;

//-------------------------------------------------------------------------------------------------------------
//class BLTextString
//-------------------------------------------------------------------------------------------------------------
/** <p><strong>holds needed variables for one text string</strong><br>
*/
public class BLTextString {

	//-- parts --
	//--------------------
	private int id;
	private int statusByte;
	private String mapString;
	/**
	 * Narrowed to short on input. For example, a use count of 70000 is stored as 4464.
	 */
	private short useCnt;

	//-------------------------------------------------------------------------------------------------------------
	//gets and sets
	//-------------------------------------------------------------------------------------------------------------
	public int getId (){
		return (id);
	}
	public int getStatusByte(){
		return (statusByte);
	}
	public String getMapString(){
		return (mapString);
	}
	
	//-------------------------------------------------------------------------------------------------------------
	//Constructor - initialises by vector of smaller GData-constructor types
	//-------------------------------------------------------------------------------------------------------------
	/**
	 * <p>calls constructor with supergroup <strong>none</strong><br>
	 */

	protected BLTextString(int idIn, int statusByteIn, String mapStringIn, int useCntIn){
		id		  	= idIn;
		statusByte 	= statusByteIn;
		mapString 	= mapStringIn;
		// The cast keeps only the low 16 bits of the given count.
		useCnt 		= (short) useCntIn;
	}

	protected BLTextString(Vector xmlIn, double version) throws ExceptionList{
		// The entries are read in the order id, status, string, use count. The version parameter
		// does not change how they are read.
		int numberOfMember = 4;
		if (xmlIn.size() != numberOfMember){
			throw ExceptionList.passException(0,0,null,"received "+xmlIn.size()+" instead of "+numberOfMember+" entries");
		}
		id = 				(Integer)xmlIn.get(0);
		statusByte = 		(Integer)xmlIn.get(1);
		mapString = 	(String)xmlIn.get(2);
		useCnt = 		((Integer)xmlIn.get(3)).shortValue();
	} //Constructor

	//-------------------------------------------------------------------------------------------------------------
	//generateXML
	//-------------------------------------------------------------------------------------------------------------
	public Vector generateXml(double version) {
		// Both layouts are identical, so the version only selects which of the two equivalent
		// builders runs.
		if (version < 0.5)
			return generateXmlVersion00();
		else
			return generateXmlVersion05();
	}

	private Vector generateXmlVersion00() {
		Vector allAttributes = new Vector();
		allAttributes.add(new Integer(id));
		allAttributes.add(new Integer(statusByte));
		allAttributes.add(mapString);
		allAttributes.add(new Integer(useCnt));
		return allAttributes;
	}
	
	private Vector generateXmlVersion05() {
		Vector allAttributes = new Vector();
		allAttributes.add(new Integer(id));
		allAttributes.add(new Integer(statusByte));
		allAttributes.add(mapString);
		allAttributes.add(new Integer(useCnt));
		return allAttributes;
	}

	// there is no consistenyTest
} //class BLTextString
