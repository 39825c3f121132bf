/*
 * Shows a terms-and-conditions text, then collects a drawn signature and a customer name.
 * onCreateView parses a Notification from the notificationJSON argument, renders its hex-encoded
 * HTML body and prefills the name from the customer_name argument. The accept and decline buttons
 * work in two stages, chosen by the visibility of the signature container: the first accept swaps
 * the policy for a signature pad, and the second encodes the drawing as PNG bytes and passes them
 * with the name to the TermsListener. The listener comes from the constructor or, failing that,
 * from the host context in onAttach.
 */
package com.selvimex.androidutils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.androidutils.imageannotations.SignatureImageView;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.notification.Notification;

import java.io.ByteArrayOutputStream;

import org.apache.commons.codec.binary.Hex;

public class TermsConditionsDialogFrgment extends DialogFragment implements View.OnClickListener {

    LinearLayout policy_content_view;
    RelativeLayout customerSignatureScrollView;
    TextView policyContent;
    TextView btnAccept;
    TextView btnDecline;
    TextView policyTitle;
    ScrollView scrollView;
    SignatureImageView mSignature;
    private TextView close_mark;
    private EditText mzCustomerName;
    private LinearLayout ll_signature_content;
    private TextView txtErrorMessage;
    private TermsListener termsListener;
    /**
     * Parsed from the notificationJSON argument; stays null when that argument is missing, and
     * showPolicy then shows nothing.
     */
    private Notification consentDefinitionList = null;
    /**
     * Starts as the customer_name argument; saveSignature overwrites it with the typed name when
     * that field is not empty.
     */
    String customerName;
    Bundle bundle;


    /**
     * Used when the framework recreates the fragment; the listener is then resolved in onAttach.
     */
    public TermsConditionsDialogFrgment() {
    }

    public TermsConditionsDialogFrgment(TermsListener listener) {
        termsListener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Recreated by the framework through the no-argument constructor: the host is the listener.
        if (termsListener == null && context instanceof TermsListener)
            termsListener = (TermsListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        {
            if (getArguments() != null && getArguments().getBoolean("notAlertDialog"))
                return super.onCreateDialog(savedInstanceState);
            else
                return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() == null || getDialog().getWindow() == null)
            return;
        // Get existing layout params for the window
        android.view.ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        // Let the dialog fill the screen width
        params.width = -1;
        // Let the dialog fill the screen height
        params.height = -1;
        getDialog().getWindow().setAttributes( (android.view.WindowManager.LayoutParams) params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.fragment_terms_conditions_dialog, container, false);
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ccmize.ttf");
        initializeViews(view);
        close_mark.setTypeface(custom_font);
        bundle = getArguments();
        String notificationJSON = null;
        // The argument bundle must be set before this view is created, because its keys are read
        // directly here.
        if (bundle.containsKey("notificationJSON"))
            notificationJSON = bundle.getString("notificationJSON", null);
        if (bundle.containsKey("customer_name"))
            customerName = bundle.getString("customer_name", null);
        else
            customerName = null;
        // Accept and decline get their handlers only when a policy was supplied, but the close
        // mark is always wired.
        if (notificationJSON != null) {
            consentDefinitionList = new Gson().fromJson(notificationJSON,
                    new TypeToken<Notification>() {
                    }.getType());
            showPolicy();
            btnAccept.setOnClickListener(this);
            btnDecline.setOnClickListener(this);
        }
        close_mark.setOnClickListener(this);
        return view;
    }

    private void showPolicy() {
        if (consentDefinitionList != null) {
            policyContent.setFocusable(false);
            // Resets the policy text to the top each time it is shown.
            scrollView.setScrollY(0);
            policyTitle.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.TERMS_AND_COND), getResources().getString(R.string.locale_terms_conditions)));
            Spanned html = null;
            // Only the first definition's body is shown. If decoding fails, html stays null and
            // the policy text ends up empty.
            try {
                // The policy body is stored as hex-encoded UTF-8 HTML
                byte[] data = Hex.decodeHex(consentDefinitionList.getDefns().get(0).getBody().toCharArray());
                String decodedHtml = new String(data, "UTF-8");
                html = Html.fromHtml(decodedHtml.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            policyContent.setText(html);
            // Prefills the editable name so the user can confirm or change it before signing.
            mzCustomerName.setText(customerName);
        }
    }

    private void initializeViews(View view) {
        policyTitle = view.findViewById(R.id.policyTitle);
        policy_content_view = view.findViewById(R.id.policy_content_view);
        close_mark = view.findViewById(R.id.close_mark);
        policyContent = view.findViewById(R.id.policyContent);
        btnAccept = view.findViewById(R.id.btn_accept);
        btnDecline = view.findViewById(R.id.btn_decline);
        scrollView = view.findViewById(R.id.policyScrollView);
        customerSignatureScrollView = view.findViewById(R.id.customer_signature_view);
        ll_signature_content = view.findViewById(R.id.ll_signature_content);
        mzCustomerName = view.findViewById(R.id.mzCustomerName);
        txtErrorMessage = view.findViewById(R.id.txtErrorMessage);
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        // The signature container's visibility acts as the stage flag: GONE means the policy is
        // showing, so accept opens the pad; otherwise accept submits.
        if (id == R.id.btn_accept) {
            if (customerSignatureScrollView.getVisibility() == View.GONE) {
                showSignatureView();

            } else {
                saveSignature();
            }

        } else if (id == R.id.btn_decline) {
            // In the signature stage, decline acts as "Clear": it wipes the drawing, restores the
            // original name and hides any error, without closing the dialog.
            if (customerSignatureScrollView.getVisibility() == View.VISIBLE) {
                // mSignature is created only by showSignatureView, so it is null until the pad has
                // been opened.
                if (mSignature != null)
                    mSignature.clear();
                mzCustomerName.setText(customerName);
                txtErrorMessage.setVisibility(View.INVISIBLE);

            } else {
                getDialog().dismiss();
            }

        } else if (id == R.id.close_mark) {
            getDialog().dismiss();
        }
    }

    private void saveSignature() {
        // A null bitmap is treated as no signature and shows the error text instead of submitting.
        Bitmap bitmap = mSignature.save(ll_signature_content);
        if (bitmap != null) {
            txtErrorMessage.setVisibility(View.GONE);
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.show();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            Bundle bundleResult = new Bundle();
            bundleResult.putByteArray("imageBytes", byteArray);
            // For example, with customer_name "Ana" and an empty name field, "Ana" is still sent;
            // typing "Ana B" sends "Ana B".
            if (!mzCustomerName.getText().toString().isEmpty())
                customerName = mzCustomerName.getText().toString();
            bundleResult.putString("customerName", customerName);
            Intent intent = new Intent();
            intent.putExtras(bundleResult);
            progressDialog.dismiss();
            // The dialog is dismissed before the listener runs, so the listener receives the
            // result after the dialog has closed.
            getDialog().dismiss();
            termsListener.onSignatureCaptured(bundleResult);
        } else {
            txtErrorMessage.setText("Signature is required");
            txtErrorMessage.setVisibility(View.VISIBLE);

        }
    }

    private void showSignatureView() {
        policy_content_view.setVisibility(View.GONE);
        policyTitle.setText("Signatures");
        //your signature capture view
        mSignature = new  SignatureImageView(getActivity(), null, ll_signature_content, "png");
        mSignature.setBackgroundColor(Color.WHITE);
        ll_signature_content.addView(mSignature,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Making this container visible switches onClick into the submit and clear stage.
        customerSignatureScrollView.setVisibility(View.VISIBLE);
        // The same two buttons are relabelled, not replaced, so their click handling continues
        // through onClick.
        btnAccept.setText("Send Terms and Conditions");
        btnDecline.setText("Clear");
    }
}
