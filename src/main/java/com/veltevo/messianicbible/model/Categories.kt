package com.veltevo.messianicbible.model

/**
 * The image or video categories of one app.
 */
data class Categories(val result: String?, val message: String?, val data: List<Category>?) {

    data class Category(val id: String?, val title: String?)
}
