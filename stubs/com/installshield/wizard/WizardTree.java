/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.wizard;

import java.util.Vector;

/** The wizard's beans, kept in the order they were added. */
public class WizardTree {

    private Vector beans = new Vector();
    private Wizard wizard;

    public WizardTree(Wizard wizard) {
        this.wizard = wizard;
    }

    public void add(String beanId, WizardBean bean) {
        bean.setBeanId(beanId);
        bean.setWizard(wizard);
        beans.addElement(bean);
    }

    public Vector getBeans() {
        return beans;
    }

    public WizardBean findWizardBean(String beanId) {
        for (int i = 0; i < beans.size(); i++) {
            WizardBean bean = (WizardBean) beans.elementAt(i);
            if (beanId.equals(bean.getBeanId())) {
                return bean;
            }
        }
        return null;
    }
}
