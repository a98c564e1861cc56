// Stand-in for the TakePhoto library (com.jph.takephoto), which no package registry serves; written from the app's calls. See the class comment.
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.model.TResult;

/**
 * Stand-in for TakePhoto's picker: takes a photo with the camera app into the given file, or
 * picks one image from the gallery. The result goes to the TakeResultListener. This device has
 * no crop tool, so the "with crop" forms give the image as taken or picked.
 */
public interface TakePhoto {

    void onPickFromCapture(Uri outPutUri);

    void onPickFromCaptureWithCrop(Uri outPutUri);

    void onPickFromGallery();

    void onPickFromGalleryWithCrop(Uri outPutUri);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
