/*
 * Shows one dashboard card per HomeList, built from a few of its named attributes, and opens the
 * matching service order when a card's arrow is tapped. A tap resolves the row's master_Id and
 * makes sure service-order metadata is cached through ServiceOrderSpecs, downloading it first if
 * needed. It then fetches the record with GetEntityDetailsAsyncPost. On a successful fetch, the
 * record's JSON goes into MZDataController and ServiceOrder_template_so is started with metadata,
 * branding, template and status extras. The activity given to the constructor is cast to
 * AppCompatActivity on this path, so it must be one.
 */
package com.selvimex.service.serviceorder.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.common.GetEntityDetailsAsyncPost;
import com.selvimex.common.ProgressAsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.dywidgets.MZDataController;
import com.selvimex.service.R;
import com.selvimex.service.serviceorder.activity.ServiceOrder_template_so;
import com.selvimex.web.MizeAsyncTask;

import java.util.List;

public class Tech360DashboardAdapter extends RecyclerView.Adapter<Tech360DashboardAdapter.Tech360DashboardHolder> {

    private final Activity activity;
    private final List<HomeList> homeLists;

    public Tech360DashboardAdapter(Activity activity, List<HomeList> homeLists) {
        this.activity = activity;
        this.homeLists = homeLists;
    }

    @NonNull
    @Override
    public Tech360DashboardAdapter.Tech360DashboardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_tech360_dashboard, parent, false);
        return new Tech360DashboardAdapter.Tech360DashboardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Tech360DashboardAdapter.Tech360DashboardHolder holder, int position) {

        // Attribute names are matched exactly, case included, unlike getServiceOrderId. When a
        // name repeats, the last occurrence wins.
        Attributes[] attributeList = homeLists.get(position).getAttributes();

        String entityType = null, requestTypeName = null, createdDate = null, statusName = null, masterId = null;

        for (Attributes attr : attributeList) {
            switch (attr.getName()) {
                case "master_EntityType":
                    entityType = attr.getValue();
                    break;
                case "service_RequestTypeName":
                    requestTypeName = attr.getValue();
                    break;
                case "master_CreatedDate":
                    createdDate = attr.getValue();
                    break;
                case "master_EntityStatusName":
                    statusName = attr.getValue();
                    break;
                case "master_Id":
                    masterId = attr.getValue();
                    break;
                default:
                    break;
            }
        }

        // Every field is set on each bind, with empty text for missing values, so a recycled
        // holder never shows text left over from another row.
        holder.entity_name_txt.setText(entityType != null ? entityType + ": " : "");
        holder.request_type_txt.setText(requestTypeName != null ? requestTypeName : "");

        // Keeps only the text before the first space of the created value, so "A B" shows as "A".
        // A value without a space is kept whole.
        String formattedDate = createdDate != null ? createdDate.split(" ")[0] : "";
        String statusText = statusName != null ? statusName : "";
        String idText = masterId != null ? "#" + masterId : "";

        // Empty parts keep their separators. Status "Open" and id "42" with no created value give
        // "|Open|#42", and no values at all give "||".
        String descriptionText = formattedDate + "|" + statusText + "|" + idText;
        holder.desc_txt.setText(descriptionText);
    }

    @Override
    public int getItemCount() {
        return homeLists.size();
    }

    class Tech360DashboardHolder extends RecyclerView.ViewHolder {

        TextView entity_name_txt, request_type_txt, desc_txt, imgRightArrow;

        public Tech360DashboardHolder(@NonNull View itemView) {
            super(itemView);
            entity_name_txt = itemView.findViewById(R.id.entity_name_txt);
            request_type_txt = itemView.findViewById(R.id.request_type_txt);
            desc_txt = itemView.findViewById(R.id.desc_txt);

            // Only the arrow view takes clicks, not the whole row.
            imgRightArrow = itemView.findViewById(R.id.imgRightArrow);
            imgRightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The position is read at tap time, not at bind time. If it is -1,
                        // homeLists.get throws and the catch below swallows it, so the tap does
                        // nothing.
                        int position = getAdapterPosition();
                        String serviceOrderId = getServiceOrderId(homeLists.get(position));
                        // getServiceOrderId returns an empty string when no master_Id is found, so
                        // such rows ignore taps.
                        if (serviceOrderId != null && !serviceOrderId.isEmpty())
                            loadServiceOrderSection(serviceOrderId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Searches case-insensitively for the first master_Id attribute and returns its value as is. A
     * null item or a null attribute array gives the empty string.
     */
    private String getServiceOrderId(HomeList list) {
        String id = "";
        if (list != null) {
            if (list.getAttributes() != null) {
                for (Attributes attributes : list.getAttributes()) {
                    if (attributes.getName().equalsIgnoreCase("master_Id")) {
                        id = attributes.getValue();
                        break;
                    }
                }
            }
        }
        return id;
    }

    /**
     * Both branches end in openSORecord with the same id. The cache check only decides whether
     * metadata is downloaded first.
     */
    private void loadServiceOrderSection(final String serviceEntityId) {
        if (ServiceOrderSpecs.getInstance().isCacheAvailable()) {
            openSORecord(serviceEntityId);
        } else {
            // Metadata is not cached yet: download it, then open the record
            Bundle bundle = new Bundle();
            bundle.putString("OVERVIEW_NEW", "NEW");
            ServiceOrderSpecs.getInstance().downloadRequiredMetaData((AppCompatActivity) activity,
                    bundle, new DownloadListener() {
                @Override
                public void onDownloadStarted() {
                }

                @Override
                public void onDownloadProgress(Integer progress) {
                }

                @Override
                public boolean onDownloadCompleted(boolean success, Object output) {
                    // Runs on completion whatever the success flag is, so the record fetch is
                    // attempted even after a failed download.
                    openSORecord(serviceEntityId);
                    return false;
                }
            });
        }

    }

    private void openSORecord(String serviceEntityId) {
        Bundle extras = new Bundle();
        // The entity URL and id are passed as extras, and GetEntityDetailsAsyncPost uses them to
        // retrieve the service order.
        extras.putString("ENTITY_URL", "/serviceorder/retrieve");
        extras.putString("ENTITY_ID", serviceEntityId);
        GetEntityDetailsAsyncPost entityDetailsAsyncPost = new GetEntityDetailsAsyncPost(
                (AppCompatActivity) activity, extras,
                new ProgressAsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {
                        // do nothing
                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse result, ProgressDialog progressDialog) {
                        // The dialog is shown while the response is handled and dismissed after
                        // the try block, so it closes on both the normal path and the exception
                        // path.
                        if (progressDialog != null && !progressDialog.isShowing())
                            progressDialog.show();
                        MizeResponse taskListResponse = result;
                        try {
                            if (taskListResponse != null) {
                                if (taskListResponse.getMeta() != null) {
                                    Gson gson = new Gson();
                                    // Only a response whose meta status equals SUCCESS (ignoring
                                    // case) and whose items list is non-null opens the form. Any
                                    // other result just closes the dialog.
                                    if (taskListResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                        if (taskListResponse.getItems() != null) {
                                            // Only the first item is used. An empty items list
                                            // throws here, and the catch below swallows it.
                                            Object object = taskListResponse.getItems().get(0);
                                            String temp = gson.toJson(object);
                                            Intent intent = new Intent(activity, ServiceOrder_template_so.class);
                                            // The service order JSON is handed over through
                                            // MZDataController rather than as an intent extra, so
                                            // it must be set before startActivity; the form's fields read the record.
                                            MZDataController.getInstance().setServiceOrderDomain(temp);
                                            MZDataController.getInstance().setDomObjJSonString(temp);
                                            // META_JSON and BRANDING_JSON hold the
                                            // ServiceOrderSpecs fields serviceOrderMetaSummeryObj
                                            // and compStyle, serialized as they stand when the
                                            // response arrives.
                                            intent.putExtra("META_JSON", new Gson().toJson(ServiceOrderSpecs.getInstance().serviceOrderMetaSummeryObj));
                                            intent.putExtra("BRANDING_JSON", new Gson().toJson(ServiceOrderSpecs.getInstance().compStyle));
                                            intent.putExtra("IS_NEW", false);
                                            intent.putExtra("IS_FROM_CALENDER", false);
                                            intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, "service_order_domain.json"));

                                            // add entityStatusId to intent
                                            ServiceEntity serviceEntity = new Gson().fromJson(temp, ServiceEntity.class);
                                            intent.putExtra("STATUS_CODE", serviceEntity.getEntityStatus());
                                            activity.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                    @Override
                    public void OnTaskInProgress(int progress) {
                        // do nothing
                    }
                });
        // Runs the request on MizeAsyncTask.THREAD_POOL; the listener above handles the result on
        // completion.
        entityDetailsAsyncPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }
}
