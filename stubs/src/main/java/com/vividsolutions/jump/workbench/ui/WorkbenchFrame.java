// Stand-in for the JUMP workbench class WorkbenchFrame (JUMP is the host program; no registry serves it).
package com.vividsolutions.jump.workbench.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import com.vividsolutions.jump.io.datasource.Connection;
import com.vividsolutions.jump.io.datasource.DataSource;
import com.vividsolutions.jump.io.datasource.StandardReaderWriterFileDataSource;
import com.vividsolutions.jump.task.DummyTaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Task;

/** The main window: menu bar, tool bar, a desktop of internal frames (task frames and others) and a status line. */
public class WorkbenchFrame extends JFrame {

	private final WorkbenchContext context;
	private final JDesktopPane desktopPane = new JDesktopPane();
	private final WorkbenchToolBar toolBar = new WorkbenchToolBar();
	private final JLabel statusLine = new JLabel(" ");
	private final JPopupMenu layerNamePopupMenu = new JPopupMenu();
	private final InternalFrameCloseHandler internalFrameCloseHandler = frame -> removeInternalFrame(frame);
	/** The open internal frames, the most recently activated first (read by threaded plug-ins too). */
	private final List<JInternalFrame> activationOrder = new CopyOnWriteArrayList<JInternalFrame>();
	private final InternalFrameListener activationListener = new InternalFrameAdapter() {
		public void internalFrameActivated(InternalFrameEvent e) {
			activationOrder.remove(e.getInternalFrame());
			activationOrder.add(0, e.getInternalFrame());
		}

		public void internalFrameClosed(InternalFrameEvent e) {
			activationOrder.remove(e.getInternalFrame());
		}
	};
	private HTMLFrame outputFrame;

	public WorkbenchFrame(WorkbenchContext context) {
		super("JUMP Workbench (stand-in) - DRIVE");
		this.context = context;
		JMenu fileMenu = new JMenu("File");
		JMenuItem open = new JMenuItem("Open...");
		open.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(new File("."));
			chooser.setMultiSelectionEnabled(true);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				for (File file : chooser.getSelectedFiles())
					open(file);
		});
		fileMenu.add(open);
		JMenuItem exit = new JMenuItem("Exit");
		// Exit and the window's close button end the program at once, with none of the
		// confirmation that JUMP's own workbench asks for before quitting.
		exit.addActionListener(e -> System.exit(0));
		fileMenu.add(exit);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		setJMenuBar(menuBar);
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(desktopPane, BorderLayout.CENTER);
		getContentPane().add(statusLine, BorderLayout.SOUTH);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(1100, 800);
	}

	/** Loads a shapefile (.shp) or JML file (.jml) as a layer into the current task frame (a new one if there is none). */
	public void open(File file) {
		try {
			DataSource dataSource = file.getName().toLowerCase().endsWith(".jml")
					? new StandardReaderWriterFileDataSource.JML() : new StandardReaderWriterFileDataSource.Shapefile();
			dataSource.setProperties(Collections.singletonMap("File", file.getPath()));
			Connection connection = dataSource.getConnection();
			try {
				if (getActiveTaskFrame() == null)
					addTaskFrame(new TaskFrame(new Task(), context));
				getActiveTaskFrame().getLayerManager().addLayer("Working", file.getName().replaceFirst("\\.[^.]*$", ""),
						connection.executeQuery(null, new DummyTaskMonitor()));
			} finally {
				connection.close();
			}
		} catch (Throwable t) {
			handleThrowable(t);
		}
	}

	public WorkbenchToolBar getToolBar() {
		return toolBar;
	}

	public JPopupMenu getLayerNamePopupMenu() {
		return layerNamePopupMenu;
	}

	public InternalFrameCloseHandler getInternalFrameCloseHandler() {
		return internalFrameCloseHandler;
	}

	public TaskFrame addTaskFrame(TaskFrame taskFrame) {
		int offset = 20 * (desktopPane.getAllFrames().length % 10);
		taskFrame.setBounds(offset, offset, 850, 550);
		addInternalFrame(taskFrame);
		return taskFrame;
	}

	public void addInternalFrame(JInternalFrame frame) {
		if (frame.getParent() != desktopPane)
			desktopPane.add(frame);
		frame.removeInternalFrameListener(activationListener);
		frame.addInternalFrameListener(activationListener);
		frame.setVisible(true);
		activateFrame(frame);
	}

	public void activateFrame(JInternalFrame frame) {
		activationOrder.remove(frame);
		activationOrder.add(0, frame);
		frame.moveToFront();
		try {
			frame.setIcon(false);
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}

	public void removeInternalFrame(JInternalFrame frame) {
		activationOrder.remove(frame);
		desktopPane.remove(frame);
		frame.dispose();
		desktopPane.repaint();
	}

	public JInternalFrame[] getInternalFrames() {
		return desktopPane.getAllFrames();
	}

	public JInternalFrame getActiveInternalFrame() {
		for (JInternalFrame frame : activationOrder)
			if (frame.isVisible())
				return frame;
		return null;
	}

	/** The active task frame, or the one last active if another internal frame is in front. */
	public TaskFrame getActiveTaskFrame() {
		for (JInternalFrame frame : activationOrder)
			if (frame instanceof TaskFrame)
				return (TaskFrame) frame;
		return null;
	}

	public HTMLFrame getOutputFrame() {
		if (outputFrame == null) {
			outputFrame = new HTMLFrame(this);
			outputFrame.setTitle("Output");
		}
		return outputFrame;
	}

	public void setStatusMessage(String message) {
		statusLine.setForeground(Color.BLACK);
		statusLine.setText(message);
	}

	public void warnUser(String warning) {
		statusLine.setForeground(Color.RED);
		statusLine.setText(warning);
	}

	/** Prints the error and shows it in the status line and, with its stack trace, in the output frame. */
	public void handleThrowable(Throwable t) {
		// The error only goes to standard error, the status line and the output frame, whereas
		// JUMP's own handleThrowable opens an error dialog.
		t.printStackTrace();
		StringWriter trace = new StringWriter();
		t.printStackTrace(new PrintWriter(trace));
		warnUser(t.toString());
		getOutputFrame().addText(trace.toString());
		getOutputFrame().surface();
	}
}
