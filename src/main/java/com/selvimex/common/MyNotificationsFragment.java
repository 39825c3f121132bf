/*
 * Lets the user edit notification preferences and newsletter subscriptions, writing the user's
 * changes into state held on the MyNotificationActivity instance rather than in this fragment.
 * onCreateView binds the views, fills the frequency spinner and wires the listeners. It also
 * copies the saved preference, brand mappings and subscription context fields from the activity's
 * subscriptionHelper into the checkboxes and the activity's lists. Adding a category or product
 * sets enabledScreenEntityName, requestCode and the header text and icon; performSearch then reads
 * result attributes from the local DB or fetches them, and getSearchResult opens the lookup
 * screen. onActivityResult merges the returned picks into the matching activity list and rebuilds
 * the adapter, which the shared text watcher filters.
 */
package com.selvimex.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.selvimex.CCMizeTextView;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupDataBaseHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResult;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.notification.NotificationSubscription;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.user.UserBrandMapping;
import com.selvimex.domain.voc.ContextField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyNotificationsFragment extends Fragment {

    /**
     * Each of the four lists gets its own vertical LinearLayoutManager in initializeViews.
     * Adapters are not kept per list: the click handlers and onActivityResult build new ones over
     * the activity's current lists and attach them.
     */
    private RecyclerView rv_newsletters;
    private RecyclerView category_newsletters;
    private RecyclerView product_newsletters;
    private RecyclerView knowledge_newsletters;

    private CheckBox enable_ntf_chckbox;
    /**
     * The product and category boxes are kept in step by their listeners. Checking or clearing
     * either one sets the other the same way and writes "Y" or "N" to the activity's
     * enableProductNotifications.
     */
    private CheckBox enable_prod_notifications;
    private CheckBox enable_category_notifications;
    private CheckBox enable_knowledge_notifications;
    private TextView ntfy_by_catry;
    private TextView ntfy_by_prod;
    private TextView ntfy_by_kc_type;

    private TextView txt_expand_category;
    private TextView txt_expand_product;
    private TextView txt_expand_knowledge;

    private TextView txt_label_expand_category;
    private TextView txt_label_expand_product;
    private TextView txt_label_expand_knowledge;

    /**
     * All three fields share textWatcher, so each one filters the adapter held in
     * newsLetterAdapter, whichever list that adapter was built for.
     */
    private EditText et_filter_category;
    private EditText et_filter_product;
    private EditText et_filter_knowledge;


    private TextView ntfy_search_icon;

    /**
     * The two panes switched by btn_nty_pref and btn_news_letters; after defaultSetUp or a click
     * on either button, exactly one of them is visible.
     */
    private LinearLayout ll_ntfy_pref;
    private LinearLayout ll_news_letters;

    private Button btn_nty_pref;
    private Button btn_news_letters;

    private Typeface typeface;
    /**
     * Collapsible result sections. Each expand click that opens one section hides the other two; a
     * click on an open section closes it and leaves all three hidden.
     */
    private LinearLayout ll_knowledge_notificaion_results;
    private LinearLayout ll_product_notificaion_results;
    private LinearLayout ll_category_notificaion_results;
    /**
     * performSearch asks this helper whether attributes for the current entity name are saved and
     * reads them from it; attributesListener saves fetched attributes into it under the same name.
     */
    private LookupDataBaseHelper dbHelper;
    /**
     * Codes handed to startActivityForResult. onActivityResult uses them to choose whether the
     * picks go into categoryContextFields or modelContextFields, and it ignores any other code.
     */
    private static final int CATEGORY_REQUEST_CODE = 0;
    private static final int PRODUCT_REQUEST_CODE = 1;
    private CCMizeTextView txt_add_category;
    private CCMizeTextView txt_add_product;
    /**
     * The adapter built most recently by any handler. The text watcher filters this one, and it is
     * replaced whenever a section is opened, a tab is picked or picks come back from the lookup
     * screen.
     */
    private MyNotificationNewsLettersAdapter newsLetterAdapter;
    /**
     * Entries for the frequency spinner: a blank at index 0, then the SubscriptionFrequency
     * catalog names in catalog order. Spinner positions index straight into this list, so position
     * 0 stores an empty frequency.
     */
    List<String> catalogLIst=new ArrayList<String>();

    private Spinner frequencySpinner;
    private CheckBox checkBoxAlert;
    private CheckBox checkBoxEmail;
    private CheckBox checkBoxPush;
    private CheckBox checkBoxText;
    private TextView labelNotificationPreferences,labelNewsLetters,frequencySpinnerLabel,optionslabel,
    labelAlert,labelEmail,labelPush,labelText;

    /**
     * Taken from the subscription helper's user in onCreateView and passed to every adapter. It
     * stays null when there is no helper, no user or no mapping list.
     */
    private List<UserBrandMapping> userBrandMappingList;

    private List<NotificationSubscription> subscriptions;

    /**
     * Holds the context fields of the first subscription, or an empty list when there are none.
     * The per-type lists that the adapters show are kept on the activity instead.
     */
    private List<ContextField> contextFields = new ArrayList<>();

    /**
     * Stays -1 until defaultSetUp or a category or product action sets it. getSearchResult passes whatever value
     * is current to startActivityForResult.
     */
    private int requestCode=-1;

    /**
     * Header text and icon font string passed to the lookup screen as sb_name and sb_img_font.
     * Both stay empty until an add click sets them, and tab and expand actions leave them as they
     * are.
     */
    private String sbName="";
    private String sbImg="";
    /**
     * Field key IDs to preselect in the lookup screen; each getSearchResult call clears this list
     * and refills it before it builds the intent.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();


    /**
     * Chooses the entity for a search. It is the DB key, the entityName sent to the Attributes API
     * and in the post body, and it picks the lookup config and which activity list seeds the
     * preselection. Only "ProductCategory" and "ProductCatalogLookup" get a config entry.
     */
    private String enabledScreenEntityName;

    private ArrayList<HomeList> categoryHomeList;

    /**
     * Result attributes for the current entity, read from the DB or from the Attributes response;
     * set to null when the response status is not SUCCESS.
     */
    ResultAttribute[] resultAttr;

    private Gson gson;


    /**
     * Creates the Gson instance on first use and reuses it, both for the attribute round trip and
     * for parsing each returned HomeList.
     */
    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * The order of steps matters. The typeface must exist before initializeViews applies it, and
     * setSpinnerAdapter needs the spinner that initializeViews finds. defaultSetUp sets the
     * starting views directly, so no listener runs for the initial state.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.mynotifications_layout, container, false);

        // Loads the icon font from the app assets; the arrow and search views show icon strings
        // rendered in this font.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        dbHelper = new LookupDataBaseHelper((AppCompatActivity) getActivity());
        initializeViews(view);
        setSpinnerAdapter();

        // Searches with the current enabledScreenEntityName, which defaultSetUp sets to
        // "ProductCategory" with the category request code. sbImg, sbName and requestCode keep
        // whatever defaultSetUp or the last add click or tab action left in them.
        ntfy_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch();

            }
        });
        txt_add_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All search state is set before performSearch, because getSearchResult reads
                // requestCode, sbImg, sbName and the entity name when it builds the intent.
                // getLocaleString receives the same resource string for both arguments.
                requestCode = CATEGORY_REQUEST_CODE;
                enabledScreenEntityName = "ProductCategory";
                sbImg = getActivity().getResources().getString(R.string.product_category_icon);
                sbName = LocalizationHelper.getInstance().getLocaleString(getActivity().getResources().getString(R.string.LABEL_PROD_CATEGORY), getActivity().getResources().getString(R.string.LABEL_PROD_CATEGORY));
                performSearch();
            }
        });
        txt_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works the same way as the category add, but with the product request code and
                // "ProductCatalogLookup", so the picks come back into modelContextFields.
                requestCode = PRODUCT_REQUEST_CODE;
                enabledScreenEntityName = "ProductCatalogLookup";
                sbImg = getActivity().getResources().getString(R.string.product_catalog_icon);
                sbName = LocalizationHelper.getInstance().getLocaleString(getActivity().getResources().getString(R.string.LABEL_PROD_CATALOG), getActivity().getResources().getString(R.string.LABEL_PROD_CATALOG));
                performSearch();
            }
        });
        defaultSetUp();
        btn_nty_pref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights this tab, dims the other one and shows the preferences pane; the
                // search state is left unchanged.
                btn_nty_pref.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_ac_blue_bg));
                btn_nty_pref.setTextColor(getResources().getColor(R.color.white));
                btn_news_letters.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_bg));
                btn_news_letters.setTextColor(getResources().getColor(R.color.action_bar_blue));

                ll_ntfy_pref.setVisibility(View.VISIBLE);
                ll_news_letters.setVisibility(View.GONE);

            }
        });

        btn_news_letters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides switching panes, this resets the newsletter view to the category state:
                // a fresh category adapter, the category results collapsed, the category request
                // code and the category tab highlighted. It leaves enabledScreenEntityName
                // unchanged.
                btn_news_letters.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_ac_blue_bg));
                btn_news_letters.setTextColor(getResources().getColor(R.color.white));
                btn_nty_pref.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_bg));
                btn_nty_pref.setTextColor(getResources().getColor(R.color.action_bar_blue));

                ll_ntfy_pref.setVisibility(View.GONE);
               ll_news_letters.setVisibility(View.VISIBLE);


                newsLetterAdapter = new MyNotificationNewsLettersAdapter((AppCompatActivity) getActivity(),MyNotificationActivity.getInstance().brandsList,
                        MyNotificationActivity.getInstance().categoryContextFields,userBrandMappingList);
                category_newsletters.setAdapter(newsLetterAdapter);
                ll_category_notificaion_results.setVisibility(View.GONE);
                requestCode = CATEGORY_REQUEST_CODE;
                ntfy_by_catry.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_ac_blue_bg));
                ntfy_by_catry.setTextColor(getResources().getColor(R.color.white));
                ntfy_by_prod.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_bg));
                ntfy_by_prod.setTextColor(getResources().getColor(R.color.action_bar_blue));
                ntfy_by_kc_type.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_bg));
                ntfy_by_kc_type.setTextColor(getResources().getColor(R.color.action_bar_blue));

            }
            });

        ntfy_by_catry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the category tab. The entity name and request code both point at
                // categories, one category adapter instance is set on both rv_newsletters and
                // category_newsletters, and the three section lists are hidden.
                enabledScreenEntityName = "ProductCategory";
                ntfy_by_catry.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_ac_blue_bg));
                ntfy_by_catry.setTextColor(getResources().getColor(R.color.white));
                ntfy_by_prod.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_bg));
                ntfy_by_prod.setTextColor(getResources().getColor(R.color.action_bar_blue));
                ntfy_by_kc_type.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_bg));
                ntfy_by_kc_type.setTextColor(getResources().getColor(R.color.action_bar_blue));
                newsLetterAdapter = new MyNotificationNewsLettersAdapter((AppCompatActivity)getActivity(), MyNotificationActivity.getInstance().brandsList,
                MyNotificationActivity.getInstance().categoryContextFields,userBrandMappingList);
                rv_newsletters.setAdapter(newsLetterAdapter);
                category_newsletters.setVisibility(View.GONE);
                product_newsletters.setVisibility(View.GONE);
                knowledge_newsletters.setVisibility(View.GONE);

                category_newsletters.setAdapter(newsLetterAdapter);
                requestCode = CATEGORY_REQUEST_CODE;
            }
        });
        txt_expand_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as an accordion toggle. A visible section is collapsed. Otherwise a new
                // adapter over the current categoryContextFields is built, swipe-to-remove is
                // attached once, this section opens, the other two close and their arrows point
                // down.
                if(ll_category_notificaion_results.getVisibility()==View.VISIBLE){
                    ll_category_notificaion_results.setVisibility(View.GONE);
                } else {

                    newsLetterAdapter = new MyNotificationNewsLettersAdapter((AppCompatActivity)getActivity(),MyNotificationActivity.getInstance().brandsList,
                            MyNotificationActivity.getInstance().categoryContextFields,userBrandMappingList);
                    category_newsletters.setAdapter(newsLetterAdapter);
                    // Swipe removal picks the list by the swiped view, so the entity name set
                    // on the next lines does not affect it.
                    setSwipeOptions(category_newsletters);
                    ll_category_notificaion_results.setVisibility(View.VISIBLE);
                    enabledScreenEntityName = "ProductCategory";
                    ll_product_notificaion_results.setVisibility(View.GONE);
                    ll_knowledge_notificaion_results.setVisibility(View.GONE);
                    requestCode = CATEGORY_REQUEST_CODE;

                    txt_expand_product.setText(getActivity().getResources().getString(R.string.icon_circle_down));
                    txt_expand_knowledge.setText(getActivity().getResources().getString(R.string.icon_circle_down));

                }
                // The arrow follows the section's state after the toggle: up when the section is
                // open, down when it is closed.
                if(ll_category_notificaion_results.getVisibility()==View.VISIBLE){
                    txt_expand_category.setText(getActivity().getResources().getString(R.string.icon_circle_up));
                }
                else {
                    txt_expand_category.setText(getActivity().getResources().getString(R.string.icon_circle_down));

                }

            }
        });
        txt_expand_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the category toggle for products. Opening builds the adapter over
                // modelContextFields, selects the catalog entity and the product request code, and
                // closes the other sections.
                if(ll_product_notificaion_results.getVisibility()==View.VISIBLE){
                    ll_product_notificaion_results.setVisibility(View.GONE);
                } else {
                    enabledScreenEntityName = "ProductCatalogLookup";
                    newsLetterAdapter = new MyNotificationNewsLettersAdapter((AppCompatActivity)getActivity(),MyNotificationActivity.getInstance().brandsList,
                            MyNotificationActivity.getInstance().modelContextFields,userBrandMappingList);
                    product_newsletters.setAdapter(newsLetterAdapter);
                    setSwipeOptions(product_newsletters);
                    ll_product_notificaion_results.setVisibility(View.VISIBLE);
                    ll_category_notificaion_results.setVisibility(View.GONE);
                    ll_knowledge_notificaion_results.setVisibility(View.GONE);
                    requestCode = PRODUCT_REQUEST_CODE;

                    txt_expand_category.setText(getActivity().getResources().getString(R.string.icon_circle_down));
                    txt_expand_knowledge.setText(getActivity().getResources().getString(R.string.icon_circle_down));
                }
                if(ll_product_notificaion_results.getVisibility()==View.VISIBLE){
                    txt_expand_product.setText(getActivity().getResources().getString(R.string.icon_circle_up));
                }
                else {

                    txt_expand_product.setText(getActivity().getResources().getString(R.string.icon_circle_down));

                }
            }
        });
        txt_expand_knowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the knowledge section builds its adapter over documentContextFields with
                // the extra true flag and closes the other sections. It does not change the entity
                // name or the request code, so a search afterwards still targets the last category
                // or product choice.
                if(ll_knowledge_notificaion_results.getVisibility()==View.VISIBLE){
                    ll_knowledge_notificaion_results.setVisibility(View.GONE);
                }
                else {

                    newsLetterAdapter = new MyNotificationNewsLettersAdapter((AppCompatActivity)getActivity(),MyNotificationActivity.getInstance().brandsList,
                            MyNotificationActivity.getInstance().documentContextFields,userBrandMappingList, true);
                    knowledge_newsletters.setAdapter(newsLetterAdapter);
                    // The count check stops repeated openings from stacking another divider on the
                    // same list. This list gets no swipe handling.
                    if (knowledge_newsletters.getItemDecorationCount() == 0)
                    knowledge_newsletters.addItemDecoration(new DividerItemDecoration(getActivity(),
                            DividerItemDecoration.VERTICAL));
                    ll_knowledge_notificaion_results.setVisibility(View.VISIBLE);
                    ll_product_notificaion_results.setVisibility(View.GONE);
                    ll_category_notificaion_results.setVisibility(View.GONE);

                    txt_expand_category.setText(getActivity().getResources().getString(R.string.icon_circle_down));
                    txt_expand_product.setText(getActivity().getResources().getString(R.string.icon_circle_down));

                }
                if(ll_knowledge_notificaion_results.getVisibility()==View.VISIBLE){
                        txt_expand_knowledge.setText(getActivity().getResources().getString(R.string.icon_circle_up));
                    }
                    else {

                        txt_expand_knowledge.setText(getActivity().getResources().getString(R.string.icon_circle_down));

                    }

            }
        });

        ntfy_by_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the product tab. The entity name switches to the catalog, and a product
                // adapter goes to rv_newsletters and category_newsletters; of the three section
                // lists, only product_newsletters stays visible. requestCode keeps its previous
                // value here.
                enabledScreenEntityName = "ProductCatalogLookup";
                ntfy_by_prod.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_ac_blue_bg));
                ntfy_by_prod.setTextColor(getResources().getColor(R.color.white));
                ntfy_by_catry.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_bg));
                ntfy_by_catry.setTextColor(getResources().getColor(R.color.action_bar_blue));

                ntfy_by_kc_type.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_bg));
                ntfy_by_kc_type.setTextColor(getResources().getColor(R.color.action_bar_blue));

                newsLetterAdapter = new MyNotificationNewsLettersAdapter((AppCompatActivity)getActivity(),MyNotificationActivity.getInstance().brandsList,
                        MyNotificationActivity.getInstance().modelContextFields,userBrandMappingList);
                rv_newsletters.setAdapter(newsLetterAdapter);
                category_newsletters.setVisibility(View.GONE);
                product_newsletters.setVisibility(View.VISIBLE);
                knowledge_newsletters.setVisibility(View.GONE);
                category_newsletters.setAdapter(newsLetterAdapter);

            }
        });
        ntfy_by_kc_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only restyles the three tabs; the adapters, entity name and request code do not
                // change.
                ntfy_by_kc_type.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_ac_blue_bg));
                ntfy_by_kc_type.setTextColor(getResources().getColor(R.color.white));
                ntfy_by_catry.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_bg));
                ntfy_by_catry.setTextColor(getResources().getColor(R.color.action_bar_blue));
                ntfy_by_prod.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_bg));
                ntfy_by_prod.setTextColor(getResources().getColor(R.color.action_bar_blue));
            }
        });
        txt_label_expand_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each label forwards the click to its arrow with performClick, so label and arrow
                // share one toggle and the arrow icon stays in step.
                txt_expand_category.performClick();
            }
        });
        txt_label_expand_knowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_expand_knowledge.performClick();
            }
        });
        txt_label_expand_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_expand_product.performClick();
            }
        });

        // Without a subscription helper, none of the saved state is loaded: the checkboxes keep
        // their layout or initializeViews state and the activity lists are left as they are.
        if(MyNotificationActivity.getInstance().subscriptionHelper!=null){


            String notf = MyNotificationActivity.getInstance().subscriptionHelper.getNotificationPreference().getNotificationType();
            //To highlight notification type checkbox when the options are saved it will come through get calls to set the checkbox

            if (notf != null) {
                // These are substring tests, so one stored value can tick several boxes; for
                // example, a type text holding both "Notify" and "Sms" ticks the alert and text
                // boxes. The change listeners are attached later in this method, so these
                // setChecked calls do not fire them, and the add calls here are what record the
                // loaded choices.
                if (notf.contains("Notify")) {
                    checkBoxAlert.setChecked(true);
                    MyNotificationActivity.getInstance().notificationPreference.add("Notify");
                }

                if (notf.contains("E-mail")) {
                    checkBoxEmail.setChecked(true);
                    MyNotificationActivity.getInstance().notificationPreference.add("E-mail");

                }

                if (notf.contains("Push")) {
                    checkBoxPush.setChecked(true);
                    MyNotificationActivity.getInstance().notificationPreference.add("Push");

                }

                if (notf.contains("Sms")) {
                    checkBoxText.setChecked(true);
                    MyNotificationActivity.getInstance().notificationPreference.add("Sms");

                }
            }

            // The user's brand mappings feed brandsList and userBrandMappingList. The
            // subscriptions feed the activity's context lists and the enable boxes.
            if(MyNotificationActivity.getInstance().subscriptionHelper.getUser()!=null) {

                if(MyNotificationActivity.getInstance().subscriptionHelper.getUser()!=null) {
                    if (MyNotificationActivity.getInstance().subscriptionHelper.getUser().getUserBrandMapping() != null) {
                        // A mapping adds its category code to brandsList only when its category
                        // has a non-null first intl entry. brandsList is appended to here, not
                        // cleared first.
                        userBrandMappingList = MyNotificationActivity.getInstance().subscriptionHelper.getUser().getUserBrandMapping();
                        for (int i = 0; i < userBrandMappingList.size(); i++) {
                            if (userBrandMappingList.get(i).getCategory() != null && userBrandMappingList.get(i).getCategory().getIntls() != null && userBrandMappingList.get(i).getCategory().getIntls().get(0) != null) {
                                MyNotificationActivity.getInstance().brandsList.add(userBrandMappingList.get(i).getCategory().getCategoryCode());
                            }
                        }
                    }
                    if(MyNotificationActivity.getInstance().subscriptionHelper.getSubscriptions()!=null && MyNotificationActivity.getInstance().subscriptionHelper.getSubscriptions().size()>0)
                    {
                        // contextFields comes from the first subscription only, while the loop
                        // below reads every subscription.
                        subscriptions = MyNotificationActivity.getInstance().subscriptionHelper.getSubscriptions();
                        contextFields = MyNotificationActivity.getInstance().subscriptionHelper.getSubscriptions().get(0).getContextDefinition().getContextFields();

                    } else {

                        contextFields = new ArrayList<>();
                    }
                    if (MyNotificationActivity.getInstance().subscriptionHelper.getSubscriptions() != null)
                    for (NotificationSubscription notificationSubscription : MyNotificationActivity.getInstance().subscriptionHelper.getSubscriptions()) {
                        if(notificationSubscription.getContextDefinition().getContextFields()!=null) {

                            for (ContextField contextField : notificationSubscription.getContextDefinition().getContextFields()) {

                                if (contextField.getName().equalsIgnoreCase("CategoryCodes")) {
                                    MyNotificationActivity.getInstance().categoryContextFields.add(contextField);
                                } else if (contextField.getName().equalsIgnoreCase("ModelCodes")) {
                                    MyNotificationActivity.getInstance().modelContextFields.add(contextField);
                                } else if (contextField.getName().equalsIgnoreCase("documentTypes")) {
                                    MyNotificationActivity.getInstance().documentTypesExists = true;
                                } else if (contextField.getName().equalsIgnoreCase("excludeDocumentTypes")) {

                                    MyNotificationActivity.getInstance().excludeDocTypes = new ArrayList<>(Arrays.asList(contextField.getValue().replace(" ", "").split(",")));
                                }
                            }
                            // Each subscription overwrites the enable boxes, so the last
                            // subscription with context fields decides their final state. These
                            // boxes already have listeners from initializeViews, so each change
                            // made here also writes "Y" or "N" to the activity and mirrors the
                            // paired product or category box.
                            if (notificationSubscription.getContextDefinition().getEnableProductNotifications() != null && notificationSubscription.getContextDefinition().getEnableProductNotifications().equalsIgnoreCase("Y")) {
                                enable_prod_notifications.setChecked(true);
                                enable_category_notifications.setChecked(true);
                            } else {
                                enable_prod_notifications.setChecked(false);
                                enable_knowledge_notifications.setChecked(false);
                            }

                            if (notificationSubscription.getContextDefinition().getEnableKnowledgeTypeNotifications() != null && notificationSubscription.getContextDefinition().getEnableKnowledgeTypeNotifications().equalsIgnoreCase("Y")) {
                                enable_knowledge_notifications.setChecked(true);
                            } else {
                                enable_knowledge_notifications.setChecked(false);
                            }
                        }
                    }
                    // Knowledge types come from the local Knowledge_Type catalog, not from the
                    // subscriptions; the knowledge section's adapter is built over this list.
                    MyNotificationActivity.getInstance().documentContextFields  = CatalogUtils.getInstance().getCatalogEntries((AppCompatActivity) getActivity(), "Knowledge_Type");
                }
            }

            MyNotificationActivity.getInstance().brandsList.size();
            contextFields.size();

        }
        // Each box adds or removes its type token on the activity's notificationPreference as the
        // user changes it. The tokens are the same substrings tested when the saved type is
        // loaded.
        checkBoxAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {

                    MyNotificationActivity.getInstance().notificationPreference.add("Notify");
                }
                else {
                    MyNotificationActivity.getInstance().notificationPreference.remove("Notify");
                }
            }
        });
        checkBoxEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    MyNotificationActivity.getInstance().notificationPreference.add("E-mail");
                }
                else {
                    MyNotificationActivity.getInstance().notificationPreference.remove("E-mail");
                }
            }
        });
        checkBoxPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    MyNotificationActivity.getInstance().notificationPreference.add("Push");
                }
                else {
                    MyNotificationActivity.getInstance().notificationPreference.remove("Push");
                }
            }
        });
        checkBoxText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    MyNotificationActivity.getInstance().notificationPreference.add("Sms");
                }
                else {
                    MyNotificationActivity.getInstance().notificationPreference.remove("Sms");
                }
            }
        });

        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Stores the catalog name at the selected position into the helper's notification
                // preference; position 0 is the blank entry and stores an empty string.
                if(MyNotificationActivity.getInstance().subscriptionHelper!=null && MyNotificationActivity.getInstance().subscriptionHelper.getNotificationPreference()!=null){

                    MyNotificationActivity.getInstance().subscriptionHelper.getNotificationPreference().setFrequency(catalogLIst.get(frequencySpinner.getSelectedItemPosition()));

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    return view;
    }

    /**
     * Puts the screen in its starting state: category entity and request code, preferences tab
     * highlighted and preferences pane shown. It changes the views directly and fires no listener.
     */
    private void defaultSetUp() {
            enabledScreenEntityName = "ProductCategory";
            requestCode = CATEGORY_REQUEST_CODE;

            btn_nty_pref.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_ac_blue_bg));
            btn_nty_pref.setTextColor(getResources().getColor(R.color.white));
            btn_news_letters.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_border_bg));
            btn_news_letters.setTextColor(getResources().getColor(R.color.action_bar_blue));
            ll_ntfy_pref.setVisibility(View.VISIBLE);
            ll_news_letters.setVisibility(View.GONE);
        }

    /*
     * Uses the result attributes saved in the local DB if present, otherwise
     * requests them through the Attributes API; then opens the lookup search.
     */


    private void performSearch() {

        // When a definition is saved, the network is skipped and the search opens at once.
        // Otherwise the Attributes request runs and attributesListener opens the search when it
        // completes. With no connection, the method returns without opening anything.
        if (dbHelper.isEntityDefAttributesSaved(enabledScreenEntityName))
        {
            resultAttr = dbHelper.getResultDefAttributes(enabledScreenEntityName);
            getSearchResult();
        }
        else
        {
            /* Proceed only if internet connection is available */
            if (ConnectionManager.getInstance().isInternetAvailable(getActivity()))
            {
                Attributes attributes = new Attributes(attributesListener);
                Bundle bundle = new Bundle();
                // The listener reads the entity name field again when the response arrives, so the
                // attributes are saved under whatever entity is current at that moment.
                bundle.putString("entityName", enabledScreenEntityName);
                attributes.getAttributes(getActivity(), bundle);
            }
        }
    }


    /**
     * Builds the first-page search request, picks the lookup config for the entity and opens the
     * multi-select lookup screen with the current picks preselected. Any failure, such as a
     * missing asset or a JSON error, is printed and the screen is not opened.
     */
    private void getSearchResult() {

        Bundle args = new Bundle();
        try {
            // The post body asks for page 1 with 10 rows and carries one search_text attribute
            // with an empty value and the CONTAINS condition. The page index and size are sent as
            // strings, not numbers.
            JSONObject postData = new JSONObject();
            JSONArray attributeArray = new JSONArray();
            JSONObject jsonObjSearchText = new JSONObject();
            jsonObjSearchText.put("name", "search_text");
            jsonObjSearchText.put("value", "");
            jsonObjSearchText.put("condition", "CONTAINS");
            attributeArray.put(jsonObjSearchText);

            postData.put("entityName", enabledScreenEntityName);
            postData.put("pageIndex", "1");
            postData.put("pageSize", "10");
            postData.put("attributes",attributeArray);
            String postString = postData.toString();
            args.putString("URL", "/generic/searchResults");
            args.putString("postString", postString);
            String jsonStringLookupData = "";
            String strJsonFile = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "lookup_search_mynotification.json");
            JSONObject jsonObj = new JSONObject(strJsonFile);
            // The IDs are field key IDs; they are sent with LOOKUP_SELECTION_KEY set to master_Id,
            // which is the attribute onActivityResult stores into fieldKeyId.
            selectedIds.clear();
            if (enabledScreenEntityName.equalsIgnoreCase("ProductCategory")) {
                // Entry 0 of the types array in the lookup asset is used for categories and entry
                // 1 for the catalog. Any other entity name leaves the config string empty and
                // nothing preselected.
                jsonStringLookupData = jsonObj.getJSONArray("types").getJSONObject(0).toString();

                for (ContextField field : MyNotificationActivity.getInstance().categoryContextFields) {
                    selectedIds.add(field.getFieldKeyId());
                }


            } else if (enabledScreenEntityName.equalsIgnoreCase("ProductCatalogLookup")) {
                jsonStringLookupData = jsonObj.getJSONArray("types").getJSONObject(1).toString();
                for (ContextField field : MyNotificationActivity.getInstance().modelContextFields) {
                    selectedIds.add(field.getFieldKeyId());

                }

            }


            // onActivityResult reads the returned items through each result's isSelected flag, so
            // it applies both checks and unchecks made on this screen.
            Intent intent = new Intent(getActivity(), LookupSearchResultDisplayActivity.class);
            Bundle bundle = new Bundle();

            bundle.putString("type_of_search", "lookup_search");
            bundle.putString("dbName", "support.db");
            bundle.putString("search_request", postString);
            bundle.putString("json_name", jsonStringLookupData);
            bundle.putString("sb_img_font",sbImg);
            bundle.putString("sb_name",sbName);


            bundle.putBoolean("IS_MULTI_SELECTED_LOOKUP", true);
            bundle.putString("LOOKUP_SELECTION_KEY", "master_Id");
            bundle.putStringArrayList("LOOKUP_SELECTION", selectedIds);
            intent.putExtras(bundle);

            // The result arrives in onActivityResult with this code; the code, not the entity
            // name, decides which list receives the picks.
            startActivityForResult(intent,requestCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Finds every view, applies the icon typeface and gives each list a layout manager. It then
     * sets the localized labels, loads the product enable flag and attaches the enable and filter
     * listeners. typeface must already be set when this runs.
     */
    private void initializeViews(View view) {

        frequencySpinner = (Spinner) view.findViewById(R.id.spinner_frequency);
        frequencySpinnerLabel = (TextView) view.findViewById(R.id.spinnerLabel);

        labelNotificationPreferences = (TextView) view.findViewById(R.id.labelNotificationPreferences);
        labelNewsLetters= (TextView) view.findViewById(R.id.labelnewsletters);
        optionslabel= (TextView) view.findViewById(R.id.optionslabel);

        labelAlert=(TextView) view.findViewById(R.id.labelAlert);
        labelEmail=(TextView) view.findViewById(R.id.labelEmail);
        labelPush=(TextView) view.findViewById(R.id.labelPush);
        labelText=(TextView) view.findViewById(R.id.labelText);

        rv_newsletters = (RecyclerView) view.findViewById(R.id.rv_newsletters);
        knowledge_newsletters = (RecyclerView) view.findViewById(R.id.knowledge_newsletters);
        product_newsletters = (RecyclerView) view.findViewById(R.id.product_newsletters);
        category_newsletters= (RecyclerView) view.findViewById(R.id.category_newsletters);

        txt_expand_category = (TextView) view.findViewById(R.id.txt_expand_category);
        txt_expand_product= (TextView) view.findViewById(R.id.txt_expand_product);
        txt_expand_knowledge= (TextView) view.findViewById(R.id.txt_expand_knowledge);

        txt_add_category= (CCMizeTextView) view.findViewById(R.id.txt_add_category);
        txt_add_product= (CCMizeTextView) view.findViewById(R.id.txt_add_product);

        et_filter_category= (EditText) view.findViewById(R.id.et_filter_category);
        et_filter_product= (EditText) view.findViewById(R.id.et_filter_product);
        et_filter_knowledge= (EditText) view.findViewById(R.id.et_filter_knowledge);

        ll_knowledge_notificaion_results= (LinearLayout) view.findViewById(R.id.ll_knowledge_notificaion_results);
        ll_product_notificaion_results= (LinearLayout) view.findViewById(R.id.ll_product_notificaion_results);
        ll_category_notificaion_results= (LinearLayout) view.findViewById(R.id.ll_category_notificaion_results);

        txt_label_expand_category= (TextView) view.findViewById(R.id.txt_label_expand_category);
        txt_label_expand_product= (TextView) view.findViewById(R.id.txt_label_expand_product);
        txt_label_expand_knowledge= (TextView) view.findViewById(R.id.txt_label_expand_knowledge);

        enable_prod_notifications = (CheckBox)view.findViewById(R.id.enable_prod_notifications);
        enable_category_notifications = (CheckBox)view.findViewById(R.id.enable_category_notifications);
        enable_knowledge_notifications = (CheckBox)view.findViewById(R.id.enable_knowledge_notifications);


        txt_expand_product.setTypeface(typeface);
        txt_expand_category.setTypeface(typeface);
        txt_expand_knowledge.setTypeface(typeface);
        // Only rv_newsletters is marked fixed-size. Each list gets its own LinearLayoutManager,
        // because a layout manager can be attached to only one RecyclerView.
        rv_newsletters.setHasFixedSize(true);
        rv_newsletters.setLayoutManager(new LinearLayoutManager(getActivity()));
        category_newsletters.setLayoutManager(new LinearLayoutManager(getActivity()));
        product_newsletters.setLayoutManager(new LinearLayoutManager(getActivity()));
        knowledge_newsletters.setLayoutManager(new LinearLayoutManager(getActivity()));

        enable_ntf_chckbox= (CheckBox) view.findViewById(R.id.enable_ntf_chckbox);
        ntfy_search_icon = (TextView) view.findViewById(R.id.ntfy_search_icon);
        ntfy_search_icon.setTypeface(typeface);
        ll_ntfy_pref = (LinearLayout) view.findViewById(R.id.ll_ntfy_pref);
        ll_news_letters = (LinearLayout) view.findViewById(R.id.ll_news_letters);
        btn_nty_pref = (Button) view.findViewById(R.id.btn_nty_pref);
        btn_news_letters= (Button) view.findViewById(R.id.btn_news_letters);
        ntfy_by_catry = (TextView) view.findViewById(R.id.ntfy_by_catry);
        ntfy_by_prod= (TextView) view.findViewById(R.id.ntfy_by_prod);
        ntfy_by_kc_type = (TextView) view.findViewById(R.id.ntfy_by_kc_type);

        checkBoxAlert= (CheckBox) view.findViewById(R.id.chckbox_alert);
        checkBoxEmail= (CheckBox) view.findViewById(R.id.chckbox_email);
        checkBoxPush= (CheckBox) view.findViewById(R.id.chckbox_push);
        checkBoxText= (CheckBox) view.findViewById(R.id.chckbox_text);

        // Each label passes its resource string as both arguments of getLocaleString.
        txt_label_expand_category.setText(LocalizationHelper.getInstance().getLocaleString(getResources()
                .getString(R.string.label_ntfn_by_ctgry), getResources()
                .getString(R.string.label_ntfn_by_ctgry)));
        txt_label_expand_product.setText(LocalizationHelper.getInstance().getLocaleString(getResources()
                .getString(R.string.label_ntfn_by_prod), getResources()
                .getString(R.string.label_ntfn_by_prod)));

        txt_label_expand_knowledge.setText(LocalizationHelper.getInstance().getLocaleString(getResources()
                .getString(R.string.label_ntfn_by_know_typ), getResources()
                .getString(R.string.label_ntfn_by_know_typ)));

        labelNotificationPreferences.setText(LocalizationHelper.getInstance().getLocaleString(getResources()
                .getString(R.string.notification_preferences), getResources()
                .getString(R.string.notification_preferences)));

        frequencySpinnerLabel.setText(LocalizationHelper.getInstance().getLocaleString(getResources()
                .getString(R.string.frequency), getResources()
                .getString(R.string.frequency)));

        labelNewsLetters.setText(LocalizationHelper.getInstance().getLocaleString(getResources()
                .getString(R.string.news_letters), getResources()
                .getString(R.string.news_letters)));


        labelAlert.setText(LocalizationHelper.getInstance().getLocaleString(getResources()
                .getString(R.string.label_alert), getResources()
                .getString(R.string.label_alert)));

        labelEmail.setText(LocalizationHelper.getInstance().getLocaleString(getResources()
                .getString(R.string.label_e_mail), getResources()
                .getString(R.string.label_e_mail)));

        labelPush.setText(LocalizationHelper.getInstance().getLocaleString(getResources()
                .getString(R.string.label_push), getResources()
                .getString(R.string.label_push)));

        labelText.setText(LocalizationHelper.getInstance().getLocaleString(getResources()
                .getString(R.string.label_text), getResources()
                .getString(R.string.label_text)));

        // The flag is read from the first subscription and, when present, also copied to the
        // activity's enableProductNotifications. Any exception while reading it, such as a missing
        // helper, is swallowed and leaves the flag null, which unchecks both boxes below.
        String enableProductNotifications = null;
        try {
            String enableNotifications = null;
            if (MyNotificationActivity.getInstance().subscriptionHelper.getSubscriptions().size() > 0 && MyNotificationActivity.getInstance().subscriptionHelper.getSubscriptions().get(0).getContextDefinition().getEnableProductNotifications() != null)
                enableNotifications = MyNotificationActivity.getInstance().subscriptionHelper.getSubscriptions().get(0).getContextDefinition().getEnableProductNotifications();
            if (enableNotifications != null) {
                MyNotificationActivity.getInstance().enableProductNotifications = enableNotifications;
                enableProductNotifications = enableNotifications;

            } else {
                enableProductNotifications = null;
            }
        } catch (Exception ex) {

        }





        // These setChecked calls run before the listeners below are attached, so they write
        // nothing to the activity.
        if (enableProductNotifications != null && enableProductNotifications.equalsIgnoreCase("Y")) {
            enable_prod_notifications.setChecked(true);
            enable_category_notifications.setChecked(true);
        } else {
            enable_prod_notifications.setChecked(false);
            enable_category_notifications.setChecked(false);
        }



        // Checking one box checks the other and writes "Y". The other box's listener then writes
        // the same value and calls setChecked on this box with its current state. Because that
        // fires no further change, the pair settles after one round, and clearing a box works the
        // same way with "N".
        enable_prod_notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    MyNotificationActivity.getInstance().enableProductNotifications = "Y";
                    enable_category_notifications.setChecked(true);

                } else {
                    MyNotificationActivity.getInstance().enableProductNotifications = "N";
                    enable_category_notifications.setChecked(false);
                }

            }
        });

        enable_category_notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    MyNotificationActivity.getInstance().enableProductNotifications = "Y";
                    enable_prod_notifications.setChecked(true);

                } else {
                    MyNotificationActivity.getInstance().enableProductNotifications = "N";
                    enable_prod_notifications.setChecked(false);
                }

            }
        });

        // Writes the knowledge flag only; unlike the product and category pair, this box mirrors
        // no other box.
        enable_knowledge_notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    MyNotificationActivity.getInstance().enableKnowledgeTypeNotifications = "Y";

                } else {
                    MyNotificationActivity.getInstance().enableKnowledgeTypeNotifications = "N";
                }

            }
        });


        et_filter_category.addTextChangedListener(textWatcher);
        et_filter_product.addTextChangedListener(textWatcher);
        et_filter_knowledge.addTextChangedListener(textWatcher);

    }
    /**
     * Shared by the three filter fields. After each edit it filters newsLetterAdapter with the
     * lowercased text, so typing "ABC" in any field filters by "abc". Nothing happens before an
     * adapter exists.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(newsLetterAdapter!=null)
            newsLetterAdapter.getFilter().filter(s.toString().toLowerCase());
        }
    };
    /**
     * Attaches swipe-to-remove and the dividers to a list once. The decoration count serves as the
     * marker: after the first call the list holds a divider and a drawing decoration, so later
     * calls return early.
     */
    private void setSwipeOptions(RecyclerView rv) {
        if (rv.getItemDecorationCount() > 0) {
            return;
        }
        // The right action removes the entry at the swiped adapter position from the matching
        // activity list. A list other than the product or category one removes nothing but still
        // receives the notify calls below.
        final SwipeController swipeController = new SwipeController(getActivity(), new SwipeControllerActions() {
            @Override
            public void onRightClicked(int position) {
                // The entry is removed from the activity list shown by the swiped list view,
                // using the adapter position as the index.
                if (rv == product_newsletters)
                {
                    MyNotificationActivity.getInstance().modelContextFields.remove(position);
                    rv.getAdapter().notifyDataSetChanged();
                }
                if (rv == category_newsletters)
                {
                    MyNotificationActivity.getInstance().categoryContextFields.remove(position);
                    rv.getAdapter().notifyDataSetChanged();
                }

                // After the full refresh, the adapter is also told which row was removed;
                // notifyItemRangeChanged receives the adapter's whole item count as the range
                // length.
                rv.getAdapter().notifyItemRemoved(position);
                rv.getAdapter().notifyItemRangeChanged(position, rv.getAdapter().getItemCount());
                }
        });

        // ItemTouchHelper passes swipe gestures to the controller. The extra decoration calls the
        // controller's onDraw on every list redraw, so whatever the controller draws for a swiped
        // row gets painted.
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(rv);
        rv.addItemDecoration(new DividerItemDecoration(
                getActivity(),
                DividerItemDecoration.VERTICAL));

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });

    }
    /**
     * Receives the Attributes API response started by performSearch. On SUCCESS it saves the
     * result attributes under the current entity name and opens the search through
     * getSearchResult.
     */
    AttributesListener attributesListener = new AttributesListener() {

        @Override
        public void onAttributesTaskStarted() {

        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse responseObject) {

            if(responseObject!=null && responseObject.getItems()!=null) {
                // Serializing the raw items and reading them back as SavedSearchDetailItem[] turns
                // the generic response items into a typed array; only element 0 is used.
                String json = getGson().toJson(responseObject.getItems());
                // Any status other than SUCCESS, compared ignoring case, clears resultAttr and
                // opens nothing.
                if (responseObject.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    SavedSearchDetailItem[] savedSearchDetailItems = getGson().fromJson(json, SavedSearchDetailItem[].class);
                    SearchEntityDefn entityDefn;

                    // The entity definition's result attributes take priority; the item's own
                    // result attributes are the fallback and are used only when non-empty. If
                    // neither is present, nothing is saved and no search opens.
                    entityDefn = savedSearchDetailItems[0].getSearchEntityDefn();
                    if (entityDefn != null && entityDefn.getResultAttributes() != null) {
                        resultAttr = entityDefn.getResultAttributes();

                        if (resultAttr != null)
                            dbHelper.saveEntityDefAttributes(enabledScreenEntityName, resultAttr);
                        getSearchResult();

                    } else if (savedSearchDetailItems[0] != null && savedSearchDetailItems[0].getResultAttributes() != null && savedSearchDetailItems[0].getResultAttributes().length > 0) {
                        resultAttr = savedSearchDetailItems[0].getResultAttributes();

                        if (resultAttr != null)
                            dbHelper.saveEntityDefAttributes(enabledScreenEntityName, resultAttr);
                        getSearchResult();

                    }
                } else
                    resultAttr = null;
            }
        }


    };
    /**
     * Fills catalogLIst with a leading blank plus the entry names of the first
     * SubscriptionFrequency catalog, binds it to the spinner and selects the entry equal to the
     * saved frequency, ignoring case. With no match or no helper, the spinner stays at the blank.
     * For example, a saved frequency equal to the second catalog entry sits at list index 2
     * because of the blank.
     */
    private void setSpinnerAdapter() {

        List<CatalogItem> catalogFrequencyItem = CatalogUtils.getInstance().getCatalogsFromDB("SubscriptionFrequency", (AppCompatActivity)getActivity());

        catalogLIst.add("");
        for(int i=0;i<catalogFrequencyItem.get(0).getCatalogEntryCaches().size();i++){
            catalogLIst.add(catalogFrequencyItem.get(0).getCatalogEntryCaches().get(i).getEntryName());

        }
        ArrayAdapter<String> frequencyArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, catalogLIst);
        frequencyArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        frequencySpinner.setEnabled(true);
        frequencySpinner.setAdapter(frequencyArrayAdapter);
        for(int i=0;i<catalogLIst.size();i++){
            if(MyNotificationActivity.getInstance().subscriptionHelper!=null && catalogLIst.get(i).equalsIgnoreCase(MyNotificationActivity.getInstance().subscriptionHelper.getNotificationPreference().getFrequency())){

                frequencySpinner.setSelection(i);

            }
        }
    }
    /**
     * Merges the lookup picks into the list chosen by the request code: category picks into
     * categoryContextFields, product picks into modelContextFields. A result other than RESULT_OK,
     * or one without picks, leaves both lists untouched. The requestCode parameter hides the field
     * with the same name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        if (requestCode == CATEGORY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent.getExtras() != null) {

                    // Each pick is a LookupSearchResult whose homeListJson is parsed into a
                    // HomeList. Picks with no JSON are skipped entirely, so they are neither added
                    // nor removed.
                    Parcelable[] selectedValues = intent.getParcelableArrayExtra("item_selected_parcelable");


                    if (selectedValues != null && selectedValues.length > 0) {
                        HashMap<ContextField,Boolean> contextFieldHashmap = new HashMap<>();
                        List<ContextField> duplicatecontextFields = new ArrayList<>();
                        for(int i=0;i<selectedValues.length;i++){

                            LookupSearchResult lookupSearchResult = ((LookupSearchResult) selectedValues[i]);
                            ContextField contextField = new ContextField();

                            if (lookupSearchResult != null && lookupSearchResult.homeListJson != null
                                    && lookupSearchResult.homeListJson.length() > 0) {
                                HomeList lookupHomeList = getGson().fromJson(lookupSearchResult.homeListJson, HomeList.class);

                                if (lookupHomeList != null) {

                                    com.selvimex.domain.home.Attributes[] attributes = lookupHomeList.getAttributes();

                                    if (attributes != null && attributes.length > 0) {

                                        for (int j = 0; j < attributes.length; j++) {
                                            String fieldName = attributes[j].getName();
                                            String fieldValue = attributes[j].getValue();

                                            // Every pick becomes a CategoryCodes field: master_Id
                                            // gives the key ID, intl_Name the display value and
                                            // master_Code the value; other attributes are ignored.
                                            contextField.setName("CategoryCodes");
                                            switch (fieldName) {

                                                case "master_Id":
                                                    contextField.setFieldKeyId(fieldValue);
                                                    break;
                                                case "intl_Name":
                                                    contextField.setFieldKeyValue(fieldValue);
                                                    break;

                                                case "master_Code":
                                                    contextField.setValue(fieldValue);
                                                    break;

                                                default:
                                                    break;

                                            }

                                        }

                                    }
                                }
                                // The map pairs each built field with its selected flag from the
                                // lookup screen. Whether two picks with the same codes collapse
                                // into one entry depends on ContextField's equals and hashCode.
                                contextFieldHashmap.put(contextField,lookupSearchResult.isSelected);
                            }
                        }
                        // Merge rules, matching by key ID or by value, ignoring case: a deselected
                        // pick removes every matching entry; a selected pick that matches is left
                        // alone, so no duplicate is added; a selected pick with no match is
                        // appended; a deselected pick with no match is ignored. For example, if
                        // the list holds key ID 7 and the picks are 7 deselected and 9 selected, 7
                        // is removed and 9 appended. HashMap iteration order is unspecified, so
                        // appended fields need not follow the pick order.
                        Set<ContextField> set = contextFieldHashmap.keySet();
                        Iterator<ContextField> iterator = set.iterator();
                        while (iterator.hasNext()) {
                            ContextField key = iterator.next();
                           boolean  itemnotFound  = true;
                            // The ListIterator allows removal during the scan, which a for-each
                            // loop over the same list would not allow without a
                            // ConcurrentModificationException.
                            ListIterator<ContextField> contextFieldListIterator = MyNotificationActivity.getInstance().categoryContextFields.listIterator();
                            while(contextFieldListIterator.hasNext())
                            {
                                ContextField temp = contextFieldListIterator.next();

                                {
                                    // A key with both a null key ID and a null value matches
                                    // nothing, so it is appended when it is selected.
                                    if ((key.getFieldKeyId() != null && key.getFieldKeyId().equalsIgnoreCase(temp.getFieldKeyId())) || (key.getValue() != null && key.getValue().equalsIgnoreCase(temp.getValue()))) {
                                            itemnotFound = false;

                                            if (contextFieldHashmap.get(key) == false) {
                                                contextFieldListIterator.remove();
                                                itemnotFound = false;
                                            }

                                    }
                                }

                        }
                            // Any selected pick that matched nothing is collected here and
                            // appended after the scan.
                            if(itemnotFound==true && contextFieldHashmap.get(key)) {
                                duplicatecontextFields.add(key);

                            }
                        }

                    // Because new picks are added only after every key has been scanned, a new
                    // pick is never compared with another new pick. A fresh adapter over the
                    // updated list then replaces the category list's adapter.
                    MyNotificationActivity.getInstance().categoryContextFields.addAll(duplicatecontextFields);
                        newsLetterAdapter = new MyNotificationNewsLettersAdapter((AppCompatActivity)getActivity(), MyNotificationActivity.getInstance().brandsList,
                                 MyNotificationActivity.getInstance().categoryContextFields, userBrandMappingList);
                        category_newsletters.setAdapter(newsLetterAdapter);

                    }
                }
            }
        }
        else if (requestCode == PRODUCT_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                if (intent.getExtras() != null) {

                    Parcelable[] selectedValues = intent.getParcelableArrayExtra("item_selected_parcelable");


                    if (selectedValues != null && selectedValues.length > 0) {
                        HashMap<ContextField,Boolean> contextFieldHashmap = new HashMap<>();
                        List<ContextField> duplicatecontextFields = new ArrayList<>();
                        for(int i=0;i<selectedValues.length;i++){

                            LookupSearchResult lookupSearchResult = ((LookupSearchResult) selectedValues[i]);
                            ContextField contextField = new ContextField();

                            if (lookupSearchResult != null && lookupSearchResult.homeListJson != null
                                    && lookupSearchResult.homeListJson.length() > 0) {
                                HomeList lookupHomeList = getGson().fromJson(lookupSearchResult.homeListJson, HomeList.class);

                                if (lookupHomeList != null) {

                                    com.selvimex.domain.home.Attributes[] attributes = lookupHomeList.getAttributes();

                                    if (attributes != null && attributes.length > 0) {

                                        for (int j = 0; j < attributes.length; j++) {
                                            String fieldName = attributes[j].getName();
                                            String fieldValue = attributes[j].getValue();

                                            // Uses the same mapping as for categories, but builds
                                            // ModelCodes fields, with master_Model giving the
                                            // value instead of master_Code.
                                            contextField.setName("ModelCodes");
                                            switch (fieldName) {

                                                case "master_Id":
                                                    contextField.setFieldKeyId(fieldValue);
                                                    break;
                                                case "master_Model":
                                                    contextField.setValue(fieldValue);
                                                    break;

                                                case "intl_Name":
                                                    contextField.setFieldKeyValue(fieldValue);
                                                    break;

                                                default:
                                                    break;


                                            }

                                        }

                                    }
                                }
                                contextFieldHashmap.put(contextField,lookupSearchResult.isSelected);
                            }
                        }
                        Set<ContextField> set = contextFieldHashmap.keySet();
                        Iterator<ContextField> iterator = set.iterator();
                        // Applies the same merge rules as the category branch, this time to
                        // modelContextFields.
                        while (iterator.hasNext()) {
                            ContextField key = iterator.next();

                            boolean  itemnotFound  = true;
                            ListIterator<ContextField> contextFieldListIterator = MyNotificationActivity.getInstance().modelContextFields.listIterator();
                            while(contextFieldListIterator.hasNext())
                            {
                                ContextField temp = contextFieldListIterator.next();

                                {
                                    if ((key.getFieldKeyId() != null && key.getFieldKeyId().equalsIgnoreCase(temp.getFieldKeyId())) || (key.getValue() != null && key.getValue().equalsIgnoreCase(temp.getValue()))) {

                                        itemnotFound = false;
                                        if (contextFieldHashmap.get(key) == false) {
                                            contextFieldListIterator.remove();
                                            itemnotFound = false;
                                        }

                                    }
                                }

                            }
                            if(itemnotFound==true && contextFieldHashmap.get(key)) {
                                duplicatecontextFields.add(key);

                            }
                        }

                        // New model picks are appended, then the product list gets a fresh adapter
                        // over the merged list.
                        MyNotificationActivity.getInstance().modelContextFields.addAll(duplicatecontextFields);

                        newsLetterAdapter = new MyNotificationNewsLettersAdapter((AppCompatActivity)getActivity(), MyNotificationActivity.getInstance().brandsList,
                                (MyNotificationActivity.getInstance().modelContextFields),userBrandMappingList);
                        product_newsletters.setAdapter(newsLetterAdapter);


                    }
                }
            }

        }


    }

}
