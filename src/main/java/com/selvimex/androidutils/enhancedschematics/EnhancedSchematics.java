/*
 * Builds an HTML page around an SVG schematic for display. When the feature
 * FEATURE_SVG_HOTSPOTS_WITH_SCRIPT is included, the SVG and the script.js asset are simply
 * concatenated into a fixed page. Otherwise the part references of type Item or Part are
 * collected, the test.html asset template is parsed with Jsoup, the SVG and script are inserted,
 * and addCSSClassToTags rewrites line, text and rect elements: thin strokes are widened, reference
 * labels get their own class and may turn red, and labels matching the search are recorded. The
 * activity, reference list and search results live on the one shared instance and are replaced per
 * call.
 */
package com.selvimex.androidutils.enhancedschematics;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.partscatalog.PartDetailsResponse;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class EnhancedSchematics{
    /**
     * Search hits of the latest templated call, keyed 0, 1, 2 in the order found, text labels
     * before rects; rebuilt at each call.
     */
    public HashMap<Integer, SearchedTextContent> searchedTextContentHashMap;
    int searchedTextContentCount                = 0;
    boolean isWidthHeightHardCoded = true;
    AppCompatActivity activity;
    List<PartDetailsResponse> partDetailsResponseListGBObj;
    /**
     * Trimmed references of Item and Part entries, compared with each label's trimmed inner HTML.
     */
    List<String> partDetailsResponseList;


    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static EnhancedSchematics instance = new EnhancedSchematics();
    public static EnhancedSchematics getInstance()
    {
        return instance;
    }

    public String getSchematicHtmlData(AppCompatActivity activity, InputStream _strSrc, String searchQuery, List<PartDetailsResponse> partDetailsResponseListGB){
        // Picks the script page or the templated page with rewriting done in Java.
        if(AccessControlManager.getInstance().isFeatureIncluded(activity,"FEATURE_SVG_HOTSPOTS_WITH_SCRIPT")) {
            return getHtmlData(activity, _strSrc, searchQuery);
        } else {
            this.partDetailsResponseListGBObj = partDetailsResponseListGB;
            this.partDetailsResponseList = new ArrayList<>();

            // A null or empty list leaves the reference list empty, so no label is marked as a
            // reference.
            if(this.partDetailsResponseListGBObj != null && this.partDetailsResponseListGBObj.size() > 0) {
                for (PartDetailsResponse partDetailsResponseObj : this.partDetailsResponseListGBObj) {
                    if (partDetailsResponseObj.getReference() != null && partDetailsResponseObj.getPartItemType() != null &&
                            (partDetailsResponseObj.getPartItemType().equalsIgnoreCase("Item") || partDetailsResponseObj.getPartItemType().equalsIgnoreCase("Part"))) {
                        // Trimmed here because the label side is trimmed too, so " 12 " in the
                        // data matches <text>12</text>.
                        this.partDetailsResponseList.add(partDetailsResponseObj.getReference().trim());
                    }
                }
            }
            // Calls the three-argument overload, not this method again, once the reference list is
            // ready.
            return getSchematicHtmlData(activity, _strSrc, searchQuery);
        }
    }

    public String getHtmlData(AppCompatActivity context, InputStream fileSource, String searchQuery) {
        // Must be set before getStreamData(String), which opens assets through it.
        this.activity                               = context;

        StringBuilder schematicTagData              = getStreamData(fileSource);
        // Adding Js logic to the string
        StringBuilder scriptSourceData              = getStreamData("script.js");

        // The SVG goes in as raw text, with no parsing and none of the rewriting of the templated
        // path.
        String htmlData = "<html>\n" +
                " <head> \n" +
                "  <meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, user-scalable=yes\"> \n" +
                "  <script src=\"mize-svg.js\"></script> \n" +
                "  <script src=\"jquery-1.6.4.min.js\"></script> \n" +
                "  <title>HTML5 SVG demo</title> \n" +
                "  <meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\"> \n" +
                " </head> \n" +
                " <body> \n" +
                "  <div align=\"center\">\n" +
                "  \n"
                + schematicTagData.toString()
                +"  </div>\n"
                +"  \n"
                + scriptSourceData
                + "\t\n" +
                "\n" +
                " </body>\n" +
                "</html>";

        return htmlData;
    }

    public String getSchematicHtmlData(AppCompatActivity context, InputStream fileSource, String searchQuery) {
        this.activity                               = context;
        // A missing or unreadable asset is logged and yields an empty builder rather than an
        // exception.
        StringBuilder htmlTempletData               = getStreamData("test.html");
        StringBuilder schematicTagData              = getStreamData(fileSource);

        // Adding Js logic to the string
        StringBuilder scriptSourceData              = getStreamData("script.js");
        // Reset so the keys of this call start at 0.
        searchedTextContentCount                    = 0;
        searchedTextContentHashMap                  = new HashMap<>();

        String result = "";
        try {

            // Jsoup always builds html, head and body, so body is found even if the template is
            // empty.
            Document document = Jsoup.parse(htmlTempletData.toString());
            Elements element = document.getElementsByTag("body");

            Attributes attr = new Attributes();
            attr.put("align", "center");
            attr.put("height","100%");
            // The new div is appended last, but div.get(0) is the first div in the body, which is
            // the template's own if it has one; the align is set on every div found.
            element.get(0).appendElement("div");
            Elements div = element.get(0).getElementsByTag("div");
            div.attr("align","center");

            //Get SVG data and Replace the class tag
            div.get(0).append(schematicTagData.toString());
            // The script goes after the div, so it follows the SVG in the page.
            element.get(0).append(scriptSourceData.toString());
            // The schematic was appended into this same first div, so its svg is found here.
            Elements svgelement  = div.get(0).getElementsByTag("svg");

            // adding responsive height to SVG
            svgelement.attr("height","100%");

            // An exception in here, such as no svg element or a non-numeric x/y, is caught
            // below, and the method returns an empty string.
            addCSSClassToTags(svgelement, searchQuery);
            Elements htmlelement          = document.getElementsByTag("html");

            String htmlResult = "";

            htmlResult += document;


            // The html element's outer HTML, so any doctype in the template is left out.
            result = htmlelement.get(0).outerHtml();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty when anything above threw.
        return result;
    }

    // To open Templet and script file from assets

    private StringBuilder getStreamData(String sourcePath) {
        // readLine drops line endings and each line gets "\n", so CRLF input comes out as LF;
        // bytes are decoded with the platform default charset.
        StringBuilder stringData = new StringBuilder();
        try {

            InputStream is = activity.getAssets().open(sourcePath);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = in.readLine()) != null) {
                stringData.append(line);
                stringData.append("\n");
            }
        } catch (Exception ex) {
            Log.e("tom ", "Load assets/page.html", ex);
        }
        return stringData;
    }

    //To get Schematics Data
    private StringBuilder getStreamData(InputStream schematicsData) {
        // Same line handling as the asset reader, for a stream supplied by the caller.
        StringBuilder stringData = new StringBuilder();
        try {

            BufferedReader in = new BufferedReader(new InputStreamReader(schematicsData));
            String line = null;
            while ((line = in.readLine()) != null) {
                stringData.append(line);
                stringData.append("\n");
            }
        } catch (Exception ex) {
            Log.e("tom ", "Load assets/page.html", ex);
        }
        return stringData;
    }

    // For hight lighting the Line style and Text style in Schematics.
    private void addCSSClassToTags(Elements svgElement, String searchQuery) {
        boolean isWidthHeightHardCoded = this.isWidthHeightHardCoded;

        // getAllElements lists the svg itself first, so element.get(0) is the first svg and only
        // its subtree is rewritten.
        Elements element  = svgElement.get(0).getAllElements();
        Elements element1 = element.get(0).getElementsByTag("line");
        // Each line gets the default class if it has none, then a stroke width under 1 is raised
        // to 1.
        for(Element line : element1) {
            String classValue = line.attr("class");
            // attr gives "" for a missing attribute, so only elements without a class get the
            // default; existing classes are kept.
            if(classValue != null && classValue.isEmpty()){
                line.attr("class", "svg-class");
            }

            String styleValue = line.attr("style");
            String strokeWidth = "stroke-width";

            if(styleValue != null && !styleValue.isEmpty() && styleValue.contains(strokeWidth)){
                // The last stroke-width declaration is the one used, as CSS lets a later
                // declaration win.
                int lastIndex =styleValue.lastIndexOf(strokeWidth);
                // The value starts after the ':', spaced or not. In "stroke:#000;stroke-width:0.25"
                // the value read is "0.25". Being below 1, it is rewritten to "stroke-width:1.000".
                int startPosOfValue = styleValue.indexOf(':', lastIndex) + 1;
                // Searched from the declaration start, so it finds the ';' ending stroke-width and
                // not an earlier one.
                int endPosOfValue = styleValue.indexOf(';',lastIndex);
                // stroke-width may be the last declaration without a trailing ';'
                if (endPosOfValue == -1) {
                    endPosOfValue = styleValue.length();
                }
                String strokeWidthValue = styleValue.substring(startPosOfValue, endPosOfValue);

                // A px value, such as "0.5px" (the unit of SVG's own coordinates), is read without
                // its unit. A width in any other unit, such as "0.2mm", is left as written.
                float value;
                try {
                    value = Float.parseFloat(strokeWidthValue.replace("px", ""));
                } catch (NumberFormatException e) {
                    continue;
                }

                if(value < 1.0f){
                    // Spans from the declaration name to its end, e.g. "stroke-width: 0.5px";
                    // replacing it gives "stroke-width:1.000", dropping any unit. Widths of 1 or
                    // more are left alone.
                    String widthVal = styleValue.substring(styleValue.lastIndexOf(strokeWidth),endPosOfValue);
                    String replacedStyle = styleValue.replace(widthVal, strokeWidth+":1.000");
                    line.removeAttr("style");
                    line.attr("style", replacedStyle);
                }

            }
        }

        Elements textIterate = element.get(0).getElementsByTag("text");
        for(Element elementText : textIterate) {
            String classValue = elementText.attr("class");
            if(classValue != null && classValue.isEmpty()){
                elementText.attr("class", "svg-text-class");
            }

            String style = elementText.attr("style");
            if(partDetailsResponseList != null && partDetailsResponseList.size() > 0) {
                // Exact, case-sensitive match of the label's whole inner HTML, so a label whose
                // number sits in a tspan does not match a reference.
                if (partDetailsResponseList.contains(elementText.html().trim())) {
                    // All three branches end the same way: a reference label always gets
                    // svg-text-class-Ref, replacing any class it had.
                    if (classValue != null && classValue.isEmpty()) {
                        elementText.attr("class", "svg-text-class-Ref");
                    } else if (classValue != null && !classValue.isEmpty()) {
                        elementText.removeAttr("class");
                        elementText.attr("class", "svg-text-class-Ref");
                    } else {
                        elementText.attr("class", "svg-text-class-Ref");
                    }
                    // HOTSPOTALL turns every reference label red: a style with "fill" has each
                    // rgb(0,0,0) replaced, e.g. "fill:rgb(0,0,0);font-size:8px" becomes
                    // "fill:rgb(255,0,0);font-size:8px"; no style at all gets a red fill; a style
                    // without "fill", or a black written another way such as #000, stays as is.
                    if (searchQuery != null && (searchQuery.equalsIgnoreCase("HOTSPOTALL"))) {

                        if (style != null && !style.isEmpty()) {
                            if (style.contains("fill")==true) {
                                String req_style = style.replace("rgb(0,0,0)", "rgb(255,0,0)");
                                elementText.removeAttr("style");
                                elementText.attr("style", req_style);
                            }
                        } else {
                            elementText.attr("style", "fill:rgb(255,0,0)");
                        }
                    }
                }
            }
            // Any other non-null query is a search; an empty one is filtered out inside, so it
            // matches nothing.
            if(searchQuery != null && !searchQuery.equalsIgnoreCase("HOTSPOTALL")) {
                String textValue = "";

                if(elementText.childNodes() != null && elementText.childNodes().size() > 0) {
                    // A label whose first child is an element (a tspan) has no first text node
                    // to search, so it is passed over.
                    if (elementText.childNodes().get(0) instanceof TextNode) {
                        TextNode tn = (TextNode) elementText.childNodes().get(0);
                        // Only the first text node is searched, by case-insensitive substring, so
                        // a query "val" matches "Valve".
                        textValue = tn.getWholeText();


                        if (searchQuery != null && !searchQuery.isEmpty() && textValue != null && textValue.toLowerCase().contains(searchQuery.toLowerCase())) {
                            SearchedTextContent searchedTextContent = new SearchedTextContent();

                            String xValue = elementText.attr("x");
                            String yValue = elementText.attr("y");
                            Element parentElement = elementText.parent();

                            // A missing x or y (a label placed by its transform or its tspans)
                            // reads as "" and is taken as 0, SVG's default.
                            float xElement = xValue.isEmpty() ? 0 : Float.parseFloat(xValue);
                            float yElement = yValue.isEmpty() ? 0 : Float.parseFloat(yValue);

                            // x and y are the label's own attributes, not transformed page
                            // coordinates.
                            searchedTextContent.setX(xElement);
                            searchedTextContent.setY(yElement);
                            // The query, not the label text, is stored as the hit's name, so every
                            // hit of one search carries the same name.
                            searchedTextContent.setTextName(searchQuery);
                            searchedTextContent.setParentElement(parentElement);
                            searchedTextContent.setCurrentElement(elementText);

                            // The key is taken before the counter rises, so two hits get keys 0
                            // and 1.
                            searchedTextContentHashMap.put(searchedTextContentCount, searchedTextContent);
                            searchedTextContentCount++;
                            // Re-read because the reference branch may already have rewritten the
                            // style; a hit with no style stays uncoloured, unlike under
                            // HOTSPOTALL.
                            String styleValueLabel = elementText.attr("style");

                            if (styleValueLabel != null && !styleValueLabel.isEmpty()) {
                                if (styleValueLabel.contains("fill") == true) {
                                    // Only pure black rgb(0,0,0) is turned red; any other fill
                                    // colour stays.
                                    String req_style = styleValueLabel.replace("rgb(0,0,0)", "rgb(255,0,0)");
                                    elementText.removeAttr("style");
                                    elementText.attr("style", req_style);
                                }
                            }
                        }

                    }

                }
            }
        }

        // A rect without children has inner HTML "", so it matches the reference list only if a
        // reference trimmed to empty, and it never matches a search.
        Elements rectIterate = element.get(0).getElementsByTag("rect");

        for(Element elementRect : rectIterate) {
            String classValue = elementRect.attr("class");
            if(classValue != null && classValue.isEmpty()){
                elementRect.attr("class", "svg-text-class");
            }
            String style = elementRect.attr("style");
            if(partDetailsResponseList != null && partDetailsResponseList.size() > 0) {
                if (partDetailsResponseList.contains(elementRect.html().trim())) {
                    if (classValue != null && classValue.isEmpty()) {
                        elementRect.attr("class", "svg-text-class-Ref");
                    } else if (classValue != null && !classValue.isEmpty()) {
                        elementRect.removeAttr("class");
                        elementRect.attr("class", "svg-text-class-Ref");
                    } else {
                        elementRect.attr("class", "svg-text-class-Ref");
                    }
                    if (searchQuery != null && (searchQuery.equalsIgnoreCase("HOTSPOTALL"))) {

                        if (style != null && !style.isEmpty()) {
                            if (style.contains("fill")==true) {
                                String req_style = style.replace("rgb(0,0,0)", "rgb(255,0,0)");
                                elementRect.removeAttr("style");
                                elementRect.attr("style", req_style);
                            }
                        } else {
                            // As for text labels, a reference rect with no style gets a red fill.
                            elementRect.attr("style", "fill:rgb(255,0,0)");
                        }
                    }

                }
            }
            if(searchQuery != null && !searchQuery.equalsIgnoreCase("HOTSPOTALL")) {
                String textValue = "";

                if(elementRect.childNodes() != null && elementRect.childNodes().size() > 0) {
                    if (elementRect.childNodes().get(0) instanceof TextNode) {
                        TextNode tn = (TextNode) elementRect.childNodes().get(0);
                        textValue = tn.getWholeText();

                        if (searchQuery != null && !searchQuery.isEmpty() && textValue != null && textValue.toLowerCase().contains(searchQuery.toLowerCase())) {
                            SearchedTextContent searchedTextContent = new SearchedTextContent();

                            String xValue = elementRect.attr("x");
                            String yValue = elementRect.attr("y");
                            Element parentElement = elementRect.parent();

                            float xElement = xValue.isEmpty() ? 0 : Float.parseFloat(xValue);
                            float yElement = yValue.isEmpty() ? 0 : Float.parseFloat(yValue);

                            searchedTextContent.setX(xElement);
                            searchedTextContent.setY(yElement);
                            searchedTextContent.setTextName(searchQuery);
                            searchedTextContent.setParentElement(parentElement);
                            searchedTextContent.setCurrentElement(elementRect);

                            // Rect hits continue the numbering after all text hits.
                            searchedTextContentHashMap.put(searchedTextContentCount, searchedTextContent);
                            searchedTextContentCount++;
                            String styleValueLabel = elementRect.attr("style");

                            if (styleValueLabel != null && !styleValueLabel.isEmpty()) {
                                if (styleValueLabel.contains("fill") == true) {
                                    String req_style = styleValueLabel.replace("rgb(0,0,0)", "rgb(255,0,0)");
                                    elementRect.removeAttr("style");
                                    elementRect.attr("style", req_style);
                                }
                            }
                        }

                    }

                }
            }

        }
    }


}
