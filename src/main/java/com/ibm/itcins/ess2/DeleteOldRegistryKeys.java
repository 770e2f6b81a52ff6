/*
 * During install, reads a root key path and a list of subkey names from the ICAInstConst bundle
 * and deletes each listed subkey under HKEY_LOCAL_MACHINE that exists. Replace reruns the same
 * pass.
 */
package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

/*
 * Deletes the registry keys listed under "oldRegistryKeysToDeleteIfFound"
 * below the IBM root key, if they exist.
 */

public class DeleteOldRegistryKeys extends ProductAction {

	public void install(ProductActionSupport productActionSupport) throws ProductException {
		ICAInstConst bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());

		// Each key is checked and deleted under the local machine hive.
		int hive = Win32RegistryService.HKEY_LOCAL_MACHINE;
		// The second argument gives SOFTWARE\\IBM for the case where the bundle has no rootIBMKey
		// entry.
		String ibmRootKey = bundle.getString("rootIBMKey", "SOFTWARE\\IBM");
		String oldRegKeyNames[] = bundle.getStringArray("oldRegistryKeysToDeleteIfFound");

		try {
			Win32RegistryService win32Reg = (Win32RegistryService) getService("win32RegistryService");

			for (int i = 0; i < oldRegKeyNames.length; i++) {
				// The existence check uses the full root\\name path, while deleteKey takes the
				// parent and the subkey separately. A ServiceException from any call ends the loop
				// for all remaining keys and is not reported.
				if (win32Reg.keyExists(hive, ibmRootKey + "\\" + oldRegKeyNames[i]))
					win32Reg.deleteKey(hive, ibmRootKey, oldRegKeyNames[i], false);
			}
		} catch (ServiceException se) {
		}
	}

	public void replace(ProductAction productAction, ProductActionSupport productActionSupport)
			throws ProductException {
		install(productActionSupport);
	}
}
