/*
 * buildCard stacks TextViews in a vertical LinearLayout: the header, body and footer rows, each
 * added through addRows, then an optional last line built from the content type and status. Text
 * size drops from 16sp to 14sp to 12sp across the sections, and dp converts the 8dp padding to
 * pixels. Both public methods delegate to buildCard, so the two cards differ only in that last
 * line.
 */
package com.selvimex.androidutils.cardlayout;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.branding.MZGlobalSearchCardBrandProperties;
import com.selvimex.domain.globalsearch.SearchCardData;

import java.util.Map;

/**
 * Builds a result card from SearchCardData, whose card data maps "header", "body" and "footer" to
 * label/value pairs (insertion order kept). Header values are shown bold, body rows as
 * "label: value", footer rows small.
 */
public class CardLayout {

    public static final String HEADER = "header";
    public static final String BODY = "body";
    public static final String FOOTER = "footer";

    public LinearLayout getPartsCatalogCardLayout(AppCompatActivity activity, SearchCardData searchCardData) {
        // Passing null for status and content type means the parts card never gets a last line.
        return buildCard(activity, searchCardData, null, null);
    }

    /**
     * Knowledge card: like the parts card, with the content type and the status (when given) as a
     * last line.
     */
    public LinearLayout getKCCardLayout(AppCompatActivity activity, SearchCardData searchCardData,
                                        MZGlobalSearchCardBrandProperties brandProperties, String status, String contentType) {
        return buildCard(activity, searchCardData, status, contentType);
    }

    private LinearLayout buildCard(AppCompatActivity activity, SearchCardData data, String status, String contentType) {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(activity, 8);
        card.setPadding(pad, pad, pad, pad);
        card.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With null data or null card data the card holds only its padding, plus the last line if
        // one is given.
        Map<String, Map<String, String>> cardData = data != null ? data.getCardData() : null;
        if (cardData != null) {
            // A missing section returns null and addRows skips it; header rows show values only,
            // while body and footer rows are labelled.
            addRows(activity, card, cardData.get(HEADER), 16, true, false);
            addRows(activity, card, cardData.get(BODY), 14, false, true);
            addRows(activity, card, cardData.get(FOOTER), 12, false, true);
        }
        StringBuilder last = new StringBuilder();
        if (contentType != null && !contentType.isEmpty()) last.append(contentType);
        // The bullet is added only when the content type already wrote something. For example,
        // "Article" and "Published" give "Article  •  Published", but a status alone gives
        // "Published".
        if (status != null && !status.isEmpty()) last.append(last.length() > 0 ? "  \u2022  " : "").append(status);
        // When both are null or empty, no last line is added.
        if (last.length() > 0) {
            card.addView(text(activity, last.toString(), 12, false));
        }
        return card;
    }

    private void addRows(AppCompatActivity activity, LinearLayout card, Map<String, String> rows, int sp, boolean bold, boolean withLabel) {
        if (rows == null) {
            return;
        }
        for (Map.Entry<String, String> row : rows.entrySet()) {
            // A null value is shown as empty, so the body row {"Part": null} becomes "Part: ".
            String value = row.getValue() != null ? row.getValue() : "";
            // A null or empty key shows the value alone, even in a labelled section.
            String shown = withLabel && row.getKey() != null && !row.getKey().isEmpty() ? row.getKey() + ": " + value : value;
            card.addView(text(activity, shown, sp, bold));
        }
    }

    private TextView text(AppCompatActivity activity, String value, int sp, boolean bold) {
        TextView tv = new TextView(activity);
        tv.setText(value);
        // Sizes are in sp, so they follow the user's font scale setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        if (bold) {
            // Keeps the current typeface family and only adds bold.
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        }
        return tv;
    }

    private static int dp(AppCompatActivity activity, int value) {
        // For example, 8dp at density 3.0 gives 24 px; the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
