/*
 * Dispatches home-page messages on the fragment by their what code: 2 handles a tap on a supply
 * entry, 3 marks an entry and redraws the list, 9 starts a data-load thread, 11 rebuilds the
 * supply list, and 68 opens an advertisement. Every case reads or changes fields of the shared
 * fragment, so messages must arrive while its lists, adapter and dialogs are set up. Other codes
 * are ignored.
 */
package cn.sydazo.columbus.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.main.model.Advertise;
import cn.sydazo.columbus.user.personal.model.SupplyModel;
import cn.sydazo.columbus.user.personal.ui.SupplyInfoActivity;
import cn.sydazo.columbus.user.personal.ui.UserInfoActivity;

//处理主页消息的handler
class HomeMessageHandler extends Handler {
    final AppHomeFragemnt fragment;

    HomeMessageHandler(AppHomeFragemnt fragmentV) {
        fragment = fragmentV;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                // A tap only goes further when the user has at least one ship; with none, the
                // add-ship dialog is offered instead.
                if (fragment.shipInfos != null && fragment.shipInfos.size() >= 1) {
                    // Ships exist but no ship tag is saved yet, so the user is asked to update a
                    // ship before viewing supplies.
                    if (UserInfoActivity.savedShipTag == null) {
                        if (fragment.updateShipDialog != null) {
                            fragment.updateShipDialog.show();
                        }
                        break;
                    } else {
                        // The sender puts the tapped position and an action type in the bundle;
                        // only type "detail" opens the detail screen, passing the supply's id,
                        // status, pstatus and the position.
                        Bundle b = msg.getData();
                        int position = b.getInt("position");
                        SupplyModel supply = fragment.supplies.get(position);
                        String type = b.getString("type");
                        if (type.equals("detail")) {// 进入详情页面
                            Intent intent = new Intent();
                            intent.putExtra("id", supply.getId());
                            intent.putExtra("status", supply.getStatus());
                            intent.putExtra("pstatus", supply.getPstatus());
                            intent.putExtra("position", position);
                            intent.setClass(fragment.activity, SupplyInfoActivity.class);
                            fragment.activity.startActivity(intent);
                            fragment.activity.overridePendingTransition(R.anim.slide_right_in,
                                                                        R.anim.slide_left_out);
                        }
                        break;
                    }
                } else {
                    if (fragment.addShipDialog != null) {
                        fragment.addShipDialog.show();
                    }
                }
                break;

            case 3:// 将pstatus置为1并刷新列表
                Bundle data = msg.getData();
                int position = data.getInt("position");
                // Out-of-range positions are dropped, e.g. position 5 with 5 supplies does
                // nothing, so a stale index is ignored rather than read.
                if (position < fragment.supplies.size() && position >= 0) {
                    fragment.supplies.get(position).setPstatus(1);
                    fragment.supplyAdapter.setArray(fragment.supplies);
                    fragment.supplyAdapter.notifyDataSetChanged();
                }
                break;
            case 9:
                fragment.new DataLoadThread().start();
                break;
            case 11: //刷新货源列表
                fragment.refreshSupplyList();
                break;
            case 68:
                if (UILApplication.networkAvailable) {
                    if (!fragment.advertises.isEmpty()) {
                        // msg.obj holds the banner index as text, e.g. "2" opens the third entry
                        // of advertises; links shorter than five characters open nothing.
                        int advIndex = Integer.parseInt(msg.obj.toString());
                        Advertise adver = fragment.advertises.get(advIndex);
                        String link = adver.getLink();
                        if (link != null && link.length() >= 5) {
                            Intent i = new Intent(fragment.getActivity(), AdvertiseDetailActivity.class);
                            i.putExtra("title", adver.getTitle());
                            i.putExtra("url", adver.getLink());
                            i.putExtra("photo", adver.getPic());
                            fragment.startActivity(i);
                            fragment.activity.overridePendingTransition(R.anim.slide_right_in,
                                                                        R.anim.slide_left_out);
                        }
                    }
                } else {
                    // Offline, a short toast is shown; a Looper is prepared and run only when the
                    // current thread has none, since Toast needs one.
                    boolean preparedLooper = false;
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                        preparedLooper = true;
                    }
                    Toast.makeText(fragment.getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                    if (preparedLooper) {
                        Looper.loop();
                    }
                }
        }
    }
}// Handler
