/*
 * Holds the request code, result code and optional Intent of an activity result as one value. The
 * componentN operators let callers destructure it as val (request, result, data) = it. equals,
 * hashCode and toString work over all three fields.
 */
package app.result

import android.content.Intent

class ActivityResult(
  val requestCode: Int,
  val resultCode: Int,
  val data: Intent?
) {

  operator fun component1(): Int = requestCode

  operator fun component2(): Int = resultCode

  operator fun component3(): Intent? = data

  /**
   * Same field as requestCode; both return the constructor value.
   */
  fun getRequestCodeValue(): Int {
    return requestCode
  }

  fun getResultCodeValue(): Int {
    return resultCode
  }

  fun getDataValue(): Intent? {
    return data
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) {
      return true
    }
    if (other !is ActivityResult) {
      return false
    }
    if (requestCode != other.requestCode) {
      return false
    }
    if (resultCode != other.resultCode) {
      return false
    }
    if (data != other.data) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val i: Int = 31 * requestCode + resultCode
    val h: Int = Integer.hashCode(i)
    // For requestCode 1, resultCode -1 and null data: 31*1 + (-1) = 30, Integer.hashCode leaves 30
    // as is, 30*31 = 930, and Kotlin's nullable hashCode gives 0 for null data, so the result is
    // 930.
    return h * 31 + data.hashCode()
  }

  override fun toString(): String {
    val sb: java.lang.StringBuilder = java.lang.StringBuilder()
    sb.append("ActivityResult(requestCode=")
    sb.append(requestCode)
    sb.append(", resultCode=")
    sb.append(resultCode)
    sb.append(", data=")
    sb.append(data)
    return sb.append(')')
      .toString()
  }
}
