/*
 * Shows history entries in a RecyclerView, each row with a title, a date, a favicon and a remove
 * button. setHistoryList replaces the whole list, and removeItem drops one entry with an
 * item-level animation. Row and remove-icon clicks go to the listener from setListener; before one
 * is set, clicks are ignored. Favicons load on the IO dispatcher inside the caller's coroutine
 * scope and are put into the row's image when ready.
 */
package acr.browser.lightning.history

import acr.browser.lightning.R
import acr.browser.lightning.favicon.FaviconModel
import android.annotation.SuppressLint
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

class HistoryAdapter(
    private val faviconModel: FaviconModel,
    private val coroutineScope: CoroutineScope
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    companion object {
        private const val TAG = "HistoryAdapter"
    }

    interface HistoryListener {
        fun onItemClick(historyItem: HistoryItem)

        fun onRemoveClick(historyItem: HistoryItem)
    }

    class ViewHolder(val view: View) :
        RecyclerView.ViewHolder(view) {
        val ivSiteIcon: AppCompatImageView = view.findViewById(R.id.iv_site_icon)
        val tvSiteTitle: AppCompatTextView = view.findViewById(R.id.tv_site_title)
        val tvTime: AppCompatTextView = view.findViewById(R.id.tv_time)
        val ivSiteRemove: AppCompatImageView = view.findViewById(R.id.iv_site_remove)
        /**
         * Load started by this holder's latest bind, kept so the next bind can cancel it before a
         * stale icon lands.
         */
        var faviconJob: Job? = null
    }

    private var listener: HistoryListener? = null
    /**
     * Owned by the adapter; setHistoryList copies into it, so later changes to the caller's list
     * are not shown until set again.
     */
    private val historyList = mutableListOf<HistoryItem>()

    fun setListener(listener: HistoryListener) {
        this.listener = listener
    }

    fun setHistoryList(historyList: List<HistoryItem>) {
        this.historyList.clear()
        this.historyList.addAll(historyList)
        notifyDataSetChanged()
    }

    /**
     * Removes the first equal entry; as HistoryItem is a data class, equality compares title, url
     * and date, so a copy matches, and an absent item changes nothing.
     */
    fun removeItem(historyItem: HistoryItem) {
        val indexOf = historyList.indexOf(historyItem)
        if (indexOf != -1) {
            historyList.removeAt(indexOf)
            notifyItemRemoved(indexOf)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // With no parent passed, the root's layout_ attributes from the layout file are not
        // applied.
        val view = View.inflate(parent.context, R.layout.item_history, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = historyList.size

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        Log.d(TAG, "onBindViewHolder: $position")
        // Captured by both click lambdas, so a click reports the item bound here at this bind.
        val item = historyList[position]
        holder.ivSiteRemove.setOnClickListener {
            listener?.onRemoveClick(item)
        }
        holder.view.setOnClickListener {
            listener?.onItemClick(item)
        }
        holder.tvSiteTitle.text = item.title
        Log.d(TAG, "onBindViewHolder: title=${item.title}")
        holder.tvTime.text = item.date
        // A rebound holder drops its earlier favicon load.
        holder.faviconJob?.cancel()
        holder.faviconJob = coroutineScope.launch {
            val bitmap = getBitmapForFaviconUrl(item)
            holder.ivSiteIcon.setImageBitmap(bitmap)
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun getBitmapForFaviconUrl(historyItem: HistoryItem): Bitmap = withContext(Dispatchers.IO) {
        faviconModel.faviconForUrlSync(historyItem.url, historyItem.title)
    }
}
