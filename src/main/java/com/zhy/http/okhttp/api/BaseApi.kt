/*
 * Wraps the shared HTTP client so that a subclass only supplies a host URL, default parameters and
 * headers, then issues GET, POST, PUT, DELETE or custom-method calls that decode a JSON envelope
 * into a typed result. Each request method builds its URL as getHostUrl() plus the path and
 * attaches getHeader(). It then either executes on the calling thread and returns the value, or
 * enqueues the call with a LiveDataCallback that posts the value and a State. Both routes end in
 * the companion parseResponse, which reads the body, passes it through handleResponse and unwraps
 * ApiResponse. The blocking methods are marked for worker threads, while the LiveData methods post
 * a loading State before sending.
 */
package com.zhy.http.okhttp.api

import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.zhy.http.okhttp.model.CommonPage
import com.zhy.http.okhttp.model.State

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import okhttp3.Call
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

import unnamed.ApiResponse
import unnamed.HttpClientHelper
import unnamed.PutRequestBuilder
import unnamed.ResponseCallback
import unnamed.ResponseInterceptor
import com.google.gson.reflect.TypeToken

abstract class BaseApi {

    /**
     * Prefix for every request URL; apiPath is appended to it by plain string concatenation, so
     * exactly one of the two should carry the joining slash.
     */
    abstract fun getHostUrl(): String

    /**
     * Called anew on each request, so a subclass can return values that change over time; the base
     * returns an empty map.
     */
    open fun getDefaultParams(): MutableMap<String, String> = LinkedHashMap<String, String>()

    /**
     * Headers copied onto every request; read afresh per call and empty by default.
     */
    open fun getHeader(): MutableMap<String, String> = LinkedHashMap<String, String>()

    /**
     * Hook applied only to string bodies (httpPostBody, httpPostBodyLiveData,
     * httpOtherBodyLiveData) before they are sent; whatever it returns, null included, becomes the
     * content.
     */
    open fun handleRequest(url: String, method: String, body: String?): String? {
        return body
    }

    /**
     * Hook that every request method passes to parseResponse; if it returns null, parseResponse
     * falls back to the unmodified body.
     */
    open fun handleResponse(response: Response?, body: String?): String? {
        return body
    }

    /**
     * Default parameters go in first and caller parameters second, so a caller value replaces a
     * default with the same key: defaults {a=1}, params {a=2, b=3} give {a=2, b=3}.
     */
    fun combineParams(params: Map<String, String>?): Map<String, String> {
        val combineParams = mutableMapOf<String, String>()
        // The map from mutableMapOf keeps insertion order, so an overridden key keeps its default
        // position.
        combineParams.putAll(getDefaultParams())
        if (params != null) {
            combineParams.putAll(params)
        }
        return combineParams
    }

    /**
     * Sends a form-encoded POST straight through the OkHttp client and blocks until the response
     * arrives. When raw is true, add() percent-encodes each pair; when false, addEncoded() expects
     * the pairs to be encoded already.
     */
    @WorkerThread
    inline fun <reified T> httpPostFrom(
        apiPath: String,
        formItems: List<Pair<String, String>>? = null,
        raw: Boolean = true
    ): T {
        val url = getHostUrl() + apiPath
        val client = HttpClientHelper.getInstance().getOkHttpClient()

        val builder = FormBody.Builder()
        // Defaults are added here without combineParams, so a formItems key equal to a default key
        // is sent twice rather than replacing it.
        for ((k, v) in getDefaultParams()) {
            if (raw) builder.add(k, v) else builder.addEncoded(k, v)
        }
        // formItems is a list, not a map, so repeated keys are all kept in their given order.
        formItems?.let {
            for ((k, v) in it) {
                if (raw) builder.add(k, v) else builder.addEncoded(k, v)
            }
        }
        val requestBuilder = Request.Builder().url(url)
        for ((name, value) in getHeader()) {
            requestBuilder.addHeader(name, value)
        }
        requestBuilder.post(builder.build())
        // execute() blocks the calling thread, which is why this must not run on the main thread.
        val response = client.newCall(requestBuilder.build()).execute()
        // The unchecked cast relies on parseResponse having decoded into T's class; a Boolean T
        // gets true from the status-only branch.
        return parseResponse(response, T::class.java) { res, body ->
            handleResponse(res, body)
        } as T
    }

    /**
     * Asynchronous POST with form parameters; the result and the State are delivered through the
     * two LiveData objects rather than returned.
     */
    inline fun <reified T> httpPostLiveData(
        apiPath: String,
        responseLiveData: MutableLiveData<T>,
        stateLiveData: MutableLiveData<State>,
        params: Map<String, String>? = null
    ) {
        // postValue may be called from any thread; if loading and the final State are posted
        // before the main thread runs, observers may see only the last one.
        stateLiveData.postValue(State.loading())
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.post().url(url)
        request.requestBody(null)
        request.headers(getHeader())
        request.params(combineParams(params))
        val requestCall = request.build()

        // The callback gets T's class, so T cannot carry generic arguments here; list or page
        // results need the blocking variants that use a TypeToken.
        requestCall.enqueue(
            LiveDataCallback(
                responseLiveData,
                stateLiveData,
                T::class.java
            ) { res, body ->
                handleResponse(res, body)
            }
        )
    }

    /**
     * Blocking GET whose combined parameters are passed to the request builder; the decoded data
     * field is returned as T.
     */
    @WorkerThread
    inline fun <reified T> httpGetData(
        apiPath: String,
        params: Map<String,String>? = null
    ): T {
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.get().url(url)
        request.headers(getHeader())
        request.params(combineParams(params))
        val requestCall = request.build()
        val response = requestCall.execute()
        return parseResponse(response, T::class.java) { res, body ->
            handleResponse(res, body)
        } as T
    }

    /**
     * Blocking GET for endpoints whose data field is a JSON array.
     */
    @WorkerThread
    inline fun <reified T> httpGetListData(
        apiPath: String,
        params: Map<String, String>? = null
    ): List<T> {
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.get().url(url)
        request.headers(getHeader())
        request.params(combineParams(params))
        val requestCall = request.build()
        val response = requestCall.execute()

        // Because T is reified and the function is inline, the anonymous TypeToken records the
        // concrete element type, so Gson builds elements of T instead of generic maps.
        val typeToken = object : TypeToken<List<T>>() {}
        return parseResponse(response, typeToken.type) { res, body ->
            handleResponse(res, body)
        }
    }


    /**
     * Asynchronous GET; same delivery rules as httpPostLiveData.
     */
    inline fun <reified T> httpGetLiveData(
        apiPath: String,
        responseLiveData: MutableLiveData<T>,
        stateLiveData: MutableLiveData<State>,
        params: Map<String, String>? = null
    ) {
        stateLiveData.postValue(State.loading())

        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.get().url(url)
        request.headers(getHeader())
        request.params(combineParams(params))
        val requestCall = request.build()

        requestCall.enqueue(
            LiveDataCallback(
                responseLiveData,
                stateLiveData,
                T::class.java
            ) { res, body ->
                handleResponse(res, body)
            }
        )
    }

    /**
     * Blocking GET for paged lists, with page numbers starting at 1 by default and 10 items per
     * page.
     */
    @WorkerThread
    inline fun <reified T> httpGetPage(
        apiPath: String,
        curPage: Int = 1,
        pageCount: Int = 10,
        params: Map<String, String>? = null
    ): CommonPage<T> {
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.get().url(url)
        request.headers(getHeader())
        request.params(combineParams(params))
        // Added after the combined parameters; the addParam outcome for a key the caller also
        // passed is decided by the request builder.
        request.addParam("page", curPage.toString())
        request.addParam("per_page", pageCount.toString())

        val call = request.build()
        val response = call.execute()
        val typeToken = object : TypeToken<CommonPage<T>>() {}
        val commonPage = parseResponse<CommonPage<T>>(response, typeToken.type) { res, body ->
            handleResponse(res, body)
        }
        // 补上页码信息
        commonPage.curPage = curPage
        // These fields are set from the arguments, not from the response, so the caller's values
        // always win: calling with curPage 3 and pageCount 20 yields a page reporting 3 and 20.
        commonPage.pageCount = pageCount
        return commonPage
    }

    /**
     * Blocking POST that can also attach files under one form field name; files are added only
     * when both formName and fileNames are non-empty, otherwise the request is sent with
     * parameters alone.
     */
    @WorkerThread
    inline fun <reified T> httpPostData(
        apiPath: String,
        params: Map<String, String>? = null,
        formName: String? = null,
        fileNames: List<String>? = null
    ): T {
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.post().url(url)
        request.requestBody(null)
        request.headers(getHeader())
        request.params(combineParams(params))
        if (!formName.isNullOrEmpty() && !fileNames.isNullOrEmpty()) {
            request.addFiles(formName, fileNames)
        }
        val requestCall = request.build()
        val response = requestCall.execute()
        return parseResponse(response, T::class.java) { res, body ->
            handleResponse(res, body)
        } as T
    }

    /**
     * List-returning POST; unlike httpPostData it never calls requestBody, and it executes
     * synchronously although it has no WorkerThread mark.
     */
    inline fun <reified T> httpPostListData(
        apiPath: String,
        params: Map<String, String>? = null,
        formName: String? = null,
        fileNames: List<String>? = null
    ): List<T> {
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.post().url(url)
        request.headers(getHeader())
        request.params(combineParams(params))
        if (!formName.isNullOrEmpty() && !fileNames.isNullOrEmpty()) {
            request.addFiles(formName, fileNames)
        }
        val call = request.build()
        val response = call.execute()

        // Same reified TypeToken technique as httpGetListData, so elements are decoded as T.
        val typeToken = object :TypeToken<List<T>>(){}
        return parseResponse(response, typeToken.type) { res, body ->
            handleResponse(res, body)
        }
    }


    /**
     * Overload taking a string body first; the body is passed through unmodified, without the
     * handleRequest hook.
     */
    @WorkerThread
    inline fun <reified T> httpPostData(
        requestBody: String?,
        apiPath: String,
        params: Map<String, String>? = null,
        formName: String? = null,
        fileNames: List<String>? = null
    ): T {
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.post().url(url)
        request.requestBody(requestBody)
        request.headers(getHeader())
        request.params(combineParams(params))
        if (!formName.isNullOrEmpty() && !fileNames.isNullOrEmpty()) {
            request.addFiles(formName, fileNames)
        }
        val call = request.build()
        val response = call.execute()
        return parseResponse(response, T::class.java) { res, body ->
            handleResponse(res, body)
        } as T
    }

    /**
     * Blocking DELETE that sends the combined parameters as a form body rather than as query
     * parameters.
     */
    @WorkerThread
    inline fun <reified T> httpDeleteData(
        apiPath: String,
        params: Map<String, String>? = null,
        raw: Boolean = true
    ): T {
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.delete().url(url)
        request.headers(getHeader())
        val combineParams = combineParams(params)
        // Same raw switch as httpPostFrom: true lets the builder encode, false sends the pairs as
        // given.
        val builder = FormBody.Builder()
        for ((k, v) in combineParams) {
            if (raw) builder.add(k, v) else builder.addEncoded(k, v)
        }
        request.requestBody(builder.build())
        val requestCall = request.build()
        val response = requestCall.execute()
        return parseResponse(response, T::class.java) { res, body ->
            handleResponse(res, body)
        } as T
    }

    /**
     * Asynchronous DELETE with a form body; results arrive through the LiveData pair.
     */
    inline fun <reified T> httpDeleteLiveData(
        apiPath: String,
        responseLiveData: MutableLiveData<T>,
        stateLiveData: MutableLiveData<State>,
        params: Map<String, String>? = null,
        raw: Boolean = true
    ) {
        stateLiveData.postValue(State.loading())
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.delete().url(url)
        request.headers(getHeader())
        val combineParams = combineParams(params)
        val builder = FormBody.Builder()
        for ((k, v) in combineParams) {
            if (raw) builder.add(k, v) else builder.addEncoded(k, v)
        }
        request.requestBody(builder.build())
        val requestCall = request.build()

        requestCall.enqueue(
            LiveDataCallback(
                responseLiveData,
                stateLiveData,
                T::class.java
            ) { res, body ->
                handleResponse(res, body)
            }
        )
    }

    /**
     * Asynchronous PUT whose combined parameters travel in a form body; the raw switch has the
     * same effect as in the DELETE variants.
     */
    inline fun <reified T> httpPutLiveData(
        apiPath: String,
        responseLiveData: MutableLiveData<T>,
        stateLiveData: MutableLiveData<State>,
        params: Map<String, String>? = null,
        raw: Boolean = true
    ) {
        stateLiveData.postValue(State.loading())
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.put().url(url)
        request.headers(getHeader())
        val combineParams = combineParams(params)
        val builder = FormBody.Builder()
        for ((k, v) in combineParams) {
            if (raw) builder.add(k, v) else builder.addEncoded(k, v)
        }
        request.requestBody(builder.build())
        val requestCall = request.build()

        requestCall.enqueue(
            LiveDataCallback(
                responseLiveData,
                stateLiveData,
                T::class.java
            ) { res, body ->
                handleResponse(res, body)
            }
        )
    }


    /**
     * Blocking PUT with the same form-body construction as httpPutLiveData.
     */
    @WorkerThread
    inline fun <reified T> httpPutData(
        apiPath: String,
        params: Map<String, String>? = null,
        raw: Boolean = true
    ): T {
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.put().url(url)
        request.headers(getHeader())
        val combineParams = combineParams(params)
        val builder = FormBody.Builder()
        for ((k, v) in combineParams) {
            if (raw) builder.add(k, v) else builder.addEncoded(k, v)
        }
        request.requestBody(builder.build())
        val requestCall = request.build()
        val response = requestCall.execute()
        return parseResponse(response, T::class.java) { res, body ->
            handleResponse(res, body)
        } as T
    }

    /**
     * Sends a string body with any method name given as text, building through PutRequestBuilder
     * with that method; used by httpPutBodyLiveData with "PUT".
     */
    inline fun <reified T> httpOtherBodyLiveData(
        method: String,
        apiPath: String,
        requestBody: String,
        responseLiveData: MutableLiveData<T>,
        stateLiveData: MutableLiveData<State>
    ) {
        stateLiveData.postValue(State.loading())
        val url = getHostUrl() + apiPath
        // handleRequest sees the full URL and method, so a subclass can sign or transform the body
        // per endpoint before it is set.
        val postRequestBody = handleRequest(url, method, requestBody)
        val request = PutRequestBuilder(method).url(url)
        request.headers(getHeader())
        request.content(postRequestBody)
        val call = request.build()

        call.enqueue(
            LiveDataCallback(
                responseLiveData,
                stateLiveData,
                T::class.java
            ) { res, body ->
                handleResponse(res, body)
            }
        )
    }

    /**
     * Thin wrapper that fixes the method to PUT; T is forwarded, so the same class-only typing
     * limit applies.
     */
    inline fun <reified T> httpPutBodyLiveData(
        apiPath: String,
        requestBody: String,
        responseLiveData: MutableLiveData<T>,
        stateLiveData: MutableLiveData<State>
    ) {
        httpOtherBodyLiveData("PUT", apiPath, requestBody, responseLiveData, stateLiveData)
    }

    /**
     * Blocking POST that can add one in-memory byte array as a multipart part alongside the
     * parameters.
     */
    @WorkerThread
    inline fun <reified T> httpPostByteArrayData(
        apiPath: String,
        params: Map<String, String>? = null,
        name: String? = null,
        fileName: String? = null,
        mediaTypeString: String,
        byteArray: ByteArray? = null
    ): T {
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.post().url(url)
        request.requestBody(null)
        request.headers(getHeader())
        request.params(combineParams(params))
        // toMediaTypeOrNull returns null for a malformed string instead of throwing, which the
        // next check relies on.
        val mediaType = mediaTypeString.toMediaTypeOrNull()
        // If any condition fails, the byte part is silently dropped and the request is still sent
        // with parameters only.
        if (!name.isNullOrEmpty() && byteArray != null && byteArray.isNotEmpty() && mediaType != null) {
            request.addByteArray(name, fileName, mediaType, byteArray)
        }
        val requestCall = request.build()
        val response = requestCall.execute()
        return parseResponse(response, T::class.java) { res, body ->
            handleResponse(res, body)
        } as T
    }

    /**
     * Same as the overload above, with a leading string body passed to requestBody.
     */
    @WorkerThread
    inline fun <reified T> httpPostByteArrayData(
        requestBody: String?,
        apiPath: String,
        params: Map<String, String>? = null,
        name: String? = null,
        fileName: String? = null,
        mediaTypeString: String,
        byteArray: ByteArray? = null
    ): T {
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.post().url(url)
        request.requestBody(requestBody)
        request.headers(getHeader())
        request.params(combineParams(params))
        val mediaType = mediaTypeString.toMediaTypeOrNull()
        if (!name.isNullOrEmpty() && byteArray != null && byteArray.isNotEmpty() && mediaType != null) {
            request.addByteArray(name, fileName, mediaType, byteArray)
        }
        val requestCall = request.build()
        val response = requestCall.execute()
        return parseResponse(response, T::class.java) { res, body ->
            handleResponse(res, body)
        } as T
    }

    /**
     * Asynchronous JSON POST: the string body goes through handleRequest and is sent with a UTF-8
     * JSON media type.
     */
    inline fun <reified T> httpPostBodyLiveData(
        apiPath: String,
        requestBody: String,
        responseLiveData: MutableLiveData<T>,
        stateLiveData: MutableLiveData<State>
    ) {
        stateLiveData.postValue(State.loading())
        val url = getHostUrl() + apiPath
        val postRequestBody = handleRequest(url, "POST", requestBody)
        val request = HttpClientHelper.postString().url(url)
        request.headers(getHeader())
        request.content(postRequestBody)
        // The media type is fixed here, so the body should already be JSON text.
        request.mediaType("application/json; charset=utf-8".toMediaTypeOrNull())
        val call = request.build()

        call.enqueue(
            LiveDataCallback(
                responseLiveData,
                stateLiveData,
                T::class.java
            ) { res, body ->
                handleResponse(res, body)
            }
        )
    }


    /**
     * Blocking counterpart of httpPostBodyLiveData with the same handleRequest step and JSON media
     * type.
     */
    @WorkerThread
    inline fun <reified T> httpPostBody(
        apiPath: String,
        requestBody: String
    ): T {
        val url = getHostUrl() + apiPath
        val postRequestBody = handleRequest(url, "POST", requestBody)
        val request = HttpClientHelper.postString().url(url)
        request.headers(getHeader())
        request.content(postRequestBody)
        request.mediaType("application/json; charset=utf-8".toMediaTypeOrNull())
        val requestCall = request.build()
        val response = requestCall.execute()
        return parseResponse(response, T::class.java) { res, body ->
            handleResponse(res, body)
        } as T
    }

    /**
     * Overload of httpPostLiveData that also passes an explicit string body to requestBody before
     * the parameters.
     */
    inline fun <reified T> httpPostLiveData(
        requestBody: String?,
        apiPath: String,
        responseLiveData: MutableLiveData<T>,
        stateLiveData: MutableLiveData<State>,
        params: Map<String, String>? = null
    ) {
        stateLiveData.postValue(State.loading())
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.post().url(url)
        request.requestBody(requestBody)
        request.headers(getHeader())
        request.params(combineParams(params))
        val call = request.build()

        call.enqueue(
            LiveDataCallback(
                responseLiveData,
                stateLiveData,
                T::class.java
            ) { res, body ->
                handleResponse(res, body)
            }
        )
    }

    /**
     * Paged POST mirroring httpGetPage; page numbers and counts are overwritten on the result in
     * the same way.
     */
    @WorkerThread
    inline fun <reified T> httpPostPage(
        apiPath: String,
        curPage: Int = 1,
        pageCount: Int = 10,
        params: Map<String, String>? = null
    ): CommonPage<T> {
        val url = getHostUrl() + apiPath
        val request = HttpClientHelper.post().url(url)
        request.headers(getHeader())
        request.params(combineParams(params))
        request.addParam("page", curPage.toString())
        request.addParam("per_page", pageCount.toString())

        val call = request.build()
        val response = call.execute()
        val typeToken = object : TypeToken<CommonPage<T>>() {}
        val commonPage = parseResponse<CommonPage<T>>(response, typeToken.type) { res, body ->
            handleResponse(res, body)
        }
        // 补上页码信息
        commonPage.curPage = curPage
        commonPage.pageCount = pageCount
        return commonPage;
    }


    companion object {
        /**
         * Posted as the State error code when onError receives a null exception.
         */
        const val RESPONSE_ERROR_EMPTY = -1
        /**
         * Posted as the State error code when the exception is not a WXNetworkException, such as a
         * Gson or JSON parse failure.
         */
        const val RESPONSE_ERROR_NOT_WX = -2


        const val DEFAULT_STATUS_CODE = 0

        /**
         * Builds a minimal ParameterizedType so Gson can decode a generic envelope at runtime:
         * rawType ApiResponse with argument List<User> describes ApiResponse<List<User>>.
         */
        fun newParameterizedType(rawType:Class<*>, vararg typeArguments:Type): ParameterizedType{
            return object : ParameterizedType {
                override fun getActualTypeArguments(): Array<out Type> {
                    return typeArguments
                }

                /**
                 * A null owner means the raw type is treated as top-level rather than nested.
                 */
                override fun getOwnerType(): Type? {
                    return null
                }

                override fun getRawType(): Type {
                    return rawType
                }
            }
        }

        /**
         * Shared decoder for the blocking methods and LiveDataCallback. It throws
         * WXNetworkException with -65280 for an empty body, missing data or an out-of-memory read,
         * -65281 for a status other than 200, and -65282 when ResponseInterceptor claims the
         * response.
         */
        fun <T> parseResponse(response: Response?, type: Type, handle: ((Response?, String?) -> String?)?): T {
            var body: String? = null
            try {
                // A null response or a null body leaves body null, which the emptiness check below
                // rejects.
                body = response?.body?.string()
                // The elvis keeps the original text when there is no hook or the hook returns
                // null.
                body = handle?.invoke(response, body) ?:body
            } catch (e: OutOfMemoryError) {
                throw WXNetworkException(-65280, 0, "response error:" + e.message, response)
            }

            // An empty string counts the same as null, so a 204-style empty reply fails even when
            // T is Void.
            if (body.isNullOrEmpty()) {
                throw WXNetworkException(-65280, 0,"parse response body is null or empty", response)
            }
            // Boolean 类型只看 status 字段
            if (type.toString() == "class java.lang.Boolean") {
                // Only the boxed Boolean class matches this branch; it reads only status and
                // message and never builds an ApiResponse. getInt throws JSONException if status
                // is missing.
                val jsonObject = JSONObject(body!!)
                val code = jsonObject.getInt("status")
                val msg = jsonObject.optString("message")
                // For example, {"status":200} yields true, while {"status":403,"message":"x"}
                // throws with status 403 and message "x".
                if (code == 200) {
                    return true as T
                }
                throw WXNetworkException(-65281, code, msg, response)
            }

            // The envelope type is built from the requested type, so the data field is decoded as
            // T.
            val apiResultDto = Gson().fromJson<ApiResponse<T>>(
                body,
                newParameterizedType(ApiResponse::class.java, type)
            )
            // The interceptor runs before the Void and status checks, so it sees every envelope,
            // including ones that would otherwise succeed.
            if (ResponseInterceptor.intercept(apiResultDto.status, apiResultDto.message)) {
                throw WXNetworkException(-65282, 0, "response is intercept")
            } else if (type === Void.TYPE || type === Void::class.java) {
                return null as T
            }
            // Void results return null above, before this check runs, so a Void call succeeds
            // whatever status the server reports.
            if (200 != apiResultDto.status) {
                throw WXNetworkException(
                    -65281,
                    apiResultDto.status,
                    apiResultDto.message,
                    response
                )
            }
            // A 200 envelope with null or absent data is treated as an error rather than returning
            // null.
            return apiResultDto.data
                ?: throw WXNetworkException(
                    -65280,
                    apiResultDto.status,
                    apiResultDto.message,
                    response
                )
        }
    }

    /**
     * Adapts the asynchronous callback to LiveData. The decoding work is delegated to
     * parseResponse with the stored type and hook, and success or failure is translated into posts
     * on the two LiveData objects.
     */
    class LiveDataCallback<T>(
        val liveData: MutableLiveData<T>,
        val state: MutableLiveData<State>,
        val type: Type,
        val handle: (Response?, String?) -> String?) : ResponseCallback<T>() {
        override fun onSuccess(result: T, id: Int) {
            liveData.postValue(result)
            state.postValue(State.success())
        }

        /**
         * The first argument to State.error depends on the failure: for -65280 it is that code,
         * and otherwise it is the HTTP status when a response exists, or the exception's
         * errorCode.
         */
        override fun onError(call: Call?, e: Exception?, id: Int) {
            e?.run {
                if (e is WXNetworkException) {
                    if (e.errorCode == -65280) {
                        state.postValue(State.error(e.errorCode, e.status, e.errorMsg))
                    } else {
                        // For example, HTTP 200 carrying {"status":401,"message":"m"} throws
                        // -65281 with the response attached, so this posts State.error(200, 401,
                        // "m").
                        state.postValue(State.error(e.response?.code ?: e.errorCode, e.status, e.errorMsg))
                    }
                } else {
                    // Any other exception gets status 0 and carries its message in the text.
                    state.postValue(State.error(RESPONSE_ERROR_NOT_WX, 0, "may be parse error! message:${e.message}"))
                }
            } ?: state.postValue(State.error(RESPONSE_ERROR_EMPTY, 0, "net except is null"))
        }

        /**
         * Runs the same decoder as the blocking methods, so both routes fail with the same
         * exception codes.
         */
        override fun parseResponse(response: Response?, id: Int): T {
            return BaseApi.parseResponse(response, type, handle)
        }

        /**
         * Reports every response as valid, so failures come from the JSON status checks in
         * parseResponse and not from the HTTP status line.
         */
        override fun isValidResponse(response: Response?, id: Int): Boolean {
            return true
        }

    }
}
