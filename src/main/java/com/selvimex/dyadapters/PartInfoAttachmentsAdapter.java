/*
 * Binds a list of part attachments into RecyclerView cells and drives one shared large image view
 * from them. Each cell shows either a thumbnail fetched through Utils.downloadLatestAttachments
 * or, when showDotThumbnails is set, a dot whose colour marks the adapter-wide selectedPosition.
 * Tapping a thumbnail or a dot sends that attachment to the shared image view. Tapping a dot or
 * flinging the shared image sideways also moves selectedPosition and calls notifyDataSetChanged,
 * so every dot is rebound and recoloured. showDotThumbnails must be set before holders are built,
 * because dot visibility and the fling handling are chosen in the holder constructor.
 */
package com.selvimex.dyadapters;

import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.domain.part.PartAttachment;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class PartInfoAttachmentsAdapter extends RecyclerView.Adapter<PartInfoAttachmentsAdapter.PartInfoImgHolder> {

    private final AppCompatActivity mContext;
    private final List<PartAttachment> partAttachmentList;
    private final ImageView imageView;
    /**
     * Index of the highlighted dot. It starts at 0, so the first attachment is marked before any
     * tap or swipe. All holders share it, and only dot taps and flings change it.
     */
    int selectedPosition = 0;
    /**
     * Fling limits in pixels and pixels per second. A gesture that drifts more than 250 px
     * vertically is rejected. It counts as a swipe only with more than 10 px of horizontal travel
     * and a horizontal speed above 200.
     */
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_MIN_DISTANCE = 10;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Chooses dot mode and is read both when holders are built and on every bind. The
     * three-argument constructor leaves it false.
     */
    boolean showDotThumbnails;

    public PartInfoAttachmentsAdapter(AppCompatActivity mContext, List<PartAttachment> partAttachmentList, ImageView imageView) {
        this.mContext = mContext;
        this.partAttachmentList = partAttachmentList;
        this.imageView = imageView;
    }

    public PartInfoAttachmentsAdapter(AppCompatActivity mContext, List<PartAttachment> partAttachmentList,
                                      ImageView imageView, boolean showDotThumbnails) {
        this.mContext = mContext;
        this.partAttachmentList = partAttachmentList;
        this.imageView = imageView;
        this.showDotThumbnails = showDotThumbnails;
    }

    @NonNull
    @Override
    public PartInfoImgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_part_image, parent, false);
        return new PartInfoImgHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PartInfoImgHolder holder, int position) {
        setAttachmentDetails(holder, position);
    }

    /**
     * This runs on every bind, so each dot repaint also requests the attachment into the thumbnail
     * again, even when dot mode has hidden that thumbnail.
     */
    private void setAttachmentDetails(PartInfoImgHolder holder, int position) {

        String url = partAttachmentList.get(position).getUrl();
        String name = partAttachmentList.get(position).getName();
        // The id must be non-null because it is unboxed with intValue before the call.
        Long id = partAttachmentList.get(position).getId();
        Utils.getInstance().downloadLatestAttachments(mContext, url, name, id.intValue(), holder.thumbNail);


        // Example: with three attachments and selectedPosition 1, cells 0 and 2 get gray_bg and
        // cell 1 gets black. After notifyDataSetChanged this runs for every visible cell, which is
        // how a new selection repaints all the dots.
        if (showDotThumbnails) {
            if (position == selectedPosition)
                holder.textViewDots.setTextColor(mContext.getResources().getColor(R.color.black));
            else
                holder.textViewDots.setTextColor(mContext.getResources().getColor(R.color.gray_bg));
        }
    }

    private void showThumbnails(String path, String name, Long id, PartInfoImgHolder holder) {
        byte[] bm = new byte[10];
        addBitMap(bm, name, path, id, holder);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        if (partAttachmentList != null)
            return partAttachmentList.size();
        return 0;
    }

    /**
     * Maps an attachment path to a thumbnail. Image extensions load the file itself, known
     * document and video extensions load a fixed icon, and anything else gets the default image. A
     * null byte array forces ext to "corrupt", which matches no branch, so such an attachment gets
     * the default image unless the path has an image extension, which is checked first.
     */
    private void addBitMap(byte[] b, String extension, String path, Long id, PartInfoImgHolder holder) {
        try {

            String ext;
            if (b == null)
                ext = "corrupt";
            else {

                ext = FileUtils.getExtension(path);
            }

            // Image detection reads the path's own extension through FilenameUtils, separately
            // from ext. If FileUtils.getFile returns null, nothing is loaded and the thumbnail
            // keeps its current image.
            if (checkImageExtension(path)) {
                File file = FileUtils.getFile(mContext, path);
                if (file != null)
                    Glide.with(mContext)
                            .load(file)
                            .placeholder(R.drawable.cc_placeholder_img)
                            .error(R.drawable.cc_placeholder_img)
                            .into(holder.thumbNail);
            } else if ((ext.equalsIgnoreCase("txt")) || (ext.equalsIgnoreCase("log"))) {
                setImageToGlide(holder, R.drawable.registration_txt2);
            } else if ((ext.equalsIgnoreCase("docx")) || (ext.equalsIgnoreCase("doc"))) {
                setImageToGlide(holder, R.drawable.registration_dox2);
            } else if (ext.equalsIgnoreCase("pdf")) {
                setImageToGlide(holder, R.drawable.registration_pdf2);
            } else if ((ext.equalsIgnoreCase("xlsx")) || (ext.equalsIgnoreCase("xls"))) {
                setImageToGlide(holder, R.drawable.registration_xls2);
            } else if (ext.equalsIgnoreCase("css")) {
                setImageToGlide(holder, R.drawable.registration_css2);

            } else if (ext.equalsIgnoreCase("xml")) {
                setImageToGlide(holder, R.drawable.registration_xml2);
            } else if ((ext.equalsIgnoreCase("mp4")) || (ext.equalsIgnoreCase("vob"))
                    || (ext.equalsIgnoreCase("mkv")) || (ext.equalsIgnoreCase("FLV")) || (ext.equalsIgnoreCase("3gp"))
                    || (ext.equalsIgnoreCase("avi")) || (ext.equalsIgnoreCase("3g2"))) {
                // Matching ignores case, so FLV and flv both select the video icon.
                setImageToGlide(holder, R.drawable.image_video);

            } else if (ext.equalsIgnoreCase("mov")) {
                setImageToGlide(holder, R.drawable.image_video);
            } else if ((ext.equalsIgnoreCase("ppt")) || (ext.equalsIgnoreCase("pptx")) || (ext.equalsIgnoreCase("pptm"))) {
                setImageToGlide(holder, R.drawable.registration_ppt);
            } else {
                setImageToGlide(holder, R.drawable.default_img);
            }
        } catch (Exception ea) {
            // Any exception is printed and swallowed, so one bad attachment leaves its cell's
            // previous image instead of ending the bind with an error.
            ea.printStackTrace();
        }
    }

    /**
     * Returns true only for png, jpg, jpeg, gif or bmp, ignoring case. Example: "docs/photo.JPG"
     * gives "JPG" and true, while a path with no dot gives an empty extension and false.
     */
    private boolean checkImageExtension(String path) {

        boolean isImage = false;

        String extension = FilenameUtils.getExtension(path);

        if (extension != null)
            isImage = extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")
                    || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("bmp");

        return isImage;


    }

    /**
     * Placeholder and error use the same drawable, so a failed load looks the same as one still in
     * progress.
     */
    private void setImageToGlide(PartInfoImgHolder holder, int drawable) {
        Glide.with(mContext)
                .load(drawable)
                .placeholder(R.drawable.cc_placeholder_img)
                .error(R.drawable.cc_placeholder_img)
                .into(holder.thumbNail);
    }

    /**
     * Holds one cell's views. Its constructor also wires the cell's taps and, in dot mode, the
     * fling handling on the shared image view.
     */
    class PartInfoImgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout rl_thumbnails;
        ImageView thumbNail;
        TextView textViewDots;
        private GestureDetector gestureDetector;
        View.OnTouchListener gestureListener;

        public PartInfoImgHolder(@NonNull View itemView) {
            super(itemView);
            rl_thumbnails = itemView.findViewById(R.id.rl_thumbnails);
            thumbNail = itemView.findViewById(R.id.thumbNail);
            textViewDots = itemView.findViewById(R.id.textViewDots);

            // The dots text is drawn in a font loaded from assets, once for each holder created.
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/ccmize.ttf");
            textViewDots.setTypeface(typeface);

            if (showDotThumbnails) {
                thumbNail.setVisibility(View.GONE);
                textViewDots.setVisibility(View.VISIBLE);
            }

            // Sends the tapped attachment to the shared image view without touching
            // selectedPosition, so the dot colours do not change.
            thumbNail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = partAttachmentList.get(getAdapterPosition()).getUrl();
                    String name = partAttachmentList.get(getAdapterPosition()).getName();
                    Long id = partAttachmentList.get(getAdapterPosition()).getId();
                    Utils.getInstance().downloadLatestAttachments(mContext, url, name, id.intValue(), imageView);
                }
            });

            textViewDots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = partAttachmentList.get(getAdapterPosition()).getUrl();
                    String name = partAttachmentList.get(getAdapterPosition()).getName();
                    Long id = partAttachmentList.get(getAdapterPosition()).getId();
                    // A missing url or name shows the placeholder instead of calling the download
                    // helper.
                    if (url != null && name != null)
                        Utils.getInstance().downloadLatestAttachments(mContext, url, name, id.intValue(), imageView);
                    else
                        Glide.with(mContext)
                                .load(R.drawable.ic_placeholder)
                                .placeholder(R.drawable.ic_placeholder)
                                .into(imageView);

                    // Setting the selection and then notifying rebinds every cell, so only the new
                    // position's dot is black.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();

                }
            });

            // Every holder built in dot mode replaces the click and touch listeners on the shared
            // image view. Each listener reads the adapter's selectedPosition and list, so it makes
            // no difference which holder set them last.
            if (showDotThumbnails) {

                imageView.setOnClickListener(PartInfoImgHolder.this);

                //***************************Gesture code start

                gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                        try {
                            int pos = selectedPosition;

                            // A mostly vertical drag is not treated as a swipe.
                            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                                return false;
                            }

                            // right to left swipe ->next screen

                            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                                // A right-to-left swipe moves to the next attachment. Example:
                                // with selectedPosition 2, a finger going from x=600 to x=200 at
                                // velocityX -1500 gives pos 3.
                                pos++;

                            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                                // A left-to-right swipe moves to the previous attachment. A fling
                                // that is too short or too slow leaves pos unchanged, and the
                                // current attachment is reloaded.
                                pos--;

                            }

                            // Stops at both ends: from the last of three items, pos 3 is out of
                            // range and nothing changes.
                            if (pos >= 0 && pos < partAttachmentList.size()) {
                                String url = partAttachmentList.get(pos).getUrl();
                                String name = partAttachmentList.get(pos).getName();
                                Long id = partAttachmentList.get(pos).getId();
                                if (url != null && name != null)
                                    Utils.getInstance().downloadLatestAttachments(mContext, url, name, id.intValue(), imageView);
                                else
                                    Glide.with(mContext)
                                            .load(R.drawable.ic_placeholder)
                                            .placeholder(R.drawable.ic_placeholder)
                                            .into(imageView);
                                selectedPosition = pos;
                                notifyDataSetChanged();

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Always returns false, so the fling is never reported as consumed.
                        return false;
                    }
                });


                gestureListener = new View.OnTouchListener() {

                    public boolean onTouch(View v, MotionEvent event) {
                        // Every touch on the shared image goes to the detector, which calls
                        // onFling when it recognises one.
                        return gestureDetector.onTouchEvent(event);
                    }
                };

                imageView.setOnTouchListener(gestureListener);

            }

            //*******************Gesture code end
        }


        /**
         * Installed as the shared image view's click listener in dot mode. A tap there does
         * nothing.
         */
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Uses the same fling thresholds as the holder's detector but only shows a toast naming the
     * swipe direction.
     */
    class ImageGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            try {

                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }

                // right to left swipe

                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    Toast.makeText(mContext, "Left Swipe",
                            Toast.LENGTH_SHORT).show();

                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    Toast.makeText(mContext, "Right Swipe",
                            Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

    }
}
