/*
 * Base social adapter that holds the activity given at construction; share, invite and parise do
 * nothing here, so subclasses override whichever they need.
 */
package com.landeza.integrate.base;

import android.app.Activity;

import com.landeza.integrate.bean.InviteParams;
import com.landeza.integrate.bean.PariseParams;
import com.landeza.integrate.bean.ShareParams;

public class SocialHelper {
    public Activity context;
    public SocialHelper(Activity context) {
        this.context = context;
    }
    public void share(Activity context, ShareParams params) {
        
    }
    
    public void invite(Activity context, InviteParams params) {
        
    }
    
    public void parise(Activity context, PariseParams params) {
        
    }
}
