/*
 * Provides a Dialog subclass and a builder for the step that asks for the user's real name. The
 * builder inflates a layout into a ShipSelectDialog sized to most of the screen and shows the
 * stored phone number. It keeps spaces out of the name field. On the next button it stores the
 * name in the caller's JSON request, closes its own dialog and shows the next one. create must be
 * called first: submit reads the views it inflates, and showDialog and dismissDialog do nothing
 * until it stores the dialog.
 */
package cn.sydazo.columbus.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.config.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameDialog extends Dialog  {
	
	public RealNameDialog(Activity activity ) {
		super(activity);
	}

	public RealNameDialog(Activity activity, int theme) {
		super(activity, theme);
	}

	/**
	 * Static key listener shared by every dialog the builder creates.
	 */
	static  DialogInterface.OnKeyListener keyListener=new DialogKeyListener();
	
	/**
	 * 填写真实姓名Builder
	 */
	public static class RealNameDialogBuilder  {
		Dialog placeholderDialog=null;
		/**
		 * Input filter that keeps spaces out of the name field. It is built with this builder as
		 * its owner.
		 */
		private InputFilter nameFilter=new NoSpaceInputFilter(this);
		private Dialog nextDialog;
		Activity activity;					//activity
		private TextView    phoneText;			//电话号码
		private EditText    nameEdit;			//姓名
		private JSONObject   requestJson;		//保存姓名的Json
		private Button  nextButton;             //下一步
		private Dialog createdDialog;        //生成的Dialog

		/**
		 * nextDialog may be null, in which case submit only stores the name. requestJson is
		 * written in place, so the caller sees the name in its own object.
		 */
		public RealNameDialogBuilder(Activity activity,Dialog nextDialog,JSONObject requestJson) {
			super();
			this.activity = activity;
			this.nextDialog=nextDialog;
			this.requestJson=requestJson;
		}
		public  ShipSelectDialog create(){
			LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ShipSelectDialog       dialog=new ShipSelectDialog(activity, R.style.Dialog);
			View layout           =inflater.inflate(R.layout.layout_add_real_name,null);
			phoneText             =(TextView)layout.findViewById(R.id.tv_phone);
			nameEdit              =(EditText)layout.findViewById(R.id.et_name);
			nextButton            =(Button)   layout.findViewById(R.id.bt_next);
			phoneText.setText(UserPrefs.getUSER_TELLPHONE_NUMBER());  //设置用户电话号码
			NextButtonClickListener nextClickListener=new NextButtonClickListener(this);
			nextButton.setOnClickListener(nextClickListener);  //设置下一步监听器
			nameEdit.setFilters(new InputFilter[]{nameFilter});	//设置不能输入空格
		    dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  //addContentView
			dialog.setContentView(layout);
			Window dialogWindow = dialog.getWindow();   
			
		    Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用   
		    WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值   
		    // For example, a display 1920 pixels high and 1080 wide gives a dialog 1344 high and
		    // 864 wide. The casts drop any fraction.
		    p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的70%
		    p.width  = (int) (d.getWidth()  * 0.8); // 宽度设置为屏幕的80%
		    dialogWindow.setAttributes(p);
			
			// Touches outside the dialog do not close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keyListener);
			createdDialog=dialog;
			return dialog;
		}
		/* 下一步 **/
		final void submit(){
			String         name = nameEdit.getText().toString(); 
					// A name shorter than two characters, including an empty field, only shows the
					// prompt. Nothing is stored and no dialog changes.
					if(name==null  || name.length()<2){
						Toast.makeText(activity,"请输入您的真实姓名",Toast.LENGTH_SHORT).show();
					}else{
					try {
						requestJson.put("name", name);
					} catch (JSONException e) {
						// A JSONException is only printed, and the flow still moves on to the next
						// dialog.
						e.printStackTrace();
					}
					// Without a next dialog, the builder's dialog stays open after the name is
					// stored.
					if(nextDialog!=null){
						// The showing check lets submit go on even if this dialog was already
						// dismissed.
						if(createdDialog!=null && createdDialog.isShowing()) {
							createdDialog.dismiss();
						}
						nextDialog.show();
					}
			}
		}
		/* 显示Dialog  **/
		public void showDialog(){
			if(createdDialog!=null) createdDialog.show();
		}
		/* 隐藏Dialog  **/
		public void dismissDialog(){
			if(createdDialog!=null) createdDialog.dismiss();
		}
		public Dialog getDialogSelf(){
			return createdDialog;
		}
	}
}
