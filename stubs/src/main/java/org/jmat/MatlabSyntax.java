// Stand-in for org.jmat.MatlabSyntax of the JMAT matrix library (not served by any registry):
// the Matlab-like static functions that constraintSpace.PCA_MatlabSyntax calls, on Jama; plot is a
// plain Swing scatter plot.
package org.jmat;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jmat.data.AbstractMatrix;
import org.jmat.data.Matrix;

public class MatlabSyntax {

	private static Random random = new Random();

	/** m x n matrix of normally distributed values (mean mu, standard deviation sigma). */
	public static Matrix normRnd(double mu, double sigma, int m, int n) {
		double[][] r = new double[m][n];
		for (int i = 0; i < m; i++)
			for (int j = 0; j < n; j++)
				r[i][j] = mu + sigma * random.nextGaussian();
		return new Matrix(r);
	}

	public static Matrix plus(AbstractMatrix A, AbstractMatrix B) {
		return new Matrix(jama(A).plus(jama(B)).getArray());
	}

	/** Appends B below A (dim 1) or to the right of A (dim 2). */
	public static Matrix merge(AbstractMatrix A, AbstractMatrix B, int dim) {
		Jama.Matrix a = jama(A), b = jama(B);
		int m = a.getRowDimension(), n = a.getColumnDimension();
		Jama.Matrix r = dim == 1 ? new Jama.Matrix(m + b.getRowDimension(), n) : new Jama.Matrix(m, n + b.getColumnDimension());
		r.setMatrix(0, m - 1, 0, n - 1, a);
		if (dim == 1)
			r.setMatrix(m, r.getRowDimension() - 1, 0, n - 1, b);
		else
			r.setMatrix(0, m - 1, n, r.getColumnDimension() - 1, b);
		return new Matrix(r.getArray());
	}

	/** Covariance matrix of the columns (rows are observations, divisor rows - 1). */
	public static Matrix cov(AbstractMatrix X) {
		Jama.Matrix x = jama(X);
		int m = x.getRowDimension(), n = x.getColumnDimension();
		Jama.Matrix centred = x.minus(new Jama.Matrix(m, 1, 1.0).times(jama(X.mean())));
		return new Matrix(centred.transpose().times(centred).times(1.0 / (m - 1)).getArray());
	}

	/** Eigenvectors (columns) of a square matrix. */
	public static Matrix eig_V(AbstractMatrix A) {
		return new Matrix(jama(A).eig().getV().getArray());
	}

	/** Eigenvalues of a square matrix, as a diagonal matrix. */
	public static Matrix eig_D(AbstractMatrix A) {
		return new Matrix(jama(A).eig().getD().getArray());
	}

	/** Column j (counted from 1) as an m x 1 matrix. */
	public static Matrix getColumn(AbstractMatrix X, int j) {
		Jama.Matrix x = jama(X);
		return new Matrix(x.getMatrix(0, x.getRowDimension() - 1, j - 1, j - 1).getArray());
	}

	/** Opens a window with the scatter plot of the points (x(i), y(i)). */
	public static void plot(AbstractMatrix X, AbstractMatrix Y) {
		final double[] x = jama(X).getRowPackedCopy(), y = jama(Y).getRowPackedCopy();
		JFrame frame = new JFrame("plot");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				double minX = Arrays.stream(x).min().getAsDouble(), minY = Arrays.stream(y).min().getAsDouble();
				double sx = (getWidth() - 20) / Math.max(Arrays.stream(x).max().getAsDouble() - minX, 1e-12);
				double sy = (getHeight() - 20) / Math.max(Arrays.stream(y).max().getAsDouble() - minY, 1e-12);
				g.setColor(Color.BLUE);
				for (int i = 0; i < x.length; i++)
					g.fillOval(10 + (int) ((x[i] - minX) * sx) - 2, getHeight() - 10 - (int) ((y[i] - minY) * sy) - 2, 5, 5);
			}
		});
		frame.setSize(400, 400);
		frame.setVisible(true);
	}

	public static void disp(String s) {
		System.out.println(s);
	}

	public static void disp(AbstractMatrix A) {
		jama(A).print(12, 4);
	}

	private static Jama.Matrix jama(AbstractMatrix A) {
		return new Jama.Matrix(A.getDoubleArrayCopy());
	}
}
