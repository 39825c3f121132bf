package com.selvimex.androidutils.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

/**
 * Shows the signed-in user's cart (PickListDetails) line by line. "Check out" returns RESULT_OK
 * with the launch extras plus PICK_LIST (the cart as JSON) to the caller, which goes on to the
 * check-out or import screen.
 */
public class ShowCartViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Cart");
        final String pickListJson = PickListDetails.getInstance().getPickList() != null
                ? new Gson().toJson(PickListDetails.getInstance().getPickList()) : null;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                CartViewWithoutLoginActivity.describeLines(pickListJson)));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button checkOut = new Button(this);
        checkOut.setText("Check out");
        checkOut.setEnabled(pickListJson != null);
        checkOut.setOnClickListener(v -> {
            Intent result = new Intent();
            if (getIntent().getExtras() != null) {
                result.putExtras(getIntent().getExtras());
            }
            result.putExtra("PICK_LIST", pickListJson);
            setResult(Activity.RESULT_OK, result);
            finish();
        });
        root.addView(checkOut);
        setContentView(root);
    }
}
