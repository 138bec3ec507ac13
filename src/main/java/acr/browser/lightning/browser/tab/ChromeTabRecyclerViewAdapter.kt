package acr.browser.lightning.browser.tab

import acr.browser.lightning.R
import acr.browser.lightning.extensions.desaturate

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A typical [androidx.recyclerview.widget.RecyclerView.Adapter] that is used to display a list
 * of [TabViewState].
 */
class ChromeTabRecyclerViewAdapter(
  private val onClick: (Int) -> Unit,
  private val onLongClick: (Int) -> Unit,
  private val onCloseClick: (Int) -> Unit,
  private var homeViewBitmap: Bitmap? = null
) : ListAdapter<TabViewState, ChromeTabRecyclerViewAdapter.TabViewHolder>(
  object : DiffUtil.ItemCallback<TabViewState>() {
    /**
     * A tab's identity is its id. Contents compare the whole state with equals, so any changed
     * field rebinds the row.
     */
    override fun areItemsTheSame(oldItem: TabViewState, newItem: TabViewState): Boolean =
      oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: TabViewState, newItem: TabViewState): Boolean =
      oldItem == newItem
  }
) {

  /**
   * ViewHolder that contains the views of a tab item. Clicks on the item and its close
   * button are forwarded to the given callbacks with the adapter position.
   */
  class TabViewHolder(
    view: View,
    private val onClick: (Int) -> Unit,
    private val onLongClick: (Int) -> Unit,
    private val onCloseClick: (Int) -> Unit
  ) : RecyclerView.ViewHolder(view), View.OnClickListener, View.OnLongClickListener {
    /**
     * Holds the TextView that shows the tab title
     */
    val txtTitle: TextView = view.findViewById(R.id.tv_title)

    /**
     * Holds the ImageView that shows the tab favicon
     */
    val favicon: ImageView = view.findViewById(R.id.iv_favicon)

    /**
     * Holds the exit Button that closes the tab
     */
    val exitButton: View = view.findViewById(R.id.iv_close)

    /**
     * Holds the preview ImageView
     */
    val previewTab: ImageView = view.findViewById(R.id.iv_preview_tab)

    /**
     * Holds the  ConstraintLayout (root)
     */
    val layout: ConstraintLayout = view.findViewById(R.id.root)

    /**
     * The root handles both tap and long press, while the close button only takes taps.
     */
    init {
      exitButton.setOnClickListener(this)
      layout.setOnClickListener(this)
      layout.setOnLongClickListener(this)
    }

    /**
     * adapterPosition is read when the click arrives, not at bind time. It can be
     * RecyclerView.NO_POSITION (-1) if the item was just removed.
     */
    override fun onClick(v: View) {
      when (v) {
        exitButton -> onCloseClick(adapterPosition)
        layout -> onClick(adapterPosition)
      }
    }

    override fun onLongClick(v: View): Boolean {
      // Returning true consumes the long press, so no ordinary click follows it.
      onLongClick(adapterPosition)
      return true
    }
  }

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TabViewHolder {
    val context: Context = viewGroup.context
    val inflater = LayoutInflater.from(context)
    val view = inflater.inflate(R.layout.item_tab, viewGroup, false)
    return TabViewHolder(view, onClick, onLongClick, onCloseClick)
  }

  override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
    holder.exitButton.tag = position
    val tab = getItem(position)
    val url = tab.webView?.url
    // If the tab has no web view, the URL is null and only the title is checked. A blank page is
    // shown as the home tab, with the home icon and label.
    if (url?.startsWith("about:blank") == true || tab.title.startsWith("about:blank")) {
      holder.txtTitle.text = holder.itemView.context.getString(R.string.home)
      val bitmap =
        (holder.itemView.context.resources.getDrawable(R.drawable.ic_menu_home)).toBitmap()
      updateViewHolderFavicon(holder, bitmap, tab.isSelected)
      tab.tabPreview = homeViewBitmap
    } else {
      holder.txtTitle.text = tab.title
      updateViewHolderFavicon(holder, tab.favicon, tab.isSelected)
    }
    // Hiding the view when there is no preview stops a recycled holder from keeping another tab's
    // image.
    if (tab.tabPreview == null) {
      holder.previewTab.visibility = View.GONE
    } else {
      holder.previewTab.setImageBitmap(tab.tabPreview)
      holder.previewTab.visibility = View.VISIBLE
    }
    // These run on every bind so a recycled holder does not keep the previous tab's selected
    // styling.
    updateViewHolderAppearance(holder, tab.isSelected)
    updateViewHolderBackground(holder, tab.isSelected)
  }

  /**
   * Updates the [viewHolder] favicon to [favicon] and sets it to 100% saturation
   * if [isForeground] is true, 0% otherwise.
   */
  private fun updateViewHolderFavicon(
    viewHolder: TabViewHolder,
    favicon: Bitmap?,
    isForeground: Boolean
  ) {
    // With no favicon, the generic webpage icon is shown whatever the selection state.
    if (favicon != null) {
      if (isForeground) {
        viewHolder.favicon.setImageBitmap(favicon)
      } else {
        viewHolder.favicon.setImageBitmap(favicon.desaturate())
      }
    } else {
      viewHolder.favicon.setImageResource(R.drawable.ic_webpage)
    }
  }

  /**
   * Updates the background of the [viewHolder] to an active state if
   * [isForeground] is true, not active otherwise.
   */
  private fun updateViewHolderBackground(viewHolder: TabViewHolder, isForeground: Boolean) {
    // The item_tab root must be a ConstraintLayout, or this cast throws ClassCastException.
    val layout = viewHolder.itemView as ConstraintLayout
    if (isForeground) {
      layout.setBackgroundResource(R.drawable.material_rounded_card_active)
    } else {
      layout.setBackgroundResource(R.drawable.material_rounded_card)
    }
  }

  /**
   * Updates the [viewHolder] to the appropriate appearance level depending on
   * if [isForeground] is true or false.
   */
  private fun updateViewHolderAppearance(viewHolder: TabViewHolder, isForeground: Boolean) {
    if (isForeground) {
      TextViewCompat.setTextAppearance(viewHolder.txtTitle, R.style.boldText)
    } else {
      TextViewCompat.setTextAppearance(viewHolder.txtTitle, R.style.normalText)
    }
  }

  // A null argument is ignored: the stored bitmap is kept and nothing is redrawn. A non-null
  // bitmap rebinds every row.
  fun setHomeViewBitmap(homeViewBitmap: Bitmap?) {
    homeViewBitmap?.let {
      this.homeViewBitmap = it
      notifyDataSetChanged()
    }
  }
}
