/*
 * Clears the fragment class's cached ship JSON, then asks the fragment to refresh the user state.
 */
package cn.sydazo.columbus.main.ui;

//刷新用户状态
class ResetTaskRunnable implements Runnable {
    final AppHomeFragemnt fragment;

    ResetTaskRunnable(AppHomeFragemnt fragmentV) {
        fragment = fragmentV;
    }

    @Override
    public void run() {
        AppHomeFragemnt.shipsJson = null;
        fragment.refreshUserState();
    }
}
