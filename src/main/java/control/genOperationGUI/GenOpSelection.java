/*
 * Shows the operators from GenOperator.getAllGenOperators() in a read-only table of names and
 * descriptions, with a "finished/send" button below it. Clicking a row disposes the frame that
 * holds the panel and opens a ParametersDialogOfSelectedMethodFrame for that operator. Pressing
 * the button disposes the frame and calls finishedStep(true, null, null) on the shared
 * GenOperationGUI. Table rows are filled in list order, so a selected row index also indexes
 * genOperatorList.
 */
package control.genOperationGUI;

import control.generalisation.GenOperator;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class GenOpSelection extends JPanel {

	static final long serialVersionUID = 101L;

	private JScrollPane scrollPane;

	private JTable table;
	
	private JFrame jFrame;

	private String[] columnNames = { "GeneralizationOP", "remark" };

	private Object[][] genOpList;

	List genOperatorList;

	public GenOpSelection(JFrame jFrame, GenOperationGUI genOperationGUI) {
		super(new GridLayout(1, 0));

		this.jFrame = jFrame;
		
		genOperatorList = GenOperator.getAllGenOperators();
		
		// One row per operator, with two columns matching columnNames; an empty operator list
		// gives a table with no rows.
		genOpList = new String[genOperatorList.size()][2];

		for (int i = 0; i < genOperatorList.size(); i++) {
			GenOperator currentGenOperator = (GenOperator)genOperatorList.get(i);
			genOpList[i][0] = currentGenOperator.getName();
			genOpList[i][1] = currentGenOperator.getDescription();
		}

		table = new JTable(new MyDefaultTableModel(this, genOpList, columnNames));
		table.setPreferredScrollableViewportSize(new Dimension(500, 70));
		// With single selection, the minimum selection index read in valueChanged is the one
		// selected row.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //single line can be selected
		ListSelectionModel rowSM = table.getSelectionModel();
		rowSM.addListSelectionListener(new GenOperationListSelectionListener(genOperationGUI));
		scrollPane = new JScrollPane(table);
		add(scrollPane);

		JButton finishedButton = new JButton("finished/send");
		finishedButton.setActionCommand("finished");
		finishedButton.addActionListener(new FinishActionListener(genOperationGUI));
		
		// The GridLayout passed to super is replaced here by a vertical BoxLayout, so the scroll
		// pane added earlier stays above the button added next.
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		add(Box.createHorizontalGlue());
		add(finishedButton);
	}
	
	private static class MyDefaultTableModel extends DefaultTableModel {
		static final long serialVersionUID = 102L;

		final GenOpSelection selection;

		public MyDefaultTableModel(GenOpSelection selection, Object[][] data,
				Object[] columnNames) {
			super(data, columnNames);
			this.selection = selection;
		}

		/**
		 * Returning false for every cell lets rows be selected but never edited in place.
		 */
		public boolean isCellEditable(int row, int col) {
			return false;
		}
	}

	private class UseTableGenObjectClassesItemListener implements ItemListener{

		GenOperationGUI genOperationGUI;
		
		JCheckBox useTableGenObjectClasses;
		public UseTableGenObjectClassesItemListener(JCheckBox useTableGenObjectClasses, GenOperationGUI genOperationGUI){
			this.genOperationGUI = genOperationGUI;
			this.useTableGenObjectClasses = useTableGenObjectClasses;
		}
		public void itemStateChanged(ItemEvent e) {
		    e.getItemSelectable();
	    }
	}
	
	private class FinishActionListener implements ActionListener{

		GenOperationGUI genOperationGUI;
		 
		 public FinishActionListener(GenOperationGUI genOperationGUI){
			 this.genOperationGUI = genOperationGUI;
		 }
		
		public void actionPerformed(ActionEvent e){
			// The frame is disposed before the step is reported, and finishedStep gets no operator
			// or parameters, just like the call made when the window is closed with "x".
			jFrame.dispose();	//GenOperationGUI
			genOperationGUI.finishedStep(true, null, null);

		}
	}
	
	private class GenOperationListSelectionListener implements ListSelectionListener {
		
		GenOperationGUI genOperationGUI;
		 
		 public GenOperationListSelectionListener(GenOperationGUI genOperationGUI){
			 this.genOperationGUI = genOperationGUI;
		 }
		
		 public void valueChanged(ListSelectionEvent e) {
		        // Events fired while the selection is still changing are skipped, so the parameter
		        // dialog opens only once the selection settles.
		        if (e.getValueIsAdjusting()) { //mouse drag for loooong time, don't get any activity
		            return;
		        }

		        ListSelectionModel lsm =
		            (ListSelectionModel)e.getSource();
		        if (lsm.isSelectionEmpty()) {
		            System.out.println("No rows are selected.");
		        } else {
		            // For example, clicking the third row gives index 2, and
		            // genOperatorList.get(2) is the operator whose name was stored in
		            // genOpList[2][0].
		            int selectedRow = lsm.getMinSelectionIndex();
		            System.out.println("Row "
		                               + selectedRow
		                               + " is now selected.");

		             scrollPane.setVisible(false);
		             
		             jFrame.dispose();	//GenOpSelection
		            
		             // The chosen operator and the shared GUI are handed to the parameter dialog,
		             // which continues the step after this frame is gone.
		             new ParametersDialogOfSelectedMethodFrame((GenOperator)genOperatorList.get(selectedRow), genOperationGUI);
		        }
		 }
	}
}
