package ir.melvetia.myapplication.API

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * The school server's address: every URL the app builds starts from it. Tests and the start point it at the
     * server stand-in (stubs/server) before the first call. Retrofit rejects a base URL that does not end with "/".
     */
    @Volatile
    var BASE_URL = "https://school-portal.example/Api/"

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
