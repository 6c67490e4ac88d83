package unnamed

import java.io.File
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A POST request. With files or byte arrays it is multipart, the params being form parts; with a
 * string content it sends that string (plain text unless a media type is set) and the params go
 * into the query; otherwise the params are sent as a form.
 */
class PostRequestBuilder : BaseRequestBuilder<PostRequestBuilder>("POST") {
    private var content: String? = null
    private var mediaType: MediaType? = null
    private val files = ArrayList<Pair<String, File>>()
    private val byteParts = ArrayList<MultipartBody.Part>()

    fun content(content: String?): PostRequestBuilder = also { this.content = content }

    fun requestBody(content: String?): PostRequestBuilder = content(content)

    fun setBody(content: String) {
        this.content = content
    }

    fun mediaType(mediaType: MediaType?): PostRequestBuilder = also { this.mediaType = mediaType }

    fun addFiles(name: String, paths: List<String>): PostRequestBuilder = also {
        // Every path gets its own part under the same name.
        paths.forEach { files.add(name to File(it)) }
    }

    fun addByteArray(name: String, fileName: String?, mediaType: MediaType, bytes: ByteArray): PostRequestBuilder = also {
        byteParts.add(MultipartBody.Part.createFormData(name, fileName, bytes.toRequestBody(mediaType)))
    }

    override fun buildBody(): RequestBody {
        // Any file or byte part makes the whole body multipart, and content is then ignored.
        if (files.isNotEmpty() || byteParts.isNotEmpty()) {
            bodyHoldsParams = true
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            paramMap.forEach { (k, v) -> builder.addFormDataPart(k, v) }
            files.forEach { (name, file) ->
                builder.addFormDataPart(name, file.name, file.asRequestBody(OCTET_STREAM))
            }
            byteParts.forEach { builder.addPart(it) }
            return builder.build()
        }
        // With string content bodyHoldsParams stays unset, so the params go into the query.
        content?.let { return it.toRequestBody(mediaType ?: PLAIN_TEXT) }
        bodyHoldsParams = true
        // With no params this is an empty form body, still sent.
        return FormBody.Builder().apply { paramMap.forEach { (k, v) -> add(k, v) } }.build()
    }

    companion object {
        val PLAIN_TEXT = "text/plain;charset=utf-8".toMediaType()
        val OCTET_STREAM = "application/octet-stream".toMediaType()
    }
}
