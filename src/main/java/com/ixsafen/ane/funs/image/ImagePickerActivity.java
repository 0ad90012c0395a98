package com.ixsafen.ane.funs.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.adobe.fre.FREContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A function can't receive an activity's result, so this activity opens the picker, takes its
 * result, and sends the image file's path to ActionScript (the path as code, the function's TAG
 * as level), or CANCELLED when nothing was picked; then it finishes.
 */
public class ImagePickerActivity extends Activity {
	public static final String GALLERY = "gallery", CAMERA = "camera", GALLERY_OR_CAMERA = "galleryOrCamera";
	public static final String CANCELLED = "cancelled";
	static final String EXTRA_SOURCE = "source", EXTRA_TAG = "tag", STATE_CAMERA_FILE = "cameraFile";
	private static final int PICK_IMAGE = 1;
	/**
	 * Static, because the activity is started by intent and can't be handed the context; each
	 * start replaces it.
	 */
	private static FREContext freContext;
	private File cameraFile;

	static void start(FREContext context, String source, String tag) {
		freContext = context;
		Activity activity = context.getActivity();
		activity.startActivity(new Intent(activity, ImagePickerActivity.class).putExtra(EXTRA_SOURCE, source)
				.putExtra(EXTRA_TAG, tag));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Recreated while the picker is open: its result still comes here.
			cameraFile = (File) savedInstanceState.getSerializable(STATE_CAMERA_FILE);
			// Returning here keeps a recreated activity from opening a second picker.
			return;
		}
		String source = getIntent().getStringExtra(EXTRA_SOURCE);
		Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		gallery.setType("image/*");
		// A new name per pick, e.g. camera_1234.jpg, so an earlier picture isn't overwritten.
		cameraFile = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the picture to this URI and may return no data.
		camera.putExtra(MediaStore.EXTRA_OUTPUT, ImageFileProvider.uriFor(this, cameraFile));
		// The grants let the camera app open this provider's URI.
		camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Intent picker;
		if (GALLERY.equals(source)) {
			picker = gallery;
		} else if (CAMERA.equals(source)) {
			picker = camera;
		} else {
			// A chooser over gallery apps, with the camera added as a further choice.
			picker = Intent.createChooser(gallery, null);
			picker.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { camera });
		}
		startActivityForResult(picker, PICK_IMAGE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so the file's path survives recreation while the camera is open.
		outState.putSerializable(STATE_CAMERA_FILE, cameraFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path = null;
		if (resultCode == RESULT_OK) {
			// A gallery pick returns a URI; without one, the camera file counts only if something
			// was written to it.
			Uri picked = data == null ? null : data.getData();
			if (picked != null) {
				path = saveToCache(picked);
			} else if (cameraFile != null && cameraFile.length() > 0) {
				path = cameraFile.getPath();
			}
		}
		// freContext is null in a restarted process; then no event is sent.
		if (freContext != null) {
			// The level is the function's TAG, so ActionScript can tell the three functions apart.
			freContext.dispatchStatusEventAsync(path != null ? path : CANCELLED, getIntent().getStringExtra(EXTRA_TAG));
		}
		// Finishes on every result, whether or not something was picked.
		finish();
	}

	/** Copies a gallery pick into a file in the cache; null when it can't be read. */
	private String saveToCache(Uri picked) {
		// The copy is named .jpg whatever type was picked.
		File file = new File(getCacheDir(), "gallery_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(picked);
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			} finally {
				in.close();
				out.close();
			}
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
