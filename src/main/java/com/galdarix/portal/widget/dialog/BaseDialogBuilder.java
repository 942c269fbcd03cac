package com.galdarix.portal.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 对话框构建器的公共部分：标题、按钮文字、请求码和标签，show() 把对话框加入 FragmentManager。
 * 对话框的结果以请求码交给宿主 Activity 实现的监听接口。
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

	protected final Context context;
	protected final Bundle args = new Bundle();
	private final FragmentManager fragmentManager;
	private String tag = "dialog";

	protected BaseDialogBuilder(Context context, FragmentManager fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;
	}

	public T setTitle(String title) {
		args.putString("title", title);
		return self();
	}

	public T setPositiveButtonText(int textResourceId) {
		args.putString("positive", context.getString(textResourceId));
		return self();
	}

	public T setNegativeButtonText(int textResourceId) {
		args.putString("negative", context.getString(textResourceId));
		return self();
	}

	public T setRequestCode(int requestCode) {
		args.putInt("requestCode", requestCode);
		return self();
	}

	public T setTag(String tag) {
		this.tag = tag;
		return self();
	}

	protected abstract DialogFragment create();

	public DialogFragment show() {
		DialogFragment fragment = create();
		fragment.setArguments(args);
		fragment.show(fragmentManager, tag);
		return fragment;
	}

	@SuppressWarnings("unchecked")
	private T self() {
		return (T) this;
	}
}
