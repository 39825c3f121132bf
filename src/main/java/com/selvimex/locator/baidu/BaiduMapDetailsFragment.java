package com.selvimex.locator.baidu;

import com.selvimex.locator.fragment.LocationDetailsFragment;

/** Details of a location opened from the Baidu map; shown like any locator result. */
public class BaiduMapDetailsFragment extends LocationDetailsFragment {
}
