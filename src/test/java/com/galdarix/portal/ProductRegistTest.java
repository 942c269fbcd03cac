package com.galdarix.portal;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;

import com.galdarix.portal.activity.personalcenter.MyRegisterProductTicketActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Product registration, my registered products, the manual download and the invoice viewer. */
@RunWith(RobolectricTestRunner.class)
public class ProductRegistTest {
	private static final String HOST = "http://www.portal-vendor.example";

	@Before
	public void setUp() {
		Harness.startServer();
		Harness.freshProcess();
	}

	private static MyRegisterProductTicketActivity ticket(String url) {
		return Robolectric.buildActivity(MyRegisterProductTicketActivity.class, new Intent().putExtra("url", url))
				.setup().get();
	}

	@Test
	public void invoiceShowsAndCloses() {
		MyRegisterProductTicketActivity shown = ticket(HOST + "/HaierFramework/upload/invoice/r7.png");
		final ImageView image = shown.findViewById(R.id.img_ticket);
		Harness.waitFor(() -> image.getDrawable() != null);
		image.performClick();
		assertTrue(shown.isFinishing());

		final MyRegisterProductTicketActivity missing = ticket(HOST + "/HaierFramework/upload/invoice/none.png");
		Harness.waitFor(() -> missing.getSupportFragmentManager().findFragmentByTag("custom-tag") != null);
		DialogFragment dialog = (DialogFragment) missing.getSupportFragmentManager().findFragmentByTag("custom-tag");
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.waitFor(() -> missing.isFinishing());
	}
}
