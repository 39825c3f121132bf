/*
 * Builds a part information screen as a column of collapsible card sections for one part, fed by
 * the part JSON in the host activity's intent extra "partObj". onCreate picks up the shared
 * PartInfoGlobalHandler, which nearly every section then uses for counts, list views, add buttons,
 * navigation and the expand/collapse icon. onViewCreated runs loadPartInfo first, filling partKit
 * and partDetails, and only then runs the update methods, because several of them read those
 * fields once at setup and attach nothing when they are null. Related-entity sections build their
 * lists only when the header is tapped. The quantity controls wrap the part in a one-item PickList
 * for the cart.
 */
package com.selvimex.partinformation.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.part.PartKit;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PickList;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.dyadapters.PartInfoAttachmentsAdapter;
import com.selvimex.partinformation.activity.PartInformationActivity;
import com.selvimex.partinformation.adapter.PartInfoAttrsAdapter;
import com.selvimex.partinformation.adapter.PartInfoDetailsAdapter;
import com.selvimex.partinformation.adapter.PartInfoKitItemsViewAdapter;
import com.selvimex.partinformation.adapter.PartInfoPriceAdapter;
import com.selvimex.partinformation.common.AddCartListener;
import com.selvimex.partinformation.common.GetReceyclerListView;
import com.selvimex.partinformation.common.PartActionHandler;
import com.selvimex.partinformation.common.PartInfoGlobalHandler;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.model.PartDetails;
import com.selvimex.partscatalog.model.PartFields;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONObject;

/**
 * Section state lives in these fields: partKit and partDetails are set once by loadPartInfo, while
 * the list views and RecyclerViews are assigned during section setup or on header taps.
 */
public class PartInfoGlobalFragment extends Fragment {
    /**
     * Used as the log tag when the raw part JSON is logged in loadPartInfo.
     */
    String TAG = PartInfoGlobalFragment.class.getSimpleName();
    /**
     * Template of displayed fields read from an asset, whose values are overwritten with the
     * matching values from the part JSON.
     */
    private PartDetails partDetails;
    private RecyclerView part_attrs_details_list;
    /**
     * Holds the serial list view from the most recent expand; each expand replaces it with a
     * freshly requested one.
     */
    private GetReceyclerListView serialListView;
    /**
     * Parsed from the intent JSON; it stays null when the extra is missing or blank, or when
     * parsing fails, and every header tap handler checks it before acting.
     */
    private PartKit partKit;
    private RecyclerView partInfoDetailsList;
    private RecyclerView relatedItemsList;
    private GetReceyclerListView whereUsedListView;
    /**
     * Only the substitute section assigns this field; the component and stock sections declare a
     * local variable of the same name that shadows it.
     */
    private GetReceyclerListView storeListView;
    private ImageView thumbNail;
    private RecyclerView part_price_details_list;
    RecyclerView partInfoImgList;
    /**
     * Shared with PartInformationActivity when the activity already holds one, so both work on the
     * same partKit and entity names.
     */
    PartInfoGlobalHandler partInfoGlobalHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Depends on the static PartInformationActivity.activityinstance being set before this
        // fragment is created; it is read again below.
        super.onCreate(savedInstanceState);
        // Reuses the activity's handler when it has one; otherwise it obtains one from the static
        // getPartInfoGlobalHandler factory for the same activity.
        if (PartInformationActivity.activityinstance.getPartInfoGlobalHandler() != null){
            partInfoGlobalHandler = PartInformationActivity.activityinstance.getPartInfoGlobalHandler();
        }else {
            partInfoGlobalHandler = PartInfoGlobalHandler.getPartInfoGlobalHandler(PartInformationActivity.activityinstance);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.part_info_global_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Looked up before the sections run because updatePhotoSection reads this field rather
        // than finding the view again.
        partInfoImgList = rootView.findViewById(R.id.part_info_img_list);
        // Gives the handler a new empty entity name list each time the view is created, before any
        // section asks it for counts or lists.
        partInfoGlobalHandler.setEntityNamesList(new LinkedList<>());
        //***** Get **********
        loadPartInfo();
        //***** Configure ********
        updatePhotoSection(rootView);
        // These calls depend on loadPartInfo having run: details, related items, price, attributes
        // and photos read partDetails or partKit once here, so a null at this point leaves those
        // sections without adapters or tap handlers.
        updateDetailsSection(rootView);
        updateRelatedItems(rootView);
        updatePartPriceSection(rootView);
        updateAttributesSection(rootView);
        updatePartSerialSection(rootView);
        updateWhereUsedSection(rootView);
        updateStockItemSection(rootView);
        updateSubstituteSection(rootView);
        updateComponentSection(rootView);
        handleAddCartHandler(rootView);


    }

    /**
     * Runs only when the access check for "REL_PRT_COMP_RETRIEVE" passes; when it fails, nothing
     * in the card is touched, and this is the only place the card is set visible.
     */
    private void updateComponentSection(View rootView) {
        //****access control*******
        boolean addCompAccess = AccessControlManager.getInstance().isAccessAllowed(getActivity(), "REL_PRT_COMP_RETRIEVE", null, null);

        if(addCompAccess){
            //******Section header configuration ******
            View view = rootView.findViewById(R.id.component_card_section);
            TextView header_title = view.findViewById(R.id.part_info_section_title);
            header_title.setText(LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.lclpartcomponent), getString(R.string.partcomponent)));

            LinearLayout component_details_layout = rootView.findViewById(R.id.component_details_layout);

            //********  get count *********
            String itemCode = PartInformationActivity.getInstance().getIntent().getStringExtra("part_code");
            // Asks for the count of "Related_PartComponent" records whose "part_code" equals this
            // part's code; the title view is handed over so the count can be shown in it.
            partInfoGlobalHandler.getItemsCount("Related_PartComponent", "part_code", itemCode, header_title);

            // ****** Add button action *********
            LinearLayout addLayout = view.findViewById(R.id.layoutadd);
            // The add button's visibility is left to the handler's role check; its click listener
            // below is attached either way.
            partInfoGlobalHandler.showAddBtnIfRoleExits(addLayout);

            view.setVisibility(View.VISIBLE);

            // A tap collapses the section if it is open; otherwise it rebuilds the list from
            // scratch. Taps are ignored until partKit has a part with a code.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //***** show details in engine **********
                    if (partKit != null && partKit.getPart() != null && partKit.getPart().getCode() != null) {

                        if (component_details_layout.getVisibility() == View.VISIBLE) {
                            component_details_layout.setVisibility(View.GONE);
                        } else {
                            // Clearing old children first keeps repeated expands from stacking
                            // several list views in the layout.
                            if (component_details_layout.getChildCount() > 0) {
                                component_details_layout.removeAllViews();
                            }
                            GetReceyclerListView storeListView = partInfoGlobalHandler.getPartInfoSectionListView("Related_PartComponent", "");
                            // If the handler returns no list view, the layout stays hidden, so the
                            // next tap asks for a list again.
                            if (storeListView != null && storeListView.getPartListView() != null) {
                                component_details_layout.addView(storeListView.getPartListView());
                                component_details_layout.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }
            });

            addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands off to the handler to create a new "Related_PartComponent" record.
                    partInfoGlobalHandler.launchNew("Related_PartComponent");
                }
            });
        }
    }

    /**
     * Same pattern as the component section but with no access check, so the card keeps its layout
     * visibility, and the count is filtered on "master_OriginalPart" instead of "part_code".
     */
    private void updateSubstituteSection(View rootView) {
        //******Section header configuration ******
        View view = rootView.findViewById(R.id.substitute_section_header);
        TextView header_title = view.findViewById(R.id.part_info_section_title);
        header_title.setText(LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.lclpartsubstitute), getString(R.string.partsubstitute)));

        LinearLayout substitute_details_layout = rootView.findViewById(R.id.substitute_details_layout);

        //********  get count *********
        String itemCode = PartInformationActivity.getInstance().getIntent().getStringExtra("part_code");
        // Counts "Related_PartSubstitute" records whose "master_OriginalPart" equals this part's
        // code.
        partInfoGlobalHandler.getItemsCount("Related_PartSubstitute", "master_OriginalPart", itemCode, header_title);

        // ****** Add button action *********
        LinearLayout addLayout = view.findViewById(R.id.layoutadd);
        partInfoGlobalHandler.showAddBtnIfRoleExits(addLayout);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //***** show details in engine **********
                if (partKit != null && partKit.getPart() != null && partKit.getPart().getCode() != null) {

                    if (substitute_details_layout.getVisibility() == View.VISIBLE) {
                        substitute_details_layout.setVisibility(View.GONE);
                    } else {
                        if (substitute_details_layout.getChildCount() > 0) {
                            substitute_details_layout.removeAllViews();
                        }
                        // Assigns the storeListView field, replacing whatever an earlier expand
                        // stored.
                        storeListView = partInfoGlobalHandler.getPartInfoSectionListView("Related_PartSubstitute", "");
                        if (storeListView != null && storeListView.getPartListView() != null) {
                            substitute_details_layout.addView(storeListView.getPartListView());
                            substitute_details_layout.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partInfoGlobalHandler.launchNew("Related_PartSubstitute");
            }
        });
    }

    /**
     * Quantity rules: the field accepts digits only and never keeps a value of 0 or less. Minus
     * stops at 1, and plus on an empty field gives 1.
     */
    private void handleAddCartHandler(View rootView) {
        View minusLayout = rootView.findViewById(R.id.minus_layout);
        View plusLayout = rootView.findViewById(R.id.plus_layout);
        EditText editadd = rootView.findViewById(R.id.qty_edit);
        // The number input type restricts the keyboard to digits, which is what lets the
        // BigDecimal parses below take the text as is.
        editadd.setInputType(InputType.TYPE_CLASS_NUMBER);

        minusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigDecimal qty;
                // An empty field is treated as zero.
                if (editadd.getText() != null && !editadd.getText().toString().isEmpty())
                    qty = new BigDecimal(editadd.getText().toString());
                else
                    qty = BigDecimal.ZERO;

                // Decrements only values above 1, e.g. "3" becomes "2" while "1" stays "1"; an
                // empty field is left alone.
                if (editadd.getText() != null && !editadd.getText().toString().isEmpty() && qty.compareTo(BigDecimal.ONE) > 0) {
                    editadd.setText("" + qty.subtract(BigDecimal.ONE));
                }
            }
        });

        editadd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty() && s.toString() != null) {
                    // Any value that parses to zero or below is cleared, e.g. typing "0" empties
                    // the field, so add to cart sees an empty field rather than zero.
                    if (new BigDecimal(s.toString()).signum() <= 0) {
                        editadd.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        plusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigDecimal qty;
                if (editadd.getText() != null && !editadd.getText().toString().isEmpty())
                    qty = new BigDecimal(editadd.getText().toString());
                else
                    qty = BigDecimal.ZERO;

                // A digit-only field always parses to zero or more, so "5" becomes "6".
                if (qty.signum() >= 0) {
                    editadd.setText("" + qty.add(BigDecimal.ONE));
                }
            }
        });

        // Nothing happens unless partKit is loaded and the field holds a positive quantity, so an
        // empty or cleared field makes the button do nothing.
        rootView.findViewById(R.id.add_to_cart_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partKit != null && !editadd.getText().toString().isEmpty() && editadd.getText().toString() != null
                        && new BigDecimal(editadd.getText().toString()).signum() > 0) {
                    // The cart request is always a PickList with exactly one item for this part.
                    PickList pickList = new PickList();
                    List<PickListItem> listItems = new ArrayList<>();
                    PickListItem item = new PickListItem();
                    // The same quantity is written as both the part quantity and the item
                    // quantity.
                    item.setPartQty(new BigDecimal(editadd.getText().toString()));
                    // Converting through JSON turns the kit's part into a new
                    // com.selvimex.domain.partscatalog.Part for the pick list item.
                    String partObjStr = Utils.getInstance().getGson().toJson(partKit.getPart());
                    Part partObj = Utils.getInstance().getGson().fromJson(partObjStr, Part.class);
                    item.setPart(partObj);
                    // The item is typed "Part" and the list uses the entity key "CpPickList".
                    item.setItemType("Part");
                    item.setItemQty(new BigDecimal(editadd.getText().toString()));
                    listItems.add(item);
                    pickList.setListItems(listItems);
                    pickList.setEntityKey("CpPickList");
                    // The pick list location comes from the session's business entity and is set
                    // only when a session and an entity exist; otherwise it stays unset.
                    UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(PartInformationActivity.activityinstance);
                    if (userSessionInfo != null && userSessionInfo.getBusinessEntity() != null) {
                        pickList.setPickListLocation(userSessionInfo.getBusinessEntity());
                    }
                    // The success callback does nothing here; the converted part object is passed
                    // to addToCart alongside the pick list.
                    PartActionHandler.getInstance().addToCart(pickList, PartInformationActivity.activityinstance, new AddCartListener() {
                        @Override
                        public void onAddcartSuccess(Part responsePartObj) {

                        }
                    }, partObj);
                }
            }
        });
    }

    /**
     * Unlike the other related sections, a tap opens a separate view-all screen instead of filling
     * the inline layout.
     */
    private void updateWhereUsedSection(View rootView) {
        //******Section header configuration ******
        View view = rootView.findViewById(R.id.where_used_section_header);
        TextView header_title = view.findViewById(R.id.part_info_section_title);
        LinearLayout where_used_details_layout = rootView.findViewById(R.id.where_used_details_layout);
        header_title.setText(LocalizationHelper.getInstance().getLocaleMessage(getActivity().getString(R.string.lclpartwhereused), getActivity().getString(R.string.partwhereused)));

        String itemCode = PartInformationActivity.getInstance().getIntent().getStringExtra("part_code");

        // Counts "PartSearch" records whose "part_code" equals this part's code; the count written
        // into the title is read back below.
        partInfoGlobalHandler.getItemsCount("PartSearch","part_code",itemCode,header_title);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //***** show details in engine **********
                if (partKit != null && partKit.getPart() != null && partKit.getPart().getCode() != null) {

                    if (where_used_details_layout.getVisibility() == View.VISIBLE) {
                        where_used_details_layout.setVisibility(View.GONE);
                    } else {
                        if (where_used_details_layout.getChildCount() > 0) {
                            where_used_details_layout.removeAllViews();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("entity_name", "PartSearch");
                        // Takes the count back out of the title by dropping every non-digit
                        // character, e.g. a title "Where Used (12)" gives "12", which is passed to
                        // the view-all screen as "totalCount".
                        String countStr = header_title.getText().toString().replaceAll("[^0-9]", "");
                        bundle.putString("totalCount", countStr);
                        // The view-all screen learns which entity to list only from the
                        // "entity_name" argument.
                        movePartViewAllFragment(new PartInfoGlobalViewAllFragment(), bundle);

                        // Marks the inline layout visible even though nothing was added, so the
                        // next tap only collapses it and the one after that opens the view-all
                        // screen again.
                        where_used_details_layout.setVisibility(View.VISIBLE);
                    }

                }
            }
        });


    }

    private void movePartViewAllFragment(Fragment fragment, Bundle arguments) {
        // Navigation is delegated to the activity's moveToSumaryFragment; arguments may be null,
        // as the related items section passes.
        PartInformationActivity.getInstance().moveToSumaryFragment(fragment, arguments);
    }

    /**
     * Stock items use the same tap-to-build list as the component section, plus an expand/collapse
     * icon that is set to expanded at setup before any list exists.
     */
    private void updateStockItemSection(View rootView) {
        //******Section header configuration ******
        View view = rootView.findViewById(R.id.stock_item_section_header);
        TextView header_title = view.findViewById(R.id.part_info_section_title);

        TextView expand_icon_txt = view.findViewById(R.id.expand_icon_txt);
        LinearLayout addLayout = view.findViewById(R.id.layoutadd);
        header_title.setText(LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.lclstockinfo), getString(R.string.partstockitem)));

        LinearLayout stock_item_details_layout = rootView.findViewById(R.id.stock_item_details_layout);

        //********  get count *********
        String itemCode = PartInformationActivity.getInstance().getIntent().getStringExtra("part_code");
        // Counts "RelatedStockItem" records whose "master_ItemCode" equals this part's code.
        partInfoGlobalHandler.getItemsCount("RelatedStockItem", "master_ItemCode", itemCode, header_title);

        // The handler decides whether the add button shows; no click listener is attached to it in
        // this section.
        partInfoGlobalHandler.showAddBtnIfRoleExits(addLayout);


        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,true);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //***** show details in engine **********
                if (partKit != null && partKit.getPart() != null && partKit.getPart().getCode() != null) {

                    if (stock_item_details_layout.getVisibility() == View.VISIBLE) {
                        stock_item_details_layout.setVisibility(View.GONE);
                        // Collapsing updates the icon as well so it matches the hidden list.
                        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,false);
                    } else {
                        if (stock_item_details_layout.getChildCount() > 0) {
                            stock_item_details_layout.removeAllViews();
                        }
                        GetReceyclerListView storeListView = partInfoGlobalHandler.getPartInfoSectionListView("RelatedStockItem", "");
                        if (storeListView != null && storeListView.getPartListView() != null) {
                            stock_item_details_layout.addView(storeListView.getPartListView());
                            stock_item_details_layout.setVisibility(View.VISIBLE);
                        }

                        // The icon is set to expanded after every expand attempt, even when the
                        // handler returned no list and the layout stayed hidden.
                        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,true);

                    }

                }
            }
        });

    }

    private void updatePartSerialSection(View rootView) {

        // Any exception during setup is only printed, which can leave this section partly
        // configured, e.g. with a title but no tap handler.
        try {
            View view = rootView.findViewById(R.id.part_serial_card_section);
            TextView expand_icon_txt = view.findViewById(R.id.expand_icon_txt);
            TextView header_title = view.findViewById(R.id.part_info_section_title);
            LinearLayout part_serial_details_layout = rootView.findViewById(R.id.part_serial_details_layout);
            header_title.setText(LocalizationHelper.getInstance().getLocaleMessage(getActivity().getString(R.string.lclpartserial), getActivity().getString(R.string.partserial)));
            String itemCode = PartInformationActivity.getInstance().getIntent().getStringExtra("part_code");
            // Counts "Related_PartSerial" records whose "master_PartNumber" equals this part's
            // code.
            partInfoGlobalHandler.getItemsCount("Related_PartSerial", "master_PartNumber", itemCode, header_title);

            LinearLayout addLayout = view.findViewById(R.id.layoutadd);
            partInfoGlobalHandler.showAddBtnIfRoleExits(addLayout);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //***** show details in engine **********
                    if (partKit != null && partKit.getPart() != null && partKit.getPart().getCode() != null) {

                        if (part_serial_details_layout.getVisibility() == View.VISIBLE) {
                            part_serial_details_layout.setVisibility(View.GONE);
                            partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,false);
                        } else {
                            if (part_serial_details_layout.getChildCount() > 0) {
                                part_serial_details_layout.removeAllViews();
                            }
                            // The returned list view is stored in serialListView and added
                            // only when the handler returns one, as in the other sections.
                            serialListView = partInfoGlobalHandler.getPartInfoSectionListView("Related_PartSerial", "");
                            if (serialListView != null && serialListView.getPartListView() != null) {
                                part_serial_details_layout.addView(serialListView.getPartListView());

                                part_serial_details_layout.setVisibility(View.VISIBLE);
                            }
                            // The expanded icon is set whether or not a list view was added.
                            partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,true);
                        }
                    }
                }
            });

            addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands off to the handler to create a new "Related_PartSerial" record.
                    partInfoGlobalHandler.launchNew("Related_PartSerial");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The attribute list is filled from partKit's part; the adapter and header tap are attached
     * only when the part has at least one attribute, so otherwise the header does nothing.
     */
    private void updateAttributesSection(View rootView) {
        //******Section header configuration ******
        View view = rootView.findViewById(R.id.part_attrs_section_header);
        TextView expand_icon_txt = view.findViewById(R.id.expand_icon_txt);
        TextView header_title = view.findViewById(R.id.part_info_section_title);
        header_title.setText(LocalizationHelper.getInstance().getLocaleMessage(getActivity().getString(R.string.lclpartattribut), getActivity().getString(R.string.partattribut)));
        part_attrs_details_list = rootView.findViewById(R.id.part_attrs_details_list);
        // The icon starts in the expanded state to match the list as laid out.
        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,true);
        if (partKit != null && partKit.getPart() != null && partKit.getPart().getPartAttributes() != null
                && partKit.getPart().getPartAttributes().size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            part_attrs_details_list.setLayoutManager(linearLayoutManager);
            PartInfoAttrsAdapter myKitsAdapter = new PartInfoAttrsAdapter(PartInformationActivity.getInstance(), partKit.getPart().getPartAttributes());
            part_attrs_details_list.setAdapter(myKitsAdapter);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only GONE counts as collapsed here; any other visibility collapses the list
                    // on tap.
                    if (part_attrs_details_list.getVisibility() == View.GONE) {
                        part_attrs_details_list.setVisibility(View.VISIBLE);
                        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,true);
                    } else {
                        part_attrs_details_list.setVisibility(View.GONE);
                        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,false);
                    }
                }
            });
        }
    }

    /**
     * Parses the part in three steps: hands the raw JSON to the handler, fills the asset template
     * with the part's values, then parses the JSON into partKit; an exception at any step skips
     * the steps after it.
     */
    private void loadPartInfo() {
        try {
            // The extra is the part as JSON text, parsed below into a PartKit and also read field
            // by field through MZDomainUtils.
            String part_obj = PartInformationActivity.getInstance().getIntent().getStringExtra("partObj");
            Log.d(TAG,"mainPartObject >>>>> "+part_obj);
            // False when the fragment has no arguments or the flag is absent.
            boolean isFromInventory  = getArguments() != null && getArguments().getBoolean("isFromInventory");

            // The handler receives the raw JSON string before partKit is parsed here; setPartKit
            // below gives it the parsed object afterwards.
            partInfoGlobalHandler.preparePartInfoData(PartInformationActivity.activityinstance,part_obj,isFromInventory);



            // The displayed fields come from the "details" object of the bundled
            // "part_information_new.json" asset, not from the part itself.
            String detailsContent = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "part_information_new.json");
            JSONObject detailsObj = new JSONObject(detailsContent).getJSONObject("details");
            partDetails = Utils.getInstance().getGson().fromJson(detailsObj.toString(), PartDetails.class);

            if (partDetails != null && partDetails.getPartFields() != null && partDetails.getPartFields().size() > 0) {
                // Each template field names a map model key; its value is looked up in the part
                // JSON, and a null result keeps the template's own value.
                MZDomainUtils mzDomainUtils = MZDomainUtils.getInstance(part_obj);
                for (PartFields partFields : partDetails.getPartFields()) {
                    String value = mzDomainUtils.getValue(partFields.getMapModelKey());
                    if (value != null) {
                        partFields.setValue(value);
                    }
                }

            }

            if (part_obj != null && !part_obj.trim().isEmpty()) {
                // partKit is assigned only for non-blank JSON; it then goes to the handler so
                // handler methods work on the same object.
                partKit = new Gson().fromJson(part_obj, PartKit.class);
                partInfoGlobalHandler.setPartKit(partKit);
            }

        } catch (Exception e) {
            // Because the asset is read before partKit is parsed, a missing asset or a malformed
            // template leaves partKit null even when the part JSON itself is valid, and the
            // partKit-based sections stay inert.
            e.printStackTrace();
        }
    }

    /**
     * Lists the kit's items inline and shows a row that opens the full kit item screen; the header
     * toggles both together.
     */
    private void updateRelatedItems(View rootView) {
        View view = rootView.findViewById(R.id.related_items_section_header);
        TextView header_title = view.findViewById(R.id.part_info_section_title);
        header_title.setText(LocalizationHelper.getInstance().getLocaleMessage(getActivity().getString(R.string.lcale_part_related_items), getActivity().getString(R.string.part_related_items)));


        relatedItemsList = rootView.findViewById(R.id.related_items_list);
        TextView expand_icon_txt = view.findViewById(R.id.expand_icon_txt);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        relatedItemsList.setLayoutManager(linearLayoutManager);
        View item_part_related = rootView.findViewById(R.id.item_part_related);
        // The icon starts expanded even when there are no kit items and the header tap will do
        // nothing.
        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,true);


        if (partKit != null && partKit.getPartKitItems() != null && partKit.getPartKitItems().size() > 0) {
            // The adapter shows the kit items from partKit; the third argument is passed as false.
            PartInfoKitItemsViewAdapter myKitsAdapter = new PartInfoKitItemsViewAdapter(PartInformationActivity.getInstance(), partKit.getPartKitItems(), false);
            relatedItemsList.setAdapter(myKitsAdapter);

            if (partKit.getPartKitItems() != null && partKit.getPartKitItems().size() > 0) {
                item_part_related.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the kit item screen with no arguments.
                        movePartViewAllFragment(new PartInfoKitItemsFragment(), null);
                    }
                });
            }
        } else {
            // With no kit items the view-all row is hidden; the list keeps its layout visibility
            // with no adapter.
            item_part_related.setVisibility(View.GONE);
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when there are no kit items; otherwise the list and the
                // view-all row are shown or hidden together.
                if (partKit != null && partKit.getPartKitItems() != null && partKit.getPartKitItems().size() > 0) {
                    if (relatedItemsList.getVisibility() == View.GONE) {
                        relatedItemsList.setVisibility(View.VISIBLE);
                        item_part_related.setVisibility(View.VISIBLE);
                        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,true);
                    } else {
                        relatedItemsList.setVisibility(View.GONE);
                        item_part_related.setVisibility(View.GONE);
                        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,false);

                    }
                }
            }
        });

    }

    /**
     * The title is set only when the template loaded, and the list, icon and tap handler are set
     * up only when the template has at least one field.
     */
    private void updateDetailsSection(View rootView) {
        //******Section header configuration ******
        View detailsHeaderContainer = rootView.findViewById(R.id.details_section_header_view);
        TextView header_title = detailsHeaderContainer.findViewById(R.id.part_info_section_title);
        TextView expand_icon_txt = detailsHeaderContainer.findViewById(R.id.expand_icon_txt);
        if (partDetails != null) {
            // The title text comes from the template's locale code and default name rather than
            // from a string resource.
            header_title.setText(LocalizationHelper.getInstance().getLocaleMessage(partDetails.getNameLocaleCode(), partDetails.getDefaultNameTxt()));
        }

        partInfoDetailsList = rootView.findViewById(R.id.part_info_details_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        partInfoDetailsList.setLayoutManager(linearLayoutManager);
        if (partDetails != null && partDetails.getPartFields() != null && partDetails.getPartFields().size() > 0) {
            PartInfoDetailsAdapter myKitsAdapter = new PartInfoDetailsAdapter(PartInformationActivity.getInstance(), partDetails.getPartFields());
            partInfoDetailsList.setAdapter(myKitsAdapter);
            // Forced visible so the list and the expanded icon agree at setup.
            partInfoDetailsList.setVisibility(View.VISIBLE);
            partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,true);

            detailsHeaderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only GONE counts as collapsed; any other state collapses on tap.
                    if (partInfoDetailsList.getVisibility() == View.GONE) {
                        partInfoDetailsList.setVisibility(View.VISIBLE);
                        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,true);
                    } else {
                        partInfoDetailsList.setVisibility(View.GONE);
                        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,false);

                    }
                }
            });
        }


    }

    private void updatePartPriceSection(View rootView) {
        View view = rootView.findViewById(R.id.part_price_card_section);
        // The whole card is shown or hidden by the handler's "PRTPRICE" check; when hidden the
        // method returns before touching the header.
        if (partInfoGlobalHandler.checkViewVisibility("PRTPRICE")){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
            return;
        }
        //******Section header configuration ******
        View priceHeaderContainer = rootView.findViewById(R.id.part_price_section_header);
        View header_title = priceHeaderContainer.findViewById(R.id.part_info_section_title);
        TextView expand_icon_txt = priceHeaderContainer.findViewById(R.id.expand_icon_txt);
        ((TextView) header_title).setText(LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.partprice), getString(R.string.partprice)));

        // The list, icon and header tap are set up only when the part has at least one price;
        // otherwise the card shows just its title.
        if (partKit != null && partKit.getPart() != null && partKit.getPart().getPartPrices() != null
                && partKit.getPart().getPartPrices().size() > 0) {
            // ****** Set Part Price data ******
            part_price_details_list = rootView.findViewById(R.id.part_price_details_list);
            // The price list is looked up only in this branch, so the field stays null when there
            // are no prices.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            part_price_details_list.setLayoutManager(linearLayoutManager);
            PartInfoPriceAdapter partInfoPriceAdapter = new PartInfoPriceAdapter(PartInformationActivity.getInstance(), partKit.getPart().getPartPrices());
            part_price_details_list.setAdapter(partInfoPriceAdapter);
            partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,true);

            // ****** Set detailed section Listener ******
            priceHeaderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (part_price_details_list.getVisibility() == View.VISIBLE) {
                        part_price_details_list.setVisibility(View.GONE);
                        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,false);
                    } else {
                        part_price_details_list.setVisibility(View.VISIBLE);
                        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,true);
                    }


                }
            });
        }

    }

    private void updatePhotoSection(View rootView) {
        View view = rootView.findViewById(R.id.photos_card_section);
        // Gated by the handler's "PRTATMTS" check; when it fails the card is hidden and nothing
        // else is set up.
        if (!partInfoGlobalHandler.checkViewVisibility("PRTATMTS")) {
            view.setVisibility(View.GONE);
            return;
        }

        // *******  header configuration ******
        View photosHeaderContainer = rootView.findViewById(R.id.photos_section_header_view);
        TextView expand_icon_txt = photosHeaderContainer.findViewById(R.id.expand_icon_txt);
        photosHeaderContainer.setVisibility(View.VISIBLE);
        TextView header_title = photosHeaderContainer.findViewById(R.id.part_info_section_title);

        thumbNail = rootView.findViewById(R.id.part_info_image);
        if (partKit != null && partKit.getPart() != null && partKit.getPart().getAttachments() != null && partKit.getPart().getAttachments().size() > 0) {
            // The title carries the attachment count, e.g. three attachments give the photo label
            // followed by "(3)".
            header_title.setText(LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.photo), getString(R.string.photo)) + "(" + partKit.getPart().getAttachments().size() + ")");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            partInfoImgList.setLayoutManager(linearLayoutManager);

            // The adapter also receives the thumbnail view, which it can update alongside the
            // horizontal image list.
            PartInfoAttachmentsAdapter partInfoAttachmentsAdapter = new PartInfoAttachmentsAdapter((AppCompatActivity) getActivity(), partKit.getPart().getAttachments(), thumbNail);
            partInfoImgList.setAdapter(partInfoAttachmentsAdapter);
            // When the part has a latest attachment, the handler downloads it by URL, name and id
            // into the thumbnail; otherwise the thumbnail is not changed here.
            if (partKit.getPart().getLatestAttachment() != null)
                partInfoGlobalHandler.downloadLatestAttachments(partKit.getPart().getLatestAttachment().getUrl(), partKit.getPart().getLatestAttachment().getName()
                , partKit.getPart().getLatestAttachment().getId(), thumbNail);
            View photos_collapse_layout = rootView.findViewById(R.id.photos_collapse_layout);
            // The collapsible photo area is shown only when there are attachments; the tap handler
            // below toggles it along with the icon.
            photos_collapse_layout.setVisibility(View.VISIBLE);


            partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,true);
            photosHeaderContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photos_collapse_layout.getVisibility() == View.VISIBLE) {
                        photos_collapse_layout.setVisibility(View.GONE);
                        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,false);

                    } else {
                        photos_collapse_layout.setVisibility(View.VISIBLE);
                        partInfoGlobalHandler.setExpandCollapse(expand_icon_txt,true);

                    }
                }
            });
        } else {
            // With no attachments the title shows "(0)", the image list is hidden and the header
            // gets no tap handler.
            header_title.setText(LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.photo), getString(R.string.photo)) + "(0)");
            partInfoImgList.setVisibility(View.GONE);

        }

    }


}
