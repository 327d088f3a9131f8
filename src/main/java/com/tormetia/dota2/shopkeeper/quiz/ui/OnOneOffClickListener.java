package com.tormetia.dota2.shopkeeper.quiz.ui;

import android.view.View;

/**
 * Hands only the first click to onOneClick; later clicks are dropped until reset is called.
 */
public abstract class OnOneOffClickListener implements View.OnClickListener {

    private boolean mClicked;

    public abstract void onOneClick(View v);

    @Override
    public final void onClick(View v) {
        if (!mClicked) {
            mClicked = true;
            onOneClick(v);
        }
    }

    public void reset() {
        mClicked = false;
    }
}
