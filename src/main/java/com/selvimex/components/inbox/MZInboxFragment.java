/*
 * Builds the inbox screen entirely in code and fills it in two network steps. On view creation the
 * card definition comes from the arguments, else from the offline store, else from an elastic
 * fetch that is then stored. After that, loadInbox posts a search for the first page of records.
 * showItems refills inboxItems, which InboxAdapter reads directly, and cardData turns each record
 * into header, body and footer rows using inboxCardObject. filterText, set from the filter dialog,
 * is the only input that changes later searches; every reload replaces the whole list.
 */
package com.selvimex.components.inbox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.cardlayout.CardLayout;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.GetElasticRespAsyncTask;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.globalsearch.SearchCardData;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.offlinedataapi.OfflineDataHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Inbox of a smart block's records. Arguments: sb_name, entityName (the search entity), URL (the
 * elastic inbox definition, used when INBOX_JSON is neither passed nor stored) and BRANDING_JSON.
 * The inbox definition ("cardDisplayFormat": header/body/footer keys and labels) shapes the cards;
 * the records come from POST /generic/searchResults. A tap opens a record (getDetails), a long
 * press offers its options, the add button starts a new one (launchNew), the search action opens
 * the global search and the filter action narrows the list by text.
 */
public class MZInboxFragment extends Fragment {

    /**
     * Sent as pageSize while pageIndex is always "0", so the list holds only the first page the
     * server returns for this size.
     */
    private static final int PAGE_SIZE = 50;

    protected View fab;
    protected View globalFilterIcon;
    /**
     * Typed as Object, but setInboxDefinition only ever assigns a JsonObject here; cardData checks
     * instanceof and falls back to listing all attributes for anything else, including null.
     */
    protected Object inboxCardObject;
    protected String sbName;
    protected String entityName;

    /**
     * Backing list for InboxAdapter; showItems clears and refills it in place, so it never holds
     * null entries.
     */
    private final List<HomeList> inboxItems = new ArrayList<>();
    private InboxAdapter adapter;
    private TextView emptyView;
    /**
     * Null until the filter dialog is confirmed; an empty value sends no filter attribute at all.
     */
    private String filterText;
    /**
     * Decided once per instance in onCreate; controls whether rows get a download icon.
     */
    private boolean downloadEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        try {
            // getMethod resolves the public method on the runtime class, so its declaring class is
            // a subclass only when that subclass overrides onDownloadClicked; for a plain
            // MZInboxFragment it is this class, giving false. The catch is required by the checked
            // exception and leaves the icon off.
            downloadEnabled = getClass().getMethod("onDownloadClicked", String.class, ProgressBar.class, TextView.class)
                    .getDeclaringClass() != MZInboxFragment.class;
        } catch (NoSuchMethodException e) {
            downloadEnabled = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A FrameLayout stacks the list, the empty-state text over it, and the add button pinned
        // bottom-end on top.
        FrameLayout root = new FrameLayout(getActivity());
        ListView listView = new ListView(getActivity());
        adapter = new InboxAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into inboxItems because the list has no header views.
                getDetails(adapter.getItem(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showEntityOptions(adapter.getItem(position), position);
                // Returning true consumes the long press, so a normal item click does not also
                // fire.
                return true;
            }
        });
        root.addView(listView);

        emptyView = new TextView(getActivity());
        emptyView.setText(R.string.inbox_no_records);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        // Fills the whole frame over the list but stays GONE until updateAdapter finds no items.
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView add = new TextView(getActivity());
        add.setText("+");
        add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        add.setTextColor(Color.WHITE);
        add.setGravity(Gravity.CENTER);
        add.setBackgroundColor(0xFF1E88E5);
        add.setContentDescription(getString(R.string.inbox_new));
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNew();
            }
        });
        // Converted from dp to pixels for the screen density; at a density of 2.0, 56 becomes 112
        // px and 16 becomes 32 px.
        int size = dp(56), margin = dp(16);
        FrameLayout.LayoutParams fabParams = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        fabParams.setMargins(margin, margin, margin, margin);
        root.addView(add, fabParams);
        fab = add;

        // A subclass may already have set this protected view; it is created only when still null,
        // and the same instance is reused as the menu action view.
        if (globalFilterIcon == null) {
            globalFilterIcon = createFilterIcon();
        }
        return root;
    }

    private View createFilterIcon() {
        TextView filter = new TextView(getActivity());
        filter.setText(R.string.inbox_filter);
        filter.setPadding(dp(12), 0, dp(12), 0);
        filter.setGravity(Gravity.CENTER);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
        return filter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments are treated as an empty bundle, so every lookup below returns null
        // instead of failing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        sbName = args.getString("sb_name");
        entityName = args.getString("entityName");
        String inboxJson = args.getString("INBOX_JSON");
        // Uses the same storage key that loadInboxDefinition writes to, so a definition fetched
        // once is reused on later visits without a network call.
        if (inboxJson == null && sbName != null) {
            inboxJson = new OfflineDataHelper().getEntityFromDB(getActivity(),
                    Utils.getInstance().getMetaStorageName(getActivity(), sbName) + "_INBOX_JSON");
        }
        // setInboxDefinition always runs first. If it parses, or there is no URL to fetch from,
        // records load at once and cards may use the all-attributes fallback. Otherwise the
        // definition is fetched first and loadInbox runs afterwards.
        if (setInboxDefinition(inboxJson) || args.getString("URL") == null) {
            loadInbox();
        } else {
            loadInboxDefinition(args.getString("URL"));
        }
    }

    /**
     * Returns true only for a JSON object. Null, blank, malformed text, arrays and primitives
     * return false and leave inboxCardObject unchanged.
     */
    private boolean setInboxDefinition(String json) {
        try {
            if (json != null && !json.trim().isEmpty()) {
                JsonElement element = JsonParser.parseString(json);
                if (element.isJsonObject()) {
                    inboxCardObject = element.getAsJsonObject();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Reads the first hit's _source of the elastic inbox definition, stores it, then loads. */
    private void loadInboxDefinition(String url) {
        GetElasticRespAsyncTask<String> task = new GetElasticRespAsyncTask<String>((AppCompatActivity) getActivity(), true, null) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // Expects the elastic shape hits.hits[]; a missing level or non-object throws,
                    // is caught below, and leaves the definition as it was.
                    JsonObject hits = JsonParser.parseString(result).getAsJsonObject().getAsJsonObject("hits");
                    JsonArray array = hits.getAsJsonArray("hits");
                    if (array.size() > 0) {
                        String source = array.get(0).getAsJsonObject().getAsJsonObject("_source").toString();
                        // The store is written only after the source parsed as an object; the &&
                        // order keeps a bad source from being saved.
                        if (setInboxDefinition(source) && sbName != null && getActivity() != null) {
                            new OfflineDataHelper().saveOrUpdateEntityToDB(getActivity(),
                                    Utils.getInstance().getMetaStorageName(getActivity(), sbName) + "_INBOX_JSON", source);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The records load whether or not the definition arrived, so a failed fetch still
                // shows records with fallback cards; isAdded skips work for a fragment that has
                // already left its activity.
                if (isAdded()) {
                    loadInbox();
                }
            }
        };
        task.executeOnExecutor(MZAsyncCoroutine.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * With entityName "Order" and filterText "pump" this yields
     * {"entityName":"Order","pageIndex":"0","pageSize":"50","attributes":[{"name":"search_text","value":"pump","condition":"CONTAINS"}]}.
     * The numbers are sent as strings, and attributes is an empty array when there is no filter.
     */
    private String buildSearchRequest() {
        JsonObject request = new JsonObject();
        request.addProperty("entityName", entityName);
        request.addProperty("pageIndex", "0");
        request.addProperty("pageSize", String.valueOf(PAGE_SIZE));
        JsonArray attributes = new JsonArray();
        if (filterText != null && !filterText.isEmpty()) {
            JsonObject text = new JsonObject();
            text.addProperty("name", "search_text");
            text.addProperty("value", filterText);
            text.addProperty("condition", "CONTAINS");
            attributes.add(text);
        }
        request.add("attributes", attributes);
        return request.toString();
    }

    /** Fetches the inbox records for entityName (first page) and shows them. */
    protected void loadInbox() {
        // Without an activity or an entity to search, the list is shown empty at once and no
        // request is made.
        if (getActivity() == null || entityName == null) {
            showItems(null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/generic/searchResults");
        bundle.putString("REQUEST_TYPE", "POST");
        bundle.putString("postString", buildSearchRequest());
        new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                HomeList[] items = null;
                // Anything other than a SUCCESS status with items, including a null response,
                // leaves items null, so a failed request shows the same empty state as a search
                // with no results.
                if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                        && response.getItems() != null) {
                    Gson gson = new Gson();
                    // Serializing and re-parsing with Gson converts whatever object shape getItems
                    // returns into typed HomeList records.
                    items = gson.fromJson(gson.toJson(response.getItems()), HomeList[].class);
                }
                showItems(items);
            }
        }, false).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    private void showItems(HomeList[] items) {
        // The response can arrive after the fragment is detached or before its view exists; in
        // both cases the result is dropped.
        if (!isAdded() || adapter == null) {
            return;
        }
        inboxItems.clear();
        if (items != null) {
            for (HomeList item : items) {
                if (item != null) inboxItems.add(item);
            }
        }
        updateAdapter();
    }

    /** Redraws the cards, e.g. after a record's offline state changed. */
    public void updateAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Safe to touch emptyView here because it is created together with the adapter in
            // onCreateView.
            emptyView.setVisibility(inboxItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void showFilterDialog() {
        final EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        if (filterText != null) input.setText(filterText);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.inbox_filter)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so entering only spaces clears the filter; each confirm reloads
                        // from the first page.
                        filterText = input.getText().toString().trim();
                        loadInbox();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Menu.NONE ids are enough because each item is handled by its own click listener.
        MenuItem search = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.inbox_search);
        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        search.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                launchGlobalSearch();
                return true;
            }
        });
        if (globalFilterIcon == null) {
            globalFilterIcon = createFilterIcon();
        }
        // A view can have only one parent, and this icon is reused whenever the menu is rebuilt,
        // so it is detached from any earlier menu before setActionView adds it again.
        if (globalFilterIcon.getParent() instanceof ViewGroup) {
            ((ViewGroup) globalFilterIcon.getParent()).removeView(globalFilterIcon);
        }
        MenuItem filter = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.inbox_filter);
        filter.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        filter.setActionView(globalFilterIcon);
    }

    /** The response's messages by field key, as record screens receive them in "ERR_MAP". */
    public Map<String, AppMessage> createErrorMsgMap(List<AppMessage> appMessages) {
        return CommonUtilities.getInstance().createErrorMsgMap(appMessages);
    }

    /**
     * Called when a card's download icon is tapped; screens that keep records offline override it
     * (the icon shows only for them).
     */
    public void onDownloadClicked(String id, ProgressBar downloadProgress, TextView downloadIcon) {
    }

    /** Starts a new record of the smart block. */
    protected void launchNew() {
        // The new screen gets a copy of this fragment's arguments; with no sbName the button does
        // nothing.
        if (sbName != null) {
            new SBNavUtils().openNewActivity((AppCompatActivity) getActivity(), sbName,
                    getArguments() != null ? new Bundle(getArguments()) : new Bundle());
        }
    }

    /** Opens the tapped record (by its master_Id) in the smart block's record screen. */
    public void getDetails(HomeList homeList) {
        // Without a master_Id or sbName the tap does nothing. The status prefers master_Status,
        // then master_EntityStatus, and is null if neither exists.
        String id = attributeValue(homeList, "master_Id");
        if (sbName != null && id != null) {
            String status = attributeValue(homeList, "master_Status");
            new SBNavUtils().openItemFromSB((AppCompatActivity) getActivity(), sbName, id, 4,
                    status != null ? status : attributeValue(homeList, "master_EntityStatus"));
        }
    }

    /** Long press on a record: offers opening it (screens with more actions override). */
    protected void showEntityOptions(final HomeList homeList, int position) {
        // Shows a single "open" entry, which leads to the same path as a plain tap.
        new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[]{getString(R.string.inbox_open)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getDetails(homeList);
                    }
                })
                .show();
    }

    /** Opens the global search on this smart block. */
    protected void launchGlobalSearch() {
        Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
        Bundle extras = new Bundle();
        extras.putString("selectedSmartBlock", sbName);
        extras.putString("type_of_search", "global_search");
        intent.putExtras(extras);
        // The board is passed both as an intent extra and through the activity's static field.
        GlobalSearchResultDisplayActivity.smartBlockToSearch = sbName;
        startActivity(intent);
    }

    /**
     * Matches the attribute name case-insensitively and returns the first hit's value, so
     * "master_id" finds "master_Id". It returns null for a null record, a record without
     * attributes, or no match.
     */
    protected static String attributeValue(HomeList homeList, String name) {
        if (homeList != null && homeList.getAttributes() != null) {
            for (Attributes attribute : homeList.getAttributes()) {
                if (attribute != null && name.equalsIgnoreCase(attribute.getName())) {
                    return attribute.getValue();
                }
            }
        }
        return null;
    }

    /** Card of a record: the keys of the definition's cardDisplayFormat, or all attributes. */
    private SearchCardData cardData(HomeList item) {
        // LinkedHashMap keeps header, body and footer in that order, and keeps rows in definition
        // order.
        Map<String, Map<String, String>> data = new LinkedHashMap<>();
        DisplayKeys keys = null;
        if (inboxCardObject instanceof JsonObject && ((JsonObject) inboxCardObject).has("cardDisplayFormat")) {
            try {
                // A malformed cardDisplayFormat does not fail the row; the card falls back to
                // listing every attribute.
                keys = new Gson().fromJson(((JsonObject) inboxCardObject).get("cardDisplayFormat"), DisplayKeys.class);
            } catch (Exception e) {
                keys = null;
            }
        }
        if (keys != null) {
            data.put(CardLayout.HEADER, section(item, keys.getHeader()));
            data.put(CardLayout.BODY, section(item, keys.getBody()));
            data.put(CardLayout.FOOTER, section(item, keys.getFooter()));
        } else {
            Map<String, String> body = new LinkedHashMap<>();
            if (item.getAttributes() != null) {
                for (Attributes attribute : item.getAttributes()) {
                    // The fallback skips null names and values and any name ending in "Id"
                    // (case-sensitive), such as "master_Id", and strips a leading "master_":
                    // "master_Status" is shown as "Status". If two names strip to the same label,
                    // the later value wins.
                    if (attribute.getName() != null && !attribute.getName().endsWith("Id") && attribute.getValue() != null) {
                        body.put(attribute.getName().replaceFirst("^master_", ""), attribute.getValue());
                    }
                }
            }
            data.put(CardLayout.BODY, body);
        }
        SearchCardData cardData = new SearchCardData();
        cardData.setCardData(data);
        return cardData;
    }

    /**
     * Keys the record lacks are left out, so a section can be empty. Each row is labelled by its
     * key with any leading "master_" removed.
     */
    private Map<String, String> section(HomeList item, List<Key> keys) {
        Map<String, String> rows = new LinkedHashMap<>();
        if (keys != null) {
            for (Key key : keys) {
                String value = attributeValue(item, key.getKey());
                if (value != null) {
                    rows.put(key.getKey().replaceFirst("^master_", ""), value);
                }
            }
        }
        return rows;
    }

    private int dp(int value) {
        // Converts dp to pixels using the current display density, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Reads inboxItems directly, so the list only changes after notifyDataSetChanged in
     * updateAdapter.
     */
    private class InboxAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return inboxItems.size();
        }

        @Override
        public HomeList getItem(int position) {
            return inboxItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position and changes whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HomeList item = getItem(position);
            // Builds a new row and card on every call and does not reuse convertView.
            LinearLayout row = new LinearLayout(getActivity());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout card = new CardLayout().getPartsCatalogCardLayout((AppCompatActivity) getActivity(), cardData(item));
            // A width of 0 with weight 1 lets the card take all the width the download icon
            // leaves.
            row.addView(card, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            final String id = attributeValue(item, "master_Id");
            // The icon appears only when a subclass overrides onDownloadClicked and the record has
            // a master_Id to pass to it.
            if (downloadEnabled && id != null) {
                FrameLayout holder = new FrameLayout(getActivity());
                final TextView icon = new TextView(getActivity());
                icon.setText("\u2B07");
                icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                icon.setPadding(dp(12), dp(12), dp(12), dp(12));
                final ProgressBar progress = new ProgressBar(getActivity());
                // The spinner starts hidden under the icon in the same frame; both views go to
                // onDownloadClicked so an override can swap them.
                progress.setVisibility(View.INVISIBLE);
                holder.addView(progress, new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.CENTER));
                holder.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                // A focusable child in a ListView row can block the row's item click and long
                // press, so the icon is kept unfocusable while still taking its own taps.
                icon.setFocusable(false);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDownloadClicked(id, progress, icon);
                    }
                });
                row.addView(holder);
            }
            return row;
        }
    }
}
