/*
 * Shows pinned sites as RecyclerView rows, each with a title and either a bundled drawable or a
 * Picasso-loaded icon. setListSite replaces the rows, and a registered callback receives the
 * tapped SiteData. The first binds play an entrance animation, where the last row appears late
 * with a slide and a pulse. The flag that stops it is shared by every adapter instance.
 */
package acr.browser.lightning.home

import acr.browser.lightning.R
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso

class PinnedSitesAdapter(val context: Context) : RecyclerView.Adapter<PinnedSitesAdapter.SiteViewHolder>() {
    private var onItemClickListener: ((SiteData) -> Unit)? = null
    companion object{
        /**
         * Lives in the companion object, so once it is set, no adapter in the process replays the
         * entrance animation.
         */
        private var isAnimated = false
    }

    fun setOnItemClickListener(listener: (SiteData) -> Unit) {
        onItemClickListener = listener
    }

    private val listSite = mutableListOf<SiteData>()
    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not alter the rows.
     */
    fun setListSite(listSite: List<SiteData>) {
        this.listSite.clear()
        this.listSite.addAll(listSite)
        notifyDataSetChanged()
    }

    class SiteViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: AppCompatTextView
        val ivIcon: AppCompatImageView

        init {
            tvTitle = view.findViewById(R.id.tv_site_title)
            ivIcon = view.findViewById(R.id.iv_site_icon)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_pinned_site, parent, false)
        return SiteViewHolder(itemView)
    }

    override fun getItemCount(): Int = listSite.size

    override fun onBindViewHolder(holder: SiteViewHolder, position: Int) {
        val data = listSite[position]
        // An empty iconUri means the drawable resource id is used; otherwise Picasso loads the URI
        // and shows a webpage placeholder meanwhile.
        if(data.iconUri.isEmpty()){
            holder.ivIcon.setImageResource(data.idIcon)
        }else{
            Picasso.get()
                .load(data.iconUri)
                .placeholder(R.drawable.ic_webpage)
                .into(holder.ivIcon)
        }

        holder.tvTitle.text = data.title
        holder.view.setOnClickListener {
            val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
            holder.view.startAnimation(animation)
            // The callback fires at once rather than after the fade finishes.
            onItemClickListener?.invoke(data)
        }

        //animation
        Log.d("PinnedSitesAdapter", "1 isAnimated: $isAnimated")
        // Until the last index binds, every bound row slides in; binding the last index sets the
        // flag, so rows bound later, for example on scroll, get no animation.
        if (!isAnimated){
            Log.d("PinnedSitesAdapter", "2 isAnimated: $isAnimated")

            if (position == listSite.size-1){
                isAnimated = true
                // Hidden now, shown after 200 ms with a slide from the right, then pulsed 500 ms
                // after that.
                holder.itemView.visibility = View.INVISIBLE

                Handler().postDelayed({
                    Log.d("PinnedSitesAdapter", "4 isAnimated: $isAnimated")

                    holder.itemView.visibility = View.VISIBLE
                    val slideInAnimationRight = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.slide_in_animation_right)
                    holder.itemView.startAnimation(slideInAnimationRight)

                    Handler().postDelayed({
                        val pulseAnimation = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.pulse_animation)
                        holder.itemView.startAnimation(pulseAnimation)
                    }, 500)
                }, 200)
            }else{
                val slideInAnimation = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.slide_in_animation)
                holder.itemView.startAnimation(slideInAnimation)
            }
        }else{
            Log.d("PinnedSitesAdapter", "3 isAnimated: $isAnimated")
        }
    }
}
