/*
 * Holds one astis_table row together with the nfields and ref fields that BLAstis.readAstisTables
 * attaches to it. addNField and addRefField both append to a list and increment numAttributes.
 * info renders the table's own line, then one line for each attached field.
 */
package model.businesslogic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents one SQL record in the table astis_table in the database
 * and tables referenced by that table.
 *
 */
public class BLAstisTable {
	private int id;
	private String name;
	private String logicName; 
	private int idsRef;
	private int status;
	private List blNFields = new ArrayList();
	private List blRefFields = new ArrayList();
	/**
	 * Starts at 0 and is raised by one on each addNField, addRefField or direct incrNumAttributes
	 * call.
	 */
	private int numAttributes;

	
	protected BLAstisTable(int id, String name, String logicName, int idsRef, int status) {
		this.id = id;
		this.name = name;
		this.logicName = logicName; 
		this.idsRef = idsRef;
		this.status = status;
	}

	protected int getId() {
		return id;
	}
	
	protected String getName() {
		return name;
	}
    
    
	protected List getBlNFields() {
		return blNFields;
	}	


	protected List getBlRefFields() {
		return blRefFields;
	}


	protected void addNField(BLNField blNField) {
		getBlNFields().add(blNField);
		// For example, a table given 3 nfields and 2 ref fields has numAttributes 5.
		incrNumAttributes();
	}
	
	
	protected void addRefField(BLRefField blRefField) {
		getBlRefFields().add(blRefField);
		incrNumAttributes();
	}

	
	protected void incrNumAttributes() {
		numAttributes++;
	}
	
	
	
	public String info(int numPrefix) {
		String prefix = "";
		// The indent is numPrefix spaces; zero or a negative value gives no indent.
		for (int i = 0; i < numPrefix; i++)
			prefix += ' ';
		// Only this line uses numPrefix; the field lines below are always indented by 2, so
		// info(4) gives the table 4 spaces and its fields 2.
		String res = prefix + toString();
		for (Iterator itBLNFields = blNFields.iterator(); itBLNFields.hasNext(); ) {
			BLNField blNField = (BLNField) itBLNFields.next();
			res += blNField.info(2);
		}
		for (Iterator itBLRefFields = blRefFields.iterator(); itBLRefFields.hasNext(); ) {
			BLRefField blRefField = (BLRefField) itBLRefFields.next();
			res += blRefField.info(2);
		}
		return res;		
	}


	public String toString() {
		String res =
			"BLAstisTable " + id + ": " +
			"Name " + name + "; " +
			"LogicName " + logicName + "; " +
			"status " + status + "; " +
			"idsRef " + idsRef + "; " +
			blNFields.size() + " blNFields; " +
			blRefFields.size() + " blRefFields; " + 
			"numAttributes " + numAttributes + 
			"\n";
		return res;
	}

}
