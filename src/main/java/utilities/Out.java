/*
 * Routes printed output by an int mode code to standard output, standard error, a set of log files
 * or an in-memory window buffer. All of these are held in public static fields shared by the whole
 * program. initialize opens the file streams, and reset(100) creates the window buffer. print then
 * switches on the mode and writes to the matching stream, ignoring modes it does not list.
 */
package utilities;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Zentrale Ausgabe-Klasse.
 */
public class Out extends OutBasics {

    // direction:
	public static FileOutputStream fos_topo = null;
	/**
	 * Topology log stream written by modes 73 and 74. It is null until initialize opens it, and
	 * those modes print nothing while it is null.
	 */
	public static PrintStream      ps_topo  = null;

	/**
	 * Within this class only geomOutInFile is read, by initialize, so it must be set before that
	 * call for System.out to be redirected.
	 */
	public static boolean geomOut = false;
	public static boolean geomOutInFile = false;
	public static FileOutputStream fosGeom = null;
	public static PrintStream      psGeom  = null;	

	// calculation:
	public static FileOutputStream fosPCA0    = null;
	/**
	 * Eight append-mode log streams fed by print modes 160 to 167, in that order.
	 */
	public static PrintStream      psPCA0     = null;	
	public static FileOutputStream fosPCA1    = null;
	public static PrintStream      psPCA1     = null;	
	public static FileOutputStream fosPCA2    = null;
	public static PrintStream      psPCA2     = null;	
	public static FileOutputStream fosPCA3    = null;
	public static PrintStream      psPCA3     = null;	
	public static FileOutputStream fosPCA4    = null;
	public static PrintStream      psPCA4     = null;	
	public static FileOutputStream fosPCA5    = null;
	public static PrintStream      psPCA5     = null;	
	public static FileOutputStream fosPCA6    = null;
	public static PrintStream      psPCA6     = null;	
	public static FileOutputStream fosPCA7    = null;
	public static PrintStream      psPCA7     = null;	
	
	// window:
	public static ByteArrayOutputStream bos_window = null;
	/**
	 * Window output collects in memory. reset(100) replaces both fields, so bytes written before
	 * the reset are dropped unless they were read from bos_window first.
	 */
	public static PrintStream           ps_window  = null;

	// Konstruktor, um ein Instanzieren zu verhindern
	private Out() {};

	/**
	 * Muss einmalig aufgerufen werden, um Datei-Streams zu erzeugen.
	 */
	public static void initialize(int out) {
		// direction:
		try {
            // Each group of streams has its own try block, so a file that fails to open is
            // reported through Out.println and the remaining groups are still opened. The topology
            // and geometry files are truncated on every call.
            fos_topo = new FileOutputStream("C:\\temp\\jaxpand-topo.log");
            ps_topo  = new PrintStream(fos_topo);
		} catch (Exception e) {
			Out.println(out, "Fehler in Out.initialize: " + e.toString());
		}
		// geometry:
		try {
            fosGeom = new FileOutputStream("C:\\temp\\jaxpand-geom.log");
            psGeom  = new PrintStream(fosGeom);
			// With geomOutInFile set, System.out is replaced by the geometry stream, so every mode
			// that print sends to standard output lands in that file from then on.
			if (geomOutInFile) System.setOut(psGeom);
		} catch (Exception e) {
			Out.println(out, "Fehler in Out.initialize - geom: " + e.toString());
		}
		// calculation:
		try {
            // The true argument opens each file in append mode, so these files grow across runs.
            // If one open fails, the streams after it in this block stay null and their modes
            // print nothing.
            fosPCA0 = new FileOutputStream("C:\\temp\\jaxpand-pca1.log", true);
            psPCA0  = new PrintStream(fosPCA0);
            fosPCA1 = new FileOutputStream("C:\\temp\\jaxpand-pca2.log", true);
            psPCA1  = new PrintStream(fosPCA1);
            fosPCA2 = new FileOutputStream("C:\\temp\\jaxpand-pca3.log", true);
            psPCA2  = new PrintStream(fosPCA2);
            fosPCA3 = new FileOutputStream("C:\\temp\\jaxpand-pca4.log", true);
            psPCA3  = new PrintStream(fosPCA3);
            fosPCA4 = new FileOutputStream("C:\\temp\\jaxpand-pca5.log", true);
            psPCA4  = new PrintStream(fosPCA4);
            fosPCA5 = new FileOutputStream("C:\\temp\\jaxpand-pca6.log", true);
            psPCA5  = new PrintStream(fosPCA5);
            fosPCA6 = new FileOutputStream("C:\\temp\\jaxpand-pca7.log", true);
            psPCA6  = new PrintStream(fosPCA6);
            fosPCA7 = new FileOutputStream("C:\\temp\\jaxpand-pca8.log", true);
            psPCA7  = new PrintStream(fosPCA7);
		} catch (Exception e) {
			Out.println(out, "Fehler in Out.initialize - pca: " + e.toString());
		}
	}

	/**
	 * Initialisiert einen Ausgabestream 
	 */
	public static void reset(int out) {
		if (out == 100) {
	        bos_window = new ByteArrayOutputStream();
		    ps_window = new PrintStream(bos_window, false, java.nio.charset.StandardCharsets.ISO_8859_1); // wie die Fenster es lesen
		}
	}

    /**
     * Entspricht dem Verhalten von System.out|err.print(...) entsprechend dem Parameter <code>out</code>.
     * @param out Art der Ausgabe als Modus
     * @param obj Das auszugebende Object 
     */
    public static void print(int out, Object obj) {
    	// Example: print(99, x) goes to System.out, print(12, x) goes to System.err, and
    	// print(165, x) goes to psPCA5; an unlisted mode such as 1 is dropped.
    	switch (out) {
			// Standardausgabe:
			case 0:
			case 10:
			case 11:
			case 13:
			case 14:
			case 19:
			case 29:
			case 30:
			case 33:
			case 39:
			case 49:
			case 59:
			case 63:
			case 69:
			case 79:
			case 89:
			case 99:
			case 119:
			case 129:
	    		System.out.print(obj);
	    		return;
			// Fehlerausgabe:
			case 9:
			case 12:
			case 22:
			case 32:
			case 42:
			case 52:
			case 62:
			case 71:
			case 72:
			case 82:
			case 92:
			case 112:
			case 122:
			case 132:
	    		System.err.print(obj);
	    		return;
            // direction:
            case 73:
            case 74:
                if (ps_topo != null) ps_topo.print(obj);
	    		return;
            // window:
            case 100:
	            // This branch has no null check, so reset(100) must run before anything is printed
	            // with mode 100, or this throws NullPointerException.
	            ps_window.print(obj);
                return;
            // calculation:
            case 160:
                if (psPCA0 != null) psPCA0.print(obj);
                return;
            case 161:
                if (psPCA1 != null) psPCA1.print(obj);
                return;
            case 162:
                if (psPCA2 != null) psPCA2.print(obj);
                return;
            case 163:
                if (psPCA3 != null) psPCA3.print(obj);
                return;
            case 164:
                if (psPCA4 != null) psPCA4.print(obj);
                return;
            case 165:
                if (psPCA5 != null) psPCA5.print(obj);
                return;
            case 166:
                if (psPCA6 != null) psPCA6.print(obj);
                return;
            case 167:
                if (psPCA7 != null) psPCA7.print(obj);
                return;
			default:
	    		return;
    	}
    }
 
    public static void setGeomOut(boolean value) {
    	geomOut = value;
    }

    public static void setGeomOutFile(boolean value) {
    	geomOutInFile = value;
    }
    
}
