package presentation

interface SplashView {

    /**
     * Plays the logo and tells the presenter when it is done.
     */
    fun playLogoAnimation()

    /**
     * Fades the splash out, over a grey background when colored, and tells the presenter when it is
     * done.
     */
    fun showLogoAnimation(colored: Boolean)

    fun showChooseCountryView()

    fun showCountry(country: String)
}
