/*
 * Runs a login request and reports its progress through loginStatus. Loading is set at once, and
 * the Retrofit callback later publishes TfaRequired, Success or Error. On success the token is
 * stored with TokenManager before Success is posted, so an observer reacting to Success can
 * already read it.
 */
package ir.melvetia.myapplication.API

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.utils.LoginStatus
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    val loginStatus = MutableLiveData<LoginStatus>()

    fun login(username: String, password: String, tfaCode: String? = null) {
        // LiveData's value setter must run on the main thread, so login must be called from it.
        // Retrofit's enqueue callbacks on Android are also delivered there.
        loginStatus.value = LoginStatus.Loading
        viewModelScope.launch {
            // The request's first parameter keeps its default value
            val request = LoginRequest(username = username, password = password, tfaCode = tfaCode)
            RetrofitClient.instance.login(request).enqueue(object : Callback<LoginResponse> {
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                    if (response.isSuccessful && response.body() != null) {
                        val result = response.body()!!
                        when {
                            // This branch is tested first, so a body with status 200, a token and
                            // tfaRequired true still asks for the second factor instead of logging
                            // in.
                            result.status == 201 || result.tfaRequired -> {
                                loginStatus.value = LoginStatus.TfaRequired
                            }
                            result.status == 200 && result.data?.token != null -> {
                                val token = result.data.token
                                TokenManager.saveToken(getApplication(), token)
                                loginStatus.value = LoginStatus.Success(token)
                            }
                            else -> {
                                // Reached for any other body, for example status 200 with null
                                // data or a null token, or any status other than 200 and 201.
                                loginStatus.value = LoginStatus.Error(result.message)
                            }
                        }
                    } else {
                        // Non-2xx responses, and 2xx responses with no body, land here. Only 401
                        // gets the fixed credentials message; every other code is shown in the
                        // text.
                        val msg = if (response.code() == 401) "اطلاعات ورود یا کد دوعاملی اشتباه است" else "خطای سرور: ${response.code()}"
                        loginStatus.value = LoginStatus.Error(msg)
                    }
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    loginStatus.value = LoginStatus.Error("اتصال به اینترنت برقرار نیست.")
                }
            })
        }
    }
}
