/*
 * Subclass of StockMovementActivity whose onCreate and onCreateOptionsMenu overrides only delegate
 * to the superclass, so it behaves exactly like its parent under a separate class name.
 */
package com.selvimex.partscatalog.stock;

import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.Nullable;

public class CustomerStockMovementActivity extends StockMovementActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

}
