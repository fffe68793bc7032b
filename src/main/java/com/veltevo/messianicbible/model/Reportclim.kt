package com.veltevo.messianicbible.model

/**
 * The answer to a content report.
 */
data class Reportclim(val result: String?, val message: String?)
