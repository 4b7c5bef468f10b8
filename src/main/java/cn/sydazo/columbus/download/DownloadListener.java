/*
 * Callbacks a download thread uses for percent progress, the finished file or failure.
 */
package cn.sydazo.columbus.download;

import java.io.File;

/** 
 *@Function 下载接口
 */
public interface DownloadListener {

	/** 
	 * 下载进度
	 */
	void downLoadRefush(int position);
	
	/** 
	 * 下载完成
	 */
	void downLoadFinish(File file);
	
	void downLoadError(Exception e);

}
