package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica2.ICAInstConst;
import com.ibm.itcins.ica2.W32ICA2RegistryUpdate;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

import java.io.IOException;

/**
 * This ProductAction enables windows registry updates.
 * <p>
 * The DisplayName value of the product uninstaller registry key is set
 * to the product name followed by its version.
 *
 */
public class W32ESS2RegistryUpdate extends W32ICA2RegistryUpdate {

/**
 * Saves this instance in the installSet, together with the
 * W32ICA2RegistryUpdate class.
 *
 * @param context  the BuilderSupport object
 */
    public void build(ProductBuilderSupport context) {

        // The parent build runs first so its own classes are packaged, and then the parent class
        // is added to the install set explicitly.
        super.build( context );
        
        try {
           context.putClass(W32ICA2RegistryUpdate.class.getName());
        }
        catch ( IOException ioe ) {
            context.logEvent( this, "err", ioe.toString() );
        }
    }

    /**
     * This method updates  registry keys with product information. 
     *
     * @param sup the provider of access to the windows registry.
     */
    public void install( ProductActionSupport sup ) throws ProductException  {

        // The inherited registry updates run before DisplayName is overwritten, so the value set
        // here is the one that stays.
        super.install( sup );

        Win32RegistryService wrs = null;
        ICAInstConst bundle = null;

        String productKey    = null;
        String productUninstaller  = null;

        String cimAgentUninstallerKey  = null;
        String productName = null;

        String[] currentVersionToBeSet = null;

        bundle = (ICAInstConst) Utilities.instantiate( ICAInstConst.class.getName() );

        productKey = bundle.getString("productKey");
        // The uninstaller key path is the bundle prefix followed directly by the product key, with
        // no separator inserted.
        productUninstaller = bundle.getString("cimmomUninstallerRegistryKey");

        productName = resolveString("$GLOBAL(Product_ShortDisplayName)");

        // get current version from property or services
        currentVersionToBeSet = (String[]) this.getServices().getValue("productVRMF");

        cimAgentUninstallerKey = productUninstaller + productKey;


        try {
            // get the win32 registry service
            wrs = (Win32RegistryService) getService( "win32RegistryService" );

            // The value is written only when the uninstaller key already exists under the local
            // machine hive, and no key is ever created.
            if ( wrs.keyExists( Win32RegistryService.HKEY_LOCAL_MACHINE, 
                                cimAgentUninstallerKey ) ) {

                wrs.setStringValue( Win32RegistryService.HKEY_LOCAL_MACHINE, 
                                    cimAgentUninstallerKey, "DisplayName", false, 
                                    productName +
                                    " " + ICAStringUtils.arrayToString( currentVersionToBeSet, "." ) );
            }
            
   
        }
        catch ( ServiceException serviceException ) {
            // Registry service failures are only logged and do not fail the install.
            ShowMessage.writeLogOutput( ShowMessage.gi("ICAIns").resolve( "ICAInstall.ServiceExceptionOccured", new String[] { serviceException.getMessage() }, null ) ); 
        }

    }

    /**
     * This method is called if a replace is needed.
     *
     * @param  oldPA  The object ProductAction of the old installation.
     * @param  sup    An instance of ProductActionSupport.
     */
    public void replace( ProductAction oldPA, ProductActionSupport sup ) throws ProductException {

        // A replace performs the same steps as a fresh install.
        install( sup );

    }
}
