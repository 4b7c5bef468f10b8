package cn.sydazo.columbus.db;

/**
 * 数据库中保存的一条消息记录。
 */
public class DbRecord {
}
