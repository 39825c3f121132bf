package com.selvimex.service.servicequote.activity;

import com.selvimex.service.serviceorder.activity.ServiceOrder_template_so;

/** Form of one service quote (same extras as the service order form); saved to /servicequote/save. */
public class ServiceQuote_template_so_activity extends ServiceOrder_template_so {

    @Override
    protected String getSaveUrl() {
        return "/servicequote/save";
    }

    @Override
    protected String getDefaultSBName() {
        return "SERVICE_QUOTE";
    }
}
