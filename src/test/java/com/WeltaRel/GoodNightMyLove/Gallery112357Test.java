/*
 * Drives the gallery app through Robolectric the way a person would. It starts the launcher
 * screen, taps and long-presses grid cells, and follows the intents each action starts. It then
 * checks pixels, files, media-store rows, dialogs and toasts against the packaged assets. Image
 * loads wait on a paused executor until finishLoads releases them, so each test decides when
 * background decoding and main-thread delivery happen. The loader's singleton is cleared before
 * each test, so no test sees another's cached drawables. Two WallpaperManager shadows, chosen per
 * test with Config, record or refuse the stream the app hands over.
 */
package com.WeltaRel.GoodNightMyLove;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics mode gives decoded bitmaps real pixels, which the sameAs checks and the saved
 * screenshot rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery112357Test {

    /**
     * Asset folder holding both the thumbnails and the full-size photos; the detail screen builds
     * its paths from the same prefix.
     */
    private static final String FOLDER = "Gallery112357/gallery_697714_654764_112357/";
    /**
     * The one permission the wallpaper flow requests, under request code 2.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Runs the image load tasks only when a test says so. */
    private final PausedExecutorService loader = new PausedExecutorService();

    @Before
    public void emptyImageCache() throws Exception {
        // Routing AsyncTask here keeps every ImageLoadTask queued until finishLoads runs it.
        ShadowPausedAsyncTask.overrideExecutor(loader);
        // The cache lives inside the singleton, so nulling the static field makes the next
        // getInstance build an empty one; the field otherwise carries over from one test to the
        // next.
        Field instance = ImageLoaderFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the manifest's launcher activity, as Android does. */
    private static Gallery112357 startGallery() throws Exception {
        // The launch intent comes from the manifest, and the cast below throws ClassCastException
        // if the launcher is any activity other than the gallery.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create and resume and makes the window visible, so the
        // grid is laid out and its first loads are queued before this returns.
        return (Gallery112357) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    private void finishLoads() {
        // Runs each queued doInBackground on this thread, which puts the decoded drawables in the
        // cache; onPostExecute is only posted to the main looper.
        loader.runAll();
        // Idling the main looper delivers those posts, so views show their images only after both
        // steps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] assetBytes(String file) throws IOException {
        // Raw bytes of a file in the gallery's asset folder, for byte-for-byte comparison with
        // copies and shared streams.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + file)) {
            return in.readAllBytes();
        }
    }

    private static Bitmap asset(String file) throws IOException {
        byte[] bytes = assetBytes(file);
        // Decoded pixels, compared with sameAs against what a view or WallpaperManager received.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static Bitmap shown(ImageView view) {
        // Expects the view to hold a BitmapDrawable; an empty view throws NullPointerException
        // here.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static String[] photoFiles(Activity activity) {
        // The detail screen and the wallpaper and share actions use these full-size names, while
        // grid cells use the photo_index_files array.
        return activity.getResources().getStringArray(R.array.Gallery112357_photo_files);
    }

    private static View cell(Gallery112357 gallery, int position) {
        // Gives null for a position that is not laid out, so only on-screen cells can be used.
        return gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The context menu that a long-press on this grid cell builds. */
    private static ContextMenuBuilder menuFor(Gallery112357 gallery, View cell) {
        // A fresh menu on each call, so the items reflect the cell's current position.
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // createContextMenu lets the view and its ancestors add their items, which builds the
        // gallery's long-press menu without a real long-press.
        cell.createContextMenu(menu);
        return menu;
    }

    private static MenuItem setAsWallpaper(Gallery112357 gallery, int position) {
        // Item 0 is the wallpaper entry, as the long-press test checks.
        return menuFor(gallery, cell(gallery, position)).getItem(0);
    }

    @Test
    public void launcherShowsToolbarTitleAndOneGridCellPerPhoto() throws Exception {
        Gallery112357 gallery = startGallery();
        finishLoads();

        Toolbar toolbar = gallery.findViewById(R.id.toolbar);
        assertEquals(gallery.getString(R.string.Gallery112357_activity_title), toolbar.getTitle().toString());
        // DISPLAY_HOME_AS_UP stays clear, so the base class found no reachable parent for the
        // launcher.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        int photos = gallery.getResources().getStringArray(R.array.Gallery112357_photo_index_files).length;
        // Every photo has a laid-out cell, so all of them fit on the test screen at once.
        assertEquals(photos, gallery.recyclerView.getChildCount());
        // A 320 px wide screen: cells of a third of 320, rounded up to 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(80, cell(gallery, 0).findViewById(R.id.thumbnail).getWidth());
        Rect spacing = new Rect();
        gallery.recyclerView.getDecoratedBoundsWithMargins(cell(gallery, 0), spacing);
        // Decorated bounds exceed the view by the decoration's left plus right offset, 2 + 2 = 4
        // px.
        assertEquals(4, spacing.width() - cell(gallery, 0).getWidth());

        // What a person sees: target/gallery.png.
        View screen = gallery.getWindow().getDecorView();
        // ARGB_8888 at the decor view's own size captures the whole window, toolbar included.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/gallery.png")) {
            // Quality 100 has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void thumbnailsLoadOffTheMainThreadThenComeFromTheCache() throws Exception {
        Gallery112357 gallery = startGallery();
        String[] files = gallery.getResources().getStringArray(R.array.Gallery112357_photo_index_files);
        ImageView first = cell(gallery, 0).findViewById(R.id.thumbnail);
        // Setup only queued the loads on the paused executor, so nothing is drawn yet.
        assertNull(first.getDrawable());
        // The tag holds the full asset path the view is waiting for.
        assertEquals(FOLDER + files[0], first.getTag());
        // A view that waits for another file by the time its load ends keeps that load out.
        first.setTag("other");
        finishLoads();

        // The load for position 0 still went into the cache, but it was not shown because the tag
        // no longer matched.
        assertNull(first.getDrawable());
        // Starts at 1, since cell 0 was detached from its load above.
        for (int i = 1; i < files.length; i++) {
            ImageView thumbnail = cell(gallery, i).findViewById(R.id.thumbnail);
            assertTrue(files[i], shown(thumbnail).sameAs(asset(files[i])));
        }
        RecyclerView.ViewHolder holder = gallery.recyclerView.findViewHolderForAdapterPosition(0);
        // Rebinding cell 0 finds the drawable its earlier load cached, so the image is set at once
        // and no new task is queued.
        gallery.adapter.onBindViewHolder(holder, 0);
        assertTrue(shown(first).sameAs(asset(files[0])));
        // The tag ends up null when the image came from the cache, so no late load for this view
        // can match it.
        assertNull(first.getTag());
        assertFalse(loader.hasQueuedTasks());
        Drawable cached = first.getDrawable();
        gallery.adapter.onBindViewHolder(holder, 0);
        // A second bind gives the same cached object, not a freshly decoded copy.
        assertSame(cached, first.getDrawable());
    }

    @Test
    public void tapOpensThatPhotoAndUpReturnsToTheGallery() throws Exception {
        Gallery112357 gallery = startGallery();
        cell(gallery, 1).performClick();
        // The tap starts the detail screen with the cell's adapter position as index_position.
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("index_position", -1));

        // Builds the detail screen from exactly the intent the gallery started, so its class and
        // extras come from the tap.
        Activity content = Robolectric.buildActivity(
                Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail).setup().get();
        finishLoads();
        // The detail screen shows the full-size file at that index, not the thumbnail.
        assertTrue(shown(content.findViewById(R.id.photo)).sameAs(asset(photoFiles(gallery)[1])));

        // The home item goes through AndromoActivity.onOptionsItemSelected, which starts the first
        // parent class with CLEAR_TOP and finishes the detail screen.
        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        // So activity_000_classes must list the gallery first.
        assertEquals(Gallery112357.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        assertTrue(content.isFinishing());
    }

    @Test
    public void longPressMenuOffersWallpaperAndShareForThatPhoto() throws Exception {
        Gallery112357 gallery = startGallery();
        ContextMenuBuilder menu = menuFor(gallery, cell(gallery, 2));
        assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        // The group id tells the actions apart: 1 for the wallpaper, 3 for sharing.
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(gallery.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());
        // Both item ids equal the cell's adapter position, 2 here, which is how a selected item
        // names its photo.
        assertEquals(2, menu.getItem(0).getItemId());
        assertEquals(2, menu.getItem(1).getItemId());

        // An unbound cell has position -1: its items go to the superclass and do nothing.
        View unbound = gallery.adapter.onCreateViewHolder(gallery.recyclerView, 0).itemView;
        for (MenuItem item : new MenuItem[] {menuFor(gallery, unbound).getItem(0), menuFor(gallery, unbound).getItem(1)}) {
            assertEquals(-1, item.getItemId());
            assertFalse(gallery.onContextItemSelected(item));
        }
        // Neither item started an activity or asked for a permission.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertNull(shadowOf(gallery).getLastRequestedPermission());
    }

    @Test
    public void wallpaperAsksForStoragePermissionFirst() throws Exception {
        Gallery112357 gallery = startGallery();
        ShadowActivity shadow = shadowOf(gallery);
        // Without the storage permission, the wallpaper item only asks for it, under request code
        // 2.
        gallery.onContextItemSelected(setAsWallpaper(gallery, 0));
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
        // Cleared so that an activity started earlier cannot pass for one started by the denial.
        shadow.clearNextStartedActivities();
        // A denial ends the flow and nothing is started.
        gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());

        // Once the rationale applies, the app explains itself in a dialog before asking again.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        // Kept to show that cancelling the dialog sends no new request.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        gallery.onContextItemSelected(setAsWallpaper(gallery, 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(gallery.getString(R.string.file_save_permission_request), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dismissing posts to the main looper; idling applies it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertSame(asked, shadow.getLastRequestedPermission());

        // Accepting the dialog requests the permission again under the same code.
        gallery.onContextItemSelected(setAsWallpaper(gallery, 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        shadow.clearNextStartedActivities();
        // The grant resumes the wallpaper flow without another menu selection, ending in a chooser
        // that wraps ATTACH_DATA.
        gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent attach = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }

    @Test
    public void grantedWallpaperIsCopiedToPicturesAndHandedToSetAs() throws Exception {
        Gallery112357 gallery = startGallery();
        // Granting up front skips the request, so the copy and the chooser both happen inside
        // onContextItemSelected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        gallery.onContextItemSelected(setAsWallpaper(gallery, 1));

        // The copy lands in a subfolder of the public Pictures directory and must hold the
        // full-size asset's exact bytes.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Good Night My Love");
        File copy = new File(folder, "wallpaper.jpg");
        assertArrayEquals(assetBytes(photoFiles(gallery)[1]), Files.readAllBytes(copy.toPath()));
        // The copy is registered in the media store by its file path; getInsertStatements records
        // what the app inserted.
        assertEquals(copy.getPath(), shadowOf(gallery.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // With no existing row for the copy, the set-as apps get the content URI of the inserted
        // row.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // A copy that the media store already holds is handed on under its own row.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media._ID));
        // The media-store query for the copy now returns one row with _ID 7.
        row.setResults(new Object[][]{{7}});
        shadowOf(gallery.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        gallery.onContextItemSelected(setAsWallpaper(gallery, 1));
        // The first copy still occupies wallpaper.jpg, so this one is written as wallpaper1.jpg.
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
        attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The attach URI is built from that row's _ID, 7.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", attach.getData().toString());
        // The app must close the cursor from its query.
        assertTrue(row.isClosed());
    }

    /*
     * Robolectric's own WallpaperManager shadow does not load on SDK 35 (it names a later SDK's
     * class), so these two stand in for the system's wallpaper service.
     */

    /** The stream that the last setStream call was given. */
    static InputStream wallpaperStream;

    /** Whether the app closed the stream that it handed to setStream. */
    private static boolean wallpaperStreamClosed() {
        try {
            // Any exception from this read, such as the IOException a closed stream throws, counts
            // as closed; a successful read means the app left the stream open.
            wallpaperStream.read();
            return false;
        } catch (Exception closed) {
            return true;
        }
    }

    /** A WallpaperManager that takes the wallpaper it is given. */
    @Implements(WallpaperManager.class)
    public static class TakingWallpaperManager {
        /**
         * The decoded wallpaper, read by the test after the app's call returns.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            // Kept so the test can check afterwards that the app closed it.
            wallpaperStream = data;
            // Decoding reads the very stream the app passed, showing that it carried the photo's
            // pixels.
            wallpaper = BitmapFactory.decodeStream(data);
            // A non-zero id, as a successful setStream returns.
            return 1;
        }
    }

    /** A WallpaperManager that can't take a wallpaper. */
    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager {
        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            // The stream is recorded before failing, so its closing can still be checked on the
            // error path.
            wallpaperStream = data;
            throw new IOException("no room for a wallpaper");
        }
    }

    @Test
    @Config(shadows = TakingWallpaperManager.class)
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        Gallery112357 gallery = startGallery();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With activity checking on, an intent that no installed app resolves fails to start, so
        // no set-as app takes the photo and the wallpaper goes through WallpaperManager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        gallery.onContextItemSelected(setAsWallpaper(gallery, 2));

        // The full-size photo at position 2 reached setStream.
        assertTrue(TakingWallpaperManager.wallpaper.sameAs(asset(photoFiles(gallery)[2])));
        // The app closed the asset stream after handing it over.
        assertTrue(wallpaperStreamClosed());
        // The success toast waits for the system's wallpaper-changed broadcast, not for
        // setStream's return.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A later change, made elsewhere, shows nothing.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first broadcast after the app's own change is answered, so the toast count
        // stays at one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void aFailedWallpaperIsToldAndNotToastedAsSet() throws Exception {
        Gallery112357 gallery = startGallery();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        gallery.onContextItemSelected(setAsWallpaper(gallery, 0));
        // The failure toast appears at once, without waiting for any broadcast.
        assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        // The stream is closed on the failure path too.
        assertTrue(wallpaperStreamClosed());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The only toast is the failure one, so a later broadcast does not report success.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareHandsTheReceivingAppThatPhotosBytes() throws Exception {
        Gallery112357 gallery = startGallery();
        // Item 1 of the long-press menu is the share entry.
        gallery.onContextItemSelected(menuFor(gallery, cell(gallery, 2)).getItem(1));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(gallery.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());

        // The photo goes out as a content URI; reading it back through the content resolver must
        // give the asset's exact bytes.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(assetBytes(photoFiles(gallery)[2]), in.readAllBytes());
        }
        // The resolver's type comes from the provider serving the URI and must match the type the
        // SEND intent declares.
        assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
    }

    @Test
    public void adSlotIsFilledOnCreateAndAgainOnDelayedAdLoad() throws Exception {
        Gallery112357 gallery = startGallery();
        LinearLayout slot = gallery.findViewById(R.id.contentAdLayout);
        // Setup already filled the ad slot with one view.
        assertEquals(1, slot.getChildCount());
        slot.removeAllViews();
        // Advancing the clock one second runs the callback the base class posted for
        // onDelayedAdLoad, which refills the emptied slot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, slot.getChildCount());
    }
}
