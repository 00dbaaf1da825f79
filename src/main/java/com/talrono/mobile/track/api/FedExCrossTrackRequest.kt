/*
 * A request body that wraps a list of conversions to look up.
 */
package com.talrono.mobile.track.api

data class FedExCrossTrackRequest(val search: List<FedExConversion>)
