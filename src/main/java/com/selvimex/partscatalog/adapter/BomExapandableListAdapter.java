/*
 * Shows BOM rows as a two-level expandable list: each group is an entry of
 * parentbomItemToPartList, and its children are the list in bomItemmap stored under the string
 * form of the first PartIntl id of the group's BOM item part. Every group and child view is
 * inflated fresh and wired to icons for part details, adding to cart and, on groups only,
 * expanding and comments. Expand taps are not handled here; they go to the listener passed to the
 * second constructor, tagged with the group position and expanded state. The comments dialog lists
 * a group's stored comments and posts a new user comment as JSON through GenericAsyncTask, calling
 * notifyDataSetChanged after a reply that passes the success test. Cart success callbacks record
 * the added part's code in shared fields and ask partsImageExpandListFragment to update its cart
 * count when that field is non-null.
 */
package com.selvimex.partscatalog.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.partscatalog.BomItemToPart;
import com.selvimex.domain.partscatalog.Comment;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.partinformation.common.AddCartListener;
import com.selvimex.partinformation.common.PartActionHandler;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.fragments.PartsImageExpandListFragment;

import java.util.List;
import java.util.Map;

public class BomExapandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Set only by the four-argument constructor; when it stays null, a tap on the expand icon does
     * nothing.
     */
    View.OnClickListener listener;
    List<BomItemToPart> parentbomItemToPartList;
    /**
     * Child lists keyed by String.valueOf of a part's first PartIntl id, so a group whose id is 42
     * reads its children from the key "42".
     */
    Map<String, List<BomItemToPart>> bomItemmap;
    Typeface typeface;
    Context context;
    /**
     * Kept between calls: getGroupCount writes it only when some row qualifies, so otherwise it
     * returns the value left by an earlier call, which starts at 0.
     */
    int parentItemCount = 0;
    /**
     * Cart callbacks call updatedCartCount on this only when it is non-null.
     */
    PartsImageExpandListFragment partsImageExpandListFragment;
    /**
     * Written by the cart success callbacks: partCode for a direct or child part, bomcode for a
     * BOM item's part.
     */
    String partCode = null, bomcode = null;


    public BomExapandableListAdapter(Context context, List<BomItemToPart> parentbomItemToPartList, Map<String, List<BomItemToPart>> bomItemmap) {
        this.parentbomItemToPartList = parentbomItemToPartList;
        this.bomItemmap = bomItemmap;
        this.context = context;
        // Icon text views take this font from the assets; it is also passed to the cart dialog.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
    }

    /**
     * Same setup as the first constructor, plus the click listener that receives expand taps.
     */
    public BomExapandableListAdapter(Context context, List<BomItemToPart> parentbomItemToPartList, Map<String, List<BomItemToPart>> bomItemmap, View.OnClickListener listener) {
        this.parentbomItemToPartList = parentbomItemToPartList;
        this.bomItemmap = bomItemmap;
        this.context = context;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        // Any one qualifying row sets the count to the size of the whole list. With three rows
        // where only the second has a BOM item part, the result is 3. A row qualifies when it is
        // non-null and either its BOM item has a part, or it has no BOM item and has a direct
        // part.
        for (int i = 0; i < parentbomItemToPartList.size(); i++) {
            if (parentbomItemToPartList.get(i) != null) {
                if (parentbomItemToPartList.get(i).getPartBomItem() != null) {
                    if (parentbomItemToPartList.get(i).getPartBomItem().getPart() != null) {
                        parentItemCount = parentbomItemToPartList.size();
                    }
                } else {
                    if (parentbomItemToPartList.get(i).getPart() != null && parentbomItemToPartList.get(i).getPart() != null) {
                        parentItemCount = parentbomItemToPartList.size();
                    }
                }
            }
        }
        return parentItemCount;
    }

    @Override
    public int getChildrenCount(int i) {
        if (parentbomItemToPartList != null) {
            if (parentbomItemToPartList.get(i) != null) {
                if (parentbomItemToPartList.get(i).getPartBomItem() != null) {
                    if (parentbomItemToPartList.get(i).getPartBomItem().getPart() != null) {
                        if (parentbomItemToPartList.get(i).getPartBomItem().getPart().getPartIntl() != null && parentbomItemToPartList.get(i).getPartBomItem().getPart().getPartIntl().size() > 0) {
                            if (parentbomItemToPartList.get(i).getPartBomItem().getPart().getPartIntl().get(0) != null) {
                                if(parentbomItemToPartList.get(i).getPartBomItem().getPart().getPartIntl().get(0).getId()!=null) {
                                    // The key is the id turned into a string, which must match how
                                    // bomItemmap was filled.
                                    return bomItemmap.get(String.valueOf(parentbomItemToPartList.get(i).getPartBomItem().getPart().getPartIntl().get(0).getId())).size();
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        return parentbomItemToPartList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // Returns the whole child list of the group, not one element; getChildView indexes that
        // list with the child position itself.
        return bomItemmap.get(String.valueOf(parentbomItemToPartList.get(i).getPartBomItem().getPart().getPartIntl().get(0).getId()));
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int listposition, final boolean isExpanded, View view, ViewGroup viewGroup) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_listview_part_item_layout, null);
        TextView txtname = (TextView) view.findViewById(R.id.txt_part_item_name);
        TextView txtcode = (TextView) view.findViewById(R.id.txt_part_number);
        TextView txttype = (TextView) view.findViewById(R.id.txt_part_type);
        TextView txtQty = (TextView) view.findViewById(R.id.txt_part_quantity);
        LinearLayout llRef = (LinearLayout) view.findViewById(R.id.layoutref);
        TextView txtref = (TextView) view.findViewById(R.id.txtreference);
        TextView txtcartimg = (TextView) view.findViewById(R.id.txt_cart_img);
        TextView txtinfoimg = (TextView) view.findViewById(R.id.txt_info_icon);
        TextView expandable = (TextView) view.findViewById(R.id.expandable);
        TextView comments = (TextView) view.findViewById(R.id.comments_icon);

        txtinfoimg.setTypeface(typeface);
        txtcartimg.setTypeface(typeface);
        expandable.setTypeface(typeface);
        comments.setTypeface(typeface);
        // The comments icon is shown on every group row, whatever the row holds.
        comments.setVisibility(View.VISIBLE);
        if (parentbomItemToPartList != null) {
            if (parentbomItemToPartList.get(listposition) != null) {
                if (parentbomItemToPartList.get(listposition).getQuantity() != null) {
                    // Quantity is set only when present; the text otherwise keeps whatever the
                    // layout sets.
                    txtQty.setText(parentbomItemToPartList.get(listposition).getQuantity());
                }
                // The BOM item's part is preferred for name, code and type; the fallback reads the
                // row's own part and its first PartIntl, so a row without a BOM item part shows
                // these only when it carries a direct part.
                if (parentbomItemToPartList.get(listposition).getPartBomItem() != null
                        && parentbomItemToPartList.get(listposition).getPartBomItem().getPart() != null
                        && parentbomItemToPartList.get(listposition).getPartBomItem().getPart().getPartIntl() != null
                        && parentbomItemToPartList.get(listposition).getPartBomItem().getPart().getPartIntl().size() > 0
                        && parentbomItemToPartList.get(listposition).getPartBomItem().getPart().getPartIntl().get(0).getName() != null) {
                    txtname.setText(parentbomItemToPartList.get(listposition).getPartBomItem().getPart().getPartIntl().get(0).getName());
                } else if (parentbomItemToPartList.get(listposition).getPart() != null) {
                    txtname.setText(parentbomItemToPartList.get(listposition).getPart().getPartIntl().get(0).getName());
                }
                // Code uses the same preference as the name: the BOM item part's code first,
                // otherwise the direct part's code.
                if (parentbomItemToPartList.get(listposition).getPartBomItem() != null
                        && parentbomItemToPartList.get(listposition).getPartBomItem().getPart() != null
                        && parentbomItemToPartList.get(listposition).getPartBomItem().getPart().getCode() != null) {
                    txtcode.setText(parentbomItemToPartList.get(listposition).getPartBomItem().getPart().getCode());
                } else if (parentbomItemToPartList.get(listposition).getPart() != null) {
                    txtcode.setText(parentbomItemToPartList.get(listposition).getPart().getCode());
                }

                // Type follows the same preference: the BOM item part first, then the direct part.
                if (parentbomItemToPartList.get(listposition).getPartBomItem() != null
                        && parentbomItemToPartList.get(listposition).getPartBomItem().getPart() != null
                        && parentbomItemToPartList.get(listposition).getPartBomItem().getPart().getType() != null) {
                    txttype.setText(parentbomItemToPartList.get(listposition).getPartBomItem().getPart().getType());
                } else if (parentbomItemToPartList.get(listposition).getPart() != null) {
                    txttype.setText(parentbomItemToPartList.get(listposition).getPart().getType());
                }
                // The reference block is shown only for a non-null reference and is removed from
                // the layout otherwise.
                if (parentbomItemToPartList.get(listposition).getReference() != null) {
                    txtref.setText(parentbomItemToPartList.get(listposition).getReference());
                    llRef.setVisibility(View.VISIBLE);
                } else {
                    llRef.setVisibility(View.GONE);
                }

                // Because && binds tighter than ||, the info icon shows when the BOM item has its
                // own code, or when the direct part has a code. The check uses the BOM item's
                // code, not the code of its part.
                if (parentbomItemToPartList.get(listposition).getPartBomItem() != null
                        && parentbomItemToPartList.get(listposition).getPartBomItem().getCode() != null
                        || parentbomItemToPartList.get(listposition).getPart() != null
                        && parentbomItemToPartList.get(listposition).getPart().getCode() != null) {
                    txtinfoimg.setVisibility(View.VISIBLE);
                } else {
                    txtinfoimg.setVisibility(View.GONE);
                }

                // The expand icon appears when the BOM item carries a BomItemToParts list;
                // INVISIBLE keeps its space so the row layout does not shift.
                if (parentbomItemToPartList.get(listposition).getPartBomItem() != null
                        && parentbomItemToPartList.get(listposition).getPartBomItem().getBomItemToParts() != null) {
                    expandable.setVisibility(View.VISIBLE);
                } else {
                    expandable.setVisibility(View.INVISIBLE);
                }


                // The icon text follows the expanded state that the list passes in for this bind.
                if(isExpanded){
                    expandable.setText(R.string.COLLAPS_LISTVIEW);
                }
                else{
                    expandable.setText(R.string.EXPANDABLE_LISTVIEW);
                }


            }
        }

        // The default tag holds the group position and the R.id.expandable tag holds the expanded
        // state captured at bind time, so the shared listener can tell which group was tapped and
        // in which state.
        expandable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    view.setTag(listposition);
                    view.setTag(R.id.expandable, isExpanded);
                    listener.onClick(view);
                }
            }
        });


        //Show info page
        txtinfoimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be built with an AppCompatActivity context; any
                // other Context fails with ClassCastException on the first tap.
                AppCompatActivity activity = (AppCompatActivity) context;
                Bundle bundle = new Bundle();
                // Details open for the BOM item part's code when it exists, otherwise for the
                // direct part's code; with neither code the tap does nothing.
                if (parentbomItemToPartList.get(listposition).getPartBomItem() != null
                        && parentbomItemToPartList.get(listposition).getPartBomItem().getPart() != null
                        && parentbomItemToPartList.get(listposition).getPartBomItem().getPart().getCode() != null) {
                    PartActionHandler.getInstance().getThePartDetails(parentbomItemToPartList.get(listposition).getPartBomItem().getPart().getCode(), activity, false, bundle);
                } else if (parentbomItemToPartList.get(listposition).getPart() != null) {
                    if (parentbomItemToPartList.get(listposition).getPart().getCode() != null) {
                        PartActionHandler.getInstance().getThePartDetails(parentbomItemToPartList.get(listposition).getPart().getCode(), activity, false, bundle);
                    }
                }
            }
        });

        //Add to cart
        txtcartimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes when the row has a direct part, or when its BOM item part has a code.
                if (parentbomItemToPartList.get(listposition).getPart() != null || parentbomItemToPartList.get(listposition).getPartBomItem().getPart().getCode() != null) {
                    AppCompatActivity activity = (AppCompatActivity) context;
                    // For the cart, unlike for the displayed name and code, the direct part is
                    // chosen before the BOM item part.
                    if (parentbomItemToPartList.get(listposition).getPart() != null) {
                        PartActionHandler.getInstance().showCartDailog(activity, parentbomItemToPartList.get(listposition).getPart(), typeface, new AddCartListener() {
                            @Override
                            public void onAddcartSuccess(Part part) {
                                if (part != null) {
                                    if (part.getCode() != null) {
                                        partCode = part.getCode();
                                    }
                                }
                                // The cart count is refreshed only when partsImageExpandListFragment
                                // has been assigned.
                                if (partsImageExpandListFragment != null) {
                                    partsImageExpandListFragment.updatedCartCount();
                                }
                            }
                        });
                    } else {
                        // Reached only when there is no direct part, so the BOM item part passed
                        // the code check above.
                        PartActionHandler.getInstance().showCartDailog(activity, parentbomItemToPartList.get(listposition).getPartBomItem().getPart(), typeface, new AddCartListener() {
                            @Override
                            public void onAddcartSuccess(Part ppart) {

                                if (ppart.getCode() != null) {
                                    bomcode = ppart.getCode();
                                }
                                if (partsImageExpandListFragment != null) {
                                    partsImageExpandListFragment.updatedCartCount();
                                }
                            }
                        });
                    }
                }
            }
        });
        // Each comments tap builds a new dialog for this group position.
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentsDialog(listposition);
            }
        });
        return view;
    }

    @Override
    public View getChildView(int i, final int i1, boolean b, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater;
        // getChild returns the group's entire child list, so every access below indexes it with
        // i1.
        final List childItems = (List) getChild(i, i1);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.custom_child_listview_bom_part_item_layout, null);
        TextView txtchild = (TextView) view.findViewById(R.id.txtchild_part_item_name);
        TextView txtchildcode = (TextView) view.findViewById(R.id.txtchild_part_number);
        TextView txtchildtype = (TextView) view.findViewById(R.id.txtchild_part_type);
        TextView txtchildQty = (TextView) view.findViewById(R.id.txtchild_part_quantity);
        LinearLayout llInfo = (LinearLayout) view.findViewById(R.id.child_layoutref);
        TextView txtinfo = (TextView) view.findViewById(R.id.txtchild_reference);
        TextView txtcartimg = (TextView) view.findViewById(R.id.txtchild_cart_img);
        TextView txtinfoimg = (TextView) view.findViewById(R.id.txtchild_info_icon);
        txtinfoimg.setTypeface(typeface);
        txtcartimg.setTypeface(typeface);

        if (childItems != null) {
            if (childItems.get(i1) != null) {
                if (childItems.get(i1) != null) {
                    if (((BomItemToPart) childItems.get(i1)).getQuantity() != null) {
                        txtchildQty.setText(((BomItemToPart) childItems.get(i1)).getQuantity());
                    }
                }

                if (childItems.get(i1) != null) {
                    if (((BomItemToPart) childItems.get(i1)).getPart() != null) {
                        // The name is set only when the PartIntl list exists and its first entry
                        // has a name.
                        if (((BomItemToPart) childItems.get(i1)).getPart().getPartIntl() != null && ((BomItemToPart) childItems.get(i1)).getPart().getPartIntl().get(0).getName() != null) {
                            txtchild.setText(((BomItemToPart) childItems.get(i1)).getPart().getPartIntl().get(0).getName());
                        }
                    }
                }

                if (childItems.get(i1) != null) {
                    if (((BomItemToPart) childItems.get(i1)).getReference() != null) {
                        txtinfo.setText(((BomItemToPart) childItems.get(i1)).getReference());
                    }
                }


                if (childItems.get(i1) != null) {
                    if (((BomItemToPart) childItems.get(i1)).getPart() != null) {
                        if (((BomItemToPart) childItems.get(i1)).getPart().getCode() != null) {
                            txtchildcode.setText(((BomItemToPart) childItems.get(i1)).getPart().getCode());
                        }
                    }
                }

                if (childItems.get(i1) != null) {
                    if (((BomItemToPart) childItems.get(i1)).getPart() != null) {
                        if (((BomItemToPart) childItems.get(i1)).getPart().getType() != null) {
                            txtchildtype.setText(((BomItemToPart) childItems.get(i1)).getPart().getType());
                        }
                    }
                }


                // The reference block is shown only when the child has a reference, and removed
                // from the layout otherwise.
                if (childItems.get(i1) != null && ((BomItemToPart) childItems.get(i1)).getReference() != null) {
                    txtinfo.setText(((BomItemToPart) childItems.get(i1)).getReference());
                    llInfo.setVisibility(View.VISIBLE);
                } else {
                    llInfo.setVisibility(View.GONE);
                }


                // The info icon shows only when the child's part has a code, which matches the
                // check in the click handler below.
                if (childItems.get(i1) != null && ((BomItemToPart) childItems.get(i1)).getPart() != null
                        && ((BomItemToPart) childItems.get(i1)).getPart().getCode() != null) {
                    txtinfoimg.setVisibility(View.VISIBLE);
                } else {
                    txtinfoimg.setVisibility(View.GONE);
                }

            }

            //Show info page
            txtinfoimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCompatActivity activity = (AppCompatActivity) context;
                    Bundle bundle = new Bundle();
                    if (((BomItemToPart) childItems.get(i1)).getPart() != null) {
                        if (((BomItemToPart) childItems.get(i1)).getPart().getCode() != null) {
                            PartActionHandler.getInstance().getThePartDetails(((BomItemToPart) childItems.get(i1)).getPart().getCode(), activity, false, bundle);
                        }
                    }
                }
            });

            // Adds the child's own part to the cart; on success partCode is updated, as it is for
            // a group's direct part.
            txtcartimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childItems.get(i1) != null) {
                        if (((BomItemToPart) childItems.get(i1)).getPart() != null) {
                            AppCompatActivity activity = (AppCompatActivity) context;
                            if (childItems.get(i1) != null) {
                                if (((BomItemToPart) childItems.get(i1)).getPart() != null) {

                                    PartActionHandler.getInstance().showCartDailog(activity, ((BomItemToPart) childItems.get(i1)).getPart(), typeface, new AddCartListener() {
                                        @Override
                                        public void onAddcartSuccess(Part part) {

                                            if (part != null) {
                                                if (part.getCode() != null) {
                                                    partCode = part.getCode();
                                                }
                                            }
                                            if (partsImageExpandListFragment != null) {
                                                partsImageExpandListFragment.updatedCartCount();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });

        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Children cannot be selected; all child actions go through the icon click listeners.
        return false;
    }

    /**
     * Builds the dialog each time it is called: it lists the group row's stored comments and saves
     * new text typed into editComments.
     */
    private void showCommentsDialog(final int listposition) {
        final Dialog alertDialog = new Dialog(context);
        alertDialog.setContentView(R.layout.child_comments_layout_parts);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView dialogclose = (TextView) alertDialog.findViewById(R.id.dialogCloseIcon);
        TextView txtError = (TextView) alertDialog.findViewById(R.id.txtError);
        final LinearLayout llComments = (LinearLayout) alertDialog.findViewById(R.id.ll_comments);
        final EditText edtcmnt = (EditText) alertDialog.findViewById(R.id.editComments);
        Button btnEdited = (Button) alertDialog.findViewById(R.id.btnSave);
        dialogclose.setTypeface(typeface);

        if (parentbomItemToPartList.get(listposition).getComments() != null && parentbomItemToPartList.get(listposition).getComments().size() > 0) {
            List<EntityComment> cmnts = parentbomItemToPartList.get(listposition).getComments();
            // Comments are added from the end of the list back to the start, so the last stored
            // comment appears first.
            for (int j = cmnts.size() - 1; j >= 0; j--) {
                EntityComment cmnt = cmnts.get(j);
                // The container becomes visible once any comment exists, even if the filters below
                // add no view to it.
                llComments.setVisibility(View.VISIBLE);
                // Comments without a type are skipped, because the type drives the filters below.
                if (cmnt.getCommentType() != null) {
                    View cmntview = layoutInflater.inflate(R.layout.child_items_comments_layout_parts, null);
                    TextView txtcmnt_dt = (TextView) cmntview.findViewById(R.id.txt_cmnt_date);
                    TextView txtcmnt_val = (TextView) cmntview.findViewById(R.id.txt_cmnt_value);
                    TextView txt_cmnt_crd = (TextView) cmntview.findViewById(R.id.txt_cmnt_created_by);
                    TextView txt_cmnt_tpe = (TextView) cmntview.findViewById(R.id.txt_cmnt_type);
                    txt_cmnt_tpe.setText(cmnt.getCommentType());
                    txt_cmnt_crd.setText(cmnt.getUpdatedByUser());
                    txtcmnt_dt.setText(cmnt.getUpdatedDate());
                    txtcmnt_val.setText(cmnt.getComments());
                    // A UserComment type is never listed. Internal is listed only when the group
                    // name for "PURCHASE_ORDER" equals "company", ignoring case, and every other
                    // type is always listed. For the types Note, UserComment, Internal a
                    // non-company user sees only Note.
                    if (!cmnt.getCommentType().equalsIgnoreCase("UserComment")) {
                        if (cmnt.getCommentType().equalsIgnoreCase("Internal")) {
                            if (CommonUtilities.getInstance().getGroupName(context, "PURCHASE_ORDER").equalsIgnoreCase("company")) {
                                llComments.addView(cmntview);
                            }
                        } else {
                            llComments.addView(cmntview);
                        }

                    }
                }
            }
        }

        // The dialog closes before the save starts, so the result is reported only by a toast.
        btnEdited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                EntityComment cmnt = new EntityComment();
                // The new comment is typed UserComment, which the listing filter above never
                // shows.
                cmnt.setCommentType("UserComment");
                cmnt.setComments(edtcmnt.getText().toString().trim());
                cmnt.setEntityName("BomItem");
                // The comment is tied to the BOM item that holds the row's part.
                if (parentbomItemToPartList.get(listposition).getBomItem() != null) {
                    cmnt.setEntityId(parentbomItemToPartList.get(listposition).getBomItem().getId());
                }
                // Gson leaves null fields out of its default output, so additionalInfo1 is not
                // sent.
                cmnt.setAdditionalInfo1(null);
                Gson gson = new Gson();
                String cmntJSON = gson.toJson(cmnt);
                savePrivateComment(cmntJSON, listposition, -1);
            }
        });



        // The close icon only dismisses the dialog; any typed text is discarded.
        dialogclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

            }

        });

        // The show call is guarded by isShowing.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

    }

    /**
     * Posts the comment JSON in the background; the listener below handles only completion, and
     * the start and progress callbacks are left empty.
     */
    private void savePrivateComment(String cmntJSON, final int listposition, final int i) {
        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                try {
                    if (response != null) {
                        if (response.getMeta() != null) {
                            // Since && binds tighter than ||, the save counts as done when the
                            // reply has at least one item, or when the meta status equals SUCCESS
                            // in any case.
                            if (response.getItems() != null && response.getItems().size() > 0 || response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                Toast.makeText(context, "Saved Successfully", Toast.LENGTH_SHORT).show();
                                // This redraws every row from the current list; the saved comment
                                // is not added to the row's comments here.
                                notifyDataSetChanged();

                                // When only the status passed and the item list is empty, get(0)
                                // throws after the toast and redraw have run, and the catch below
                                // prints the trace.
                                String jsonStr = new Gson().toJson(response.getItems().get(0));
                                Comment epc = new Gson().fromJson(jsonStr, Comment.class);

                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The bundle gives GenericAsyncTask the endpoint path, the POST method and the comment
        // JSON under these three keys.
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/privateEntityComment/save");
        bundle.putString("REQUEST_TYPE", "POST");
        bundle.putString("postString", cmntJSON);

        // The context is cast to AppCompatActivity here as well, so the dialog must come from an
        // activity context.
        GenericAsyncTask asyncTask = new GenericAsyncTask((AppCompatActivity) context, bundle, listener, false);
        asyncTask.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }
}
