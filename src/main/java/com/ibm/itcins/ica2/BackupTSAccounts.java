package com.ibm.itcins.ica2;

import com.installshield.wizard.WizardAction;

/**
 * Keeps the CIMOM user accounts across an upgrade, in the mode set by the migration switch.
 */
public class BackupTSAccounts extends WizardAction {

    /**
     * Only stored and returned here; nothing in this class acts on the mode.
     */
    private int preserveUserMode;

    public int getPreserveUserMode() {
        return preserveUserMode;
    }

    public void setPreserveUserMode(int preserveUserMode) {
        this.preserveUserMode = preserveUserMode;
    }
}
