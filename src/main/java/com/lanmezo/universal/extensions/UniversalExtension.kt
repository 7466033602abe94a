package com.lanmezo.universal.extensions

import com.lanmezo.universal.model.Session

/** The session of the call being prepared or running, null without one. */
fun getSession(): Session? = Session.get()
