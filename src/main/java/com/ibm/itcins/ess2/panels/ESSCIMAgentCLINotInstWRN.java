/*
 * Wizard panel that warns when the ESS CLI is missing or below the required level, and stays
 * hidden otherwise. mustEnter is the shared gate: both queryEnter and execute do nothing unless
 * the CLI is absent or essGoodVersion reports false. queryEnter builds the warning shown on screen
 * and logs it, while execute logs the same warning without building any panel text. entered and
 * exited set and then clear the wizard title around the panel's display.
 */
package com.ibm.itcins.ess2.panels;

import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.CimomActions;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizardx.panels.TextDisplayPanel;

/**
 * Warning panel shown when the ESS CLI is not installed or its level is too low.
 */

public class ESSCIMAgentCLINotInstWRN extends TextDisplayPanel {

	/**
	 * Builds the warning text when the ESS CLI is missing or below the required level.
	 * 
	 * @param event
	 * @return true if the panel has to be shown
	 */
	public boolean queryEnter(WizardBeanEvent event) 
	{	
		// Marked as not entered first, so every early return below leaves the panel unentered.
		setEntered(false);
		String errmsg = "";
		if (!super.queryEnter(event))
			return false;
		if (!mustEnter()) return false;
		CimomActions actions = CimomActions.instantiate(this);

		ICAInstConst bundle = (ICAInstConst) Utilities
				.instantiate(ICAInstConst.class.getName());

		errmsg = ShowMessage.gi("ICAIns").resolve("WARNING !",null,null);
		errmsg += " ";
		String wrn = "";
		// A missing CLI gets a message listing the accepted versions, joined from the bundle's
		// Packages.ESSCliVers array.
		if (!actions.isEssCliInstalled()) {
			wrn = ShowMessage.gi("ICAIns").resolve("ESSInstall.PrerequisiteESSCLILevel",
					new String[] { ICAStringUtils.arrayToString(bundle
							.getStringArray("Packages.ESSCliVers")) },null);
				} else {
					// An installed CLI at a good level leaves the panel hidden.
					if (actions.essGoodVersion()) {
						return false;
					}
					// Both versions come from wizard service values and are cast to String.
					wrn = ShowMessage.gi("ICAIns").resolve("ESSInstall.LowerPrerequisiteESSCLILevel",
							new String[] {
									(String) getWizard().getServices().getValue(
											"ESSCLICurrentVersion"),
									(String) getWizard().getServices().getValue("ESSCLIRequiredVersion") },null);
				}
				// Unlike execute, which calls writeLogOutput on every run, this uses the keyed
				// writeLogOutputOnce variant.
				ShowMessage.writeLogOutputOnce("essnotinstalled_logOnce" , wrn);
		errmsg += wrn;
		// The blank lines separate the warning from the continue-or-cancel prompt.
		errmsg += "\n\n\n\n\n\n\n"; 
		errmsg += ShowMessage.gi("ICAIns").resolve("CIMAgentCheckingPanel.ContinueUpgradeClickNextOrCancelMessage",null,null);
		setContentType(1);
		setText(errmsg);

		return true;
	}	

	public void execute(WizardBeanEvent event) {
		if (!mustEnter()) return;
		ICAInstConst bundle = (ICAInstConst) Utilities
				.instantiate(ICAInstConst.class.getName());
		CimomActions actions = CimomActions.instantiate(this);

		String errmsg = "";
		if (!actions.isEssCliInstalled()) {
			errmsg = ShowMessage.gi("ICAIns").resolve("ESSInstall.PrerequisiteESSCLILevel",
					new String[] { ICAStringUtils.arrayToString(bundle
							.getStringArray("Packages.ESSCliVers")) },null);
			ShowMessage.writeLogOutput("wrn", errmsg);
		} else {
			if (!actions.essGoodVersion()) {
				errmsg = ShowMessage.gi("ICAIns").resolve("ESSInstall.LowerPrerequisiteESSCLILevel",
						new String[] {
								(String) getWizard().getServices().getValue(
										"ESSCLICurrentVersion"),
								(String) getWizard().getServices().getValue("ESSCLIRequiredVersion") },null);
				ShowMessage.writeLogOutput("wrn", errmsg);

			}
		}
	}
	public boolean entered(WizardBeanEvent event) 
	{
		boolean ret = super.entered(event);
		ShowMessage.gi("ICAIns").setWizardTitle(this);
		return ret;

	}	
	public void exited(WizardBeanEvent event) 
	{	
		ShowMessage.gi("ICAIns").setWizardTitle(null);
		super.exited(event);
	}
	/**
	 * Short-circuit evaluation means essGoodVersion is only queried when the CLI is installed.
	 */
	private boolean mustEnter() {
		CimomActions actions = CimomActions.instantiate(this);
		if (!actions.isEssCliInstalled() || !actions.essGoodVersion()) {
			return true;
		}
		return false;
	}
}
