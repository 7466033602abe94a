package net.midanex.sdk

/**
 * The engine named an analytics chunk kind that RtccHelper does not know.
 */
class UnknownAnalyticsParamException(message: String) : Exception(message)
