/*
 * Brings ArticleWriteFragment's image area in line with its imagePath. With a path it decodes the
 * file into articleImage, shows the action container and sets the OK mark; with no path it clears
 * the image, shows the camera and gallery layout and sets the empty mark. It changes views, so it
 * must run on the UI thread.
 */
package com.lorsato.club.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.lorsato.inputmethod.MarkType;

class ImageBitmapUpdater implements Runnable {

	final ArticleWriteFragment fragment;

	ImageBitmapUpdater(ArticleWriteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(fragment.imagePath)) {
			fragment.openCameraGalleryLayout.setVisibility(View.GONE);
			fragment.actionContainer.setVisibility(View.VISIBLE);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Default options mean no downsampling. decodeFile returns null when the file cannot
			// be decoded, which leaves the image view empty.
			Bitmap bitmap = BitmapFactory.decodeFile(fragment.imagePath, options);
			fragment.articleImage.setImageBitmap(bitmap);
			fragment.updateMarkIcon(MarkType.OK_MARK.getValue());
		} else {
			fragment.articleImage.setImageBitmap(null);
			fragment.openCameraGalleryLayout.setVisibility(View.VISIBLE);
			fragment.actionContainer.setVisibility(View.GONE);
			fragment.updateMarkIcon(MarkType.EMPTY_MARK.getValue());
		}
	}
}
