/*
 * A fast-forward toolbar button that lets the skeleton animation run to its end. Pressing it sets
 * its own buttonPressed flag and SkeletonAnimation's. It then switches the skeleton to run-to-end
 * mode and calls interrupt on it. Both buttons are disabled until something sets the flags false
 * again, because each button's enable check reports a message while its flag is true.
 */
package jump.plugIns.test;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import geom.skeleton.Skeleton;

import javax.swing.Icon;
import javax.swing.JComponent;

public class SkeletonAnimationRunToEnd extends AbstractPlugIn {

	/**
	 * Starts true, so the button begins disabled.
	 */
	static public boolean buttonPressed = true;
	
	public void initialize(PlugInContext context) throws Exception {
		WorkbenchContext workbenchContext = context.getWorkbenchContext();
		WorkbenchFrame frame = workbenchContext.getWorkbench().getFrame();
		frame.getToolBar().addPlugIn(
				getIcon(), this, createEnableCheck(workbenchContext),
				workbenchContext);
	}

	public boolean execute(PlugInContext context) throws Exception {
		buttonPressed = true;
		// Also disables the single-step button, since both would otherwise stay usable during the
		// uninterrupted run.
		SkeletonAnimation.buttonPressed = true;

		// The run-to-end flag is set before the interrupt, so it is already in place when the
		// interrupt is delivered.
		Skeleton.getSkeleton().setRunToEnd(true);
		Skeleton.getSkeleton().interrupt();

		return false;
	}

	public Icon getIcon() {
		return IconLoader.icon("VCRFastForward.gif");
	}
	
	public String getName() {
		return "Animation Skeleton run to the end without a break";
	}
	
	public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
		EnableCheckFactory checkFactory = new EnableCheckFactory(
				workbenchContext);

		return new MultiEnableCheck().add(createNextStep());
	}
	
	public EnableCheck createNextStep() {

	   return new EnableCheck() {
          public String check(JComponent component) {
			 // Returns a message, which disables the button, for as long as this class's flag is
			 // true.
			 if (buttonPressed)
	             return "waiting for skeleton alorithm";
	          else
	          	return null;
	      }
	   };
	}
}
