package com.galdarix.portal.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 提示对话框（标题 + 内容 + 确定按钮）。确定 → ISimpleDialogListener.onPositiveButtonClicked(请求码)，
 * 取消（返回键、点外部）→ ISimpleDialogCancelListener.onCancelled(请求码)。
 */
public class SimpleDialogFragment extends DialogFragment {

	public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new SimpleDialogBuilder(context, fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		String positive = args.getString("positive");
		return new AlertDialog.Builder(getActivity()).setTitle(args.getString("title"))
				.setMessage(args.getString("message"))
				.setPositiveButton(positive == null ? "确定" : positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (getActivity() instanceof ISimpleDialogListener) {
							((ISimpleDialogListener) getActivity()).onPositiveButtonClicked(args.getInt("requestCode"));
						}
					}
				}).create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (getActivity() instanceof ISimpleDialogCancelListener) {
			((ISimpleDialogCancelListener) getActivity()).onCancelled(getArguments().getInt("requestCode"));
		}
	}

	public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {

		protected SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
			super(context, fragmentManager);
		}

		public SimpleDialogBuilder setMessage(String message) {
			args.putString("message", message);
			return this;
		}

		@Override
		protected DialogFragment create() {
			return new SimpleDialogFragment();
		}
	}
}
