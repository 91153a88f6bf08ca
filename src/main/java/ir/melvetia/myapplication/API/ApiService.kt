/*
 * Declares the Retrofit endpoints the app calls. Each method returns a Call that does nothing
 * until the caller executes or enqueues it. login, validateToken and the body-taking checkToken
 * all POST to the same Api.php path. They differ only in the body they send and, for checkToken,
 * an Authorization header. The header value is sent exactly as the caller passes it.
 */
package ir.melvetia.myapplication.API

import com.example.nokteyartoken.model.TokenValidationResponse

import ir.melvetia.myapplication.model.StudentResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    @POST("Api.php")
    fun login(@Body request: LoginRequest): Call<LoginResponse>

    @POST("Api.php")
    fun validateToken(@Body request: TokenValidationRequest): Call<LoginResponse>

    @POST("Api.php")
    fun checkToken(
        @Header("Authorization") token: String,  // Pass token in Authorization header
        @Body request: TokenValidationRequest
    ): Call<LoginResponse>

    /**
     * class_id is appended to this relative path as a query parameter.
     */
    @GET("teacher/get_stu_list_for_class.php")
    fun getStudentList(
        @Header("Authorization") token: String,
        @Query("class_id") classId: String
    ): Call<StudentResponse>

    // ===== JWT TOKEN CHECK ENDPOINTS =====

    /**
     * Check if JWT token is valid
     */
    @GET("check-token")
    fun checkToken(@Header("Authorization") token: String): Call<TokenValidationResponse>

    // ===== TEACHER ENDPOINTS =====

    /**
     * Get teacher dashboard data
     */
    @GET("teacher/get_teachers_school.php")
    fun getTeacherData(@Header("Authorization") token: String): Call<ApiResponse>
}
