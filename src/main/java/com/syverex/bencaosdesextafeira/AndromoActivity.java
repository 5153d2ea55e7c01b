package com.syverex.bencaosdesextafeira;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/** The base of every screen: it lays the screen out and sets up its action bar. */
public abstract class AndromoActivity extends AppCompatActivity {

    /** Tells whether a screen has a parent to go up to. */
    public static class ParentChecker {
        // A parent is reachable when any of the names the screen lists is a class of this app.
        public boolean isReachable(AndromoActivity activity, String style) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return true;
                } catch (ClassNotFoundException e) {
                    // Not built into this app: try the next name.
                }
            }
            return false;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass's layout is in place before its own onCreate looks views up.
        this.setContentView();
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(this.isParentReachable());
        }
    }

    protected abstract void setContentView();

    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected void setToolbarTitle(int titleId) {
        this.setTitle(titleId);
    }

    // A hook for screens that load their ad once the screen is up; the base has none to load.
    public void onDelayedAdLoad() {
    }
}
