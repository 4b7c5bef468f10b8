/*
 * Handler for home-activity restart messages. It recognises only what code 4, which just writes an
 * error-level log line saying the task finished. All other codes pass through with no effect.
 */
package cn.sydazo.columbus.main.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AppHomeRestartHandler extends Handler
{

    final AppHomeActivity activity;

    AppHomeRestartHandler( AppHomeActivity activity )
       {
               this.activity = activity;
           }

        @Override
    public void handleMessage(Message msg)
       {
               super.handleMessage(msg);

              switch (msg.what)
               {
                       case 4:
                           {
                                   Log.e( "重新启动加载任务4", "执行完毕");
                               break;
                           }
                      }

           }
}
