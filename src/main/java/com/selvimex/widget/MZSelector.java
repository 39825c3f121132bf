/*
 * Builds backgrounds, shapes and text colors in code, so widgets can be styled from color values
 * or drawable names instead of XML. One eagerly created instance holds no state, so its methods
 * can be called in any order. The state lists rely on Android matching entries in the order they
 * were added: pressed, focused and selected come first, and the empty state set, which matches
 * every view, comes last as the fallback. The GradientDrawables built here can be paired through
 * getBackgroundDrawable to give a view different normal and selected looks.
 */
package com.selvimex.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.selvimex.androidutils.R;

public class MZSelector {
    /**
     * Created when the class loads and never replaced; it has no fields, so sharing it across
     * threads changes nothing.
     */
    private static MZSelector ourInstance = new MZSelector();

    public static MZSelector getInstance() {
        return ourInstance;
    }

    public StateListDrawable getBackgroundSelector(int colorInt,int colorPressedInt) {

        int pressed = colorPressedInt;
        int normal = colorInt;

        StateListDrawable stateListDrawable = new StateListDrawable();

        // Order matters: if the empty default set were added first it would match every state and
        // hide these entries.
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(pressed));
        stateListDrawable.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(pressed));
        stateListDrawable.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(pressed));
        stateListDrawable.addState(new int[] {}, new ColorDrawable(normal));

        return stateListDrawable;
    }

    public ColorStateList textSelector(int colorInt,int colorPressedInt) {

        int pressed = colorPressedInt;
        int normal = colorInt;

        // States and colors are parallel arrays, so states[i] takes colors[i]; a checked view gets
        // the pressed color, and a view in none of the four states gets normal.
        int[][] states = new int[][] {
                new int[]{android.R.attr.state_pressed},  // pressed
                new int[]{android.R.attr.state_focused},  // focused
                new int[]{android.R.attr.state_selected}, // selected
                new int[]{android.R.attr.state_checked},  // checked
                new int[]{} // default
        };

        int[] colors = new int[] {
                pressed,pressed,pressed,pressed,normal
        };

        return new ColorStateList(states, colors);
    }


    /**
     * Each null argument leaves that property at the GradientDrawable default; the border is
     * always 3 px wide when a color is given.
     */
    public GradientDrawable getBackgroundToView(Integer corner,Integer backgroundInt,Integer borderColorInt,Integer widthInt,Integer heightInt){

        // initialize the gradient drawable
        GradientDrawable gradientDrawable = new GradientDrawable();

        if(corner != null){
            // specify the border radius of corner
            gradientDrawable.setCornerRadius(corner); // float value in pixels
        }

        if(backgroundInt !=null) {
            gradientDrawable.setColor(backgroundInt); // Specify the color for background
        }

        if(borderColorInt != null) {
            // specify border Width and its border color
            //it can also be said border thickness and color
            int borderWidth=3;
            gradientDrawable.setStroke(borderWidth,borderColorInt);
        }




        // Each size call replaces the previous one: with width 100 and height 40 the calls are
        // (100, 0), (0, 40), then (100, 40), so the last one decides; with width alone the height
        // stays 0.
        if(widthInt != null){

            gradientDrawable.setSize(widthInt, 0);
        }

        if(heightInt != null){

            gradientDrawable.setSize(0, heightInt);
        }


        if(heightInt != null && widthInt != null){

            gradientDrawable.setSize(widthInt, heightInt);

        }

        return gradientDrawable;
    }

    /**
     * Same as the five-argument version without the size step, and with a 2 px border.
     */
    public GradientDrawable getBackgroundToView(Integer corner,Integer backgroundInt,Integer borderColorInt){

        // initialize the gradient drawable
        GradientDrawable gradientDrawable = new GradientDrawable();

        if(corner != null){
            // specify the border radius of corner
            gradientDrawable.setCornerRadius(corner); // float value in pixels
        }

        if(backgroundInt !=null) {
            gradientDrawable.setColor(backgroundInt); // Specify the color for background
        }

        if(borderColorInt != null) {
            // specify border Width and its border color
            //it can also be said border thickness and color
            int borderWidth=2;
            gradientDrawable.setStroke(borderWidth,borderColorInt) ;
        }

        return gradientDrawable;
    }

    /**
     * shape must be non-null because equalsIgnoreCase is called on it; "Circle" or "oval" in any
     * case gives an oval, and any other text gives a rectangle.
     */
    public GradientDrawable getBackgroundToView(Integer corner, Integer backgroundInt, String shape, Integer border, Integer borderColor){
        // initialize the gradient drawable
        GradientDrawable gradientDrawable = new GradientDrawable();

        if(corner != null){
            // specify the border radius of corner
            gradientDrawable.setCornerRadius(corner); // float value in pixels
        }

        //check for background
        if(backgroundInt !=null) {
            gradientDrawable.setColor(backgroundInt); // Specify the color for background
        }
        else{
            // A color of 0 is fully transparent ARGB, so a missing background shows whatever lies
            // behind the view.
            gradientDrawable.setColor(0);
        }

        // check for border color
        if((border != null) &&(borderColor != null)){
            // specify border Width and its border color
            //it can also be said border thickness and color
            int borderWidth=border;
            gradientDrawable.setStroke(borderWidth,borderColor) ;
        }

        if((shape.equalsIgnoreCase("oval")) || (shape.equalsIgnoreCase("circle")) ){
            gradientDrawable.setShape(GradientDrawable.OVAL);
        }else {
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        }

        return gradientDrawable;
    }

    public StateListDrawable getBackgroundDrawable(GradientDrawable gradientNormal,GradientDrawable gradientSelected){
        StateListDrawable stateListDrawable = new StateListDrawable();

        // The pressed entry is added only when both drawables are given, but focused, selected and
        // the default entry are always added.
        if ((gradientNormal != null)&&(gradientSelected != null)) {

            int [] colorPressed = {android.R.attr.state_pressed};
            stateListDrawable.addState(colorPressed, gradientSelected);

        }

        int [] colorFocused = {android.R.attr.state_focused};
        stateListDrawable.addState(colorFocused, gradientSelected);

        int [] colorSelected = {android.R.attr.state_selected};
        stateListDrawable.addState(colorSelected, gradientSelected);

        int [] colorNormal = {};
        stateListDrawable.addState(colorNormal, gradientNormal);



        return stateListDrawable;
    }


    public LayerDrawable getUnderLineBackground(Context context,Integer borderColor){

        // mutate() gives this drawable its own state, so changing the stroke below does not alter
        // other views that load the same resource.
        LayerDrawable layers = (LayerDrawable) context.getResources().getDrawable(
                R.drawable.bottom_line).mutate();

        GradientDrawable shape = (GradientDrawable) layers
                .findDrawableByLayerId(R.id.MZEditTextUnderLine);
        // The layer found by that id must be a GradientDrawable or the cast throws; the line is
        // drawn 3 px wide.
        shape.setStroke(3, borderColor);


        return layers;

    }


    public  StateListDrawable getImageSelector(Context context, String normalImageName, String selectorImageName){

        StateListDrawable stateListDrawable = new StateListDrawable();

        // Drawables are resolved by name in the app's own package; the selector image is looked up
        // once for each of the three active states.
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, context.getResources().getDrawable(context.getResources().getIdentifier(selectorImageName, "drawable", context.getPackageName())));
        stateListDrawable.addState(new int[] {android.R.attr.state_focused}, context.getResources().getDrawable(context.getResources().getIdentifier(selectorImageName, "drawable", context.getPackageName())));
        stateListDrawable.addState(new int[] {android.R.attr.state_selected}, context.getResources().getDrawable(context.getResources().getIdentifier(selectorImageName, "drawable", context.getPackageName())));
        stateListDrawable.addState(new int[] {}, context.getResources().getDrawable(context.getResources().getIdentifier(normalImageName, "drawable", context.getPackageName())));


        return stateListDrawable;
    }


    public  int[] getSwipeToRefreshColors(){

        // Returns color resource ids, not ARGB values, so callers must resolve them as resources.
        return  new int[]{R.color.blue, R.color.holo_green_light,
                R.color.register_blue, R.color.red};
    }

}
