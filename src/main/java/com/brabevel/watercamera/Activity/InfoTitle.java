package com.brabevel.watercamera.Activity;

import android.app.Activity;
import android.view.View;

import com.brabevel.watercamera.R;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

/**
 * The title bar of the plain information screens (layout activity_info): its title, and back
 * closes the screen.
 */
public class InfoTitle {

    public static void bind(final Activity activity, String title) {
        TitleBarView bar = (TitleBarView) activity.findViewById(R.id.id_info_title);
        bar.setTitle(title);
        bar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                activity.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }
        });
    }
}
