/*
 * Binds one SupplyModel to each row of a home-screen list. Start and destination names come from
 * AppHomeActivity.getCityNameById as maps with optional pName and cName entries. The row also
 * shows the name, a weight label, the first part of btime, a verification badge, a star rating and
 * a relative time derived from ctime.
 */
package cn.sydazo.columbus.main.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.adapter.BaseListAdapter;
import cn.sydazo.columbus.common.adapter.ViewHolder;
import cn.sydazo.columbus.common.utils.SaveImgAtLocal;
import cn.sydazo.columbus.user.personal.model.SupplyModel;

import java.util.List;
import java.util.Map;

class AppHomeSupplyAdapter extends BaseListAdapter<SupplyModel> {
    final AppHomeActivity activity;

    AppHomeSupplyAdapter(AppHomeActivity activity, Context context, List<SupplyModel> data,
                         int layoutId) {
        super(context, data, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder currentHolder, SupplyModel s) {

        // The address views are cleared first and pName and cName are written only when present,
        // so a recycled row never keeps a previous supply's address.
        Map<String,Object> daoAddr = activity.getCityNameById(s.getDest());
        Map<String,Object> startAddr = activity.getCityNameById(s.getSource());
        currentHolder.setText(R.id.tv_name,s.getName());
        // An arbitory value of 1 shows a fixed label in place of a numeric weight.
        if (s.getArbitory() == 1) {
            currentHolder.setText(R.id.tv_weight,"随船");
        } else {
            // The cast truncates, so the difference is zero only for whole weights. For example,
            // 12.0 shows as 12吨, while 12.5 keeps its decimals as 12.5吨.
            int asWhole = (int)s.getWeight();
            if (0.0f == s.getWeight()-asWhole) {
                currentHolder.setText(R.id.tv_weight, asWhole + "吨");
            } else {
                currentHolder.setText(R.id.tv_weight, s.getWeight()+"吨");
            }
        }

        currentHolder.setText(R.id.tv_addr_star_c,"");
        currentHolder.setText(R.id.tv_addr_star_ci,"");
        currentHolder.setText(R.id.tv_addr_end_c,"");
        currentHolder.setText(R.id.tv_addr_end_ci,"");
        if(startAddr.get("pName") != null){
            currentHolder.setText(R.id.tv_addr_star_c,startAddr.get("pName").toString());
        }

        if(startAddr.get("cName") != null){
            currentHolder.setText(R.id.tv_addr_star_ci,startAddr.get("cName").toString());
        }

        if(daoAddr.get("pName") != null){
            currentHolder.setText(R.id.tv_addr_end_c,daoAddr.get("pName").toString());
        }

        if(daoAddr.get("cName") != null){
            currentHolder.setText(R.id.tv_addr_end_ci,daoAddr.get("cName").toString());
        }

        // Only the first 10 characters are shown. A null or short btime clears tv_date.
        if(s.getBtime()!=null && s.getBtime().length() >= 10){
            currentHolder.setText(R.id.tv_date,s.getBtime().substring(0,10));
        } else {
            currentHolder.setText(R.id.tv_date,"");
        }

        ImageView iv_yrz= (ImageView) currentHolder.getView(R.id.iv_yrz);
        // Only certVerified 1 shows the badge. Any other value uses GONE, so the icon takes no
        // space in the row.
        if(s.getCertVerified() == 1){
            iv_yrz.setVisibility(View.VISIBLE);
        }else{
            iv_yrz.setVisibility(View.GONE);
        }
        RatingBar ratingBar=(RatingBar)currentHolder.getView(R.id.small_ratingbar);
        float rating=s.getRating();
        // The stored rating is halved before display. For example, a rating of 8 fills 4 stars and
        // a rating of 7 fills 3.5.
        float scal=rating/2;
        ratingBar.setRating(scal);
        currentHolder.setText(R.id.tv_time, SaveImgAtLocal.getTheDistance(s.getCtime()));
    }
}
