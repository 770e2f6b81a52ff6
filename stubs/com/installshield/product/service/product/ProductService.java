/*
 * Stand-in for the installer framework's API (com.installshield): not the framework itself,
 * it holds only the members that this project and its example call.
 */
package com.installshield.product.service.product;

import com.installshield.product.ProductAction;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The product tree: beans registered by id (the first one is the root, which a null id names).
 * Properties go through the bean's setter/getter when it has one, else are kept by id and name.
 */
public class ProductService {

    private WizardServices services;
    private Properties summary = new Properties();
    private Vector beanIds = new Vector();
    private Vector beans = new Vector();
    // bean id -> (property name -> value), for the properties a bean has no setter for
    private Hashtable kept = new Hashtable();

    public ProductService(WizardServices services) {
        this.services = services;
    }

    /** Registers a product bean (a ProductAction, another bean, or null for an id alone). */
    public void addProductBean(String beanId, Object bean) {
        if (bean instanceof ProductAction) {
            ((ProductAction) bean).setBeanId(beanId);
            ((ProductAction) bean).setServices(services);
        }
        int index = beanIds.indexOf(beanId);
        if (index >= 0) {
            beans.setElementAt(bean, index);
        } else {
            beanIds.addElement(beanId);
            beans.addElement(bean);
        }
    }

    public Vector getProductBeanIds() {
        return (Vector) beanIds.clone();
    }

    public Object getProductBean(String beanId) {
        int index = indexOf(beanId);
        return index < 0 ? null : beans.elementAt(index);
    }

    public void setProductBeanProperty(String productUrl, String beanId, String property, Object value) throws ServiceException {
        int index = checkedIndexOf(beanId);
        Object bean = beans.elementAt(index);
        Method setter = findMethod(bean, "set" + capitalize(property), 1);
        if (setter == null) {
            Hashtable properties = (Hashtable) kept.get(beanIds.elementAt(index));
            if (properties == null) {
                properties = new Hashtable();
                kept.put(beanIds.elementAt(index), properties);
            }
            if (value == null) {
                properties.remove(property);
            } else {
                properties.put(property, value);
            }
            return;
        }
        Class type = setter.getParameterTypes()[0];
        if (value instanceof String) {
            if (type == Boolean.TYPE || type == Boolean.class) {
                value = Boolean.valueOf((String) value);
            } else if (type == Integer.TYPE || type == Integer.class) {
                try {
                    value = Integer.valueOf(((String) value).trim());
                } catch (NumberFormatException e) {
                    throw new ServiceException("Not a number for " + beanId + "." + property + ": " + value);
                }
            }
        }
        invoke(bean, setter, new Object[] { value }, beanId, property);
    }

    public void setRetainedProductBeanProperty(String productUrl, String beanId, String property, Object value) throws ServiceException {
        setProductBeanProperty(productUrl, beanId, property, value);
    }

    public Object getProductBeanProperty(String productUrl, String beanId, String property) throws ServiceException {
        int index = checkedIndexOf(beanId);
        if (index == 0 && "absoluteInstallLocation".equals(property)) {
            Object location = getProductBeanProperty(productUrl, beanId, "installLocation");
            return location == null ? null : new File(location.toString()).getAbsolutePath();
        }
        Object bean = beans.elementAt(index);
        String name = capitalize(property);
        Method getter = findMethod(bean, "get" + name, 0);
        if (getter == null) {
            getter = findMethod(bean, "is" + name, 0);
        }
        if (getter != null) {
            return invoke(bean, getter, new Object[0], beanId, property);
        }
        Hashtable properties = (Hashtable) kept.get(beanIds.elementAt(index));
        return properties == null ? null : properties.get(property);
    }

    /** summary.error.count and summary.msg of the last install. */
    public Properties getProductSummary(String productUrl, int level, String format) throws ServiceException {
        return summary;
    }

    public void setProductSummary(Properties summary) {
        this.summary = summary;
    }

    /** The index of the bean; a null id is the root (index 0); -1 when unknown. */
    private int indexOf(String beanId) {
        if (beanId == null) {
            return beanIds.isEmpty() ? -1 : 0;
        }
        return beanIds.indexOf(beanId);
    }

    private int checkedIndexOf(String beanId) throws ServiceException {
        int index = indexOf(beanId);
        if (index < 0) {
            throw new ServiceException("No such product bean: " + beanId);
        }
        return index;
    }

    private static String capitalize(String property) {
        return Character.toUpperCase(property.charAt(0)) + property.substring(1);
    }

    /** The bean's public method of that name and parameter count, or null (also for a null bean). */
    private static Method findMethod(Object bean, String name, int parameterCount) {
        if (bean == null) {
            return null;
        }
        Method[] methods = bean.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == parameterCount) {
                return methods[i];
            }
        }
        return null;
    }

    private static Object invoke(Object bean, Method method, Object[] args, String beanId, String property) throws ServiceException {
        try {
            return method.invoke(bean, args);
        } catch (InvocationTargetException e) {
            throw new ServiceException("Cannot access " + beanId + "." + property + ": " + e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new ServiceException("Cannot access " + beanId + "." + property + ": " + e);
        } catch (IllegalArgumentException e) {
            throw new ServiceException("Cannot access " + beanId + "." + property + ": " + e);
        }
    }
}
