package com.selvimex.dywidgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

/**
 * Text field with a trailing icon. A tap on the icon makes this the activity's tree-view target
 * and hands the click to the activity with the field's actionModalKey; a picker's "sku" result
 * (TREE_VIEW_REQUEST_CODE) fills the field. actionModalKey PRODUCT_TREE opens the product tree
 * picker (ProductTreeViewActivity).
 */
public class MZEditTextWithIcon extends MZEditTextWithLable {

    public MZEditTextWithIcon(AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils) {
        super(mzContext, fieldObj, domUtils);
    }

    @Override
    public View getView(int indexId) throws UIException {
        View view = super.getView(indexId);
        layout.removeView(editText);
        LinearLayout row = new LinearLayout(mzContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView icon = new TextView(mzContext);
        icon.setText(MZDomainUtils.getValueFrmAttrs("icon", fieldObj.getAttrs()) != null ? MZDomainUtils.getValueFrmAttrs("icon", fieldObj.getAttrs()) : "\u2026");
        icon.setTag(fieldObj);
        icon.setTag(R.id.mzbtn, MZDomainUtils.getValueFrmAttrs("actionModalKey", fieldObj.getAttrs()));
        icon.setEnabled(isEditable(mzContext, fieldObj));
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mzContext instanceof MZBaseDyActivity) {
                    ((MZBaseDyActivity) mzContext).curEditTextTreeView = MZEditTextWithIcon.this;
                }
                if (mzContext instanceof MZActivity_Edit_SO) {
                    ((MZActivity_Edit_SO) mzContext).performButtonClick(v);
                }
            }
        });
        row.addView(icon);
        layout.addView(row, 1);
        return view;
    }
}
