package com.jalmedor.peipei.utils;

import java.io.File;

/**
 * The framework's file and folder helpers, with checks by path.
 */
public class FileUtils extends org.rentatra.framework.utils.FileUtils {
    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /**
     * Deletes only a regular file. Directories and missing paths are left untouched.
     */
    public static void delFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
