/*
 * Fills a dropdown list of saved accounts, one row per UserInfoBean, each row showing an account
 * label and a delete button. Row views are recycled through a ViewHolder kept in the view's tag.
 * Both taps go to the single PopWindowCallback as selectItem with the row position and type 0 for
 * select or 1 for delete, so setPopWindowCallback must be called before any row is tapped.
 */
package com.landeza.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.landeza.sdk.bean.UserInfoBean;
import com.landeza.sdk.utils.string.ResourceUtil;

import java.util.List;

/**
 * 登录帐号弹框 适配器
 */
public class LoginPopAdpter extends BaseAdapter {

	private LayoutInflater mLayoutFlater;
	private List<UserInfoBean> mDatas;
	private Context mContext;
	/**
	 * Set only by setPopWindowCallback; the click listeners call it without a null check, so a tap
	 * before it is set throws NullPointerException.
	 */
	private PopWindowCallback mCallback;

	public LoginPopAdpter(Context context, List<UserInfoBean> datas) {
		this.mContext = context;
		this.mLayoutFlater = LayoutInflater.from(mContext);
		this.mDatas = datas;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// Layout and view ids are looked up by name at run time, so these resource names must
			// exist in the host package.
			convertView = mLayoutFlater.inflate(ResourceUtil.getLayoutId(mContext, "zy_dropdown_item"), null);

			holder.deleteIBtn = (ImageButton) convertView.findViewById(ResourceUtil.getId(mContext, "delete"));
			holder.nameTv = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "textview"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Accounts of type 2 are labelled by phone number, all others by user name.
		if (mDatas.get(position).getAccountType() == 2) {
			holder.nameTv.setText(mDatas.get(position).getPhoneNumber());
		} else {
			holder.nameTv.setText(mDatas.get(position).getUserName());
		}
		// Listeners are rebound on every call so a recycled row reports its current position, not
		// the one it was first built for.
		holder.nameTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mCallback.selectItem(position, 0);
				
			}
		});
		holder.deleteIBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 列表删除按钮
				mCallback.selectItem(position, 1);
				
			}
		});
		return convertView;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setPopWindowCallback(PopWindowCallback callback) {
		mCallback = callback;
	}

	public interface PopWindowCallback {
		/**
		 * 弹框列表项点击回调
		 * 
		 * @param type
		 *            0 选择item，1删除item
		 */
		void selectItem(int position, int type);
	}

	class ViewHolder {
		private TextView nameTv;
		private ImageButton deleteIBtn;
	}
}
