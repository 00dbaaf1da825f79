package com.talrono.mobile.track.domain

import c5.c_2

class Request {
    @c_2("trackingInfoList")
    val list: MutableList<ItemInfo> = mutableListOf()

    @c_2("processingParameters")
    val params: Parameters = Parameters()
}
