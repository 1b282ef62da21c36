/*
 * Binds an array of question strings to a list, one row per entry, and uses each string's array
 * index as its item ID.
 */
package com.landeza.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landeza.sdk.utils.string.ResourceUtil;

/**
 * 客服中心某一分类下的问题列表，每行一个问题
 */
public class QuestionAdapter extends BaseAdapter {

	private String[] mQuestions;
	private Context mContext;
	private LayoutInflater mInflater;

	public QuestionAdapter(Context context, String[] questions) {
		mContext = context;
		mQuestions = questions;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 问题行沿用分类列表的行布局
		if (convertView == null) {
			// Inflates a row only when no recycled row is passed in. attachToRoot is false so that
			// the ListView can add the row itself.
			convertView = mInflater.inflate(ResourceUtil
					.getLayoutId(mContext, "zy_user_customer_problem_item_view"), parent, false);
		}
		((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "cate_tv")))
				.setText(mQuestions[position]);
		return convertView;
	}

	@Override
	public int getCount() {
		// The row count is the array length, so an empty array gives an empty list.
		return mQuestions.length;
	}

	@Override
	public String getItem(int position) {
		return mQuestions[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
