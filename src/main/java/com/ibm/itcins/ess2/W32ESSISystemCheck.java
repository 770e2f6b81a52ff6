package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.WizardServices;

/**
 * This WizardAction performs a system check when install on the
 * Windows Operating Systems.
 * The system check includes tests for:
 * <ul>
 *    <li> the Windows version </li>
 *    <li> the system root directory </li>
 * </ul>
 *
 * 
 */
public class W32ESSISystemCheck extends WizardAction {

    /**
     * Runs the system check and stops the wizard with a fatal error
     * if it fails.
     */
    public void execute( WizardBeanEvent evt ) {
        // A null or empty result means the check passed.
        String errorMessage = checkSystem();

        if (( errorMessage != null ) && ( !(errorMessage.equals("")) )){
            
        	// A fatal error stops the wizard; the return is reached only if fatalError0 comes
        	// back.
        	ShowMessage.gi("ICAIns").fatalError0( this, "", errorMessage, null );
            return;
        }

    }


    /**
     * This method controls all the system check brunches.
     *
     * @return the error message to be shown, or a void string if no error occoured
     */
    public String checkSystem() {

        StringBuffer exitMsg = new StringBuffer();
        WizardServices wizardServices = getServices();
        String prodName = ( String ) wizardServices.getValue( "Product_ShortDisplayName" );
        /**
         * Boolean value indicating if it is requested to check the system prerequisites.
         */
        boolean checkPrereq = false;
        String prereq = ( String ) wizardServices.getValue( "checkPrerequisite" );

        boolean isW2k;
        boolean isWinXP;

        // Only a value starting with "Y" in any case turns on the full prerequisite check. When
        // the value is missing, only the Windows family is checked.
        if (( null != prereq ) && ( prereq.toUpperCase().startsWith( "Y" ) ) ) {
            checkPrereq = true;
        }

        isW2k = ICAStringUtils.isWindows2K();
        isWinXP = ICAStringUtils.isWindowsXP();
          if ( !checkPrereq ) {
             if ( ICAStringUtils.isWindows() ) {
                   return "";
             } else {
                 return ShowMessage.gi("ICAIns").resolve( "ICAInstall.UnsupportedOS", null, null );
             }
        }
            
        // With the prerequisite check on, Windows 2000 and XP are the only accepted versions.
        if ( !( isW2k || isWinXP ) ) {
            String osFounded = System.getProperty("os.name").toUpperCase();
            exitMsg.append( ShowMessage.gi("ICAIns").resolve( "ICAInstall.WrongOSLevel", null, null ) );
            exitMsg.append( "\n" );
            exitMsg.append( ShowMessage.gi("ICAIns").resolve( 
                                "ICAInstall.OSLevel",
                                new String[] {
                                    ShowMessage.gi("ICAIns").resolve("ICAInstall.ReqOSName", null, null),
                                    osFounded
                                }, null ) );

            return exitMsg.toString();
        }

        // if the OS main directory differs from the system root, the user
        // is told to use Add/Remove Programs
        String osMain;
        // The install target's OS directory is compared with the running system root. If they
        // differ, the install is refused with a message pointing the user to Add/Remove Programs.
        osMain = ICAInstGlobals.getServices().resolveString( "$D(os_main)" );
        
        
        String systemRoot = null;
        systemRoot = Utilities.getEnvironmentVariable("SystemRoot");
        // == and != compare references here, so a fallback to WINDIR and the skip below happen
        // only if the helper returns the literal "" instance.
        if (systemRoot=="")
            systemRoot = Utilities.getEnvironmentVariable("WINDIR");

        if ( ( null != osMain ) && (systemRoot !="") ) {
            // Both paths are normalized (unquoted, slashes unified, trailing slash removed) before
            // a case-insensitive comparison.
            osMain = ICAStringUtils.removeLastSlash(ICAStringUtils.goodSlashes(ICAStringUtils.unquote(osMain.trim())));
            systemRoot = ICAStringUtils.removeLastSlash(ICAStringUtils.goodSlashes(ICAStringUtils.unquote(systemRoot.trim())));
            if (! osMain.equalsIgnoreCase( systemRoot ) ) {
                exitMsg.append( ShowMessage.gi("ICAIns").resolve( "ICAInstallPrereq.MustUseAddRemovePrograms", null, null ) );
                return exitMsg.toString();              
            }
        }

      

        // Reaching this line means every check passed, and the buffer is still empty.
        return exitMsg.toString();
    }

}
