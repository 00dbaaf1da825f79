package presentation

import android.app.Activity
import app.base.ActivityResultManager
import app.base.Navigation
import app.intro.AppIntroController
import app.result.ActivityResult
import customerservice.CustomerServiceRepository

/**
 * The logo plays first. Until a customer-service country has been chosen, the one taken from the
 * device locale is shown to confirm or change; then the splash fades out and the intro controller
 * picks the app intro, the unseen feature intro or the main screen.
 */
class SplashPresenter(
    private val navigator: Navigation,
    private val customerServiceRepository: CustomerServiceRepository,
    private val appIntroController: AppIntroController,
    activityResultManager: ActivityResultManager
) {

    private lateinit var view: SplashView

    init {
        activityResultManager.setResultCallback(this::onActivityResult)
    }

    fun attachView(view: SplashView) {
        this.view = view
        view.playLogoAnimation()
    }

    fun onLogoAnimationFinished() {
        if (customerServiceRepository.isManuallySelected()) {
            leave()
        } else {
            view.showChooseCountryView()
            view.showCountry(customerServiceRepository.getSelectedCountryName())
        }
    }

    /**
     * Selecting the shown country stores it, so the next start does not ask again.
     */
    fun onConfirmClicked() {
        customerServiceRepository.selectCountry(customerServiceRepository.getSelectedCountryName())
        leave()
    }

    fun onChangeCountryClicked() {
        navigator.showCountryPicker(
            requestCode = COUNTRY_PICKER_REQUEST,
            selectedId = customerServiceRepository.getSelectedCountryName()
        )
    }

    fun onTransitionFinished() {
        appIntroController.showIntro()
    }

    private fun leave() {
        view.showLogoAnimation(appIntroController.hasIntroToShow())
    }

    /**
     * The picked country is stored and shown on the confirm button; a cancelled picker keeps the
     * current one.
     */
    private fun onActivityResult(result: ActivityResult) {
        if (result.requestCode == COUNTRY_PICKER_REQUEST && result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra("selected-country")?.let { name ->
                customerServiceRepository.selectCountry(name)
                view.showCountry(customerServiceRepository.getSelectedCountryName())
            }
        }
    }

    companion object {
        private const val COUNTRY_PICKER_REQUEST = 3242
    }
}
