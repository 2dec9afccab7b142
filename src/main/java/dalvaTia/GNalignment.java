package dalvaTia;

import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.Polygon;

import constraintSpace.PCA;

import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;

import jts.JTSLineSegment;
import jts.JTSPolygon;

import measures.JtsArea;
import measures.JtsConvexHullArea;
import measures.JtsPerimeter;
import measures.OrientationMBR;
import measures.PolygonShapeMeasures;

import model.generalisation.GenAreaObject;
import model.generalisation.GenLineObject;

import org.jmat.data.AbstractMatrix;
import org.jmat.data.Matrix;
import org.jmat.data.RandomMatrix;

/**
 * This class contains the measure space (M-Space) to evaluate alignments.
 */
public class GNalignment implements Comparator{

    /**
     * baseLine receives the align segment after it was shifted onto the candidates; baseLineOri is
     * the unshifted segment, and measures 11 and 12 are taken against it.
     */
    JTSLineSegment baseLine;
    JTSLineSegment baseLineOri;
    GenLineObject genLineObject;
    /**
     * Holds GNalignCandidate objects in the order they were passed in; neighbour distances and the
     * row order of measureValues both follow this order.
     */
    ArrayList gnAlignCandidates = new ArrayList();  // GNalignCandidate
    double[][] measureValues;
    String[] measureNames;
    /**
     * Must equal the number of values written per object in createMeasureSpace (16); a larger
     * value leaves trailing zero columns, a smaller one overruns the row.
     */
    private int NBR_MEAS = 16;
    /**
     * Column count of the constraint rows and of getConstThresh; it indexes the mean row of
     * measureValues, so it must not exceed NBR_MEAS.
     */
    private int NBR_CONST = 16;

    AbstractMatrix constValues;			// Max. Abweichung des Wertes vom Durchschnittswert
    AbstractMatrix constValuesPercent;	// Max. Abweichung vom Wert in % (zur Maximalabweichung)
    AbstractMatrix constValuesNormThreshold;	// Max. Abweichung vom Wert in % (zur Maximalabweichung) bezogen auf den Threshold von 0 - 1

    AbstractMatrix constValuesBoffet;	// Boffet-Definition (relative Standardabweichung)


    PCA	measureDependencies = null;				// correlations between measures


    /**
     * Stays 0.0 until setQuality is called; compare orders alignments by this value.
     */
    double quality;


    /**
     * Default constructor
     */
    public GNalignment() {}


    /**
     * Constructor
     * @param baseLineOri
     * @param genLineObject
     * @param baseLine
     * @param alignObjects		// GNalignCandidate
     */
    public GNalignment(LineSegment baseLineOri, GenLineObject genLineObject, LineSegment baseLine, ArrayList alignObjects){
        this.baseLine = new JTSLineSegment(baseLine);
        this.baseLineOri = new JTSLineSegment(baseLineOri);
        this.genLineObject = genLineObject;
        // The clone is shallow, so the loop below writes the neighbour distances into the same
        // candidate objects this alignment keeps. The loop must run before createMeasureSpace,
        // which reads these values as measures 15 and 16.
        this.gnAlignCandidates = (ArrayList)alignObjects.clone();   // candidates for an alignment


        /*
         * M4-III: Board distance between the centres of gravity
         * Distance from the right to the left neighbouring centre of gravity
         * respectively
         * Distance to the right neighbour
         */
        for (int i=0; i < alignObjects.size(); i++){
            int ind_1= i;
            int ind_2= i+1;
            // The last candidate has no right neighbour, so it is measured against its left one
            // instead. With three candidates the pairs are 0-1, 1-2 and 2-1; with a single
            // candidate both indices are 0 and both distances are 0.
            if (i == alignObjects.size()-1) {
                ind_1= i;
                ind_2= Math.max(i-1, 0);
            }

            // Both the centroid distance and the polygon distance are taken between these two
            // polygons; the polygon distance is 0 when they touch or overlap.
            JTSPolygon polygon_1 = new JTSPolygon(((GNalignCandidate)alignObjects.get(ind_1)).getPolygon());
            JTSPolygon polygon_2 = new JTSPolygon(((GNalignCandidate)alignObjects.get(ind_2)).getPolygon());


            // M4-III: Distance between the centres of gravity
            double distanceToRightCentreOfGravity = Point2D.distance(polygon_1.getCentroid().getX(),
                    polygon_1.getCentroid().getY(),
                    polygon_2.getCentroid().getX(),
                    polygon_2.getCentroid().getY());
            ((GNalignCandidate)alignObjects.get(ind_1)).setDistToRightCentreOfGravity(distanceToRightCentreOfGravity);


            // M4-IV: Distance to the right neighbour
            /*
             * Distances have to be corrected, because the distances only between the two buildings
             * are calculated, but not relative to the bounding box.
             */
            double distanceToRightNeighbour = polygon_1.distance(polygon_2);
            ((GNalignCandidate)alignObjects.get(ind_1)).setDistToRightNeighbour(distanceToRightNeighbour);


        }


        /*
         * Create measure space for the alignment
         * (1) Calculate shape attributes
         * (2) Calculate dependencies between the shape attributes
         */
        createMeasureSpace();

        /*
         * Create constraint space for the alignment
         */
        createConstraintSpace();

    }


    /**
     * Create measure space for the alignment
     */
    public void createMeasureSpace(){

        // Both lists are derived from gnAlignCandidates, so index obj_cnt in each refers to the
        // same building.
        ArrayList alignGenAreaObjects = getAlignGenAreaObjects();   // GenAreaObject
        ArrayList alignObjects = getGnAlignCandidates();

        int OBJ_MAX = alignGenAreaObjects.size();


        JTSLineSegment baseLine = getBaseLine();			// lokaler Align-Vector
        JTSLineSegment baseLineOri = getBaseLineOri();		// original-Align-Vector


        /*
         *  Measure Matrix
         *  (Row: Objects, Col: Attributes)
         */
        measureValues = new double[OBJ_MAX][NBR_MEAS];
        // The index order here must match the order in which the loop below writes the columns;
        // getConstThresh uses the same column order.
        measureNames = new String[NBR_MEAS];
        measureNames[0] = "1  M1-I:   Size - Area";										// M1-I 	Größe / Size; M1-I-1
        measureNames[1] = "2  M1-II:  Size - Perimeter";								// M1-II 	Umfang/ perimeter
        measureNames[2] = "3  M1-III: Size - Length Diameter";							// M1-III 	Long diameter

        measureNames[3] = "4  M2-I:   Form - Shape Index";								// M2-I	Shape index (normalized perimeter)
        measureNames[4] = "5  M2-II:  Form - Builing Concavity";						// M2-II 	Concavity of building = area / convex-hull area
        measureNames[5] = "6  M2-III: Form - Compactness";								// M2-III 	Compactness
        measureNames[6] = "7  M2-IV:  Form - Building Elongation";						// M2-IV 	Elongation
        measureNames[7] = "8  M2-V:   Form - Fractale Dimension";						// M2-V? 	Fractal dimension
        measureNames[8] = "9  M2-VI:  Form - Edge Number";								// M2-VI 	Building -> number of edges (MBR - Kanten??)

        measureNames[9] = "10 M3-I:   Orientation - MBR to horiconal";					// M3-I	zur Horizontalen; Diameter Orientation to horizontal
        measureNames[10]= "11 M3-II:  Orientation - Angle to reference line";			// M3-II 	Objekt orientiert zum nächst gelegenen Rand der Referenzlinie
        measureNames[11]= "12 M3-III: Orientation - MBR to reference line (0 or 90)";	// M3-III 	2. Gebäudekante orientiert zur Grundlinie

        measureNames[12]= "13 M4-I:   Group - Nearest distance between center of gravity and align segment";	// M4-I	nächsten Abstand des Flächenschwerpunktes zum Align-Vektor
        measureNames[13]= "14 M4-II:  Group - Nearest distance from object to street";	// M4-II 	nächsten Abstand des Objektes zum Referenzsegment
        measureNames[14]= "15 M4-III: Group - Distance to centre of gravity";			// M4-III 	Abstand des Flächenschwerpunktes zum benachbarten Objekt
        measureNames[15]= "16 M4-IV:  Group - Distance to right neighbour";				// M4-IV 	Abstand zum nächsten Gruppenobjekt


        // Declared outside the loop so the print loop can use the column count of the last row;
        // with no objects it stays 0 and no values are printed.
        int measure_cnt = 0;

        /*
         *  Calculate measures
         */
        for (int obj_cnt=0; obj_cnt < OBJ_MAX; obj_cnt++){

            // Reset for each object; every measure_cnt++ below fixes the column of that measure,
            // so reordering these blocks reorders the columns.
            measure_cnt= 0;

            /*
             *  Get polygon from GenAreaObject
             */
            GenAreaObject genAreaObject = (GenAreaObject)alignGenAreaObjects.get(obj_cnt);
            Polygon polygon = genAreaObject.getJTSGenPolygon();
            System.out.println("Building ("+obj_cnt+"): \t"+polygon.toString());


            /*
             *  Get alignment information and local alignment information
             */
            GNalignCandidate alignObject = (GNalignCandidate) alignObjects.get(obj_cnt);	// lokale Alignment-Information



            /*
             *  Measure (1): Area
             */
            JtsArea myJtsArea = new JtsArea(polygon);
            double area = myJtsArea.getArea();
            measureValues[obj_cnt][measure_cnt++] = area;


            /*
             *  Measure (2): Perimeter
             */
            JtsPerimeter calcPerimeter = new JtsPerimeter(polygon);
            double perimeter = calcPerimeter.getPerimeter();
            measureValues[obj_cnt][measure_cnt++] = perimeter;


            /*
             *  Measure (3): Diameter = Long side of MBR
             */
            OrientationMBR myMbrcalc = new OrientationMBR(polygon);
            // Computed once; its width, length and orientation are reused for measures 7 and 10.
            measureValues[obj_cnt][measure_cnt++] = myMbrcalc.getDiameterLength();




            PolygonShapeMeasures myPolyM = new PolygonShapeMeasures();


            /*
             *  Measure (4): Shape index
             */
            measureValues[obj_cnt][measure_cnt++] = myPolyM.getShapeIndex(perimeter, area);


            /*
             *  Measure (5): Building concavity (area of building / area of convex hull)
             */
            JtsConvexHullArea myHullArea = new JtsConvexHullArea(polygon);
            double hullArea = myHullArea.getCHullArea();
            measureValues[obj_cnt][measure_cnt++] = myPolyM.getBuildingConcavity(area, hullArea);


            /*
             *  Measure (6): Compactness (4 * PI * Area / (perimeter * perimeter))
             */
            measureValues[obj_cnt][measure_cnt++] = myPolyM.getCompactness(perimeter, area);


			/*
			 *  Measure (7): Elongation: if width <= length then elongation = width / length
			 *  MBR:  Breite (width)		||, z.B. 3
			 *  		Länge (hight)		=, z.B. 8
			 *
			 */
            double myWidth = myMbrcalc.getMbrWidth();
            double myLength = myMbrcalc.getMbrLength();
            measureValues[obj_cnt][measure_cnt++] = myPolyM.getBuildingElongation(myWidth, myLength);

			/*
			 *  Orientation hatten wir schon bei der Berechnung des MBR... daher einfach durchreichen
			 */


            /*
             *  Measure (8): Fractale Dimension
             */
            measureValues[obj_cnt][measure_cnt++] = myPolyM.getFractalDim(perimeter, area);



            /*
             *  Measure (9): Anzahl Ecken im Polygon
             */
            measureValues[obj_cnt][measure_cnt++] = polygon.getNumPoints()-1;


            /*
             *  Measure (10): Orientierung des MBR bezogen auf die Horizontale
             */
            double angleMBR = myMbrcalc.getMbrOrientation();
            measureValues[obj_cnt][measure_cnt++] = angleMBR;


            /*
             *  Measure (11):	(Kleinerer) Winkel der nächstgelegenen Gebäudekante zum Referenzsegment
             */
            double angle = alignObject.getSmallerAngleNearestEdgeToRefSeg(baseLineOri);
            measureValues[obj_cnt][measure_cnt++] = angle;


            /*
             *  Measure (12):	Winkel des MBR des Flächenobjektes zum Segment
             */
            double angleMBR90 = alignObject.getAngleMbrToRefSeg(baseLineOri);
            measureValues[obj_cnt][measure_cnt++] = angleMBR90;


            /*
             *  Measure (13): Abstand zum Alignment-Linie (senkrecht)
             */
            double distToAlignSeg = alignObject.getDistToAlignSeg();
            // The stored value is an offset from the candidates' mean and may be negative; the
            // absolute value keeps this column non-negative.
            measureValues[obj_cnt][measure_cnt++] = Math.abs(distToAlignSeg);


            /*
             *  Measure (14): Referenzlinie
             */
            double distToRefSeg = alignObject.getDistToRefSeg();
            measureValues[obj_cnt][measure_cnt++] = distToRefSeg;

            /*
             * M4-III
             * Distance from the right to the left neighbouring centre of gravity
             */
            double distToRightCG = alignObject.getDistToRightCentreOfGravity();
            measureValues[obj_cnt][measure_cnt++] = distToRightCG;

            /*
             * M4-IV
             * Distance to the right neighbouring building
             */
            double distToRightNeighbour = alignObject.getDistToRightNeighbour();
            measureValues[obj_cnt][measure_cnt++] = distToRightNeighbour;


        }


        /*
         *  Print measure values
         */
        for (int i=0; i < OBJ_MAX; i++){
            System.out.print("\nObjekt-Id: "+i+"\t");

            for (int j=0; j< measure_cnt; j++) {
                DecimalFormat df = new DecimalFormat("#0.0");
                System.out.print("\t"+df.format(measureValues[i][j]));
            }
        }

        System.out.println("\n");

    }


    /**
     * Create constraint space for the alignment
     */
    public void createConstraintSpace(){


        /*
         *  Conversion to JMAT-Matrix
         */
        Matrix measureMatrix = new Matrix(measureValues);


        System.out.print("Mean            ");
        PCA.formatierteAusgabe(measureMatrix.mean(), null);

        System.out.print("Min             ");
        PCA.formatierteAusgabe(measureMatrix.min(), null);

        System.out.print("Max             ");
        PCA.formatierteAusgabe(measureMatrix.max(), null);

        System.out.print("Mean-Min        ");
        PCA.formatierteAusgabe(measureMatrix.mean().minus(measureMatrix.min()), null);

        System.out.print("Max-Min         ");
        PCA.formatierteAusgabe(measureMatrix.max().minus(measureMatrix.mean()), null);

        System.out.print("(Mean-Min)/Mean ");
        PCA.formatierteAusgabe(measureMatrix.mean().minus(measureMatrix.min()).ebeDivide(measureMatrix.mean()), null);

        System.out.print("(Max-Mean)/Mean ");
        PCA.formatierteAusgabe(measureMatrix.max().minus(measureMatrix.mean()).ebeDivide(measureMatrix.mean()), null);



        /*
         *  Festlegung der Threshold für die Variationen bei den Ausrichtungen
         */
        double[][] constThresh = getConstThresh();



        // The mean row only serves as a 1 x NBR_MEAS template. Each field gets its own copy so the
        // sets below do not affect one another, and every column up to NBR_CONST is overwritten in
        // the loop.
        constValues = measureMatrix.mean().copy();
        constValuesPercent = measureMatrix.mean().copy();
        constValuesNormThreshold = measureMatrix.mean().copy();
        constValuesBoffet = measureMatrix.mean().copy();


        // Pro Spalte
        for(int spalte=0; spalte < NBR_CONST; spalte++) {
            // Berechnung: Abstand vom kleinsten und größten Wert bezogen auf den Mittelwert

            double abw_links  = measureMatrix.mean().minus(measureMatrix.min()).get(0, spalte);
            double abw_rechts = measureMatrix.max().minus(measureMatrix.mean()).get(0, spalte);

            // Largest one-sided spread around the mean, e.g. values 2, 4 and 9 give mean 5,
            // spreads 3 and 4, so 4.
            double abw_max = Math.max(abw_links, abw_rechts);

            constValues.set(0, spalte, abw_max);


            // Berechnung: 1-Abweichung in Bezug zum "Mean"-Wert (Absoluter Wert) !
            double abweichung = abw_max;
            // constThresh[1] selects the divisor: 1 the column mean, 2 the column max, 3 the fixed
            // reference in constThresh[2]. For modes 1 and 2 a zero divisor leaves the absolute
            // spread unchanged; mode 3 relies on a nonzero reference. Example: spread 4 over mean
            // 5 gives 0.8.
            if (constThresh[1][spalte] == 1.0) {
                if (measureMatrix.mean().get(0, spalte) != 0.0) {
                    abweichung = abw_max / measureMatrix.mean().get(0, spalte);
                }
            }

            // Berechnung: 1-Abweichung in Bezug zum "Max"-Wert (Absoluter Wert) !
            if (constThresh[1][spalte] == 2.0) {
                if (measureMatrix.max().get(0, spalte) != 0.0) {
                    abweichung = abw_max / measureMatrix.max().get(0, spalte);
                }
            }

            if (constThresh[1][spalte] == 3.0) {
                abweichung = abw_max / constThresh[2][spalte];
            }

            constValuesPercent.set(0, spalte, abweichung);


            /*
             * Berechnung: 1-Abweichung in Bezug zum "Max"-Wert und "Threshold"; in %
             * =>
             * 		Abweichung / (2 * threshold) > threshold
             * => Abweichung kann oberhalb vom Grenzwert liegen !!!
             */
            double faktor = 2.0;
            // The cap is twice the per-column threshold, so the normalised value reaches 1.0 at
            // twice the threshold. For area 0.485 gives 0.97, and a relative spread of 0.8 maps to
            // about 0.825. Anything at or above the cap is stored as 1.0.
            double threshold = (faktor * constThresh[0][spalte]);

            if (abweichung < threshold) {
                double value = (abweichung / threshold);
                constValuesNormThreshold.set(0, spalte, value);
            } else {
                constValuesNormThreshold.set(0, spalte, 1.0);
            }


            /*
             * Berechnung: Boffet-Def: Standardabweichung / Max (bezogen auf absoluten Wert)
             */
            RandomMatrix rndMat = new RandomMatrix(measureMatrix);
            // sigma is the square root of this column's variance; the whole variance row is
            // rebuilt for every column.
            AbstractMatrix variance = rndMat.variance();
            double sigma = variance.ebeSqrt().get(0, spalte);

            // A zero max would divide by zero, so sigma is stored unscaled in that case.
            if (measureMatrix.max().get(0, spalte) != 0.0) {
                double boffetAbweichung = (sigma / measureMatrix.max().get(0, spalte));
                constValuesBoffet.set(0, spalte, boffetAbweichung);
            } else {
                System.out.println("Maximalwert gleich null!(?)");
                constValuesBoffet.set(0, spalte, sigma);
            }


        }


////////////////////////////////////////////////////////////////////
/////		Ausgabe
////////////////////////////////////////////////////////////////////


        /*
         *  Print constraint values
         */
        System.out.print("\nGroup-Id: "+genLineObject.getId()+"\t");

        System.out.print("\nAbweichung         :");
        for (int j=0; j< NBR_CONST; j++) {
            DecimalFormat df = new DecimalFormat("#0.000");
            System.out.print("\t"+df.format(constValues.get(0, j)));
        }


        System.out.print("\nAbweichung (%)     :");
        for (int j=0; j< NBR_CONST; j++) {
            DecimalFormat df = new DecimalFormat("#0.000");
            System.out.print("\t"+df.format(constValuesPercent.get(0, j)));
        }


        System.out.print("\nAbweichung (0..1)  :");
        for (int j=0; j< NBR_CONST; j++) {
            DecimalFormat df = new DecimalFormat("#0.000");
            System.out.print("\t"+df.format(constValuesNormThreshold.get(0, j)));
        }


        System.out.print("\nAbweichung (Boffet):");
        for (int j=0; j< NBR_CONST; j++) {
            DecimalFormat df = new DecimalFormat("#0.000");
            System.out.print("\t"+df.format(constValuesBoffet.get(0, j)));
        }

        System.out.println("\n################################################\n");




    };


    /**
     * Rows: 0 the threshold, 1 the divisor mode used in createConstraintSpace, 2 the reference
     * value for mode 3. Columns follow the order of measureNames. The three angle measures
     * (columns 9 to 11) use mode 3 with a fixed angle in radians; all others are relative to the
     * column mean.
     */
    public double[][] getConstThresh() {

        /*
         *  Festlegung der Threshold für die Variationen bei den Ausrichtungen
         */
        double[][] constThresh = new double[3][NBR_CONST];

        // M1-I: Size - Area
        constThresh[0][0] = 0.485;		// Schwelle Definition...
        constThresh[1][0] = 1;		// Abweichung Definition: 1:bezogen auf Mean, 2:Max, 3:bezogen auf Wert in Zeile 2
        constThresh[2][0] = 0;

        // M1-II: Size - Perimeter
        constThresh[0][1] = 0.342;
        constThresh[1][1] = 1;
        constThresh[2][1] = 0;

        // M1-III: Size - Length Diameter
        constThresh[0][2] = 0.32;
        constThresh[1][2] = 1;
        constThresh[2][2] = 0;


        // M2-I: Form - Shape Index
        constThresh[0][3] = 0.099;
        constThresh[1][3] = 1;
        constThresh[2][3] = 0;

        // M2-II: Form - Building Concavity
        constThresh[0][4] = 0.097;
        constThresh[1][4] = 1;
        constThresh[2][4] = 0;

        // M2-III: Form - Compactness
        constThresh[0][5] = 0.097;
        constThresh[1][5] = 1;
        constThresh[2][5] = 0;

        // M2-IV: Form - Building Elongation
        constThresh[0][6] = 0.259;
        constThresh[1][6] = 1;
        constThresh[2][6] = 0;

        // M2-V: Form - Fractale Dimension
        constThresh[0][7] = 0.096;
        constThresh[1][7] = 1;
        constThresh[2][7] = 0;

        // M2-VI: Form - Edge Number
        constThresh[0][8] = 0.276;
        constThresh[1][8] = 1;
        constThresh[2][8] = 0;

        // M3-I: Orientation - MBR to horiconal
        constThresh[0][9] = 0.545;
        constThresh[1][9] = 3;
        constThresh[2][9] = Math.PI / 2;

        // M3-II: Orientation - Angle to reference line
        constThresh[0][10] = 0.077;
        constThresh[1][10] = 3;
        constThresh[2][10] = Math.PI / 4;

        // M3-III: Orientation - MBR to reference line (0 or 90)
        constThresh[0][11] = 0.082;
        constThresh[1][11] = 3;
        constThresh[2][11] = Math.PI / 4;


        // M4-I: Group - Nearest distance between center of gravity and align segment
        constThresh[0][12] = 0.721;
        constThresh[1][12] = 1;			// 1= Abws relativ zum Mean-Wert [0..1]
        constThresh[2][12] = 0;

        // M4-II: Group - Nearest distance from object to street
        constThresh[0][13] = 0.273;
        constThresh[1][13] = 1;
        constThresh[2][13] = 0;

        // M4-III: Group - Distance to centre of gravity
        constThresh[0][14] = 0.291;
        constThresh[1][14] = 1;
        constThresh[2][14] = 0;

        // M4-IV: Group - Distance to right neighbour
        constThresh[0][15] = 0.561;
        constThresh[1][15] = 1;
        constThresh[2][15] = 0;


        return constThresh;
    }





    /**
     * Calculate dependencies between measures
     */
    public void calculateMeasureDependencies() {

        // Not called by the constructor; getMeasureDependencies returns null until this has run.
        measureDependencies = new PCA();

        /*
         *  Conversion to JMAT-Matrix
         */
        Matrix measureMatrix = new Matrix(measureValues);

        /*
         *	Perform PCA and calculate correlations between measures
         */
        measureDependencies.makePCA(measureMatrix, false, measureNames);
    }


    public String[] getMeasureNames() {
        return measureNames;
    }


    public int getNBR_CONST() {
        return NBR_CONST;
    }


    public int getNBR_MEAS() {
        return NBR_MEAS;
    }


    /**
     * Wraps the array in a new Matrix on every call.
     */
    public AbstractMatrix getMeasureValues() {
        Matrix measureMatrix = new Matrix(measureValues);

        return measureMatrix;
    }


    public GenLineObject getGenLineObject() {
        return genLineObject;
    }


    /**
     * Builds a new list on each call, in candidate order.
     */
    public ArrayList getAlignGenAreaObjects() {
        ArrayList alignGenAreaObjects = new ArrayList();

        for (int i=0; i < gnAlignCandidates.size(); i++){
            GenAreaObject genAreaObject = ((GNalignCandidate)gnAlignCandidates.get(i)).getGenAreaObject();

            alignGenAreaObjects.add(genAreaObject);
        }

        return alignGenAreaObjects;
    }


    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getGnAlignCandidates() {
        return gnAlignCandidates;
    }


    public JTSLineSegment getBaseLine() {
        return baseLine;
    }


    public JTSLineSegment getBaseLineOri() {
        return baseLineOri;
    }


    public PCA getMeasureDependencies() {
        return measureDependencies;
    }


    public AbstractMatrix getConstValues() {
        return constValues;
    }


    public AbstractMatrix getConstValuesPercent() {
        return constValuesPercent;
    }


    public AbstractMatrix getConstValuesNormThreshold() {
        return constValuesNormThreshold;
    }


    public AbstractMatrix getConstValuesBoffet() {
        return constValuesBoffet;
    }


    public double getQuality() {
        return quality;
    }


    public void setQuality(double quality) {
        this.quality = quality;
    }


    /**
     * Sorts ascending by quality. A NaN quality makes both tests false, so it compares equal to
     * everything.
     */
    public int compare(Object o1, Object o2) {
        double quality1 = ((GNalignment)o1).getQuality();
        double quality2 = ((GNalignment)o2).getQuality();

        if (quality1 < quality2)
            return -1;
        else if (quality1 > quality2)
            return 1;

        return 0;
    }

}
