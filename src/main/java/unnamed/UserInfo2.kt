package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The logged-in user as the server returns it: the API token and the user's profile.
 */
class UserInfo2(api_token: String?, user: UserProfile?) {

    /**
     * Gson fills the fields through their JSON names, not through the constructor.
     */
    @SerializedName("api_token")
    private val token: String? = api_token

    @SerializedName("user")
    val profile: UserProfile? = user

    fun getToken(): String? = token

    fun getUser(): UserProfile? = profile
}
