package com.bririnix.kengwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bririnix.kengwan.ui.activity.GameDetActivity;
import com.bririnix.kengwan.ui.activity.MainActivity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsHomeTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.tv_shouyou, R.id.tv_h5, R.id.tv_zhekou, R.id.tv_server, R.id.tv_racking, R.id.tv_classification}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertTrue(activity.findViewById(R.id.tv_h5).isSelected());
    }

    @Test
    public void detailOpensAndLoads() {
        GameDetActivity activity = Robolectric.buildActivity(GameDetActivity.class,
                new Intent().putExtra("game_id", "1")).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_dowm_progress).getVisibility());
    }
}
