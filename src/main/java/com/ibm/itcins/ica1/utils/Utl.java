package com.ibm.itcins.ica1.utils;

/**
 * Base of the platform utility classes (W32Utl on Windows).
 */
public abstract class Utl {
}
