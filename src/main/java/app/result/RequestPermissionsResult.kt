/*
 * Holds one permission request's code, requested permissions and grant results, with hashCode and
 * toString that read the array contents.
 */
package app.result

class RequestPermissionsResult(
  private val requestCode: Int,
  private val permissions: Array<String>,
  private val grantResults: IntArray
) {

  fun getGrantResults(): IntArray {
    return grantResults
  }

  fun getPermissions(): Array<String> {
    return permissions
  }

  fun getRequestCode(): Int {
    return requestCode
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) {
      return true
    }
    if (other !is RequestPermissionsResult) {
      return false
    }
    if (requestCode != other.requestCode) {
      return false
    }
    if (permissions != other.permissions) {
      return false
    }
    if (grantResults != other.grantResults) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val i: Int = grantResults.contentHashCode()
    // For requestCode 2 and two empty arrays, each contentHashCode is 1, so the result is
    // 31*(2*31+1)+1 = 1954.
    return 31 * (requestCode * 31 + permissions.contentHashCode()) + i
  }

  override fun toString(): String {
    val sb: java.lang.StringBuilder = java.lang.StringBuilder()
    sb.append("RequestPermissionsResult(requestCode=")
    sb.append(requestCode)
    sb.append(", permissions=")
    // contentToString prints the elements; appending the array itself would print only its type
    // and identity hash.
    sb.append(permissions.contentToString())
    sb.append(", grantResults=")
    sb.append(grantResults.contentToString())
    return sb.append(')')
      .toString()
  }
}
