package com.selvimex.iot.common;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Moves between the steps of the control-box (SNM940) activation flow. The flow's host
 * (g.activity) adds each step to its back stack under the step fragment's class name,
 * SNM940ActivationFragment_N; going to a step pops the back stack down to that step.
 */
public class IOTSpecs {

    private static IOTSpecs instance;

    public static IOTSpecs getInstance() {
        if (instance == null) {
            instance = new IOTSpecs();
        }
        return instance;
    }

    /** Back to the first step, once the keys have gone to the box (or are on their way). */
    public void navigateToSNM1() {
        navigateToStep(1);
    }

    /** Back to step 5, when the submit is cancelled. The callers pass no data (null). */
    public void navigateToSNM5(Object data) {
        navigateToStep(5);
    }

    private void navigateToStep(int step) {
        if (!(g.activity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) g.activity).getSupportFragmentManager();
        manager.popBackStack("SNM940ActivationFragment_" + step, 0);
    }
}
