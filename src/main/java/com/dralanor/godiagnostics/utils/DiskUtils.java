/*
 * Reports total and free space, in whole mebibytes, of either the external storage directory or
 * the root directory. Each call builds a fresh StatFs for the chosen path.
 */
package com.dralanor.godiagnostics.utils;

import android.os.Environment;
import android.os.StatFs;

public class DiskUtils {
    private static final long MEGA_BYTE = 1024 * 1024;

    public static int totalSpace(boolean external) {
        StatFs stats = getStats(external);
        // The long cast comes before the multiply so it cannot overflow int. For example,
        // 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, and dividing by 1,048,576 gives
        // 3906, rounded down.
        return (int) ((((long) stats.getBlockCount()) * stats.getBlockSize()) / MEGA_BYTE);
    }

    public static int freeSpace(boolean external) {
        StatFs stats = getStats(external);
        // Counts only the free blocks available to applications, with the same widening to long
        // before the multiply.
        return (int) ((stats.getAvailableBlocks() * ((long) stats.getBlockSize())) / MEGA_BYTE);
    }

    private static StatFs getStats(boolean external) {
        String path;

        if (external) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            path = Environment.getRootDirectory().getAbsolutePath();
        }

        return new StatFs(path);
    }
}
