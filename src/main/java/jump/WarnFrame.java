/*
 * Pops up a small AWT window that paints one warning line in bold 16-point text. An integer type
 * code picks a fixed message, a frame size and, for some codes, a background colour. The
 * constructors that take a type call initialize, which sizes the frame and shows it at once. The
 * constructors that also take a component then move the frame so it sits centred over that
 * component. The String constructor stores the message and adds the close listener, but it neither
 * sizes nor shows the frame.
 */
package jump;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WarnFrame extends Frame {

	private String warnMsg;
	
	public static final int NOJAVASERVER              = 1;
	public static final int JAVASERVERALREADYRUNNING  = 2;
	public static final int UNKNOWNTOPOLOGYTYPE      = 3;
	public static final int NOTENOUGHOBJECTSSELECTED  = 4;
	public static final int INVALIDSELECTION          = 5;
	public static final int UNCONNECTEDGEOMETRYORBRANCHES = 6;
	public static final int NOOBJECTS = 7;
	public static final int ERRORWORKONTOPOLOGY = 8;



	/**
	 * Defaults are 200 by 80, and initialize overwrites them for each type. The centring
	 * constructors read these fields after initialize, so the position matches the size that was
	 * chosen.
	 */
	int xSize = 200;
	int ySize = 80;
	
	
	public WarnFrame(String wMsg) {
	  super("Warning:");
	  warnMsg = wMsg;
    MyWindowAdapter adapter = new MyWindowAdapter(this, this);
    addWindowListener(adapter);
	}

	public WarnFrame(int type) {
	  super("Warning:");
	  
		initialize(type, "");
	}
	
	public WarnFrame(Component comp, int type) {
	  super("Warning:");
	  
	  initialize(type, "");
	  
	  // Centre over comp: for a component 800 wide at x=100 and type NOJAVASERVER (width 200),
	  // xPos = (800-200)/2+100 = 400. The frame is already visible from initialize when it is
	  // moved.
	  int xPos = (comp.getWidth() - xSize)/2+comp.getX();
	  int yPos = (comp.getHeight() - ySize)/2+comp.getY();
		this.setLocation(xPos,yPos);
	}
	

	public WarnFrame(Component comp, int type, String errMessage) {
	  super("Warning:");
	  
	  initialize(type, errMessage);
	  
	  int xPos = (comp.getWidth() - xSize)/2+comp.getX();
	  int yPos = (comp.getHeight() - ySize)/2+comp.getY();
		this.setLocation(xPos,yPos);
	}

	private void initialize(int type, String errMessage) {
	  MyWindowAdapter adapter = new MyWindowAdapter(this, this);
    addWindowListener(adapter);
    
    // widen the frame by roughly 9 pixels per character of the extra message
    int errMsgLegnth = 0;
    // A space is prefixed before measuring, so "abc" becomes " abc": 4 chars * 9 = 36, and an
    // INVALIDSELECTION frame is 236 wide. The "" passed by the type-only constructors still adds 9
    // pixels.
    if (errMessage != null) {
      errMessage = " "+errMessage;
      errMsgLegnth = errMessage.length()*9;
    }
    
    if (type == NOJAVASERVER) {
      xSize = 200;
      ySize = 80;
      warnMsg = "JavaServer not running!";
      // Only some types set a background colour; the others keep the frame's default.
      this.setBackground(Color.RED);

    }
    else if (type == JAVASERVERALREADYRUNNING) {
      xSize = 230;
      ySize = 80;
      warnMsg = "JavaServer already running!";
      this.setBackground(Color.ORANGE);
    }
    else if (type == UNKNOWNTOPOLOGYTYPE) {
      xSize = 340;
      ySize = 80;
      warnMsg = "Unknown Topology Type";
      this.setBackground(Color.RED);
    }
    else if (type == NOTENOUGHOBJECTSSELECTED) {
      xSize = 400;
      ySize = 80;
      warnMsg = "Not enough (suitable) objects selected!";
    }
    else if (type == INVALIDSELECTION) {
      // INVALIDSELECTION is the only type that uses errMessage, both in the width and as text
      // appended to the message.
      xSize = 200+errMsgLegnth;
      ySize = 80;
      warnMsg = "Invalid selection!"+errMessage;
    }
    else if (type == UNCONNECTEDGEOMETRYORBRANCHES) {
      xSize = 500;
      ySize = 80;
      warnMsg = "The geometry of the objects is not connected or has branches!";
    }
    else if (type == NOOBJECTS) {
      xSize = 150;
      ySize = 80;
      warnMsg = "No objects!";
    }
    else if (type == ERRORWORKONTOPOLOGY) {
      xSize = 400;
      ySize = 80;
      warnMsg = "Error during work on topology!";
    }
    else {
      xSize = 200;
      ySize = 80;
      warnMsg = "Unknown Warning!";
    }
    
    
    setSize(xSize, ySize);
    setVisible(true);
	}

  public void paint(Graphics g) {
    
    Font lblFont = new Font("SansSerif", Font.BOLD, 16);
    g.setFont(lblFont); 
    
    // The text is drawn at x=10 with its baseline at y=60, inside the 80-pixel height. Its width
    // is not measured, so the frame size set in initialize decides how much of the line is seen.
    g.drawString(this.warnMsg, 10, 60);
    
  }


  private static class MyWindowAdapter extends WindowAdapter {

    WarnFrame frame;
    WarnFrame warnFrame;

    public MyWindowAdapter(WarnFrame frame, WarnFrame warnFrame) {
      this.frame = frame;
      this.warnFrame = warnFrame;
    }
    /**
     * The frame is hidden, not disposed, so the same instance can be shown again with
     * setVisible(true).
     */
    public void windowClosing(WindowEvent e) {
      this.warnFrame.setVisible(false);
    }
  }
  
  
}
