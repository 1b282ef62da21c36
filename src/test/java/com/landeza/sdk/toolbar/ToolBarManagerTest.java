/*
 * Checks the floating toolbar that appears after login. The logo follows the top activity's pause
 * and resume. Its popup opens the user centre page with its POST data, the customer-service
 * dialog, or the forum on a tap channel. Dragging it into the bottom drop zone hides it until a
 * shake. login() registers a new user through the screens with Host clicks and typing, then keeps
 * the logo window. item() taps that logo and picks an entry from the popup. deleteAreaBounds alone
 * builds a bare ToolBarManager without login, to test the drop-zone geometry.
 */
package com.landeza.sdk.toolbar;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.landeza.sdk.bean.PropertiesBean;
import com.landeza.sdk.manager.SDKGamesManager;
import com.taptap.sdk.TapTapSdk;
import com.zy.test.Host;
import com.zy.test.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolBarManagerTest {
    /**
     * Set by login() from Host.logo(). It is null until then, so every test that reads it logs in
     * first.
     */
    private View logo;

    /** Registers and logs in from TestActivity (README's input line); a tap channel makes item 1 the forum. */
    private void login(boolean tap) throws Exception {
        Host.start();
        Host.launch(TestActivity.class, null);
        Host.settle();
        PropertiesBean p = SDKGamesManager.getInstance().getPropertiesBean();
        if (tap) {
            // Set before the register clicks, so the login that follows already runs with the tap
            // sub-channel.
            p.setSubChannel(p.getTapChannel());
        }
        // Opens login, then the register screen, the account form and the agreement, in this
        // order. Each click settles before the next.
        for (String s : "login_btn,cg_register_user_btn,btn_to_account,zy_user_show_agreement".split(",")) {
            Host.click(s);
        }
        Host.type("zy_register_username_et", "tester01");
        Host.type("zy_register_password_et", "secret123");
        Host.type("zy_register_password_et_again", "secret123");
        Host.click("zy_register_btn");
        logo = Host.logo();
    }

    /** Taps the logo, expects the row it opened and clicks the item with that title. */
    private void item(String row, String title) {
        Host.input("logo");
        assertTrue(Host.events.contains("popup: " + row));
        Host.click(title);
    }

    @Test
    public void logoShowsAfterLoginHidesOnPauseShowsOnResume() throws Exception {
        login(false);
        assertTrue(logo.isAttachedToWindow());
        assertEquals(View.VISIBLE, logo.getVisibility());
        // ReflectionHelpers calls the activity's own onPause and onResume directly, bypassing the
        // controller's lifecycle steps.
        ReflectionHelpers.callInstanceMethod(Host.top(), "onPause");
        Host.settle();
        assertEquals(View.GONE, logo.getVisibility());
        ReflectionHelpers.callInstanceMethod(Host.top(), "onResume");
        Host.settle();
        assertEquals(View.VISIBLE, logo.getVisibility());
    }

    @Test
    public void userCentreOpensWebViewWithPostdata() throws Exception {
        login(false);
        item("用户中心 | 客服", "用户中心");
        // The user centre is a fragment tagged agreement on the top activity. Its arguments carry
        // the page URL and the form body.
        Bundle args = Host.top().getFragmentManager().findFragmentByTag("agreement").getArguments();
        assertEquals("http://127.0.0.1:18080/center/index", args.getString("url"));
        String post = args.getString("postdata");
        // The body starts with the logged-in user's id and the name typed in login().
        assertTrue(post, post.startsWith("userId=" + SDKGamesManager.getInstance().getUserManager().getUserBean().getUserId()
                + "&userName=tester01&appId="));
        assertTrue(post, post.contains("&advChannel=900008&deviceNo="));
        assertTrue(post, post.endsWith("&fbUserType=0&source=1&language=en-US&isOverseas=1"));
    }

    @Test
    public void serviceItemOpensCustomerDialog() throws Exception {
        login(false);
        item("用户中心 | 客服", "客服");
        assertTrue(Host.events.contains("dialog: ZCustomerDialog"));
        // While the service dialog is up the logo is hidden. Back closes the dialog and brings the
        // logo back.
        assertEquals(View.GONE, logo.getVisibility());
        Host.click("充值问题");
        Host.click("充值后没有到账怎么办？");
        assertEquals("支付成功后一般几分钟内到账，长时间未到账请联系客服并提供订单号。",
                ((TextView) Host.find("answer_tx")).getText());
        Host.back();
        assertNull(Host.topDialog());
        assertEquals(View.VISIBLE, logo.getVisibility());
        item("用户中心 | 客服", "客服");
        // Recreating the first controller's activity checks that the reopened dialog fragment
        // survives a configuration change.
        List<ActivityController<?>> controllers = ReflectionHelpers.getStaticField(Host.class, "controllers");
        Activity rotated = controllers.get(0).recreate().get();
        assertNotNull(rotated.getFragmentManager().findFragmentByTag("ZCustomerDialog"));
    }

    @Test
    public void secondItemIsForumOnTapChannel() throws Exception {
        TapTapSdk.calls.clear();
        login(true);
        item("用户中心 | 论坛", "论坛");
        // Only this one call is recorded, because the list was cleared before login.
        assertEquals("[openTapTapForum 10001 0 null zh_CN cn]", TapTapSdk.calls.toString());
        assertNull(Host.top().getFragmentManager().findFragmentByTag("ZCustomerDialog"));
    }

    @Test
    public void dragIntoDropZoneHidesAndShakeShows() throws Exception {
        login(false);
        ToolBarManager bar = SDKGamesManager.getInstance().getGameBarManager();
        // A press at (5, 160) and a move to (160, 450) end inside the zone from deleteAreaBounds
        // (x strictly between 60 and 260, y above 398). That move is what shows the delete window.
        Host.touch(logo, MotionEvent.ACTION_DOWN, 5, 160);
        Host.touch(logo, MotionEvent.ACTION_MOVE, 160, 450);
        assertTrue(bar.isDeleteWindowShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) ReflectionHelpers.getStaticField(ToolBarManager.class, "deleteWindowParams")).type);
        // Releasing inside the zone closes the delete window and hides the logo. A shake shows it
        // again.
        Host.touch(logo, MotionEvent.ACTION_UP, 160, 450);
        Host.settle();
        assertFalse(bar.isDeleteWindowShowing());
        assertEquals(View.GONE, logo.getVisibility());
        Host.input("shake");
        assertEquals(View.VISIBLE, logo.getVisibility());
    }

    @Test
    public void deleteAreaBounds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new FloatWindowDeleteView(activity);
        ToolBarManager bar = new ToolBarManager(activity);
        // 320x470 screen, 200x72 drop zone at the bottom centre: x in (60, 260), y > 398
        assertTrue(bar.isInDeleteArea(61, 399) && bar.isInDeleteArea(259, 470));
        // Every bound is exclusive: x of 60 or 260, or y of 398, counts as outside.
        assertFalse(bar.isInDeleteArea(60, 450) || bar.isInDeleteArea(260, 450) || bar.isInDeleteArea(160, 398));
    }
}
