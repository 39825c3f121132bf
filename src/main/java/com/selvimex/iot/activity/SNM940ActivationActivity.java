package com.selvimex.iot.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.iot.common.g;
import com.selvimex.iot.fragment.SNM940ActivationFragment_6;

/**
 * Host of the control-box (SNM940) activation flow, opened by the SB_IOT home tile. It is the flow's
 * g.ctx and g.activity and holds its steps on its back stack under their class names, as IOTSpecs
 * expects. Only the submit step (SNM940ActivationFragment_6) is in the tree: the steps before it, which
 * reach the box and leave its serial number, activation file and option keys in g, are not, so the
 * box's stand-in (standin.ControlBox) leaves them and the flow starts at the submit step.
 */
public class SNM940ActivationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g.ctx = this;
        g.activity = this;
        if (savedInstanceState == null) {
            standin.ControlBox.reach(this);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SNM940ActivationFragment_6())
                    .addToBackStack(SNM940ActivationFragment_6.class.getSimpleName())
                    .commit();
        }
    }
}
