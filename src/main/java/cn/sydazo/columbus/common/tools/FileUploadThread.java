/*
 * Uploads a set of images to the server as one multipart POST on a background thread, and reports
 * the outcome through a broadcast. run() calls upload(), which first passes every key of files to
 * ImageStorage.compressImage together with filePaths, then writes one form part per filePaths
 * entry and reads the whole response as text. On success the broadcast carries fileType and the
 * response body; any exception sends the failure action with no extras instead. setFileNames has
 * to be called before start() for its names to be used, because upload() reads fileNames inside
 * the part loop. savePicsToSdcard is a separate static helper that saves a bitmap as a JPEG in the
 * images directory.
 */
package cn.sydazo.columbus.common.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.community.util.ImageStorage;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传文件的方法
 *
 */
public class FileUploadThread extends Thread {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 上传的图片集合
     */
    private Map<String, String> files;
    /**
     * 文件要上传的文件类型
     */
    private String fileType;
    /**
     * 压缩处理后要上传的文件
     */
    private Map<String, String> filePaths = new LinkedHashMap<String, String>();

    /**
     * 二级路径
     */
    private String subPath;

    /**
     * 文件上传的路径
     */
    private String uploadPath;

    /**
     * 文件名的集合
     */
    private Map<String, String> fileNames = null;

    /**
     * When set, every key in filePaths needs a non-null entry here, or the lookup in upload()
     * throws and the failure broadcast is sent. The value decides both the part's filename and
     * whether the real file or the replacement drawable is sent.
     */
    public void setFileNames(Map<String, String> fileNames) {
        this.fileNames = fileNames;
    }

    /**
     * 构造器就是要上传的图片的集合
     *
     * @param context
     * @param fileType
     *            文件类型
     * @param files
     *            文件的集合
     * @param subPath 二级路径 传null 就是一级路径
     * @param uploadPath  路径 不用加问号
     */
    public FileUploadThread(Context context, Map<String, String> files,
                            String fileType, String subPath, String uploadPath) {
        // Only stores the arguments; nothing is read or sent until start() runs upload().
        super();
        this.context = context;
        this.files = files;
        this.fileType = fileType;
        this.subPath = subPath;
        this.uploadPath = uploadPath;
    }

    /**
     * Returns only the file name, not the full path. For example, name "a1" gives "a1.jpg" inside
     * CommonUtils.IMAGES_DIR, and an existing file with that name is overwritten. Returns "" when
     * bitmap is null or when writing throws an IOException.
     */
    public static String savePicsToSdcard(Bitmap bitmap, String name) {
        String fileName = "";
        String filePath = CommonUtils.IMAGES_DIR;
        File dir = new File(filePath);

        if (bitmap == null)
            return fileName;
        try {
            if (!dir.exists()) {
                // The result of mkdirs is not checked; if the directory is still missing, the
                // FileOutputStream below throws and "" is returned.
                dir.mkdirs();
            }
            fileName = name + ".jpg";

            File myCaptureFile = new File(filePath, fileName);
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            try {
                // JPEG quality is 50 on the 0–100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            fileName = "";
        }
        return fileName;
    }

    /**
     * @category 上传文件的函数 并将上传的结果以广播发送出去
     */
    private void upload() {
        //第一步：先将要上传的所有的图片进行处理
        for (String key : files.keySet()) {
            // Only what ends up in filePaths is sent, so if it stays empty the body holds nothing
            // but the closing boundary.
            ImageStorage.compressImage(context, key, filePaths);
        }
        LogHelper.jLog().e("开始上传");
        String end = "\r\n";
        String twoHyphens = "--";
        // Each part starts with "--*****", and the body ends with "--*****--".
        String boundary = "*****";
        HttpURLConnection connCFile = null;
        DataOutputStream dos = null;
        InputStream fis = null;
        InputStream is = null;
        try {
            URL url = null;
            if (subPath != null) {
                // The server base comes from a system property with a built-in default. subPath is
                // joined with a slash: uploadPath "/up" and subPath "img" give base + "/up/img".
                url = new URL(System.getProperty("columbus.server", "http://api.shipmate.example:9000") + uploadPath + "/" + subPath);
            } else {
                //图片上传
                url = new URL(System.getProperty("columbus.server", "http://api.shipmate.example:9000") + uploadPath);
            }

            // 第二步：用HttpURLConnection
            // 方式进行文件的上传，方法是POST
            connCFile = (HttpURLConnection) url.openConnection();
            // 允许读写数据
            connCFile.setDoInput(true);
            connCFile.setDoOutput(true);
            // 不使用缓存
            connCFile.setUseCaches(false);
            // 设置以POST方式传输
            connCFile.setRequestMethod("POST");
            // Runs before the static UserPrefs getters below are read for the token and app
            // headers.
            UserPrefs.newInstance(context);
            connCFile.setRequestProperty("token", UserPrefs.getUSER_TOKEN());//token
            connCFile.setRequestProperty("App-Id", UserPrefs.getCommonDataAppId());//app-id
            connCFile.setRequestProperty("App-Version", UserPrefs.getCommonDataVersion());//app-version
            connCFile.setRequestProperty("Connection", "Keep-Alive");
            connCFile.setRequestProperty("Charset", "UTF-8");
            // This boundary must match the one written between the parts below.
            connCFile.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);

            // All request properties have to be set before this call, because opening the output
            // stream starts the request.
            dos = new DataOutputStream(connCFile.getOutputStream());
            // 循环输出要传送的图片的数据
            for (String key : filePaths.keySet()) {
                dos.writeBytes(twoHyphens + boundary + end);
                String output = "Content-Disposition: form-data; name=\"" + fileType + "\";";
                // 为 true 时上传实际文件，否则上传替代图片
                boolean isIn;
                // Three cases. With no fileNames, the compressed path is the filename and that
                // file is sent. A name containing a dot is used as is, but the replacement
                // drawable is sent. A name without a dot gets ".JPEG" appended ("pic" becomes
                // "pic.JPEG") and the real file is sent.
                if (fileNames == null) {
                    output = output + "filename=\"" + filePaths.get(key) + "\";";
                    isIn = true;
                } else if (fileNames.get(key).contains(".")) {
                    output = output + "filename=\"" + fileNames.get(key) + "\";";
                    isIn = false;
                } else {
                    output = output + "filename=\"" + fileNames.get(key) + ".JPEG" + "\";";
                    isIn = true;
                }
                dos.writeBytes(output + end);
                dos.writeBytes(end);
                if (isIn) {
                    fis = new FileInputStream(filePaths.get(key));
                } else {
                    // The replacement drawable is converted to a bitmap and then to a stream, so
                    // it can be copied like a file.
                    fis = ImageStorage.bitmap2InputStream(ImageStorage.drawable2Bitmap(R.drawable.replace, context));
                }
                int count = -1;
                byte[] buffer = new byte[1024];
                // Copies the part's content in 1 KB chunks until end of stream.
                while ((count = fis.read(buffer)) != -1) {
                    dos.write(buffer, 0, count);
                }
                dos.writeBytes(end);
                // 关闭流，回收资源
                fis.close();
            }
            // The closing delimiter ends the multipart body; without it the server may not see the
            // last part as complete.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);

            dos.flush();
            // 得到服务器返回的响应
            is = connCFile.getInputStream();
            // HttpURLConnection.getInputStream throws for status codes of 400 and above, so such
            // responses take the failure path. Otherwise the body is decoded as UTF-8 one char at
            // a time into temp.
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            StringBuffer temp = new StringBuffer();
            int ch = -1;

            while ((ch = reader.read()) != -1) {
                temp.append((char) ch);
            }

            LogHelper.jLog().e(temp);
            dos.close(); // 关闭DataOutputStream
            // 关闭后发送上传成功的广播，附带文件类型和服务器返回的结果
            Intent intent = new Intent();
            intent.putExtra("fileType", fileType);
            intent.putExtra("result", temp.toString());
            intent.setAction("cn.sydazo.sendcommunit.success.app");
            // Receivers of the success action read the "fileType" and "result" extras.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // 发送失败的广播，只需要广播的动作
            Intent intent = new Intent();
            // The failure intent carries no fileType, so receivers cannot tell which upload
            // failed.
            intent.setAction("cn.sydazo.sendcommunit.failed.app");
            context.sendBroadcast(intent);
            e.printStackTrace();
            Log.e("上传图片的异常", e.toString());
        } finally {
            // Closes whatever streams are still open, including dos after its earlier close on
            // success, then disconnects.
            CommonUtils.closeQuietly(fis);
            CommonUtils.closeQuietly(is);
            CommonUtils.closeQuietly(dos);
            if (connCFile != null) {
                connCFile.disconnect();
            }
        }

    }

    @Override
    public void run() {
        // Calling run() directly would do the network work on the caller's thread; start() runs it
        // on this thread.
        upload();
    }

}
