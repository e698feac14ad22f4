/*
 * Holds two directory paths taken from StorageUtils, read once when the class loads.
 */
package com.talrorel.config;

import com.talrorel.utils.StorageUtils;

/**
 * App关键信息
 */
public class AppKeys {

    public static final String primaryKey = StorageUtils.getAppDir();

    public static final String secondaryKey = StorageUtils.getProDir();

}
