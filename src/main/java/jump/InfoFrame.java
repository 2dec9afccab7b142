package jump;

import com.vividsolutions.jump.workbench.ui.HTMLFrame;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;

/**
 * Provides a common system to show informative content in a HTMLFrame.
 */
public class InfoFrame extends HTMLFrame
{

	/**
	 * The frame is surfaced and refreshed only after its document, text and title are set.
	 */
	public InfoFrame(WorkbenchFrame workbenchFrame, String output,
				  String title)
    {
		super(workbenchFrame);

		createNewDocument();
		addText(output);
		setTitle(title);

		this.surface();
		this.updateUI();
    }
}
