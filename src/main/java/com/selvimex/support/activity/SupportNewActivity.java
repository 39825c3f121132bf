package com.selvimex.support.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Target of SupportSearchKOResultsDisplayAdapter.drawRowOne ("issue not resolved"), which nothing
 * calls; it has no screen of its own in this tree.
 */
public class SupportNewActivity extends AppCompatActivity {
}
