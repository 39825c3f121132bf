/*
 * Binds an array of HomeList favourites to list rows. For each row, onBindViewHolder scans the
 * entry's Attributes by name, ignoring case, and collects values for a bold "name in category"
 * title, a file-type icon and two click handlers. Tapping the row opens Knowledge entries through
 * an intent, and Product Category or Product entries through SBNavUtils. Tapping the selected
 * image sends an unfavourite or a favourite request through FavouritesHelper. A SparseBooleanArray
 * keyed by position records each response so the next tap picks its request, and rows alternate
 * background colours.
 */
package com.selvimex.favourites;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.androidutils.FavouritesHelper;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.List;

public class FavouritesListAdapter extends RecyclerView.Adapter<FavouritesListAdapter.ViewHolder> {

    private AppCompatActivity context;
    private HomeList[] homeList;
    /**
     * Default state for rows that have not yet had a favourite response.
     */
    private boolean isUnFavourite = true;
    /**
     * Per-position flag read when the selected image is tapped: true sends doUnfavourite, false
     * sends doFavourite. Only favourite responses write it; positions never written fall back to
     * isUnFavourite.
     */
    private final SparseBooleanArray unFavouriteStates = new SparseBooleanArray();
    /**
     * Appended for each master_Id attribute during binding.
     */
    List<String> masterIds;
    private Typeface typeFace;
    private List<String> masterEntityIds;
    private Bundle bundle;


    public FavouritesListAdapter(AppCompatActivity context, HomeList[] homeList) {
        this.context = context;
        this.homeList = homeList;
        bundle = new Bundle();
        masterIds = new ArrayList<>();
        // Loaded once here and reused for every row's file-type icon.
        typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");

    }

//ViewHolder Implementation
    @Override
    public FavouritesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, since RecyclerView attaches the row
        // itself.
        View favItems = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favourite_list_items, parent, false);
        return new ViewHolder(favItems);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Every attribute value starts as an empty string, and the branches below turn null values
        // into empty strings too, except master_EntityName, which is checked for null before use.
        String masterEntityName = "";
        String masterEntityType = "";
        String indexProcessType = "";
        String accessUrl = "";

        String masterEntityCategory = "";
        String masterTitle = "";
        String masterEntityCategoryName="";
        String masterEntityId="";
        String selectedId = "";

        if (homeList != null) {
            // The loop expects a non-null attributes array and a non-null name on every attribute.
            Attributes[] attributes = homeList[position].getAttributes();
            // Cleared first so a recycled row does not keep the previous entry's title when this
            // entry lacks a name or category.
            holder.favItemName.setText("");
            for (int i = 0; i < attributes.length; i++) {
                if (attributes[i].getName().equalsIgnoreCase("master_EntityName")) {
                    masterEntityName = attributes[i].getValue();
                }
                if (attributes[i].getName().equalsIgnoreCase("master_EntityCategoryName")) {
                    masterEntityCategoryName = (attributes[i].getValue() != null) ? attributes[i].getValue() : "";
                }
                // Each master_Id attribute is appended to masterIds, and if an entry has more than
                // one, selectedId keeps the last.
                if(attributes[i].getName().equalsIgnoreCase("master_Id")) {
                    if (attributes[i].getValue() != null) {
                        selectedId = attributes[i].getValue();
                        masterIds.add(selectedId);
                    } else {
                        selectedId = "";
                        masterIds.add(selectedId);
                    }
                }
                if(attributes[i].getName().equalsIgnoreCase("master_EntityId")) {
                    if (attributes[i].getValue() != null) {
                        masterEntityId = attributes[i].getValue();
                    } else {
                        masterEntityId = "";
                    }
                }

                // Checked on every pass, so the title is set as soon as both name and category
                // have been seen and is rebuilt on later passes; for name "Pump" and category
                // "Valves" it reads "Pump in Valves" with characters 0 to 3 in bold.
                if (masterEntityName!=null && !masterEntityName.equalsIgnoreCase("")){
                    if(masterEntityCategoryName!=null && !masterEntityCategoryName.equalsIgnoreCase(""))
                    {
                        String entityName = masterEntityName+" "+"in"+" "+masterEntityCategoryName;
                        SpannableString spannableString = new SpannableString(entityName);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,masterEntityName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.favItemName.setText(spannableString);
                    }
                }

                if (attributes[i].getName().equalsIgnoreCase("master_EntityType")) {
                    if (attributes[i].getValue() != null) {
                        masterEntityType = attributes[i].getValue();
                    } else {
                        masterEntityType = "";
                    }

                }
                if (attributes[i].getName().equalsIgnoreCase("master_Knowledge_AccessURLValue")) {
                    if (attributes[i].getValue() != null) {
                        accessUrl = attributes[i].getValue();
                    } else {
                        accessUrl = "";
                    }
                }
                if (attributes[i].getName().equalsIgnoreCase("master_Knowledge_IndexProcessTypeValue")) {
                    if (attributes[i].getValue() != null) {
                        indexProcessType = attributes[i].getValue();
                    } else {
                        indexProcessType = "";
                    }
                }

                if(attributes[i].getName().equalsIgnoreCase("master_EntityCategory")) {
                    masterEntityCategory = (attributes[i].getValue() != null) ?
                            attributes[i].getValue() : "";
                }
                if(attributes[i].getName().equalsIgnoreCase("master_Title")) {
                    masterTitle = (attributes[i].getValue() != null) ?
                            attributes[i].getValue() : "";
                }

            }

            // Odd positions use heading_color and even ones white, so position 0 is white, 1
            // tinted, 2 white.
            if (position % 2 == 1) {
                holder.favItemLayout.setBackgroundColor(context.getResources().getColor(R.color.heading_color));
            } else {
                holder.favItemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            // Opens the selected favourite according to its category
            final String finalMasterEntityId = masterEntityId;
            final String finalentityCategoryName = masterEntityCategoryName;
            final String finalMaster_Title = masterTitle;
            holder.favItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Category names are compared ignoring case; any category other than these
                    // three makes the tap do nothing.
                    if(finalentityCategoryName.equalsIgnoreCase("Knowledge")){
                        // The action string is paired with an explicit class name, so the intent
                        // targets KCNavigationActivity directly inside the context's package.
                        Intent intent = new Intent("com.selvimex.activity_knowledge_center_navigation_activity");
                        intent.setClassName(context, "com.selvimex.knowledgecenter.activity.KCNavigationActivity");
                        Bundle bundle = new Bundle();
                        bundle.putString("type_of_search", "global_search");
                        bundle.putBoolean("PRODUCTFILTER_DONE", false);
                        bundle.putString("search_text", "");
                        bundle.putBoolean("IS_QUICK_SEARCH", false);
                        // The entry is passed by its master_EntityId under the key masterId, with
                        // navigation by id turned on and the search text left empty.
                        bundle.putBoolean("handleNavigationById", true);
                        bundle.putString("masterId", finalMasterEntityId);
                        bundle.putString("WEBVIEW_TITLE",finalMaster_Title);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    else if(finalentityCategoryName.equalsIgnoreCase("Product Category")){
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("DISABLE_PANEL_CARD_INFORMATION", true);
                        new SBNavUtils().launchCategoryInfo(context, finalMasterEntityId,bundle);
                    }else if(finalentityCategoryName.equalsIgnoreCase("Product")){
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("DISABLE_PANEL_CARD_INFORMATION", true);
                        new SBNavUtils().launchProductInfo(context,finalMasterEntityId,bundle);
                    }
                }
            });


            if (masterEntityType != null && accessUrl != null && indexProcessType != null) {
                // matches needs the whole string to equal ProductCategory or Product,
                // case-sensitively; it reads master_EntityCategory, a different attribute from the
                // master_EntityCategoryName used for the row click.
                if(!masterEntityCategory.matches("ProductCategory|Product")) {
                    // A null extension from the access URL hides the icon; otherwise Utils maps
                    // extension, entity type and index process type to a glyph shown in the icon
                    // font.
                    String extension = FileUtils.getFileExtension(context, accessUrl);
                    if (extension != null) {
                        String fileTypeIcon =
                                Utils.getInstance().getFileTypeIcon(context, extension, masterEntityType, indexProcessType);
                        holder.favItemIcons.setTypeface(typeFace);
                        holder.favItemIcons.setVisibility(View.VISIBLE);
                        holder.favItemIcons.setText(fileTypeIcon);
                    } else {
                        holder.favItemIcons.setVisibility(View.GONE);
                    }
                }else {
                    holder.favItemIcons.setVisibility(View.GONE);
                }
            }


        }
        // Swaps the selected/unselected icons after a favourite or unfavourite request
        FavouriteListner favouriteListner = new FavouriteListner() {
            @Override public void onFavourateListSuccess(HomeList[] homeLists, boolean isFavorite, String message) {
                // A favourite response stores true and shows the unselected image; any other
                // response stores false and shows the selected image.
                if (isFavorite) {
                    unFavouriteStates.put(position, true);
                    holder.favUnSelectedImg.setVisibility(View.VISIBLE);
                    holder.favSelectedImg.setVisibility(View.GONE);
                } else {
                    unFavouriteStates.put(position, false);
                    holder.favSelectedImg.setVisibility(View.VISIBLE);
                    holder.favUnSelectedImg.setVisibility(View.GONE);
                }

            }
            // On failure the stored flag and both images stay as they were.
            @Override public void onFailure(List<AppMessage> errorMsgs) {

            }
        };

        // Taken from this entry's own master_Id attribute.
        final String finalMasterId = selectedId;
        // These travel only in the favourite request; the unfavourite request sends finalMasterId
        // alone.
        final String finalEntityId = masterEntityId;
        final String finalEntityType = masterEntityType;
        final String finalEntityName = masterEntityName;
        holder.favSelectedImg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A fresh bundle per tap keeps keys from an earlier request out of the next one.
                // With no stored response, get falls back to isUnFavourite, which is true, so a
                // first tap unfavourites.
                Bundle bundle = new Bundle();
                // The unfavourite request carries the log entry's id; the favourite request carries
                // the entry's entity id, type and name.
                if (unFavouriteStates.get(position, isUnFavourite)) {
                    bundle.putString("id", finalMasterId);
                    FavouritesHelper.getInstance().doUnfavourite(context, bundle, favouriteListner);
                } else {
                    bundle.putString("master_EntityId", finalEntityId);
                    bundle.putString("documentTypes", finalEntityType);
                    bundle.putString("docTitle", finalEntityName);
                    FavouritesHelper.getInstance().doFavourite(context, bundle, favouriteListner);
                }
            }
        });
    }

// Return the size of your model (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One row per HomeList element; the array must be non-null here.
        return homeList.length;
    }


/**
 * This is the ViewHolder class declaration
 */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView favSelectedImg;
        ImageView favUnSelectedImg;
        TextView favItemName;
        TextView favItemIcons;
        LinearLayout favItemLayout;

        /**
         * Each child view is looked up once when the holder is made, so binding reuses these
         * references.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            favSelectedImg = itemView.findViewById(R.id.img_fav_selection);
            favUnSelectedImg = itemView.findViewById(R.id.img_fav_unselection);
            favItemName = itemView.findViewById(R.id.tv_fav_item_name);
            favItemIcons = itemView.findViewById(R.id.tv_fav_item_icon);
            favItemLayout = itemView.findViewById(R.id.ll_fav_item);

        }
    }

}
