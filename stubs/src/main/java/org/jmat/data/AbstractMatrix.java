// Stand-in for org.jmat.data.AbstractMatrix of the JMAT matrix library (not served by any
// registry): only the members DRIVE calls, computed on Jama (gov.nist.math:jama).
package org.jmat.data;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A dense matrix; rows are samples, columns variables. mean(), min(), max() give a
 * 1 x n row of per-column values.
 */
public abstract class AbstractMatrix {

	protected Jama.Matrix A;

	protected AbstractMatrix(Jama.Matrix A) {
		this.A = A;
	}

	public int getRowDimension() {
		return A.getRowDimension();
	}

	public int getColumnDimension() {
		return A.getColumnDimension();
	}

	public double get(int i, int j) {
		return A.get(i, j);
	}

	public void set(int i, int j, double value) {
		A.set(i, j, value);
	}

	public AbstractMatrix copy() {
		return new Matrix(A.copy());
	}

	public AbstractMatrix transpose() {
		return new Matrix(A.transpose());
	}

	public double[][] getDoubleArrayCopy() {
		return A.getArrayCopy();
	}

	public double[] getColumnArrayCopy(int j) {
		double[] column = new double[getRowDimension()];
		for (int i = 0; i < column.length; i++)
			column[i] = A.get(i, j);
		return column;
	}

	/** 1 x n row of the column means. */
	public AbstractMatrix mean() {
		Jama.Matrix row = new Jama.Matrix(1, getColumnDimension());
		for (int j = 0; j < getColumnDimension(); j++) {
			double sum = 0;
			for (int i = 0; i < getRowDimension(); i++)
				sum += A.get(i, j);
			row.set(0, j, sum / getRowDimension());
		}
		return new Matrix(row);
	}

	/** 1 x n row of the column minima. */
	public AbstractMatrix min() {
		return extreme(-1);
	}

	/** 1 x n row of the column maxima. */
	public AbstractMatrix max() {
		return extreme(1);
	}

	private AbstractMatrix extreme(int sign) {
		Jama.Matrix row = new Jama.Matrix(1, getColumnDimension());
		for (int j = 0; j < getColumnDimension(); j++) {
			double value = A.get(0, j);
			for (int i = 1; i < getRowDimension(); i++)
				if (sign * A.get(i, j) > sign * value)
					value = A.get(i, j);
			row.set(0, j, value);
		}
		return new Matrix(row);
	}

	public AbstractMatrix minus(AbstractMatrix B) {
		return new Matrix(A.minus(B.A));
	}

	/** element by element division */
	public AbstractMatrix ebeDivide(AbstractMatrix B) {
		return new Matrix(A.arrayRightDivide(B.A));
	}

	/** element by element square root */
	public AbstractMatrix ebeSqrt() {
		Jama.Matrix R = A.copy();
		double[][] r = R.getArray();
		for (int i = 0; i < r.length; i++)
			for (int j = 0; j < r[i].length; j++)
				r[i][j] = Math.sqrt(r[i][j]);
		return new Matrix(R);
	}

	/** Inserts the rows of B before row i (i = row count appends). */
	public void insertRowsEquals(int i, AbstractMatrix B) {
		insertRowsEquals(i, B.A.getArray());
	}

	/** Inserts the rows before row i (i = row count appends). */
	public void insertRowsEquals(int i, double[][] rows) {
		double[][] a = A.getArray();
		double[][] r = new double[a.length + rows.length][];
		System.arraycopy(a, 0, r, 0, i);
		for (int k = 0; k < rows.length; k++)
			r[i + k] = rows[k].clone();
		System.arraycopy(a, i, r, i + rows.length, a.length - i);
		A = new Jama.Matrix(r);
	}

	public void deleteColumnEquals(int j) {
		int n = getColumnDimension();
		double[][] a = A.getArray();
		double[][] r = new double[a.length][n - 1];
		for (int i = 0; i < a.length; i++) {
			System.arraycopy(a[i], 0, r[i], 0, j);
			System.arraycopy(a[i], j + 1, r[i], j, n - 1 - j);
		}
		A = new Jama.Matrix(r, a.length, n - 1);
	}

	/** The rows sorted ascending by column j. */
	public AbstractMatrix sort(final int j) {
		double[][] r = A.getArrayCopy();
		Arrays.sort(r, new Comparator<double[]>() {
			public int compare(double[] x, double[] y) {
				return Double.compare(x[j], y[j]);
			}
		});
		return new Matrix(r);
	}
}
