package com.ibm.itcins.ica2;

import com.ibm.itcins.ica1.utils.ActionTimeBasedPercentEstimator;
import com.ibm.itcins.ica1.utils.EarWarXmlModify;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ProductActionTimeBasedPercentEstimator;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;

/**
 * This class represents an action (install or replace) on a product
 * resource.
 * 
 */

public class LodestoneModifyEars extends ProductAction {

    /**
     * When these two are unset, install falls back to "localhost" for the host and passes the
     * cluster name as null.
     */
    private String cimomHost = null;

    private String clusterName = null;

    protected String ldsEarFilesInstallLocation;
    protected String bobcatFilesInstallLocation;
    protected String eclipseInstallLocation;
    protected String cimomFilesInstallLocation;

    /**
     * Measured in seconds. The default of 0 is passed as is to the percent estimator.
     */
    protected int estimatedTimeToInstall = 0;

    public LodestoneModifyEars() {
    }
    

	public String getLdsEarFilesInstallLocation() {
		return ldsEarFilesInstallLocation;
	}
	
	public void setLdsEarFilesInstallLocation(String s) {
		ldsEarFilesInstallLocation = s;
	}
	
	public String getBobcatFilesInstallLocation() {
		return bobcatFilesInstallLocation;
	}
	
	public void setBobcatFilesInstallLocation(String s) {
		bobcatFilesInstallLocation = s;
	}
	
	public String getEclipseInstallLocation() {
		return eclipseInstallLocation;
	}
	
	public void setEclipseInstallLocation(String s) {
		eclipseInstallLocation = s;
	}
	
	public String getCimomFilesInstallLocation() {
		return cimomFilesInstallLocation;
	}
	
	public void setCimomFilesInstallLocation(String s) {
		cimomFilesInstallLocation = s;
	}
	
	public String getCimomHost() {
		return cimomHost;
	}

	public void setCimomHost(String nameOrIP) {
		cimomHost = nameOrIP;
	}

	public String getClusterName() {
		return clusterName;
	}

	public void setClusterName(String name) {
		clusterName = name;
	}


	/**
     * Build step of the action. Makes the custom classes required at install
     * time available to the product builder through the
     * ProductBuilderSupport putClass method. Errors accessing the archive are
     * logged.
     * 
     * @param support
     *            the support object for the product builder
     */
    public void build(ProductBuilderSupport support) {
	// Archive errors from putClass are logged, and in that case the classes after the failing one
	// are not added.
	try {

        support.putClass(EarWarXmlModify.class.getName());
        support.putClass(EarWarXmlModifyHelpApp.class.getName());
        support.putClass(EarWarXmlModifyLodestoneApp.class.getName());
        support.putClass(EarWarXmlModifyIcaconsoleApp.class.getName());
        support.putClass(ProductActionTimeBasedPercentEstimator.class.getName());
        support.putClass(ActionTimeBasedPercentEstimator.class.getName());

    }
	catch (IOException ioex) {
		support.logEvent(this, "err", ioex.toString());
	}
    }

    /**
     * This method is invoked at install time for each action added to the
     * install for the product to which this action is associated.
     * 
     * @param support
     * 
     * @throws com.installshield.product.ProductException
     * 
     * @see #STATUS_INSTALL
     * @see #STATUS_INSTALL_NOTOUCH
     * @see #STATUS_INSTALL_UNSELECTED
     * @see #STATUS_HIDDEN
     */
    public void install(ProductActionSupport support)
	    throws ProductException {

    String applNameInMessage = "ICAConsole";

    String mess = ShowMessage.gi("ICAIns")
                .resolve("ICAInstall.InstallApp",
                        new String [] {applNameInMessage},
                         "Installing the " + applNameInMessage + " application...");

        support.getOperationState().setStatusDetail(mess);

	String instDir = resolveString("$P(absoluteInstallLocation)");

        ProductActionTimeBasedPercentEstimator percentEstimator =
		new ProductActionTimeBasedPercentEstimator(
			support,
			this.getEstimatedTimeToInstall());

	String errorMessage = null;
	String earFullPath = null;
	String warFileName = null;
	String xmlFileName = null;
	String truststoreSource = null;
	String cimomHostValue = null;
	String clusterNameValue = null;

	try {

		FileService fileService = (FileService)getService("fileService");

		// in case of override when integrating with a 3rd party,
		// use product action properties
		String ldsEarFilesLoc = this.getLdsEarFilesInstallLocation();
		// A property that is null or blank falls back to the global setting. The resulting path is
		// taken relative to the install directory.
		if(ldsEarFilesLoc == null || ldsEarFilesLoc.trim().length() == 0) {
			ldsEarFilesLoc = ICAInstGlobals.getString("LodestoneInstallableApps");
		}
		String instLocation = FileUtils.createFileName(instDir, ldsEarFilesLoc);

		String bobcatFilesLoc = this.getBobcatFilesInstallLocation();
		if(bobcatFilesLoc == null || bobcatFilesLoc.trim().length() == 0) {
			bobcatFilesLoc = ICAInstGlobals.getString("WASROOT");
		}
		String instExpress = FileUtils.createFileName(instDir, bobcatFilesLoc);

		String eclipseInstLoc = this.getEclipseInstallLocation();
		if(eclipseInstLoc == null || eclipseInstLoc.trim().length() == 0) {
			eclipseInstLoc = ICAInstGlobals.getString("ECLIPSEROOT");
		}
		String instEclipse = FileUtils.createFileName(instDir, eclipseInstLoc);

		String cimomInstLoc = this.getCimomFilesInstallLocation();
		if(cimomInstLoc == null || cimomInstLoc.trim().length() == 0) {
			cimomInstLoc = ICAInstGlobals.getString("CIMOM");
		}
		String instCimom = FileUtils.createFileName(instDir, cimomInstLoc);

		// use the bundled jvm bin dir
		String javaBinDir = instExpress +
			File.separator +
			"java" +
			"/" +
			"bin";

		// ------------------------------------------------------------------
		// modify the help app
		// ------------------------------------------------------------------
		earFullPath = instLocation +
		                File.separator +
		                "help.ear";
		warFileName = "help.war";
		xmlFileName = "WEB-INF/web.xml";
		// The help app is given the Eclipse location in the slot the other apps use for the host
		// name.
		cimomHostValue = instEclipse;
		
		errorMessage =  (new EarWarXmlModifyHelpApp(fileService, 
						   javaBinDir)).execute(earFullPath, 
						   			warFileName, 
						   			xmlFileName, 
						   			new String [] {cimomHostValue}, 
						   			percentEstimator);

		// ------------------------------------------------------------------
		// modify the lodestone app
		// ------------------------------------------------------------------
		if(errorMessage == null) {
			earFullPath = instLocation +
							File.separator +
							"SVCConsole.ear";
			warFileName = "SVCConsole.war";
			xmlFileName = "WEB-INF/application.xml";
			cimomHostValue = this.getCimomHost();
			if(cimomHostValue == null || cimomHostValue.trim().length() == 0) {
				cimomHostValue = "localhost";
			}
			cimomHostValue = cimomHostValue.trim();
			clusterNameValue = this.getClusterName();
			if(clusterNameValue != null) {
				clusterNameValue = clusterNameValue.trim();
			}
			errorMessage =  (new EarWarXmlModifyLodestoneApp(fileService, 
					   javaBinDir)).execute(earFullPath, 
							warFileName, 
							xmlFileName, 
							new String [] {cimomHostValue, clusterNameValue}, 
							percentEstimator);
		}

		// ------------------------------------------------------------------
		// lodestone app cimom truststore
		// ------------------------------------------------------------------
		if(errorMessage == null) {
			xmlFileName = "WEB-INF/truststore";
			truststoreSource = FileUtils.createFileName(instCimom, "truststore");
		}

		// ------------------------------------------------------------------
		// ICAConsole app
		// ------------------------------------------------------------------
		if(errorMessage == null) {
			earFullPath = instLocation +
                        File.separator +
                        "ICAConsole.ear";
			warFileName = "ICAConsole.war";
			xmlFileName = "WEB-INF/application.xml";
		}

		// ------------------------------------------------------------------
		// ICAConsole app cimom truststore
		// ------------------------------------------------------------------
		if(errorMessage == null) {
			xmlFileName = "WEB-INF/truststore";
		}

	} catch(Exception e) {
		errorMessage = e.toString();
	}
                
	if(errorMessage != null) {
		// The names in this message are those of the last stage that set them, which may not be
		// the stage that failed.
		support.logEvent(this, "err", "Failed to update " +
						xmlFileName +
						" in " +
						warFileName +
						" in " +
						earFullPath +
						": " +
						errorMessage);
	}

    // Runs even after an error, so the progress bar always reaches completion.
    percentEstimator.completeOperationState();

    // clean up
    support.getOperationState().setStatusDetail("");
    }

    /**
     * This method is invoked at replace time for all actions added to the
     * install for the product to which this action is associated. It calls
     * the <code>install()</code> method.
     * 
     * @param support
     * 
     * @throws com.installshield.product.ProductException
     * 
     * @see #STATUS_INSTALL
     * @see #STATUS_INSTALL_NOTOUCH
     * @see #STATUS_INSTALL_UNSELECTED
     * @see #STATUS_HIDDEN
     */
    public void replace(ProductAction oldAction, ProductActionSupport support)
	    throws ProductException {
	// A replace installs the current settings again; oldAction is ignored.
	install(support);
    }

    /**
     * Returns the estimated time to complete the install, measured in seconds.
     * 
     * @return the estimated time to install, in seconds
     */
    public int getEstimatedTimeToInstall() {
	return this.estimatedTimeToInstall;
    }

    /**
     * Specifies the estimated time to complete the install, measured in
     * seconds.
     * 
     * @param seconds
     *            the estimated time to install, in seconds
     */
    public void setEstimatedTimeToInstall(int seconds) {
	this.estimatedTimeToInstall = seconds;
    }

    /**
     * Returns the estimated time to complete the replace operation, measured in
     * seconds; the same as the estimated install time.
     * 
     * @return the estimated time to replace, in seconds
     */
    public int getEstimatedTimeToReplace() {
	// Reuses the install estimate because a replace performs the same work.
	return this.getEstimatedTimeToInstall();
    }

}
