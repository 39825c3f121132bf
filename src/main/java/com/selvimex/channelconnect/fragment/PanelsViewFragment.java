/*
 * Home screen variant of HomeFragment that shows the inherited grid beside an embedded offline
 * product tree: side by side in landscape, stacked in portrait. onCreateView inflates the layout,
 * stores the static instance, binds views, sets the customize label, applies the orientation,
 * fills the grid and places ProductTreeViewFragmnetOffline in the panel container. Grid clicks go
 * to navigateTosmartBlock; when the user is logged in and online, client meta inbox data is synced
 * first if none is stored for the tenant.
 */
package com.selvimex.channelconnect.fragment;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.R;
import com.selvimex.dywidgets.ProductTreeViewFragmnetOffline;
import com.selvimex.syncengine.DataObject;
import com.selvimex.syncengine.SyncHandler;
import com.selvimex.widget.MZVerticalGridview;

import java.util.ArrayList;

public class PanelsViewFragment extends HomeFragment {

    LinearLayout home_mainLayout, panelFrameLayout, ll_btn_customize;
    /**
     * Assigned in onCreateView, so getInstance returns null until a view has been created and
     * otherwise the most recently created instance.
     */
    static PanelsViewFragment panelsViewFragment;
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;
    Typeface typeface;
    TextView txt_icon_customize, txt_label_customize, txt_prod_header_panel;
    TextView txt_label_grid_headr;

    public static PanelsViewFragment getInstance() {
        return panelsViewFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Utils.getInstance().isLandscapeMode(getContext()))
            home_mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        else
            home_mainLayout.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.panelsview_fragment_layout, container,
                false);
        // The icon font is loaded from assets on each view creation and is used by assignValues.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        
        // The static instance is published before the views are bound.
        panelsViewFragment = PanelsViewFragment.this;
        initilizeViews(rootView);
        assignValues();
        if (Utils.getInstance().isLandscapeMode(getContext()))
            home_mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        else
            home_mainLayout.setOrientation(LinearLayout.VERTICAL);
        ll_btn_customize.setOnClickListener((v) -> {

        });
        // Runs after initilizeViews, so the inherited homegridview field is already bound.
        updateHomeGrid();
        // Replaces whatever is in the panel container through the child fragment manager, so the
        // embedded tree's lifecycle follows this fragment.
        moveToFragment(new ProductTreeViewFragmnetOffline(), R.id.fl_custome_panel);
        // findViewById returns null when the layout has no grid with this id, and in that case no
        // click handling is attached.
        if (homegridview != null) {
            homegridview.setOnItemClickListener((parent, view, position, id) -> {
                if (isLoggedIn && ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                    // Inbox data is looked up by tenant id as a string; a non-empty list means the
                    // meta is already synced, so navigation happens at once.
                    ArrayList<DataObject> clientMetaInboxData = (ArrayList) SyncHandler.getInstance().getClientMetaInboxData(getActivity(),
                            Long.toString(CommonUtilities.getInstance().getTenantId(getActivity())));
                    if (clientMetaInboxData != null && clientMetaInboxData.size() > 0) {
                        navigateTosmartBlock(view, position, id);
                        return;
                    } else {
                        // Client meta not synced yet: sync first, then navigate
                        ProgressDialog progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setIndeterminate(false);
                        progressDialog.setMessage(getActivity().
                                getResources().
                                getString(R.string.COMMON_TXT_LOADING_PLS_WAIT));
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        SyncHandler.getInstance().syncClientMeta(getActivity(), 2,
                                "Web", new ResultReceiver(new Handler()) {
                                    @Override
                                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                                        super.onReceiveResult(resultCode, resultData);
                                        progressDialog.dismiss();
                                        navigateTosmartBlock(view, position, id);
                                    }
                                });
                    }
                }else{
                    navigateTosmartBlock(view, position, id);
                }
            });
        }
        return rootView;
    }

    /**
     * The customize label resource string is passed as both arguments to getLocaleString; the icon
     * text gets the custom typeface so it renders as a glyph.
     */
    private void assignValues() {
        txt_label_customize.setText(LocalizationHelper.getInstance().
                getLocaleString(
                        getActivity().getResources().getString(R.string.LABEL_CUSTOMIZE),
                        getActivity().getResources().getString(R.string.LABEL_CUSTOMIZE)));
        txt_icon_customize.setText(getActivity().getResources().getString(R.string.icon_setting));
        txt_icon_customize.setTypeface(typeface);
    }

    private void initilizeViews(View rootView) {
        home_mainLayout = (LinearLayout) rootView.findViewById(R.id.home_mainLayout);
        panelFrameLayout = (LinearLayout) rootView.findViewById(R.id.fl_custome_panel);
        ll_btn_customize = (LinearLayout) rootView.findViewById(R.id.ll_btn_customize);
        homegridview = (MZVerticalGridview) rootView.findViewById(R.id.homegridview);
        txt_prod_header_panel = (TextView) rootView.findViewById(R.id.txt_prod_header_panel);
        txt_icon_customize = (TextView) rootView.findViewById(R.id.txt_icon_customize);
        txt_label_customize = (TextView) rootView.findViewById(R.id.txt_label_customize);
        txt_label_grid_headr = (TextView) rootView.findViewById(R.id.txt_label_grid_headr);
    }

    /**
     * The commit is asynchronous, so the child fragment is attached later; any exception from the
     * transaction is printed rather than thrown.
     */
    private void moveToFragment(Fragment fragment, int containerView) {
        try {
            fragmentManager = getChildFragmentManager();
            fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(containerView, fragment);

            fragmentTransaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
