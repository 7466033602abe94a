package com.lanmezo.universal.extensions

import com.lanmezo.universal.Universal
import com.lanmezo.universal.model.Session
import com.lanmezo.universal.scenario.steps.CallStep

/** The session of the call that runs, else the last one prepared; null before any. */
fun getSession(): Session? = (Universal.scenario().step() as? CallStep)?.session() ?: Session.get()
