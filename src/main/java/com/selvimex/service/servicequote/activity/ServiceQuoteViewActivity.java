package com.selvimex.service.servicequote.activity;

/** A service quote opened from the global search; the same form as the quote template. */
public class ServiceQuoteViewActivity extends ServiceQuote_template_so_activity {
}
