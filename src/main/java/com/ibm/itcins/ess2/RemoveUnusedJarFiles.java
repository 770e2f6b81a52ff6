package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.CimomActions;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;

/**
 * After a successful install, deletes the listed JCE jars from the CIMOM lib/JCE folder, and the
 * folder itself if it is left empty.
 */
public class RemoveUnusedJarFiles extends WizardAction
{

  ////////////////////////////////////////////////////////////////////////////////
  // execute
  //

  public void execute(WizardBeanEvent event) 
  {
      
    // which class to use depends on the caller. If the caller is the installer,
    // then use the ICAInstConst class; otherwise, i.e. for the uninstaller, use
    // ICAInstConst variant class.
    // Constants are needed before the success check, since CimomActions and the cimomLocation
    // lookup both come from this setup.
    ICAInstConst bundle  = (ICAInstConst)Utilities.instantiate( ICAInstConst.class.getName() ); 
    CimomActions actions = CimomActions.instantiate(this);
    
    // do nothing if the installation did not succeed
    if ( !actions.successInstall() )
      return;
   
    String installLocation = resolveString("$P(absoluteInstallLocation)");
    String fs = File.separator;
  
    // specifies where all the JCE jar files are

    String jceLocation = bundle.getString("cimomLocation") + (bundle.getString("cimomLocation").length()==0?"":fs) + "lib/JCE";
    String jarLocation = FileUtils.createFileName(installLocation, jceLocation);
    
    // all the files that need to be deleted
    String[] jarFilesToBeDeleted = { "ibmjcefw.jar",
                                     "ibmjceprovider.jar",
                                     "ibmjsse.jar",
                                     "ibmpkcs.jar",
                                     "local_policy.jar",
                                     "US_export_policy.jar" };
  
    // actually remove these files.
    int i = 0;
    while ( i < jarFilesToBeDeleted.length )
    {
      // Each removal is best effort; a missing or locked jar does not stop the loop.
      Utilities.deleteAllYouCan( FileUtils.createFileName(jarLocation, jarFilesToBeDeleted[i]) );
      i++;
    }
    
    // if JCE folder is empty
    File jceDir = new File(jarLocation);
    // list() returns null when the folder is missing or unreadable, in which case nothing is
    // deleted.
    String[] remaining = jceDir.list();
    if ( remaining != null && remaining.length == 0 )
      jceDir.delete();
  }

}
