/*
 * Runs PCA on a fixed table of four buildings and five measures, and checks two results: the
 * correlation matrix from the kernel that makePCA builds, and the standard deviation of each
 * measure from calculateDeviations.
 */
package constraintSpace;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.jmat.data.AbstractMatrix;
import org.jmat.data.Matrix;
import org.junit.jupiter.api.Test;

class PCATest {

	// rows = buildings; columns: a, 2a+1 (r = 1), -3a (r = -1), constant (r = 0), not linear in a
	private static final double[][] MEASURES = {
			{ 1, 3, -3, 5, 1 },
			{ 2, 5, -6, 5, 0 },
			{ 3, 7, -9, 5, 0 },
			{ 4, 9, -12, 5, 1 } };

	@Test
	void correlationBetweenMeasures() {
		PCA pca = new PCA();
		pca.makePCA(new Matrix(MEASURES), false, null);
		AbstractMatrix r = pca.getPcaKernel().getCorrelation();
		assertEquals(5, r.getRowDimension());
		assertEquals(5, r.getColumnDimension());
		double[][] expected = {
				{ 1, 1, -1, 0, 0 },
				{ 1, 1, -1, 0, 0 },
				{ -1, -1, 1, 0, 0 },
				{ 0, 0, 0, 1, 0 },
				{ 0, 0, 0, 0, 1 } };
		// The last column (1, 0, 0, 1) deviates from its mean by 0.5, -0.5, -0.5, 0.5. Multiplied
		// by a's deviations (-1.5, -0.5, 0.5, 1.5), these sum to 0, so it is uncorrelated with a.
		// The constant column is expected to give 1 on the diagonal and 0 elsewhere.
		for (int i = 0; i < 5; i++)
			assertArrayEquals(expected[i], r.getDoubleArrayCopy()[i], 1e-12, "row " + i);
	}

	@Test
	void deviationsArePerMeasureSampleStandardDeviations() {
		PCA pca = new PCA();
		pca.calculateDeviations(new Matrix(MEASURES));
		double s = Math.sqrt(5.0 / 3); // sample standard deviation of 1, 2, 3, 4
		// For the last column, each squared deviation from 0.5 is 0.25, so the sum is 1, and
		// dividing by n - 1 = 3 gives the variance 1/3.
		assertArrayEquals(new double[] { s, 2 * s, 3 * s, 0, Math.sqrt(1.0 / 3) },
				pca.getDeviation().getDoubleArrayCopy()[0], 1e-12);
	}
}
