/*
 * Shows one row per HomeList entry, labelled with the entry's master_TagName attribute, using a
 * layout with a clear icon and a tappable tag area. Tapping the icon asks for confirmation, then
 * calls Utils to post a "/tag/delete" request for the entry's entity code. When that request
 * reports back, a progress dialog runs for five seconds before the host activity's UI is
 * refreshed. Tapping the tag area opens TagRelatedItemsActivity for that tag name.
 */
package com.selvimex.dywidgets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.androidutils.R;
import com.selvimex.androidutils.ShowActionListner;
import com.selvimex.androidutils.Utils;
import com.selvimex.domain.home.HomeList;

import java.util.List;

public class MZTAGListAdapter extends RecyclerView.Adapter<MZTAGListAdapter.MyViewHolder> {

    /**
     * The caller's list is kept by reference, so later changes to it show up after the adapter is
     * notified.
     */
    private List<HomeList> searchList;
    private Typeface typeface;
    private AppCompatActivity mzContext;

    public MZTAGListAdapter(AppCompatActivity mzContext, List<HomeList> searchList) {
        this.mzContext = mzContext;
        this.searchList = searchList;
        // The icon font is loaded once here and applied to every row's clear icon.
        this.typeface = Typeface.createFromAsset(mzContext.getAssets(), "fonts/ccmize.ttf");
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mztagview_txt;
        TextView mztagview_ttf_clear_icon;
        LinearLayout tagValueLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            mztagview_txt = (TextView) itemView.findViewById(R.id.mztagview_txt);

            mztagview_ttf_clear_icon = (TextView) itemView.findViewById(R.id.mztagview_ttf_clear_icon);

            tagValueLayout = (LinearLayout) itemView.findViewById(R.id.tagValueLayout);


        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mzlistitem_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mztagviewitem_layout, parent, false);
        return new MyViewHolder(mzlistitem_view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String masterTagName = null;
        String masterEntityCode = null;
        //set data
        if (searchList != null && searchList.get(position).getAttributes() != null) {
            for (int i = 0; i < searchList.get(position).getAttributes().length; i++) {
                String attributeName = searchList.get(position).getAttributes()[i].getName();
                switch (attributeName) {
                    case "master_TagName":
                        masterTagName = searchList.get(position).getAttributes()[i].getValue();
                        break;
                    case "master_EntityType":
                        String masterEntityType = searchList.get(position).getAttributes()[i].getValue();
                        break;
                    case "master_EntityCode":
                        masterEntityCode = searchList.get(position).getAttributes()[i].getValue();
                        break;
                    case "master_Id":
                        String masterId = searchList.get(position).getAttributes()[i].getValue();
                        break;
                    default:
                        break;
                }
                holder.mztagview_txt.setText(masterTagName);
                holder.mztagview_ttf_clear_icon.setTypeface(typeface);
            }
        }

        // Given to peformTagEntitySave as its callback. The Handler binds to the thread that calls
        // handleAction. After a five-second sleep on a worker thread, updateUI and the dialog
        // close are posted back to that thread. The host must be an MZBaseDyActivity or the cast
        // fails.
        ShowActionListner showActionListner = new ShowActionListner() {
            @Override
            public void handleAction() {
                Utils.getInstance().showProgressDialog(mzContext);
                final Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(5000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.getInstance().closeProgressDialog();
                        }

                        handler.post(new Runnable() {

                            public void run() {
                                ((MZBaseDyActivity) mzContext).updateUI();
                                Utils.getInstance().closeProgressDialog();
                            }
                        });
                    }
                };
                new Thread(runnable).start();
            }
        };

        // Anonymous listeners can capture only effectively final locals, so the values parsed
        // above are copied here.
        final String finalMasterTagName = masterTagName;
        final String finalMasterEntityCode = masterEntityCode;
        holder.mztagview_ttf_clear_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog cannot be dismissed by tapping outside it. Only "Yes" sends the
                // delete request, with the entity code and the "/tag/delete" URL in the bundle.
                AlertDialog.Builder builder = new AlertDialog.Builder(mzContext);
                builder.setTitle("Warning !");
                builder.setMessage("Are you sure you want to Delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                Bundle bundle = new Bundle();
                                bundle.putString("entityCode", finalMasterEntityCode);
                                bundle.putString("URL", "/tag/delete");

                                Utils.getInstance().peformTagEntitySave(mzContext, finalMasterTagName, bundle, showActionListner);

                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        holder.tagValueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the related-items screen for this row's tag name, which may be null if the
                // entry had no master_TagName.
                Intent intent = new Intent(mzContext, TagRelatedItemsActivity.class);
                intent.putExtra("masterTagName", finalMasterTagName);
                mzContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }


}
