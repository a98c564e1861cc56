// Stand-in for the TakePhoto library (com.jph.takephoto), which no package registry serves; written from the app's calls. See the class comment.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for TakePhoto's fragment: a support Fragment whose getTakePhoto() starts the camera or
 * gallery app and, when that app returns, tells this fragment (as TakeResultListener) the image
 * taken or picked, that it failed, or that the user backed out. A gallery image given as a content
 * Uri is copied to a file in the app's cache so that it has a path.
 */
public class TakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener {

    private static final int REQUEST_CAPTURE = 1001;
    private static final int REQUEST_GALLERY = 1002;

    private TakePhoto takePhoto;
    private Uri captureUri;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto() {
                @Override
                public void onPickFromCapture(Uri outPutUri) {
                    captureUri = outPutUri;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                    startActivityForResult(intent, REQUEST_CAPTURE);
                }

                @Override
                public void onPickFromCaptureWithCrop(Uri outPutUri) {
                    onPickFromCapture(outPutUri);
                }

                @Override
                public void onPickFromGallery() {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_GALLERY);
                }

                @Override
                public void onPickFromGalleryWithCrop(Uri outPutUri) {
                    onPickFromGallery();
                }
            };
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            takeCancel();
            return;
        }
        Uri uri = requestCode == REQUEST_CAPTURE ? captureUri : (data == null ? null : data.getData());
        ArrayList<TImage> images = new ArrayList<TImage>();
        TResult result = new TResult(images);
        if (uri == null) {
            takeFail(result, "no image was returned");
            return;
        }
        try {
            images.add(new TImage(pathOf(uri)));
        } catch (IOException e) {
            takeFail(result, e.getMessage());
            return;
        }
        takeSuccess(result);
    }

    private String pathOf(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        File file = new File(getActivity().getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        InputStream in = getActivity().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
