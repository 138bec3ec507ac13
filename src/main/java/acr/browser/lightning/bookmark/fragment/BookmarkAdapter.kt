/*
 * Shows bookmark items in a RecyclerView, each with a title, a favicon and a remove button.
 * setList replaces the whole backing list and redraws it. removeItem drops one item and animates
 * its removal. Clicks go to the single listener set by setListener. Favicons are fetched on the IO
 * dispatcher through faviconModel and applied in coroutines launched in the given scope, with one
 * job per holder.
 */
package acr.browser.lightning.bookmark.fragment

import acr.browser.lightning.R
import acr.browser.lightning.favicon.FaviconModel

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookmarkAdapter(
    private val faviconModel: FaviconModel,
    private val coroutineScope: CoroutineScope
) : RecyclerView.Adapter<BookmarkAdapter.ViewHolder>() {

    /**
     * Null until setListener is called; clicks before that are ignored.
     */
    private var listener: BookmarkListener? = null

    private val bookmarkList = mutableListOf<BookmarkItem>()

    fun setListener(listener: BookmarkListener) {
        this.listener = listener
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show here.
     */
    fun setList(bookmarkList: List<BookmarkItem>) {
        this.bookmarkList.clear()
        this.bookmarkList.addAll(bookmarkList)
        notifyDataSetChanged()
    }

    fun removeItem(bookmarkItem: BookmarkItem) {
        // Data class equality means the first item with the same title and url is removed; an item
        // that is absent is ignored.
        val indexOf = bookmarkList.indexOf(bookmarkItem)
        if (indexOf != -1) {
            bookmarkList.removeAt(indexOf)
            notifyItemRemoved(indexOf)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with a null parent, so the layout params from the root's XML are not applied.
        val view = View.inflate(parent.context, R.layout.item_bookmark, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bookmarkList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d(TAG, "onBindViewHolder: $position")
        val bookmarkItem = bookmarkList[position]

        // Listeners are set again on every bind because holders are recycled across positions.
        holder.ivSiteRemove.setOnClickListener {
            listener?.onRemoveClick(bookmarkItem)
        }
        holder.view.setOnClickListener {
            listener?.onItemClick(bookmarkItem)
        }
        holder.tvSiteTitle.text = bookmarkItem.title
        Log.d(TAG, "onBindViewHolder: title=${bookmarkItem.title}")
        // A coroutine starts on every bind and cancels the holder's earlier one. The favicon is
        // loaded off the main thread and set back on the scope's dispatcher.
        holder.faviconJob?.cancel()
        holder.faviconJob = coroutineScope.launch {
            val bitmapForFaviconUrl = getBitmapForFaviconUrl(bookmarkItem)
            holder.ivSiteIcon.setImageBitmap(bitmapForFaviconUrl)
        }
    }

    private suspend fun getBitmapForFaviconUrl(bookmarkItem: BookmarkItem): Bitmap {
        return withContext(Dispatchers.IO) {
            faviconModel.faviconForUrlSync(bookmarkItem.url, bookmarkItem.title)
        }
    }


    interface BookmarkListener {
        fun onItemClick(bookmarkItem: BookmarkItem)

        fun onRemoveClick(bookmarkItem: BookmarkItem)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val ivSiteIcon: AppCompatImageView = view.findViewById(R.id.iv_site_icon)
        val tvSiteTitle: AppCompatTextView = view.findViewById(R.id.tv_site_title)
        val ivSiteRemove: AppCompatImageView = view.findViewById(R.id.iv_site_remove)
        /**
         * Kept per holder so that a rebind can cancel a load still running for an earlier item,
         * which would otherwise set the wrong icon.
         */
        var faviconJob: Job? = null
    }

    companion object {
        private const val TAG = "HistoryAdapter"
    }


}
