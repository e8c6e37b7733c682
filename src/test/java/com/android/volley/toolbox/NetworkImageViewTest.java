/*
 * Checks that NetworkImageView fetches its image over HTTP through ImageLoader and a Volley queue.
 * A local HttpServer on a free port serves a fixed PNG. The view is attached at 20x30 and is
 * expected to stay empty until it is laid out. The test then polls the main looper until a bitmap
 * drawable appears and checks its size.
 */
package com.android.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.FrameLayout;

import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkImageViewTest {

	// a 2x3 PNG
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAADCAIAAAA2iEnWAAAAEElEQVR4nGP4z8AARAwoFABE0AX7pM/egAAAAABJRU5ErkJggg==";
	/**
	 * Created inside the test and stopped by stop after each test.
	 */
	private HttpServer server;

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void loadsTheImageThroughImageLoaderOnceLaidOut() throws Exception {
		final byte[] png = Base64.decode(PNG, Base64.DEFAULT);
		// Port 0 lets the system pick a free port; getAddress reads it back when the URL is built.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/img.png", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "image/png");
			// Giving the length sends a fixed-length body instead of a chunked one.
			exchange.sendResponseHeaders(200, png.length);
			OutputStream out = exchange.getResponseBody();
			out.write(png);
			out.close();
		});
		server.start();

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RequestQueue queue = Volley.newRequestQueue(activity);
		// A plain map serves as the ImageCache, so each test starts with nothing cached.
		final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
		ImageLoader loader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			public Bitmap getBitmap(String url) { return cache.get(url); }
			public void putBitmap(String url, Bitmap bitmap) { cache.put(url, bitmap); }
		});
		NetworkImageView view = new NetworkImageView(activity, null);
		((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(20, 30));
		view.setImageUrl("http://localhost:" + server.getAddress().getPort() + "/img.png", loader);
		assertNull(view.getDrawable());

		// Layout gives the view its size, which is what makes NetworkImageView start the load.
		view.layout(0, 0, 20, 30);
		// At most 100 rounds of a 100 ms real sleep, about 10 s in all, so the network thread can
		// finish before the looper runs the delivery.
		for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
			Thread.sleep(100);
			// ImageLoader delivers its batched responses 100 ms later on the main looper
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Stops the queue's dispatcher threads before the assertions.
		queue.stop();
		assertTrue(view.getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// The decoded bitmap keeps the image's own 2x3 size rather than the view's 20x30.
		assertEquals(2, bitmap.getWidth());
		assertEquals(3, bitmap.getHeight());
	}
}
