/*
 * Holds the fields of one reference field record (id, names, field number, menu sequence, status)
 * and its links: one forward link to an astis table and back links to an astis table and an
 * NField. Package code sets each link through the protected setters after construction. Only the
 * name and the NField back link can be read from outside; the rest shows up in toString, which
 * info indents for nested output.
 */
package model.businesslogic;

/**
 * Contains all informations of a reference object (BLRefFeld).<br>
 */
public class BLRefField {
    private int id;
    private String name;
    private String logicName;

    private int fldNum;
    private int menuSeq;
    private int status;

    // vorwaertsnavigierung

    private BLAstisTable blAstisTable;

    // rueckwaertsnavigationen

    private BLAstisTable blToAstisTable;
    /**
     * All three links are null until their setter runs; toString then prints "null" for them.
     */
    private BLNField blToNField;


    // Konstruktor
    protected BLRefField(int id, String name, String logicName,
                         int fldNum, int menuSeq, int status) {
        this.id = id;
        this.name = name;
        this.logicName = logicName;
        this.fldNum = fldNum;
        this.menuSeq = menuSeq;
        this.status = status;
    }


    // setter
    protected void setBlAstisTable(BLAstisTable blAstisTable) {
        this.blAstisTable = blAstisTable;
    }

    protected void setBlToAstisTable(BLAstisTable blToAstisTable) {
        this.blToAstisTable = blToAstisTable;
    }

    protected void setBlToNField(BLNField blToNField) {
        this.blToNField = blToNField;
    }

    // getter
    public String getName() {
        return name;
    }


    public BLNField getBlToNField() {
        return blToNField;
    }


    // Information
    public String info(int numPrefix) {
        String prefix = "";
        // Builds numPrefix spaces; zero or a negative count gives no indent, e.g. info(2) puts two
        // spaces before the text.
        for (int i=0; i<numPrefix; i++) {
            prefix += ' ';
        }
        String res = prefix+toString();
        return res;
    }

    // DEBUG-Info
    public String toString() {
        // Links are shown by id only, and the string ends with a newline so several info results
        // can be joined line by line.
        String res = "BLRefField "+id+": "+
                "Name "+name+"; "+
                "LogicName "+logicName+"; "+
                "status "+status+"; "+
                "fldNum "+fldNum+"; "+
                "menuSeq "+menuSeq+"; "+
                "blAstisTable "+(blAstisTable == null ? "null" : String.valueOf(blAstisTable.getId()))+"; "+
                "blToAstisTable "+(blToAstisTable == null ? "null" : String.valueOf(blToAstisTable.getId()))+"; "+
                "blToNField "+(blToNField == null ? "null" : String.valueOf(blToNField.getId()))+
                "\n";

        return res;
    }
}
