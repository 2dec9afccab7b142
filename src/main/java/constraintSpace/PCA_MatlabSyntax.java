package constraintSpace;

import org.jmat.MatlabSyntax;
import org.jmat.data.Matrix;

public class PCA_MatlabSyntax extends MatlabSyntax {

	public static void main(String[] arg){
		// 100x1 Matrix of normal distributed random values with:
		// mean: 0
		// standard deviation: 1
	    Matrix x1 = normRnd(0, 1, 100, 1);
	    
	    Matrix x2 = normRnd(0, 1, 100, 1);

	    // merge the two matrix: every matrix is one column now
	    Matrix x = plus(x1, x2);
	    // The first column is x1 + x2 and the second is x2, so they are correlated: expected
	    // variances 2 and 1, covariance 1.
	    x = merge(x, x2, 2); // x is a (100,2) Matrix

	    Matrix m = cov(x);

	    Matrix eig_V_result = eig_V(m);
	    Matrix eig_D_result = eig_D(m);
	   
	    plot(getColumn(x,1),getColumn(x,2));
	    

		disp("PCA Vectors");
		disp(eig_V_result);
		disp("PCA Values");
		disp(eig_D_result);

	}
}
