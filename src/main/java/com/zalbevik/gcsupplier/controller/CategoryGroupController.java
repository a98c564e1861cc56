/*
 * Static helpers that fill in the views of a category group row found by id inside the given view.
 * They set the group name, a checked-count or free-text note, and an indicator image.
 */
package com.zalbevik.gcsupplier.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;

public class CategoryGroupController {

    public static void setFilterName(View view, String name) {
        TextView tName = (TextView) view.findViewById(R.id.tv_group_name);
        tName.setText(name);
    }

    public static void setCheckInfoVisiblity(View view, int number) {
        TextView tName = (TextView) view.findViewById(R.id.tv_checked_info);

        // For example, 3 shows "——已选3项"; zero or a negative count hides the note with GONE, so it
        // takes no space.
        if (number > 0) {
            tName.setText("——已选" + number + "项");
            tName.setVisibility(View.VISIBLE);
        } else {
            tName.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the count variant, this always makes the note visible.
     */
    public static void setCheckInfoAll(View view, String info) {
        TextView tName = (TextView) view.findViewById(R.id.tv_checked_info);
        tName.setVisibility(View.VISIBLE);
        tName.setText("——" + info);
    }

    public static void setShowDrawable(View view, int resId) {
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_category_checked);
        // The resource is applied as the view background, not as its image source.
        imageView.setBackgroundResource(resId);
    }
}
