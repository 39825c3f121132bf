/*
 * Shows the user's favourites in a RecyclerView under a custom action bar. onCreate applies the
 * branded theme, loads the icon font and builds the action bar. It then asks FavouritesHelper for
 * entries using the intent extras, with entityName set to "UserFavorites". The search icon repeats
 * that request with the typed text added to the same bundle. Both requests answer through
 * favouriteListner, which installs a new FavouritesListAdapter or shows a localized no-favourites
 * message.
 */
package com.selvimex.favourites;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.androidutils.FavouritesHelper;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.home.HomeList;

import java.util.List;

public class FavouritesListActiviy extends AppCompatActivity {

    RecyclerView favoriteList;
    TextView searchIcon;
    Typeface typeface;
    TextView msgNoResulsFound;//Text View to display message when no favourites are available.
    EditText favSearchTxt;
    TextView favSearchIcon;
    Bundle bundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated layout and the action bar pick up the
        // branded theme.
        setAppTheme();
        setContentView(R.layout.activity_favourites_list);
        // Loaded before createActionBar, which applies it to the cross icon.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        createActionBar();
        favoriteList = findViewById(R.id.favourites_list);
        searchIcon = findViewById(R.id.txt_entity_search_icon);
        msgNoResulsFound = findViewById(R.id.txt_msg_noresultsfound);
        favSearchTxt = findViewById(R.id.et_fav_search_entity);
        // Same id as searchIcon, so the font set on searchIcon and the click listener set on
        // favSearchIcon land on one view.
        favSearchIcon = findViewById(R.id.txt_entity_search_icon);
        searchIcon.setTypeface(typeface);
        favoriteList.setHasFixedSize(true);
        favoriteList.setLayoutManager(new LinearLayoutManager(this));

        // Requires the launching intent to carry extras; that bundle is kept and reused for the
        // first load and every search.
        bundle = getIntent().getExtras();
        bundle.putString("entityName", "UserFavorites");
        FavouritesHelper.getInstance().getFavouriteList(this, bundle, favouriteListner);

        favSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written into the shared bundle, so each tap replaces the previous text, and an
                // empty box sends an empty string.
                bundle.putString("search_text", favSearchTxt.getText().toString());
                FavouritesHelper.getInstance().getFavouriteList(
                        FavouritesListActiviy.this, bundle, favouriteListner);
            }
        });

    }
    /** Receives the favourites list, or shows a message when it cannot be loaded */
    FavouriteListner favouriteListner = new FavouriteListner() {
        // Only a non-null array swaps in a fresh adapter and hides the message; a null array
        // leaves the screen unchanged.
        @Override public void onFavourateListSuccess(HomeList[] homeLists, boolean isFavorite, String message) {

            if (homeLists != null) {
                favoriteList.setVisibility(View.VISIBLE);
                msgNoResulsFound.setVisibility(View.GONE);
                FavouritesListAdapter favouritesListAdapter = new FavouritesListAdapter
                        (FavouritesListActiviy.this, homeLists);
                favoriteList.setAdapter(favouritesListAdapter);
            }
        }

        // The NO_FAVOURITES resource string is passed as both arguments to the localization
        // lookup.
        @Override public void onFailure(List<AppMessage> errorMsgs) {
            msgNoResulsFound.setVisibility(View.VISIBLE);
            favoriteList.setVisibility(View.GONE);
            msgNoResulsFound.setText(LocalizationHelper.getInstance().
                    getLocaleMessage(getResources().getString(R.string.NO_FAVOURITES),
                            getResources().getString(R.string.NO_FAVOURITES)));
        }
    };

    /**
     * Method to create Action Bar and menu details are added into custom action bar
     */
    public void createActionBar() {
        // The bar's own home, title and up elements are turned off so only the custom view built
        // below shows.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.favourites_custom_actionbar, null);
        TextView title = (TextView) view
                .findViewById(R.id.tv_fav_cross_actionbar_title);//action bar title
        // Set localized string as action bar title
        title.setText(LocalizationHelper.getInstance()
                .getLocaleString(getResources().getString(R.string.LOCALE_FAVOURITES),
                        getResources().getString(R.string.FAVOURITES)));
        TextView tvCrossImage = (TextView) view.findViewById(R.id.tv_fav_cross_Image);
        tvCrossImage.setText(R.string.icon_cross);
        tvCrossImage.setTypeface(typeface);

        // Finishes the activity when the user taps the cross icon in the action bar
        tvCrossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavouritesListActiviy.this.finish();

                // Called right after finish so the closing screen leaves with these slide
                // animations.
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        // Branding colours are applied before the view is installed in the action bar.
        CXBranding.getInstance().setActionBarTitleColor(this, title);
        CXBranding.getInstance().setActionBarBackArrowColor(this, tvCrossImage);
        CXBranding.getInstance().setActionBarColor(this, view);
        actionBar.setCustomView(view);
        actionBar.setDisplayShowCustomEnabled(true);

    }


    /**
     * Used to set the theme
     */
    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }

}
