package com.ibm.itcins.ica1.utils;

public abstract class Utl {
}
