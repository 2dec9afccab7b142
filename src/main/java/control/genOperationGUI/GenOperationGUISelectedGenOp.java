/*
 * Bundles three values fixed once by the constructor and only read afterwards through getters: a
 * finished flag, an execute flag and a GenOperator.
 */
package control.genOperationGUI;

import control.generalisation.GenOperator;

/**
 * GenOperationGUISelectedGenOp is a class for the choice of GenOperatorInformation.
 */
public class GenOperationGUISelectedGenOp {

	private boolean finished;
	private boolean executeGenOperation;
	/**
	 * The constructor stores whatever it receives without checking, so this may be null.
	 */
	private GenOperator genOperator;
	
	
	public GenOperationGUISelectedGenOp (boolean finished, boolean executeGenOperation, GenOperator genOperator){
		this.finished = finished;
		this.executeGenOperation = executeGenOperation;
		this.genOperator = genOperator;
	}


	public boolean isExecuteGenOperation() {
		return executeGenOperation;
	}


	public boolean isFinished() {
		return finished;
	}


	public GenOperator getGenOperator() {
		return genOperator;
	}
	
	
}
