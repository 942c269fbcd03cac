/*
 * Loads the image named by the "url" extra into a zoomable view each time the activity resumes. It
 * shows a loading dialog while fetching and an alert dialog if the load fails. init only applies
 * the theme and finds the view, while onResume initializes the ImageLoader singleton with a
 * default configuration if needed, starts the display and replaces any earlier PhotoViewAttacher
 * with a new one. Closing the failure dialog with cancel or the positive button finishes the
 * activity, and onDestroy cleans up the attacher.
 */
package com.galdarix.portal.activity.personalcenter;

import android.graphics.Bitmap;
import android.view.View;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.widget.dialog.ISimpleDialogCancelListener;
import com.galdarix.portal.widget.dialog.ISimpleDialogListener;
import com.galdarix.portal.widget.dialog.SimpleDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.FileNotFoundException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows the ticket image passed as "url" in a zoomable PhotoView; a tap closes it.
 */
public class MyRegisterProductTicketActivity extends YBFragmentActivity implements
		ISimpleDialogCancelListener, ISimpleDialogListener {

	private PhotoView imageView;

	/**
	 * Rebuilt on every onResume; the previous one is cleaned up first so only one attacher drives
	 * the view.
	 */
	private PhotoViewAttacher mAttacher;


	@Override
	protected int setLayoutID() {
		return R.layout.activity_my_register_products_ticket;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAttacher != null) {
			mAttacher.cleanup();
		}
	}

	@Override
	protected void init() {
		setTheme(R.style.DefaultLightTheme);
		imageView = (PhotoView) findViewById(R.id.img_ticket);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// 传递的Url
		String url = getIntent().getStringExtra("url");
		// With no url extra nothing is loaded and no attacher is made, so a tap does not close the
		// screen.
		if (url != null) {
			// The shared loader is configured with defaults only if nothing has initialized it
			// yet.
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						getApplicationContext()).build();
				ImageLoader.getInstance().init(config);
			}
			ImageLoader.getInstance().displayImage(url, imageView,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							showLoadingDialog();
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String message = "您的网络连接超时，请稍后尝试";
							// A FileNotFoundException cause switches the message from the
							// network-timeout text to the image-fetch-failed text.
							if (failReason.getCause() instanceof FileNotFoundException) {
								message = "您的图片获取失败";
							}
							dismissLoadingDialog();
							// Request code 13 comes back in the dialog callbacks below, which act
							// the same whatever code they receive.
							SimpleDialogFragment.SimpleDialogBuilder s = ((SimpleDialogFragment.SimpleDialogBuilder) SimpleDialogFragment
									.createBuilder(
											MyRegisterProductTicketActivity.this,
											getSupportFragmentManager())
									.setTitle("温馨提示").setMessage(message)
									.setRequestCode(13));
							((SimpleDialogFragment.SimpleDialogBuilder) s
									.setTag("custom-tag")).show();
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							dismissLoadingDialog();
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							dismissLoadingDialog();
						}
					});

	
			if (mAttacher != null) {
				mAttacher.cleanup();
			}
			mAttacher = new PhotoViewAttacher(imageView);

			// A single tap anywhere on the image finishes the activity.
			mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
				}

			});

		}
	}

	@Override
	protected void transmitData() {

	}

	@Override
	public void onCancelled(int requestCode) {
		// Cancelling the failure dialog or pressing its positive button closes the screen; the
		// negative and neutral buttons do nothing.
		finish();
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		finish();
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {

	}

	@Override
	public void onNeutralButtonClicked(int requestCode) {

	}

}
