// Stand-in for the TakePhoto library (com.jph.takephoto), which no package registry serves; written from the app's calls. See the class comment.
package com.jph.takephoto.model;

import java.util.ArrayList;

/**
 * Stand-in for TakePhoto's result: the images picked.
 */
public class TResult {

    private final ArrayList<TImage> images;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
