package com.zalbevik.gcsupplier;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The phone's media store, which the host lacks, as far as a camera's start needs it: Android asks
 * it to scan the file that the photograph is to be written to, and hands the camera the address it
 * answers, the file's own.
 */
public class MediaStoreOfThePhone extends ContentProvider {

	/**
	 * Registers this provider under MediaStore.AUTHORITY, so Robolectric routes calls to the media
	 * store's authority here.
	 */
	public static void install() {
		Robolectric.setupContentProvider(MediaStoreOfThePhone.class, MediaStore.AUTHORITY);
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// Whatever the method, the answer holds arg as a file address under EXTRA_STREAM. A null
		// arg fails in new File.
		Bundle scanned = new Bundle();
		scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return scanned;
	}

	@Override
	public boolean onCreate() {
		// True tells Android that the provider loaded.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Nothing else of the store is kept. Queries find nothing, and writes change no rows.
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
