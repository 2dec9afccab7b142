package control.genOperationGUI;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.List;

import javax.swing.JFrame;

/** this class shows the list of generalisation operators to choose from */

public class GenOperationGUIFrame extends JFrame {

	static final long serialVersionUID = 104;

	/**
	 * @param width width of the window
	 * @param height height of the window
	 * @param genOperators the operators; GenOpSelection lists GenOperator.getAllGenOperators()
	 * @param genOperationGUI receives the chosen operator or "finished"
	 */
	public GenOperationGUIFrame(int width, int height, List genOperators,
			GenOperationGUI genOperationGUI) {

		setTitle("Select Generalisation Operation");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		addWindowListener(new CloseWindowListener(this, genOperationGUI));

		GenOpSelection genOpSelection = new GenOpSelection(this, genOperationGUI);
		genOpSelection.setOpaque(true);
		setContentPane(genOpSelection);

		setSize(width, height);

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		setLocation((d.width - getSize().width) / 2,
				(d.height - getSize().height) / 2);

		setVisible(true);
	}
}
