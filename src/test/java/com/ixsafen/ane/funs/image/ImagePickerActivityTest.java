/*
 * Checks that the three image functions of the ImageCont context each start ImagePickerActivity,
 * which in turn asks for a result from a gallery pick, a camera capture or a chooser offering
 * both. The test plays the device's part: it builds the started picker activity, feeds a result
 * back to it, and reads the status event the picker sent. That event's first element is the image
 * path, or CANCELLED, and its second is the function's TAG.
 */
package com.ixsafen.ane.funs.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import anehost.AneRuntime;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
	static final byte[] IMAGE = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 };
	private AneRuntime ane;

	@Before
	public void load() throws Exception {
		ane = new AneRuntime("com.ixsafen.ane.AS3Extension", "ImageCont");
		// Registers ImageFileProvider under the package name plus .ixsafen.images, so the camera's
		// output Uri can be opened through the content resolver.
		Robolectric.setupContentProvider(ImageFileProvider.class, ane.activity.getPackageName() + ".ixsafen.images");
	}

	/** Calls the function and builds the activity it started, as the device would; returns the picker it opened. */
	private ShadowActivity.IntentForResult open(String function, Activity[] picker) throws Exception {
		ane.call(function);
		Intent started = shadowOf(ane.activity).getNextStartedActivity();
		assertEquals(ImagePickerActivity.class.getName(), started.getComponent().getClassName());
		// The array is filled so the test can send results to this picker, while the method itself
		// returns the request the picker made.
		picker[0] = Robolectric.buildActivity(ImagePickerActivity.class, started).setup().get();
		return shadowOf(picker[0]).getNextStartedActivityForResult();
	}

	@Test
	public void aGalleryPickIsSavedToTheCacheAndItsPathSent() throws Exception {
		Activity[] picker = new Activity[1];
		Intent gallery = open("GET_IMAGE_FROM_GALLERY", picker).intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		assertEquals("image/*", gallery.getType());

		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Supplies the bytes the picker reads from the picked Uri.
		shadowOf(ane.activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(IMAGE));
		shadowOf(picker[0]).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		String[] event = ane.events.get(0);
		assertEquals(GetImageFromGallery.TAG, event[1]);
		// The picked image is copied to a file whose contents must match the source byte for byte.
		assertArrayEquals(IMAGE, Files.readAllBytes(new File(event[0]).toPath()));
		assertTrue(picker[0].isFinishing());
	}

	@Test
	public void theCameraWritesIntoTheCacheAndThatPathIsSent() throws Exception {
		Activity[] picker = new Activity[1];
		Intent camera = open("GET_IMAGE_FROM_CAMERA", picker).intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes through the provider Uri in EXTRA_OUTPUT as the camera app would; the capture
		// result then carries no data intent.
		OutputStream out = ane.activity.getContentResolver().openOutputStream(output);
		out.write(IMAGE);
		out.close();
		shadowOf(picker[0]).receiveResult(camera, Activity.RESULT_OK, null);
		String[] event = ane.events.get(0);
		assertEquals(GetImageFromCamera.TAG, event[1]);
		// The written file lies directly in the activity's cache directory.
		assertEquals(ane.activity.getCacheDir(), new File(event[0]).getParentFile());
		assertArrayEquals(IMAGE, Files.readAllBytes(new File(event[0]).toPath()));
	}

	@Test
	public void theChooserOffersBothAndACancelIsReported() throws Exception {
		Activity[] picker = new Activity[1];
		Intent chooser = open("GET_IMAGE_FROM_GALLERY_OR_CAMERA", picker).intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// The camera intent is offered as an extra choice beside the wrapped gallery pick.
		Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) others[0]).getAction());
		shadowOf(picker[0]).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		// A cancelled result reports CANCELLED in place of a path and still finishes the picker.
		assertArrayEquals(new String[] { ImagePickerActivity.CANCELLED, GetImageFromGalleryOrCamera.TAG }, ane.events.get(0));
		assertTrue(picker[0].isFinishing());
	}
}
