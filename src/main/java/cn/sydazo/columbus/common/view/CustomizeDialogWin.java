/*
 * A Dialog subclass whose nested Builder inflates a two-button layout and wraps it in a
 * ShipSelectDialog. Callers make a Builder, optionally set the yes and no listeners, then call
 * create. create fills in the texts, wires the buttons and returns the dialog without showing it.
 * Every dialog from create shares the one static keyListener.
 */
package cn.sydazo.columbus.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.sydazo.columbus.R;

public class CustomizeDialogWin extends Dialog {
	
	static DialogInterface.OnKeyListener keyListener = new BackKeyListener();

	public CustomizeDialogWin(Context context) {
		super(context);
	}

    public CustomizeDialogWin(Context context, int theme) {
        super(context, theme);
    }
    
	public static class Builder {
		private Context context;
		/**显示在“NO”位置的按钮内容*/
		private String noText;
		/**显示在“YES”位置的按钮内容*/
		private String yesText;
		/**显示在title位置的内容*/
		private String titleText;
		/**显示在主体位置的内容*/
		private String contentText;
		/**判断是否highlight the YES按钮*/
		private boolean highlightYes = false;
		/**
		 * 表示是否采用customize dialog
		 */
		private int mode = 0;
		/**暂时表示yes/no button的类文件*/
		private Button noButton,yesButton;
		/**用textView表示title和具体的文本内容*/
		private TextView titleView,contentView;

		/**
		 * Sets mode to 1, so create writes the given texts into the layout; null arguments leave
		 * the layout's own text in place, except a null title, which hides the title view.
		 */
		public Builder(Context context,String Yes,String No,String title,String text,boolean highlightYes){
			this.context = context;
			this.noText = No;
			this.yesText = Yes;
			this.titleText = title;
			this.contentText = text;
			this.highlightYes = highlightYes;
			mode = 1;
		}
		
		/**
		 * Leaves mode at 0, so create keeps the layout's texts unchanged and only wires the
		 * buttons.
		 */
		public Builder(Context context){
			this.context = context;
		}

		/**
		 * Returns the builder so calls can be chained; it must be called before create, because
		 * create reads the listener when it wires the buttons.
		 */
		public CustomizeDialogWin.Builder setYesListener(DialogInterface.OnClickListener listener) {
			this.yesListener = listener;
			return this;
		}
		
		public CustomizeDialogWin.Builder setNoListener(DialogInterface.OnClickListener listener){
			this.noListener = listener;
			return this;

		}
		
		DialogInterface.OnClickListener yesListener;
		DialogInterface.OnClickListener noListener;
		
		public ShipSelectDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ShipSelectDialog dialog = new ShipSelectDialog(
					context, R.style.Dialog);
			
			//这里是在加对layout的配置
			View layout = inflater.inflate(R.layout.popu_version_check, null);
			noButton = (Button) layout.findViewById(R.id.tv_no);
			yesButton = (Button) layout.findViewById(R.id.tv_yes);
			
			if(mode == 1){
				titleView =(TextView)layout.findViewById(R.id.tv_title);
				contentView = (TextView)layout.findViewById(R.id.tv_text);

				//分别对每一个内容进行分别的设置
				if(yesText!=null){
					yesButton.setText(yesText);
				}
				
				if(highlightYes){
					int bluestop = Color.parseColor("#35bbfc");
					yesButton.setTextColor(bluestop);
				}
				
				if(noText!=null){
					noButton.setText(noText);
				}
				
				if(titleText!=null){
					titleView.setText(titleText);
				}else{
					titleView.setVisibility(View.GONE);
				}
				
				if(contentText!=null){
					contentView.setText(contentText);
				}
			}

			// set the confirm button
			if (yesListener!=null) {
				yesButton.setOnClickListener(new DialogButtonClickListener(this,dialog));
			}
			noButton.setOnClickListener(new NoClickListener(this,dialog));

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);
			// Touches outside the dialog do not close it, and key presses go to the shared
			// keyListener.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(CustomizeDialogWin.keyListener);
			return dialog;
		}
	}
}
