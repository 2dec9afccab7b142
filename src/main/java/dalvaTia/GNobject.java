/*
 * Wraps a GenObject from the generalisation model together with building parameters. GNmove reads
 * sb and the wrapped object's id from it. The constructor sets only dbObject.
 */
package dalvaTia;

import java.util.ArrayList;

import model.generalisation.GenObject;

/**
 * Objekt fuer die Gebaeudegeneralisierung.
 */
public class GNobject {

    private int bw;
    private int vw;
    private int form;
    private double sb;
    private double asy;
    private double ma;
    ArrayList ud; // InnerOuterUDPolygon implementiert ud !
    ArrayList hole_parent; // Erzeugt bei Tuellen
    ArrayList ud_part; // InnerUDPolygon implementiert ud_part
    int part_alc;
    int part_anz;
    ArrayList xy_array_ret; // Koordinaten fuer 'Bildschirmdarstellung'

    GNkoord tab;
    int anz;
    int alc;
    int anz_old;
    int obj_id;

    GenObject dbObject;

    public GNobject(GenObject obj) {
        dbObject = obj;
    }

    public GenObject getDbObject() {
      return dbObject;
    }

    public int getBw() {
        return bw;
    }

    public double getMa() {
        return ma;
    }

    /**
     * GNmove adds twice this value to the minimum edge length before simplifying.
     */
    public double getSb() {
        return sb;
    }

    public int getVw() {
        return vw;
    }

}
