/*
 * Hosts PaymentResultsFragment in the content_payment container under a branded custom action bar.
 * onCreate records the instance in a static field, applies the theme before setting the content
 * view, loads the icon font, builds the action bar and then places the fragment. The options menu
 * hides everything but the submit item, which is relabelled with a localized Save. Back finishes
 * the activity while the results fragment is visible.
 */
package com.selvimex.service.serviceorder.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.service.R;
import com.selvimex.service.serviceorder.PaymentResultsFragment;

public class PaymentActivity extends AppCompatActivity {
    /**
     * Holds the most recently created instance. It is cleared when that instance is destroyed.
     */
    public static PaymentActivity instance;

    public TextView text_actionbar_title;
    public TextView text_actionbar_Record_id;
    public TextView text_back_arrow_img;

    Typeface typeFace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so getInstance returns this activity from the start of onCreate.
        instance = this;
        // The theme is applied before setContentView so the inflated layout picks it up.
        setAppTheme();
        setContentView(R.layout.activity_payment_layout);
        // The icon font must be loaded before createActionBar, which applies it to the back arrow.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        createActionBar();
        moveToFragment();
    }

    public static PaymentActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only when it still points here, so destroying an older instance
        // after a newer one was created does not null the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces the default title and home controls with the common_action_bar layout. It shows a
     * bold localized title with "Payment" as fallback, a back arrow in the icon font, and branding
     * colors for the arrow, title and bar. Tapping the arrow hides the soft keyboard and then
     * finishes the activity.
     */
    protected ActionBar createActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.common_action_bar, null);
        text_actionbar_title = (TextView) mCustomView.findViewById(R.id.text_common_actionbar_title);
        text_actionbar_title.setTypeface(null, Typeface.BOLD);
        text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.LABEL_CODE_PAYMENT), "Payment"));
        text_back_arrow_img = (TextView) mCustomView.findViewById(R.id.common_close_icon);
        text_back_arrow_img.setTypeface(typeFace);
        CXBranding.getInstance().setActionBarBackArrowColor(PaymentActivity.this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarTitleColor(PaymentActivity.this, text_actionbar_title);
        CXBranding.getInstance().setActionBarColor(this, mCustomView);

        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtilities.getInstance().hideSoftKeyboard(PaymentActivity.this);
                finish();
            }
        });

        return actionBar;
    }

    /**
     * A new PaymentResultsFragment is created on every onCreate and handed to NavigationHandler
     * for the content_payment container.
     */
    private void moveToFragment() {
        NavigationHandler.getInstance()
                .navigateToFragment(R.id.content_payment,
                        getSupportFragmentManager(),
                        getSupportFragmentManager().beginTransaction(),
                        new PaymentResultsFragment());

    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(PaymentActivity.this, R.style.BlueActionBarTheme2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items come from the shared androidutils menu. Only mode_submit stays visible, and its
        // title is the localized save label with "Save" as fallback.
        getMenuInflater().inflate(com.selvimex.androidutils.R.menu.so_template_menu, menu);
        menu.findItem(com.selvimex.androidutils.R.id.mode_save).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.mode_submit).setVisible(true);
        menu.findItem(com.selvimex.androidutils.R.id.mode_submit).setTitle(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.LOCALE_LABEL_SAVE), "Save"));
        menu.findItem(com.selvimex.androidutils.R.id.mode_signature).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.mode_print_pdf).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.mode_in_work).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.mode_print_invoice).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.menu_completed).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.mode_reject).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.menu_on_video).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.menu_claim).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.menu_offline_completed).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.menu_offline_incomplete).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.menu_create_insp).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.menu_copy).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.mode_stop_work).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.menu_create_po).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.menu_create_return).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.mode_in_work).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.menu_delete).setVisible(false);
        menu.findItem(com.selvimex.androidutils.R.id.menu_attendance_report).setVisible(false);
        return true;
    }

    @Override
    public void onBackPressed() {
        // When a fragment tagged with PaymentResultsFragment's class name is found and visible,
        // back closes the activity outright. Otherwise the default back handling runs.
        if(getSupportFragmentManager().findFragmentByTag(PaymentResultsFragment.class.getName()) != null
                && getSupportFragmentManager().findFragmentByTag(PaymentResultsFragment.class.getName()).isVisible()){
            finish();
        } else {
            super.onBackPressed();
        }

    }
}
