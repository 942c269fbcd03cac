/*
 * Shows LifeQuestion rows exactly as MyLifeQuestionAdapter does, only passing the context and list
 * up.
 */
package com.galdarix.portal.adapter;

import android.content.Context;

import com.galdarix.portal.entity.LifeQuestion;

import java.util.List;

/**
 * 生活问问列表：与"我的问题"相同的行
 */
public class LifeQuestionAdapter extends MyLifeQuestionAdapter {

	public LifeQuestionAdapter(Context context, List<LifeQuestion> list) {
		super(context, list);
	}
}
