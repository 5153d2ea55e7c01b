/*
 * A plain stand-in for the ad service, which is not part of this app and is not rebuilt here: it
 * fetches nothing and shows a grey "Ad" strip where the service's banner would go.
 */
package com.syverex.bencaosdesextafeira;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        if (adLayout == null) {
            return;
        }
        // The screen asks again in onDelayedAdLoad, so the area keeps one strip.
        adLayout.removeAllViews();
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        banner.setMinHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));
        adLayout.addView(banner);
    }
}
