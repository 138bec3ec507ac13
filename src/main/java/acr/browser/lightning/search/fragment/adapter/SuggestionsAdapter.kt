/*
 * Shows suggestion rows in a RecyclerView from a private copy of the list that callers replace
 * through updateList. Each row's icon follows its type. A delete tap removes the row from the
 * local copy and animates it out before the delete listener hears about it, so the screen changes
 * even if the listener does nothing.
 */
package acr.browser.lightning.search.fragment.adapter

import acr.browser.lightning.R
import acr.browser.lightning.databinding.ItemSearchSuggestionBinding
import acr.browser.lightning.search.fragment.SuggestionData
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

/**
 * Suggestion rows. Only history rows show their URL and a delete button; deleting removes the row
 * at once and then tells the listener.
 */
class SuggestionsAdapter : RecyclerView.Adapter<SuggestionsAdapter.ViewHolder>() {

    /**
     * Owned copy: updateList replaces its whole content, and a delete tap removes from it
     * directly.
     */
    private val suggestionList = mutableListOf<SuggestionData>()
    private var onItemClickListener: ((SuggestionData) -> Unit)? = null
    private var onInsertClickListener: ((SuggestionData) -> Unit)? = null
    private var onDeleteClickListener: ((SuggestionData) -> Unit)? = null

    class ViewHolder(val binding: ItemSearchSuggestionBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateList(list: List<SuggestionData>) {
        suggestionList.clear()
        suggestionList.addAll(list)
        /**
         * Refreshes the whole list without diffing, so every visible row rebinds.
         */
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (SuggestionData) -> Unit) {
        onItemClickListener = listener
    }

    fun setOnInsertClickListener(listener: (SuggestionData) -> Unit) {
        onInsertClickListener = listener
    }

    fun setOnDeleteClickListener(listener: (SuggestionData) -> Unit) {
        onDeleteClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemSearchSuggestionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = suggestionList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = suggestionList[position]
        val isHistory = item.type == SuggestionData.Type.HISTORY
        holder.binding.apply {
            tvTitle.text = item.title
            tvSubtitle.text = item.subtitle
            // Only HISTORY rows show the subtitle and the delete button; SEARCH and HOT rows hide
            // both.
            tvSubtitle.isVisible = isHistory
            deleteButton.isVisible = isHistory
            ivPicture.setImageResource(
                when (item.type) {
                    SuggestionData.Type.HISTORY -> R.drawable.ic_history
                    SuggestionData.Type.SEARCH -> R.drawable.ic_search
                    SuggestionData.Type.HOT -> R.drawable.ic_premium
                }
            )
            // Listeners are read when a click happens, so a listener set after binding still
            // fires; while one is null, the tap does nothing.
            root.setOnClickListener { onItemClickListener?.invoke(item) }
            ivInsertQuery.setOnClickListener { onInsertClickListener?.invoke(item) }
            deleteButton.setOnClickListener {
                // Looks the item up by value at click time instead of using the bound position,
                // since earlier deletions may have shifted it. With data-class equality, the first
                // equal row is the one removed. -1 means the row is already gone; the listener is
                // still told.
                val index = suggestionList.indexOf(item)
                if (index != -1) {
                    suggestionList.removeAt(index)
                    notifyItemRemoved(index)
                }
                onDeleteClickListener?.invoke(item)
            }
        }
    }
}
