/*
 * Holds fixed strings for the login request (scope, client id, prompt), the payment and
 * transaction types, and the support contact.
 */
package ch.zenrizo.joe.utils

object ApiConstants {
    const val KEYCLOAK_SCOPE = "openid"
    const val KEYCLOAK_CLIENT_ID = "JOE"
    const val KEYCLOAK_PROMPT = "login"

    const val PAYMENT_TYPE: String = "CREDITCARD"
    const val PAYMENT_DESC: String = "PAYMENT"

    const val TRANSACTION_AUTHORIZED: String = "AUTHORIZED"
    const val TRANSACTION_CAPTURED: String = "CAPTURED"
    const val TRANSACTION_TYPE: String = "PAYMENT"

    const val SUPPORT_EMAIL = "support@company.example"
}
