/*
 * Shows a list of Subscription entries as media pages. displayType (1 to 6) picks the page size,
 * the placeholder images, whether a zoomable ImageViewTouch or a NetworkImageView is shown, and
 * what a tap opens. getMaxMembers picks the media kind: image and GIF pages load the getPlanName
 * URL, while video, audio and YouTube pages load a thumbnail from getPlanDescription under a play
 * icon. For zoomable types the load waits for ZoomPreDrawListener to see the measured view size,
 * then a Volley ImageRequest reports back through ZoomBitmapListener or ZoomErrorListener to
 * showBitmap or showPlaceholder. Taps on the image reach onClick, which reads the position stored
 * in the view's tag.
 */
package com.lorsato.club.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorsato.club.model.Subscription;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.jito.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

public class MediaPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private LayoutInflater inflater = null;
    private ArrayList items = new ArrayList();
    private ImageLoader imageLoader = null;
	/**
	 * Package-private so ZoomPreDrawListener can queue the zoom bitmap requests on it.
	 */
	RequestQueue requestQueue = null;
    private Context context = null;
    /**
     * Handled values are 1 to 6; any other value matches none of the branches, so the inflated
     * layout's sizes and defaults stay unchanged.
     */
    private int displayType = 0;


	public MediaPagerAdapter(Context context, ImageLoader imageLoader,
                             RequestQueue requestQueue, int displayType, LayoutInflater inflater, ArrayList items) {
		super();
        this.context = context;
		this.imageLoader = imageLoader;
        this.requestQueue = requestQueue;
        this.displayType = displayType;
        this.inflater = inflater;
		// Stored by reference and handed out unchanged by getItems; getCount treats a null list as
		// zero pages.
		this.items =  items;
	}

    /**
     * A new listener is made for each request and bound to one zoom view, so a late response
     * updates the page that asked for it.
     */
    synchronized Response.Listener<Bitmap> createBitmapListener(final ImageViewTouch zoomView) {
        return new ZoomBitmapListener(this, zoomView);
    }

	/**
	 * Types 1, 4 and 6 open the gallery with argument 2 and type 5 with argument 1, always passing
	 * the whole list and the tapped position; types 2 and 3 open nothing.
	 */
	private synchronized void openItem(int position) {
		if (displayType == 1) {
			ClubUtils.openMediaGallery(context, items, position,
					2);
        } else if (displayType == 4) {
			ClubUtils.openMediaGallery(context, items, position,
					2);
        } else if (displayType == 5) {
			ClubUtils.openMediaGallery(context, items, position,
					1);
        } else if (displayType == 2) {
			// zoomable layouts open no gallery
		} else if (displayType == 3) {
			// zoomable layouts open no gallery
		} else if (displayType == 6) {
			ClubUtils.openMediaGallery(context, items, position,
					2);
		}
	}

    /**
     * A decoded bitmap turns on double tap, pinch and scroll before it is shown; a null bitmap
     * falls back to the error placeholder with those gestures off.
     */
    synchronized void showBitmap(Bitmap bitmap, final ImageViewTouch zoomView) {
        if (bitmap != null) {
            zoomView.setDoubleTapEnabled(true);
            zoomView.setScaleEnabled(true);
            zoomView.setScrollEnabled(true);
            zoomView.setImageBitmap(bitmap, null, -1.0F, -1.0F);
        } else {
            showPlaceholder(true, zoomView);
        }
    }

    /**
     * An empty URL shows the error placeholder at once. Otherwise the loading placeholder is shown
     * and the request waits for the next pre-draw, when the view has a measured size to decode
     * against.
     */
    private synchronized void loadZoomImage(final String url, final ImageViewTouch zoomView) {
        if (!TextUtils.isEmpty(url)) {
            showPlaceholder(false, zoomView);
            zoomView.getViewTreeObserver().addOnPreDrawListener(new ZoomPreDrawListener(this, zoomView, url));
        } else {
            showPlaceholder(true, zoomView);
        }
    }

    /**
     * Both flags currently select the same white drawable. Gestures are disabled in either case so
     * the placeholder cannot be zoomed or dragged.
     */
    synchronized void showPlaceholder(boolean error, final ImageViewTouch zoomView) {
        if (error) {
            zoomView.setImageResource(R.drawable.ic_imageloading_white);
        } else {
            zoomView.setImageResource(R.drawable.ic_imageloading_white);
        }
        zoomView.setDoubleTapEnabled(false);
        zoomView.setScaleEnabled(false);
        zoomView.setScrollEnabled(false);
    }

    /**
     * Paired with createBitmapListener; each request gets its own error listener for the same zoom
     * view.
     */
    final synchronized Response.ErrorListener createErrorListener(ImageViewTouch zoomView) {
        return new ZoomErrorListener(this, zoomView);
    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return (null == items) ? 0 : items.size();
	}

	public ArrayList getItems() {
		return items;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the root's XML layout params are not resolved here; the
        // view is attached to the container further down.
        View view = inflater.inflate(R.layout.xmediaitem_row, null, false);
		// The holder is local to this call and is not set as a tag, so onClick cannot reach it.
		final MediaViewHolder viewHolder = new MediaViewHolder(this);

		Subscription item = (Subscription) items.get(position);

		viewHolder.image = (NetworkImageView) view
				.findViewById(R.id.networkImageView);
        // Only the network image is made clickable; the position stored under its own id is what
        // onClick reads back.
        viewHolder.image.setOnClickListener(this);
        viewHolder.image.setTag(R.id.networkImageView, position);
		viewHolder.zoomView = (ImageViewTouch) view.findViewById(R.id.img_zoom);
		viewHolder.playButton = (ImageView) view.findViewById(R.id.img_play);
	

		// Type 1 with a single item spans the full width at the small media height with Margin3dp
		// on each side; with more items each page gets the fixed small width and height. image and
		// playButton share one params object, so the play icon covers exactly the image.
		if (displayType == 1) {
            if (items.size() == 1) {
                int h = (int) context.getResources().getDimension(R.dimen.media_size_small_h);
                int m = (int) context.getResources().getDimension(R.dimen.Margin3dp);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, h);
                layoutParams.setMargins(m, m, m, m);
                viewHolder.image.setLayoutParams(layoutParams);
                viewHolder.playButton.setLayoutParams(layoutParams);

            } else {
                int width = (int) context.getResources().getDimension(R.dimen.media_size_small_w);
                int height = (int) context.getResources().getDimension(R.dimen.media_size_small_h);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        width, height);
                viewHolder.image.setLayoutParams(lp1);
                viewHolder.playButton.setLayoutParams(lp1);
            }

            viewHolder.zoomView.setVisibility(View.GONE);

		} else if (displayType == 2) {
			// Types 2 and 3 fill the container: the zoom view fits the image to the screen, and
			// the network image is centred with FIT_CENTER in case it is shown.
			viewHolder.zoomView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			viewHolder.zoomView.setLayoutParams(layoutParams);
			viewHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			viewHolder.image.setLayoutParams(layoutParams);
			viewHolder.playButton.setLayoutParams(layoutParams);

		} else if (displayType == 3) {
			viewHolder.zoomView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			viewHolder.zoomView.setLayoutParams(layoutParams);
			viewHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			viewHolder.image.setLayoutParams(layoutParams);
			viewHolder.playButton.setLayoutParams(layoutParams);

		} else if (displayType == 4) {

			// Types 4 and 5 fill the container with the network image and hide the zoom view, so
			// tapping is the only interaction.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);


			viewHolder.image.setLayoutParams(layoutParams);
			viewHolder.playButton.setLayoutParams(layoutParams);

            viewHolder.zoomView.setVisibility(View.GONE);

		} else if (displayType == 5) {

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			viewHolder.image.setLayoutParams(layoutParams);
			viewHolder.playButton.setLayoutParams(layoutParams);

			viewHolder.zoomView.setVisibility(View.GONE);
		} else if (displayType == 6) {
            // Type 6 uses the smaller subview dimensions and hides the zoom view.
            int width = (int) context.getResources().getDimension(R.dimen.media_size_subviewsmall_w);
            int height = (int) context.getResources().getDimension(R.dimen.media_size_subviewsmall_h);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					width, height);
			viewHolder.image.setLayoutParams(lp1);
			viewHolder.playButton.setLayoutParams(lp1);

            viewHolder.zoomView.setVisibility(View.GONE);
		}

		// Without an item or an image loader nothing is loaded, and only the play icon is hidden.
		if (item != null && imageLoader != null) {

			// media type: 1 image, 2 video, 3 audio, 4 YouTube video, 5 GIF
			if (item.getMaxMembers() == 1) {

                // Image pages: types 1, 4, 5 and 6 use the loading and cancel-error drawables,
                // type 2 uses white for both and type 3 grey for both. They are set before
                // setImageUrl so they apply to this load. getMaxMembers values outside 1 to 5
                // match no branch and leave the page as inflated.
                if (displayType == 1) {
                    viewHolder.image
                            .setDefaultImageResId(R.drawable.ic_imageloading);
                    viewHolder.image
                            .setErrorImageResId(R.drawable.ic_imagecancel_error);
                } else if (displayType == 4) {
                    viewHolder.image
                            .setDefaultImageResId(R.drawable.ic_imageloading);
                    viewHolder.image
                            .setErrorImageResId(R.drawable.ic_imagecancel_error);

                } else if (displayType == 5) {
                    viewHolder.image
                            .setDefaultImageResId(R.drawable.ic_imageloading);
                    viewHolder.image
                            .setErrorImageResId(R.drawable.ic_imagecancel_error);

                } else if (displayType == 2) {
                    viewHolder.image
                            .setDefaultImageResId(R.drawable.ic_imageloading_white);
                    viewHolder.image
                            .setErrorImageResId(R.drawable.ic_imageloading_white);
                } else if (displayType == 3) {
                    viewHolder.image
                            .setDefaultImageResId(R.drawable.ic_imageloading_grey);
                    viewHolder.image
                            .setErrorImageResId(R.drawable.ic_imageloading_grey);
                } else if (displayType == 6) {
                    viewHolder.image
                            .setDefaultImageResId(R.drawable.ic_imageloading);
                    viewHolder.image
                            .setErrorImageResId(R.drawable.ic_imagecancel_error);
                }

                // Non-zoom types load getPlanName into the network image and keep the zoom view
                // hidden; an empty URL starts no load.
                if (displayType == 1) {
                    if (!TextUtils.isEmpty(item
                            .getPlanName())) {
                        viewHolder.image
                                .setImageUrl(
                                        item
                                                .getPlanName(),
                                        imageLoader);
                    }
                    viewHolder.image.setVisibility(View.VISIBLE);
                    viewHolder.zoomView.setVisibility(View.GONE);
                } else if (displayType == 4) {

                    if (!TextUtils.isEmpty(item
                            .getPlanName())) {
                        viewHolder.image
                                .setImageUrl(
                                        item
                                                .getPlanName(),
                                        imageLoader);
                    }
                    viewHolder.image.setVisibility(View.VISIBLE);
                    viewHolder.zoomView.setVisibility(View.GONE);

                } else if (displayType == 5) {

                    if (!TextUtils.isEmpty(item
                            .getPlanName())) {
                        viewHolder.image
                                .setImageUrl(
                                        item
                                                .getPlanName(),
                                        imageLoader);
                    }
                    viewHolder.image.setVisibility(View.VISIBLE);
                    viewHolder.zoomView.setVisibility(View.GONE);
                } else if (displayType == 2) {
                    // Zoomable types swap visibility before loading, so the placeholder that
                    // loadZoomImage sets is what appears while the request waits.
                    viewHolder.zoomView.setVisibility(View.VISIBLE);
                    viewHolder.image.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(item
                            .getPlanName())) {
                        loadZoomImage(
                                item
                                        .getPlanName(),
                                viewHolder.zoomView);
                    }

                } else if (displayType == 3) {
                    viewHolder.zoomView.setVisibility(View.VISIBLE);
                    viewHolder.image.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(item
                            .getPlanName())) {
                        loadZoomImage(
                                item
                                        .getPlanName(),
                                viewHolder.zoomView);
                    }

                } else if (displayType == 6) {

                    if (!TextUtils.isEmpty(item
                            .getPlanName())) {
                        viewHolder.image
                                .setImageUrl(
                                        item
                                                .getPlanName(),
                                        imageLoader);
                    }
                    viewHolder.image.setVisibility(View.VISIBLE);
                    viewHolder.zoomView.setVisibility(View.GONE);
                }

                // Plain images carry no play overlay.
                viewHolder.playButton.setVisibility(View.GONE);
				
			} else if (item.getMaxMembers() == 2) {

				// The video thumbnail comes from getPlanDescription, and no placeholder ids are
				// set in this branch, so any set earlier on the view stay in effect.
				viewHolder.image.setVisibility(View.VISIBLE);
				viewHolder.zoomView.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(item.getPlanDescription())) {
					viewHolder.image.setImageUrl(item.getPlanDescription(),
								imageLoader);
				}

				viewHolder.playButton.setImageResource(R.drawable.img_video_play);
				viewHolder.playButton.setVisibility(View.VISIBLE);

				
			} else if (item.getMaxMembers() == 3) {

				viewHolder.image.setVisibility(View.VISIBLE);
				viewHolder.zoomView.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(item.getPlanDescription())) {
					viewHolder.image.setImageUrl(item.getPlanDescription(),
							imageLoader);
				}

				// The audio page uses the same thumbnail source as video, with its own play icon.
				viewHolder.playButton.setImageResource(R.drawable.img_audio_play);
				viewHolder.playButton.setVisibility(View.VISIBLE);

			} else if (item.getMaxMembers() == 4) {

				viewHolder.image.setVisibility(View.VISIBLE);
				viewHolder.zoomView.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(item.getPlanDescription())) {
					viewHolder.image.setImageUrl(item.getPlanDescription(),
							imageLoader);
				}
				
				// YouTube pages differ from video only in the overlay drawable and in what onClick
				// opens.
				viewHolder.playButton.setImageResource(R.drawable.img_youtubevideo_play);
				viewHolder.playButton.setVisibility(View.VISIBLE);

			
			} else if (item.getMaxMembers() == 5) {

				// GIF pages use the same placeholder choice per display type as plain images but
				// never use the zoom view, even for types 2 and 3.
				if (displayType == 1) {
					viewHolder.image
							.setDefaultImageResId(R.drawable.ic_imageloading);
					viewHolder.image
							.setErrorImageResId(R.drawable.ic_imagecancel_error);
				} else if (displayType == 4) {
					viewHolder.image
							.setDefaultImageResId(R.drawable.ic_imageloading);
					viewHolder.image
							.setErrorImageResId(R.drawable.ic_imagecancel_error);
				} else if (displayType == 5) {
					viewHolder.image
							.setDefaultImageResId(R.drawable.ic_imageloading);
					viewHolder.image
							.setErrorImageResId(R.drawable.ic_imagecancel_error);
				} else if (displayType == 2) {
					viewHolder.image
							.setDefaultImageResId(R.drawable.ic_imageloading_white);
					viewHolder.image
							.setErrorImageResId(R.drawable.ic_imageloading_white);
				} else if (displayType == 3) {
					viewHolder.image
							.setDefaultImageResId(R.drawable.ic_imageloading_grey);
					viewHolder.image
							.setErrorImageResId(R.drawable.ic_imageloading_grey);
				} else if (displayType == 6) {
					viewHolder.image
							.setDefaultImageResId(R.drawable.ic_imageloading);
					viewHolder.image
							.setErrorImageResId(R.drawable.ic_imagecancel_error);
				}

				viewHolder.image.setVisibility(View.VISIBLE);
				viewHolder.zoomView.setVisibility(View.GONE);

				// Loaded through imageLoader, so a GIF shows its first frame. CENTER_INSIDE shrinks
				// the image to fit but never enlarges it.
				if (!TextUtils.isEmpty(item.getPlanName())) {
                    viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					viewHolder.image.setImageUrl(item.getPlanName(),
							imageLoader);
                }

				viewHolder.playButton.setVisibility(View.GONE);
				
			}
			
		} else {
			
			// Only the play icon is touched here; image and zoom view keep the inflated layout's
			// visibility.
			viewHolder.playButton.setVisibility(View.GONE);
		}

		// Inserted at index 0 and returned as the page key, which isViewFromObject compares by
		// identity and destroyItem removes.
		container.addView(view, 0);

		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Only the network image has this adapter as its listener, so clicks from any other view
		// are ignored.
		if (id == R.id.networkImageView) {
            // The tag set in instantiateItem is unboxed into the page position.
            int position = (Integer) view.getTag(R.id.networkImageView);
            Subscription item = (Subscription) items.get(position);

            if (item != null) {
                // Images and GIFs go through openItem, so the display type decides whether a
                // gallery opens; video, audio and YouTube items open their player whatever the
                // display type.
                if (item.getMaxMembers() == 1) {
                    openItem(position);
                } else if (item.getMaxMembers() == 2) {
                    ClubUtils.openVideo(context, item);
                } else if (item.getMaxMembers() == 3) {
                    ClubUtils.openAudio(context, item);
                } else if (item.getMaxMembers() == 4) {
                    ClubUtils.playYoutubeVideo(context, item);
                } else if (item.getMaxMembers() == 5) {
                    openItem(position);
                }
            }
        }
	}

    @Override
    public Parcelable saveState() {
        // No pager state is kept across save and restore.
        return null;
    }
}
