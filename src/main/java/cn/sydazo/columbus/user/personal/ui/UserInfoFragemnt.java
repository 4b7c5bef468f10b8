package cn.sydazo.columbus.user.personal.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.CommonConfigCache;
import cn.sydazo.columbus.common.config.UserPrefs;
import cn.sydazo.columbus.common.network.ApiRequester;
import cn.sydazo.columbus.community.ui.UILApplication;
import cn.sydazo.columbus.db.DbRecord;
import cn.sydazo.columbus.main.ui.MyNewsCenterActivity;
import cn.sydazo.columbus.main.util.BadgeView;
import cn.sydazo.columbus.myship.ui.MyShipping;
import cn.sydazo.columbus.myship.ui.ShipsDetails;
import cn.sydazo.columbus.user.personal.model.MyShipingInfo;
import cn.sydazo.columbus.user.personal.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 代表个人中心中的个人信息ta
 */
@SuppressLint("NewApi")
public class UserInfoFragemnt extends Fragment implements View.OnClickListener {

	private TextView userNameText;
	private RelativeLayout feedbackLayout;
	private CircleImageView userPhotoView;
	private TextView userPhoneText;
	private RelativeLayout shippingLayout;
	private RelativeLayout userDetailLayout;
	private RelativeLayout newsLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout accountLayout;
	private RelativeLayout telLayout;
	private RelativeLayout cardLayout;
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener imageListener = new FadeInImageListener();
	private ApiRequester netClient;
	private ImageView verifiedIcon;
	BadgeView newsBadge;
	private TextView newsText;
	private TextView mobileText;

	private Bitmap avatarBitmap = null;

	//数据库中的数据
	private List<DbRecord> dbRecords = new ArrayList<DbRecord>();
	// 用户船运货,如果船运货只有一条的情况下可以直接进入到详情界面
	List<MyShipingInfo> shipList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View userInfoView = inflater.inflate(R.layout.user_info_fragment, null);
		userNameText = (TextView) userInfoView.findViewById(R.id.user_name);
		userPhotoView = (CircleImageView) userInfoView.findViewById(R.id.user_photo);
		userPhoneText = (TextView) userInfoView.findViewById(R.id.user_phone);
		shippingLayout = (RelativeLayout) userInfoView.findViewById(R.id.myshipping);
		userDetailLayout = (RelativeLayout) userInfoView.findViewById(R.id.user_detail);
		settingLayout = (RelativeLayout)userInfoView.findViewById(R.id.setting);
		newsLayout = (RelativeLayout)userInfoView.findViewById(R.id.myNews);
		telLayout = (RelativeLayout)userInfoView.findViewById(R.id.rl_tel);
		cardLayout = (RelativeLayout)userInfoView.findViewById(R.id.mycard);
		newsText = (TextView)userInfoView.findViewById(R.id.tv_myNews);
		verifiedIcon = (ImageView)userInfoView.findViewById(R.id.ll_verified);
		feedbackLayout = (RelativeLayout)userInfoView.findViewById(R.id.rl_feedback);
		accountLayout = (RelativeLayout)userInfoView.findViewById(R.id.myaccount);
		mobileText = (TextView)userInfoView.findViewById(R.id.tv_mobile);
		// One set of options for the avatar: the default head image is shown while loading, for a
		// null or empty URL and on failure. RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and
		// drops alpha.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.quanzi_xiangqing_touxiang_03)
                .showImageForEmptyUri(R.drawable.quanzi_xiangqing_touxiang_03)
                .showImageOnFail(R.drawable.quanzi_xiangqing_touxiang_03).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// initData runs first because it sets the listeners and badge on the views found above.
		// netClient must exist before onResume, which sends requests through it.
		initData();
		netClient = ApiRequester.newInstance(getActivity());
		return userInfoView;
	}

	public void initData(){
		UserPrefs.newInstance(getActivity());
		String name= UserPrefs.getUSER_NAME();
		// An empty name is skipped, so the text set in the layout stays.
		if (!"".equals(name)) {
			userNameText.setText(name);
		}
        String mobile = CommonConfigCache.getCompanyMobile(getActivity());
        // Only numbers longer than 9 characters are split into 3-3-rest groups, e.g. 1234567890
        // becomes 123-456-7890. Shorter or null values leave the layout text.
        if(null!=mobile && mobile.length()>9){
        	mobileText.setText(mobile.substring(0,3)+"-"+mobile.substring(3,6)+"-"+mobile.substring(6,mobile.length()));
        }
		userNameText.setText(UserPrefs.getUSER_REAL_NAME());
		
		userDetailLayout.setOnClickListener(this);
		shippingLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		telLayout.setOnClickListener(this);
		cardLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		userPhotoView.setOnClickListener(this);
		setupBadge();
	}
	
	
	/**
	 * 设置 badge 相关
	 */
	private void setupBadge() {
		// The badge hangs on the news label and is left hidden after setup.
		newsBadge = new BadgeView(getActivity(), newsText);
		newsBadge.setBadgePosition(5);
		newsBadge.setTextColor(Color.WHITE);
		newsBadge.setBadgeBackgroundColor(Color.RED);
		newsBadge.setTextSize(12);
		newsBadge.setBadgeMargin(0, 0);
		newsBadge.toggle();
		newsBadge.hide();
	}

	public void loadImage() {
		// Only a null URL is skipped. Load errors are logged and not rethrown, so the placeholder
		// stays.
		if(UserPrefs.getUSER_PHOTO_URL()!=null){
			try{
				ImageLoader.getInstance().displayImage(
						UserPrefs.getUSER_PHOTO_URL(), 
						userPhotoView, displayOptions,imageListener);
			}catch(Exception e){
				Log.e("加载图片后的异常", e.toString());
	        }
		}
	}
	/**
	 * Fades an avatar in only the first time its URL is shown.
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener {
        /**
         * Static, so the record is shared by every instance and kept for the life of the process.
         * It grows by one entry per distinct URL.
         */
        static final List<String> animatedUris = Collections.synchronizedList(new LinkedList<String>());
        
        @Override
        public void onLoadingComplete(String url, View view, Bitmap bitmap) {
            // A null bitmap gets no animation and is not recorded, so a later successful load can
            // still fade in.
            if (bitmap != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !animatedUris.contains(url);
                if (firstDisplay) {
                	FadeInBitmapDisplayer.animate(imageView, 500);
                    animatedUris.add(url);
                }
            }
        }
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A fragment shown again through hide/show gets no onResume of its own, so the refresh is
		// run here.
		if (!hidden) {
			onResume();
		}

	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		showUserInfo();
		// Profile and ship list are reloaded only when a user key exists and the login status is
		// not "1"; the profile's answer draws again through showUserInfo.
		if(!UserPrefs.getUSER_KEY() .equals("") && !UserPrefs.getUSER_LOGIN_STATUS().equals("1")){
    		loadUserInfo(UserPrefs.getUSER_TOKEN(),UserPrefs.getUSER_TELLPHONE_NUMBER());
    		loadShipList();
        }
		showUnReadFlag();
	}

	/** Draws the stored profile: phone, real-name mark, and a logged-in user's name and avatar. */
	void showUserInfo() {
		String mobile = UserPrefs.getUSER_TELLPHONE_NUMBER();
		// A non-empty number must have at least 7 characters. 13812345678 shows as 138 1234 5678.
		if(!mobile.equals("")){
			String phone = mobile.substring(0, 3)+" "+mobile.substring(3, 7)+" "+mobile.substring(7, mobile.length());
			userPhoneText.setText(phone);
		}
		// The badge only shows for the exact string "1". Anything else, including null, hides it.
		if("1".equals(UserPrefs.getId_verified())){
			verifiedIcon.setVisibility(View.VISIBLE);
		}else{
			verifiedIcon.setVisibility(View.GONE);
		}
		// Name and avatar are drawn only when a user key exists and the login status is not "1".
		// Otherwise the views keep what they last showed.
		if(!UserPrefs.getUSER_KEY() .equals("") && !UserPrefs.getUSER_LOGIN_STATUS().equals("1")){
			userNameText.setText(UserPrefs.getUSER_REAL_NAME());
        	loadImage();
        }
	}

	public void showUnReadFlag() {
		if(!UserPrefs.getUSER_KEY().equals("") && !UserPrefs.getUSER_LOGIN_STATUS().equals("1")){
			// Hidden before the request, so an earlier count is not shown while the new one is
			// pending.
			newsBadge.hide();
			// 请求用token
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("token", UserPrefs.getUSER_TOKEN());
			netClient.RequestNetworkGet("/api/v1/user/message/unread/count", headers, new UnreadMessageCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.myshipping:
		  	// 判断是否有网络链接
		    if (!UILApplication.networkAvailable) {
		        Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
		        return;
		    }
		    // A null list means no result has arrived since the last loadShipList, so the tap does
		    // nothing.
		    if(shipList!=null){
		      // With exactly one ship, its details open directly. Zero or several open the list.
		      // The sid must be an integer string, or parseInt throws.
		      if (shipList.size()==1) {
		    	String sid = shipList.get(0).getSid();
			    Intent intent = new Intent(getActivity(),ShipsDetails.class);
			    intent.putExtra("sid", Integer.parseInt(sid));
			    getActivity().startActivity(intent);
		      } else {
		        startActivity(new Intent(getActivity(), MyShipping.class));
		        getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		      }
		    }
			break;
		    case R.id.user_photo:
		    case R.id.user_detail:
		    	// 判断是否有网络链接
		    	if (!UILApplication.networkAvailable) {
		    		Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
		    		return;
		    	}
		    	startActivity(new Intent(getActivity(), UserDetailActivity.class));
		    	getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		    	break;
		    case R.id.myaccount:
		    	// 判断是否有网络链接
		    	if (!UILApplication.networkAvailable) {
		    		Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
		    		return;
		    	}
		    	startActivity(new Intent(getActivity(), UserAccountActivity.class));
		    	getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		    	break;
		    case R.id.mycard:
		    	Intent intent2 = new Intent(getActivity(), cn.sydazo.columbus.bank.ui.MyBankList.class);
		    	// This screen opens the bank list with isCheck set to true.
		    	intent2.putExtra("isCheck", true);
		    	startActivity(intent2);
		    	getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		    	break;
		    case R.id.myNews:
		    	if (!UILApplication.networkAvailable) {
		    		Toast.makeText(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
		    		return;
		    	}
		    	startActivity(new Intent(getActivity(), MyNewsCenterActivity.class));
		    	getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		    	break;
		    case R.id.setting:
		    	startActivity(new Intent(getActivity(),SettingActivity.class));
		    	getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		    	break;
		    case R.id.rl_feedback:
		    	startActivity(new Intent(getActivity(),FeedBackActivty.class));
		    	getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		    	break;
			case R.id.rl_tel:
		    	String tele_num= CommonConfigCache.getCompanyMobile(getActivity());
		    	// ACTION_DIAL only fills in the dialer and places no call.
		    	Intent intent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tele_num));//跳转到拨号界面
		    	UserPrefs.newInstance(getActivity());
		    	// The dialled number and type 1 are saved before the dialer opens.
		    	UserPrefs.setTele_Num(tele_num);
		    	UserPrefs.newInstance(getActivity());
		    	UserPrefs.setTELE_TYPE(1);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	startActivity(intent);
		    	getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			   break;
		  default:
			break;
		}
	}

  public void loadUserInfo(String token, String mobile) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("token", token);
		
		// The mobile number is appended to the path as given, and the token goes in a header.
		netClient.RequestNetworkGet("/api/v1/user/" + mobile, headers, new UserInfoCallback2(this));
	}
 
  private void loadShipList() {
	  // Cleared first, so taps on the ship entry are ignored until a new list is set.
	  shipList = null ;
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json");
			headers.put("token", UserPrefs.getUSER_TOKEN());
  
  		netClient.RequestNetworkGet("/api/v1/business/ships/"+UserPrefs.getUSER_KEY(),headers, new MyShipListCallback2(this));
  }
  

}
