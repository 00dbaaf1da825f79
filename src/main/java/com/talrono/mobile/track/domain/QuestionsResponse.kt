/*
 * Outer wrapper that holds a QuestionsDataWrapper in securityQuestionsOutput.
 */
package com.talrono.mobile.track.domain

data class QuestionsResponse (val securityQuestionsOutput: QuestionsDataWrapper )
