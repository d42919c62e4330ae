/*
 * Login screen that signs a user in either with phone number and password or through QQ, Weibo or
 * WeChat authorization. onCreate inflates and binds the views, creates the SDK handles and wires
 * the buttons in initEvent. Phone login posts the mobile and the hashed password to the user login
 * endpoint. The QQ and Weibo flows first collect an openid and profile through their SDK
 * callbacks, then post to the platform login endpoint. A returned uid of "0" sends the collected
 * profile to OtherRegistedActivity; any other uid caches the user, sets the push alias, broadcasts
 * "UserLogin" and opens MainActivity.
 */
package com.jalmedor.peipei.moudle.loginandregister.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalmedor.peipei.IntentHelper;
import com.jalmedor.peipei.MResult;
import com.jalmedor.peipei.QJNetUICallback;
import com.jalmedor.peipei.R;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.moudle.loginandregister.bean.SinaUserBean;
import com.jalmedor.peipei.moudle.loginandregister.bean.UsersAPI;
import com.jalmedor.peipei.moudle.user.bean.QQBean;
import com.jalmedor.peipei.moudle.user.bean.UserBean;
import com.jalmedor.peipei.utils.LoadingDialog;
import com.jalmedor.peipei.utils.MActivity;
import com.jalmedor.peipei.utils.ToastUtil;
import com.jalmedor.peipei.utils.UserAccountUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.Set;

import org.rentatra.framework.network.Net;
import org.rentatra.framework.utils.STextUtils;

/**
 * Implements IWXAPIEventHandler so that iwxapi.handleIntent in onCreate can deliver WeChat events
 * to onReq and onResp.
 */
public class LoginActivity extends MActivity implements IWXAPIEventHandler {

    /**
     * The injected fields are package-private because the generated injector assigns them directly
     * from outside the class.
     */
    @InjectView(R.id.login_qq)
    Button login_qq;

    @InjectView(R.id.login_sina)
    Button login_sina;

    @InjectView(R.id.login_wx)
    Button login_wx;

    @InjectView(R.id.login_back)
    ImageView login_back;

    @InjectView(R.id.login_registed)
    TextView login_registed;

    @InjectView(R.id.login_username)
    EditText login_username;

    @InjectView(R.id.login_password)
    EditText login_password;

    @InjectView(R.id.login_submit)
    Button login_submit;

    @InjectView(R.id.login_forgetpassword)
    TextView login_forgetpassword;

    private UMSocialService mController;

    private String username;

    private String password;

    private Context context;

    /**
     * Read from the launching intent. The value "source_check_login" makes a successful phone
     * login finish back to the caller instead of opening MainActivity.
     */
    private String source;


    /**
     * Built only after Weibo authorization succeeds, with the token just received.
     */
    UsersAPI usersAPI;
    private Oauth2AccessToken mAccessToken;
    private String weiboappkey="YOUR_WEIBO_APP_KEY";
    private String weibocallbackurl="http://callback.example/weibo";
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;


    private IWXAPI iwxapi;
    /**
     * A single request object is reused for every WeChat click; loginWithWX resets its scope and
     * state before each send.
     */
    SendAuth.Req req=new SendAuth.Req();
    SendAuth.Resp resp=new SendAuth.Resp();

    @Override
    protected void initActionBar() {
        hideActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        // Injection must follow setContentView, since the views are looked up in the layout just
        // inflated.
        ButterKnife.inject(this);
        // Kept as a field so the anonymous callbacks below can reach the activity as a Context.
        context=this;
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        source=getIntent().getStringExtra("source");
        iwxapi=WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        // Passes any WeChat data in the launching intent to onReq or onResp.
        iwxapi.handleIntent(getIntent(), this);
        mAuthInfo = new AuthInfo(this, weiboappkey, weibocallbackurl, null);
        // Held as a field so onActivityResult can return the Weibo authorization result to it
        // through authorizeCallBack.
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        initEvent();

    }



    /**
     * Filled across the two asynchronous QQ callbacks and read later by doQQLogin. openid and
     * tokenid come from the login response; gender, imageurl and screen_name come from the
     * user-info response.
     */
    private String openid;
    private String tokenid;
    private String imageurl;
    private String screen_name;
    private String gender;
    private String expires_in;

    /**qq登录api接口**/
    Tencent tencent;
    /**
     * Stored in a field because onActivityResult hands it to Tencent, which is how the QQ login
     * result reaches onComplete. It stays null until the QQ button is first pressed.
     */
    IUiListener listener;
    /**
     * Runs in two steps. The login response is parsed into a QQBean for the token and openid, then
     * a user-info request supplies the profile, and only after that does doQQLogin run. login is
     * called only when the Tencent session is not already valid.
     */
    private void loginWithQQ() {
        LoadingDialog.getInstance(context).show("加载中");
        tencent=Tencent.createInstance("YOUR_QQ_APP_ID",context);

          listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LoadingDialog.getInstance(context).dismiss();
                Gson gson=new Gson();
                QQBean qqBean =gson.fromJson(o.toString(), QQBean.class);
                // Token and openid must be set before UserInfo is built, because UserInfo takes
                // tencent.getQQToken().
                tencent.setAccessToken(qqBean.getAccess_token(), qqBean.getExpires_in());
                tencent.setOpenId(qqBean.getOpenid());
                openid=qqBean.getOpenid();
                tokenid=qqBean.getAccess_token();
                UserInfo info=new UserInfo(LoginActivity.this,tencent.getQQToken());
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        Gson gson=new Gson();
                        // QQBean is reused to parse the user-info JSON, this time reading gender,
                        // figureurl and nickname.
                        QQBean qqBean =gson.fromJson(o.toString(), QQBean.class);
                        gender=qqBean.getGender();
                        imageurl=qqBean.getFigureurl();
                        screen_name=qqBean.getNickname();
                        doQQLogin();

                    }

                    @Override
                    public void onError(UiError uiError) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
            @Override
            public void onError(UiError uiError) {
            }
            @Override
            public void onCancel() {
                LoadingDialog.getInstance(context).dismiss();
            }
        };
        if (!tencent.isSessionValid()) {
            tencent.login(LoginActivity.this, "all", listener);
        }
    }

    /**
     * Sends openid and tokenid with platform 1; the same platform value goes into the registration
     * bundle as the string "1".
     */
    private void doQQLogin(){
        HashMap<String,Object> params=new HashMap<>();
        params.put("openid",openid);
        params.put("tokenid",tokenid);
        params.put("platform",1);
        LoadingDialog.getInstance(context).show("加载中");
        Net.with(context).fetch("https://app.example/api/platform/login", params, new TypeToken<MResult<UserBean>>(){}, new QJNetUICallback<MResult<UserBean>>(context) {
            @Override
            public void onSuccess(MResult<UserBean> userBeanMResult) {

                UserBean userBean=userBeanMResult.getResults();


                // A uid of "0" means the server has no account linked to this openid. The QQ
                // profile is then forwarded so OtherRegistedActivity can finish registration.
                if(userBean.getUid().equals("0")){
                    Bundle bundle=new Bundle();
                    bundle.putString("openid",openid);
                    bundle.putString("tokenid",tokenid);
                    bundle.putString("platform",1+"");
                    bundle.putString("imageurl",imageurl);
                    bundle.putString("nickname",screen_name);
                    bundle.putString("gender",gender);
                    LoadingDialog.getInstance(context).dismiss();
                    IntentHelper.getInstance(context).gotoActivity(OtherRegistedActivity.class,bundle);
                }else{
                    // The user is cached before the "UserLogin" broadcast goes out, so the account
                    // exists by the time the broadcast is sent.
                    UserAccountUtil.cacheUserInfo(context,userBeanMResult.getResults());
                    // Registers the uid as the JPush alias; the result callback ignores its
                    // outcome.
                    JPushInterface.setAlias(context, userBean.getUid(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                        }
                    });

                    Intent intent=new Intent();
                    intent.setAction("UserLogin");
                    sendBroadcast(intent);

                    IntentHelper.getInstance(context).gotoActivity(MainActivity.class);
                }
            }
                @Override
                public void onCompleted(Exception e, MResult<UserBean> userBeanMResult) {
                    super.onCompleted(e, userBeanMResult);
                    LoadingDialog.getInstance(context).dismiss();
                }

        });

    }

    /**
     * On success it parses the token from the returned bundle, builds UsersAPI and asks for the
     * profile of the token's uid, with the reply going to mListener. Long.parseLong throws
     * NumberFormatException if the uid is not numeric.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            mAccessToken= Oauth2AccessToken.parseAccessToken(values);
            usersAPI=new UsersAPI(context,weiboappkey,mAccessToken);
            usersAPI.show(Long.parseLong(mAccessToken.getUid()), mListener);
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Receives the Weibo profile JSON. It posts only the user id with platform 2, with no token,
     * unlike the QQ flow. An empty or null response leaves the screen unchanged.
     */
    private RequestListener mListener=new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                Gson gson=new Gson();
                // Declared final so the network callback below can read the profile fields.
                final SinaUserBean sinaUserBean =gson.fromJson(response, SinaUserBean.class);
                HashMap<String,Object> params=new HashMap<>();
                params.put("openid",sinaUserBean.getId());
                params.put("platform",2);
                LoadingDialog.getInstance(context).show("加载中");
                Net.with(context).fetch("https://app.example/api/platform/login", params, new TypeToken<MResult<UserBean>>(){}, new QJNetUICallback<MResult<UserBean>>(context) {
                    @Override
                    public void onSuccess(MResult<UserBean> userBeanMResult) {
                        UserBean userBean=userBeanMResult.getResults();
                        // Uses the same uid "0" branching as doQQLogin, but fills the bundle from
                        // the Weibo profile and omits tokenid.
                        if(userBean.getUid().equals("0")){
                            Bundle bundle=new Bundle();
                            bundle.putString("openid",sinaUserBean.getId());
                            bundle.putString("platform",2+"");
                            bundle.putString("imageurl",sinaUserBean.getProfile_image_url());
                            bundle.putString("nickname",sinaUserBean.getScreen_name());
                            bundle.putString("gender",sinaUserBean.getGender());
                            LoadingDialog.getInstance(context).dismiss();
                            IntentHelper.getInstance(context).gotoActivity(OtherRegistedActivity.class,bundle);
                        }else{
                            UserAccountUtil.cacheUserInfo(context,userBeanMResult.getResults());
                            JPushInterface.setAlias(context, userBean.getUid(), new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                }
                            });

                            Intent intent=new Intent();
                            intent.setAction("UserLogin");
                            sendBroadcast(intent);

                            IntentHelper.getInstance(context).gotoActivity(MainActivity.class);
                        }

                    }

                    @Override
                    public void onCompleted(Exception e, MResult<UserBean> userBeanMResult) {
                        super.onCompleted(e, userBeanMResult);
                        LoadingDialog.getInstance(context).dismiss();
                    }
                });


            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    };

    /**
     * Must run after injection, since it attaches listeners to the bound views.
     */
    private void initEvent() {
        login_forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentHelper.getInstance(context).gotoActivity(ForGetPassWordActivity.class);
            }
        });

        login_registed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentHelper.getInstance(context).gotoActivity(RegistedActivity.class);

            }
        });

        login_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both values are read at click time, so they reflect what is typed at that
                // moment.
                username=login_username.getText().toString();
                password=login_password.getText().toString();

                // Checks run in order: empty phone, then empty password, then phone format. For
                // example, an empty phone with the password "abc" shows only the first toast.
                if("".equals(username)){
                    ToastUtil.showToast(context,"请输入手机号");
                    return;
                }else if("".equals(password)){
                    ToastUtil.showToast(context,"请输入密码");
                    return;
                }else if(!STextUtils.checkPhone(username)){
                    ToastUtil.showToast(context,"请输入正确的手机号");
                    return;
                }
                HashMap<String,Object> params=new HashMap<>();
                params.put("mobile",username);
                // The password is sent only as the output of STextUtils.to32MD5, never as typed.
                params.put("password", STextUtils.to32MD5(password));
                // Unlike the platform flows, no loading dialog is shown and onCompleted is not
                // overridden.
                Net.with(context).fetch("https://app.example/api/user/login", params, new TypeToken<MResult<UserBean>>(){}, new QJNetUICallback<MResult<UserBean>>(context) {
                    @Override
                    public void onSuccess(MResult<UserBean> userBeanMResult) {
                        UserAccountUtil.cacheUserInfo(context,userBeanMResult.getResults());

                        // Checking null first keeps equals from running on a missing extra.
                        // Callers marked "source_check_login" get the broadcast and the finish,
                        // but no push alias and no MainActivity.
                        if(source!=null && source.equals("source_check_login")){

                            Intent intent=new Intent();
                            intent.setAction("UserLogin");
                            sendBroadcast(intent);

                            finish();
                        }else{
                            Intent intent=new Intent();
                            intent.setAction("UserLogin");
                            sendBroadcast(intent);
                            JPushInterface.setAlias(context, userBeanMResult.getResults().getUid().toString(), new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                }
                            });
                            // finish comes before gotoActivity; the activity can still start
                            // MainActivity because context remains a valid Context after finish is
                            // called.
                            finish();
                            IntentHelper.getInstance(context).gotoActivity(MainActivity.class);
                        }
                    }


                });

            }
        });

        login_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        login_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithQQ();
            }
        });

        login_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithSina();
            }
        });

        login_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithWX();
            }
        });
    }
    /**
     * When WeChat is installed, it registers the app id, then requests the snsapi_userinfo scope
     * with a fixed state string before sending.
     */
    private void loginWithWX(){
        if(!iwxapi.isWXAppInstalled()){
            ToastUtil.showToast(context,"请先安装微信");
        }else{
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            req.scope="snsapi_userinfo";
            req.state="wechat_sdk_demo_test";
            iwxapi.sendReq(req);
        }
    }

    private void loginWithSina(){
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * Forwards every result both to the Tencent SDK, with the stored listener, and to the Weibo
     * SsoHandler. listener is null here if the QQ flow never started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode,resultCode,data,listener);

        // 10103: QQ SDK request code
        if(requestCode == 10103){
            if(resultCode == RESULT_OK){
                Tencent.handleResultData(data,listener);
            }
        }

        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismissing on resume clears a loading dialog left showing when the user returns from an
        // SDK authorization screen.
        LoadingDialog.getInstance(context).dismiss();
        // The page-start and resume calls pair with onPageEnd and onPause in onPause for Umeng
        // analytics.
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }

}
