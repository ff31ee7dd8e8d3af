/*
 * Reports process memory figures in bytes and free internal storage in kilobytes. The memory
 * figures add Java runtime numbers to native heap numbers. The storage helpers multiply StatFs
 * block size by a block count and return -1 when no path is available.
 */
package com.zensavio.gpublib;

import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class Memory {

    public static long getUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Java heap in use plus native bytes allocated, e.g. total 64 MB, free 16 MB and native 20
        // MB give 68 MB.
        return runtime.totalMemory() - runtime.freeMemory() + Debug.getNativeHeapAllocatedSize();
    }

    public static long getHeapMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Free Java heap plus free native heap, not the total heap size.
        return runtime.freeMemory() + Debug.getNativeHeapFreeSize();
    }

    public static long getMaxMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory();
    }


    /**
     * Bytes are divided by 1024 with truncation, e.g. 2,097,152 bytes gives 2048. A -1 from the
     * internal helper becomes 0.
     */
    public static long storageAvailableKiloByte() {
        // The external size is queried but not counted
        getExteranlMemoryAvailableSize();
        long exMemory = 0;
        long inMemory = getInternalMemoryAvailableSize();
        return (exMemory + inMemory) / 1024;
    }

    private static boolean canUseExternalMemory() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static File getExternalMemoryMoutedPath() {
        if (Memory.canUseExternalMemory()) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    // 外部メモリの使用可能容量を取得
    private static long getExteranlMemoryAvailableSize() {
        // -1 is kept when external storage is not mounted.
        long ableSize = -1;

        if (Memory.canUseExternalMemory()) {
            File path = Memory.getExternalMemoryMoutedPath();
            if (path != null) {
                StatFs stats = new StatFs(path.getPath());
                // Above API 18 the long getters are used; on older releases the int getters are
                // used instead.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    ableSize = stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
                } else {
                    // The cast comes before the multiply so the product is computed in long; 4096
                    // × 1,000,000 blocks would overflow int.
                    ableSize = (long) stats.getBlockSize() * stats.getAvailableBlocks();
                }
            }
        }
        return ableSize;
    }

    // 外部メモリの容量を取得
    private static long getExteranlMemorySize() {
        long ableSize = -1;

        if (Memory.canUseExternalMemory()) {
            File path = Memory.getExternalMemoryMoutedPath();
            if (path != null) {
                StatFs stats = new StatFs(path.getPath());
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // Counts all blocks, giving total capacity rather than free space.
                    ableSize = stats.getBlockSizeLong() * stats.getBlockCountLong();
                } else {
                    ableSize = (long) stats.getBlockSize() * stats.getBlockCount();
                }
            }
        }
        return ableSize;
    }

    // 内部メモリの使用可能容量を取得
    private static long getInternalMemoryAvailableSize() {
        long ableSize = -1;

        // The data partition is the internal storage whose free space feeds
        // storageAvailableKiloByte.
        File path = Environment.getDataDirectory();
        if (path != null) {
            StatFs stats = new StatFs(path.getPath());
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ableSize = stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
            } else {
                ableSize = (long) stats.getBlockSize() * stats.getAvailableBlocks();
            }
        }
        return ableSize;
    }

    // 内部メモリの容量を取得
    private static long getInternalMemorySize() {
        long ableSize = -1;

        File path = Environment.getDataDirectory();
        if (path != null) {
            StatFs stats = new StatFs(path.getPath());
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ableSize = stats.getBlockSizeLong() * stats.getBlockCountLong();
            } else {
                ableSize = (long) stats.getBlockSize() * stats.getBlockCount();
            }
        }
        return ableSize;
    }
}
