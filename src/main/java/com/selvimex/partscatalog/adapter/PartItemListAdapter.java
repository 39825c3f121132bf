/*
 * Displays a parts list, binding each row's name, number, type, quantity and reference, and
 * showing cart, info, child-part and comment icons according to the item's data, the user's role
 * and connectivity. A row whose reference matches the selected item is drawn orange. The filter
 * keeps rows whose reference appears in the hot-spot fragment's svgReferenceMap under a numeric
 * key, then writes the resulting list back to that fragment so both share one list. The comments
 * dialog shows a row's comments and posts the user's own comment to the server. On success, the
 * server's copy is put back into that row's comment list.
 */
package com.selvimex.partscatalog.adapter;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.BomItemToPart;
import com.selvimex.domain.partscatalog.Comment;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PartDetailsResponse;
import com.selvimex.partinformation.common.AddCartListener;
import com.selvimex.partinformation.common.PartActionHandler;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.domain.PartItemCombinedModel;
import com.selvimex.partscatalog.fragments.PartImageHotSpotFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.List;

public class PartItemListAdapter extends BaseAdapter implements Filterable {

    /**
     * Asset font given to the icon views of the cart dialog and the comments dialog's close icon.
     */
    Typeface typeFace;
    AppCompatActivity context;
    LayoutInflater inflater;
    /**
     * List the rows are drawn from; publishResults replaces it with each filter result.
     */
    List<PartItemCombinedModel> partItemCombinedModelList;
    /**
     * Unfiltered source for filtering; the third constructor sets it, and otherwise the first
     * filtering pass copies it from the displayed list.
     */
    List<PartItemCombinedModel> partItemCombinedModelListOriginal;
    /**
     * Compared by reference text, ignoring case, to decide which rows are highlighted.
     */
    private PartItemCombinedModel selectedItem;
    /**
     * Set only by the two constructors that take a PartImageHotSpotFragment; the cart callback and
     * the filter both read it.
     */
    PartImageHotSpotFragment partImageHotSpotFragment;
    List<PartDetailsResponse> partDetailsResponseList;
    private List<PartItemCombinedModel> tempList;
    Fragment fragment;
    /**
     * Holds the code of the part most recently added through the cart dialog.
     */
    String partCode = null;
    boolean isFilterEnabled = true;
    /**
     * BOM item whose id becomes the entity id of saved comments; only the third constructor sets
     * it.
     */
    BomItem partsImage;


    /**
     * Leaves the original list unset, so the first filtering pass takes a snapshot of the list
     * passed here.
     */
    public PartItemListAdapter(Fragment fragment, AppCompatActivity context, List<PartItemCombinedModel> partItemCombinedModelList) {
        this.context = context;
        this.partItemCombinedModelList = partItemCombinedModelList;
        inflater = LayoutInflater.from(this.context);
        this.fragment = fragment;
        typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
    }

    public PartItemListAdapter(PartImageHotSpotFragment fragment, AppCompatActivity context, List<PartItemCombinedModel> partItemCombinedModelList) {
        this.context = context;
        this.partItemCombinedModelList = partItemCombinedModelList;
        inflater = LayoutInflater.from(this.context);
        this.partImageHotSpotFragment = fragment;
        typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
    }

    /**
     * The original list is assigned the same list object as the displayed list, not a copy, so
     * in-place comment updates are seen through both.
     */
    public PartItemListAdapter(PartImageHotSpotFragment fragment, AppCompatActivity context, List<PartItemCombinedModel> partItemCombinedModelList, List<PartDetailsResponse> partDetailsResponseList, BomItem partsImage) {
        this.partDetailsResponseList = partDetailsResponseList;
        this.context = context;
        this.partItemCombinedModelList = partItemCombinedModelList;
        this.partItemCombinedModelListOriginal = partItemCombinedModelList;
        inflater = LayoutInflater.from(this.context);
        this.partImageHotSpotFragment = fragment;
        this.partsImage = partsImage;
        typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
    }

    /**
     * Tells the list view that not every row is enabled; isEnabled keeps BaseAdapter's per-row
     * default.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return partItemCombinedModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return partItemCombinedModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids shift whenever a filter result replaces the list.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PartItemListAdapter.ViewHolder holder = null;

        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // is reused and every field below is reset for the new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_listview_part_item_layout, parent, false);


            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all binding, but the click listeners below are still attached.
        if (partItemCombinedModelList.get(position) != null) {
            // Orange only when a selection exists, the row has a part and a reference, and the
            // references match ignoring case (selected "12A" matches row "12a"). Every other
            // branch sets white so a recycled row does not keep an earlier highlight.
            if (selectedItem != null) {
                if (partItemCombinedModelList.get(position).getPart() != null && partItemCombinedModelList.get(position).getReference() != null) {
                    if (selectedItem.getReference().equalsIgnoreCase(partItemCombinedModelList.get(position).getReference())) {
                        holder.llPartItemRow.setBackgroundColor(ContextCompat.getColor(context, R.color.orange));
                    } else {
                        holder.llPartItemRow.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    }
                } else {
                    holder.llPartItemRow.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            } else {
                holder.llPartItemRow.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }

            // The name comes from the first localized entry of the part; if any step of that chain
            // is null, the text is cleared.
            if (partItemCombinedModelList.get(position).getPart() != null && partItemCombinedModelList.get(position).getPart().getPartIntl() != null && partItemCombinedModelList.get(position).getPart().getPartIntl().get(0) != null && partItemCombinedModelList.get(position).getPart().getPartIntl().get(0).getName() != null) {
                holder.txt_part_item_name.setText(partItemCombinedModelList.get(position).getPart().getPartIntl().get(0).getName());
            } else {
                holder.txt_part_item_name.setText("");
            }

            // Each text field is cleared when its value is null, so a recycled row never shows the
            // previous item's text.
            if (partItemCombinedModelList.get(position).getPartNumber() != null) {
                holder.txt_part_number.setText(partItemCombinedModelList.get(position).getPartNumber());
            } else {
                holder.txt_part_number.setText("");
            }

            if (partItemCombinedModelList.get(position).getType() != null) {
                holder.txt_part_type.setText(partItemCombinedModelList.get(position).getType());
            } else {
                holder.txt_part_type.setText("");
            }
            if (partItemCombinedModelList.get(position).getQuantity() != null) {
                holder.txt_part_quantity.setText(partItemCombinedModelList.get(position).getQuantity());
            } else {
                holder.txt_part_quantity.setText("");
            }

            // The cart icon shows only when the item is cart-enabled and the user holds the
            // "ShoppingCart_Save" role.
            if (partItemCombinedModelList.get(position).isCartEnable()) {
                holder.txt_cart_img.setVisibility(View.VISIBLE);
                if (!AccessControlManager.getInstance().isUserRoleExist(context, "ShoppingCart_Save")) {
                    holder.txt_cart_img.setVisibility(View.GONE);
                }
            } else {
                holder.txt_cart_img.setVisibility(View.GONE);
            }

            // The info icon needs a part code, because its click looks details up by that code.
            if (partItemCombinedModelList.get(position).getPart() != null && partItemCombinedModelList.get(position).getPart().getCode() != null) {
                holder.txt_info_icon.setVisibility(View.VISIBLE);
            } else {
                holder.txt_info_icon.setVisibility(View.GONE);
            }


            // The reference line needs both a part and a reference, the same condition used for
            // highlighting.
            if (partItemCombinedModelList.get(position).getPart() != null && partItemCombinedModelList.get(position).getReference() != null) {
                holder.txtreference.setText(partItemCombinedModelList.get(position).getReference());
                holder.layoutref.setVisibility(View.VISIBLE);
            } else {
                holder.layoutref.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without child
            // parts stay aligned.
            if (partItemCombinedModelList.get(position).getChildParts() != null && partItemCombinedModelList.get(position).getChildParts().size() > 0) {
                holder.txt_expandable_icon.setVisibility(View.VISIBLE);
            } else {
                holder.txt_expandable_icon.setVisibility(View.INVISIBLE);
            }
            if (partItemCombinedModelList.get(position).getComments() != null && partItemCombinedModelList.get(position).getComments().size() > 0) {
                holder.comments_icon.setVisibility(View.VISIBLE);
            } else {
                holder.comments_icon.setVisibility(View.INVISIBLE);
            }

        }
        // Listeners are attached on every bind so that they capture this row's position and not
        // the position of the view's previous use.
        holder.comments_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentsDialog(position);
            }
        });

        holder.txt_cart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a successful add, the part's code is kept and the fragment's cart count is
                // refreshed.
                if (partItemCombinedModelList.get(position).getPart() != null) {
                    PartActionHandler.getInstance().showCartDailog(context, partItemCombinedModelList.get(position).getPart(), typeFace, new AddCartListener() {
                        @Override
                        public void onAddcartSuccess(Part part) {
                            if (part != null && part.getCode() != null) {
                                partCode = part.getCode();
                            }
                            partImageHotSpotFragment.updatedCartCount();
                        }
                    });
                }
            }
        });

        holder.txt_info_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partItemCombinedModelList.get(position).getPart() != null && partItemCombinedModelList.get(position).getPart().getCode() != null) {
                    // Opens details for this part's code, with an empty bundle.
                    PartActionHandler.getInstance().getThePartDetails(partItemCombinedModelList.get(position).getPart().getCode(), context, false, new Bundle());
                }
            }
        });
        holder.txt_expandable_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the row's child BOM parts to PartActionHandler; the click does nothing
                // when there are none.
                if (partItemCombinedModelList.get(position).getChildParts() != null && partItemCombinedModelList.get(position).getChildParts().size() > 0) {
                    List<BomItemToPart> bomItemToParts = partItemCombinedModelList.get(position).getChildParts();
                    if (bomItemToParts != null) {
                        PartActionHandler.getInstance().setBomItemToParts(bomItemToParts, context);
                    }
                }
            }
        });

        // Offline check runs after the visibility logic above so that it overrides it: with no
        // connection, the info and cart icons are hidden whatever the item data says.
        if (!ConnectionManager.getInstance().isInternetAvailable(context)) {
            holder.txt_info_icon.setVisibility(View.GONE);
            holder.txt_cart_img.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's views once per inflated layout so that rebinding avoids repeated
     * findViewById calls.
     */
    private class ViewHolder {
        TextView txt_part_item_name;
        LinearLayout llPartItemRow;
        TextView txt_part_number;
        TextView txt_part_type;
        TextView txt_part_quantity;
        LinearLayout layoutref;
        TextView txtreference;
        TextView comments_icon;
        TextView txt_cart_img;
        TextView txt_info_icon;
        TextView txt_expandable_icon;

        public ViewHolder(View convertView) {
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
            this.txt_part_item_name = convertView.findViewById(R.id.txt_part_item_name);
            this.llPartItemRow = convertView.findViewById(R.id.ll_part_item_row);
            this.txt_part_number = convertView.findViewById(R.id.txt_part_number);
            this.txt_part_type = convertView.findViewById(R.id.txt_part_type);
            this.txt_part_quantity = convertView.findViewById(R.id.txt_part_quantity);
            this.layoutref = convertView.findViewById(R.id.layoutref);
            this.txtreference = convertView.findViewById(R.id.txtreference);
            this.comments_icon = convertView.findViewById(R.id.comments_icon);
            this.txt_cart_img = convertView.findViewById(R.id.txt_cart_img);
            this.txt_info_icon = convertView.findViewById(R.id.txt_info_icon);
            this.txt_expandable_icon = convertView.findViewById(R.id.expandable);
            // Only the four icon views get the asset font; the other text views keep the layout's
            // font.
            txt_info_icon.setTypeface(typeFace);
            txt_cart_img.setTypeface(typeFace);
            comments_icon.setTypeface(typeFace);
            txt_expandable_icon.setTypeface(typeFace);
        }
    }

    /**
     * Builds a dialog for one row. Each typed comment fills its own read-only section, and the
     * user's own comment pre-fills the edit box. Saving posts that text through
     * savePrivateComment.
     */
    private void showCommentsDialog(final int position) {
        final Dialog alertDialog = new Dialog(context);

        alertDialog.setContentView(R.layout.comment_layout_parts);

        final TextView closeIcon = alertDialog.findViewById(R.id.dialogCloseIcon);
        final TextView txtError = alertDialog.findViewById(R.id.txtError);
        final TextView txtExternal = alertDialog.findViewById(R.id.txt_external_label);
        final TextView txtCreatedByExternal = alertDialog.findViewById(R.id.txt_extrnl_cmnt_created_by);
        final TextView txtDateExternal = alertDialog.findViewById(R.id.txt_extrnl_cmnt_date);
        final TextView txtValueExternal = alertDialog.findViewById(R.id.txt_extrnl_cmnt_value);
        final LinearLayout llExternalComments = alertDialog.findViewById(R.id.ll_external_comments);


        final LinearLayout llInternalComments = alertDialog.findViewById(R.id.ll_internal_comments);
        final TextView txtInternal = alertDialog.findViewById(R.id.txt_internal_label);
        final TextView txtCreatedByInternal = alertDialog.findViewById(R.id.txt_internal_cmnt_created_by);
        final TextView txtDateInternal = alertDialog.findViewById(R.id.txt_internal_cmnt_date);
        final TextView txtValueInternal = alertDialog.findViewById(R.id.txt_internal_cmnt_value);

        final TextView txtSerial = alertDialog.findViewById(R.id.txt_serial_label);
        final TextView txtCreatedBySerial = alertDialog.findViewById(R.id.txt_serial_cmnt_created_by);
        final TextView txtDateSerial = alertDialog.findViewById(R.id.txt_serial_cmnt_date);
        final TextView txtValueSerial = alertDialog.findViewById(R.id.txt_serial_cmnt_value);
        final LinearLayout llSerial = alertDialog.findViewById(R.id.ll_serial_comments);

        final EditText editComments = alertDialog.findViewById(R.id.editComments);
        final Button btnSave = alertDialog.findViewById(R.id.btnSave);

        closeIcon.setTypeface(typeFace);

        // Ends up as the entity id of the last typed comment in the list, of whatever type, and is
        // sent as additionalInfo1. Example: [Serial id 5, UserComment id 9] gives "9".
        String commmentTemp = null;
        // Incremented for every entry, including those with no type, so it always equals the
        // entry's index in the comment list.
        int commentIndex = -1;
        // index of the existing user comment, -1 if there is none
        int temp = -1;

        if (partItemCombinedModelList.get(position).getComments() != null && partItemCombinedModelList.get(position).getComments().size() > 0) {
            for (Comment comment : partItemCombinedModelList.get(position).getComments()) {
                commentIndex = commentIndex + 1;
                // Types are matched ignoring case; entries with another type are counted but not
                // shown.
                if (comment.getCommentType() != null) {
                    if (comment.getCommentType().equalsIgnoreCase("Serial")) {
                        txtSerial.setVisibility(View.VISIBLE);
                        llSerial.setVisibility(View.VISIBLE);
                        txtCreatedBySerial.setText(comment.getUpdatedByUser());
                        txtDateSerial.setText(comment.getUpdatedDate());
                        txtValueSerial.setText(comment.getComments());
                        commmentTemp = comment.getEntityId() + "";
                    } else if (comment.getCommentType().equalsIgnoreCase("UserComment")) {
                        // A UserComment fills the editable box rather than a section, and its
                        // index is recorded so that the save replaces it. With [Serial,
                        // UserComment], temp becomes 1.
                        editComments.setText(comment.getComments());
                        commmentTemp = comment.getEntityId() + "";
                        temp = commentIndex;
                    } else if (comment.getCommentType().equalsIgnoreCase("Internal")) {
                        txtInternal.setVisibility(View.VISIBLE);
                        llInternalComments.setVisibility(View.VISIBLE);
                        txtCreatedByInternal.setText(comment.getUpdatedByUser());
                        txtDateInternal.setText(comment.getUpdatedDate());
                        txtValueInternal.setText(comment.getComments());
                        commmentTemp = comment.getEntityId() + "";
                    } else if (comment.getCommentType().equalsIgnoreCase("External")) {
                        txtExternal.setVisibility(View.VISIBLE);
                        llExternalComments.setVisibility(View.VISIBLE);
                        txtCreatedByExternal.setText(comment.getUpdatedByUser());
                        txtDateExternal.setText(comment.getUpdatedDate());
                        txtValueExternal.setText(comment.getComments());
                        commmentTemp = comment.getEntityId() + "";
                    }
                }
            }
        } else {
            temp = -1;
        }
        // Offline, the edit box and save button are hidden, leaving the dialog read-only.
        if (!ConnectionManager.getInstance().isInternetAvailable(context)) {
            btnSave.setVisibility(View.GONE);
            editComments.setVisibility(View.GONE);
        }

        // Final copies are needed so the anonymous click listener can capture these values.
        final String finalCommmentTemp = commmentTemp;
        final int commentPosition = temp;
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before saving; the result arrives later through the async listener,
                // not in the dialog.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // The request is always a UserComment on entity "BomItem". Its text is the trimmed
                // edit-box text, and it carries partsImage's id when that is present.
                EntityComment entityComment = new EntityComment();
                entityComment.setCommentType("UserComment");
                entityComment.setComments(editComments.getText().toString().trim());
                entityComment.setEntityName("BomItem");
                entityComment.setAdditionalInfo1(finalCommmentTemp);

                if (partsImage != null && partsImage.getId() != null) {
                    entityComment.setEntityId(partsImage.getId());
                }

                // The comment is serialized to JSON with Gson and becomes the POST body.
                Gson gson = new Gson();
                String postString = gson.toJson(entityComment);
                savePrivateComment(postString, position, commentPosition);
            }
        });


        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });


        // A dialog shown on a finishing or destroyed activity fails with a window token error, so
        // it is shown only while the activity is alive and only once.
        if (!context.isDestroyed() && !context.isFinishing()) {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * Posts the JSON comment on AsyncTaskManager's thread pool. The listener then merges the saved
     * comment into the comment list of row pos at index commPos, or appends it when commPos is -1.
     */
    private void savePrivateComment(String postString, final int pos, final int commPos) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                try {
                    // Counts as success when meta is present and either items are returned or the
                    // status is "SUCCESS" ignoring case.
                    if (mizeResponse != null && mizeResponse.getMeta() != null
                            && ((mizeResponse.getItems() != null && mizeResponse.getItems().size() > 0) || mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))) {
                        Toast.makeText(context, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        Gson gg = new Gson();
                        // The round trip through JSON turns the first returned item, whatever its
                        // runtime type, into a Comment.
                        String partsIntlListData = gg.toJson(mizeResponse.getItems().get(0));
                        Comment comment = gg.fromJson(partsIntlListData, Comment.class);
                        // commPos is the list index of the UserComment found in
                        // showCommentsDialog. The saved comment replaces that entry in place, or is
                        // appended when there is none, so the row's comment icon and the next
                        // dialog show the server's copy.
                        if (commPos >= 0) {
                            partItemCombinedModelList.get(pos).getComments().set(commPos, comment);
                        } else {
                            partItemCombinedModelList.get(pos).getComments().add(comment);
                        }
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception in handling the response is printed, and the list is left as
                    // it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progressValue) {
            }
        };

        // GenericAsyncTask reads the endpoint path, HTTP method and body from these bundle keys.
        Bundle postData = new Bundle();
        postData.putString("URL", "/privateEntityComment/save");
        postData.putString("REQUEST_TYPE", "POST");
        postData.putString("postString", postString);

        new GenericAsyncTask(context, postData, asyncTaskListener, false).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Only stores the selection; the highlight appears the next time rows are bound, because this
     * method does not refresh the list.
     */
    public void setSelectedItem(PartItemCombinedModel selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call. performFiltering runs off the UI thread and
        // publishResults on it, which is why the list swap happens in publishResults.
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The selection is cleared because the highlighted row may not be in the new
                // result.
                setSelectedItem(null);
                partItemCombinedModelList = ((ArrayList<PartItemCombinedModel>) results.values); // has the filtered values
                // The fragment receives the same list object, so it and the adapter keep referring
                // to one list after each filter.
                partImageHotSpotFragment.partItemCombinedModelList = partItemCombinedModelList;
                notifyDataSetChanged();  // notifies the data with new filtered values
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                ArrayList<PartItemCombinedModel> filtered_parts_list = new ArrayList<PartItemCombinedModel>();

                //if partItemCombinedModelListOriginal is null then we will update it from partItemCombinedModelList
                if (partItemCombinedModelListOriginal == null) {
                    // Snapshot taken once, so later filters always start from the full list rather
                    // than from a previous result.
                    partItemCombinedModelListOriginal = new ArrayList<PartItemCombinedModel>(partItemCombinedModelList);
                }

                // A non-empty constraint must be decimal integer text; an empty or null constraint
                // becomes -1.
                int mapKey = (constraint != null && constraint.length() != 0) ? Integer.parseInt(String.valueOf(constraint)) : -1;

                if (constraint != null && constraint.length() != 0 && mapKey != -1) {  // an empty constraint or key -1 shows the whole list

                    // Keeps an item when the map for mapKey has an entry for its reference.
                    // Example: constraint "3" with map {3: {"12A": ...}} keeps only rows whose
                    // reference is exactly "12A". The lookup is an exact key match, unlike the
                    // case-insensitive highlight.
                    for (int i = 0; i < partItemCombinedModelListOriginal.size(); i++) {
                        String referenceValue = partItemCombinedModelListOriginal.get(i).getReference();
                        if (partImageHotSpotFragment.svgReferenceMap != null && partImageHotSpotFragment.svgReferenceMap.get(mapKey) != null && partImageHotSpotFragment.svgReferenceMap.get(mapKey).get(referenceValue) != null) {
                            filtered_parts_list.add(partItemCombinedModelListOriginal.get(i));
                        }
                    }

                    results.count = filtered_parts_list.size();
                    results.values = filtered_parts_list;
                } else {
                    // An empty constraint or key -1 returns the full original list object itself.
                    results.count = partItemCombinedModelListOriginal.size();
                    results.values = partItemCombinedModelListOriginal;
                }
                return results;
            }

        };


    }
}
