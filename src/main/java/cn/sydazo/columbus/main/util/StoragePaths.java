/*
 * Constants: image and file folders under external storage, fixed at class load and ending in a
 * slash so file names append directly, plus the strings "1" and "-1".
 */
package cn.sydazo.columbus.main.util;

import android.os.Environment;

public class StoragePaths {

    public final static String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                                          + "/sydazo/img/";
    public final static String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                                         + "/sydazo/file/";
    public final static String ONE = "1";
    public final static String MINUS_ONE = "-1";
}
