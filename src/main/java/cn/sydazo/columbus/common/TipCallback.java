/*
 * A contract for receiving an error message and for a callback taking arbitrary arguments.
 */
package cn.sydazo.columbus.common;

public interface TipCallback {
    public void tipMessage(String errMsg);

    public void callBack(Object... ob);
}
