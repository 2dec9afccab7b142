package model.generalisation;

import java.util.ArrayList;

import utilities.ExceptionList;

public class LinkGenObjectClass {

    // Liste, in der die oder den Quellklasse abgespeichert werden
    static ArrayList sourceList;

    // Liste, in der die oder den Zielklasse abgespeichert werden
    static ArrayList targetList;

    public LinkGenObjectClass() {
        super();
        throw new Error(
                "Unresolved compilation problems: \n"
                        + "\tThe import org.jdom cannot be resolved\n"
                        + "\tThe import org.jdom cannot be resolved\n"
                        + "\tThe import org.jdom cannot be resolved\n"
                        + "\tSAXBuilder cannot be resolved to a type\n"
                        + "\tSAXBuilder cannot be resolved to a type\n"
                        + "\tDocument cannot be resolved to a type\n"
                        + "\tElement cannot be resolved to a type\n"
                        + "\tElement cannot be resolved to a type\n"
                        + "\tElement cannot be resolved to a type\n"
                        + "\tElement cannot be resolved to a type\n"
                        + "\tElement cannot be resolved to a type\n");
    }

    public static void readODGXMLAndGenerateResolutionRelationClasses(
            String filename, GenResolution genRes1, GenResolution genRes2)
            throws ExceptionList {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static void readODGXMLAndParse(String filename)
            throws ExceptionList {
        throw new Error(
                "Unresolved compilation problems: \n"
                        + "\tSAXBuilder cannot be resolved to a type\n"
                        + "\tSAXBuilder cannot be resolved to a type\n"
                        + "\tDocument cannot be resolved to a type\n"
                        + "\tElement cannot be resolved to a type\n"
                        + "\tElement cannot be resolved to a type\n"
                        + "\tElement cannot be resolved to a type\n"
                        + "\tElement cannot be resolved to a type\n"
                        + "\tElement cannot be resolved to a type\n");
    }

    public static void generateResolutionRelationClassInstances(
            GenResolution genRes1, GenResolution genRes2) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public static void reset() {
        throw new Error("Unresolved compilation problem: \n");
    }

}
