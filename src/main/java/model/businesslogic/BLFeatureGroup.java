package model.businesslogic;

import java.util.Iterator;
import java.util.Vector;

import utilities.ExceptionList;
import utilities.Out;

/**
 * Representation of a feature group from the the XML file.<br>
 */
public class BLFeatureGroup 
{
	private BLResolution blResolution;
	private int id;
	private BLFeatureGroup masterRef = null;
	private int masterHelpRef;
	private int status;	
	private Vector blFeatures = new Vector();
	private String name = "dummy";
	
	/**
	 * creates new FeatureGroup from the XML file. see specification for details
	 * of the XML file.
	 * 
	 * @param xmlIn
	 *  the four attributes as they are written in the XML file:
	 *  id, master reference, name and status
	 * @param version
	 * as the version from the XML file
	 * @param resolution the resolution this feature group belongs to
	 */
	protected BLFeatureGroup(Vector xmlIn, double version, BLResolution resolution) throws ExceptionList
	{
		this.blResolution = resolution;
		int numberOfMember05 = 4;		
		
		
		// Exactly four attributes are accepted. Any other count is rejected whatever the version,
		// which appears only in the error text.
		if(xmlIn.size() != numberOfMember05)
		{
			throw ExceptionList.passException(null, new StringBuffer(
				"received version: ").append(version).append(" and xmlIn.size: ").append(xmlIn.size()).toString());
		}
		
		// Order is id, master reference, name, status, the same order generateXmlVersion05 writes.
		// A different element type throws ClassCastException.
		this.id = 			((Integer) xmlIn.get(0)).intValue();
		// The master is kept only as an id here. It becomes the masterRef object in
		// buildUpLinkToBLFeatureGroup.
		this.masterHelpRef = ((Integer) xmlIn.get(1)).intValue();
		this.name = 		((String) 	xmlIn.get(2));
		this.status = 		((Integer) xmlIn.get(3)).intValue();
	}
	
	/**
	 * Constructor to clone the object
	 * 
	 * @param orgBLFeatureGroup
	 * @param blResolution
	 */
	protected BLFeatureGroup(BLFeatureGroup orgBLFeatureGroup, BLResolution blResolution)
	{
		// Only the scalar attributes are copied. blFeatures starts empty and masterRef null, so
		// the copy has to be relinked against the new resolution with buildUpLinkToBLFeatureGroup.
		this.blResolution = blResolution;
		this.masterHelpRef = orgBLFeatureGroup.getMasterHelpRef();
		this.id = orgBLFeatureGroup.getId();
		this.name = orgBLFeatureGroup.getName(); 
		this.status = orgBLFeatureGroup.getStatus();
	}
		
	protected BLFeatureGroup(int id, String name) 
	{
		this.id = id;
		this.name = name; 
	}

	
	public void buildUpLinkToBLFeatureGroup() throws ExceptionList
	{
		// A master id of 0 means no master. Once masterRef is set, later calls do nothing, so the
		// lookup runs at most once.
		if(masterRef == null && masterHelpRef != 0)
		{
			masterRef = (BLFeatureGroup)blResolution.getAllBLFeatureGroups().get(masterHelpRef);
			if(masterRef == null)
			{
				throw ExceptionList.passException(null, new StringBuffer(
					"couldn't find BLFeatureGroup with id: ").append(masterHelpRef).toString());
			}
		}
	}
	
	// generate a 0.5 XML-Object with all necessary data
	private Vector generateXmlVersion05()
	{
		
		Vector allAttributes = new Vector();
		allAttributes.add(new Integer(getId()));
		// The id is taken from the linked masterRef, not from masterHelpRef, so a group that was
		// never linked is written with 0.
		if(masterRef != null)
		{
			allAttributes.add(new Integer(masterRef.getId()));
		}
		else
		{
			allAttributes.add(new Integer(0));			
		}
		allAttributes.add(name);
		allAttributes.add(new Integer(status));
		
		return allAttributes;
	}
	
	
	/**
	 * includes generating a dummy Featuregroup, named after its id
	 * (see dummyFeatureGroup).
	 * 
	 * @param id the id of the dummy FeatureGroup
	 * @param obj the BLFeature, which is not included in a FeatureGroup
	 */
	protected BLFeatureGroup(int id, BLFeature obj) 
	{
		this.id = id;
		// The given feature becomes the only member of this group.
		blFeatures.add(obj);
		name = dummyFeatureGroup(id);
	}
	
	
	protected BLFeatureGroup(int idIn, Vector features, String text)
	{
		this.id = idIn;
		Vector tmpBLFeatures = new Vector();
		// The caller's Vector is kept as is, not copied, so later changes to it show up in this
		// group. Null entries remain in it and only get a warning.
		blFeatures = features;
		Iterator featureIt = features.iterator();
		while(featureIt.hasNext())
		{
			BLFeature currentFeature = (BLFeature) featureIt.next();
			
			if(currentFeature == null)
			{
				Out.println(
					59, 
					new StringBuffer(this.getClass().getName()).append(
						".BLFeatureGroup() Warning: currentFeature == null - ignoring").toString());
			}
			else
			{			
				// Each feature is pointed back at this group both by object and by id.
				currentFeature.setFeatureGroup(this);
				currentFeature.setFeatureGroupRef(idIn);
			}
		}
		this.name = text;
	}
	
	
	
	public void add(BLFeature obj)
	{
		blFeatures.add(obj);
	}

	/**
	 * @return the respective id of the attribute
	 */
	public int getId(){
		return id;
	}
	
	public Vector getBLFeatures()
	{
		return blFeatures;
	}
	
	/**
	 * Normally the Vector blFeature shouldn't modifyed. Use this method
	 * to switch BLFeatures in the featuregroups.
	 * 
	 * @param featuresIn the new blFeature-Vector
	 */
	public void setBLFeatures(Vector featuresIn)
	{
		// Only the reference is replaced. The features keep whatever group back-links they had.
		blFeatures = featuresIn;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String toString()
	{
		String res = "";
		res = new StringBuffer(String.valueOf(res)).append("id: ").append(id).append("\tname: ").append(name).toString();
		return res;
	}

	/**
	 * This method generates a name for the dummy feature groups which have been
	 * generated. Unknown ids fall back to the id of this group.
	 * 
	 * @param index the id of the dummy feature group
	 * @return
	 * String which has has to be displayed as the name of the feature group
	 */
	private String dummyFeatureGroup(int index)
	{
		String res = null;
		switch(index)
		{
			case 216:
			res = "(gvk) Geb. House";
			break;
			case 217:
			res = "(gvk) Geb. House without number";
			break;
			case 218:
			res = "(gvk) Geb. Industrial building";
			break;
			case 220:
			res = "(gvk) Geb. Public house";
			break;
			case 221:
			res = "(gvk) Geb. Church";
			break;
			case 228:
			res = "(gvk) Flur Flächen";
			break;
			case 229:
			res = "(gvk) Gemarkung Flächen";
			break;
			case 230:
			res = "(gvk) Community Flächen";
			break;
			case 289:
			res = "(gvk) Plot (Flurstück)";
			break;
			case 295:
			res = "(gvk) Geb. Underground house";
			break;
			case 296:
			res = "(gvk) Geb. Hall (open)";
			break;
			case 297:
			res = "(gvk) Geb. Arcade/Passage";
			break;
			default:
			res = String.valueOf(id);
		}			
		return res;
	}
	private int getMasterHelpRef()
	{
		return masterHelpRef;
	}
	private int getStatus()
	{
		return status;
	}
	
}
