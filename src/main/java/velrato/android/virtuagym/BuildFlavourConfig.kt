/*
 * Mutable global flavour settings exposed as plain Java fields, holding empty, false and zero
 * until assigned.
 */
package velrato.android.virtuagym

object BuildFlavourConfig {
    @JvmField
    var flavour = ""

    @JvmField
    var flavourEnabled = false

    @JvmField
    var flavourId = 0
}
