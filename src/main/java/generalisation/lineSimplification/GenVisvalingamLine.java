package generalisation.lineSimplification;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;

import control.generalisation.GenOperator;

import geom.Visvalingamsimplification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import model.generalisation.GenLineObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenOperation;
import model.generalisation.GenResolution;
import model.generalisation.GenSequenceElement;
import model.generalisation.ResolutionRelation;

import utilities.Out;

/**
 * 
 * class for simplifying line objects with the Visvalingam algorithm and
 * connecting the results to their source objects
 */
public class GenVisvalingamLine {

	/**
	 * Recorded as the version of every GenOperation built below, together with maxArea as its only
	 * parameter.
	 */
	private static double version = 1.0;

	/**
	 * Only static methods are offered, so no instance is created.
	 */
	private GenVisvalingamLine() {
	}

	/**
	 * 
	 * @param genLineObjectsSource
	 * @param targetResolution
	 * @param maxArea
	 * @exception Exception
	 *                alle Exceptions
	 */
	public static void simplifyVisvalingam(Collection genLineObjectsSource,
			GenResolution targetResolution, double maxArea) throws Exception {
		// Each source object looks up its target class through its own object class at
		// targetResolution. Objects that are not GenLineObject, have no target class, or whose
		// target class is not a line class are logged and skipped. Any other exception ends the
		// whole loop. The per-object results are discarded.
		Iterator itGenLineObjectsSource = genLineObjectsSource.iterator();
		while (itGenLineObjectsSource.hasNext()) {

			GenLineObject genLineObjectSource = null;
			try {
				genLineObjectSource = (GenLineObject) itGenLineObjectsSource
						.next();
			} catch (Exception e) {
				// A ClassCastException skips only this element, and iteration continues with the
				// next one.
				if (e instanceof ClassCastException) {
					// object not of type GenLineObject
					Out.println(61,
							"GenObject not of Type line.");
					continue;
				} else {
					// other exception -> rethrowing
					throw e;
				}
			}

			// get outgoing connection to target GenObject
			Collection targetGenObjectClasses = genLineObjectSource
					.getGenObjectClass().getTargetGenObjectClass(targetResolution);
			// An empty set means no target class exists at this resolution, so nothing is
			// generated for this object.
			if (targetGenObjectClasses.isEmpty()) {
				Out.println(61, "No connected targetGenObjectClass"
						+ " to sourceGenObjectClass '"
						+ genLineObjectSource.getGenObjectClass().getName()
						+ "' for Object '" + genLineObjectSource.getId() + "'.");
				continue;
			}
			// get targetGenObjectClass from set as it only should be one
			GenObjectClass targetGenObjectClass = (GenObjectClass) targetGenObjectClasses
					.iterator().next();

			// When several target classes are returned, only the first one given by the
			// collection's iterator is used.
			GenObjectClassLine targetGenObjectClassLine = null;
			try {
				targetGenObjectClassLine = (GenObjectClassLine) targetGenObjectClass;
			} catch (Exception e) {
				if (e instanceof ClassCastException) {
					// class not of type GenObjectClassLine
					Out.println(61,
							"GenObjectClass not of Type line.");
					continue;
				} else {
					// other exception -> rethrowing
					throw e;
				}
			}

			// create an GenOperation Object
			ArrayList parameters = new ArrayList();
			// A new GenOperation is built for every object, so each resolution relation gets its
			// own operation instance with maxArea boxed as its single parameter.
			parameters.add(new Double(maxArea));
			GenOperation genOperation = new GenOperation(
					GenOperator.getGenOperatorVisvalingamLineName(), version,
					parameters);
			// start main method
			GenVisvalingamLine.simplifyVisvalingam(genLineObjectSource,
					targetGenObjectClassLine, maxArea, genOperation);
		}// end while iterator over GenObjects
	}

	/**
	 * 
	 * @param genLineObjectsSource
	 * @param targetGenObjectClassLine
	 * @param maxArea
	 * @exception Exception
	 *                exception
	 */
	public static void simplifyVisvalingam(Collection genLineObjectsSource,
			GenObjectClassLine targetGenObjectClassLine, double maxArea)
			throws Exception {
		// Same loop as the resolution-based overload, but every object goes into the given target
		// class without any lookup.
		Iterator itGenLineObjectsSource = genLineObjectsSource.iterator();
		while (itGenLineObjectsSource.hasNext()) {
			GenLineObject genLineObjectSource = null;
			try {
				genLineObjectSource = (GenLineObject) itGenLineObjectsSource
						.next();
			} catch (Exception e) {
				if (e instanceof ClassCastException) {
					// object not of type GenLineObject
					Out.println(61,
							"GenObject not of Type line.");
					continue;
				} else {
					// other exception -> rethrowing
					throw e;
				}
			}
			// create an GenOperation Object
			ArrayList parameters = new ArrayList();
			parameters.add(new Double(maxArea));
			GenOperation genOperation = new GenOperation(
					GenOperator.getGenOperatorVisvalingamLineName(), version,
					parameters);

			// start main method
			GenVisvalingamLine.simplifyVisvalingam(genLineObjectSource,
					targetGenObjectClassLine, maxArea, genOperation);
		}// end while iterator over GenObjects
	}

	/**
	 * 
	 * @param genLineObjectSource
	 * @param targetGenObjectClassLine
	 * @param maxArea
	 * @param genOperation
	 * @return the new <code>genLineObject</code> or <code>null</code> in case
	 *         of problems during the visvalingam algorithm
	 * @exception Exception
	 *                exception
	 */
	private static GenLineObject simplifyVisvalingam(
			GenLineObject genLineObjectSource,
			GenObjectClassLine targetGenObjectClassLine, double maxArea,
			GenOperation genOperation) throws Exception {
		// Each failure (simplification, result type, object generation) is logged and answered
		// with null rather than thrown. Exceptions raised elsewhere, e.g. while creating the
		// relation, still propagate.
		Out.println(63,
				"simplifyVisvalingam working on genLineObj: "
						+ genLineObjectSource.getId());

		// simplification
		Visvalingamsimplification visvalingam = new Visvalingamsimplification();
		Geometry geometryResult = null;
		try {
			// Any exception from the simplification is swallowed, and the source object is left
			// without a result.
			geometryResult = visvalingam.simplification(
					genLineObjectSource.getJTSGenLineString(), maxArea);
		} catch (Exception e) {
			// catching unknowm errors
			Out.println(62, "Error GenVisvalingamLine excecuting simplify: "
					+ e);
			Out.println(62, "\tGenLineObject: " + genLineObjectSource);
			Out.println(62, "\tparameter:     " + maxArea);
			Out.println(62, "\tcontinuing and ignoring exception.");
			return null;
		}

		// A null result or a non-LineString geometry is rejected, because generateGenLineObject
		// needs a LineString.
		try {
			// test if result of simplification is instance of LineString
			if (geometryResult == null
					|| !(geometryResult instanceof LineString)) {
				Out.println(62, "Error GenVisvalingamLine excecuting simplify "
						+ "result is not instance of LineString");
				Out.println(62, "\tGenLineObject: " + genLineObjectSource);
				Out.println(62, "\tparameter:     " + maxArea);
				Out.println(62, "\tresult:        "
						+ (geometryResult == null ? "null" : geometryResult.getClass().getName()));
				Out.println(62, "\tresult:        " + geometryResult);
				Out.println(62, "\tcontinuing and ignoring exception.");
				return null;
			}
		} catch (Exception e) {
			// catching unknowm errors
			Out.println(62, "Error GenVisvalingamLine excecuting simplify "
					+ "result is not instance of LineString: " + e);
			Out.println(62, "\tGenLineObject: " + genLineObjectSource);
			Out.println(62, "\tparameter:     " + maxArea);
			Out.println(62, "\tresult:        "
					+ (geometryResult == null ? "null" : geometryResult.getClass().getName()));
			Out.println(62, "\tresult:        " + geometryResult);
			Out.println(62, "\tcontinuing and ignoring exception.");
			return null;
		}

		// create new GenObject
		GenLineObject newGenLineObject = null;
		try {
			// A clone of the source attributes is passed, not the source's own attribute object.
			newGenLineObject = targetGenObjectClassLine.getResolution()
					.generateGenLineObject(targetGenObjectClassLine,
							genLineObjectSource.getAttributes()
									.clone(), (LineString) geometryResult);
		} catch (Exception e) {
			// catching unknowm errors
			Out.println(62, "Error GenVisvalingamLine casting "
					+ "Attributes and/or polygon: " + e);
			return null;
		}

		// test if null was generated
		if (newGenLineObject == null) {
			Out.println(62, "Error GenVisvalingamLine newGenLineObject "
					+ "== null. New geometry might be null.");
			Out.println(62, "\tGenLineObject: " + genLineObjectSource);
			Out.println(62, "\tparameter:     " + maxArea);
			Out.println(62, "\tresult:        " + geometryResult);
			Out.println(62, "\tcontinuing and ignoring GenLineObject "
					+ "or rather newGenLineObject.");
			return null;
		}

		// generated new GenObject
		Out.println(63,
				"GenVisvalingamLine generated new genLineObj: "
						+ newGenLineObject.getId());

		// connect new GenObject with the old one
		GenSequenceElement genSequenceElement = new GenSequenceElement(
				genOperation, null);
		// The relation is built only after a non-null result exists, so a failed object never gets
		// a relation. It links source to result through a one-element sequence holding this
		// operation, and the created relation object is not kept here.
		ArrayList list = new ArrayList();
		list.add(genSequenceElement);
		new ResolutionRelation(genLineObjectSource, newGenLineObject, list);

		// returning new GenLineObject
		return newGenLineObject;
	}

}
