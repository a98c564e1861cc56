package com.zalbevik.gcsupplier.component;

import android.support.v4.content.FileProvider;

/**
 * Declare this to share the file.
 */
public class MyFileProvider extends FileProvider {
}
