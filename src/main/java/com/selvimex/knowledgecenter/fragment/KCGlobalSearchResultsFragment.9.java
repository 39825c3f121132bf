package com.selvimex.knowledgecenter.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.google.android.flexbox.FlexboxLayout;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.KCIndexWebViewActivity;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import org.jsoup.nodes.Document;

/*
 * Search results fragment: the filter chips shown above the results, the task
 * that opens a selected knowledge item, and the task that downloads and
 * launches a document.
 */
public class KCGlobalSearchResultsFragment extends Fragment implements AbsListView.OnScrollListener{
    private ArrayList<HomeList> kcResultList;
    private String selected_accessUrl, selected_contentType;
    Document document2;
    String masterId;
    private ProgressDialog progressDialog;
   private LinearLayout selectedFilterLayout,clearAllFiltersLayout;
    private TextView textClrFilter;
   ListView listViewResults;
    private FlexboxLayout filtersLayout;
   HashMap<String, String> selFacetMap;
   HashMap<String, String> selQueryMap;
    ArrayList<String> selQueryAttrList;
    Bundle extras;
    /**
     * Rebuilds all chips from the two lists, which are kept in step by index. The last chip has a
     * null key and value and clears every filter.
     */
    private void showSelectedFilters(final ArrayList<String> filterKeys, final ArrayList<String> selFiltersValues, boolean isSearch) {
        filtersLayout.removeAllViews();
        // The extra last item is the "clear filter" chip
        for (int i = 0; i <= selFiltersValues.size(); i++) {
            final String finalFilterKey;
            final String finalFilterValue;
            if (i == selFiltersValues.size()) {
                finalFilterKey = null;
                finalFilterValue = null;
            } else {
                finalFilterKey = filterKeys.get(i);
                finalFilterValue = selFiltersValues.get(i);
            }
            LinearLayout filtersList = (LinearLayout) getLayoutInflater().inflate(R.layout.selected_filter_item_layout, null);
            filtersList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout layoutFilterParent = (LinearLayout) filtersList.findViewById(R.id.ll_parent);
            TextView textView = (TextView) filtersList.findViewById(R.id.textFilterValue);
            TextView textClrFilter = (TextView) filtersList.findViewById(R.id.textClearFilter);
            if (i == selFiltersValues.size()) {
                textView.setTextColor(getActivity().getResources().getColor(R.color.white));

                textClrFilter.setTextColor(getActivity().getResources().getColor(R.color.white));
                textView.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.LOCALE_LABEL_CLEAR_FILTER), getString(R.string.LABEL_CLEAR_FILTER)));
            } else {
                // Only the text after the first colon is shown. "brand:Acme" shows "Acme", and
                // "a:b:c" shows "b".
                if (selFiltersValues.get(i).contains(":")) {
                    String[] paramsSeperated = selFiltersValues.get(i).split(":");
                    textView.setText(paramsSeperated[1]);
                } else {
                    textView.setText(selFiltersValues.get(i));
                }
            }

            textClrFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each listener holds its own key and value and removes by object, not index,
                    // so earlier removals cannot shift which chip gets cleared.
                    selFacetMap.remove(finalFilterKey);
                    filterKeys.remove(finalFilterKey);
                    selFiltersValues.remove(finalFilterValue);
                    // The whole query map is cleared here, not just the entry for this chip.
                    selQueryMap.clear();
                    selQueryAttrList.remove(finalFilterValue);
                    listViewResults.setVisibility(View.VISIBLE);
                    // Rebuilding with isSearch true also reruns the search with the reduced
                    // facets.
                    showSelectedFilters(filterKeys, selFiltersValues, true);
                }
            });
            if (i == selFiltersValues.size()) {
                layoutFilterParent.setBackground(getActivity().getResources().getDrawable(R.drawable.secondary_shaped_corners_selection_bg));
                filtersList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the close button on a single chip, this clears the attribute list
                        // and the current results before fetching again.
                        selFacetMap.clear();
                        selQueryMap.clear();
                        selQueryAttrList.clear();
                        selectedFilterLayout.setVisibility(View.GONE);
                        kcResultList.clear();
                        listViewResults.setVisibility(View.VISIBLE);
                        getSearchData(selFacetMap);
                    }
                });
            }
            filtersLayout.addView(filtersList);
        }
        textClrFilter.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.LOCALE_LABEL_CLEAR_FILTER), getString(R.string.LABEL_CLEAR_FILTER)));
        // This handler clears only the facet and query maps. The attribute list and the results
        // are kept.
        clearAllFiltersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selFacetMap.clear();
                selQueryMap.clear();
                selectedFilterLayout.setVisibility(View.GONE);
                getSearchData(selFacetMap);
            }
        });
        // When the last facet is gone, the chip row is hidden before the search runs again.
        if (isSearch) {
            if (selFacetMap.size() == 0) {
                selectedFilterLayout.setVisibility(View.GONE);
            }
            getSearchData(selFacetMap);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    
    public class DownloadImageTask<T> extends MZAsyncCoroutine<T, ArrayList<String>, ArrayList<String>> {

        private ProgressDialog progressDialog;
        private KnowledgeItem KnowledgeItem;

        public DownloadImageTask(KnowledgeItem KnowledgeItem, KCResultsListModel kcResultsListModel) {
            this.KnowledgeItem = KnowledgeItem;
            // The model is stored in a static field of KCSummeryListFragment, so it is shared by
            // every task and screen that reads it.
            KCSummeryListFragment.kcResultsListModel = kcResultsListModel;
        }

        @Override
        protected ArrayList<String> doInBackground(T... urls) {
            // The first argument must be a String URL, or the cast fails.
            return getUrlFromHtml((String) urls[0]);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            String loading_plswait_text=LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
            if(loading_plswait_text==null){
            progressDialog.setMessage("Loading Please wait...");
            }
            else{
                progressDialog.setMessage(loading_plswait_text);
            }
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            if(!getActivity().isFinishing())
            {
            if (progressDialog != null) {
                progressDialog.show();
            }
            }

        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            try {
                if (progressDialog != null&& !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }

                // A null or empty result opens nothing. A toast appears only when there is no
                // connection.
                if (result != null && result.size() > 0) {
                    Intent intent = new Intent(getActivity(), KCIndexWebViewActivity.class);
                    ConnectionManager.getInstance().isInternetAvailable(getActivity());
                    intent.putExtra("masterId", masterId);
                    // extras must be set before this task finishes, or containsKey throws and the
                    // catch swallows it.
                    if(extras.containsKey("isFromActivitySction") && extras.getBoolean("isFromActivitySction") ){
                        intent.putExtra("title", getLocalizationString());
                    }else {
                        intent.putExtra("LABEL_TITLE", KnowledgeItem.getTitle());
                    }
                    /*
                     * With the feature enabled, the base URL is stripped and relative
                     * paths are sent; otherwise the full URLs are sent.
                     */
                    if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_UPGRADE_SB_KNOWLEDGE")) {
                        // With the feature on, any URL that does not contain the base URL is
                        // dropped. If none contain it, the list is empty, get(0) below throws, and
                        // the catch at the end swallows it, so nothing opens.
                        ArrayList<String> finalList = new ArrayList<String>();
                        if(result!=null && result.size()>0){
                            for (int i = 0; i < result.size(); i++){
                                String relativeUrl = null;
                                if (result.get(i).contains(CommonUtilities.getInstance().getBaseURL(getActivity()))) {
                                    // replace strips every occurrence of the base URL. For
                                    // example, base B and "B" + "kc/a.html" give "kc/a.html".
                                    relativeUrl = result.get(i).replace(CommonUtilities.getInstance().getBaseURL(getActivity()), "");
                                }
                                if (relativeUrl != null) {
                                    finalList.add(relativeUrl.trim());
                                }
                            }
                        }
                        // The URL list and the document go to KCSummeryListFragment through static
                        // fields, not the intent, so the opened screen sees whatever was set last.
                        KCSummeryListFragment.LIST_OF_URLS = Utils.getInstance().getGson().toJson(finalList);
                        intent.putExtra("inner_url", finalList.get(0));
                    } else {
                        KCSummeryListFragment.LIST_OF_URLS = Utils.getInstance().getGson().toJson(result);
                        intent.putExtra("inner_url", result.get(0));
                    }
                    // When document2 is null, DOCUMENT keeps its earlier value.
                    if (document2 != null) {
                        KCSummeryListFragment.DOCUMENT = document2.toString();
                    }
                    if (KnowledgeItem != null) {
                        if (KnowledgeItem.getId() != null) {
                            intent.putExtra("item_id", KnowledgeItem.getId().toString());
                        }
                    }
                    startActivity(intent);
                } else {
                    if (!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "Unable to Open,please download again..", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
     /**
      * Downloads selected_accessUrl into one fixed file, then offers to open it with
      * selected_contentType. Each download overwrites the last.
      */
     private class AsynkTaskClass<T> extends MZAsyncCoroutine<T,Void,String> {
         private ProgressDialog dialog;
         String contentAsString;

         public AsynkTaskClass(AppCompatActivity activity) {
             dialog = new ProgressDialog(activity);
         }

         @Override
         protected void onPreExecute() {
             dialog.setMessage("Downloading file, please wait...");
             dialog.setCancelable(false);
             dialog.show();

         }

         @Override
         protected String doInBackground(T... args) {
             InputStream is = null;
             try {
                 String bu = KnowledgeCenterSpecs.getInstance().kc_service_properties.getProperty("base.url");
                 // The access URL is appended to base.url as it is, so it must carry its own
                 // leading separator if one is needed.
                 URL url = new URL(bu + selected_accessUrl);
                 HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                 // The read timeout is 10 s and the connect timeout is 15 s. A timeout surfaces as
                 // an IOException that is only logged.
                 conn.setReadTimeout(10000);
                 conn.setConnectTimeout(15000);
                 conn.setRequestMethod("GET");
                 conn.setDoInput(true);
                 conn.connect();
                 // For error status codes, getInputStream throws IOException, so nothing is
                 // written. onPostExecute still tries to open the file.
                 conn.getResponseCode();
                 is = conn.getInputStream();

                 File file = new File(KnowledgeCenterSpecs.getInstance().getActivityInstance().getExternalFilesDir("/download") + "/Files");

                 final File docusharefile = new File(file, "docusharefile");
                 // The old copy is deleted first, so a failed download leaves no file rather than
                 // the previous document.
                 if (docusharefile.exists()) {
                     docusharefile.delete();
                 }

                 // Creating the directory
                 if (file.mkdirs() || file.isDirectory()) {
                     try {

                         int count;
                         InputStream inputt = conn.getInputStream();

                         BufferedInputStream input = new BufferedInputStream(inputt, 5 * 1024);
                         FileOutputStream output = null;

                         output = new FileOutputStream(file + "/" + "docusharefile");

                         // The response is copied in 1 KB chunks.
                         byte data[] = new byte[1024];

                         while ((count = inputt.read(data)) !=
                                 -1) {
                             // writing data to file
                             output.write(data, 0, count);
                         }

                         // closing streams
                         input.close();
                         output.close();
                         inputt.close();
                         conn.disconnect();

                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }

                 if (is != null) {
                     is.close();
                 }
             } catch (IOException e) {
                 e.printStackTrace();
             }

             return contentAsString;
         }

         @Override
         protected void onPostExecute(String contentAsString) {
             if (dialog.isShowing()) {
                 dialog.dismiss();
             }

             // This path must match the one written in doInBackground: the external "/download"
             // directory, then "Files/docusharefile".
             File file = new File(KnowledgeCenterSpecs.getInstance().getActivityInstance().getExternalFilesDir("/download") + "/Files/docusharefile");
             try {
                 Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                 intent.setDataAndType(Uri.fromFile(file), selected_contentType);

                 // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                 intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                 Intent j = Intent.createChooser(intent, "Choose to open");
                 // The check runs on the plain intent. When no app matches, a chooser titled "No
                 // App found" is still shown.
                 if (intent.resolveActivity(KnowledgeCenterSpecs.getInstance()
                         .getActivityInstance().getPackageManager()) != null) {
                     startActivity(j);
                 } else {
                     startActivity(Intent.createChooser(intent, "No App found"));
                 }
             } catch (ActivityNotFoundException e) {
             }

         }
     }
}
