/*
 * Simplifies line objects into a target resolution with the JTS Douglas-Peucker simplifier and
 * records each result as a derived object. Both public entry points walk a raw collection, skip
 * elements that are not GenLineObjects, build a fresh GenOperation holding the tolerance, and hand
 * each object to the private per-object method. The first entry point finds the target line class
 * through the source object's class links to the target resolution. The second takes the target
 * class directly. The per-object method simplifies, creates the new object through the target
 * class's resolution and links source and result with a ResolutionRelation; any failure there is
 * logged and the object is skipped.
 */
package generalisation.lineSimplification;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.simplify.DouglasPeuckerSimplifier;

import control.generalisation.GenOperator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import model.generalisation.GenLineObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenOperation;
import model.generalisation.GenResolution;
import model.generalisation.GenSequenceElement;
import model.generalisation.ResolutionRelation;

import utilities.Out;

/**Diese Klasse stellt Methoden zum Vereinfachen von GenLineObjects<br>
*"Old school"- Vereinfachung nach Douglas Peucker mit JTS als Engine
*
*depends: JTS com.vividsolutions.jts.simplify.DouglasPeuckerSimplifier;<br>
*
*@see com.vividsolutions.jts.simplify.DouglasPeuckerSimplifier
*
****************************************/
public class GenDouglasPeucker {

	/**Aktuelle Version der Generalisierungs-Operation*/
 	private static double version = 1.0;

/*************************************** 
* privater Konstruktor
****************************************/
	private GenDouglasPeucker(){
	}


/******************************************************
* generiert zu den uebergebenen GenLineObjects ueber
* Douglas Peucker und den
* targetRes die simplifizierten GenLineObjects<br>
*/
	public static void simplifyDouglasPeucker(Collection genLineObjectsSource, GenResolution targetResolution, double parameter) throws Exception{
		// Each element is taken and cast separately, so a mixed collection is processed element by
		// element rather than rejected as a whole.
		GenLineObject genLineObjectSource;
		for(Iterator itGenLineObjectsSource=genLineObjectsSource.iterator();itGenLineObjectsSource.hasNext();){
			genLineObjectSource=null;
			try{
				// next() has already advanced the iterator when the cast fails, so continue
				// resumes with the following element; exceptions other than ClassCastException
				// propagate and end the whole loop.
				genLineObjectSource=(GenLineObject)itGenLineObjectsSource.next();
			}catch(Exception  e){
				if(e instanceof ClassCastException){
					Out.println(61,"GenObject not of Type line.");
					continue;
				}else{
					throw e;
				}
			}
			//vorhandene TargetGenObjectClasses holen
			Collection targetGenObjectClasses=genLineObjectSource.getGenObjectClass().getTargetGenObjectClass(targetResolution);
			//check ob leer
			if(targetGenObjectClasses.isEmpty()){
				// Objects whose class has no linked class in the target resolution are logged and
				// left without a generalised counterpart.
				Out.println(61,"No connected targetGenObjectClass to sourceGenObjectClass '"+genLineObjectSource.getGenObjectClass().getName()+"' for Object '"+genLineObjectSource.getId()+"'.");
				//weiter mit naechstem Objekt
				continue;
			}
			//Ziel-GenObjectClasse definieren, falls >= 2, dann erstes nehmen.
			GenObjectClass targetGenObjectClass=(GenObjectClass)targetGenObjectClasses.iterator().next();
			// Only the first class returned by the iterator is used; when several are linked,
			// which one wins depends on the iteration order of the returned collection.
			GenObjectClassLine targetGenObjectClassLine=null;

			//unten schnelle loesung mit catch
			try{
				// A linked target class that is not a line class causes this object to be skipped
				// instead of aborting the loop.
				targetGenObjectClassLine=(GenObjectClassLine)targetGenObjectClass;
			}catch(Exception  e){
				if(e instanceof ClassCastException){
					Out.println(61,"GenObjectClass not of Type line.");
					continue;
				}else{
					throw e;
				}
			}

			//Operation generieren
			ArrayList parameters=new ArrayList();
			// The tolerance is stored as the operation's single parameter, e.g. a call with 5.0
			// records the list [5.0]; a new operation is made per object, so no two results share
			// one.
			parameters.add(new Double(parameter));
			GenOperation genOperation = new GenOperation(GenOperator.getGenOperatorDouglasPeuckerName(), version, parameters);

			//simplifizierung durchfuehren
			simplifyDouglasPeucker(genLineObjectSource, targetGenObjectClassLine, parameter,genOperation);
		}
	}

/******************************************************
* generiert zu den uebergebenen GenLineObjects ueber
* Douglas Peucker in den
* targetGenObjectClass die simplifizierten GenLineObjects<br>
*
*/
	public static void simplifyDouglasPeucker(Collection genLineObjectsSource, GenObjectClassLine targetGenObjectClassLine, double parameter) throws Exception{
		// Same loop as the resolution variant, but every line object goes into the given class,
		// with no lookup of linked target classes.
		GenLineObject genLineObjectSource;
		for(Iterator itGenLineObjectsSource=genLineObjectsSource.iterator();itGenLineObjectsSource.hasNext();){
			genLineObjectSource=null;
			try{
				genLineObjectSource=(GenLineObject)itGenLineObjectsSource.next();
			}catch(Exception  e){
				if(e instanceof ClassCastException){
					Out.println(61,"GenObject not of Type line.");
					continue;
				}else{
					throw e;
				}
			}

			//Operation generieren
			ArrayList parameters=new ArrayList();
			parameters.add(new Double(parameter));
			GenOperation genOperation = new GenOperation(GenOperator.getGenOperatorDouglasPeuckerName(), version, parameters);

			//simplifizierung durchfuehren
			simplifyDouglasPeucker(genLineObjectSource, targetGenObjectClassLine, parameter,genOperation);
		}
	}

/*************************************************
* generiert zu dem uebergebenen GenLineObject ueber
* Douglas Peucker ein simplifiziertes GenLineObjects<br>
*
*
****************************************************/
	private static GenLineObject simplifyDouglasPeucker(GenLineObject genLineObjectSource, GenObjectClassLine targetGenObjectClassLine, double parameter, GenOperation genOperation) throws Exception{
		Out.println(63,"simplifyDouglasPeucker working on genLineObj: "+genLineObjectSource.getId());

		//Engine anwerfen
		Geometry geometryResult=null;
		try{
			// In the JTS simplifier, parameter is the distance tolerance: with 5.0, an
			// intermediate vertex lying 3 units from the chord of its span can be removed while
			// one lying 7 units away is kept. Exceptions are logged and yield null, so one bad
			// geometry does not stop the caller's loop.
			geometryResult=DouglasPeuckerSimplifier.simplify(genLineObjectSource.getJTSGenLineString(),parameter);
		}catch(Exception e){
			Out.println(62,"Error GenDouglasPeucker excecuting simplify: "+e);
			Out.println(62,"\tGenLineObject: "+genLineObjectSource);
			Out.println(62,"\tparameter:     "+parameter);
			Out.println(62,"\tcontinuing and ignoring exception.");
			return null;
		}

		//check ob geometry OK ist
		try{
			// Anything that is not a LineString is rejected here, which keeps the cast in the
			// creation call below from failing on the geometry.
			if(geometryResult==null || !(geometryResult instanceof LineString)){
				Out.println(62,"Error GenDouglasPeucker excecuting simplify result is not instance of LineString");
				Out.println(62,"\tGenLineObject: "+genLineObjectSource);
				Out.println(62,"\tparameter:     "+parameter);
				Out.println(62,"\tresult:        "+(geometryResult==null ? null : geometryResult.getClass().getName()));
				Out.println(62,"\tresult:        "+geometryResult);
				Out.println(62,"\tcontinuing and ignoring exception.");
				return null;
			}
		}catch(Exception e){
			Out.println(62,"Error GenDouglasPeucker excecuting simplify result is not instance of LineString: "+e);
			Out.println(62,"\tGenLineObject: "+genLineObjectSource);
			Out.println(62,"\tparameter:     "+parameter);
			Out.println(62,"\tresult:        "+(geometryResult==null ? null : geometryResult.getClass().getName()));
			Out.println(62,"\tresult:        "+geometryResult);
			Out.println(62,"\tcontinuing and ignoring exception.");
			return null;
		}

		//neues GenLineObject erzeugen
		GenLineObject newGenLineObject=null;
		// The attribute array is cloned, so the new object gets its own shallow copy; a null
		// attribute array or a failing factory call lands in the catch and skips the object.
		try{
			newGenLineObject=targetGenObjectClassLine.getResolution().generateGenLineObject(	targetGenObjectClassLine,
																											genLineObjectSource.getAttributes().clone(),
																											(LineString)geometryResult);
		}catch(Exception e){
			Out.println(62,"Error GenDouglasPeucker casting Attributes and/or polygon: "+e);
			return null;
		}
		// A null from the resolution's factory is handled like a failure: no relation is built for
		// it.
		if(newGenLineObject==null){
			Out.println(62,"Error GenDouglasPeucker newGenLineObject == null. New geometry might be null.");
			Out.println(62,"\tGenLineObject: "+genLineObjectSource);
			Out.println(62,"\tparameter:     "+parameter);
			Out.println(62,"\tresult:        "+geometryResult);
			Out.println(62,"\tcontinuing and ignoring GenLineObject or rather newGenLineObject.");
			return null;
		}

		Out.println(63,"GenDouglasPeucker generated new genLineObj: "+newGenLineObject.getId());

		//GenSequenzelement wird erzeugt
		GenSequenceElement genSeqEl=new GenSequenceElement(genOperation,null);
		// The relation's operation list holds exactly one sequence element wrapping this call's
		// operation.
		List genOperationsList=new ArrayList();
		genOperationsList.add(genSeqEl);
		//ResolutionRelation erzeugen
		new ResolutionRelation(genLineObjectSource,newGenLineObject,genOperationsList);

		// Both public callers ignore this value; null only signals that the object was skipped.
		return newGenLineObject;
	}

}
