/*
 * Builds one of three screens in a single activity. onCreate installs a branded custom action bar,
 * then branches on profile_key to a fragment placed in content_frame_profile, a list built in
 * code, or a text view built in code. The list and About screens replace the whole content view
 * through setContentView, so content_frame_profile no longer exists for them. Each onCreate
 * reassigns the static title and back-arrow views, so they belong to the most recently created
 * activity.
 */
package com.selvimex.channelconnect.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.fragment.HelpFragment;
import com.selvimex.channelconnect.fragment.UserProfileFragment;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;

/**
 * Hosts the profile-menu screens under a custom action bar (title and back arrow, both static so
 * the fragments can reach them). The extra profile_key picks the screen: "HelpDocs" lists the
 * help documents of the extras helpDocsList / helpDocsTitleList (or, with none, shows the help
 * page), "About" shows the application name and version, anything else the user profile.
 */
public class ProfileNewActivity extends AppCompatActivity {

    /**
     * Null before the first onCreate and after the stored activity is destroyed.
     */
    private static ProfileNewActivity instance;
    public static TextView text_actionbar_title;
    public static TextView text_back_arrow_img;

    /**
     * Returns the most recently created, not yet destroyed activity, or null, so callers must
     * check for null.
     */
    public static ProfileNewActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The layout must be set before moveToFragment targets R.id.content_frame_profile.
        setContentView(R.layout.activity_profile_new);

        ActionBar actionBar = getSupportActionBar();
        // Inflated without a parent because the action bar takes it as a custom view; the root's
        // layout params are therefore not applied.
        View customView = LayoutInflater.from(this).inflate(R.layout.profile_actionbar_custom, null);
        text_actionbar_title = (TextView) customView.findViewById(R.id.text_new_reg_actionbar_title);
        text_back_arrow_img = (TextView) customView.findViewById(R.id.text_registration_cross2_Image);
        // The back arrow is a glyph of the asset font ccmize.ttf chosen by the string arrow_left8,
        // so the text draws as an arrow only with this typeface.
        text_back_arrow_img.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf"));
        text_back_arrow_img.setText(R.string.arrow_left8);
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow simply finishes the activity, returning to whichever screen
                // started it.
                finish();
            }
        });
        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarBackArrowColor(this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarColor(this, customView);
        // Without a support action bar the custom view is still built and coloured but never
        // shown; the static views exist either way.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setCustomView(customView);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        String profileKey = getIntent().getStringExtra("profile_key");
        // equalsIgnoreCase on the literal tolerates a null extra, so a missing profile_key falls
        // through to the user profile.
        if ("HelpDocs".equalsIgnoreCase(profileKey)) {
            text_actionbar_title.setText(getString(R.string.help));
            showHelpDocs();
        } else if ("About".equalsIgnoreCase(profileKey)) {
            text_actionbar_title.setText(getString(R.string.about));
            showAbout();
        } else {
            // No title is set on this branch, so the bar keeps the title given by the custom
            // layout unless something else writes to text_actionbar_title.
            moveToFragment(new UserProfileFragment());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps a newer instance, already stored by its own onCreate, from being cleared when an
        // older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    private void moveToFragment(Fragment fragment) {
        // Each call opens a fresh transaction on the support fragment manager; the container id
        // must exist in the current content view.
        NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_profile, getSupportFragmentManager(),
                getSupportFragmentManager().beginTransaction(), fragment);
    }

    /**
     * The documents come as the JSON of a HomeList array; each row opens its accessURL.
     */
    private void showHelpDocs() {
        // Titles and documents are matched by index: row i shows titles[i] and opens docs[i].
        ArrayList<String> titles = getIntent().getStringArrayListExtra("helpDocsTitleList");
        HomeList[] docs = null;
        String docsJson = getIntent().getStringExtra("helpDocsList");
        if (docsJson != null) {
            docs = new Gson().fromJson(docsJson, HomeList[].class);
        }
        // Falls back to HelpFragment when either list is missing or empty; for example, three
        // titles with no helpDocsList extra show the help page, not a list.
        if (titles == null || titles.isEmpty() || docs == null || docs.length == 0) {
            moveToFragment(new HelpFragment());
            return;
        }
        // An effectively final copy is needed for use inside the anonymous click listener.
        final HomeList[] helpDocs = docs;
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // More titles than documents is tolerated: with 4 titles and 3 docs, tapping row 3
                // does nothing.
                if (position >= helpDocs.length || helpDocs[position] == null || helpDocs[position].getAttributes() == null) {
                    return;
                }
                // Attribute names match in any case; the break means only the first accessURL
                // attribute with a value is opened.
                for (Attributes attribute : helpDocs[position].getAttributes()) {
                    if ("accessURL".equalsIgnoreCase(attribute.getName()) && attribute.getValue() != null) {
                        Intent intent = new Intent(ProfileNewActivity.this, WebViewActivity.class);
                        intent.putExtra("ACCESS_URL", attribute.getValue());
                        intent.putExtra("BASE_URL", CommonUtilities.getInstance().getBaseURL(ProfileNewActivity.this));
                        // The tapped row's title, read back from the adapter, becomes the web
                        // view's title.
                        intent.putExtra("WEBVIEW_TITLE", String.valueOf(parent.getItemAtPosition(position)));
                        startActivity(intent);
                        break;
                    }
                }
            }
        });
        // Replaces the whole layout, including content_frame_profile, with the list; the custom
        // action bar stays in place.
        setContentView(listView);
    }

    private void showAbout() {
        TextView about = new TextView(this);
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        about.setPadding(padding, padding, padding, padding);
        // loadLabel returns the application name as shown to users.
        String text = String.valueOf(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup throws, the text stays as the name alone, with no version
            // line.
            text = text + "\n" + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        about.setText(text);
        setContentView(about);
    }
}
