/*
 * After a successful install, removes six localized shortcut items from an old folder in the All
 * Users programs menu and then removes the folder itself. Any ServiceException ends the removals
 * without a message.
 */
package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica2.CimomActions;
import com.installshield.product.service.desktop.DesktopService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

public class W32RemoveOldDesktopFolder extends WizardAction {
    public void execute( WizardBeanEvent evt) {
			
		CimomActions actions = CimomActions.instantiate( this );
		// Nothing is removed unless the install succeeded.
		if( !actions.successInstall() ) {
			return;
		}
		
		
		DesktopService deskService = null;
	
			try {
				deskService = (DesktopService)getService("desktopService");
				String folderName = ShowMessage.gi("ICAIns").resolve("ICAInstall.folderV1R1", null, null);
				String[] items={
					ShowMessage.gi("ICAIns").resolve("ICAInstall.setUserItemDispName", null, null),
					ShowMessage.gi("ICAIns").resolve("ICAInstall.startCimBrowserItemName", null, null),
					ShowMessage.gi("ICAIns").resolve("ICAInstall.cimom_folder", null, null),
					ShowMessage.gi("ICAIns").resolve("ICAInstall.cimom_stop_folder", null, null),
					ShowMessage.gi("ICAIns").resolve("ICAInstall.slptool", null, null),
					ShowMessage.gi("ICAIns").resolve("ICAInstall.setDeviceItemDispName", null, null)
				};
				// The items are removed before the folder is removed.
				for (int i=0;i<items.length;i++) {
					deskService.removeDesktopItem(
			        	"$AllUsersPrograms$",
						folderName,
						items[i]);
				}
				
				// The folder is removed only after the loop finishes without an exception.
				deskService.removeDesktopFolder(
		        	"$AllUsersPrograms$",
		        	folderName);
			} catch (ServiceException se ) {}
    }
}
