package com.ibm.itcins.ess2;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica2.ICAInstConst;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

/**
 * <p>
 * Disables the retained product beans listed under "oldBeansToBeDisabled" by
 * setting their "active" property to false.
 * </p>
 * 
 */
public class DisableOldBeans extends WizardAction {

	/**
	 * The path to locate this deactivate beans
	 */
	private static String source = "/product.xml";

	public void execute(WizardBeanEvent paramWizardBeanEvent) {
		ProductService psvc = null;
		ICAInstConst bundle = (ICAInstConst) BldUtil.instantiate(ICAInstConst.class.getName());

		// beans to deactivate
		String[] beanids = bundle.getStringArray("oldBeansToBeDisabled");

		// A failed service lookup is swallowed, leaving psvc null, so the loop below then fails on
		// the first bean id.
		try {
			psvc = (ProductService) this.getServices().getService("productService");
		} catch (ServiceException se) {
		}

		/**
		 * Mark each listed bean as inactive.
		 */
		for (int i = 0; i < beanids.length; i++) {
			// A failure on one bean is ignored so the remaining beans are still processed.
			try {
				psvc.setRetainedProductBeanProperty(source, beanids[i], "active", new Boolean(false));
			} catch (ServiceException sse) {
			}
		}
	}
}
