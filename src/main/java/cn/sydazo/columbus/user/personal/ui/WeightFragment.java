/*
 * Weight filter screen. It fills the minimum and maximum fields from the fragment arguments. The
 * confirm button and the "all" image share one click listener, which leads to returnWeight. A
 * valid range, or "全部" for both bounds when the flag is 1, is sent as a local broadcast carrying
 * the keys weightmin and weightmax, the same keys read from the arguments.
 */
package cn.sydazo.columbus.user.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.tools.ToastUtils;

/**
 * 
 * Ta代表重量筛选界面
 *
 */
public class WeightFragment extends Fragment {

	private EditText minWeightEdit;
	private EditText maxWeightEdit;
	private Button confirmButton;
	private ImageView allImageView;
	/**
	 * Created when the fragment is constructed and shared by both clickable views.
	 */
	private View.OnClickListener clickListener = new WeightClickListener(this);

	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout's own root layout parameters are not
		// applied.
		View view = inflater.inflate(R.layout.weight_fragment, null);
		minWeightEdit = (EditText)view.findViewById(R.id.edit_weightmin);
		maxWeightEdit = (EditText)view.findViewById(R.id.edit_weightmax);
		confirmButton = (Button)view.findViewById(R.id.btn_weight);
		allImageView = (ImageView)view.findViewById(R.id.iv_all);
	
		
		confirmButton.setOnClickListener(clickListener);
		allImageView.setOnClickListener(clickListener);
		
		restoreArguments();
		return view;
	}
	@SuppressWarnings("deprecation")
	private void restoreArguments(){
		// The arguments must be set before the view is created, because this code calls getString
		// on them without a null check. A missing key yields null.
		Bundle args = getArguments();
		String minWeight = args.getString("weightmin",null);
		String maxWeight = args.getString("weightmax",null);
		maxWeightEdit.setText(maxWeight);
		minWeightEdit.setText(minWeight);
	}
	/**
	 * With allFlag 1 both bounds become "全部" and no validation runs. Any other value validates the
	 * typed text.
	 */
	public void returnWeight(int allFlag) {
		String minWeight,maxWeight;
		if(allFlag==1){
			minWeight = "全部";
			maxWeight = "全部";
		}else{
			if(minWeightEdit.getText().toString().isEmpty()){
				ToastUtils.TextToast(getActivity(), "重量下限不能为空！", ToastUtils.DURATION_SHORT);
				return;
			}
			if (maxWeightEdit.getText().toString().isEmpty()){
				ToastUtils.TextToast(getActivity(), "重量上限不能为空！", ToastUtils.DURATION_SHORT);
				return;
			}
			minWeight = minWeightEdit.getText().toString();
			maxWeight = maxWeightEdit.getText().toString();
			// Example: min "2.5" and max "10" pass. Min "5" and max "3" fail because 3 <= 5. Equal
			// bounds fail too. Text such as "abc" fails to parse.
			float minWeight1, maxWeight1;
			try{
				minWeight1 = Float.parseFloat(minWeight);
				maxWeight1 = Float.parseFloat(maxWeight);
			}catch(NumberFormatException e){
				ToastUtils.TextToast(getActivity(), "重量格式不正确！", ToastUtils.DURATION_SHORT);
				return;
			}
			if(maxWeight1<0||minWeight1<0){
				ToastUtils.TextToast(getActivity(), "重量不能为负数！", ToastUtils.DURATION_SHORT);
				return;
			}else if(maxWeight1<=minWeight1){
				ToastUtils.TextToast(getActivity(), "重量上限要大于重量下限！", ToastUtils.DURATION_SHORT);
				return ;
			}
		}
		// The extras carry the strings as typed, not the parsed floats, so "10.0" stays "10.0".
		Intent intent = new Intent();
		intent.setAction("cn.sydazo.supplu_weight");
		intent.putExtra("weightmin", minWeight);
		intent.putExtra("weightmax", maxWeight);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}
	
	
	
}
