/*
 * Binds a fixed list of admin menu entries to RecyclerView rows, each showing a title and an icon.
 * Tapping a row runs that entry's own action.
 */
package ir.melvetia.myapplication.ui.manager.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.databinding.ItemAdminMenuBinding
import ir.melvetia.myapplication.model.AdminMenuItem

class AdminMenuAdapter(private val items: List<AdminMenuItem>) :
    RecyclerView.Adapter<AdminMenuAdapter.MenuViewHolder>() {

    inner class MenuViewHolder(val binding: ItemAdminMenuBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val binding = ItemAdminMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = items[position]
        holder.binding.title.text = item.title
        holder.binding.icon.setImageResource(item.iconResId)
        // The listener is set on every bind, so a recycled row replaces the previous item's
        // listener and runs only its current item's action.
        holder.binding.root.setOnClickListener { item.action() }
    }

    override fun getItemCount(): Int = items.size
}
