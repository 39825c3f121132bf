/*
 * Shows one card per service-order status name, each with a colored stripe and a record count
 * fetched from the server. For each bound row, getView maps the name to a catalog code and
 * getStatusRecordsCount builds a JSON search from the tech_dashboard_request.json asset,
 * optionally narrowed to a scheduled-start date range. It posts that search to
 * /generic/searchResultsCount through GenericAsyncTask. Each ViewHolder keeps a token for its
 * latest request, so a reply for a row since recycled to another status is dropped. The stripe is
 * reset to the layout's original drawable before any status color is applied.
 */
package com.selvimex.channelconnect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewJobStatusListAdapterr extends BaseAdapter {

    AppCompatActivity context;
    List<String> statusNameList;
    String startDate,endDate;
    Typeface typeFace;
LayoutInflater inflater;
    public NewJobStatusListAdapterr(AppCompatActivity context, List<String> statusName,String startDate,String endDate,Typeface typeFace) {
        this.context = context;
        this.statusNameList = statusName;
        this.typeFace = typeFace;
        this.startDate = startDate;
        this.endDate = endDate;
        // The inflater is created only when a context is given, and getView needs it to build new
        // rows.
        if(context != null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public int getCount() {
        if(statusNameList != null && !statusNameList.isEmpty())
            return statusNameList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        // With no names, the position itself is returned as the item.
        if(statusNameList != null && !statusNameList.isEmpty())
            return statusNameList.get(i);
        else
            return i;
    }

    @Override
    public long getItemId(int i) {
        // Both branches return the position, so the id is always the position.
        if(statusNameList != null && !statusNameList.isEmpty())
            return i;
        else
            return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.tech_jobstatus_list_item,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtStatusName.setText(statusNameList.get(position));
        // The count request uses the code the ServiceOrderStatus catalog holds for the display
        // name, not the name itself.
        getStatusRecordsCount(CatalogUtils.getInstance().getCodeFromCatalog(ChannelConnectActivity.getInstance(), "ServiceOrderStatus", statusNameList.get(position)), viewHolder);

        // Names are matched case-insensitively. A name that matches none of these shows the stripe
        // background the layout defines.
        viewHolder.view.setBackground(viewHolder.defaultStripe != null ? viewHolder.defaultStripe.newDrawable() : null);
        // Each check stands alone, and because the names differ at most one applies; "Stop Work"
        // and "Work Completed" share one color.
        if (statusNameList.get(position).equalsIgnoreCase("In Work") || statusNameList.get(position).equalsIgnoreCase("Work Started")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.status_inwork));
        }
        if (statusNameList.get(position).equalsIgnoreCase("Draft")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.status_draft_so));

        }
        if (statusNameList.get(position).equalsIgnoreCase("Allocated")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.status_allocated));
        }
        if (statusNameList.get(position).equalsIgnoreCase("Completed")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.status_completed));
        }
        if (statusNameList.get(position).equalsIgnoreCase("Unallocated")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.status_unallocated));
        }
        if (statusNameList.get(position).equalsIgnoreCase("Deleted")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.status_deleted));
        }
        if (statusNameList.get(position).equalsIgnoreCase("Cancelled")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.STATUS_CANCELLED));
        }
        if (statusNameList.get(position).equalsIgnoreCase("Stop Work") || statusNameList.get(position).equalsIgnoreCase("Work Completed")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.STATUS_ESTIMATE_REJECT));
        }
        if (statusNameList.get(position).equalsIgnoreCase("Need Info")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.status_need_info));
        }
        if (statusNameList.get(position).equalsIgnoreCase("Rejected")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.status_rejected));
        }
        if (statusNameList.get(position).equalsIgnoreCase("Re Work")) {
            viewHolder.view.setBackgroundColor(context.getResources().getColor(R.color.status_rework));
        }
        return convertView;
    }

private void getStatusRecordsCount(String statusName, final ViewHolder viewHolder) {
    try {
        String strJson = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "tech_dashboard_request.json");
        // With a start date, the asset's attributes are replaced by exactly two entries: the date
        // range from startDate to endDate on the scheduled start date, then the status filter.
        if(startDate !=null){
            JSONArray jArray = new JSONArray();
            JSONObject jObject = new JSONObject();
            jObject.put("condition", "RANGE");
            jObject.put("criteriaCondition","and");
            jObject.put("inboundValue", startDate);
            jObject.put("outboundValue", endDate);
            jObject.put("filterKey", "exact_date");
            jObject.put("value",startDate);
            jObject.put("type", "DATETIME");
            jObject.put("name", "scheduleEvent_ScheduledStartDate");
            jArray.put(0, jObject);

            JSONObject jObject1 = new JSONObject();
            // The code "In work", in any case, is sent as "InWork"; the code "all" becomes an
            // empty value on the next line.
            if(statusName.equalsIgnoreCase("In work"))
                statusName = "InWork";
            jObject1.put("value", statusName.equalsIgnoreCase("all")?"":statusName);
            jObject1.put("name", "master_EntityStatus");
            jArray.put(1, jObject1);

            JSONObject object = new JSONObject(strJson);
            object.put("attributes",jArray);

            strJson = object.toString();

        }else if(statusName !=null && !statusName.isEmpty()){
            JSONObject object = new JSONObject(strJson);
            statusName = statusName.equalsIgnoreCase("All")? "":statusName;
            object.getJSONArray("attributes").getJSONObject(0).put("value",statusName);
            object.getJSONArray("attributes").getJSONObject(0).put("name","master_EntityStatus");
            strJson = object.toString();
        }

        Bundle bundle = new Bundle();
        bundle.putString("postString", strJson);
        bundle.putString("REQUEST_TYPE", "POST");
        bundle.putString("URL", "/generic/searchResultsCount");
        // The callbacks write to the holder captured when the request was made, unless a newer
        // request has since been made for that holder.
        final Object request = new Object();
        // Each new request replaces the holder's token, making replies to earlier requests for
        // this holder stale.
        viewHolder.pendingRequest = request;
        GenericAsyncTask task = new GenericAsyncTask(context, bundle, new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.txtStatusNumber.setVisibility(View.GONE);
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // A stale reply leaves the views as they are, so the row shows the newer request's
                // outcome.
                if (viewHolder.pendingRequest != request) return;
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.txtStatusNumber.setVisibility(View.VISIBLE);
                if (response != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    // The total is padded to at least two digits, so 7 shows as "07" and 123 as
                    // "123".
                    viewHolder.txtStatusNumber.setText(String.format("%02d", Integer.parseInt(response.getMeta().getTotalRecords() + "")));
                } else {
                    // A null or non-SUCCESS response shows "00".
                    viewHolder.txtStatusNumber.setText(String.format("%02d", Integer.parseInt("0")));
                }
            }

            @Override
            public void OnTaskInProgress(int progressInPercent) {

            }
        }, true);
        // The thread-pool executor lets the count requests for all visible rows run in parallel
        // rather than one after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } catch (JSONException e) {
        // Bad JSON is only logged; no request is sent and the count views keep whatever they
        // showed before.
        e.printStackTrace();
    }
}
    class ViewHolder{
        CardView cardView;
        TextView txtStatusNumber,txtStatusName;
        ProgressBar progressBar;
        View view;
        /**
         * Captured once at inflation, before any status color replaces the background, so getView
         * can restore it on recycled rows; newDrawable gives each bind its own copy.
         */
        Drawable.ConstantState defaultStripe;
        /**
         * Token of the latest count request made for this holder; replies compare against it by
         * identity.
         */
        Object pendingRequest;
        private void initView(View convertView) {
            cardView = (CardView) convertView.findViewById(R.id.so_card_view);
            txtStatusName = (TextView)convertView.findViewById(R.id.textJobsStatus);
            txtStatusNumber  = (TextView)convertView.findViewById(R.id.textJobsCount);
            progressBar = (ProgressBar)convertView.findViewById(R.id.status_count_progress);
            view = (View) convertView.findViewById(R.id.jobStatusColor);
            defaultStripe = view.getBackground() != null ? view.getBackground().getConstantState() : null;
        }
    }
}
