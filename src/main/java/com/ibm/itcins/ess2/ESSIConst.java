/*
 * Supplies the product-specific resource entries: its own key/value table is returned by
 * getContents, and its parent bundle is set to an instance of the base ICAInstConst class, so keys
 * not defined here are looked up there. The table holds product and component keys, display names,
 * version data and the file lists that the backup and restore actions in this package read under
 * "cimomFilesToBackup" and "patchCimomFilesToBackup".
 */
package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica2.ICAInstConst;

import java.util.ResourceBundle;

public class ESSIConst extends ICAInstConst {

   public ESSIConst() {
      // The parent bundle is the fallback for every key missing from contentsESS.
      setParent((ResourceBundle) BldUtil.instantiateWithoutReplace(ICAInstConst.class.getName()));
   }

   /** 
    * Instantiates the ESSIConst bundle through BldUtil.
    */
   public static ICAInstConst instantiate() {
      // The cast throws ClassCastException if BldUtil returns an object of another class.
      return (ESSIConst) BldUtil.instantiate(ESSIConst.class.getName());
   }

   /**
    * Returns the one shared static table, not a copy.
    */
   public Object[][] getContents() {
      return contentsESS;
   }

   /**
    * Several arrays are read side by side: the feature/component list and its comment keys have
    * five entries each; the external bean IDs, directories and target variables have seven each;
    * their patch variants have three each. Keep these lengths equal when editing so that matching
    * indexes stay aligned. The two backup lists are also used by the restore action when no
    * explicit restore list is set.
    */
   static final Object[][] contentsESS = { { "Product_DisplayName", "CIM agent for the IBM TotalStorage DS Open API" }, { "oldRegistryKeysToDeleteIfFound", new String[] { "IBM TotalStorage CIM Agent for ESS V1R2", "IBM TotalStorage CIM Agent for ESS" } }, { "ICAInstall.CimomDisplayName", "CIM Object Manager for DS Open API" }, { "currentVersionToBeSet", new String[] { "1", "2", "0", "1" } }, { "productKey", "ibmcimagent" }, { "cimomKey", "ibmcimagent.cimom" }, { "slpKey", "ibmcimagent.slp" }, { "cimomFeatureKey", "ibmcimagent.cimomfeature" }, { "slpFeatureKey", "ibmcimagent.slpfeature" }, { "lapComponentKey", "ibmcimagent.lap" }, { "supportComponentKey", "ibmcimagent.support" },

   { "consoleFeatureKey", "ibmcimagent.consolefeature" }, { "consoleKey", "ibmcimagent.console" },
   { "productKeyList", new String[] { "ibmcimagent" } }, 
   { "Packages.ESSCliVers", new String[] { "2.4.0.236" } }, 
   { "cimomFilesToBackup", new String[] { "provider-cfg.xml" } }, 
   { "patchCimomFilesToBackup", new String[] { "cimom.properties", "logger.properties", "provider-cfg.xml", "truststore" } }, 
   { "reqUpgradeFile", "cimom.properties" }, { "cimomLocation", "" }, { "cimomPortsKeys", new String[] { "Port" } }, { "cimomPasswdFileName", "cimom.passwd" }, { "accountMofFile", "mof/ibmaccount.mof" }, { "targetDirectories", new String[] {  "slp", "java", "" } }, { "applicationTmpLogDirName", "cimagent" }, { "dirsToBeRemovedAfterUninst", new String[] { "temp", "cimom", "slp", "ibmjava131", "ibmjava141", "java", "lib", "mof" } }, { "productFeaturesComponents", new String[] { "product", "slpFeature", "slpComponent", "cimomFeature", "cimomComponent"} }, { "commentsForFeaturesComponents", new String[] { "ICAInstall.ProductComment", "ICAInstall.SLPFeatureComment", "ICAInstall.SLPComponentComment", "ICAInstall.CIMOMFeatureComment", "ICAInstall.CIMOMComponentComment"} }, { "externalFilesBeanIDs", new String[] {"SLPFiles", "IBMJAVA141Files", "CIMOMFiles", "BobcatFiles", "EclipseFiles", "LodestoneEarFiles", "LodestoneHelpFiles"} },
   { "externalDirecotries", new String[] {  "slp", "java", "cimom", "console/embeddedWAS", "console/eclipse", "console/applications/installableApps", "console/applications/help"} },   { "targetDirVar", new String[] { "SLPDIR", "JAVA_HOME", "CIMOM", "WASROOT", "ECLIPSEROOT", "LodestoneInstallableApps", "LodestoneHelp" } }, { "patchExternalFilesBeanIDs", new String[] {"patchSLPFiles", "patchIBMJAVA141Files", "patchCIMOMFiles"} }, { "patchExternalDirecotries", new String[] {  "slp", "java", "cimom"} }, { "patchTargetDirVar", new String[] { "SLPDIR", "JAVA_HOME", "CIMOM" } } };
}
