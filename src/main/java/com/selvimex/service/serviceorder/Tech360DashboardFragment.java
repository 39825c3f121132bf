/*
 * Loads the service orders whose schedule_Email matches a value from the shared domain data, then
 * plots how many of them were created in each year on a line chart and lists them below it.
 * onCreateView prepares domUtils and typeFace, and onViewCreated binds the views and calls
 * getRelatedProducts. getRelatedProducts posts a search request whose callback fills homeLists,
 * calls addLineChart and then handleRelatedProductsList. addLineChart calls setGraphData, which
 * groups homeLists by year into listTreeMap. Tapping a chart point reads listTreeMap and lists
 * only that year's orders, replacing what was shown before.
 */
package com.selvimex.service.serviceorder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.GenericPostDataAsyncTaskPost;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.service.R;
import com.selvimex.service.serviceorder.activity.Tech360ViewActivity;
import com.selvimex.service.serviceorder.common.Tech360DashboardAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tech360DashboardFragment extends Fragment {

    private static final String TAG = Tech360DashboardFragment.class.getSimpleName();

    /**
     * Set in onCreateView from the data controller's JSON string. onViewCreated reads "code" from
     * it, so onCreateView must run first.
     */
    private MZDomainUtils domUtils;

    /**
     * Loaded from the app assets and used for the axis labels and the header icon. The icon text
     * is a glyph string, so it needs this font to show as an arrow.
     */
    private Typeface typeFace;

    private LinearLayout llRelatedItemsHeader;
    private LinearLayout ll_graph_section;

    /**
     * While this equals 1, each successful response starts homeLists afresh. Any other value makes
     * new items append to the existing list.
     */
    protected int mPdiPageIndex = 1;

    /**
     * All orders from the last successful search. It stays null until the first response arrives.
     */
    private ArrayList<HomeList> homeLists;

    /**
     * Read from domUtils under "code" and sent as the value of the schedule_Email filter.
     */
    private String id_2;

    private LineChart lineChart;
    /**
     * Maps each creation year to its orders, with the keys sorted ascending. setGraphData rebuilds
     * it, and the chart's selection listener checks it for null before use.
     */
    private TreeMap<Integer, List<HomeList>> listTreeMap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tech360_dashboard_fragment, container, false);

        domUtils = MZDomainUtils.getInstance(MZDataController.getInstance().getDomObjJSonString());

        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read here, before getRelatedProducts runs, because the request body embeds this value.
        id_2 = domUtils.getValue("code");

        llRelatedItemsHeader = (LinearLayout) view.findViewById(R.id.llRelatedItemsHeader);
        ll_graph_section = (LinearLayout) view.findViewById(R.id.ll_graph_section);
        lineChart = (LineChart) view.findViewById(R.id.lineChartView);


        // The request starts only after the views are bound, since its callback writes into
        // llRelatedItemsHeader and lineChart.
        getRelatedProducts();
    }

    /**
     * Styles the chart, fills it from setGraphData and installs the point-tap listener. It returns
     * the same lineChart instance, and the shown caller ignores that value.
     */
    private View addLineChart() {
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(true);

        // set an alternative background color
        lineChart.setBackgroundColor(Color.LTGRAY);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTypeface(typeFace);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(getActivity().getResources().getColor(R.color.primaryColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(typeFace);
        leftAxis.setTextColor(getActivity().getResources().getColor(R.color.primaryColor));
        leftAxis.setDrawGridLines(false);
        // With granularity off, the left axis may place labels between whole numbers even though
        // every y value is an integer count.
        leftAxis.setGranularityEnabled(false);

        // Besides returning the points, this call replaces listTreeMap. The entries come out in
        // ascending x order, which is the order the line chart draws them in.
        ArrayList<Entry> values = setGraphData();

        for (Entry entry : values) {
            Log.d(TAG, "entry >>>> " + entry.getX() + "  " + entry.getY());
        }

        LineDataSet set1 = new LineDataSet(values, "Events");

        set1.setDrawIcons(false);

        // black lines and points
        set1.setColor(Color.BLACK);
        set1.setCircleColor(Color.BLACK);

        // line thickness and point size
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);

        // draw points as solid circles
        set1.setDrawCircleHole(false);

        // customize legend entry
        set1.setFormLineWidth(1f);
        // The legend line is dashed, 10 px drawn and then 5 px skipped.
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);

        // text size of values
        set1.setValueTextSize(9f);

        // draw selection line as dashed
        set1.enableDashedHighlightLine(10f, 5f, 0f);

        // set the filled area
        set1.setDrawFilled(true);
        // The fill runs from the line down to the left axis minimum. That minimum is read on each
        // draw, so the fill keeps reaching the bottom of the axis after it rescales.
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return lineChart.getAxisLeft().getAxisMinimum();
            }
        });


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        lineChart.setData(data);
        // The line is drawn left to right over 1500 ms.
        lineChart.animateX(1500);

        Legend l = lineChart.getLegend();
        // modify the legend ...
        l.setForm(Legend.LegendForm.LINE);


        YAxis rightAxis = lineChart.getAxisRight();
        //disable the right axis
        rightAxis.setEnabled(false);

        // Each point's x value is a year key of listTreeMap. Tapping the point for a year with two
        // orders therefore lists those two orders under a header reading just that year.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                //handle your point click here
                try {
                    if (listTreeMap != null) {
                        // The x values were created from Integer keys, so this cast gets the key
                        // back exactly.
                        int selectedIndex = (int) e.getX();

                        // If no entry exists for the key, get returns null and only the header is
                        // added, with no list under it.
                        handleRelatedProductsList("" + selectedIndex, listTreeMap.get(selectedIndex));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });


        return lineChart;
    }

    /**
     * Walks every attribute of every order. For each master_CreatedDate attribute, it parses the
     * year using that attribute's own display format and groups the order under the year. For
     * example, three orders created in two different years, one order in the first and two in the
     * second, give two entries: (first year, 1) and (second year, 2). No point appears for the
     * years in between. Orders without a parsable created date are left out of the chart and the
     * map, but they still appear in the full list.
     */
    private ArrayList<Entry> setGraphData() {
        ArrayList<Entry> arrayList = new ArrayList<>();
        Map<Integer, List<HomeList>> listMap = new HashMap<>();
        List<HomeList> tempHomeList = null;
        for (HomeList homeList : homeLists) {
            for (Attributes attributes : homeList.getAttributes()) {

                if (attributes.getName().equals("master_CreatedDate")) {
                    Integer integer = getCountryFromDate(attributes.getValue(), attributes.getDisplayFormat());
                    if (integer != null) {
                        tempHomeList = listMap.get(integer);
                        if (tempHomeList == null)
                            tempHomeList = new ArrayList<>();
                        // The contains check stops an order with more than one master_CreatedDate
                        // in the same year from being counted twice.
                        if (tempHomeList != null && !tempHomeList.contains(homeList)) {
                            tempHomeList.add(homeList);
                        }
                        // The put is needed when the list was just created. Putting an existing
                        // list back again changes nothing.
                        listMap.put(integer, tempHomeList);
                    }
                }
            }

        }

        // Copying into a TreeMap sorts the years, which the chart order and the firstKey/lastKey
        // title both rely on.
        listTreeMap = new TreeMap<Integer, List<HomeList>>(listMap);

        for (Map.Entry<Integer, List<HomeList>> entry : listTreeMap.entrySet()) {
            // The y value is the number of orders in that year.
            arrayList.add(new Entry(entry.getKey(), entry.getValue().size()));
        }

        return arrayList;
    }

    /**
     * Returns the calendar year of dateStr when it is parsed with the given pattern in the English
     * locale, using the default time zone. Any failure, such as text that does not match, a bad
     * pattern or null input, is caught and yields null, so the caller skips that value.
     */
    private Integer getCountryFromDate(String dateStr, String dateFormatter) {
        Date date = null;
        Integer year = null;
        try {
            date = new SimpleDateFormat(dateFormatter, Locale.ENGLISH).parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return year;
    }

    /**
     * Builds a search body for ServiceOrder, page 1 with size 1000, filtered by schedule_Email EQ
     * id_2, and posts it to /generic/searchResults. Because the page index is fixed at 1, at most
     * 1000 matches come back.
     */
    private void getRelatedProducts() {
        try {
            JSONObject relatedProdListPostObj = new JSONObject();
            // The result definition is read from a bundled asset through the Tech360ViewActivity
            // instance. If reading or parsing it throws, the outer catch logs the error and no
            // request is sent.
            JSONObject resultDefn = new JSONObject(CommonUtilities.getInstance().getJsonFromLoaddedAssets(Tech360ViewActivity.getInstance(), "related_tech_service_order_result_defn.json"));
            JSONArray attributesArray = new JSONArray();
            JSONObject attribute = new JSONObject();
            attribute.put("name", "schedule_Email");
            attribute.put("value", id_2);
            attribute.put("condition", "EQ");
            attributesArray.put(attribute);

            relatedProdListPostObj.put("entityName", "ServiceOrder");
            relatedProdListPostObj.put("pageIndex", 1);
            relatedProdListPostObj.put("pageSize", 1000);
            relatedProdListPostObj.put("loginRequires", true);
            relatedProdListPostObj.put("attributes", attributesArray);
            relatedProdListPostObj.put("resultDefn", resultDefn);

            Bundle bundle = new Bundle();
            bundle.putString("URL", "/generic/searchResults");
            bundle.putString("postString", relatedProdListPostObj.toString());

            GenericPostDataAsyncTaskPost asyncPostTask = new GenericPostDataAsyncTaskPost((Activity) Tech360ViewActivity.getInstance(), bundle, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    try {
                        // A null response or a response with no meta does nothing, so nothing is
                        // drawn or shown.
                        if (response != null && response.getMeta() != null) {
                            Gson gson = new Gson();
                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (response.getItems() != null) {
                                    // The items are serialized back to JSON so Gson can map them
                                    // into HomeList objects.
                                    String jsonStr = gson.toJson(response.getItems());
                                    HomeList[] homeLists1 = new Gson().fromJson(jsonStr,
                                            HomeList[].class);
                                    if (homeLists == null || mPdiPageIndex == 1) {
                                        homeLists = new ArrayList<>();
                                    }
                                    if (homeLists1 != null && homeLists1.length > 0) {
                                        for (int i = 0; i < homeLists1.length; i++) {
                                            homeLists.add(homeLists1[i]);
                                        }
                                    }

                                    addLineChart();
                                    // addLineChart must run first because setGraphData inside it
                                    // rebuilds listTreeMap from homeLists. The title spans the
                                    // earliest and latest year, e.g. "2019 - 2021". If no item has
                                    // a parsable created date, the title is empty and the list is
                                    // still shown.
                                    String listTitle = listTreeMap.isEmpty() ? "" : listTreeMap.firstKey() + " - " + listTreeMap.lastKey();
                                    // The full list is shown first. Chart taps later replace it
                                    // with a single year's subset.
                                    handleRelatedProductsList(listTitle, homeLists);
                                }
                            } else {
                                // On a non-success status, the short description of each app
                                // message is joined with a newline after each one and shown in one
                                // long toast.
                                String dispMessage = "";
                                // The meta is converted through JSON into a Meta object so its app
                                // messages can be read.
                                Meta jsonObject = new Gson().fromJson(gson.toJson(response.getMeta()), Meta.class);
                                for (int i = 0; i < jsonObject.getAppMessages().size(); i++) {
                                    AppMessage msg = jsonObject.getAppMessages().get(i);
                                    dispMessage = dispMessage + msg.getShortDesc() + "\n";
                                }
                                Toast.makeText(getActivity(), dispMessage, Toast.LENGTH_LONG).show();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskInProgress(int progress) {

                }
            });

            asyncPostTask.execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the container and adds a header with the title. A RecyclerView is attached below it
     * only when the list has items. Clicking the header lets Utils collapse or expand the list,
     * then sets the icon to point up if the list is visible and down if it is hidden. Any
     * exception is logged and leaves the section as far as it got.
     */
    private void handleRelatedProductsList(final String title, final List<HomeList> productList) {
        try {
            // Removing every earlier view keeps a single header and list on screen per call.
            llRelatedItemsHeader.removeAllViews();
            final LinearLayout headerLayout = addHeaderItem(title);

            final RecyclerView recyclerView = new RecyclerView(getActivity());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            if (productList != null && productList.size() > 0) {
                Tech360DashboardAdapter adapter = new Tech360DashboardAdapter(getActivity(), productList);
                recyclerView.setAdapter(adapter);
                llRelatedItemsHeader.addView(recyclerView);
            }

            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.getInstance().collapseOrExpandView(headerLayout, recyclerView);
                    // Child 0 of the header is expected to be the icon TextView. The instanceof
                    // checks leave the icon unchanged if it is not.
                    if (headerLayout.getChildCount() > 0) {
                        if (recyclerView.getVisibility() == View.VISIBLE) {
                            if (headerLayout.getChildAt(0) instanceof TextView) {
                                ((TextView) headerLayout.getChildAt(0)).setText(com.selvimex.androidutils.R.string.icon_circle_up);
                            }
                        } else {
                            if (headerLayout.getChildAt(0) instanceof TextView) {
                                ((TextView) headerLayout.getChildAt(0)).setText(com.selvimex.androidutils.R.string.icon_circle_down);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one header row, hides its count badge, sets the title and the down-arrow glyph in
     * typeFace, and shows the bottom line. It appends the whole row to llRelatedItemsHeader and
     * returns the inner header layout, which the caller makes the click target.
     */
    private LinearLayout addHeaderItem(String title) {
        // With a null parent, the root layout parameters from the XML are not applied when the
        // view is inflated.
        View inflatedView = getActivity().getLayoutInflater().inflate(com.selvimex.androidutils.R.layout.info_360_list_item, null);
        LinearLayout itemLayout = inflatedView.findViewById(com.selvimex.androidutils.R.id.ll_info_360_header);
        TextView itemHeaderIconTV = inflatedView.findViewById(com.selvimex.androidutils.R.id.product_info_grid_item_icon);
        TextView itemHeaderLabelTV = inflatedView.findViewById(com.selvimex.androidutils.R.id.product_info_grid_item_label);
        FrameLayout prodPanelItemCountFL = inflatedView.findViewById(com.selvimex.androidutils.R.id.prod_panel_item_count_layout);
        TextView prodPanelCountTV = inflatedView.findViewById(com.selvimex.androidutils.R.id.countText);
        View bottomViewHorizontalLine = inflatedView.findViewById(com.selvimex.androidutils.R.id.view_bottom_line);

        prodPanelItemCountFL.setVisibility(View.GONE);
        itemHeaderLabelTV.setText(title);
        itemHeaderIconTV.setText(com.selvimex.androidutils.R.string.icon_circle_down);
        itemHeaderIconTV.setTypeface(typeFace);
        itemHeaderIconTV.setVisibility(View.VISIBLE);
        bottomViewHorizontalLine.setVisibility(View.VISIBLE);

        llRelatedItemsHeader.addView(inflatedView);
        return itemLayout;
    }
}
