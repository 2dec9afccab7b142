/*
 * Keeps a static registry of named stopwatches: add creates an entry whose constructor appends
 * itself to a shared list, and the static start, stop and getter methods look an entry up by name
 * and forward to private instance methods. Each start records the wall-clock time in milliseconds
 * and counts a call, and the matching stop adds the elapsed time to the running sum and raises the
 * maximum if needed. A name must be added before start, stop or the getters use it, otherwise they
 * throw an ExceptionList, and reset empties the registry so names must be added again.
 */
package utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * interne Klasse zur Zeit-Messung
 */
public class TimeMeasurement {

    //Anzahl wie oft die Start/ Stopp Methode aufgerufen wurde
    private long anzahlAufrufe;
    //Summe aller ermittelten Zeiten
    private long summeZeit;
    //Die maximale Zeit einer Tasks
    private long maxZeit;
    //Startzeit
    private long startZeit;
    //Name des Tasks
    private String name;

    /**
     * Shared by all entries in creation order; a plain ArrayList with no synchronization.
     */
    private static ArrayList entries = new ArrayList();

    /**
     * Only stored and returned by setOn and isOn; start and stop in this class run whether or not
     * it is set.
     */
    private static boolean on = false;

    /**
     * Registering in the constructor is what lets add discard the new object; maxZeit and
     * startZeit keep their field default of 0.
     */
    private TimeMeasurement( String initName ) {
        name = initName;
        entries.add(this);
        anzahlAufrufe = 0;
        summeZeit = 0;
    }


    private long getAnzahlAufrufe() {
        return anzahlAufrufe;
    }


    private long getMaxZeit() {
        return maxZeit;
    }


    private String getName() {
        return name;
    }


    private long getSummeZeit() {
        return summeZeit;
    }


    private double getDurchschnittsZeit() {
        //nicht durch Null teilen
        if ( anzahlAufrufe == 0 )
            return -1;
        // Divides two longs, so the fraction is dropped before widening to double: 7 ms over 2
        // calls gives 3.0, not 3.5.
        return summeZeit / anzahlAufrufe;
    }

    private void start() {
        startZeit = System.currentTimeMillis();
        // The count rises on start, not on stop, so a measurement that has started but not stopped
        // already counts toward the average while its time is still missing from the sum.
        anzahlAufrufe++;
    }

    private void stop() {
        long stopZeit = System.currentTimeMillis();
        // Example: start at 1000 ms and stop at 1250 ms adds 250 to the sum, and with a previous
        // maximum of 200 the maximum becomes 250.
        long diffZeit = stopZeit - startZeit;
        summeZeit += diffZeit;
        //neue Maximal Zeit?
        if ( diffZeit > maxZeit )
            maxZeit = diffZeit;
    }

    private void print() {
        Out.println(OutBasics.UTIL, "TimeMeasurement für " + name );
        Out.println(OutBasics.UTIL, "  Anzahl Aufrufe:    " + getAnzahlAufrufe() );
        Out.println(OutBasics.UTIL, "  Zeit Summe:        " + getSummeZeit() );
        Out.println(OutBasics.UTIL, "  Zeit Durchschnitt: " + getDurchschnittsZeit() );
        Out.println(OutBasics.UTIL, "  Zeit Maximal:      " + getMaxZeit() );
    }


    // ----------------------------------
    // Statische Methoden
    // ----------------------------------

    //Neuen Eintrag erzeugen und speichern
    public static void add( String name ) {
        new TimeMeasurement( name );
    }


    /**
     * Linear search with Objects.equals, so a null name matches an entry added as null; with
     * duplicate names the first added entry wins and later ones are never returned. Start, stop
     * and the getters turn the null result for an unknown name into an ExceptionList.
     */
    private static TimeMeasurement findTimeMeasurement( String name ) throws ExceptionList {
        Iterator it = entries.iterator();
        TimeMeasurement timeMeasurement;
        while ( it.hasNext() ) {
            timeMeasurement = (TimeMeasurement)it.next();
            if ( Objects.equals( timeMeasurement.getName(), name ) )
                return timeMeasurement;
        }
        return null;
    }


    //der Eintrag wird gestartet
    public static void start( String name ) throws ExceptionList {
        TimeMeasurement timeMeasurement = findTimeMeasurement( name );
        if ( timeMeasurement != null )
            timeMeasurement.start();
        else
            throw ExceptionList.passException( null, "timeMeasurement " + name + " not found." );
    }


    //der Eintrag wird beendet angehalten
    public static void stop( String name ) throws ExceptionList {
        TimeMeasurement timeMeasurement = findTimeMeasurement( name );
        if ( timeMeasurement != null )
            timeMeasurement.stop();
        else
            throw ExceptionList.passException( null, "timeMeasurement " + name + " not found." );
    }


    public static long getAnzahlAufrufe( String name ) throws ExceptionList {
        TimeMeasurement timeMeasurement = findTimeMeasurement( name );
        if ( timeMeasurement != null )
            return timeMeasurement.getAnzahlAufrufe();
        else
            throw ExceptionList.passException( null, "timeMeasurement " + name + " not found." );
    }


    public static long getMaxZeit( String name ) throws ExceptionList {
        TimeMeasurement timeMeasurement = findTimeMeasurement( name );
        if ( timeMeasurement != null )
            return timeMeasurement.getMaxZeit();
        else
            throw ExceptionList.passException( null, "timeMeasurement " + name + " not found." );
    }


    public static long getSummeZeit( String name ) throws ExceptionList {
        TimeMeasurement timeMeasurement = findTimeMeasurement( name );
        if ( timeMeasurement != null )
            return timeMeasurement.getSummeZeit();
        else
            throw ExceptionList.passException( null, "timeMeasurement " + name + " not found." );
    }


    public static double getDurchschnittsZeit( String name ) throws ExceptionList {
        TimeMeasurement timeMeasurement = findTimeMeasurement( name );
        if ( timeMeasurement != null )
            return timeMeasurement.getDurchschnittsZeit();
        else
            throw ExceptionList.passException( null, "timeMeasurement " + name + " not found." );
    }


    public static boolean isOn() {
        return on;
    }


    public static void setOn( boolean b ) {
        on = b;
    }


    //Eine Messung zur Kontrolle ausgeben
    public static void print( String name ) throws ExceptionList {
        TimeMeasurement timeMeasurement = findTimeMeasurement( name );
        timeMeasurement.print();
    }


    // Alle Messungen zur Kontrolle ausgeben
    public static void printAll(){
        // Prints in the order the entries were added, five lines each on the UTIL channel.
        Iterator it = entries.iterator();
        while ( it.hasNext() ) {
            TimeMeasurement timeMeasurement = (TimeMeasurement)it.next();
            timeMeasurement.print();
        }
    }

    public static void reset() {
        // Drops every entry with its counts, so later lookups of earlier names fail until add is
        // called again.
        entries.clear();
    }

}
