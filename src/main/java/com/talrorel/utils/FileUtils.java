package com.talrorel.utils;

/**
 * 文件名工具
 */
public class FileUtils {

    /** 去掉文件名中不能使用的字符 */
    public static String toFileName(String name) {
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /** 路径或URL中的文件名(最后一个/之后的部分) */
    public static String getFileName(String path) {
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }
}
