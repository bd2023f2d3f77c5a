/*
 * Checks the tab bar of MainActivity's first fragment, a HomeGameFragment, under Robolectric:
 * which tabs show for the static flags in Constant, that button clicks, pager swipes and HomeFL
 * move the pager and the selected label together, and that search, the list page and the mobile
 * games page load and route clicks. The flags are static and shared by every test in the JVM, so a
 * test sets the ones it needs before open(), and defaultFlags puts them back after it. open() must
 * run before view(), page() or fragment(), since all three read the home field it sets.
 */
package com.bririnix.kengwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bririnix.kengwan.adapter.pager.GamePagerAdapter;
import com.bririnix.kengwan.tools.Constant;
import com.bririnix.kengwan.ui.activity.GameDetActivity;
import com.bririnix.kengwan.ui.activity.MainActivity;
import com.bririnix.kengwan.ui.activity.SearchActivity;
import com.bririnix.kengwan.ui.fragment.GameSYFragment;
import com.bririnix.kengwan.ui.fragment.GameSYFragment_ViewBinding;
import com.bririnix.kengwan.ui.fragment.HomeGameFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    // each tab's button, label and tag
    private static final int[] BUTTONS = {R.id.btn_shouyou, R.id.btn_h5, R.id.btn_zhekou, R.id.btn_server, R.id.btn_racking, R.id.btn_classification};
    private static final int[] LABELS = {R.id.tv_shouyou, R.id.tv_h5, R.id.tv_zhekou, R.id.tv_server, R.id.tv_racking, R.id.tv_classification};
    /**
     * The arrays are index-aligned: page() and the loop in everyTabOpensItsOwnPageForEachGameType
     * pair BUTTONS[i], LABELS[i] and TAGS[i], so a reorder in one must be repeated in the others.
     */
    private static final String[] TAGS = {Constant.TAG_SY, Constant.TAG_H5, Constant.TAG_ZK, Constant.TAG_QF, Constant.TAG_PH, Constant.TAG_FL};

    private HomeGameFragment home;

    /**
     * Runs after every test; tabBarForTheDefaultFlags sets no flags, so it sees these values
     * whenever another test ran before it.
     */
    @After
    public void defaultFlags() {
        Constant.GAMET_TYPE = 3;
        Constant.HOME_DISCOUNT_STATUS = Constant.HOME_SERVER_STATUS = Constant.HOME_RANKING_STATUS = Constant.HOME_CLASS_STATUS = 1;
    }

    private View view(int id) {
        return home.getView().findViewById(id);
    }

    private void open() {
        // A new MainActivity on each call; the cast assumes the home fragment is the first one its
        // support fragment manager holds.
        home = (HomeGameFragment) Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager().getFragments().get(0);
    }

    /** The tag of the page the pager shows, after checking that only that tab's label is selected. */
    private String page() {
        ViewPager pager = (ViewPager) view(R.id.game_pager);
        // The tag comes from the arguments of the adapter's fragment at the current index, not
        // from the label row, so the two can be checked against each other.
        String tag = ((GamePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getArguments().getString("tag");
        // If the tag matches no entry in TAGS, every label must be unselected.
        for (int i = 0; i < TAGS.length; i++) assertEquals(TAGS[i].equals(tag), view(LABELS[i]).isSelected());
        return tag;
    }

    private <T extends Fragment> T fragment(Class<T> type, String tag) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Both class and tag must match, because the H5 and mobile pages share the
            // GameSYFragment class.
            if (type.isInstance(f) && tag.equals(f.getArguments().getString("tag"))) return type.cast(f);
        }
        // A missing page fails with its tag as the message instead of returning null.
        throw new AssertionError(tag);
    }

    @Test
    public void tabBarForTheDefaultFlags() {
        open();
        for (int label : LABELS) assertTrue(view(label).isShown());
        // The first page shown is H5 and CHANGE_GAME_TYPE follows it: 2 here, 1 when the mobile
        // page is current.
        assertEquals(Constant.TAG_H5, page());
        assertEquals(2, Constant.CHANGE_GAME_TYPE);
    }

    @Test
    public void clickSwipeAndHomeFLKeepTabsInStep() {
        open();
        click(view(R.id.btn_zhekou));
        assertEquals(Constant.TAG_ZK, page());
        ((ViewPager) view(R.id.game_pager)).setCurrentItem(1);
        assertEquals(Constant.TAG_SY, page());
        assertEquals(1, Constant.CHANGE_GAME_TYPE);
        ((ViewPager) view(R.id.game_pager)).setCurrentItem(0);
        assertEquals(Constant.TAG_H5, page());
        assertEquals(2, Constant.CHANGE_GAME_TYPE);
        home.HomeFL();
        assertEquals(Constant.TAG_FL, page());
    }

    @Test
    public void everyTabOpensItsOwnPageForEachGameType() {
        // Server and classification tabs stay off for the whole loop, so HomeFL after it has no
        // classification page to go to.
        Constant.HOME_SERVER_STATUS = Constant.HOME_CLASS_STATUS = 0;
        for (int type = 0; type <= 3; type++) {
            Constant.GAMET_TYPE = type;
            // A fresh screen per type, so each is built with that type's flag set.
            open();
            for (int i = 0; i < BUTTONS.length; i++) {
                // Tabs hidden for this type are skipped; the assertion message names the type
                // whose tab failed.
                if (!view(BUTTONS[i]).isShown()) continue;
                click(view(BUTTONS[i]));
                assertEquals("type " + type, TAGS[i], page());
            }
        }
        // without the classification tab, HomeFL falls back to the first page
        home.HomeFL();
        assertEquals(0, ((ViewPager) view(R.id.game_pager)).getCurrentItem());
        // with no tab at all the page still opens
        Constant.GAMET_TYPE = Constant.HOME_DISCOUNT_STATUS = Constant.HOME_RANKING_STATUS = 0;
        // No assertion follows: building the screen must simply not throw when no tab is left.
        open();
    }

    @Test
    public void searchFindsGamesAndOpensOne() {
        open();
        click(view(R.id.btn_sreach));
        // Taken without waiting, so the search button must start SearchActivity synchronously.
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        click(search.findViewById(R.id.btn_search));
        // An empty keyword is refused with a toast before any search is made.
        assertEquals("请输入游戏名称", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_keyword)).setText("大");
        click(search.findViewById(R.id.btn_search));
        RecyclerView list = search.findViewById(R.id.recycler_list);
        // The keyword yields exactly one game, and clicking it must open game 4's detail.
        waitFor(() -> count(list) == 1);
        click(item(list, 0));
        assertEquals("4", shadowOf(search).getNextStartedActivity().getStringExtra("game_id"));
    }

    @Test
    public void listPageShowsTheTabsGames() {
        open();
        click(view(R.id.btn_zhekou));
        // The discount tab's list page is found by class and tag; once loaded it holds a single
        // game.
        RecyclerView list = fragment(com.bririnix.kengwan.ui.fragment.GameListFragment.class, Constant.TAG_ZK).getView().findViewById(R.id.recycler_list);
        waitFor(() -> count(list) == 1);
        assertEquals("萌宠大作战", text(item(list, 0)));
        click(item(list, 0));
        assertEquals(GameDetActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mobileGamesPageLoadsSectionsAndRoutesClicks() {
        open();
        GameSYFragment h5 = fragment(GameSYFragment.class, Constant.TAG_H5);
        // The H5 page is waited on until its featured section shows the empty layout; only then is
        // the mobile tab opened.
        waitFor(() -> h5.getView().findViewById(R.id.layout_no_jingxuan).isShown());
        click(view(R.id.btn_shouyou));
        View sy = fragment(GameSYFragment.class, Constant.TAG_SY).getView();
        RecyclerView news = sy.findViewById(R.id.RecyclerView_news);
        RecyclerView featured = sy.findViewById(R.id.RecyclerView_jingxuan);
        // All three sections of the mobile page load asynchronously and are waited on together.
        waitFor(() -> count(sy.findViewById(R.id.RecyclerView_tuijian)) == 4 && count(news) == 3 && count(featured) == 3);
        click(sy.findViewById(R.id.btn_news_more));
        // The extra news rows are counted without waiting, so the more button must add them
        // synchronously.
        assertEquals(6, count(news));
        // Choosing the second featured tag moves the selection off the first and reloads the
        // featured list, which then holds one game.
        click(sy.findViewById(R.id.tv_jingxuan_tag_2));
        assertTrue(sy.findViewById(R.id.tv_jingxuan_tag_2).isSelected() && !sy.findViewById(R.id.tv_jingxuan_tag_1).isSelected());
        waitFor(() -> count(featured) == 1);
        click(sy.findViewById(R.id.btn_renqi_more));
        // Each more button switches the home pager to its own tab, checked through page().
        assertEquals(Constant.TAG_PH, page());
        click(sy.findViewById(R.id.btn_xinyou_more));
        assertEquals(Constant.TAG_QF, page());
        click(sy.findViewById(R.id.btn_leixing_more));
        assertEquals(Constant.TAG_FL, page());
    }

    @Test
    public void doubleTapCountsOnceAndASecondUnbindThrows() {
        open();
        GameSYFragment h5 = fragment(GameSYFragment.class, Constant.TAG_H5);
        View view = h5.getView();
        // Two performClick calls run back to back with no waiting between them; the second is
        // expected to be dropped, so the second tag stays selected.
        view.findViewById(R.id.tv_jingxuan_tag_2).performClick();
        view.findViewById(R.id.tv_jingxuan_tag_1).performClick();
        assertTrue(view.findViewById(R.id.tv_jingxuan_tag_2).isSelected());
        // A second binding is made by hand on the same fragment and view; after one unbind, a
        // repeat must throw IllegalStateException.
        GameSYFragment_ViewBinding binding = new GameSYFragment_ViewBinding(h5, view);
        binding.unbind();
        assertThrows(IllegalStateException.class, binding::unbind);
    }
}
