/*
 * Static helpers over java.io.File: they mark a folder with .nomedia, measure and delete a tree by
 * recursing through listFiles, and extract a zip archive entry by entry.
 */
package org.rentatra.framework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File and folder helpers.
 */
public class FileUtils {
    /**
     * Puts a .nomedia marker in dir so the media scanner skips it.
     */
    public static void createNoMediaFile(File dir) {
        if (dir == null) {
            return;
        }
        // If the marker already exists, createNewFile returns false and nothing is reported.
        dir.mkdirs();
        try {
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Size of a file or folder tree in MB.
     */
    public static double getSize(File file) {
        // Bytes are divided by 1048576, so 3145728 bytes gives 3.0.
        return bytes(file) / (1024d * 1024d);
    }

    private static long bytes(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long sum = 0;
        // listFiles returns null for a missing path or an unreadable folder, and such a path
        // counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                sum += bytes(child);
            }
        }
        return sum;
    }

    /**
     * Deletes everything inside dir, and dir itself when deleteDir is true.
     */
    public static void deleteAllFilesOfDir(File dir, boolean deleteDir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are removed first because File.delete fails on a folder that is not
                // empty.
                deleteAllFilesOfDir(child, true);
            }
        }
        // A plain file passed in is deleted even when deleteDir is false.
        if (deleteDir || dir.isFile()) {
            dir.delete();
        }
    }

    /**
     * Extracts zip into destDir; false when it cannot be read or written.
     */
    public static boolean unpackZip(File zip, File destDir) {
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
            try {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File out = new File(destDir, entry.getName());
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Creates the parent folders for entries whose folder has no entry of its own.
                    out.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(out);
                    try {
                        int n;
                        // read returns only the current entry's bytes and -1 at its end.
                        while ((n = in.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        os.close();
                    }
                }
            } finally {
                in.close();
            }
            // True only when every entry was written; an IOException midway leaves the files
            // extracted so far in place.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
