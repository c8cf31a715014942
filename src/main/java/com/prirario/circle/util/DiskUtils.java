/*
 * Reports total, free and used space in whole megabytes, either for the primary external storage
 * directory or for the system root directory, with each call reading fresh StatFs figures.
 */
package com.prirario.circle.util;

import android.os.Environment;
import android.os.StatFs;

public class DiskUtils {
    private static final long MEGA_BYTE = 1024l * 1024l;

    public static int totalSpace(boolean externalMemory) {
        StatFs stat = getStats(externalMemory);
        // Block count is widened to long before multiplying so large volumes do not overflow int:
        // 4,000,000 blocks of 4096 bytes give 16,384,000,000 bytes, or 15625 megabytes after the
        // truncating division.
        return (int) ((long) stat.getBlockCount() * stat.getBlockSize() / MEGA_BYTE);
    }

    public static int freeSpace(boolean externalMemory) {
        StatFs stat = getStats(externalMemory);
        return (int) ((long) stat.getAvailableBlocks() * stat.getBlockSize() / MEGA_BYTE);
    }

    public static int busySpace(boolean externalMemory) {
        StatFs stat = getStats(externalMemory);

        @SuppressWarnings("deprecation")
        long totalBlocks = (long) stat.getBlockCount() * stat.getBlockSize();
        @SuppressWarnings("deprecation")
        long availableBlocks = (long) stat.getAvailableBlocks() * stat.getBlockSize();

        // Subtracts in bytes before dividing, so the result is truncated only once.
        return (int) ((totalBlocks - availableBlocks) / MEGA_BYTE);
    }

    /**
     * Get stats for external or internal disk.
     *
     * @param externalMemory True to get stats for external disk, false for internal.
     * @return The stats.
     */
    @SuppressWarnings("deprecation")
    private static StatFs getStats(boolean externalMemory) {
        String path = (externalMemory ? Environment.getExternalStorageDirectory() : Environment.getRootDirectory()).getAbsolutePath();
        return new StatFs(path);
    }

}
