/*
 * Checks the first-run guide: its pager holds three pages, and each tap on a page's parent layout
 * moves on by one page. The tap on the third page finishes the guide and starts the tab screen
 * with pageIndex 3.
 */
package cn.sydazo.columbus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.main.ui.AppGuidActivity;

import org.junit.Test;

/** The guide of the first run: three pages, a tap moves on, the last opens the tab screen on its supply tab. */
public class GuideTest extends AppTest {

    @Test
    public void tapsGoThroughThreePagesThenOpenTheSupplyTab() {
        AppGuidActivity guide = launch(AppGuidActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        // Three taps in all: the first moves from page 0 to 1 and the second from 1 to 2. The
        // third, on page 2, leaves the index at 2 and ends the guide. pass(100) lets the queued
        // work run before the current item is read again.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            pager.findViewById(R.id.rl_parent).performClick();
            pass(100);
        }
        assertEquals(2, pager.getCurrentItem());
        assertTrue(guide.isFinishing());
        Intent tabs = nextIntent(guide);
        assertEquals("cn.sydazo.columbus.user.personal.ui.UserInfoActivity", tabs.getComponent().getClassName());
        // 3 is the index the guide hands over for the supply tab; StartTest expects 5 for the home
        // tab.
        assertEquals(3, tabs.getIntExtra("pageIndex", -1));
    }
}
