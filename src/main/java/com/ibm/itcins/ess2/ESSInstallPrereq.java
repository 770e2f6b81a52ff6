/*
 * Checks the command-line client prerequisite and reports any failure. In the interactive wizard,
 * queryEnter runs the check and shows the panel only when it fails; queryExit runs the check again
 * and lets the user leave only once it passes. In silent mode, execute runs the same check and
 * stops with a fatal error on failure. Each check rebuilds the shared message buffer, and a
 * passing check updates the install environment.
 */
package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.CimomActions;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizardx.panels.TextDisplayPanel;

public class ESSInstallPrereq extends TextDisplayPanel {

    private ICAInstConst bundle = null;

    private CimomActions actions = null;

    /**
     * Rebuilt by every checkPrereq call; the panel text and the silent-mode error are both taken
     * from it.
     */
    private StringBuffer message = new StringBuffer();

    public boolean queryEnter(WizardBeanEvent event) {
        // Cleared first so that queryExit refuses to leave until entered has recorded a real
        // entry.
        setEntered(false);
        if (!super.queryEnter(event)) {
            return false;
        }

        getWizard().getServices().setValue("isSilentMode", new Boolean(false));

        // Set the info message about checking prereqs
        //
        String busyMessage = ShowMessage.gi("ICAIns").resolve("ICAInstall.PleaseWait", null, null);
        if (busyMessage != null && busyMessage.length() > 0) {
            event.getUserInterface().setBusy(busyMessage);
        }

        // Now do the actual check
        //
        boolean checks = checkPrereq();
        String msg = message.toString().trim();
        if (!checks && !msg.equals("")) {
            setText(msg);
        }

        // The result is inverted: true, which shows the panel, only when the prerequisite check
        // failed.
        return !checks;
    }

    public boolean entered(WizardBeanEvent event) {
        boolean ret = super.entered(event);
        ShowMessage.gi("ICAIns").setWizardTitle(this);
        setEntered(ret);
        return ret;
    }

    public boolean queryExit(WizardBeanEvent event) {
        if (!isEntered()) {
            return false;
        }

        boolean checks = checkPrereq();
        String msg = message.toString().trim();
        if (!checks && !msg.equals("")) {
            setText(msg);
        }

        // Leaving is allowed only when a fresh check passes, so the user can fix the client and
        // retry.
        return checks;
    }

    public void exited(WizardBeanEvent event) {
        super.exited(event);
        ShowMessage.gi("ICAIns").setWizardTitle(null);
    }

    public void execute(WizardBeanEvent event) {
        // Marks the run as silent before checking, whereas queryEnter sets the same value to
        // false.
        getWizard().getServices().setValue("isSilentMode", new Boolean(true));

        boolean checks = checkPrereq();
        if (!checks) {
            ShowMessage.gi("ICAIns").fatalError0(this, "", message.toString().trim());
            return;
        }
    }

    private boolean checkPrereq() {
        // Starts true, so the prerequisite passes whenever checking is disabled.
        boolean esscliOK = true;

        bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());
        actions = CimomActions.instantiate(this, 'I');
        // Reset on each call so that repeated checks do not pile up old messages.
        message = new StringBuffer();

        String checkPre = (String) getWizard().getServices().getValue("checkPrerequisite");
        // Checking happens only when "checkPrerequisite" starts with Y in any case; a null or
        // other value skips both checks.
        if (checkPre != null && checkPre.toUpperCase().startsWith("Y")) {
            if (!actions.isEssCliInstalled()) {
                // Lists the required client versions from the bundle's "Packages.ESSCliVers"
                // array.
                message.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.EssClientNotInstalledMessage", new String[] { ICAStringUtils.arrayToString(bundle.getStringArray("Packages.ESSCliVers")) }, null));
                esscliOK = false;
            } else if (!actions.essGoodVersion()) {
                // A non-blank global "ESSPrereqFailMessage" replaces the standard old-version
                // message; otherwise the current and required versions from the service values
                // fill that message.
                String errmsg = ICAInstGlobals.getString("ESSPrereqFailMessage", "").trim();
                if (errmsg.equals("")) {
                    String[] params = { (String) getWizard().getServices().getValue("ESSCLICurrentVersion"), (String) getWizard().getServices().getValue("ESSCLIRequiredVersion") };
                    message.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.EssClientOldVersionMessage", params, null));
                } else {
                    message.append(errmsg);
                }
                esscliOK = false;
            }
        }

        if (esscliOK) {
            // The environment is updated only after a passing check, including when checking is
            // turned off.
            actions.updateEnv("INSTALL");
        }
        return esscliOK;
    }
}
