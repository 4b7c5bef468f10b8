/*
 * Robolectric tests that drive the community screens against the base test's stub server: the
 * feed, one topic with its replies and praise, posting with album pictures and a location, and the
 * picture gallery. Before each test, static state that would otherwise carry over between tests in
 * the same JVM is reset: the selected photos, the picker's activity list and the image helper's
 * singleton. Two users are then logged in, `me` last, and the stub's topics are emptied. Each test
 * seeds topics through the stub, launches screens, clicks their views and waits with `waitFor` for
 * the asynchronous loads. It then checks both the screens and what the stub server stored. The
 * helpers lay a list out at a fixed tall size so that rows exist as child views, and they fetch
 * views from the most recent popup window.
 */
package cn.sydazo.columbus.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sydazo.columbus.AppTest;
import cn.sydazo.columbus.R;
import cn.sydazo.columbus.community.util.ImageHelper;
import cn.sydazo.columbus.community.util.PickerSession;
import cn.sydazo.columbus.community.util.SelectedPhotos;
import cn.sydazo.columbus.community.zoom.PhotoView;
import cn.sydazo.columbus.community.zoom.ViewPagerFixed;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SocialApi;

/** The community: feed, topic, posting with album pictures, and the picture gallery. */
public class CommunityTest extends AppTest {

    /**
     * `other` authors most seeded topics. `me` is logged in after it, and the tests expect the
     * screens to act as `me`, for example when they check praisers and reply targets by `me`'s
     * uid.
     */
    private JSONObject me;
    private JSONObject other;

    /** The phone's media store as the album reads it: one row per picture file. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Rows are static, so they are shared by every query and every test until cleared.
         * `MatrixCursor.addRow` takes values by position, so each row must line up with the
         * columns the caller asks for; a row whose length differs from the column count makes
         * `addRow` throw.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // A URI that mentions thumbnails gets an empty cursor with the asked columns. Every
            // other query gets all stored rows, and the selection, arguments and sort order are
            // ignored.
            if (!uri.toString().contains("thumbnails")) {
                for (Object[] row : rows) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as JPEG, whatever it names.
            return "image/jpeg";
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void start() throws Exception {
        // These two lists are static and would keep the selections and picker screens of an
        // earlier test.
        SelectedPhotos.items.clear();
        PickerSession.activityList.clear();
        // The private static field `instance` is set to null through reflection, so the helper
        // held by an earlier test is not the one found here.
        Field helper = ImageHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        other = loginAs("13900000021");
        me = loginAs("13900000020");
        // Topics are emptied after both log-ins so that seeded topics are indexed from 0 in
        // seeding order; the twelfth seeded topic is at index 11.
        server.social.topics.clear();
    }

    @After
    public void noFix() {
        // The simulated location is static; clearing it keeps the fix set by the posting test out
        // of the other tests.
        LocationClient.setSimulatedLocation(null);
    }

    /**
     * Each picture name gets three placeholder bytes in the stub so that its URL can be served.
     * Every seeded topic carries the same address, which the feed test looks for in the rows.
     */
    private SocialApi.Topic seed(JSONObject author, String content, String... pics) {
        for (String pic : pics) {
            server.social.pictures.put(pic, new byte[] {1, 2, 3});
        }
        return server.social.post(author.getString("uid"), content, "江苏省南京市", 1, Arrays.asList(pics));
    }

    private static CommunityActivity openFeed() {
        // as the home tab opens it
        return launch(CommunityActivity.class);
    }

    /** The list laid out tall enough to show every row. */
    private static ListView laid(ListView list) {
        // The list is measured and laid out at exactly 480 by 20000 pixels so that it builds a
        // child view for each row. Without a layout pass, `getChildAt` finds no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    /** Row i of a list under its header. */
    private static View row(ListView list, int i) {
        // Rows are counted from 0 below the headers, and scrolled-off positions are removed. With
        // one header and the first visible position at 0, row 0 is child 1.
        return laid(list).getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static void clickItem(AdapterView<?> grid, int position) {
        // A fresh cell is taken from the adapter rather than from the laid-out children, so this
        // works on a grid that was never laid out. The position doubles as the item id.
        View cell = grid.getAdapter().getView(position, null, (ViewGroup) grid);
        grid.performItemClick(cell, position, position);
    }

    private static View popupView(int id) {
        // Only the popup shown last is searched, so this must run right after the click that opens
        // it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void feedPagesPraisesAndOpensTopicAndPictures() {
        // Twelve topics are seeded; only the twelfth, which is the newest, has two pictures.
        for (int i = 1; i <= 12; i++) {
            seed(other, "第" + i + "条说说", i == 12 ? new String[] {"p1.jpg", "p2.jpg"} : new String[0]);
        }
        CommunityActivity feed = openFeed();
        ListView list = feed.findViewById(R.id.community_list);
        // The first page holds 10 of the 12 topics, newest first, so row 0 is the twelfth topic.
        waitFor(() -> feed.entities.size() == 10);
        assertTrue(texts(row(list, 0)).contains("第12条说说"));
        assertTrue(texts(laid(list)).contains("江苏省南京市"));

        // Loading more fetches the remaining two, leaving the oldest topic last at index 11.
        feed.onLoadMore();
        waitFor(() -> feed.entities.size() == 12);
        assertEquals("第1条说说", feed.entities.get(11).getContent());

        // praise the newest topic: counted once on the server, shown at once
        row(list, 0).findViewById(R.id.ll_praise).performClick();
        // The stub keeps topics in seeding order, so index 11 is the newest topic, the one in row
        // 0.
        SocialApi.Topic top = server.social.topics.get(11);
        waitFor(() -> feed.entities.get(0).isZaned());
        assertTrue(top.praisers.contains(me.getString("uid")));
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.community_praise_count)).getText().toString());
        // A second praise is refused on screen with a toast, and the server still counts one
        // praiser.
        row(list, 0).findViewById(R.id.ll_praise).performClick();
        assertEquals("您已点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(1, top.praisers.size());

        // a picture opens the gallery at that picture
        clickItem((GridView) row(list, 0).findViewById(R.id.commuunity_comments_list), 1);
        Intent gallery = nextIntent(feed);
        assertEquals(CommunityGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("position", 0));
        assertEquals(server.url() + "/api/v1/res/picture/topic/p1.jpg," + server.url() + "/api/v1/res/picture/topic/p2.jpg",
                gallery.getStringExtra("urls"));

        // a row opens the topic
        shadowOf(list).performItemClick(1);
        Intent topic = nextIntent(feed);
        assertEquals(CommunityInfoActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(1, topic.getIntExtra("position", 0));

        // my own topics only
        seed(me, "我自己的说说");
        feed.findViewById(R.id.community_submit).performClick();
        popupView(R.id.ll_self).performClick();
        waitFor(() -> feed.entities.size() == 1);
        assertEquals("我自己的说说", feed.entities.get(0).getContent());
        assertEquals("我的说说", ((TextView) feed.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void topicIsReadRepliedPraisedAndHandedBack() {
        SocialApi.Topic topic = seed(other, "长江水位正常");
        CommunityActivity feed = openFeed();
        waitFor(() -> feed.entities.size() == 1);
        // Clicking position 1 opens the only topic; the started intent is then launched by hand,
        // since Robolectric does not start it.
        shadowOf((ListView) feed.findViewById(R.id.community_list)).performItemClick(1);
        Intent open = nextIntent(feed);
        CommunityInfoActivity info = launch(CommunityInfoActivity.class, open);
        ListView list = info.findViewById(R.id.community_list);
        // The wait lasts until the stub has recorded `me` as a reader and the screen has set its
        // adapter.
        waitFor(() -> topic.readers.contains(me.getString("uid")) && list.getAdapter() != null);
        assertTrue(texts(laid(list)).contains("长江水位正常"));

        // an empty reply is refused by the screen
        info.findViewById(R.id.tv_community_reply).performClick();
        assertEquals("随便说点什么吧", ShadowToast.getTextOfLatestToast());
        assertTrue(topic.replies.isEmpty());

        // reply to the author, then to that reply
        EditText content = info.findViewById(R.id.content);
        content.setText("下游也正常");
        info.findViewById(R.id.tv_community_reply).performClick();
        waitFor(() -> texts(laid(list)).contains("回复:下游也正常"));
        // The first reply goes to the topic's author, so its target uid (`tuid`) is `other`'s.
        assertEquals(other.getIntValue("uid"), topic.replies.get(0).getIntValue("tuid"));
        // The reply button on the row holding the first reply retargets the next reply to that
        // reply's author, `me`.
        row(list, 1).findViewById(R.id.iv_huifu).performClick();
        waitFor(() -> info.replyToUid == me.getIntValue("uid"));
        content.setText("收到");
        info.findViewById(R.id.tv_community_reply).performClick();
        // A reply to a reply is shown as "回复@" plus the target's phone number, then the text.
        waitFor(() -> topic.replies.size() == 2 && texts(laid(list)).contains("回复@13900000020: 收到"));
        assertEquals(me.getIntValue("uid"), topic.replies.get(1).getIntValue("tuid"));

        info.findViewById(R.id.community_praise).performClick();
        waitFor(() -> "1".equals(info.praiseCountView.getText().toString()));
        assertTrue(topic.praisers.contains(me.getString("uid")));

        // back hands the changed topic to the feed
        info.findViewById(R.id.back_but).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        shadowOf(feed).receiveResult(open, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        assertEquals("2", feed.entities.get(0).getReplyCnt());
        assertEquals("1", feed.entities.get(0).getGoodCnt());

        // opened by its id alone, the topic is fetched
        CommunityInfoActivity byId = launch(CommunityInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityInfoActivity.class).putExtra("id", topic.id));
        ListView byIdList = byId.findViewById(R.id.community_list);
        waitFor(() -> byIdList.getAdapter() != null && texts(laid(byIdList)).contains("回复@13900000020: 收到"));
        assertTrue(texts(byIdList).contains("长江水位正常"));
        assertEquals("2", byId.community.getReplyCnt());
    }

    @Test
    public void replyCountIsTheTopicsTotalNotTheLoadedPage() {
        SocialApi.Topic topic = seed(other, "长江水位正常");
        // Eleven replies are put straight into the stub, one more than the screen's page of 10.
        for (int i = 0; i < 11; i++) {
            JSONObject reply = new JSONObject(true);
            reply.put("suid", other.getIntValue("uid"));
            reply.put("tuid", other.getIntValue("uid"));
            reply.put("content", "回复" + i);
            topic.replies.add(reply);
        }
        CommunityActivity feed = openFeed();
        waitFor(() -> feed.entities.size() == 1);
        shadowOf((ListView) feed.findViewById(R.id.community_list)).performItemClick(1);
        CommunityInfoActivity info = launch(CommunityInfoActivity.class, nextIntent(feed));
        // Only 10 replies are loaded, yet the count view shows the topic's total of 11.
        waitFor(() -> info.replies.size() == 10 && ((ListView) info.findViewById(R.id.community_list)).getAdapter() != null);
        assertEquals("11", info.commentCountView.getText().toString());
    }

    @Test
    public void postWithAlbumPicturesAndLocation() throws Exception {
        // Three 40 by 30 JPEGs are written under the emulated external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        MediaProvider.rows.clear();
        for (int i = 1; i <= 3; i++) {
            File file = new File(dir, "IMG_" + i + ".jpg");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
            // Each row holds, in order, an id, the file path, "7" and the folder name; the folder
            // name is what the folders screen groups by.
            MediaProvider.rows.add(new Object[] {i, file.getPath(), "7", "Camera"});
        }
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        BDLocation here = new BDLocation();
        here.setAddrStr("江苏省南京市鼓楼区");
        // The location client reports this fix, which the posting screen then shows as its
        // location text.
        LocationClient.setSimulatedLocation(here);

        CommunityActivity feed = openFeed();
        feed.findViewById(R.id.community_submit).performClick();
        popupView(R.id.ll_fb).performClick();
        Intent toPost = nextIntent(feed);
        SendMessageActivity post = launch(SendMessageActivity.class, toPost);
        waitFor(() -> "江苏省南京市鼓楼区".equals(((TextView) post.findViewById(R.id.location_name)).getText().toString()));

        // add tile -> album -> folders -> the folder's pictures
        clickItem((GridView) post.findViewById(R.id.noScrollgridview), 0);
        popupView(R.id.item_popupwindows_Photo).performClick();
        AlbumActivity album = next(post, AlbumActivity.class);
        // The album shows all three pictures returned by the provider.
        assertEquals(3, ((GridView) album.findViewById(R.id.myGrid)).getAdapter().getCount());
        // a closed album lets go of its receiver and its place in the picker's list
        AlbumActivity closed = Robolectric.buildActivity(AlbumActivity.class, album.getIntent()).setup().pause().stop().destroy().get();
        assertFalse(shadowOf(closed.getApplication()).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == closed.receiver));
        assertFalse(PickerSession.activityList.contains(closed));
        // Back from the album opens the folders screen.
        album.findViewById(R.id.back).performClick();
        ImageFile folders = next(album, ImageFile.class);
        GridView folderGrid = folders.findViewById(R.id.fileGridView);
        View folder = folderGrid.getAdapter().getView(0, null, folderGrid);
        // The single folder cell shows the folder's name and its picture count.
        assertEquals(Arrays.asList("Camera", "3"), texts(folder));
        folder.findViewById(R.id.file_image).performClick();
        ShowAllPhoto photos = next(folders, ShowAllPhoto.class);
        assertEquals("Camera", ((TextView) photos.findViewById(R.id.showallphoto_headtitle)).getText().toString());
        GridView grid = photos.findViewById(R.id.showallphoto_myGrid);
        for (int i = 0; i < 3; i++) {
            // Each cell's toggle is clicked directly, which selects all three pictures.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.toggle_button).performClick();
        }
        // The done button shows the selected count over the limit: 3 out of 9.
        assertEquals("完成(3/9)", ((TextView) photos.findViewById(R.id.showallphoto_ok_button)).getText().toString());

        // preview, delete the first, send
        photos.findViewById(R.id.showallphoto_preview).performClick();
        GalleryActivity preview = next(photos, GalleryActivity.class);
        assertEquals(3, ((ViewPagerFixed) preview.findViewById(R.id.gallery01)).getAdapter().getCount());
        // Delete removes the previewed picture, which is the first, so 3 selected become 2.
        preview.findViewById(R.id.gallery_del).performClick();
        assertEquals(2, SelectedPhotos.items.size());
        preview.findViewById(R.id.send_button).performClick();
        SendMessageActivity post2 = next(preview, SendMessageActivity.class);
        GridView chosen = post2.findViewById(R.id.noScrollgridview);
        // The grid has three cells, one more than the two selected pictures.
        assertEquals(3, chosen.getAdapter().getCount());

        ((EditText) post2.findViewById(R.id.content)).setText("今天装货顺利");
        post2.findViewById(R.id.community_submit).performClick();
        // The wait lasts until the stub holds the topic and the second posting screen has
        // finished.
        waitFor(() -> server.social.topics.size() == 1 && post2.isFinishing());
        SocialApi.Topic topic = server.social.topics.get(0);
        assertEquals("今天装货顺利", topic.content);
        assertEquals("江苏省南京市鼓楼区", topic.address);
        assertEquals(me.getString("uid"), topic.suid);
        // Only the two pictures left after the delete are posted.
        assertEquals(2, topic.pics.size());
        assertTrue(post.isFinishing());
        // Posting empties the shared selection.
        assertTrue(SelectedPhotos.items.isEmpty());

        // the first posting screen, closed by finishAct, answers the feed's request 100 (the later
        // starts of the same screen leave Robolectric's request-code map at -1, so it is handed on
        // here as Android would); the feed reloads and shows the new topic with its two pictures
        feed.onActivityResult(100, Activity.RESULT_CANCELED, null);
        ListView list = feed.findViewById(R.id.community_list);
        waitFor(() -> feed.entities.size() == 1);
        assertTrue(texts(row(list, 0)).contains("今天装货顺利"));
        // The new row's picture grid has one cell for each of the two posted pictures.
        assertEquals(2, ((GridView) row(list, 0).findViewById(R.id.commuunity_comments_list)).getAdapter().getCount());
    }

    @Test
    public void postRefusesEmptyAndOverlongText() {
        // The screen is launched on its own, without the feed.
        SendMessageActivity post = launch(SendMessageActivity.class);
        post.findViewById(R.id.community_submit).performClick();
        assertEquals("随便说点什么吧", ShadowToast.getTextOfLatestToast());

        ((EditText) post.findViewById(R.id.content)).setText(String.join("", Collections.nCopies(501, "水")));
        post.findViewById(R.id.community_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("发表内容文本不能超过500字，请控制文本长度。"));
        // Waiting 300 ms gives any stray request time to reach the stub before the test checks
        // that nothing was posted.
        pass(300);
        assertTrue(server.social.topics.isEmpty());
        // The dialog's button only closes the dialog; the posting screen stays open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_ibt).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(post.isFinishing());
    }

    @Test
    public void galleryPagesTheTopicPictures() {
        seed(other, "x", "g1.jpg", "g2.jpg", "g3.jpg");
        // Each URL is the stub's topic-picture path plus a seeded file name.
        String base = server.url() + "/api/v1/res/picture/topic/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityGalleryActivity.class)
                .putExtra("position", 2).putExtra("urls", base + "g1.jpg," + base + "g2.jpg," + base + "g3.jpg");
        CommunityGalleryActivity gallery = launch(CommunityGalleryActivity.class, intent);
        ViewPagerFixed pager = gallery.findViewById(R.id.gallery_community);
        assertEquals(3, pager.getAdapter().getCount());
        // Position 2 opens on the third picture.
        assertEquals(2, pager.getCurrentItem());
        // The test takes a Boolean tag as the sign that page 2's image has been handled.
        waitFor(() -> gallery.views.get(2).getTag() instanceof Boolean);
        PhotoView page = (PhotoView) gallery.views.get(2);
        assertNotNull(page.getDrawable());
        // a double tap zooms in
        long t = SystemClock.uptimeMillis();
        // There are two taps at the same spot, each lasting 50 ms, with downs 120 ms apart. This
        // is within Android's default double-tap timeout of 300 ms.
        int[][] taps = {{0, MotionEvent.ACTION_DOWN}, {50, MotionEvent.ACTION_UP}, {120, MotionEvent.ACTION_DOWN}, {170, MotionEvent.ACTION_UP}};
        for (int[] tap : taps) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + tap[0], tap[1], 100, 100, 0));
        }
        // The double tap sets the scale to 2, checked within 0.01.
        assertEquals(2f, page.getScale(), 0.01f);
        pager.setCurrentItem(0);
        // The static `currentPage` follows the pager when its page is changed in code.
        assertEquals(0, CommunityGalleryActivity.currentPage);
        gallery.findViewById(R.id.gallery_back).performClick();
        assertTrue(gallery.isFinishing());
    }
}
