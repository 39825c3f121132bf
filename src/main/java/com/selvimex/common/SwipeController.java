/*
 * Extends ItemTouchHelper.Callback with a swipe that stops at a button instead of removing the
 * row. onChildDraw follows the swipe and installs a touch listener on the RecyclerView. On release
 * past the button width, that listener marks the row open, disables clicks on the visible rows and
 * swaps in a tap listener that closes the row and may call the action. convertToAbsoluteDirection
 * keeps ItemTouchHelper from finishing the swipe, and onDraw paints the button; onDraw overrides
 * nothing, so the owner has to call it from its own drawing.
 */
package com.selvimex.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swiping a row to the left uncovers a delete button at its right edge; the row stays open, and
 * a tap on the button calls SwipeControllerActions.onRightClicked with the row's position. A
 * tap anywhere else closes the row.
 */
public class SwipeController extends ItemTouchHelper.Callback {

    private final SwipeControllerActions actions;
    /**
     * 100 dp in pixels, for example 200 px at density 2.0; it is also the swipe distance needed to
     * open the row.
     */
    private final float buttonWidth;
    /**
     * Set on release; while it is true, the next direction query returns 0.
     */
    private boolean swipeBack = false;
    private boolean buttonShown = false;
    /**
     * Button rectangle from the last onDraw, in RecyclerView coordinates; while it is null, a tap
     * cannot trigger the action.
     */
    private RectF buttonInstance = null;
    private RecyclerView.ViewHolder currentItemViewHolder = null;

    public SwipeController(Context context, SwipeControllerActions actions) {
        this.actions = actions;
        this.buttonWidth = 100 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Returning 0 after the release makes ItemTouchHelper treat the gesture as no swipe, so
        // the row is not swiped out. swipeBack stays true while the button is shown; otherwise it
        // is cleared after one query.
        if (swipeBack) {
            swipeBack = buttonShown;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (buttonShown) {
                // While the row is open, the offset is held at least one button width to the left:
                // with a 200 px button, dX -50 becomes -200, while -300 stays.
                dX = Math.min(dX, -buttonWidth);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            } else {
                // Each frame replaces the listener with one that captures this frame's dX, so the
                // offset drawn last decides what happens on release.
                setTouchListener(recyclerView, viewHolder, dX);
            }
        }
        if (!buttonShown) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
        currentItemViewHolder = viewHolder;
    }

    /** Follows the swipe; released beyond the button width, the row stays open. */
    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                swipeBack = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;
                // dX is negative to the left: with a 200 px button, release at -250 opens the row,
                // while release at -150 lets it spring back.
                if (swipeBack && dX < -buttonWidth) {
                    buttonShown = true;
                    // Disabling clicks on the rows keeps the next tap from opening an item instead
                    // of closing this row.
                    setItemsClickable(recyclerView, false);
                    setTapListener(recyclerView, viewHolder);
                }
                // Returning false leaves the event to RecyclerView and ItemTouchHelper as well.
                return false;
            }
        });
    }

    /** While the row is open, a tap on the button runs the action; any tap closes the row. */
    @SuppressLint("ClickableViewAccessibility")
    private void setTapListener(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Drawing at offset 0 puts the row back in place; the fresh canvas is thrown away.
                SwipeController.super.onChildDraw(new Canvas(), recyclerView, viewHolder, 0F, 0F,
                        ItemTouchHelper.ACTION_STATE_SWIPE, false);
                recyclerView.setOnTouchListener(null);
                setItemsClickable(recyclerView, true);
                swipeBack = false;
                buttonShown = false;
                // State is reset before the action runs. The tap counts only inside the last
                // painted button, with both coordinates taken relative to the RecyclerView.
                if (actions != null && buttonInstance != null && buttonInstance.contains(event.getX(), event.getY())) {
                    int position = viewHolder.getAdapterPosition();
                    // A row that no longer has an adapter position, such as one already being
                    // removed, gets no action.
                    if (position != RecyclerView.NO_POSITION) {
                        actions.onRightClicked(position);
                    }
                }
                currentItemViewHolder = null;
                return false;
            }
        });
    }

    private void setItemsClickable(RecyclerView recyclerView, boolean clickable) {
        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
            recyclerView.getChildAt(i).setClickable(clickable);
        }
    }

    /** Paints the button of the open (or opening) row. */
    public void onDraw(Canvas c) {
        if (currentItemViewHolder == null) {
            return;
        }
        View itemView = currentItemViewHolder.itemView;
        float corners = 16;
        // The button fills the row's full height at its right edge, under the area the row has
        // slid away from.
        RectF button = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.RED);
        c.drawRoundRect(button, corners, corners, p);
        p.setColor(Color.WHITE);
        p.setTextSize(14 * itemView.getResources().getDisplayMetrics().scaledDensity);
        String text = com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString("LABEL_DELETE", "Delete");
        float textWidth = p.measureText(text);
        // Text is centered horizontally; the baseline is placed half the text size below the
        // center, less 4 px.
        c.drawText(text, button.centerX() - textWidth / 2, button.centerY() + p.getTextSize() / 2 - 4, p);
        // Kept for the tap listener's hit test.
        buttonInstance = button;
    }
}
