/*
 * Reuses the service order meta loading for the SERVICE_QUOTE block, as one instance created when
 * the class loads. Only the download step differs.
 */
package com.selvimex.service.servicequote.common;

import android.content.Context;
import android.os.ResultReceiver;

import com.selvimex.cache.CacheHandler;
import com.selvimex.service.serviceorder.common.ServiceOrderSpecs;

/** Meta of the service quote block; kept like the service order meta, under SERVICE_QUOTE. */
public class ServiceQuoteSpecs extends ServiceOrderSpecs {

    private static final ServiceQuoteSpecs instance = new ServiceQuoteSpecs();

    private ServiceQuoteSpecs() {
        super("SERVICE_QUOTE");
    }

    public static ServiceQuoteSpecs getInstance() {
        return instance;
    }

    /**
     * Swaps in the quote download; the inherited downloadRequiredMetaData calls this with its
     * ResultReceiver.
     */
    @Override
    protected void downloadCompleteMeta(Context context, ResultReceiver receiver) {
        CacheHandler.getInstance().downloadCompleteSQMeta(context, false, receiver);
    }
}
