/*
 * logTag is the simple name of the runtime class, so a subclass logs under its own name.
 */
package cn.sydazo.columbus.community.adapter;

/**
 * 相册图片读取的日志标签（CommentImageCallback 用它记录）
 */
class AlbumLoader {

	final String logTag = getClass().getSimpleName();
}
