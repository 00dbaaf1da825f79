/*
 * Keeps a single result callback that dispatchResult feeds. listenForResult and setResultCallback
 * each replace the callback set before.
 */
package app.base

import android.app.Activity
import android.content.Intent
import app.result.ActivityResult

class ActivityResultManager {

  private var resultCallback: ((ActivityResult) -> Unit)? = null

  /**
   * Only results with this request code, RESULT_OK and non-null data reach action. For example, a
   * cancelled result, or one with code 2324 while waiting on 2323, is dropped.
   */
  fun listenForResult(
      requestCode: Int,
      action: (Intent) -> Unit
  ) {
    resultCallback = {
      if (it.requestCode == requestCode && it.resultCode == Activity.RESULT_OK) {
        val data = it.data
        if (data != null) {
          action(data)
        }
      }
    }
  }

  fun setResultCallback(action: (ActivityResult) -> Unit) {
    resultCallback = action
  }

  fun dispatchResult(result: ActivityResult) {
    resultCallback?.invoke(result)
  }
}
