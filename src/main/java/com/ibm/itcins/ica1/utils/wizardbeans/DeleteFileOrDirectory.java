package com.ibm.itcins.ica1.utils.wizardbeans;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

import java.util.Properties;

public class DeleteFileOrDirectory extends WizardAction {
	
	/**
	 *  Delete directory after successfull install
	 */
	private boolean executeAfterInstall = true;
	/**
	 *  File name (or directory name) to delete.
	 */
	private String fileName = null;
	/**
	 *  Constructor.
	 */
	public DeleteFileOrDirectory() {
	}
	/**
	 *  Run this wizard bean, should be called during install.
	 *  @param  event       an event fired from the Wizard framework.
	 */
	public void execute(WizardBeanEvent event) {
		// A name that resolves to null or empty does nothing. The deletion runs only when execute
		// is called.
		String filename = resolveString(getFileName());
		if (filename == null || filename.length()==0 ) return;
		if (isExecuteAfterInstall()) {
			// With executeAfterInstall false, deletion happens whatever the install outcome was.
			if (successInstall()) Utilities.deleteAllYouCan(filename);
		} else Utilities.deleteAllYouCan(filename);
	}
	/**
	 *  Check if the files will be deleted only on successfull install.
	 *  @return     boolean value (true value means that the files will be deleted only on successfull install,
	 *				    false value cause to be deleted always, despite of the success of the install)
	 */
	public boolean isExecuteAfterInstall() {
		return executeAfterInstall;
	}
	/**
	 *  Get file for deletion.
	 *  @return     string with the filename (or directoryname)
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 *  Set the parameter executeAfterInstall
	 *  @param  value        boolean value (true value means that the files will be deleted only on successfull install,
	 *				 false value cause to be deleted always, despite of the success of the install)
	 */
	public void setExecuteAfterInstall(boolean value) {
		executeAfterInstall = value;
	}
	/*
	 *  Set the filename
	 *  @param  filename    filename (or directoryname) to delete
	 */	
	public void setFileName(String filename) {
		fileName = filename;
	}
	/**
	 *  Check if install was successfull.
	 *  @return     boolean value (true if install was successfull, false if install failed or was stopped by user)
	 */
	private boolean successInstall() {
		final String PRODUCT_URL = "/product.xml";
		boolean success = false;
		// Check for errors in the summary
		try { 
			int nrerrs = -1;
			final ProductService prodService = (ProductService)getService("productService");
			// Reads the product summary from /product.xml. If the service fails, the error is
			// logged and success stays false, so a deferred deletion is skipped.
			final Properties props = prodService.getProductSummary(PRODUCT_URL, 2, "text");
			String nrerrsString = props.getProperty("summary.error.count");
			if (nrerrsString != null) {
				try {
					nrerrs = Integer.parseInt(nrerrsString.trim());
				} catch (NumberFormatException nfe) {}
			}
			// A parsed error count decides on its own: 0 means success. -1 means the count was
			// missing or not a number, so the message fallback is used.
			if (nrerrs >= 0) {
				success = (nrerrs == 0);
			} else {
				/*  We had some trouble getting the error count information.
				 *	Let's parse the status message.
				 */
				String msg = props.getProperty("summary.msg");
				if (msg != null) {
					String completeMsg = LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "installationError");
					if (completeMsg != null && completeMsg.trim().length() > 0) {
						msg = msg.trim();
						completeMsg = completeMsg.trim();
						// Fallback treats an install as failed when the summary message starts
						// with the localized installationError text. If the message or that text
						// is missing or blank, success stays false.
						success = !msg.startsWith(completeMsg);
					}
				}
			}
		} catch (ServiceException exception) {
			ShowMessage.writeLogOutput("err", exception.toString());
		}
		return success;
	}
}
