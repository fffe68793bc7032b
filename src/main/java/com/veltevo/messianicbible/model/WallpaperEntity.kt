package com.veltevo.messianicbible.model

/**
 * The images of one category read as wallpapers, at most page_limit of them.
 */
data class WallpaperEntity(val result: String?, val message: String?, val data: List<Wallpaper>?) {

    data class Wallpaper(val id: String?, val image_url: String?)
}
