/*
 * Shows a full-screen dialog that takes the user through a list of consent definitions one at a
 * time and reports the outcome through a ResultReceiver. The list arrives as JSON in the
 * arguments, along with the receiver and flags for help mode and dialog creation.
 * acceptedPolicesCount is both the index of the policy on screen and the number accepted so far.
 * Accept raises it before posting to /consentlog, and a failed request lowers it again. The
 * server's reply then either shows the next policy through showPolicy or dismisses the dialog with
 * policyAccepted or policyDeclined. Policy text is stored hex-encoded and decoded to UTF-8 HTML
 * for display.
 */
package com.selvimex.channelconnect.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.channelconnect.R;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.HtmlParser;
import com.selvimex.domain.ConsentDefinition;
import com.selvimex.domain.MizeResponse;

import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONObject;

public class EndUserPolicyDialogFrgment extends DialogFragment implements View.OnClickListener {

    LinearLayout  policyActionLayout, layout_ok;
    TextView policyTitle, policyContent;
    CheckBox isAcceptedTermsAndPolicy;
    TextView btnAccept, btnDecline,valdationAcceptedTermsAndPolicy;
    /**
     * Parsed from the consentDefinitionList argument in onCreateView; showPolicy and the post
     * callback both index into it with acceptedPolicesCount.
     */
    private List<ConsentDefinition> consentDefinitionList = null;
    Bundle bundle;
    ResultReceiver resultReceiver;
    /**
     * Mirrors the checkbox state for the policy on screen. showPolicy resets it, and it is sent as
     * isAgreementAccepted Y/N in the post body.
     */
    private boolean isAgreementAccepted;
    ConsentDefinition consentDefinition = null;
    /**
     * The index of the policy shown next, which equals the count of policies accepted so far.
     */
    private int acceptedPolicesCount;
    ScrollView scrollView;
    Button btnOk;

    public EndUserPolicyDialogFrgment(){

        this.isAgreementAccepted = false;
        acceptedPolicesCount = 0;
    }
    /**
     * Builds the default dialog only when the notAlertDialog argument is true. Otherwise no dialog
     * is created, and onResume returns early because getDialog() is null.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = null;
        if(getArguments() != null && getArguments().getBoolean("notAlertDialog")) {
            dialog = super.onCreateDialog(savedInstanceState);
        }
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Make the dialog fill the screen
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // MATCH_PARENT in both directions stretches the dialog window over the whole screen.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_end_user_policy_dialog, container, false);
        initializeViews(view);
        // The arguments are read directly, so they must be set before the fragment is shown.
        bundle = this.getArguments();

        // Help mode hides the accept and decline buttons and shows only OK, so the policy can be
        // read without being answered.
        boolean isFromHelpOptions = bundle.containsKey("isFromHelpOptions") ? bundle.getBoolean("isFromHelpOptions", false) : false;
        if(isFromHelpOptions) {
            if(isFromHelpOptions) {
                policyActionLayout.setVisibility(View.GONE);
                layout_ok.setVisibility(View.VISIBLE);
            }
        }
        String jsonData = bundle.containsKey("consentDefinitionList") ? bundle.getString("consentDefinitionList", null) : null;
        // A missing key gives null for both the JSON and the receiver.
        resultReceiver = bundle.containsKey("dialogReceiver") ? (ResultReceiver) bundle.getParcelable("dialogReceiver") : null;
        // Click listeners are attached only when a list was supplied; without one, none of the
        // three buttons responds.
        if (jsonData != null) {
            consentDefinitionList = new Gson().fromJson(jsonData, new TypeToken<List<ConsentDefinition>>() {
            }.getType());

            showPolicy();
            btnAccept.setOnClickListener(this);
            btnDecline.setOnClickListener(this);
            btnOk.setOnClickListener(this);
        }

        return view;
    }

    /**
     * While policies remain, it resets the checkbox to unchecked and unclickable, scrolls to the
     * top and shows the first translation of the current definition. A text that fails to decode
     * leaves the content blank, and a failed agreement decode falls back to the raw agreement
     * string.
     */
    private void showPolicy(){

        if(acceptedPolicesCount < consentDefinitionList.size()) {

            isAcceptedTermsAndPolicy.setChecked(false);
            isAcceptedTermsAndPolicy.setClickable(false);
            policyContent.setFocusable(false);
            scrollView.setScrollY(0);
            this.isAgreementAccepted = false;
            consentDefinition = consentDefinitionList.get(acceptedPolicesCount);
            policyTitle.setText(consentDefinition.getIntls().get(0).getName());
            Spanned spanned = null;
            HtmlParser parser = new HtmlParser();
            try {
                // The text is hex-decoded to bytes and read as UTF-8, then passed through
                // HtmlParser and Html.fromHtml to get styled text.
                byte[] bytes = Hex.decodeHex(consentDefinition.getIntls().get(0).getText().toCharArray());
                String stringText = new String(bytes, "UTF-8");
                spanned = Html.fromHtml(parser.toHtml(stringText));
            } catch (Exception e) {
                e.printStackTrace();
            }
            policyContent.setText(spanned);
            try {
                byte[] bytes = Hex.decodeHex(consentDefinition.getIntls().get(0).getAgreement().toCharArray());
                String stringText = new String(bytes, "UTF-8");
                Spanned spannedAgreement = Html.fromHtml(parser.toHtml(stringText));
                isAcceptedTermsAndPolicy.setText(spannedAgreement);
            } catch (Exception e) {
                e.printStackTrace();
                isAcceptedTermsAndPolicy.setText(consentDefinition.getIntls().get(0).getAgreement());
            }
            // The checkbox is only ever made visible here and never hidden, so for a policy that
            // does not require acceptance, its visibility comes from the layout or from an earlier
            // policy.
            if (consentDefinition.getIsAcceptanceRequired().equalsIgnoreCase("Y")) {
                isAcceptedTermsAndPolicy.setVisibility(View.VISIBLE);
            }
        }
        // Content shorter than 500 characters may not need scrolling, so the checkbox is enabled
        // right away instead of waiting for the scroll check.
        if(policyContent.getText() != null && (policyContent.getText().length() < 500))
            isAcceptedTermsAndPolicy.setClickable(true);


        // A new listener replaces the old one each time a policy is shown.
        isAcceptedTermsAndPolicy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    valdationAcceptedTermsAndPolicy.setVisibility(View.INVISIBLE);
                    isAgreementAccepted = true;
                } else {
                    isAgreementAccepted = false;
                }
            }
        });

        // The agreement can only be checked once the policy has been scrolled to the end
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

                // Measures how far the last child's bottom lies below the visible area. For
                // example, a bottom of 2000 with a height of 800 and scrollY 1200 gives 0, which
                // counts as reaching the end. Once enabled, the checkbox stays clickable until the
                // next showPolicy.
                int diff = (view.getBottom()-(scrollView.getHeight()+scrollView.getScrollY()));

                if( diff == 0 ){
                    isAcceptedTermsAndPolicy.setClickable(true);
                }else if(diff < 0){
                    isAcceptedTermsAndPolicy.setClickable(true);
                }

                // Returning false lets the ScrollView handle the touch as usual, so scrolling
                // still works.
                return false;
            }
        });
    }
    private void initializeViews(View row) {
        policyActionLayout = (LinearLayout) row.findViewById(R.id.policyActionLayout);
        layout_ok = (LinearLayout) row.findViewById(R.id.layout_ok);
        btnOk = row.findViewById(R.id.dialogbtn_ok);
        isAcceptedTermsAndPolicy = (CheckBox) row.findViewById(R.id.isAcceptedTermsAndPolicy);
        policyTitle = (TextView) row.findViewById(R.id.policyTitle);
        policyContent = (TextView) row.findViewById(R.id.policyContent);
        btnAccept = (TextView) row.findViewById(R.id.btn_accept);
        btnDecline = (TextView) row.findViewById(R.id.btn_decline);
        valdationAcceptedTermsAndPolicy = (TextView) row.findViewById(R.id.valdationAcceptedTermsAndPolicy);
        scrollView = (ScrollView) row.findViewById(R.id.policyScrollView);
    }

    /**
     * Accept needs the checkbox ticked only when the definition's isAcceptanceRequired is Y;
     * otherwise it shows the validation message. The count rises before the request so the
     * callback can compare it with the list size.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_accept) {
                if(consentDefinition.getIsAcceptanceRequired().equalsIgnoreCase("Y")){
                    if(isAgreementAccepted){
                        valdationAcceptedTermsAndPolicy.setVisibility(View.INVISIBLE);
                        ++acceptedPolicesCount;
                        policyAcceptandDecline("Accepted");
                    } else {
                        valdationAcceptedTermsAndPolicy.setVisibility(View.VISIBLE);
                    }
                } else {
                    ++acceptedPolicesCount;
                    policyAcceptandDecline("Accepted");
                }
        } else if (id == R.id.btn_decline) {
                // Decline leaves the count as it is; the callback resets it once the server
                // confirms.
                policyAcceptandDecline("Declined");
        } else if (id == R.id.dialogbtn_ok) {
                getDialog().dismiss();
        }
    }

    /**
     * Posts the current definition's code and the given status to /consentlog with a holdLock
     * flag, isAcceptanceRequired and the agreement state. If building the JSON throws, postString
     * stays null and is still sent.
     */
    private void policyAcceptandDecline(final String status) {

        String postString = null;

        final AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                final Gson gson = new Gson();
                if (response != null) {
                    ConsentDefinition addNewGroupChatConsentDefinition = null;

                    // On SUCCESS, the status of the first returned item decides what happens next.
                    // For example, with three policies, the first accept makes the count 1, and
                    // since 1 is not 3 the next policy is shown. When the count reaches the list
                    // size, policyAccepted is sent and the dialog closes.
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        addNewGroupChatConsentDefinition = gson.fromJson(gson.toJson(response.getItems().get(0)), ConsentDefinition.class);
                        if(addNewGroupChatConsentDefinition.getStatus().equalsIgnoreCase("Accepted")) {
                            if(acceptedPolicesCount == consentDefinitionList.size()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("policyAction", "policyAccepted");
                                resultReceiver.send(Activity.RESULT_OK, bundle);
                                getDialog().dismiss();
                            } else {
                                showPolicy();
                            }

                        } else if (addNewGroupChatConsentDefinition.getStatus().equalsIgnoreCase("Declined")){
                            acceptedPolicesCount = 0;
                            Bundle bundle = new Bundle();
                            bundle.putString("policyAction", "policyDeclined");
                            resultReceiver.send(Activity.RESULT_OK, bundle);
                            getDialog().dismiss();
                        }

                    } else if (status.equals("Accepted")) {
                        // Undoes the increment made in onClick so that the same policy is accepted
                        // again on retry.
                        acceptedPolicesCount = acceptedPolicesCount - 1;

                    }
                } else if (status.equals("Accepted")) {
                    acceptedPolicesCount = acceptedPolicesCount - 1;
                }

            }
        };

        try {
            JSONObject jsonObject = new JSONObject();

            JSONObject holdLockobj = new JSONObject();
            holdLockobj.put("holdLock", "Y");
            jsonObject.put("entityLockInfo", holdLockobj);
            jsonObject.put("code", consentDefinition.getCode());
            jsonObject.put("status", status);
            jsonObject.put("isAcceptanceRequired", consentDefinition.getIsAcceptanceRequired());


            if(isAgreementAccepted){
                jsonObject.put("isAgreementAccepted", "Y");

            } else {
                jsonObject.put("isAgreementAccepted", "N");

            }

             postString = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        final Bundle bundle = new Bundle();
        bundle.putString("postString", postString);
        bundle.putString("URL", "/consentlog");
        bundle.putString("REQUEST_TYPE", "POST");



        new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, null, asyncTaskListener, false).executeOnExecutor(AsyncTaskManager.THREAD_POOL);

    }
}
