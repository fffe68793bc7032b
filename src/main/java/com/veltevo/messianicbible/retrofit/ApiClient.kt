/*
 * Creates Retrofit service proxies for three backends, each reading its base URL from a JVM system
 * property with a fixed fallback. Two of them share one OkHttpClient, so they share its 60-second
 * connect, write and read timeouts, its connection pool and its logging interceptor. Every call
 * builds a new Retrofit instance and proxy, and each one parses replies with Gson.
 */
package com.veltevo.messianicbible.retrofit

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {

    companion object {
        /**
         * Created once, when the companion is first accessed, and reused by every interface built
         * through getClient.
         */
        private val client = OkHttpClient.Builder()
            .addInterceptor(providesHttplogging())
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()

        fun getClientInterface(): ApiInterface {
           return Retrofit.Builder()
                .baseUrl(System.getProperty("scriptureApiUrl", "https://scripture-api.example/"))
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiInterface::class.java)
        }

        fun getBookmaddieInterface(): ApiInterface {
            return Retrofit.Builder()
                .baseUrl(System.getProperty("mediaApiUrl", "https://media-api.example/"))
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiInterface::class.java)
        }

        fun getClient(): OkHttpClient {
            return client
        }

        fun providesHttplogging(): HttpLoggingInterceptor {
            val interceptor = HttpLoggingInterceptor()
            // Level NONE makes the interceptor log nothing, so requests pass through it
            // unrecorded.
            interceptor.level = HttpLoggingInterceptor.Level.NONE
            return interceptor
        }

        // Built without the shared OkHttp client, so none of its timeouts apply
        fun getClientImageInterface(): ApiInterface {
            return Retrofit.Builder()
                    .baseUrl(System.getProperty("imageApiUrl", "http://scripture-images.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ApiInterface::class.java)
        }
    }
}
