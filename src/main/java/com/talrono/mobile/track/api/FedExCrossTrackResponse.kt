/*
 * The lookup result, holding one list of conversions.
 */
package com.talrono.mobile.track.api

data class FedExCrossTrackResponse(val results: List<FedExConversion>)
