/*
 * Runs a combined typification over a list of source objects and records how each source maps to
 * its representative. startGeneralisation lets a GNtypifyFactory build the target objects and
 * groups, logs the groups, then links every source in each group to that group's representative
 * through a ResolutionRelation. getResult runs this lazily and returns the target objects.
 */
package dalvaTia;

import control.generalisation.GenOperator;

import java.util.ArrayList;
import java.util.Iterator;

import model.generalisation.GenObject;
import model.generalisation.GenObjectClass;
import model.generalisation.GenOperation;
import model.generalisation.GenResolution;
import model.generalisation.GenSequenceElement;
import model.generalisation.ResolutionRelation;

import utilities.ExceptionList;
import utilities.Out;

public class ObjectTypification
{
  /**
   * Version and parameters are passed into the GenOperation that every created relation refers to.
   */
  double version = 1.0;
  ArrayList   genObjectSources = null;
  ArrayList   genObjectTargets = null;
  ArrayList    genObjectStvs = null;
  GenResolution genResolutionTarget = null;
  GenObjectClass genObjectClassTarget = null;
  /**
   * Target count and minimum shortest length are passed to the factory together with the two flags
   * that switch each criterion on.
   */
  int            targetNbrObjects = 0;
  double         minimumShortestLength = 1E99;
  boolean        considerTargetNbfObjects = true;
  boolean        considerMinimumShortestLength = true;
  ArrayList     parameters = new ArrayList();

  public ObjectTypification(ArrayList genObjectSources,
                            GenResolution genResolutionTarget,
                            GenObjectClass genObjectClassTarget,
                            int targetNbrObjects,
                            double minimumShortestLength,
                            boolean considerTargetNbfObjects,
                            boolean considerMinimumShortestLength,
                            ArrayList parameters)
  {
    this.genObjectSources = genObjectSources;
    this.genResolutionTarget = genResolutionTarget;
    this.genObjectClassTarget = genObjectClassTarget;
    this.targetNbrObjects = targetNbrObjects;
    this.minimumShortestLength = minimumShortestLength;
    this.considerTargetNbfObjects = considerTargetNbfObjects;
    this.considerMinimumShortestLength = considerMinimumShortestLength;
    this.parameters = parameters;
  }

public void startGeneralisation() throws ExceptionList
{
	try
	{

		GNtypifyFactory gnTypifyFactory = new GNtypifyFactory (genObjectSources, genResolutionTarget, genObjectClassTarget);
		gnTypifyFactory.typifyCombined (targetNbrObjects,
										minimumShortestLength, considerTargetNbfObjects,
										considerMinimumShortestLength);
		
		
		this.genObjectTargets = gnTypifyFactory.getGenObjects();
		this.genObjectStvs =  gnTypifyFactory.getGenObjectStvs();
	
	}
	catch ( Exception e )
	{
		e.printStackTrace();
		// Failures from the factory step are printed and rethrown as an ExceptionList with an
		// added message; nothing after this point runs, so no relations are created.
		throw ExceptionList.passException (e, "ObjectTypification failed.");
	}

	Out.println(63, "GenObjectStvs:");
	Iterator itGenObjectStvsDebug = genObjectStvs.iterator();
	while (itGenObjectStvsDebug.hasNext())
	{
		GenObjectStv genObjectStv = (GenObjectStv) itGenObjectStvsDebug.next();
		Out.println(63, genObjectStv.toString());
	}
	Out.println(63, "Ende GenObjectStvs");

	// Jedes Quellobjekt wird ueber eine Typifizierungs-Operation mit seinem Repraesentanten verknuepft
	GenOperation genOperation = new GenOperation(GenOperator.getGenOperatorTypificationName(), version, parameters);
	// One GenOperation is shared by all relations, while each source gets its own one-element
	// sequence list.
	Iterator itGenObjectStvs = genObjectStvs.iterator();
	while (itGenObjectStvs.hasNext())
	{
		GenObjectStv genObjectStv = (GenObjectStv) itGenObjectStvs.next();
		GenObject genObjectTarget = genObjectStv.getGenObjectRep();
		Iterator itGenObjectSources = genObjectStv.getGenObjects().iterator();
		while (itGenObjectSources.hasNext())
		{
			GenObject genObjectSource = (GenObject) itGenObjectSources.next();
			GenSequenceElement genSequenceElement = new GenSequenceElement(genOperation, null);
			ArrayList genSequence = new ArrayList();
			genSequence.add(genSequenceElement);
			// The relation is not assigned here; anything it links happens in its constructor.
			new ResolutionRelation(genObjectSource, genObjectTarget, genSequence);
		}
	}
}

  public ArrayList getResult()
  {
    // Only the first successful call runs the generalisation. If the factory step fails, the
    // exception is logged, null is returned, and the next call tries again because the targets are
    // still null.
    if (genObjectTargets == null)
    {
    	
      try
      {
        startGeneralisation();
      }
      catch (Exception e)
      {
        Out.println(62, "Exception caught in " + this.getClass().getName() + ".getResult()");
        Out.println(62, "class: " + e.getClass().getName());
        Out.println(62, e);
        // Each stack frame is printed at log level 69, the summary lines above at level 62.
        for (int i = 0; i < e.getStackTrace().length; i++)
        {
          StackTraceElement stackTraceElement = e.getStackTrace()[i];
          Out.print(69, "    at ");
          Out.print(69, e.getStackTrace()[i]);
          Out.print(69, "\n");
        }
      }
    }

    return genObjectTargets;
  }

}
