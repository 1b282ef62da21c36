/*
 * Demo activity that exercises the ZYSDK entry points (init, login, account switch, pay, role
 * data, like, share, invite, exit) from buttons found by resource name. It also forwards each
 * lifecycle callback, activity result and new intent to the matching ZYSDK method. initSDK runs
 * inside onCreate, after the views are wired and before ZYSDK.onCreate. SDK callbacks report
 * results as toasts posted through runOnUiThread. Pressing back routes through the SDK exit flow
 * instead of closing the activity directly.
 */
package com.zy.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.landeza.integrate.ZYSDK;
import com.landeza.integrate.bean.InviteParams;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PariseParams;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.ShareParams;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.callback.GameExitCallBack;
import com.landeza.integrate.callback.GameInitCallBack;
import com.landeza.integrate.callback.GameInviteCallBack;
import com.landeza.integrate.callback.GameLoginCallBack;
import com.landeza.integrate.callback.GameNewPayCallBack;
import com.landeza.integrate.callback.GamePariseCallBack;
import com.landeza.integrate.callback.GameSetDataBack;
import com.landeza.integrate.callback.GameShareCallBack;
import com.landeza.integrate.callback.SDKChangeAccCallBack;

public class TestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout id comes from getIdentifier by name, which gives 0 if no such layout exists
		// in this package.
		setContentView(getResources().getIdentifier("cg_test_activity",
						"layout", getPackageName()));
		// Listeners are attached first, then the SDK is initialised, and only then is
		// ZYSDK.onCreate forwarded.
		initView();
		initSDK();
		ZYSDK.onCreate(savedInstanceState, this);

	}

	// 初始化SDK
	private void initSDK() {
		// The init callbacks post their toasts through runOnUiThread, so they show whichever
		// thread the SDK calls them on.
		ZYSDK.initSDK(TestActivity.this, "", new GameInitCallBack() {
			// 初始化成功,初始化失败，返回相关结果
			@Override
			public void initSuccess() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(TestActivity.this, "初始化成功！",
								Toast.LENGTH_SHORT).show();
					}
				});

			}

			@Override
			public void initFail() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(TestActivity.this, "初始化失败！",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		// 切换用户
		ZYSDK.sdkChangeAccListener(TestActivity.this, new SDKChangeAccCallBack() {
			// When the SDK asks for an account switch, a fresh login runs with the same empty
			// second argument that the login button uses.
			@Override
			public void doSwitch() {
				ZYSDK.login(TestActivity.this, "", new GameLoginCallBack() {
					@Override
					public void loginSuccess(LoginResult changeAccountResult) {
						Toast("账号登录成功！");
					}

					@Override
					public void loginFail() {
						Toast("账号登录失败！");
					}

					@Override
					public void loginCancel() {

					}
				});
			}
		});
	}

	public void initView() {
		// Each button is looked up by name; a missing id gives 0, findViewById then returns null,
		// and setting its listener below throws.
		Button loginView = (Button) findViewById(getResources().getIdentifier("login_view_btn", "id", getPackageName()));
		Button loginIn = (Button) findViewById(getResources().getIdentifier("login_btn", "id", getPackageName()));
		Button payBtn = (Button) findViewById(getResources().getIdentifier("pay_btn", "id", getPackageName()));
		Button submitExtraData = (Button) findViewById(getResources()
				.getIdentifier("bind_zone", "id", getPackageName()));
        Button parise = (Button) findViewById(getResources()
                .getIdentifier("parise", "id", getPackageName()));
        Button share = (Button) findViewById(getResources()
                .getIdentifier("share", "id", getPackageName()));        
        Button invite = (Button) findViewById(getResources()
                .getIdentifier("invite", "id", getPackageName()));

		// This button calls changeAccount rather than login. On success it logs the returned token
		// and sub-channel to standard output.
		loginView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ZYSDK.changeAccount(TestActivity.this, new GameLoginCallBack() {
					@Override
					public void loginSuccess(LoginResult changeAccountResult) {
						Toast("切换账号成功！");
						System.out.println("token  ::::::: "
								+ changeAccountResult.getToken()
								+ "subChannel :::::"
								+ changeAccountResult.getSubChannel());
					}

					@Override
					public void loginFail() {
						Toast("切换账号失败！");
					}

					@Override
					public void loginCancel() {
						Toast("login cancel");
					}
				});
			}
		});



		// 登录
		loginIn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZYSDK.login(TestActivity.this, "", new GameLoginCallBack() {
					@Override
					public void loginSuccess(LoginResult loginResult) {
						Toast("账号登录成功！");
					}

					@Override
					public void loginFail() {
						Toast("账号登录失败！");
					}

					@Override
					public void loginCancel() {

					}
				});
			}
		});

		// 支付
		payBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PayParams payParams = new PayParams();
				// Math.random gives a new double each tap, so each order id is a string such as
				// "0.7315...", unique for practical purposes.
				payParams.setOrderId("" + Math.random());
				payParams.setServerId("1");
				payParams.setRoleId("3234");
				payParams.setRoleLevel("99");
				payParams.setRoleName("oppoRoleName");
				// The amount is passed as a string, here "6", alongside the currency label and a
				// count of 1.
				payParams.setMoney("6");
				payParams.setCoinType("人民币");
				payParams.setProductId("1545");
				payParams.setProductName("60钻石");
				payParams.setProductDesc("");
				payParams.setoExInfo("");
                payParams.setCount(1);
				payParams.setNotifyUrl("");
				ZYSDK.startPay(TestActivity.this, payParams,
						new GameNewPayCallBack() {
							@Override
							public void payCancel() {
								Toast("取消支付！");

							}

							@Override
							public void payFail() {
								Toast("支付失败！");

							}

							// Success and the transaction id are delivered through separate
							// callbacks, and neither shows anything here.
							@Override
							public void paySuccess() {

							}

                            @Override
                            public void payTransactionId(String transactionId) {

                            }
                        });
			}
		});

		// 设置角色数据
		submitExtraData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All role fields are fixed sample values; both setData callbacks ignore the
				// outcome.
				SubmitExtraDataParams submitExtraDataParams = new SubmitExtraDataParams();
				submitExtraDataParams.setRoleLevel("99");
				submitExtraDataParams.setRoleId("lyss");
				submitExtraDataParams.setServerName("天涯过客");
				submitExtraDataParams.setRoleName("ss");
				submitExtraDataParams.setSubmitType(3);
				submitExtraDataParams.setRoleVIPLevel("34");
				submitExtraDataParams.setrExInfo("");
				ZYSDK.setData(TestActivity.this, submitExtraDataParams,
						new GameSetDataBack() {
                            @Override
                            public void setDataSuccess() {

                            }

                            @Override
							public void setDataFail() {

							}
						});
			}
		});
        parise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PariseParams pariseParams = new PariseParams();
                pariseParams.setMainFaceUrl("https://www.facebook.com/samplefanpage");
                ZYSDK.parise(TestActivity.this, pariseParams, new GamePariseCallBack() {

                    @Override
                    public void pariseSuccess() {
                        Toast("点赞成功！");
                    }

                    @Override
                    public void pariseFail() {

                        Toast("点赞失败！");
                    }

                    @Override
                    public void pariseCancel() {

                        Toast("取消点赞！");
                    }
                });
            }
        });
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareParams shareParams = new ShareParams();
                // The bitmap is decoded from a drawable named by resource name and passed to the
                // SDK as the share image.
                Bitmap shareBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("logo", "drawable", getPackageName()));
                shareParams.setShareBitmap(shareBitmap);
                shareParams.setShareChannel(1);
                ZYSDK.share(TestActivity.this, shareParams, new GameShareCallBack() {

                    @Override
                    public void shareSuccess() {
                        Toast("分享成功！");
                    }

                    @Override
                    public void shareFail() {
                        Toast("分享失败！");
                    }

                    @Override
                    public void shareCancel() {
                        Toast("取消分享！");
                    }
                });
            }
        });

        // Invite takes a channel, an image address and a target address; each result is shown as a
        // toast.
        invite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteParams params = new InviteParams();
                params.setInviteChannel(1);
                params.setInviteImageUrl("http://img.sample.example/invite.png");//邀请分享图片地址
                params.setInviteUrl("https://fb.me/000000000000000"); //邀请分享地址
                ZYSDK.invite(TestActivity.this, params, new GameInviteCallBack() {

                    @Override
                    public void inviteSuccess() {
                        Toast("邀请好友成功！");
                    }

                    @Override
                    public void inviteFail() {
                        Toast("邀请好友失败");
                    }

                    @Override
                    public void inviteCancel() {
                        Toast("取消邀请好友！");
                    }
                });
            }
        });
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZYSDK.onResume();
	}

	/**
	 * This forwards to ZYSDK.onResume as well, so coming back from the stopped state reaches the
	 * SDK's onResume twice: here, then in onResume.
	 */
	protected void onRestart() {
		super.onRestart();
		ZYSDK.onResume();
	};

	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		ZYSDK.onNewIntent(intent);

	};

	/**
	 * Super is called first, and the SDK then receives the result with the same request code,
	 * result code and intent.
	 */
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		ZYSDK.onActivityResult(requestCode, resultCode, intent);
	};

	@Override
	protected void onPause() {
		super.onPause();
		ZYSDK.onPause();
	}

	/**
	 * The SDK is torn down before the activity's own destruction runs.
	 */
	protected void onDestroy() {
		ZYSDK.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZYSDK.onStop();
	};

	/**
	 * Only the first down event of a back press starts the exit flow, so holding the key does not
	 * open repeated prompts. Returning true marks the key as handled; every other key goes to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};

	private void exit() {
		// On confirmation, the SDK's own back handling runs; on cancel nothing happens and the
		// activity stays open.
		ZYSDK.exit(TestActivity.this, new GameExitCallBack() {

			@Override
			public void didExit() {
				ZYSDK.onBackPressed();
			}

			@Override
			public void cancelExit() {
			}
		});
	}

	/**
	 * Posts to the UI thread, so callbacks can call it from any thread. Calls written as
	 * Toast("...") resolve to this method, while Toast.makeText refers to the widget class.
	 */
	public void Toast(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(TestActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
