/*
 * Shows a PDI table field row by row. onCreate builds a ViewPager in code and backs it with an
 * adapter that creates a FormFragment for each row index on demand and records it by position.
 * Other code can then reach a row's fragment through formFragmentHashMap and lay its page out
 * again with getView.
 */
package com.selvimex.pdi.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selvimex.pdi.form.FormFragment;

import java.util.HashMap;

/**
 * The rows of a PDI table field, one FormFragment page per row (extra TABLE_ROW_COUNT rows; each
 * page gets the extras plus ROW_INDEX).
 */
public class FormTableViewActivity extends AppCompatActivity {

    public ViewPager tableViewPager;
    public FormTableViewPagerAdapter formTableViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tableViewPager = new ViewPager(this);
        // FragmentStatePagerAdapter adds its pages to the pager by id, so the pager built in code
        // needs one.
        tableViewPager.setId(View.generateViewId());
        setContentView(tableViewPager);
        // A missing TABLE_ROW_COUNT gives 0 rows and an empty pager.
        int rows = getIntent().getIntExtra("TABLE_ROW_COUNT", 0);
        formTableViewPagerAdapter = new FormTableViewPagerAdapter(getSupportFragmentManager(), rows, getIntent().getExtras());
        tableViewPager.setAdapter(formTableViewPagerAdapter);
    }

    public static class FormTableViewPagerAdapter extends FragmentStatePagerAdapter {
        public HashMap<Integer, FormFragment> formFragmentHashMap = new HashMap<>();
        private final int rows;
        private final Bundle extras;

        FormTableViewPagerAdapter(FragmentManager fm, int rows, Bundle extras) {
            // Only the visible page is resumed; off-screen pages stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.rows = rows;
            this.extras = extras;
        }

        @Override
        public Fragment getItem(int position) {
            FormFragment fragment = new FormFragment();
            // Each page gets its own copy of the extras so its ROW_INDEX doesn't overwrite another
            // row's; e.g. row 2's arguments are the extras plus ROW_INDEX 2.
            Bundle args = extras != null ? new Bundle(extras) : new Bundle();
            args.putInt("ROW_INDEX", position);
            fragment.setArguments(args);
            // A position created again after its page was dropped replaces the earlier entry.
            formFragmentHashMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return rows;
        }

        /** Lays the page of that row out again after its fields changed; returns its view. */
        public View getView(FormFragment fragment, int position) {
            if (fragment == null || fragment.getView() == null) {
                return null;
            }
            fragment.getView().requestLayout();
            fragment.getView().invalidate();
            return fragment.getView();
        }
    }
}
