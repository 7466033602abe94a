/*
 * A one-argument callback over product arguments whose body takes no action on the list.
 */
package ch.zenrizo.joe.fragments.product_settings

import ch.zenrizo.joe.room.DBProductArgument

internal object OptionsItemSelectedListener1 : Function1<List<DBProductArgument>, Unit> {
    override fun invoke(it: List<DBProductArgument>) {
    }
}
