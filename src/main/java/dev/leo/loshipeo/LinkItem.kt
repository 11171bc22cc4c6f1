/*
 * Binds one Link to a list row and hands user actions back to callbacks supplied by the list's
 * owner. A tap on the row calls click, while the overflow button opens a popup menu whose choice
 * is dispatched inside a block given to ExtrasUtil.showInterstitial.
 */
package dev.leo.loshipeo

import androidx.appcompat.widget.PopupMenu
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item
import kotlinx.android.synthetic.main.link_item.view.*
import leoperez.com.extras.ExtrasUtil

class LinkItem(
    val data: Link,
    val share: (String) -> Unit,
    val delete: (Link) -> Unit,
    val copy: (String) -> Unit,
    val click: (Link) -> Unit,
    val preview: (Link) -> Unit
) : Item() {
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.apply {
            tv_number.text = data.number
            tv_text.text = data.text
            setOnClickListener {
                click.invoke(data)
            }
            imv_more.setOnClickListener {
                val popup = PopupMenu(context, it)
                popup.inflate(R.menu.popup)
                popup.setOnMenuItemClickListener {
                    // copy and share receive only the url, while preview and delete receive the
                    // whole Link.
                    ExtrasUtil.showInterstitial {
                        when (it.itemId) {
                            R.id.copy -> {
                                copy.invoke(data.url)

                            }
                            R.id.share -> {
                                share.invoke(data.url)
                            }
                            R.id.view -> {
                                preview.invoke(data)
                            }
                            R.id.delete -> {
                               delete.invoke(data)
                            }
                        }
                    }
                    // Returning true marks the menu click as handled.
                    true
                }
                popup.show()
            }
        }
    }

    override fun getLayout() = R.layout.link_item

}
