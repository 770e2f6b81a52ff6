/*
 * Wizard panel that collects the CIM Object Manager port and protocol. queryEnter reads the
 * defaults from cimom/cimom.properties through ESSCIMOMPortsResolver. It skips the panel, and
 * clears the global mustUpdateCimomPorts flag, when an installed product keeps its configuration
 * on migration. queryExit checks the typed port against the bundle's minimum and maximum, and
 * exited records whether it differs from the default. execute repeats the preserve check, fills in
 * an empty port and protocol from the same file, and validates the port again. The Swing view
 * reads and writes port and serverCommunication through the setters and reacts to the
 * setFocusOnComponent and initialNextButtonLabel notifications.
 */
package com.ibm.itcins.ess2.panels;

import com.ibm.itcins.ess2.RestoreConfigurationSwitch;
import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ess2.ESSCIMOMPortsResolver;
import com.ibm.itcins.ica2.CimomActions;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

import java.io.File;

 /**
  * This class implements the panel for CIM Object Manager port and protocol configuration.
  */
public class ESSCIMAgentPortPanel extends WizardPanel{

	ICAInstConst bundle;
	CimomActions actions;
	private String port;
	/**
	 * Parsed once in the constructor from minPortVal and maxPortVal; a non-numeric bundle value
	 * makes the constructor throw NumberFormatException.
	 */
	private int minimumPort;
	private int maximumPort;

	/**
	 * Defaults read from cimom.properties; element 0 is the port that queryEnter offers and that
	 * exited compares against.
	 */
	String portsDefValues[];
	String serverCommunication;

	/**
	 * Set by exited when the port differs from the default, and by execute once the port
	 * validates; nothing here resets it to false.
	 */
	private boolean portsChanged;
	private String initialNextButtonLabel;

	public ESSCIMAgentPortPanel() {
		bundle = (ICAInstConst)BldUtil.instantiate(ICAInstConst.class.getName());
		actions = null;

		minimumPort = Integer.parseInt(bundle.getString("minPortVal"));
		maximumPort = Integer.parseInt(bundle.getString("maxPortVal"));
		portsChanged = false;
		initialNextButtonLabel = "";
	}

 	public boolean queryEnter(WizardBeanEvent event) {
 		setEntered(false);
		if (!super.queryEnter(event))
			return false;
		actions = CimomActions.instantiate(this);
		setDescription(ShowMessage.gi("ICAIns").resolve("ESSCIMAgentPortPanel.description", null, null));
		// Reset to true on every entry so that only the preserve-configuration branch below turns
		// it off.
		ICAInstGlobals.setBoolean("mustUpdateCimomPorts",true);
		if (actions.isProductInstalled()) {
			// keep the existing ports when the configuration is preserved on migration
			int i = RestoreConfigurationSwitch.getMigrationBehaviour();
			if (i >= 0){
				String saveConfig = (String)getServices().getValue("saveConfiguration");
				// Any value starting with Y in either case preserves: "yes" becomes "YES" and
				// matches. A null value or "no" does not.
				boolean mustPreserveConf = saveConfig != null &&  saveConfig.toUpperCase().startsWith("Y");
				if (mustPreserveConf) {
					ICAInstGlobals.setBoolean("mustUpdateCimomPorts",false);	
					return false;
				}
			}	
		}

		String cimPropertiesName = "cimom" + File.separator + "cimom.properties";
		String file = ICAStringUtils.getSearchedFilePath(cimPropertiesName);
		portsDefValues = ESSCIMOMPortsResolver.getCIMOMDefaultPorts(file);
		serverCommunication = ESSCIMOMPortsResolver.getCIMOMDefaultProtocol(file);
		// Without defaults the panel cannot offer a port, so this is reported as a fatal error and
		// the panel is not shown.
		if (portsDefValues == null ||portsDefValues.length ==0)
		{ 
			String errMsg = ShowMessage.gi("ICAIns").resolve(
					"CIMObjectManagerPortsPanel.PortsDefValuesNotFound", null,null);
			ShowMessage.gi("ICAIns").fatalError0(this, "", errMsg);
			return false;
		}

		port=portsDefValues[0];
		return true;
	}
 	
 	public boolean entered(WizardBeanEvent event){
 		boolean ret = super.entered(event);
		ShowMessage.gi("ICAIns").setWizardTitle(this);		
		// A missing or empty InitialNextLabel falls back to a literal label; the setter then tells
		// the view to relabel the Next button.
		String nextButtonLabel = (String) getWizard().getServices().getValue("InitialNextLabel");
		if(nextButtonLabel==null || nextButtonLabel.length()==0) nextButtonLabel="  Next >  ";
		setInitialNextButtonLabel(nextButtonLabel);

 	    // Records entry so that queryExit, which refuses to leave an unentered panel, can proceed.
 	    setEntered(ret);

 	    return ret;
 	}

 	public boolean queryExit(WizardBeanEvent event) {
		if (!isEntered())
			return false;
		String portArray[] = { getPort() };
		for (int k = 0; k < portArray.length; k++) {
			if (!validatePort(portArray[k])) {
				String text = ShowMessage.gi("ICAIns").resolve("CIMAgentPortsPanel.validate",
						new String[] {
								"" + minimumPort, 
								"" + maximumPort,
								portArray[k], 
								"CIM Object Manager" },null);
				// dispError0 shows the error, and returning false keeps the user on the panel to
				// correct the port.
				ShowMessage.gi("ICAIns").dispError0(this, "", text);
				return false;
			}
		}
		return true;
	}


	public void exited(WizardBeanEvent event) {
		ShowMessage.gi("ICAIns").setWizardTitle(null);		
		super.exited(event);
		String currentValues[] = { getPort() };
		// For example, a default of "5000" and a typed "5001" set portsChanged; an unchanged port
		// leaves the flag as it was.
		for (int k = 0; k < portsDefValues.length; k++) {
			if (!portsDefValues[k].equals(currentValues[k])) {
				portsChanged = true;
			}
		}

	}

	public void execute(WizardBeanEvent event) {		
		actions = CimomActions.instantiate(this);
		ICAInstGlobals.setBoolean("mustUpdateCimomPorts",true);
		if (actions.isProductInstalled()) {
			// keep the existing ports when the configuration is preserved on migration
			int i = RestoreConfigurationSwitch.getMigrationBehaviour();
			if (i >= 0){
				String saveConfig = (String)getServices().getValue("saveConfiguration");
				boolean mustPreserveConf = saveConfig != null &&  saveConfig.toUpperCase().startsWith("Y");
				if (mustPreserveConf) {
					ICAInstGlobals.setBoolean("mustUpdateCimomPorts",false);	
					return;
				}
			}	
		}

		String cimPort = getPort(); 
		// validateProtocol replaces a null, empty or unlisted protocol with "HTTPS".
		String cimDefProtocol = validateProtocol(getServerCommunication());

		// The current port becomes the new default, so later comparisons are made against it.
		portsDefValues = new String[]{ getPort()};

		// Only a missing or empty port is looked up, using the first key of cimomPortsKeys.
		boolean resolvePort = cimPort == null || cimPort.length() == 0;
		boolean resolveProtocol = cimDefProtocol == null || cimDefProtocol.length() == 0;
		boolean fileNotFound = false;

		String cimPropertiesName = "cimom" + File.separator + "cimom.properties";
		String file = ICAStringUtils.getSearchedFilePath(cimPropertiesName);
		if(resolvePort) { 
			String value = ESSCIMOMPortsResolver.getCIMOMDefaultPort(bundle.getStringArray("cimomPortsKeys")[0], file);
			if(value == null || value.length() <= 0) {
				fileNotFound = true;
			} else {
				port = value;
			}
		}		
		// With no port in the field and none in the file, execute stops with a fatal error.
		if(fileNotFound){
			String errMsg = ShowMessage.gi("ICAIns").resolve(
					"CIMObjectManagerPortsPanel.PortsDefValuesNotFound", null,null);
			ShowMessage.gi("ICAIns").fatalError0(this, "", errMsg);
			return;
		}

		if(resolveProtocol) cimDefProtocol = ESSCIMOMPortsResolver.getCIMOMDefaultProtocol(file);

		serverCommunication = cimDefProtocol;

		String portArray[] = { getPort() };
		for (int k = 0; k < portArray.length; k++) {
			if (!validatePort(portArray[k])) {
				String text = ShowMessage.gi("ICAIns").resolve("CIMAgentPortsPanel.validate",
						new String[] {
								"" + minimumPort, 
								"" + maximumPort,
								portArray[k], 
								"CIM Object Manager" },null);
				// An out-of-range port is fatal here, whereas queryExit only shows an error and
				// keeps the panel open.
				ShowMessage.gi("ICAIns").fatalError0(this, "", text);
				return;
			}
		}
		portsChanged = true;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public boolean getPortsChanged() {
		return portsChanged;
	}

	public String getServerCommunication() {
		return serverCommunication;
	}

	public void setServerCommunication(String serverCommunication) {
		this.serverCommunication = serverCommunication;
	}

	public void setPortsChanged(boolean portsChanged) {
		this.portsChanged = portsChanged;
	}
	
	String getInitialNextButtonLabel() {
		return initialNextButtonLabel;
	}

	/**
	 * The property notification reaches the Swing view, which copies this label onto the Next
	 * button.
	 */
	void setInitialNextButtonLabel(String initialNextButtonLabel) {
		this.initialNextButtonLabel = initialNextButtonLabel;
		propertyChanged("initialNextButtonLabel");
	}
	
	/**
	 * The range is inclusive: with a minimum of 100 and a maximum of 200, "200" passes, while
	 * "201" and "abc" fail. A failure fires setFocusOnComponent so the view moves focus to the
	 * port field.
	 */
	private boolean validatePort(String port) {
		try {
			int portValue = Integer.parseInt(port);
			if (portValue >= minimumPort && portValue <= maximumPort)
				return true;
		} catch (NumberFormatException e) {
			// a non-numeric port is treated as invalid
		}
		propertyChanged("setFocusOnComponent");
		return false;
	}
	
	private String validateProtocol(String protocol){
		// Null or empty input defaults straight to "HTTPS" without consulting the option list.
		if (protocol == null || protocol.length() == 0) { protocol = "HTTPS"; return protocol; }
		String [] options = bundle.getStringArray("cimomProtocolOptions");
		int k =0;
		for (int i = 0; i< options.length; i++){			
			// Matching is exact and case-sensitive, so a value that differs from every option only
			// in case still falls back to "HTTPS".
			if (protocol.equals(options[i])) k++;
		}
		if(k==0) protocol = "HTTPS";
		return protocol;
	}
}
