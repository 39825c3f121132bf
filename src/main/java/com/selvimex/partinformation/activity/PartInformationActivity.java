/*
 * Builds its layout in code as a single FrameLayout. On first creation it places the summary
 * fragment there, passing the launching intent's extras on as the fragment's arguments. Later
 * fragments replace it in the same container and are added to the back stack, so back and up walk
 * back toward the summary. The running instance is published in a static field, and other screens
 * read its intent through getInstance.
 */
package com.selvimex.partinformation.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.partinformation.common.PartInfoGlobalHandler;
import com.selvimex.partinformation.fragments.PartInfoGlobalFragment;

/**
 * Part information screen for the part in the extras part_code and partObj (PartKit JSON). It
 * shows PartInfoGlobalFragment; the view-all screens of its sections are stacked above it.
 */
public class PartInformationActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this instance, so an
     * older instance's teardown does not wipe a newer one. It is null when no part screen is
     * alive.
     */
    public static PartInformationActivity activityinstance;
    private int containerId;

    public static PartInformationActivity getInstance() {
        return activityinstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityinstance = this;
        FrameLayout container = new FrameLayout(this);
        // Both onCreate and moveToSumaryFragment target this one id, so every fragment replaces
        // the previous one in the same frame.
        containerId = android.R.id.widget_frame;
        container.setId(containerId);
        setContentView(container);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("part_code"));
        }
        // After a restore, the fragment manager brings back its own fragments, so adding a new one
        // here would put a second summary on screen.
        if (savedInstanceState == null) {
            PartInfoGlobalFragment fragment = new PartInfoGlobalFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
        }
    }

    public PartInfoGlobalHandler getPartInfoGlobalHandler() {
        return PartInfoGlobalHandler.getPartInfoGlobalHandler(this);
    }

    /**
     * Shows a section's view-all fragment over the summary; back returns to the summary.
     */
    public void moveToSumaryFragment(Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityinstance == this) {
            activityinstance = null;
        }
    }
}
