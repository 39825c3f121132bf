/*
 * Hosts one list fragment in a frame built in code. The fragment receives all intent extras as its
 * arguments and overrides getEntityName and getCriteria of ProductSectionListFragment, so that it
 * lists dealers for one model.
 */
package com.selvimex.channelconnect.products;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.product.Product;

import org.json.JSONArray;

/**
 * Lists the dealers carrying the product (search entity DealerLocator for the model of the
 * extra MODEL_NAME, else the shown product's model). The title is the extra PRODUCT_NAME.
 */
public class ProductDealerLocatorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("PRODUCT_NAME") != null) {
            setTitle(getIntent().getStringExtra("PRODUCT_NAME"));
        }
        FrameLayout container = new FrameLayout(this);
        // The container needs an id for the fragment transaction, so it takes a fixed id from the
        // platform resources.
        container.setId(android.R.id.widget_frame);
        setContentView(container);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            DealerListFragment fragment = new DealerListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }

    public static class DealerListFragment extends ProductSectionListFragment {

        @Override
        String getEntityName() {
            return "DealerLocator";
        }

        @Override
        JSONArray getCriteria(Product product) throws Exception {
            String model = getArguments() != null ? getArguments().getString("MODEL_NAME") : null;
            // A missing or empty MODEL_NAME falls back to the model of the product passed in. The
            // criterion is an exact match (EQ) on master_Model.
            if (model == null || model.isEmpty()) {
                model = product.getModel();
            }
            return new JSONArray().put(criterion("master_Model", model, "EQ"));
        }
    }
}
