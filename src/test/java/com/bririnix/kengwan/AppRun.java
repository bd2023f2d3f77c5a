package com.bririnix.kengwan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bririnix.kengwan.ui.activity.MainActivity;
import com.bririnix.kengwan.ui.view.FlikerProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The run command: starts the backend stand-in and the launcher, or with -Dgame_id=N the detail of
 * that game, and prints what the screen shows. It asserts nothing.
 */
public class AppRun extends AppTest {

    @Test
    public void run() {
        String game = System.getProperty("game_id");
        Activity screen = game == null ? Robolectric.setupActivity(MainActivity.class) : detail(game).get();
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        print(screen.getWindow().getDecorView());
    }

    // Shown texts, "*" after a selected one; a list as its size and its items' names; only the
    // pager's current page.
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText() + (view.isSelected() ? " *" : ""));
        } else if (view instanceof FlikerProgressBar) {
            System.out.println("[" + ((FlikerProgressBar) view).getText() + "]");
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            StringBuilder line = new StringBuilder(count(list) + " 项");
            for (int i = 0; i < count(list); i++) {
                View item = item(list, i);
                if (item instanceof TextView || item.findViewById(R.id.tv_name) != null) line.append(" | ").append(text(item));
            }
            System.out.println(line);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!(group instanceof ViewPager) || group.getChildAt(i).getLeft() == group.getScrollX()) print(group.getChildAt(i));
            }
        }
    }
}
