package ir.melvetia.myapplication.API

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * Retrofit rejects a base URL that does not end with "/".
     */
    private const val BASE_URL = "https://school-portal.example/Api/"

    private val client = OkHttpClient.Builder()
        .build()

    /**
     * Built once, on first access. Later calls share this Retrofit and its client.
     */
    val instance: ApiService by lazy {
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()

        retrofit.create(ApiService::class.java)
    }
}
