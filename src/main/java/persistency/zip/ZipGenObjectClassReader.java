/*
 * Rebuilds GenObjectClass definitions from a ZIP entry that has one tab-separated line per class.
 * readNextEntry maps the type name to a code (0 point, 1 line, 2 area), then reads the name, key,
 * schema type, attribute list and the line widths or point extent. It hands these to
 * constructGenObjectClass, which creates the class through the GenResolution given at
 * construction. readAllEntries repeats this until the entry is exhausted and discards the returned
 * classes.
 */
package persistency.zip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import model.generalisation.GenAttributeType;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassSchema;
import model.generalisation.GenResolution;

import utilities.ExceptionList;
import utilities.Out;

public class ZipGenObjectClassReader extends AbstractZipFileReader {
	
	protected GenResolution resolution;
	
	public ZipGenObjectClassReader(File file, String zipEntryName, GenResolution resolution) 
			throws IOException {
		super(file, zipEntryName);
		
		this.resolution = resolution;
	}
	
	/**
	 * reads and generates a single GenObjectClass
	 * from the following line in the zipReader
	 */
	public GenObjectClass readNextEntry() throws Exception {	
		
		// hasMoreEntries fills the one-line buffer, so getInputBufferTokens consumes that line.
		// Delimiters are not returned, so consecutive tabs collapse into one and empty fields
		// vanish.
		if (hasMoreEntries()) {
			
			StringTokenizer st = getInputBufferTokens(false);
			
			String genObjectClassType = st.nextToken();
			int type = -1;
			
			// 0: point, 1: line, 2: area
			if (genObjectClassType.equals("GenObjectClassArea")) {
				type = 2;
			} else if (genObjectClassType.equals("GenObjectClassLine")) {
				type = 1;
			} else if (genObjectClassType.equals("GenObjectClassPoint")) {
				type = 0;
			} else {
				Out.println(9, "Unknown GenObjectClassType '" + 
						genObjectClassType +"'");
				// The line has already been consumed, so readAllEntries carries on with the next
				// line.
				return null;
			}
			
			String name = st.nextToken();
			// A missing or non-numeric token escapes as an unchecked exception, since none is
			// caught here.
			int key1 = new Integer(st.nextToken()).intValue();
			// second key is parsed but not used
			new Integer(st.nextToken()).intValue();
			String featureSchemaType = st.nextToken();
			
			ArrayList attributeNames = new ArrayList();
			ArrayList attributeTypes = new ArrayList();
			
			// Only a JUMPSCHEMA line carries a count and name/type pairs; any other schema type
			// leaves the schema empty. For example, "GenObjectClassLine, roads, 5, 0, JUMPSCHEMA,
			// 1, name, STRING, 2.0, 3.0" gives type 1, one STRING attribute, widthLeft 2.0 and
			// widthRight 3.0.
			if (featureSchemaType.equals("JUMPSCHEMA")) {
				
				int attributeCount = new Integer(st.nextToken()).intValue();
				String attributeTypeName;
				GenAttributeType attributeType;
				
				for (int i = 0; i < attributeCount; i++) {
					attributeNames.add(st.nextToken());
					attributeTypeName = st.nextToken();
					
					attributeType = null;
					
					if (attributeTypeName.equals("STRING")) {
						attributeType = GenAttributeType.STRING;
					} else if (attributeTypeName.equals("DATE")) {
						attributeType = GenAttributeType.DATE;
					} else if (attributeTypeName.equals("DOUBLE")) {
						attributeType = GenAttributeType.DOUBLE;
					} else if (attributeTypeName.equals("INTEGER")) {
						attributeType = GenAttributeType.INTEGER;
					} else if (attributeTypeName.equals("OBJECT")) {
						attributeType = GenAttributeType.OBJECT;
					} else if (attributeTypeName.equals("BOOLEAN")) {
						attributeType = GenAttributeType.BOOLEAN;
					} else {
						// An unknown attribute type aborts the whole read rather than skipping the
						// attribute.
						throw ExceptionList.passException(null, "Unknown AttributeType '" +
								attributeTypeName + "'");
					}			
					attributeTypes.add(attributeType);
				}
			}
			
			// These default to zero and stay so for areas; only the values for the class's own
			// type are read.
			double widthLeft = 0.0;
			double widthRight = 0.0;
			double lowerLeftX = 0.0;
			double lowerLeftY = 0.0;
			double upperRightX = 0.0;
			double upperRightY = 0.0;
			
			if (type == 1) {
				widthLeft = new Double(st.nextToken()).doubleValue();
				widthRight = new Double(st.nextToken()).doubleValue();
			} else if (type == 0) {
				lowerLeftX = new Double(st.nextToken()).doubleValue();
				lowerLeftY = new Double(st.nextToken()).doubleValue();
				upperRightX = new Double(st.nextToken()).doubleValue();
				upperRightY = new Double(st.nextToken()).doubleValue();
			}
			
			GenObjectClass genObjectClass = constructGenObjectClass(type,	
					name, key1, attributeNames, attributeTypes, widthLeft, widthRight,
					lowerLeftX, lowerLeftY, upperRightX, upperRightY, featureSchemaType);
			
			return genObjectClass;
		}

		return null;
	}
	
	/**
	 * Builds the schema from the parallel name and type lists, which must have equal length. Any
	 * type other than 1 or 2 falls through to the point generator.
	 */
	protected GenObjectClass constructGenObjectClass(int type, String genObjectClassName, int key1, 
			ArrayList attributeNames, ArrayList attributeTypes, double widthLeft,	double widthRight,		
			double lowerLeftX, double lowerLeftY, double upperRightX,
			double upperRightY, String featureSchemaType) throws ExceptionList {
		
		GenObjectClassSchema genObjectClassSchema = new GenObjectClassSchema();
		for (int i = 0; i < attributeNames.size(); i++) {
			genObjectClassSchema.addAttribute((String) attributeNames.get(i),
					(GenAttributeType) attributeTypes.get(i));
		}
		
		if (type == 2) {
			return resolution.generateGenObjectClassArea(genObjectClassName, key1, genObjectClassSchema);
		} else if (type == 1) {
			return resolution.generateGenObjectClassLine(genObjectClassName, key1, genObjectClassSchema,
					widthLeft, widthRight);
		}
		return resolution.generateGenObjectClassPoint(genObjectClassName, key1, genObjectClassSchema,
				lowerLeftX, lowerLeftY, upperRightX, upperRightY);
	}
	
	/**
	 * reads and generates all GenObjectClasss
	 * that are left in the zipReader
	 */
	public void readAllEntries() throws Exception {

		while (hasMoreEntries()) {
			readNextEntry();
		}
	}
}
