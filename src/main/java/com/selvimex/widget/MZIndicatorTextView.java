package com.selvimex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selvimex.androidutils.R;

/**
 * A tree row's expand indicator (layout_parttable_one, layout_parttable_two). The tree sets it to the icon font's
 * plus and minus (ICON_EXPANDABLE_PLUSE, ICON_EXPANDABLE_MINUSE), which the font here lacks, so each of the two
 * shows as its placeholder image (expand_plus, expand_minus) in place of the text; any other text shows as it is.
 */
public class MZIndicatorTextView extends TextView {

    public MZIndicatorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        String value = String.valueOf(text);
        int image = value.equals(getResources().getString(R.string.ICON_EXPANDABLE_PLUSE)) ? R.drawable.expand_plus
                : value.equals(getResources().getString(R.string.ICON_EXPANDABLE_MINUSE)) ? R.drawable.expand_minus : 0;
        setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
        super.setText(image == 0 ? text : "", type);
    }
}
