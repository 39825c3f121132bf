package com.selvimex.androidutils.lookupsearch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Selection state of one lookup row, kept in LookUpSearchResultsFragment.mCheckedStateMap under the
 * row's position. On Done it is returned in "item_selected_parcelable" with homeListJson set to the
 * row (a HomeList as JSON).
 */
public class LookupSearchResult implements Parcelable {

    public boolean isSelected;
    public String homeListJson;

    public LookupSearchResult() {
    }

    public LookupSearchResult(boolean isSelected) {
        this.isSelected = isSelected;
    }

    protected LookupSearchResult(Parcel in) {
        isSelected = in.readByte() != 0;
        homeListJson = in.readString();
    }

    public static final Creator<LookupSearchResult> CREATOR = new Creator<LookupSearchResult>() {
        @Override
        public LookupSearchResult createFromParcel(Parcel in) {
            return new LookupSearchResult(in);
        }

        @Override
        public LookupSearchResult[] newArray(int size) {
            return new LookupSearchResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(homeListJson);
    }
}
