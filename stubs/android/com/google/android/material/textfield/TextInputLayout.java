package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Stand-in for Material's TextInputLayout: a row holding one EditText with an end icon (the
 * password eye, the platform's ic_menu_view) at its end.
 */
public class TextInputLayout extends LinearLayout {

    public final ImageButton endIcon;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        endIcon = new ImageButton(context);
        endIcon.setImageResource(android.R.drawable.ic_menu_view);
        endIcon.setContentDescription("Show password");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(endIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets what a tap on the end icon does. */
    public void setEndIconOnClickListener(OnClickListener listener) {
        endIcon.setOnClickListener(listener);
    }
}
