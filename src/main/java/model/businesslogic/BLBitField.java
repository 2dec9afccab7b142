/*
 * Holds one bitfield row and a link to the BLNField that owns it. BLAstis sets that link after
 * construction.
 */
package model.businesslogic;

/**
 * Represents one SQL record in the table bitfield in the database.
 *
 */
public class BLBitField {
	private int id;
	private String name;
	private String logicName; 
	private int mask;
	private int fldNum;
	private int menuSeq;
	
	/**
	 * Assigned through setBlNField; toString calls getId on it, so setBlNField must run before
	 * toString or info.
	 */
	private BLNField blNField; 

	
	protected BLBitField(int id, String name, String logicName, int mask, int menuSeq) {
		this.id = id;
		this.name = name;
		this.logicName = logicName; 
		this.mask = mask;
		this.menuSeq = menuSeq;
	}

	
	protected void setBlNField(BLNField blNField) {
		this.blNField = blNField;
	}
	
	
	public String getName() {
		return name;
	}
	
	
	public int getId() {
		return id;
	}

	
	public String info(int numPrefix) {
		String prefix = "";
		// The prefix is numPrefix spaces; zero or a negative value gives none.
		for (int i = 0; i < numPrefix; i++)
			prefix += ' ';
		String res = prefix + toString();
		return res;		
	}


	public String toString() {
		String res =
			"BLBitField " + id + ": " +
			"Name " + name + "; " +
			"LogicName " + logicName + "; " +
			"Mask " + mask + "; " +
			"fldNum " + fldNum + "; " +
			"menuSeq " + menuSeq + "; " +
			"blNField " + blNField.getId() + "\n"; 
		return res;
	}
	

}
