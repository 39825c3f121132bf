/*
 * Holds string constants for the product filter; most values equal their constant's own name,
 * while a few carry data, namely a comma-joined pair of names in SERIAL_RANGE and two date
 * patterns.
 */
package com.selvimex.productfilter.common;

/**
 * Interface fields are implicitly public, static and final, so any class implementing this
 * interface can use these names unqualified.
 */
public interface ProductFilterConstants {

	public static final String FACET_ATTR_ARRAY = "FACET_ATTR_ARRAY";
	public static final String RESULT_ATTR_ARRAY = "RESULT_ATTR_ARRAY";
	public static final String SEL_QUERY_ATTR_LIST="SEL_QUERY_ATTR_LIST";
	public static final String SEL_QUERY_MAP="SEL_QUERY_MAP";
	public static final String SEL_FACET_MAP="SEL_FACET_MAP";
	public static final String PRODUCTFILTER_PRODUCT_REG_OBJECT="productfilterproductregobject";
	public static final String SEL_LABELNAME="SEL_LABELNAME";
	public static final String SEL_GLOBALFILTERDISPLAYFORMAT="SEL_GLOBALFILTERDISPLAYFORMAT";

	public static final String SEARCH_KEY = "SEARCH_KEY";
	public static final String KEY_WORD = "KEY_WORD";
	/**
	 * Unlike the rest, this value joins two names with a comma instead of being a single key.
	 */
	public static final String SERIAL_RANGE = "master_Serial_Start,master_Serial_End";
	public static final String START_DATE = "START_DATE";
	public static final String END_DATE = "END_DATE";
    public static final String SEL_SEARCH_INDEX = "SEL_SEARCH_INDEX";

    public static final String SEARCH_QUERY = "SEARCH_QUERY";
    public static final String FACET_VALUE = "FACET_VALUE";
    public static final String FACET_NAME = "FACET_NAME";
    public static final String TOTAL_COUNT = "TOTAL_COUNT";
    public static final String RESULT_COUNT = "RESULT_COUNT";
    public static final String SEARCH_RES_JSON = "SEARCH_RES_JSON";
    public static final String FACET_RES_JSON = "FACET_RES_JSON";
    public final static String GLOBAL_PRODUCT_FILTER = "global_product_filter";
    public final static String FROM_SEARCH = "from_search";
    public final static String ISPRODUCTFILTERDATASAVED = "ISPRODUCTFILTERDATASAVED";
    /**
     * Read as date patterns, dd is a two-digit day, MMM a short month name and yyyy a four-digit
     * year; this one is day-month-year with slashes, the next month-day-year with hyphens.
     */
    public static final String DEAFULT_DATE_FORMAT = "dd/MMM/yyyy";
    public static final String DEAFULT_DATE_FORMAT_TRIMBLE = "MMM-dd-yyyy";

    public static final String FAILURE_META = "failure_meta";

}
