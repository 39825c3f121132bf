/*
 * Lists the values of one facet, picked by selectedIndex from a FacetResponse array, as rows of
 * value and count, with a clear marker on rows whose value is among the selected facets. The
 * constructor and each updateResultsList overload rebuild keyArr from that facet's value map,
 * sorted case-insensitively, and point facetValues at the same map, so getCount, getItem and
 * getView all read that pair. Feature flags read once in the constructor choose the row label.
 * Tapping a clear marker removes entries from the caller's selectedFacetsList map itself and asks
 * FilterResultsActivity to rerun the search with it.
 */
package com.selvimex.productfilter.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.search.FacetResponse;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productfilter.activity.FilterResultsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FacetResultsListAdapter extends BaseAdapter
{
    
    AppCompatActivity context;
    
    FacetResponse [] facetArr ;
    
    private List<String> keyArr = new ArrayList<String>();
    
    public Map<String, Long> facetValues = new HashMap<String, Long>();
    
    LayoutInflater inflater;
    
    HashMap<String,String> selectedFacetsList;
    
    HashMap<String,String> selectedQueryList;
    
    FilterResultsActivity filterActivity;
    
    /**
     * Index into facetArr; every row built reads facetArr[selectedIndex], so it must stay within
     * that array's bounds.
     */
    int selectedIndex = 0;
    
    /**
     * These row fields are overwritten on each getView call and only hold the last row built; the
     * click listener reads its key from the clicked view's tag instead.
     */
    TextView facetResultNameTxt;
    
    TextView facetResClearTxt;
    
    /**
     * value is reassigned only for documentTypes facets, so for other facets it keeps whatever an
     * earlier row left there.
     */
    String key;
    
    String value;
    
    boolean isAAGCO_Client=false;
    
    boolean isSortByFacetEnabled=false;
    
    Typeface typeFace;
    
    public FacetResultsListAdapter(AppCompatActivity mainActivity,
            FacetResponse[] resArray, int index,
            HashMap<String,String> selectedFacets,
            HashMap<String,String> selectedQueries,
            FilterResultsActivity filterResultsActivity,
            Typeface typeFace)
    {
        this.context = mainActivity;
        this.facetArr = resArray;
        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedIndex = index;
        // With a null array keyArr stays empty and facetValues stays an empty map, so getCount
        // returns 0 and no row is built.
        if(resArray!=null){
            keyArr.addAll(resArray[selectedIndex].getValues().keySet());
            Collections.sort(keyArr,String.CASE_INSENSITIVE_ORDER);
            facetValues = resArray[selectedIndex].getValues();
        }
        this.selectedFacetsList =  selectedFacets;
        this.filterActivity = filterResultsActivity;
        this.typeFace=typeFace;
        this.selectedQueryList=selectedQueries;
        // Both flags are read only here, so a later change to them has no effect until a new
        // adapter is made.
        isAAGCO_Client=AccessControlManager.getInstance().isFeatureIncluded(mainActivity,"FEATURE_AGCO_CLIENT");
        isSortByFacetEnabled = AccessControlManager.getInstance().isFeatureIncluded(mainActivity,"ADD_SORT_BY_FACET_IN_KO_FILTER");
    }

    @Override
    public int getCount()
    {
        if(keyArr != null){
            return keyArr.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        if(keyArr != null){
            return keyArr.get(position);
        }
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      
        // A fresh row is inflated on every call and convertView is ignored, so no state from a
        // recycled row carries over.
        View view = inflater.inflate(R.layout.facet_result_item, parent, false);
        facetResultNameTxt = (TextView)view.findViewById(R.id.facetResTxt);
        facetResClearTxt = (TextView)view.findViewById(R.id.facetResClearTxt);
        facetResClearTxt.setTypeface(typeFace);
        key = keyArr.get(position);
        if(facetArr[selectedIndex].getName().equalsIgnoreCase("documentTypes")){
            value = CatalogUtils.getInstance().getNameFromCatalog(context,"Knowledge_Type",key);
        }
        if (isAAGCO_Client)
        {
            // Label uses the SRStatus entry name for the key, for example a key whose entry is
            // named Closed with count 3 shows "Closed - 3"; a key missing from facetValues shows
            // "null" as its count.
            facetResultNameTxt.setText(""+ getAgcoStatusValue(key) + " - " + String.valueOf(facetValues.get(key)));
        }
        else
        {
            if (isSortByFacetEnabled && facetArr[selectedIndex].getName().equalsIgnoreCase("Sort By")){
                    facetResultNameTxt.setText(key);
            }else{
                if(facetArr[selectedIndex].getName().equalsIgnoreCase("documentTypes")){
                    facetResultNameTxt.setText(""+ value + " - " + String.valueOf(facetValues.get(key)));
                }else{
                    facetResultNameTxt.setText(""+ key + " - " + String.valueOf(facetValues.get(key)));
                }
            }
        }

        String keyForComparision;
        // For the Sort By facet the marker and tag use the KCFeedback catalog code for the key
        // rather than the shown key; all other facets use the key itself.
        if (isSortByFacetEnabled && facetArr[selectedIndex].getName().equalsIgnoreCase("Sort By")){
                keyForComparision = CatalogUtils.getInstance().getCodeFromCatalog(context, "KCFeedback", key);
            }
        else{
            keyForComparision = key;
        }

        // containsValue checks the values of every facet in the map, not just this one, and
        // matches case exactly, unlike the case-insensitive removal below.
        if (selectedFacetsList.containsValue(keyForComparision))
        {
            facetResClearTxt.setVisibility(View.VISIBLE);
        }
        else
        {
            facetResClearTxt.setVisibility(View.INVISIBLE);
        }
        // The tag carries the comparison key into the listener, since key and the row fields will
        // have moved on to later rows by the time of a click.
        facetResClearTxt.setTag(keyForComparision);
        facetResClearTxt.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View clickedView)
            {
                String id = (String)clickedView.getTag();
                // With this flag, selections are cleared by facet name for this facet and each
                // facet after it in facetALLRespArray, e.g. actualPosition 2 in an array of 5
                // clears facets 2, 3 and 4; without it, only entries whose value matches the tag
                // ignoring case are removed.
                if(AccessControlManager.getInstance().isFeatureIncluded(context,"FILTER_CHANGES_BASED_ON_FACET_POSITION")){
                String nameOfSelectedFacet = facetArr[selectedIndex].getName();
                int actualPosition = FilterResultsActivity.getInstance().getActualPositionOfSelectedIndex(nameOfSelectedFacet);
                FacetResponse [] facetALLArray = FilterResultsActivity.getInstance().facetALLRespArray;
                // If actualPosition is not below the array length nothing is removed, but the
                // search below still reruns.
                if(facetALLArray!=null && facetALLArray.length>actualPosition){
                    // drop the selections of this facet and of every facet after it
                    for (int i = actualPosition; i < facetALLArray.length; i++) {
                               if(facetALLArray[i]!=null){
                                   // Removing through the iterator lets the map change during the
                                   // loop without a ConcurrentModificationException.
                                   for (Iterator<Map.Entry<String, String>> it = selectedFacetsList.entrySet().iterator(); it.hasNext();) {
                                       if(it.next().getKey().equalsIgnoreCase(facetALLArray[i].getName())){
                                           it.remove();
                                       }
                                   }
                               }
                            }
                        }
                }else{
                    for (Iterator<Map.Entry<String, String>> it = selectedFacetsList.entrySet().iterator(); it.hasNext();) {
                        if(
                            it.next().getValue().equalsIgnoreCase(id)){
                            it.remove();
                            }
                        }
                }
                
                // Both maps go back to the activity after the removal, including the unchanged
                // query map.
                filterActivity.getSearchResultsUpdateFacets(selectedFacetsList,selectedQueryList);
            }
        });
        
        String keyForTag;

        // For Sort By rows the plain tag is set only when the catalog returns a code, so a row
        // without one keeps no plain tag.
        if (isSortByFacetEnabled && facetArr[selectedIndex].getName().equalsIgnoreCase("Sort By")){
                keyForTag = CatalogUtils.getInstance().getCodeFromCatalog(context, "KCFeedback", key);
                if(keyForTag !=null){
                    view.setTag(keyForTag);
                }
        }
        else{
            keyForTag = key;
            view.setTag(keyForTag);
        }
        
        
        // A second tag, keyed by the layout resource id, holds the row's count as a Long, or null
        // if the key has none.
        view.setTag(R.layout.facet_result_item, facetValues.get(key));
        
        return view;
    }
    /**
     * Scans the entries of the first SRStatus catalog item for one whose code equals key ignoring
     * case and returns its name; with no catalog, no entries, no match or any exception it returns
     * key unchanged.
     */
    private String getAgcoStatusValue(String key) {
        String value = key;
        try {
            List<CatalogEntryCaches> entryCaches = new ArrayList<CatalogEntryCaches>();
            List<CatalogItem> catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("SRStatus", context);
            if(catalogItems!=null && catalogItems.size()>0)
            entryCaches = catalogItems.get(0).getCatalogEntryCaches();
            if(entryCaches!=null && entryCaches.size()>0){
                for (int i = 0 ;i<entryCaches.size();i++){
                    if(entryCaches.get(i)!=null&&entryCaches.get(i).getEntryCode()!=null&&
                            entryCaches.get(i).getEntryCode().equalsIgnoreCase(key)){
                        value = entryCaches.get(i).getEntryName();
                        return value;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Switches to another facet in the current array; facetArr is not checked for null here, so
     * this needs a non-null array and a valid index.
     */
    public void updateResultsList(int index){
        selectedIndex = index;
        keyArr = new ArrayList<String>();
        keyArr.addAll(facetArr[index].getValues().keySet());
        Collections.sort(keyArr,String.CASE_INSENSITIVE_ORDER);
        facetValues = facetArr[index].getValues();
        notifyDataSetChanged();
    }
    
    /**
     * Same as the overload above, but first replaces the array that index refers to.
     */
    public void updateResultsList(int index, FacetResponse [] resArr){
        selectedIndex = index;
        facetArr = resArr;
        keyArr = new ArrayList<String>();
        keyArr.addAll(facetArr[index].getValues().keySet());
        Collections.sort(keyArr,String.CASE_INSENSITIVE_ORDER);
        facetValues = facetArr[index].getValues();
        notifyDataSetChanged();
    }
    
    /**
     * Picks the last facet whose name equals qName ignoring case; if none matches, selectedIndex
     * keeps its old value and must still be valid for the new array.
     */
    public void updateResultsList(String qName,FacetResponse[] facetArrayData){
        if(facetArrayData != null){
            for (int i = 0; i < facetArrayData.length; i++) {
                if(facetArrayData[i].getName().equalsIgnoreCase(qName)){
                    selectedIndex= i;
                }
            }
            facetArr = facetArrayData;
            keyArr = new ArrayList<String>();
            keyArr.addAll(facetArr[selectedIndex].getValues().keySet());
            Collections.sort(keyArr,String.CASE_INSENSITIVE_ORDER);
            facetValues = facetArr[selectedIndex].getValues();
            notifyDataSetChanged();
        }else{
            // Clears the list but leaves facetValues pointing at the previous facet's map.
            facetArr = null;
            keyArr = new ArrayList<String>();
            notifyDataSetChanged();
        }
    }
    
}
