/*
 * Common base type that onBindViewHolder casts every card holder to.
 */
package com.moengage.cards.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
