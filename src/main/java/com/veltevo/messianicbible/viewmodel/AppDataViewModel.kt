package com.veltevo.messianicbible.viewmodel

import androidx.lifecycle.ViewModel
import com.veltevo.messianicbible.model.AppData
import com.veltevo.messianicbible.repository.AppDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class AppDataViewModel : ViewModel() {

    private val appDataRepository = AppDataRepository()

    /**
     * Waits for the scripture service's answer, fetched off the main thread. Null when the call
     * fails.
     */
    fun fetchAppData(packageName: String): AppData? = runBlocking(Dispatchers.IO) {
        runCatching { appDataRepository.getAppData(packageName) }.getOrNull()
    }
}
