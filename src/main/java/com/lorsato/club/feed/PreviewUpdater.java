/*
 * Brings the post form's image area in line with owner.imagePath, and must run on the UI thread
 * because it touches views. With a path, it decodes the file into postImage, hides the
 * camera/gallery picker, shows the action container and sets the OK mark. Without one, it clears
 * the image, reverses both visibilities and sets the empty mark.
 */
package com.lorsato.club.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.lorsato.inputmethod.MarkType;

class PreviewUpdater implements Runnable {
	final PostFormFragment owner;
	PreviewUpdater(PostFormFragment postFormFragment) {
		owner = postFormFragment;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(owner.imagePath)) {
			owner.openCameraGalleryLayout.setVisibility(View.GONE);
			owner.actionContainer.setVisibility(View.VISIBLE);
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeFile(owner.imagePath, options);
			owner.postImage.setImageBitmap(bitmap);
			owner.updateMarkIcon(MarkType.OK_MARK.getValue());
		} else {
			owner.postImage.setImageBitmap(null);
			owner.openCameraGalleryLayout.setVisibility(View.VISIBLE);
			owner.actionContainer.setVisibility(View.GONE);
			owner.updateMarkIcon(MarkType.EMPTY_MARK.getValue());
		}
	}
}
