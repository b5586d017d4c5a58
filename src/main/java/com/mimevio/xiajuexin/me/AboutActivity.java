/*
 * Shows the about screen and, on a long press of its bottom container, pops a short toast with the
 * channel value held by AppDataKeeper.
 */
package com.mimevio.xiajuexin.me;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.util.AppDataKeeper;

public class AboutActivity extends BaseActivity {
    private LinearLayout llBottomContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);

        llBottomContainer = (LinearLayout) findViewById(R.id.about_bottom_container);
        llBottomContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getApplicationContext(), AppDataKeeper.getInstance().getChannel(), Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed, so Android can still deliver a
                // normal click to the container when the finger lifts.
                return false;
            }
        });
    }
}
