package com.android.volley.toolbox;

import com.android.volley.VolleyError;

/**
 * NetworkImageView 的图片回调：成功时显示位图（没有位图时显示默认图），失败时显示错误图。
 */
class ImageListener implements ImageLoader.ImageListener {

	final NetworkImageView view;
	final boolean isInLayoutPass;

	ImageListener(NetworkImageView view, boolean isInLayoutPass) {
		this.view = view;
		this.isInLayoutPass = isInLayoutPass;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (view.errorImageResId != 0) {
			view.setImageResource(view.errorImageResId);
		}
	}

	@Override
	public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
		// If this was an immediate response that was delivered inside of a layout
		// pass do not set the image immediately as it will trigger a requestLayout
		// inside of a layout. Instead, defer setting the image by posting back to
		// the main thread.
		if (isImmediate && isInLayoutPass) {
			view.post(new Runnable() {
				@Override
				public void run() {
					onResponse(response, false);
				}
			});
			return;
		}
		if (response.getBitmap() != null) {
			view.setImageBitmap(response.getBitmap());
		} else if (view.defaultImageResId != 0) {
			view.setImageResource(view.defaultImageResId);
		}
	}
}
