package jump;

import com.vividsolutions.jump.feature.FeatureCollection;

	/**
	 * Hilfsklasse: FeatureCollection mit zugehoerigen Kosten und
	 * Operationsnamen, nach Kosten vergleichbar.
	 * <p>
	 */

public class SortedFeatureCollection {

	//internal variables===========================================================

	private double cost = 0.0;
	/**
	 * fc and operation stay null unless they are set through the longer constructors or
	 * setFeatureCollection.
	 */
	private FeatureCollection fc;
	String operation;

	//constructors=================================================================

	public SortedFeatureCollection (double _cost) {
     this.cost = _cost;
	}

	public SortedFeatureCollection (double _cost, FeatureCollection _fc) {
		this.cost = _cost;
		this.fc = _fc;
	}

	public SortedFeatureCollection (double _cost, FeatureCollection _fc, String _operation) {
		this.cost = _cost;
		this.fc = _fc;
		this.operation = _operation;
	}

	//methods======================================================================

	public double getCost(){
		return this.cost;
	}

	public void setCost(double _cost){
    this.cost = _cost;
	}

	public FeatureCollection getFeatureCollection(){
		return this.fc;
	}

	public String getOperation(){
		return this.operation;
	}

	public void setFeatureCollection(FeatureCollection _fc){
		this.fc = _fc;
	}



	/**
	 * Vergleicht dieses Objekt mit dem uebergebenen anhand der Kosten
	 * <br>
	 * @param obj	SortedFeatureCollection, mit der verglichen werden soll.
	 * @return -1 wenn aktuelles Objekt kleiner,
	 * <br> 1 wenn aktuelles Objkt groesser,
	 * <br> 0 wenn gleich.
	 */

	public int compareTo(SortedFeatureCollection obj) {
		// Ascending by cost, so a cheaper collection sorts first. Equal costs return 0. A NaN cost
		// compares equal to everything, because both tests are false.
		if ( obj.getCost() > this.cost )
			return -1;
		else if ( obj.getCost() < this.cost )
			return 1;
		else
			return 0;
	}


}
