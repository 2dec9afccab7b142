package model.generalisation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import utilities.FlexibleSet;

/**
 * Hierarchie-Info fuer GenObjects und GenAggregationen
 */
public class GenAggregation implements Comparable {

	/**
	 * Shared by all instances and never reset, so ids reflect creation order within one class
	 * load.
	 */
	private static int idCounter = 0;

	/**
	 * Assigned once at construction; compareTo orders aggregations by this value only.
	 */
	private int id = idCounter++;

	/**
	 * Aufgabenbereich, dem Aggregation gehoert
	 */
	private GenResolution genResolution;

	/**
	 * Liste aller uebergeordneter GenAggregationen der Ebene genResolution-1
   * ("Kind" : "Eltern"=1:n Beziehung)
   */
  private FlexibleSet genAggregationsUp;

	/**
	 * Liste aller untergeordneten GenObjects
   * ("Eltern" : "Kind"=1:n Beziehung)
   */
  private FlexibleSet genObjects;

	/**
	 * Liste aller untergeordneten GenAggregationen niedriegerer Ebene
   * ("Eltern" : "Kind"=1:n Beziehung)
   */
  private FlexibleSet genAggregations;

	/**
	 * Construktor, der Aggregation in Aufgabenbereich genResolution, wo dieses
   * Objekt alle Aggregation verwaltet, eintraegt.
   * Uebergebener Wert von genResolution darf null sein - dann wird die
   * Aggregation nirgends eingetragen.
	 */
	public GenAggregation(GenResolution genResolution) {
    this.genObjects = new FlexibleSet();
    this.genAggregations = new FlexibleSet();
    this.genAggregationsUp = new FlexibleSet();
		this.genResolution = genResolution;
    if(genResolution != null) {
      genResolution.addGenAggregation(this);
    }
	}
  /**
   * Leaves all three sets null; none of the link methods can be used on such an instance.
   */
  private GenAggregation() {
  }

	/**
	 * Entfernt (recht allmaechtig!) alle bisher eingetragenen Aggregationen und Objekte
   * unterhalb dieser Aggregation und meldet diese Abmeldung auch an jene Aggregationen
   * und Objekte, die auf diese Aggregation zeigen.
   * Aggregation bleibt aber im AbstractResolution eingetragen.
	 */
	public boolean deconstruct() {
    // &= does not short-circuit, so every removal runs even after one reports false; the result is
    // true only if every link was found on both sides.
    boolean result = true;
    // Iterates over a copy because removeGenObject removes from genObjects during the loop.
    result &= removeAllGenObject(new ArrayList(genObjects));
    result &= removeAllGenAggregation(new ArrayList(genAggregations));
    // A copy again: each parent's removeGenAggregation calls back removeGenAggregationUp(this),
    // which shrinks genAggregationsUp during the loop.
    Iterator it = new ArrayList(genAggregationsUp).iterator();
    while(it.hasNext()) {
      GenAggregation genAggregationUp = (GenAggregation)it.next();
      result &= genAggregationUp.removeGenAggregation(this);
    }
    // Drops any upward entry that the parents' callbacks did not remove.
    genAggregationsUp.clear();
    return result;
	}

  //------------------------------Setzen (hinzufuegen) von Zeigern------------------

	/**
	 * Fuegt Aggregation ein Objekt genObject zu.
   * Zugleich wird Aggregation in das genObject eingetragen
	 */
	public void addGenObject(GenObject genObject) {
    // Both directions are set here so the aggregation and the object always point at each other;
    // the reverse pointer has no separate public setter.
    genObjects.add(genObject);
    genObject.addGenAggregation(this);
	}
	/**
	 * Fuegt Aggregation mehrere Objekte genObject hinzu via this.addGenObject
	 */
	public void addAllGenObject(Collection genObjects) {
    Iterator it = genObjects.iterator();
    while(it.hasNext()) {
      GenObject genObject = (GenObject)it.next();
      addGenObject(genObject);
    }
	}

	/**
	 * Fuegt Aggregation eine untergeordnete Agregation genAggergation hinzu.
   * Zugleich wird Aggregation in diese eingetragen.
	 */
	public void addGenAggregation(GenAggregation genAggregation) {
    genAggregations.add(genAggregation);
    genAggregation.addGenAggregationUp(this);
	}
	/**
	 * Fuegt Aggregation mehrere Aggregationen genAggregation hinzu via this.addGenAggregation
	 */
	public void addAllGenAggregation(Collection genAggregations) {
    Iterator it = genAggregations.iterator();
    while(it.hasNext()) {
      GenAggregation genAggregation = (GenAggregation)it.next();
      addGenAggregation(genAggregation);
    }
	}

	/**
	 * Fuegt uebergeordenete Aggregation genAggregationUp hinzu. ACHTUNG: Keinerlei
   * weitere Ueberpruefung findet statt naehe dieser Methode - nehmen das Aufrufer
   * selbst vor.
   * ACHTUNG: Diese Methode ist privat und wird nur von addGenAggregation aufgerufen!
	 */
 	private void addGenAggregationUp(GenAggregation genAggregationUp) {
    genAggregationsUp.add(genAggregationUp);
	}

  //---------------------------Entfernen von Zeigern (Abmeldung)--------------------

	/**
	 * Entfernt Objekt vom GenAggregation, falls equals. Verbindung in genObject wird
   * zugleich geloescht.
	 */
	public boolean removeGenObject(GenObject genObject) {
    // Single & evaluates both sides, so the object loses its back-pointer even if it was not in
    // genObjects.
    return genObjects.remove(genObject) & genObject.removeGenAggregation(this);
	}
	/**
	 * Entfernt mehrere Objekte vom GenAggregation.
	 */
	public boolean removeAllGenObject(Collection genObjects) {
    boolean result = true;
    Iterator it = genObjects.iterator();
    while(it.hasNext()) {
      GenObject genObject = (GenObject)it.next();
      result &= removeGenObject(genObject);
    }
    return result;
	}

	/**
	 * Entfernt eine untergeordnete Aggregation von Aggregation, falls vorhanden
	 */
	public boolean removeGenAggregation(GenAggregation genAggregation) {
    // Single & so the child's upward link is removed even when it was not listed here.
    return genAggregations.remove(genAggregation) & genAggregation.removeGenAggregationUp(this);
	}

	/**
	 * Entfernt mehrere untergeordnete Aggregation von Aggregation.
	 */
	public boolean removeAllGenAggregation(Collection genAggregations) {
    boolean result = true;
    Iterator it = genAggregations.iterator();
    while(it.hasNext()) {
      GenAggregation genAggregation = (GenAggregation)it.next();
      result &= removeGenAggregation(genAggregation);
    }
    return result;
	}

	/**
	 * Entfernt gleiches ubergeordnetes Objekt fuer genAggregation;
   * ACHTUNG: Keinerlei
   * weitere Ueberpruefung findet statt nahe dieser Methode - nehmen das Aufrufer
   * selbst vor.
   * Diese Methode ist privat und wird nur von removeGenAggregation aufgerufen!
	 */
  private boolean removeGenAggregationUp(GenAggregation genAggregation) {
    return genAggregationsUp.remove(genAggregation);
  }

	/**
	 * Ermittelt Gen-Aggregations einer etage tiefer
   * Ergebnis ist Liste von Objekten, genAggregation
	 */
	public FlexibleSet getGenAggregations() {
		// Returns the live set; adding or removing through it skips the back-pointer update done
		// by add/removeGenAggregation.
		return genAggregations;
	}

	/**
	 * Ermittelt Gen-Aggregations einer etage hoeher.
   * Ergebnis ist Liste von Objekten, genAggregationsUp
	 */
	public FlexibleSet getGenAggregationsUp() {
		return genAggregationsUp;
	}

	/**
	 * Ermittelt alle enthaltenen Gen-Objekte der gleichen Etage
   * Ergebnis ist Liste von Objekten, genaggobj
	 */
	public FlexibleSet getGenObjects() {
		return genObjects;
	}

	/**
	 * Ermittelt Gen-Aufgabenbereich
	 */
	public GenResolution getGenResolution() {
		return genResolution;
	}

	/**
	 * Ids are unique per instance, so only the same object compares as 0; a non-GenAggregation
	 * argument throws ClassCastException.
	 */
	public int compareTo(Object o) {
		GenAggregation otherObject = (GenAggregation)o;
		return (this.id == otherObject.id)?0:(this.id > otherObject.id)?1:-1;
	}

}
