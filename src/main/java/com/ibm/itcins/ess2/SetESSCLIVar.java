/*
 * Publishes the ESS CLI installer directory found by CimomActions as the global value ESSCLI, so
 * later steps read it from there.
 */
package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica2.CimomActions;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

//////////////////////////////////////////////////////////////////////////
//
// SetESSCLIVar

public class SetESSCLIVar extends WizardAction
{

 public void execute(WizardBeanEvent event) 
  {

   CimomActions actions = CimomActions.instantiate(this);
   String esspath = null;
   try
   {
    esspath    = actions.findESSCliInstallerDirectory();
   }
   catch (Exception se)
   {
     // Exceptions are only logged; esspath stays null, and ESSCLI is then set to an empty string
     // rather than left unset.
     ShowMessage.writeLogOutput("err", se.toString());
     ShowMessage.writeLogOutput( ShowMessage.printStack(se) );
   }
    // set global property ESSCLI
    if ( esspath != null && esspath.length() > 0 )
      ICAInstGlobals.getServices().setValue("ESSCLI", esspath);
    else
       ICAInstGlobals.getServices().setValue("ESSCLI", "");
  }
}
