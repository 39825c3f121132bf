package com.selvimex.androidutils;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.domain.partscatalog.Comment;

/**
 * Read-only list of the comments of a part. The comments arrive as a JSON array in the
 * "COMMENTS_LIST_OBJ" extra; each shows its text, author, date and type.
 */
public class CommentsViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.comments_view_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);

        Comment[] comments = null;
        String json = getIntent().getStringExtra("COMMENTS_LIST_OBJ");
        try {
            comments = json != null ? new Gson().fromJson(json, Comment[].class) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (comments == null || comments.length == 0) {
            TextView empty = new TextView(this);
            empty.setText(R.string.comments_view_empty);
            list.addView(empty);
        } else {
            for (Comment comment : comments) {
                if (comment == null) {
                    continue;
                }
                TextView text = new TextView(this);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                text.setText(comment.getComments() != null ? comment.getComments() : "");
                TextView info = new TextView(this);
                info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                StringBuilder sb = new StringBuilder();
                if (comment.getUpdatedByUser() != null) sb.append(comment.getUpdatedByUser());
                if (comment.getUpdatedDate() != null) sb.append(sb.length() > 0 ? "  " : "").append(comment.getUpdatedDate());
                if (comment.getCommentType() != null) sb.append(sb.length() > 0 ? "  " : "").append(comment.getCommentType());
                info.setText(sb.toString());
                info.setPadding(0, 0, 0, pad);
                list.addView(text);
                list.addView(info);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroll);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
