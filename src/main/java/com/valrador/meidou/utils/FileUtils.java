/*
 * Formats byte counts as readable sizes, totals folder sizes by walking directories recursively,
 * and deletes single files or whole trees. clearCache and clearAppCache delete the app's external
 * cache directory through deleteFile, and only when external storage is mounted.
 */
package com.valrador.meidou.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Divides by 1024 at each step until the value falls below one unit. Example: 1536 gives kb
     * 1.5, so the result is "1.50KB". Values under 1024 print as the raw double, so 512 gives
     * "512.0Byte". Scale mode 4 is BigDecimal.ROUND_HALF_UP.
     */
    public static String formatFileSize(double fileS) {
        String fileSizeString = "";
        double kb = fileS / 1024;
        double mb = 0;
        double gb = 0;
        double tb = 0;
        if (kb < 1) {
            fileSizeString = fileS + "Byte";
        } else {
            mb = kb / 1024;
            if (mb < 1) {
                BigDecimal bd = new BigDecimal(Double.toString(kb));
                fileSizeString = bd.setScale(2, 4).toPlainString() + "KB";
            } else {
                gb = mb / 1024;
                if (gb < 1) {
                    BigDecimal bd = new BigDecimal(Double.toString(mb));
                    fileSizeString = bd.setScale(2, 4).toPlainString() + "MB";
                } else {
                    tb = gb / 1024;
                    if (tb < 1) {
                        BigDecimal bd = new BigDecimal(Double.toString(gb));
                        fileSizeString = bd.setScale(2, 4).toPlainString() + "GB";
                    } else {
                        BigDecimal bd = new BigDecimal(tb);
                        fileSizeString = bd.setScale(2, 4).toPlainString() + "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }

    /**
     * 外部存储已挂载时清除本应用的外部缓存目录
     */

    public static void clearCache(Context context) {
        // deleteFile also removes the cache directory itself, not just its contents.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            clearDirectory(context.getExternalCacheDir());
        }
    }


    /**
     * 清除本应用的外部缓存，filePath 参数未使用
     *
     * @param context
     * @param filePath
     */

    public static void clearAppCache(Context context, String... filePath) {
        clearCache(context);
    }


    /**
     * 删除文件
     *
     * @param file
     */
    public static void deleteFile(File file) {
        // Children are deleted before their directory because File.delete fails on a non-empty
        // directory. The delete after this branch also runs for plain files, as a second attempt.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.i("fileUtils", "文件不存在");
        }
    }

    /**
     * 获取文件夹大小
     *
     * @param file file实例
     * @return file的大小（字节）
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // Any exception during the walk ends it, and the total counted up to that point is
            // returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;

    }

    /**
     * 格式化
     *
     * @param file file实例
     * @return 转换后的文件的大小
     */
    public static String getFolderSizeFormatted(File file) {
        return formatFileSize(getFolderSize(file));
    }

    private static void clearDirectory(File dir) {
        FileUtils.deleteFile(dir);
    }
}
