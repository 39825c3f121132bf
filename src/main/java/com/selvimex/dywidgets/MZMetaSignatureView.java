/*
 * Keeps a signature as a Base64 PNG string at the field's domain path and shows it as an image.
 * getView decodes any stored value into the image and, when editable, opens a signature step on
 * tap. On an MZBaseDyActivity the activity loads terms for its SB name and hands the result back
 * through setSignature. Elsewhere a local drawing pad in an alert dialog produces the PNG.
 * setSignature shows the bytes and stores their Base64 text.
 */
package com.selvimex.dywidgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

import java.io.ByteArrayOutputStream;

/**
 * Signature field: shows the Base64 PNG at the field's domain path. A tap opens the terms and
 * signature dialog on a record screen, else a drawing pad; the signature is stored as Base64 PNG.
 */
public class MZMetaSignatureView extends MZDynamicView {
    private final AppCompatActivity mzContext;
    private final MZMetaField fieldObj;
    private final MZDomainUtils domUtils;
    private final String mapKey;
    private ImageView signatureImage;

    public MZMetaSignatureView(AppCompatActivity mzContext, MZMetaField fieldObj, MZDomainUtils domUtils) {
        this.mzContext = mzContext;
        this.fieldObj = fieldObj;
        this.domUtils = domUtils;
        this.mapKey = getMapKey(fieldObj);
    }

    @Override
    public View getView(int indexId) throws UIException {
        if (fieldObj == null) {
            throw new UIException("field cannot be null");
        }
        LinearLayout layout = newFieldLayout(mzContext, fieldObj);
        signatureImage = new ImageView(mzContext);
        signatureImage.setId(indexId);
        // The grey box is at least 80 dp tall, so an empty signature still has a visible tap
        // target.
        signatureImage.setMinimumHeight((int) (80 * mzContext.getResources().getDisplayMetrics().density));
        signatureImage.setBackgroundColor(Color.LTGRAY);
        layout.addView(signatureImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        String value = mapKey != null ? domUtils.getValue(mapKey) : null;
        // Empty text and the literal "null" in any case leave the box blank.
        if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")) {
            try {
                // Bad Base64 throws and is printed; bytes that are not an image decode to a null
                // bitmap, which leaves the box blank.
                byte[] bytes = Base64.decode(value, Base64.DEFAULT);
                signatureImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isEditable(mzContext, fieldObj)) {
            signatureImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSignaturePad();
                }
            });
        }
        return layout;
    }

    /**
     * On a record screen the signature is taken under the entity's terms and conditions (the
     * server's announcement for the screen's SB name); the screen hands the signature back.
     */
    private void showSignaturePad() {
        // The screen keeps this view as the target, and the early return skips the local pad.
        if (mzContext instanceof MZBaseDyActivity) {
            ((MZBaseDyActivity) mzContext).mzMetaSignatureView = this;
            ((MZBaseDyActivity) mzContext).loadTermsConditionsData(((MZBaseDyActivity) mzContext).SB_NAME);
            return;
        }
        final SignaturePad pad = new SignaturePad(mzContext);
        // The pad is at least 200 dp tall, so it has room to draw in before layout.
        pad.setMinimumHeight((int) (200 * mzContext.getResources().getDisplayMetrics().density));
        new AlertDialog.Builder(mzContext).setTitle(getLabelText(fieldObj)).setView(pad)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A pad without any drag stays empty, so pressing OK after only taps
                        // stores nothing.
                        if (!pad.isEmpty()) {
                            setSignature(pad.toPng());
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Stores PNG bytes as Base64 at the field's path and shows them.
     */
    public void setSignature(byte[] pngBytes) {
        if (pngBytes == null) {
            return;
        }
        if (signatureImage != null) {
            signatureImage.setImageBitmap(BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length));
        }
        // NO_WRAP keeps the Base64 text on one line with no line breaks inside the stored value.
        updateDomValue(mzContext, domUtils, mapKey, Base64.encodeToString(pngBytes, Base64.NO_WRAP));
    }

    /**
     * Records finger strokes as a path.
     */
    private static class SignaturePad extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Becomes false only once a finger has moved, not on a touch alone.
         */
        private boolean empty = true;

        SignaturePad(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A down event starts a new subpath and each move extends it, so separate strokes
            // build up in one path.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
                empty = false;
            }
            invalidate();
            // Returning true claims the down event, which the view needs in order to receive the
            // moves that follow.
            return true;
        }

        boolean isEmpty() {
            return empty;
        }

        byte[] toPng() {
            // Math.max avoids a zero-sized bitmap, which createBitmap rejects, when the pad has
            // not been laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            // Drawing the whole view captures the white background under the strokes.
            draw(new Canvas(bitmap));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        }
    }
}
