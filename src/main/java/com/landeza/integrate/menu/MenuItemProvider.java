/*
 * Supplies the layout name FloatMenuAdapter inflates and fills the inflated row.
 */
package com.landeza.integrate.menu;

import android.content.Context;
import android.view.View;

public interface MenuItemProvider {
	void bindView(Context context, View convertView);

	String getLayoutName();
}
