/*
 * Saves bitmaps as JPEG files under the app's files directory and records, through UserPrefs,
 * which file belongs to which source URL. getLocalImage reverses that mapping to decode the stored
 * file. The constructor initialises UserPrefs with the context, so an instance must exist before
 * the static UserPrefs lookups are made. getTheDistance is independent of the rest and turns a
 * timestamp string into a relative "published ago" label.
 */
package cn.sydazo.columbus.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sydazo.columbus.common.config.UserPrefs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 保存图片道本定目录及优化加载本地图片
 */
public class SaveImgAtLocal {
    private Context context;
    /**
     * The pattern is 19 characters long, which is why getTheDistance requires a length above 18.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public SaveImgAtLocal(Context context){
        this.context = context;
        UserPrefs.newInstance(context);
    }

    /**
     * 保存图片道本地
     * @param urlStr
     * @throws IOException
     */
    public void downFiletoDecive(String urlStr,Bitmap bitmap) throws IOException {
        String dirPath = getAppFilesPath()+ "/revoeye/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdir creates only the revoeye directory itself, not any missing parent directories.
            dir.mkdir();
        }
        Date d = new Date();
        // The file is named after the current time in milliseconds.
        String fileName = d.getTime()+".jpg";
        File file = new File(dirPath + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // The bitmap is re-encoded as lossy JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            // The stream is closed even if compress throws. The exception then propagates and
            // skips the mapping below.
            bos.close();
        }

        // The URL-to-path mapping is written only after the file is complete.
        UserPrefs.setImageUrl(urlStr, dirPath + fileName);
    }

    // 获取应用files目录
    private String getAppFilesPath() {
        return Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/files";
    }

    /**
     * 通过路径获取本地照片
     * @param urlStr
     * @return
     */
    public Bitmap getLocalImage(String urlStr) {
        Bitmap bitmap = null;
        String path = null;
        path = UserPrefs.getImageUrl(urlStr);
        // Rejects a missing mapping and any path of five characters or fewer.
        if (path != null && path.length() > 5) {

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(path, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;

            //像素压缩
            float realWidth = 1;
            float realHeight = 1;
            float scale = Math.min(realWidth, realHeight);
            // Both factors are 1, so min gives 1 and inSampleSize is 1, which means a
            // full-resolution decode.
            opts.inSampleSize = (int) Math.max(1, scale);

            opts.inJustDecodeBounds = false;
            Bitmap tempBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts)).get();
            // Decoding returns null when the file is gone or unreadable.
            if (tempBitmap == null) {
                return null;
            }
            // Scales to the same width and height read in the bounds pass, so the size does not
            // change.
            bitmap = Bitmap.createScaledBitmap(tempBitmap, width, height, true);
            return bitmap;
        }
        return bitmap;
    }

    /**
     * 计算距离现在多久
     * @param time
     * @return
     */
    public static String getTheDistance(String time) {
        // Stays empty if parsing throws.
        String result = "";
        long day = 0;
        long hour = 0;
        long min = 0;

        try {
            // A null or short string is treated as over a month old.
            if (time != null && time.length() > 18) {
                Date now = new Date();
                Date time_tmp = dateFormat.parse(time);
                long diff = now.getTime() - time_tmp.getTime();//这样得到的差值是毫秒级别

                // A difference of 90,061,000 ms gives day 1, hour 25−24=1 and min 1501−1440−60=1,
                // so the label reads "发布于1天前".
                day = diff / (24 * 60 * 60 * 1000);
                hour = (diff / (60 * 60 * 1000) - day * 24);
                min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);

                // A future time gives a negative difference, which falls through to "刚刚发布".
                if (day > 30) {
                    result = "发布于1月前";
                } else if (day > 0) {
                    result = "发布于" + day + "天前";
                } else if (hour > 0) {
                    result = "发布于" + hour + "小时前";
                } else if (min > 0) {
                    result = "发布于" + min + "分钟前";
                } else {
                    result = "刚刚发布";
                }
            } else {
                result = "发布于1月前";
            }
        } catch (Exception e) {
        }
        return result;
    }
}
