/*
 * Immutable username and password pair; the access presenter fills username with an email.
 */
package velrato.android.networking.api.auth

data class UserCredentials(val username: String, val password: String)
