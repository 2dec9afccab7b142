/*
 * Simplifies area objects into a target resolution with geom.Visvalingamsimplification and records
 * each result as a derived object. Two public loops skip elements that are not GenAreaObjects and
 * give every remaining object its own GenOperation carrying maxArea. One loop finds the target
 * area class through the source class's links to the target resolution; the other receives it
 * directly. The private per-object method runs the simplification, wraps the result in a
 * JTSPolygon, creates the new object in the target class's resolution and ties source and result
 * together with a ResolutionRelation, logging and skipping the object on any failure.
 */
package generalisation.lineSimplification;

import com.vividsolutions.jts.geom.Geometry;

import control.generalisation.GenOperator;

import geom.Visvalingamsimplification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jts.JTSPolygon;

import model.generalisation.GenAreaObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenOperation;
import model.generalisation.GenResolution;
import model.generalisation.GenSequenceElement;
import model.generalisation.ResolutionRelation;

import utilities.Out;

/**Diese Klasse stellt Methoden zum Vereinfachen von GenAreaObjects
*zur Verfügung<br>depends: geom.Visvalingamsimplification;
*
*@see geom.Visvalingamsimplification
*
****************************************/
public class GenVisvalingamArea {

	/**Aktuelle Version der Generalisierungs-Operation*/
 	private static double version = 1.0;

/*************************************** 
* privater Konstruktor
****************************************/
	private GenVisvalingamArea(){
	}


/******************************************************
* generiert zu den uebergebenen GenAreaObjects ueber
* Visvalingam und den
* targetRes die simplifizierten GenAreaObjects<br>
*/
	public static void simplifyVisvalingam(Collection genAreaObjectsSource, GenResolution targetResolution, double maxArea) throws Exception{

		// Elements are cast one by one, so non-area entries are skipped individually instead of
		// failing the whole collection.
		GenAreaObject genAreaObjectSource;
		for(Iterator itGenAreaObjectsSource=genAreaObjectsSource.iterator();itGenAreaObjectsSource.hasNext();){
			genAreaObjectSource=null;
			try{
				// The iterator has advanced before the cast is tried, so continue moves on to the
				// next element; other exception types are rethrown and stop the loop, leaving
				// results already created in place.
				genAreaObjectSource=(GenAreaObject)itGenAreaObjectsSource.next();
			}catch(Exception  e){
				if(e instanceof ClassCastException){
					Out.println(61,"GenObject not of Type area.");
					continue;
				}else{
					throw e;
				}
			}
			//vorhandene TargetGenObjectClasses ermitteln bzw. holen
			Collection targetGenObjectClasses=genAreaObjectSource.getGenObjectClass().getTargetGenObjectClass(targetResolution);
			//check ob leer
			if(targetGenObjectClasses.isEmpty()){
				// Without a linked class in the target resolution the object is only logged;
				// nothing is created for it.
				Out.println(61,"No connected targetGenObjectClass to sourceGenObjectClass '"+genAreaObjectSource.getGenObjectClass().getName()+"' for Object '"+genAreaObjectSource.getId()+"'.");
				//weiter mit naechstem Objekt
				continue;
			}
			//Ziel-GenObjectClasse definieren, falls >= 2, dann erstes nehmen.
			GenObjectClass targetGenObjectClass=(GenObjectClass)targetGenObjectClasses.iterator().next();
			// With several linked classes only the first one from the iterator is considered, even
			// if a later one is an area class.
			GenObjectClassArea targetGenObjectClassArea=null;

			//unten schnelle loesung mit catch
			try{
				// A non-area target class causes this object to be skipped, not the call to fail.
				targetGenObjectClassArea=(GenObjectClassArea)targetGenObjectClass;
			}catch(Exception  e){
				if(e instanceof ClassCastException){
					Out.println(61,"GenObjectClass not of Type area.");
					continue;
				}else{
					throw e;
				}
			}

			//Operation generieren
			ArrayList parameters=new ArrayList();
			// maxArea is recorded as the only operation parameter, e.g. 100.0 gives the list
			// [100.0]; each object gets a separate operation instance.
			parameters.add(new Double(maxArea));
			GenOperation genOperation = new GenOperation(GenOperator.getGenOperatorVisvalingamAreaName(), version, parameters);

			//simplifizierung durchfuehren
			simplifyVisvalingam(genAreaObjectSource, targetGenObjectClassArea, maxArea,genOperation);
		}
	}

/*****************************************************
* generiert zu den uebergebenen GenAreaObjects ueber
* Visvalingam und der
* targetGenObjectClassArea die simplifizierten GenAreaObjects
*******************************************************/
	public static void simplifyVisvalingam(Collection genAreaObjectsSource, GenObjectClassArea targetGenObjectClassArea, double maxArea) throws Exception{

		// Like the resolution variant but without looking up linked classes; every area object is
		// placed in the supplied class.
		GenAreaObject genAreaObjectSource;
		for(Iterator itGenAreaObjectsSource=genAreaObjectsSource.iterator();itGenAreaObjectsSource.hasNext();){
			genAreaObjectSource=null;
			try{
				genAreaObjectSource=(GenAreaObject)itGenAreaObjectsSource.next();
			}catch(Exception  e){
				if(e instanceof ClassCastException){
					Out.println(61,"GenObject not of Type area.");
					continue;
				}else{
					throw e;
				}
			}
			//Operation generieren
			ArrayList parameters=new ArrayList();
			parameters.add(new Double(maxArea));
			GenOperation genOperation = new GenOperation(GenOperator.getGenOperatorVisvalingamAreaName(), version, parameters);

			//simplifizierung durchfuehren
			simplifyVisvalingam(genAreaObjectSource, targetGenObjectClassArea, maxArea, genOperation);
		}
	}

/*******************************************************
* generiert zu dem uebergebenen GenAreaObject ueber
* Visvalingam ein simplifiziertes GenAreaObjects
********************************************************/
	private static GenAreaObject simplifyVisvalingam(GenAreaObject genAreaObjectSource, GenObjectClassArea targetGenObjectClassArea, double maxArea, GenOperation genOperation) throws Exception{
		Out.println(63,"simplifyVisvalingam working on genAreaObj: "+genAreaObjectSource.getId());
		//Engine anwerfen
		Visvalingamsimplification visvalingam=new Visvalingamsimplification();
		Geometry geometryResult=null;
		try{
			// maxArea is passed unchanged as the simplification's second argument; exceptions from
			// the simplification or from wrapping its result in a JTSPolygon are logged and turn
			// into null so the caller's loop continues.
			geometryResult=new JTSPolygon(visvalingam.simplification(genAreaObjectSource.getJTSGenPolygon(),maxArea));
		}catch(Exception e){
			Out.println(62,"Error GenVisvalingamArea excecuting simplify: "+e);
			Out.println(62,"\tGenAreaObject: "+genAreaObjectSource);
			Out.println(62,"\tparameter:     "+maxArea);
			Out.println(62,"\tcontinuing and ignoring exception.");
			return null;
		}

		//check ob geometry OK ist
		try{
			// Only a JTSPolygon passes on, matching the type the creation call below casts to.
			if(geometryResult==null || !(geometryResult instanceof JTSPolygon)){
				Out.println(62,"Error GenVisvalingamArea excecuting simplify result is not instance of JTSPolygon");
				Out.println(62,"\tGenAreaObject: "+genAreaObjectSource);
				Out.println(62,"\tparameter:     "+maxArea);
				Out.println(62,"\tresult:        "+(geometryResult==null ? null : geometryResult.getClass().getName()));
				Out.println(62,"\tresult:        "+geometryResult);
				Out.println(62,"\tcontinuing and ignoring exception.");
				return null;
			}
		}catch(Exception e){
			Out.println(62,"Error GenVisvalingamArea excecuting simplify result is not instance of JTSPolygon: "+e);
			Out.println(62,"\tGenAreaObject: "+genAreaObjectSource);
			Out.println(62,"\tparameter:     "+maxArea);
			Out.println(62,"\tresult:        "+(geometryResult==null ? null : geometryResult.getClass().getName()));
			Out.println(62,"\tresult:        "+geometryResult);
			Out.println(62,"\tcontinuing and ignoring exception.");
			return null;
		}

		//Neues GenAreaObject erzeugen
		GenAreaObject newGenAreaObject=null;
		// The attribute array is cloned so the new object holds its own shallow copy; a null array
		// or an exception inside the factory is caught here and the object is skipped.
		try{
			newGenAreaObject=targetGenObjectClassArea.getResolution().generateGenAreaObject(	targetGenObjectClassArea,
																											genAreaObjectSource.getAttributes().clone(),
																											(JTSPolygon)geometryResult);
		}catch(Exception e){
			Out.println(62,"Error GenVisvalingamArea casting Attributes and/or polygon: "+e);
			return null;
		}
		// A null returned by the factory counts as failure, so no ResolutionRelation is created.
		if(newGenAreaObject==null){
			Out.println(62,"Error GenVisvalingamArea newGenAreaObject == null. New geometry might be null.");
			Out.println(62,"\tGenAreaObject: "+genAreaObjectSource);
			Out.println(62,"\tparameter:     "+maxArea);
			Out.println(62,"\tresult:        "+geometryResult);
			Out.println(62,"\tcontinuing and ignoring GenAreaObject or rather newGenAreaObject.");
			return null;
		}

		Out.println(63,"GenVisvalingamArea generated new GenAreaObject: "+newGenAreaObject.getId());

		//GenSequenzelement wird erzeugt
		GenSequenceElement genSeqEl=new GenSequenceElement(genOperation,null);
		// Exactly one sequence element, wrapping the operation built by the caller, forms the
		// relation's operation list.
		List genOperationsList=new ArrayList();
		genOperationsList.add(genSeqEl);
		//ResolutionRelation erzeugen
		new ResolutionRelation(genAreaObjectSource,newGenAreaObject,genOperationsList);

		// Public callers discard this return value; null just means the object produced nothing.
		return newGenAreaObject;
	}
}
