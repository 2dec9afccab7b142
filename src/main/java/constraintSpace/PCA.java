package constraintSpace;

import Jama.EigenvalueDecomposition;

import org.jmat.data.AbstractMatrix;
import org.jmat.data.Matrix;
import org.jmat.data.RandomMatrix;

/**
 * Hauptkomponentenanalyse der Maßzahlen einer Gebäudegruppe
 * (Zeilen: Gebäude, Spalten: Maßzahlen). Hält die Korrelationsmatrix der
 * Maßzahlen und deren Standardabweichungen.
 */
public class PCA
{

	/**
	 * Kern der Hauptkomponentenanalyse: die Korrelationsmatrix der Maßzahlen,
	 * deren Eigenvektoren die Hauptachsen sind.
	 */
	public static class Kernel
	{
		private AbstractMatrix correlation;

		/**
		 * Builds the Pearson correlation matrix. Example: columns (1,2,3) and (2,4,6) centre to
		 * (-1,0,1) and (-2,0,2), so s11 = 2, s22 = 8, s12 = 4 and r = 4/sqrt(2*8) = 1.
		 */
		Kernel(AbstractMatrix measureMatrix)
		{
			int m = measureMatrix.getRowDimension();
			int n = measureMatrix.getColumnDimension();
			AbstractMatrix mean = measureMatrix.mean();
			double[][] centred = measureMatrix.getDoubleArrayCopy();
			for (int i = 0; i < m; i++)
				for (int j = 0; j < n; j++)
					centred[i][j] -= mean.get(0, j);
			// Summen der Abweichungsprodukte; r = s_jk / sqrt(s_jj * s_kk)
			Jama.Matrix x = new Jama.Matrix(centred);
			double[][] s = x.transpose().times(x).getArray();
			double[][] r = new double[n][n];
			for (int j = 0; j < n; j++)
				for (int k = 0; k < n; k++)
				{
					double norm = Math.sqrt(s[j][j] * s[k][k]);
					// konstante Maßzahl: mit keiner anderen korreliert
					r[j][k] = norm > 0 ? s[j][k] / norm : (j == k ? 1 : 0);
				}
			correlation = new Matrix(r);
		}

		/**
		 * @return Korrelationsmatrix der Maßzahlen (NBR_MEAS x NBR_MEAS)
		 */
		public AbstractMatrix getCorrelation()
		{
			return correlation;
		}
	}


	private Kernel pcaKernel = null;

	private AbstractMatrix deviation = null;


	/**
	 * Führt die Hauptkomponentenanalyse durch.
	 * @param measureMatrix Maßzahlen (Zeilen: Objekte, Spalten: Maßzahlen)
	 * @param print Korrelationen und Hauptkomponenten ausgeben
	 * @param measureNames Namen der Maßzahlen für die Ausgabe
	 */
	public void makePCA(Matrix measureMatrix, boolean print, String[] measureNames)
	{
		pcaKernel = new Kernel(measureMatrix);
		if (print)
		{
			// Decomposes a copy of the correlation matrix with Jama. The eigenvalues are the
			// variances of the principal components of the standardised measures, and the columns
			// of V are the axes.
			EigenvalueDecomposition eigen = new Jama.Matrix(pcaKernel.getCorrelation().getDoubleArrayCopy()).eig();
			System.out.println("Korrelationen =");
			formatierteAusgabe(pcaKernel.getCorrelation(), measureNames);
			System.out.print("Varianzen der Hauptkomponenten =");
			formatierteAusgabe(new Matrix(new double[][] {eigen.getRealEigenvalues()}), null);
			System.out.println("Hauptachsen (Spalten) =");
			formatierteAusgabe(new Matrix(eigen.getV().getArray()), measureNames);
		}
	}


	/**
	 * Berechnet die Standardabweichungen der Maßzahlen (pro Spalte).
	 * @param measureValues Maßzahlen (Zeilen: Objekte, Spalten: Maßzahlen)
	 */
	public void calculateDeviations(AbstractMatrix measureValues)
	{
		// Per-column standard deviation, as the element-wise square root of the column variances.
		deviation = new RandomMatrix(measureValues).variance().ebeSqrt();
	}


	public static void formatierteAusgabe(AbstractMatrix matrix, String[] names)
	{
		GNconstSpace.formatierteAusgabe(matrix, names);
	}


	public Kernel getPcaKernel()
	{
		return pcaKernel;
	}


	/**
	 * @return 1 x n Zeile der Standardabweichungen oder null, wenn noch nicht berechnet
	 */
	public AbstractMatrix getDeviation()
	{
		return deviation;
	}
}
