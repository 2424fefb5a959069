/*
 * Gives every subclass a title bar hook: after inflating, setContentView looks for title_back and,
 * only if the layout has it, sets the back and close listeners.
 */
package com.shengcaiagent.activity;

import android.app.Activity;
import android.view.View;

import com.shengcaiagent.czedu.R;

import app.ui.handler.BaseBackListener;
import app.ui.handler.BaseFinishListener;

/**
 * Base of the app's activities; wires the shared title bar where a layout has one.
 */
public class BaseActivity extends Activity {
    public BaseActivity activity = this;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View back = findViewById(R.id.title_back);
        if (back != null) {
            back.setOnClickListener(new BaseBackListener(this));
            // Any layout with title_back must also have title_close, or findViewById returns null
            // here.
            findViewById(R.id.title_close).setOnClickListener(new BaseFinishListener(this));
        }
    }
}
