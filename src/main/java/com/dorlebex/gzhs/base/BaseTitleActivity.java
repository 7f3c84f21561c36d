/*
 * Wraps every subclass layout in a shared title-bar layout. setContentView inflates the base
 * layout, places the subclass layout inside its content container, and wires the back view so that
 * a click finishes the activity. titleTv and backIv are assigned only there, so setTitle and
 * showBackIv work only after setContentView has run.
 */
package com.dorlebex.gzhs.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.gzhs.R;

/**
 * 带标题栏的页面：子类的布局放在标题栏下方
 */
public class BaseTitleActivity extends Activity {
    private TextView titleTv;
    private View backIv;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_title);
        // The subclass layout is attached to the content container, so it appears below the title
        // bar and not in place of it.
        LayoutInflater.from(this).inflate(layoutResID, findViewById(R.id.content));
        titleTv = findViewById(R.id.titleTv);
        backIv = findViewById(R.id.backIv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Calls super first so the activity's own title stays in step with the title bar text.
        super.setTitle(title);
        titleTv.setText(title);
    }

    public void showBackIv(boolean show) {
        backIv.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
