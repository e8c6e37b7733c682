/*
 * Full-screen, non-cancelable dialog whose only content is an ImageView. The constructor queues a
 * Volley ImageRequest for the ad URL and sets the bitmap when it arrives, so the dialog may appear
 * empty until then.
 */
package com.obdera.frame.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.obdera.frame.activity.BaseApplication;

/**
 * 启动页上铺满屏幕的广告，图片从广告地址加载
 */
public class AdDialog extends Dialog {

	public AdDialog(Context context, String adUrl) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		final ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setCancelable(false);
		// Goes through the app's Volley queue. Max width and height 0 keep the decoded size, and
		// RGB_565 uses 2 bytes per pixel. With no error listener, a failed load leaves the image
		// empty.
		BaseApplication.getInstance().addRequest(new ImageRequest(adUrl, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		}, 0, 0, Bitmap.Config.RGB_565, null));
	}
}
