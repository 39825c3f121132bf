/*
 * Builds the Android form widget for an attachment or knowledge field and keeps it in step with
 * the form model. Each constructor finds the field in the shared field list by alias, then
 * createLayout assembles a label row, an optional not-applicable switch, an attach icon, a
 * horizontal thumbnail strip and a validation label, and registers them in FormFragment's static
 * maps keyed by index or alias. Existing attachments load on a background task that posts one
 * message per attachment to imageHandler, which reads the local file and calls addBitmap. New
 * attachments start at the picker (request 0) and pass through onActivityResult, getImageAndUpload
 * and either the upload callback or the offline queue, which writes the attachment list back into
 * the form. Static fields such as _fieldData, mForm and the flags are shared, so the most recently
 * constructed instance sets what every instance's handlers read.
 */
package com.selvimex.pdi.form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.Constants;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.EvalListener;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.common.AgcoValidationHelper;
import com.selvimex.common.AttachmentUploadListener;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.NetworkDetector;
import com.selvimex.common.ValidationHelper;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.form.Attachments;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.FieldProperties;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.FormNestedFieldGroupActivity;
import com.selvimex.pdi.activity.FormTableViewActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.pdi.web.UploadAttachmentAsyncTaskPost;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.validation.FormValidatorImpl;
import com.selvimex.validation.ValidatorFactory;
import com.selvimex.web.MizeAsyncTask;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class implements Layout for Image Type of field which displays validationLabels of rules defined as
 * well as the actual field value as defined in the form JSON.
 *
 */
public class FormKnowledgeView extends FormWidget implements AttachmentUploadListener {
	private static final String TAG = FormKnowledgeView.class.getSimpleName();
   private Bitmap bitmap;
	public static String currIndex;
	/**
	 * Position in _fieldData of the field whose alias matches the constructor's descriptor,
	 * ignoring case. If several fields match, the last one wins; if none match, it stays 0.
	 */
	public int _index;
	/**
	 * Section coordinates of this widget. They are joined with "_" into
	 * MainActivity.current_section and with "/" into the key for sectionImagesLayout.
	 */
	private int _groupIndex, _childIndex;
	/**
	 * Static, so each constructor replaces it for every instance. Handlers and dialogs of older
	 * widgets then read the list of the newest one.
	 */
	public static List<Field> _fieldData;
	public FormKnowledgeView view;
	protected AppCompatActivity _activity;
	/**
	 * Validation messages keyed by field id as a string. createLayout shows the entry for this
	 * field when the page is not in a not-applicable state.
	 */
	protected Map<String, String> _appMesagesMap;
	private String property;
	/**
	 * Form model that addFileToQueue updates through getUpdatedAttachment and hands back to the
	 * inspection form definition.
	 */
	public static Form mForm;
	/**
	 * Maps a "group/child" key, for example "1/4", to FormFragment.imagesLayout. It is stored each
	 * time addBitmap appends a thumbnail.
	 */
	public static HashMap<String, HashMap<Integer, LinearLayout>> sectionImagesLayout = new HashMap<String, HashMap<Integer, LinearLayout>>();
	/**
	 * Inspection status given at construction. addBitmap compares it with "Pending", "Submitted"
	 * and "Approved" to lock the options icon for dealer users.
	 */
	private static String _inspectionStatus;
	protected Switch _checkboxCanSkipRule;
	protected TextView checkTextCanSkipRule;
	public TextView _label;
	public FileAttachment attachment;
	public ProgressBar bar;
	/**
	 * Cursor into the field's attachment list for downloadFile. Each call reads the attachment at
	 * this position and then advances it by one, so successive calls walk positions 0, 1, 2 and so
	 * on.
	 */
	public int indexAttach = 0;
	public String[] fileName = new String[6];
	/**
	 * Number of attachments from the current pick that have finished uploading or queueing.
	 * Request 0 resets it to zero, and the refresh after a multi-selection waits until it equals
	 * clipDataCount.
	 */
	int countAttachment = 0;
	/**
	 * Number of items in a multi-selection result. It is compared with countAttachment so the view
	 * refreshes once, after the last item.
	 */
	int clipDataCount = 0;
	/**
	 * True once any item of a clip-data selection goes to a direct fetch instead of the editor. It
	 * switches the refresh in onUploadCompleted and addFileToQueue to the wait-for-all mode.
	 */
	boolean isMultipleAttachmentSelected = false;
	protected MZUploadFile[] uploadResponse;
	/**
	 * Set when an item of a multi-selection exceeds the size limit. The selection loop checks it
	 * after each item and stops fetching further items once it is true.
	 */
	boolean isLimitReached = false;
	private String loggerTag = getClass().getName();
	/**
	 * Action names handed to showCellularNetworkDialog. Its Yes button picks goToPickPhoto or
	 * downloadAttachments by comparing against these two strings.
	 */
	private String UPLOAD = "upload";
	private String DOWNLOAD = "download";
	public static boolean isHidden = false;
	public static boolean isCameraSelected = false;
	public  int fieldId;
	/**
	 * Generated file name from the last successful upload response, shared across instances.
	 * onUploadCompleted skips copying and queueing when a response repeats the same name, so a
	 * repeated callback does not add the same attachment twice.
	 */
	private static String previous_url = "";
	private static String imageFileName ="";
	/**
	 * Set whenever this widget sends the user to another activity, whether the picker result or an
	 * attachment viewer, so the hosting code can tell that the screen is returning from it.
	 */
	public static boolean isOnActivityResultCalled=false;
	/**
	 * One-shot request to clear the container. createLayout removes all child views when it is
	 * true and then resets it.
	 */
	public static boolean isRemoveAllWidgets=false;
	/**
	 * Set only by the constructor with the extra boolean. When true, the attach icon is hidden and
	 * each thumbnail's options icon becomes an info button showing the attachment's label.
	 */
	private boolean isTypeDocument = false;
	/**
	 * Container for knowledge links. It is built only for fields of item type "Knowledge" with no
	 * attachments, and createLayout inserts it between the label row and the thumbnail strip when
	 * it is non-null.
	 */
	public LinearLayout _linkLinearLayout;
	/**
	 * Any message posted here asks the user whether downloads may continue over a cellular
	 * network.
	 */
	Handler myHandler = new Handler() {
		@SuppressLint("StaticFieldLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showCellularNetworkDialog(DOWNLOAD);

		}
	};

    /**
     * When true, tapping a non-video thumbnail opens it in the web viewer; when false, every file
     * opens through ViewProjector.openFile by its encoded name.
     */
    private boolean showInWebView = false;

    /**
     * Receives one message per attachment from downloadFile, with arg1 holding the attachment's
     * position. It resolves the stored file name, loads its bytes and calls addBitmap with
     * isNewUpload false. The no-argument Handler binds to the looper of the thread that constructs
     * the widget, so thumbnails are built there rather than on the download task's thread.
     */
    public Handler imageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Placeholder name that remains if both lookups below fail.
            String imageName = "TestingImagesFileName";
            AttachmentDetails attachment_detail= new AttachmentDetails();

            // The url holds the server-generated file name. Attachments queued offline have a null
            // url, so the plain name is used as the fallback.
            try {
                imageName = _fieldData.get(_index).getAttachments().get(msg.arg1).getUrl();
            }catch(Exception e){
                e.printStackTrace();
            }
            if(imageName==null){
                try {
                    imageName = _fieldData.get(_index).getAttachments().get(msg.arg1).getName();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            // Reads the local copy by its plain name when no cached attachment is pending and
            // downloading is allowed, meaning the user accepted cellular use or no cellular
            // warning is needed. The other branch looks the file up under its encoded name
            // instead.
            if (BitmapUtils.attachment == null && (MainActivity.isDownloadOKWithCellular || !NetworkDetector.isCellularNetworkNotificationRequired())) {
                BitmapManager bm = new BitmapManager(MainActivity.getInstance());
                String file_path = bm.getAttachmentPath(MainActivity.getInstance(), imageName);
                File f = new File(file_path);
                // Bytes are filled only if the file exists on disk. Otherwise addBitmap receives
                // details with only a path and an extension.
                if (f.exists()) {
                    try {
                        attachment_detail.setBytes(FileUtils
                                .getBytesFromInputStream(new FileInputStream(f)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                attachment_detail.setFile_path(file_path);
                // The extension taken from the name decides which icon or thumbnail addBitmap
                // shows.
                attachment_detail.setFileExtension(FileUtils.getFileExtension(MainActivity.getInstance(), imageName));
                addBitmap(attachment_detail, _index, imageName, false);
            } else {
                BitmapManager bm = new BitmapManager(MainActivity.getInstance());
                String file_path = bm.getAttachmentPath(MainActivity.getInstance(), CommonUtilities.getInstance().getEncodedFileName(imageName));
                if (!MainActivity.isDownloadOKWithCellular && NetworkDetector.isCellularNetworkNotificationRequired()) {
                    if (file_path == null) {
                        Bitmap bitImage = BitmapFactory.decodeResource(MainActivity.getInstance().getResources(),
                                R.drawable.no_image);
                        file_path = null;
                    }
                }
                File f = new File(file_path);
                if (f.exists()) {
                    try {
                        attachment_detail.setBytes(FileUtils
                                .getBytesFromInputStream(new FileInputStream(f)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no local file, the bytes come from the stream of the cached attachment,
                    // if one is set.
                    if (BitmapUtils.attachment != null) {
                        attachment_detail.setBytes(BitmapUtils.attachment.getInputStream());
                    }
                }
                attachment_detail.setFile_path(file_path);
                attachment_detail.setFileExtension(FileUtils.getFileExtension(MainActivity.getInstance(), imageName));
                addBitmap(attachment_detail, _index, imageName, false);
            }
        }
    };

    /**
     * Listens for the upload result broadcast. It unregisters itself after either result. On
     * failure it also shows an error.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // The boolean extra defaults to false, so a broadcast without it counts as a failed upload
        // and shows the error dialog.
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.selvimex.pdi.upload_attachment_return_intent")) {

                boolean isFileUploaded = intent.getBooleanExtra("com.selvimex.pdi.upload_attachment_success_value", false);
                if (isFileUploaded) {
                    unregisterBR();
                } else {
                    // show error message here
                    MizeUtil.showDialog(_activity, MainActivity.getInstance().getResources().getString(R.string.upload_attachment_failed));
                    unregisterBR();
                }
            }
        }
    };

	boolean isMaxCountErrorShown = false;
	/**
	 * Minimal constructor that builds no layout. The context must be an AppCompatActivity, or the
	 * cast throws ClassCastException.
	 */
	public FormKnowledgeView(Context context) {
		super(context, "");
		_activity = (AppCompatActivity) context;
	}

	/**
	 * constructor for FormKnowledgeView
	 * 
	 * @param form
	 *            - the reference to the form
	 * @param fields
	 *            - list of the fields in the form
	 * @param context
	 *            - this is the content view
	 * @param property
	 *            - String property of the field
	 * @param descriptor
	 *            - alias used to look up this field in the list of fields
	 * @param errors
	 *            - Map of validation messages with the field id as the key
	 */
	@SuppressLint("UseSparseArrays")
	public FormKnowledgeView(Form form, List<Field> fields,
			Context context, String property, int fieldId, String descriptor,
			Map<String, String> errors, String layoutType,
			String inspectionStatus, int groupIndex, int childIndex) {

		super(context, property);
		view = this;
		_appMesagesMap = errors;
		_inspectionStatus=inspectionStatus;
		this.property = property;

		// Compares every field's alias with the descriptor, ignoring case, and keeps the last
		// match, so the order of the fields matters when aliases repeat.
		for (int i = 0; i < fields.size(); i++) {
			if (descriptor.equalsIgnoreCase(fields.get(i).getAlias())) {
				_index = i;
			}

		}
		// Replaces the shared list for every instance, so later handlers index into this list.
		_fieldData = fields;
		_activity = (AppCompatActivity) context;
		mForm = form;
		_groupIndex = groupIndex;
		_childIndex = childIndex;
		this.fieldId = fieldId;
		// Marks the active section, for example group 2 and child 3 become "2_3".
		MainActivity.current_section = _groupIndex + "_" + _childIndex;
		// Must run last, because createLayout reads _index, _fieldData, the section indices and
		// the field id set above.
		createLayout(layoutType);
	}

	/**
	 * Same as the constructor above, but isTypeDocument is stored before createLayout, so the
	 * attach icon and the thumbnail option icons already see it.
	 */
	public FormKnowledgeView(Form form, List<Field> fields, Context context, String property, int fieldId, String descriptor, Map<String, String> errors, String layoutType, String inspectionStatus, int groupIndex, int childIndex, boolean isTypeDocument) {
		super(context, property);
		view = this;
		_appMesagesMap = errors;
		_inspectionStatus = inspectionStatus;
		this.property = property;

		for (int i = 0; i < fields.size(); i++) {
			if (descriptor.equalsIgnoreCase(fields.get(i).getAlias())) {
				_index = i;
			}

		}
		_fieldData = fields;
		_activity = (AppCompatActivity) context;
		mForm = form;
		_groupIndex = groupIndex;
		_childIndex = childIndex;
		this.fieldId = fieldId;
		this.isTypeDocument = isTypeDocument;
		MainActivity.current_section = _groupIndex + "_" + _childIndex;
		createLayout(layoutType);
	}

	/**
	 * Returns null if decoding runs out of memory or throws, for example on a null array.
	 * BitmapFactory also returns null for bytes it cannot decode.
	 */
	public static Bitmap bytesToBitMap(byte[] imageBytes) {
		try {
			return BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} catch (Exception e1) {
			e1.getMessage();
			return null;
		}
	}

	/**
	 * This method updates attachments
	 * 
	 * @param form
	 *            : Form object to be updated
	 * @param mField
	 *            : Field object to be updated in Form
	 * @param attachments
	 *            : List of Attachment to be updated
	 * @return : updated Form object.
	 */
	public static Form getUpdatedAttachment(Form form, Field mField,
			List<Attachments> attachments) {
		// Walks section groups, then sections, then fields, then each field's nested field list,
		// and sets the attachments on every nested field whose id equals mField's id, not only the
		// first match. The same form object is returned.
		if (form.getSectionGroups() != null
				&& form.getSectionGroups().size() > 0) {
			for (int i = 0; i < form.getSectionGroups().size(); i++) {
				if (form.getSectionGroups().get(i) != null
						&& form.getSectionGroups().get(i).getSections() != null) {
					for (int j = 0; j < form.getSectionGroups().get(i)
							.getSections().size(); j++) {
						if (form.getSectionGroups().get(i).getSections().get(j)
								.getFields() != null) {
							for (int k = 0; k < form.getSectionGroups().get(i)
									.getSections().get(j).getFields().size(); k++) {
								if (form.getSectionGroups().get(i)
										.getSections().get(j).getFields()
										.get(k).getFieldList() != null) {
									for (int m = 0; m < form
											.getSectionGroups().get(i)
											.getSections().get(j).getFields()
											.get(k).getFieldList().size(); m++) {
										// Ids are compared by value, so duplicate ids in different
										// sections all receive the same list.
										if (mField.getId() == form
												.getSectionGroups().get(i)
												.getSections().get(j)
												.getFields().get(k)
												.getFieldList().get(m).getId()) {
											form.getSectionGroups().get(i)
													.getSections().get(j)
													.getFields().get(k)
													.getFieldList().get(m)
													.setAttachments(attachments);
										}
									}
								}
							}
						}
					}
				}
			}
		} else {
			// A form without section groups is flat: the list goes onto mField directly and
			// ValidationHelper merges the field back using the table type of FormFragment.
			if (form != null && mField != null) {
				mField.setAttachments(attachments);
				ValidationHelper.getUpdatedForm(form, mField,
						FormFragment._tableType);
			}
		}

		return form;
	}


	/**
	 * Method creates the layout for the image view and adds all the widgets
	 * defined above to it along with default values if any and validationLabels for
	 * this field.
	 */
	public void createLayout(String layoutType) {
		// Builds the widget top to bottom. Rows are added to _layout in a fixed order: skip-rule
		// row, label and attach row, knowledge links, thumbnail strip, validation label.
		if(isRemoveAllWidgets){
			_layout.removeAllViews();
			isRemoveAllWidgets=false;
		}
		// Row holding the field label on the left and the attach icon on the right.
		LinearLayout tempLinearlayout  = new LinearLayout(_activity);
		tempLinearlayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		tempLinearlayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 2f;
		tempLinearlayout.setLayoutParams(params);
		tempLinearlayout.setOrientation(LinearLayout.HORIZONTAL);
		// The not-applicable switch exists only when the field's canskiprules property is "Y",
		// ignoring case.
		if (_fieldData != null && _fieldData.get(_index) != null && _fieldData.get(_index).getCanskiprules() != null && _fieldData.get(_index).getCanskiprules().equalsIgnoreCase("Y")) {
			LinearLayout layoutSubRules = new LinearLayout(_activity);
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.weight = 1f;
			layoutSubRules.setLayoutParams(params);
			layoutSubRules.setGravity(Gravity.LEFT);
			layoutSubRules.setPadding(10, 0, 0, 0);
			layoutSubRules.setOrientation(LinearLayout.HORIZONTAL);

			_checkboxCanSkipRule = new Switch(_activity);
			_checkboxCanSkipRule.setScaleX((float) 0.88);
			_checkboxCanSkipRule.setScaleY((float) 0.88);
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(30, 10, 10, 0);
			params.weight = 0.3f;
            _checkboxCanSkipRule.setLayoutParams(params);
            _checkboxCanSkipRule.setText("   ");
            _checkboxCanSkipRule.setBackgroundColor(_activity.getResources().getColor(R.color.trans));
            _checkboxCanSkipRule.setTextOff("");
            _checkboxCanSkipRule.setTextOn("");
			_checkboxCanSkipRule.setButtonDrawable(_activity.getResources().getDrawable(R.drawable.toggle_selector));
            _checkboxCanSkipRule.setThumbDrawable(_activity.getResources().getDrawable(R.drawable.track_bg));
            _checkboxCanSkipRule.setTrackDrawable(_activity.getResources().getDrawable(R.drawable.track_bg));
            _checkboxCanSkipRule.setChecked(false);


			// The initial switch state mirrors the stored skiprules value.
			if (_fieldData.get(_index).getSkiprules() != null && _fieldData.get(_index).getSkiprules().equalsIgnoreCase("Y")) {
				_checkboxCanSkipRule.setChecked(true);
			}
			_checkboxCanSkipRule.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap writes "Y" or "N" into the field and revalidates it, passing the
					// current thumbnail count as the value. The strip for _index is created later
					// in this method, before any tap can happen.
					if (_checkboxCanSkipRule.isChecked()) {
						_fieldData.get(_index).setSkiprules("Y");
					} else {
						_fieldData.get(_index).setSkiprules("N");
					}
					// A feature flag picks between the client-specific validation helper and the
					// default ValidationHelper. Both take the same arguments.
					if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
						AgcoValidationHelper.validateField(_activity, mForm, _fieldData.get(_index), _index, ""+ FormFragment.imagesLayout.get(_index).getChildCount());
					} else {
						ValidationHelper.validateField(_activity, mForm, _fieldData.get(_index), _index, ""+ FormFragment.imagesLayout.get(_index).getChildCount());
					}
				}
			});

			checkTextCanSkipRule = new TextView(_activity);
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.weight = 0.7f;
			checkTextCanSkipRule.setLayoutParams(params);
			checkTextCanSkipRule.setText("Not Applicable");
			checkTextCanSkipRule.setGravity(Gravity.CENTER_VERTICAL);
			checkTextCanSkipRule.setTextSize(14);
			checkTextCanSkipRule.setTextColor(_activity.getResources().getColor(R.color.form_label_checkbox_color));
			layoutSubRules.addView(checkTextCanSkipRule);
			layoutSubRules.addView(_checkboxCanSkipRule);

			_layout.addView(layoutSubRules);
		}
		// createLabel and createErrorLabel must run before their views are added below.
		// createAttachViewLayout registers the attach icon that validateResultCode later hides or
		// shows.
		createLabel();
		createErrorLabel();
		LinearLayout v = createAttachViewLayout();
        HorizontalScrollView scrollView = new HorizontalScrollView(_activity);
        // A new strip replaces any earlier one stored under the same index in the shared map.
        FormFragment.imagesLayout.put(_index, new LinearLayout(_activity));
        FormFragment.imagesLayout.get(_index).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        FormFragment.imagesLayout.get(_index).setHorizontalScrollBarEnabled(true);
		FormFragment.imagesLayout.get(_index).setOrientation(LinearLayout.HORIZONTAL);
		bar = new ProgressBar(_activity, null,
				android.R.attr.progressBarStyleLarge);
		// With stored attachments, a spinner is placed in the strip and a background download
		// starts. addBitmap and the task's onPostExecute remove the spinner.
		if (_fieldData.get(_index).getAttachments() != null&& _fieldData.get(_index).getAttachments().size() > 0) {
			FormFragment.imagesLayout.get(_index).addView(bar);
			callDownloadThread();
        } else {
            // With no attachments, knowledge fields render their links, and every other type
            // applies any pending hide request.
            if(_fieldData.get(_index).getItemType().equalsIgnoreCase("Knowledge"))
                createKnowledgeViewLayout(_fieldData.get(_index));
            else
			    hideAttachmentLayout();
        }

		tempLinearlayout.addView(_label);
		tempLinearlayout.addView(v);

		_layout.addView(tempLinearlayout);
		if (_linkLinearLayout != null)
			_layout.addView(_linkLinearLayout);
		scrollView.addView(FormFragment.imagesLayout.get(_index));
		_layout.addView(scrollView);
		// The validation label goes below the strip. createErrorLabel stored it under this field's
		// alias.
		_layout.addView(FormFragment.validationLabels.get(_fieldData.get(_index).getAlias()));

		// The whole container is registered by alias so that other code can reach this field's
		// layout.
		FormFragment.attachmentLayout.put(_fieldData.get(_index).getAlias(), _layout);
		validateResultCode();
		// A message from the error map is shown only when neither the not-applicable flag nor the
		// parent not-applicable flag is set. The key is the field id as a string, for example id
		// 42 gives "42".
		if (!MainActivity.getMainActivityInstance().getParentNAFlag() && !MainActivity.getMainActivityInstance().getNAFlag()) {
			if (_appMesagesMap.get("" + _fieldData.get(_index).getId()) != null) {
				String message = _appMesagesMap.get("" + _fieldData.get(_index).getId());
				FormFragment.validationLabels.get(_fieldData.get(_index).getAlias()).setText(message);
				FormFragment.validationLabels.get(_fieldData.get(_index).getAlias()).setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Parses the field value as a JSON array of objects and adds one row per object: a file-type
     * icon and a clickable title. The documentTypes, indexProcessType and accessURL keys are
     * optional and default to empty strings, but master_Title is read with getString, so an object
     * without it throws. The outer catch then stops the loop, while rows already added stay in
     * place.
     */
    private void createKnowledgeViewLayout(Field field) {

            _linkLinearLayout = new LinearLayout(_activity);
            _linkLinearLayout.setOrientation(LinearLayout.VERTICAL);
            try {
                if(field.getValue()!=null) {
                    JSONArray jsonArray = new JSONArray(field.getValue());
                    Log.d(TAG, "jsonArray " + jsonArray);
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jobj = jsonArray.getJSONObject(index);

                        LinearLayout linearLayout = new LinearLayout(_activity);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);


                        TextView textViewIcon = new TextView(_activity);
                        String documentType = "";
                        String url = "";
                        String indexProcessType = "";

                        if (jobj.has("documentTypes"))
                            documentType = jobj.getString("documentTypes");
                        if (jobj.has("indexProcessType"))
                            indexProcessType = jobj.getString("indexProcessType");
                        if (jobj.has("accessURL"))
                            url = jobj.getString("accessURL");

                        if ((documentType != null && url != null && indexProcessType != null)) {
                            // The icon is set only when an extension can be derived from the
                            // access URL. Otherwise the empty icon view is still added, which
                            // keeps the titles aligned.
                            String type = FileUtils.getFileExtension(_activity, url);
                            if (type != null) {
                                String iconValue = Utils.getInstance().getFileTypeIcon(_activity, type, documentType, indexProcessType);
                                // The icon glyph comes from a font bundled in the app's assets,
                                // loaded again for each row.
                                Typeface typeface = Typeface.createFromAsset(_activity.getAssets(), "fonts/ccmize.ttf");
                                textViewIcon.setTypeface(typeface);
                                textViewIcon.setText(iconValue);
                                textViewIcon.setTextColor(_activity.getResources().getColor(R.color.cc_blue));
                                textViewIcon.setPadding(10, 0, 0, 10);
                                textViewIcon.setTextSize(17);
                            }
                        }
                        linearLayout.addView(textViewIcon);
                        TextView textView = new TextView(_activity);
                        LinearLayout.LayoutParams textViewlayoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        textView.setLayoutParams(textViewlayoutParams);
                        textViewlayoutParams.setMargins(10, 5, 10, 5);
                        textView.setPadding(10, 0, 0, 10);
                        textView.setTextSize(17);
                        textView.setTextColor(_activity.getResources().getColor(R.color.cc_blue));
                        textView.setText(jobj.getString("master_Title"));
                        // The whole JSON object is kept as the tag so the click handler can read
                        // masterId from it.
                        textView.setTag(jobj);
                        linearLayout.addView(textView);
                        _linkLinearLayout.addView(linearLayout);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the navigation activity by explicit class name with
                                // masterId and fixed search flags. A missing masterId throws and
                                // is only printed, so nothing opens.
                                try {
                                    JSONObject json = (JSONObject) v.getTag();
                                    Intent intent = new Intent("com.selvimex.activity_knowledge_center_navigation_activity");
                                    intent.setClassName(_activity, "com.selvimex.knowledgecenter.activity.KCNavigationActivity");
                                    Bundle extras = new Bundle();
                                    extras.putBoolean("PRODUCTFILTER_DONE", false);
                                    extras.putString("search_text", "");
                                    extras.putBoolean("IS_QUICK_SEARCH", false);
									extras.putBoolean("handleNavigationById", true);
                                    extras.putString("masterId", json.getString("masterId"));
                                    intent.putExtras(extras);
                                    _activity.startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

	/**
	 * Applies the visibility rules. First, every field that this field's formulas refer to, as
	 * reported by the form validator, has its hidden formula evaluated. Then this field's own
	 * attributes are handled: a "hidden" rule shows or hides fields, and a "displayonly" rule
	 * hides or shows the attach icon.
	 */
	public void validateResultCode() {
		System.out.println("Index in TextArea: " + _index);

		List<String> formulaFields = ValidatorFactory.getFormValidator().getFormulaFields(_fieldData.get(_index), _fieldData);

		if(formulaFields.size() > 0){
			for(int i=0;i<formulaFields.size();i++) {

				for (int j = 0; j < _fieldData.size(); j++) {
					// Formula fields are matched to list entries by id as a string. Only the first
					// matching field is processed, because of the break after it.
					if(formulaFields.get(i).equalsIgnoreCase(""+_fieldData.get(j).getId())) {
						if (_fieldData.get(j).getAttrs() != null && _fieldData.get(j).getAttrs().size() > 0) {
							for (int k = 0; k < _fieldData.get(j).getAttrs().size(); k++) {
								if (_fieldData.get(j).getAttrs().get(k).getName().equalsIgnoreCase("hidden")) {
									// A formula of a single space counts as no formula.
									if (_fieldData.get(j).getAttrs().get(k) != null && _fieldData.get(j).getAttrs().get(k).getValue().equalsIgnoreCase("Y") && _fieldData.get(j).getAttrs().get(k).getFormula() != null && !_fieldData.get(j).getAttrs().get(k).getFormula().equalsIgnoreCase(" ")) {
										String cdlTruthFormula = _fieldData.get(j).getAttrs().get(k).getFormula();
										if (null != cdlTruthFormula) {
											if (cdlTruthFormula.contains("{")) {
												if (FormFragment.getCountOf(cdlTruthFormula, '{') > 0) {
													// Placeholders are substituted only when the counts
													// of '{' and '}' are equal; otherwise the formula is
													// not evaluated.
													if (FormFragment.getCountOf(cdlTruthFormula, '{') == FormFragment.getCountOf(cdlTruthFormula, '}')) {
														int totalCurlyBraces = FormFragment.getCountOf(cdlTruthFormula, '{');
														int searchFrom = 0;
														for (int count = 0; count < totalCurlyBraces; count++) {
															int indexOfOpeningCurlyBraces = cdlTruthFormula.indexOf('{', searchFrom);
															int indexOfClosingCurlyBraces = cdlTruthFormula.indexOf('}', indexOfOpeningCurlyBraces + 1);
															if (indexOfOpeningCurlyBraces != -1 && indexOfClosingCurlyBraces != -1) {
																// Each {alias} without spaces is replaced by its
																// quoted value from FormFragment's alias map. For
																// "{color} == 'Red'" with color "Blue", the alias is
																// "color" and the formula becomes "'Blue' == 'Red'".
																// The search then resumes at 0 + 4 + 2 = 6, just
																// past the closing quote. replace swaps every
																// occurrence at once, so later iterations find no
																// brace and skip.
																String alias = cdlTruthFormula.substring(indexOfOpeningCurlyBraces + 1, indexOfClosingCurlyBraces);
																searchFrom = indexOfClosingCurlyBraces + 1;
																if (alias.indexOf(' ') == -1) {
																	String val = FormFragment.getAliasKeyValueFromMap(alias);
																	if (null != val) {
																		cdlTruthFormula = cdlTruthFormula.replace("{" + alias + "}", "'" + val + "'");
																		searchFrom = indexOfOpeningCurlyBraces + val.length() + 2;
																	}
																}
															}
														}
														int finalJ = j;
														EvalListener listener = new EvalListener() {
															@Override
															public void onResult(String s) {
																Log.e("ON_RES", s);
																if (s != null) {
																	FormFragment.hideOrShowFields(_fieldData,
																			finalJ, s);
																}

															}

															@Override
															public void onError(String s) {
																Log.e("ON_ERR", s);
															}
														};

														// Evaluation is synchronous. A null result leaves
														// the fields' visibility unchanged.
														String eval = FormFragment.getEvaluatedExpressionValue(cdlTruthFormula);
														if (null != eval) {
															FormFragment.hideOrShowFields(_fieldData, j, eval);
														}

													}
												}
											}
										}
									}
								}
							}
						}
						break;
					}
				}
			}
		}
		// The same rules, applied to this widget's own field.
		int i = _index;
		if (_fieldData.get(i).getAttrs() != null && _fieldData.get(i).getAttrs().size() > 0) {
			for (int k = 0; k < _fieldData.get(i).getAttrs().size(); k++) {
				if (_fieldData.get(i).getAttrs().get(k).getName().equalsIgnoreCase("hidden")) {
                    if(_fieldData.get(i).getAttrs().get(k).getValue()!=null
                            && _fieldData.get(i).getAttrs().get(k).getValue().equalsIgnoreCase("Y")) {
                        // A hidden rule set to "Y" with a formula is evaluated like the first
                        // pass. Without a formula, the fields are hidden unconditionally by
                        // passing "true".
                        if (_fieldData.get(i).getAttrs().get(k) != null
                                && _fieldData.get(i).getAttrs().get(k).getFormula() != null
                                && !_fieldData.get(i).getAttrs().get(k).getFormula().equalsIgnoreCase(" ")) {

                            String cdlTruthFormula = _fieldData.get(i).getAttrs().get(k).getFormula();
                            if (null != cdlTruthFormula) {
                                if (cdlTruthFormula.contains("{")) {
                                    if (FormFragment.getCountOf(cdlTruthFormula, '{') > 0) {
                                        if (FormFragment.getCountOf(cdlTruthFormula, '{') == FormFragment.getCountOf(cdlTruthFormula, '}')) {
                                            int totalCurlyBraces = FormFragment.getCountOf(cdlTruthFormula, '{');
                                            int searchFrom = 0;
                                            for (int count = 0; count < totalCurlyBraces; count++) {
                                                int indexOfOpeningCurlyBraces = cdlTruthFormula.indexOf('{', searchFrom);
                                                int indexOfClosingCurlyBraces = cdlTruthFormula.indexOf('}', indexOfOpeningCurlyBraces + 1);
                                                if (indexOfOpeningCurlyBraces != -1 && indexOfClosingCurlyBraces != -1) {
                                                    String alias = cdlTruthFormula.substring(indexOfOpeningCurlyBraces + 1, indexOfClosingCurlyBraces);
                                                    searchFrom = indexOfClosingCurlyBraces + 1;
                                                    if (alias.indexOf(' ') == -1) {
                                                        String val = FormFragment.getAliasKeyValueFromMap(alias);
                                                        if (null != val) {
                                                            cdlTruthFormula = cdlTruthFormula.replace("{" + alias + "}", "'" + val + "'");
                                                            searchFrom = indexOfOpeningCurlyBraces + val.length() + 2;
                                                        }
                                                    }
                                                }
                                            }
                                            int finalJ = i;
                                            EvalListener listener = new EvalListener() {
                                                @Override
                                                public void onResult(String s) {
                                                    Log.e("ON_RES", s);
                                                    if (s != null) {
                                                        FormFragment.hideOrShowFields(_fieldData,
                                                                finalJ, s);
                                                    }

                                                }

                                                @Override
                                                public void onError(String s) {
                                                    Log.e("ON_ERR", s);
                                                }
                                            };

                                            String eval = FormFragment.getEvaluatedExpressionValue(cdlTruthFormula);
                                            if (null != eval) {
                                                FormFragment.hideOrShowFields(_fieldData, i, eval);
                                            }

                                        }
                                    }
                                }
                            }
                        } else {
                            //case when formula is empty or null
                            FormFragment.hideOrShowFields(_fieldData, i, "true");

                        }
                    }
				}
				
				// For displayonly "Y", the alias is the text before the first '!' or '=' in the
				// stripped formula. For "status != 'Y'" it is "status". The field with that alias
				// is then found, and the attach icon is hidden when processFormula returns true
				// for it and shown otherwise. Displayonly "Y" without a formula always hides the
				// icon.
				if (_fieldData.get(i).getAttrs().get(k).getName().equalsIgnoreCase("displayonly")) {
					if (_fieldData.get(i).getAttrs().get(k) != null && _fieldData.get(i).getAttrs().get(k).getValue() != null &&  _fieldData.get(i).getAttrs().get(k).getValue().equalsIgnoreCase("Y")) {
						if(_fieldData.get(i).getAttrs().get(k).getFormula() != null && !_fieldData.get(i).getAttrs().get(k).getFormula().equalsIgnoreCase(" ")) {
							String cdlTruthFormula = FormValidatorImpl.stripFormula(_fieldData.get(i).getAttrs().get(k).getFormula());
							String alias = null;
							if (cdlTruthFormula.contains("!=")) {
								// StringTokenizer treats each character of "!=" as a separate
								// delimiter, so the first token ends at the first '!' or '='.
								StringTokenizer tokenizer = new StringTokenizer(cdlTruthFormula);
								alias = tokenizer.nextToken("!=").trim();
							} else if (cdlTruthFormula.contains("==")) {
								StringTokenizer tokenizer = new StringTokenizer(cdlTruthFormula);
								alias = tokenizer.nextToken("==").trim();
							}
							if (alias != null && !alias.isEmpty()) {
								for (int j = 0; j < _fieldData.size(); j++) {
									if (alias.equalsIgnoreCase(_fieldData.get(j).getAlias())) {
										if (processFormula(cdlTruthFormula, j)) {
											FormFragment.imgViewAttach.get(_fieldData.get(_index).getAlias()).setVisibility(View.GONE);
										} else { 
											FormFragment.imgViewAttach.get(_fieldData.get(_index).getAlias()).setVisibility(View.VISIBLE);
										}
										break;
									}
								} 
								
							}
						}else {
							FormFragment.imgViewAttach.get(_fieldData.get(_index).getAlias()).setVisibility(View.GONE);
						}
					}
				}

				
			}
		}

	}
	
	/**
	 * Compares the literal on the right of "!=" or "==" with this field's own value. "!=" yields
	 * true when they differ, including when the value is null; "==" yields true when they are
	 * equal; any other formula yields false. "!=" is checked first, so a formula containing both
	 * operators is read as "!=".
	 */
	public boolean processFormula(String cdlCondition) {
		boolean isVisible = true;
		if(cdlCondition.contains("!=")) {
			StringTokenizer tokenizer = new StringTokenizer(cdlCondition);
			String originalValue = tokenizer.nextToken("!=").trim();

			// nextToken without arguments keeps the '!' and '=' delimiters set above, so the
			// characters of the operator are skipped and the right-hand side is returned.
			String value = tokenizer.nextToken().trim();

			String formField = _fieldData.get(_index).getValue();

			// Quoted Y or N, in single or double quotes, is reduced to the bare letter. Any other
			// literal is compared exactly as written, quotes included.
			if (value.equalsIgnoreCase("\"Y\"") || value.equalsIgnoreCase("'Y'")) {
				value = "Y";
			}
			if (value.equalsIgnoreCase("\"N\"") || value.equalsIgnoreCase("'N'")) {
				value = "N";
			}
			
			if (!value.equals(formField)) { //means field id displayonly 
				isVisible = true;

			} else {
				isVisible = false;
			}

		}else if(cdlCondition.contains("==")) {
			StringTokenizer tokenizer = new StringTokenizer(cdlCondition);
			String originalValue = tokenizer.nextToken("==").trim();

			String value = tokenizer.nextToken().trim();

			String formField = _fieldData.get(_index).getValue();

			if (value.equalsIgnoreCase("\"Y\"") || value.equalsIgnoreCase("'Y'")) {
				value = "Y";
			}
			if (value.equalsIgnoreCase("\"N\"") || value.equalsIgnoreCase("'N'")) {
				value = "N";
			}
			
			if (value.equals(formField)) {  // means its displayonly
				isVisible = true;

			} else {
				isVisible = false;
			}
		}else {
			isVisible = false;
		}
		
		return isVisible;
	}
	
/**
 * Same as the overload above, but reads the field at jIndex. For field value "N" and formula "flag
 * != 'Y'", "Y" differs from "N", so the result is true and validateResultCode hides the attach
 * icon.
 */
public boolean processFormula(String cdlCondition, int jIndex) {
		boolean isVisible = true;
		if(cdlCondition.contains("!=")) {
			StringTokenizer tokenizer = new StringTokenizer(cdlCondition);
			String originalValue = tokenizer.nextToken("!=").trim();

			String value = tokenizer.nextToken().trim();

			String formField = _fieldData.get(jIndex).getValue();

			if (value.equalsIgnoreCase("\"Y\"") || value.equalsIgnoreCase("'Y'")) {
				value = "Y";
			}
			if (value.equalsIgnoreCase("\"N\"") || value.equalsIgnoreCase("'N'")) {
				value = "N";
			}
			
			if (!value.equals(formField)) { //means its displayonly 
				isVisible = true;

			} else {
				isVisible = false;
			}

		}else if(cdlCondition.contains("==")) {
			StringTokenizer tokenizer = new StringTokenizer(cdlCondition);
			String originalValue = tokenizer.nextToken("==").trim();

			String value = tokenizer.nextToken().trim();

			String formField = _fieldData.get(jIndex).getValue();

			if (value.equalsIgnoreCase("\"Y\"") || value.equalsIgnoreCase("'Y'")) {
				value = "Y";
			}
			if (value.equalsIgnoreCase("\"N\"") || value.equalsIgnoreCase("'N'")) {
				value = "N";
			}
			
			if (value.equals(formField)) {  // means its displayonly
				isVisible = true;

			} else {
				isVisible = false;
			}
		}else {
			isVisible = false;
		}
		
		return isVisible;
	}
	
	/**
	 * Applies a pending hide request once: if this field's alias is in FormFragment's set, the
	 * whole layout is hidden and the alias is removed so the request is not applied again.
	 */
	public void hideAttachmentLayout() {
		if(FormFragment.hideAttachmentField != null && FormFragment.hideAttachmentField.size() > 0) {
			if(FormFragment.hideAttachmentField.contains(""+_fieldData.get(_index).getAlias())) {
				_layout.setVisibility(View.GONE);
				FormFragment.hideAttachmentField.remove(""+_fieldData.get(_index).getAlias());
			}
		}
	}
	
	

	/**
	 * Wraps the attach icon in a right-aligned container and registers the icon under the field's
	 * alias. The icon is fixed at 100 by 80 pixels with top and right margins, and it is hidden
	 * when fields are not editable or for document fields.
	 */
	private LinearLayout createAttachViewLayout() {
		LinearLayout layout = new LinearLayout(_activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.weight = 0.001f;
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.RIGHT);

		FormFragment.imgViewAttach.put(_fieldData.get(_index).getAlias(), new ImageView(_activity));
		FormFragment.imgViewAttach.get(_fieldData.get(_index).getAlias()).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		FormFragment.imgViewAttach.get(_fieldData.get(_index).getAlias()).setImageDrawable(_activity.getResources().getDrawable(R.drawable.icon_attachment));

		LinearLayout.LayoutParams attachParams = new LinearLayout.LayoutParams(100, 80);
		if (!FormFragment.isFieldsEnabled(_activity)) {
			FormFragment.imgViewAttach.get(_fieldData.get(_index).getAlias()).setVisibility(View.GONE);
		}
		attachParams.setMargins(0, 10, 10, 0);
		FormFragment.imgViewAttach.get(_fieldData.get(_index).getAlias()).setLayoutParams(attachParams);

		FormFragment.imgViewAttach.get(_fieldData.get(_index).getAlias()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToPickPhoto();
			}
		});
		if (isTypeDocument) {
			FormFragment.imgViewAttach.get(_fieldData.get(_index).getAlias()).setVisibility(View.GONE);
		}
		layout.addView(FormFragment.imgViewAttach.get(_fieldData.get(_index).getAlias()));
		return layout;
	}

	/**
	 * Records this field's index in FormFragment.imgIndex before the picker opens. The result
	 * callbacks and addFileToQueue use that index, not _index, to choose the field that receives
	 * the attachment.
	 */
	private void goToPickPhoto() {
		ExpandableListFragment.isEdited = true;
		FormFragment.imgIndex = _index;
		showPhotoPicker(_activity);

	}

	/**
	 * Method creates the label for this field
	 */
	private void createLabel() {
		// An empty property hides the label. A null property leaves it visible with empty text.
		_label = new TextView(_activity);
		String allias = this.property;
		if (allias != null && allias.isEmpty()) {
			_label.setVisibility(View.GONE);
		}
		_label.setText(this.property);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 0.1f;
		_label.setLayoutParams(params);
		_label.setPadding(10, 0, 0, 10);
		_label.setTextSize(17);
		_label.setTextColor(_activity.getResources().getColor(R.color.form_label_color));
	}

	/**
	 * Creates a new validation label under the field's alias, replacing any earlier one. It starts
	 * hidden and empty until createLayout or validation fills it.
	 */
	private void createErrorLabel() {
		FormFragment.validationLabels.put(_fieldData.get(_index).getAlias(), new TextView(_activity));
		FormFragment.validationLabels.get(_fieldData.get(_index).getAlias()).setText("");
		FormFragment.validationLabels.get(_fieldData.get(_index).getAlias()).setPadding(10, 0, 0, 10);
		FormFragment.validationLabels.get(_fieldData.get(_index).getAlias()).setTextColor(_activity.getResources().getColor(R.color.red));
		FormFragment.validationLabels.get(_fieldData.get(_index).getAlias()).setTextSize(14);
		FormFragment.validationLabels.get(_fieldData.get(_index).getAlias()).setVisibility(View.GONE);
	}

	/**
	 * Runs the download loop on the shared thread pool instead of the UI thread.
	 */
	private void callDownloadThread() {
		DownloadImages downloadImages = new DownloadImages();
        downloadImages.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
	}

	/**
	 * Returns true as soon as the field's attachment list holds a non-null entry, and false for an
	 * empty list.
	 */
	private boolean isAttachmentCountAvailable() {

		for (int i = 0; _index < _fieldData.size()
				&& i < _fieldData.get(_index).getAttachments().size(); i++) {
			if (_fieldData.get(_index).getAttachments().size() > 0
					&& _fieldData.get(_index).getAttachments().get(i) != null) {
				return true;
			}
		}

		return false;
	}

	@Override
    public void onUploadCompleted(byte[] responseBody, String response, boolean success) {
        try{
            countAttachment++;
            if(success) {

                MZUploadFile[] uploadResponse = null;
                uploadResponse = new Gson().fromJson(response, MZUploadFile[].class);
                // A null or empty response, or a null body, returns after counting, so no refresh
                // follows for this item.
                if(uploadResponse == null || uploadResponse.length==0 || responseBody == null){
                    return;
                }
                if(!previous_url.equals(uploadResponse[0].getGeneratedFileName())){
                    BitmapManager bm = new BitmapManager(MainActivity.getInstance());
                    bm.copyInputStreamToFile(MainActivity.getInstance(), responseBody, uploadResponse[0].getGeneratedFileName());
                    addFileToQueue(uploadResponse[0].getFileName(), uploadResponse[0].getGeneratedFileName(), bitmap);
                }
                previous_url = uploadResponse[0].getGeneratedFileName();
                if (isMultipleAttachmentSelected) {
                    // For a multi-selection, the refresh waits until every item has reported. For
                    // example, with three picks it runs only on the third callback.
                    if (clipDataCount == countAttachment) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (_activity != null && _activity instanceof FormTableViewActivity) {
                                if (((FormTableViewActivity) _activity).formTableViewPagerAdapter != null) {
                                    ((FormTableViewActivity) _activity).formTableViewPagerAdapter.getView(((FormTableViewActivity) _activity).formTableViewPagerAdapter.formFragmentHashMap.get(((FormTableViewActivity) _activity).tableViewPager.getCurrentItem()), ((FormTableViewActivity) _activity).tableViewPager.getCurrentItem());
                                }
                            } else if(_activity instanceof FormNestedFieldGroupActivity){
                                NavigationHandler.getInstance().refreshFragment(_activity.getSupportFragmentManager(), _activity.getSupportFragmentManager().beginTransaction(), NavigationHandler.getInstance().getCurrentFragment());
                            }
                        } else {
                            if (NavigationHandler.getInstance().getCurrentFragment() != null) {
                                NavigationHandler.getInstance().refreshFragment(_activity.getSupportFragmentManager(), _activity.getSupportFragmentManager().beginTransaction(), NavigationHandler.getInstance().getCurrentFragment());
                            }
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (_activity != null && _activity instanceof FormTableViewActivity) {
                            if (((FormTableViewActivity) _activity).formTableViewPagerAdapter != null) {
                                ((FormTableViewActivity) _activity).formTableViewPagerAdapter.getView(((FormTableViewActivity) _activity).formTableViewPagerAdapter.formFragmentHashMap.get(((FormTableViewActivity) _activity).tableViewPager.getCurrentItem()), ((FormTableViewActivity) _activity).tableViewPager.getCurrentItem());
                            }
                        } else if(_activity instanceof FormNestedFieldGroupActivity){
                            // For a single pick on a nested group screen, the activity restarts
                            // with its own extras so the new attachment appears.
                            Intent intent=new Intent(_activity,FormNestedFieldGroupActivity.class);
                            intent.putExtras(_activity.getIntent().getExtras());
                            _activity.startActivity(intent);
                            _activity.finish();
                        }
                    } else {
                        if (NavigationHandler.getInstance().getCurrentFragment() != null) {
                            NavigationHandler.getInstance().refreshFragment(_activity.getSupportFragmentManager(), _activity.getSupportFragmentManager().beginTransaction(), NavigationHandler.getInstance().getCurrentFragment());
                        }
                    }
                }
            } else {
                // show error message here
                MizeUtil.showDialog(_activity, MainActivity.getInstance().getResources().getString(R.string.upload_attachment_failed));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



	/**
	 * Calls downloadFile once for each non-null attachment. downloadFile walks its own cursor,
	 * indexAttach. The loop runs on the background task and also from the cellular dialog's Yes
	 * button.
	 */
	private void downloadAttachments() {

		for (int p = 0; _index < _fieldData.size()
				&& p < _fieldData.get(_index).getAttachments().size(); p++) {
			if (_fieldData.get(_index).getAttachments().size() > 0
					&& _fieldData.get(_index).getAttachments().get(p) != null) {
				downloadFile();
			}
		}

	}

	/**
	 * Posts a message asking imageHandler to show the attachment at the cursor position. The url
	 * and name are read only when the field and its list are present.
	 */
	public void downloadFile() {
		String url = null, fileName = null;
		if (_fieldData.get(_index) == null
				|| _fieldData.get(_index).getAttachments() == null) {
			// Nothing to do
		} else {
            if (_fieldData.get(_index).getAttachments().get(indexAttach) != null) {
                url = _fieldData.get(_index).getAttachments()
                        .get(indexAttach).getUrl();
                fileName = _fieldData.get(_index).getAttachments()
                        .get(indexAttach).getName();
            }
        }
		if(url!= null) {
            Bundle bundle = new Bundle();
            bundle.putString("generatedFileName", url);
            bundle.putString("fileName", fileName);
            bundle.putInt("index", _index);
            bundle.putInt("groupIndex", _groupIndex);
            bundle.putInt("childIndex", _childIndex);
            bundle.putString("currIndex", _groupIndex + "_" + _childIndex);
            boolean isCellularNetworkDialogRequired = false;
            if (!NetworkDetector.isWifi
                    && MainActivity.isDownloadOKWithCellular) {
                isCellularNetworkDialogRequired = NetworkDetector
                        .isCellularNetworkNotificationRequired();
            }
        }
		// The cursor advances before the message is built, so arg1 carries the position that was
		// just read. For example, with indexAttach 2 the message has arg1 2 and the cursor becomes
		// 3.
		indexAttach++;
        Message message = new Message();
        message.arg1 = indexAttach-1;
        imageHandler.sendMessage(message);
	}

	/**
	 * Replaces the attach icon's image with the given bitmap.
	 */
	public void setValue(Bitmap b) {
        FormFragment.imgViewAttach.get(_fieldData.get(_index).getAlias()).setImageBitmap(b);
	}

	/**
	 * Opens the attachment chooser with request code 0, which onActivityResult matches, unless
	 * this field's strip already holds 25 or more views, in which case only an info dialog is
	 * shown. The attachment container id is saved first and restored when the result arrives.
	 */
	public void showPhotoPicker(final AppCompatActivity activity) {
		isCameraSelected = true;
		InspectionSpecs.getInstance().setAttachmentContainerID(InspectionSpecs.getInstance().getActivityInstance(),
                InspectionSpecs.getInstance().getContainer_ID());
		try {
			if (FormFragment.imagesLayout.get(FormFragment.imgIndex) != null && FormFragment.imagesLayout.get(FormFragment.imgIndex).getChildCount() >= 25) {
				CommonUtilities.getInstance().showDialog(_activity, null, _activity.getString(R.string.info), _activity.getString(R.string.MAX_ATTACH_LIMIT_MSG) + " 25 " + _activity.getResources().getString(R.string.ATTACHMENTS), _activity.getString(R.string.ok));
			} else {
				Intent pictureIntent = null;
				pictureIntent = AttachmentManager.getInstance().getAttachmentChooserIntent(_activity);
				activity.startActivityForResult(pictureIntent, 0);
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * this method generates a random string of lowercase letters
	 * 
	 * @param length
	 *            - length of the string generated
	 * @return - random string of the above generated length
	 */
	public String getRandomString(int length) {
		// Each character is drawn independently from the 26 lowercase letters, so length 3 gives
		// something like "qzb". A zero or negative length returns an empty string.
		String string = "abcdefghijklmnopqrstuvwxyz";
		Random rand = new Random();
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < length; i++) {
			builder.append(string.charAt(rand.nextInt(string.length())));
		}

		return builder.toString();
	}

	/**
	 * returns a file for the given image path
	 * 
	 * @param imageFileName
	 *            - path of the image
	 * @return - file of the image
	 */
	private File createImageFile(String imageFileName) {
		// Only wraps the path in a File object and creates nothing on disk.
		return new File(imageFileName);
	}

	/**
	 * Handles two requests: 0 from the picker, and ACTIVITY_REQ_CODE_IMAGE_EDIT from EditImageActivity, whose result
	 * carries the edited file in "extra_output".
	 */
	@SuppressLint("LongLogTag")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The hosting activity must forward its results here. For request 0 the per-pick counters
		// are reset, the container id is restored, and on success the upload receiver is
		// registered. The result is then handled in one of three ways: a camera capture with no
		// data, a clip-data multi-selection, or a single uri.
		try {
			isOnActivityResultCalled = true;
			if (requestCode == 0) {
				clipDataCount = 0;
				countAttachment = 0;
				isMultipleAttachmentSelected = false;
				InspectionSpecs.getInstance().setContainer_ID(InspectionSpecs.getInstance().getAttachActivityInstance(),
                        InspectionSpecs.getInstance().getAttachContainerID());
				if (resultCode == Activity.RESULT_OK) {
					registerBR();
                    boolean isCrop_Rotate_EnabledforImage = AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_IMAGE_ANNOTATION");
					Uri photo = data != null ? data.getData() : null;
					// No uri and no clip data means the camera wrote to the file from
					// AttachmentManager. If that file is missing, the video capture uri is used
					// when one exists.
					if (data == null || (photo == null && (data.getClipData() == null))) {
						File f = new File(AttachmentManager.getInstance().getMakePhotoUri().getPath());
						if(f !=null && f.exists()){
                            try {
                                if(isCrop_Rotate_EnabledforImage) {
                                    String outputPath = Uri.fromFile(FileUtils.createImageFile(MainActivity.getInstance())).toString();
                                    // With FEATURE_IMAGE_ANNOTATION, the photo goes to the editor
                                    // first and returns under request ACTIVITY_REQ_CODE_IMAGE_EDIT. A failure to start the
                                    // editor falls back to a direct fetch.
                                    EditImageActivity.start(_activity, AttachmentManager.getInstance().getMakePhotoUri().toString(), outputPath,
                                            Constants.ACTIVITY_REQ_CODE_IMAGE_EDIT);
                                }
                                else {
                                    fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                                }
                            } catch (Exception e) {
                                fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                            }
						}
						else if(AttachmentManager.getInstance().getMakeVideoUri()!=null){
							fetchAttachment(AttachmentManager.getInstance().getMakeVideoUri());
						}

					} else if(data.getClipData() != null && data.getClipData().getItemCount() > 0){
						isLimitReached = false;
						isMaxCountErrorShown = false;
						clipDataCount = data.getClipData().getItemCount();
						for(int i=0 ; i < data.getClipData().getItemCount() ; i++){
							// The extension is always read from item 0, which is the only item
							// when the editor branch can run.
							String fileExtension = FileUtils.getFileExtension(MainActivity.getInstance(), data.getClipData().getItemAt(0).getUri());
							if(data.getClipData().getItemCount() == 1 && fileExtension != null && isCrop_Rotate_EnabledforImage && (fileExtension.equalsIgnoreCase("png")
									|| fileExtension.equalsIgnoreCase("jpg")
									|| fileExtension.equalsIgnoreCase("jpeg")
									|| fileExtension.equalsIgnoreCase("gif")
									|| fileExtension.equalsIgnoreCase("bmp"))) {
								Uri uri=data.getClipData().getItemAt(0).getUri();
								String inputPath=uri.toString();
								File f=FileUtils.createImageFile(_activity);
								f.createNewFile();
								String outputPath=f.getAbsolutePath();
								EditImageActivity.start(_activity, inputPath, outputPath,
										Constants.ACTIVITY_REQ_CODE_IMAGE_EDIT);
							}
							else {
								isMultipleAttachmentSelected = true;
								AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(), data.getClipData().getItemAt(i).getUri(), new AttachmentListener() {
									@Override
									public void onAttachmentFetchingStarted() {

									}

									@Override
									public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
										if(FormFragment.imagesLayout.get(FormFragment.imgIndex)!=null) {
											// Admits an item while strip views plus completed
											// items stay under 25, and only if its size is below
											// 50 as getFileSize reports it. For example, 23 views
											// and 1 completed item give 24, so the item uploads.
											// When the total reaches exactly 25, the limit dialog
											// is shown once per selection.
											if (FormFragment.imagesLayout.get(FormFragment.imgIndex)!=null && (FormFragment.imagesLayout.get(FormFragment.imgIndex).getChildCount()+countAttachment) < 25) {
												if (attachmentDetails.getFileSize() < 50.0F) {
													getImageAndUpload(attachmentDetails.getFile_path(), attachmentDetails);
												} else {
													Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
													isLimitReached = true;
												}
											} else if(!isMaxCountErrorShown) {
												if(FormFragment.imagesLayout.get(FormFragment.imgIndex)!=null) {
													if ((FormFragment.imagesLayout.get(FormFragment.imgIndex).getChildCount() + countAttachment) == 25) {
														isMaxCountErrorShown = true;
														CommonUtilities.getInstance().showDialog(_activity, null,
																_activity.getString(R.string.REGISTRATION_INFO),
																_activity.getResources().getString(R.string.MAX_ATTACH_LIMIT_MSG) + " 25 " + _activity.getResources().getString(R.string.ATTACHMENTS),
																_activity.getString(R.string.REGISTRATION_OK));
														return;
													}
												}
											}
										}
									}
								});
							}
							// Stops issuing further fetches after an oversized item has been
							// reported.
							if(isLimitReached){
								break;
							}
						}
					}
					else if(data.getData() != null){

						try {
							// A single uri goes to the editor under the same conditions as a
							// one-item clip selection. Otherwise it is fetched directly with the
							// same size check.
							String fileExtension = FileUtils.getFileExtension(MainActivity.getInstance(), data.getData());
							if (isCrop_Rotate_EnabledforImage && fileExtension != null && (fileExtension.equalsIgnoreCase("png")
									|| fileExtension.equalsIgnoreCase("jpg")
									|| fileExtension.equalsIgnoreCase("jpeg")
									|| fileExtension.equalsIgnoreCase("gif")
									|| fileExtension.equalsIgnoreCase("bmp"))) {
								Uri uri=data.getData();
								String inputPath=uri.toString();
								File f=FileUtils.createImageFile(_activity);
								f.createNewFile();
								String outputPath=f.getAbsolutePath();
								EditImageActivity.start(_activity, inputPath, outputPath,
										Constants.ACTIVITY_REQ_CODE_IMAGE_EDIT);
							}
							else {
								AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(), data, new AttachmentListener() {
									@Override
									public void onAttachmentFetchingStarted() {

									}

									@Override
									public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
										if (attachmentDetails.getFileSize() < 50.0F) {
											getImageAndUpload(attachmentDetails.getFile_path(), attachmentDetails);
										} else {
											Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
										}
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			// Checked separately from request 0. The editor returns the edited file's location as
			// a string extra, which is parsed as a uri, fetched and uploaded with the usual size
			// check.
			if(requestCode == Constants.ACTIVITY_REQ_CODE_IMAGE_EDIT){
				if(data != null && data.getStringExtra("extra_output") != null) {
					AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(), Uri.parse(data.getStringExtra("extra_output")), new AttachmentListener() {
						@Override
						public void onAttachmentFetchingStarted() {

						}

						@Override
						public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
							if (attachmentDetails.getFileSize() < 50.0F) {
								getImageAndUpload(attachmentDetails.getFile_path(), attachmentDetails);
							} else {
								Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
							}
						}
					});
				}
			}

		} catch (Exception e) {
			// Exceptions only print their message, and OutOfMemoryError is swallowed, so a failed
			// result leaves the strip unchanged.
			System.out.println("exception in adding photo: " + e.getMessage());
		} catch (OutOfMemoryError ex) {

		}

	}

	/**
	 * Fetches the content at a uri and uploads it if its size is below 50. Larger files produce
	 * only a size warning.
	 */
	private void fetchAttachment(Uri uri) {
		AttachmentManager.getInstance().fetchAttachment(_activity, uri, new AttachmentListener() {
			@Override
			public void onAttachmentFetchingStarted() {

			}

			@Override
			public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
				if (attachmentDetails.getFileSize() < 50.0F) {
					getImageAndUpload(attachmentDetails.getFile_path(), attachmentDetails);
				} else {
					Utils.getInstance().showAttachmentSizeWarning(_activity, attachmentDetails.getFileSize());
				}
			}
		});
	}

	/**
	 * Saves the bytes locally under the picked file's name and adds the thumbnail at once with
	 * isNewUpload true. If the network is available, the upload starts with this widget as its
	 * listener; otherwise the attachment is queued with no url, so it is later found by name
	 * alone.
	 */
	private void getImageAndUpload(String file_path, AttachmentDetails attachmentDetails) {
		String fileName = FileUtils.getFileName(file_path);
		BitmapManager manager = new BitmapManager(MainActivity.getInstance());
		manager.copyInputStreamToFile(MainActivity.getInstance(), attachmentDetails.getBytes(), fileName);
        addBitmap(attachmentDetails, _index, fileName, true);
		if (ConnectionManager.getInstance().isInternetAvailable(_activity)) {
			UploadAttachmentAsyncTaskPost uploadAttachmentAsyncTaskPost = new UploadAttachmentAsyncTaskPost(_activity, bitmap, fileName, "-1", attachmentDetails.getBytes(), attachmentDetails.getFileExtension(), this);
			uploadAttachmentAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
		} else {
			addFileToQueue(FileUtils.getFileName(attachmentDetails.getFile_path()), null, null);
		}
	}


	/**
	 * Rotates the bitmap if required.
	 */
	@SuppressLint("NewApi")
	private Bitmap getRotatedImg(String imgPath, Bitmap b) {

		// Maps the EXIF orientation to 90, 180 or 270 degrees and redraws the bitmap rotated by
		// that angle. Other orientations, including flips, use 0 degrees, and any failure, such as
		// an unreadable file, returns the input bitmap.
		try {
			ExifInterface exif = new ExifInterface(imgPath);

			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			int rotationAngle = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
				rotationAngle = 90;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				rotationAngle = 180;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				rotationAngle = 270;

			Matrix matrix = new Matrix();
			matrix.postRotate(rotationAngle);
			return Bitmap.createBitmap(b, 0, 0, b.getWidth(),
					b.getHeight(), matrix, true);
		} catch (Throwable e) {
			return b;
		}
	}



	private Bitmap getThumbImg(Bitmap t, String generatedFileName, int index) {
		// A bitmap that is passed in is returned unchanged.
		if(t != null)
			return t;

		Bitmap myThumbBitmap = null;
		String thumbName = "thumb_" + generatedFileName;
		try {
			FileOutputStream out = MainActivity.getInstance().openFileOutput(thumbName + ".jpg",
					Context.MODE_PRIVATE);
			if (t.getByteCount() > 1000000) {
				t.compress(Bitmap.CompressFormat.JPEG, 20, out);
			} else if (t.getByteCount() > 500000) {
				t.compress(Bitmap.CompressFormat.JPEG, 30, out);
			} else if (t.getByteCount() > 250000) {
				t.compress(Bitmap.CompressFormat.JPEG, 35, out);
			} else if (t.getByteCount() > 100000) {
				t.compress(Bitmap.CompressFormat.JPEG, 40, out);
			} else if (t.getByteCount() > 50000) {
				t.compress(Bitmap.CompressFormat.JPEG, 45, out);
			} else if (t.getByteCount() > 20000) {
				t.compress(Bitmap.CompressFormat.JPEG, 50, out);
			} else
				t.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MainActivity act = MainActivity.getMainActivityInstance();
		myThumbBitmap = act.getOfflineImages(thumbName);
		return myThumbBitmap;
	}

	/**
	 * Appends a new attachment, with the name, the generated url or null, and include-in-report
	 * "Y", to the field at FormFragment.imgIndex, creating the list if it is null. It then writes
	 * the list into mForm and stores mForm on the inspection form definition. Counting and the
	 * view refresh happen here only when offline, because when online the upload callback does
	 * both.
	 */
	private void addFileToQueue(String fName, String genrtedFileName, Bitmap myThumbBitmap) {
		Attachments aResponse = new Attachments();
		aResponse.setName(fName);

		if (genrtedFileName != null)
			aResponse.setUrl(genrtedFileName);
		else
			aResponse.setUrl(null);

		aResponse.setIsIncludeInReport("Y");
		List<Attachments> al = _fieldData.get(FormFragment.imgIndex).getAttachments();
		if (al == null) {
			al = new ArrayList<Attachments>();
			al.add(0, aResponse);
		} else {
			al.add(aResponse);
		}
		_fieldData.get(FormFragment.imgIndex).setAttachments(al);
		mForm = getUpdatedAttachment(mForm, _fieldData.get(FormFragment.imgIndex), al);
		MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().setForm(mForm);
		// Offline, each queued item counts as complete here, with the same all-items-done rule as
		// onUploadCompleted.
		if (!ConnectionManager.getInstance().isInternetAvailable(_activity)) {
			countAttachment++;
			if (isMultipleAttachmentSelected) {
				if (clipDataCount == countAttachment) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						if (_activity != null && _activity instanceof FormTableViewActivity) {
							if (((FormTableViewActivity) _activity).formTableViewPagerAdapter != null) {
								((FormTableViewActivity) _activity).formTableViewPagerAdapter.getView(((FormTableViewActivity) _activity).formTableViewPagerAdapter.formFragmentHashMap.get(((FormTableViewActivity) _activity).tableViewPager.getCurrentItem()), ((FormTableViewActivity) _activity).tableViewPager.getCurrentItem());
							}
						} else if(_activity instanceof FormNestedFieldGroupActivity){
							NavigationHandler.getInstance().refreshFragment(_activity.getSupportFragmentManager(), _activity.getSupportFragmentManager().beginTransaction(), NavigationHandler.getInstance().getCurrentFragment());
						}
					} else {
						if (NavigationHandler.getInstance().getCurrentFragment() != null) {
							NavigationHandler.getInstance().refreshFragment(_activity.getSupportFragmentManager(), _activity.getSupportFragmentManager().beginTransaction(), NavigationHandler.getInstance().getCurrentFragment());
						}
					}
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					if (_activity != null && _activity instanceof FormTableViewActivity) {
						if (((FormTableViewActivity) _activity).formTableViewPagerAdapter != null) {
							((FormTableViewActivity) _activity).formTableViewPagerAdapter.getView(((FormTableViewActivity) _activity).formTableViewPagerAdapter.formFragmentHashMap.get(((FormTableViewActivity) _activity).tableViewPager.getCurrentItem()), ((FormTableViewActivity) _activity).tableViewPager.getCurrentItem());
						}
					} else if(_activity instanceof FormNestedFieldGroupActivity){
                        Intent intent=new Intent(_activity,FormNestedFieldGroupActivity.class);
                        intent.putExtras(_activity.getIntent().getExtras());
                        _activity.startActivity(intent);
                        _activity.finish();
					}
				} else {
					if (NavigationHandler.getInstance().getCurrentFragment() != null) {
						NavigationHandler.getInstance().refreshFragment(_activity.getSupportFragmentManager(), _activity.getSupportFragmentManager().beginTransaction(), NavigationHandler.getInstance().getCurrentFragment());
					}
				}
			}
		}
	}

	/**
	 * Only asks the runtime for a garbage collection when given a non-null bitmap. The bitmap
	 * itself is left untouched.
	 */
	public void clearBitmap(Bitmap myBitmap) {
		if(myBitmap != null) {
			System.gc();
		}
	}

	/**
	 * Runs downloadAttachments off the UI thread. When it finishes, the spinner is hidden and any
	 * pending hide request is applied on the UI thread.
	 */
	private class DownloadImages extends MizeAsyncTask {
		@Override
		protected Void doInBackground() {
			downloadAttachments();
            return null;
		}

		@Override
        protected void onPostExecute() {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bar.setVisibility(View.GONE);
                    hideAttachmentLayout();
                }
            });
		}
	}

	/**
	 * Registered on each successful picker result. A failed registration is only printed.
	 */
	private void registerBR() {
		try {
			IntentFilter filter = new IntentFilter("com.selvimex.pdi.upload_attachment_return_intent");
			_activity.registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unregistering a receiver that is not registered throws. That exception is caught and
	 * printed, so calling this twice is harmless.
	 */
	private void unregisterBR() {
		try {
			_activity.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when a property named "allowComments" has the value "Y", both compared ignoring
	 * case. A null list gives false.
	 */
	private static boolean isCommentsEnabled(List<FieldProperties> field_prop_list) {
		boolean isCommentsEnabled = false;
		for (int i = 0; field_prop_list != null && i < field_prop_list.size(); i++) {
			if (field_prop_list.get(i).getName().equalsIgnoreCase("allowComments") && field_prop_list.get(i).getValue().equalsIgnoreCase("Y")) {
				isCommentsEnabled = true;
				break;
			}
		}
		return isCommentsEnabled;
	}
	/**
	 * Counts the thumbnails this instance has added. It is used as the attachment position when
	 * deciding the notes icon and the checkbox of the thumbnail being built; the third addBitmap
	 * call, for example, reads attachment 2.
	 */
	int  attachmentCommentPosition = 0;

	/**
	 * Builds one thumbnail cell, a frame with the preview, a report checkbox layer, a notes and
	 * options layer and a video play overlay, and appends it to the strip at index. The field's
	 * value then becomes the new child count and the field is revalidated. Any exception or
	 * out-of-memory error is logged, and the cell is not added if the failure happens before it is
	 * appended.
	 */
	public void addBitmap(AttachmentDetails attachmentDetails, int index, String actual_file, boolean isNewUpload) {
		try {
		    if(FormFragment.imagesLayout.get(index)!=null) {
                System.out.println("length of " + index + " is "
                        + FormFragment.imagesLayout.get(index).getChildCount());
            }
			DisplayMetrics displayMetrics = new DisplayMetrics();
			InspectionSpecs inspectionSpecs=InspectionSpecs.getInstance();
			// The preview is a square a third of the screen width, or half for one client setting.
			// For example, 1080 pixels gives 360, or 540.
			inspectionSpecs.getActivityInstance().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width=0;
			if (Utils.getInstance().isAClient("lp")) {
				width = displayMetrics.widthPixels / 2;
			} else {
				width = displayMetrics.widthPixels / 3;
			}
			final FrameLayout tempLayout = new FrameLayout(_activity);
			tempLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			final ImageView newBitmap = new ImageView(_activity);
			LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(300, 300);
			LLParams.setMargins(10, 50, 0, 10);
			newBitmap.setLayoutParams(LLParams);
			newBitmap.setPadding(10, 50, 0, 10);
			newBitmap.getLayoutParams().width = width;
			newBitmap.getLayoutParams().height = width;
			newBitmap.requestLayout();

			final FrameLayout playButtonLayout = new FrameLayout(MainActivity.getInstance());
			FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			playParams.gravity = Gravity.CENTER;
			playButtonLayout.setLayoutParams(playParams);

			final TextView playButtonText = new TextView(MainActivity.getInstance());
			playButtonText.setText(MainActivity.getInstance().getString(R.string.INSP_PLAY_IMAGE));
			playButtonText.setTypeface(InspectionSpecs.getInstance().typeFace);
			playButtonText.setTextSize(30);
			playButtonText.setPadding(10, 10, 10, 10);
			playButtonText.setGravity(Gravity.CENTER);
			playButtonText.setTextColor(Color.WHITE);
			playButtonText.setAlpha((float) 0.8);

			FrameLayout.LayoutParams playButtonParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			playButtonParams.gravity = Gravity.CENTER;
			playButtonText.setLayoutParams(playButtonParams);
			playButtonLayout.addView(playButtonText);
			playButtonLayout.setVisibility(View.GONE);
			final String FILE_EXT = attachmentDetails.getFileExtension();
			// Image extensions, matched ignoring case, are decoded and scaled to a 300 by 300
			// bitmap. Other known types get a fixed icon, videos get a system thumbnail from the
			// app's files directory with the play overlay, "mov" gets a solid colour, and unknown
			// extensions leave the preview empty.
			if (FILE_EXT.equalsIgnoreCase("png") ||
					FILE_EXT.equalsIgnoreCase("jpg") ||
					FILE_EXT.equalsIgnoreCase("jpeg") ||
					FILE_EXT.equalsIgnoreCase("gif")) {
				Bitmap bitmapThumbnail = BitmapManager.bytesToBitMap(attachmentDetails.getBytes(), 300, 300);
				bitmapThumbnail=Bitmap.createScaledBitmap(bitmapThumbnail, 300, 300, true);
				newBitmap.setImageBitmap(bitmapThumbnail);

				newBitmap.setImageBitmap(bitmapThumbnail);
            } else if (FILE_EXT.equalsIgnoreCase("txt")){
                newBitmap.setImageResource(R.drawable.registration_txt2);
            } else if(FILE_EXT.equalsIgnoreCase("docx") || FILE_EXT.equalsIgnoreCase("doc")){
                newBitmap.setImageResource(R.drawable.registration_dox2);
            } else if(FILE_EXT.equalsIgnoreCase("pdf")){
                newBitmap.setImageResource(R.drawable.registration_pdf2);
            } else if(FILE_EXT.equalsIgnoreCase("xlsx") || FILE_EXT.equalsIgnoreCase("xls")){
                newBitmap.setImageResource(R.drawable.registration_xls2);
            } else if(FILE_EXT.equalsIgnoreCase("css")){
                newBitmap.setImageResource(R.drawable.registration_css2);
            } else if(FILE_EXT.equalsIgnoreCase("xml")){
                newBitmap.setImageResource(R.drawable.registration_xml2);
            } else if(FILE_EXT.equalsIgnoreCase("mp4") || FILE_EXT.equalsIgnoreCase("vob") || FILE_EXT.equalsIgnoreCase("mkv")
                    || FILE_EXT.equalsIgnoreCase("FLV") || FILE_EXT.equalsIgnoreCase("3gp") || FILE_EXT.equalsIgnoreCase("avi")
                    || FILE_EXT.equalsIgnoreCase("3g2")) {
                newBitmap.setImageBitmap(ThumbnailUtils.createVideoThumbnail(
                        MainActivity.getInstance().getFilesDir().getPath().toString()
                                + "/" + actual_file, MediaStore.Video.Thumbnails.MICRO_KIND));
				playButtonLayout.setVisibility(View.VISIBLE);
            } else if(FILE_EXT.equalsIgnoreCase("mov")){
                newBitmap.setBackgroundColor(Color.rgb(132,112,255));
				playButtonLayout.setVisibility(View.VISIBLE);
            }else if (FILE_EXT.equalsIgnoreCase("ppt") || FILE_EXT.equalsIgnoreCase("pptx") || FILE_EXT.equalsIgnoreCase("pptm")) {
                newBitmap.setImageResource(R.drawable.registration_ppt);
            }


			// A tap opens the attachment in the web viewer or by its encoded file name, and marks
			// the widget as leaving for another activity.
			newBitmap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    if(showInWebView && !(FILE_EXT.equalsIgnoreCase("mp4") || FILE_EXT.equalsIgnoreCase("vob")
                            || FILE_EXT.equalsIgnoreCase("mkv") || FILE_EXT.equalsIgnoreCase("FLV")
                            || FILE_EXT.equalsIgnoreCase("3gp") || FILE_EXT.equalsIgnoreCase("avi")
                            || FILE_EXT.equalsIgnoreCase("mov") || FILE_EXT.equalsIgnoreCase("3g2"))){
                        isOnActivityResultCalled = true;
                        ViewProjector.getInstance().showInWebView(FileUtils.getFileName(attachmentDetails.getFile_path()), actual_file, MainActivity.getInstance());
                        InspectionSpecs.getInstance().setContainer_ID(InspectionSpecs.getInstance().getAttachActivityInstance(),
                                InspectionSpecs.getInstance().getAttachContainerID());
                    } else{
                        isOnActivityResultCalled = true;
                        String encodedFileName = CommonUtilities.getInstance().getEncodedFileName(actual_file);
                        ViewProjector.getInstance().openFile(encodedFileName,MainActivity.getInstance());
                    }
				}
			});
			/* attachment comments logic(to show comments button for each image)*/
			final FrameLayout frameLayoutShowComments = new FrameLayout(_activity);
			FrameLayout.LayoutParams attachCmntLayoutParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			attachCmntLayoutParam.gravity = Gravity.RIGHT;
			frameLayoutShowComments.setLayoutParams(attachCmntLayoutParam);

			final TextView ic3Dots = new TextView(_activity);
			final Typeface font = Typeface.createFromAsset(_activity.getAssets(), "fonts/ccmize.ttf");
			ic3Dots.setText(_activity.getResources().getString(R.string.three_dots_horizontal_icon));
			ic3Dots.setTypeface(font);
			ic3Dots.setTextSize(25);
			ic3Dots.setTextColor(_activity.getResources().getColor(R.color.attachment_comments_icon_color));

			final TextView textViewShowComments = new TextView(_activity);
			textViewShowComments.setText(_activity.getResources().getString(R.string.icon_comments_for_attachment));
			textViewShowComments.setTypeface(InspectionSpecs.getInstance().typeFace);
			textViewShowComments.setTextSize(18);
			textViewShowComments.setTextColor(_activity.getResources().getColor(R.color.attachment_comments_icon_color));

			FrameLayout.LayoutParams textViewCmntParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			textViewCmntParam.gravity = (Gravity.LEFT | Gravity.TOP);
			textViewCmntParam.setMargins(10, 0, 80, 0);
			textViewShowComments.setLayoutParams(textViewCmntParam);
			textViewShowComments.setPadding(10, 10, 10, 10);
			textViewShowComments.setGravity(Gravity.START);
			textViewShowComments.setGravity(Gravity.LEFT);
			// Tapping the notes icon shows the notes of this cell's attachment.
			textViewShowComments.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showNotes(index, tempLayout);
				}
			});

			final ImageView imgViewCheckBoxAttach = new ImageView(_activity);
			FrameLayout frameLayoutCheckBox = new FrameLayout(_activity);
			FrameLayout.LayoutParams attachCheckBoxLayoutParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			attachCheckBoxLayoutParam.gravity = Gravity.LEFT;
			frameLayoutCheckBox.setLayoutParams(attachCheckBoxLayoutParam);

			FrameLayout.LayoutParams checkBoxParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			checkBoxParam.gravity = (Gravity.LEFT | Gravity.TOP);
			checkBoxParam.setMargins(25, 45, 0, 0);
			imgViewCheckBoxAttach.setLayoutParams(checkBoxParam);
			imgViewCheckBoxAttach.setPadding(15, 15, 15, 15);
			// Toggles include-in-report for the attachment at this cell's current position in the
			// strip. This relies on the strip's children being in the same order as the attachment
			// list, and the position is recomputed on each tap so that earlier deletions are
			// accounted for.
			imgViewCheckBoxAttach.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int childIndex = FormFragment.imagesLayout.get(index).indexOfChild(tempLayout);

					if (_fieldData.get(index).getAttachments().size() > 0 && _fieldData.get(index).getAttachments().size() > childIndex) {
						if (_fieldData.get(index).getAttachments().get(childIndex).getIsIncludeInReport() != null && _fieldData.get(index).getAttachments().get(childIndex).getIsIncludeInReport().equalsIgnoreCase("Y")) {
							imgViewCheckBoxAttach.setImageDrawable(_activity.getResources().getDrawable(R.drawable.unchecked));
							_fieldData.get(index).getAttachments().get(childIndex).setIsIncludeInReport("N");
						} else {
							imgViewCheckBoxAttach.setImageDrawable(_activity.getResources().getDrawable(R.drawable.checked));
							_fieldData.get(index).getAttachments().get(childIndex).setIsIncludeInReport("Y");
						}
						ExpandableListFragment.isEdited = true;
					}
				}
			});
			FrameLayout.LayoutParams threeDotParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			threeDotParams.gravity = (Gravity.RIGHT | Gravity.TOP);
			ic3Dots.setPadding(10, 20, 10, 10);
			ic3Dots.setLayoutParams(threeDotParams);
			ic3Dots.setGravity(Gravity.END | Gravity.RIGHT);
			ic3Dots.setGravity(Gravity.RIGHT);

			ic3Dots.setTag(actual_file);
			final boolean isCommentsEnabled = isCommentsEnabled(_fieldData.get(index).getAttrs());
			// The notes icon appears only when comments are enabled and the attachment at
			// attachmentCommentPosition has a non-empty description.
			if (isCommentsEnabled) {
				if (_fieldData.get(index).getAttachments() != null && _fieldData.get(_index).getAttachments().size() > 0 && _fieldData.get(index).getAttachments().size() > attachmentCommentPosition && _fieldData.get(index).getAttachments().get(attachmentCommentPosition) != null) {
					if (_fieldData.get(index).getAttachments().get(attachmentCommentPosition).getDescription() != null && !_fieldData.get(index).getAttachments().get(attachmentCommentPosition).getDescription().isEmpty()) {
						frameLayoutShowComments.addView(textViewShowComments);
					}
				}
			}

			if (isCommentsEnabled) {
				if (_fieldData.get(index).getAttachments() != null && _fieldData.get(_index).getAttachments().size() > 0 && _fieldData.get(index).getAttachments().size() > attachmentCommentPosition && _fieldData.get(index).getAttachments().get(attachmentCommentPosition) != null) {
					// The report checkbox appears only when comments are enabled. An unchecked box
					// is added only while fields are editable, so a locked inspection shows only
					// the included attachments.
					if (_fieldData.get(index).getAttachments().get(attachmentCommentPosition).getIsIncludeInReport() != null && _fieldData.get(index).getAttachments().get(attachmentCommentPosition).getIsIncludeInReport().equalsIgnoreCase("Y")) {
						imgViewCheckBoxAttach.setImageDrawable(_activity.getResources().getDrawable(R.drawable.checked));
						frameLayoutCheckBox.addView(imgViewCheckBoxAttach);
					} else {
						imgViewCheckBoxAttach.setImageDrawable(_activity.getResources().getDrawable(R.drawable.unchecked));
						boolean isFieldsEnabled = isFieldsEnabled();
						if(isFieldsEnabled)
							frameLayoutCheckBox.addView(imgViewCheckBoxAttach);
					}
				}
			}
			ic3Dots.setTypeface(font);
			frameLayoutShowComments.addView(ic3Dots);

			String userType = MainActivity.getMainActivityInstance()
					.getPreference("TYPECODE");
			// Dealer users on a Pending, Submitted or Approved inspection, and anyone when fields
			// are not editable, get no options icon and a disabled checkbox.
			if (userType.equals("dealer") && (_inspectionStatus.equals("Pending") || _inspectionStatus.equals("Submitted") || _inspectionStatus.equals("Approved"))) {
				ic3Dots.setEnabled(false);
				imgViewCheckBoxAttach.setEnabled(false);
				ic3Dots.setVisibility(View.GONE);
			}
			else if (!isFieldsEnabled()) {
			    ic3Dots.setEnabled(false);
				imgViewCheckBoxAttach.setEnabled(false);
				ic3Dots.setVisibility(View.GONE);
            }
			ic3Dots.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showOptionsDialog(index, tempLayout, isCommentsEnabled);
				}
			});


			tempLayout.addView(newBitmap);
			tempLayout.addView(frameLayoutCheckBox);
			tempLayout.addView(frameLayoutShowComments);
			tempLayout.addView(playButtonLayout);
			// The counter advances once per cell whether or not the cell is later appended.
			// Deletions do not lower it.
			attachmentCommentPosition++;
			// The spinner is taken out before the cell is appended, then put back at the end when
			// progress is required and fewer cells than attachments exist. For example, with 5
			// attachments and 2 cells the spinner follows the second cell.
			if (null != bar) {
				FormFragment.imagesLayout.get(index).removeView(bar);
			}

			FormFragment.imagesLayout.get(index).addView(tempLayout);
			sectionImagesLayout.put(_groupIndex + "/" + _childIndex,FormFragment.imagesLayout);

			if (ExpandableListFragment.isProgressRequiredForAttachment && null != bar
					&& FormFragment.imagesLayout.get(index).getChildCount() < _fieldData.get(_index).getAttachments().size()) {
				if (bar.getParent() != null) {
					((ViewGroup) bar.getParent()).removeView(bar);
				}

				FormFragment.imagesLayout.get(index).addView(bar);
			}
			Log.v("Images count is : ", ""+FormFragment.imagesLayout.get(index).getChildCount());
			// The field's value becomes the strip's child count as a string, for example "3", and
			// validation treats it as such.
			_fieldData.get(index).setValue("" + FormFragment.imagesLayout.get(index).getChildCount());
			if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
				AgcoValidationHelper.validateField(_activity, mForm, _fieldData.get(index), index, "" + FormFragment.imagesLayout.get(index).getChildCount());
			} else {
				ValidationHelper.validateField(_activity, mForm, _fieldData.get(index), index, "" + FormFragment.imagesLayout.get(index).getChildCount());
			}

			// For document fields, the options icon turns into an info icon that shows the first
			// localized label name of the attachment at this cell's position. It is hidden when
			// there is no such label, or if reading it throws.
			if (isTypeDocument) {
				try {
					final int finalIndex = index;
					int childIndex = FormFragment.imagesLayout.get(index).indexOfChild(tempLayout);

					if (_fieldData.get(index).getAttachments().size() > 0 && _fieldData.get(index).getAttachments().size() > childIndex) {
						if (_fieldData.get(index).getAttachments().get(childIndex).getLabel() != null && _fieldData.get(index).getAttachments().get(childIndex).getLabel().getIntl() != null && _fieldData.get(index).getAttachments().get(childIndex).getLabel().getIntl().size() > 0 && _fieldData.get(index).getAttachments().get(childIndex).getLabel().getIntl().get(0).getName() != null) {
							ic3Dots.setVisibility(View.VISIBLE);
							ic3Dots.setEnabled(true);
							ic3Dots.setText(_activity.getResources().getString(R.string.info_icon));
							ic3Dots.setTextColor(Color.BLUE);
							ic3Dots.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CommonUtilities.getInstance().showDialog(MainActivity.getInstance(), "", "Info", _fieldData.get(finalIndex).getAttachments().get(childIndex).getLabel().getIntl().get(0).getName(), "Ok");
								}
							});
						} else {
							ic3Dots.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ic3Dots.setVisibility(View.GONE);
				}
			}

		} catch (ArrayIndexOutOfBoundsException ae) {
			Log.e(loggerTag, ae.getMessage(), ae);
		} catch (IllegalStateException ise) {
			Log.e(loggerTag, ise.getMessage(), ise);
		} catch (OutOfMemoryError err) {
			Log.e(loggerTag, err.getMessage(), err);
		} catch (Exception ex) {
			Log.e(loggerTag, ex.getMessage(), ex);
		}
	}

	/**
	 * Locked statuses (Approved, Rejected, Deleted, Submitted, Pending, InReview) disable editing,
	 * except that one client setting keeps Pending editable. In that case, and for every other
	 * status, editing is refused only when the entity-lock feature is on and the user is outside
	 * the lock.
	 */
	private  boolean isFieldsEnabled() {
		String inspectionStatus = MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus();
		if (inspectionStatus != null && (inspectionStatus.equals("Approved") || inspectionStatus.equals("Rejected")
				|| inspectionStatus.equals("Deleted") || inspectionStatus.equals("Submitted")
				|| inspectionStatus.equals("Pending")
				|| inspectionStatus.equals("InReview"))) {
			if (Utils.getInstance().isAClient("bluestar")) {
				if (inspectionStatus.equals("Pending")) {
					if (AccessControlManager.getInstance().isFeatureIncluded(_activity, "ENABLE_ENTITY_LOCK")) {
						if (MainActivity.getMainActivityInstance().isOutsideEntityLock) {
							return false;
						}
					}
					return true;
				}
			}
			return false;
		} else {
			if (AccessControlManager.getInstance().isFeatureIncluded(_activity, "ENABLE_ENTITY_LOCK")) {
				if (MainActivity.getMainActivityInstance().isOutsideEntityLock) {
					return false;
				}
			}
			return true;
		}

	}

	/**
	 * With comments enabled, the menu offers notes, labelled "Add" or "Update" according to
	 * whether the attachment at the cell's position has a description, plus "Delete"; item 0 opens
	 * notes and item 1 deletes. Without comments, only "Delete" is offered.
	 */
	private void showOptionsDialog(int index, FrameLayout tempLayout, boolean isCommentsEnabled) {
		final int index1 = index;
		final FrameLayout tempLayout1 = tempLayout;
		if (isCommentsEnabled) {
			String optionList[] = new String[2];
			int indexTemp = FormFragment.imagesLayout.get(index).indexOfChild(tempLayout);

			if (_fieldData.get(_index).getAttachments() == null || _fieldData.get(_index).getAttachments().size() <= 0 || _fieldData.get(_index).getAttachments().size() <= indexTemp || _fieldData.get(_index).getAttachments().get(indexTemp) == null
					|| _fieldData.get(_index).getAttachments().get(indexTemp).getDescription() == null || _fieldData.get(_index).getAttachments().get(indexTemp).getDescription().isEmpty()) {
				optionList[0] = "Add Notes";
				optionList[1] = "Delete";
			} else {
				optionList[0] = "Update Notes";
				optionList[1] = "Delete";
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(InspectionSpecs.activityInstance);
			builder.setItems(optionList, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					if (item == 1) {
						showDeleteDialog(index1, tempLayout1);
					} else  if(item == 0){
						showAddNotesDialog(index1, tempLayout1);
					}
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.setCancelable(true);
			alertDialog.show();
		} else {
			String optionList[] = new String[1];
			optionList[0] = "Delete";
			AlertDialog.Builder builder = new AlertDialog.Builder(InspectionSpecs.activityInstance);
			builder.setItems(optionList, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					if (item == 0) {
						showDeleteDialog(index1, tempLayout1);
					}
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.setCancelable(true);
			alertDialog.show();
		}
	}
	Dialog dialogAddNotes = null;
	/**
	 * Opens a full-screen editor prefilled with the description of the attachment at the cell's
	 * position. Save writes the text to the attachment at the position computed at save time. The
	 * view is redrawn only when a current fragment exists, by redrawing the table page, restarting
	 * the nested group activity, or refreshing the fragment on versions before O.
	 */
	private void showAddNotesDialog(final int index, final FrameLayout tempLayout1) {
		dialogAddNotes = new Dialog(_activity,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LayoutInflater li = (LayoutInflater)_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(R.layout.insp_comments_for_attachment_layout,null);
		final TextView text_cross_Image  = (TextView)layout.findViewById(R.id.text_cross_Image);
		TextView txtheading  = (TextView)layout.findViewById(R.id.txtheading);
		TextView txt_comments_for_attach_label  = (TextView)layout.findViewById(R.id.txt_comments_for_attach_label);
		TextView txt_cmnts_save  = (TextView)layout.findViewById(R.id.txt_cmnts_save);
		LinearLayout ll_cmnts_attachment_actionbar = (LinearLayout)layout.findViewById(R.id.ll_cmnts_attachment_actionbar);
		LinearLayout ll_save_comments_attach = (LinearLayout)layout.findViewById(R.id.ll_save_comments_attach);
		final EditText edt_txt_comments_for_attach  = (EditText)layout.findViewById(R.id.edt_txt_comments_for_attach);

		CXBranding.getInstance().setActionBarBackArrowColor(_activity,txtheading);
		CXBranding.getInstance().setActionBarBackArrowColor(_activity,text_cross_Image);
		CXBranding.getInstance().setActionBarColor(_activity,ll_cmnts_attachment_actionbar);
		final int childIndex = FormFragment.imagesLayout.get(index).indexOfChild(tempLayout1);

		if (_fieldData.get(index).getAttachments().size() > 0 && _fieldData.get(index).getAttachments().size() > childIndex) {
			if (_fieldData.get(index).getAttachments().get(childIndex).getDescription() != null) {
				edt_txt_comments_for_attach.setText(_fieldData.get(index).getAttachments().get(childIndex).getDescription());
			}
		}

		text_cross_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogAddNotes.cancel();
			}
		});

		txt_cmnts_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int indexTemp = FormFragment.imagesLayout.get(index).indexOfChild(tempLayout1);
				if (edt_txt_comments_for_attach.getText() != null && _fieldData.get(index).getAttachments().size() > 0 && _fieldData.get(index).getAttachments().size() > indexTemp) {
					_fieldData.get(index).getAttachments().get(indexTemp).setDescription(edt_txt_comments_for_attach.getText().toString());
				}
				if(NavigationHandler.getInstance().getCurrentFragment()!=null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (_activity != null && _activity instanceof FormTableViewActivity) {
                            if (((FormTableViewActivity) _activity).formTableViewPagerAdapter != null) {
                            ((FormTableViewActivity) _activity).formTableViewPagerAdapter.getView(((FormTableViewActivity) _activity).formTableViewPagerAdapter.formFragmentHashMap.get(((FormTableViewActivity) _activity).tableViewPager.getCurrentItem()), ((FormTableViewActivity) _activity).tableViewPager.getCurrentItem());
                            }
                         }
                        else if(_activity instanceof FormNestedFieldGroupActivity){
                            Intent intent=new Intent(_activity,FormNestedFieldGroupActivity.class);
                            intent.putExtras(_activity.getIntent().getExtras());
                            _activity.startActivity(intent);
                            _activity.finish();
                        }
                    }
						else {
						NavigationHandler.getInstance().refreshFragment(_activity.getSupportFragmentManager(), _activity.getSupportFragmentManager().beginTransaction(), NavigationHandler.getInstance().getCurrentFragment());
					}
				}
				dialogAddNotes.cancel();
			}
		});

		text_cross_Image.setTypeface(InspectionSpecs.getInstance().typeFace);
		dialogAddNotes.setContentView(layout);
		dialogAddNotes.setCanceledOnTouchOutside(true);
		dialogAddNotes.setCancelable(true);
		dialogAddNotes.show();
	}

	/**
	 * Shows the attachment's description. The positive button reads "Edit" while fields are
	 * editable and "OK" otherwise, and editability is checked again at click time before the
	 * editor opens.
	 */
	private void showNotes(final int index, final FrameLayout tempLayout1) {
		final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
		String editTxt = "Edit";
		alertDialog.setTitle("Notes");
		boolean isFieldsEnabled = isFieldsEnabled();
		if (!isFieldsEnabled) {
			editTxt = "OK";
		}else {
			editTxt = "Edit";
		}

		int indexTemp = FormFragment.imagesLayout.get(index).indexOfChild(tempLayout1);
		if (_fieldData.get(index).getAttachments().size() > 0 && _fieldData.get(index).getAttachments().size() > indexTemp) {
			if (_fieldData.get(index).getAttachments().get(indexTemp).getDescription() != null) {
				alertDialog.setMessage(_fieldData.get(index).getAttachments().get(indexTemp).getDescription());
			}
		}

		alertDialog.setButton(
				AlertDialog.BUTTON_POSITIVE,
				editTxt,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int which) {
						alertDialog.dismiss();
						if (isFieldsEnabled()) {
							showAddNotesDialog(index, tempLayout1);
						}
					}
				});

		alertDialog.setButton(
				AlertDialog.BUTTON_NEGATIVE,
				"Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);
		alertDialog.show();
	}

	/**
	 * The confirmation cannot be dismissed with the back key. Button labels and the message use
	 * localized values when present, falling back to string resources when they are null or, for
	 * the message, empty.
	 */
	private void showDeleteDialog(final int index1, final FrameLayout tempLayout1) {
		final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
		String mYes = _activity.getResources().getString(R.string.yes);
		String mCancel = _activity.getResources().getString(R.string.cancel);
		alertDialog.setCancelable(false);
		if (LocalizationHelper.getLabelDisplayValue(_activity.getResources().getString(R.string.Label_YES)) != null) {
			mYes = LocalizationHelper.getLabelDisplayValue(_activity.getResources().getString(R.string.Label_YES));
		}
		if (LocalizationHelper.getLabelDisplayValue(_activity.getResources().getString(R.string.Label_Cancel)) != null) {
			mCancel = LocalizationHelper.getLabelDisplayValue(_activity.getResources().getString(R.string.Label_Cancel));
		}
		if (LocalizationHelper.getMessageDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_confirm_delete)) !=null
				&& !LocalizationHelper.getMessageDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_confirm_delete)).equals("")) {
			alertDialog.setMessage(LocalizationHelper.getMessageDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_confirm_delete)));
		}else {
			alertDialog.setMessage(MainActivity.getInstance().getResources().getString(R.string.delete_image_msg));
		}
		alertDialog.setButton(
				AlertDialog.BUTTON_POSITIVE,
				mYes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int which) {
						alertDialog.dismiss();
						deleteImage(index1, tempLayout1);
					}
				});

		alertDialog.setButton(
				AlertDialog.BUTTON_NEGATIVE,
				mCancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * The cell's position is taken before the cell is removed, so it still matches the attachment
	 * to remove. The spinner is also dropped, the value becomes the new child count, and the field
	 * is revalidated.
	 */
	private void deleteImage(int index1,FrameLayout tempLayout1) {
		int indexTemp = FormFragment.imagesLayout.get(index1).indexOfChild(tempLayout1);
		if (_fieldData.get(index1).getAttachments().size() > 0 && _fieldData.get(index1).getAttachments().size() > indexTemp) {
			_fieldData.get(index1).getAttachments().remove(indexTemp);
			ExpandableListFragment.isEdited = true;
		}

		FormFragment.imagesLayout.get(index1).removeView(tempLayout1);
		if (null != bar) {
			FormFragment.imagesLayout.get(index1).removeView(bar);
		}
		_fieldData.get(index1).setValue("" + FormFragment.imagesLayout.get(index1).getChildCount());
		if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
			AgcoValidationHelper.validateField(_activity, mForm, _fieldData.get(index1), index1, "" + FormFragment.imagesLayout.get(index1).getChildCount());
		} else {
			ValidationHelper.validateField(_activity, mForm, _fieldData.get(index1), index1, "" + FormFragment.imagesLayout.get(index1).getChildCount());
		}
	}

	/**
	 * Returns a listener that opens the file at picPath through a chooser for viewers of image
	 * types. It does nothing when the path is null or when no activity can handle the intent.
	 */
	private View.OnClickListener showAttachment(final String picPath) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					isCameraSelected = true;
					if (picPath != null) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(picPath)), "image/*");
						Intent j = Intent.createChooser(intent, "Open File");
						try {
							if (j.resolveActivity(_activity.getPackageManager()) != null) {
								_activity.startActivity(j);
							} else {
								System.out.println("in else of view intent");
							}
						} catch (Exception e) {
							System.out.println("Problem in opening pdf...");
						}
					}
				} catch (Exception e) {
				}
			}
		};
	}

	/**
	 * Opens a stream only to confirm that the file is readable, decodes the image by its path, and
	 * closes the stream in finally. A missing or undecodable file returns null.
	 */
	private Bitmap getImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[32 * 1024];

		File f = new File(path);
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		Bitmap bm = null;

		try {
			if (fs != null)
				bm = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bm;
	}

	/**
	 * Asks whether cellular data may be used and stores the answer in the shared MainActivity
	 * flag. Yes resumes the named action, either picking a photo or downloading attachments; No
	 * only dismisses the dialog. Each text uses its localized value, with a string resource as the
	 * fallback.
	 */
	private void showCellularNetworkDialog(final String actionName){
		final AlertDialog alertDialog = new AlertDialog.Builder(_activity).create();
		LocalizationHelper localizationHelper = new LocalizationHelper();
		alertDialog.setTitle(localizationHelper.getLocaleString(_activity.getResources().getString(R.string.LOCALE_MESG_CELLULAR1), _activity.getResources().getString(R.string.MESG_CELLULAR1)));
		alertDialog.setMessage(localizationHelper.getLocaleString(_activity.getResources().getString(R.string.LOCALE_MESG_CELLULAR2), _activity.getResources().getString(R.string.MESG_CELLULAR2)));
		alertDialog.setButton(
				AlertDialog.BUTTON_POSITIVE,
				localizationHelper.getLocaleString(_activity.getResources().getString(R.string.Label_YES), _activity.getResources().getString(R.string.yes)), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						MainActivity.isDownloadOKWithCellular = true;
						if (actionName.equalsIgnoreCase(UPLOAD)) {
							goToPickPhoto();

						} else if (actionName.equalsIgnoreCase(DOWNLOAD)) {
							downloadAttachments();
						}
					}
				});

		alertDialog.setButton(
				AlertDialog.BUTTON_NEGATIVE,
				localizationHelper.getLocaleString(_activity.getResources().getString(R.string.Label_NO), _activity.getResources().getString(R.string.no)),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						MainActivity.isDownloadOKWithCellular = false;
						alertDialog.dismiss();
					}
				});

		alertDialog.show();

	}
}
