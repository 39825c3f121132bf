/*
 * Builds the shared 360 info screen through its parent activity, then sets the action bar title to
 * a product heading.
 */
package com.selvimex.productinformation.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.selvimex.dywidgets.Info360ViewActivity;

public class Product360InformationActivity extends Info360ViewActivity {

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        actionbarTitle.setText("Product 360");
    }


}//end of product360
