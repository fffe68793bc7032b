package com.veltevo.messianicbible.model

/**
 * The videos of one category, at most page_limit of them.
 */
data class VideosEntity(val result: String?, val message: String?, val data: List<Video>?) {

    data class Video(val id: String?, val title: String?, val video_url: String?)
}
