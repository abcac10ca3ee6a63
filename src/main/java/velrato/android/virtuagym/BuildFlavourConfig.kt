package velrato.android.virtuagym

/** The build flavour the app runs as; set by the Application class before anything reads it. */
object BuildFlavourConfig {
    @JvmField
    var flavour = ""

    @JvmField
    var flavourEnabled = false

    @JvmField
    var flavourId = 0
}
