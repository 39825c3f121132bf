/*
 * Builds a form widget that captures a GPS position for one form field and shows it as a static
 * map image or as a live, draggable map. The constructor finds the field by alias and adds the
 * label, then getMapView builds the rest into the shared layout: image, hidden live map,
 * coordinate text, last-updated text, an Update button and the validation label. Pressing Update,
 * or finding the alias already flagged in MainActivity.googleMapUpdateFields, shows the live map;
 * fetchLocation checks permission and asks for the map, so onMapReady places a marker. Dragging
 * that marker writes "lat,lng,timestamp,user" back into the field, the same comma format
 * getMapView splits. validateResultCode separately re-runs hidden and display-only formulas for
 * this field and its formula fields.
 */
package com.selvimex.pdi.form;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.EvalListener;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.gpstracker.GPSTrackerListener;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.ValidationHelper;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.FieldProperties;
import com.selvimex.domain.form.Form;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.validation.FormValidatorImpl;
import com.selvimex.validation.ValidatorFactory;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import models.UserSessionInfo;

public class FormGPSMap extends FormWidget implements OnMapReadyCallback {

    /**
     * Position in _fieldData of the first field whose alias matches, ignoring case; stays 0 when
     * no alias matches.
     */
    protected int _index;
    protected AppCompatActivity _activity;
    protected List<FieldProperties> fieldAttrs;
    protected Form mForm;
    protected List<Field> _fieldData;
    protected TextView _label;
    protected Map<String, String> _appMesagesMap;
    public static boolean isHidden;
    /**
     * Shared by every instance and incremented once per built widget, so each map container gets a
     * different id offset.
     */
    private static int mapCount;

    private FragmentManager fragmentManager;
    private Location mCurrentLocation;
    GoogleMap googleMapObj;
    FrameLayout frameLayoutMap;
    /**
     * Current map position; 0.0 until a stored value, a GPS fix, a marker drag or animateMarker
     * sets them, and onMapReady centres on whatever they hold.
     */
    Double longitude = 0.0, latitude = 0.0;

    /**
     * Transparent overlay placed above the live map to control when scrolling parents may take
     * touch events.
     */
    ImageView imageViewDummy;
    FusedLocationProviderClient fusedLocationProviderClient;

    private SupportMapFragment mMapFragment;
    TextView txtViewLatLng;

    private final int[] colorsTemplate = new int[]{
            ColorTemplate.VORDIPLOM_COLORS[0],
            ColorTemplate.VORDIPLOM_COLORS[1],
            ColorTemplate.VORDIPLOM_COLORS[2],
            ColorTemplate.VORDIPLOM_COLORS[3],
            ColorTemplate.VORDIPLOM_COLORS[4]
    };


    /**
     * Locates the field by alias and builds the label and validation label before getMapView,
     * which reads the field's value through _index and so must run after the search.
     */
    public FormGPSMap(List<Field> field, Form form, Context context, String _texts, int index, String alias, Map<String, String> appTexts, List<FieldProperties> _fldAttrs) {
        super(context, _texts);
        _appMesagesMap = appTexts;
        mForm = form;
        fieldAttrs = _fldAttrs;
        _activity = (AppCompatActivity) context;
        LinearLayout.LayoutParams layoutParamsLable = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) MizeUtil.convertDpToPixel(25, _activity));
        layoutParamsLable.setMargins(10, 0, 10, 0);
        _fieldData = field;
        // Linear search that stops at the first case-insensitive alias match; with no match _index
        // keeps its default of 0 and the widget binds to the first field.
        for (int i = 0; i < field.size(); i++) {
            if (alias.equalsIgnoreCase(field.get(i).getAlias())) {
                this._index = i;
                break;
            }
        }
        this._label = new TextView(context);
        // Only an empty string hides the label; a null text leaves it visible.
        if (_texts != null && _texts.isEmpty()) {
            this._label.setVisibility(View.GONE);
        }
        this._label.setText(_texts);
        this._label.setLayoutParams(layoutParamsLable);
        this._label.setTextSize(14);
        this._label.setTextColor(_activity.getResources().getColor(R.color.form_label_color));
        // The validation label lives in a static map keyed by alias, so a second widget with the
        // same alias replaces the first one's label; it starts empty and GONE.
        FormFragment.validationLabels.put(_fieldData.get(_index).getAlias(), new TextView(context));
        FormFragment.validationLabels.get(_fieldData.get(_index).getAlias()).setText("");
        FormFragment.validationLabels.get(_fieldData.get(_index).getAlias()).setLayoutParams(layoutParamsLable);
        FormFragment.validationLabels.get(_fieldData.get(_index).getAlias()).setTextColor(context.getResources().getColor(R.color.red));
        FormFragment.validationLabels.get(_fieldData.get(_index).getAlias()).setTextSize(14);
        FormFragment.validationLabels.get(_fieldData.get(_index).getAlias()).setVisibility(View.GONE);
        // The label is added first so it sits above everything getMapView appends.
        this._layout.addView(this._label);
        getMapView();

    }

    /**
     * Runs in two passes: first, for each field id returned by getFormulaFields, it finds that
     * field, evaluates its hidden formula and validates it; then it evaluates this field's own
     * hidden and displayonly attributes, enabling or disabling the given view.
     */
    public void validateResultCode(View view) {
        String formulaStr = null;
        System.out.println("Index in TextArea: " + _index);
        List<String> listVal = ValidatorFactory.getFormValidator().getFormulaFields(_fieldData.get(_index), _fieldData);
        if (listVal.size() > 0) {
            for (int ii = 0; ii < listVal.size(); ii++) {
                for (int ss = 0; ss < _fieldData.size(); ss++) {
                    // Field ids are compared as strings, ignoring case, against the ids in
                    // listVal.
                    if (listVal.get(ii).equalsIgnoreCase("" + _fieldData.get(ss).getId())) {

                        if (_fieldData.get(ss).getAttrs() != null && _fieldData.get(ss).getAttrs().size() > 0) {
                            for (int ss1 = 0; ss1 < _fieldData.get(ss).getAttrs().size(); ss1++) {
                                if (_fieldData.get(ss).getAttrs().get(ss1).getName().equalsIgnoreCase("hidden")
                                        && _fieldData.get(ss).getAttrs().get(ss1).getValue().equalsIgnoreCase("Y")) {
                                    if (_fieldData.get(ss).getAttrs().get(ss1).getFormula() != null && !_fieldData.get(ss).getAttrs().get(ss1).getFormula().equalsIgnoreCase(" ")) {
                                        formulaStr = _fieldData.get(ss).getAttrs().get(ss1).getFormula();
                                        // Substitution only runs when the formula has at least one
                                        // "{" and equal numbers of "{" and "}".
                                        if (formulaStr != null && formulaStr.contains("{") && FormFragment.getCountOf(formulaStr, '{') > 0 && FormFragment.getCountOf(formulaStr, '{') == FormFragment.getCountOf(formulaStr, '}')) {
                                            int cntValue = FormFragment.getCountOf(formulaStr, '{');
                                            String alias = null;
                                            int searchFrom = 0;
                                            // Each pass swaps one {alias} placeholder for its
                                            // quoted value; for "{a} == 'Y'" with a worth Y the
                                            // text becomes "'Y' == 'Y'". After a swap searchFrom =
                                            // indx1 + length + 2 points just past the inserted
                                            // closing quote (0 + 1 + 2 = 3 here). Aliases
                                            // containing a space, or with no value in the map, are
                                            // left as they are.
                                            for (int ii1 = 0; ii1 < cntValue; ii1++) {
                                                int indx1 = formulaStr.indexOf('{', searchFrom);
                                                int indx2 = formulaStr.indexOf('}', indx1 + 1);
                                                if (indx1 != -1 && indx2 != -1) {
                                                    alias = formulaStr.substring(indx1 + 1, indx2);
                                                    searchFrom = indx2 + 1;
                                                    if (alias.indexOf(' ') == -1) {
                                                        String replaceFormulaStr = FormFragment.getAliasKeyValueFromMap(alias);
                                                        if (replaceFormulaStr != null) {
                                                            formulaStr = formulaStr.replace("{" + alias + "}", "'" + replaceFormulaStr + "'");
                                                            searchFrom = indx1 + replaceFormulaStr.length() + 2;
                                                        }
                                                    }
                                                }
                                            }
                                            final int jCount = ss;
                                            EvalListener listener = new EvalListener() {
                                                @Override
                                                public void onResult(String result) {
                                                    Log.e("ON_RES", result);
                                                    if (result != null) {
                                                        FormFragment.hideOrShowFields(_fieldData, jCount, result);
                                                    }
                                                }

                                                @Override
                                                public void onError(String message) {
                                                    Log.e("ON_ERR", message);
                                                }
                                            };
                                            // The substituted formula is evaluated synchronously,
                                            // and a non-null result decides visibility for the
                                            // matched field ss.
                                            String finalExpVal = FormFragment.getEvaluatedExpressionValue(formulaStr);
                                            if (finalExpVal != null) {
                                                FormFragment.hideOrShowFields(_fieldData, ss, finalExpVal);
                                            }
                                        }
                                    }
                                }

                            }
                        }

                        // A null value becomes "" so validateField always gets a string.
                        if (_fieldData.get(ss).getValue() == null) {
                            _fieldData.get(ss).setValue("");
                        }

                        ValidationHelper.validateField(_activity, mForm, _fieldData.get(ss), ss, _fieldData.get(ss).getValue());
                        // Only the first field with a matching id is handled for each id in
                        // listVal.
                        break;
                    }
                }
            }
        }

        if (_fieldData.get(_index).getAttrs() != null && _fieldData.get(_index).getAttrs().size() > 0) {
            for (int ss = 0; ss < _fieldData.get(_index).getAttrs().size(); ss++) {
                if (_fieldData.get(_index).getAttrs().get(ss).getName().equalsIgnoreCase("hidden")) {
                    if (_fieldData.get(_index).getAttrs().get(ss).getValue() != null && _fieldData.get(_index).getAttrs().get(ss).getValue().equalsIgnoreCase("Y")) {
                        if (_fieldData.get(_index).getAttrs().get(ss).getFormula() != null && !_fieldData.get(_index).getAttrs().get(ss).getFormula().equalsIgnoreCase(" ")) {
                            formulaStr = _fieldData.get(_index).getAttrs().get(ss).getFormula();
                            // Clears the static hidden flags of the other widget types before this
                            // field's own formula is evaluated.
                            FormSpinner.isHidden = false;
                            FormAttachmentsView.isHidden = false;
                            FormEditText.isHidden = false;
                            FormTextArea.isHidden = false;
                            // Same placeholder substitution as above, this time applied to this
                            // widget's own hidden formula.
                            if (formulaStr != null && formulaStr.contains("{") && (FormFragment.getCountOf(formulaStr, '{') > 0 && FormFragment.getCountOf(formulaStr, '{') == FormFragment.getCountOf(formulaStr, '}'))) {
                                int cntValue = FormFragment.getCountOf(formulaStr, '{');
                                int searchFrom = 0;
                                for (int ii1 = 0; ii1 < cntValue; ii1++) {
                                    int indx1 = formulaStr.indexOf('{', searchFrom);
                                    int indx2 = formulaStr.indexOf('}', indx1 + 1);
                                    String alias;
                                    if (indx1 != -1 && indx2 != -1) {
                                        alias = formulaStr.substring(indx1 + 1, indx2);
                                        searchFrom = indx2 + 1;
                                        if (alias.indexOf(' ') == -1) {
                                            String replaceFormulaStr = FormFragment.getAliasKeyValueFromMap(alias);
                                            if (replaceFormulaStr != null) {
                                                formulaStr = formulaStr.replace("{" + alias + "}", "'" + replaceFormulaStr + "'");
                                                searchFrom = indx1 + replaceFormulaStr.length() + 2;
                                            }
                                        }
                                    }
                                }
                                EvalListener listener = new EvalListener() {
                                    @Override
                                    public void onResult(String result) {
                                        Log.e("ON_RES", result);
                                        if (result != null) {
                                            FormFragment.hideOrShowFields(_fieldData, _index, result);
                                        }
                                    }

                                    @Override
                                    public void onError(String message) {
                                        Log.e("ON_ERR", message);
                                    }
                                };
                                // A non-null result of the evaluated formula is applied to this
                                // widget's own field through hideOrShowFields.
                                String finalExpVal = FormFragment.getEvaluatedExpressionValue(formulaStr);
                                if (finalExpVal != null) {
                                    FormFragment.hideOrShowFields(_fieldData, _index, finalExpVal);
                                }
                            }
                        } else {
                            // hidden=Y with a null formula or one that is a single space passes
                            // "true" to hideOrShowFields with no evaluation.
                            FormFragment.hideOrShowFields(_fieldData, _index, "true");
                        }
                    }
                }

                // A displayonly attribute of Y decides whether the view passed in is enabled.
                if (_fieldData.get(_index).getAttrs().get(ss).getName().equalsIgnoreCase("displayonly")) {
                    if (_fieldData.get(_index).getAttrs().get(ss).getValue() != null && _fieldData.get(_index).getAttrs().get(ss).getValue().equalsIgnoreCase("Y")) {
                        if (_fieldData.get(_index).getAttrs().get(ss).getFormula() != null && !_fieldData.get(_index).getAttrs().get(ss).getFormula().equalsIgnoreCase(" ")) {
                            formulaStr = _fieldData.get(_index).getAttrs().get(ss).getFormula();
                            // The alias is the text before the first "!" or "=" character, since
                            // nextToken treats each character of its argument as a delimiter;
                            // "status != 'Y'" gives "status".
                            formulaStr = FormValidatorImpl.stripFormula(formulaStr);
                            String alias = null;
                            if (formulaStr.contains("!=")) {
                                StringTokenizer eqTokenizer = new StringTokenizer(formulaStr);
                                alias = eqTokenizer.nextToken("!=").trim();
                            } else if (formulaStr.contains("==")) {
                                StringTokenizer eqTokenizer = new StringTokenizer(formulaStr);
                                alias = eqTokenizer.nextToken("==").trim();
                            }
                            if (alias != null && !alias.isEmpty()) {
                                for (int ii = 0; ii < _fieldData.size(); ii++) {
                                    if (alias.equalsIgnoreCase(_fieldData.get(ii).getAlias())) {
                                        // The named field's current value decides the state: a
                                        // true result from processFormula disables the view, false
                                        // enables it.
                                        if (processFormula(formulaStr, ii)) {
                                            view.setEnabled(false);
                                        } else {
                                            view.setEnabled(true);
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            // displayonly=Y with no usable formula always disables the view.
                            view.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same comparison as processFormula(String, int), applied to this widget's own field value
     * instead of a field chosen by index.
     */
    public boolean processFormula(String formulaStr) {
        String valSubstr1 = null;
        boolean isHidden = true;
        if (formulaStr.contains("!=")) {
            StringTokenizer eqTokenizer = new StringTokenizer(formulaStr);

            valSubstr1 = eqTokenizer.nextToken("!=").trim();
            String valSubstr2 = eqTokenizer.nextToken().trim();

            String posLblResponse = _fieldData.get(_index).getValue();

            if (valSubstr2.equalsIgnoreCase("\"Y\"") || valSubstr2.equalsIgnoreCase("'Y'")) {
                valSubstr2 = "Y";
            }
            if (valSubstr2.equalsIgnoreCase("\"N\"") || valSubstr2.equalsIgnoreCase("'N'")) {
                valSubstr2 = "N";
            }
            isHidden = !valSubstr2.equals(posLblResponse);
        } else if (formulaStr.contains("==")) {
            StringTokenizer eqTokenizer = new StringTokenizer(formulaStr);
            valSubstr1 = eqTokenizer.nextToken("==").trim();
            String valSubstr2 = eqTokenizer.nextToken().trim();
            String posLblResponse = _fieldData.get(_index).getValue();

            if (valSubstr2.equalsIgnoreCase("\"Y\"") || valSubstr2.equalsIgnoreCase("'Y'")) {
                valSubstr2 = "Y";
            }
            if (valSubstr2.equalsIgnoreCase("\"N\"") || valSubstr2.equalsIgnoreCase("'N'")) {
                valSubstr2 = "N";
            }
            if (!valSubstr2.equals(posLblResponse)) {
                isHidden = false;
            }
        } else {
            isHidden = false;
        }
        return isHidden;
    }

    /**
     * Compares the literal after "!=" or "==" with the value of the field at index and returns
     * true when the view should be treated as hidden or disabled. Quoted "Y"/'Y' and "N"/'N' lose
     * their quotes; other literals keep them, and the comparison is case-sensitive. Example: "flag
     * == 'Y'" with value Y gives "Y" equals "Y", so true; value N gives false. With "!=" the
     * result is true when they differ. A null field value is never equal to the literal. A formula
     * with neither operator returns false.
     */
    public boolean processFormula(String formulaStr, int index) {
        String valSubstr1 = null;
        boolean isHidden = true;
        if (formulaStr.contains("!=")) {
            StringTokenizer eqTokenizer = new StringTokenizer(formulaStr);
            valSubstr1 = eqTokenizer.nextToken("!=").trim();
            // The no-argument nextToken keeps the delimiter set "!=" from the previous call, so
            // for "a != 'Y'" it skips the operator and returns " 'Y'"; with nothing after the
            // operator it throws NoSuchElementException.
            String valSubstr2 = eqTokenizer.nextToken().trim();
            String posLblResponse = _fieldData.get(index).getValue();
            if (valSubstr2.equalsIgnoreCase("\"Y\"") || valSubstr2.equalsIgnoreCase("'Y'")) {
                valSubstr2 = "Y";
            }
            if (valSubstr2.equalsIgnoreCase("\"N\"") || valSubstr2.equalsIgnoreCase("'N'")) {
                valSubstr2 = "N";
            }
            isHidden = !valSubstr2.equals(posLblResponse);
        } else if (formulaStr.contains("==")) {
            StringTokenizer eqTokenizer = new StringTokenizer(formulaStr);
            valSubstr1 = eqTokenizer.nextToken("==").trim();
            String valSubstr2 = eqTokenizer.nextToken().trim();
            String posLblResponse = _fieldData.get(index).getValue();
            if (valSubstr2.equalsIgnoreCase("\"Y\"") || valSubstr2.equalsIgnoreCase("'Y'")) {
                valSubstr2 = "Y";
            }
            if (valSubstr2.equalsIgnoreCase("\"N\"") || valSubstr2.equalsIgnoreCase("'N'")) {
                valSubstr2 = "N";
            }
            if (!valSubstr2.equals(posLblResponse)) {
                isHidden = false;
            }
        } else {
            isHidden = false;
        }
        return isHidden;
    }


    /**
     * Appends, in order, the static image, the hidden live-map frame, the coordinate text, the
     * last-updated text, the Update button and the validation label to _layout, then registers
     * _layout in FormFragment.resultLayout. Any exception is caught and printed, which leaves the
     * layout only partly built. The returned image is the static map view.
     */
    public View getMapView() {

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(_activity);

        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 600);
        layoutParams.setMargins(5, 0, 5, 0);

        final ImageView imageView = new ImageView(_activity);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(0, 5, 0, 5);

        try {
            // The Static Maps key is read from a bundled properties file on every build.
            String API_KEY = CommonUtilities.getInstance().
                    getServiceProperties(_activity, "google_api_services.properties").getProperty("API_KEY");
            String[] lat_long_arr = null;

            // The stored value is split on commas: index 0 latitude, 1 longitude, 2 timestamp, 3
            // user name; for example "12.5,77.6,t,u" gives 12.5 and 77.6.
            if (_fieldData.get(_index).getValue() != null && !_fieldData.get(_index).getValue().isEmpty())
                lat_long_arr = _fieldData.get(_index).getValue().split(",");

            if (lat_long_arr != null && lat_long_arr.length >= 2) {
                // A non-numeric part throws NumberFormatException, which the outer catch swallows
                // before any view below is added.
                latitude = Double.parseDouble(lat_long_arr[0]);
                longitude = Double.parseDouble(lat_long_arr[1]);

                // When the alias is already flagged as updated, the live map is shown further
                // down, so no static image is loaded.
                if (MainActivity.getMainActivityInstance().googleMapUpdateFields != null &&
                        MainActivity.getMainActivityInstance().googleMapUpdateFields.size() > 0 &&
                        MainActivity.getMainActivityInstance().googleMapUpdateFields.containsKey(_fieldData.get(_index).getAlias())) {

                } else {
                    // Requests a 450x285 roadmap at zoom 18 with a red marker on the same point;
                    // Glide shows the small progress drawable while loading and the no_image
                    // drawable on failure.
                    String map_url = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=18&size=450x285&maptype=roadmap&markers=color:red%7Clabel:%7C" + latitude + "," + longitude + "&key=" + API_KEY;
                    Glide.with(_activity).load(map_url)
                            .placeholder(R.drawable.progressbar_drawable_small)
                            .error(R.drawable.no_image).into(imageView);
                }
            } else {

                // With no stored value, the widget asks GPSHandler for a fix. txtViewLatLng is
                // only assigned further down in this method, so the callback's setText needs the
                // fix to arrive after that point.
                GPSHandler.getInstance().getCurrentLocationByGPS(_activity, new GPSTrackerListener() {
                            @Override
                            public void onLocationFetched(Location location) {
                                mCurrentLocation = location;
                                if (mCurrentLocation != null) {
                                    longitude = mCurrentLocation.getLongitude();
                                    latitude = mCurrentLocation.getLatitude();
                                    // When the location is null, latitude and longitude keep their
                                    // previous values, 0.0 on a new widget, and the map is built
                                    // from those.
                                    txtViewLatLng.setText(latitude + " , " + longitude);
                                }

                                System.out.println("alex onLocationFetched: " + latitude + " , " + longitude);

                                if (MainActivity.getMainActivityInstance().googleMapUpdateFields != null &&
                                        MainActivity.getMainActivityInstance().googleMapUpdateFields.size() > 0 &&
                                        MainActivity.getMainActivityInstance().googleMapUpdateFields.containsKey(_fieldData.get(_index).getAlias())) {
                                    // With the live map active, fetchLocation leads to onMapReady
                                    // again, which centres on the new fix and adds another marker.
                                    fetchLocation();
                                } else {
                                    String map_url = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=18&size=450x285&maptype=roadmap&markers=color:red%7Clabel:%7C" + latitude + "," + longitude + "&key=" + API_KEY;
                                    Glide.with(_activity).load(map_url)
                                            .placeholder(R.drawable.progressbar_drawable_small)
                                            .error(R.drawable.no_image).into(imageView);

                                }
                            }

                        }
                );

            }

            imageView.setBackground(_activity.getResources().getDrawable(
                    R.drawable.edit_text_border_trans_in));
            _layout.addView(imageView);

            LayoutParams layoutParams2 = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 600);

            layoutParams.setMargins(10, 0, 10, 0);
            layoutParams2.gravity = Gravity.CENTER;
            imageViewDummy = new ImageView(_activity);
            imageViewDummy.setLayoutParams(layoutParams2);
            imageViewDummy.setImageResource(R.color.trans);
            // On DOWN and MOVE the overlay stops the ancestor from intercepting and returns false,
            // so the gesture reaches the map drawn beneath it; UP lifts the block and consumes the
            // event. Any other action returns true without lifting the block.
            imageViewDummy.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    ViewParent parentView = null;
                    // The ancestor three levels above _layout is used; when the tree is shallower
                    // parentView stays null and no request is made.
                    if (_layout.getParent() != null && _layout.getParent().getParent() != null && _layout.getParent().getParent().getParent() != null) {
                        parentView = _layout.getParent().getParent().getParent();
                    }

                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow the parent views to intercept touch events.
                            if (parentView != null) {
                                parentView.requestDisallowInterceptTouchEvent(true);
                            }
                            return false;

                        case MotionEvent.ACTION_UP:
                            // Allow the parent views to intercept touch events.
                            if (parentView != null) {
                                parentView.requestDisallowInterceptTouchEvent(false);
                            }
                            return true;

                        case MotionEvent.ACTION_MOVE:
                            if (parentView != null) {
                                parentView.requestDisallowInterceptTouchEvent(true);
                            }
                            return false;
                    }

                    return true;
                }

            });

            LayoutParams mapViewParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 600);
            mapViewParams.setMargins(10, 0, 10, 0);
            frameLayoutMap = new FrameLayout(_activity);

            // The inner frame hosts the map fragment, and frameLayoutMap stacks it under the touch
            // overlay; both use the same 600-pixel-high params.
            final FrameLayout localFrameLayout = new FrameLayout(_activity);
            localFrameLayout.setLayoutParams(mapViewParams);
            frameLayoutMap.setLayoutParams(mapViewParams);
            localFrameLayout.setBackground(_activity.getResources().getDrawable(
                    R.drawable.edit_text_border_trans_in));
            // The container needs its id before the fragment transaction below can target it; the
            // 100 to 299 offset, counted per map widget, varies the id between map widgets.
            localFrameLayout.setId(R.id.form_map_id + 100 + mapCount++ % 200);
            localFrameLayout.setPadding(10, 10, 10, 10);
            fragmentManager = _activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // mMapFragment is always null here because getMapView runs once per instance, so each
            // widget adds one fragment; commit schedules the add rather than running it at once.
            if (mMapFragment == null) {
                mMapFragment = SupportMapFragment.newInstance();
                fragmentTransaction.add(localFrameLayout.getId(), mMapFragment).commit();
            }

            // The live map starts hidden; the Update click or the flagged-alias check below
            // reveals it.
            frameLayoutMap.setVisibility(View.GONE);
            frameLayoutMap.addView(localFrameLayout);
            frameLayoutMap.addView(imageViewDummy);
            _layout.addView(frameLayoutMap);

            // With a stored value, the coordinates shown come from it, and the "timestamp | user"
            // line appears only when at least four parts were stored.
            if (lat_long_arr != null && lat_long_arr.length >= 2) {
                txtViewLatLng = new TextView(_activity);
                txtViewLatLng.setTextSize(14);
                LayoutParams layoutParamsLable = new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) MizeUtil.convertDpToPixel(25, _activity));
                layoutParamsLable.setMargins(10, 0, 10, 0);
                txtViewLatLng.setLayoutParams(layoutParamsLable);
                txtViewLatLng.setText(latitude + " , " + longitude);
                _layout.addView(txtViewLatLng);

                if (lat_long_arr.length >= 4) {
                    TextView txtLastUpdated = new TextView(_activity);
                    txtLastUpdated.setTextSize(14);
                    LayoutParams layoutParamsUpdated = new LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int) MizeUtil.convertDpToPixel(25, _activity));
                    layoutParamsUpdated.setMargins(10, 10, 10, 0);
                    txtLastUpdated.setLayoutParams(layoutParamsUpdated);
                    String details = lat_long_arr[2] + " | " + lat_long_arr[3];
                    txtLastUpdated.setText(details);
                    _layout.addView(txtLastUpdated);
                }

            } else {
                // With no stored value, the coordinates show the current fields (0.0 , 0.0 until a
                // fix arrives) and the details line uses the present time and user; neither is
                // written into the field value here.
                txtViewLatLng = new TextView(_activity);
                txtViewLatLng.setTextSize(14);
                LayoutParams layoutParamsLable = new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) MizeUtil.convertDpToPixel(25, _activity));
                layoutParamsLable.setMargins(10, 0, 10, 0);
                txtViewLatLng.setLayoutParams(layoutParamsLable);
                txtViewLatLng.setText(latitude + " , " + longitude);
                _layout.addView(txtViewLatLng);

                String timestamp = DateFormatManager.getDateTimeFormatForLocale(_activity).format(
                        Calendar.getInstance().getTime());
                UserSessionInfo userSessionInfo = (CommonUtilities.getInstance().getUserSessionInfo(_activity));

                String loginusername = "";

                // The user name stays empty when there is no session or the session has no name.
                if (userSessionInfo != null && userSessionInfo.getName() != null)
                    loginusername = userSessionInfo.getName();

                TextView txtLastUpdated = new TextView(_activity);
                txtLastUpdated.setTextSize(14);
                LayoutParams layoutParamsUpdated = new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) MizeUtil.convertDpToPixel(25, _activity));
                layoutParamsUpdated.setMargins(10, 10, 10, 0);
                txtLastUpdated.setLayoutParams(layoutParamsUpdated);

                String details = timestamp + " | " + loginusername;

                txtLastUpdated.setText(details);
                _layout.addView(txtLastUpdated);
            }

            // The button size is a fixed 200x70 pixels, not converted from dp.
            final LayoutParams layoutParamsButton = new LayoutParams(
                    200, 70);
            layoutParamsButton.setMargins(10, 10, 10, 0);

            final Button btnUpdate = new Button(_activity);
            btnUpdate.setText("Update");
            btnUpdate.setBackground(_activity.getResources().getDrawable(R.drawable.button_background));
            btnUpdate.setLayoutParams(layoutParamsButton);
            btnUpdate.setTextColor(_activity.getResources().getColor(R.color.white));
            // Swaps the static image for the live map, starts fetchLocation and records the alias
            // in MainActivity's shared map. The getMapView checks read that map, so a later build
            // of this field starts directly on the live map.
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);

                    imageView.setVisibility(View.GONE);
                    frameLayoutMap.setVisibility(View.VISIBLE);
                    fetchLocation();

                    MainActivity.getMainActivityInstance().
                            googleMapUpdateFields.put(_fieldData.get(_index).getAlias(), true);
                }
            });

            _layout.addView(btnUpdate);
            // The validation label created in the constructor is placed last, under the button.
            _layout.addView(FormFragment.validationLabels.get(_fieldData.get(_index).getAlias()));


            FormFragment.resultLayout.put(_fieldData.get(_index).getAlias(), _layout);

            // Already-updated fields skip the image and show the live map; only with a stored
            // value is fetchLocation called here, otherwise the GPS callback calls it once a fix
            // arrives.
            if (MainActivity.getMainActivityInstance().googleMapUpdateFields != null &&
                    MainActivity.getMainActivityInstance().googleMapUpdateFields.size() > 0 &&
                    MainActivity.getMainActivityInstance().googleMapUpdateFields.containsKey(_fieldData.get(_index).getAlias())) {
                btnUpdate.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);

                frameLayoutMap.setVisibility(View.VISIBLE);

                if (lat_long_arr != null && lat_long_arr.length >= 2) {
                    fetchLocation();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The static image is returned even when it has been hidden; the constructor ignores the
        // return value.
        return imageView;
    }

    /**
     * Returns a number from 100 to 299: nextInt(2) gives 0 or 1, plus 1 makes 1 or 2, times 100,
     * plus 0 to 99; draws 1 and 42 give 242. Seeding with the current millisecond makes calls
     * within the same millisecond return the same number.
     */
    public static int getRandomNumber() {
        Random generator = new Random(System.currentTimeMillis());
        int i = generator.nextInt(2);
        i++;
        return (i * 100) + generator.nextInt(100);
    }

    /**
     * Called by the map fragment after getMapAsync. Every call adds a new draggable marker at the
     * current latitude and longitude without removing earlier ones, and replaces the drag
     * listener.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng currentLatLng = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions().position(currentLatLng).draggable(true);
        // Three camera animations are issued back to back on the same point; the last one targets
        // zoom 18.
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(currentLatLng));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 5));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude)) // Sets the center of the map
                .zoom(18)                // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        googleMap.addMarker(markerOptions);

        this.googleMapObj = googleMap;
        this.googleMapObj.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }

            // Only the drag end is handled; it updates the position fields and the shown text and
            // rewrites the field value. Nothing happens when txtViewLatLng is null.
            @Override
            public void onMarkerDragEnd(Marker marker) {
                if (txtViewLatLng != null && marker != null) {
                    LatLng latLng = marker.getPosition();
                    latitude = latLng.latitude;
                    longitude = latLng.longitude;

                    txtViewLatLng.setText(latitude + " , " + longitude);

                    String timestamp = DateFormatManager.getDateTimeFormatForLocale(_activity).format(
                            Calendar.getInstance().getTime());
                    UserSessionInfo userSessionInfo = (CommonUtilities.getInstance().getUserSessionInfo(_activity));

                    String loginusername = "";

                    if (userSessionInfo != null && userSessionInfo.getName() != null)
                        loginusername = userSessionInfo.getName();


                    // The stored form "lat,lng,timestamp,user" is the one getMapView splits, so a
                    // rebuilt widget reads these four parts back by position.
                    _fieldData.get(_index).setValue(latitude + "," + longitude + "," + timestamp + "," + loginusername);
                }
            }
        });

    }

    /**
     * Asks for the map only when fine or coarse location is granted. Otherwise it requests fine
     * location with code 100 and returns; onRequestPermissionsResult retries when it gets that
     * code with a grant.
     */
    private void fetchLocation() {
        if (ActivityCompat.checkSelfPermission(_activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(_activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(_activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
            return;
        }

        if (mMapFragment != null)
            mMapFragment.getMapAsync(FormGPSMap.this);

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first grant result is checked, matching the single permission requested in
        // fetchLocation.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchLocation();
        }
    }

    /**
     * Moves the marker linearly from its current position to toPosition over 500 ms, re-posting
     * itself every 16 ms on a Handler bound to the calling thread's looper. At 250 ms elapsed, t
     * is 0.5 and the marker sits halfway. googleMapObj must already be set by onMapReady. Each
     * frame also overwrites latitude and longitude, so the next onMapReady centres on the last
     * animated point.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition, final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = googleMapObj.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        // The start point goes through a screen-pixel round trip of the projection, so it can
        // differ slightly from the marker's exact position.
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 500;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t is capped at 1, so the last frame lands exactly on toPosition and then stops
                // re-posting.
                float t = Math.min(1f, interpolator.getInterpolation((float) elapsed / duration));
                double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                latitude = lat;
                longitude = lng;

                marker.setPosition(new LatLng(latitude, longitude));
                System.out.println("#Alex lat long " + latitude + " , " + longitude);

                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    // Visibility is only set once the animation ends: hidden when hideMarker is
                    // true, shown otherwise.
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }

}
