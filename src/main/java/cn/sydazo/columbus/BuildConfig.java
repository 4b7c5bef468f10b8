package cn.sydazo.columbus;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
