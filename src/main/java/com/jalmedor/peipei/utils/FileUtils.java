package com.jalmedor.peipei.utils;

import java.io.File;

/**
 * File checks by path.
 */
public class FileUtils {
    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    public static void delFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
