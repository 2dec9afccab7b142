package control.genOperationGUI;

import com.vividsolutions.jts.geom.LineString;

import control.generalisation.GenOperator;
import control.generalisation.GeoSelection;
import control.generalisation.Parameter;

import generalisation.buildingSimplification.BuildingSimplification;
import generalisation.copy.GenCopy;
import generalisation.lineSimplification.GenDouglasPeucker;
import generalisation.lineSimplification.GenVisvalingamArea;
import generalisation.lineSimplification.GenVisvalingamLine;

import geom.skeleton.Skeleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import model.generalisation.GenAreaObject;
import model.generalisation.GenLineObject;
import model.generalisation.GenObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenObjectClassSchema;
import model.generalisation.GenOperation;
import model.generalisation.GenSequenceElement;
import model.generalisation.JavaServer;
import model.generalisation.ResolutionRelation;

import utilities.ExceptionList;
import utilities.Out;

/**
 * GenOperationGUI is the GUI used for selecting the Generalisation operation, where it sets all the selected
 * parameters and finally starts them.
 * Main-function is only for testing. 
 */
public class GenOperationGUI extends Thread{

	/**
	 * Set only by finishedStep when the user picks "finished"; back() polls it and returns once it
	 * is true.
	 */
	private boolean finished;
	/**
	 * Poll interval for back(), in milliseconds, passed straight to Thread.sleep.
	 */
	private long sleepingTime;
	
	
	public GenOperationGUI (double version, Vector data, long sleepingTime){
		this.finished = false;
		this.sleepingTime = sleepingTime;
		// The frame is opened here, so the constructor already shows the GUI before back() is
		// called.
		this.initialize();
	}

	
	/**
	 * initialize constructs the GUI for the process of datamanagemnet and sets up the call of all the parameters. 
	 */
	private void initialize(){
		
		List methodAndParameterList = GenOperator.getAllGenOperators();

		// Each call opens a new frame that calls finishedStep on this object; finishedStep calls
		// initialize again after every run or cancel, so one frame is shown per step.
		new GenOperationGUIFrame(500, 300, methodAndParameterList, this);
		
	}
	
	
	/**
	 * Blocks until the GUI reports that it is finished and returns a vector containing "finished".
	 */
	public Vector back() throws ExceptionList {
		
		Vector result = new Vector();
		
		// Blocks the calling thread until finishedStep(true, ...) runs. If it never does, this
		// loop never ends.
		while (!this.finished){
			try {
				//wait until it is finished
				Thread.sleep(this.sleepingTime);
			} catch (Exception e) {
				ExceptionList.passException(e, "Error during sleep.");
			}
		}
		// The result never holds anything other than this single marker string.
		result.add("finished");
		
		return result;
	}
	
	
	/**
	 * finishedStep is the function used for excecuting the GenOperator.
	 * @param finished
	 * @param genOperator
	 * @param chosenParameters
	 */
	protected void finishedStep(boolean finished, GenOperator genOperator, List chosenParameters) {

		//just in case 'finished' is possibly selected
		if (finished){
			// Only this branch ends the session, because it returns without reopening a frame.
			Out.println(170,"finished/send");
			
			this.finished = true;
			return;
		}else if (genOperator != null && chosenParameters != null){
			
			Out.println(173,"excecute genOperator");
			Out.println(173,"");
			
			Out.println(173,genOperator.getName());
			
			// chosenParameters must hold at least as many entries as the operator's parameter
			// list. Entry i belongs to parameter i. This loop runs outside the try below, so a
			// shorter list throws to the caller.
			for (int i=0; i< genOperator.getParameters().size(); i++){
				Parameter currentParameter = (Parameter) genOperator.getParameters().get(i);
				Out.println(173,currentParameter.getName() + ":\t\t" + chosenParameters.get(i) + "\t(" + currentParameter.getDefaultValue() + ")");
			}
			
			Out.println(173,"");
			
			// check, if resolution1 and resolution2 have been created before any Generalisation
			// operation is being executed.
			// If not, return
			if (JavaServer.getGenResolution1() == null || JavaServer.getGenResolution2() == null){
				// Every operator needs both resolutions. The frame is reopened so the user can
				// choose again after creating them.
				Out.println(172,"JavaServer.getGenResolution1 or JavaServer.getGenResolution2() is null! Do nothing!");
				this.initialize();
				return;
			}
			
			// Operator names are compared with ==, so getName() must return the same String
			// instances the GenOperator getters return. An equal but distinct string falls through
			// to "unknown method".
			try{
				// execute operator
				if (genOperator.getName() == GenOperator.getGenOperatorArea2LineName()){
					
				}else if (genOperator.getName() == GenOperator.getGenOperatorBuildingName()){
					
					// For the selection-based operators, entry 0 must be a GeoSelection and entry
					// 1 a Double.
					GeoSelection geoSelection = this.getChosenParameterGeoSelection(chosenParameters, 0, genOperator.getName());
					if (geoSelection == null){
						this.initialize();
						return;
					}
					Collection geoData = geoSelection.getGeoData();
					
					double mindestlaenge = this.getChosenParameterDouble(chosenParameters, 1, genOperator.getName());
					// NEGATIVE_INFINITY is the failure sentinel from getChosenParameterDouble, so
					// an entered value of -Infinity is also rejected.
					if (mindestlaenge == Double.NEGATIVE_INFINITY){
						this.initialize();
						return;
					}
					Set genObjectClasses = GenObject.getGenObjectClassesForCollection(geoData);
					// With no target classes for the selected objects, a new area class is
					// generated in resolution 2 on every run, because there is no lookup by name.
					// Otherwise the whole resolution is passed on.
					if (GenObjectClass.getTargetGenObjectClassesForCollection(genObjectClasses).isEmpty()){
						// generate new GenObjectClassArea
						GenObjectClassArea genObjectClassArea = JavaServer.getGenResolution2().generateGenObjectClassArea("Simplified Buildings", 0, new GenObjectClassSchema());
						// if this becomes used more often, level has to be updated. now set to zero (which is not correct!)
						// and has to be set, if generation in another level happens.

						BuildingSimplification.simplifyBuildings(geoData,genObjectClassArea,mindestlaenge);
					}else{
						// is assumed, that the (first) genObjectClass is the target
						BuildingSimplification.simplifyBuildings(geoData,JavaServer.getGenResolution2(),mindestlaenge);
					}

				}else if (genOperator.getName() == GenOperator.getGenOperatorCopyName()){
					
					GeoSelection geoSelection = this.getChosenParameterGeoSelection(chosenParameters,0,genOperator.getName());
					if (geoSelection == null){
						this.initialize();
						return;
					}
					
					Collection geoData = geoSelection.getGeoData();
					
					// Copy uses only entry 0; no numeric parameter is read.
					GenCopy.genCopyObjects(geoData,JavaServer.getGenResolution2());
					
				}else if (genOperator.getName() == GenOperator.getGenOperatorDouglasPeuckerName()){				
					
					GeoSelection geoSelection = this.getChosenParameterGeoSelection(chosenParameters,0,genOperator.getName());
					if (geoSelection == null){
						this.initialize();
						return;
					}
					
					Collection geoData = geoSelection.getGeoData();

					double parameter = this.getChosenParameterDouble(chosenParameters, 1, genOperator.getName());
					if (parameter == Double.NEGATIVE_INFINITY){
						this.initialize();
						return;
					}

					Set genObjectClasses = GenObject.getGenObjectClassesForCollection(geoData);

					if (GenObjectClass.getTargetGenObjectClassesForCollection(genObjectClasses).isEmpty()) {
						// generate new GenObjectClassLine
						GenObjectClassLine genObjectClassLine = JavaServer.getGenResolution2().generateGenObjectClassLine("Douglas-Peucker simplified", 0, new GenObjectClassSchema(), 0.0, 0.0);
						// if this becomes used more often, level has to be
						// updated. now set
						// to zero (which is not correct!) and has to be set,
						// if generation in another level happens.

						GenDouglasPeucker.simplifyDouglasPeucker(geoData, genObjectClassLine, parameter);
					} else {
						// is assumed, that the (first) genObjectClass is the
						// target
						GenDouglasPeucker.simplifyDouglasPeucker(geoData, JavaServer.getGenResolution2(), parameter);
					}
					
				}else if (genOperator.getName() == GenOperator.getGenOperatorLineAggregationName()){
					
				}else if (genOperator.getName() == GenOperator.getGenOperatorLineAggregationAndEliminationName()){
					
				}else if (genOperator.getName() == GenOperator.getGenOperatorManualName()){
					//do nothing, really. Nothing! ;-)
				}else if (genOperator.getName() == GenOperator.getGenOperatorManualLinkName()){
					//do nothing, really. Nothing! ;-)
				}else if (genOperator.getName() == GenOperator.getGenOperatorAreaEnlargementName()){
					
				}else if (genOperator.getName() == GenOperator.getGenOperatorSkeletonName()){

					// there is nothing to do if there is no GenAreaObject
					// in resolution 1
					if (JavaServer.getGenResolution1() == null || JavaServer.getGenResolution1().getAllGenAreaObjects().entrySet().size() <= 0){
						// The skeleton operator works on every GenAreaObject of resolution 1 and
						// ignores any GeoSelection.
						Out.println(170,"GenOperatorSkeleton there is no GenAreaObject in JavaServer.getGenResolution1() - do nothing!");
					}else{
						/**
						 * Steps:
						 * 			 - get GenAreaObjects
						 * 			 - for each GenAreaObject:
						 * 				- calc skeleton
						 * 				- create new GenLineObjects in resolution 2 for each edge with
						 * 				  same attributes as former GenAreaObject
						 */
						List newGenAreaObjects = new ArrayList();
						
						//generates the operation which is to be executed on resolution2
						GenOperation genOperation = new GenOperation(genOperator.getName(),1,genOperator.getParameters());
						
						
						//generate/get new GenObjectClassLine used
						String newGenObjectClassLineName = ("skeletonizeArea");
						// The "skeletonizeArea" class is reused when present, so repeated runs add
						// their lines to one class. Only the first run creates it.
						GenObjectClassLine genObjectClass2 = JavaServer.getGenResolution2().getGenObjectClassLine(newGenObjectClassLineName);
						if ( genObjectClass2 == null){
							// there is no GenObjectClassLine for the new ones
							// thus generate one ;-)
							genObjectClass2 = JavaServer.getGenResolution2().generateGenObjectClassLine(newGenObjectClassLineName,
									GenObjectClass.generateKey(),
									new GenObjectClassSchema(),
									3.0, 3.0);
						}
						
						// The single genOperation built above is shared by every
						// ResolutionRelation made in this run.
						Iterator itGenAreaObjects = JavaServer.getGenResolution1().getAllGenAreaObjects().entrySet().iterator();
						while (itGenAreaObjects.hasNext()){
							
							GenAreaObject currentGenAreaObject = null;
							//casting to GenAreaObject
							try{
								currentGenAreaObject = (GenAreaObject)((Map.Entry) itGenAreaObjects.next()).getValue();
							}catch (Exception e){
								Out.println(172,"Error GenOperatorSkeleton casting to GenAreaObject: " + e);
								// This return, and those below, leave finishedStep without
								// reaching initialize(), so no new frame opens and the remaining
								// area objects are not processed.
								return;
							}
							
							
							
							Out.println(173, "GenOperatorSkeleton working on genAreaObj: " + currentGenAreaObject.getId());
							Skeleton currentSkeleton = new Skeleton(); 
							double parameter = 0.0;
							
							//Fetching the double of the parameter
							//this does a bad conversion with Parameter - in all other GenOperators GeoSelection is also integrated in Parameter
							//but meh.
							try{
								// Unlike the other operators, entry 0 here is the Double itself.
								// It is re-read for every area object, so a bad value aborts at
								// the first one.
								parameter = (Double)chosenParameters.get(0);
							}catch (Exception e){
								Out.println(172,"Error GenOperatorSkeleton casting to Parameter to double: " + e);
								Out.println(172,"chosenParameters.get(0): " + chosenParameters.get(0));
								Out.println(172,"chosenParameters.get(0): " + chosenParameters.get(0).getClass().getName());
								return;
							}
								
							try{
								// A failure on one area object is logged and skipped. The
								// remaining objects are still skeletonized.
								currentSkeleton = currentSkeleton.calculateSkeleton(currentGenAreaObject.getJTSGenPolygon(), parameter);
							}catch (Exception e){
								Out.println(172,"Error GenOperatorSkeleton excecuting calculate skeleton: " + e);
								Out.println(172,"\tGenAreaObject: " + currentGenAreaObject);
								Out.println(172,"\tparameter:     " + parameter);
								Out.println(172,"\tcontinuing and ignoring exception.");
								//continue skeleteonizing for the remaining GenAreaObject
								continue;
							}
							
							// A null or empty skeleton produces no lines, so the object is skipped
							// rather than left without relations.
							if (currentSkeleton == null ||
								currentSkeleton.getSkeletonEdgesAsLineStrings() == null ||
								currentSkeleton.getSkeletonEdgesAsLineStrings().size() == 0){
								Out.println(172,"Error GenOperatorSkeleton currentSkeleton == null or no LineStrings.");
								Out.println(172,"\tcurrentGenAreaObject: " + currentGenAreaObject);
								Out.println(172,"\tparameter:            " + parameter);
								Out.println(172,"\tcurrentSkeleton:      " + currentSkeleton);
								Out.println(172,"\tlineStrings:          " + (currentSkeleton == null ? null : currentSkeleton.getSkeletonEdgesAsLineStrings()));
								Out.println(172,"\tcontinuing and ignoring GenAreaObject or rather newGenLineObjects.");
								//continue skeleteonizing for the remaining GenAreaObject
								continue;
							}
							
							
							//creating GenLineObject for each line 
							Iterator skeletonEdgesIt = currentSkeleton.getSkeletonEdgesAsLineStrings().iterator();
							while (skeletonEdgesIt.hasNext()){
								
								GenLineObject newGenLineObject = null;
								LineString currentLineString = null;
								try{
									currentLineString = (LineString)skeletonEdgesIt.next();
									// Each skeleton edge becomes its own GenLineObject in
									// genObjectClass2, built from the area object's attributes and
									// the edge geometry.
									newGenLineObject = JavaServer.getGenResolution2().generateGenLineObject(genObjectClass2,
																											currentGenAreaObject.getAttributes().clone(),
																											currentLineString);
								}catch (Exception e){
									Out.println(172,"Error GenOperatorSkeleton casting Attributes and/or LineString: " + e);
									return;
								}
								
								// A null result skips only this edge; the other edges of the same
								// area are still processed.
								if (newGenLineObject == null){
									Out.println(172,"Error GenOperatorSkeleton newGenLineObject == null. New geometry might be null.");
									Out.println(172,"\tcurrentGenAreaObject: " + currentGenAreaObject);
									Out.println(172,"\tparameter:            " + parameter);
									Out.println(172,"\tcurrentSkeleton:      " + currentSkeleton);
									Out.println(172,"\tcurrentLineString:    " + currentLineString);
									Out.println(172,"\tcontinuing and ignoring GenAreaObject or rather newGenAreaObjects.");
									//continue skeleteonizing for the remaining GenAreaObject
									continue;
									
								}else{
									Out.println(173, "generated new genLineObj: " + newGenLineObject.getId());
									// 			 - create new GenLineObjects in resolution 2 for each edge with
								 	// 				  same attributes as former GenAreaObject
									
									GenSequenceElement genSequenceElement =
										new GenSequenceElement(genOperation,
												  null // => no genSequenceSelection
												  );
									
									// The relation's sequence is this one element with no
									// selection.
									List list = new ArrayList();
									list.add(genSequenceElement);
									
									// One relation per edge, each linking one area object to one
									// line object. An area whose skeleton has 4 edges gets 4
									// relations.
									ResolutionRelation newResolutionRelation =
										new ResolutionRelation(currentGenAreaObject, // only one GenObject from resolution1
												  newGenLineObject, // only one GenObject from resolution2
												  list		// only using this exact GenSequenceElement
										);
									
								}//end of else for importing the GenLineObject into resolution 2
								
							} // END while (skeletonEdgesIt.hasNext()){
							
						} // END while (itGenAreaObjects.hasNext()){
						
					}//end of else (there is a GenAreaObject in resolution1)
					
				}else if (genOperator.getName() == GenOperator.getGenOperatorTypificationName()){
					
				}else if (genOperator.getName() == GenOperator.getGenOperatorVisvalingamLineName()){
					GeoSelection geoSelection = this.getChosenParameterGeoSelection(chosenParameters, 0, genOperator.getName());
					if (geoSelection == null){
						this.initialize();
						return;
					}
					Collection geoData = geoSelection.getGeoData();

					double parameter = this.getChosenParameterDouble(chosenParameters, 1, genOperator.getName());
					if (parameter == Double.NEGATIVE_INFINITY){
						this.initialize();
						return;
					}

					Set genObjectClasses = GenObject.getGenObjectClassesForCollection(geoData);
					if (GenObjectClass.getTargetGenObjectClassesForCollection(genObjectClasses).isEmpty()) {
						// generate new GenObjectClassLine
						GenObjectClassLine genObjectClassLine = JavaServer.getGenResolution2().generateGenObjectClassLine("Visvalingam Line simplified", 0, new GenObjectClassSchema(), 0.0, 0.0);
						// if this becomes used more often, level has to be
						// updated. now set
						// to zero (which is not correct!) and has to be set,
						// if generation in another level happens.

						GenVisvalingamLine.simplifyVisvalingam(geoData, genObjectClassLine, parameter);
					} else {
						// is assumed, that the (first) genObjectClass is the
						// target
						GenVisvalingamLine.simplifyVisvalingam(geoData, JavaServer.getGenResolution2(), parameter);
					}
				}else if (genOperator.getName() == GenOperator.getGenOperatorVisvalingamAreaName()){
					GeoSelection geoSelection = this.getChosenParameterGeoSelection(chosenParameters, 0, genOperator.getName());
					if (geoSelection == null){
						this.initialize();
						return;
					}
					Collection geoData = geoSelection.getGeoData();

					double parameter = this.getChosenParameterDouble(chosenParameters, 1, genOperator.getName());
					if (parameter == Double.NEGATIVE_INFINITY){
						this.initialize();
						return;
					}
					
					Set genObjectClasses = GenObject.getGenObjectClassesForCollection(geoData);
					if (GenObjectClass.getTargetGenObjectClassesForCollection(genObjectClasses).isEmpty()) {
						// generate new GenObjectClassArea
						GenObjectClassArea genObjectClassArea = JavaServer.getGenResolution2().generateGenObjectClassArea("Visvalingam Area simplified", 0, new GenObjectClassSchema());
						// if this becomes used more often, level has to be
						// updated. now set
						// to zero (which is not correct!) and has to be set,
						// if generation in another level happens.

						GenVisvalingamArea.simplifyVisvalingam(geoData, genObjectClassArea, parameter);
					} else {
						// is assumed, that the (first) genObjectClass is the
						// target
						GenVisvalingamArea.simplifyVisvalingam(geoData, JavaServer.getGenResolution2(), parameter);
					}

				}else{
					//is called, if there is no such operator implemented yet.
					Out.println(172, "Error: unknown method selected! Selected Method.id: " + genOperator.getId() + "\tMethod: " + genOperator.getName());
				}
				
			}catch (Exception e){
				// Any exception thrown by an operator is logged with its stack trace and
				// swallowed. The frame is still reopened below.
				Out.println(172,"Error: Error occured during excecution of Method: " + genOperator.getName());
				Out.println(172,"\tException: " + e);
				for (int i=0;i < e.getStackTrace().length;i++){
					Out.print(173, "    at "); Out.print(173, e.getStackTrace()[i]); Out.print(173, "\n");
				}
				
			}

			// Reopens the operator choice so several operators can run in one session.
			this.initialize();

			
		}else if (chosenParameters == null){
			// Null chosenParameters means the user cancelled. Nothing runs and the frame is
			// reopened. A null genOperator with non-null parameters matches no branch and opens no
			// frame.
			Out.println(170,"canceled");
			Out.println(170,"");

			this.initialize();
			
		}
		
		
		
		
	} //End of finishedStep



	/**
	 * Main-function: Just for testing. 
	 * @param args
	 */
	public static void main(String[] args) {
		
		// Builds the GUI through JavaServer so the resolutions it holds are used.
		JavaServer.callGenOperationGUI();
		
	}
	
	
	/**
	 * Returns the Double at pos. Any failure, including a null entry that fails unboxing, returns
	 * NEGATIVE_INFINITY, which callers test for.
	 */
	private double getChosenParameterDouble(List chosenParameters, int pos, String operatorName){
		double res = Double.NEGATIVE_INFINITY;
		try{
			res = (Double)chosenParameters.get(pos);
			return res;
		}catch (Exception e){
			Out.println(172,"Error "+operatorName+" casting to Parameter to double: " + e);
			Out.println(172,"chosenParameters.get("+pos+"): " + chosenParameters.get(pos));
			Out.println(172,"chosenParameters.get("+pos+"): " + chosenParameters.get(pos).getClass().getName());
			return res;
		}
	}
	
	private GeoSelection getChosenParameterGeoSelection(List chosenParameters,int pos,String operatorName){
		try{
			// A null entry casts without error, so it returns null without logging. Callers treat
			// that the same as a wrong type.
			GeoSelection res = (GeoSelection)chosenParameters.get(pos);
			return res;
		}catch (Exception e){
			Out.println(172,"Error "+operatorName+" casting to Parameter to GeoSelection: " + e);
			Out.println(172,"chosenParameters.get("+pos+"): " + chosenParameters.get(pos));
			Out.println(172,"chosenParameters.get("+pos+"): " + chosenParameters.get(pos).getClass().getName());
			return null;
		}
	}
	

}
