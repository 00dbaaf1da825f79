/*
 * Holds a QuestionsData under the securityQuestions property, one level of nesting.
 */
package com.talrono.mobile.track.domain

data class QuestionsDataWrapper (val securityQuestions: QuestionsData)
