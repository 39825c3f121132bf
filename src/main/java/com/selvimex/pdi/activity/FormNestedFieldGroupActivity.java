/*
 * Hosts a single FormFragment in a FrameLayout built in code, passing the launching intent's
 * extras straight through as the fragment's arguments.
 */
package com.selvimex.pdi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.pdi.form.FormFragment;

/** Shows a nested field group of a PDI form in its own FormFragment (arguments = the extras). */
public class FormNestedFieldGroupActivity extends AppCompatActivity {

    private static final String STATE_CONTAINER_ID = "container_id";

    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // Reuses the saved id on recreation because the FragmentManager restores the fragment into
        // a container with the id it had before; a freshly generated id would leave the fragment
        // without its view.
        containerId = savedInstanceState != null && savedInstanceState.containsKey(STATE_CONTAINER_ID)
                ? savedInstanceState.getInt(STATE_CONTAINER_ID) : View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        // Only on first creation; after recreation the restored fragment is already attached, and
        // adding another would stack two forms.
        if (savedInstanceState == null) {
            FormFragment fragment = new FormFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }
}
