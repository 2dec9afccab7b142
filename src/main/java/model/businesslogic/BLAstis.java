/*
 * Loads the astis_table, nfield, bitfield and ref_field rows from a JDBC database into maps keyed
 * by record id and wires the resulting objects to each other. readAstisTables reads the four
 * tables in a fixed order, because each later pass finds its parents by reference id in the maps
 * that earlier passes filled. Tables come first, then nfields, then bitfields, then ref fields.
 * For each nfield it also asks the database for the metadata of that column in its owning table,
 * and maps the JDBC column type to a GenAttributeType. info and toString only read the four maps,
 * so they show whatever the last read stored.
 */
package model.businesslogic;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Iterator;

import model.generalisation.GenAttributeType;

import utilities.ListMap;
import utilities.Out;

/**
 * Represents the tables astis_table, nfield, bitfield and ref_field in the database.
 *
 */

public class BLAstis {



	/**
	 * Maps an astis_table id to its BLAstisTable; it is filled in the first pass so that nfield
	 * and ref_field rows can find their tables.
	 */
	private ListMap allBLAstisTables = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);


	/**
	 * Maps an nfield id to its BLNField; bitfield and ref_field rows look up their nfield here.
	 */
	private ListMap allBLNFields = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);

	/**
	 * Maps a bitfield id to its BLBitField.
	 */
	private ListMap allBLBitFields = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);

	/**
	 * Maps a ref_field id to its BLRefField.
	 */
	private ListMap allBLRefFields = new ListMap(ListMap.DATASTRUCTURE_HASHMAP);

	protected ListMap getAllBLAstisTables() {
		return allBLAstisTables;
	}
	
	protected ListMap getAllBLBitFields() {
		return allBLBitFields;
	}
	
	protected ListMap getAllBLNFields() {
		return allBLNFields;
	}

	
	protected ListMap getAllBLRefFields() {
		return allBLRefFields;
	}

	/**
	 * Reads the database tables astis_table, nfield, bitfield, and ref_field.
	 * It creates an object of class BLAstisTable, BLNField, BLBitField, or BLRefField for each SQL record 
	 * in the tables astis_table, nfield, bitfield, and ref_field.
	 * The objects that are created are stored in the lists {@link #allBLAstisTables}, {@link #allBLNFields},
	 * {@link #allBLBitFields} and {@link #allBLRefFields}.
	 */
	public void readAstisTables(String jdbcDriverClassName, String jdbcURL, String jdbcUser, String jdbcPassword) {
		// ClassNotFoundException and SQLException are caught at the end and only logged, so a
		// failure part way through leaves the maps with only the rows read before it.
		try {
			// Loading the driver class by name lets it register itself with DriverManager before
			// the connection is opened.
			Class.forName(jdbcDriverClassName);
			Connection con;
			// The URL-only overload is used only when both user and password are null; if just one
			// of them is null, the three-argument form is called with that null.
			if (jdbcUser == null && jdbcPassword == null)
				con = DriverManager.getConnection(jdbcURL);
			else
				con = DriverManager.getConnection(jdbcURL, jdbcUser, jdbcPassword);
			con.setAutoCommit(false);

			Statement stmtAstisTable = con.createStatement();
			// Columns are read by position (1 id, 2 name, 3 logic name, 4 ids_ref, 5 status), so
			// this depends on the column order of astis_table.
			ResultSet resAstisTable = stmtAstisTable.executeQuery("SELECT * FROM astis_table");
			while (resAstisTable.next()) {
				int astisTableId = resAstisTable.getInt(1);
				String astisTableName = resAstisTable.getString(2);
				String astisTableLogicName = resAstisTable.getString(3);
				int astisTableIdsRef = resAstisTable.getInt(4);
				int astisTableStatus = resAstisTable.getInt(5);
				System.out.println("astis_table: id=" + astisTableId +
						", name=" + astisTableName +
						", logic_name=" + astisTableLogicName +
						", ids_ref=" + astisTableIdsRef +
						", status=" + astisTableStatus);
				BLAstisTable blAstisTable =
					new BLAstisTable(astisTableId, astisTableName, astisTableLogicName, astisTableIdsRef, astisTableStatus);
				getAllBLAstisTables().put(astisTableId, blAstisTable);
			} // while (resAstisTable.next()) 
			stmtAstisTable.close();

			Statement stmtNfield = con.createStatement();
			ResultSet resNfield = stmtNfield.executeQuery("SELECT * FROM nfield");
			while (resNfield.next()) {
				// nfield columns by position: 1 id, 2 owning astis_table id, 3 column name, 4
				// logic name, 5 status, 6 field number, 7 menu sequence, 8 main type, 9 sub type.
				int nfieldId = resNfield.getInt(1);
				int nfieldAstisTableRef = resNfield.getInt(2);
				String nfieldName = resNfield.getString(3);
				String nfieldLogicName = resNfield.getString(4);
				int nfieldStatus = resNfield.getInt(5);
				int nfieldFldNum = resNfield.getInt(6);
				int nfieldmenuSeq = resNfield.getInt(7);
				int nfieldMainType = resNfield.getInt(8);
				int nfieldSubType = resNfield.getInt(9);
				System.out.print("  nfield: id=" + nfieldId +
						", name=" + nfieldName +
						", logic_name=" + nfieldLogicName +
						", status=" + nfieldStatus);
				BLNField blNField = new BLNField(nfieldId, nfieldName, nfieldLogicName,
						nfieldStatus, nfieldFldNum, nfieldmenuSeq, nfieldMainType, nfieldSubType);
				getAllBLNFields().put(nfieldId, blNField);
				// The owning table is found by the astis_table id read in column 2, which the
				// first pass has already put in the map.
				BLAstisTable blAstisTable = (BLAstisTable) getAllBLAstisTables().get(nfieldAstisTableRef);
				try {
					// only the metadata of the column is needed to determine its type
					PreparedStatement pStmtNfield =
						con.prepareStatement("SELECT " + nfieldName + " FROM " + blAstisTable.getName());
					// The statement is prepared but never executed; its metadata describes column
					// 1, the single nfield column that is selected.
					ResultSetMetaData rSMDNfield = pStmtNfield.getMetaData();
					int jdbcColumnType = rSMDNfield.getColumnType(1); 
					System.out.println(", type = " + jdbcColumnType);
					// For example, a VARCHAR column becomes STRING, a DOUBLE column becomes
					// DOUBLE, and an INTEGER or DATE column becomes INTEGER.
					blNField.setAttributeType(genAttributeTypeFromJDBCColumnType(jdbcColumnType));
					pStmtNfield.close();
					// These links are made only if no SQLException was raised above; otherwise the
					// nfield stays in allBLNFields without being attached to its table.
					blAstisTable.addNField(blNField);
					blNField.setBlAstisTable(blAstisTable);
				} catch (SQLException e) {
					// Catching here confines a failed column lookup to one nfield, and the loop
					// goes on with the next row.
					Out.println(52, "\nCaught SQLException in BLAstis.readAstisTables(): Exception" + e);
				}
			} // while (resNfield.next())
			stmtNfield.close();
			
			
			Statement stmtBitfield = con.createStatement();
			ResultSet resBitfield = stmtBitfield.executeQuery("SELECT * FROM bitfield");
			while (resBitfield.next()) {
				// bitfield columns by position: 1 id, 2 owning nfield id, 3 name, 4 logic name, 5
				// mask, 6 menu sequence.
				int bitFieldId = resBitfield.getInt(1);
				int bitFieldNFieldRef = resBitfield.getInt(2);
				String bitFieldName = resBitfield.getString(3);
				String bitFieldLogicName = resBitfield.getString(4);
				int bitFieldMask = resBitfield.getInt(5);
				int bitFieldMenuSeq = resBitfield.getInt(6);
				System.out.println("    bitfield: id=" + bitFieldId +
						", name=" + bitFieldName +
						", logic_name=" + bitFieldLogicName +
						", mask=" + bitFieldMask);
				BLBitField blBitField =
					new BLBitField(bitFieldId, bitFieldName, bitFieldLogicName, bitFieldMask, bitFieldMenuSeq);
				getAllBLBitFields().put(bitFieldId, blBitField);
				// The parent nfield comes from the map filled in the nfield pass, so this pass
				// must run after it.
				BLNField blNField = (BLNField) getAllBLNFields().get(bitFieldNFieldRef);
				blNField.addBitField(blBitField);
				blBitField.setBlNField(blNField);
			} // while (resBitfield.next())
			stmtBitfield.close();
			
			
			Statement stmtRefField = con.createStatement();
			ResultSet resRefField = stmtRefField.executeQuery("SELECT * FROM ref_field");
			while (resRefField.next()) {
				// ref_field columns by position: 1 id, 2 source table id, 3 target table id, 4
				// target nfield id, 5 name, 6 logic name, 7 field number, 8 menu sequence, 9
				// status.
				int refFieldId = resRefField.getInt(1);
				int refFieldAstisTableRef = resRefField.getInt(2);				
				int refFieldToAstisTableRef = resRefField.getInt(3);				
				int refFieldNFieldRef = resRefField.getInt(4);				
				String refFieldName = resRefField.getString(5);
				String refFieldLogicName = resRefField.getString(6);
				int refFieldFldNum = resRefField.getInt(7);
				int refFieldMenuSeq = resRefField.getInt(8);
				int refFieldStatus = resRefField.getInt(9);
				System.out.println("  ref_field: id=" + refFieldId +
						", name=" + refFieldName +
						", logic_name=" + refFieldLogicName +
						", status=" + refFieldStatus);
				BLRefField blRefField = new BLRefField(refFieldId, refFieldName, refFieldLogicName,				
						refFieldFldNum, refFieldMenuSeq, refFieldStatus);
				getAllBLRefFields().put(refFieldId, blRefField);
				BLAstisTable blAstisTable = (BLAstisTable) getAllBLAstisTables().get(refFieldAstisTableRef);
				// Only the source table gets the ref field added to its list, which also counts it
				// as one of its attributes.
				blAstisTable.addRefField(blRefField);
				blRefField.setBlAstisTable(blAstisTable);
				// The target table and target nfield are only stored on the ref field; they do not
				// get it added to their own lists.
				BLAstisTable blToAstisTable = (BLAstisTable) getAllBLAstisTables().get(refFieldToAstisTableRef);
				blRefField.setBlToAstisTable(blToAstisTable);
				BLNField blNField =
					(BLNField) getAllBLNFields().get(refFieldNFieldRef);
				blRefField.setBlToNField(blNField);		
			} // while (resRefField.next())
			stmtRefField.close();
			
			con.close();
		} catch (ClassNotFoundException e) {
			Out.println(52, "\nCaught ClassNotFoundException in BLAstis.readAstisTables(): Exception" + e);
		} catch (SQLException e) {
			Out.println(52, "\nCaught SQLException in BLAstis.readAstisTables(): Exception" + e);
		} // try-catch
	} // readAstisTables

	
	/**
	 * @param jdbcColumnType a JDBC-type, one of the constants in {@link Types}
	 * @return the {@link GenAttributeType} corresponding to jdbcColumnType:
	 * jdbcColumnType is CHAR, VARCHAR or LONGVARCHAR => GenAttributeType.STRING; 
	 * jdbcColumnType is FLOAT or DOUBLE  => GenAttributeType.DOUBLE;
	 * any other type => GenAttributeType.INTEGER
	 */
	private static GenAttributeType genAttributeTypeFromJDBCColumnType(int jdbcColumnType)	{
		// INTEGER is the fallback for every JDBC type that is not matched below.
		GenAttributeType genAttributeType = GenAttributeType.INTEGER;
		// For example, Types.REAL or Types.DECIMAL match neither branch and stay INTEGER.
		if(jdbcColumnType == Types.CHAR || jdbcColumnType == Types.VARCHAR || jdbcColumnType == Types.LONGVARCHAR)
			genAttributeType = GenAttributeType.STRING;
		else if (jdbcColumnType == Types.DOUBLE || jdbcColumnType == Types.FLOAT)
			genAttributeType = GenAttributeType.DOUBLE;
		return genAttributeType;
	}

	
	/**
	 * Returns a String that contains the information of all objects of class {@link BLAstisTable}
	 * that are stored in {@link #allBLAstisTables}.
	 * Uses BLAstisTable.info().
	 */
	public String info() {
		String res = "";
		for (Iterator itBLAstisTables = getAllBLAstisTables().values().iterator(); itBLAstisTables.hasNext(); ) {
			BLAstisTable blAstisTable = (BLAstisTable) itBLAstisTables.next();
			// Each table adds its own line indented by two spaces, followed by the lines of its
			// nfields and ref fields.
			res = res + blAstisTable.info(2);
		}
		return res;
	}

	/**
	 * Returns a one-line description of the object.
	 */
	public String toString() {
		String res = "BLAstis: ";
		// Each count is the number of entries in the matching map.
		res = res + getAllBLAstisTables().entrySet().size() + " BLAstisTables; ";
		res = res + getAllBLNFields().entrySet().size() + " BLNFields; ";
		res = res + getAllBLBitFields().entrySet().size() + " BLBitFields; ";
		res = res + getAllBLRefFields().entrySet().size() + " BLRefFields; ";
		return res;
	}


}
