/*
 * Stand-in for the maker's view library (yyviewsdklibrary): a settings row with a name
 * (android:text of the layout), a detail text and, with android:checkable="true", a switch;
 * built in code.
 */
package com.brabevel.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class MyNameDetailView extends LinearLayout {
    private final TextView mDetail;
    private Switch mSwitch;
    private onItemClickListener mListener;
    private boolean mSilent;

    public interface onItemClickListener {
        void onItemClick(View v);

        void onChecked(boolean isChecked);
    }

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.checkable});
        CharSequence name = a.getText(0);
        boolean checkable = a.getBoolean(1, false);
        a.recycle();
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView nameView = new TextView(context);
        nameView.setText(name);
        nameView.setTextSize(15);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDetail = new TextView(context);
        mDetail.setTextSize(13);
        addView(mDetail);
        if (checkable) {
            mSwitch = new Switch(context);
            mSwitch.setOnCheckedChangeListener((button, isChecked) -> {
                if (!mSilent && mListener != null) mListener.onChecked(isChecked);
            });
            addView(mSwitch);
        }
    }

    public void setDetail(String detail) {
        mDetail.setText(detail);
    }

    /**
     * Sets the switch without calling back.
     */
    public void setChecked(boolean checked) {
        mSilent = true;
        mSwitch.setChecked(checked);
        mSilent = false;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
        setOnClickListener(v -> listener.onItemClick(v));
    }
}
