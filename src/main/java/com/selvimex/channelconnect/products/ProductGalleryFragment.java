/*
 * Builds a scrolling column in code and adds one full-width image view for each attachment that
 * isImage accepts. Glide loads each view from the URL built by fileUrl. The product is read from
 * ProductDetailsActivity's static instance when the view is created. isImage and fileUrl are
 * static and package-visible, so other code in the package can use the same test and URL.
 */
package com.selvimex.channelconnect.products;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.selvimex.CommonUtilities;
import com.selvimex.channelconnect.R;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.product.Product;

/**
 * The product's image attachments, one below the other, loaded from
 * /attachment/file?fileName=&generatedFileName= as the header image is.
 */
public class ProductGalleryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout images = new LinearLayout(getActivity());
        images.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(images);
        Product product = ProductDetailsActivity.getInstance() != null ? ProductDetailsActivity.getInstance().getProductObj() : null;
        if (product != null && product.getAttachments() != null) {
            for (EntityAttachment attachment : product.getAttachments()) {
                if (isImage(attachment)) {
                    ImageView imageView = new ImageView(getActivity());
                    // Keeps the image's aspect ratio, so a full-width picture gets a height to
                    // match.
                    imageView.setAdjustViewBounds(true);
                    images.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Glide is tied to this fragment, so loads follow its lifecycle. The same
                    // placeholder shows while loading and when a load fails.
                    Glide.with(this).load(fileUrl(attachment)).placeholder(R.drawable.cc_placeholder_img)
                            .error(R.drawable.cc_placeholder_img).into(imageView);
                }
            }
        }
        return scrollView;
    }

    static boolean isImage(EntityAttachment attachment) {
        if (attachment == null || attachment.getName() == null) {
            return false;
        }
        // Either test is enough: a type starting with "image", such as "image/png", or a name
        // ending in .png, .jpg, .jpeg or .gif. Both are compared in lower case, so "PHOTO.JPG"
        // passes, and a missing type counts as empty text.
        String type = attachment.getType() != null ? attachment.getType().toLowerCase() : "";
        String name = attachment.getName().toLowerCase();
        return type.startsWith("image") || name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif");
    }

    static String fileUrl(EntityAttachment attachment) {
        // The base URL is resolved through the details activity's static instance. The name and
        // the generated file name are percent-encoded for the query string.
        return CommonUtilities.getInstance().getBaseURL(ProductDetailsActivity.getInstance()) + "/attachment/file?fileName="
                + Uri.encode(attachment.getName()) + "&generatedFileName=" + Uri.encode(attachment.getUrl());
    }
}
