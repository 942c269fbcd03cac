package com.galdarix.portal.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框：确定/取消按钮 → 宿主 Activity 的 IDateDialogListener(请求码, 年, 月(从0起), 日)，
 * 返回键或点外部 → IDateDialogCancelListener.onCancelled(请求码, 选中的日期)。
 */
public class DatePickerDialogFragment extends DialogFragment {

	private DatePicker picker;

	public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new SimpleDialogBuilder(context, fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(args.getLong("date", System.currentTimeMillis()));
		picker = new DatePicker(getActivity());
		picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
		String positive = args.getString("positive");
		String negative = args.getString("negative");
		return new AlertDialog.Builder(getActivity()).setTitle(args.getString("title")).setView(picker)
				.setPositiveButton(positive == null ? "确定" : positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (getActivity() instanceof IDateDialogListener) {
							((IDateDialogListener) getActivity()).onPositiveButtonClicked(requestCode(),
									picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
						}
					}
				})
				.setNegativeButton(negative == null ? "取消" : negative, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (getActivity() instanceof IDateDialogListener) {
							((IDateDialogListener) getActivity()).onNegativeButtonClicked(requestCode(),
									picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
						}
					}
				}).create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (getActivity() instanceof IDateDialogCancelListener) {
			Calendar cal = Calendar.getInstance();
			cal.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
			((IDateDialogCancelListener) getActivity()).onCancelled(requestCode(), cal.getTime());
		}
	}

	private int requestCode() {
		return getArguments().getInt("requestCode");
	}

	public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {

		protected SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
			super(context, fragmentManager);
		}

		public SimpleDialogBuilder setDate(Date date) {
			args.putLong("date", date.getTime());
			return this;
		}

		/** 只选日期、不选时间，24 小时制不影响显示，保留以便调用。 */
		public SimpleDialogBuilder set24hour(boolean state) {
			args.putBoolean("24h", state);
			return this;
		}

		@Override
		protected DialogFragment create() {
			return new DatePickerDialogFragment();
		}
	}
}
