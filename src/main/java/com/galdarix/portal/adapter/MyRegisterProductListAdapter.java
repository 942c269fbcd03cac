/*
 * Binds each registered product to a list row showing its title, type, product code, purchase date
 * and review status, along with four actions: a product detail web page, an installation request,
 * an invoice page, and a manual PDF that is downloaded and then opened. The manual button's state
 * comes from the download record that SQLiteDao keeps for each book URL. A complete record gets a
 * BtnClick that opens the PDF, and any other record gets a DownListener that starts the download
 * and updates the button's label through its callbacks. Because rows are recycled, getView tags
 * the manual button with its position, and the callbacks change the button only while that tag
 * still matches.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.CommonWebActivity;
import com.galdarix.portal.activity.appliance.WCInstallationMaintenanceAcitivty;
import com.galdarix.portal.activity.personalcenter.MyRegisterProduct;
import com.galdarix.portal.activity.personalcenter.MyRegisterProductTicketActivity;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.download.DownloadFileInfoBean;
import com.galdarix.portal.download.DownloadListener;
import com.galdarix.portal.download.DownloadUtil;
import com.galdarix.portal.download.SQLiteDao;
import com.galdarix.portal.entity.MyRegisterProductList;
import com.galdarix.portal.widget.CustomToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyRegisterProductListAdapter extends BaseAdapter {
	/**
	 * Held as the MyRegisterProduct activity rather than a plain Context, because the installation
	 * action calls setResult and finish on it.
	 */
	private MyRegisterProduct context;
	private List<MyRegisterProductList> list;
	private LayoutInflater mInflater;
	private SQLiteDao dao;
	/**
	 * Each manual is saved as cacheDir + registproductinfoid + ".pdf" on external storage.
	 */
	private String cacheDir;
	public MyRegisterProductListAdapter(MyRegisterProduct context,List<MyRegisterProductList> list){		
		// A null list is replaced by an empty one, so the adapter starts with zero rows.
		if(list == null){
			list = new ArrayList<MyRegisterProductList>();
		}
		this.list =list;
		this.context = context;
		dao = new SQLiteDao(context);
		cacheDir = Environment.getExternalStorageDirectory().getPath() + "/HaierSpecification/";
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Only swaps the list; the caller must still call notifyDataSetChanged for the list view to
	 * redraw.
	 */
	public void setData(List<MyRegisterProductList> list){
		if(list == null){
			list = new ArrayList<MyRegisterProductList>();
		}
		this.list= list;
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view is reused only if it carries a ViewHolder tag; otherwise a fresh row is
		// inflated and its views are looked up once.
		if(convertView!=null&&convertView.getTag()!=null) {
			viewHolder = (ViewHolder)convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_register_product, null);
			viewHolder.iv_my_register_product_img=(ImageView)convertView.findViewById(R.id.iv_my_register_product_img);
			viewHolder.tv_my_register_product_title=(TextView)convertView.findViewById(R.id.tv_my_register_product_title);
			viewHolder.tv_my_register_product_type=(TextView)convertView.findViewById(R.id.tv_my_register_product_type);

			viewHolder.tv_my_register_product_serial_number=(TextView)convertView.findViewById(R.id.tv_my_register_product_serial_number);
			viewHolder.tv_my_register_product_purchase_date=(TextView)convertView.findViewById(R.id.tv_my_register_product_purchase_date);
			viewHolder.tv_my_register_product_status=(TextView)convertView.findViewById(R.id.tv_my_register_product_status);
			viewHolder.tv_my_register_product_download_direction=(TextView)convertView.findViewById(R.id.tv_my_register_product_download_direction);
			viewHolder.tv_my_register_product_introduce=(TextView)convertView.findViewById(R.id.tv_my_register_product_introduce);
			viewHolder.tv_my_register_product_maintain=(TextView)convertView.findViewById(R.id.tv_my_register_product_maintain);
			viewHolder.tv_my_register_product_ticket=(TextView)convertView.findViewById(R.id.tv_my_register_product_ticket);
			convertView.setTag(viewHolder);
		}
		try{
			// The position tag lets DownListener.isBound tell whether this button still shows the
			// row that started a download.
			viewHolder.tv_my_register_product_download_direction.setTag(position);
			// A recycled button may have been disabled by another row's download in progress, so
			// it is re-enabled before the state is chosen again.
			viewHolder.tv_my_register_product_download_direction.setEnabled(true);
			final String httpurl = list.get(position).getBookUrl();
			final DownloadFileInfoBean downInfo = dao.getFileInfo(httpurl);
			// For example, a record with 2048 of 2048 bytes opens the manual, 512 of 2048 resumes
			// the download, and 0 of 0 or no record starts a new one.
			if(downInfo!=null && downInfo.getDownSize()!=0 && (downInfo.getFileSize()==downInfo.getDownSize())){//文件大小不为0证明已完成
				viewHolder.tv_my_register_product_download_direction.setText("打开产品说明书");
				viewHolder.tv_my_register_product_download_direction.setOnClickListener(new BtnClick(position));
			}else if(downInfo!=null && downInfo.getFileSize()!=downInfo.getDownSize()){
				viewHolder.tv_my_register_product_download_direction.setText("继续下载");
				// The instance is kept only as the button's click listener, which its constructor
				// installs.
				new DownListener(viewHolder.tv_my_register_product_download_direction,position);
			}else{
				viewHolder.tv_my_register_product_download_direction.setText("下载产品说明书");
				new DownListener(viewHolder.tv_my_register_product_download_direction,position);
			}
			viewHolder.tv_my_register_product_title.setText(list.get(position).getTitle());
			viewHolder.tv_my_register_product_type.setText(list.get(position).getType());
			viewHolder.tv_my_register_product_serial_number.setText(list.get(position).getProductcode());
			viewHolder.tv_my_register_product_purchase_date.setText(list.get(position).getPurchaseDate());

			String productcodestatus;
			// A null status becomes "-1", so it gets the success label; only the value 10 means
			// the code is awaiting review.
			if (list.get(position).getProductcodestatus() == null) {
				productcodestatus = "-1";
			} else {
				productcodestatus = list.get(position).getProductcodestatus();
			}
			// A non-numeric status throws here, and the catch below logs it, leaving the status
			// text as it was.
			if (Integer.parseInt(productcodestatus) ==10){
				viewHolder.tv_my_register_product_status.setText("成品编码待审核");
			}else {
				viewHolder.tv_my_register_product_status.setText("注册成功");
			}
		}catch(Exception e){
			Log.e("ERROR",e.getCause()+"|"+e.getMessage());
		}

		//产品详情
		viewHolder.tv_my_register_product_introduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A null or empty detail URL shows a toast instead of opening the web page.
					if(list.get(position).getUrl()!=null&&!"".equals(list.get(position).getUrl())){
						Intent intent = new Intent(context,CommonWebActivity.class);
						intent.putExtra("url", list.get(position).getUrl());
						context.startActivity(intent);
						Log.e("sysout", "产品详情");
					}else{
						showToast("您注册的成品编码有误，无法找到该产品");
					}
				} catch (Exception e) {
					Log.e("MyRegisterProductListAdapter",e.getCause()+"|"+e.getMessage());
				}

			}
		});

		//预约安装
		viewHolder.tv_my_register_product_maintain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// When MyRegisterProduct's static flag is set, the activity was opened to pick
					// a product, so the type and purchase date go back with result code 7 and the
					// activity closes.
					if (MyRegisterProduct.isGettingData) {
						Intent data = new Intent();
						data.putExtra("type",list.get(position).getType());
						data.putExtra("purchaseDate",list.get(position).getPurchaseDate());
						context.setResult(7,data);
						context.finish();
					}else{
						boolean isFromMyPorject = true;
						Intent intent = new Intent(context,WCInstallationMaintenanceAcitivty.class);
						intent.putExtra("type", list.get(position).getType());
						intent.putExtra("purchaseDate", list.get(position).getPurchaseDate());
						intent.putExtra("isFromMyProject",isFromMyPorject);
						context.startActivity(intent);
					}
				} catch (Exception e) {
					Log.e("MyRegisterProductListAdapter",e.getCause()+"|"+e.getMessage());
				}

			}
		});

		//我的发票
		viewHolder.tv_my_register_product_ticket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(context,MyRegisterProductTicketActivity.class);
					if(list!=null&&list.get(position)!=null&&list.get(position).getTicket()!=null){
						// The invoice path is appended to DataProvider.PE_ROOT with a slash
						// between them.
						String url = DataProvider.PE_ROOT+"/"+list.get(position).getTicket();
						Log.e("ticket_url", url);
						intent.putExtra("url", url);
						context.startActivity(intent);
					}else{
						showToast("暂无相关发票");
					}
				} catch (Exception e) {
					Log.e("MyRegisterProductListAdapter",e.getCause()+"|"+e.getMessage());
				}

			}
		});
		return convertView;
	}
	public static class ViewHolder {
		ImageView iv_my_register_product_img;//产品厂标
		TextView tv_my_register_product_title;
		TextView tv_my_register_product_type;
		TextView tv_my_register_product_serial_number;//成品编码
		TextView tv_my_register_product_purchase_date;//购买时间
		TextView tv_my_register_product_status;//注册状态
		TextView tv_my_register_product_download_direction;//下载产品说明书
		TextView tv_my_register_product_introduce;//产品简介
		TextView tv_my_register_product_maintain;//产品维护
		TextView tv_my_register_product_ticket;//我的发票
	}
	/**
	 * Static, so the throttling is shared by every adapter instance.
	 */
	private static long lastClickTime = 0;
	private static long lastShowTime = 0;
	/**
	 * Shows nothing if the last call came less than 1000 ms earlier, and it still moves
	 * lastShowTime forward; calls at 0, 600 and 1400 ms show only the first toast, because each
	 * gap is under 1000 ms.
	 */
	protected void showToast(String str) {
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastShowTime;
		if (0 < timeD && timeD < 1000){
			System.out.println("用户在疯狂的点击");
			lastShowTime = currentTime;
		}else{
			lastShowTime = currentTime;
			new CustomToast(context, str, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Returns true for a click within 1000 ms of the last accepted one; unlike showToast, a
	 * rejected click does not restart the window.
	 */
	public static boolean isFastDoubleClick() {
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		if (0 < timeD && timeD < 1000){
			System.out.println("用户在疯狂的点击");
			return true;
		}else{
			lastClickTime = currentTime;
			return false;
		}
	}

	/**
	 * 下载监听
	 */
	private final class DownListener implements DownloadListener {
		private TextView btn_down;
		private boolean isFirst = true;
		private String bookName;
		private String bookUrl;
		private int location;
		/**
		 * Installs the click listener on btn_down; location is the row whose book URL and product
		 * id are used for the download.
		 */
		public DownListener(TextView btn_down, final int location) {
			this.btn_down = btn_down;
			this.location = location;
			btn_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Log.e("getBookUrl", list.get(location).getBookUrl()+"");
						if(list.get(location).getBookUrl()!=null&&!"".equals(list.get(location).getBookUrl())){
							// The download starts only if Wi-Fi or mobile networking is available
							// and external storage is mounted; each failure shows its own toast.
							ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
							NetworkInfo wifiInfo = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI); //wifi连接
							NetworkInfo mobileInfo = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); //手机网络连接
							if(!wifiInfo.isAvailable() && !mobileInfo.isAvailable()){
								showToast("网络连接不可用，请连接网络！");
							}else{
								String sdcarid = Environment.getExternalStorageState();
								if (sdcarid.equals(Environment.MEDIA_MOUNTED)) {
									// Stored in fields so onFailure can rebuild the same file path
									// and restart the download.
									bookName = list.get(location).getRegistproductinfoid();
									bookUrl = list.get(location).getBookUrl();
									// The button stays disabled until onSuccess or onFailure
									// re-enables it, or the row is bound again, which blocks
									// duplicate downloads from the same row.
									DownloadUtil.down(context,bookUrl,cacheDir+bookName+".pdf",true,DownListener.this);
									btn_down.setText("正在下载");
									btn_down.setEnabled(false);
								}else{
									showToast("SDCard不存在或者写保护");
								}
							}
						}else{
							showToast("您注册的成品编码有误，无法找到说明书");
						}
					} catch (Exception e) {
						Log.e("MyRegisterProductListAdapter",e.getCause()+"|"+e.getMessage());
					}

				}
			});
		}

		/**
		 * True only while the button's tag still equals this row's position, so callbacks of a
		 * download whose view was rebound to another row leave it alone.
		 */
		private boolean isBound() {
			return Integer.valueOf(location).equals(btn_down.getTag());
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			if(isFirst){
				isFirst = false;
			}
			Log.e("percent",current+"/"+total);
			// For example, 512 of 2048 bytes gives 25.0, shown as 25%; a total of 0 makes the
			// double division NaN or Infinity instead of throwing.
			double percent =(double)current/(double)total*100;
			Log.e("percent",percent+"");
			if (isBound()) {
				btn_down.setText("正在下载("+(int)percent+"%)");
				btn_down.setEnabled(false);
			}

		}

		@Override
		public void onSuccess(ResponseInfo<File> Info) {
			// Replacing the click listener with BtnClick turns the button from downloading into
			// opening the file.
			if (!isBound()) {
				return;
			}
			btn_down.setText("打开产品说明书");
			btn_down.setOnClickListener(new BtnClick(location));
			btn_down.setEnabled(true);
		}

		@Override
		public void onFailure(HttpException error, String erinfo) {
			if (isBound()) {
				btn_down.setEnabled(true);
			}
			error.printStackTrace();

			// On this message the partial file and its record are removed and the download
			// restarts from scratch with the same path and listener.
			if(erinfo.equals("maybe the file has downloaded completely")){
				File file = new File(cacheDir+bookName+".pdf");
				if (file.exists()) {
					file.delete();
				}
				dao.delete(bookUrl);
				isFirst = true;
				DownloadUtil.down(context,bookUrl,cacheDir+bookName+".pdf",true,DownListener.this);
			}
		}

	}

	/**
	 * 打开说明书
	 */
	private final class BtnClick implements View.OnClickListener {
		private int location;

		public BtnClick(int location) {
			this.location = location;
		}

		@Override
		public void onClick(View v) {
			try {
				String httpUrl = list.get(location).getBookUrl();
				DownloadFileInfoBean info = dao.getFileInfo(httpUrl);
				// fl is null only when info is null, and the short-circuit in the next check keeps
				// fl.exists() from being called then.
				File fl = info != null ? new File(info.getSavePaht()) : null;
				// A state of 1 together with an existing file is required to open the PDF; other
				// states go to the recovery branch.
				if(info!=null && info.getState()==1 && fl.exists()){
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.addCategory("android.intent.category.DEFAULT");
					// NEW_TASK is added to the view intent so it can start from this listener's
					// context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri uri = Uri.fromFile(fl);
					intent.setDataAndType(uri,"application/pdf");
					context.startActivity(intent);
				}else{
					showToast("没有找到本地说明书，请重新下载");
					// Clears the stale record, the file and any pending task, then attaches a new
					// DownListener so the next click downloads the manual again.
					dao.delete(httpUrl);
					if (fl != null && fl.exists()) {
						fl.delete();
					}
					((TextView)v).setText("重新下载");
					DownloadUtil.removeDownloadTask(httpUrl);
					new DownListener((TextView)v,location);
				}
			} catch (Exception e) {
				Log.e("MyRegisterProductListAdapter",e.getCause()+"|"+e.getMessage());
			}

		}

	}
}
