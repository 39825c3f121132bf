/*
 * Callback that receives a ProductSerial when a service tag event completes.
 */
package com.selvimex.common;

import com.selvimex.domain.product.ProductSerial;

public interface ServiceTagEventListener {

    public void onServiceTagEventCompleted(ProductSerial productSerial);

}
