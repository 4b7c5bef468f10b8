/*
 * Uploads files as one multipart POST on its own thread: run calls upload, which first compresses
 * each file and then writes every compressed file as a form part named fileType. If the request
 * succeeds, the handler gets message 1234 with the server's text under "result". Any exception
 * inside the request sends 4321 instead. Token, app id and version headers come from UserPrefs.
 */
package cn.sydazo.columbus.common.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.community.util.ImageStorage;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传文件的方法，结果交给 Handler：成功 1234（"result" 为服务器返回内容），失败 4321
 *
 */
public class FileUploadThread2 extends Thread {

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
     * 文件上传的路径
     */
    private String uploadPath;
    private Handler handler;

    public FileUploadThread2(Context context, Map<String, String> files, String fileType, String uploadPath, Handler handler) {
        super();
        this.context = context;
        this.files = files;
        this.fileType = fileType;
        this.uploadPath = uploadPath;
        this.handler = handler;
    }

    private void upload() {
        // Only the keys of files are used. The parts written below come only from filePaths, which
        // compressImage receives, and nothing else here adds to it. This step sits outside the
        // try, so a failure here sends no message.
        for (String key : files.keySet()) {
            ImageStorage.compressImage(context, key, filePaths);
        }
        String end = "\r\n";
        String twoHyphens = "--";
        // Each part opens with "--*****" and CRLF, and the body ends with "--*****--"; the
        // Content-Type header must name the same boundary.
        String boundary = "*****";
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream fis = null;
        InputStream is = null;
        try {
            // The base address comes from the columbus.server system property or a built-in
            // default. uploadPath is appended as is, so it needs its leading slash.
            URL url = new URL(System.getProperty("columbus.server", "http://api.shipmate.example:9000") + uploadPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // UserPrefs is initialised with the context before the token, app id and version
            // headers are read.
            UserPrefs.newInstance(context);
            conn.setRequestProperty("token", UserPrefs.getUSER_TOKEN());
            conn.setRequestProperty("App-Id", UserPrefs.getCommonDataAppId());
            conn.setRequestProperty("App-Version", UserPrefs.getCommonDataVersion());
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);

            dos = new DataOutputStream(conn.getOutputStream());
            for (String key : filePaths.keySet()) {
                dos.writeBytes(twoHyphens + boundary + end);
                // Every part carries the same field name (fileType) and uses the compressed file's
                // path as its filename.
                dos.writeBytes("Content-Disposition: form-data; name=\"" + fileType + "\";" + "filename=\"" + filePaths.get(key) + "\";" + end);
                dos.writeBytes(end);
                fis = new FileInputStream(filePaths.get(key));
                int count = -1;
                byte[] buffer = new byte[1024];
                while ((count = fis.read(buffer)) != -1) {
                    dos.write(buffer, 0, count);
                }
                // The CRLF after the file bytes ends the part before the next boundary line.
                dos.writeBytes(end);
                fis.close();
            }
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
            // Reading the response completes the request; HttpURLConnection's getInputStream
            // throws for an HTTP error status, which ends in the 4321 branch.
            dos.flush();
            is = conn.getInputStream();
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            StringBuffer temp = new StringBuffer();
            int ch = -1;
            // The reply is decoded as UTF-8 and gathered one char at a time.
            while ((ch = reader.read()) != -1) {
                temp.append((char) ch);
            }
            dos.close();
            Message msg = handler.obtainMessage(1234);
            Bundle data = new Bundle();
            data.putString("result", temp.toString());
            msg.setData(data);
            handler.sendMessage(msg);
        } catch (Exception e) {
            handler.sendEmptyMessage(4321);
            Log.e("上传图片的异常", e.toString());
        } finally {
            // Streams are closed quietly and the connection released whether the upload succeeded
            // or not.
            CommonUtils.closeQuietly(fis);
            CommonUtils.closeQuietly(dos);
            CommonUtils.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public void run() {
        // Runs upload on the calling thread, so callers use start() to keep the network work off
        // the main thread.
        upload();
    }
}
