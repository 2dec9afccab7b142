package model.businesslogic;

/**
 * Representation of a generalization from the the XML file.
 */
public class BLGeneralization {
	private short id;
	private char name;
	private int mapScale, coordUnit;
	/**
	 * contains a reference to the generalization of the original,
	 * which was before the generalization-algorithm was applied. This
	 * value isn't set up now.
	 */
	private BLGeneralization originGeneralization;

/**
 * creates new Generalization from the XML file. see specification for details
 * of the XML file. The variables with other values are set to 0.
 * @param shortIn corresponds to the generalization-id in the XML-file.
 */
	protected BLGeneralization(short shortIn) {
		// Only the id comes from the XML. name is the character '0', and scale and unit stay 0.
		this.id = shortIn;
		name = '0';
		mapScale = 0;
		coordUnit = 0;
		}
		
	
	/**
	 * method for generating output of this object to the console.
	 * Is not in the XML format!
	 */
	public String toString()
	{
		// Produces for example "id: 3; name: 0; mapScale: 0; coordUnit: 0" plus a newline.
		String res="";
		res=new StringBuffer(String.valueOf(res)).append("id: ").append(id).append("; ").toString();
		res=new StringBuffer(String.valueOf(res)).append("name: ").append(name).append("; ").toString();
		res=new StringBuffer(String.valueOf(res)).append("mapScale: ").append(mapScale).append("; ").toString();
		res=new StringBuffer(String.valueOf(res)).append("coordUnit: ").append(coordUnit).append("\n").toString();
		return res;
	}
}
