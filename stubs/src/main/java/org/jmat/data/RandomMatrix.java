// Stand-in for org.jmat.data.RandomMatrix of the JMAT matrix library (not served by any
// registry): a matrix of samples (rows) of random variables (columns); only variance().
package org.jmat.data;

public class RandomMatrix extends Matrix {

	public RandomMatrix(AbstractMatrix X) {
		super(X.A.copy());
	}

	/** 1 x n row of the sample variances of the columns (divisor rows - 1). */
	public AbstractMatrix variance() {
		AbstractMatrix mean = mean();
		Jama.Matrix row = new Jama.Matrix(1, getColumnDimension());
		for (int j = 0; j < getColumnDimension(); j++) {
			double sum = 0;
			for (int i = 0; i < getRowDimension(); i++)
				sum += (get(i, j) - mean.get(0, j)) * (get(i, j) - mean.get(0, j));
			row.set(0, j, sum / (getRowDimension() - 1));
		}
		return new Matrix(row);
	}
}
