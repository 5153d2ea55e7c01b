package com.syverex.bencaosdesextafeira;

import android.app.Activity;
import android.content.Intent;

/** The one place screens are started from. */
public final class Navigator {
    private Navigator() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
