/*
 * Opens the detail screen for a tapped row in MyNewsCenterActivity. When activity.nt is 1, the
 * title, content and atime go as string extras to MyNewsDetailActivity. Otherwise the whole
 * NewDetail is passed as the serializable extra newInfo, and the target depends on mtype: 2, 4 and
 * 9 open MyOrderNewDetailActivity, 6 opens OrderInfoActivity, and 10 opens
 * ContractNewsDetailActivity. In that second branch an unread message is then marked read.
 */
package cn.sydazo.columbus.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.contract.ContractNewsDetailActivity;
import cn.sydazo.columbus.main.model.NewDetail;
import cn.sydazo.columbus.order.ui.OrderInfoActivity;

class MyNewsCenterItemClickListener implements AdapterView.OnItemClickListener
{

    final  MyNewsCenterActivity activity;

    MyNewsCenterItemClickListener( MyNewsCenterActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(  AdapterView<?> parent,  View view, int position, long id )
    {
        // Offline taps open nothing and show only a short toast.
        if (!UILApplication.networkAvailable)
        {
            Toast.makeText( activity , "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // With an empty list there is nothing to map the tap to, so the tap is ignored, as is the
        // header at position 0.
        if (activity.newInfos.size() < 1 || position < 1)
            return;

         // List positions are one ahead of newInfos, so row position 1 reads newInfos.get(0).
         NewDetail news = activity.newInfos.get(position - 1);

        //跳转消息详情
        if (activity.nt == 1) {
            // This branch never reaches the read-marking below, so nt 1 messages keep their readed
            // value.
            Bundle b = new Bundle();
            b.putString("title", news.getTitle());
            b.putString("content", news.getContent());
            b.putString("atime", news.getAtime());

             Intent i = new Intent(activity, MyNewsDetailActivity.class );
            i.putExtras(b);

            activity.startActivity(i);
            activity.overridePendingTransition( R.anim.slide_right_in,R.anim.slide_left_out);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable( "newInfo" , news);


            // Every target screen opens with the same slide-right-in and slide-left-out
            // transition.
            if (news.getMtype() == 2) {
                 Intent mIntent = new Intent(activity, MyOrderNewDetailActivity.class );
                mIntent.putExtras(bundle);
                activity.startActivity(mIntent);
                activity.overridePendingTransition( R.anim.slide_right_in,
                        R.anim.slide_left_out);
            } else if (news.getMtype() == 4) {
                 Intent mIntent = new Intent(activity, MyOrderNewDetailActivity.class );
                mIntent.putExtras(bundle);
                activity.startActivity(mIntent);
                activity.overridePendingTransition( R.anim.slide_right_in,
                        R.anim.slide_left_out);
            } else if (news.getMtype() == 6) {
                 Intent mIntent = new Intent(activity, OrderInfoActivity.class );
                // The order screen receives sid and oid, with oid turned into a string under the
                // key id, in place of the serialized message.
                mIntent.putExtra( "sid", news.getSid());
                mIntent.putExtra( "id", news.getOid() + "");
                activity.startActivity(mIntent);
                activity.overridePendingTransition( R.anim.slide_right_in, R.anim.slide_left_out);
            } else if (news.getMtype() == 9) {
                 Intent mIntent = new Intent(activity, MyOrderNewDetailActivity.class );
                mIntent.putExtras(bundle);
                activity.startActivity(mIntent);
                activity.overridePendingTransition( R.anim.slide_right_in,
                        R.anim.slide_left_out);
            } else if(news.getMtype()== 10){
                Intent mIntent=new Intent(activity,ContractNewsDetailActivity.class );
                mIntent.putExtras(bundle);
                activity.startActivity(mIntent);
                activity.overridePendingTransition( R.anim.slide_right_in, R.anim.slide_left_out);
            }

            // Marking runs only when readed is 0, so a second tap on the same row makes no further
            // setIsRead call. The local flag and notifyDataSetChanged refresh the row without
            // reloading the list.
            if (news.getReaded() == 0) {
                activity.setIsRead(news.getId());
                news.setReaded(1);
                activity.newInfoAdapter.notifyDataSetChanged();
            }

        }
    }
}
