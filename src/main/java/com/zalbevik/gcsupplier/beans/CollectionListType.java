/*
 * Wraps a list of CollectionType items; the setter stores the given reference and the getter
 * returns it, null until set.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

import com.zalbevik.gcsupplier.activitys.CollectionType;

public class CollectionListType {
    private List<CollectionType> data;

    public List<CollectionType> getData() {
        return data;
    }

    public void setData(List<CollectionType> data) {
        this.data = data;
    }
}
