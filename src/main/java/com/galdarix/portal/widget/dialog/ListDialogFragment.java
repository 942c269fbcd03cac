package com.galdarix.portal.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 列表选择对话框：点选一项 → 宿主 Activity 的 IListDialogListener.onListItemSelected(选中的文字, 序号)。
 */
public class ListDialogFragment extends DialogFragment {

	public static SimpleListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new SimpleListDialogBuilder(context, fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String[] items = getArguments().getStringArray("items");
		return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("title"))
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (getActivity() instanceof IListDialogListener) {
							((IListDialogListener) getActivity()).onListItemSelected(items[which], which);
						}
					}
				}).create();
	}

	public static class SimpleListDialogBuilder extends BaseDialogBuilder<SimpleListDialogBuilder> {

		protected SimpleListDialogBuilder(Context context, FragmentManager fragmentManager) {
			super(context, fragmentManager);
		}

		public SimpleListDialogBuilder setItems(String[] items) {
			args.putStringArray("items", items);
			return this;
		}

		@Override
		protected DialogFragment create() {
			return new ListDialogFragment();
		}
	}
}
