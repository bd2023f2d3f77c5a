/*
 * Connects a GameSYFragment to the views of its inflated layout. The constructor looks up each
 * required view by id, casts it to the field's type and stores it in the fragment. It also gives
 * six clickable views debouncing listeners that forward to the fragment's onViewClicked. Those six
 * views are kept here as well, so unbind can detach their listeners. A binding is made once per
 * layout root and released with a single unbind call, after which the fragment's bound view fields
 * are all null.
 */
package com.bririnix.kengwan.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririnix.kengwan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;

public class GameSYFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind, and its null value is
   * how unbind detects a second call.
   */
  private GameSYFragment target;

  /**
   * Kept only for unbind, which must reach these six clickable views to remove the listeners set
   * in the constructor.
   */
  private View btnRenqiMoreView;
  private View btnNewsMoreView;
  private View btnXinyouMoreView;
  private View btnLeixingMoreView;
  private View tvJingxuanTag1View;
  private View tvJingxuanTag2View;

  /**
   * Each lookup throws if the id is absent from source or the view has another type, and the
   * quoted description goes into the message. A layout change therefore fails here rather than
   * leaving a null field to fail later.
   */
  public GameSYFragment_ViewBinding(final GameSYFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs both the typed field and a listener on the same
    // instance.
    View view;
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", Banner.class);
    target.gameSmartRefresh = Utils.findRequiredViewAsType(source, R.id.game_SmartRefresh, "field 'gameSmartRefresh'", SmartRefreshLayout.class);
    target.RecyclerViewTuijian = Utils.findRequiredViewAsType(source, R.id.RecyclerView_tuijian, "field 'RecyclerViewTuijian'", RecyclerView.class);
    // The lookup and the cast are split so the untyped view can also be saved in btnRenqiMoreView
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_renqi_more, "field 'btnRenqiMore' and method 'onViewClicked'");
    target.btnRenqiMore = Utils.castView(view, R.id.btn_renqi_more, "field 'btnRenqiMore'", RelativeLayout.class);
    btnRenqiMoreView = view;
    // The debouncing listener filters rapid repeat clicks before doClick runs. All six listeners
    // call the same fragment method, passing the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.RecyclerViewRenqi = Utils.findRequiredViewAsType(source, R.id.RecyclerView_renqi, "field 'RecyclerViewRenqi'", RecyclerView.class);
    target.RecyclerViewNewGame = Utils.findRequiredViewAsType(source, R.id.RecyclerView_newGame, "field 'RecyclerViewNewGame'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_news_more, "field 'btnNewsMore' and method 'onViewClicked'");
    target.btnNewsMore = Utils.castView(view, R.id.btn_news_more, "field 'btnNewsMore'", RelativeLayout.class);
    btnNewsMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.RecyclerViewNews = Utils.findRequiredViewAsType(source, R.id.RecyclerView_news, "field 'RecyclerViewNews'", RecyclerView.class);
    // The layoutNo views are cast to TextView, so their layout entries must be TextViews or a
    // subclass for the cast to pass.
    target.layoutNoTuijian = Utils.findRequiredViewAsType(source, R.id.layout_no_tuijian, "field 'layoutNoTuijian'", TextView.class);
    target.layoutNoRenqi = Utils.findRequiredViewAsType(source, R.id.layout_no_renqi, "field 'layoutNoRenqi'", TextView.class);
    target.layoutNoNewGame = Utils.findRequiredViewAsType(source, R.id.layout_no_newGame, "field 'layoutNoNewGame'", TextView.class);
    target.layoutNoGongGao = Utils.findRequiredViewAsType(source, R.id.layout_no_gongGao, "field 'layoutNoGongGao'", TextView.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.layoutLately = Utils.findRequiredViewAsType(source, R.id.layout_lately, "field 'layoutLately'", LinearLayout.class);
    target.layoutTuijian = Utils.findRequiredViewAsType(source, R.id.layout_tuijian, "field 'layoutTuijian'", RelativeLayout.class);
    target.recyclerViewLately = Utils.findRequiredViewAsType(source, R.id.recyclerView_lately, "field 'recyclerViewLately'", RecyclerView.class);
    target.llHomeStoreMarquee = Utils.findRequiredViewAsType(source, R.id.ll_home_store_marquee, "field 'llHomeStoreMarquee'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_xinyou_more, "field 'btnXinyouMore' and method 'onViewClicked'");
    target.btnXinyouMore = Utils.castView(view, R.id.btn_xinyou_more, "field 'btnXinyouMore'", RelativeLayout.class);
    btnXinyouMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_leixing_more, "field 'btnLeixingMore' and method 'onViewClicked'");
    target.btnLeixingMore = Utils.castView(view, R.id.btn_leixing_more, "field 'btnLeixingMore'", RelativeLayout.class);
    btnLeixingMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.RecyclerViewLeixing = Utils.findRequiredViewAsType(source, R.id.RecyclerView_leixing, "field 'RecyclerViewLeixing'", RecyclerView.class);
    target.layoutNoLeixing = Utils.findRequiredViewAsType(source, R.id.layout_no_leixing, "field 'layoutNoLeixing'", TextView.class);
    target.layoutJingxuan = Utils.findRequiredViewAsType(source, R.id.layout_jingxuan, "field 'layoutJingxuan'", RelativeLayout.class);
    target.layoutJingxuanTag = Utils.findRequiredViewAsType(source, R.id.layout_jingxuan_tag, "field 'layoutJingxuanTag'", LinearLayout.class);
    // The two tag text views are both bound fields and click sources, handled the same way as the
    // more buttons.
    view = Utils.findRequiredView(source, R.id.tv_jingxuan_tag_1, "field 'tvJingxuanTag1' and method 'onViewClicked'");
    target.tvJingxuanTag1 = Utils.castView(view, R.id.tv_jingxuan_tag_1, "field 'tvJingxuanTag1'", TextView.class);
    tvJingxuanTag1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jingxuan_tag_2, "field 'tvJingxuanTag2' and method 'onViewClicked'");
    target.tvJingxuanTag2 = Utils.castView(view, R.id.tv_jingxuan_tag_2, "field 'tvJingxuanTag2'", TextView.class);
    tvJingxuanTag2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerViewJingxuan = Utils.findRequiredViewAsType(source, R.id.RecyclerView_jingxuan, "field 'recyclerViewJingxuan'", RecyclerView.class);
    target.layoutNoJingxuan = Utils.findRequiredViewAsType(source, R.id.layout_no_jingxuan, "field 'layoutNoJingxuan'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared before any other work. A second call
    // then fails at the null check instead of touching released views.
    GameSYFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view tree.
    target.homeBanner = null;
    target.gameSmartRefresh = null;
    target.RecyclerViewTuijian = null;
    target.btnRenqiMore = null;
    target.RecyclerViewRenqi = null;
    target.RecyclerViewNewGame = null;
    target.btnNewsMore = null;
    target.RecyclerViewNews = null;
    target.layoutNoTuijian = null;
    target.layoutNoRenqi = null;
    target.layoutNoNewGame = null;
    target.layoutNoGongGao = null;
    target.marqueeView = null;
    target.layoutLately = null;
    target.layoutTuijian = null;
    target.recyclerViewLately = null;
    target.llHomeStoreMarquee = null;
    target.btnXinyouMore = null;
    target.btnLeixingMore = null;
    target.RecyclerViewLeixing = null;
    target.layoutNoLeixing = null;
    target.layoutJingxuan = null;
    target.layoutJingxuanTag = null;
    target.tvJingxuanTag1 = null;
    target.tvJingxuanTag2 = null;
    target.recyclerViewJingxuan = null;
    target.layoutNoJingxuan = null;

    // Each anonymous listener captures the fragment as target, so removing the listeners stops
    // these views from referencing the fragment. The saved view fields are then cleared too.
    btnRenqiMoreView.setOnClickListener(null);
    btnRenqiMoreView = null;
    btnNewsMoreView.setOnClickListener(null);
    btnNewsMoreView = null;
    btnXinyouMoreView.setOnClickListener(null);
    btnXinyouMoreView = null;
    btnLeixingMoreView.setOnClickListener(null);
    btnLeixingMoreView = null;
    tvJingxuanTag1View.setOnClickListener(null);
    tvJingxuanTag1View = null;
    tvJingxuanTag2View.setOnClickListener(null);
    tvJingxuanTag2View = null;
  }
}
