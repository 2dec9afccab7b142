/*
 * Holds the shared integer codes of the business-logic layer: single-bit status and read flags
 * that callers combine with OR and test with AND, sequential return codes and statistic keys, and
 * a packed type word. The static helpers read and replace three small fields inside that type
 * word. They also convert between a geometry/map pair and a compact reference index, so every
 * class that stores a combined type decodes it the same way.
 */
package model.businesslogic;

public final class BLConstants
{

    //   DB_STATUS
    public static final int     DB_STATUS_MUTATE            = 1;
    public static final int     DB_STATUS_ALLOC             = 2;
    public static final int     DB_STATUS_LLIST             = 4;
    public static final int     DB_STATUS_READED            = 8;
    public static final int     DB_STATUS_LOCKED            = 0x10;
    public static final int     DB_STATUS_DELETED           = 0x20;
    public static final int     DB_STATUS_WASTE             = 0x40;
    public static final int     DB_STATUS_EXECUTED          = 0x80;
    public static final int     DB_STATUS_LOCKED_SH         = 0x100;
    public static final int     DB_STATUS_PIN               = 0x200;

    //   CIS_TYPE
    public static final int     SHIFT_CIS_TYPE              = 0;
    public static final int     MASK_CIS_TYPE               = 0x07;
    public static final int     TYPE_FEATURE                = 1;
    public static final int     TYPE_OBJECT                 = 2;
    public static final int     TYPE_BORDER                 = 3;
    public static final int     TYPE_TEXTOBJ                = 4;
    public static final int     TYPE_TEXTPART               = 5;
    public static final int     TYPE_TEXTSTRING             = 6;

    //   GEO_TYPE GEOMETRISCHER TYP
    public static final int     SHIFT_GEO_TYPE              = 3;
    public static final int     MASK_GEO_TYPE               = 0x18;
    public static final int     TYPE_MASTER                 = 0;
    public static final int     TYPE_POINT                  = 1;
    public static final int     TYPE_LINE                   = 2;
    public static final int     TYPE_AREA                   = 3;

    //   MAP_TYPE   KARTEN TYP
    public static final int     SHIFT_MAP_TYPE              = 5;
    public static final int     MASK_MAP_TYPE               = 0x60;
    public static final int     TYPE_DETECT                 = 0;
    public static final int     TYPE_MAP                    = 1;
    public static final int     TYPE_GEN                    = 2;

    //   RECURSE_TYPE   MODE FOR RECURSIVE STRUCTRUE DETECTION
    public static final int     RECURS_FEATURE              = 1;
    public static final int     RECURS_OBJECT               = 2;
    public static final int     RECURS_BORDER               = 4;
    public static final int     RECURS_NO_CACHE             = 0x40;

    //   RECURS_RET     RETURN CODE FOR RECURSIVE ACTION
    public static final int     RECURS_CONT                 = 0;
    public static final int     RECURS_ABORT                = 1;
    public static final int     RECURS_NO_MORE_CHILDREN     = 2;

    //    DB_STATUS STATUS FUER DIE DATENBANK INTERFACE
    public static final int     DB_STATUS_ALLREADY_IN_LIST  = 1;
    public static final int     DB_STATUS_MUTATE_RECURS     = 2;
    public static final int     DB_STATUS_MUTATE_TEXT_STRING = 4;
    public static final int     DB_STATUS_FEATURE_WRITTEN   = 8;
    public static final int     DB_STATUS_FEATURE_DELETED   = 16;
    public static final int     DB_STATUS_FEATURE_INCR      = 32;
    public static final int     DB_STATUS_WRITE_STAMP       = 256;
    public static final int     DB_STATUS_UPDT_IDENT        = 512;
    public static final int     DB_STATUS_UPDT_LOGIC_GROUP  = 1024;
    public static final int     DB_STATUS_UPDT_ORIGIN       = 2048;

    // feature statistics keys
    public static final int FEATURE_STAT_total_last_read_time_ms = 1;

    public static final int FEATURE_STAT_read_from_cache_cnt = 2;

    public static final int FEATURE_STAT_read_from_afac_cnt = 3;

    public static final int FEATURE_STAT_read_from_afac_time_us = 4;

    public static final int FEATURE_STAT_read_from_db_cnt = 5;

    public static final int FEATURE_STAT_read_from_db_time_ms = 6;

    public static final int FEATURE_STAT_clean_from_cache_cnt = 7;

    public static final int FEATURE_STAT_clean_from_cache_fblrows = 8;

    public static final int FEATURE_STAT_read_requests_cnt = 9;

    public static final int FEATURE_STAT_read_requests_time_ms = 10;

    public static final int FEATURE_STAT_total_read_from_cache = 11;

    public static final int FEATURE_STAT_total_read_from_afac = 12;

    public static final int FEATURE_STAT_total_read_from_db = 13;

    public static final int FEATURE_STAT_write_feature_cnt = 14;

    public static final int FEATURE_STAT_write_feature_time_ms = 15;

    /**
     * These two options stay below 256, clear of the DB_READ_* level bits, so an option and a set
     * of levels can share one int.
     */
    public static final int     DB_REREAD_FEATURE           = 1;
    public static final int     DB_READ_FEATURE_FORCE       = 2;

    public static final int     DB_READ_FEATURE             = 256;
    public static final int     DB_READ_OBJECT              = 512;
    public static final int     DB_READ_COORDS              = 1024;
    public static final int     DB_READ_NODES               = 2048;
    public static final int     DB_READ_SYMBOLES            = 4096;
    public static final int     DB_READ_BORDER              = 8192;
    public static final int     DB_READ_CHILDREN            = 16384;
    /**
     * Equals DB_READ_FEATURE (256), so passing either constant sets the same bit.
     */
    public static final int     DB_READ_TO_FEATURE_LEVEL    = 256;

    /**
     * DB_DO_FOR_LIST and DB_DO_FOR_CHILDREN are distinct bits and may be set together.
     */
    public static final int         DB_DO_FOR_LIST            = 1;

    public static final int         DB_DO_FOR_CHILDREN        = 2;

    /**
     * Sentinel Integer.MIN_VALUE; it has no positive counterpart, since negating it overflows back
     * to itself.
     */
    public static final int     UNDEF_COORDS                = Integer.MIN_VALUE;

    //   OBJECT STATUS
    public static final int     OBJ_STATUS_TEXT             = 4;
    public static final int     OBJ_STATUS_HIDE             = 128;

    /**
     * Per-geometry flags reuse bit values across point, line, area and border objects (1 is
     * LINESTART for lines but SYMBOLES for areas), so a status bit must be read according to the
     * object's geometric type.
     */
    public static final int     POINT_OBJ_STATUS_ROTATION   = 2;
    public static final int     POINT_OBJ_STATUS_NOSHADOW   = 8;

    public static final int     LINE_OBJ_STATUS_LINESTART   = 1;
    public static final int     LINE_OBJ_STATUS_LINEEND     = 2;
    public static final int     LINE_OBJ_STATUS_SYMBOLES    = 8;
    public static final int     LINE_OBJ_STATUS_RIM_LINE    = 16;
    public static final int     LINE_OBJ_STATUS_FLIP        = 32;
    public static final int     LINE_OBJ_STATUS_NODES       = 64;
    public static final int     LINE_OBJ_STATUS_DIRECTION   = 256;
    public static final int     LINE_OBJ_STATUS_NOSHADOW    = 512;

    public static final int     AREA_OBJ_STATUS_SYMBOLES    = 1;
    public static final int     AREA_OBJ_STATUS_CLIP        = 2;
    public static final int     AREA_OBJ_STATUS_ROTATION    = 8;
    public static final int     AREA_OBJ_STATUS_BORDER      = 16;
    public static final int     AREA_OBJ_STATUS_CHILDREN    = 32;
    public static final int     AREA_OBJ_STATUS_HIDE_HOTPOINT = 64;
    public static final int     AREA_OBJ_STATUS_NOSHADOW    = 256;

    public static final int     BORDER_OBJ_STATUS_LINESTART = 1;
    public static final int     BORDER_OBJ_STATUS_LINEEND   = 2;
    public static final int     BORDER_OBJ_STATUS_SYMBOLES  = 8;
    public static final int     BORDER_OBJ_STATUS_DIRECTION = 16;
    public static final int     BORDER_OBJ_STATUS_FLIP      = 32;
    public static final int     BORDER_OBJ_STATUS_NODES     = 64;

    public static int cisFromXType(int type)
    {
        // Reads the CIS field; the shift is 0, so only the mask matters: 82 & 0x07 gives 2,
        // TYPE_OBJECT.
        return (type & MASK_CIS_TYPE) >> SHIFT_CIS_TYPE;
    }

    public static int geoFromXType(int type)
    {
        // Masks bits 3-4 and shifts them down: 82 & 0x18 = 16, 16 >> 3 = 2, TYPE_LINE.
        return (type & MASK_GEO_TYPE) >> SHIFT_GEO_TYPE;
    }

    public static int mapFromXType(int type)
    {
        // Masks bits 5-6 and shifts them down: 82 & 0x60 = 64, 64 >> 5 = 2, TYPE_GEN.
        return (type & MASK_MAP_TYPE) >> SHIFT_MAP_TYPE;
    }

    public static int cisToXType(int type, int cistype)
    {
        // Clears the CIS bits of type and ORs in the new code, leaving the other fields intact;
        // cistype must lie in 0-7, because it is not masked and a larger value would set geometry
        // bits.
        return type & ~MASK_CIS_TYPE | cistype << SHIFT_CIS_TYPE;
    }

    public static int geoToXType(int type, int geotype)
    {
        // Same replace-one-field pattern for bits 3-4; geotype must lie in 0-3.
        return type & ~MASK_GEO_TYPE | geotype << SHIFT_GEO_TYPE;
    }

    public static int mapToXType(int type, int maptype)
    {
        // Same pattern for bits 5-6; maptype must lie in 0-3.
        return type & ~MASK_MAP_TYPE | maptype << SHIFT_MAP_TYPE;
    }

    public static int cisGeoMapToXType(int type, int cis, int geo, int map)
    {
        // Applies map, then geometry, then CIS to the same word; each step touches only its own
        // field, so the order does not change the result, and bits above bit 6 in type are kept.
        return cisToXType(geoToXType(mapToXType(type, map), geo), cis);
    }

    public static int featureXTypeFromGeo(int geo)
    {
        // Builds a fresh feature word with map bits 0 (TYPE_DETECT): TYPE_AREA gives 1 | 3 << 3 =
        // 25.
        return TYPE_FEATURE | geo << SHIFT_GEO_TYPE;
    }

    public static int objectXTypeFromGeoMap(int geo, int map)
    {
        // Example: TYPE_LINE with TYPE_GEN gives 2 | 16 | 64 = 82, the value the decoders above
        // take apart.
        return TYPE_OBJECT | geo << SHIFT_GEO_TYPE | map << SHIFT_MAP_TYPE;
    }

    public static int borderXTypeFromMap(int map)
    {
        // Geometry bits stay 0 (TYPE_MASTER); TYPE_MAP gives 3 | 32 = 35.
        return TYPE_BORDER | map << SHIFT_MAP_TYPE;
    }

    // reference definition: two entries (map, gen) per geometric type, starting with point
    public static int refDefinitionFromGeoMap(int geo, int map)
    {
        // Maps point/line/area (1-3) with map/gen (1-2) to 1-6: point-map 1, point-gen 2, line-map
        // 3, line-gen 4, area-map 5, area-gen 6; master or detect inputs fall outside, e.g. geo 0
        // with map 1 gives -1.
        return (geo - 1) * 2 + map;
    }

    public static int refDefinitionFromXType(int type)
    {
        // Decodes both fields first, so 82 (line, gen) gives (2 - 1) * 2 + 2 = 4.
        return refDefinitionFromGeoMap(geoFromXType(type), mapFromXType(type));
    }

    public static int getFromRefDefinition(int refd)
    {
        // Recovers the geometric type by rounding refd / 2 up: 3 becomes 4 / 2 = 2 (line) and 4
        // gives 4 / 2 = 2, inverting refDefinitionFromGeoMap.
        return (refd % 2 == 0 ? refd : refd + 1) / 2;
    }

    public static int mapFromRefDefinition(int refd)
    {
        // Even indices are gen entries and odd ones map entries, matching the map-then-gen order
        // within each pair.
        return refd % 2 == 0 ? TYPE_GEN : TYPE_MAP;
    }

    public static int textObJXTypeFromGeoMap(int geo, int map)
    {
        // Same packing as objectXTypeFromGeoMap with TYPE_TEXTOBJ (4) in the CIS field: point with
        // map gives 4 | 8 | 32 = 44.
        return TYPE_TEXTOBJ | geo << SHIFT_GEO_TYPE | map << SHIFT_MAP_TYPE;
    }

    // all read flags from feature down to children
    public static int dbReadToObjectLevel()
    {
        // The seven bits 256 through 16384 OR to 32512 (0x7F00); DB_REREAD_FEATURE and
        // DB_READ_FEATURE_FORCE stay clear.
        return DB_READ_FEATURE | DB_READ_OBJECT | DB_READ_COORDS | DB_READ_NODES | DB_READ_SYMBOLES | DB_READ_BORDER
                | DB_READ_CHILDREN;
    }

}
