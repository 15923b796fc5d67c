/*
 * Shows the app's bundled photos as a grid of thumbnails, opens a detail screen when one is
 * tapped, and offers "set as wallpaper" and "share" from a long-press context menu. The adapter
 * reads thumbnail names from one string array, while the activity reads full-size names by the
 * same position from a second array. Setting a wallpaper may first ask for storage permission,
 * keeping the position in pendingPosition until the result callback. It then either streams the
 * asset straight to WallpaperManager or copies it into the public Pictures folder and hands a
 * MediaStore Uri to a "Set as" chooser. The wallpaperPending flag links a direct set to the
 * receiver registered in onCreate, which shows a success toast when the system announces a
 * wallpaper change.
 */
package com.WeltaRel.GoodNightMyLove;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery112357 extends AndromoActivity implements PhotoClickListener {

    /**
     * Built in onCreate only when the layout has a recycler view; otherwise it stays null.
     */
    PhotoAdapter adapter;
    /**
     * -1 marks "not resolved yet", so onCreate reads the accent from the theme only once.
     */
    int accentColor = -1;
    private int unusedIndex = -1;
    /**
     * Set just before a direct WallpaperManager write, so the receiver shows a success toast only
     * for changes this screen started; cleared again on failure or after the toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * Static and evaluated once when the class loads; it gates both the context menu entry and
     * every route into setAsWallpaper.
     */
    private static boolean canSetWallpaper = !WallpaperSupport.isDisabled();
    private static boolean canShare = true;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 1 selects the grid layout; 0 or any other value selects a single-column list.
     */
    private int layoutType = 1;
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();
    /**
     * Request code sent when the rationale dialog's OK button asks for permission;
     * onRequestPermissionsResult acts only on code 2.
     */
    int permissionRequestCode;
    /**
     * Holds the adapter position across the asynchronous permission request so the result callback
     * can finish the wallpaper action for the same photo.
     */
    private int pendingPosition;

    @Override
    protected void setContentView(){

        setContentView(R.layout.photo_index_main);
    }


    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * ThumbnailHolder encodes the action in the group id (1 wallpaper, 3 share) and the adapter
     * position in the item id, and this method decodes both.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item){
        int groupId = item.getGroupId();
        int itemId = item.getItemId();

        // -1 is RecyclerView.NO_POSITION, which the holder can report when it is not bound, so
        // there is no photo to act on.
        if (itemId == -1) {
            return super.onContextItemSelected(item);
        }

        switch(groupId) {
            case 1: // Set As Wallpaper
                if (canSetWallpaper == false) {
                    return true;
                }
                // Both values are stored before asking because a grant arrives later in
                // onRequestPermissionsResult, which reads pendingPosition.
                permissionRequestCode = 2;
                pendingPosition = itemId;
                if (ContextCompat.checkSelfPermission(Gallery112357.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // After an earlier denial, an explanation is shown first; only the positive
                    // button goes on to request the permission, and cancel drops the action.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery112357.this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String explanationString = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery112357.this,
                                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                }
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage(explanationString)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener);
                        builder.create().show();
                        return true;
                    }
                    else {
                        ActivityCompat.requestPermissions(Gallery112357.this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                        return true;
                    }
                }
                else {
                    // The permission is already held, so the wallpaper is set right away with no
                    // round trip.
                    setAsWallpaper(pendingPosition);
                }
                return true;
            // ThumbnailHolder never adds group 2, so this only consumes the item.
            case 2:
                return true;
            case 3: // Share
                if(canShare) {
                    Intent shareIntent = null;

                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // An empty entry in the photo array yields no intent, and the item is
                        // still reported as handled.
                        String photoPath = getPhotoPath(itemId);
                        if (photoPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.WeltaRel.GoodNightMyLove.provider.FileAssetProvider/" + photoPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Register a broadcast receiver for the wallpaper set event
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can run, so the broadcast that follows a direct
        // set reaches the receiver.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if(accentColor == -1){

            accentColor = ThemeResolver.resolveAccentColor(this);
        }
        setToolbarTitle(R.string.Gallery112357_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if(recyclerView != null){

            WindowManager winman = (WindowManager)Gallery112357.this.getSystemService(Context.WINDOW_SERVICE);
            Display display = winman.getDefaultDisplay();
            // Cells start at a third of the shorter side, the column count is rounded up, and then
            // cells are widened to fill the width exactly. For example, on a 1920x1080 screen:
            // min(640, 360) = 360, 1920/360 = 5 with remainder, so 6 columns, then 1920/6 = 320 px
            // cells.
            itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            spanCount = display.getWidth()/itemSize;
            // Integer division truncates, so comparing with the real quotient detects a remainder
            // and adds one column.
            if(spanCount < (double)display.getWidth()/itemSize){
                spanCount++;
            }
            itemSize = display.getWidth()/spanCount;

            // Item changes never resize the recycler itself, which lets RecyclerView skip relayout
            // of the parent.
            recyclerView.setHasFixedSize(true);
            switch(layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(Gallery112357.this, itemSize, this);
            if(layoutType == 1) {
                // Spacing is added only in grid mode, where gaps are needed between columns.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // The ad loads whether or not the recycler view was found.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    protected void onStart(){
        super.onStart();

    }

    @Override
    protected void onStop(){
        super.onStop();

    }

    @Override
    protected void onPause(){
        super.onPause();

    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    private static String uniqueFilePath(String path, String fileName, String extension)
    {
        String fullName = fileName + extension;
        File file = new File(path, fullName);

        for (int i = 1; file.exists(); ++i)
        {
            fullName = fileName + i + extension;
            file = new File(path, fullName);
        }

        return "file://" + path + File.separator + fullName;
    }

    private Uri copyImageToGallery(int position, boolean wallpaper) {
        String path = getPhotoPath(position);
        if (path != "") {
            Uri uri = Uri.parse(path);
            if (uri == null) {
                return null;
            }
            String fileName = uri.getLastPathSegment();
            // The extension is taken from the last dot, so "rose.png" gives ".png", and with
            // wallpaper true the copy is named "wallpaper.png".
            String extension = fileName.substring(fileName.lastIndexOf("."));
            if (wallpaper) {
                if (fileName != null && !"".equals(fileName)) {
                    extension = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                } else {
                    extension = ".jpg";
                    fileName = "wallpaper";
                }
            } else {
                if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
            }
            File pictureFolder = null;
            // getExternalStoragePublicDirectory exists from API 8; older devices build the same
            // Pictures path by hand.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Good Night My Love");
            }
            else {
                pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Good Night My Love");
            }
            if (!pictureFolder.exists()) {
                pictureFolder.mkdirs();
            }
            String newPath = pictureFolder.getAbsolutePath();
            if (newPath != null) {
                // A unique name keeps earlier copies, such as a previous wallpaper, from being
                // replaced.
                newPath = uniqueFilePath(newPath, fileName, extension);
            }
            Uri newUri = null;
            if (newPath != null) {
                newUri = Uri.parse(newPath);
            }
            File newFile = null;
            if (newUri != null) {
                newFile = new File(newUri.getPath());
            }
            if (newFile != null) {
                try {
                    // AssetManager.openFd works only for assets stored uncompressed in the APK;
                    // otherwise it throws, which lands in the catch below.
                    copyStream(getResources().getAssets().openFd(path), newFile);
                    // The scan puts the copy into MediaStore and the device gallery; scanning runs
                    // asynchronously, which is why setAsWallpaper inserts a row itself when its
                    // query finds none.
                    sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
                    return newUri;
                } catch (IOException e) {
                    e.printStackTrace();
                    return newUri;
                }
            }
            return newUri;
        }
        return null;
    }

    /**
     * Copies in 8 KB chunks through buffered streams until read returns -1, closing the input and
     * then the output in finally; IOExceptions are logged and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(source.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to an asset-relative path using the full-size array, while
     * thumbnails come from the index array, so both arrays must list photos in the same order. A
     * position outside the array throws, and an empty entry returns "".
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery112357_photo_files);
        if (!photoFiles[position].isEmpty()) {
            return "Gallery112357/gallery_697714_654764_112357/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * Has two routes. Below API 9 with FallbackHelper disabled, it streams the asset straight into
     * WallpaperManager. Otherwise it copies the photo to the gallery, resolves a MediaStore
     * content Uri and opens a "Set as" chooser, falling back to FallbackHelper or a direct set
     * when no app can handle the chooser.
     */
    private void setAsWallpaper(int position) {
        if (canSetWallpaper == false) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD &&
                FallbackHelper.isEnabled() == false) {
            String path = getPhotoPath(position);
            if (path != "") {
                try {
                    // The flag is raised before setStream so the resulting
                    // ACTION_WALLPAPER_CHANGED broadcast produces the success toast; an
                    // IOException lowers it and shows an error instead.
                    wallpaperPending = true;
                    InputStream inputStream =
                            getResources().getAssets().open(path);
                    try {
                        WallpaperManager.getInstance(Gallery112357.this).setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(Gallery112357.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            if (canSetWallpaper == false) {
                return;
            }
            String path = getPhotoPath(position);
            if (path != "") {
                // canSetWallpaper is true here because of the guard above, so the copy is always
                // named "wallpaper".
                Uri photoUri = copyImageToGallery(position, canSetWallpaper);
                File photoFile = new File(photoUri.getPath());
                String photoPath = photoFile.getAbsolutePath();
                // Looks up the MediaStore row whose DATA column equals the copy's absolute path; a
                // found id of 42, for example, becomes EXTERNAL_CONTENT_URI/42.
                Cursor photoCursor =
                        getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{photoPath}, null);
                Uri contentUri = null;
                if (photoCursor != null && photoCursor.moveToFirst()) {
                    int id = photoCursor.getInt(photoCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    contentUri = Uri.withAppendedPath(baseUri, "" + id);
                } else {
                    // If the media isn't already in the media store, insert it.
                    if (photoFile.exists()) {
                        // Only the file path is supplied, and the media store fills in the rest
                        // for the new row.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, photoPath);
                        contentUri =
                                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
                // The cursor is closed on both branches before the intent is built.
                if (photoCursor != null) photoCursor.close();
                if (contentUri != null) {
                    // ATTACH_DATA asks the user which app should use the image; the type is also
                    // sent as a "mimeType" extra, and the Uri grants let the chosen app open the
                    // content Uri.
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(contentUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    String chooserTitle = getString(R.string.set_as_chooser_title);
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(wallpaperIntent, chooserTitle);
                    // NEW_TASK lets the chooser start as its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        Gallery112357.this.startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // No app handles the chooser, so FallbackHelper is used when available;
                        // otherwise the asset is written directly, as on the pre-Gingerbread
                        // route.
                        if (FallbackHelper.isAvailable()) {
                            FallbackHelper.show(Gallery112357.this);
                        } else {
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(Gallery112357.this).setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e3) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery112357.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                                // Ignore
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    protected String getActivityTypeForAnalytics(){

        return "Photo Index";
    }

    @Override
    protected boolean isParentReachable(){

        // The up/parent navigation is offered only when the current theme is the "material" one.
        return themeHelper.hasTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled(){

        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor(){

        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics(){

        return getString(R.string.Gallery112357_activity_title);
    }

    @Override
    protected boolean isDetailActivity(){

        return false;
    }

    @Override
    public String[] getParentClassNamesArray(){

        // The parent activity class names come from a shared string array resource.
        return this.getResources().getStringArray(
                R.array.activity_000_classes);
    }

    @Override
    public void onDelayedAdLoad(){
        // Reloads the ad into the same layout that onCreate filled.
        super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This matches the registerReceiver in onCreate; leaving it out leaks the receiver, which
        // Android reports when the activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void onPhotoSelected(int position) {
        try {
            // The detail activity is resolved by name at run time; CLEAR_TOP reuses an instance
            // already in the back stack, the tapped position travels as "index_position", and if
            // the class is absent the tap does nothing.
            Class<?> cls = Class.forName("com.WeltaRel.GoodNightMyLove.Gallery112357_Content");
            Intent galleryIntent = new Intent(this, cls);
            galleryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            galleryIntent.putExtra("index_position", position);
            Navigator.startActivity(this, galleryIntent);
        } catch (ClassNotFoundException e) {
            // Stay here
        }
    }

    /**
     * Supplies one square thumbnail per entry in the index array, sized to the cell width computed
     * in onCreate and wired to the activity as click listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageLoaderFactory imageLoader = null;
        private final LayoutInflater inflater;
        Resources resources;
        /**
         * Thumbnail names come from this array, and its length sets the item count.
         */
        int photoFilesResId = R.array.Gallery112357_photo_index_files;
        String[] photoFiles;
        private int thumbSize;
        private PhotoClickListener listener;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {

            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoaderFactory.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated against the parent for correct layout params but not attached, because
            // RecyclerView attaches the view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            ThumbnailHolder holder = new ThumbnailHolder(view, thumbSize, listener);
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder currentHolder = (ThumbnailHolder) holder;
            if(currentHolder != null && currentHolder.thumbnail != null) {
                // The tag records the requested path while a load may still be pending; when
                // getDrawable returns a drawable at once, it is applied and the tag cleared.
                String imageFile = "Gallery112357/gallery_697714_654764_112357/" + photoFiles[position];
                ImageLoadTask drawableTask = new ImageLoadTask(currentHolder.thumbnail, imageFile);
                currentHolder.thumbnail.setTag(imageFile);
                BitmapDrawable photoDrawable = imageLoader.getDrawable(imageFile,
                        drawableTask);
                if (photoDrawable != null) {
                    currentHolder.thumbnail.setImageDrawable(photoDrawable);
                    currentHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Forwards taps to the listener and builds the long-press menu; the menu listener is
         * attached only when at least one of the two actions is enabled.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener;
            public ThumbnailHolder(View view, int thumbSize, PhotoClickListener listener){

                super(view);
                this.listener = listener;

                view.setOnClickListener(this);
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if(thumbnail != null){
                    // Fixes the thumbnail to thumbSize x thumbSize so each image fills one grid
                    // cell.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view){
                if (listener != null) {
                    final int position = getAdapterPosition();
                    listener.onPhotoSelected(position);
                }
            }

            /**
             * Each entry carries its action as the group id and the tapped position as the item
             * id, which onContextItemSelected decodes; disabled actions are left out.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                final int id = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, id, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * As an inner class it reads and clears the activity's wallpaperPending flag; wallpaper
     * changes this screen did not start leave the flag false and show nothing.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Only code 2, the wallpaper request, is handled here; on a grant it resumes the action for
     * pendingPosition, and on a denial nothing further happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
