package com.brivinor.admin.network

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.ConcurrentHashMap

object RetrofitClient {

    // The backend's address; the JVM system property backend.url points it elsewhere (a stand-in).
    private val BASE_URL = System.getProperty("backend.url", "https://admin-api.example/ration/")

    // Keeps the session cookies in memory, one list per host
    private val cookieJar = object : CookieJar {
        // Cookies are keyed by host only. A response that sets cookies replaces that host's whole
        // list, and nothing outlives the process. Calls on several dispatcher threads share it.
        private val cookieStore = ConcurrentHashMap<String, List<Cookie>>()

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            cookieStore[url.host] = cookies
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            // A host with no saved cookies gets an empty list, so its requests go out without a
            // session.
            return cookieStore[url.host] ?: mutableListOf()
        }
    }

    private val client = OkHttpClient.Builder()
        .cookieJar(cookieJar)
        .build()

    val instance: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
