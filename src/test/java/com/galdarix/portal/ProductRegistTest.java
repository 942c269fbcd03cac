/*
 * Checks product registration and the registered-products screen under Robolectric against the
 * stub server, starting the server and a fresh process before each test. A wrong product code must
 * be refused and a valid one must reach the success screen and then the list. The list pages with
 * its footer, and each row opens the product page, a booking and the invoice; when started for
 * data, a row instead answers its caller with a result. The manual download is stopped by leaving
 * the screen, resumed on return, and refetched whole when a stored record disagrees with the file
 * on disk. The invoice viewer must close on a tap, or through its dialog when the image is
 * missing. myProducts, rows and row read data rows through the list's header wrapper.
 */
package com.galdarix.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galdarix.portal.activity.CommonWebActivity;
import com.galdarix.portal.activity.appliance.WCInstallationMaintenanceAcitivty;
import com.galdarix.portal.activity.appliance.WCProductRegistrationAcitivty;
import com.galdarix.portal.activity.appliance.WCProductRegistrationSuccessAcitivty;
import com.galdarix.portal.activity.personalcenter.MyRegisterProduct;
import com.galdarix.portal.activity.personalcenter.MyRegisterProductTicketActivity;
import com.galdarix.portal.download.DownloadFileInfoBean;
import com.galdarix.portal.download.SQLiteDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Product registration, my registered products, the manual download and the invoice viewer. */
@RunWith(RobolectricTestRunner.class)
public class ProductRegistTest {
	private static final String HOST = "http://www.portal-vendor.example";
	/**
	 * The download record is keyed by this URL, and manual() fetches it directly to compare bytes
	 * with the saved file.
	 */
	private static final String MANUAL = HOST + "/HaierFramework/haier/productregist/specs/BCD-216SDN.pdf";

	@Before
	public void setUp() {
		Harness.startServer();
		Harness.freshProcess();
	}


	/** My products, once the first page is shown. */
	private static MyRegisterProduct myProducts(ActivityController<MyRegisterProduct> controller, int count) {
		// setup() runs first; the wait then holds until exactly count rows are shown, so any other
		// count keeps it waiting.
		final MyRegisterProduct screen = controller.setup().get();
		Harness.waitFor(() -> rows(screen) != null && rows(screen).getCount() == count);
		return screen;
	}

	private static ListAdapter rows(MyRegisterProduct screen) {
		ListAdapter adapter = ((android.widget.ListView) screen.findViewById(R.id.lv_my_register_product)).getAdapter();
		// The ListView wraps its adapter in a HeaderViewListAdapter here. Unwrapping gives the
		// data rows only, so the counts leave out the footer; the cast fails if the adapter is not
		// wrapped.
		return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	private static View row(MyRegisterProduct screen, int i) {
		return rows(screen).getView(i, null, null);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A click a second after the last one (the screens drop quicker clicks, by the wall clock). */
	private static void clickLater(View view) throws InterruptedException {
		Thread.sleep(1000);
		view.performClick();
	}

	@Test
	public void registerAProduct() throws Exception {
		Harness.signIn("lisi", "lisi2026");
		final WCProductRegistrationAcitivty form = Robolectric.buildActivity(WCProductRegistrationAcitivty.class)
				.setup().get();
		EditText code = form.findViewById(R.id.ed_product_registeration_code);
		// This code must be refused with a toast. The single row checked at the end shows it
		// stored nothing.
		code.setText("ZZ999000000000000001");
		form.findViewById(R.id.tv_product_registeration_submit).performClick();
		Harness.waitFor(() -> Harness.toast().equals("成品编码有误，请核对后重新输入"));

		code.setText("XQG70000000000000099");
		((EditText) form.findViewById(R.id.ed_product_registeration_price)).setText("2999");
		// The wait is needed because the refused submit came less than a second earlier.
		clickLater(form.findViewById(R.id.tv_product_registeration_submit));
		Harness.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(WCProductRegistrationSuccessAcitivty.class.getName(), next.getComponent().getClassName());
		WCProductRegistrationSuccessAcitivty success = Robolectric
				.buildActivity(WCProductRegistrationSuccessAcitivty.class, next).setup().get();
		success.findViewById(R.id.tv_register_see).performClick();
		Intent see = shadowOf(success).getNextStartedActivity();
		// The intent to view the product list must carry CLEAR_TOP; it is then used to build that
		// list.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, see.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// the new product alone: the unknown code stored nothing
		MyRegisterProduct mine = myProducts(Robolectric.buildActivity(MyRegisterProduct.class, see), 1);
		View row = row(mine, 0);
		assertEquals("示例滚筒洗衣机 XQG70-B1226", text(row, R.id.tv_my_register_product_title));
		assertEquals("XQG70000000000000099", text(row, R.id.tv_my_register_product_serial_number));
		assertEquals("成品编码待审核", text(row, R.id.tv_my_register_product_status));
	}

	@Test
	public void myProductsPageAndOpenTheirPages() {
		Harness.signIn("zhangsan", "abc12345");
		MyRegisterProduct screen = myProducts(Robolectric.buildActivity(MyRegisterProduct.class), 5);
		View footer = screen.findViewById(R.id.xlistview_footer_content);
		footer.performClick();
		// The footer loads the second page, taking the list from 5 rows to 7.
		Harness.waitFor(() -> rows(screen).getCount() == 7);
		// Idling a second lets the list end its loading, so the next footer click asks again and
		// gets the last-page toast while the count stays 7.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list ends its loading
		footer.performClick();
		Harness.waitFor(() -> Harness.toast().equals("已经是最后一页了"));
		assertEquals(7, rows(screen).getCount());

		View newest = row(screen, 0);
		// The newest product is first.
		assertEquals("BD216000000000000007", text(newest, R.id.tv_my_register_product_serial_number));
		newest.findViewById(R.id.tv_my_register_product_introduce).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(HOST + "/cn/product/BCD-216SDN.shtml", page.getStringExtra("url"));
		newest.findViewById(R.id.tv_my_register_product_maintain).performClick();
		Intent booking = shadowOf(screen).getNextStartedActivity();
		assertEquals(WCInstallationMaintenanceAcitivty.class.getName(), booking.getComponent().getClassName());
		// The booking intent carries the product's type and purchase date.
		assertEquals("三门冰箱", booking.getStringExtra("type"));
		assertEquals("2014-10-01", booking.getStringExtra("purchaseDate"));
		newest.findViewById(R.id.tv_my_register_product_ticket).performClick();
		Intent invoice = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyRegisterProductTicketActivity.class.getName(), invoice.getComponent().getClassName());
		assertEquals(HOST + "/HaierFramework/upload/invoice/r7.png", invoice.getStringExtra("url"));

		// asked for by the booking form: the product's type and date go back to it
		MyRegisterProduct chooser = myProducts(Robolectric.buildActivity(MyRegisterProduct.class,
				new Intent().putExtra("isGettingData", true)), 5);
		row(chooser, 0).findViewById(R.id.tv_my_register_product_maintain).performClick();
		assertEquals(7, shadowOf(chooser).getResultCode());
		assertEquals("三门冰箱", shadowOf(chooser).getResultIntent().getStringExtra("type"));
		assertTrue(chooser.isFinishing());

		// booking a product whose type is top-level shows that type as main and sub category
		final WCInstallationMaintenanceAcitivty first = Robolectric.buildActivity(WCInstallationMaintenanceAcitivty.class,
				booking).setup().get();
		// The type 三门冰箱 must show 冰箱 as its main category.
		Harness.waitFor(() -> "冰箱".equals(text(first.findViewById(android.R.id.content), R.id.tv_im_mainCategory)));
		View heater = Robolectric.buildActivity(WCInstallationMaintenanceAcitivty.class,
				new Intent(booking).putExtra("type", "热水器")).setup().get().findViewById(android.R.id.content);
		assertEquals("热水器|热水器", text(heater, R.id.tv_im_mainCategory) + "|" + text(heater, R.id.tv_im_subCategory));
	}

	@Test
	public void manualDownloadsResumesAndOpens() throws Exception {
		Harness.signIn("zhangsan", "abc12345");
		// Storage is marked mounted so the download can write to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<MyRegisterProduct> first = Robolectric.buildActivity(MyRegisterProduct.class);
		final TextView button = (TextView) row(myProducts(first, 5), 0)
				.findViewById(R.id.tv_my_register_product_download_direction);
		assertEquals("下载产品说明书", button.getText().toString());
		button.performClick();
		// The pattern accepts 0% to 79%, so the screen is left while the download is still under
		// way.
		Harness.waitFor(() -> button.getText().toString().matches("正在下载\\([1-7]?\\d%\\)"));
		first.pause().stop().destroy(); // leaving the screen stops the download

		MyRegisterProduct again = myProducts(Robolectric.buildActivity(MyRegisterProduct.class), 5);
		final TextView resume = (TextView) row(again, 0).findViewById(R.id.tv_my_register_product_download_direction);
		// The reopened screen must offer to resume.
		assertEquals("继续下载", resume.getText().toString());
		resume.performClick();
		Harness.waitFor(() -> resume.getText().toString().equals("打开产品说明书"));
		File file = new File(Environment.getExternalStorageDirectory(), "HaierSpecification/7.pdf");
		// The finished file must equal the bytes fetched straight from MANUAL, so a wrong resume
		// offset fails here.
		assertArrayEquals(manual(), Files.readAllBytes(file.toPath()));
		// Once complete, the same button opens the file with ACTION_VIEW, the pdf type and its
		// file URI.
		resume.performClick();
		Intent open = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		assertEquals(Uri.fromFile(file), open.getData());
	}

	private static byte[] manual() throws Exception {
		try (InputStream in = new URL(MANUAL).openStream()) {
			// try-with-resources closes the stream even when the read fails.
			return in.readAllBytes();
		}
	}

	@Test
	public void aWholeFileUnderAStaleRecordIsFetchedAgain() throws Exception {
		Harness.signIn("zhangsan", "abc12345");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStorageDirectory(), "HaierSpecification/7.pdf");
		// mkdirs creates the folder first, because Files.write does not create missing
		// directories.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), manual());
		// a record that stopped half-way: resuming past the end gets an HTTP 416
		new SQLiteDao(RuntimeEnvironment.getApplication())
				.saveFileInfo(new DownloadFileInfoBean(MANUAL, file.getPath(), file.length(), file.length() / 2, 0));
		MyRegisterProduct screen = myProducts(Robolectric.buildActivity(MyRegisterProduct.class), 5);
		final TextView button = (TextView) row(screen, 0).findViewById(R.id.tv_my_register_product_download_direction);
		assertEquals("继续下载", button.getText().toString());
		button.performClick();
		// Even with the stale record, the button must end on the open label, and the file must
		// still equal the full manual.
		Harness.waitFor(() -> button.getText().toString().equals("打开产品说明书"));
		assertArrayEquals(manual(), Files.readAllBytes(file.toPath()));
		// The stored record's state must read 1 after the refetch, not only the file bytes.
		assertEquals(1, new SQLiteDao(RuntimeEnvironment.getApplication()).getFileInfo(MANUAL).getState());
	}

	private static MyRegisterProductTicketActivity ticket(String url) {
		return Robolectric.buildActivity(MyRegisterProductTicketActivity.class, new Intent().putExtra("url", url))
				.setup().get();
	}

	@Test
	public void invoiceShowsAndCloses() {
		MyRegisterProductTicketActivity shown = ticket(HOST + "/HaierFramework/upload/invoice/r7.png");
		final ImageView image = shown.findViewById(R.id.img_ticket);
		// The image loads asynchronously, so the wait holds until a drawable is set; tapping it
		// must finish the screen.
		Harness.waitFor(() -> image.getDrawable() != null);
		image.performClick();
		assertTrue(shown.isFinishing());

		final MyRegisterProductTicketActivity missing = ticket(HOST + "/HaierFramework/upload/invoice/none.png");
		// When the image is missing, a dialog fragment tagged custom-tag appears, and its positive
		// button must finish the screen.
		Harness.waitFor(() -> missing.getSupportFragmentManager().findFragmentByTag("custom-tag") != null);
		DialogFragment dialog = (DialogFragment) missing.getSupportFragmentManager().findFragmentByTag("custom-tag");
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.waitFor(() -> missing.isFinishing());
	}
}
