/*
 * Opens a window holding the parameter form for one operator, titled with the operator description
 * and sized to the form by pack(); a null operator or one without a name only prints a message to
 * standard output and shows nothing.
 */
package control.genOperationGUI;

import control.generalisation.GenOperator;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/** this class shows a parameters dialog for a generalisation operator */

public class ParametersDialogOfSelectedMethodFrame extends JFrame {

    static final long serialVersionUID = 103;

    public ParametersDialogOfSelectedMethodFrame(GenOperator genOperator,
            GenOperationGUI genOperationGUI) {

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        setSize(300, 50);

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

        // Centres the initial 300 by 50 window, e.g. at (810, 515) on a 1920 by 1080 screen;
        // pack() later resizes it around that top-left corner.
        setLocation((d.width - getSize().width) / 2,
                (d.height - getSize().height) / 2);

        if (genOperator != null && genOperator.getName() != null) {
            setTitle("Enter Parameters for " + genOperator.getDescription());
            setVisible(true);

            ParametersDialogOfSelectedMethod newParameterPane = new ParametersDialogOfSelectedMethod(
                    this, genOperator, genOperationGUI);
            newParameterPane.setOpaque(true);

            setContentPane(newParameterPane);

            pack();
            setVisible(true);

        } else {
            System.out.println("no method selected");
        }
    }
}
