/*
 * Holds an id, a status byte and a name for an object extension entry. It is built either directly
 * or from a four-entry XML vector, and it is written back as a vector whose first entry is the
 * type given by the caller.
 */
package model.businesslogic;

import java.util.Vector;

import utilities.ExceptionList;

public class BLObjectExt {

	//TODO test GenerateXML
	
	/**
	 * The id of the BLObjectExt
	 */
	private int id;
	
	/**
	 * Status byte of the BLObjectExt
	 */
	private int statusByte;
	
	/**
	 * Name of the entry 
	 */
	private String name;
	
	
	public int getId() {
		return id;
	}


	public int getStatusByte() {
		return statusByte;
	}


	public String getName() {
		return name;
	}


	protected BLObjectExt(int idIn, int statusByteIn, String nameIn) {
		id = idIn;
		statusByte = statusByteIn;
		name = nameIn;
	}

	protected BLObjectExt(Vector xmlIn, double version) throws ExceptionList {
		// The vector must have exactly four entries, matching generateXml's output; entry 0, the
		// type, is not read back, only entries 1 to 3.
		int numberOfMember = 4; 

		//check if input build correctly
		if (!(xmlIn.size() == numberOfMember)) {
			throw ExceptionList.passException(null, "received "+xmlIn.size()+" instead of "+numberOfMember+" entries" );
		}

		//initialization of member
		id = ((Integer) xmlIn.get(1)).intValue();
		statusByte = ((Integer) xmlIn.get(2)).intValue();
		name = (String) xmlIn.get(3);

	 }
	
	public Vector generateXml(int type, double version) {

		// Versions below 0.5 and from 0.5 on both yield [type, id, statusByte, name].
		if (version < 0.5) {
			return generateXmlVersion00(type);
		} else {
			return generateXmlVersion05(type);
		}
	}
	
	
	private Vector generateXmlVersion00(int type) {
		Vector allAttributes = new Vector();

	        allAttributes.add(new Integer(type));
	        allAttributes.add(new Integer(id));
	        allAttributes.add(new Integer(statusByte));
	        allAttributes.add(name);

		return allAttributes;
	}

	
	private Vector generateXmlVersion05(int type) {
		Vector allAttributes = new Vector();
		
		allAttributes.add(new Integer(type));
        allAttributes.add(new Integer(id));
        allAttributes.add(new Integer(statusByte));
        allAttributes.add(name);
		
		return allAttributes;
	}
	
}
