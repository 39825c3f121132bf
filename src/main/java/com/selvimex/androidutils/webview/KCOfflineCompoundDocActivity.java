/*
 * Shows a compound knowledge item offline as an expandable, indented list of links instead of the
 * inherited web view. onCreate takes the item from the MZDataController singleton, fills title,
 * description and metadata, and builds one row per titled descendant, depth first, in one flat
 * linksLayout, with nested rows hidden. View tags link the rows: a parent row and its indicator
 * hold the list of its direct child rows, which indicatorLister uses to expand one level or
 * collapse a subtree. Tapping a title opens a new instance of this screen for a top-level
 * CompoundManifest item, or the item's local file through openFile.
 */
package com.selvimex.androidutils.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.common.PDFViewerActivity;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.domain.search.KnowledgeItemMeta;
import com.selvimex.dywidgets.MZDataController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KCOfflineCompoundDocActivity extends KCOfflineWebViewActivty {

    LinearLayout ll_compound_doc_layout;
    LinearLayout linksLayout;
    RelativeLayout ll_got_it;
    TextView titleText,descText,metaDataText;
    /**
     * Item shown by this screen, read once in onCreate; its type and id also pick the output
     * directory for files opened from any row, nested ones included.
     */
    KnowledgeItem knowledgeItemMain;
    ScrollView scrollview_compound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the inherited web-view controls so that only the compound link list shows.
        ll_prev_next.setVisibility(View.GONE);
        webview.setVisibility(View.GONE);

        btn_open_child_list.setVisibility(View.GONE);
        txtLoading.setVisibility(View.GONE);

        ll_compound_doc_layout = findViewById(R.id.ll_compound_doc_layout);
        ll_got_it = findViewById(R.id.ll_got_it);
        ll_got_it.setVisibility(View.GONE);
        linksLayout = findViewById(R.id.linksLayout);
        RelativeLayout ll_prev_next = findViewById(R.id.ll_prev_next);
        scrollview_compound = findViewById(R.id.scrollview_compound);

        ll_prev_next.setVisibility(View.GONE);
        scrollview_compound.setVisibility(View.VISIBLE);
        ll_compound_doc_layout.setVisibility(View.VISIBLE);

        titleText = findViewById(R.id.titleText);
        metaDataText = findViewById(R.id.metaDataText);
        descText = findViewById(R.id.descText);
        // Read from a shared singleton rather than the intent; kcTitleListener stores the clicked
        // item there before starting a new instance of this screen. A null item skips filling the
        // text fields and building links.
        knowledgeItemMain= MZDataController.getInstance().getKnowledgeItem();
        if(knowledgeItemMain!=null) {
            if(knowledgeItemMain.getTitle() != null) {
                titleText.setText(knowledgeItemMain.getTitle());
            }
            if(knowledgeItemMain.getTitle() != null) {
                descText.setText(knowledgeItemMain.getDescription());
            }
            String metaData = getMetaData(knowledgeItemMain);
            metaDataText.setText(metaData);
            loadLinks(KCOfflineCompoundDocActivity.this, knowledgeItemMain);
        }
    }

    /**
     * Adds a row for each child of knowledgeItem that has a title, recursing with depth one
     * greater into children that have their own children, so rows land in linksLayout in
     * depth-first order. After the loop, the list of direct child rows is stored under
     * R.id.txt_title on both parentView and its indicator, which is what indicatorLister and
     * closeChildViews read. Untitled children get no row, and their own children are skipped too.
     */
    private void loadLinksRecursive(AppCompatActivity context, KnowledgeItem knowledgeItem, int indicatorCount,View parentView) {
        if(knowledgeItem!=null && knowledgeItem.getChildren()!=null && knowledgeItem.getChildren().size()>0) {
            List<View> viewTitles = new ArrayList<View>();
            for (int j = 0; j < knowledgeItem.getChildren().size(); j++) {
                KnowledgeItem childKs = knowledgeItem.getChildren().get(j);
                if (childKs != null) {
                    if (childKs.getTitle() != null) {
                        // The indicator's plus or dot form depends on whether the child has any
                        // children; the row starts hidden because indicatorCount is at least 1
                        // here.
                        View textView = addTitleLayout(childKs, context, indicatorCount, childKs.getChildren() == null ? 0 : childKs.getChildren().size(), "" + childKs.getId());
                        viewTitles.add(textView);
                        if (childKs.getChildren() != null && childKs.getChildren().size()>0 && textView != null) {
                            loadLinksRecursive(context, childKs,indicatorCount+1,textView);
                        }
                    }
                }
            }

            parentView.setTag(R.id.txt_title, viewTitles);
            TextView textView = parentView.findViewById(R.id.txt_indicator);
            textView.setTag(R.id.txt_title, viewTitles);
        }
    }

    /**
     * Builds the top-level rows at depth 0, which stay visible. Every child must be non-null.
     */
    private void loadLinks(AppCompatActivity context, KnowledgeItem knowledgeItem) {

        if(knowledgeItem!=null && knowledgeItem.getChildren()!=null && knowledgeItem.getChildren().size()>0) {
            List<View> viewTitles = new ArrayList<View>();
            for (int i = 0; i < knowledgeItem.getChildren().size(); i++) {
                KnowledgeItem ks = knowledgeItem.getChildren().get(i);

                int indicatorCount = 0;
                // Top-level rows use depth 0, so they get no left indent and stay visible; their
                // children start at depth 1.
                View textView = addTitleLayout(ks, context, indicatorCount, ks.getChildren() == null ? 0 : ks.getChildren().size(), "" + ks.getId());

                if (ks.getChildren() != null && ks.getChildren().size()>0 && (textView != null )) {
                    loadLinksRecursive(context, ks, indicatorCount+1,textView);
                }

                TextView txt_indicator = textView.findViewById(R.id.txt_indicator);
                txt_indicator.setOnClickListener(indicatorLister);
                viewTitles.add(textView);
            }
        }
    }

    /**
     * Handles taps on a row's indicator. If the indicator has a Boolean under R.id.txt_indicator
     * (only rows with children), it flips between plus (true, collapsed) and minus (false,
     * expanded). Then each direct child row in the stored list is toggled on its own: a hidden one
     * is shown with its indicator reset to plus, a visible one is hidden with all its descendants.
     * Example: A has children B and C, B has child D; the first tap on A shows B and C while D
     * stays hidden, the second hides B, C and D.
     */
    View.OnClickListener indicatorLister =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag(R.id.txt_indicator) != null) {
                boolean isPlus = (boolean) view.getTag(R.id.txt_indicator);
                TextView indicatorView = (TextView) view;
                if (indicatorView !=null && indicatorView.getText()!=null) {
                    if(isPlus==true){
                        indicatorView.setText(getResources().getString(R.string.icon_minus));
                        indicatorView.setTag(R.id.txt_indicator,false);
                    }else{
                        indicatorView.setText(getResources().getString(R.string.icon_add));
                        indicatorView.setTag(R.id.txt_indicator,true);
                    }
                }
            }

            // The list was stored on this indicator by loadLinksRecursive; leaf rows have none, so
            // tapping their dot does nothing.
            List<View> childViewList = (List<View>) view.getTag(R.id.txt_title);
            if (childViewList != null && childViewList.size()>0) {
                for (View childView : childViewList) {
                    if (childView.getVisibility() == View.GONE) {
                        childView.setVisibility(View.VISIBLE);
                        plusIconUpdateForChildViews(childView);
                    } else {
                        closeChildViews(childView);
                    }
                }
            }
        }
    };

    /**
     * Opens the item behind a tapped title. It builds a bundle from the clicked KnowledgeItem and
     * from filter values in this activity's intent extras, which must be present, then chooses a
     * target from the item's parent id and index process type.
     */
    View.OnClickListener kcTitleListener =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Initialize the bundle
            Bundle bundle;
            // The KnowledgeItem was attached to the title view under R.id.txt_title by
            // addTitleLayout.
            KnowledgeItem kc= (KnowledgeItem) view.getTag(R.id.txt_title);
            Bundle extras = getIntent().getExtras();
            bundle = new Bundle();
            bundle.putString("ACCESS_URL", kc.getAccessUrl());
            bundle.putString("KC_RECORD_TITLE", kc.getTitle());
            bundle.putString("CONTENT_TYPE","");
            bundle.putString("SOURCE_TYPE", kc.getSource());
            bundle.putString("KC_SB_TYPE", "KO");
            bundle.putString("BASE_URL", extras.getString("BASE_URL"));
            bundle.putString("SELECTED_RECORD_ID", kc.getId() + "");
            bundle.putString("SUMMARY_TEXT",kc.getContent());
            if(kc.getTitle()!=null){
                bundle.putString("WEBVIEW_TITLE",kc.getTitle());
            }else{
                bundle.putString("WEBVIEW_TITLE", extras.getString("WEBVIEW_TITLE"));
            }
            bundle.putBoolean("IS_KO", true);
            bundle.putString("master_EntityId", kc.getId() + "");

            String indexProcessType=null;
            bundle.putString("documentTypes", kc.getType());
            // The item's own categoryCodes metadata wins; when it is missing or empty,
            // getSearchAttributeValue returns an empty string and the value passed in the intent
            // extras is used instead.
            bundle.putString("categoryCodes", getSearchAttributeValue(kc,"categoryCodes"));

            bundle.putString("entityTypeName", extras.getString("entityTypeName"));
            String ownCategoryCodes = bundle.getString("categoryCodes");
            if (ownCategoryCodes == null || ownCategoryCodes.isEmpty()) {
                bundle.putString("categoryCodes", extras.getString("categoryCodes"));
            }
            bundle.putString("categoryNames", extras.getString("categoryNames"));
            bundle.putString("modelCodes", extras.getString("modelCodes"));
            bundle.putString("models", extras.getString("models"));
            bundle.putString("brandCodes", extras.getString("brandCodes"));
            bundle.putString("brandNames", extras.getString("brandNames"));
            bundle.putString("docTitle", kc.getTitle());

            bundle.putString("serviceUrl", "/generic/searchResults");
            if(kc.getKcInfo()!=null && kc.getKcInfo().getIndexProcessType()!=null) {
                bundle.putString("indexProcessType", kc.getKcInfo().getIndexProcessType());
                indexProcessType = kc.getKcInfo().getIndexProcessType();
            }

            // A top-level CompoundManifest item opens a new instance of this screen. The clicked
            // item is put in MZDataController first, for that instance to show.
            if(kc!=null && kc.getParentId()==null && indexProcessType!=null && indexProcessType.equalsIgnoreCase("CompoundManifest")) {
                MZDataController.getInstance().setKnowledgeItem(kc);
                Intent docViewerIntent = new Intent(KCOfflineCompoundDocActivity.this, KCOfflineCompoundDocActivity.class);
                docViewerIntent.putExtras(bundle);
                startActivityForResult(docViewerIntent, 2222);
            }else {
                // The directory comes from the screen's main item, not the clicked one, so nested
                // files are looked up under the compound document's folder. The item's relative
                // path is appended with no separator added, e.g. directory "/data/out/" and path
                // "docs/a.pdf" give "/data/out/docs/a.pdf". Items without a path do nothing.
                String outputDirPath = CouchbaseHandler.getInstance().getOutputDirectoryPath(knowledgeItemMain.getType(), knowledgeItemMain.getId() + "", KCOfflineCompoundDocActivity.this);
                Bundle finalBundle = new Bundle();
                if (kc.getPath() != null) {
                    String path = outputDirPath + kc.getPath();
                    String extension = FileUtils.getExtension(path);
                    openFile(kc, path, extension);
                }
            }
        }
    };


    /**
     * Opens a local file by extension, doing nothing when the file doesn't exist. PDFs, HTML and
     * jpg/png/gif images go to in-app viewers with the item's id, title and a JSON map of its
     * category, model and brand codes; other types go to an external app chooser with a MIME type
     * picked from the extension.
     */
    public void openFile(KnowledgeItem ks,String path, String extension) {

        File file = new File(path);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // get uri and set it as data type
            Uri uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", file);
            boolean isValidIntentFound = false;

            // Branches test with contains on the extension and run in order, so the first match
            // wins: "html" matches "htm", "docx" matches "doc" and "xlsx" matches "xls".
            if (extension.contains("pdf")) {
                // PDF file
                isValidIntentFound = true;
                Intent pdfViewerIntent = new Intent(KCOfflineCompoundDocActivity.this, PDFViewerActivity.class);
                ks.getPath();
                pdfViewerIntent.putExtra("path", path);
                pdfViewerIntent.putExtra("isFromOffline", true);
                pdfViewerIntent.putExtra("master_EntityId", ks.getId() + "");
                pdfViewerIntent.putExtra("KC_RECORD_TITLE", ks.getTitle());
                pdfViewerIntent.putExtra("is_from_compound_doc", true);

                // A code attribute missing from the metadata comes back as an empty string, so its
                // key is still added; only a matched entry with a null value is left out.
                Map taxonomyClassification= new HashMap<String,String>();
                String categoryCode= getSearchAttributeValue(ks,"categoryCodes");
                String modelCode= getSearchAttributeValue(ks,"modelCodes");
                String brandCode=getSearchAttributeValue(ks,"brandCodes");

                if(categoryCode!=null) {
                    taxonomyClassification.put("categoryCodes", categoryCode);
                }
                if(modelCode!=null) {
                    taxonomyClassification.put("modelCodes", modelCode);
                }
                if(brandCode!=null) {
                    taxonomyClassification.put("brandCodes", brandCode);
                }

                pdfViewerIntent.putExtra("taxonomyDetails", Utils.getInstance().getGson().toJson(taxonomyClassification));

                if (ks.getId() != null) {
                    pdfViewerIntent.putExtra("SELECTED_RECORD_ID", ks.getId());
                }
                // The viewer gets both the plain file path and the content URI built above.
                pdfViewerIntent.putExtra("URL", uri);
                pdfViewerIntent.putExtra("fileName", file.getName());

                startActivity(pdfViewerIntent);
            } else if (extension.contains("htm")) {
                // HTML file
                isValidIntentFound = true;
                if (file.exists()) {

                    Intent htmlViewerIntent = new Intent(KCOfflineCompoundDocActivity.this, KCOfflineWebViewActivty.class);

                    htmlViewerIntent.putExtra("path", path);
                    htmlViewerIntent.putExtra("isFromOffline", true);
                    htmlViewerIntent.putExtra("master_EntityId", ks.getId() + "");
                    htmlViewerIntent.putExtra("docTitle", ks.getTitle());
                    htmlViewerIntent.putExtra("KC_RECORD_TITLE", ks.getTitle());


                    Map taxonomyClassification= new HashMap<String,String>();
                    String categoryCode= getSearchAttributeValue(ks,"categoryCodes");
                    String modelCode= getSearchAttributeValue(ks,"modelCodes");
                    String brandCode=getSearchAttributeValue(ks,"brandCodes");

                    if(categoryCode!=null) {
                        taxonomyClassification.put("categoryCodes", categoryCode);
                    }
                    if(modelCode!=null) {
                        taxonomyClassification.put("modelCodes", modelCode);
                    }
                    if(brandCode!=null) {
                        taxonomyClassification.put("brandCodes", brandCode);
                    }

                    htmlViewerIntent.putExtra("taxonomyDetails", Utils.getInstance().getGson().toJson(taxonomyClassification));

                    if (ks.getId() != null) {
                        htmlViewerIntent.putExtra("SELECTED_RECORD_ID", ks.getId());
                    }

                    Bundle finalBundle = new Bundle();
                    htmlViewerIntent.putExtras(finalBundle);

                    startActivity(htmlViewerIntent);
                }
            } else if (extension.contains("doc")) {
                // Word document
                intent.setDataAndType(uri, "application/msword");
            } else if (extension.contains("pdf")) {
                // PDF file
                intent.setDataAndType(uri, "application/pdf");
            } else if (extension.contains("ppt")) {
                // Powerpoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (extension.contains("xls")) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (extension.contains("jpg") || extension.contains("png") || extension.contains("gif")) {
                // Images are shown in the in-app web view screen, passed the same extras as HTML
                // files.
                isValidIntentFound = true;
                Intent docViewerIntent = new Intent(KCOfflineCompoundDocActivity.this, KCOfflineWebViewActivty.class);
                docViewerIntent.putExtra("path", path);
                docViewerIntent.putExtra("isFromOffline", true);
                docViewerIntent.putExtra("master_EntityId", ks.getId() + "");
                docViewerIntent.putExtra("docTitle", ks.getTitle());
                docViewerIntent.putExtra("KC_RECORD_TITLE", ks.getTitle());

                Map taxonomyClassification= new HashMap<String,String>();
                String categoryCode= getSearchAttributeValue(ks,"categoryCodes");
                String modelCode= getSearchAttributeValue(ks,"modelCodes");
                String brandCode=getSearchAttributeValue(ks,"brandCodes");

                if(categoryCode!=null) {
                    taxonomyClassification.put("categoryCodes", categoryCode);
                }
                if(modelCode!=null) {
                    taxonomyClassification.put("modelCodes", modelCode);
                }
                if(brandCode!=null) {
                    taxonomyClassification.put("brandCodes", brandCode);
                }

                docViewerIntent.putExtra("taxonomyDetails", Utils.getInstance().getGson().toJson(taxonomyClassification));

                if (ks.getId() != null) {
                    docViewerIntent.putExtra("SELECTED_RECORD_ID", ks.getId());
                }
                Bundle finalBundle = new Bundle();
                docViewerIntent.putExtras(finalBundle);
                startActivity(docViewerIntent);
            } else if (extension.contains("txt") || extension.contains("log")) {
                // Text file
                intent.setDataAndType(uri, "text/plain");
            } else if (extension.contains("3gp")) {
                // Video files
                intent.setDataAndType(uri, "video/*");
            } else {
                intent.setDataAndType(uri, "*/*");
            }


            // The condition holds only for the external branches, since each in-app branch sets
            // isValidIntentFound. The no-history flag keeps the external viewer off the back
            // stack, and the read grant lets it open the content URI.
            if (!extension.contains("pdf") && !extension.contains("htm") && !isValidIntentFound) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent resultIntent = Intent.createChooser(intent, "Open File");
                try {
                    startActivity(resultIntent);
                } catch (ActivityNotFoundException e) {
                    // Shown when no installed app handles the chooser intent.
                    Toast.makeText(this, "No application found to read", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the value of the first metadata entry whose name matches attributeName ignoring
     * case; null entries and entries without a name are skipped. An item with no metadata or no
     * match yields an empty string, and a match with a null value yields null.
     */
    private String getSearchAttributeValue(KnowledgeItem kc,String attributeName){

        String attributeValue="";
        if(kc!=null && kc.getMetadata()!=null && kc.getMetadata().size()>0) {
            for(KnowledgeItemMeta meta : kc.getMetadata()) {
                if(meta==null || meta.getMetaName()==null){
                }else if(meta.getMetaName().equalsIgnoreCase(attributeName)) {
                    attributeValue = meta.getValue();
                    break;
                }else{
                }
            }
        }
        return attributeValue;
    }

    /**
     * Resets a row's indicator to plus when the row is shown again, since its children are still
     * hidden. The row's first child is taken as the indicator, and only indicators carrying the
     * Boolean tag, that is rows with children, are changed; leaf dots keep their icon.
     */
    public void plusIconUpdateForChildViews(View parentView){
        if(parentView instanceof ViewGroup) {
            ViewGroup rootLayout = (ViewGroup) parentView;
            TextView indicatorText = (TextView) rootLayout.getChildAt(0);
            if(indicatorText != null && indicatorText.getTag(R.id.txt_indicator) != null) {
                if (indicatorText != null && indicatorText.getText() != null) {
                    indicatorText.setText(getResources().getString(R.string.icon_add));
                    indicatorText.setTag(R.id.txt_indicator, true);
                }
            }
        }
    }

    /**
     * Hides a row and then, through the child-row list stored under R.id.txt_title, every row
     * below it at any depth. Indicator icons are left as they are; plusIconUpdateForChildViews
     * resets them when a row is shown again.
     */
    public void closeChildViews(View parentView){
        parentView.setVisibility(View.GONE);

        List<View> childViewList = (List<View>) parentView.getTag(R.id.txt_title);
        if (childViewList != null && childViewList.size()>0) {
            for(View childView : childViewList) {
                closeChildViews(childView);
            }
        }
    }


    /**
     * Inflates one link row, tags it, attaches both click listeners and appends it to linksLayout;
     * the row is returned so callers can hang child lists on it. The icon font is loaded from
     * assets on every call.
     */
    private View addTitleLayout(KnowledgeItem ks, AppCompatActivity context, int indicatorCount, int childrenCount, String parentId) {

        LinearLayout.LayoutParams kcCompoundParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Indent grows 15 pixels per level: depth 0 gets 0, depth 2 gets 30; the top margin is 10.
        kcCompoundParams.setMargins(indicatorCount * 15, 10, 0, 0);

        LayoutInflater inflater = (LayoutInflater)
                 context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(),"fonts/ccmize.ttf");
        View view = inflater.inflate(R.layout.layout_kc_compound_doc_links, null);
        TextView txt_indicator=  view.findViewById(R.id.txt_indicator);
        TextView txt_title=  view.findViewById(R.id.txt_title);
        // The title view carries its KnowledgeItem under R.id.txt_title for kcTitleListener.
        txt_title.setTag(R.id.txt_title, ks);
        txt_title.setText(ks.getTitle());
        txt_indicator.setTypeface(iconfont);
        // The untagged slot holds the row's depth; keyed tags below are stored separately.
        txt_indicator.setTag(indicatorCount);

        if(childrenCount>0) {
            txt_indicator.setText(context.getResources().getString(R.string.icon_add));
            txt_indicator.setTextColor(context.getResources().getColor(R.color.kc_compound_link_plus_color));

            // True marks a collapsed row with children; indicatorLister flips it to false when
            // expanded. Leaf rows get the dot icon and no Boolean tag.
            txt_indicator.setTag(R.id.txt_indicator, true);

        }else{
            txt_indicator.setText(context.getResources().getString(R.string.icon_circle_dot));
        }
        txt_indicator.setOnClickListener(indicatorLister);

        if(view!=null) {
            view.setLayoutParams(kcCompoundParams);
        }

        if(indicatorCount>0) {
            view.setVisibility(View.GONE);
        }

        // All rows, whatever their depth, are children of the one linksLayout; nesting is shown
        // only by indent and visibility.
        linksLayout.addView(view);
        txt_title.setOnClickListener(kcTitleListener);
        // The row's untagged slot holds its index in linksLayout, e.g. the third row added gets 2.
        view.setTag(linksLayout.indexOfChild(view));
        return view;
    }

    /**
     * Builds one line from the item's metadata, each entry as hotspot name, " : ", value, joined
     * by " | ". Null names or values become empty text, so entries (Model, X1) and (Brand, null)
     * give "Model : X1 | Brand : ". Each entry must be non-null.
     */
    private String getMetaData(KnowledgeItem ks) {
        StringBuilder str = new StringBuilder();
        if (ks != null && ks.getMetadata() != null && ks.getMetadata().size() > 0) {
            List<KnowledgeItemMeta> metadata = ks.getMetadata();
            for (KnowledgeItemMeta meta : metadata) {
                String value = "";
                String value2 = "";

                if (meta.getSearchEntityAttribute() != null && meta.getSearchEntityAttribute().getAddlAttribute() != null && meta.getSearchEntityAttribute().getAddlAttribute().getHotspotName() != null) {
                    value2 = meta.getSearchEntityAttribute().getAddlAttribute().getHotspotName();
                }
                if (meta.getValue() != null) {
                    value = meta.getValue();
                }
                if (str.toString().isEmpty()) {
                    str.append(value2 + " : " + value);
                } else {
                    str.append(" | ").append(value2 + " : " + value);
                }

            }
        }
        return str.toString();
    }
}
