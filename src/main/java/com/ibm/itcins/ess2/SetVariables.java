package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.CimomActions;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.product.wizardbeans.InstallAction;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This WizardAction is executed in the update mode to manage different
 * update case and other actions.
 *
 */
public class SetVariables extends WizardAction {

    // Object ICAInstConst to retrieve static values
    private ICAInstConst bundle = null;
    // The instantiated object for static function calls
    private CimomActions actions = null;    

    /**
    *  This method is called by the wizard framework.
    *  A new ICAInstConst and CimomActions class objects are instantiated
    *  (it will be used until the end of the current event execution).
    *  Then the preliminary tasks, comprising the update of the main install path,
    *  the modification of some wizard parameters, the set of the external
    *  prerequisites' path and the check of the registry information,
    *  are performed.
    */
    public void execute(WizardBeanEvent event) {
    	
    	// The wizard title is set to this action for the duration of the event and reset to null
    	// only on the normal path; the early returns below leave it set.
    	ShowMessage.gi("ICAIns").setWizardTitle( this );	
        
        // first of all the class is instantiated
        bundle = (ICAInstConst)Utilities.instantiate( ICAInstConst.class.getName() );
        
        // once it's executed a new instance of this class is created
        actions = CimomActions.instantiate( this, 'U' );
        // the install location parameter is modified
    	if( updateVar() < 0)
    		return;
    	
    	// set of the external files of the prerequisite package
    	actions.setExternalFiles();
    	// set of the beans properties
    	if( !actions.setBeansProperties( false ) )
    		return;
    	// registry check (to see if the correct product version is installed)
    	 if( actions.isProductInstalled() ) {
    		// Once a matching product version is found in the registry, the install bean is made
    		// non-cancelable so the update cannot be interrupted midway.
    		WizardBean installBean = this.getWizardTree().findWizardBean("install");
    		// The bean found under "install" may be missing or of another type; the instanceof
    		// check also covers null.
    		if(installBean instanceof InstallAction)
    			((InstallAction)installBean).setCancelable(false);
    	 }
    	 // set of the product display name into the registry keys 
    	 // (it must be the last thing)
    	 actions.setProductDisplayName();
    	 // Clearing the title here pairs with the call at the top of the method.
    	 ShowMessage.gi("ICAIns").setWizardTitle( null );

    }

    /**
    * This method saves the install path and sets the paths of the CIMOM,
    * SLP and prerequisite files, and of the console when it is selected.
    */
    private int updateVar() {
       
        // This local instance shadows the field, so the paths below do not depend on execute()
        // having set it.
        ICAInstConst bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());


		// The value is read before the trailing separator is added, so the saved "InstallLocation"
		// keeps the path exactly as resolved.
		String installLocation = resolveString("$P(absoluteInstallLocation)");
        // save the install path in a global variable
		// (it's used for detecting the previous install path)
		this.getWizard().getServices().setValue("InstallLocation", installLocation);
		
		String valXML = null;
		String valJSSE = null;
		String valJLOG = null;
		String valJCE = null;
		String valPKCS = null;
		String valJAVA = null;
		String valESSNI = null;
 
		// Only the first character of the separator property is used, "\" on Windows and "/"
		// elsewhere.
		char fs = System.getProperty("file.separator").charAt(0);
	
        // append a file separator to the end of the path if needed
        if (!installLocation.endsWith(fs + ""))
		    installLocation = installLocation + fs ;
		    
		// check special situation to avoid null path
		boolean needfs = false;
		// A separator was just appended, so this test is always false and needfs stays false;
		// cimomLocation is simply the install path joined to the bundle value.
		if(!installLocation.endsWith(fs + "")) {
			if(!bundle.getString( "cimomLocation" ).startsWith(fs + ""))
				needfs = true;
		}
		
		// Example: install path "C:\Prog\" and cimomLocation "cimom\" give "C:\Prog\cimom\", which
		// becomes "C:\Prog\cimom" after the trailing separator is removed.
		String cimomLocation = installLocation +
		                       ((needfs== true) ? (fs + "") : "") + 
		                       bundle.getString( "cimomLocation" );
		                       
		// the trailing separator of the path is removed
		cimomLocation = ICAStringUtils.removeLastSlash( cimomLocation );                     
		                       
		// check other filenames
		boolean hasCimLocFs = cimomLocation.endsWith(fs + "");
		
		// A separator is inserted only when neither side supplies one. With the Windows bundle
		// value "\lib" for JLOG, "C:\Prog\cimom" becomes "C:\Prog\cimom\lib".
		valXML   = cimomLocation + ((!hasCimLocFs && !bundle.getString( "XML" ).startsWith(fs + "")) ? (fs + "") : "") + bundle.getString( "XML" );
        valJSSE  = cimomLocation + ((!hasCimLocFs && !bundle.getString( "JSSE" ).startsWith(fs + "")) ? (fs + "") : "") + bundle.getString( "JSSE" );
        valJLOG  = cimomLocation + ((!hasCimLocFs && !bundle.getString( "JLOG" ).startsWith(fs + "")) ? (fs + "") : "") + bundle.getString( "JLOG" );
        valJCE   = cimomLocation + ((!hasCimLocFs && !bundle.getString( "JCE" ).startsWith(fs + "")) ? (fs + "") : "") + bundle.getString( "JCE" );
        valPKCS  = cimomLocation + ((!hasCimLocFs && !bundle.getString( "PKCS" ).startsWith(fs + "")) ? (fs + "") : "") + bundle.getString( "PKCS" );
        valJAVA  = cimomLocation + ((!hasCimLocFs && !bundle.getString( "JAVA_HOME" ).startsWith(fs + "")) ? (fs + "") : "") + bundle.getString( "JAVA_HOME" );
		valESSNI = cimomLocation + ((!hasCimLocFs && !bundle.getString( "ESSNI" ).startsWith(fs + "")) ? (fs + "") : "") + bundle.getString( "ESSNI" );
		
		// These keys are stored in the wizard services, so later actions look them up by these
		// names; renaming a key here breaks those lookups.
		Utilities.getServices(this).setValue("XML", valXML);     // setting the xml path
		Utilities.getServices(this).setValue("JAVA_HOME", valJAVA); // setting the java path                                     
		Utilities.getServices(this).setValue("JSSE", valJSSE);   // setting the jsse path
		Utilities.getServices(this).setValue("JLOG", valJLOG);   // setting the jlog path
		Utilities.getServices(this).setValue("JCE", valJCE);     // setting the jce path
		Utilities.getServices(this).setValue("PKCS", valPKCS);    // setting the pkcs path
		Utilities.getServices(this).setValue("ESSNI", valESSNI); // setting the ess path
	
		// CIMOM holds the path without a trailing separator, while SLPDIR is built from
		// installLocation, which always ends with one.
		Utilities.getServices(this).setValue("CIMOM", cimomLocation);                    // setting the cimom path (subdirectory of the install location)
		Utilities.getServices(this).setValue("SLPDIR", installLocation + bundle.getString( "slpLocation" ));  // setting the slp path
		// The console paths are set only when "wasFeature" is selected; otherwise these keys keep
		// whatever value they already had.
		if(ICASoftwareObjectUtils.featureSelected("wasFeature")) {
			// paths of the embedded WAS, Java, Eclipse and Lodestone console
			String cellName= bundle.getString("cell.name");
			String nodeName= bundle.getString("node.name");
			// The bundle host name is a fallback that is used only when the local host cannot be
			// resolved or the lookup is not permitted.
			String hostName=bundle.getString("node.host.name");
			try {
				InetAddress address = InetAddress.getLocalHost();
				hostName=address.getHostName();
			}
			catch (UnknownHostException e){
			}
			catch (SecurityException e){
			}
			// The console parts are joined by plain concatenation, so the bundle values must carry
			// their own separators.
			String consoleLocation= installLocation + bundle.getString("consoleLocation");
			String installDirExpress= consoleLocation+bundle.getString("embeddedWAS");
			String installDirEclipse= consoleLocation+bundle.getString("eclipse");
			String lodestoneDir= consoleLocation+bundle.getString("lodestone");

			String javaDest=installDirExpress+bundle.getString("java.install.root");
			
			// The console paths are stored with forward slashes; the CIMOM paths above keep the
			// platform separator.
			Utilities.getServices(this).setValue("LodestoneInstallableApps",lodestoneDir.replace('\\','/')+"/installableApps");
			Utilities.getServices(this).setValue("LodestoneInstalledApps",lodestoneDir.replace('\\','/')+"/installedApps");
			Utilities.getServices(this).setValue("ECLIPSEROOT",installDirEclipse.replace('\\','/'));
			Utilities.getServices(this).setValue("LodestoneHelp", installDirEclipse.replace('\\','/') + "/plugins");
			Utilities.getServices(this).setValue("was.install.root",installDirExpress.replace('\\','/'));
			Utilities.getServices(this).setValue("mq.install.root",installDirExpress.replace('\\','/'));
			Utilities.getServices(this).setValue("pubsub.install.root",installDirExpress.replace('\\','/'));

			Utilities.getServices(this).setValue("WASROOT", installDirExpress.replace('\\','/'));
			Utilities.getServices(this).setValue("java.install.root",javaDest.replace('\\','/'));
			Utilities.getServices(this).setValue("cell.name",cellName);
			Utilities.getServices(this).setValue("node.name",nodeName);
			Utilities.getServices(this).setValue("node.host.name",hostName);
			
		}

        // This method only ever returns 0, so the < 0 check in execute() never stops the event.
        return 0;
    }
}
