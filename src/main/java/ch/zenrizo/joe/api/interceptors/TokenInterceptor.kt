package ch.zenrizo.joe.api.interceptors

const val AUTHORIZATION = "Authorization"
/**
 * The trailing space separates the scheme from the token value.
 */
const val BEARER = "Bearer "
