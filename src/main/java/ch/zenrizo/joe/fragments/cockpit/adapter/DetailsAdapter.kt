/*
 * Feeds the cockpit detail list in a fixed order: a pie-chart cell first, then one counter cell
 * per product group, then one cell per statistics menu, then a single download cell.
 * setDetailStatics turns a DetailStatics into cell counts. getItemViewType maps each position to a
 * cell kind from those counts, and onBindViewHolder turns the position back into an index in
 * groupProducts or menuDetails. The nested holders bind each kind and forward menu and download
 * clicks to the shared listener. setDetail is the refresh path: it replaces the data and the
 * product sum, then redraws every cell.
 */
package ch.zenrizo.joe.fragments.cockpit.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.adapters.BaseAdapter
import ch.zenrizo.joe.fragments.cockpit.helper.PieGraph
import ch.zenrizo.joe.fragments.cockpit.model.DetailCellViewType
import ch.zenrizo.joe.fragments.cockpit.model.DetailStatics
import ch.zenrizo.joe.fragments.cockpit.model.StatisticsMenu

import allatro.src.connection.bluetooth.model.GroupStatisticValue

class DetailsAdapter(
    private var itemClickListener: BaseAdapter.OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	private var detailStatics: DetailStatics? = null
	/**
	 * Holds the group count plus one for the graph cell, when that cell is added, so that it also
	 * marks the first menu position.
	 */
	private var numbOfProducts: Int = 0
	private var numberOfMenus: Int = 0
	private val numberOfDownloadButtons: Int = 1
	/**
	 * Only setDetail sets this value, so an adapter built with the DetailStatics constructor keeps
	 * the graph hidden until setDetail supplies a sum.
	 */
	private var sumOfProducts: Int = 0
	/*
     if we have 0 values to show, we need to change the view params.
     so just have them stored.
      */
	private var oldGraphParams: ViewGroup.LayoutParams? = null

	/**
	 * Runs before the secondary constructor's body and zeroes the counts, so the item count is 1
	 * until data arrives.
	 */
	init {
		setDetailStatics(null)
	}

	constructor(detailStatics: DetailStatics, itemClickListener: BaseAdapter.OnItemClickListener) : this(
		itemClickListener
	) {
		setDetailStatics(detailStatics)
	}

	private fun setDetailStatics(value: DetailStatics?) {
        /*
        we need
        - graph-cell == 1
        - download-button
        - number of cells for each menu
        - number of cells for each product
         */
		numbOfProducts = value?.groupProducts?.size ?: 0
		// The extra slot is the graph cell at position 0. For example, 3 groups and 2 menus give
		// numbOfProducts 4, counters at 1 to 3, menus at 4 to 5, download at 6, and 7 items. A
		// single group adds no slot, so it appears only in the chart. Zero groups with menus still
		// reserve position 0 for the graph.
		if (numbOfProducts > 1 || (numbOfProducts == 0 && (value?.menuDetails?.size ?: 0) > 0)) numbOfProducts++
		numberOfMenus = value?.menuDetails?.size ?: 0
		detailStatics = value
	}

    override fun getItemViewType(position: Int): Int {
        return when(position) {
            0 -> DetailCellViewType.GRAPH.viewType
            // The checks run in order: position 0 wins even when the download position is also 0,
            // which happens with no groups and no menus.
            numbOfProducts + numberOfMenus -> DetailCellViewType.DOWNLOAD.viewType
            in 1 until numbOfProducts -> DetailCellViewType.PRODUCT_COUNTER.viewType
            else -> DetailCellViewType.MENU.viewType
        }
    }

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
            DetailCellViewType.GRAPH.viewType -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(GraphHolder.layoutId, parent, false)
                GraphHolder(view)
            }

            DetailCellViewType.MENU.viewType -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(MenuHolder.layoutId, parent, false)
                MenuHolder(view)
            }

            DetailCellViewType.DOWNLOAD.viewType -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_cockpit_dowload_cell, parent, false)
                DownloadViewHolder(view)
            }

            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(ProductDetailCounterHolder.layoutId, parent, false)
                ProductDetailCounterHolder(view)
            }
        }
	}

	override fun getItemCount(): Int {
		return this.numbOfProducts + this.numberOfMenus + this.numberOfDownloadButtons
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GraphHolder -> {
                // Only groups with a positive count are passed to the chart, so empty groups get
                // no slice.
                holder.bind(detailStatics?.groupProducts?.filter { it.count > 0 }, null)
                // The first graph holder's original layout params are kept, so they can be
                // restored after being swapped for the collapsed ones.
                if (oldGraphParams == null) oldGraphParams = holder.itemView.layoutParams
                if (sumOfProducts == 0) {
                    holder.itemView.visibility = View.GONE
                    // With a zero product sum the cell is hidden and given a 0-by-40 pixel size
                    // instead of its normal layout.
                    holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 40)
                } else {
                    holder.itemView.visibility = View.VISIBLE
                    holder.itemView.layoutParams = oldGraphParams
                }
            }

            is ProductDetailCounterHolder -> {
                // the graph cell takes position 0
                val offSet = position - 1
                holder.index = offSet
                // Position 1 reads groupProducts[0]. The counter range comes from the same list's
                // size, so the index stays inside it.
                val product = detailStatics?.groupProducts?.get(offSet)
                holder.bind(product!!, null)
            }

            is MenuHolder -> {
                // Menus start right after the counters: with numbOfProducts 4, position 4 reads
                // menuDetails[0].
                val menuItem = detailStatics?.menuDetails?.get(position - numbOfProducts)
                holder.bind(menuItem, itemClickListener)
            }

            is DownloadViewHolder -> {
                // The download cell's view type number is the payload, so the listener receives
                // that Int when the button is clicked.
                holder.bind(DetailCellViewType.DOWNLOAD.viewType, itemClickListener)
            }
        }
	}

	class GraphHolder(view: View) : RecyclerView.ViewHolder(view), BaseAdapter.Binder<List<GroupStatisticValue>?> {

		companion object {
			const val layoutId = R.layout.item_cockpit_graph_cell
		}

		override fun bind(data: List<GroupStatisticValue>?, clickListener: BaseAdapter.OnItemClickListener?) {
			// A null list draws nothing and leaves the previous chart in place.
			data?.let {
				// Colors are built in the same order as the counts, so each slice gets its group's
				// color.
				val colors = ArrayList(data
						.map { DetailStatics.getColorForProductGroup(it.type, itemView.context) })
				PieGraph.createPieGraph(itemView.findViewById(R.id.pieChart),
						data.map { it.count },
						colors)
			}
		}
	}

	class MenuHolder(view: View) : RecyclerView.ViewHolder(view), BaseAdapter.Binder<StatisticsMenu?> {

		companion object {
			const val layoutId = R.layout.item_cockpit_default_cell
		}

		override fun bind(data: StatisticsMenu?, clickListener: BaseAdapter.OnItemClickListener?) {
			// A null menu leaves the recycled cell as it was.
			data?: return
			itemView.findViewById<AppCompatImageView>(R.id.imageView)?.let {
				it.setImageResource(R.drawable.ic_counter_icon)
			}
			itemView.findViewById<AppCompatImageView>(R.id.imageView)?.scaleType = ImageView.ScaleType.CENTER_INSIDE
			itemView.findViewById<TextView>(R.id.textViewValue)?.let {
				it.visibility = View.GONE
			}
			itemView.findViewById<TextView>(R.id.textViewName)?.let {
				it.text = data.title
			}
			itemView.setOnClickListener(object : View.OnClickListener {
				override fun onClick(view: View) {
					// The click hands the bound StatisticsMenu to the listener, which can tell the
					// menus apart by that object.
					clickListener?.onItemClicked(data)
				}
			})
		}
	}

	class ProductDetailCounterHolder(itemView: View) : RecyclerView.ViewHolder(itemView),  BaseAdapter.Binder<GroupStatisticValue> {

		/**
		 * Set by onBindViewHolder to the group's index in groupProducts. The holder itself does
		 * not read it.
		 */
		var index: Int = 0

		companion object {
			const val layoutId = R.layout.item_cockpit_detail_product_counter
		}

		override fun bind(data: GroupStatisticValue, clickListener: BaseAdapter.OnItemClickListener?) {
			itemView.findViewById<TextView>(R.id.textViewName)?.let {
				it.text = data.name
			}
			itemView.findViewById<TextView>(R.id.textCounterValue)?.let {
				it.text = data.count.toString()
			}
			itemView.findViewById<TextView>(R.id.textCounterValue).let {
				// SRC_ATOP tints the counter's background with the color the pie chart uses for
				// this group, so each counter matches its slice.
				it.background.setColorFilter(DetailStatics.getColorForProductGroup(data.type, itemView.context), PorterDuff.Mode.SRC_ATOP)
			}
		}
	}

	/**
	 * Counts must be recomputed before notifyDataSetChanged, because the redraw calls getItemCount
	 * and getItemViewType.
	 */
	fun setDetail(detailStatics: DetailStatics?, sumOfProducts: Int) {
		setDetailStatics(detailStatics)
		this.sumOfProducts = sumOfProducts
		notifyDataSetChanged()
	}
}
