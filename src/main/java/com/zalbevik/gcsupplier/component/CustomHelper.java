package com.zalbevik.gcsupplier.component;

import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;

import com.jph.takephoto.app.TakePhoto;
import com.zalbevik.gcsupplier.R;

import java.io.File;

/**
 * Starts taking or picking a picture for the photo page: the button pressed chooses camera
 * (btnPickByTake) or gallery (btnPickBySelect), and the page's crop choice (rbCropYes) whether
 * the picture is cropped.
 */
public class CustomHelper {

	private RadioButton rbCropYes;

	private CustomHelper(View rootView) {
		rbCropYes = (RadioButton) rootView.findViewById(R.id.rbCropYes);
	}

	public static CustomHelper of(View rootView) {
		return new CustomHelper(rootView);
	}

	public void onClick(View view, TakePhoto takePhoto) {
		File file = new File(Environment.getExternalStorageDirectory(),
				"/temp/" + System.currentTimeMillis() + ".jpg");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		Uri imageUri = Uri.fromFile(file);
		boolean crop = rbCropYes.isChecked();
		if (view.getId() == R.id.btnPickByTake) {
			if (crop) {
				takePhoto.onPickFromCaptureWithCrop(imageUri);
			} else {
				takePhoto.onPickFromCapture(imageUri);
			}
		} else {
			if (crop) {
				takePhoto.onPickFromGalleryWithCrop(imageUri);
			} else {
				takePhoto.onPickFromGallery();
			}
		}
	}
}
