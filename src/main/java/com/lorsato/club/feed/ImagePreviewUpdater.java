/*
 * Brings the image area in line with owner.imagePath. With a path, it hides
 * openCameraGalleryLayout, shows actionContainer, decodes the file into eventImage and sets the OK
 * camera mark. With an empty or null path, it clears the image, shows the layout again, hides the
 * actions and sets the empty mark. It touches views, so it must run on the UI thread.
 */
package com.lorsato.club.feed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.lorsato.inputmethod.MarkType;

class ImagePreviewUpdater implements Runnable {

    final EventWriteFragment owner;

    ImagePreviewUpdater(EventWriteFragment owner) {

        this.owner = owner;
    }

    @Override
    public void run() {

        if (!TextUtils.isEmpty(owner.imagePath)) {

            owner.openCameraGalleryLayout.setVisibility(View.GONE);
            owner.actionContainer.setVisibility(View.VISIBLE);

            // Default options decode the whole file at full size; decodeFile returns null when the
            // file cannot be decoded, which leaves eventImage blank.
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(owner.imagePath, options);

            owner.eventImage.setImageBitmap(bitmap);

            owner.showCameraMark(MarkType.OK_MARK.getValue());

        } else {

            owner.eventImage.setImageBitmap(null);
            owner.openCameraGalleryLayout.setVisibility(View.VISIBLE);
            owner.actionContainer.setVisibility(View.GONE);
            owner.showCameraMark(MarkType.EMPTY_MARK.getValue());

        }
    }
}
