package generalisation.buildingSimplification;

import java.util.Collection;
import java.util.Iterator;

import model.generalisation.GenAreaObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenResolution;

import utilities.Out;

/**
 * Start methods for simplification of arbitrary GenAreaObjects.
 */
public class BuildingSimplification {

	/** 
     * Generalises all buildings in the Collection of buildings (GenAreaObjects)
     *
     * @param genAreaObjectsSource Collection to hold the buildings to simplify as GenAreaObjects. 
     * All objects have to be instance of GenAreaObject.
	 * @param targetResolution sets the target resolution
	 * @param mindestlaenge value for the mindestlaenge of the simplified building.
     */
	public static void simplifyBuildings(Collection genAreaObjectsSource, GenResolution targetResolution, double mindestlaenge) throws Exception {
		Object obGenObject;
		GenAreaObject genAreaObject=null;
		Collection targetGenObjectClasses = null;
		GenObjectClass targetGenObjectClass = null;
		GenObjectClassArea targetGenObjectClassArea = null;
		Iterator itGenObjects = genAreaObjectsSource.iterator();
		while (itGenObjects.hasNext()) {
			obGenObject=itGenObjects.next(); 
			try{
				// Elements that are not GenAreaObjects are logged and skipped. Any other exception
				// from the cast is rethrown.
				genAreaObject = (GenAreaObject)obGenObject;
			}
			catch(Exception e){
				if (e instanceof java.lang.ClassCastException) {
					Out.println(61,"GenObject not of Type area.");
					continue;	
				}
				else throw e;
			}
			// get one of the connected targetGenObjectClasses and cast it back to GenObjectClassArea:
			targetGenObjectClasses = genAreaObject.getGenObjectClass().getTargetGenObjectClass(targetResolution);
			// An object whose class has no target class at this resolution is logged and skipped,
			// and the run continues.
			if (targetGenObjectClasses.isEmpty()) {
				Out.println(61,"No connected targetGenObjectClass to sourceGenObjectClass '"+genAreaObject.getGenObjectClass().getName()+"' for Object '"+genAreaObject.getId()+"'.");
				continue;
			}
			// Only the first target class from the iterator is used. When several exist, the other
			// overload lets the caller name the exact one.
			targetGenObjectClass = (GenObjectClass)targetGenObjectClasses.iterator().next();
			try{
				// A target class that is not an area class is logged, and the object is skipped.
				targetGenObjectClassArea = (GenObjectClassArea)targetGenObjectClass;
			}
			catch(Exception e){
				if (e instanceof java.lang.ClassCastException) {
					Out.println(61,"GenObjectClass not of Type area.");
					continue;	
				}
				else throw e;
			}
			GeneralisationBuilding genBuilding  = new GeneralisationBuilding(genAreaObject, targetResolution, targetGenObjectClassArea, mindestlaenge);
			// getResult logs and swallows generalisation errors, so one failing building does not
			// stop the loop. The returned object is not kept here.
			genBuilding.getResult();

		}
	}
	
	
	/** 
	 * Generalises all buildings in the Collection of buildings (GenAreaObjects)
	 * If the objects in the source GenObjectClassArea target representations in more than one GenObjectClassAreas 
	 * then use this method to get the exact target GenObjectClass.
	 * 
	 * @param genAreaObjectsSource a Collection to hold the buildings to simplify as GenAreaObjects. 
	 * All objects have to be instance of GenAreaObject.
	 * @param targetGenObjectClassArea is the target GenObjectClass in which the generalised objects will be stored.
	 * @param mindestlaenge value for the mindestlaenge of the simplified building.
	 */
	public static void simplifyBuildings(Collection genAreaObjectsSource, GenObjectClassArea targetGenObjectClassArea, double mindestlaenge) throws Exception {
		Object obGenObject;
		GenAreaObject genAreaObject=null;
		Iterator itGenObjects = genAreaObjectsSource.iterator();
		while (itGenObjects.hasNext()) {
			obGenObject=itGenObjects.next(); 
			try{
				genAreaObject = (GenAreaObject)obGenObject;
			}
			catch(Exception e){
				if (e instanceof java.lang.ClassCastException) {
					Out.println(61,"GenObject not of Type area.");
					continue;	
				}
				else throw e;
			}
			
			// The target resolution is taken from the given class, so the generalisation always
			// uses that class's own resolution.
			GeneralisationBuilding genBuilding  = new GeneralisationBuilding(genAreaObject, targetGenObjectClassArea.getResolution(), targetGenObjectClassArea, mindestlaenge);
			genBuilding.getResult();

		}
	}
	
	
	
}
