/*
 * Dispatches home-screen messages by their what code. 0 opens the login screen, 9 starts a
 * background StartupThread, and 68 opens the detail page of one advertisement. Other codes are
 * ignored.
 */
package cn.sydazo.columbus.main.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.main.model.Advertise;
import cn.sydazo.columbus.user.login.ui.UserLoginActivity;

class AppHomeMessageHandler extends Handler
{

    final AppHomeActivity activity;
    AppHomeMessageHandler( AppHomeActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 0: //跳转登录
            {
                Intent loginIntent = new Intent( activity, UserLoginActivity.class);
                activity.startActivity(loginIntent);
                break;
            }
            case 9:
            {
                // A fresh StartupThread is started on every message 9.
                activity.new StartupThread().start();
                break;
            }
            case 68: {
                // While offline, a tap on an advertisement only shows a toast and no page opens.
                if (!UILApplication.networkAvailable) {
                    Toast.makeText( activity , "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (activity.advertises.size() > 0) {
                    // msg.obj is read through toString and parsed as a decimal index into
                    // advertises. For example, obj 2 selects advertises.get(2).
                    Advertise ad = activity.advertises.get(Integer
                            .parseInt(msg.obj.toString()));
                    // A missing link, or one shorter than 5 characters, counts as no link. For
                    // example, a 4-character link opens nothing.
                    if (ad.getLink() == null || ad.getLink().length() < 5)
                        break;

                    //广告跳转
                     Intent intent = new Intent( activity, AdvertiseDetailActivity.class );
                    // AdvertiseDetailActivity receives the advertisement's title and link as the
                    // extras title and url.
                    intent.putExtra("title", ad.getTitle());
                    intent.putExtra("url", ad.getLink());
                    activity.startActivity(intent);
                }
            }
            default:
                break;
        }
    }
}
