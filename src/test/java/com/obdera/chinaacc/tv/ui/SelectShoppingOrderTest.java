/*
 * Walks the paid-course path after logging in as "buyer": course selection into the cart, the cart
 * screen's total and checkout, the order screen and payment. The helpers reach each screen as the
 * app does, clicking through MainActivity, SelectActivity and ShoppingActivity, taking the intent
 * each started and building the next activity from it. The cart lives on the application
 * (getCartCourses) and is seeded with UserPrefs.saveCwares before SelectActivity loads it.
 * AliPay.PAID is static and decides what payment answers, so it is reset before and after each
 * test. Background results are polled with waitFor, and main-looper work is run by idle.
 */
package com.obdera.chinaacc.tv.ui;

import static com.obdera.chinaacc.tv.LoginSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.android.app.sdk.AliPay;
import com.obdera.chinaacc.tv.LoginSupport;
import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.download.UserPrefs;
import com.obdera.chinaacc.tv.entity.Course;
import com.obdera.stub.CourseServer;

/**
 * Course selection, cart, order and payment, each run after a real log-in as buyer against the
 * course server stand-in and the payment stand-in (which answers unpaid, and holds no key of the payment service).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectShoppingOrderTest {

	/**
	 * Set in logIn after the login, and read by every test and by assertSignCheckFailed to inspect
	 * the cart.
	 */
	private ModelApplication app;

	@BeforeClass
	public static void startServer() {
		CourseServer.start();
	}

	@Before
	public void logIn() {
		AliPay.PAID = false;
		LoginSupport.logIn("buyer", "pass456");
		app = (ModelApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void unpaid() {
		AliPay.PAID = false;
	}

	/** Majors, subjects, courses with prices; a course in and out of the cart; back; right key. */
	@Test
	public void selectCourseIntoCart() {
		SelectActivity select = openSelect();
		ListView majors = select.majorListView;
		// count gives -1 until an adapter is set, so the wait covers both the list not yet loaded
		// and a wrong number of majors.
		assertTrue("majors load", waitFor(() -> count(majors) == 2));
		assertEquals("会计", rowText(majors, 0, R.id.titleTextView));

		click(majors, 0);
		assertTrue("subjects of m1", waitFor(() -> count(select.subjectListView) == 2));
		// Advancing the looper a second lets the switch between lists run before visibility and
		// title are checked.
		idle(1000);
		assertEquals(View.VISIBLE, select.subjectListView.getVisibility());
		assertEquals("会计", select.titleText.getText().toString());
		assertEquals("经济法基础", rowText(select.subjectListView, 1, R.id.titleTextView));

		click(select.subjectListView, 1);
		assertTrue("courses of s12", waitFor(() -> count(select.courseListView) == 1));
		idle(1000);
		assertEquals(View.VISIBLE, select.courseListView.getVisibility());
		assertEquals("经济法精讲", rowText(select.courseListView, 0, R.id.titleTextView));
		// The adapter shows the price with a unit suffix, while the Course keeps the bare string
		// "80.00".
		assertEquals("80.00元", rowText(select.courseListView, 0, R.id.coursePricView));

		// Clicking a course toggles it: the first click adds c103 and checks its box, the second
		// removes it, and the third adds it again so the cart is non-empty when the right key
		// opens it.
		click(select.courseListView, 0);
		assertEquals("成功添加到购物车", ShadowToast.getTextOfLatestToast());
		assertEquals(1, app.getCartCourses().size());
		Course inCart = app.getCartCourses().get(0);
		assertEquals("c103", inCart.getId());
		assertEquals("80.00", inCart.getPrice());
		assertTrue(inCart.isSelected());
		assertTrue(rowChecked(select.courseListView, 0));

		click(select.courseListView, 0);
		assertEquals("成功从购物车移除", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app.getCartCourses().size());
		assertFalse(rowChecked(select.courseListView, 0));
		click(select.courseListView, 0);
		assertEquals(1, app.getCartCourses().size());

		// back flips one level at a time
		key(select, KeyEvent.KEYCODE_BACK);
		assertEquals(View.VISIBLE, select.subjectListView.getVisibility());
		assertEquals(View.GONE, select.courseListView.getVisibility());
		assertEquals("会计", select.titleText.getText().toString());
		// A second back returns to the majors and the top title without finishing the screen.
		key(select, KeyEvent.KEYCODE_BACK);
		assertEquals(View.VISIBLE, select.majorListView.getVisibility());
		assertEquals("选课中心", select.titleText.getText().toString());
		assertFalse(select.isFinishing());

		// From the select screen the right key opens the cart.
		key(select, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertStarted(select, ShoppingActivity.class);
	}

	/** The saved cart is loaded; cart list with prices and total; toggle; delete; checkout; back. */
	@Test
	public void cartTotalDeleteAndCheckout() {
		// The saved cart has a leading separator and one "name,price,id" entry per course; 150.50
		// + 80.00 gives the total shown as "230.5".
		ShoppingActivity shopping = openCart(";会计实务习题,150.50,c102;经济法精讲,80.00,c103");
		ListView list = (ListView) shopping.findViewById(R.id.shoppingListView);
		TextView sum = (TextView) shopping.findViewById(R.id.shoppingSumText);
		assertEquals(2, count(list));
		assertEquals("150.50元", rowText(list, 0, R.id.priceTextView));
		assertEquals("合计：230.5元", sum.getText().toString());

		// Unchecking c102 and deleting removes the checked c103, leaving c102; the total then
		// counts the remaining row even though it is unchecked, 150.5.
		click(list, 0); // c102 no longer chosen
		assertFalse(rowChecked(list, 0));
		shopping.findViewById(R.id.delButton).performClick();
		assertEquals(1, count(list));
		assertEquals("c102", app.getCartCourses().get(0).getId());
		assertEquals("合计：150.5元", sum.getText().toString());

		// nothing chosen: no order
		shopping.findViewById(R.id.OK_Button).performClick();
		assertEquals("没有选课", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(shopping).getNextStartedActivity());

		// Checking c102 again is what lets checkout start OrderActivity.
		click(list, 0);
		shopping.findViewById(R.id.OK_Button).performClick();
		assertStarted(shopping, OrderActivity.class);

		// The select button closes the cart screen.
		shopping.findViewById(R.id.select_Button).performClick();
		assertTrue(shopping.isFinishing());
	}

	/** Empty cart: checkout says there is no course. */
	@Test
	public void emptyCartCheckout() {
		// An empty saved cart loads zero courses and gives a zero total.
		ShoppingActivity shopping = openCart("");
		assertEquals("合计：0.0元", ((TextView) shopping.findViewById(R.id.shoppingSumText)).getText().toString());
		shopping.findViewById(R.id.OK_Button).performClick();
		assertEquals("没有选课", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(shopping).getNextStartedActivity());
	}

	/** The order is shown; the stand-in's unpaid answer is refused by the signature check; the cart stays; leaving asks. */
	@Test
	public void orderShownAndPaymentFails() {
		OrderActivity order = openOrder(";会计实务习题,150.50,c102;经济法精讲,80.00,c103");
		// The order screen shows the total with two decimals, unlike the cart's "230.5".
		assertEquals("230.50", text(order, R.id.priceTextView));
		assertEquals("0.00", text(order, R.id.orderDiscountTextView));
		LinearLayout items = (LinearLayout) order.findViewById(R.id.orderitemLayout);
		assertEquals(2, items.getChildCount());
		assertEquals("会计实务习题", ((TextView) items.getChildAt(0).findViewById(R.id.titleTextView)).getText().toString());

		order.findViewById(R.id.submitButton).performClick();
		assertSignCheckFailed(2);

		key(order, KeyEvent.KEYCODE_BACK);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("leaving asks first", ask);
		assertFalse(order.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(order.isFinishing());
	}

	/** A paid answer (set by this test on the stand-in) has no valid signature: the check stays in force, the cart stays. */
	@Test
	public void paidAnswerWithoutValidSignatureIsRefused() {
		OrderActivity order = openOrder(";会计实务习题,150.50,c102");
		// Set only after the order is shown, so the order request is unchanged and only the
		// payment answer differs.
		AliPay.PAID = true;
		order.findViewById(R.id.submitButton).performClick();
		assertSignCheckFailed(1);
		assertEquals(1, ((LinearLayout) order.findViewById(R.id.orderitemLayout)).getChildCount());
	}

	/**
	 * Waits for the payment alert, checks it carries check_sign_failed, and checks that the cart
	 * kept its size and no refresh was requested.
	 */
	private void assertSignCheckFailed(int cartSize) {
		assertTrue("payment answered", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_sign_failed), shadowOf(alert).getMessage().toString());
		assertEquals(cartSize, app.getCartCourses().size());
		assertFalse(app.isNeedRefresh());
	}

	/** The server refuses an order of an unknown course (code 0 -> 6): message, the screen closes. */
	@Test
	public void orderRefusedByServer() {
		// Uses startOrder, not openOrder, because this order never gets an ID to wait for.
		OrderActivity order = startOrder(";无此课程,1.00,c999");
		assertTrue(waitFor(() -> "获取订单错误".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(order.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** Main screen's course-selection button, as the app goes; the saved cart (UserPrefs) is loaded there. */
	private SelectActivity openSelect() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.selectButton).performClick();
		Intent intent = assertStarted(main, SelectActivity.class);
		return Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
	}

	private ShoppingActivity openCart(String savedCart) {
		UserPrefs.saveCwares(app, savedCart);
		SelectActivity select = openSelect();
		// An empty string means no courses; otherwise the leading separator yields an empty first
		// piece, so ";a;b" splits into three and gives 2. Waiting for the majors as well ensures
		// the screen has loaded before the right key.
		int expected = savedCart.isEmpty() ? 0 : savedCart.split(";").length - 1;
		assertTrue("saved cart loaded", waitFor(() -> app.getCartCourses().size() == expected && count(select.majorListView) == 2));
		key(select, KeyEvent.KEYCODE_DPAD_RIGHT);
		Intent intent = assertStarted(select, ShoppingActivity.class);
		return Robolectric.buildActivity(ShoppingActivity.class, intent).setup().get();
	}

	private OrderActivity startOrder(String savedCart) {
		ShoppingActivity shopping = openCart(savedCart);
		shopping.findViewById(R.id.OK_Button).performClick();
		Intent intent = assertStarted(shopping, OrderActivity.class);
		return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
	}

	private OrderActivity openOrder(String savedCart) {
		OrderActivity order = startOrder(savedCart);
		// A non-empty order ID marks that the server's order has arrived and been shown.
		assertTrue("order shown", waitFor(() -> text(order, R.id.orderIDTextView).length() > 0));
		return order;
	}

	private static Intent assertStarted(Activity from, Class<?> target) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(target.getSimpleName() + " started", intent);
		assertEquals(target.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static int count(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// -1 for a missing adapter tells a list not yet loaded apart from an empty one.
		return adapter == null ? -1 : adapter.getCount();
	}

	private static View row(ListView list, int pos) {
		// Builds a fresh view from the adapter with no recycled view, so it reflects the current
		// data without a layout pass.
		return list.getAdapter().getView(pos, null, list);
	}

	private static String rowText(ListView list, int pos, int id) {
		return ((TextView) row(list, pos).findViewById(id)).getText().toString();
	}

	private static boolean rowChecked(ListView list, int pos) {
		return ((CheckBox) row(list, pos).findViewById(R.id.seletedCheckBox)).isChecked();
	}

	private static void click(ListView list, int pos) {
		// The position is also passed as the row id; idle(0) then runs any work the click posted.
		list.performItemClick(row(list, pos), pos, pos);
		idle(0);
	}

	private static void key(Activity activity, int code) {
		// onKeyDown is called directly with a down event, and the second of idling lets posted
		// list switches run.
		activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		idle(1000);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle(long millis) {
		// idleFor advances the clock and runs what falls due; the following idle runs whatever
		// those tasks posted for now.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
