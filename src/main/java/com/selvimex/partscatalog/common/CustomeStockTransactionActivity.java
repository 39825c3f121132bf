/*
 * A stock transaction screen whose creation and options menu both defer entirely to
 * StockTransactionActivity, adding no behavior of its own.
 */
package com.selvimex.partscatalog.common;

import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.Nullable;

public class CustomeStockTransactionActivity extends StockTransactionActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


}
