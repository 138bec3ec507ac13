/*
 * Shows a list of proxies in a RecyclerView, with each row showing the proxy's name, quality, flag
 * and connect button. The list state lives in one mutable list whose entries carry isConnected and
 * isConnecting flags. Taps on a row start a connection through connectCallback and then mark that
 * row as connecting. The host later calls setConnectedProxy, replaceButton or resetButtons to
 * report the outcome, and each of these redraws the whole list.
 */
package acr.browser.lightning.browser.proxy

import acr.browser.lightning.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ProxyRecyclerAdapter(
  private val connectCallback: (proxy: ProxyModel) -> Unit,
  private val disconnectCallback: (proxy: ProxyModel) -> Unit
) : RecyclerView.Adapter<ProxyRecyclerAdapter.ProxyViewHolder>() {
  /**
   * Every public mutator changes this list and then notifies the adapter, so rows always reflect
   * its current flags.
   */
  private var mData = mutableListOf<ProxyModel>()

  fun setData(list: List<ProxyModel>) {
    mData.clear()
    mData.addAll(list)
    notifyDataSetChanged()
  }

  /**
   * Clears isConnected on every entry and then sets it on the first entry whose ip matches; with
   * no match none stay connected. isConnecting is left as it was.
   */
  fun setConnectedProxy(proxy: ProxyModel) {
    mData.forEach { it.isConnected = false }
    mData.find {
      it.ip == proxy.ip
    }?.isConnected = true
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProxyViewHolder {
    val itemView = LayoutInflater.from(parent.context)
      .inflate(R.layout.proxy_list_item, parent, false)
    return ProxyViewHolder(itemView)
  }

  override fun getItemCount(): Int {
    return mData.size
  }

  override fun onBindViewHolder(holder: ProxyViewHolder, position: Int) {
    holder.tvTitle?.text = mData[position].name

    // Priority maps to three bands, so 9 or more is high, 6 to 8 is medium (7 is medium), and
    // anything lower is low.
    if (mData[position].priority >= 9) {
      holder.tvConnectionValue?.text = holder.itemView.context.getString(R.string.quality_high)
      holder.ivSignal?.setImageResource(R.drawable.signal_high)
    } else if (mData[position].priority >= 6) {
      holder.tvConnectionValue?.text = holder.itemView.context.getString(R.string.quality_medium)
      holder.ivSignal?.setImageResource(R.drawable.signal_medium)
    } else {
      holder.ivSignal?.setImageResource(R.drawable.signal_low)
      holder.tvConnectionValue?.text = holder.itemView.context.getString(R.string.quality_low)
    }

    holder.ivFlag?.setImageResource(mData[position].getFlagByCountryCode(holder.itemView.context))

    // The connect button is hidden both while connecting and once connected.
    if (mData[position].isConnecting) {
      holder.tvConnect?.visibility = View.GONE
    } else if (mData[position].isConnected) {
      holder.tvConnect?.visibility = View.GONE
    } else {
      holder.tvConnect?.visibility = View.VISIBLE
    }

    // Both the button and the whole row start a connection the same way: the callback runs first,
    // then only this entry is marked connecting.
    holder.tvConnect?.setOnClickListener {
      connectCallback.invoke(mData[position])
      replaceButton(mData[position], isConnected = false, isConnecting = true)
    }

    holder.itemView.setOnClickListener {
      connectCallback.invoke(mData[position])
      replaceButton(mData[position], isConnected = false, isConnecting = true)
    }
  }

  fun resetButtons() {
    mData.forEach {
      it.isConnecting = false
      it.isConnected = false
    }
    notifyDataSetChanged()
  }

  /**
   * Entries sharing the proxy's ip get the given flags; every other entry is cleared, so only that
   * ip can show as connecting or connected.
   */
  fun replaceButton(
    proxy: ProxyModel,
    isConnected: Boolean,
    isConnecting: Boolean = false,
  ) {
    mData.forEach {
      if (it.ip == proxy.ip) {
        it.isConnecting = isConnecting
        it.isConnected = isConnected
      } else {
        it.isConnecting = false
        it.isConnected = false
      }
    }
    notifyDataSetChanged()
  }

  /**
   * Removes every entry with that ip by rebuilding the list through setData.
   */
  fun removeItem(proxyModel: ProxyModel) {
    setData(mData.filter { it.ip != proxyModel.ip })
    notifyDataSetChanged()
  }

  fun addItem(proxyModel: ProxyModel) {
    mData.add(proxyModel)
    // After adding to a list of two, the new row is announced at position 2.
    notifyItemInserted(mData.size - 1)
  }

  fun clear() {
    mData.clear()
    notifyDataSetChanged()
  }

  class ProxyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var ivSignal = itemView.findViewById<ImageView?>(R.id.ivSignal)
    var ivFlag = itemView.findViewById<ImageView?>(R.id.ivCountryFlag)
    var tvTitle = itemView.findViewById<TextView?>(R.id.tvTitle)
    var tvConnectionValue = itemView.findViewById<TextView?>(R.id.tvConnectionValue)
    var tvConnect = itemView.findViewById<TextView?>(R.id.tvConnect)
  }
}
