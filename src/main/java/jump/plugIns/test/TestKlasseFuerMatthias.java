package jump.plugIns.test;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.IntersectionMatrix;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.EditTransaction;
import com.vividsolutions.jump.workbench.ui.InternalFrameCloseHandler;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jts.GenCoordinate;
import jts.JTSLineString;
import jts.JTSMultiPolygon;
import jts.JTSPoint;
import jts.JTSPolygon;

import jump.FeatureSchemata;
import jump.Gen2Jump;
import jump.Jump2Gen;
import jump.VisFeature;
import jump.plugIns.topology.VisualizeTopology1;
import jump.plugIns.visObjects.CreateTaskFrame;

import model.generalisation.GenAreaObject;
import model.generalisation.GenAttributeType;
import model.generalisation.GenLineObject;
import model.generalisation.GenObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenObjectClassArea;
import model.generalisation.GenObjectClassLine;
import model.generalisation.GenObjectClassPoint;
import model.generalisation.GenPointObject;
import model.generalisation.GenResolution;
import model.generalisation.JavaServer;

import topology.Face;
import topology.GraphUtils;
import topology.PlanarGraph;

import utilities.ExceptionList;
import utilities.FlexibleSet;
import utilities.Out;
import utilities.TimeMeasurement;
import utilities.Values;

/**
 * Sammlung von Testfaellen zum Erzeugen von Topologie aus Flaechen-, Linien- und Punktobjekten sowie kleinere
 * Experimente mit JTS und JUMP.
 */
public class TestKlasseFuerMatthias extends AbstractPlugIn {

    /**
     * Registers this plug-in as a plain menu item under DRIVE > Test, labelled with getName(),
     * with no checkbox, no icon and a null enable check; choosing it runs execute.
     */
    public void initialize(PlugInContext context) throws Exception {
        context.getFeatureInstaller().addMainMenuItem(
                this, //exe
                new String[]{"DRIVE", "Test"}, //menu path
                getName(),
                false, //checkbox
                null, //icon
                null); //enable check
    }

    /**
     * Control window that is its own ActionListener: addButton registers it on every button it
     * creates, so each click arrives in actionPerformed carrying that button's action command. It
     * remembers the task frame that was active when it was built and reactivates that frame before
     * every command, so the work triggered by a click goes to the task frame and not to this
     * control window.
     */
    static class MatthiasFrame extends JInternalFrame implements ActionListener {
        /**
         * Receiver of the test calls: the dispatch calls tk.testXX, while window helpers such as
         * getJInternalFrame and addButton are called on matthias. Both come straight from
         * constructor arguments.
         */
        private TestKlasseFuerMatthias tk;
        /**
         * Plug-in context captured at construction; every command reuses it to reach the workbench
         * frame, its internal frames and new task frames.
         */
        private PlugInContext context;
        /**
         * Task frame the commands work on; it is read once in the constructor and reactivated at
         * the start of every actionPerformed.
         */
        private TaskFrame taskFrame;

        final TestKlasseFuerMatthias matthias;

        /**
         * The only construction shown here, in the SubTest14 branch, hands on the current frame's
         * matthias and tk unchanged, so nested frames share the same plug-in objects.
         */
        MatthiasFrame(TestKlasseFuerMatthias matthias, String title, PlugInContext context, TestKlasseFuerMatthias tk) {
            super(title);
            this.matthias = matthias;
            this.tk = tk;
            this.context = context;
            // The cast requires the active internal frame at this moment to be a TaskFrame; any
            // other frame type makes construction fail with a ClassCastException.
            taskFrame = (TaskFrame) context.getWorkbenchFrame().getActiveInternalFrame();
        }

        /**
         * Works in three stages: common setup (resolution, graph, reactivation of the task frame),
         * at most one matching branch of the if-else chain, and then, for every command starting
         * with "Test", a redraw, the topology view and the consistency checks. A command that
         * matches no branch does nothing in the chain but still reaches the last two stages if it
         * starts with "Test".
         */
        public void actionPerformed(ActionEvent ae) {
            String actionCommand = ae.getActionCommand();
            // Read fresh on every click rather than kept in a field, so each command works on the
            // resolution JavaServer holds at that moment, also after a JServerReset.
            GenResolution resolution1 = JavaServer.getGenResolution1();
            PlanarGraph graph = resolution1.getGraph();
            try {
                // Reactivating the remembered task frame first makes it the active internal frame
                // for everything that follows, including the MatthiasFrame constructor in the
                // SubTest14 branch, which reads the active frame. A failure here is passed to
                // ExceptionList and the command still runs.
                context.getWorkbenchFrame().activateFrame(taskFrame);
            } catch (Exception e) {
                ExceptionList.passException(e, "Keine Ahnung?");
            }

            // The three Print commands report this control window's own size and position through
            // Out, which helps when placing windows such as the one SubTest14 opens at a fixed
            // spot.
            if (actionCommand == "PrintWidth") {
                Out.println(0, "Breite: " + getWidth());
            } else if (actionCommand == "PrintHeight") {
                Out.println(0, "Höhe: " + getHeight());
            } else if (actionCommand == "PrintSize") {
                Out.println(0, "Breite: " + getWidth() + "; Höhe: " + getHeight());
                Out.println(0, "Position: (" + getX() + ", " + getY() + ")");
            } else if (actionCommand == "JServerReset") {
                InternalFrameCloseHandler ifch = context.getWorkbenchFrame().getInternalFrameCloseHandler();
                JInternalFrame ifr;

                // The lookup goes by the window title that VisualizeTopology1.genTaskETC gives the
                // topology view, the same title used later to move that window.
                if ((ifr = matthias.getJInternalFrame(context, "Topology ungeneralised")) != null) {
                    ifch.close(ifr);
                }

                LayerManager layerManager = taskFrame.getLayerManager();

                // this removes all categories, except for "Working" and "System"
                boolean hasRemoved = true;
                // Restart pattern: after each removal the current iterator is dropped and a new
                // one is taken on the next pass, so no iterator is used after the collection it
                // walks has changed. Example with categories Working, A, System, B: pass one skips
                // Working and removes A, pass two removes B, pass three finds only Working and
                // System, leaves hasRemoved false and ends the loop.
                while (hasRemoved) {
                    hasRemoved = false;
                    Iterator itCategories = layerManager.getCategories().iterator();
                    while (!hasRemoved && itCategories.hasNext()) {
                        Category category = (Category) itCategories.next();
                        String categoryName = category.getName();
                        // Working and System are kept with all their layers; when only these two
                        // are left the outer loop ends after a single pass.
                        if ((categoryName == "Working") || (categoryName == "System")) {
                            continue;
                        } else {
                            // this removes all layers from the category
                            boolean hasRemovedLayers = true;
                            // Same restart pattern for layers: remove one layer, take a fresh
                            // iterator, repeat until a pass finds none. A category with three
                            // layers takes four passes, the last finding the list empty.
                            while (hasRemovedLayers) {
                                hasRemovedLayers = false;
                                Iterator itLayerables = category.getLayerables().iterator();
                                while (!hasRemovedLayers && itLayerables.hasNext()) {
                                    // Each layerable of a category is cast to Layer, so this loop
                                    // expects the categories it empties to hold only Layer
                                    // objects.
                                    Layer layer = (Layer) itLayerables.next();
                                    category.remove(layer);
                                    hasRemovedLayers = true; // restart the iteration after a removal
                                }
                            }

                            // The category only qualifies for removeIfEmpty after all its layers
                            // have been taken out above.
                            layerManager.removeIfEmpty(category);
                            hasRemoved = true; // restart the iteration after a removal
                        }
                    }
                }

                // JavaServer.reset runs last, after the layers built from its data and the
                // topology window have already been removed from the workbench.
                JavaServer.reset();
            } else if (actionCommand == "VisFeatures") {
                // Builds display features from the GenObjects of the resolution, opens a task
                // frame titled "DRIVE ungeneralised" and fills it with layers. The local taskFrame
                // shadows the field, so the remembered frame stays the one commands reactivate.
                // Exceptions are only printed to standard output.
                try {
                    Gen2Jump.generateVisFeaturesFromGenObjects(resolution1);
                    TaskFrame taskFrame = CreateTaskFrame.execute(context, "DRIVE ungeneralised");
                    Gen2Jump.generateLayers(taskFrame, resolution1);
                } catch (Exception e) {
                    System.out.println(e);
                }
            } else if (actionCommand == "VisTopo") {
                // Opens the topology view through VisualizeTopology1 without regenerating the
                // display features first.
                VisualizeTopology1.genTaskETC(context);
            } else if (actionCommand == "Test") {
                // Runs the WKT union experiment; because its command starts with "Test", the
                // redraw and checks at the end of this method follow it as well.
                tk.test(context);
            } else if (actionCommand == "Test26a") {
                // The graph-based tests receive the PlanarGraph of the first resolution and get
                // the resolution back from it with getResolution, so the objects they create land
                // in the same resolution the redraw below reads.
                tk.test26a(graph);
            } else if (actionCommand == "Test26") {
                tk.test26(graph);
            } else if (actionCommand == "Test25") {
                tk.test25(graph);
            } else if (actionCommand == "Test24a") {
                tk.test24a(graph);
            } else if (actionCommand == "Test24") {
                tk.test24(graph);
            } else if (actionCommand == "Test22a2") {
                tk.test22a2(graph);
            } else if (actionCommand == "Test22a1") {
                tk.test22a1(graph);
            } else if (actionCommand == "Test22") {
                tk.test22(graph);
            } else if (actionCommand == "Test21a2") {
                tk.test21a2(graph);
            } else if (actionCommand == "Test21a1") {
                tk.test21a1(graph);
            } else if (actionCommand == "Test21") {
                tk.test21(graph);
            } else if (actionCommand == "Test20") {
                // Benchmark only: it creates no GenObjects, yet its command starts with "Test", so
                // the redraw and consistency checks still run afterwards.
                tk.test20();
            } else if (actionCommand == "Test19") {
                tk.test19(graph);
            } else if (actionCommand == "Test18") {
                tk.test18(graph);
            } else if (actionCommand == "Test17") {
                tk.test17(graph);
            } else if (actionCommand == "Test16b2") {
                tk.test16b2(graph);
            } else if (actionCommand == "Test16b1") {
                tk.test16b1(graph);
            } else if (actionCommand == "Test16a2") {
                tk.test16a2(graph);
            } else if (actionCommand == "Test16a1") {
                tk.test16a1(graph);
            } else if (actionCommand == "Test16") {
                tk.test16(graph);
            } else if (actionCommand == "Test15b") {
                tk.test15b(graph);
            } else if (actionCommand == "Test15a2") {
                // Test15a2 passes reverse = false, generating the big square first; Test15a1
                // passes true, generating the corner square first.
                tk.test15a(graph, false);
            } else if (actionCommand == "Test15a1") {
                tk.test15a(graph, true);
            } else if (actionCommand == "SubTest14") {
                // The new window takes over matthias and tk; its constructor reads the active
                // internal frame, which is the task frame reactivated at the start of this method.
                MatthiasFrame f2 = new MatthiasFrame(matthias, "Lukas' Sub-Spielwiese", context, tk);
                context.getWorkbenchFrame().addInternalFrame(f2);
                f2.setVisible(true);
                f2.setClosable(true);
                f2.setResizable(true);
                // Fixed position (876, 0) and size 200 by 208; with the left-aligned FlowLayout
                // set below, the rows that addButton appends wrap to this width.
                int x2 = 876;
                int y2 = 0;
                f2.setLocation(x2, y2);
                f2.setSize(200, 208);
                Container contentPane = f2.getContentPane();
                contentPane.setLayout(new FlowLayout(FlowLayout.LEFT));

                // Each note lists the order of squares handed to test14sub: aussen is the outer
                // square, mitte the middle one and innen the inner one, matching variante 1 to 6
                // in test14.
                matthias.addButton(f2, "Test 14a", "Test14a", " aussen, mitte, innen");
                matthias.addButton(f2, "Test 14b", "Test14b", " aussen, innen, mitte");
                matthias.addButton(f2, "Test 14c", "Test14c", " mitte, aussen, innen");
                matthias.addButton(f2, "Test 14d", "Test14d", " mitte, innen, aussen");
                matthias.addButton(f2, "Test 14e", "Test14e", " innen, aussen, mitte");
                matthias.addButton(f2, "Test 14f", "Test14f", " innen, mitte, aussen");
            } else if (actionCommand == "Test14a") {
                // Test14a to Test14f map to variante 1 to 6, the six permutations in test14's
                // switch; they are sent by the buttons of the SubTest14 window.
                tk.test14(graph, 1);
            } else if (actionCommand == "Test14b") {
                tk.test14(graph, 2);
            } else if (actionCommand == "Test14c") {
                tk.test14(graph, 3);
            } else if (actionCommand == "Test14d") {
                tk.test14(graph, 4);
            } else if (actionCommand == "Test14e") {
                tk.test14(graph, 5);
            } else if (actionCommand == "Test14f") {
                tk.test14(graph, 6);
            }

            // Runs for every command starting with "Test": the command Test itself, the numbered
            // tests and Test14a to Test14f, but not SubTest14, VisFeatures, VisTopo, JServerReset
            // or the Print commands. Each run calls CreateTaskFrame.execute again for the state
            // the test has just produced.
            if (actionCommand.startsWith("Test")) {
                // VisFeatures neu erzeugen und in einem neuen TaskFrame anzeigen
                try {
                    Gen2Jump.generateVisFeaturesFromGenObjects(resolution1);
                    TaskFrame taskFrame = CreateTaskFrame.execute(context, "DRIVE ungeneralised");
                    Gen2Jump.generateLayers(taskFrame, resolution1);
                } catch (Exception e) {
                    System.out.println(e);
                }
            }

            // Topology display and consistency checks come after the redraw, so they see the
            // objects the test just added; the topology window found by its title is then moved to
            // position (0, 0).
            if (actionCommand.startsWith("Test")) {
                VisualizeTopology1.genTaskETC(context);

                JInternalFrame ifr;
                if ((ifr = matthias.getJInternalFrame(context, "Topology ungeneralised")) != null) {
                    ifr.setLocation(0, 0);
                }

                // The checks run after every test, also when a topology step failed and only
                // printed an error, so their output reflects whatever state that test left behind.
                JavaServer.checkConsistency(0, resolution1, 0);
                JavaServer.checkConsistencyTopology(0, resolution1);
                JavaServer.graphsCheckConsistency(resolution1, 0);
            }
        }
    }

    /**
     * Walks all area objects of the first resolution; for each it prints the id and every
     * attribute name and type from its object class, then edits the array returned by
     * getAttributes: STRING entries get "neu" appended and INTEGER entries grow by 10, so "Wald"
     * becomes "Waldneu" and 5 becomes 15. Entries of other types are left as they are. Always
     * returns true.
     */
    public boolean execute(PlugInContext context) throws Exception {
        // *** Beispiel mit GenObjectClassArea und GenAreaObject ***
        GenObject areaObject;
        GenResolution genResolution1 = JavaServer.getGenResolution1();
        // getAllGenAreaObjects returns a map; only its values, the area objects themselves, are
        // visited.
        Iterator itx = (JavaServer.getAllGenAreaObjects(genResolution1)).values().iterator();
        while (itx.hasNext()) {
            areaObject = (GenObject) itx.next();

            GenObjectClass objectClass = areaObject.getGenObjectClass();

            System.out.println("GenObject: " + areaObject.getId());
            Object[] attributes = areaObject.getAttributes();
            // The loop bound comes from the object class, not from the array length, so the array
            // has to hold at least getAttributeCount entries. A null STRING entry turns into
            // "nullneu" through string concatenation, while a null INTEGER entry makes intValue
            // throw.
            for (int i = 0; i < objectClass.getAttributeCount(); i++) {
                System.out.println(" Attribute " + i + ": " + objectClass.getAttributeName(i) + ":" + objectClass.getAttributeType(i));
                GenAttributeType attributeType = objectClass.getAttributeType(i);
                if (attributeType == GenAttributeType.STRING) {
                    attributes[i] = ((String) attributes[i]) + "neu";
                } else if (attributeType == GenAttributeType.INTEGER) {
                    attributes[i] = Integer.valueOf(((Integer) attributes[i]).intValue() + 10);
                }
            }
        }

        return true;
    }

    /**
     * Erzeugt zwei Layer mit demselben Feature, beide ohne Flaechenfuellung.
     */
    public void testStyle(PlugInContext context) {
        // Schema order is Int1, Int2, Geometry; only the geometry is set on the feature, so both
        // integer attributes keep the values BasicFeature starts them with.
        FeatureSchema fschema1 = new FeatureSchema();
        fschema1.addAttribute("Int1", AttributeType.INTEGER);
        fschema1.addAttribute("Int2", AttributeType.INTEGER);
        fschema1.addAttribute("Geometry", AttributeType.GEOMETRY);
        JTSMultiPolygon multiPolygon1 = createJTSMultiPolygon();
        Feature feature1 = new BasicFeature(fschema1);
        feature1.setGeometry(multiPolygon1);
        FeatureDataset fColl = new FeatureDataset(fschema1);
        fColl.add(feature1);

        LayerManager layerManager = context.getLayerManager();
        layerManager.addCategory("Kategorie1");
        Category category = layerManager.getCategory("Kategorie1");
        // A fill colour is generated for the layer, but rendering of fill is switched off right
        // after the layer is added, so that colour is never used to fill the square.
        Layer layer = new Layer("layer1", layerManager.generateLayerFillColor(), fColl, layerManager);
        category.add(0, layer);
        layer.getBasicStyle().setRenderingFill(false);

        // The second dataset holds the very same feature object, so both layers show identical
        // geometry. Each layer is inserted at index 0, which puts layer2 ahead of layer1 in the
        // category.
        FeatureDataset fColl2 = new FeatureDataset(fschema1);
        fColl2.add(feature1);
        Layer layer2 = new Layer("layer2", layerManager.generateLayerFillColor(), fColl2, layerManager);
        category.add(0, layer2);
        layer2.getBasicStyle().setRenderingFill(false);
    }

    public void printSchemata() {
        GenResolution genResolution1 = JavaServer.getGenResolution1();
        // Prints the text that printObjectClasses builds for the first resolution, at output level
        // 0.
        Out.print(0, genResolution1.printObjectClasses());
    }


    /**
     * Legt ein Layer mit zwei Features an und entfernt danach eines davon aus dem Feature-Dataset.
     */
    public void testFeatureGroupsAndLayers(PlugInContext context) {
        // Here Geometry is the first attribute, so indices 1 and 2 below address Int1 and Int2:
        // feature1 gets Int1 = 3 and Int2 = 5, while feature2 gets no explicit attribute values.
        FeatureSchema fschema1 = new FeatureSchema();
        fschema1.addAttribute("Geometry", AttributeType.GEOMETRY);
        fschema1.addAttribute("Int1", AttributeType.INTEGER);
        fschema1.addAttribute("Int2", AttributeType.INTEGER);

        // The two multipolygons are the small square and diamond from the helper methods at the
        // end of this class; they lie far apart, so the features do not overlap.
        JTSMultiPolygon multiPolygon1 = createJTSMultiPolygon();

        Feature feature1 = new BasicFeature(fschema1);
        feature1.setGeometry(multiPolygon1);
        feature1.setAttribute(1, Integer.valueOf(3));
        feature1.setAttribute(2, Integer.valueOf(5));

        JTSMultiPolygon multiPolygon2 = createJTSMultiPolygon2();
        Feature feature2 = new BasicFeature(fschema1);
        feature2.setGeometry(multiPolygon2);

        FeatureDataset fColl = new FeatureDataset(fschema1);
        fColl.add(feature1);
        fColl.add(feature2);

        LayerManager layerManager = context.getLayerManager();
        layerManager.addCategory("Kategorie1");
        Category category = layerManager.getCategory("Kategorie1");
        Layer layer = new Layer("layer1", layerManager.generateLayerFillColor(), fColl, layerManager);
        category.add(0, layer);
        // feature2 is removed from the dataset after a layer has been created on that same dataset
        // object, which exercises removal from a dataset a layer is already built on.
        fColl.remove(feature2);
    }

    /**
     * Outer square (1,1)-(9,9) holding square A (3,5)-(5,7), rectangle B (5,3)-(8,5) that touches
     * A only at the corner (5,5), and rectangle C (6,4)-(7,6) that straddles B's upper edge y = 5,
     * crossing it at (6,5) and (7,5). C's ring starts at (6.5,4), in the middle of its lower edge,
     * so its corner (6,4) is the last vertex before the ring closes.
     */
    public void test26a(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GeometryFactory geomFactory = new GeometryFactory();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1 + 8, 1);
        GenCoordinate c2 = new GenCoordinate(1 + 8, 1 + 8);
        GenCoordinate c3 = new GenCoordinate(1, 1 + 8);
        GenCoordinate c4 = new GenCoordinate(3, 5);
        GenCoordinate c5 = new GenCoordinate(5, 5);
        GenCoordinate c6 = new GenCoordinate(5, 7);
        GenCoordinate c7 = new GenCoordinate(3, 7);
        GenCoordinate c8 = new GenCoordinate(5, 3);
        GenCoordinate c9 = new GenCoordinate(8, 3);
        GenCoordinate c10 = new GenCoordinate(8, 5);
        // c11 repeats the value of c5 as a separate object, so the shared corner (5,5) reaches the
        // topology code through two distinct coordinate instances.
        GenCoordinate c11 = new GenCoordinate(5, 5);
        GenCoordinate c12 = new GenCoordinate(6.5, 4.0);
        GenCoordinate c13 = new GenCoordinate(7, 4);
        GenCoordinate c14 = new GenCoordinate(7, 6);
        GenCoordinate c15 = new GenCoordinate(6, 6);
        GenCoordinate c16 = new GenCoordinate(6, 4);

        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[5];
        GenCoordinate[] cl3 = new GenCoordinate[5];
        GenCoordinate[] cl4 = new GenCoordinate[6];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        cl2[0] = c4;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c7;
        cl2[4] = c4;

        cl3[0] = c8;
        cl3[1] = c9;
        cl3[2] = c10;
        cl3[3] = c11;
        cl3[4] = c8;

        cl4[0] = c12;
        cl4[1] = c13;
        cl4[2] = c14;
        cl4[3] = c15;
        cl4[4] = c16;
        cl4[5] = c12;


        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);
        JTSLineString l4 = new JTSLineString(cl4);

        // createLinearRing needs a closed sequence, which is why every array ends with its first
        // coordinate again; an open array would make JTS reject the ring.
        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);
        LinearRing linRing3 = geomFactory.createLinearRing(cl3);
        LinearRing linRing4 = geomFactory.createLinearRing(cl4);

        // Passing null as holes gives polygons without interior rings.
        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon jtsPolygon2 = new JTSPolygon(linRing2, null, geomFactory);
        JTSPolygon jtsPolygon3 = new JTSPolygon(linRing3, null, geomFactory);
        JTSPolygon jtsPolygon4 = new JTSPolygon(linRing4, null, geomFactory);

        // Every test creates an area class named "Flächen" with 0 as second argument and a schema
        // converted from FeatureSchemata.genObjectSchema; all area objects of the test belong to
        // it.
        GenObjectClassArea classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        GenAreaObject areaObject3 = null;
        GenAreaObject areaObject4 = null;
        // Creation and topology sit in separate try blocks: if one creation call throws, the
        // objects after it stay null, and the later generateTopology call on such an object throws
        // as well, which the second catch reports.
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, jtsPolygon2);
            areaObject3 = rGen.generateGenAreaObject(classArea, jtsPolygon3);
            areaObject4 = rGen.generateGenAreaObject(classArea, jtsPolygon4);
        } catch (Exception e) {
            Out.println(42, "Error1");
            Out.println(42, e.toString());
        }

        // Square A goes in before the outer square that contains it, and C comes last, after B has
        // already put edges along y = 5 into the graph.
        try {
            areaObject2.generateTopology();
            areaObject1.generateTopology();
            areaObject3.generateTopology();
            areaObject4.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Error");
            Out.println(42, e.toString());
        }

    }


    /**
     * Same layout as test26a without C and with B narrowed to (5,3)-(7,5); B still meets A only at
     * the shared corner (5,5).
     */
    public void test26(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GeometryFactory geomFactory = new GeometryFactory();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1 + 8, 1);
        GenCoordinate c2 = new GenCoordinate(1 + 8, 1 + 8);
        GenCoordinate c3 = new GenCoordinate(1, 1 + 8);
        GenCoordinate c4 = new GenCoordinate(3, 5);
        GenCoordinate c5 = new GenCoordinate(5, 5);
        GenCoordinate c6 = new GenCoordinate(5, 7);
        GenCoordinate c7 = new GenCoordinate(3, 7);
        GenCoordinate c8 = new GenCoordinate(5, 3);
        GenCoordinate c9 = new GenCoordinate(7, 3);
        GenCoordinate c10 = new GenCoordinate(7, 5);
        GenCoordinate c11 = new GenCoordinate(5, 5);

        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[5];
        GenCoordinate[] cl3 = new GenCoordinate[5];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        cl2[0] = c4;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c7;
        cl2[4] = c4;

        cl3[0] = c8;
        cl3[1] = c9;
        cl3[2] = c10;
        cl3[3] = c11;
        cl3[4] = c8;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);
        LinearRing linRing3 = geomFactory.createLinearRing(cl3);

        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon jtsPolygon2 = new JTSPolygon(linRing2, null, geomFactory);
        JTSPolygon jtsPolygon3 = new JTSPolygon(linRing3, null, geomFactory);

        GenObjectClassArea classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        GenAreaObject areaObject3 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, jtsPolygon2);
            areaObject3 = rGen.generateGenAreaObject(classArea, jtsPolygon3);
        } catch (Exception e) {
            Out.println(42, "Error1");
            Out.println(42, e.toString());
        }

        try {
            // As in test26a, the small square A is generated before the outer square, followed by
            // B.
            areaObject2.generateTopology();
            areaObject1.generateTopology();
            areaObject3.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Error");
            Out.println(42, e.toString());
        }

    }

    /**
     * A square (1,1)-(7,7) and a straight line from (1,4) to (7,4) whose end points lie on the
     * square's left and right edges, so the line cuts the square into two 6 by 3 halves.
     */
    public void test25(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GeometryFactory geomFactory = new GeometryFactory();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1 + 6, 1);
        GenCoordinate c2 = new GenCoordinate(1 + 6, 1 + 6);
        GenCoordinate c3 = new GenCoordinate(1, 1 + 6);
        GenCoordinate c10 = new GenCoordinate(1, 4);
        GenCoordinate c11 = new GenCoordinate(7, 4);

        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl3 = new GenCoordinate[2];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        cl3[0] = c10;
        cl3[1] = c11;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l3 = new JTSLineString(cl3);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);

        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, null, geomFactory);

        GenObjectClassArea classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;

        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
        } catch (Exception e) {
            Out.println(42, "Error1");
            Out.println(42, e.toString());
        }

        // Line class "Linien" with 0 as second argument and the extra values 0.1 and 0.2, passed
        // on as given.
        GenObjectClassLine classLine = rGen.generateGenObjectClassLine("Linien", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema), 0.1, 0.2);

        GenLineObject lineObject1 = null;

        try {
            // The third argument of generateGenLineObject is null here, as in every line test of
            // this class.
            lineObject1 = rGen.generateGenLineObject(classLine, l3, null);
        } catch (Exception e) {
            Out.println(42, "Error2");
            Out.println(42, e.toString());
        }

        try {
            // The line's topology is generated first, so the square is added to a graph that
            // already holds the cutting edge between (1,4) and (7,4).
            lineObject1.generateTopology();
            areaObject1.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Error");
            Out.println(42, e.toString());
        }

    }


    /**
     * Outer square (1,1)-(6,6) holding square A (2,2)-(4,4) and a seven-point ring B: (3.5,3),
     * (5,3), (5,5), (3,5), then straight down along x = 3 to (3,1.5), right to (3.5,1.5) and up to
     * (3.5,3). B's left side runs through A and pokes out below A's lower edge y = 2, so B crosses
     * A's boundary four times, at (4,3), (3,4), (3,2) and (3.5,2).
     */
    public void test24a(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GeometryFactory geomFactory = new GeometryFactory();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1 + 5, 1);
        GenCoordinate c2 = new GenCoordinate(1 + 5, 1 + 5);
        GenCoordinate c3 = new GenCoordinate(1, 1 + 5);
        GenCoordinate c4 = new GenCoordinate(2, 2);
        GenCoordinate c5 = new GenCoordinate(4, 2);
        GenCoordinate c6 = new GenCoordinate(4, 4);
        GenCoordinate c7 = new GenCoordinate(2, 4);
        GenCoordinate c8 = new GenCoordinate(3.5, 3);
        GenCoordinate c9 = new GenCoordinate(5, 3);
        GenCoordinate c10 = new GenCoordinate(5, 5);
        GenCoordinate c11 = new GenCoordinate(3, 5);
        GenCoordinate c12 = new GenCoordinate(3.0, 1.5);
        GenCoordinate c13 = new GenCoordinate(3.5, 1.5);


        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[5];
        GenCoordinate[] cl3 = new GenCoordinate[7];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        cl2[0] = c4;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c7;
        cl2[4] = c4;

        cl3[0] = c8;
        cl3[1] = c9;
        cl3[2] = c10;
        cl3[3] = c11;
        cl3[4] = c12;
        cl3[5] = c13;
        cl3[6] = c8;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);
        LinearRing linRing3 = geomFactory.createLinearRing(cl3);

        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon jtsPolygon2 = new JTSPolygon(linRing2, null, geomFactory);
        JTSPolygon jtsPolygon3 = new JTSPolygon(linRing3, null, geomFactory);

        GenObjectClassArea classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        GenAreaObject areaObject3 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, jtsPolygon2);
            areaObject3 = rGen.generateGenAreaObject(classArea, jtsPolygon3);
        } catch (Exception e) {
            Out.println(42, "Error1");
            Out.println(42, e.toString());
        }

        try {
            // Outer square first, then A, then the ring B that cuts through A.
            areaObject1.generateTopology();
            areaObject2.generateTopology();
            areaObject3.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Error2");
            Out.println(42, e.toString());
        }

    }


    /**
     * Two overlapping 2 by 2 squares inside the outer square (1,1)-(6,6): A (2,2)-(4,4) and B
     * (3,3)-(5,5). Their boundaries cross at (4,3) and (3,4), and the area they share is the unit
     * square (3,3)-(4,4).
     */
    public void test24(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GeometryFactory geomFactory = new GeometryFactory();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1 + 5, 1);
        GenCoordinate c2 = new GenCoordinate(1 + 5, 1 + 5);
        GenCoordinate c3 = new GenCoordinate(1, 1 + 5);
        GenCoordinate c4 = new GenCoordinate(2, 2);
        GenCoordinate c5 = new GenCoordinate(4, 2);
        GenCoordinate c6 = new GenCoordinate(4, 4);
        GenCoordinate c7 = new GenCoordinate(2, 4);
        GenCoordinate c8 = new GenCoordinate(3, 3);
        GenCoordinate c9 = new GenCoordinate(5, 3);
        GenCoordinate c10 = new GenCoordinate(5, 5);
        GenCoordinate c11 = new GenCoordinate(3, 5);

        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[5];
        GenCoordinate[] cl3 = new GenCoordinate[5];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        cl2[0] = c4;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c7;
        cl2[4] = c4;

        cl3[0] = c8;
        cl3[1] = c9;
        cl3[2] = c10;
        cl3[3] = c11;
        cl3[4] = c8;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);
        LinearRing linRing3 = geomFactory.createLinearRing(cl3);

        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon jtsPolygon2 = new JTSPolygon(linRing2, null, geomFactory);
        JTSPolygon jtsPolygon3 = new JTSPolygon(linRing3, null, geomFactory);

        GenObjectClassArea classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        GenAreaObject areaObject3 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, jtsPolygon2);
            areaObject3 = rGen.generateGenAreaObject(classArea, jtsPolygon3);
        } catch (Exception e) {
            Out.println(42, "Error1");
            Out.println(42, e.toString());
        }

        try {
            // Order: outer square, A, then B, so B is the one whose boundary meets A's existing
            // edges at the two crossing points.
            areaObject1.generateTopology();
            areaObject2.generateTopology();
            areaObject3.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Error2");
            Out.println(42, e.toString());
        }

    }


    /**
     * Outer square (1,1)-(7,7) with a hole (3,3)-(5,5) whose ring carries extra vertices (5,4) and
     * (3,4) in the middle of its vertical sides, plus a second area filling exactly the lower half
     * of that hole, (3,3)-(5,4). The filling reuses the coordinate objects c4, c5, c6 and c9 of
     * the hole ring, so its sides along the hole border match the hole vertex for vertex.
     */
    public void test23(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GeometryFactory geomFactory = new GeometryFactory();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1 + 6, 1);
        GenCoordinate c2 = new GenCoordinate(1 + 6, 1 + 6);
        GenCoordinate c3 = new GenCoordinate(1, 1 + 6);
        GenCoordinate c4 = new GenCoordinate(3, 3);
        GenCoordinate c5 = new GenCoordinate(5, 3);
        GenCoordinate c6 = new GenCoordinate(5, 4);
        GenCoordinate c7 = new GenCoordinate(5, 5);
        GenCoordinate c8 = new GenCoordinate(3, 5);
        GenCoordinate c9 = new GenCoordinate(3, 4);

        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[7];
        GenCoordinate[] cl3 = new GenCoordinate[5];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        cl2[0] = c4;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c7;
        cl2[4] = c8;
        cl2[5] = c9;
        cl2[6] = c4;

        cl3[0] = c4;
        cl3[1] = c5;
        cl3[2] = c6;
        cl3[3] = c9;
        cl3[4] = c4;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);
        LinearRing linRing3 = geomFactory.createLinearRing(cl3);

        // The hole goes in as a one-element array; linRing3 is built from a subset of the hole's
        // own coordinates.
        LinearRing holes[] = {linRing2};
        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, holes, geomFactory);
        JTSPolygon jtsPolygon2 = new JTSPolygon(linRing3, null, geomFactory);

        GenObjectClassArea classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, jtsPolygon2);
        } catch (Exception e) {
            Out.println(42, "Error1");
            Out.println(42, e.toString());
        }

        try {
            // The holed square is generated before the area that half-fills its hole.
            areaObject1.generateTopology();
            areaObject2.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Error2");
            Out.println(42, e.toString());
        }

    }


    /**
     * Outer square (1,1)-(7,7) with added vertices (7,4) and (1,4), a separate inner area
     * (3,3)-(5,5) with added vertices (5,4) and (3,4), and two lines joining them horizontally,
     * (5,4) to (7,4) and (3,4) to (1,4). Each line end coincides with a ring vertex, so the lines
     * and the inner square together split the outer area at y = 4. The outer polygon has no hole
     * here, so the inner area lies on top of it.
     */
    public void test22a2(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GeometryFactory geomFactory = new GeometryFactory();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1 + 6, 1);
        GenCoordinate c2 = new GenCoordinate(1 + 6, 1 + 6);
        GenCoordinate c3 = new GenCoordinate(1, 1 + 6);
        GenCoordinate c4 = new GenCoordinate(3, 3);
        GenCoordinate c5 = new GenCoordinate(5, 3);
        GenCoordinate c6 = new GenCoordinate(5, 4);
        GenCoordinate c7 = new GenCoordinate(5, 5);
        GenCoordinate c8 = new GenCoordinate(3, 5);
        GenCoordinate c9 = new GenCoordinate(3, 4);
        GenCoordinate c10 = new GenCoordinate(1, 4);
        GenCoordinate c11 = new GenCoordinate(1 + 6, 4);

        GenCoordinate[] cl1 = new GenCoordinate[7];
        GenCoordinate[] cl2 = new GenCoordinate[7];
        GenCoordinate[] cl3 = new GenCoordinate[2];
        GenCoordinate[] cl4 = new GenCoordinate[2];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c11;
        cl1[3] = c2;
        cl1[4] = c3;
        cl1[5] = c10;
        cl1[6] = c0;

        cl2[0] = c4;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c7;
        cl2[4] = c8;
        cl2[5] = c9;
        cl2[6] = c4;

        cl3[0] = c6;
        cl3[1] = c11;

        cl4[0] = c9;
        cl4[1] = c10;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);
        JTSLineString l4 = new JTSLineString(cl4);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);

        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon jtsPolygon2 = new JTSPolygon(linRing2, null, geomFactory);

        GenObjectClassArea classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, jtsPolygon2);
        } catch (Exception e) {
            Out.println(42, "Error1");
            Out.println(42, e.toString());
        }

        GenObjectClassLine classLine = rGen.generateGenObjectClassLine("Linien", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema), 0.1, 0.2);

        GenLineObject lineObject1 = null;
        GenLineObject lineObject2 = null;
        try {
            lineObject1 = rGen.generateGenLineObject(classLine, l3, null);
            lineObject2 = rGen.generateGenLineObject(classLine, l4, null);
        } catch (Exception e) {
            Out.println(42, "Error2");
            Out.println(42, e.toString());
        }

        try {
            // Lines first, then the inner area and last the outer one; test22a1 keeps the lines
            // first but swaps the two areas.
            lineObject1.generateTopology();
            lineObject2.generateTopology();
            areaObject2.generateTopology();
            areaObject1.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Error");
            Out.println(42, e.toString());
        }

    }


    /**
     * Same geometry as test22a2; only the order of the two areas differs, the outer one now
     * preceding the inner one.
     */
    public void test22a1(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GeometryFactory geomFactory = new GeometryFactory();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1 + 6, 1);
        GenCoordinate c2 = new GenCoordinate(1 + 6, 1 + 6);
        GenCoordinate c3 = new GenCoordinate(1, 1 + 6);
        GenCoordinate c4 = new GenCoordinate(3, 3);
        GenCoordinate c5 = new GenCoordinate(5, 3);
        GenCoordinate c6 = new GenCoordinate(5, 4);
        GenCoordinate c7 = new GenCoordinate(5, 5);
        GenCoordinate c8 = new GenCoordinate(3, 5);
        GenCoordinate c9 = new GenCoordinate(3, 4);
        GenCoordinate c10 = new GenCoordinate(1, 4);
        GenCoordinate c11 = new GenCoordinate(1 + 6, 4);

        GenCoordinate[] cl1 = new GenCoordinate[7];
        GenCoordinate[] cl2 = new GenCoordinate[7];
        GenCoordinate[] cl3 = new GenCoordinate[2];
        GenCoordinate[] cl4 = new GenCoordinate[2];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c11;
        cl1[3] = c2;
        cl1[4] = c3;
        cl1[5] = c10;
        cl1[6] = c0;

        cl2[0] = c4;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c7;
        cl2[4] = c8;
        cl2[5] = c9;
        cl2[6] = c4;

        cl3[0] = c6;
        cl3[1] = c11;

        cl4[0] = c9;
        cl4[1] = c10;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);
        JTSLineString l4 = new JTSLineString(cl4);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);

        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon jtsPolygon2 = new JTSPolygon(linRing2, null, geomFactory);

        GenObjectClassArea classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, jtsPolygon2);
        } catch (Exception e) {
            Out.println(42, "Error1");
            Out.println(42, e.toString());
        }

        GenObjectClassLine classLine = rGen.generateGenObjectClassLine("Linien", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema), 0.1, 0.2);

        GenLineObject lineObject1 = null;
        GenLineObject lineObject2 = null;
        try {
            lineObject1 = rGen.generateGenLineObject(classLine, l3, null);
            lineObject2 = rGen.generateGenLineObject(classLine, l4, null);
        } catch (Exception e) {
            Out.println(42, "Error2");
            Out.println(42, e.toString());
        }

        try {
            // Both connecting lines are in the graph before either area, as in test22a2.
            lineObject1.generateTopology();
            lineObject2.generateTopology();
            areaObject1.generateTopology();
            areaObject2.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Error");
            Out.println(42, e.toString());
        }

    }

    /**
     * Same rings as test23: outer square with the hole (3,3)-(5,5) carrying mid-side vertices, and
     * an area filling the hole's lower half (3,3)-(5,4).
     */
    public void test22(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GeometryFactory geomFactory = new GeometryFactory();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1 + 6, 1);
        GenCoordinate c2 = new GenCoordinate(1 + 6, 1 + 6);
        GenCoordinate c3 = new GenCoordinate(1, 1 + 6);
        GenCoordinate c4 = new GenCoordinate(3, 3);
        GenCoordinate c5 = new GenCoordinate(5, 3);
        GenCoordinate c6 = new GenCoordinate(5, 4);
        GenCoordinate c7 = new GenCoordinate(5, 5);
        GenCoordinate c8 = new GenCoordinate(3, 5);
        GenCoordinate c9 = new GenCoordinate(3, 4);

        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[7];
        GenCoordinate[] cl3 = new GenCoordinate[5];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        cl2[0] = c4;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c7;
        cl2[4] = c8;
        cl2[5] = c9;
        cl2[6] = c4;

        cl3[0] = c4;
        cl3[1] = c5;
        cl3[2] = c6;
        cl3[3] = c9;
        cl3[4] = c4;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);
        LinearRing linRing3 = geomFactory.createLinearRing(cl3);

        LinearRing holes1[] = {linRing2};
        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, holes1, geomFactory);
        JTSPolygon jtsPolygon3 = new JTSPolygon(linRing3, null, geomFactory);

        GenObjectClassArea classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject3 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
            areaObject3 = rGen.generateGenAreaObject(classArea, jtsPolygon3);
        } catch (Exception e) {
            Out.println(42, "Error1");
            Out.println(42, e.toString());
        }

        try {
            // The holed outer area is generated before the half filling, as in test23.
            areaObject1.generateTopology();
            areaObject3.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Error2");
            Out.println(42, e.toString());
        }

    }

    /**
     * Outer square (1,1)-(7,7) with hole (3,3)-(5,5), a second area filling that hole exactly,
     * built from the same ring object linRing2, and a diagonal line from the outer corner (7,1) to
     * the hole corner (5,3) that runs across the ring-shaped area between them.
     */
    public void test21a2(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GeometryFactory geomFactory = new GeometryFactory();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1 + 6, 1);
        GenCoordinate c2 = new GenCoordinate(1 + 6, 1 + 6);
        GenCoordinate c3 = new GenCoordinate(1, 1 + 6);
        GenCoordinate c4 = new GenCoordinate(3, 3);
        GenCoordinate c5 = new GenCoordinate(5, 3);
        GenCoordinate c6 = new GenCoordinate(5, 5);
        GenCoordinate c7 = new GenCoordinate(3, 5);


        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[5];
        GenCoordinate[] cl3 = new GenCoordinate[2];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        cl2[0] = c4;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c7;
        cl2[4] = c4;

        cl3[0] = c1;
        cl3[1] = c5;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);

        LinearRing holes1[] = {linRing2};
        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, holes1, geomFactory);
        JTSPolygon jtsPolygon2 = new JTSPolygon(linRing2, null, geomFactory);

        GenObjectClassArea classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, jtsPolygon2);
        } catch (Exception e) {
            Out.println(42, "Error1");
            Out.println(42, e.toString());
        }

        // This line class gets 0.5 and 0.5 as its two extra values, where test25 and the test22a
        // variants use 0.1 and 0.2.
        GenObjectClassLine classLine = rGen.generateGenObjectClassLine("Linien", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema), 0.5, 0.5);

        GenLineObject lineObject1 = null;

        try {
            lineObject1 = rGen.generateGenLineObject(classLine, l3, null);
        } catch (Exception e) {
            Out.println(42, "Error2");
            Out.println(42, e.toString());
        }

        Set faces1 = null;
        Set faces2 = null;
        try {
            // Order: line, filling, holed square; test21a1 creates the holed square before the
            // filling.
            lineObject1.generateTopology();
            areaObject2.generateTopology();
            areaObject1.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Error");
            Out.println(42, e.toString());
        }

    }

    /**
     * Same scene as test21a2: holed square, its filling and the diagonal line from (7,1) to (5,3).
     */
    public void test21a1(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GeometryFactory geomFactory = new GeometryFactory();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1 + 6, 1);
        GenCoordinate c2 = new GenCoordinate(1 + 6, 1 + 6);
        GenCoordinate c3 = new GenCoordinate(1, 1 + 6);
        GenCoordinate c4 = new GenCoordinate(3, 3);
        GenCoordinate c5 = new GenCoordinate(5, 3);
        GenCoordinate c6 = new GenCoordinate(5, 5);
        GenCoordinate c7 = new GenCoordinate(3, 5);


        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[5];
        GenCoordinate[] cl3 = new GenCoordinate[2];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        cl2[0] = c4;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c7;
        cl2[4] = c4;

        cl3[0] = c1;
        cl3[1] = c5;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);

        LinearRing holes1[] = {linRing2};
        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, holes1, geomFactory);
        JTSPolygon jtsPolygon2 = new JTSPolygon(linRing2, null, geomFactory);

        GenObjectClassArea classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, jtsPolygon2);
        } catch (Exception e) {
            Out.println(42, "Error1");
            Out.println(42, e.toString());
        }

        GenObjectClassLine classLine = rGen.generateGenObjectClassLine("Linien", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema), 0.5, 0.5);

        GenLineObject lineObject1 = null;

        try {
            lineObject1 = rGen.generateGenLineObject(classLine, l3, null);
        } catch (Exception e) {
            Out.println(42, "Error2");
            Out.println(42, e.toString());
        }

        Set faces1 = null;
        Set faces2 = null;
        try {
            // The line again goes first, but here the holed square precedes the area filling its
            // hole.
            lineObject1.generateTopology();
            areaObject1.generateTopology();
            areaObject2.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Error");
            Out.println(42, e.toString());
        }

    }

    /**
     * Outer square (1,1)-(7,7) with the hole (3,3)-(5,5) and an area filling that hole, without
     * any line.
     */
    public void test21(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GeometryFactory geomFactory = new GeometryFactory();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1 + 6, 1);
        GenCoordinate c2 = new GenCoordinate(1 + 6, 1 + 6);
        GenCoordinate c3 = new GenCoordinate(1, 1 + 6);
        GenCoordinate c4 = new GenCoordinate(3, 3);
        GenCoordinate c5 = new GenCoordinate(5, 3);
        GenCoordinate c6 = new GenCoordinate(5, 5);
        GenCoordinate c7 = new GenCoordinate(3, 5);


        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[5];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        cl2[0] = c4;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c7;
        cl2[4] = c4;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);

        LinearRing holes1[] = {linRing2};
        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, holes1, geomFactory);
        JTSPolygon jtsPolygon2 = new JTSPolygon(linRing2, null, geomFactory);

        GenObjectClassArea classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, jtsPolygon2);
        } catch (Exception e) {
            Out.println(42, "Error1");
            Out.println(42, e.toString());
        }
        Set faces1 = null;
        Set faces2 = null;
        try {
            // One call to generateTopologyFromGenObjects(true) replaces the per-object calls used
            // elsewhere, so the order in which the two areas are processed is left to that method.
            rGen.generateTopologyFromGenObjects(true);
        } catch (Exception e) {
            Out.println(42, "Error");
            Out.println(42, e.toString());
        }

    }

    /**
     * Times five containment checks on the square (1,1)-(4,4), each repeated count = 100000 times:
     * JTS Polygon.contains with the point (2,2), JTS contains with the inner square (2,2)-(3,3),
     * java.awt.Polygon.contains and GeneralPath.contains with the JDK point (2,2), and
     * GraphUtils.pointInPolygon under the label Franklin. Each check prints its single result
     * first, then runs the loop between TimeMeasurement.start and stop under its own name; the
     * getMaxZeit values are printed together at the end.
     */
    public void test20() {
        String jtsPunktPolygon = "JTS-Punkt-Polygon";
        String jtsPolygonPolygon = "JTS-Polygon-Polygon";
        String jdkPunktPolygon = "JDK-Punkt-Polygon";
        String jdkPunktGeneralPath = "JDK-Punkt-GeneralPath";
        String franklin = "Franklin";

        // Timers are registered once here; start, stop and getMaxZeit below look them up by the
        // same strings, and each of those calls sits in its own try, so a failing timer call is
        // printed and the measured loop still runs.
        TimeMeasurement.add(jtsPunktPolygon);
        TimeMeasurement.add(jtsPolygonPolygon);
        TimeMeasurement.add(jdkPunktPolygon);
        TimeMeasurement.add(jdkPunktGeneralPath);
        TimeMeasurement.add(franklin);

        int count = 100000;

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1 + 3, 1);
        GenCoordinate c2 = new GenCoordinate(1 + 3, 1 + 3);
        GenCoordinate c3 = new GenCoordinate(1, 1 + 3);

        GenCoordinate c4 = new GenCoordinate(2, 2);
        GenCoordinate c5 = new GenCoordinate(2, 3);
        GenCoordinate c6 = new GenCoordinate(3, 3);
        GenCoordinate c7 = new GenCoordinate(3, 2);


        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[5];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        cl2[0] = c4;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c7;
        cl2[4] = c4;


        GeometryFactory geomFactory = new GeometryFactory();
        LineString theQuery = geomFactory.createLineString(cl1);
        LineString theTarget = geomFactory.createLineString(cl2);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);
        // jtsPolPolIn is built from the outer ring cl1 and jtsPolPolOut from the inner ring cl2;
        // the polygon check below asks whether the first contains the second.
        Polygon jtsPolPolIn = geomFactory.createPolygon(linRing1, null);
        Polygon jtsPolPolOut = geomFactory.createPolygon(linRing2, null);

        // The point uses c4, (2,2), which is also the inner square's first corner; for the outer
        // square it is an interior point, so the JTS and JDK checks report true.
        Point jtsPointIn = geomFactory.createPoint(c4);

        // The JDK polygon takes parallel int arrays of the four corners and an explicit point
        // count; java.awt.Polygon closes itself, so unlike the JTS ring the first corner is not
        // repeated.
        int[] xpoints = {1, 1 + 3, 1 + 3, 1};
        int[] ypoints = {1, 1, 1 + 3, 1 + 3};
        int npoints = 4;
        java.awt.Polygon jdkPolygon = new java.awt.Polygon(xpoints, ypoints, npoints);
        Point2D jdkPointIn = new java.awt.Point(2, 2);
        Point2D jdkPointInBound = new java.awt.Point(1, 1);
        Point2D jdkPointInBound2 = new java.awt.Point(1, 2);
        Point2D jdkPointOutBound = new java.awt.Point(0, 0);

        // The GeneralPath traces the same square in the opposite direction, going from (1,1) up to
        // (1,4) first, and closePath adds the last side back to (1,1).
        GeneralPath jdkGeneralPath = new GeneralPath();
        jdkGeneralPath.moveTo(1, 1);
        jdkGeneralPath.lineTo(1, 1 + 3);
        jdkGeneralPath.lineTo(1 + 3, 1 + 3);
        jdkGeneralPath.lineTo(1 + 3, 1);
        jdkGeneralPath.closePath();

        Out.println(49, jtsPunktPolygon + ": " + jtsPolPolIn.contains(jtsPointIn));
        try {
            TimeMeasurement.start(jtsPunktPolygon);
        } catch (Exception e) {
            Out.println(9, e);
        }
        // The loops discard the results; only the time between start and stop is of interest.
        for (int i = 0; i < count; i++) {
            jtsPolPolIn.contains(jtsPointIn);
        }
        try {
            TimeMeasurement.stop(jtsPunktPolygon);
        } catch (Exception e) {
            Out.println(9, e);
        }
        Out.println(49, jtsPolygonPolygon + ": " + jtsPolPolIn.contains(jtsPolPolOut));
        try {
            TimeMeasurement.start(jtsPolygonPolygon);
        } catch (Exception e) {
            Out.println(9, e);
        }
        for (int i = 0; i < count; i++) {
            jtsPolPolIn.contains(jtsPolPolOut);
        }
        try {
            TimeMeasurement.stop(jtsPolygonPolygon);
        } catch (Exception e) {
            Out.println(9, e);
        }
        Out.println(49, jdkPunktPolygon + ": " + jdkPolygon.contains(jdkPointIn));
        try {
            TimeMeasurement.start(jdkPunktPolygon);
        } catch (Exception e) {
            Out.println(9, e);
        }
        for (int i = 0; i < count; i++) {
            jdkPolygon.contains(jdkPointIn);
        }
        try {
            TimeMeasurement.stop(jdkPunktPolygon);
        } catch (Exception e) {
            Out.println(9, e);
        }
        Out.println(49, jdkPunktGeneralPath + ": " + jdkGeneralPath.contains(jdkPointIn));
        try {
            TimeMeasurement.start(jdkPunktGeneralPath);
        } catch (Exception e) {
            Out.println(9, e);
        }
        for (int i = 0; i < count; i++) {
            jdkGeneralPath.contains(jdkPointIn);
        }
        try {
            TimeMeasurement.stop(jdkPunktGeneralPath);
        } catch (Exception e) {
            Out.println(9, e);
        }


        Out.println(49, franklin + ": " + GraphUtils.pointInPolygon(jtsPointIn, jtsPolPolIn));
        try {
            TimeMeasurement.start(franklin);
        } catch (Exception e) {
            Out.println(9, e);
        }
        for (int i = 0; i < count; i++) {
            GraphUtils.pointInPolygon(jtsPointIn, jtsPolPolIn);
        }
        try {
            TimeMeasurement.stop(franklin);
        } catch (Exception e) {
            Out.println(9, e);
        }

        try {
            // Each maximum is read by name; the padding inside the labels lines the five values up
            // in the output.
            Out.println(49, jtsPunktPolygon + ":     " + TimeMeasurement.getMaxZeit(jtsPunktPolygon));
            Out.println(49, jtsPolygonPolygon + ":   " + TimeMeasurement.getMaxZeit(jtsPolygonPolygon));
            Out.println(49, jdkPunktPolygon + ":     " + TimeMeasurement.getMaxZeit(jdkPunktPolygon));
            Out.println(49, jdkPunktGeneralPath + ": " + TimeMeasurement.getMaxZeit(jdkPunktGeneralPath));
            Out.println(49, franklin + ":              " + TimeMeasurement.getMaxZeit(franklin));
        } catch (Exception e) {
            Out.println(9, e);
        }
    }

    /**
     * A single polygon whose shell (1,1), (5,1), (5,4), (3,4), (1,4) has an extra vertex (3,4) on
     * its upper edge, and whose hole is the diamond (2,3), (3,2), (4,3), (3,4). The diamond's top
     * vertex is that same coordinate object c4, so the hole touches the shell in exactly one
     * point.
     */
    public void test19(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GeometryFactory geomFactory = new GeometryFactory();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(5, 1);
        GenCoordinate c2 = new GenCoordinate(5, 4);
        GenCoordinate c3 = new GenCoordinate(1, 4);
        GenCoordinate c4 = new GenCoordinate(3, 4);
        GenCoordinate c5 = new GenCoordinate(2, 3);
        GenCoordinate c6 = new GenCoordinate(3, 2);
        GenCoordinate c7 = new GenCoordinate(4, 3);

        GenCoordinate[] cl1 = new GenCoordinate[6];
        GenCoordinate[] cl2 = new GenCoordinate[5];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c4;
        cl1[4] = c3;
        cl1[5] = c0;

        cl2[0] = c5;
        cl2[1] = c6;
        cl2[2] = c7;
        cl2[3] = c4;
        cl2[4] = c5;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);

        LinearRing holes1[] = {linRing2};
        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, holes1, geomFactory);

        // The polygon is stored under the label "Polygon1" in Values' debug bag before any
        // GenObject is made from it.
        Values.addToDebugBag(jtsPolygon1, "Polygon1");


        GenObjectClassArea classArea;
        classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
        } catch (Exception e) {
            Out.println(42, e);
        }


        Set faces1 = null;
        Set faces2 = null;
        try {
            // Only one object exists in this scene, so its topology is generated alone; the hole
            // touching the shell at (3,4) is handled within that single call.
            areaObject1.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Error 1");
            Out.println(42, e.toString());
        }
    }


    /**
     * Nine 2 by 2 squares tiling (1,1)-(7,7) as a 3 by 3 grid on the values 1, 3, 5 and 7: c0 to
     * c3 form the column x = 1 from bottom to top, c4 to c7 x = 3, c8 to c11 x = 5 and c12 to c15
     * x = 7. Squares 1 to 3 make the left column, 4 to 6 the middle one and 7 to 9 the right one,
     * so square 5 is the centre (3,3)-(5,5). Neighbouring rings share the same coordinate objects
     * at common corners.
     */
    public void test18(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1, 3);
        GenCoordinate c2 = new GenCoordinate(1, 5);
        GenCoordinate c3 = new GenCoordinate(1, 7);
        GenCoordinate c4 = new GenCoordinate(3, 1);
        GenCoordinate c5 = new GenCoordinate(3, 3);
        GenCoordinate c6 = new GenCoordinate(3, 5);
        GenCoordinate c7 = new GenCoordinate(3, 7);
        GenCoordinate c8 = new GenCoordinate(5, 1);
        GenCoordinate c9 = new GenCoordinate(5, 3);
        GenCoordinate c10 = new GenCoordinate(5, 5);
        GenCoordinate c11 = new GenCoordinate(5, 7);
        GenCoordinate c12 = new GenCoordinate(7, 1);
        GenCoordinate c13 = new GenCoordinate(7, 3);
        GenCoordinate c14 = new GenCoordinate(7, 5);
        GenCoordinate c15 = new GenCoordinate(7, 7);

        GeometryFactory geomFactory = new GeometryFactory();
        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[5];
        GenCoordinate[] cl3 = new GenCoordinate[5];
        GenCoordinate[] cl4 = new GenCoordinate[5];
        GenCoordinate[] cl5 = new GenCoordinate[5];
        GenCoordinate[] cl6 = new GenCoordinate[5];
        GenCoordinate[] cl7 = new GenCoordinate[5];
        GenCoordinate[] cl8 = new GenCoordinate[5];
        GenCoordinate[] cl9 = new GenCoordinate[5];

        cl1[0] = c0;
        cl1[1] = c4;
        cl1[2] = c5;
        cl1[3] = c1;
        cl1[4] = c0;

        cl2[0] = c1;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c2;
        cl2[4] = c1;

        cl3[0] = c2;
        cl3[1] = c6;
        cl3[2] = c7;
        cl3[3] = c3;
        cl3[4] = c2;

        cl4[0] = c4;
        cl4[1] = c8;
        cl4[2] = c9;
        cl4[3] = c5;
        cl4[4] = c4;

        cl5[0] = c5;
        cl5[1] = c9;
        cl5[2] = c10;
        cl5[3] = c6;
        cl5[4] = c5;

        cl6[0] = c6;
        cl6[1] = c10;
        cl6[2] = c11;
        cl6[3] = c7;
        cl6[4] = c6;

        cl7[0] = c8;
        cl7[1] = c12;
        cl7[2] = c13;
        cl7[3] = c9;
        cl7[4] = c8;

        cl8[0] = c9;
        cl8[1] = c13;
        cl8[2] = c14;
        cl8[3] = c10;
        cl8[4] = c9;

        cl9[0] = c10;
        cl9[1] = c14;
        cl9[2] = c15;
        cl9[3] = c11;
        cl9[4] = c10;


        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);
        JTSLineString l4 = new JTSLineString(cl4);
        JTSLineString l5 = new JTSLineString(cl5);
        JTSLineString l6 = new JTSLineString(cl6);
        JTSLineString l7 = new JTSLineString(cl7);
        JTSLineString l8 = new JTSLineString(cl8);
        JTSLineString l9 = new JTSLineString(cl9);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);
        LinearRing linRing3 = geomFactory.createLinearRing(cl3);
        LinearRing linRing4 = geomFactory.createLinearRing(cl4);
        LinearRing linRing5 = geomFactory.createLinearRing(cl5);
        LinearRing linRing6 = geomFactory.createLinearRing(cl6);
        LinearRing linRing7 = geomFactory.createLinearRing(cl7);
        LinearRing linRing8 = geomFactory.createLinearRing(cl8);
        LinearRing linRing9 = geomFactory.createLinearRing(cl9);

        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon jtsPolygon2 = new JTSPolygon(linRing2, null, geomFactory);
        JTSPolygon jtsPolygon3 = new JTSPolygon(linRing3, null, geomFactory);
        JTSPolygon jtsPolygon4 = new JTSPolygon(linRing4, null, geomFactory);
        JTSPolygon jtsPolygon5 = new JTSPolygon(linRing5, null, geomFactory);
        JTSPolygon jtsPolygon6 = new JTSPolygon(linRing6, null, geomFactory);
        JTSPolygon jtsPolygon7 = new JTSPolygon(linRing7, null, geomFactory);
        JTSPolygon jtsPolygon8 = new JTSPolygon(linRing8, null, geomFactory);
        JTSPolygon jtsPolygon9 = new JTSPolygon(linRing9, null, geomFactory);


        GenObjectClassArea classArea;
        classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        GenAreaObject areaObject3 = null;
        GenAreaObject areaObject4 = null;
        GenAreaObject areaObject5 = null;
        GenAreaObject areaObject6 = null;
        GenAreaObject areaObject7 = null;
        GenAreaObject areaObject8 = null;
        GenAreaObject areaObject9 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, jtsPolygon2);
            areaObject3 = rGen.generateGenAreaObject(classArea, jtsPolygon3);
            areaObject4 = rGen.generateGenAreaObject(classArea, jtsPolygon4);
            areaObject5 = rGen.generateGenAreaObject(classArea, jtsPolygon5);
            areaObject6 = rGen.generateGenAreaObject(classArea, jtsPolygon6);
            areaObject7 = rGen.generateGenAreaObject(classArea, jtsPolygon7);
            areaObject8 = rGen.generateGenAreaObject(classArea, jtsPolygon8);
            areaObject9 = rGen.generateGenAreaObject(classArea, jtsPolygon9);
        } catch (Exception e) {
            Out.println(42, e);
        }

        try {
            // The centre square 5 is generated last, after all eight neighbours, so each of its
            // four sides already borders an existing area when its topology is created.
            areaObject1.generateTopology();
            areaObject2.generateTopology();
            areaObject3.generateTopology();
            areaObject4.generateTopology();
            areaObject6.generateTopology();
            areaObject7.generateTopology();
            areaObject8.generateTopology();
            areaObject9.generateTopology();
            areaObject5.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Error 1");
            Out.println(42, e.toString());
        }


    }


    /**
     * One area, one line and one point object of three classes: the 4 by 3 rectangle (1,1)-(5,4),
     * a line from (2,3) to (4,3) inside it and a point at (3,2), also inside. No topology is
     * generated here; the area object, the line string and a JTSPoint at the rectangle's corner
     * (1,1) go into Values.debugBag instead.
     */
    public void test17(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GenCoordinate oben = new GenCoordinate(1, 1);
        GenCoordinate mitteOben = new GenCoordinate(5, 1);
        GenCoordinate mitteUnten = new GenCoordinate(5, 4);
        GenCoordinate unten = new GenCoordinate(1, 4);
        GenCoordinate innen1 = new GenCoordinate(2, 3);
        GenCoordinate innen2 = new GenCoordinate(4, 3);
        GenCoordinate innen3 = new GenCoordinate(3, 2);

        GeometryFactory geomFactory = new GeometryFactory();
        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[2];
        JTSPoint p1 = new JTSPoint(oben);
        cl1[0] = oben;
        cl1[1] = mitteOben;
        cl1[2] = mitteUnten;
        cl1[3] = unten;
        cl1[4] = oben;
        cl2[0] = innen1;
        cl2[1] = innen2;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, null, geomFactory);

        GenObjectClassArea classArea;
        classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
        } catch (Exception e) {
            Out.println(42, e);
        }

        GenObjectClassLine classLine;
        // The three classes get 0, 1 and 2 as second argument; the line class passes 0.50 and 0.50
        // as its extra values.
        classLine = rGen.generateGenObjectClassLine("Linien", 1, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema), 0.50, 0.50);

        GenLineObject lineObject1 = null;
        try {
            lineObject1 = rGen.generateGenLineObject(classLine, l2, null);
        } catch (Exception e) {
            Out.println(42, e);
        }

        GenObjectClassPoint classPoint;
        // The point class gets four extra values, 0.1 to 0.4, passed on as given, and innen3 is
        // used directly as the point object's coordinate.
        classPoint = rGen.generateGenObjectClassPoint("Punkte", 2, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema), 0.1, 0.2, 0.3, 0.4);

        GenPointObject pointObject1 = null;
        try {
            pointObject1 = rGen.generateGenPointObject(classPoint, innen3);
        } catch (Exception e) {
            Out.println(42, e);
        }

        // Each debug bag entry is a list: a geometry followed by a label string, or, for the area
        // object, the object alone.
        ArrayList coll5 = new ArrayList();
        coll5.add(p1);
        coll5.add(new String("Geometrie"));
        Values.debugBag.add(coll5);

        ArrayList coll5a = new ArrayList();
        coll5a.add(l2);
        coll5a.add(new String("Geometrie2"));
        Values.debugBag.add(coll5a);

        ArrayList coll6 = new ArrayList();
        coll6.add(areaObject1);
        Values.debugBag.add(coll6);
    }


    /**
     * Two triangles that meet only at their tips in (30,30): an upper one with base
     * (10,50)-(50,50) and a lower one with base (10,10)-(50,10). A third triangle (35,45),
     * (50,30), (35,15) has one corner inside each of them and the corner (50,30) in the notch
     * between them, so its edges cross both; for example its edge from (35,45) to (50,30) meets
     * the upper triangle's edge y = x at (40,40). A square (0,0)-(60,60) encloses everything.
     */
    public void test16b2(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GenCoordinate oben1 = new GenCoordinate(10, 50);
        GenCoordinate oben2 = new GenCoordinate(50, 50);
        GenCoordinate mitte1 = new GenCoordinate(30, 30);
        GenCoordinate unten1 = new GenCoordinate(10, 10);
        GenCoordinate unten2 = new GenCoordinate(50, 10);
        GenCoordinate rand11 = new GenCoordinate(35, 45);
        GenCoordinate rand12 = new GenCoordinate(50, 30);
        GenCoordinate rand21 = new GenCoordinate(35, 15);
        GenCoordinate aussen1 = new GenCoordinate(0, 0);
        GenCoordinate aussen2 = new GenCoordinate(60, 0);
        GenCoordinate aussen3 = new GenCoordinate(60, 60);
        GenCoordinate aussen4 = new GenCoordinate(0, 60);

        GeometryFactory geomFactory = new GeometryFactory();
        GenCoordinate[] cl1 = new GenCoordinate[4];
        GenCoordinate[] cl2 = new GenCoordinate[4];
        GenCoordinate[] cl3 = new GenCoordinate[4];
        GenCoordinate[] cl4 = new GenCoordinate[5];

        cl1[0] = oben1;
        cl1[1] = oben2;
        cl1[2] = mitte1;
        cl1[3] = oben1;

        cl2[0] = mitte1;
        cl2[1] = unten1;
        cl2[2] = unten2;
        cl2[3] = mitte1;

        cl3[0] = rand11;
        cl3[1] = rand12;
        cl3[2] = rand21;
        cl3[3] = rand11;

        cl4[0] = aussen1;
        cl4[1] = aussen2;
        cl4[2] = aussen3;
        cl4[3] = aussen4;
        cl4[4] = aussen1;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);
        JTSLineString l4 = new JTSLineString(cl4);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);
        LinearRing linRing3 = geomFactory.createLinearRing(cl3);
        LinearRing linRing4 = geomFactory.createLinearRing(cl4);

        JTSPolygon polygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon polygon2 = new JTSPolygon(linRing2, null, geomFactory);
        JTSPolygon polygon3 = new JTSPolygon(linRing3, null, geomFactory);
        JTSPolygon polygon4 = new JTSPolygon(linRing4, null, geomFactory);


        GenObjectClassArea classArea;
        classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        GenAreaObject areaObject3 = null;
        GenAreaObject areaObject4 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, polygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, polygon2);
            areaObject3 = rGen.generateGenAreaObject(classArea, polygon3);
            areaObject4 = rGen.generateGenAreaObject(classArea, polygon4);
        } catch (Exception e) {
            Out.println(42, e);
        }


        Set faces1 = null;
        Set faces2 = null;
        Set faces3 = null;
        Set faces4 = null;
        try {
            // All four areas get their topology in one generateTopologyFromGenObjects(true) call
            // instead of one call per object.
            rGen.generateTopologyFromGenObjects(true);
        } catch (Exception e) {
            Out.println(42, "Error 1");
            Out.println(42, e.toString());
        }


    }


    /**
     * Same as test16b2 except that the third triangle is (40,40), (50,30), (40,20): its upper
     * corner lies on the upper triangle's edge y = x and its lower corner on the lower triangle's
     * edge x + y = 60, so it touches each triangle in a single point instead of reaching into it.
     */
    public void test16b1(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GenCoordinate oben1 = new GenCoordinate(10, 50);
        GenCoordinate oben2 = new GenCoordinate(50, 50);
        GenCoordinate mitte1 = new GenCoordinate(30, 30);
        GenCoordinate unten1 = new GenCoordinate(10, 10);
        GenCoordinate unten2 = new GenCoordinate(50, 10);
        GenCoordinate rand11 = new GenCoordinate(40, 40);
        GenCoordinate rand12 = new GenCoordinate(50, 30);
        GenCoordinate rand21 = new GenCoordinate(40, 20);
        GenCoordinate aussen1 = new GenCoordinate(0, 0);
        GenCoordinate aussen2 = new GenCoordinate(60, 0);
        GenCoordinate aussen3 = new GenCoordinate(60, 60);
        GenCoordinate aussen4 = new GenCoordinate(0, 60);

        GeometryFactory geomFactory = new GeometryFactory();
        GenCoordinate[] cl1 = new GenCoordinate[4];
        GenCoordinate[] cl2 = new GenCoordinate[4];
        GenCoordinate[] cl3 = new GenCoordinate[4];
        GenCoordinate[] cl4 = new GenCoordinate[5];

        cl1[0] = oben1;
        cl1[1] = oben2;
        cl1[2] = mitte1;
        cl1[3] = oben1;

        cl2[0] = mitte1;
        cl2[1] = unten1;
        cl2[2] = unten2;
        cl2[3] = mitte1;

        cl3[0] = rand11;
        cl3[1] = rand12;
        cl3[2] = rand21;
        cl3[3] = rand11;

        cl4[0] = aussen1;
        cl4[1] = aussen2;
        cl4[2] = aussen3;
        cl4[3] = aussen4;
        cl4[4] = aussen1;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);
        JTSLineString l4 = new JTSLineString(cl4);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);
        LinearRing linRing3 = geomFactory.createLinearRing(cl3);
        LinearRing linRing4 = geomFactory.createLinearRing(cl4);

        JTSPolygon polygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon polygon2 = new JTSPolygon(linRing2, null, geomFactory);
        JTSPolygon polygon3 = new JTSPolygon(linRing3, null, geomFactory);
        JTSPolygon polygon4 = new JTSPolygon(linRing4, null, geomFactory);


        GenObjectClassArea classArea;
        classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        GenAreaObject areaObject3 = null;
        GenAreaObject areaObject4 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, polygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, polygon2);
            areaObject3 = rGen.generateGenAreaObject(classArea, polygon3);
            areaObject4 = rGen.generateGenAreaObject(classArea, polygon4);
        } catch (Exception e) {
            Out.println(42, e);
        }

        Set faces1 = null;
        Set faces2 = null;
        Set faces3 = null;
        Set faces4 = null;
        try {
            rGen.generateTopologyFromGenObjects(true);
        } catch (Exception e) {
            Out.println(42, "Error 1");
            Out.println(42, e.toString());
        }


    }


    /**
     * Two arrow-shaped areas mirrored about y = 40 inside the rectangle (10,10)-(40,70): the lower
     * one (15,40), (25,30), (25,40), (35,40), (25,20) and the upper one (15,40), (25,50), (25,40),
     * (35,40), (25,60). They share the vertex (15,40) and the segment from (25,40) to (35,40), and
     * both stay clear of the rectangle's border, whose x range 10 to 40 encloses their x range 15
     * to 35.
     */
    public void test16a2(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GenCoordinate oben1 = new GenCoordinate(15, 40);
        GenCoordinate oben2 = new GenCoordinate(25, 30);
        GenCoordinate oben3 = new GenCoordinate(25, 50);
        GenCoordinate rand11 = new GenCoordinate(25, 20);
        GenCoordinate rand12 = new GenCoordinate(40, 40);
        GenCoordinate rand13 = new GenCoordinate(25, 60);
        GenCoordinate aussen1 = new GenCoordinate(40, 70);
        GenCoordinate aussen2 = new GenCoordinate(10, 70);
        GenCoordinate aussen3 = new GenCoordinate(10, 10);
        GenCoordinate aussen4 = new GenCoordinate(40, 10);
        GenCoordinate inner1 = new GenCoordinate(25, 40);
        GenCoordinate inner2 = new GenCoordinate(35, 40);

        GeometryFactory geomFactory = new GeometryFactory();
        GenCoordinate[] cl1 = new GenCoordinate[6];
        GenCoordinate[] cl2 = new GenCoordinate[6];
        GenCoordinate[] cl3 = new GenCoordinate[5];

        cl1[0] = oben1;
        cl1[1] = oben2;
        cl1[2] = inner1;
        cl1[3] = inner2;
        cl1[4] = rand11;
        cl1[5] = oben1;

        cl2[0] = oben1;
        cl2[1] = oben3;
        cl2[2] = inner1;
        cl2[3] = inner2;
        cl2[4] = rand13;
        cl2[5] = oben1;

        cl3[0] = aussen1;
        cl3[1] = aussen2;
        cl3[2] = aussen3;
        cl3[3] = aussen4;
        cl3[4] = aussen1;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);
        LinearRing linRing3 = geomFactory.createLinearRing(cl3);

        JTSPolygon polygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon polygon2 = new JTSPolygon(linRing2, null, geomFactory);
        JTSPolygon polygon3 = new JTSPolygon(linRing3, null, geomFactory);

        GenObjectClassArea classArea;
        classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        GenAreaObject areaObject3 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, polygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, polygon2);
            areaObject3 = rGen.generateGenAreaObject(classArea, polygon3);
        } catch (Exception e) {
            Out.println(42, e);
        }

        Set faces1 = null;
        Set faces2 = null;
        Set faces3 = null;
        try {
            rGen.generateTopologyFromGenObjects(true);
        } catch (Exception e) {
            Out.println(42, "Error 1");
            Out.println(42, e.toString());
        }


    }


    /**
     * The mirrored pair of test16a2 shifted 5 to the right, so the shared segment now runs from
     * (30,40) to (40,40). Its end (40,40) lies on the right edge x = 40 of the enclosing
     * rectangle, so both areas also touch the outer border at that point.
     */
    public void test16a1(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GenCoordinate oben1 = new GenCoordinate(20, 40);
        GenCoordinate oben2 = new GenCoordinate(30, 30);
        GenCoordinate oben3 = new GenCoordinate(30, 50);
        GenCoordinate rand11 = new GenCoordinate(30, 20);
        GenCoordinate rand12 = new GenCoordinate(40, 40);
        GenCoordinate rand13 = new GenCoordinate(30, 60);
        GenCoordinate aussen1 = new GenCoordinate(40, 70);
        GenCoordinate aussen2 = new GenCoordinate(10, 70);
        GenCoordinate aussen3 = new GenCoordinate(10, 10);
        GenCoordinate aussen4 = new GenCoordinate(40, 10);
        GenCoordinate inner1 = new GenCoordinate(30, 40);

        GeometryFactory geomFactory = new GeometryFactory();
        GenCoordinate[] cl1 = new GenCoordinate[6];
        GenCoordinate[] cl2 = new GenCoordinate[6];
        GenCoordinate[] cl3 = new GenCoordinate[5];

        cl1[0] = oben1;
        cl1[1] = oben2;
        cl1[2] = inner1;
        cl1[3] = rand12;
        cl1[4] = rand11;
        cl1[5] = oben1;

        cl2[0] = oben1;
        cl2[1] = oben3;
        cl2[2] = inner1;
        cl2[3] = rand12;
        cl2[4] = rand13;
        cl2[5] = oben1;

        cl3[0] = aussen1;
        cl3[1] = aussen2;
        cl3[2] = aussen3;
        cl3[3] = aussen4;
        cl3[4] = aussen1;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);
        LinearRing linRing3 = geomFactory.createLinearRing(cl3);

        JTSPolygon polygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon polygon2 = new JTSPolygon(linRing2, null, geomFactory);
        JTSPolygon polygon3 = new JTSPolygon(linRing3, null, geomFactory);

        GenObjectClassArea classArea;
        classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        GenAreaObject areaObject3 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, polygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, polygon2);
            areaObject3 = rGen.generateGenAreaObject(classArea, polygon3);
        } catch (Exception e) {
            Out.println(42, e);
        }


        Set faces1 = null;
        Set faces2 = null;
        Set faces3 = null;
        try {
            rGen.generateTopologyFromGenObjects(true);
        } catch (Exception e) {
            Out.println(42, "Error 1");
            Out.println(42, e.toString());
        }


    }

    /**
     * A triangle (30,30), (30,50), (20,40) lying inside a diamond (30,20), (40,40), (30,60),
     * (20,40); both share the left vertex (20,40), the only point where the triangle touches the
     * diamond's border. The diamond's right vertex (40,40) lies on the right edge of the enclosing
     * rectangle (10,10)-(40,70).
     */
    public void test16(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GenCoordinate oben1 = new GenCoordinate(20, 40);
        GenCoordinate oben2 = new GenCoordinate(30, 30);
        GenCoordinate oben3 = new GenCoordinate(30, 50);
        GenCoordinate rand11 = new GenCoordinate(30, 20);
        GenCoordinate rand12 = new GenCoordinate(40, 40);
        GenCoordinate rand13 = new GenCoordinate(30, 60);
        GenCoordinate aussen1 = new GenCoordinate(40, 70);
        GenCoordinate aussen2 = new GenCoordinate(10, 70);
        GenCoordinate aussen3 = new GenCoordinate(10, 10);
        GenCoordinate aussen4 = new GenCoordinate(40, 10);

        GeometryFactory geomFactory = new GeometryFactory();
        GenCoordinate[] cl1 = new GenCoordinate[4];
        GenCoordinate[] cl2 = new GenCoordinate[5];
        GenCoordinate[] cl3 = new GenCoordinate[5];

        cl1[0] = oben2;
        cl1[1] = oben3;
        cl1[2] = oben1;
        cl1[3] = oben2;

        cl2[0] = rand11;
        cl2[1] = rand12;
        cl2[2] = rand13;
        cl2[3] = oben1;
        cl2[4] = rand11;

        cl3[0] = aussen1;
        cl3[1] = aussen2;
        cl3[2] = aussen3;
        cl3[3] = aussen4;
        cl3[4] = aussen1;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);
        LinearRing linRing3 = geomFactory.createLinearRing(cl3);

        JTSPolygon polygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon polygon2 = new JTSPolygon(linRing2, null, geomFactory);
        JTSPolygon polygon3 = new JTSPolygon(linRing3, null, geomFactory);

        GenObjectClassArea classArea;
        classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        GenAreaObject areaObject3 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, polygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, polygon2);
            areaObject3 = rGen.generateGenAreaObject(classArea, polygon3);
        } catch (Exception e) {
            Out.println(42, e);
        }


        Set faces1 = null;
        Set faces2 = null;
        Set faces3 = null;
        try {
            // One call builds topology for the triangle, the diamond and the rectangle together
            // rather than in an order chosen here.
            rGen.generateTopologyFromGenObjects(true);
        } catch (Exception e) {
            Out.println(42, "Error 1");
            Out.println(42, e.toString());
        }


    }

    /**
     * A square (1,1)-(5,5) and a quadrilateral (1,5), (2,2), (5,1), (4,4) whose first and third
     * vertices are the square's opposite corners (1,5) and (5,1), while (2,2) and (4,4) lie on the
     * other diagonal inside the square. The second area therefore sits inside the first and
     * touches its border only at those two corners.
     */
    public void test15b(PlanarGraph graph) {
        GenResolution rGen = graph.getResolution();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(5, 1);
        GenCoordinate c2 = new GenCoordinate(5, 5);
        GenCoordinate c3 = new GenCoordinate(1, 5);
        GenCoordinate c4 = new GenCoordinate(2, 2);
        GenCoordinate c5 = new GenCoordinate(4, 4);


        GeometryFactory geomFactory = new GeometryFactory();
        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[5];


        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        cl2[0] = c3;
        cl2[1] = c4;
        cl2[2] = c1;
        cl2[3] = c5;
        cl2[4] = c3;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);

        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon jtsPolygon2 = new JTSPolygon(linRing2, null, geomFactory);

        GenObjectClassArea classArea;
        classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));


        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, jtsPolygon2);
        } catch (Exception e) {
            Out.println(42, "Error1");
            Out.println(42, e.toString());
        }

        Set faces1 = null;
        Set faces2 = null;
        try {
            // The enclosing square is generated first, then the quadrilateral that shares two of
            // its corners.
            areaObject1.generateTopology();
            areaObject2.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Error2");
            Out.println(42, e.toString());
        }
    }

    /**
     * reverse bestimmt die Reihenfolge, in der die Topologie der beiden Flaechen erzeugt wird.
     */
    public void test15a(PlanarGraph graph, boolean reverse) {
        // A square (1,1)-(5,5) whose ring carries extra vertices (3,5) on the top edge and (1,3)
        // on the left edge, and the 2 by 2 corner square (1,3)-(3,5). The corner square lies
        // inside the big one and shares with it the border segments (1,3)-(1,5) and (1,5)-(3,5),
        // with matching vertices at both ends.
        GenResolution rGen = graph.getResolution();

        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(5, 1);
        GenCoordinate c2 = new GenCoordinate(5, 5);
        GenCoordinate c3 = new GenCoordinate(1, 5);
        GenCoordinate c4 = new GenCoordinate(1, 3);
        GenCoordinate c5 = new GenCoordinate(3, 3);
        GenCoordinate c6 = new GenCoordinate(3, 5);

        GeometryFactory geomFactory = new GeometryFactory();
        GenCoordinate[] cl1 = new GenCoordinate[7];
        GenCoordinate[] cl2 = new GenCoordinate[5];


        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c6;
        cl1[4] = c3;
        cl1[5] = c4;
        cl1[6] = c0;

        cl2[0] = c3;
        cl2[1] = c4;
        cl2[2] = c5;
        cl2[3] = c6;
        cl2[4] = c3;


        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);


        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);

        JTSPolygon jtsPolygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon jtsPolygon2 = new JTSPolygon(linRing2, null, geomFactory);

        GenObjectClassArea classArea;
        classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, jtsPolygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, jtsPolygon2);
        } catch (Exception e) {
            Out.println(42, "Error1");
            Out.println(42, e.toString());
        }


        Set faces1 = null;
        Set faces2 = null;
        try {
            // reverse = true, sent by Test15a1, creates the corner square's topology first; false,
            // sent by Test15a2, starts with the big square.
            if (reverse) {
                areaObject2.generateTopology();
                areaObject1.generateTopology();
            } else {
                areaObject1.generateTopology();
                areaObject2.generateTopology();
            }
        } catch (Exception e) {
            Out.println(42, "Error2");
            Out.println(42, e.toString());
        }


    }


    /**
     * Dient zum Testen fuer getOrCreateEdges.
     */
    public void test15(PlanarGraph graph) {
        // Builds edges straight in the graph from six two-point lines: the triangle (4,3), (1,1),
        // (7,1) and a smaller one (4,3), (3,2), (5,2) sharing the apex (4,3). Only l1 and l2
        // become line objects, and all six getOrCreateEdges calls pass lineObject1 as the object
        // the edges are created for.
        GenResolution rGen = graph.getResolution();

        GenCoordinate c0 = new GenCoordinate(4, 3);
        GenCoordinate c1 = new GenCoordinate(1, 1);
        GenCoordinate c2 = new GenCoordinate(7, 1);
        GenCoordinate c3 = new GenCoordinate(3, 2);
        GenCoordinate c4 = new GenCoordinate(5, 2);

        GeometryFactory geomFactory = new GeometryFactory();
        GenCoordinate[] cl1 = new GenCoordinate[2];
        GenCoordinate[] cl2 = new GenCoordinate[2];
        GenCoordinate[] cl3 = new GenCoordinate[2];
        GenCoordinate[] cl4 = new GenCoordinate[2];
        GenCoordinate[] cl5 = new GenCoordinate[2];
        GenCoordinate[] cl6 = new GenCoordinate[2];

        cl1[0] = c0;
        cl1[1] = c1;
        cl2[0] = c1;
        cl2[1] = c2;
        cl3[0] = c2;
        cl3[1] = c0;
        cl4[0] = c0;
        cl4[1] = c3;
        cl5[0] = c3;
        cl5[1] = c4;
        cl6[0] = c4;
        cl6[1] = c0;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);
        JTSLineString l4 = new JTSLineString(cl4);
        JTSLineString l5 = new JTSLineString(cl5);
        JTSLineString l6 = new JTSLineString(cl6);

        GenObjectClassLine classLine;
        classLine = rGen.generateGenObjectClassLine("Linien", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema), 0.5, 0.5);
        GenLineObject lineObject1 = null;
        GenLineObject lineObject2 = null;
        try {
            lineObject1 = rGen.generateGenLineObject(classLine, l1, null);
            lineObject2 = rGen.generateGenLineObject(classLine, l2, null);
        } catch (Exception e) {
            Out.println(42, e);
        }

        Set edges1 = null;
        Set edges2 = null;
        Set edges3 = null;
        Set edges4 = null;
        Set edges5 = null;
        Set edges6 = null;
        try {
            edges1 = graph.getOrCreateEdges(l1, lineObject1);
            edges2 = graph.getOrCreateEdges(l2, lineObject1);
            edges3 = graph.getOrCreateEdges(l3, lineObject1);
            edges4 = graph.getOrCreateEdges(l4, lineObject1);
            edges5 = graph.getOrCreateEdges(l5, lineObject1);
            edges6 = graph.getOrCreateEdges(l6, lineObject1);
        } catch (Exception e) {
            Out.println(42, "Error 1");
            Out.println(42, e.toString());
        }

        // The six returned edge sets are merged into one FlexibleSet, so edges shared by several
        // calls end up together in a single collection.
        FlexibleSet edges = new FlexibleSet();
        edges.addAll(edges1);
        edges.addAll(edges2);
        edges.addAll(edges3);
        edges.addAll(edges4);
        edges.addAll(edges5);
        edges.addAll(edges6);
        Face face = null;
        Polygon polygon = null;
        try {
            polygon = face.getPolygon();
        } catch (Exception e) {
            Out.println(42, "Error 4");
            Out.println(42, e.toString());
        }
        Out.println(49, "Polygon: " + polygon.toString());

    }

    /**
     * Drei ineinander liegende Quadrate; variante bestimmt die Reihenfolge, in der ihre Topologie erzeugt wird.
     */
    public void test14(PlanarGraph graph, int variante) {
        GenResolution rGen = graph.getResolution();

        // Three nested squares that share no point: outer (1,1)-(6,6), middle (2,2)-(5,5) and
        // inner (3,3)-(4,4), each ring starting at its lower left corner and going up its left
        // side first.
        GenCoordinate c0 = new GenCoordinate(1, 1);
        GenCoordinate c1 = new GenCoordinate(1, 6);
        GenCoordinate c2 = new GenCoordinate(6, 6);
        GenCoordinate c3 = new GenCoordinate(6, 1);
        GenCoordinate c4 = new GenCoordinate(2, 2);
        GenCoordinate c5 = new GenCoordinate(2, 5);
        GenCoordinate c6 = new GenCoordinate(5, 5);
        GenCoordinate c7 = new GenCoordinate(5, 2);
        GenCoordinate c8 = new GenCoordinate(3, 3);
        GenCoordinate c9 = new GenCoordinate(3, 4);
        GenCoordinate c10 = new GenCoordinate(4, 4);
        GenCoordinate c11 = new GenCoordinate(4, 3);

        GeometryFactory geomFactory = new GeometryFactory();
        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[5];
        GenCoordinate[] cl3 = new GenCoordinate[5];

        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        cl2[0] = c4;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c7;
        cl2[4] = c4;

        cl3[0] = c8;
        cl3[1] = c9;
        cl3[2] = c10;
        cl3[3] = c11;
        cl3[4] = c8;

        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        JTSLineString l3 = new JTSLineString(cl3);

        LinearRing linRing1 = geomFactory.createLinearRing(cl1);
        LinearRing linRing2 = geomFactory.createLinearRing(cl2);
        LinearRing linRing3 = geomFactory.createLinearRing(cl3);

        JTSPolygon polygon1 = new JTSPolygon(linRing1, null, geomFactory);
        JTSPolygon polygon2 = new JTSPolygon(linRing2, null, geomFactory);
        JTSPolygon polygon3 = new JTSPolygon(linRing3, null, geomFactory);

        IntersectionMatrix iMatrix;
        // Relating the outer to the middle square gives the DE-9IM matrix 212FF1FF2, so isContains
        // and isIntersects print true while isWithin, isDisjoint, isEquals, isOverlaps, isTouches
        // and isCrosses print false. The labels are printed without a space before the value.
        iMatrix = polygon1.relate(polygon2);
        Out.println(49, iMatrix.toString());
        Out.println(49, "iMatrix.isContains()" + iMatrix.isContains());
        Out.println(49, "iMatrix.isCrosses(2,2)" + iMatrix.isCrosses(2, 2));
        Out.println(49, "iMatrix.isDisjoint()" + iMatrix.isDisjoint());
        Out.println(49, "iMatrix.isEquals(2,2)" + iMatrix.isEquals(2, 2));
        Out.println(49, "iMatrix.isIntersects()" + iMatrix.isIntersects());
        Out.println(49, "iMatrix.isOverlaps(2,2)" + iMatrix.isOverlaps(2, 2));
        Out.println(49, "iMatrix.isTouches(2,2)" + iMatrix.isTouches(2, 2));
        Out.println(49, "iMatrix.isWithin()" + iMatrix.isWithin());

        GenObjectClassArea classArea;
        classArea = rGen.generateGenObjectClassArea("Flächen", 0, Jump2Gen.generateGenObjectClassSchema(FeatureSchemata.genObjectSchema));

        GenAreaObject areaObject1 = null;
        GenAreaObject areaObject2 = null;
        GenAreaObject areaObject3 = null;
        try {
            areaObject1 = rGen.generateGenAreaObject(classArea, polygon1);
            areaObject2 = rGen.generateGenAreaObject(classArea, polygon2);
            areaObject3 = rGen.generateGenAreaObject(classArea, polygon3);
        } catch (Exception e) {
            Out.println(42, e);
        }

        // variante picks one of the six orderings of the three squares: for example 4 passes
        // middle, inner, outer. Values outside 1 to 6 only print a message, and then only the
        // per-object calls below run.
        switch (variante) {
            case 1:
                test14sub(areaObject1, areaObject2, areaObject3);
                break;
            case 2:
                test14sub(areaObject1, areaObject3, areaObject2);
                break;
            case 3:
                test14sub(areaObject2, areaObject1, areaObject3);
                break;
            case 4:
                test14sub(areaObject2, areaObject3, areaObject1);
                break;
            case 5:
                test14sub(areaObject3, areaObject1, areaObject2);
                break;
            case 6:
                test14sub(areaObject3, areaObject2, areaObject1);
                break;
            default:
                Out.println(42, "Variante muss zwischen 1 und 6 liegen!");
                break;

        }
        // After the chosen ordering, topology is requested once more for each object in the fixed
        // order outer, middle, inner, so every object sees generateTopology twice. Each call has
        // its own try, so one failure does not skip the others.
        try {
            areaObject1.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Caught in TestKlasseZumSpielen#test14(): Exception\n" + e);
        }
        try {
            areaObject2.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Caught in TestKlasseZumSpielen#test14(): Exception\n" + e);
        }
        try {
            areaObject3.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Caught in TestKlasseZumSpielen#test14(): Exception\n" + e);
        }
    }

    /**
     * Generates topology for the three objects in the order given, inside one try, so an exception
     * from o1 skips o2 and o3, and one from o2 skips o3.
     */
    public void test14sub(GenAreaObject o1, GenAreaObject o2, GenAreaObject o3) {
        try {
            o1.generateTopology();
            o2.generateTopology();
            o3.generateTopology();
        } catch (Exception e) {
            Out.println(42, "Caught in TestKlasseZumSpielen#test14sub(): Exception\n" + e);
        }
    }

    /**
     * Skips GenObjects and feeds two overlapping shapes straight to graph.getOrCreateFaces with
     * null as second argument: first the rectangle (4,2)-(8,8), then the L-shaped ring (2,10),
     * (6,10), (6,6), (10,6), (10,4), (2,4).
     */
    public void test13(PlanarGraph graph) {
        GenCoordinate c0 = new GenCoordinate(4, 8);
        GenCoordinate c1 = new GenCoordinate(4, 2);
        GenCoordinate c2 = new GenCoordinate(8, 2);
        GenCoordinate c3 = new GenCoordinate(8, 8);
        GenCoordinate c4 = new GenCoordinate(2, 10);
        GenCoordinate c5 = new GenCoordinate(6, 10);
        GenCoordinate c6 = new GenCoordinate(6, 6);
        GenCoordinate c7 = new GenCoordinate(10, 6);
        GenCoordinate c8 = new GenCoordinate(10, 4);
        GenCoordinate c9 = new GenCoordinate(2, 4);

        GeometryFactory geometryFactory = new GeometryFactory();
        GenCoordinate[] cl1 = new GenCoordinate[5];
        GenCoordinate[] cl2 = new GenCoordinate[7];
        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;
        cl2[0] = c4;
        cl2[1] = c5;
        cl2[2] = c6;
        cl2[3] = c7;
        cl2[4] = c8;
        cl2[5] = c9;
        cl2[6] = c4;
        JTSLineString l1 = new JTSLineString(cl1);
        JTSLineString l2 = new JTSLineString(cl2);
        LinearRing lr1 = geometryFactory.createLinearRing(cl1);
        LinearRing lr2 = geometryFactory.createLinearRing(cl2);
        JTSPolygon polygon1 = new JTSPolygon(lr1, null, geometryFactory);
        // getOrCreateFaces takes a multipolygon, so the single polygon is wrapped in a one-element
        // array first.
        JTSPolygon[] polys1 = {polygon1};
        JTSMultiPolygon multipoly1 = new JTSMultiPolygon(polys1, geometryFactory);
        try {
            graph.getOrCreateFaces(multipoly1, null);
        } catch (Exception e) {
            Out.println(42, "Caught in TestKlasseZumSpielen#test6(): Exception\n" + e);
        }
        JTSPolygon polygon2 = new JTSPolygon(lr2, null, geometryFactory);
        JTSPolygon[] polys2 = {polygon2};
        JTSMultiPolygon multipoly2 = new JTSMultiPolygon(polys2, geometryFactory);
        try {
            // The L-shape goes in after the rectangle's faces exist, so this call meets existing
            // edges where the L crosses the rectangle's border, at (6,8), (8,6), (8,4) and (4,4).
            graph.getOrCreateFaces(multipoly2, null);
        } catch (Exception e) {
            Out.println(42, "Caught in TestKlasseZumSpielen#test6(): Exception\n" + e);
        }
    }

    /**
     * Holds one int; getA is private and getAA is the public reader of the same value.
     */
    class A {
        private int a;

        public A(int a) {
            this.a = a;
        }

        private int getA() {
            return a;
        }

        public int getAA() {
            return a;
        }
    }

    /**
     * A and B are both inner classes of the same top-level class, so B may call A's private getA
     * through super. B's public getA is a new method rather than an override, since private
     * methods are not inherited. The constructor stores a + b in b, so new B(2, 3) yields getB() =
     * 5 and getAA() = 2.
     */
    class B extends A {
        private int b;

        public B(int a, int b) {
            super(a);
            this.b = super.getA() + b;
        }

        public int getA() {
            return super.getA();
        }

        public int getB() {
            return b;
        }
    }

    /**
     * Parses two polygons from WKT, the square (1,1)-(3,3) and the triangle (2,2), (4,1), (4,3)
     * whose tip (2,2) lies inside the square, and prints their JTS union, a single polygon
     * covering both. A parse error, or a geometry that is not a Polygon, ends up in the catch and
     * is printed.
     */
    public void test(PlugInContext context) {
        WKTReader wktReader = new WKTReader();
        try {
            com.vividsolutions.jts.geom.Polygon p1 = (com.vividsolutions.jts.geom.Polygon) wktReader.read("POLYGON ((1 1, 3 1, 3 3, 1 3, 1 1))");
            com.vividsolutions.jts.geom.Polygon p2 = (com.vividsolutions.jts.geom.Polygon) wktReader.read("POLYGON ((2 2, 4 1, 4 3, 2 2))");
            com.vividsolutions.jts.geom.Geometry union = p1.union(p2);
            System.out.println("Union: " + union);

        } catch (Exception e) {
            System.out.println("exception " + e);
        }
    }

    /**
     * Open line through (1,1), (2,2), (1,2), (2,1): its first and third segments cross at
     * (1.5,1.5), so isSimple prints false, and because the last point differs from the first,
     * isClosed and isRing print false too. isEmpty prints false and intersecting the line with
     * itself prints true.
     */
    public void testSelfIntersection() {
        Coordinate c1 = new Coordinate(1, 1);
        Coordinate c2 = new Coordinate(2, 2);
        Coordinate c3 = new Coordinate(1, 2);
        Coordinate c4 = new Coordinate(2, 1);

        Coordinate[] cl1 = new Coordinate[4];
        cl1[0] = c1;
        cl1[1] = c2;
        cl1[2] = c3;
        cl1[3] = c4;


        LineString l1 = new GeometryFactory().createLineString(cl1);
        Out.println(49, "  isSimple: " + l1.isSimple());
        Out.println(49, "  isRing:   " + l1.isRing());
        Out.println(49, "  isClosed: " + l1.isClosed());
        Out.println(49, "  isEmpty:  " + l1.isEmpty());
        Out.println(49, "  isValid:  " + l1.isValid());
        Out.println(49, "  self-intersects: " + l1.intersects(l1));

    }

    /**
     * Builds the unit square from (-2,-2) to (-1,-1) as a multipolygon of one polygon with an
     * empty hole array; it lies in the negative quadrant, away from the test scenes built on
     * positive coordinates.
     */
    JTSMultiPolygon createJTSMultiPolygon() {
        GeometryFactory geometryFactory = new GeometryFactory();
        GenCoordinate c0 = new GenCoordinate(-1, -1);
        GenCoordinate c1 = new GenCoordinate(-1, -2);
        GenCoordinate c2 = new GenCoordinate(-2, -2);
        GenCoordinate c3 = new GenCoordinate(-2, -1);

        GenCoordinate[] cl1 = new GenCoordinate[5];
        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        JTSLineString l1 = new JTSLineString(cl1);

        LinearRing lr1 = geometryFactory.createLinearRing(cl1);

        LinearRing holes[] = {};
        JTSPolygon polygon1 = new JTSPolygon(lr1, holes, geometryFactory);
        JTSPolygon[] polys1 = {polygon1};
        JTSMultiPolygon multipoly1 = new JTSMultiPolygon(polys1, geometryFactory);

        return multipoly1;
    }

    /**
     * Diamond centred at (-11.5,-11.5) with its vertices 0.5 away along the axes, far from the
     * square of createJTSMultiPolygon, so the two features of testFeatureGroupsAndLayers never
     * overlap.
     */
    JTSMultiPolygon createJTSMultiPolygon2() {
        GeometryFactory geometryFactory = new GeometryFactory();
        GenCoordinate c0 = new GenCoordinate(-11, -11.5);
        GenCoordinate c1 = new GenCoordinate(-11.5, -11);
        GenCoordinate c2 = new GenCoordinate(-12, -11.5);
        GenCoordinate c3 = new GenCoordinate(-11.5, -12);

        GenCoordinate[] cl1 = new GenCoordinate[5];
        cl1[0] = c0;
        cl1[1] = c1;
        cl1[2] = c2;
        cl1[3] = c3;
        cl1[4] = c0;

        JTSLineString l1 = new JTSLineString(cl1);

        LinearRing lr1 = geometryFactory.createLinearRing(cl1);

        LinearRing holes[] = {};
        JTSPolygon polygon1 = new JTSPolygon(lr1, holes, geometryFactory);
        JTSPolygon[] polys1 = {polygon1};
        JTSMultiPolygon multipoly1 = new JTSMultiPolygon(polys1, geometryFactory);

        return multipoly1;
    }

    public void changeGeometryAndUpdateLayer(PlugInContext context, Layer layer, VisFeature feature, Geometry geometry) {
        // The transaction covers just this one feature on the given layer and is named after the
        // active internal frame; setGeometry stages the new geometry for that feature and commit
        // applies it.
        EditTransaction transaction = new EditTransaction(Arrays.asList(new Feature[]{feature}), context.getActiveInternalFrame().getName(), layer, false, false, context.getWorkbenchFrame());

        transaction.setGeometry(feature, geometry);
        transaction.commit();
    }

    /**
     * Gibt die InternalFrame mit dem Titel zurueck, die auf dem WorkbenchFrame vom Context liegt, sonst null
     *
     * @param context
     * @param name
     */
    public JInternalFrame getJInternalFrame(PlugInContext context, String name) {
        // Scans the workbench's internal frames in the order getInternalFrames returns them and
        // hands back the first whose title matches.
        JInternalFrame[] ifr = context.getWorkbenchFrame().getInternalFrames();
        for (int i = 0; i < ifr.length; i++) {
            if (ifr[i].getTitle() == name) {
                return ifr[i];
            }
        }
        return null;
    }

    /**
     * Appends one row to the window's content pane: a horizontal BoxLayout panel with the button
     * and its note label. The window itself is registered as listener, so a click reaches its
     * actionPerformed with command as the action command, while label is only the text the button
     * shows. The widths of button and label are then compared with the running maxima in
     * maxButtonWidth and maxNoteWidth.
     */
    public void addButton(MatthiasFrame f, String label, String command, String note) {
        Container contentPane = f.getContentPane();

        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        contentPane.add(p);

        JButton b = new JButton(label);
        b.setActionCommand(command);
        b.addActionListener(f);
        p.add(b);

        JLabel noteLabel = new JLabel(note);
        p.add(noteLabel);

        int buttonWidth = b.getWidth();
        if (buttonWidth > maxButtonWidth) {
            maxButtonWidth = buttonWidth;
        }
        int noteWidth = noteLabel.getWidth();
        if (noteWidth > maxNoteWidth) {
            maxNoteWidth = noteWidth;
        }
    }

    /**
     * Largest button and note widths seen by addButton over all calls on this plug-in instance;
     * both start at 0 and only ever grow.
     */
    private int maxButtonWidth = 0;
    private int maxNoteWidth = 0;
}
