package control.generalisation;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class manages the starting selection for generalisation. It is possible to run the generalisation on a given group of 
 * geographical objects or on all geographical objects of selected object classes. 
 */
public class GeoSelection {

	/**
	 * Set true if the generalisation shall be performed on all area object classes.
	 */
	private boolean allAreaClasses = false;

	/**
	 * Set true if the generalisation shall be performed on all line object classes.
	 */
	private boolean allLineClasses = false;

	/**
	 * Set true if the generalisation shall be performed on all point object classes.
	 */
	private boolean allPointClasses = false;

	/**
	 * Collection of the data which shall be generalised.
	 */
	private Collection geoData = null;


	/**
	 * Returns true if the generalisation is applied to all area object classes.
	 */
	public boolean isAllAreaClasses() {
		return allAreaClasses;
	}


	/**
	 * Returns true if the generalisation is applied to all line object classes.
	 */
	public boolean isAllLineClasses() {
		return allLineClasses;
	}


	/**
	 * Returns true if the generalisation is applied to all point object classes.
	 */
	public boolean isAllPointClasses() {
		return allPointClasses;
	}


	/**
	 * Adds the given elements to the selection for the generalisation. 
	 * The first call creates the selection, later calls append to it.
	 */
	public boolean addGeoData(Collection c) {
		// The first call copies c into a new list, so later changes to c do not reach the
		// selection. An empty c still creates the selection, and isGeoData then returns true.
		if (this.geoData==null) {
			this.geoData = new ArrayList(c);
			return true;
		}
		else {
			// Later calls append and keep duplicates. The return value is whatever addAll reports,
			// which is false when c adds nothing.
			return this.geoData.addAll(c);
		}
	}


	/**
	 * Returns a collection of the objects to be generalised.
	 */
	public Collection getGeoData() {
		// Returns null until addGeoData has been called once.
		return this.geoData;
	}


	/**
	 * Returns true if data has been added to this GeoSelection
	 */
	public boolean isGeoData() {
		return (!(this.geoData==null));
	}


	/**
	 * Sets all area classes for generalisation if true
	 */
	void setAllAreaClasses(boolean allAreaClasses) {
		// These setters are package-private, so only classes in this package can switch the
		// all-classes flags.
		this.allAreaClasses = allAreaClasses;
	}


	/**
	 * Sets all line classes for generalisation if true
	 */
	void setAllLineClasses(boolean allLineClasses) {
		this.allLineClasses = allLineClasses;
	}


	/**
	 * Sets all point classes for generalisation if true
	 */
	void setAllPointClasses(boolean allPointClasses) {
		this.allPointClasses = allPointClasses;
	}

}
