// Stand-in for the JUMP workbench class DriverDialog (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.vividsolutions.jump.workbench.driver.AbstractDriver;

/** A choice of drivers with OK/Cancel. */
public class DriverDialog extends JDialog {

	private final JComboBox<Object> drivers = new JComboBox<Object>();
	private boolean okPressed = false;

	public DriverDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			okPressed = true;
			setVisible(false);
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> {
			okPressed = false;
			setVisible(false);
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(drivers, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	public void initialize(List driverList) {
		drivers.removeAllItems();
		for (Object driver : driverList)
			drivers.addItem(driver);
		pack();
	}

	public AbstractDriver getCurrentDriver() {
		return (AbstractDriver) drivers.getSelectedItem();
	}

	public boolean wasOKPressed() {
		return okPressed;
	}
}
