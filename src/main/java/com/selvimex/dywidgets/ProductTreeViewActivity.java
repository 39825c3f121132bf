package com.selvimex.dywidgets;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;

/**
 * Host of the online product tree picker (ProductTreeViewFragmnet), started for result by a
 * form's tree field (MZEditTextWithIcon, actionModalKey PRODUCT_TREE). The extras are the
 * fragment's arguments (conditionalDisplayTreeValue). The fragment keeps its own Submit button
 * hidden; the action bar's Submit clicks it, so the fragment sets the "sku" result and finishes.
 */
public class ProductTreeViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ProductTreeViewFragmnet fragment = new ProductTreeViewFragmnet();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.btnSubmit, Menu.NONE, R.string.Label_Submit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btnSubmit && findViewById(R.id.btnSubmit) != null) {
            findViewById(R.id.btnSubmit).performClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
