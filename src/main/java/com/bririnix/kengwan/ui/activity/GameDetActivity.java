/*
 * Shows one game's detail page, keyed by the game_id intent extra. onCreate fires five independent
 * POST requests (detail, server openings, gifts, activities, guess-you-like), and each fills its
 * own views when its reply lands. Download clicks branch on the status of the game's DBGame row in
 * SQLiteDbHelper: they fetch a URL, start DownLoadService, install, open or pause. Aria callbacks
 * come in through the listener proxy and repaint progress only for the task whose key equals
 * dbGame.url. onResume reconciles the stored status with what is installed or on disk.
 */
package com.bririnix.kengwan.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bririnix.kengwan.R;
import com.bririnix.kengwan.adapter.GameDetGiftRecyAdapter;
import com.bririnix.kengwan.adapter.GameDetNewsRecyAdapter;
import com.bririnix.kengwan.adapter.GameDetOpenRecyAdapter;
import com.bririnix.kengwan.adapter.GameDetPicRecyAdapter;
import com.bririnix.kengwan.adapter.GameIntroductionRecyAdapter;
import com.bririnix.kengwan.adapter.GameXihuanAdapter;
import com.bririnix.kengwan.base.BaseActivity;
import com.bririnix.kengwan.bean.GameDeiNewsBean;
import com.bririnix.kengwan.bean.GameDetBean;
import com.bririnix.kengwan.bean.GameDetGiftBean;
import com.bririnix.kengwan.bean.GameDetGuessBean;
import com.bririnix.kengwan.bean.GameDetServerBean;
import com.bririnix.kengwan.bean.GameDownUrlBean;
import com.bririnix.kengwan.bean.UserInfoBean;
import com.bririnix.kengwan.db.DBGame;
import com.bririnix.kengwan.db.SQLiteDbHelper;
import com.bririnix.kengwan.http.HttpCom;
import com.bririnix.kengwan.http.okgo.JsonCallback;
import com.bririnix.kengwan.http.okgo.McResponse;
import com.bririnix.kengwan.http.okgo.OkGo;
import com.bririnix.kengwan.http.okgo.model.Response;
import com.bririnix.kengwan.http.okgo.request.PostRequest;
import com.bririnix.kengwan.service.DownLoadService;
import com.bririnix.kengwan.tools.BarUtils;
import com.bririnix.kengwan.tools.Constant;
import com.bririnix.kengwan.tools.FileTools;
import com.bririnix.kengwan.tools.GlideUtils;
import com.bririnix.kengwan.tools.MCLog;
import com.bririnix.kengwan.tools.MCUtils;
import com.bririnix.kengwan.tools.PromoteTools;
import com.bririnix.kengwan.tools.StatusBarUtil;
import com.bririnix.kengwan.ui.view.FlikerProgressBar;
import com.bririnix.kengwan.ui.view.NiceImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GameDetActivity extends BaseActivity {

    private static final String TAG = "GameDetActivity";
    /**
     * Set once in onCreate and sent as the game_id parameter by the detail, server, gift,
     * activity, guess-like, collect, mark and download-URL requests; it is also the key for every
     * DBGame lookup, so a missing extra leaves all of these with null.
     */
    public String game_id;

    @BindView(R.id.btn_weiduan)
    TextView btnWeiDuan;
    @BindView(R.id.btn_share)
    RelativeLayout btnShare;
    @BindView(R.id.layout_top3)
    LinearLayout layoutTop3;
    @BindView(R.id.layout_top2)
    RelativeLayout layoutTop2;
    @BindView(R.id.btn_back)
    LinearLayout btnBack;


    @BindView(R.id.img_top)
    ImageView imgTop;
    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;
    @BindView(R.id.btn_top_down)
    RelativeLayout btnTopDown;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;

    @BindView(R.id.btn_collect)
    RelativeLayout btnCollect;
    @BindView(R.id.img_collect)
    ImageView imgCollect;


    @BindView(R.id.img_game)
    NiceImageView imgGame;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.btn_dowm)
    TextView btnDowm;
    @BindView(R.id.tv_downNum)
    TextView tvDownNum;
    @BindView(R.id.btn_dowm_progress)
    FlikerProgressBar btnDowmProgress;
    @BindView(R.id.view_shu_1)
    View shu1;
    @BindView(R.id.view_shu_2)
    View shu2;
    @BindView(R.id.tv_size)
    TextView tvSize;


    @BindView(R.id.lable_1)
    TextView lable1;
    @BindView(R.id.lable_2)
    TextView lable2;
    @BindView(R.id.lable_3)
    TextView lable3;
    @BindView(R.id.RecyclerView_pic)
    RecyclerView RecyclerViewPic;
    @BindView(R.id.RecyclerView_introduction)
    RecyclerView recyclerIntroduction;
    @BindView(R.id.btn_daijinquan)
    ImageView btnDaijinquan;
    @BindView(R.id.btn_fanli)
    ImageView btnFanli;
    @BindView(R.id.RecyclerView_gift)
    RecyclerView RecyclerViewGift;
    @BindView(R.id.RecyclerView_open)
    RecyclerView RecyclerViewOpen;
    @BindView(R.id.RecyclerView_huodong)
    RecyclerView RecyclerViewHuoDong;
    @BindView(R.id.btn_switch)
    TextView btnSwitch;
    @BindView(R.id.RecyclerView_xihuan)
    RecyclerView RecyclerViewXihuan;
    @BindView(R.id.tv_type1)
    TextView tvType1;
    @BindView(R.id.tv_type2)
    TextView tvType2;
    @BindView(R.id.tv_zhekou)
    TextView tvZhekou;
    @BindView(R.id.tv_game_fen)
    TextView tvGameFen;
    @BindView(R.id.layout_fen)
    RelativeLayout layoutFen;
    @BindView(R.id.ll_layout_down)
    LinearLayout llLayoutDown;
    @BindView(R.id.layout_no_kaifu_data)
    TextView layoutNoKaiFuData;
    @BindView(R.id.layout_no_libao_data)
    TextView layoutNoLiBaoData;
    @BindView(R.id.layout_no_huodong_data)
    TextView layoutNoHuoDongData;

    /**
     * Reused across detail replies: getData clears it before refilling, so repeat requests from
     * onResume don't stack duplicate introduction lines.
     */
    private List<String> listIntroduction = new ArrayList<>();
    private GameIntroductionRecyAdapter introductionAdapter;
    /**
     * Null until the first detail reply succeeds; the btn_dowm and btn_dowm_progress click cases
     * ignore clicks while it is null.
     */
    private GameDetBean data;
    private GameDetOpenRecyAdapter gameDetOpenRecyAdapter;
    private GameDetGiftRecyAdapter gameDetGiftRecyAdapter;
    private GameDetNewsRecyAdapter gameDetNewsRecyAdapter;
    private GameXihuanAdapter gameXihuanAdapter;
    /**
     * Turned false by the first onPause, so onResume re-requests the detail only when the user
     * comes back to the page, not on the first resume right after onCreate has already requested
     * it.
     */
    private boolean isFirst = true;
    /**
     * The pattern "#.00" always prints two decimals but no leading zero below 1, e.g. 0.5 formats
     * as ".50"; running() adds the missing 0 itself.
     */
    private DecimalFormat df;
    /**
     * serverList, giftList and huodongList are only appended to, which is enough because their
     * requests run once per onCreate; xihuanList is cleared on every guess-like request.
     */
    ArrayList<GameDetServerBean> serverList = new ArrayList<>();
    ArrayList<GameDetGiftBean> giftList = new ArrayList<>();
    ArrayList<GameDeiNewsBean> huodongList = new ArrayList<>();
    ArrayList<GameDetGuessBean> xihuanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_game_det);
        ButterKnife.bind(this);
        BarUtils.setTranslucentStatus2(this);
        // Makes the top spacer exactly as tall as the status bar, so the page starts below the
        // translucent status bar set on the line above.
        imgTop.getLayoutParams().height = com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
        StatusBarUtil.setIsHuaWei(imgTop, this);
        imgGame.setCornerRadius(9);
        btnShare.setVisibility(View.GONE);
        btnWeiDuan.setVisibility(View.GONE);
        tvZhekou.setVisibility(View.GONE);
        layoutFen.setVisibility(View.GONE);
        // Read before any request below, since every request sends this id.
        game_id = getIntent().getStringExtra("game_id");

        // Registers this activity with Aria so download callbacks reach it through the proxy;
        // onDestroy pairs this with unRegister.
        Aria.download(this).register();

        LinearLayoutManager linearLayoutManager_pic = new LinearLayoutManager(this);
        linearLayoutManager_pic.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerViewPic.setLayoutManager(linearLayoutManager_pic);
        btnFanli.setVisibility(View.GONE);
        // The cashback button is hidden by default and shown only when the global flag is exactly
        // 1.
        if (Constant.ZHEKOU_FANLI_STATUS == 1)
            btnFanli.setVisibility(View.VISIBLE);

        // The progress bar starts full with the default label but invisible; getData makes it
        // visible only for games whose sdk_version is not 3.
        btnDowmProgress.setText("立即下载");
        btnDowmProgress.setProgress(100);
        btnDowmProgress.setVisibility(View.INVISIBLE);

        df = new DecimalFormat("#.00");

        introductionAdapter = new GameIntroductionRecyAdapter(this);
        recyclerIntroduction.setLayoutManager(new LinearLayoutManager(this));
        recyclerIntroduction.setAdapter(introductionAdapter);

        gameDetOpenRecyAdapter = new GameDetOpenRecyAdapter(this);
        RecyclerViewOpen.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewOpen.setAdapter(gameDetOpenRecyAdapter);

        gameDetGiftRecyAdapter = new GameDetGiftRecyAdapter(this);
        RecyclerViewGift.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewGift.setAdapter(gameDetGiftRecyAdapter);

        gameDetNewsRecyAdapter = new GameDetNewsRecyAdapter(this);
        RecyclerViewHuoDong.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewHuoDong.setAdapter(gameDetNewsRecyAdapter);

        gameXihuanAdapter = new GameXihuanAdapter(this);
        // "Guess you like" entries are laid out four per row.
        RecyclerViewXihuan.setLayoutManager(new GridLayoutManager(this, 4));
        RecyclerViewXihuan.setAdapter(gameXihuanAdapter);

        //获取游戏详情
        getData();
        //获取游戏详情下的开服信息
        getKaiFuData();
        //获取游戏详情中的礼包
        getLiBao();
        //获取游戏详情中的活动
        getHuoDong();
        //猜你喜欢
        getGuessLike();
    }


    /**
     * Loads the game detail and lays out the header, labels, screenshots and collect icon from it.
     * It runs once from onCreate and again on every later onResume, and each success overwrites
     * the data field.
     */
    private void getData() {
        OkGo.<McResponse<GameDetBean>>post(HttpCom.GAME_DETAIL)
                .tag(this)
                .params("game_id", game_id)
                .execute(new JsonCallback<McResponse<GameDetBean>>() {
                    @Override
                    public void onSuccess(Response<McResponse<GameDetBean>> response) {
                        data = response.body().data;
                        // discount_type 0 shows the score block; any other value shows the
                        // discount text instead, e.g. a discount of 8 is shown as "8折".
                        if (data.getDiscount_type() == 0) {
                            tvZhekou.setVisibility(View.GONE);
                            layoutFen.setVisibility(View.VISIBLE);
                        } else {
                            tvZhekou.setVisibility(View.VISIBLE);
                            layoutFen.setVisibility(View.GONE);
                            tvZhekou.setText(data.getDiscount() + "折");
                        }
                        // sdk_version 3 is the branch DownOrOpenGame opens through the auth-code
                        // H5 flow. Here it turns the button into a play button, hides the progress
                        // bar and size, and shows the micro-client button only when down_status is
                        // 1.
                        if (data.getSdk_version() == 3) {
                            tvDownNum.setText(data.getDow_num() + "人在玩");
                            btnDowm.setText("立即去玩");
                            btnDowm.setBackgroundResource(R.drawable.btn_gamedown_lan_bg);
                            btnDowmProgress.setVisibility(View.INVISIBLE);
                            llLayoutDown.setVisibility(View.VISIBLE);
                            if (data.getDown_status() == 1) {
                                btnWeiDuan.setVisibility(View.VISIBLE);
                            }
                            shu2.setVisibility(View.GONE);
                            tvSize.setVisibility(View.GONE);
                        } else {
                            tvDownNum.setText(data.getDow_num() + "人下载");
                            btnDowm.setText("立即下载");
                            btnDowmProgress.setVisibility(View.VISIBLE);
                            // down_status 0 only greys the button's background; the click is still
                            // delivered, and DownOrOpenGame checks down_status itself before
                            // downloading.
                            if (data.getDown_status() == 0) {
                                btnDowm.setBackgroundResource(R.drawable.btn_gamedown_hui_bg);
                            } else {
                                btnDowm.setBackgroundResource(R.drawable.btn_gamedown_lan_bg);
                            }
                            shu2.setVisibility(View.VISIBLE);
                            tvSize.setVisibility(View.VISIBLE);
                        }
                        // The separator before the type name is hidden when there is no type name,
                        // so no dangling divider is drawn.
                        if (TextUtils.isEmpty(data.getGame_type_name()))
                            shu1.setVisibility(View.GONE);
                        else
                            shu1.setVisibility(View.VISIBLE);

                        listIntroduction.clear();
                        // setData is skipped for a null or empty introduction.
                        if (data.getIntroduction() != null && data.getIntroduction().size() > 0) {
                            listIntroduction.addAll(data.getIntroduction());
                            introductionAdapter.setData(listIntroduction);
                        }

                        tvName.setText(data.getGame_name());
                        Glide.with(MCUtils.con)
                                .load(data.getIcon())
                                .apply(GlideUtils.getInstance().getApply())
                                .into(imgGame);
                        List<String> tag_name = data.getTag_name();

                        // Only the first three tags are shown, one per label, and extra tags are
                        // passed over; labels are only ever made visible here, never hidden.
                        if (tag_name != null && tag_name.size() > 0) {
                            for (int i = 0; i < tag_name.size(); i++) {
                                if (i == 0) {
                                    lable1.setVisibility(View.VISIBLE);
                                    lable1.setText(tag_name.get(i));
                                }
                                if (i == 1) {
                                    lable2.setVisibility(View.VISIBLE);
                                    lable2.setText(tag_name.get(i));
                                }
                                if (i == 2) {
                                    lable3.setVisibility(View.VISIBLE);
                                    lable3.setText(tag_name.get(i));
                                }
                            }
                        }
                        tvSize.setText(data.getGame_size());
                        tvType1.setText(data.getGame_type_name());
                        tvType2.setVisibility(View.GONE);
                        tvGameFen.setText("" + data.getGame_score());
                        List<GameDetBean.ScreenshotBean> screenshot = data.getScreenshot();
                        // A null or empty screenshot list becomes a list holding one blank
                        // ScreenshotBean, so the picture adapter always gets at least one item.
                        if (screenshot == null) {
                            screenshot = new ArrayList<>();
                        }
                        if (screenshot.size() == 0) {
                            screenshot.add(new GameDetBean.ScreenshotBean());
                        }
                        //设置游戏截图
                        RecyclerViewPic.setAdapter(new GameDetPicRecyAdapter(screenshot, GameDetActivity.this));

                        tvTopName.setText(data.getGame_name());
                        // is_collect 1 shows the filled collect icon; any other value shows the
                        // empty one.
                        if (data.getIs_collect() == 1) {
                            imgCollect.setBackgroundResource(R.mipmap.detalis_bar_btn_collection_s);
                        } else {
                            imgCollect.setBackgroundResource(R.mipmap.detalis_bar_btn_collection_n);
                        }
                    }

                    @Override
                    public void onError(Response<McResponse<GameDetBean>> response) {
                        // Only failures that carry an exception are logged; the header simply
                        // keeps its previous content.
                        if (response.getException() != null)
                            MCLog.e("游戏详情失败", MCUtils.getErrorString(response));
                    }
                });
    }


    /**
     * Clicks on btn_fanli, btn_switch, btn_back and btn_share skip the login check; btn_share has
     * no case in the switch, so its clicks do nothing.
     */
    @OnClick({R.id.btn_weiduan, R.id.btn_collect, R.id.btn_daijinquan, R.id.btn_switch, R.id.btn_fanli, R.id.btn_dowm, R.id.btn_dowm_progress, R.id.btn_back, R.id.btn_top_down, R.id.btn_share})
    public void onViewClicked(View view) {
        //判断是不是进行登录之后才有的行为，未登录跳登陆
        if ((view.getId() == R.id.btn_daijinquan || view.getId() == R.id.btn_top_down || view.getId() == R.id.btn_collect
                || view.getId() == R.id.btn_dowm_progress || view.getId() == R.id.btn_dowm || view.getId() == R.id.btn_weiduan) && SQLiteDbHelper.getUser() == null) {
            // Returns without running the action, so the user must click again after logging in.
            startActivity(new Intent(GameDetActivity.this, LoginAccountActivity.class));
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_top_down:
                // Opens the user's game list rather than starting a download.
                startActivity(new Intent(GameDetActivity.this, MyGameActivity.class));
                break;
            case R.id.btn_collect:
                //收藏游戏
                collectGame();
                break;
            case R.id.btn_dowm:
                //立即下载
                if (data != null)
                    DownOrOpenGame(game_id);
                break;
            case R.id.btn_dowm_progress:
                //立即下载或者恢复下载。
                if (data != null)
                    DownOrOpenGame(game_id);
                break;
            case R.id.btn_weiduan:
                //下载微端或者恢复下载
                downWeiDuan(game_id);
                break;
            case R.id.btn_fanli:
                startActivity(new Intent(GameDetActivity.this, CashBackActivity.class).putExtra("game_id", game_id));
                break;
            case R.id.btn_switch:
                //查看换一换下的数据
                getGuessLike();
                break;
            case R.id.btn_daijinquan:
                //领劵
                startActivity(new Intent(GameDetActivity.this, ReceiveDJQActivity.class).putExtra("game_id", game_id));
                break;
        }
    }

    //删除收藏，收藏游戏
    private void collectGame() {

        // The server toggles the collect state: reply "1" means the game is now collected, "2"
        // means it no longer is, and any other string leaves the icon unchanged.
        OkGo.<McResponse<String>>post(HttpCom.GAME_COLLECT)
                .tag(this)
                .params("game_id", game_id)
                .execute(new JsonCallback<McResponse<String>>() {
                    @Override
                    public void onSuccess(Response<McResponse<String>> response) {
                        // This local data shadows the GameDetBean field of the activity.
                        String data = response.body().data;
                        if (data.equals("1")) {
                            imgCollect.setBackgroundResource(R.mipmap.detalis_bar_btn_collection_s);
                            MCUtils.TS("已收藏");
                        }
                        if (data.equals("2")) {
                            imgCollect.setBackgroundResource(R.mipmap.detalis_bar_btn_collection_n);
                            MCUtils.TS("已取消收藏");
                        }
                    }

                    @Override
                    public void onError(Response<McResponse<String>> response) {
                        if (response.getException() != null)
                            MCUtils.TS("收藏失败：" + MCUtils.getErrorString(response));
                    }
                });
    }

    //开服信息
    private void getKaiFuData() {
        // Fills the server-opening list once. An empty reply and a failed request both hide the
        // list and show the no-data text.
        OkGo.<McResponse<ArrayList<GameDetServerBean>>>post(HttpCom.GAME_SERVER_DETAIL)
                .tag(this)
                .params("game_id", game_id)
                .execute(new JsonCallback<McResponse<ArrayList<GameDetServerBean>>>() {
                    @Override
                    public void onSuccess(Response<McResponse<ArrayList<GameDetServerBean>>> response) {
                        ArrayList<GameDetServerBean> data = response.body().data;
                        if (data != null && data.size() > 0) {
                            serverList.addAll(data);
                            gameDetOpenRecyAdapter.setData(serverList);
                        } else {
                            layoutNoKaiFuData.setVisibility(View.VISIBLE);
                            RecyclerViewOpen.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<McResponse<ArrayList<GameDetServerBean>>> response) {
                        if (response.getException() != null)
                            MCLog.e("游戏详情开服信息获取失败", MCUtils.getErrorString(response));
                        layoutNoKaiFuData.setVisibility(View.VISIBLE);
                        RecyclerViewOpen.setVisibility(View.GONE);
                    }
                });


    }


    //获取礼包套数据
    private void getLiBao() {
        // The gift adapter needs the user's VIP level, so a logged-in user's level is fetched
        // first, and a guest gets level 0. getUserInfo falls back to 0 on error, so getGiftList
        // runs in both outcomes.
        if (SQLiteDbHelper.getUser() != null) {
            //获取用户 的VIP等级
            getUserInfo(SQLiteDbHelper.getUser().id);
        } else
            getGiftList(0);
    }

    private void getUserInfo(String user_id) {
        OkGo.<McResponse<UserInfoBean>>post(HttpCom.GET_USER_INFO)
                .tag(this)
                .params("user_id", user_id)
                .execute(new JsonCallback<McResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(Response<McResponse<UserInfoBean>> response) {
                        // The VIP level reaches getGiftList only on success; the error path below
                        // passes 0.
                        getGiftList(response.body().data.getVip_level());
                    }

                    @Override
                    public void onError(Response<McResponse<UserInfoBean>> response) {
                        if (response.getException() != null) {
                            MCLog.e("请求用户信息失败", MCUtils.getErrorString(response));
                            MCUtils.TS(MCUtils.getErrorString(response));
                        }
                        getGiftList(0);
                    }
                });
    }


    //获取礼包信息
    private void getGiftList(int vip_level) {
        // vip_level is not sent with this request; it is only handed to the gift adapter together
        // with the list.
        OkGo.<McResponse<ArrayList<GameDetGiftBean>>>post(HttpCom.GAME_GIFT_DETAIL)
                .tag(this)
                .params("game_id", game_id)
                .execute(new JsonCallback<McResponse<ArrayList<GameDetGiftBean>>>() {
                    @Override
                    public void onSuccess(Response<McResponse<ArrayList<GameDetGiftBean>>> response) {
                        ArrayList<GameDetGiftBean> data = response.body().data;
                        // A non-empty reply shows the list and hides the no-data text; an empty
                        // reply or a failure does the reverse.
                        if (data != null && data.size() > 0) {
                            RecyclerViewGift.setVisibility(View.VISIBLE);
                            layoutNoLiBaoData.setVisibility(View.GONE);
                            giftList.addAll(data);
                            gameDetGiftRecyAdapter.setData(giftList, vip_level);

                        } else {
                            RecyclerViewGift.setVisibility(View.GONE);
                            layoutNoLiBaoData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<McResponse<ArrayList<GameDetGiftBean>>> response) {
                        RecyclerViewGift.setVisibility(View.GONE);
                        layoutNoLiBaoData.setVisibility(View.VISIBLE);
                        if (response.getException() != null)
                            MCLog.e("获取游戏详情礼包失败", MCUtils.getErrorString(response));
                    }
                });

    }


    //游戏活动
    private void getHuoDong() {
        // Same pattern as the gift list: any entries show the list, while no entries or an error
        // show the no-data text.
        OkGo.<McResponse<ArrayList<GameDeiNewsBean>>>post(HttpCom.GAME_NEWS_DETAIL)
                .tag(this)
                .params("game_id", game_id)
                .execute(new JsonCallback<McResponse<ArrayList<GameDeiNewsBean>>>() {
                    @Override
                    public void onSuccess(Response<McResponse<ArrayList<GameDeiNewsBean>>> response) {
                        ArrayList<GameDeiNewsBean> data = response.body().data;
                        if (data != null && data.size() > 0) {
                            RecyclerViewHuoDong.setVisibility(View.VISIBLE);
                            layoutNoHuoDongData.setVisibility(View.GONE);
                            huodongList.addAll(data);
                            gameDetNewsRecyAdapter.setData(huodongList);

                        } else {
                            RecyclerViewHuoDong.setVisibility(View.GONE);
                            layoutNoHuoDongData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<McResponse<ArrayList<GameDeiNewsBean>>> response) {
                        RecyclerViewHuoDong.setVisibility(View.GONE);
                        layoutNoHuoDongData.setVisibility(View.VISIBLE);
                        if (response.getException() != null)
                            MCLog.e("游戏资讯失败", MCUtils.getErrorString(response));
                    }
                });
    }

    //获取猜你喜欢数据
    private void getGuessLike() {
        // Cleared before the request and again on a reply, so "switch" replaces the batch even when
        // two replies arrive. The adapter shares this list,
        // so it is empty until the reply arrives, and stays empty when the reply is empty or
        // fails.
        xihuanList.clear();
        gameXihuanAdapter.setData(xihuanList);
        // Every call, including each click on btn_switch, sends the same game_id parameter.
        OkGo.<McResponse<ArrayList<GameDetGuessBean>>>post(HttpCom.GUESS_LIKE)
                .tag(this)
                .params("game_id", game_id)
                .execute(new JsonCallback<McResponse<ArrayList<GameDetGuessBean>>>() {
                    @Override
                    public void onSuccess(Response<McResponse<ArrayList<GameDetGuessBean>>> response) {
                        ArrayList<GameDetGuessBean> data = response.body().data;
                        if (data != null && data.size() > 0) {
                            xihuanList.clear();
                            xihuanList.addAll(data);
                            gameXihuanAdapter.setData(xihuanList);
                        }
                    }

                    @Override
                    public void onError(Response<McResponse<ArrayList<GameDetGuessBean>>> response) {
                        if (response.getException() != null)
                            MCLog.e("获取猜你喜欢数据失败", MCUtils.getErrorString(response));
                    }
                });

    }

    //判断下载或者开始游戏
    private void DownOrOpenGame(String game_id) {
        // Repeats the login check from onViewClicked, because getGameDowmUrl reads the logged-in
        // user's id.
        if (SQLiteDbHelper.getUser() == null) {
            startActivity(new Intent(this, LoginAccountActivity.class));
            return;
        }

        // Only sdk_version 1 with down_status 1 can download; any sdk_version other than 1 and 3
        // passes both ifs and does nothing.
        if (data.getSdk_version() == 1) {
            if (data.getDown_status() == 1) {
                DBGame dbGame = SQLiteDbHelper.getGame(game_id);
                // No stored row yet: a fresh URL is requested with an empty taskid.
                if (dbGame == null) {
                    getGameDowmUrl("", game_id);
                } else {
                    // Storing the row in the field lets the Aria callbacks, which compare task
                    // keys with dbGame.url, start updating this page.
                    this.dbGame = dbGame;
                    MCLog.e("按钮状态", "" + dbGame.status);
                    // Status dispatch: 4, 7 and 8 stop the task a callback captured; 2 installs
                    // the APK at the game path; 3 opens the app by package name; 0, 1 and 6 report
                    // the download and restart the service with the stored URL; 5 requests a new
                    // URL with the stored taskid.
                    switch (dbGame.status) {
                        case 4:
                        case 7:
                        case 8:
                            // With no captured task, for example before any callback has arrived
                            // after the page opened, the click does nothing.
                            if (downloadTask != null) {
                                Aria.download(this)
                                        .load(downloadTask.getDownloadEntity().getId())
                                        .stop();
                                //重置下载按钮状态
                                btnDowmProgress.setText("继续下载");
                            }
                            break;
                        case 2:
                            MCUtils.installAPK(FileTools.getInstance().getGamePath(game_id));
                            break;
                        case 3:
                            MCUtils.OpenGame(dbGame.packageName);
                            break;
                        case 0:
                        case 1:
                        case 6:
                            // There is no break here, so 0, 1 and 6 fall into the next case, where
                            // the status check sends them to the service branch.
                            markGameDown();
                            //错误重新下载。
                        case 5:
                            if (dbGame.status == 5)
                                getGameDowmUrl(dbGame.taskid, game_id);
                            else {
                                Intent intent = new Intent(this, DownLoadService.class);
                                intent.putExtra("url", dbGame.url);
                                intent.putExtra("id", dbGame.id);
                                intent.putExtra("taskid", dbGame.taskid);
                                startService(intent);
                            }
                            break;
                    }
                }
            }
        }
        // The H5 URL carries the game id and the promoter id, and it is opened only after an auth
        // code wraps it in getAuthCode.
        if (data.getSdk_version() == 3) {
            //H5游戏跳转
            String redirect_url = HttpCom.domainUrl + "/mobile/game/open_game/game_id/" + data.getGame_id() + "/pid/" + PromoteTools.getInstance().getPromoteId();
            getAuthCode(redirect_url);

        }
    }

    //下载微端
    private void downWeiDuan(String game_id) {
        // Dispatches like DownOrOpenGame, but without the sdk_version or down_status checks and
        // without reporting the download. Status 6 fetches a fresh URL before the switch, so the 6
        // label inside the switch is never reached.
        DBGame dbGame = SQLiteDbHelper.getGame(game_id);
        if (dbGame == null) {
            getGameDowmUrl("", game_id);
        } else {
            // Unlike the switch branches, this path does not store the row in the dbGame field.
            if (dbGame.status == 6)
                getGameDowmUrl(dbGame.taskid, game_id);
            else {
                this.dbGame = dbGame;
                MCLog.e("按钮状态", "" + dbGame.status);
                switch (dbGame.status) {
                    case 4:
                    case 7:
                    case 8:
                        if (downloadTask != null) {
                            Aria.download(this)
                                    .load(downloadTask.getDownloadEntity().getId())
                                    .stop();
                            //重置下载按钮状态
                            btnWeiDuan.setText("继续下载");
                        }
                        break;
                    case 2:
                        MCUtils.installAPK(FileTools.getInstance().getGamePath(game_id));
                        break;
                    case 3:
                        MCUtils.OpenGame(dbGame.packageName);
                        break;
                    case 0:
                    case 1:
                    case 5:
                    case 6:
                        //错误重新下载。
                        if (dbGame.status == 5)
                            getGameDowmUrl(dbGame.taskid, game_id);
                        else {
                            Intent intent = new Intent(this, DownLoadService.class);
                            intent.putExtra("url", dbGame.url);
                            intent.putExtra("id", dbGame.id);
                            intent.putExtra("taskid", dbGame.taskid);
                            startService(intent);
                        }
                        break;
                }
            }
        }

    }


    /**
     * Gets a download URL and either starts the APK download in DownLoadService or hands any other
     * link to the system. The loading dialog is dismissed on every path. Inside, data refers to
     * the GameDetBean field.
     */
    private void getGameDowmUrl(final String taskid, final String gameid) {
        MCUtils.ShowLoadDialog(this);
        OkGo.<McResponse<GameDownUrlBean>>post(HttpCom.GET_DOWN_URL)
                .tag(this)
                .params("game_id", gameid)
                .params("user_id", SQLiteDbHelper.getUser().id)
                .execute(new JsonCallback<McResponse<GameDownUrlBean>>() {
                    @Override
                    public void onSuccess(Response<McResponse<GameDownUrlBean>> response) {
                        final String url = response.body().data.getUrl();

                        if (!TextUtils.isEmpty(url)) {
                            //获取下载链接的后缀。
                            String suffix = url.substring(url.length() - 4, url.length());
                            MCLog.w(TAG, "下载链接后缀：" + suffix);
                            // For sdk_version 1 the download-count row is hidden once a URL has
                            // been obtained, matching onResume, which hides it whenever a row
                            // exists.
                            if (data.getSdk_version() == 1) {
                                llLayoutDown.setVisibility(View.GONE);
                            }

                            if (suffix.equals(".apk")) {
                                //先删除数据库的存在的数据
                                if (SQLiteDbHelper.getGame(game_id) != null) {
                                    SQLiteDbHelper.deleteGame(game_id);
                                }
                                Intent intent = new Intent(GameDetActivity.this, DownLoadService.class);
                                intent.putExtra("url", url);
                                intent.putExtra("id", gameid);
                                intent.putExtra("taskid", taskid);
                                startService(intent);

                                //数据库中没有时再加进去
                                if (SQLiteDbHelper.getGame(game_id) == null) {
                                    // The new row starts at status 7, which onResume shows as
                                    // waiting with zero progress. Its url is the value the Aria
                                    // callbacks match task keys against, and assigning the field
                                    // makes them start updating this page.
                                    dbGame = new DBGame();
                                    dbGame.status = 7;
                                    dbGame.icon = data.getIcon();
                                    dbGame.id = gameid;
                                    dbGame.name = data.getGame_name();
                                    dbGame.url = url;
                                    dbGame.taskid = taskid;

                                    SQLiteDbHelper.addGame(dbGame);
                                }
                            } else {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    MCLog.e(TAG, e.toString());
                                    MCUtils.TS("跳转异常，请稍候再试");
                                }
                            }
                            // The download is reported for both the APK and the viewer branch, but
                            // only when a URL came back.
                            markGameDown();
                            MCUtils.DissLoadDialog();
                        } else {
                            MCUtils.DissLoadDialog();
                            MCUtils.TS("下载链接为空");
                        }
                    }

                    @Override
                    public void onError(Response<McResponse<GameDownUrlBean>> response) {
                        MCUtils.DissLoadDialog();
                        if (response.getException() != null)
                            MCUtils.TS("下载失败" + MCUtils.getErrorString(response));
                    }
                });
    }


    //获取授权码，然后请求跳转链接
    private void getAuthCode(final String mUrl) {

        MCUtils.ShowLoadDialog(this);
        OkGo.<McResponse<String>>post(HttpCom.GET_AUTH_CODE)
                .tag(this)
                .execute(new JsonCallback<McResponse<String>>() {
                    @Override
                    public void onSuccess(Response<McResponse<String>> response) {
                        // This local data shadows the GameDetBean field, which is why the
                        // orientation below is read through GameDetActivity.this.data.
                        String data = response.body().data;
                        if (!TextUtils.isEmpty(data)) {
                            // The target URL and the code are both Base64-encoded, URL-safe and
                            // unwrapped, before being placed as path segments of the check URL.
                            String redirect_url = Base64.encodeToString(mUrl.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
                            data = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
                            // Both encoded values become plain path segments, e.g. the code is
                            // placed after auth_code/ and the wrapped game URL after
                            // redirect_url/.
                            String url = HttpCom.domainUrl + "/mobile/user/check_auth_code/auth_code/" + data + "/request_source/app/redirect_url/" + redirect_url;
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(GameDetActivity.this, LoadH5GameActivity.class);
                                intent.putExtra("url", url);
                                // The screen type from the detail is forwarded as the
                                // screenOrientation extra, so this path depends on getData having
                                // succeeded.
                                intent.putExtra("screenOrientation", GameDetActivity.this.data.getScreen_type());
                                startActivity(intent);

                            }
                        } else {
                            MCUtils.TS("校验码为空，加载失败！");
                        }

                        MCUtils.DissLoadDialog();
                    }

                    @Override
                    public void onError(Response<McResponse<String>> response) {
                        MCUtils.DissLoadDialog();
                        if (response.getException() != null)
                            MCUtils.TS("获取校验码失败：" + MCUtils.getErrorString(response));
                    }
                });
    }


    /**
     * Last Aria task whose key matched dbGame.url. Every matching callback sets it, and the pause
     * branches in both click handlers use it to stop the download.
     */
    DownloadTask downloadTask;
    /**
     * The row the callbacks filter on. It is set by onResume, by the DownOrOpenGame and
     * downWeiDuan branches, and when getGameDowmUrl writes a new APK row.
     */
    private DBGame dbGame;

    /**
     * Callbacks for other games' tasks are ignored, and the same happens while dbGame is still
     * null.
     */
    void onWait(DownloadTask task) {
        if (dbGame != null && task.getKey().equals(dbGame.url)) {
            downloadTask = task;
            btnDowmProgress.setText("等待");
            btnDowmProgress.setProgress(task.getPercent());
            btnWeiDuan.setText("等待");
        }
    }

    protected void onPre(DownloadTask task) {
        if (dbGame != null && task.getKey().equals(dbGame.url)) {
            downloadTask = task;
            btnDowmProgress.setText("准备");
            btnDowmProgress.setProgress(task.getPercent());
            btnWeiDuan.setText("准备");
        }
    }

    /**
     * Only records the task; the labels change with the running callbacks that follow.
     */
    void taskStart(DownloadTask task) {
        if (dbGame != null && task.getKey().equals(dbGame.url)) {
            downloadTask = task;
        }

    }

    /**
     * Computes the percent from bytes, e.g. 5,242,880 of 20,971,520 gives 25.0 and "25.00%". Since
     * df drops the leading zero, 0 gives "0.00%" only through the under-1 branch. A file size of 0
     * makes the double division yield NaN or Infinity.
     */
    protected void running(DownloadTask task) {
        if (dbGame != null && task.getKey().equals(dbGame.url)) {
            downloadTask = task;
            double percent = (double) task.getCurrentProgress() / task.getFileSize() * 100;
            String percentText = df.format(percent);
            if (percent < 1) {
                btnDowmProgress.setText("0" + percentText + "%");
                btnWeiDuan.setText("0" + percentText + "%");
            } else {
                btnDowmProgress.setText(percentText + "%");
                btnWeiDuan.setText(percentText + "%");
            }
            btnDowmProgress.setProgress((float) percent);
        }

    }

    void taskResume(DownloadTask task) {
        if (dbGame != null && task.getKey().equals(dbGame.url)) {
            downloadTask = task;
        }

    }

    /**
     * A stopped task keeps its percent on the bar and offers to continue, which is the label the
     * pause branches of the click handlers also set.
     */
    void taskStop(DownloadTask task) {
        if (dbGame != null && task.getKey().equals(dbGame.url)) {
            downloadTask = task;
            btnDowmProgress.setText("继续下载");
            btnDowmProgress.setProgress(task.getPercent());
            btnWeiDuan.setText("继续下载");
        }
    }

    /**
     * Cancelling resets both buttons to their download labels with a full bar.
     */
    void taskCancel(DownloadTask task) {
        if (dbGame != null && task.getKey().equals(dbGame.url)) {
            downloadTask = task;
            btnDowmProgress.setText("下载游戏");
            btnDowmProgress.setProgress(100);
            btnWeiDuan.setText("下载微端");
        }
    }

    /**
     * Matching goes through the entity's key rather than task.getKey(). The check sits inside try,
     * so if matching throws, the failure labels are shown even when the task belongs to another
     * game.
     */
    void taskFail(DownloadTask task) {
        try {
            if (dbGame != null && task.getDownloadEntity() != null && task.getDownloadEntity().getKey().equals(dbGame.url)) {
                downloadTask = task;
                btnDowmProgress.setText("下载失败");
                btnDowmProgress.setProgress(100);
                btnWeiDuan.setText("下载失败");
            }
        } catch (Exception e) {
            MCLog.e(TAG, "下载异常");
            btnDowmProgress.setText("下载失败");
            btnDowmProgress.setProgress(100);
            btnWeiDuan.setText("下载失败");
        }


    }


    /**
     * Only records the task; install and open labels are set by onResume from the stored status
     * and the installed apps.
     */
    void taskComplete(DownloadTask task) {
        if (dbGame != null && task.getKey().equals(dbGame.url)) {
            downloadTask = task;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the button state from the stored row each time the page shows, because install
        // and download progress can change while the user is elsewhere.
        DBGame dbgame = SQLiteDbHelper.getGame(game_id);

        if (dbgame != null) {
            llLayoutDown.setVisibility(View.GONE);
            MCLog.e("数据不为空", "数据不为空");
            dbGame = dbgame;
            switch (dbgame.status) {

                case 0:
                case 6:
                    // Statuses 0 and 6 delete the row, so the next click finds no row and requests
                    // a new URL.
                    SQLiteDbHelper.deleteGame(dbgame.id);

                    btnDowmProgress.setText("立即下载");
                    btnDowmProgress.setProgress(100);
                    btnWeiDuan.setText("下载微端");
                    break;
                case 5:
                    btnDowmProgress.setText("下载失败");
                    btnDowmProgress.setProgress(100);
                    btnWeiDuan.setText("下载失败");
                    break;
                case 2:
                case 3:
                    // An empty package name returns from onResume early, which also skips the
                    // detail refresh at the end.
                    if (TextUtils.isEmpty(dbgame.packageName)) {
                        MCLog.e(TAG, "包名为空");
                        return;
                    }
                    // Once the app is installed, the row becomes 3 (open) and the downloaded APK
                    // is deleted from the game path.
                    if (AppUtils.isAppInstalled(dbgame.packageName)) {
                        //表示安装完成
                        dbgame.status = 3;
                        SQLiteDbHelper.addGame(dbgame);

                        btnDowmProgress.setProgress(100);
                        btnDowmProgress.setText("打开");
                        btnWeiDuan.setText("打开微端");

                        MCLog.w("准备删除的路径为", FileTools.getInstance().getGamePath(game_id));
                        boolean deleted = FileUtils.delete(FileTools.getInstance().getGamePath(game_id));
                        MCLog.w("删除安装包是否成功", deleted + "");

                    } else {

                        // Not installed but the APK still exists becomes 2 (install); neither
                        // becomes 6, which the next onResume deletes as at the start of this
                        // switch.
                        if (FileUtils.isFileExists(FileTools.getInstance().getGamePath(game_id))) {
                            btnDowmProgress.setProgress(100);
                            btnDowmProgress.setText("安装");
                            btnWeiDuan.setText("安装微端");

                            dbgame.status = 2;
                            SQLiteDbHelper.addGame(dbgame);
                        } else {
                            dbgame.status = 6;
                            SQLiteDbHelper.addGame(dbgame);
                            btnDowmProgress.setProgress(100);
                            btnDowmProgress.setText("下载游戏");
                            btnWeiDuan.setText("下载微端");
                        }
                    }
                    break;
                case 7:
                    btnDowmProgress.setText("等待");
                    btnDowmProgress.setProgress(0);
                    btnWeiDuan.setText("等待");

                    break;
                case 1: {
                    // The percent is taken from the unfinished Aria task with the same key as the
                    // stored url; the button text set in the loop is replaced right after it, so
                    // only the progress bar keeps the percent.
                    List<DownloadEntity> allNotCompleteTask = Aria.download(this).getAllNotCompleteTask();

                    for (int i = 0; i < allNotCompleteTask.size(); i++) {
                        DownloadEntity downloadEntity = allNotCompleteTask.get(i);

                        if (downloadEntity.getKey().equals(dbgame.url)) {
                            btnDowmProgress.setProgress(downloadEntity.getPercent());
                            btnWeiDuan.setText(downloadEntity.getPercent() + "%");

                        }
                    }
                    btnDowmProgress.setText("继续下载");
                    btnWeiDuan.setText("继续下载");
                    break;
                }
                case 8: {
                    List<DownloadEntity> allNotCompleteTask = Aria.download(this).getAllNotCompleteTask();

                    for (int i = 0; i < allNotCompleteTask.size(); i++) {
                        DownloadEntity downloadEntity = allNotCompleteTask.get(i);

                        if (downloadEntity.getKey().equals(dbgame.url)) {
                            btnDowmProgress.setProgress(downloadEntity.getPercent());
                            btnWeiDuan.setText(downloadEntity.getPercent() + "%");

                        }
                    }
                    btnDowmProgress.setText("准备");
                    btnWeiDuan.setText("准备");
                    break;
                }
            }

        }

        // Skipped on the first resume, since onCreate has already requested the detail.
        if (!isFirst) {
            //每次详情页显示主动请求一下数据
            getData();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on, every onResume also refreshes the detail.
        isFirst = false;
    }

    //上报下载的游戏 有 人下载 是标记
    private void markGameDown() {

        // Reports that this game was downloaded. Success is ignored, and a failure with an
        // exception shows a toast.
        OkGo.<McResponse<Object>>post(HttpCom.DOWN_GAME_MARK)
                .tag(this)
                .params("game_id", game_id)
                .execute(new JsonCallback<McResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<McResponse<Object>> response) {
                    }

                    @Override
                    public void onError(Response<McResponse<Object>> response) {
                        if (response.getException() != null)
                            MCUtils.TS("上报下载的游戏-失败：" + MCUtils.getErrorString(response));
                    }
                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from Aria so no further callbacks reach this destroyed activity through the
        // proxy.
        Aria.download(this).unRegister();
    }
}
