/*
 * Hosts the owner guide screen. onCreate applies the theme before inflating the layout, loads the
 * icon font, builds a custom action bar and places OwnerSupportHomeFragment in the
 * activity_owner_support container through NavigationHandler. A static instance, read through
 * getInstance, gives other code the current activity; onDestroy clears it only when it still
 * points to this object. Both the close icon and back finish the activity with a slide-to-right
 * animation.
 */
package com.selvimex.knowledgecenter.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.fragment.OwnerSupportHomeFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

public class OwnerSupportActivity extends AppCompatActivity {
    /**
     * Set in onCreate; it stays until onDestroy of that same instance, so a newer instance is
     * never cleared by an older one.
     */
    static OwnerSupportActivity instance;
    public Typeface typeFace = null;

    public TextView text_actionbar_title, text_back_arrow_img, text_actionbar_Record_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The theme must be set before setContentView, or the layout would inflate with the
        // previous theme.
        setAppTheme();
        setContentView(R.layout.owner_support_activity);
        overridePendingTransition(R.anim.slide_from_right, com.selvimex.androidutils.R.anim.slide_to_left);
        // The font is loaded before createActionBar, because that method applies it to the close
        // icon.
        typeFace = Typeface.createFromAsset(this.getAssets(), "fonts/ccmize.ttf");
        this.createActionBar();
        moveToFragment(new OwnerSupportHomeFragment());
    }

    public static OwnerSupportActivity getInstance() {
        return instance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_FORCE_ENABLE_PORTRAIT")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    private void setAppTheme() {
        setTheme(R.style.BlueActionBarTheme2);
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
    }

    protected ActionBar createActionBar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        // Inflated without a parent, because setCustomView attaches it to the action bar.
        View oCustomView = LayoutInflater.from(this).inflate(R.layout.owner_support_actionbar, null);

        text_actionbar_title = (TextView)oCustomView.findViewById(R.id.text_os_actionbar_title);
        text_actionbar_title.setTypeface(null, Typeface.BOLD);

        text_back_arrow_img = (TextView)oCustomView.findViewById(R.id.os_close_icon);
        text_back_arrow_img.setTypeface(typeFace);

        CXBranding.getInstance().setActionBarBackArrowColor(this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarColor(this, oCustomView);

        actionBar.setCustomView(oCustomView);
        actionBar.setDisplayShowCustomEnabled(true);

        text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(this, R.string.KC_LABEL_OWNER_GUIDE, R.string.KC_OWNER_GUIDE));

        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing, so it does not stay open over the
                // screen below.
                CommonUtilities.getInstance().hideSoftKeyboard(OwnerSupportActivity.getInstance());
                OwnerSupportActivity.this.finish();
                OwnerSupportActivity.this.overridePendingTransition(R.anim.slide_from_left, com.selvimex.androidutils.R.anim.slide_to_right);
            }
        });

        return actionBar;
    }
   /**
    * Any exception from the transaction is caught and logged, which leaves the container
    * unchanged.
    */
   public void moveToFragment(Fragment fragment) {
       try {
           NavigationHandler navigationHandler = NavigationHandler.getInstance();
           FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
           navigationHandler.navigateToFragment(R.id.activity_owner_support, getSupportFragmentManager(), fragmentTransaction, fragment);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so back closes the activity directly and does not pop
        // fragments one by one.
        finish();
        overridePendingTransition(R.anim.slide_from_left, com.selvimex.androidutils.R.anim.slide_to_right);
    }



}
