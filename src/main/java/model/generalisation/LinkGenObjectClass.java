/*
 * Builds ResolutionRelationClass links between object classes of two resolutions from an XML link
 * file. readODGXMLAndParse loads the file with JDOM into two static parallel lists of integer
 * keys, so it must run before any linking call; the lists persist across calls until reset clears
 * them. Linking resolves each key in the first resolution and its partner in the second, and
 * checks every pair before creating any relation. It either throws, or only logs failures when
 * called through generateResolutionRelationClassInstances.
 */
package model.generalisation;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import utilities.ExceptionList;
import utilities.Out;

/**
 * All state is static, so instances carry nothing, and every caller shares the two lists.
 */
public class LinkGenObjectClass {

    // Liste, in der die oder den Quellklasse abgespeichert werden
    static ArrayList sourceList;

    // Liste, in der die oder den Zielklasse abgespeichert werden
    static ArrayList targetList;

    public LinkGenObjectClass() {
        super();
    }

    public static void readODGXMLAndGenerateResolutionRelationClasses(
            String filename, GenResolution genRes1, GenResolution genRes2)
            throws ExceptionList {
        // Parsing runs first because linking reads the lists it fills; a parse failure throws
        // before any linking.
        readODGXMLAndParse(filename);
        linkGenObjectClasses(genRes1, genRes2);
    }

    /**
     * reads <ODGLinkList><ODGLink><Original>ODG id</Original>
     * <Target>ODG id</Target></ODGLink>...</ODGLinkList>
     * into sourceList and targetList
     */
    public static void readODGXMLAndParse(String filename)
            throws ExceptionList {
        Document document;
        try {
            document = new SAXBuilder().build(new File(filename));
        } catch (Exception e) {
            throw ExceptionList.passException(e, "ODG link file '" + filename
                    + "' could not be read");
        }
        Element root = document.getRootElement();
        // Any other root name is rejected, and the message shows the name that was found.
        if (!root.getName().equals("ODGLinkList")) {
            throw ExceptionList.passException(null, "ODG link file '" + filename
                    + "': root element is <" + root.getName() + ">, not <ODGLinkList>");
        }
        ArrayList sources = new ArrayList();
        ArrayList targets = new ArrayList();
        // Only direct ODGLink children are read, in document order; the i-th Original pairs with
        // the i-th Target.
        Iterator it = root.getChildren("ODGLink").iterator();
        while (it.hasNext()) {
            Element odgLink = (Element) it.next();
            try {
                // A missing or empty child yields null or '' text, which Integer.valueOf rejects
                // with NumberFormatException, so both cases are caught below.
                sources.add(Integer.valueOf(odgLink.getChildTextTrim("Original")));
                targets.add(Integer.valueOf(odgLink.getChildTextTrim("Target")));
            } catch (NumberFormatException e) {
                // targets.size() + 1 is the 1-based number of the failing link whether Original or
                // Target failed: for the third link, targets holds 2 entries either way.
                throw ExceptionList.passException(e, "ODG link file '" + filename
                        + "': ODGLink " + (targets.size() + 1)
                        + " needs an ODG id in <Original> and <Target>");
            }
        }
        // The lists are assigned only after the whole file has parsed, so a failed read leaves any
        // previously loaded lists in place.
        sourceList = sources;
        targetList = targets;
    }

    /**
     * links the GenObjectClass (key = ODG id) of genRes1 named in sourceList
     * to the one of genRes2 named in targetList, pair by pair
     */
    public static void generateResolutionRelationClassInstances(
            GenResolution genRes1, GenResolution genRes2) {
        try {
            linkGenObjectClasses(genRes1, genRes2);
        } catch (ExceptionList e) {
            // Errors are logged at level 42 and swallowed; if any pair fails, no relation is
            // created.
            Out.println(42, e);
        }
    }

    private static void linkGenObjectClasses(GenResolution genRes1,
            GenResolution genRes2) throws ExceptionList {
        if (sourceList == null) {
            throw ExceptionList.passException(null, "no ODG link file has been read");
        }
        // A first pass resolves and checks all pairs and a second pass creates the relations, so
        // one unknown key creates no relations at all.
        GenObjectClass[] origins = new GenObjectClass[sourceList.size()];
        GenObjectClass[] targets = new GenObjectClass[targetList.size()];
        for (int i = 0; i < origins.length; i++) {
            int source = ((Integer) sourceList.get(i)).intValue();
            int target = ((Integer) targetList.get(i)).intValue();
            origins[i] = getGenObjectClass(genRes1, source);
            targets[i] = getGenObjectClass(genRes2, target);
            if (origins[i] == null || targets[i] == null) {
                throw ExceptionList.passException(null, "ODG link " + source + " -> "
                        + target + ": no GenObjectClass with key "
                        + (origins[i] == null ? source + " in resolution 1"
                                : target + " in resolution 2"));
            }
        }
        for (int i = 0; i < origins.length; i++) {
            // The new object is not kept in this class.
            new ResolutionRelationClass(origins[i], targets[i]);
        }
    }

    private static GenObjectClass getGenObjectClass(GenResolution genRes, int key) {
        // Looks up area, then line, then point classes; if a key matches more than one kind, the
        // first kind found wins, and null means it matches none.
        GenObjectClass genObjectClass = genRes.getGenObjectClassArea(key);
        if (genObjectClass == null) {
            genObjectClass = genRes.getGenObjectClassLine(key);
        }
        if (genObjectClass == null) {
            genObjectClass = genRes.getGenObjectClassPoint(key);
        }
        return genObjectClass;
    }

    public static void reset() {
        // After reset, linking throws until a file is read again.
        sourceList = null;
        targetList = null;
    }

}
