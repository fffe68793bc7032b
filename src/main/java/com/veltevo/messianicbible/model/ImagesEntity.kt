package com.veltevo.messianicbible.model

/**
 * The images of one category, at most page_limit of them.
 */
data class ImagesEntity(val result: String?, val message: String?, val data: List<Image>?) {

    data class Image(val id: String?, val title: String?, val image_url: String?)
}
