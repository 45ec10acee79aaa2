/*
 * Gets an avatar picture from the camera or the gallery and stores it as bytes, scaled to 100 by
 * 100. dispatchTakePictureIntent records the action code and starts the chosen activity. The
 * caller's result handler must then call handleCameraPhoto for a shot, or handleMediaPhoto with
 * the returned Uri for a pick; getActionCode tells which case applies. handleCameraPhoto relies on
 * currentPhotoPath, which only the camera branch of dispatchTakePictureIntent sets.
 */
package com.cyrotix.holdem.tool.capturephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.tool.Util;

import java.io.File;
import java.io.InputStream;

/**
 * 拍照或从图库选图: starts the camera (action code 1) or the gallery (action code 2) and turns the
 * chosen picture into the avatar bytes in Constent.avatarBytes.
 */
public class CapturePhoto {
	private static final String ALBUM_NAME = "qhdzpk";
	private static final int AVATAR_SIZE = 100;
	private final Activity activity;
	private final AlbumStorageDirFactory albumStorageDirFactory;
	private int actionCode;
	private String currentPhotoPath;

	public CapturePhoto(Activity activity) {
		this.activity = activity;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			albumStorageDirFactory = new FroyoAlbumDirFactory();
		} else {
			albumStorageDirFactory = new BaseAlbumDirFactory();
		}
	}

	public int getActionCode() {
		return actionCode;
	}

	public void dispatchTakePictureIntent(int actionCode, int requestCode) {
		this.actionCode = actionCode;
		Intent intent;
		// Only 2 picks from the gallery; any other code, not just 1, takes the camera branch.
		if (actionCode == 2) {
			intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		} else {
			File album = albumStorageDirFactory.getAlbumStorageDir(ALBUM_NAME);
			album.mkdirs();
			// A millisecond timestamp names each shot, so repeated captures don't write over one
			// file.
			File photo = new File(album, "avatar_" + System.currentTimeMillis() + ".jpg");
			currentPhotoPath = photo.getAbsolutePath();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public void handleMediaPhoto(Uri uri) {
		try {
			InputStream in = activity.getContentResolver().openInputStream(uri);
			setAvatar(BitmapFactory.decodeStream(in));
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleCameraPhoto() {
		// The path stays null until a camera dispatch, so a call before one does nothing.
		if (currentPhotoPath != null) {
			setAvatar(BitmapFactory.decodeFile(currentPhotoPath));
		}
	}

	private void setAvatar(Bitmap picture) {
		if (picture != null) {
			// The picture is stretched to a square whatever its shape, so a 400x300 photo becomes
			// 100x100.
			Constent.avatarBytes = Util.bitmapToBytes(Bitmap.createScaledBitmap(picture, AVATAR_SIZE, AVATAR_SIZE, true));
		}
	}
}
