package com.ixsafen.ane.funs.image;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera app write its picture into this app's cache, through
 * content://<package>.ixsafen.images/<file name>; it serves files and nothing else.
 */
public class ImageFileProvider extends ContentProvider {

	static Uri uriFor(Context context, File cacheFile) {
		return Uri.parse("content://" + context.getPackageName() + ".ixsafen.images/" + cacheFile.getName());
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only a plain name inside the cache folder is served.
		File file = new File(getContext().getCacheDir(), new File(uri.getLastPathSegment()).getName());
		// The mode comes from the caller; the camera opens the file for writing, and "w" creates
		// it.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public boolean onCreate() {
		// Nothing to load; each file is looked up when it is requested.
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Every file served is reported as a JPEG.
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// There is no table behind this provider: queries give null, and changes touch nothing.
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
