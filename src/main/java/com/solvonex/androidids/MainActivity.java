/*
 * Builds the app's single screen. On first creation it places SimOneFragment over the whole
 * content area and inflates the main menu into the action bar.
 */
package com.solvonex.androidids;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;

import com.solvonex.androidids.fragment.SimOneFragment;

/**
 * The launcher activity. It hosts SimOneFragment and gives it the options menu whose items the
 * fragment's onOptionsItemSelected answers.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment itself, and adding another would stack a duplicate on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SimOneFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
