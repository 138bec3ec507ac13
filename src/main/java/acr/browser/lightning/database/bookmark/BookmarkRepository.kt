package acr.browser.lightning.database.bookmark

import acr.browser.lightning.bookmark.fragment.BookmarkItem
import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The bookmarks, one row per URL. Rx members do their work on the IO scheduler; *Sync members
 * block.
 */
class BookmarkRepository(application: Application) :
    SQLiteOpenHelper(application, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_BOOKMARK ($KEY_ID INTEGER PRIMARY KEY, $KEY_URL TEXT NOT NULL UNIQUE, " +
                "$KEY_TITLE TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_BOOKMARK")
        onCreate(db)
    }

    /**
     * Emits true if the bookmark was added, false if one with the same URL already exists.
     */
    fun addBookmarkIfNotExists(entry: BookmarkItem): Single<Boolean> = Single.fromCallable {
        val values = ContentValues().apply {
            put(KEY_URL, entry.url)
            put(KEY_TITLE, entry.title)
        }
        writableDatabase.insertWithOnConflict(TABLE_BOOKMARK, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1L
    }.subscribeOn(Schedulers.io())

    /**
     * All bookmarks, the most recently added first.
     */
    fun getAllBookmarksSync(): List<BookmarkItem> =
        readableDatabase.query(TABLE_BOOKMARK, arrayOf(KEY_TITLE, KEY_URL), null, null, null, null, "$KEY_ID DESC")
            .use { cursor ->
                generateSequence { if (cursor.moveToNext()) BookmarkItem(cursor.getString(0), cursor.getString(1)) else null }
                    .toList()
            }

    fun deleteBookmarkSync(url: String) {
        writableDatabase.delete(TABLE_BOOKMARK, "$KEY_URL = ?", arrayOf(url))
    }

    companion object {
        private const val DATABASE_NAME = "bookmarkManager"
        private const val DATABASE_VERSION = 1
        private const val TABLE_BOOKMARK = "bookmark"
        private const val KEY_ID = "id"
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"
    }
}
