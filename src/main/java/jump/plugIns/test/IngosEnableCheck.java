/*
 * Enable check that allows the action only when Skeleton.getSkeleton() is null or isInterrupted();
 * otherwise it returns "wait...", which keeps the action disabled.
 */
package jump.plugIns.test;

import com.vividsolutions.jump.workbench.plugin.EnableCheck;

import geom.skeleton.Skeleton;

import javax.swing.JComponent;

public class IngosEnableCheck implements EnableCheck {

  public String check(JComponent jComponent){
       if(Skeleton.getSkeleton()==null
   	      		||Skeleton.getSkeleton().isInterrupted()){
                    return null;
       }else{
       	return "wait...";
       }
  }

}
