/*
 * Rewrites the retained product.xml properties for the product, SLP and CIMOM features and
 * components, plus the console ones when that feature is selected. Each entry gets a software
 * object key built from its VRMF version array in wizard services and a localized description. The
 * bundle's bean ids and comment keys are walked in parallel with key and version arrays built
 * here, so all of them must share one order. The SLP feature key made in that loop is then set as
 * the CIMOM feature's first required reference, and the install location property is written last.
 */
package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.ICASoftwareObjectUtils;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.VersionConvertor;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

/**
 * This WizardAction updates version keys of product components.
 * 
 *
 */
public class UpdateSoftwareObjectKeys extends WizardAction {

    /** Relative path of product definition file */
    public static final String PRODUCT_URL = "/product.xml";

    /** 
     * Installation Bundle of parameters 
     */
    private ICAInstConst bundle = null;


    /**
     * Updates the keys and descriptions of the product features and components
     * with the current versions, and makes the CIMOM feature require the
     * updated SLP feature.
     *
     * If the console feature is selected, its feature and component keys are
     * updated too.
     */
    public void execute(WizardBeanEvent evt) {

        // The title set here is cleared at the end of execute, and because ServiceException is
        // caught inside, that reset runs whether or not the service calls fail.
        ShowMessage.gi("ICAIns").setWizardTitle( this );	

        /** 
         * key of main feature
         */
        String product = null;
        /** 
         * key of CIMOM subFeature
         */
        String cimomFeature = null;
        /** 
         * key of CIMOM component
         */
        String cimomComponent = null;
        /** 
         * key of SLP subFeature
         */
        String slpFeature = null;
        /** 
         * key of SLP component
         */
        String slpComponent = null;

        // Set initial value
        Object[] componentsVRMF = null;

        // Each VRMF array is read from wizard services; one never set there stays null, and the
        // loop then skips every entry that uses it.
        String[] productVRMF = null;
        String[] cimomVRMF = null;
        String[] slpVRMF = null;
        String[] consoleVRMF = null;

        String[] productKeys = null;
        String[] beanIds = null;
        String[] comments = null;

        VersionConvertor formater = null;
        String prodName = null;
        ProductService prodService = null;
        SoftwareObjectKey slpFeatureSok = null;

        // Create the verbose and descriptive bundle of parameters 
        bundle =(ICAInstConst) Utilities.instantiate( ICAInstConst.class.getName() );

        // Get values from bundle 
        beanIds = bundle.getStringArray("productFeaturesComponents");
        product = bundle.getString("productKey");
        cimomFeature = bundle.getString("cimomFeatureKey", "");
        cimomComponent = bundle.getString("cimomKey");
        slpFeature = bundle.getString("slpFeatureKey");
        slpComponent = bundle.getString("slpKey");
        // Whether the console feature is selected decides if the two console entries are added to
        // the parallel arrays below.
        boolean wasFeatureSelected = ICASoftwareObjectUtils.featureSelected("lodestoneConsoleFeature");
        comments = bundle.getStringArray("commentsForFeaturesComponents");

        // Get values from property or services
        productVRMF = (String[]) getServices().getValue("productVRMF");
        slpVRMF = (String[]) getServices().getValue("slpVRMF");
        cimomVRMF = (String[]) getServices().getValue("cimomVRMF");
        
        if (wasFeatureSelected) {
            String consoleFeature = bundle.getString("consoleFeatureKey");
            String consoleComponent = bundle.getString("consoleKey");
            consoleVRMF = (String[]) getServices().getValue("lodestoneGuiVRMF");
            // Positions match componentsVRMF: 0 is the product, 1 and 2 the SLP feature and
            // component, 3 and 4 the CIMOM feature and component, 5 and 6 the console feature and
            // component; a feature and its component share one version array.
            productKeys = new String[] { product, slpFeature, slpComponent, cimomFeature, cimomComponent, consoleFeature, consoleComponent };
            componentsVRMF = new Object[] { productVRMF, slpVRMF, slpVRMF, cimomVRMF, cimomVRMF, consoleVRMF, consoleVRMF };
        }
        else {
            // Without the console the arrays hold five entries, so the bundle's beanIds and
            // comments must list these five beans in the same order.
            componentsVRMF = new Object[] { productVRMF, slpVRMF, slpVRMF, cimomVRMF, cimomVRMF };
            productKeys = new String[] { product, slpFeature, slpComponent, cimomFeature, cimomComponent };
        }

        // Get utility objects
        formater = new VersionConvertor(new String[] { "V.R", "M", "F" });
        prodName = resolveString("$GLOBAL(Product_ShortDisplayName)");

        try {
            prodService = (ProductService) getService("productService");
            SoftwareObjectKey currentSok = null;

            ShowMessage.writeLogOutput("dbg", "***  Debug message ICA2UpdateKey  ***" + ShowMessage.gi("ICAIns").resolve("UpdateKey.InitialMessage", new String[] { prodName }, null));
            // The loop length comes from beanIds, while productKeys, componentsVRMF and comments
            // are read with the same index; for example i = 1 pairs the second bean id with
            // slpFeature, slpVRMF and the second comment key.
            for (int i = 0; i < beanIds.length; i++) {
                // An entry with no key or no version is skipped entirely, so neither its key nor
                // its description is written.
                if ((productKeys[i] != null) && (componentsVRMF[i] != null)) {

                    currentSok = Utilities.createSoftwareObjectKey(productKeys[i], 
                                                                   formater.formatVRMF((String[]) componentsVRMF[i]), 
                                                                   null, 
                                                                   1);
                    // When no key object is built, the bean keeps its old key, but its description
                    // is still replaced on the next line.
                    if (currentSok != null) {
                        prodService.setRetainedProductBeanProperty(PRODUCT_URL, beanIds[i], "key", currentSok);
                    }
                    prodService.setRetainedProductBeanProperty(PRODUCT_URL, beanIds[i], "description", ShowMessage.gi("ICAIns").resolve(comments[i], new String[] { prodName }, null));
                    ShowMessage.writeLogOutput("dbg", "***  Debug message ICA2UpdateKey  ***" + ShowMessage.gi("ICAIns").resolve("UpdateKey.KeyUpdatedSuccessfully", new String[] { beanIds[i], productKeys[i], ICAStringUtils.arrayToString((String[]) componentsVRMF[i], ".") }, null));

                    // The key built for the SLP feature is kept for the CIMOM dependency; if that
                    // entry was skipped or gave null, slpFeatureSok stays null and the dependency
                    // below is left unchanged.
                    if (productKeys[i].equals(slpFeature)) {
                        slpFeatureSok = currentSok;
                    }
                }
            }

            SoftwareObjectReference[] sor = null;

            // Only the first required reference of the CIMOM feature is pointed at the new SLP
            // feature key; a null or empty array leaves the requirement as it is.
            sor = (SoftwareObjectReference[]) prodService.getProductBeanProperty(PRODUCT_URL, "cimomFeature", "required");
            if ((slpFeatureSok != null) && (sor != null) && (sor.length > 0)) {
                sor[0].setKey(slpFeatureSok);
                sor[0].setResolutionPreference(2);
                prodService.setRetainedProductBeanProperty(PRODUCT_URL, "cimomFeature", "required", sor);

                ShowMessage.writeLogOutput("dbg", "***  Debug message ICA2UpdateKey  ***" + ShowMessage.gi("ICAIns").resolve("UpdateKey.CimomSlpDependecy", null, null));

            }

            // The property is written twice, first as the absolute path with 1 appended and then
            // as the absolute path itself, so it always ends equal to absoluteInstallLocation.
            String installLocation = (String)prodService.getProductBeanProperty(PRODUCT_URL, null, "absoluteInstallLocation");
            prodService.setProductBeanProperty(PRODUCT_URL, null, "installLocation", installLocation + "1");
            prodService.setProductBeanProperty(PRODUCT_URL, null, "installLocation", installLocation);
        }
        catch (ServiceException exception) {
            // A ServiceException from any product service call stops the remaining updates and is
            // only logged, so it never reaches the wizard.
            logEvent(this, "err", exception.toString());
        }

        ShowMessage.gi("ICAIns").setWizardTitle( null );

    }
}
