package jump;

public interface VisFeatureInterface {

	/**
	 * Liefert das zugehoerige VisFeature
	 * 
	 * @return das VisFeature
	 */
	public VisFeature getVisFeature();

}
