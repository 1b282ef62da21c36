/*
 * Abstract account adapter whose hooks all do nothing, so a platform subclass overrides only the
 * ones it needs, as ZhangyuAUser does. The activity given at construction is kept in a public
 * field, and each hook also receives one.
 */
package com.landeza.integrate.base;

import android.app.Activity;

import com.landeza.integrate.bean.SubmitExtraDataParams;

public abstract class UserBase {
    public Activity context;

    public UserBase(Activity context) {
        this.context = context;
    }

    public void init(Activity context) {

    }

    public void login(Activity context, String entry) {

    }

    public void switchAccount(Activity context) {

    }

    public void exit(Activity context) {

    }

    public void antiAddiction(Activity context) {

    }

    public void submitExtraData(Activity context, SubmitExtraDataParams params) {

    }

    public void setData(Activity context,SubmitExtraDataParams params) {

    }

    public void setFloatVisible(boolean visible) {

    }
}
