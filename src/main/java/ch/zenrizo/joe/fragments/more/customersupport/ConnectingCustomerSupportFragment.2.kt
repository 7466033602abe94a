package ch.zenrizo.joe.fragments.more.customersupport

import ch.zenrizo.joe.R

/**
 * Exposed as a plain static field so Java code can read it.
 */
const val END_CALL_DELAY = 2000L
@JvmField
val END_CALL_MESSAGE = R.string.joe_digital_customer_support_endcall_message
