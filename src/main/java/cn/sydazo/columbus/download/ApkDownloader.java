/*
 * Background thread that downloads a URL to columbus.apk in the external storage root. It reports
 * percent progress, the finished file or any exception through a DownloadListener. run catches
 * whatever getFileFromServer throws, including the unmounted-storage case, and passes it to
 * downLoadError, so downLoadFinish is reached only after the whole stream has been written.
 */
package cn.sydazo.columbus.download;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader extends Thread {

	private DownloadListener listener;

	private String url;
	
	private int totalLength = 0;
	private int downloadedLength = 0;
	
	public final static int CODE_PRIMARY = 0x11C5;
	public final static int CODE_SECONDARY = 0x19A9;
	
	public ApkDownloader(final String url,final DownloadListener listener) {
		
		this.url = url;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		try {
			getFileFromServer(url);
		} catch (Exception e) {
			if(listener!=null) {
				listener.downLoadError(e);
			}
		}
	}

	public void getFileFromServer(final String url) throws Exception {
		//如果相等的话表示当前的sdcard挂载在手机上并且是可用的  
	    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	   
	    	HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();  
	        conn.setConnectTimeout(5000);  
	        // getContentLength returns -1 when the server sends no length; in that case no
	        // progress is reported.
	        totalLength = conn.getContentLength();
	        InputStream is = conn.getInputStream();  
	        // Fixed name, so each download overwrites the previous file.
	        File file = new File(Environment.getExternalStorageDirectory(), "columbus.apk");  
	      
	        FileOutputStream fos = null;
	        try {
	        fos = new FileOutputStream(file);  
	          
	        BufferedInputStream bis = new BufferedInputStream(is);  
	        byte[] buffer = new byte[1024];  
	        int len ;  
	        while((len = bis.read(buffer))!=-1){  
	            fos.write(buffer, 0, len);  
	            downloadedLength = downloadedLength + len;
	            if(listener!=null) {
	            	
	            	if(totalLength > 0) {
	            		// Multiplying as a long keeps large files from overflowing int; e.g.
	            		// 524288 of 2097152 bytes gives 25.
	            		listener.downLoadRefush((int) (100L * downloadedLength/totalLength));
	            	}
	            }
	        }   
	        bis.close();  
	        } finally {
	        	if(fos!=null) {
	        		fos.close();  
	        	}
	        	// Runs even when a read or write throws, so the connection's stream is closed
	        	// before the exception reaches run.
	        	is.close();  
	        }
	        if(listener!=null) {
	        	
	        	listener.downLoadFinish(file);
	        }
	    } else {
	    	throw new Exception("External storage not mounted");
	    }
	}
}
