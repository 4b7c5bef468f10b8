/*
 * An EditText that shows a clear icon at its right edge while it holds text, and empties itself
 * when that icon is tapped. Each constructor runs initClearIcon, which takes the icon, hides it
 * and registers the view as its own TextWatcher. From then on onTextChanged shows or hides the
 * icon by text length, and onTouchEvent clears the text only while the icon is set.
 */
package cn.sydazo.columbus.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.sydazo.columbus.R;
import cn.sydazo.columbus.common.tools.DisplayUtils;

public class ClearEditText extends EditText implements TextWatcher{

    private Drawable clearIcon;
    public ClearEditText(Context context) {
        super(context);
        initClearIcon();
    }
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 of getCompoundDrawables is the right drawable, so an icon given in the layout
        // wins and the built-in icon is only the fallback.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.icon_clear_text);
        }
        clearIcon.setBounds(0, getPaddingTop(), clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight()+getPaddingTop());
        setClearIconVisible(false);
        this.addTextChangedListener(this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_UP&&getCompoundDrawables()[2]!=null) {
            // The hit zone runs from the view width minus the total right padding (which includes
            // the icon) minus DisplayUtils.dp2px(6), up to the view width; with width 300, total
            // right padding 40 and a result of 12, a release at any x between 248 and 300 clears
            // the text.
            boolean currentTouch = (event.getX()>getWidth()-getTotalPaddingRight()-DisplayUtils.dp2px(6))&&(event.getX()<getWidth());
            if (currentTouch) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }


    private void setClearIconVisible(boolean visible) {
        Drawable icon = visible? clearIcon:null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                icon, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        setClearIconVisible(text.length()>0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
