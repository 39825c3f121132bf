/*
 * Lists the current product's non-image attachments by name and opens the tapped one with an
 * ACTION_VIEW intent. Image detection and the file URL both come from ProductGalleryFragment, so
 * this list and the gallery split the same attachments between them.
 */
package com.selvimex.channelconnect.products;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.product.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's downloadable files (its attachments that are not images); a tap opens the file.
 */
public class ProductSoftwareFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept parallel to names: row i of the list is the attachment at files.get(i), which the
        // click handler relies on.
        final List<EntityAttachment> files = new ArrayList<>();
        List<String> names = new ArrayList<>();
        Product product = ProductDetailsActivity.getInstance() != null ? ProductDetailsActivity.getInstance().getProductObj() : null;
        if (product != null && product.getAttachments() != null) {
            for (EntityAttachment attachment : product.getAttachments()) {
                // Null attachments and those without a name are skipped, since the name is the row
                // text.
                if (attachment != null && attachment.getName() != null && !ProductGalleryFragment.isImage(attachment)) {
                    files.add(attachment);
                    names.add(attachment.getName());
                }
            }
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A URL no installed app can open, or one that fails to build, raises an
                    // exception that is caught here and only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ProductGalleryFragment.fileUrl(files.get(position)))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return listView;
    }
}
