package com.selvimex.common;
import android.content.Context;
import com.selvimex.CommonUtilities;

/**
 * Resolves form metadata from local JSON files, keyed by form type and user group.
 */
public class SBNavUtils {

    /**
     * Picks a local JSON file from the endpoint named in metaUrl, the formType and the user's
     * group, and returns its contents. Returns the empty string when nothing matches. The inbox
     * file depends only on formType, not on the group.
     */
    private String getLocalMeta(Context context, String metaUrl, String formType) {
        String metaData = "";
        String groupName = getUserGroupName(formType, context);
        // Only the form types listed below have metadata files. Any other formType, or a group
        // name that none of the branches list, leaves metaData as the empty string. groupName must
        // be non-null, since every branch calls equalsIgnoreCase on it.
        if (metaUrl.contains("meta-form-metadata")) {
            // formType must be non-null here and at the inbox switch, because a switch on a null
            // String throws NullPointerException.
            switch (formType) {
                case "SERVICE_ORDER": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "serviceorder_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "serviceorder_meta_delear.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "serviceorder_meta_technician.json");
                    } else if (groupName.equalsIgnoreCase("customer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "serviceorder_meta_customer.json");
                    }
                }
                break;
                case "SERVICE_QUOTE": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "servicequote_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "servicequote_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "servicequote_meta_technician.json");
                    }
                }
                break;
                case "PURCHASE_ORDER": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "purchaseorder_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "purchaseorder_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "purchaseorder_meta_technician.json");
                    }
                }
                break;
                case "SB_PURCHASE_QUOTE": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "purchasequote_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "purchasequote_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "purchasequote_meta_technician.json");
                    }
                }
                break;
                case "SB_RETURNS": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "orderreturn_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "orderreturn_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "orderreturn_meta_technician.json");
                    }
                }
                break;
                // SB_FORMS falls through to SB_INSPECTION and loads the same per-group files.
                case "SB_FORMS":
                case "SB_INSPECTION": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "inspectionform_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "inspectionform_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "inspectionform_meta_technician.json");
                    }
                }
                break;
                case "SB_SUPPORT": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "productsupport_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "productsupport_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("customer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "productsupport_meta_customer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "productsupport_meta_technician.json");
                    }
                }
                break;
                case "SB_PARTS_SUPPORT": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "partsupport_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "partsupport_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "partsupport_meta_technician.json");
                    }
                }
                break;
                case "SB_REGISTRATION": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "productregistration_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "productregistration_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "productregistration_meta_technician.json");
                    }
                }
                break;
                case "SB_WARRANTY": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "warrantyclaim_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "warrantyclaim_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "warrantyclaim_meta_technician.json");
                    } else if (groupName.equalsIgnoreCase("customer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "warrantyclaim_meta_customer.json");
                    }
                }
                break;
                case "SB_SUPPLIER_CLAIM": {
                    // Every listed group loads the same dealer file. A group outside these four
                    // still gets no metadata.
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "supplierclaim_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "supplierclaim_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "supplierclaim_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("customer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "supplierclaim_meta_dealer.json");
                    }
                }
                break;
                // The three stock types and SB_TECHNICIAN ignore the group name and always load
                // one fixed file, even when the group is unrecognised.
                case "SB_STOCKMOVEMENT":
                    metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "stockmovement_new_meta.json");
                    break;
                case "SERVICE_PLAN": {
                    // Only dealer and technician have a service plan file here, so company and
                    // customer get an empty result.
                    if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "serviceplan_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "serviceplan_meta_technician.json");
                    }
                }
                break;

                case "SB_STOCK_TRANSACTION":
                    metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "stock_transaction_meta.json");
                    break;
                case "SB_STOCK_INVENTORY":
                    metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "stockitem_new_meta.json");
                    break;
                case "IndirectTime": {
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "indirecttime_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "indirecttime_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "indirecttime_meta_technician.json");
                    }
                }
                break;
                case "ReportTime":
                    // Company and dealer share the same file, and only technician loads
                    // report_time_meta.json.
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "report_time_meta_delaer.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "report_time_meta_delaer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "report_time_meta.json");
                    }
                    break;
                case "SB_VOC":
                    // All four groups load the dealer file, and any other group gets an empty
                    // result.
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "vocform_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "vocform_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "vocform_meta_dealer.json");
                    } else if (groupName.equalsIgnoreCase("customer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "vocform_meta_dealer.json");
                    }
                    break;
                case "SB_TECHNICIAN":
                    metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "technician_meta_dealer.json");
                    break;
                case "SB_STANDARD_JOBS": {
                    // All four groups load the company file, and any other group gets an empty
                    // result.
                    if (groupName.equalsIgnoreCase("company")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "standardjobs_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("dealer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "standardjobs_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("technician")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "standardjobs_meta_company.json");
                    } else if (groupName.equalsIgnoreCase("customer")) {
                        metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "standardjobs_meta_company.json");
                    }
                }
                break;
            }
        }
        // The three URL checks are separate ifs. If a URL matches more than one, the later match
        // overwrites metaData, so inbox wins over branding, which wins over form metadata.
        if (metaUrl.contains("meta-form-meta-branding/meta-branding")) {
            metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "meta_branding.json");
        }

        if (metaUrl.contains("meta-form-inbox/inbox")) {
            String inbox = "";
            int indexInbox = -1;
            switch (formType) {
                case "SB_RETURNS":
                    indexInbox = 15;
                    break;
                case "SERVICE_PLAN":
                    indexInbox = 14;
                    break;
                case "SB_WARRANTY":
                    indexInbox = 12;
                    break;
                case "SB_SUPPLIER_CLAIM":
                    indexInbox = 13;
                    break;
                case "SERVICE_QUOTE":
                    indexInbox = 11;
                    break;
                case "SB_VOC":
                    indexInbox = 10;
                    break;
                case "SERVICE_ORDER":
                    indexInbox = 9;
                    break;
                case "SB_REGISTRATION":
                    indexInbox = 8;
                    break;
                case "SB_PARTS_SUPPORT":
                    indexInbox = 7;
                    break;
                case "SB_SUPPORT":
                    indexInbox = 6;
                    break;
                case "SB_PURCHASE_QUOTE":
                    indexInbox = 5;
                    break;
                case "PURCHASE_ORDER":
                    indexInbox = 4;
                    break;
                // SB_FORMS shares the inspection metadata files above, but here it maps to the PDI
                // inbox, while SB_INSPECTION maps to the inspection inbox.
                case "SB_FORMS":
                    indexInbox = 3;
                    break;
                case "PDI_META":
                    indexInbox = 2;
                    break;
                case "SB_INSPECTION":
                    indexInbox = 1;
                    break;
                case "INSPECTION_META":
                    indexInbox = 0;
                    break;
            }
            // The index only links these two switches. An unmapped formType leaves it at -1, which
            // matches no case and leaves inbox empty. For example, "PDI_META" gives 2, which loads
            // pdi_inbox_meta.json.
            switch (indexInbox) {
                case 15:
                    inbox = "orderreturn_inbox_meta.json";
                    break;
                case 14:
                    inbox = "serviceplan_inbox_meta.json";
                    break;
                case 13:
                    inbox = "supplierclaim_inbox_meta.json";
                    break;
                case 12:
                    inbox = "warrantyclaim_inbox_meta.json";
                    break;
                case 11:
                    inbox = "servicequote_inbox_meta.json";
                    break;
                case 10:
                    inbox = "voc_inbox_meta.json";
                    break;
                case 9:
                    inbox = "serviceorder_inbox_meta.json";
                    break;
                case 8:
                    inbox = "productregistration_inbox_meta.json";
                    break;
                case 7:
                    inbox = "partssupport_inbox_meta.json";
                    break;
                case 6:
                    inbox = "productsupport_inbox_meta.json";
                    break;
                case 5:
                    inbox = "purchasequote_inbox_meta.json";
                    break;
                case 4:
                    inbox = "purchaseorder_inbox_meta.json";
                    break;
                // Indexes 3 and 2 share the PDI inbox file, and 1 and 0 share the inspection inbox
                // file.
                case 3:
                case 2:
                    inbox = "pdi_inbox_meta.json";
                    break;
                case 1:
                case 0:
                    inbox = "inspectionform_inbox_meta.json";
                    break;
            }
            // An empty name means formType had no inbox mapping. Skipping the load then keeps
            // whatever metaData the earlier checks set.
            if (!inbox.equalsIgnoreCase("")) {
                metaData = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, inbox);
            }
        }

        return metaData;
    }

    /**
     * Derives the user's group for a form type from the roles the user holds. Listed form types
     * default to "customer" before any role check, and any other type starts from the empty
     * string. The Save role names differ per form type. The technician role is the same calendar
     * role for every type that sets one.
     */
    private String getGroupName(Context context, String formType) {
        String groupName = "";
        String userRole = "";
        String servPlanCalUser = "";
        String role = "";
        String roleRegUser = "";
        switch (formType) {
            case "SERVICE_ORDER":
                userRole = "ServiceOrder_User_Save";
                role = "ServiceOrder_Save";
                roleRegUser = "ServiceOrder_Customer_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "SERVICE_QUOTE":
                userRole = "ServiceQuote_User_Save";
                role = "ServiceQuote_Save";
                roleRegUser = "ServiceQuote_Customer_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "PURCHASE_ORDER":
                userRole = "PurchaseOrder_User_Save";
                role = "PurchaseOrder_Save";
                roleRegUser = "PurchaseOrder_Customer_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "SB_RETURNS":
                userRole = "PartsReturn_User_Save";
                role = "PartsReturn_Save";
                // For SB_RETURNS the customer and dealer role names are identical. Holding that
                // role therefore yields "dealer", because the dealer check runs after the customer
                // check.
                roleRegUser = "PartsReturn_User_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "SERVICE_PLAN":
                // SERVICE_PLAN and SB_REGISTRATION set no calendar role name, unlike the other
                // listed types.
                userRole = "ServicePlan_User_Save";
                role = "ServicePlan_Save";
                roleRegUser = "ServicePlan_Customer_Save";
                groupName = "customer";
                break;
            case "SB_REGISTRATION":
                userRole = "ProductRegistration_User_Save";
                role = "ProductRegistration_Save";
                roleRegUser = "ProductRegistration_Customer_Save";
                groupName = "customer";
                break;
            case "SB_INSPECTION":

                userRole = "InspectionForm_User_Save";
                role = "InspectionForm_Save";
                roleRegUser = "InspectionForm_Customer_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "SB_PARTS_SUPPORT":
                userRole = "PartsSupport_User_Save";
                role = "PartsSupport_Save";
                roleRegUser = "PartsSupport_Customer_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "SB_SUPPORT":
                userRole = "ProductSupport_User_Save";
                role = "ProductSupport_Save";
                roleRegUser = "ProductSupport_Customer_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
            case "SB_WARRANTY":
                userRole = "Claim_User_Save";
                role = "Claim_Save";
                roleRegUser = "Claim_Customer_Save";
                servPlanCalUser = "ServiceCalendarUser_Retrieve";
                groupName = "customer";
                break;
        }
        // Later checks win: company over technician over dealer over customer
        if (CommonUtilities.getInstance().isRoleAvailable(roleRegUser, context)) {
            groupName = "customer";
        }
        if (CommonUtilities.getInstance().isRoleAvailable(userRole, context)) {
            groupName = "dealer";
        }
        // A user holding the calendar role resolves to "technician" for every type that sets it,
        // unless they also hold that type's Save role.
        if (CommonUtilities.getInstance().isRoleAvailable(servPlanCalUser, context)) {
            groupName = "technician";
        }
        if (CommonUtilities.getInstance().isRoleAvailable(role, context)) {
            groupName = "company";
        }

        // For a form type outside the switch, this stays the empty string unless one of the role
        // checks passes.
        return groupName;
    }
}
