package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica2.ICA2UninstallSetProperties;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

/**
 * Uninstaller initialization for the ESS variant: redirects ICA constant classes to the ESS ones
 * and registers the ESS message bundle alongside the generic ICA bundle.
 */
public class ESSUInit extends ICA2UninstallSetProperties
{

    /**
     * Must run before any bean instantiates ICAInstConst, otherwise the generic constants class
     * would be created instead of the ESS one.
     */
    protected void makeSpecificSettings()
    {
            
      // ICAInstConst and other classes used by the ICA Java beans need
      // to be instantiated from different classes in the uninstaller.
      BldUtil.setReplForInstantiate("com.ibm.itcins.ica2.ICAInstConst", "com.ibm.itcins.ess2.ESSIConst");
      // Both the ica1 and ica2 constant class names are mapped, because beans from either package
      // may ask for their own ICAInstConst.
      BldUtil.setReplForInstantiate("com.ibm.itcins.ica1.ICAInstConst", "com.ibm.itcins.ess2.ESSIConst");

      // Creates the "ICAIns" message instance later looked up by ShowMessage.gi("ICAIns"); the ESS
      // bundle is listed after the generic ICA bundle.
      ShowMessage.gi("ICAIns", this, new String[]{"com.ibm.itcins.ica2.ICAInstallResources", "com.ibm.itcins.ess2.ESSInstallResources"});

    }
    
  //////////////////////////////////////////////////////////////////////////
  // execute
  //		Sets the product display name and the uninstaller wizard titles.

  public void execute(WizardBeanEvent event)
  {
    // The parent sets the uninstall properties first; the title and display name below depend on
    // the messages it makes available.
    super.execute(event);

    // Set the product display name
    try
    {
      // Product display name comes from the "ICAInstall.folder" resource so the uninstaller shows
      // the same name as the install folder.
      ProductService prodService 	= (ProductService)getService ("productService");
      prodService.setProductBeanProperty( "/product.xml"
                                        , "product"
                                        , "localizedDisplayName" 
                                        , ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null) );
    } 
    catch (ServiceException e) 
    { 
      // A missing product service is only logged; the wizard titles below are still set.
      logEvent(this, "err", e.toString());
    }
    
  // Title depends on product name
  String title = ShowMessage.gi("ICAIns").resolve("ICAInstall.productWindowTitle", null, null);
  // "ICAInstall.Uninstaller" is not in the ESS table, so its text is resolved from the other
  // registered bundle.
  String installer = ShowMessage.gi("ICAIns").resolve("ICAInstall.Uninstaller", null, null);
  // The title is "<product title> <uninstaller>", e.g. "CIM Agent for the IBM TotalStorage DS Open
  // API Uninstaller".
  super.getWizard().setTitle( title + " " + installer );
  ShowMessage.gi("ICAIns").setDefaultWizardTitle(title + " " + installer);
  // The prefix adds " - " so panel titles can be appended after it.
  ShowMessage.gi("ICAIns").setPrefixWizardTitle (title + " " + installer + " - ");

  }

}
