/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.service.desktop.DesktopService;
import com.installshield.wizard.service.ServiceException;

/** Creates a desktop item on install and removes it on uninstall. */
public class DesktopIcon extends ProductAction {

    private static final String CONTEXT = "$AllUsersPrograms$";
    private String folder;
    private String displayName;
    private String target;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void build(ProductBuilderSupport support) {
    }

    public void install(ProductActionSupport support) throws ProductException {
        try {
            DesktopService desktopService = (DesktopService) getService("desktopService");
            desktopService.createDesktopItem(CONTEXT, resolve(folder), resolve(displayName), resolve(target));
        } catch (ServiceException e) {
            throw new ProductException(e.getMessage());
        }
    }

    /** Removes the item; errors are ignored. */
    public void uninstall(ProductActionSupport support) {
        try {
            DesktopService desktopService = (DesktopService) getService("desktopService");
            desktopService.removeDesktopItem(CONTEXT, resolve(folder), resolve(displayName));
        } catch (ServiceException e) {
        }
    }

    private String resolve(String text) {
        return text == null ? null : resolveString(text);
    }
}
