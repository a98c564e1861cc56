/*
 * Sets the text of a filter item's category name view inside the given view.
 */
package com.zalbevik.gcsupplier.controller;

import android.view.View;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;

public class FilterItemController {

    public static void setContent(View view, String content) {
        TextView tvName = (TextView) view.findViewById(R.id.tv_category_name);
        tvName.setText(content);
    }
}
