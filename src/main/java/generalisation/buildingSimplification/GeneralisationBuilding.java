package generalisation.buildingSimplification;

import dalvaTia.GNmove;
import dalvaTia.GNobject;

import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;

import control.generalisation.GenOperator;

import java.util.ArrayList;

import jts.JTSPolygon;

import model.generalisation.GenAreaObject;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenOperation;
import model.generalisation.GenResolution;
import model.generalisation.GenSequenceElement;
import model.generalisation.ResolutionRelation;

import utilities.ExceptionList;
import utilities.Out;

/**
 * This class activates the Generalisation of a given building and returns
 * the result as an object of the same type as the input.
 */

public class GeneralisationBuilding{

	static double version = 1.0;
	
	/**
	 * Holds the source object representation.
	 */
	GenAreaObject genObjectSource = null;
	
	/**
	 * Holds the target object representation.
	 */
	GenAreaObject genObjectTarget = null;

	/** 
	 * Holds the target resolution for the generalisation.
	 */
	GenResolution genResolutionTarget = null;

	/**
	 * Holds the target GenObjectClassArea for the generalisation.
	 */
	GenObjectClassArea genObjectClassAreaTarget = null;

	/** 
	 * Holds value for the mindestlaenge of the simplified building.
	 */
	double mindestlaenge = 0.0;


	/**
	 * Creates a new GeneralisationBuilding Object.
	 * 
	 * @param genObjectSource is a GenAreaObject to hold the original (source) representation of the building, which is to generalise
	 * @param genResolutionTarget sets the target resolution
	 * @param genObjectClassAreaTarget the GenObjectClassArea in which the generalised object is created
	 * @param mindestlaenge value for the mindestlaenge of the simplified building.
	 */
	public GeneralisationBuilding (GenAreaObject genObjectSource, GenResolution genResolutionTarget, GenObjectClassArea genObjectClassAreaTarget, double mindestlaenge) {

		// The constructor only stores its inputs. Nothing is generalised until getResult is
		// called.
		this.genObjectSource=genObjectSource;
		this.genResolutionTarget = genResolutionTarget;
		this.genObjectClassAreaTarget = genObjectClassAreaTarget;
		this.mindestlaenge = mindestlaenge;
		
	}// end GeneralisationBuilding


	/**
	 * Set up and start of the generalisation process.
	 */
	public void startGeneralisation() throws ExceptionList {
		genObjectSource.getResolution();
		Polygon polygon = genObjectSource.getJTSGenPolygon();
		Polygon ergebnisPolygon = null; 
		try{
			GNobject gnObject = new GNobject (genObjectSource);
			GNmove gnMove = new GNmove(gnObject,polygon);
			// The same mindestlaenge passed here is recorded below as the only parameter of the
			// operation.
			gnMove.simplify(true,this.mindestlaenge);
			ergebnisPolygon = gnMove.getPolygon();

		}
		catch(Exception e){
			Out.println(42,"Error on generalising genAreaObject "+genObjectSource.getId());
			Out.println(42,"Polygon: "+polygon);
			e.printStackTrace();
			// The failure is logged with the source id and polygon, then rethrown wrapped as an
			// ExceptionList.
			throw ExceptionList.passException(e, "GeneralisationBuilding failed.");
		}


		Polygon ergebnisPolygon2 = ergebnisPolygon;
		JTSPolygon ergebnisJTSPolygon = new JTSPolygon(ergebnisPolygon2,new GeometryFactory());
		System.out.println("Area (before) : \t" + polygon.toString());
		System.out.println("Area (after) : \t" + ergebnisPolygon.toString());

		System.out.println("Create new GenObject():");
		// The new object gets an attribute array sized to the target class's attribute count, with
		// every entry left null.
		Object[] attributes = new Object[genObjectClassAreaTarget.getAttributeCount()];
		genObjectTarget = genResolutionTarget.generateGenAreaObject(genObjectClassAreaTarget, attributes, ergebnisJTSPolygon);
		
		// Generate GenSequenceElement for the simplification of this building to it's sourceObject:
		ArrayList parameters = new ArrayList();
		// The recorded sequence holds one operation: the building operator name, this class's
		// version and mindestlaenge as its single parameter.
		parameters.add(new Double(this.mindestlaenge));
		GenOperation genOp = new GenOperation(GenOperator.getGenOperatorBuildingName(), version, parameters);
		GenSequenceElement genSequenceElement = new GenSequenceElement(genOp, null); // no SequenceOperation
		ArrayList genSequence = new ArrayList();
		genSequence.add(genSequenceElement);
		
		// The relation links source and target through the one-step sequence. The constructed
		// object is not kept here.
		new ResolutionRelation(genObjectSource, genObjectTarget, genSequence);
		System.out.println("end GeneraliseBuilding.startGeneralisation");
		
	}// end startGeneralisation


	/**
	 * Start method for this generalisation class.
	 * Create an GeneralisationBuilding instance and the call this method to get the generalised representationas a GenAreaObject.
	 */
	public GenAreaObject getResult(){
		// Generalisation runs only while no target exists, so repeated calls return the same
		// object. After a failure genObjectTarget stays null, and the next call tries again.
		if (genObjectTarget==null) {
			try {
				this.startGeneralisation();
			}
			// In case of an exception it is logged and the program just continues. 
			catch (java.lang.Exception e){
				Out.println(62,"Exception caught in "+this.getClass().getName()+".getResult()");
				Out.println(62,"class: "+e.getClass().getName());
				Out.println(62,e);
				for (int i=0;i<e.getStackTrace().length;i++){	
					StackTraceElement s = e.getStackTrace()[i];
					Out.print(69,"    at ");
					Out.print(69,e.getStackTrace()[i]);
					Out.print(69,"\n");
				}
			}
		}
		// This is null when the generalisation threw, so callers must handle a null result.
		return this.genObjectTarget;
	}

}//end class GeneralisationBuilding
