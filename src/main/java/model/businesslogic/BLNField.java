/*
 * Holds one field's descriptive values (id, names, status, field number, menu sequence, main and
 * sub type) together with its bit fields, the table it belongs to and its attribute type.
 * addBitField also increases the attached table's attribute count, so setBlAstisTable must be
 * called first. info and toString render the field and, through each bit field's info, its bit
 * fields as indented text.
 */
package model.businesslogic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.generalisation.GenAttributeType;

public class BLNField {
	private int id;
	private String name;
	private String logicName;
	private int status;
	private int fldNum;
	private int menuSeq;
	private int mainType;
	private int subType;
	
	private BLAstisTable blAstisTable;
	private List blBitFields;
	private GenAttributeType attributeType;
	
	protected BLNField(int id, String name, String logicName, int status, int fldNum, int menuSeq, int mainType, int subType) {
		this.blBitFields = new ArrayList();
		this.id = id;
		this.name = name;
		this.logicName = logicName;
		this.status = status;
		this.fldNum = fldNum;
		this.menuSeq = menuSeq;
		this.mainType = mainType;
		this.subType = subType;
	}
	
	/**
	 * This needs the table to be set already, otherwise getBlAstisTable returns null and the count
	 * update throws.
	 */
	protected void addBitField(BLBitField blBitField) {
		getBlBitFields().add(blBitField);
		getBlAstisTable().incrNumAttributes();
	}
	
	protected List getBlBitFields() {
		return blBitFields;
	}

	protected BLAstisTable getBlAstisTable() {
		return blAstisTable;
	}

	protected void setBlAstisTable(BLAstisTable blAstisTable) {
		this.blAstisTable = blAstisTable;
	}
	
	protected void setAttributeType(GenAttributeType attributeType) {
		this.attributeType = attributeType;
	}

	public GenAttributeType getAttributeType() {
		return attributeType;
	}

	public String getName() {
		return name;
	}
	
	public int getId()
	{
		return id;
	}
	
	public String info(int numPrefix) {
		String res = "";
		String prefix = "";
		// Builds numPrefix spaces. For example, numPrefix 2 indents this field by 2 and each bit
		// field by 4, since children get numPrefix + 2.
		for(int i=0; i < numPrefix; i++) {
			prefix += ' ';
		}
		res += prefix + toString();
		if(blBitFields != null) {
			Iterator it = blBitFields.iterator();
			while(it.hasNext()) {
				BLBitField blBitField = (BLBitField)it.next();
				res += blBitField.info(numPrefix + 2);
			}
		}
	
		return res;
	}
	
	public String toString() {
		// Like addBitField, this requires blAstisTable to be set, because its id is part of the
		// output.
		String res = new StringBuffer("BLNField ").append(id).append(": ")
			.append("Name ").append(name)
			.append("; LogicName ").append(logicName)
			.append("; status ").append(status)
			.append("; fldNum ").append(fldNum)
			.append("; menuSeq ").append(menuSeq)
			.append("; mainType ").append(mainType)
			.append("; subType ").append(subType)
			.append("; blAstisTable ").append(blAstisTable.getId())
			.append("; ").append(blBitFields.size()).append(" blBitFields")
			.append("; attributeType ").append(attributeType)
			.append("\n").toString();
		return res;
	}
}
