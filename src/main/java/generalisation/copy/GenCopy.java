package generalisation.copy;

import control.generalisation.GenOperator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jts.JTSLineString;
import jts.JTSPoint;
import jts.JTSPolygon;

import lombok.SneakyThrows;

import model.generalisation.GenAreaObject;
import model.generalisation.GenLineObject;
import model.generalisation.GenObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenObjectClassPoint;
import model.generalisation.GenOperation;
import model.generalisation.GenPointObject;
import model.generalisation.GenResolution;
import model.generalisation.GenSequenceElement;
import model.generalisation.ResolutionRelation;

import utilities.ExceptionList;
import utilities.Out;

/**Diese Klasse stellt Methoden zum Kopieren von Daten in andere Massstabsebenen zur Verfuegung.
*
****************************************/
public class GenCopy {

	/**Aktuelle Version der Generalisierungs-Operation*/
 	private static double version = 1.0;

/*************************************** 
* privater Konstruktor
****************************************/
	private GenCopy(){
	}

/**kopiert die GenObjects aller GenObjectClasses von res1 nach res2
***********************************************/
	public static void genCopy(GenResolution res1, GenResolution res2)
		throws ExceptionList{

		//GenOperation erzeugen
		GenOperation genOp;
		// This operation is not handed on; genCopyObjects builds its own, so each GenObjectClass
		// of res1 gets a separate copy operation that all of its objects share.
		genOp=new GenOperation(GenOperator.getGenOperatorCopyName(),version,null);
		//alle GenObjectClassen aus res1 holen
		List allGenObjectClasses=res1.getAllGenObjectClasses();
		GenObjectClass genOjbectClass;
		// Copies only into res2. Target classes are looked up or created per object inside
		// genCopyObjects, not here.
		for(Iterator itAllGenObjectClasses=allGenObjectClasses.iterator();itAllGenObjectClasses.hasNext();){
			genOjbectClass=(GenObjectClass)itAllGenObjectClasses.next();
			genCopyObjects(genOjbectClass.getGenObjects(),res2);
		}
	}

/************************************
* kopiert genObj1 nach res2 und ordnet es
* an die GenObjectClass zu, die ueber ihren Namen identifiziert wird.
* Gibt es diese in res2 noch nicht, wird diese GeneObjectClass
* erzeugt.
***********************************/
	public static GenObject genCopyObject(GenObject genObj1, GenResolution res2)throws ExceptionList{
		// Passing null makes the private overload build a fresh copy operation used only by this
		// one object.
		return genCopyObject(genObj1,res2,null);
	}

/********************************************** 
* kopiert genObj1 nach res2 und ordnet es
* an die GenObjectClass zu, die ueber ihren Namen identifiziert wird.
* Gibt es diese in res2 noch nicht, wird diese GeneObjectClass
* erzeugt. Die ResolutionRelation wird mit
* genOp als Operation erzeugt.
* Ist Parameter genOp null, so wird es intern erzeugt.
****************************************/
	private static GenObject genCopyObject(GenObject genObj1, GenResolution res2, GenOperation genOp)
		throws ExceptionList{

		GenOperation genOperation=genOp;
		//falls null, dann GenOperation erzeugen
		if(genOperation==null){
			genOperation=new GenOperation(GenOperator.getGenOperatorCopyName(),version,null);
		}

		//genObj1KlasseName
		GenObjectClass genObjectClass1=genObj1.getGenObjectClass();
		String genObjectClassName1=genObjectClass1.getName();
		GenObjectClass genObjectClass2=null;
		//genObjectKlasse2 aus res2 holen
		if(genObj1 instanceof GenAreaObject){
			genObjectClass2=res2.getGenObjectClassArea(genObjectClassName1);
		}else if(genObj1 instanceof GenLineObject){
			genObjectClass2=res2.getGenObjectClassLine(genObjectClassName1);
		} else if(genObj1 instanceof GenPointObject){
			genObjectClass2=res2.getGenObjectClassPoint(genObjectClassName1);
		}else{
			// Any other GenObject subtype is not copied and gets no ResolutionRelation; callers
			// receive null.
			Out.println(62,"Unknown Class '"+genObj1.getClass().getName()+"'");
			return null;
		}

		//falls GenObjectClass nicht vorhanden wird sie erzeugt
		if(genObjectClass2==null){
			// Creates a class of the same kind, name, key and schema in res2, so the next object
			// with this class name finds it.
			genObjectClass2=genCopyObjectClass(genObjectClass1,res2);
		}
		return genCopyObject(genObj1, genObjectClass2, genOperation);
	}

/*****************************************************
* kopiert ALLE uebergebenen GenObjects nach res2, falls keine Ziel-GenObjectClass
* vorhanden ist, wird sie ueber den Namen gesucht bzw. neu erzeugt.
*****************************************************/
	public static void genCopyObjects(Collection genObjects, GenResolution res2) throws ExceptionList{
		//gemeinsamen GenOperation fuer alle GenObjecte
		GenOperation genOp=new GenOperation(GenOperator.getGenOperatorCopyName(),version,null);
		GenObject genObject;
		for(Iterator it=genObjects.iterator();it.hasNext();){
			genObject=(GenObject)it.next();
			//vorhandene TargetGenObjectClasses fuer neue ResolutionRelation holen
			Collection targetGenObjectClasses=genObject.getGenObjectClass().getTargetGenObjectClass(res2);
			//Ist targetGenObjectClasses leer (nicht erzeugt) dann neue erzeugen
			if(targetGenObjectClasses.isEmpty()){
				genCopyObject(genObject, res2, genOp);
			//Ansonsten ein vorhandenes nehmen.
			}else{
				//Ziel-GenObjectClasse definieren, falls >= 2, dann erstes nehmen.
				GenObjectClass targetGenObjectClass=(GenObjectClass)targetGenObjectClasses.iterator().next();
				genCopyObject(genObject,targetGenObjectClass,genOp);
			}
		}
	}

/******************************************************
* kopiert genObj1 in die GenObjectClass genObjClass2 und
* erzeugt die ResolutionRelation mit genOp als Operation
*************************************************************/
	@SneakyThrows
	private static GenObject genCopyObject(GenObject genObj1, GenObjectClass genObjClass2, GenOperation genOp)
		throws ExceptionList{
		// The copy is generated in the target class's own resolution, not in a resolution passed
		// in by the caller.
		GenResolution res2=genObjClass2.getResolution();
		//aus Attributen neue erzeugen
		Object[] attributes=(genObj1.getAttributes()==null)?null:genObj1.getAttributes().clone();

		GenObject genObj2=null;

		//typ ermitteln und generateObject erzeugen mit je eigenem GenSchema
		if(genObj1 instanceof GenAreaObject){
			if(! (genObjClass2 instanceof GenObjectClassArea)){
				Out.println(62,"GenAreaObject kann nicht in GenObjectClass of Class '"+genObjClass2.getClass().getName()+"' haben.");
				return null;
			}
			genObj2=res2.generateGenAreaObject((GenObjectClassArea)genObjClass2, attributes, (JTSPolygon)genObj1.getGeometry());
		}else if(genObj1 instanceof GenLineObject){
			if(! (genObjClass2 instanceof GenObjectClassLine)){
				Out.println(62,"GenLineObject kann nicht in GenObjectClass of Class '"+genObjClass2.getClass().getName()+"' haben.");
				return null;
			}
			genObj2=res2.generateGenLineObject((GenObjectClassLine)genObjClass2, attributes, (JTSLineString)genObj1.getGeometry());
		} else if(genObj1 instanceof GenPointObject){
			if(! (genObjClass2 instanceof GenObjectClassPoint)){
				Out.println(62,"GenPointObject kann nicht in GenObjectClass of Class '"+genObjClass2.getClass().getName()+"' haben.");
				return null;
			}
			// Point objects are generated from the coordinate of the source point rather than from
			// the geometry object itself.
			genObj2=res2.generateGenPointObject((GenObjectClassPoint)genObjClass2, attributes, ((JTSPoint)genObj1.getGeometry()).getGenCoordinate());
		}else{
			Out.println(62,"unknown Class '"+genObj1.getClass().getName());
		}

		//GenSequenzelement wird erzeugt
		GenSequenceElement genSeqEl=new GenSequenceElement(genOp,null);
		List genOperationsList=new ArrayList();
		genOperationsList.add(genSeqEl);
		//ResolutionRelation erzeugen
		new ResolutionRelation(genObj1,genObj2,genOperationsList);
		return genObj2;
	}

/*****************************************
* erzeugt zu einer GenObjectClass eine gleichartige
* GenObjectClass in der Massstabsebene res2
*****************************************/
	public static GenObjectClass genCopyObjectClass(GenObjectClass genObjCl1, GenResolution res2){
		// Every copied class takes over name, key and a schema generated from the source class.
		// Line classes also carry both widths, and point classes carry the lower-left and
		// upper-right bounds.
		GenObjectClass newGenObjectClass=null;
		if(genObjCl1 instanceof GenObjectClassArea){
			newGenObjectClass=res2.generateGenObjectClassArea(genObjCl1.getName(),
																												genObjCl1.getKey(),
																												genObjCl1.generateGenObjectClassSchema());
		} else if(genObjCl1 instanceof GenObjectClassLine){
			GenObjectClassLine genObjClLine=(GenObjectClassLine)genObjCl1;
			newGenObjectClass=res2.generateGenObjectClassLine(genObjCl1.getName(),
																												genObjCl1.getKey(),
																												genObjCl1.generateGenObjectClassSchema(),
																												genObjClLine.getWidthLeft(),
																												genObjClLine.getWidthRight());
		} else if(genObjCl1 instanceof GenObjectClassPoint){
			GenObjectClassPoint genObjClPoint=(GenObjectClassPoint)genObjCl1;
			newGenObjectClass=res2.generateGenObjectClassPoint(genObjCl1.getName(),
																												genObjCl1.getKey(),
																												genObjCl1.generateGenObjectClassSchema(),
																												genObjClPoint.getLowerLeftX(),
																												genObjClPoint.getLowerLeftY(),
																												genObjClPoint.getUpperRightX(),
																												genObjClPoint.getUpperRightY());
		} else{
			Out.println(62,"Unknown Class '"+genObjCl1.getClass().getName()+"'");
			// Callers get null for class kinds other than area, line or point.
			return null;
		}
		return newGenObjectClass;
	}


}
