/*
 * Hands one screen's collaborators to the dependency graph. Each provider returns an object passed
 * into the constructor. The only choice the module makes is which login handler to return. The
 * host activity is exposed under four types: Activity, BaseActivity, Context and AuthListener. So
 * an injectee asking for any of them gets the same instance. Navigation is bound to
 * ActivityNavigator, which Dagger builds from the Activity provided here. An instance of this
 * module is handed to ActivityComponent's builder.
 */
package app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import app.ui.ErrorHandler
import app.util.AuthListener
import com.talrono.mobile.login.SmartLock
import com.talrono.mobile.login.SmartLockCredentials
import dagger.Module
import dagger.Provides
import io.reactivex.Observable

@Module
class ActivityModule(
    private var activity: BaseActivity,
    private var menuManager: MenuController,
    private var appBarManager: AppBarTitleHelper,
    private var activityResultManager: ActivityResultManager,
    private var isActivityActive: Observable<Boolean>,
    private var isConnected: Observable<Boolean>,
    private var data: ArrayList<Parcelable>,
    private var intent: Intent,
    private var errorRenderer: ErrorHandler
) {
  @Provides
  fun getActivity(): Activity {
    return activity
  }

  @Provides
  fun getActivityResultManager(): ActivityResultManager {
    return activityResultManager
  }

  @Provides
  fun getErrorRenderer(): ErrorHandler {
    return errorRenderer
  }

  @Provides
  fun asNavigation(impl: ActivityNavigator): Navigation {
    return impl
  }

  /**
   * isTesting comes from elsewhere in the graph. When it is true, a handler whose every method
   * does nothing is returned, so no saved-credential work takes place.
   */
  @Provides
  fun createLoginHandler(
      resultManager: ActivityResultManager,
      isTesting: Boolean
  ): SmartLock {
    return when (isTesting) {
      true  -> NoOpLoginHandler()
      false -> SmartLockCredentials(resultManager)
    }
  }

  @Provides
  fun getData(): ArrayList<Parcelable> {
    return data
  }

  @Provides
  fun getIntent(): Intent {
    return intent
  }

  @Provides
  fun getHostActivity(): BaseActivity {
    return activity
  }

  @Provides
  fun getContext(): Context {
    return activity
  }

  @Provides
  fun getAppBarManager(): AppBarTitleHelper {
    return appBarManager
  }

  @Provides
  fun getMenuManager(): MenuController {
    return menuManager
  }

  @Provides
  fun getNavigationHost(): AuthListener {
    return activity
  }

  @Provides
  fun getConnected(): Observable<Boolean> {
    return isConnected
  }

  @Provides
  fun getActivityActive(): Observable<Boolean> {
    return isActivityActive
  }

  /**
   * Every override returns Unit with no side effect, so the callback given to requestCredentials
   * is never invoked.
   */
  private class NoOpLoginHandler : SmartLock {
    override fun requestCredentials(
        activity: BaseActivity,
        callback: SmartLock.CredentialCallback?
    ) = Unit

    override fun deleteCredentials(
        email: String,
        password: String
    ) = Unit

    override fun saveCredentials(email: String,
                                 password: String) = Unit

    override fun clearCredentials() = Unit
  }
}
