/*
 * Shows the signed-in user's membership card. init reads the name and id from the "user_info"
 * preferences, prints the id as a card number and passes it to create2DCode, which turns it into a
 * QR code bitmap for the image view. Tapping the benefit text makes onClick open the benefits
 * screen.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;

import java.util.Hashtable;

public class MyVIPCardActivity extends YBActivity implements	View.OnClickListener{
	private TextView iv_my_vip_no;
	private TextView tv_my_vip_name;
	private ImageView iv_my_vip_qr;
	private TextView tv_my_vip_benefit;
	private SharedPreferences userInfoPref;
	@Override
	protected int setLayoutID() {
		return R.layout.activity_my_vip_card;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "我的会员卡", "0", 0);
		iv_my_vip_no=(TextView) this.getView(R.id.iv_my_vip_no);
		tv_my_vip_name=(TextView) this.getView(R.id.tv_my_vip_name);
		iv_my_vip_qr=(ImageView) this.getView(R.id.iv_my_vip_qr);
		tv_my_vip_benefit=(TextView) this.getView(R.id.tv_my_vip_benefit);
		tv_my_vip_benefit.setOnClickListener(this);
		userInfoPref=getSharedPreferences("user_info", 0);
		String userName=userInfoPref.getString("userName", "");
		String userId=userInfoPref.getString("userId", "");
		tv_my_vip_name.setText(userName);
		// Without a stored id, the number and QR image keep whatever the layout defines, and only
		// the name (possibly empty) is set.
		if(!"".equals(userId)){
			iv_my_vip_no.setText("No."+userId);
			// qr stays null if encoding throws, which sends control to the error log below instead
			// of setting the image.
			Bitmap qr=null;
			try {
				// Encoding is a synchronous call inside init, so the dialog is shown and dismissed
				// around it on the same thread.
				this.showLoadingDialog();
				qr = create2DCode(userId);
				this.dismissLoadingDialog();
			} catch (WriterException e) {
				this.dismissLoadingDialog();
				e.printStackTrace();
			}
			if(qr!=null){
				iv_my_vip_qr.setImageBitmap(qr);
			}else{
				Log.e("ERROR", "生成二维码出错");
			}
		}
	}

	@Override
	protected void transmitData() {

	}

	// 根据id生成二维码
		public Bitmap create2DCode(String str) throws WriterException {
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			// The requested size is 200 density-independent pixels rounded to whole pixels. At
			// density 2.0 this gives (int)(400 + 0.5) = 400 pixels per side.
			final float scale = this.getResources().getDisplayMetrics().density;
			int mWidth = (int) (200 * scale + 0.5f);
			BitMatrix matrix = new MultiFormatWriter().encode(str,
					BarcodeFormat.QR_CODE, mWidth, mWidth, hst);
			// The buffer is sized from the matrix the writer returned, so it always matches the
			// encoded grid.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			// New int arrays are all zero, which is fully transparent in ARGB_8888, so only set
			// modules become opaque black.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Row-major index y * width + x matches the stride of width passed to
						// setPixels below.
						pixels[y * width + x] = 0xff000000;
					}

				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_my_vip_benefit:
				Intent myBenefitIntent=new Intent(MyVIPCardActivity.this, MemberBenefitsActivity.class);
				startActivity(myBenefitIntent);
				break;
			default:
				break;
			}
		}
}
