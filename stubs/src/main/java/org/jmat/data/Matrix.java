// Stand-in for org.jmat.data.Matrix of the JMAT matrix library (not served by any
// registry): only the members DRIVE calls, on Jama (gov.nist.math:jama).
package org.jmat.data;

public class Matrix extends AbstractMatrix {

	/** A matrix holding (not copying) the array. */
	public Matrix(double[][] A) {
		super(new Jama.Matrix(A));
	}

	/** An m x n matrix of zeros. */
	public Matrix(int m, int n) {
		super(new Jama.Matrix(m, n));
	}

	Matrix(Jama.Matrix A) {
		super(A);
	}

	public void plusEquals(double[][] B) {
		A.plusEquals(new Jama.Matrix(B));
	}

	public void divideEquals(double s) {
		A.timesEquals(1 / s);
	}
}
