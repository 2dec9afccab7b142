package model.businesslogic;

import utilities.Out;

/**Master class for all our objects ids*/
public abstract class BLMaster implements Comparable {

	/**Returns 0 if one of the bits 0x60 of the status byte is set, otherwise 1*/
	public int dbStatusValid() {
		// Either of bits 5 and 6 makes the result 0. For example, 0x20 or 0x40 give 0, and 0x9F
		// gives 1 because 0x9F & 0x60 is 0.
		return	(statusByte & 0x60) > 0 ? 0 : 1; //0110 0000
	}
	
	/**Returns the same like dbStatusValid()*/
	public int dbXTypeValid() {
		return this.dbStatusValid();
	}
	/**The object ID*/
	private int id;

	/**The status of the object. Bit significant flag byte*/
	private int statusByte;

	/**The object type*/
	private int type;

	/**the next negative object id*/
	private static int idNegative = -1;

	/** Access to configuration.*/
	BLResolution resolution = null;

	/** Int id constructor*/
	protected BLMaster(BLResolution resolution, int id, int type) {
		this.resolution = resolution;
		this.id = id;
		this.type = type;
	}

	/**Constructor*/
	protected BLMaster(BLResolution resolution) {
		this.resolution = resolution;
	}

	/**Getter for an ID*/
	public int getId() {
		return id;
	}
	
	/**Setter for the ID*/
	public void setId(int idIn) {
		id = idIn;
	}

	/** Sets the next negative ID */
	public void setNegativeId() {
		 // Post-decrement, so the first call assigns -1 and the next -2. The counter is static and
		 // therefore shared by every object and resolution.
		 this.id = idNegative--;
	}

	/** Getter for the statusByte */
	public int getStatusByte() {
		return statusByte;
	}

	/**Sets the statusByte*/
	public void setStatusByte(int statusByteIn) {
		statusByte = statusByteIn;
	}

	/**
	 * Getter for the type of the object.
	 * @return type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Setter for the type of the object.
	 * @param typeIn
	 */
	public void setType(int typeIn) {
		type = typeIn;
	}

	@Override
	/** Returns information on the object: ID and type*/
	public String toString() {
		String out = "ID: " + this.getId() + "; Type: " + this.getType();
		return out;
	}

	/**Getter*/
	public BLResolution getResolution() {
		return this.resolution;
	}


	/**
	 * Allows to use lists of the objects ordered by the ID.
	 * Is the ID equals it allows to be compared by the type
	 * <p>
	 * Overrides the <code>java.lang.Comparable</code> method.
	 * </p>
	 * @return 0 if ID and type are equal or the objects are of different classes
	 */
	public int compareTo (Object o) {
		int out;
		// Class names are compared ignoring case. Objects of different classes compare as 0, which
		// sorting treats as equal.
		if( this.getClass().getName().equalsIgnoreCase(o.getClass().getName() ) ) {			
		// Orders by id, then by type when the ids match.
		if( (this.getId() - ((BLMaster)o).getId()) == 0 ) { out = this.getType() - ((BLMaster)o).getType(); }
		else { out = this.getId() - ((BLMaster)o).getId(); }
		}
		else {
			Out.println(52, 
					"Warning: GenMaster.compareTo(): Do not know how to compare these objects: " +
					this.getClass().getName() + " and " + o.getClass().getName()
			);
			out = 0;
		}
		return out;
	}

} //end BLMaster()
