/*
 * Reuses the labelled text field built by MZEditTextWithLable and adds a focus listener to it.
 * When the field gains focus inside an MZBaseDyActivity, the activity's mzBusinessEntityEdit is
 * set to this widget. Losing focus does not clear it, so the reference stays on the last focused
 * business-entity field.
 */
package com.selvimex.dywidgets;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

/**
 * Business-entity field: the text field of MZEditTextWithLable, which while focused is the
 * activity's business-entity edit target (mzBusinessEntityEdit).
 */
public class MZBusinessEntityEdit extends MZEditTextWithLable {

    public MZBusinessEntityEdit(AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils) {
        super(mzContext, fieldObj, domUtils);
    }

    @Override
    public View getView(int indexId) throws UIException {
        View view = super.getView(indexId);
        // A view holds only one focus listener, so this replaces any listener already set on
        // editText.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mzContext instanceof MZBaseDyActivity) {
                    ((MZBaseDyActivity) mzContext).mzBusinessEntityEdit = MZBusinessEntityEdit.this;
                }
            }
        });
        return view;
    }
}
