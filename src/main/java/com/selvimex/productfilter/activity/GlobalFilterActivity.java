/*
 * Fills three dropdowns in a chain: brands load on open, choosing a brand reloads categories
 * filtered by that brand, and choosing a category reloads models filtered by both. Each dropdown
 * keeps a parallel list of code/name pairs; its labels start with a blank entry, so spinner
 * position p maps to option p-1. Apply turns the chosen codes into a GlobalFilterModel in the
 * shared GlobalFilterDetails and saves a flag saying whether any filter is set. Clear removes the
 * model, saves the flag as false and finishes.
 */
package com.selvimex.productfilter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.categoryinformation.adapter.CtgrySectionExpListAllAdapter;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.category.CategoryItem;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.model.ModelItem;
import com.selvimex.productfilter.common.ProductFilterConstants;
import com.selvimex.web.MizeAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The global product filter of the knowledge center: a brand, then a category of that brand, then
 * a model of both. The options come from the BrandPanel / CategoryPanel / ModelPanel searches.
 * "Apply" stores the choice in GlobalFilterDetails (filter applied); "Clear" removes it.
 */
public class GlobalFilterActivity extends AppCompatActivity implements ProductFilterConstants {

    private Spinner brandSpinner, categorySpinner, modelSpinner;
    /**
     * Each entry is {code, name}. The order matches the spinner labels after the leading blank
     * one.
     */
    private final List<String[]> brands = new ArrayList<>();
    private final List<String[]> categories = new ArrayList<>();
    private final List<String[]> models = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_filter);
        brandSpinner = (Spinner) findViewById(R.id.global_filter_brand);
        categorySpinner = (Spinner) findViewById(R.id.global_filter_category);
        modelSpinner = (Spinner) findViewById(R.id.global_filter_model);
        brandSpinner.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any brand selection, the blank one included, reloads the categories. The brand
                // filter is added only when a brand is chosen.
                loadPanel("CategoryPanel", categorySpinner, categories);
            }
        });
        categorySpinner.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadPanel("ModelPanel", modelSpinner, models);
            }
        });
        findViewById(R.id.btn_global_filter_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
        findViewById(R.id.btn_global_filter_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalFilterDetails.getInstance().setGlobalFilterModel(null);
                CommonUtilities.getInstance().savePreference(GlobalFilterActivity.this, ISPRODUCTFILTERDATASAVED, false);
                setResult(RESULT_OK);
                finish();
            }
        });
        // Only the brand request is sent at start; the category and model requests follow from the
        // selection listeners.
        loadPanel("BrandPanel", brandSpinner, brands);
    }

    /** The code chosen in a spinner; position 0 is the empty choice. */
    private String selectedCode(Spinner spinner, List<String[]> options) {
        int position = spinner.getSelectedItemPosition();
        // Example: labels ["", "Acme", "Beta"] with position 2 select options.get(1), the Beta
        // pair, and return its code. Position 0 or an unmatched position returns null.
        return position > 0 && position <= options.size() ? options.get(position - 1)[0] : null;
    }

    private void apply() {
        String brand = selectedCode(brandSpinner, brands);
        String category = selectedCode(categorySpinner, categories);
        String model = selectedCode(modelSpinner, models);
        GlobalFilterModel filter = new GlobalFilterModel();
        if (brand != null) {
            BrandItem brandItem = new BrandItem();
            brandItem.setCode(brand);
            filter.setBrandItem(brandItem);
        }
        if (category != null) {
            CategoryItem categoryItem = new CategoryItem();
            categoryItem.setCategoryCode(category);
            filter.setCategoryItem(categoryItem);
        }
        if (model != null) {
            ModelItem modelItem = new ModelItem();
            modelItem.setModelCode(model);
            filter.setModelItem(modelItem);
        }
        // Nothing chosen counts as no filter. The shared model is set to null and the saved flag
        // to false, the same as Clear.
        boolean applied = brand != null || category != null || model != null;
        filter.setIsFilterApplied(applied);
        GlobalFilterDetails.getInstance().setGlobalFilterModel(applied ? filter : null);
        CommonUtilities.getInstance().savePreference(this, ISPRODUCTFILTERDATASAVED, applied);
        setResult(RESULT_OK);
        finish();
    }

    /** Fills the spinner with the code/name records of the panel, filtered by the choices above it. */
    private void loadPanel(String panel, final Spinner spinner, final List<String[]> options) {
        String postString;
        try {
            JSONObject request = new JSONObject();
            request.put("entityName", panel);
            // A single CONTAINS condition with an empty value, so the panel returns all of its
            // records before the filters narrow them.
            request.put("attributes", new JSONArray().put(new JSONObject().put("value", "").put("condition", "CONTAINS")));
            JSONArray filters = new JSONArray();
            String brand = selectedCode(brandSpinner, brands);
            String category = selectedCode(categorySpinner, categories);
            // Categories and models are narrowed by brand; the brand list itself is never
            // filtered.
            if (!"BrandPanel".equals(panel) && brand != null) {
                filters.put(new JSONObject().put("name", "FILTERBRAND").put("value", brand));
            }
            // Only models are narrowed by category as well.
            if ("ModelPanel".equals(panel) && category != null) {
                filters.put(new JSONObject().put("name", "FILTERCATEGORY").put("value", category));
            }
            request.put("filters", filters);
            JSONArray resultAttrs = new JSONArray()
                    .put(new JSONObject().put("name", "code").put("type", "STRING").put("label", "Code").put("hidden", "N"))
                    .put(new JSONObject().put("name", "name").put("type", "STRING").put("label", "Name").put("hidden", "N"));
            request.put("resultDefn", new JSONObject().put("attributes", resultAttrs));
            // Requests every record without paging.
            request.put("skipPageSize", "Y");
            postString = request.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // If the request cannot be built, nothing is sent and the spinner keeps its current
            // adapter.
            return;
        }
        Bundle params = new Bundle();
        params.putString("URL", "/generic/searchResults?pageIndex=0&pageSize=undefined");
        params.putString("REQUEST_TYPE", "POST");
        params.putString("postString", postString);
        new GenericAsyncTask(this, params, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                // The old options are replaced here, together with the new adapter, so the options
                // and the labels always describe the same response.
                options.clear();
                List<String> labels = new ArrayList<>();
                // The blank first label is the "no choice" entry that selectedCode maps to null.
                labels.add("");
                for (Map<String, String> record : CtgrySectionExpListAllAdapter.getRecords(result)) {
                    String code = record.get("code");
                    // Records without a code are skipped because a choice could not be stored for
                    // them. A missing or empty name shows the code instead.
                    if (code != null) {
                        String name = record.get("name") != null && !record.get("name").isEmpty() ? record.get("name") : code;
                        options.add(new String[]{code, name});
                        labels.add(name);
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(GlobalFilterActivity.this,
                        android.R.layout.simple_spinner_item, labels);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // A new adapter resets the spinner to its first entry, so the dependent dropdown
                // is requested again with the blank choice.
                spinner.setAdapter(adapter);
            }
        }, true).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }

    /**
     * Supplies an empty onNothingSelected so each listener above only defines onItemSelected.
     */
    private abstract static class Selection implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
