/*
 * Binds a list of attribute arrays, one array per row, into publication rows of a RecyclerView,
 * using one of two row layouts chosen by the loadNewUI flag given at construction. Each bind scans
 * the row's name/value pairs. Four names fill visible text fields. Four more are collected to
 * build a click intent carrying the master id and to choose a file-type glyph, which is drawn in
 * an icon font loaded once per adapter. Every inflated row gets a touch listener that asks the
 * given parent view group not to intercept touches while a finger is down or moving, and lets it
 * intercept again on release.
 */
package com.selvimex.categoryinformation.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.categoryinformation.R;
import com.selvimex.domain.home.Attributes;

import java.util.List;

/**
 * Rows are keyed only by list position, and each position's array is read fresh on every bind.
 */
public class NewUpdatePublicationListAdapter extends RecyclerView.Adapter<NewUpdatePublicationListAdapter.MyViewHoleder> {
    AppCompatActivity activity;
    List<Attributes[]> searchList;
    Bundle bundle;
    boolean isLinkChild;
    private Typeface typeFace;
    /**
     * False when the two-argument constructor is used, which selects the original row layout.
     */
    boolean loadNewUI;
    /**
     * Parent whose touch interception rows toggle. It is null with the two-argument constructor,
     * and then the row touch listener changes nothing and only passes events on.
     */
    ViewGroup parentView;

    /**
     * Leaves loadNewUI false and parentView null, so rows use the original layout and their touch
     * listener has no parent to control.
     */
    public NewUpdatePublicationListAdapter(AppCompatActivity activity, List<Attributes[]> searchList) {
        this.activity = activity;
        this.searchList = searchList;
        bundle = new Bundle();

        // icon font used for the file type icons
        typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
    }

    /**
     * Same as the two-argument form, but the caller chooses the newer row layout and names the
     * view group whose touch interception the rows should control.
     */
    public NewUpdatePublicationListAdapter(AppCompatActivity activity, List<Attributes[]> searchList, boolean loadNewUI, ViewGroup parentView) {
        this.activity = activity;
        this.searchList = searchList;
        bundle = new Bundle();

        this.loadNewUI = loadNewUI;
        this.parentView = parentView;

        // icon font used for the file type icons
        typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
    }


    @NonNull
    @Override
    public MyViewHoleder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = null;
        // The layout choice is fixed for the adapter's lifetime, so every holder looks up the same
        // ids whichever layout is inflated.
        if (loadNewUI) {
            view = layoutInflater.inflate(R.layout.layout_newupdatepublicatons_new_ui, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.layout_newupdatepublicatons, parent, false);
        }

        // Attached once at creation rather than on each bind, so a recycled row keeps a single
        // listener.
        disableChildTouchEvent(view, parentView);
        return new MyViewHoleder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHoleder holeder, int i) {
        // These start as empty strings, so a row missing any of these attributes still has
        // non-null values. The null checks further down only trip if an attribute's own value is
        // null.
        String masterId = "";
        String documentTypes = "";
        String accessURl = "";
        String indexProcessType = "";

        // Cleared first because holders are recycled. Without this, a row whose array lacks visits
        // would keep showing the previous row's visit count.
        holeder.txt_tittlevalue.setText("");
        holeder.txt_valuedocumenttype.setText("");
        holeder.txt_visitsvalue.setText("");
        holeder.txt_updateddatevalue.setText("");

        Attributes[] attributes = null;
        // Guarded even though getItemCount reports 0 for a null or empty list.
        if (searchList != null && searchList.size() > 0) {
            attributes = searchList.get(i);
            // Names are matched exactly and case-sensitively. Unknown names are ignored, and a
            // repeated name keeps its last value. Example: [title=A, visits=3, title=B] shows
            // title B and 3 visits.
            for (int j = 0; j < attributes.length; j++) {
                switch (attributes[j].getName()) {
                    case "title":
                        holeder.txt_tittlevalue.setText(attributes[j].getValue());
                        break;
                    case "typeNames":
                        holeder.txt_valuedocumenttype.setText(attributes[j].getValue());
                        break;
                    case "visits":
                        holeder.txt_visitsvalue.setText(attributes[j].getValue());
                        break;
                    case "master_UpdatedDate":
                        holeder.txt_updateddatevalue.setText(attributes[j].getValue());

                        break;
                    // master_Id is kept for the row's click target.
                    case "master_Id":
                        masterId = attributes[j].getValue();
                        break;
                    case "documentTypes":
                        documentTypes = attributes[j].getValue();
                        break;
                    case "accessURL":
                        accessURl = attributes[j].getValue();
                        break;
                    case "indexProcessType":
                        indexProcessType = attributes[j].getValue();
                        break;
                }
            }
        }
        // Copied into an effectively final local so the anonymous listener can capture it. A row
        // without a master_Id attribute opens the screen with an empty masterId.
        String finalMasterId = masterId;
        // Replaced on every bind, so a recycled row always opens the item it currently shows.
        holeder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.selvimex.activity_knowledge_center_navigation_activity");
                // The target activity is named by a string, so it is resolved only when the click
                // happens. The only extra passed is masterId.
                intent.setClassName(activity, "com.selvimex.knowledgecenter.activity.KCNavigationActivity");
                Bundle bundle = new Bundle();
                bundle.putString("masterId", finalMasterId);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        String fileIconName = "";
        // The glyph is cleared before it is recomputed, so a recycled row does not keep the
        // previous item's icon when no extension is found.
        holeder.tvTitleIcon.setText("");

        // All three strings start empty, so this is skipped only when an attribute's value was
        // null. An empty accessURL still reaches getFileExtension.
        if (documentTypes != null && accessURl != null && indexProcessType != null) {
            String extName = FileUtils.getFileExtension(activity, accessURl);

            // When no extension can be derived from the access URL, no icon is set and the text
            // stays empty.
            if (extName != null) {
                // The glyph depends on the extension together with the document types and
                // index-process type, and it is shown with the icon font loaded in the
                // constructor.
                fileIconName = Utils.getInstance().getFileTypeIcon(activity, extName, documentTypes, indexProcessType);
                holeder.tvTitleIcon.setTypeface(typeFace);
                holeder.tvTitleIcon.setVisibility(View.VISIBLE);
                holeder.tvTitleIcon.setText(fileIconName);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Returns zero for a null list, so no row is bound without data.
        return searchList != null ? searchList.size() : 0;
    }

    /**
     * Holds the row's views, which are looked up once per inflated row rather than on every bind.
     */
    public class MyViewHoleder extends RecyclerView.ViewHolder {
        TextView txt_tittlevalue, txt_valuedocumenttype, txt_visitsvalue, txt_updateddatevalue;
        LinearLayout mainLayout;
        TextView tvTitleIcon, tv_ctgry_fav_icon;

        public MyViewHoleder(@NonNull View itemView) {
            super(itemView);
            txt_tittlevalue = itemView.findViewById(R.id.txt_tittlevalue);
            txt_valuedocumenttype = itemView.findViewById(R.id.txt_valuedocumenttype);
            txt_visitsvalue = itemView.findViewById(R.id.txt_visitsvalue);
            txt_updateddatevalue = itemView.findViewById(R.id.txt_updateddatevalue);

            mainLayout = itemView.findViewById(R.id.ll_mainLayout);
            tvTitleIcon = itemView.findViewById(R.id.tvTitleIcon);

            // isLinkChild is read while the holder is built inside onCreateViewHolder. While it is
            // false, tv_ctgry_fav_icon stays null.
            if (isLinkChild) {
                tv_ctgry_fav_icon = itemView.findViewById(R.id.tv_ctgry_fav_icon);
            }
        }
    }


    /**
     * DOWN and MOVE ask the parent not to intercept and return false, so normal touch handling
     * continues. UP re-allows interception and is passed on too. Every other action, including
     * ACTION_CANCEL, is passed on without changing the request.
     */
    private void disableChildTouchEvent(View view, ViewGroup layout) {
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction is compared without masking, so multi-touch pointer actions carry
                // index bits, match no case, and fall through to the final false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // disallow interception on touch down
                        if (layout != null) {
                            layout.requestDisallowInterceptTouchEvent(true);
                        }
                        // Returning false leaves the event unconsumed, so the row's own click
                        // handling still receives it.
                        return false;

                    case MotionEvent.ACTION_UP:
                        // allow interception on touch up
                        if (layout != null) {
                            layout.requestDisallowInterceptTouchEvent(false);
                        }
                        return false;

                    case MotionEvent.ACTION_MOVE:
                        // disallow interception
                        if (layout != null) {
                            layout.requestDisallowInterceptTouchEvent(true);
                        }
                        return false;
                }

                return false;
            }
        });
    }
}
