/*
 * Lists StatisticValue entries in the default cockpit cell, with CounterHolder binding each one.
 * Both constructors pass null as BaseAdapter's second argument.
 */
package ch.zenrizo.joe.fragments.cockpit.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.adapters.BaseAdapter

import allatro.src.connection.bluetooth.model.StatisticValue

class MaintenanceCounterAdapter : BaseAdapter<StatisticValue> {

	constructor() : super(listOf(), null)

	constructor(list: List<StatisticValue>) : super(list, null)

	override fun getLayoutId(position: Int, item: StatisticValue): Int =
			R.layout.item_cockpit_default_cell

	/**
	 * viewType is ignored, because every row uses the same layout and CounterHolder.
	 */
	override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder = CounterHolder(view)
}
