/*
 * Checks the photo wall and the crop view against a media store backed by an in-memory SQLite
 * table. fillMediaStore registers MediaProvider under the media store authority and inserts three
 * images with different modification times. Two tests read those rows: one through
 * PhotoWallViewModel directly and one through the photo wall screen inside MainActivity, down to
 * the crop destination. The crop test writes a 60x30 source in each format, rotates it in a
 * CropImageView, saves it, and checks the saved file's size, extension and first bytes.
 */
package com.pelnemex.photoenhancer

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.pelnemex.photoenhancer.ui.main.activity.MainActivity
import com.pelnemex.photoenhancer.ui.photowall.fragment.PhotoWallFragment
import io.github.treech.expandableLayout.ExpandableLayout
import android.provider.MediaStore
import com.pelnemex.photoenhancer.ui.photowall.viewmodel.PhotoWallViewModel
import com.pelnemex.photoenhancer.ui.widget.crop.CropImageView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AlbumFolder
import unnamed.BitmapHelper

/** Photo wall albums from the media store, and rotate and save in the crop view. */
@RunWith(AppTestRunner::class)
class PhotoJobsTest {

    /**
     * The media store's images table, kept in SQLite so that the query's sort order applies; a row's
     * bytes are the file at its _data path (a new file in the cache for a row inserted without one).
     */
    class MediaProvider : ContentProvider() {
        /**
         * Passing null to SQLiteDatabase.create gives an in-memory database, so every provider
         * instance starts with an empty table.
         */
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER, " +
                "_display_name TEXT, mime_type TEXT, relative_path TEXT)")
        }
        override fun onCreate() = true
        /**
         * Passes projection, selection, arguments and sort order straight to SQLite, so the sort
         * order a caller gives is applied for real.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, order: String?) =
            db.query("images", p, s, a, null, null, order)
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val id = db.insert("images", null, values)
            // Gives a row inserted without a path its own cache file, for example id 4 gets
            // cacheDir/media-4; rows that already carry _data keep it.
            db.execSQL("UPDATE images SET _data = ? WHERE _id = ? AND _data IS NULL", arrayOf(File(context!!.cacheDir, "media-$id").path, id))
            return ContentUris.withAppendedId(uri, id)
        }
        /**
         * The row id is the URI's last segment, and mode strings such as "r" or "rw" are turned
         * into open flags by parseMode.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            db.rawQuery("SELECT _data FROM images WHERE _id = ?", arrayOf(uri.lastPathSegment)).use {
                it.moveToFirst()
                ParcelFileDescriptor.open(File(it.getString(0)), ParcelFileDescriptor.parseMode(mode))
            }
        override fun getType(uri: Uri): String? =
            db.rawQuery("SELECT mime_type FROM images WHERE _id = ?", arrayOf(uri.lastPathSegment)).use { if (it.moveToFirst()) it.getString(0) else null }
        /**
         * Updates and deletes change nothing and report 0 rows.
         */
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Passes 5_000 as the second argument of the three-argument await for every wait in this
     * class.
     */
    private fun <T : Any> await(what: String, value: () -> T?) = await(what, 5_000, value)

    /** Two photos in DCIM/Camera and one in Pictures/Screenshots, inserted out of date order. */
    private fun fillMediaStore(): Map<String, Uri> {
        // Registering under MediaStore.AUTHORITY sends this class's content resolver calls for
        // media URIs to MediaProvider.
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The modification times put c.jpg newest (300), then b.png (200), then a.jpg (100), while
        // the insert order is c, a, b. The map is keyed by file name, for example "c.jpg" to its
        // content URI.
        return listOf("/sdcard/DCIM/Camera/c.jpg" to 300, "/sdcard/DCIM/Camera/a.jpg" to 100,
            "/sdcard/Pictures/Screenshots/b.png" to 200).associate { (path, date) ->
            path.substringAfterLast('/') to app.contentResolver.insert(images, ContentValues().apply {
                put(MediaStore.Images.Media.DATA, path)
                put(MediaStore.Images.Media.DATE_MODIFIED, date)
            })!!
        }
    }

    private fun writeSource(name: String, format: Bitmap.CompressFormat) = File(app.cacheDir, name).apply {
        // A blank 60x30 bitmap compressed at quality 100 in the given format; apply returns the
        // File.
        outputStream().use { Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(format, 100, it) }
    }

    /** A 60x30 source turned by 90 degrees, saved in the source's format. */
    private fun assertTurnedCrop(saved: File, format: Bitmap.CompressFormat) {
        val jpeg = format == Bitmap.CompressFormat.JPEG
        assertEquals(if (jpeg) "jpg" else "png", saved.extension)
        // inJustDecodeBounds reads only the image size, without decoding the pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(saved.path, bounds)
        // The 60x30 source turned by 90 degrees must come out 30 wide and 60 high.
        assertEquals(listOf(30, 60), listOf(bounds.outWidth, bounds.outHeight))
        // `and 0xff` turns each signed byte into 0 to 255, for example -1 into 255, so the bytes
        // can be compared with the file signatures: FF D8 FF for JPEG, 0x89 "PNG" for PNG.
        val magic = saved.readBytes().take(4).map { it.toInt() and 0xff }
        assertEquals(if (jpeg) listOf(0xff, 0xd8, 0xff) else listOf(0x89, 'P'.code, 'N'.code, 'G'.code), magic.take(if (jpeg) 3 else 4))
    }

    @Test
    fun photoWallGroupsImagesIntoAlbumsNewestFirst() {
        val ids = fillMediaStore()
        var albums: List<AlbumFolder>? = null
        val model = PhotoWallViewModel()
        model.queryImages(app, onSuccess = { albums = it })
        val result = await("albums") { albums }
        // emptyState is false once images were found.
        assertEquals(false, model.emptyState.value)

        val c = ids.getValue("c.jpg"); val a = ids.getValue("a.jpg"); val b = ids.getValue("b.png")
        // The all-photos album comes first, then one album per parent folder of the path.
        assertEquals(listOf(app.getString(R.string.all_photo), "Camera", "Screenshots"), result.map { it.name })
        // Each album lists its images newest first: c (300), b (200), a (100) across all photos,
        // and c before a in Camera.
        assertEquals(listOf(listOf(c, b, a), listOf(c, a), listOf(b)), result.map { f -> f.images.map { it.uri } })
        assertEquals(listOf(3, 2, 1), result.map { it.count })
        // Each cover is the album's newest image.
        assertEquals(listOf(c, c, b), result.map { it.cover })
        assertEquals("/sdcard/DCIM/Camera/c.jpg", result[0].images[0].path)
    }

    @Test
    fun photoWallPicksAnAlbumAndSendsATappedImageToCrop() {
        val ids = fillMediaStore()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // fix_type 1 is passed to the photo wall and is expected to reach the crop destination
        // unchanged.
        host.navController.navigate(R.id.photoWallFragment, bundleOf("fix_type" to 1))
        val wall = await("photo wall") { host.childFragmentManager.fragments.lastOrNull() as? PhotoWallFragment }
        val photos = wall.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until all three images are listed, since they are loaded asynchronously.
        await("photos") { photos.adapter?.itemCount?.takeIf { it == 3 } }
        val folders = wall.requireView().findViewById<RecyclerView>(R.id.photo_folder_recyclerView)
        assertEquals(3, folders.adapter!!.itemCount)

        wall.requireView().findViewById<View>(R.id.title_rl).performClick()
        assertTrue(wall.requireView().findViewById<ExpandableLayout>(R.id.expandLayout).isExpanded)
        // Position 2 is Screenshots, following the album order checked in the test above.
        await("folder row") { folders.findViewHolderForAdapterPosition(2) }.itemView.performClick()
        assertEquals("Screenshots", wall.requireView().findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals(1, photos.adapter!!.itemCount)

        await("photo cell") { photos.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        // Runs the navigation posted by the tap before the back stack is read.
        shadowOf(Looper.getMainLooper()).idle()
        val entry = host.navController.currentBackStackEntry!!
        assertEquals(R.id.cropImageFragment, entry.destination.id)
        // The tapped cell's content URI is the one handed to the crop fragment.
        assertEquals(ids.getValue("b.png"), entry.arguments!!.getParcelable<Uri>("key_image_uri"))
        assertEquals(1, entry.arguments!!.getInt("fix_type"))
    }

    @Test
    fun rotatedCropIsSavedWithSwappedSidesInTheSourceFormat() {
        for ((name, format) in listOf("wide.png" to Bitmap.CompressFormat.PNG, "wide.jpg" to Bitmap.CompressFormat.JPEG)) {
            val source = writeSource(name, format)
            val sourceUri = Uri.fromFile(source)

            val view = CropImageView(app)
            // The view has to be laid out with a size before an image can be fitted into it.
            view.layout(0, 0, 400, 400)
            var loaded: Exception? = null
            var done: CropImageView.CropResult? = null
            view.setOnSetImageUriCompleteListener(object : CropImageView.OnSetImageUriCompleteListener {
                override fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?) {
                    // Stores an exception even when there is no error, so the await below sees a
                    // value once the load callback runs.
                    loaded = error ?: Exception("")
                }
            })
            view.setOnCropImageCompleteListener(object : CropImageView.OnCropImageCompleteListener {
                override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
                    done = result
                }
            })
            view.setImageUriAsync(sourceUri)
            assertEquals("", await("image loaded") { loaded }.message)

            // Turns the loaded 60x30 image by 90 degrees before the save.
            view.rotateImage(90)
            // The confirm button's choice in CropImageFragment.
            val jpeg = BitmapHelper.isJpeg(sourceUri)
            assertEquals(format == Bitmap.CompressFormat.JPEG, jpeg)
            // Like the confirm button, this saves a JPEG source as JPEG and any other source as
            // PNG, at quality 100.
            view.saveCroppedImageAsync(BitmapHelper.createTempImageUri(jpeg),
                if (jpeg) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 100)
            val result = await("crop saved") { done }
            assertEquals(null, result.error)

            // The saved URI is a file URI, so its path is the file that is checked.
            assertTurnedCrop(File(result.uri!!.path!!), format)
        }
    }
}
