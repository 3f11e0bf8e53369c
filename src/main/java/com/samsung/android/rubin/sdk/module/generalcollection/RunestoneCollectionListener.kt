package com.samsung.android.rubin.sdk.module.generalcollection

/**
 * RunestoneListener for general collection api callback
 *
 * Implement the methods you want to callback
 *  */
interface RunestoneCollectionListener {

    /**
     * Callback for stone collected from pub-sub
     * @param collectionId
     * @param data: Collection of data recorded while the pub-sub model is running
     * @sample
     * {
         collectionId = "pkg_installed",
         data = [
            {"pkg_name": "com.mediatek.ims"},
            {"pkg_name": "com.quicinc.cne.CNEService"}
         ]
     }
     * */
    fun onComplete(collectionId: String, data: List<Map<String, String>>)
}
