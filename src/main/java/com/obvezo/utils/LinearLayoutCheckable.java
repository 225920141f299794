/*
 * LinearLayout that keeps a checked flag and exposes it as the checked drawable state, so a
 * ListView in a choice mode can check rows and state-list backgrounds show it.
 */
package com.obvezo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class LinearLayoutCheckable extends LinearLayout implements Checkable {
	private boolean checked = false;
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked }; 

	public LinearLayoutCheckable(Context context) {
		super(context);
	}

	public LinearLayoutCheckable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates() has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		// Rebuilds the drawable state so the background redraws at once.
		refreshDrawableState();
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
