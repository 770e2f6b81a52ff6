/*
 * Lets the wizard pick the migration path from the installed product level. getMigrationBehaviour
 * compares the newest installed software object for productKey with the fixed level in max, and
 * execute reacts to a negative result. On that result it puts the backupTSAccounts bean, when
 * present, into preserve-user mode 2. It also retains false for the overwriteMof property of the
 * restoreTSAccounts bean, so later wizard steps read those settings.
 */
package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.VersionConvertor;
import com.ibm.itcins.ica2.BackupTSAccounts;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.OperationRejectedException;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

//////////////////////////////////////////////////////////////////////////
// 	RestoreConfigurationSwitch
//
public class RestoreConfigurationSwitch extends WizardAction
{

	public static final String PRODUCT_URL 				= "/product.xml";
	
	public void execute(WizardBeanEvent event)
	{
		// A result of -1 also comes back when a service lookup fails or no product is installed,
		// so those cases take the same path as an older installed version.
		int behaviour = getMigrationBehaviour();
		if (behaviour<0)
		{
			Object obj = getWizardTree().findWizardBean("backupTSAccounts");
			if (obj != null && obj instanceof BackupTSAccounts)
			{
				BackupTSAccounts btsa = (BackupTSAccounts)obj;
				btsa.setPreserveUserMode(2);
			}
			try
			{
				ProductService prodService 	= (ProductService)getService ("productService");
				// A ServiceException here is swallowed, which leaves overwriteMof unchanged while
				// the bean mode change above still stands.
				prodService.setRetainedProductBeanProperty(PRODUCT_URL, "restoreTSAccounts", "overwriteMof", new Boolean(false));
			}
			catch (ServiceException e)
			{
				
			}
		}
	}

  public static int getMigrationBehaviour()
  {
    
    // which class to use depends on the caller. If the caller is the installer,
    // then use the ICAInstConst class; otherwise, i.e. for the uninstaller, use
    // ICAInstConst variant class.
    ICAInstConst bundle  = (ICAInstConst)BldUtil.instantiate( ICAInstConst.class.getName() );

                                                
     // compare the newest installed version with the maximum version;
		 // a negative result means the installed version is older
		 int i = -1;
  // Ceiling level, one string per VRMF field, turned into a version string by VersionConvertor
  // below.
  String max[] = { "1", "2", "0", "0" };
  String productKey = bundle.getString("productKey");
  SoftwareObject	so = null;
  SoftwareObjectKey	maxSok = null;
  RegistryService reg = null;
  try
  {
    reg = (RegistryService)ICAInstGlobals.getService("registryService");
  }
  catch (ServiceException se)
  {
    ShowMessage.gi("ICAIns").fatalError1(null, "", "ICAInstall.ServiceExceptionOccured", se.toString());
    return -1;
  }
  try
  {
    so = reg.getNewestSoftwareObject( productKey );
  }
  catch (ServiceException se)
  {
    // Cannot determine the latest VRS's installed on the computer
    ShowMessage.gi("ICAIns").fatalError1(null, "", "CIMAgentCheckingPanel.CannotDetermineVrsInstalled", ICAInstGlobals.getServices().resolveString("$GLOBAL(Product_ShortDisplayName)"), "");
    return -1;
  }
  if ( so != null )
  {
    VersionConvertor formater = new VersionConvertor(new String[]{ "V.R", "M", "F" });
    SoftwareObjectKey instSok = so.getKey();
    // The ceiling key reuses the installed key's product key and instance, so both keys share
    // everything but the version.
    maxSok  = Utilities.createSoftwareObjectKey(productKey, formater.formatVRMF(max), null, instSok.getInstance());
    try
    {
      // If the keys cannot be compared, i stays -1 and the caller treats the product as older.
      i = instSok.compareTo(maxSok);
    }
    catch (OperationRejectedException e)
    {
   	}
  }
  return i;
	}

}
