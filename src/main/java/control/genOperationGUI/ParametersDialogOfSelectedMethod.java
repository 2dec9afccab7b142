/*
 * Builds the parameter form for one generalisation operator and turns the user's entries into the
 * operator's argument list. The constructor first lays out the operator description. It then adds
 * one row per parameter: a label naming the parameter and its default value's class, and an editor
 * chosen by that default. The editor is a multi-select list of object classes for a GeoSelection
 * and a text field otherwise. The editor for parameter i is stored at index i of attributes, which
 * is how checkAndSetAttributeValues pairs them back up. Pressing Ok converts every row, and only
 * when all succeed does it close the enclosing frame and hand the operator and the values to the
 * GUI's finishedStep.
 */
package control.genOperationGUI;

import control.generalisation.GenOperator;
import control.generalisation.GeoSelection;
import control.generalisation.Parameter;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import model.generalisation.GenObjectClass;
import model.generalisation.JavaServer;

import utilities.JMultiSelectList;
import utilities.Out;
import utilities.Utility;

/**
 * This class is a parameters dialog for a genertalisation operator.
 * 
 */

public class ParametersDialogOfSelectedMethod extends JPanel implements
        ActionListener {

    static final long serialVersionUID = 104;

    /**
     * Operator whose parameter list drives both the row layout and the conversion; the two loops
     * pair rows with parameters purely by index.
     */
    private GenOperator genOperator;

    /**
     * Filled by checkAndSetAttributeValues in parameter order; it is unset until the first Ok
     * press and null after a failed conversion.
     */
    private List chosenParameters;

    private GenOperationGUI genOperationGUI;

    /**
     * Frame hosting this panel; it is disposed on Ok with valid input and on Cancel.
     */
    private JFrame jFrame;

    /**
     * Label for each parameter, at the same index as the parameter.
     */
    private ArrayList attributesLabel;

    /**
     * Editor for each parameter at the same index: a JMultiSelectList when the default value is a
     * GeoSelection, a JTextField otherwise. checkAndSetAttributeValues casts by the same test, so
     * the two must stay in step.
     */
    private ArrayList attributes;

    private JButton buttonOk;

    private JButton buttonCancel;

    /**
     * creates a new parameter dialog for a genertalisation operator.
     *  
     */
    public ParametersDialogOfSelectedMethod(JFrame jFrame,
            GenOperator genOperator, GenOperationGUI genOperationGUI) {

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c1;
        JLabel descriptionLabel;
        // Grid row counter: row 0 holds the description, parameter i goes on row i + 1, and the
        // buttons take the row after the last parameter.
        int currentLine = 0;
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        this.genOperator = genOperator;
        this.genOperationGUI = genOperationGUI;
        this.jFrame = jFrame;
        setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

        setFont(new java.awt.Font("Helvetica", Font.PLAIN, 14));

        setLayout(gridbag);

        c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = currentLine;

        descriptionLabel = new JLabel(genOperator.getDescription());

        c1.anchor = GridBagConstraints.WEST;
        c1.insets = new Insets(3, 3, 3, 3);
        // Spans both the label and the editor column.
        c1.gridwidth = 2;
        add(descriptionLabel, c1);

        attributesLabel = new ArrayList(genOperator.getParameters().size());
        attributes = new ArrayList(genOperator.getParameters().size());

        for (int i = 0; i < genOperator.getParameters().size(); i++) {

            Parameter currentParameter = (Parameter) genOperator
                    .getParameters().get(i);

            // Label text is the parameter name plus the part of the default value's
            // Class.toString() after the last dot; for a Double default named Minimal Length,
            // "class java.lang.Double" yields "Minimal Length (Double): ".
            attributesLabel.add(i, new JLabel(currentParameter.getName()
                    + " ("
                    + currentParameter.getDefaultValue().getClass().toString()
                            .substring(
                                    currentParameter.getDefaultValue()
                                            .getClass().toString()
                                            .lastIndexOf('.') + 1) + "): "));

            ((JLabel) attributesLabel.get(i))
                    .setHorizontalAlignment(SwingConstants.RIGHT);

            GridBagConstraints c2 = new GridBagConstraints();
            c2.gridx = 0;
            c2.gridy = ++currentLine;

            c2.insets = new Insets(0, 10, 0, 0);
            // Labels are right-aligned in column 0 so the names line up against their editors in
            // column 1.
            c2.anchor = GridBagConstraints.EAST;
            add((JLabel) attributesLabel.get(i), c2);

            // A GeoSelection default offers a choice of object classes instead of free text.
            if (currentParameter.getDefaultValue() instanceof GeoSelection) {
                Vector genClasses = new Vector();
                // Each flag set on the default adds the non-empty point, line or area classes from
                // JavaServer.getGenResolution1(); when that returns null nothing is added and the
                // list stays empty. For the copy operator, whose default sets all three flags,
                // every kind is offered.
                if (((GeoSelection) currentParameter.getDefaultValue())
                        .isAllPointClasses()
                        && JavaServer.getGenResolution1() != null) {
                    genClasses.addAll(JavaServer.getGenResolution1()
                            .getAllNonEmptyGenObjectClassesPoints());
                }
                if (((GeoSelection) currentParameter.getDefaultValue())
                        .isAllLineClasses()
                        && JavaServer.getGenResolution1() != null) {
                    genClasses.addAll(JavaServer.getGenResolution1()
                            .getAllNonEmptyGenObjectClassesLines());
                }
                if (((GeoSelection) currentParameter.getDefaultValue())
                        .isAllAreaClasses()
                        && JavaServer.getGenResolution1() != null) {
                    genClasses.addAll(JavaServer.getGenResolution1()
                            .getAllNonEmptyGenObjectClassesAreas());
                }

                JMultiSelectList helpJMultiSelectList = new JMultiSelectList(
                        genClasses, 360, 100);

                attributes.add(i, helpJMultiSelectList);

            } else {

                // Other defaults are edited as text, pre-filled with the default's toString(),
                // e.g. "50.0" for a Double of 50.
                JTextField helpJTextField = new JTextField(currentParameter
                        .getDefaultValue().toString());

                attributes.add(i, helpJTextField);
                ((JTextField) attributes.get(i))
                        .setHorizontalAlignment(SwingConstants.LEFT);
            }

            Dimension d = ((JComponent) attributes.get(i)).getMinimumSize();
            d.setSize(d.getWidth() * 2, d.getHeight());
            ((JComponent) attributes.get(i)).setSize((int) (d.getWidth() * 2),
                    (int) d.getHeight());

            GridBagConstraints c3 = new GridBagConstraints();
            c3.gridx = 1;
            c3.gridy = currentLine;
            c3.anchor = GridBagConstraints.WEST;
            // The editor sits in column 1 on the same row as its label and stretches horizontally
            // to the cell width.
            c3.fill = GridBagConstraints.HORIZONTAL;
            add(((JComponent) attributes.get(i)), c3);

        }

        buttonOk = new JButton("Ok");
        buttonOk.setVerticalTextPosition(AbstractButton.CENTER);
        buttonOk.setHorizontalTextPosition(AbstractButton.CENTER);
        buttonOk.setActionCommand("ok");

        buttonCancel = new JButton("Cancel");
        buttonCancel.setVerticalTextPosition(AbstractButton.CENTER);
        buttonCancel.setHorizontalTextPosition(AbstractButton.CENTER);
        buttonCancel.setActionCommand("cancel");

        GridBagConstraints c4 = new GridBagConstraints();
        c4.weighty = 1;
        c4.insets = new Insets(10, 0, 0, 0);
        c4.gridx = 0;
        // Buttons go on the row below the last parameter; with no parameters that is row 1, right
        // under the description. Ok sits in column 0 aligned east and Cancel in column 1 aligned
        // west, so they meet at the column boundary.
        c4.gridy = ++currentLine;
        c4.anchor = GridBagConstraints.PAGE_END;
        c4.anchor = GridBagConstraints.EAST;
        add(buttonOk, c4);

        GridBagConstraints c5 = new GridBagConstraints();
        c5.weighty = 1;
        c5.insets = new Insets(10, 0, 0, 0);
        c5.gridx = 1;
        c5.gridy = currentLine;
        c5.anchor = GridBagConstraints.PAGE_END;
        c5.anchor = GridBagConstraints.WEST;
        add(buttonCancel, c5);

        // Both buttons report to actionPerformed, which tells them apart by the action commands
        // set above.
        buttonOk.addActionListener(this);
        buttonCancel.addActionListener(this);

        setVisible(true);
    }

    /**
     * processes a swing event
     */
    public void actionPerformed(ActionEvent e) {
        if ("ok".equals(e.getActionCommand())) {
            System.out.println("ok");
            // A non-negative result is the index of the first parameter that failed to convert;
            // the frame stays open so the user can correct it.
            int errorField = checkAndSetAttributeValues();
            if (errorField >= 0) {
                System.out
                        .println("Error: at least one paramter has a wrong/invalid type or value");
                Out
                        .println(172,
                                "Error: at least one paramter has a wrong/invalid type or value");
                // The message names the failing parameter by looking the index up in the
                // operator's parameter list.
                JOptionPane
                        .showMessageDialog(
                                this,
                                "At least one paramter has a wrong/invalid type or value.\n"
                                        + "First error at parameter: "
                                        + ((Parameter) genOperator
                                                .getParameters().get(errorField))
                                                .getName(),
                                "Invalid Value", JOptionPane.ERROR_MESSAGE);
            }
            else {
                // The frame is disposed before finishedStep receives the operator and the values
                // converted in parameter order.
                jFrame.dispose();
                genOperationGUI.finishedStep(false, genOperator, chosenParameters);
            }
        } else if ("cancel".equals(e.getActionCommand())) {
            System.out.println("cancel");
            // Cancel closes the frame and then passes null for both operator and values.
            jFrame.dispose();
            genOperationGUI.finishedStep(false, null, null);
        } else {
            System.out.println("I don't know!");
        }
    }

    /**
     * checks if all values are in correct format and sets the attributes of the
     * parameter class
     * 
     * @return index of the first invalid parameter, or -1 if all are valid
     */
    public int checkAndSetAttributeValues() {

        // A fresh list on every call, so a second Ok press does not append to the values of the
        // first.
        chosenParameters = new ArrayList(genOperator.getParameters().size());
        for (int i = 0; i < genOperator.getParameters().size(); i++) {

            Parameter currentParameter = (Parameter) genOperator
                    .getParameters().get(i);

            try {

                // Uses the same default-value test as the constructor, which is what guarantees
                // the editor at index i has the type cast to here.
                if (currentParameter.getDefaultValue() instanceof GeoSelection) {

                    GeoSelection newGeoSelection = new GeoSelection();

                    // Each selected entry is cast to GenObjectClass and its objects are added to a
                    // new GeoSelection; with nothing selected the result is an empty GeoSelection,
                    // which still counts as valid.
                    for (int j = 0; j < ((JMultiSelectList) attributes.get(i))
                            .getSelectedValues().length; j++) {

                        Object dummy = ((JMultiSelectList) attributes.get(i))
                                .getSelectedValues()[j];
                        newGeoSelection
                                .addGeoData(((GenObjectClass) ((JMultiSelectList) attributes
                                        .get(i)).getSelectedValues()[j])
                                        .getGenObjects());

                    }

                    chosenParameters.add(newGeoSelection);

                } else {

                    // The text is converted by Utility.stringToClassOfObject with the default
                    // value passed alongside; any exception it throws marks this row invalid.
                    chosenParameters
                            .add(Utility.stringToClassOfObject(
                                    ((JTextField) attributes.get(i)).getText(),
                                    currentParameter.getDefaultValue()));
                }

            } catch (Exception e) {
                // On the first failure the partial list is dropped and the loop stops, so later
                // rows are not checked and only this index is reported.
                chosenParameters = null;
                return i;
            }
        }

        return -1;
    }
}
