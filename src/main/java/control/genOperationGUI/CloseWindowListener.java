package control.genOperationGUI;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class CloseWindowListener extends WindowAdapter {

		JFrame jFrame;
		
		GenOperationGUI genOperationGUI;
		
		public CloseWindowListener(JFrame jFrame, GenOperationGUI genOperationGUI){
			this.genOperationGUI = genOperationGUI;
		}

		/**
		 * Closing with the window's "x" ends the generalisation step with no operator and no
		 * parameters, like the finished/send button.
		 */
		public void windowClosing(WindowEvent e) {
			System.out.println("window closed with \"x\".");
			
			//just stop generalisation
			//no method was choosen, because GeneralisationWindow was closed not with "send"
			genOperationGUI.finishedStep(true, null, null);
		}
	}
