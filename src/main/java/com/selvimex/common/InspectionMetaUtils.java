/*
 * Expands the repeatable sections of an inspection meta template against the domain JSON.
 * updateMetaTemplate walks each section group and asks getRepeatCount how many entries the
 * section's mapModalKey path holds. It then gives the group a new section list through
 * setSections: sections that do not repeat stay as they are, and each repeatable one becomes one
 * copy per entry. The groups are kept in updSGArr and read back through getUpdSGArr, so
 * updateMetaTemplate must run first.
 */
package com.selvimex.common;

import com.google.gson.Gson;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;
import com.selvimex.uimodel.MZMetaSection;
import com.selvimex.uimodel.MZMetaSectionGroup;
import com.selvimex.uimodel.MZMetaSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fits the meta template of an inspection screen to a domain object: every section marked
 * repeatable="Y" with a mapModalKey is copied once per entry found under that key, "[index]" in
 * each copy becoming its position. Sections of other groups stay as they are.
 */
public class InspectionMetaUtils {

    /**
     * Null before updateMetaTemplate runs, and after a call with a null summary or with no section
     * groups.
     */
    private List<MZMetaSectionGroup> updSGArr;

    public InspectionMetaUtils() {
    }

    public void updateMetaTemplate(String domJson, MZMetaSummary metaSummary) {
        updSGArr = metaSummary != null ? metaSummary.getSectionGroups() : null;
        if (updSGArr == null) {
            return;
        }
        Gson gson = new Gson();
        // sgInd and secIndex are 1-based, because they are incremented before use. They also count
        // null groups that are skipped.
        int sgInd = 0;
        for (MZMetaSectionGroup sg : updSGArr) {
            sgInd++;
            if (sg == null || sg.getSections() == null) {
                continue;
            }
            // The group label in locale id 1, falling back to the first entry that has a name. It
            // is null when the group has no label.
            String groupName = sg.getLabel() != null ? MZDomainUtils.getDispValue(sg.getLabel().getIntl(), 1) : null;
            List<MZMetaSection> sections = new ArrayList<>();
            int secIndex = 0;
            for (MZMetaSection sec : sg.getSections()) {
                secIndex++;
                HashMap<String, String> attrMap = MZDomainUtils.getAttrMap(sec.getAttrs());
                String mapKey = attrMap.get("mapModalKey");
                if (!"Y".equalsIgnoreCase(attrMap.get("repeatable")) || mapKey == null) {
                    sections.add(sec);
                    continue;
                }
                int count = getRepeatCount(mapKey, domJson);
                // A repeatable section with no entries is kept once and not expanded, but it still
                // gets its group name and positions.
                if (count == 0) {
                    sec.setSectionGroupName(groupName);
                    sec.setSgIndex(sgInd);
                    sec.setSectionIndex(secIndex);
                    sections.add(sec);
                    continue;
                }
                // Serializing once and deserializing for each entry gives independent copies. For
                // example, count 2 turns "items[index].qty" into sections for "items[0].qty" and
                // "items[1].qty".
                String secJson = gson.toJson(sec);
                for (int i = 0; i < count; i++) {
                    MZMetaSection copy = gson.fromJson(secJson.replace("[index]", "[" + i + "]"), MZMetaSection.class);
                    copy.setSectionGroupName(groupName);
                    copy.setCurInd(i);
                    copy.setRepeatLength(count);
                    copy.setSgIndex(sgInd);
                    copy.setSectionIndex(secIndex);
                    sections.add(copy);
                }
            }
            sg.setSections(sections);
        }
    }

    /** The section groups after updateMetaTemplate. */
    public List<MZMetaSectionGroup> getUpdSGArr() {
        return updSGArr;
    }

    /** Entries under the key; with "[index]" in it, the total over every entry of the outer array. */
    private int getRepeatCount(String mapKey, String domJson) {
        // For example, "items[index].parts" becomes "$.items[*].parts", which yields one list per
        // item. Their sizes are summed, so items with 2 and 3 parts give 5. A path that reads a
        // single object rather than a list gives 0.
        String path = mapKey.replace("[index]", "[*]");
        Object value;
        try {
            value = JsonPath.using(Configuration.defaultConfiguration().addOptions(Option.SUPPRESS_EXCEPTIONS))
                    .parse(domJson).read("$." + path);
        } catch (Exception e) {
            return 0;
        }
        if (!(value instanceof List)) {
            return 0;
        }
        List<?> list = (List<?>) value;
        if (!path.contains("[*]")) {
            return list.size();
        }
        int count = 0;
        for (Object o : list) {
            if (o instanceof List) {
                count += ((List<?>) o).size();
            }
        }
        return count;
    }
}
