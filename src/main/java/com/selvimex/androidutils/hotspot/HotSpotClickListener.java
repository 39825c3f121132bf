package com.selvimex.androidutils.hotspot;

/**
 * Told which hotspot of an image the user tapped.
 */
public interface HotSpotClickListener {

    void onHotSpotClicked(HotSpot hotSpot);
}
