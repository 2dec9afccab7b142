/*
 * Holds the outcome of a search for features lying inside a selected feature: either five result
 * collections or a warning text. The two constructors are exclusive, so an instance built from a
 * warning returns null from every collection getter, and one built from results returns an empty
 * warning.
 */
package jump.plugIns.tools;

import java.util.Collection;
import java.util.List;

/* All auxiliary structures to display 
 * the found features within the selected feature
 */
public class ContainerSelectFeaturesWithinSelectedFeature 
{
	private List innerFeatureList = null;
	private List insideGenObjects = null; 
	private Collection insideVisFeature = null;
	private List sumOfAreaSizeOfInnerObjectsPerSelectedObject = null;
	private List numberOfInnerObjectsPerSelectedObject = null;
	/**
	 * Defaults to the empty string so getWarning never returns null when the result constructor is
	 * used.
	 */
	private String warning = "";
	public ContainerSelectFeaturesWithinSelectedFeature(List innerFeatureList, 
			List insideGenObjects, 
			Collection insideVisFeature,
			List sumOfAreaSizeOfInnerObjectsPerSelectedObject,
			List numberOfInnerObjectsPerSelectedObject)
	{
		this.innerFeatureList = innerFeatureList;
		this.insideGenObjects = insideGenObjects;
		this.insideVisFeature = insideVisFeature;
		this.sumOfAreaSizeOfInnerObjectsPerSelectedObject 
			= sumOfAreaSizeOfInnerObjectsPerSelectedObject;
		this.numberOfInnerObjectsPerSelectedObject 
			= numberOfInnerObjectsPerSelectedObject;
	}
	
	/**
	 * Leaves all five collections null, so callers must check the warning before using any list.
	 */
	public ContainerSelectFeaturesWithinSelectedFeature(String warning)
	{
		this.warning = warning;
	}

	public List getInnerFeatureList() { return innerFeatureList;}

	public List getInsideGenObjects() { return insideGenObjects;}

	public Collection getInsideVisFeature() {return insideVisFeature;}

	public String getWarning() {return warning;}

	/**
	 * @return the numberOfInnerObjectsPerSelectedObject
	 */
	public List getNumberOfInnerObjectsPerSelectedObject() 
	{
		return numberOfInnerObjectsPerSelectedObject;
	}

	/**
	 * @return the sumOfAreaSizeOfInnerObjectsPerSelectedObject
	 */
	public List getSumOfAreaSizeOfInnerObjectsPerSelectedObject()
	{
		return sumOfAreaSizeOfInnerObjectsPerSelectedObject;
	}

}
