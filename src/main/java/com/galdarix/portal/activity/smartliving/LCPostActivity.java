/*
 * Lets a signed-in user write a forum post with a title, content, an optional category and up to
 * five photos, then publishes it in two stages. Selected photos are compressed into a local upload
 * directory and their paths are kept in the application-wide mSelectList, which the grid adapter
 * displays. Publishing first posts those files as a multipart form on a worker thread. The handler
 * then turns the upload reply into a list of image URLs, and commitPost sends the thread request
 * asynchronously. The isCommiting flag blocks a second publish until a toast, a failure or the
 * request's onFinish clears it. Leaving the screen empties the shared list and deletes the upload
 * directory.
 */
package com.galdarix.portal.activity.smartliving;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.portal.R;
import com.galdarix.portal.adapter.LCApplianceCategoryAdapter;
import com.galdarix.portal.adapter.LCPostAdapter;
import com.galdarix.portal.base.Constant;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.utils.PictureUtils;
import com.galdarix.portal.utils.UploadFileUtils;
import com.galdarix.portal.utils.YBHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布帖子
 */
public class LCPostActivity extends YBActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView iv_post_add;
	private LinearLayout ll_post_add_intro;
	private GridView gv_post_gridView;
	private RelativeLayout rl_post_add;
	private LinearLayout ll_post_title;
	private EditText ed_post_title;
	private EditText ed_post_content;
	private ProgressBar pb_top_bar;
	private LinearLayout ll_top_left;
	private LinearLayout ll_top_right;
	private LCPostAdapter mAdapter;
	private Context mContext;
	private RelativeLayout rl_post_category;
	private TextView tv_post_category;
	private SharedPreferences userInfoPref;
	/**
	 * True when the launching intent's type matches neither known zone; the category row is then
	 * hidden, not validated, and productid is sent empty.
	 */
	private Boolean hidenCategory = false;
	private String[] categoryStrings;
	private HashMap<String, String> hashMaps;
	// 是否正在发布标志
	private boolean isCommiting = false;
	/**
	 * Index of the last chosen category; the category popup uses it to preselect that row when it
	 * is rebuilt.
	 */
	private int categoryPos = 0;
	// 设备屏幕宽高
	private static int screen_w = 0, screen_h = 0;
	private Boolean isCategoryListView = false;
	private LayoutInflater inflater = null;
	private View categoryView = null;
	private ListView categoryListView = null;
	private LCApplianceCategoryAdapter categoryListAdapter = null;
	private RelativeLayout rl_top;
	private PopupWindow mPopupWindow = null;
	private TranslateAnimation animation;
	// 拍照的文件
	private File mPhotoFile;

	/**
	 * Message codes for the handler below; background work posts these so dialogs and toasts run
	 * on the handler's thread.
	 */
	private final int UPLOADCOMPLETE = 0; // 上传完成
	private final int UPLOADING = 1; // 正在上传
	private final int COMMITING = 2; // 正在提交帖子
	private final int COMMITTED = 3; // 提交帖子完成
	private final int SHOWTOAST = 4; // toast信息

	/**
	 * Created on the activity's thread, so it runs the upload result parsing and all dialog and
	 * toast work there, whichever thread sent the message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPLOADCOMPLETE:
				dismissLoadingDialog();
				String results = msg.getData().getString("results");
				String temp;

				try {
					// Keeps the text from the first "{" to the last "}" and joins lines with
					// commas. For example, two lines {"url":"a"} and {"url":"b"} become
					// {"url":"a"},{"url":"b"}, which commitPost wraps into a JSON array. A null
					// reply or one with no braces throws and lands in the catch.
					temp = results.substring(results.indexOf("{"), results.lastIndexOf("}") + 1).replace("\n", ",");
					commitPost(temp);
				} catch (Exception e) {
					// Clears the flag here because commitPost never ran, so nothing else would
					// re-enable publishing.
					isCommiting = false;
					showToast("发布帖子失败");
				}

				break;
			case UPLOADING:
				showLoadingDialog();
				break;
			case COMMITING:
				showLoadingDialog();
				break;
			case COMMITTED:
				dismissLoadingDialog();
				break;
			case SHOWTOAST:
				Bundle data = msg.getData();
				if (data != null) {
					showToast(data.getString("msg"));
				}
				break;
			}
		}
	};

	@Override
	protected int setLayoutID() {
		return R.layout.activity_lc_post;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on each resume so the grid reflects mSelectList after returning from the camera,
		// the gallery or another screen.
		mAdapter = new LCPostAdapter(this);
		gv_post_gridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	protected void onDestroy() {
		super.onDestroy();
		// mSelectList lives on the application, so it must be cleared here or the next post would
		// start with these photos already selected.
		YBApplication.getInstance().mSelectList.clear();
		// 删除多媒体使用目录下所有文件
		PictureUtils.deleteDirectory(Constant.UPLOAD_FILE_DIR_PATH);
	};

	@Override
	protected void init() {
		mContext = this;
		rl_top = getView(R.id.rl_top);
		ll_post_title = getView(R.id.ll_post_title);
		ed_post_title = getView(R.id.ed_post_title);

		ed_post_content = getView(R.id.ed_post_content);

		tv_post_category = getView(R.id.tv_post_category);
		rl_post_category = getView(R.id.rl_post_category);
		ll_post_add_intro = getView(R.id.ll_post_add_intro);
		gv_post_gridView = getView(R.id.gv_post_gridView);
		rl_post_add = getView(R.id.rl_post_add);
		iv_post_add = getView(R.id.iv_post_add);
		pb_top_bar = getView(R.id.pb_top_bar);
		ll_top_left = getView(R.id.ll_top_left);
		ll_top_right = getView(R.id.ll_top_right);

		// 用户登陆信息
		userInfoPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int[] location = new int[2];
		// location is a fresh array of zeros, so the slide runs from 700 px above to the view's
		// own position.
		animation = new TranslateAnimation(0.0f, 0.0f, -700f, location[1]);
		animation.setDuration(500);

		String type = getIntent().getStringExtra("type");
		// The intent's "type" extra chooses both the category labels and the label-to-id map that
		// commitPost uses for productid.
		if ("家电专区".equals(type)) {
			categoryStrings = YBApplication.getInstance().productsCategorys;
			hashMaps = YBApplication.getInstance().getProductsMap();
		} else if ("极客专区".equals(type)) {
			categoryStrings = YBApplication.getInstance().jkproductsCategorys;
			hashMaps = YBApplication.getInstance().getJkproductsMap();
		} else {
			rl_post_category.setVisibility(View.GONE);
			hidenCategory = true;
		}
		if (!hidenCategory)
			rl_post_category.setOnClickListener(this);

		iv_post_add.setOnClickListener(this);
		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		gv_post_gridView.setOnItemClickListener(this);
	}

	@Override
	protected void transmitData() {
		// nothing to do
	}

	private void uploadFiles() {
		// Guards against double publishing. The flag is set before the worker starts and is
		// cleared only by a toast, a failure or onFinish.
		if (isCommiting) {
			showToast("正在发布帖子，请稍后");
		} else {
			isCommiting = true;

			new Thread(new Runnable() {

				@Override
				public void run() {
					// Read on the worker thread from the shared application list; paths are added
					// to it by onActivityResult.
					List<String> filePaths = YBApplication.getInstance().mSelectList;

					// 判断是否上传图片
					if (filePaths.size() != 0) {
						// Post地址
						UploadFileUtils httpClient = new UploadFileUtils();
						UploadFileUtils.MultipartForm form = httpClient.new MultipartForm();
						form.setAction("http://forum.example/bbs/public/kindEditor_upload_json.jsp");
						for (String path : filePaths) {
							File file = new File(path);
							form.addFileField(file.getName(), file);
						}

						// Shows the loading dialog through the handler, since this code runs on
						// the worker thread.
						handler.sendEmptyMessage(UPLOADING);
						// Blocking multipart upload; its raw reply string is passed on unparsed in
						// the UPLOADCOMPLETE message.
						String images = UploadFileUtils.submitForm(form);

						// 回调
						Message m = new Message();
						m.what = UPLOADCOMPLETE;

						Bundle mBundle = new Bundle();
						mBundle.putString("results", images);
						m.setData(mBundle);
						handler.sendMessage(m);
					} else {
						// With no photos the upload step is skipped and the post is sent directly
						// from the worker thread with an empty image string.
						commitPost("");
					}
				}
			}).start();
		}
	}

	/**
	 * 提交帖子
	 */
	private void commitPost(String images) {

		String userName = userInfoPref.getString("userName", "");
		String currentCity = YBApplication.cityName;
		// An empty stored userName means not logged in; the toast helper also clears isCommiting
		// so the user can retry.
		if ("".equals(userName)) {
			showToastOnUI("您还没有登录，请先登录");
			return;
		} else {
			String title = ed_post_title.getText().toString();
			String content = ed_post_content.getText().toString();
			String category = "";
			if (!hidenCategory) {
				category = tv_post_category.getText().toString();
			}
			// Each text check returns right after its toast, so at most one message shows and the
			// request is not sent.
			if (title == null || title.length() == 0) {
				showToastOnUI("请输入帖子标题");
				return;
			} else {
				if (title.trim().length() == 0) {
					showToastOnUI("标题不能为空");
					return;
				}
			}

			if (content == null || content.length() == 0) {
				showToastOnUI("请输入帖子内容");
				return;
			} else {
				if (content.trim().length() == 0) {
					showToastOnUI("内容不能为空");
					return;
				}
			}

			if (!hidenCategory) {
				// "请选择分类" is the label shown before any choice, so seeing it means no category was
				// picked.
				if (category == null || category.length() == 0 || "请选择分类".equals(category)) {
					showToastOnUI("请选择分类");
					return;
				} else {
					if (content.trim().length() == 0) {
						showToastOnUI("请选择分类");
						return;
					}
				}
			}
			try {

				RequestParams params = new RequestParams();
				if (!"".equals(images)) {
					// Wraps the comma-joined objects from the handler into a JSON array. Each
					// element must have a "url" field, or getJSONObject/get throws and the outer
					// catch reports failure.
					images = "[".concat(images).concat("]");

					JSONArray jsonArray = new JSONArray(images);

					String[] imagesArray = new String[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++) {
						imagesArray[i] = jsonArray.getJSONObject(i).get("url").toString();
					}
					// Sent as the bracketed list text, for example "[a, b]" for two URLs.
					params.put("images", Arrays.toString(imagesArray));
				} else {
					Log.e("Message", "没有图片");
				}

				// Values are URL-encoded as UTF-8 here before being handed to RequestParams.
				params.put("username", URLEncoder.encode(userName, "UTF-8"));
				params.put("city", URLEncoder.encode(currentCity, "UTF-8"));
				params.put("subject", URLEncoder.encode(title, "UTF-8"));
				params.put("message", URLEncoder.encode(content, "UTF-8"));

				if (!hidenCategory)
					params.put("productid", hashMaps.get(category));
				else {
					params.put("productid", "");
				}
				YBHttpClient.post("http://forum.example/bbs/appUserWebService/addthread.do", params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(Throwable error, String content) {
								error.printStackTrace();
								super.onFailure(error);
								// Failure clears the flag and closes the dialog itself, before
								// onFinish runs as well.
								isCommiting = false;
								handler.sendEmptyMessage(COMMITTED);
								showToastOnUI("网络连接超时，请稍后尝试");
							}

							@Override
							public void onStart() {
								handler.sendEmptyMessage(COMMITING);
								super.onStart();
							}

							@Override
							public void onSuccess(String response) {
								Log.e("response", response);
								try {
									boolean isSuccess = new JSONObject(response).getBoolean("isSuccess");
									if (isSuccess) {
										showToastOnUI("发布帖子成功");
										// Closes the screen on success, which triggers onDestroy's
										// cleanup of the selected photos.
										finish();
									} else {
										showToastOnUI("发布帖子失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									showToastOnUI("发布帖子失败");
								}
							}

							@Override
							public void onFinish() {
								// Runs after success or failure, so the publish button is
								// re-enabled and the loading dialog is dismissed either way.
								isCommiting = false;
								handler.sendEmptyMessage(COMMITTED);
								super.onFinish();
							}

						});

			} catch (Exception e) {
				isCommiting = false;
				Log.e("LCPostActivity", e.getCause() + "|" + e.getMessage());
				showToastOnUI("发布帖子失败");
			}
		}
	}

	private void showToastOnUI(String message) {
		// Every toast sent through here also clears the publish flag, which is how the validation
		// returns in commitPost re-enable publishing.
		isCommiting = false;
		// Builds a handler message instead of showing the toast directly, because callers may be
		// on the worker thread or an HTTP callback.
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("msg", message);
		msg.setData(data);
		msg.what = SHOWTOAST;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		// Any exception from a click action is logged and swallowed, so a failed action leaves the
		// screen open.
		try {
			switch (v.getId()) {
			case R.id.ll_top_left:
				finish();
				break;
			case R.id.ll_top_right:
				uploadFiles();
				break;
			case R.id.rl_post_category:
				if (!hidenCategory)
					showCategoryPop();
				break;
			case R.id.iv_post_add:
				PhotoDialog();
				break;
			}
		} catch (Exception e) {
			Log.e("LCPostActivity", e.getCause() + "|" + e.getMessage());
		}

	}

	private void showCategoryPop() {
		// isCategoryListView is only read here and stays false, so each call inflates a new list
		// and popup, preselecting categoryPos.
		if (!isCategoryListView) {
			categoryView = LayoutInflater.from(this).inflate(R.layout.layout_lc_category, null);
			categoryListAdapter = new LCApplianceCategoryAdapter(this, categoryStrings);
			categoryListAdapter.setSelectedPosition(categoryPos);
			categoryListView = (ListView) categoryView.findViewById(R.id.categoryListView);
			categoryListView.setAdapter(categoryListAdapter);

			initPopuWindow(categoryView);
		}

		categoryView.setAnimation(animation);
		categoryView.startAnimation(animation);

		// Drops the popup below the top bar, shifted 5 px left.
		mPopupWindow.showAsDropDown(rl_top, -5, 0);
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPopupWindow.dismiss();
				// Remembers the row so the next rebuilt list highlights it, and the label text
				// becomes the category that commitPost validates.
				categoryPos = position;
				tv_post_category.setText(categoryStrings[position]);

			}
		});
	}

	public void initPopuWindow(View view) {

		int[] location = new int[2];
		ll_post_title.getLocationOnScreen(location);

		// Spans the screen width and runs from the title row down to the bottom. For example, with
		// a 1920 px tall screen and the title at y=300, the popup is 1620 px tall.
		mPopupWindow = new PopupWindow(view, screen_w, screen_h - location[1]);

		// 设置弹窗属性
		mPopupWindow.setBackgroundDrawable(null);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		// Focusable so the popup's view receives key events, which the back-key listener below
		// depends on.
		mPopupWindow.setFocusable(true);

		// 设置触摸事件监听
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// Touch coordinates are relative to the view, so a press outside 0..width or
				// 0..height lies outside the popup and closes it.
				if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= mPopupWindow.getWidth() || y < 0 || y >= mPopupWindow.getHeight())) {
					mPopupWindow.dismiss();
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
				} else {
					return view.onTouchEvent(event);
				}

				return true;
			}
		});

		// 设置按键监听
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						return true;
					}
				}
				return false;
			}
		});
		// Needed for the view to take focus in touch mode, so the back-key listener can fire.
		view.setFocusableInTouchMode(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's last cell is the add tile. With five photos selected the picker is
		// refused; otherwise a new photo is offered.
		if (position == mAdapter.getCount() - 1) {
			if (YBApplication.getInstance().mSelectList.size() >= 5) {
				Toast.makeText(mContext, "已达到上限，最多上传5张", Toast.LENGTH_SHORT).show();
			} else {
				PhotoDialog();
			}
		} else {
			// Removal assumes grid positions match mSelectList indexes, so both must drop the same
			// entry.
			YBApplication.getInstance().mSelectList.remove(position);
			mAdapter.remove(position);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void PhotoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("上传照片");
		String[] items = { "拍照上传", "上传手机中的照片" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Camera output goes into the upload directory under a millisecond timestamp
					// name, so onDestroy deletes it too.
					mPhotoFile = new File(Constant.UPLOAD_FILE_DIR_PATH + System.currentTimeMillis() + ".jpg");
					if (!mPhotoFile.exists()) {
						File vDirPath = mPhotoFile.getParentFile();
						// Creates the upload directory if missing. The path is then rebuilt with a
						// new timestamp, so the file can differ from the one first checked.
						vDirPath.mkdirs();
						mPhotoFile = new File(Constant.UPLOAD_FILE_DIR_PATH + System.currentTimeMillis() + ".jpg");
					}
					Uri uri = Uri.fromFile(mPhotoFile);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					// Request code 4 marks a camera capture and 5 marks a gallery pick in
					// onActivityResult.
					startActivityForResult(intent, 4);
					break;
				case 1:
					System.gc();
					Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
					openAlbumIntent.setType("image/*");
					startActivityForResult(openAlbumIntent, 5);
					break;
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip all handling, including the call to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 5:
				if (data == null)
					return;
				try {
					rl_post_add.setVisibility(View.GONE);
					gv_post_gridView.setVisibility(View.VISIBLE);
					// 得到图片的uri
					Uri originalUri = data.getData();
					if (originalUri == null)
						return;
					String imagePath = getPath(this, originalUri);
					if (imagePath == null) {
						return;
					}
					// 压缩图片
					String savePath = Constant.UPLOAD_FILE_DIR_PATH + System.currentTimeMillis() + ".jpg";
					// Scaled with 1000 by 1000 as the size arguments before saving.
					Bitmap scal = PictureUtils.getSmallBitmap(imagePath, 1000, 1000);
					PictureUtils.saveBitmap(scal, savePath);
					/**
					 * 将压缩后的图片保存到本地，并把路径加入Application的已选图片列表
					 */
					YBApplication.getInstance().mSelectList.add(savePath);
					// A new adapter is set instead of only notifying, so the grid reloads from
					// mSelectList with the added path.
					mAdapter = new LCPostAdapter(mContext);
					gv_post_gridView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					Log.e("Error", "选择图片失败");
				}
				break;
			case 4:
				rl_post_add.setVisibility(View.GONE);
				gv_post_gridView.setVisibility(View.VISIBLE);
				if (mPhotoFile != null && mPhotoFile.getAbsolutePath() != null) {
					try {
						/**
						 * 如果用户选择拍照上传的话，获取到图片在本地的绝对路径，置入到Application的集合中去
						 */
						Bitmap scal = PictureUtils.getSmallBitmap(mPhotoFile.getAbsolutePath(), 1000, 1000);
						// Camera photos are compressed in place, overwriting the captured file at
						// the same path.
						PictureUtils.saveBitmap(scal, mPhotoFile.getAbsolutePath());
						// Also records the latest camera photo path on the application, separately
						// from the selection list.
						YBApplication.getInstance().mUploadPhotoPath = mPhotoFile.getAbsolutePath();
						YBApplication.getInstance().mSelectList.add(mPhotoFile.getAbsolutePath());
						mAdapter = new LCPostAdapter(mContext);
						gv_post_gridView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						Log.e("Error", "PictureUtils has null");
					}
				} else {
					Log.e("mPhotoFile", "null");
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
