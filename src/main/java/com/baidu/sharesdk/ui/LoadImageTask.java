package com.baidu.sharesdk.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.baidu.sharesdk.R.ImageTool;

import java.io.FileOutputStream;

/**
 * Fetches the remote share picture (the url given to execute) off the main thread, keeps it in the
 * cache file savePath, and shows it in the image view at no more than width x height. A picture that
 * cannot be fetched leaves the view as it was.
 */
public class LoadImageTask extends AsyncTask<String, Integer, Bitmap> {

	private ImageView mImageView;

	private String mSavePath;

	private int mWidth;

	private int mHeight;

	public LoadImageTask(ImageView imageView, String savePath, int width, int height) {
		mImageView = imageView;
		mSavePath = savePath;
		mWidth = width;
		mHeight = height;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		if (params == null || params.length == 0) {
			return null;
		}
		// This runs on the worker thread and takes only the context from the view. The view itself
		// is touched only in onPostExecute.
		byte[] data = ImageTool.decodeRemoteImage(mImageView.getContext(), params[0]);
		if (data == null) {
			return null;
		}
		// A failed cache write is only logged, and the picture is still decoded and shown.
		try {
			FileOutputStream out = new FileOutputStream(mSavePath);
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ImageTool.decodeFromByteArray(data, mWidth, mHeight);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			mImageView.setImageBitmap(result);
		}
	}
}
