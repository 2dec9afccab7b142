/*
 * Gathers alignments added one by one and evaluates them together. calculateCorrelation averages
 * their measure correlation matrices and prints the result. calculateSigma stacks each alignment's
 * four kinds of constant values into combined matrices in list order and prints each with its
 * column min, mean and max. sortAlignments needs calculateSigma to have run first, because it
 * reads the combined threshold-normalised matrix, which is null until then; it stores one mean per
 * alignment as its quality and sorts the list. The order set by add fixes row order, id labels and
 * the counter used as index.
 */
package constraintSpace;

import dalvaTia.GNalignment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.jmat.data.AbstractMatrix;
import org.jmat.data.Matrix;

public class GNconstSpace
{

  /**
   * Alignments in add order; every loop below indexes rows and labels by position in this list.
   */
  ArrayList      buildingAlignments = new ArrayList();

  /**
   * Alignment ids as strings, one per list position, used as row labels when printing.
   */
  String[]       constMatrixNames = null;

  /**
   * The same ids as a column matrix of doubles, n rows by one column.
   */
  double[][]     constMatrixId = null;

  /**
   * Combined matrices built by calculateSigma; all four stay null until it runs.
   */
  AbstractMatrix constValuesAll = null, constValuesPercentAll = null,
      constValuesNormThresholdAll = null, constValuesBoffetAll =
                                              null;


  public void add(GNalignment buildingAlignment)
  {
    buildingAlignments.add(buildingAlignment);
  }


  public void calculateCorrelation()
  {
    Matrix correlationMatrix = null;

    Iterator it_align = buildingAlignments.iterator();
    GNalignment buildingAlignment = null;
    int counter = 0;
    while (it_align.hasNext())
    {
      buildingAlignment = (GNalignment) it_align.next();
      if (buildingAlignment.getMeasureDependencies() == null)
        // Abhängigkeiten der Maßzahlen noch nicht bestimmt
        buildingAlignment.calculateMeasureDependencies();
        // Runs for every alignment: the if above governs only the single call before it, despite
        // the indentation.
        AbstractMatrix correlation = buildingAlignment.getMeasureDependencies()
            .getPcaKernel()
            .getCorrelation();
        // The sum is a square matrix sized by the first alignment's measure count, so every
        // alignment's correlation matrix must have that size.
        if (correlationMatrix == null)
          correlationMatrix = new Matrix (buildingAlignment.getNBR_MEAS(), buildingAlignment.getNBR_MEAS()) ;
        // Alle Matrizen aufsummieren
        correlationMatrix.plusEquals(correlation.getDoubleArrayCopy());
      counter++;
    }
    // Berechne Mittelwert der Matrizen
    correlationMatrix.divideEquals( counter );
    // Labels come from the last alignment visited. Example for the averaging just above:
    // correlations 0.8 and 0.4 from two alignments sum to 1.2 and divide to 0.6.
    String[] constNames = buildingAlignment.getMeasureNames();
    PCA.formatierteAusgabe( correlationMatrix, constNames);
  }


  public void calculateSigma()
  {
    Iterator it_align = buildingAlignments.iterator();
    GNalignment buildingAlignment = null;
    int counter = 0;
    while (it_align.hasNext())
    {
      buildingAlignment = (GNalignment) it_align.next();
      if (buildingAlignment.getMeasureDependencies() == null)
        // Abhängigkeiten der Maßzahlen noch nicht bestimmt
        buildingAlignment.calculateMeasureDependencies();
      PCA pca = buildingAlignment.getMeasureDependencies();
      // Deviations are computed only once per PCA object, from the alignment's measure values.
      if (pca.getDeviation() == null)
        // Standardabweichungen der Maßzahlen wurden noch nicht bestimmt
        // Übergebe AbstractMatrix mit Mittelwerten aller Maßzahlen
        pca.calculateDeviations(buildingAlignment.getMeasureValues());

      // The first alignment's matrices are copied to start the combined ones, and the name and id
      // arrays are sized for the whole list; later alignments are inserted at row counter.
      if (constValuesAll == null)
      {
        // Erzeuge Matrix mit allen Maßzahl Konstanten
        constValuesAll = buildingAlignment.getConstValues().copy();
        // Erzeuge Matrix mit allen prozentualen Maßzahl Konstanten
        constValuesPercentAll = 
            buildingAlignment.getConstValuesPercent().copy();
        // Erzeuge Matrix mit allen Maßzahl Konstanten normiert durch die manuellen Schwellwerte
        constValuesNormThresholdAll = 
            buildingAlignment.getConstValuesNormThreshold().copy();
        // Erzeuge Matrix mit allen Maßzahl Konstanten normiert anhand der prozentualen Konstanten
        // und ihrer Standardabweichung
        constValuesBoffetAll = 
            buildingAlignment.getConstValuesBoffet().copy();
        constMatrixNames = new String[buildingAlignments.size()];
        constMatrixId = new double[buildingAlignments.size()][1];
        Integer id = new Integer(buildingAlignment.getGenLineObject().getId());
        constMatrixNames[0] = id.toString();
        constMatrixId[0][0] = buildingAlignment.getGenLineObject().getId();
      }
      else
      {
        // Insertion position counter equals the number of alignments already handled, so rows stay
        // in list order as long as each alignment adds a single row.
        constValuesAll.insertRowsEquals(counter, buildingAlignment
            .getConstValues());
        constValuesPercentAll.insertRowsEquals(counter,
            buildingAlignment.getConstValuesPercent());
        constValuesNormThresholdAll.insertRowsEquals(counter,
            buildingAlignment.getConstValuesNormThreshold());
        constValuesBoffetAll.insertRowsEquals(counter,
            buildingAlignment.getConstValuesBoffet());
        Integer id = new Integer(buildingAlignment.getGenLineObject().getId());
        constMatrixNames[counter] = id.toString();
        constMatrixId[counter][0] = buildingAlignment.getGenLineObject().getId();
      }
      counter++;
    }

    // Each of the four blocks prints the full matrix labelled by id, then its min, mean and max
    // rows without labels.
    System.out.println("Maximale Abweichungen vom Mittelwert =");

    formatierteAusgabe(constValuesAll, constMatrixNames);

    System.out.print("Minimalwert =");
    formatierteAusgabe(constValuesAll.min(), null);
    System.out.print("Mittelwert =");
    formatierteAusgabe(constValuesAll.mean(), null);
    System.out.print("Maximalwert =");
    formatierteAusgabe(constValuesAll.max(), null);
    System.out.println(
        "............................................................................................");
    System.out.println("Maximale Abweichungen vom Mittelwert in % =");
    formatierteAusgabe(constValuesPercentAll, constMatrixNames);
    System.out.print("Minimalwert =");
    formatierteAusgabe(constValuesPercentAll.min(), null);
    System.out.print("Mittelwert =");
    formatierteAusgabe(constValuesPercentAll.mean(), null);
    System.out.print("Maximalwert =");
    formatierteAusgabe(constValuesPercentAll.max(), null);

    System.out.println(
        "............................................................................................");

    System.out
        .println("Abweichungen normiert auf 0..1 durch manuelle Schwellwerte =");
    formatierteAusgabe(constValuesNormThresholdAll, constMatrixNames);
    System.out.print("Minimalwert =");
    formatierteAusgabe(constValuesNormThresholdAll.min(), null);
    System.out.print("Mittelwert =");
    formatierteAusgabe(constValuesNormThresholdAll.mean(), null);
    System.out.print("Maximalwert =");
    formatierteAusgabe(constValuesNormThresholdAll.max(), null);

    System.out.println(
        "............................................................................................");

    System.out
        .println("Standardabweichung bezogen auf den Maximalwert =");
    formatierteAusgabe(constValuesBoffetAll, constMatrixNames);
    System.out.print("Minimalwert =");
    formatierteAusgabe(constValuesBoffetAll.min(), null);
    System.out.print("Mittelwert =");
    formatierteAusgabe(constValuesBoffetAll.mean(), null);
    System.out.print("Maximalwert =");
    formatierteAusgabe(constValuesBoffetAll.max(), null);

    System.out.println(
        "............................................................................................");

  }


  public void sortAlignments()
  {
    // Transposing and taking the mean yields one value per alignment, read as entry (0, counter)
    // below: the average of that alignment's threshold-normalised values.
    AbstractMatrix evaluateGroups = getConstValuesNormThresholdAll()
        .transpose().mean().copy();

    int counter = 0;

    Iterator it_align = buildingAlignments.iterator();
    while (it_align.hasNext())
    {
      GNalignment buildingAlignment = (GNalignment) it_align.next();
      // All qualities must be set before the sort below, which orders the list with a GNalignment
      // instance as comparator.
      buildingAlignment.setQuality(evaluateGroups.get(0, counter));
      counter++;
    }
    // Sortieren der Gruppen
    Collections.sort(buildingAlignments,
                               new GNalignment());
  }


  /**
   * Prints one line per matrix in the list, pairing it by position with the alignment at the same
   * index for the id label; all rows of a matrix go on that one line with two decimals.
   */
  public void formatierteAusgabe(ArrayList sigmaMatrix)
  {
    Iterator it_sigma = sigmaMatrix.iterator();
    Iterator it_id = buildingAlignments.iterator();
    while (it_sigma.hasNext())
    {
      AbstractMatrix sigma = (AbstractMatrix) it_sigma.next();
      int id = ( (GNalignment) it_id.next()).getGenLineObject().getId();
      System.out.print("\n " + id + "\t");
      for (int i = 0; i < sigma.getRowDimension(); i++)
        for (int j = 0; j < sigma.getColumnDimension(); j++)
        {
          DecimalFormat df;
          // Non-negative values get a leading space so they line up with the minus sign of
          // negative ones.
          if (sigma.get(i, j) < 0)
            df = new DecimalFormat("#0.00");
          else
            df = new DecimalFormat(" #0.00");
          System.out.print("\t" + df.format(sigma.get(i, j)));
        }
    }
    System.out.println("\n");
  }


  /**
   * Prints each matrix row on its own line with three decimals; when names is given it must hold
   * at least one label per row, and null prints rows without labels, as for the min, mean and max
   * rows.
   */
  public static void formatierteAusgabe(AbstractMatrix matrix, 
                                        String[] names)
  {
    for (int i = 0; i < matrix.getRowDimension(); i++)
    {
      if (names != null)
        System.out.print("\n " + names[i] + "\t");
      for (int j = 0; j < matrix.getColumnDimension(); j++)
      {
        DecimalFormat df;
        if (matrix.get(i, j) < 0)
          df = new DecimalFormat("#0.000");
        else
          df = new DecimalFormat(" #0.000");
        System.out.print("\t" + df.format(matrix.get(i, j)));
      }
    }
    System.out.println();
  }


  /**
   * @return Returns the constValuesNormThresholdAll.
   */
  public AbstractMatrix getConstValuesNormThresholdAll()
  {
    return constValuesNormThresholdAll;
  }


  /**
   * @return Returns the constMatrixNames.
   */
  public String[] getConstMatrixNames()
  {
    return constMatrixNames;
  }


  /**
   * @return Returns the constMatrixId.
   */
  public double[][] getConstMatrixId()
  {
    return constMatrixId;
  }


  /**
   * @return Returns the buildingAlignments.
   */
  public ArrayList getBuildingAlignments()
  {
    return buildingAlignments;
  }
}
