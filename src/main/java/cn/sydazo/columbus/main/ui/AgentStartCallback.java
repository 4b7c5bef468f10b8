/*
 * Runs once the push agent hands back a device token: it starts the agent's service, registers the
 * token through the home fragment and counts the send on that fragment.
 */
package cn.sydazo.columbus.main.ui;

import android.util.Log;

import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.pull.UmengAgent;

//开启友盟agent后，获取到token之后要执行的操作
class AgentStartCallback implements UmengAgent.TokenCallback {
    final AppHomeFragemnt fragment;
    private final UmengAgent agent;

    AgentStartCallback(AppHomeFragemnt fragmentV, UmengAgent agentV) {
        fragment = fragmentV;
        agent = agentV;
    }

    @Override
    public void handle(String deviceToken) {
        agent.startService();
        UserPrefs.newInstance(fragment.getActivity());
        fragment.registerDeviceToken(deviceToken);
        Log.e("友盟服务开启成功", "成功开启友盟服务" + deviceToken);

        // Counter on the fragment, raised after each token registration.
        fragment.deviceTokenSent++;
    }
}
