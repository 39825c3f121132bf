/*
 * Keeps the home grid in step with the stored menu. updateHomeGrid first draws the JSON cached
 * under MENU_PREF. When online, it fetches the menu again, stores the new JSON under the same key
 * and draws it a second time. showModules is the one path from JSON to the module list, the grid
 * adapter and the empty text. Taps go through navigateTosmartBlock, which indexes that same list
 * by grid position and picks a destination by module code or entity key.
 */
package com.selvimex.channelconnect.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.mediapackage.MediaPackageFragment;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.parts.PartsSpecs;
import com.selvimex.warrantyclaims.common.WarrantyClaimsSpecs;
import com.selvimex.widget.MZVerticalGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen: a grid of the modules (smart blocks) of the tenant. The modules are the active
 * entries of the "Menu" client meta (GET /clientMeta/byCategory?category=Menu&target=Web&tenantId),
 * cached in the preference HOME_CLIENTMETA_MENUS for offline use. A tile opens its module:
 * KNOWLEDGE_CNTR the knowledge center inside the shell, SB_OWNER_GUIDE the owner guide (through the
 * knowledge center's quick search), SB_LIVE_SUPPORT live support (IndirectTime and SB_TECHNICIAN a new record the
 * same way), SB_TECH_ONBOARD a technician on-boarding, SB_TECH_360 the Tech 360 view, PARTS_CATALOG the parts area (PartsSpecs),
 * SB_WARRANTY the warranty claims overview (WarrantyClaimsSpecs), SERVICE_QUOTES the quote search, SB_LOCATOR the locator results,
 * SB_PRODUCT_INFORMATION the product information search (Product 360), SB_IOT the control-box activation,
 * any other entry the screen that SBNavUtils opens for its entity key (smart-block name).
 */
public class HomeFragment extends Fragment {

    /**
     * The same key is read when the screen opens and written after each successful refresh, so
     * offline the last good server reply is shown.
     */
    static final String MENU_PREF = "HOME_CLIENTMETA_MENUS";

    /**
     * Set in onCreateView, so getInstance returns null until a view has been created and
     * afterwards returns the fragment that last built its view.
     */
    private static HomeFragment homeFragment;

    public MZVerticalGridview homegridview;
    /**
     * Read again on every onCreateView. It decides both whether the drawer is unlocked and whether
     * the tenant id is added to the request.
     */
    public boolean isLoggedIn;
    /**
     * Rebuilt by showModules, read by the adapter and indexed by navigateTosmartBlock, so a grid
     * position is an index into this list.
     */
    protected final List<ClientMeta> modules = new ArrayList<>();
    private TextView txtEmpty;

    public static HomeFragment getInstance() {
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        homeFragment = this;
        isLoggedIn = CommonUtilities.getInstance().isLogeedin(getActivity());
        View v = inflater.inflate(R.layout.home_fragment_layout, container, false);
        homegridview = (MZVerticalGridview) v.findViewById(R.id.homegridview);
        txtEmpty = (TextView) v.findViewById(R.id.txt_home_empty);
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
        // the shell's own title again (a module, e.g. the knowledge center, sets its own)
        getActivity().setTitle(R.string.app_name);
        // The drawer is unlocked only for a logged-in user; otherwise its lock mode is left as it
        // was.
        if (isLoggedIn) {
            ChannelConnectActivity.getInstance().setDrawerLockMode(NavigationMenuHelper.getInstance().mDrawerLayout,
                    DrawerLayout.LOCK_MODE_UNLOCKED, NavigationMenuHelper.getInstance().leftNavView);
        }
        // Of the tap arguments passed on, only position is used to pick the module.
        homegridview.setOnItemClickListener((parent, view, position, id) -> navigateTosmartBlock(view, position, id));
        // Called after the grid and the empty text are looked up, because showModules writes to
        // both.
        updateHomeGrid();
        return v;
    }

    /**
     * Shows the cached module list at once and refreshes it from the server when online.
     */
    public void updateHomeGrid() {
        // The cached JSON is drawn first, so the grid appears at once even without a network. A
        // null or empty cache gives an empty list and shows the empty text.
        showModules(CommonUtilities.getInstance().getPreference(getActivity(), MENU_PREF));
        // When offline, the cached grid is the final result of this call and no request is made.
        if (!CommonUtilities.getInstance().isInternetAvailable(getActivity())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("REQUEST_TYPE", "GET");
        bundle.putString("URL", "/clientMeta/byCategory");
        Map<String, String> params = new HashMap<>();
        params.put("category", "Menu");
        params.put("target", "Web");
        // The tenant id is added only when the session, its tenant and the tenant id are all
        // non-null. A logged-out user, or a session with no tenant, sends only category and
        // target.
        if (isLoggedIn && CommonUtilities.getInstance().getUserSessionInfo(getActivity()) != null
                && CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getTenant() != null
                && CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getTenant().getTenantId() != null) {
            params.put("tenantId", CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getTenant().getTenantId().toString());
        }
        // The task is run with executeOnExecutor on AsyncTask's thread pool, so it can run
        // alongside other tasks instead of waiting in the default serial queue.
        new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, params, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // getActivity() is checked because the reply can arrive after the fragment has
                // been detached; in that case nothing is saved or drawn. A failed or non-SUCCESS
                // reply leaves the cached grid in place.
                if (mizeResponse != null && mizeResponse.getMeta() != null
                        && "SUCCESS".equalsIgnoreCase(mizeResponse.getMeta().getStatus()) && mizeResponse.getItems() != null
                        && getActivity() != null) {
                    // The whole item list is stored, inactive entries included. Filtering happens
                    // on every read in showModules.
                    String json = new Gson().toJson(mizeResponse.getItems());
                    CommonUtilities.getInstance().savePreference(getActivity(), MENU_PREF, json);
                    showModules(json);
                }
            }
        }, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showModules(String menuJson) {
        // The list is cleared first, so the second call (server after cache) replaces the entries
        // instead of adding to them.
        modules.clear();
        if (menuJson != null && !menuJson.isEmpty()) {
            // The stored value is parsed as an array, so the cache must hold a JSON array like the
            // one the refresh saves.
            ClientMeta[] menus = new Gson().fromJson(menuJson, ClientMeta[].class);
            if (menus != null) {
                for (ClientMeta menu : menus) {
                    // Only non-null entries whose isActive is "Y" in any letter case become tiles;
                    // "N", null or any other value is dropped.
                    if (menu != null && "Y".equalsIgnoreCase(menu.getIsActive())) {
                        modules.add(menu);
                    }
                }
            }
        }
        if (homegridview != null) {
            // A new adapter is set on each call, so the grid reads the rebuilt list.
            homegridview.setAdapter(new ModulesAdapter());
        }
        if (txtEmpty != null) {
            // Example: a cache of three entries that all have isActive "N" gives an empty list, so
            // the empty text is shown and the grid has no tiles.
            txtEmpty.setVisibility(modules.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The label is chosen in this order: the localised text for the label code, then the label
     * name, then the code. The unlocalised label is passed as the fallback, and a null result
     * keeps it. Example: with a null label name, code "PARTS_CATALOG" and no label code, the label
     * is "PARTS_CATALOG".
     */
    static String getModuleLabel(ClientMeta module) {
        String label = module.getLabelName() != null ? module.getLabelName() : module.getCode();
        if (module.getLabelCode() != null) {
            String localised = LocalizationHelper.getInstance().getLocaleString(module.getLabelCode(), label);
            if (localised != null) {
                label = localised;
            }
        }
        return label;
    }

    /**
     * Opens the module of the tapped tile.
     */
    public void navigateTosmartBlock(View view, int position, long id) {
        // Ignores a position outside the current list, for example after a refresh has made the
        // list shorter.
        if (position < 0 || position >= modules.size()) {
            return;
        }
        ClientMeta module = modules.get(position);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Bundle bundle = new Bundle();
        // item_src falls back to the code when there is no entity key. item_name is the same label
        // the tile shows.
        bundle.putString("item_src", module.getEntityKey() != null ? module.getEntityKey() : module.getCode());
        bundle.putString("item_name", getModuleLabel(module));
        // The branches are tested in order and the first match wins. Some test the code and others
        // the entity key. A module that matches no branch and has a null entity key does nothing
        // when tapped.
        if ("KNOWLEDGE_CNTR".equalsIgnoreCase(module.getCode())) {
            KnowledgeCenterSpecs.getInstance().initKnowledgeCenterSpecs(activity, R.id.content_frame,
                    NavigationMenuHelper.getInstance().mDrawerLayout, null, bundle);
        } else if ("NOTIFICATIONS".equalsIgnoreCase(module.getCode())) {
            startActivity(new android.content.Intent(activity, com.selvimex.common.MyNotificationActivity.class));
        } else if ("SB_MEDIA_PACKAGE".equalsIgnoreCase(module.getEntityKey())) {
            NavigationHandler.getInstance().navigateToFragment(R.id.content_frame, activity.getSupportFragmentManager(),
                    activity.getSupportFragmentManager().beginTransaction(), new MediaPackageFragment(), bundle, true);
        } else if ("SB_OWNER_GUIDE".equalsIgnoreCase(module.getEntityKey())) {
            // A knowledge smart block whose quick search opens the owner guide screen.
            KnowledgeCenterSpecs.getInstance().initKnowledgeNavSpecs(activity, R.id.content_frame,
                    NavigationMenuHelper.getInstance().mDrawerLayout, null, bundle);
            // The quick search runs with an empty query, straight after initKnowledgeNavSpecs.
            KnowledgeCenterSpecs.getInstance().performQuickSearch("");
        } else if ("SB_LIVE_SUPPORT".equalsIgnoreCase(module.getEntityKey())
                || "IndirectTime".equalsIgnoreCase(module.getEntityKey()) || "SB_TECHNICIAN".equalsIgnoreCase(module.getEntityKey())) {
            // These three keys share one handler, called with null data and -1 and given the
            // module's own entity key.
            new SBNavUtils().openItemFromSB(activity, module.getEntityKey(), null, -1, null, bundle);
        } else if ("PARTS_CATALOG".equalsIgnoreCase(module.getCode())) {
            // The title passed is the fixed text "Parts Catalog", not the tile's label.
            PartsSpecs.getInstance().initPartsSpecs(activity, R.id.content_frame,
                    NavigationMenuHelper.getInstance().mDrawerLayout, null, "Parts Catalog");
        } else if ("SB_STOCKMOVEMENT".equalsIgnoreCase(module.getEntityKey())) {
            // Stock movement opens the parts catalog's stock item screens with the entity key and
            // the shared bundle.
            com.selvimex.partscatalog.common.PartsCatalogSpecs.getInstance().initStockItemSpecs(activity, R.id.content_frame,
                    NavigationMenuHelper.getInstance().mDrawerLayout, null, module.getEntityKey(), bundle);
        } else if ("SB_WARRANTY".equalsIgnoreCase(module.getEntityKey())) {
            WarrantyClaimsSpecs.getInstance().initWarrantyClaimsSpecs(activity, R.id.content_frame, bundle);
        } else if ("SERVICE_QUOTES".equalsIgnoreCase(module.getCode())) {
            // the service quotes' own search (ServiceQuoteGlobalSearchActivity opens a found quote)
            android.content.Intent search = new android.content.Intent(activity,
                    com.selvimex.service.servicequote.activity.ServiceQuoteGlobalSearchActivity.class);
            search.putExtra("entityName", "ServiceQuote");
            search.putExtra("sb_name", "SERVICE_QUOTE");
            search.putExtra("type_of_search", "global_search");
            startActivity(search);
        } else if ("SB_TECH_ONBOARD".equalsIgnoreCase(module.getEntityKey())) {
            com.selvimex.service.serviceorder.common.TechOnBoardSpecs.openNew(activity);
        } else if ("SB_TECH_360".equalsIgnoreCase(module.getEntityKey())) {
            startActivity(new android.content.Intent(activity, com.selvimex.service.serviceorder.activity.Tech360ViewActivity.class));
        } else if ("SB_PRODUCT_INFORMATION".equalsIgnoreCase(module.getEntityKey())) {
            new SBNavUtils().openProductInfoSearchActivity(activity, bundle);
        } else if ("SB_IOT".equalsIgnoreCase(module.getEntityKey())) {
            startActivity(new android.content.Intent(activity, com.selvimex.iot.activity.SNM940ActivationActivity.class));
        } else if ("SB_INSPECTION".equalsIgnoreCase(module.getEntityKey())) {
            // a new pre-delivery inspection: the applicable form of the draft opens in the form screen
            new SBNavUtils().downloadInspectionForms(activity, "SB_INSPECTION", "SDS", bundle);
        } else if ("SB_LOCATOR".equalsIgnoreCase(module.getEntityKey())) {
            // the locator search around the device's position opens the results screen
            com.selvimex.locator.common.LocatorHandler.getInstance().searchAroundDevice(activity, module.getLabelName());
        } else if ("SB_CREATE_KO".equalsIgnoreCase(module.getEntityKey())) {
            // a new knowledge object in its create form (meta from assets), saved to the knowledge store
            com.selvimex.dywidgets.MZDataController.getInstance().setSectionGroupArr(null);
            // The create screen is seeded through a static data controller: the section groups are
            // reset first, then a starting object is set with category Knowledge, type KO and
            // isPublic Y. Both steps happen before the activity starts.
            com.selvimex.dywidgets.MZDataController.getInstance().setDomObjJSonString("{\"category\":\"Knowledge\",\"type\":\"KO\",\"isPublic\":\"Y\"}");
            android.content.Intent create = new android.content.Intent(activity, com.selvimex.dywidgets.CreateKOActivity.class);
            create.putExtra("sb_name", "SB_KNOWLEDGE_CENTER");
            create.putExtra("TITLE", getModuleLabel(module));
            create.putExtra("URL", "/kb/save");
            // The form layout comes from the asset create_ko_meta.json and is passed as a string
            // extra.
            create.putExtra("META_JSON", CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, "create_ko_meta.json"));
            startActivity(create);
        } else if (module.getEntityKey() != null) {
            // Any other entity key goes to the generic opener, with the same bundle as the other
            // branches.
            new SBNavUtils().openNewActivity(activity, module.getEntityKey(), bundle);
        }
    }

    private class ModulesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return modules.size();
        }

        @Override
        public Object getItem(int position) {
            return modules.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, which matches the lookup by position in navigateTosmartBlock.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused and only its label text changes.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_grid_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.txt_home_item_label)).setText(getModuleLabel(modules.get(position)));
            return convertView;
        }
    }
}
