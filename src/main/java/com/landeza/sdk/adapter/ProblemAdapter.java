/*
 * Lists problem categories from a string array as checkable rows and highlights one of them, the
 * row at mSelectedPos. Callers move the highlight with setSelectedPos, which stores the index and
 * asks the list to redraw so each visible row re-checks its background.
 */
package com.landeza.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.landeza.sdk.utils.string.ResourceUtil;

public class ProblemAdapter extends BaseAdapter {

	private String[] mCategories;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts at 0, so the first category is highlighted before any selection is made.
	 */
	private int mSelectedPos = 0;

	public ProblemAdapter(Context context, String[] categories) {
		mContext = context;
		mCategories = categories;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mContext == null) {
			return null;
		}

		// Returns no view when the array is empty or the position is past its end, for example
		// position 3 with three categories.
		if (mCategories == null || mCategories.length == 0
				|| mCategories.length <= position) {
			return null;
		}

		ViewHolder viewHolder = null;
		if (convertView == null) {

			viewHolder = new ViewHolder();

			// Passing the parent with false applies its layout params without attaching the row,
			// which the list does itself.
			convertView = mInflater
					.inflate(ResourceUtil
							.getLayoutId(mContext, "zy_user_customer_problem_item_view"),
							parent, false);
			viewHolder.cateCheckedTextView = (CheckedTextView) convertView
					.findViewById(ResourceUtil
							.getId(mContext, "cate_tv"));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.cateCheckedTextView.setText(mCategories[position]);
		// The background is set in both branches because a recycled row may still carry the
		// pressed background of another position.
		if (mSelectedPos == position) {
			viewHolder.cateCheckedTextView.setBackgroundResource(ResourceUtil
					.getDrawableId(mContext, "zy_problem_press"));
		} else {
			viewHolder.cateCheckedTextView.setBackgroundResource(ResourceUtil
					.getDrawableId(mContext, "zy_problem_btn"));
		}
		return convertView;
	}

	public void setSelectedPos(int position) {
		mSelectedPos = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mCategories == null) ? 0 : mCategories.length;
	}

	@Override
	public String getItem(int position) {
		// Only a null array is handled; an out-of-range position still throws
		// ArrayIndexOutOfBoundsException.
		return (mCategories == null) ? null : mCategories[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		CheckedTextView cateCheckedTextView;
	}
}
