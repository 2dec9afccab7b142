package jump;

import com.vividsolutions.jump.workbench.plugin.EnableCheck;

import javax.swing.JComponent;

import model.generalisation.JavaServer;

/**
 * Die Klasse implementiert das Interface 'EnableCheck' der VJ-API fuer alle Plugins,
 * die den JAXPANDServer benoetigen.
 * @see EnableCheck
 */

public class JAXPANDServerRunningEnableCheck implements EnableCheck {


    /**
	* Die Methode gibt null zurueck, wenn der JAXPANDServer gestartet wurde
    * andernfall wird ein String mit eine Fehleranzeige zurueck gegeben.
	* @param component Komponenten null
	* @return String null Fall Server gestartet,
	* <br>"JavaServer not running." Falls der Server nicht gestartet wurde
	*/

public String check(JComponent component) {
               
		// EnableCheck contract: null means enabled. Any returned string disables the menu item and
		// serves as the reason.
		if (JavaServer.isRunning())
			return null;
		else
            return "JavaServer not running.";
	}
}
