/*
 * Favourites callbacks: rows, favourite flag and id on success; app messages on failure.
 */
package com.selvimex.favourites;

import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.home.HomeList;

import java.util.List;

public interface FavouriteListner {
    void onFavourateListSuccess(HomeList[] homeLists, boolean isFavourite, String id);

    void onFailure(List<AppMessage> appMessages);
}
