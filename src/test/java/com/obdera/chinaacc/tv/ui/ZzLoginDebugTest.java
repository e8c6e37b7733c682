package com.obdera.chinaacc.tv.ui;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.obdera.chinaacc.tv.R;

@RunWith(RobolectricTestRunner.class)
public class ZzLoginDebugTest {
	@Test
	public void focus() {
		org.robolectric.android.controller.ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class);
		c.create();
		System.out.println("DBG after create " + c.get().getCurrentFocus());
		c.start().postCreate(null).resume();
		System.out.println("DBG after resume " + c.get().getCurrentFocus());
		c.visible();
		System.out.println("DBG after visible " + c.get().getCurrentFocus());
		View v = c.get().findViewById(R.id.userNameEditText);
		System.out.println("DBG focusable " + v.isFocusable() + " " + v.isFocusableInTouchMode() + " inTouch " + v.isInTouchMode() + " req " + v.requestFocus() + " " + c.get().getCurrentFocus() + " shown " + v.isShown() + " w " + v.getWidth());
	}
}
