/*
 * Defines the integer channel codes that every print call takes as its first argument, plus thin
 * print and println helpers that turn a number or object into text and pass it to Out.print with
 * that code. Codes come in blocks of ten per area: the block base is the status code, warning,
 * error and two debug levels follow at base plus one to four, and base plus nine names the whole
 * area. The println overloads end a line by sending a separate newline string on the same channel,
 * so the text and its line break go out as two calls.
 */
package utilities;

/**
 *  Class OutBasics.<br>
 *  This class holds some basic output capabilities plus output specific constants.
 */
public class OutBasics {

    // GENERAL #######################################################
    public static final int DEFAULT = 0;
    public static final int DEFAULT_ERROR = 9;
    /**
     * Worked example of the block layout: JSERVER_STATUS is 10, so warning is 11, error 12, the
     * debug levels 13 and 14, and the area code JSERVER is 10 plus 9 = 19, which leaves 15 to 18
     * unassigned.
     */
    public static final int JSERVER_STATUS = 10;
    public static final int JSERVER_WARNING = 11;
    public static final int JSERVER_ERROR = 12;
    public static final int JSERVER_DEBUG1 = 13;
    public static final int JSERVER_DEBUG2 = 14;
    public static final int JSERVER = 19;

    public static final int JTS_STATUS = 20;
    public static final int JTS_WARNING = 21;
    public static final int JTS_ERROR = 22;
    public static final int JTS_DEBUG1 = 23;
    public static final int JTS_DEBUG2 = 24;
    public static final int JTS = 29;

    public static final int JUMP_STATUS = 30;
    public static final int JUMP_WARNING = 31;
    public static final int JUMP_ERROR = 32;
    public static final int JUMP_DEBUG1 = 33;
    public static final int JUMP_DEBUG2 = 34;
    public static final int JUMP = 39;


    public static final int JUMPPLUG_STATUS = 40;
    public static final int JUMPPLUG_WARNING = 41;
    public static final int JUMPPLUG_ERROR = 42;
    public static final int JUMPPLUG_DEBUG1 = 43;
    public static final int JUMPPLUG_DEBUG2 = 44;
    public static final int JUMPPLUG = 49;

    public static final int BL_STATUS = 50;
    public static final int BL_WARNING = 51;
    public static final int BL_ERROR = 52;
    public static final int BL_DEBUG1 = 53;
    public static final int BL_DEBUG2 = 54;
    public static final int BL = 59;

    public static final int GEN_STATUS = 60;
    public static final int GEN_WARNING = 61;
    public static final int GEN_ERROR = 62;
    public static final int GEN_DEBUG1 = 63;
    public static final int GEN_DEBUG2 = 64;
    public static final int GEN = 69;

    public static final int TOPO_STATUS = 70;
    public static final int TOPO_WARNING = 71;
    public static final int TOPO_ERROR = 72;
    public static final int TOPO_DEBUG1 = 73;
    public static final int TOPO_DEBUG2 = 74;
    public static final int TOPO = 79;

    public static final int GEOM_STATUS = 80;
    public static final int GEOM_WARNING = 81;
    public static final int GEOM_ERROR = 82;
    public static final int GEOM_DEBUG1 = 83;
    public static final int GEOM_DEBUG2 = 84;
    public static final int GEOM = 89;

    public static final int UTIL_STATUS = 90;
    public static final int UTIL_WARNING = 91;
    public static final int UTIL_ERROR = 92;
    public static final int UTIL_DEBUG1 = 93;
    public static final int UTIL_DEBUG2 = 94;
    public static final int UTIL = 99;

    /**
     * WINDOW is a single code with no status, warning, error or debug variants, and 101 to 109
     * stay free.
     */
    public static final int WINDOW = 100;

    public static final int GEOM_SKELETON_STATUS = 110;
    public static final int GEOM_SKELETON_WARNING = 111;
    public static final int GEOM_SKELETON_ERROR = 112;
    public static final int GEOM_SKELETON_DEBUG1 = 113;
    public static final int GEOM_SKELETON_DEBUG2 = 114;
    public static final int GEOM_SKELETON = 119;

    public static final int ROAD_STATUS = 120;
    public static final int ROAD_WARNING = 121;
    public static final int ROAD_ERROR = 122;
    public static final int ROAD_DEBUG1 = 123;
    public static final int ROAD_DEBUG2 = 124;
    public static final int ROAD = 129;

    public static final int GEOM_SKELETON_GRAPH_STATUS = 130;
    public static final int GEOM_SKELETON_GRAPH_WARNING = 131;
    public static final int GEOM_SKELETON_GRAPH_ERROR = 132;
    public static final int GEOM_SKELETON_GRAPH_DEBUG1 = 133;
    public static final int GEOM_SKELETON_GRAPH_DEBUG2 = 134;
    public static final int GEOM_SKELETON_GRAPH = 139;

    /**
     * The PCA codes are eight consecutive values from 160 to 167 and do not follow the
     * status/warning/error layout; 140 to 159 are not assigned to any name.
     */
    public static final int PCA_FILE_OUT1 = 160;
    public static final int PCA_FILE_OUT2 = 161;
    public static final int PCA_FILE_OUT3 = 162;
    public static final int PCA_FILE_OUT4 = 163;
    public static final int PCA_FILE_OUT5 = 164;
    public static final int PCA_FILE_OUT6 = 165;
    public static final int PCA_FILE_OUT7 = 166;
    public static final int PCA_FILE_OUT8 = 167;
    
    /**
     * CONTROL and CORRELATION below hold identical values, so code that receives only the int
     * cannot tell which name the caller used, and changing one block without the other would split
     * them into separate channels.
     */
    public static final int CONTROL_STATUS = 170;
    public static final int CONTROL_WARNING = 171;
    public static final int CONTROL_ERROR = 172;
    public static final int CONTROL_DEBUG1 = 173;
    public static final int CONTROL_DEBUG2 = 174;
    public static final int CONTROL = 179;
    // same channels as CONTROL
    public static final int CORRELATION_STATUS = 170;
    public static final int CORRELATION_WARNING = 171;
    public static final int CORRELATION_ERROR = 172;
    public static final int CORRELATION_DEBUG1 = 173;
    public static final int CORRELATION_DEBUG2 = 174;
    public static final int CORRELATION = 179;
    

    /**
     * Same layout again, starting at 180 with the area code 189.
     */
    public static final int GN_BUILDING_STATUS = 180;
    public static final int GN_BUILDING_WARNING = 181;
    public static final int GN_BUILDING_ERROR = 182;
    public static final int GN_BUILDING_DEBUG1 = 183;
    public static final int GN_BUILDING_DEBUG2 = 184;
    public static final int GN_BUILDING = 189;
    
    

    // #######################################################



    protected static boolean detailsForDB2BL2Export = false;


    /**
     * 	println() Methoden
     *
     * 	zur allgemeinen Textausgabe
     */
    public static void println( int out, Object obj ) {
        // Two separate Out.print calls on the same channel, first the object and then the newline
        // string.
        Out.print( out, obj );
        Out.print( out, "\n" );
    }


    public static void println( int out ) {
        Out.print( out, "\n" );
    }


    public static void println( int out, double d ) {
        // String.valueOf gives, for example, "2.5" for 2.5 and "1.0E-4" for 0.0001, and the string
        // then goes through println(int, Object) so the newline handling stays in one place.
        println( out, String.valueOf( d ) );
    }


    /**
     * Unlike the println overload above, no newline is added.
     */
    public static void print( int out, double d ) {
        Out.print( out, String.valueOf( d ) );
    }


    public static void println( int out, int i ) {
        // An int such as 42 becomes "42" before reusing println(int, Object).
        println( out, String.valueOf( i ) );
    }


    public static void print( int out, int i ) {
        Out.print( out, String.valueOf( i ) );
    }



    /**
     * The field is static, so this switches the setting for every user of the class at once; the
     * print methods in this class do not consult it.
     */
    public static void setDetailsForDB2BL2Export( boolean value ) {
        detailsForDB2BL2Export = value;
    }

}
