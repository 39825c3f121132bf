/*
 * Reuses StockItemActivity unchanged, since both overrides only call the superclass; it is the
 * screen class that StockItemActivity relaunches after saves and validation failures.
 */
package com.selvimex.partscatalog.stock;

import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.Nullable;

public class CustomeStockItemActivity extends StockItemActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

}
