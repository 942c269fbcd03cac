package com.galdarix.portal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.portal.activity.personalcenter.MyVIPCardActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account: log in, register, the account's web pages, personal centre, VIP card, points. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void server() {
		Harness.startServer();
	}

	private static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void vipCardShowsTheUsersNumberAndQrCode() throws Exception {
		user().edit().putString("userName", "zhangsan").putString("userId", "10001").commit();
		Activity a = Robolectric.buildActivity(MyVIPCardActivity.class).setup().get();
		assertEquals("zhangsan", text(a, R.id.tv_my_vip_name));
		assertEquals("No.10001", text(a, R.id.iv_my_vip_no));
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_my_vip_qr)).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		for (int i = 0; i < px.length; i++) {
			px[i] = px[i] == 0 ? 0xffffffff : px[i]; // transparent background read as white paper
		}
		assertEquals("10001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
	}
}
