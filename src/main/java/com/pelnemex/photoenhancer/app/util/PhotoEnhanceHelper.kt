/*
 * Runs remote image jobs from start to finish: image repair, cartoon, face age, face detection and
 * erasing. The image is uploaded to object storage for a resource id, a task is submitted with
 * that id and a fresh packet code, and the task status is polled about once a second until it
 * succeeds, fails or passes about 20 seconds of counted time. The result image is then downloaded
 * and paired with a size-limited bitmap of the original. Progress goes to a callback at every
 * stage through randomMattingProgress. Upload and download failures reach callers as AppException.
 */
package com.pelnemex.photoenhancer.app.util

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.annotation.FloatRange
import com.pelnemex.base.util.UserManager
import com.pelnemex.common.bitmap.BitmapUtil
import com.pelnemex.common.function.DeviceInfoUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.oss.data.ErrorData
import com.pelnemex.common.oss.data.ResultData
import com.pelnemex.common.oss.upload.OssUploader
import com.pelnemex.core.net.AppException
import com.pelnemex.photoenhancer.app.net.getApiService
import io.github.treech.util.Utils
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Random
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import unnamed.ImageTaskRequest
import unnamed.BitmapHelper
import unnamed.CartoonResultResponse
import unnamed.EraserInfo
import unnamed.FaceAgeTaskRequest
import unnamed.FaceAgeResultResponse
import unnamed.FaceDetectInfo
import unnamed.FaceDetectResultResponse
import unnamed.FixImageRequest
import unnamed.TaskResultResponse
import unnamed.FixImageTaskResponse
import unnamed.PacketCodeHelper
import unnamed.TaskIdResponse

/**
 * Holds no fields, so each call works only on its arguments and the services it reaches.
 */
object PhotoEnhanceHelper {

    /**
     * 发起消除任务
     */
    fun startEraser(
        imageUri: Uri?,
        info: EraserInfo,
        progress: (progress: Int) -> Unit
    ): Flow<Pair<Bitmap, Bitmap>> = flow {
        // Passing 3 as the step count splits progress into thirds: step 1 yields 1..33, step 2
        // yields 33..67 and step 3 yields 67..100. The erase task was submitted before this call,
        // since only info.taskId is used here.
        progress(randomMattingProgress(1f, 3))
        // Polling runs before any decoding, so a failed or timed-out task ends the flow with an
        // AppException and the original is never decoded.
        val resultUrl = getEraserImageUrl(info.taskId)
        progress(randomMattingProgress(2f, 3))
        // Uses the same 2000 limit and flag as processLossless, so the original and result pair
        // matches the other jobs.
        val originBitmap = BitmapHelper.createLimitSizeBitmap(imageUri, 2000, true)
            ?: throw AppException(10006, "Create origin bitmap error.")
        // loadBitmap downloads twice at most before throwing AppException 10007.
        val resultBitmap = loadBitmap(resultUrl)
        progress(randomMattingProgress(3f, 3))
        // The flow emits exactly one pair, original first and result second; because flow {} is
        // cold, none of the steps above run until the flow is collected.
        emit(Pair(originBitmap, resultBitmap))
    }

    /**
     * 动漫化一键式处理
     */
    suspend fun startCartoonTransform(
        imageUri: Uri,
        onProgressChange: (progress: Int) -> Unit,
    ): Pair<Bitmap, Bitmap> {
        //上传图片
        onProgressChange(randomMattingProgress(1f))
        // The value returned is the uploaded resource id, not a URL; it is passed on as the task's
        // resourceUrl. 2000 is the size limit handed to UriFileLoader.
        val imageUrl = uploadUri(imageUri, 2000)

        //1.发起动漫化任务
        onProgressChange(randomMattingProgress(2f))
        // Any failure in these steps throws, and the later progress callbacks are skipped.
        val taskId = getCartoonTransformTaskId(imageUrl)

        //2.查询任务执行结果
        onProgressChange(randomMattingProgress(3f))
        // Suspends for up to about 20 seconds of counted polling time.
        val resourceUrl = getCartoonTransformResult(taskId)

        //3.下载图片
        onProgressChange(randomMattingProgress(4f))
        // Decodes the original again from the Uri instead of reusing the upload, and returns the
        // pair as (original, result).
        val result = processLossless(imageUri, resourceUrl)
        onProgressChange(randomMattingProgress(5f))
        return result
    }

    /**
     * 人脸年龄变换一键式处理
     */
    suspend fun startFaceAgeTransform(
        imageUri: Uri,
        faceAge: String,
        onProgressChange: (progress: Int) -> Unit,
    ): Pair<Bitmap, Bitmap> {
        //上传图片
        onProgressChange(randomMattingProgress(1f))
        // Same upload as the cartoon path, with the same 2000 size limit.
        val imageUrl = uploadUri(imageUri, 2000)

        //1.发起人脸年龄变换任务
        onProgressChange(randomMattingProgress(2f))
        // faceAge is forwarded unchanged inside FaceAgeTaskRequest; it is not checked here.
        val taskId = getFaceAgeTransformTaskId(imageUrl, faceAge)

        //2.查询任务执行结果
        onProgressChange(randomMattingProgress(3f))
        val resourceUrl = getFaceAgeTransformTaskResult(taskId)

        //3.下载图片
        onProgressChange(randomMattingProgress(4f))
        // The result is downloaded and paired with the original exactly as in
        // startCartoonTransform.
        val result = processLossless(imageUri, resourceUrl)
        onProgressChange(randomMattingProgress(5f))
        return result
    }

    /**
     * 执行人脸检测
     *
     * @param imageUri   图片uri
     * @param onProgressChange 进度回调接口
     */
    suspend fun startFaceDetect(
        imageUri: Uri,
        onProgressChange: (progress: Int) -> Unit,
        isNeedDetectMore: (Bitmap) -> Unit
    ): FaceDetectInfo {
        //上传人脸检测图片
        onProgressChange(randomMattingProgress(1f))
        // Unlike the other paths, the bitmap is decoded locally with the flag set to false,
        // because this path uploads the pixels themselves rather than the Uri.
        val bitmap = BitmapHelper.createLimitSizeBitmap(imageUri, 2000, false)
        bitmap ?: throw IllegalStateException("Image bitmap is null.")
        // The callback gets the decoded bitmap synchronously, before the upload begins.
        isNeedDetectMore(bitmap)
        onProgressChange(randomMattingProgress(2f))
        // PNG sources stay PNG; every other source, including one whose type is unknown, is
        // uploaded as JPEG.
        val imageUrl = uploadBitmap(bitmap, isPngUri(imageUri))

        //1.发起人脸检测
        onProgressChange(randomMattingProgress(3f))
        val taskId = getFaceDetectTaskId(imageUrl)

        //2.查询人脸检测任务执行结果
        onProgressChange(randomMattingProgress(4f))
        // Returns the detection data itself; no result image is downloaded on this path.
        val faceDetectResult = getFaceDetectTaskResult(taskId)
        onProgressChange(randomMattingProgress(5f))
        return faceDetectResult
    }

    /**
     * 修复图片的一键式处理
     *
     * @param mode       修复方式
     * @param imageUri   图片uri
     * @param onProgressChange 进度回调接口
     */
    suspend fun enhancePhoto(
        mode: Int,
        imageUri: Uri,
        onProgressChange: (progress: Int) -> Unit
    ): Pair<Bitmap, Bitmap> {
        //上传图片
        onProgressChange(randomMattingProgress(1f))
        // This path uses a 2048 size limit, while the cartoon and face-age paths use 2000.
        val imageUrl = uploadUri(imageUri, 2048)

        //1.提交修复图片任务
        onProgressChange(randomMattingProgress(2f))
        // mode decides the enhance and denoise flags; see getFixImageTaskId.
        val taskId = getFixImageTaskId(mode, imageUrl)

        //2.获取蒙版文件
        onProgressChange(randomMattingProgress(3f))
        // Although the step is named for a mask, the value returned is the result image URL that
        // processLossless downloads.
        val resourceUrl = getFixImageResult(taskId)

        //3.下载图片
        onProgressChange(randomMattingProgress(4f))
        val result = processLossless(imageUri, resourceUrl)
        onProgressChange(randomMattingProgress(5f))
        return result
    }

    /**
     * 上传
     */
    fun uploadUri(
        imageUri: Uri,
        imageMaxSize: Int = 2048,
        context: Context = Utils.getApp()
    ): String {
        try {
            // start returns the results directly, so this non-suspending function blocks its
            // caller for the whole upload. The user token is read at call time.
            val imageUriList = OssUploader.getUriBuilder(imageUri).setGatewayServicePath("/app/picwish")
                .setAuthorizationToken(UserManager.instance.token)
                .setCustomFileLoader(UriFileLoader(imageMaxSize))
                .build()
                .start(context)
            // An empty or null list throws IllegalStateException, which the catch below wraps into
            // AppException -160.
            check(!imageUriList.isNullOrEmpty()) { "Image list is null or empty: ${imageUriList?.size}" }
            // Only the first entry is inspected; its ErrorData is mapped through toException.
            imageUriList[0].error?.let {
                throw it.toException()
            }
            val resultData = imageUriList[0].resultData
            // An empty resultData list throws an index exception here, which the catch also wraps
            // into -160.
            val resourceId = resultData[0].resourceId

            // A missing resource id becomes -161; the catch rethrows it unchanged because it is
            // already an AppException.
            return resourceId ?: throw AppException(-161, "Resource id is null.")
        } catch (e: Exception) {
            // AppExceptions pass through as they are. Any other exception becomes -160, with its
            // message used as both text and detail.
            throw if (e is AppException) {
                e
            } else {
                AppException(-160, e.message, e.message)
            }
        }
    }

    /**
     * 上传
     */
    fun uploadBitmap(
        bitmap: Bitmap,
        isPng: Boolean,
        context: Context = Utils.getApp()
    ): String {
        try {
            // No file loader is set on this builder, because the bytes are compressed from the
            // bitmap below and attached to each request model.
            val uploader = OssUploader.getBuilder().setGatewayServicePath("/app/picwish")
                .setAuthorizationToken(UserManager.instance.token).build()
            val filePostfix = if (isPng) "png" else "jpg"
            val fileNames = ArrayList<String>()
            // The single entry is the extension, and it must agree with the compress format chosen
            // in the loop.
            fileNames.add(filePostfix)
            //1、生成请求数据信息
            val requestModelList = uploader.generatePutRequestModel(context, fileNames)
            //2、准备上传鉴权信息
            val putRequestAuthData = uploader.getAuthData(context, requestModelList);
            var resultData: ResultData? = null
            // Each model gets a fresh quality-100 compression (PNG ignores the quality value).
            // resultData keeps only the result of the last upload.
            for (ossPutRequestModel in requestModelList) {
                val bao = ByteArrayOutputStream()
                val format = if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                bitmap.compress(format, 100, bao)
                val fileBytes = bao.toByteArray()
                bao.close()
                ossPutRequestModel.fileBytes = fileBytes
                //3、同步上传
                resultData = uploader.syncUpload(putRequestAuthData, ossPutRequestModel)
            }
            // An empty model list leaves resultData null; the IllegalStateException is wrapped
            // into -160 by the catch.
            if (resultData == null) {
                throw IllegalStateException("OSS upload error}")
            }
            // A server-side upload error is converted through toException and passes through the
            // catch unchanged.
            resultData.error?.let {
                throw it.toException()
            }
            val resourceId = resultData.resourceId

            return resourceId ?: throw AppException(-161, "Resource id is null.")
        } catch (e: Exception) {
            throw if (e is AppException) {
                e
            } else {
                AppException(-160, e.message, e.message)
            }
        }
    }

    /**
     * Code 161 maps to -160 and every other code maps to -161; a null cause gives an empty
     * message. As an extension member, it can only be called within this object's scope.
     */
    fun ErrorData.toException(): Exception {
        val error = if (code == 161) {
            -160
        } else {
            -161
        }
        return AppException(error, cause ?: "")
    }

    /**
     * 提交修复图片任务
     *
     * @param mode 修复方式
     * @param imageUrl 上传后的资源id
     */
    suspend fun getFixImageTaskId(
        mode: Int,
        imageUrl: String,
    ): String {
        // mode 0 gives enhance 0 and denoise 1; mode 2 gives enhance 1 and denoise 0; any other
        // value, such as 1, sets both to 1.
        val sharpEnhance = if (mode == 0) 0 else 1
        val denoiseEnhance = if (mode == 2) 0 else 1
        // A new packet code is fetched for each submission and goes into the request body.
        val token = PacketCodeHelper.getPacketCode()
        val fixImageRequest =
            FixImageRequest(
                resourceUrl = imageUrl,
                denoise = denoiseEnhance,
                enhance = sharpEnhance,
                packetCode = token,
                channel = DeviceInfoUtil.getAppChannel(Utils.getApp())
            )
        val response = getApiService().getFixImageTaskId(
            fixImageRequest
        )
        // Null response data and an empty task id are both treated as failure; the server's
        // message becomes the exception text.
        val taskId = response.takeResponseData<FixImageTaskResponse>()?.taskId
        if (taskId.isNullOrEmpty()) {
            throw AppException(10002, response.responseMessage)
        }

        return taskId
    }

    /**
     * 查询修复图片的执行结果
     *
     * @param taskId  任务id
     * @param retryTIme 已经尝试的时间
     */
    private suspend fun getFixImageResult(
        taskId: String,
        retryTIme: Long = 0L
    ): String {
        // Marks the start of this round, so the time counted includes the request's own duration.
        val start = System.currentTimeMillis()
        val response = getApiService().getFixImageResult(
            taskId = taskId
        )
        val result = response.takeResponseData<TaskResultResponse>()

        // Statuses 0, 2, 3 and 4 keep polling, 1 means done, and null or any other value throws
        // 10005.
        when (result?.status) {
            0, 2, 3, 4 -> {//任务未完成，继续轮询
                // The limit is checked before sleeping. Each round adds the request time plus 1000
                // ms. If every request takes 200 ms, the k-th call carries (k-1)·1200 ms, so the
                // 18th call (20400 ms) throws 10003 if the task is still pending.
                if (retryTIme > 20000L) {
                    throw AppException(
                        10003,
                        "Get fix image time more than 20s.",
                        "taskId:$taskId"
                    )
                }

                val s = System.currentTimeMillis() - start
                delay(1000)
                // Each poll is a recursive suspend call, so the timeout also bounds the recursion
                // depth.
                return getFixImageResult(taskId, retryTIme + s + 1000)
            }
            //1：成功
            1 -> {
                // A success status with an empty URL still counts as failure, with code 10004.
                val maskResourceUrl = result.imageUrl
                if (maskResourceUrl.isNullOrEmpty()) {
                    throw AppException(
                        10004,
                        "Mask file url is null.",
                        "taskId:$taskId"
                    )
                }
                return maskResourceUrl
            }
            else -> {
                throw AppException(
                    10005,
                    "Get mask file url error: ${response.responseMessage}",
                    "taskId:$taskId"
                )
            }
        }
    }

    /**
     * 提交动漫化任务
     *
     * @param imageUrl      oss地址
     *
     */
    suspend fun getCartoonTransformTaskId(
        imageUrl: String
    ): String {
        val token = PacketCodeHelper.getPacketCode()
        // The packet code is passed by position as the request's second argument.
        val request = ImageTaskRequest(resourceUrl = imageUrl, token)
        val response = getApiService().getCartoonTransformTaskId(
            request
        )
        val result = response.takeResponseData<TaskIdResponse>()
        val taskId = result?.taskId
        if (taskId.isNullOrEmpty()) {
            throw AppException(10002, response.responseMessage)
        }
        return taskId
    }

    private suspend fun getCartoonTransformResult(
        taskId: String,
        retryTIme: Long = 0L
    ): String {
        val start = System.currentTimeMillis()
        val response = getApiService().getCartoonTransformTaskResult(
            taskId = taskId
        )
        // Only the status is read first; the data is parsed again on success to read imageUrl.
        val status = response.takeResponseData<CartoonResultResponse>()?.status

        when (status) {
            0, 2, 3, 4 -> {//任务未完成，继续轮询
                // Same roughly 20-second rule as getFixImageResult: the time carried over is
                // checked before each one-second sleep.
                if (retryTIme > 20000L) {
                    throw AppException(
                        10003,
                        "Get fix image time more than 20s.",
                        "taskId:$taskId"
                    )
                }

                val s = System.currentTimeMillis() - start
                delay(1000)
                return getCartoonTransformResult(taskId, retryTIme + s + 1000)
            }
            //1：成功
            1 -> {
                // Re-parses the same response to read the result URL.
                val resourceUrl = response.takeResponseData<CartoonResultResponse>()?.imageUrl
                if (resourceUrl.isNullOrEmpty()) {
                    throw AppException(
                        10004,
                        "Mask file url is null.",
                        "taskId:$taskId"
                    )
                }
                return resourceUrl
            }
            else -> {
                throw AppException(
                    10005,
                    "Get mask file url error: ${response.responseMessage}",
                    "taskId:$taskId"
                )
            }
        }

    }

    /**
     * 查询消除任务的执行结果
     *
     * @param taskId  任务id
     * @param retryTIme 已经尝试的时间
     */
    suspend fun getEraserImageUrl(
        taskId: String,
        retryTIme: Long = 0L
    ): String {
        // Public, unlike the other pollers, because startEraser polls a task that was submitted
        // elsewhere.
        val start = System.currentTimeMillis()
        val response = getApiService().getEraserResult(
            taskId = taskId
        )
        // The eraser response is parsed as TaskResultResponse, and only its status and imageUrl are
        // read.
        val result = response.takeResponseData<TaskResultResponse>()

        // Uses the same status rules as the fix-image poller: 0, 2, 3 and 4 retry, 1 succeeds, and
        // everything else throws 10005.
        when (result?.status) {
            0, 2, 3, 4 -> {//任务未完成，继续轮询
                if (retryTIme > 20000L) {
                    throw AppException(
                        10003,
                        "Get eraser image time more than 20s",
                        "taskId:$taskId"
                    )
                }

                val s = System.currentTimeMillis() - start
                delay(1000)
                // Counted time grows by the request duration plus the 1000 ms sleep on each round.
                return getEraserImageUrl(taskId, retryTIme + s + 1000)
            }
            //1：成功
            1 -> {
                val maskResourceUrl = result.imageUrl
                if (maskResourceUrl.isNullOrEmpty()) {
                    throw AppException(
                        10004,
                        "Eraser mask file url is null",
                        "taskId:$taskId"
                    )
                }
                return maskResourceUrl
            }
            else -> {
                throw AppException(
                    10005,
                    "Get eraser mask file url error: ${response.responseMessage}",
                    "taskId:$taskId"
                )
            }
        }
    }

    /**
     * 提交人脸年龄变换任务
     *
     * @param imageUrl      oss地址
     *
     */
    suspend fun getFaceAgeTransformTaskId(
        imageUrl: String,
        faceAge: String,
    ): String {
        val token = PacketCodeHelper.getPacketCode()
        // Named arguments fill resourceUrl, faceAge and packetCode.
        val request = FaceAgeTaskRequest(resourceUrl = imageUrl, faceAge = faceAge, packetCode = token)
        val response = getApiService().getFaceAgeTransformTaskId(
            request
        )
        val result = response.takeResponseData<TaskIdResponse>()

        val taskId = result?.taskId
        if (taskId.isNullOrEmpty()) {
            throw AppException(10002, response.responseMessage)
        }
        return taskId
    }

    private suspend fun getFaceAgeTransformTaskResult(
        taskId: String,
        retryTIme: Long = 0L
    ): String {
        val start = System.currentTimeMillis()
        val response = getApiService().getFaceAgeTransformTaskResult(
            taskId = taskId
        )
        // A null result skips both status branches and lands in else, giving 10005.
        val r = response.takeResponseData<FaceAgeResultResponse>()

        when (r?.status) {
            0, 2, 3, 4 -> {//任务未完成，继续轮询
                // Follows the same timing rule as the other pollers, with its own message.
                if (retryTIme > 20000L) {
                    throw AppException(
                        10003,
                        "get faceAgeTransformTaskResult time more than 20s.",
                        "taskId:$taskId"
                    )
                }
                val s = System.currentTimeMillis() - start
                delay(1000)
                return getFaceAgeTransformTaskResult(taskId, retryTIme + s + 1000)
            }
            //1：成功
            1 -> {
                // Re-parses the response for the transformed image URL; an empty value gives
                // 10004.
                val maskResourceUrl = response.takeResponseData<FaceAgeResultResponse>()?.imageUrl

                if (maskResourceUrl.isNullOrEmpty()) {
                    throw AppException(
                        10004,
                        "faceAge transform null.",
                        "taskId:$taskId"
                    )
                }

                return maskResourceUrl
            }
            else -> {
                throw AppException(
                    10005,
                    "faceAge transform error: ${response.responseMessage}",
                    "taskId:$taskId"
                )
            }
        }

    }

    /**
     * 提交检测人脸请求
     *
     * @param imageUrl      oss地址
     *
     */
    suspend fun getFaceDetectTaskId(
        imageUrl: String
    ): String {
        val token = PacketCodeHelper.getPacketCode()
        // license = 20 is sent only on this face-detection request.
        val request = ImageTaskRequest(resourceUrl = imageUrl, token, license = 20)
        val response = getApiService().getFaceDetectTaskId(
            request
        )
        val result = response.takeResponseData<TaskIdResponse>()

        val taskId = result?.taskId
        if (taskId.isNullOrEmpty()) {
            throw AppException(10002, response.responseMessage)
        }
        return taskId
    }

    /**
     * 人脸检测-查询任务执行结果
     *
     * @param taskId  任务id
     * @param retryTIme 已经尝试的时间
     *
     */
    private suspend fun getFaceDetectTaskResult(
        taskId: String,
        retryTIme: Long = 0L
    ): FaceDetectInfo {
        val start = System.currentTimeMillis()
        val response = getApiService().getFaceDetectTaskResult(
            taskId = taskId
        )
        // The status comes straight from the parsed data; null goes to the else branch.
        when (response.takeResponseData<FaceDetectResultResponse>()?.status) {
            0, 2, 3, 4 -> {//任务未完成，继续轮询
                if (retryTIme > 20000L) {
                    throw AppException(
                        10003,
                        "get faceDetect Task result time more than 20s.",
                        "taskId:$taskId"
                    )
                }
                val s = System.currentTimeMillis() - start
                delay(1000)
                // Recurses with the accumulated time, just like the other pollers.
                return getFaceDetectTaskResult(taskId, retryTIme + s + 1000)
            }
            //1：成功
            1 -> {
                // A success with no faceInfo throws 10004 instead of returning null.
                val detectResult = response.takeResponseData<FaceDetectResultResponse>()?.faceInfo
                    ?: throw AppException(
                        10004,
                        "detect face null.",
                        "taskId:$taskId"
                    )

                return detectResult
            }
            else -> {
                throw AppException(
                    10005,
                    "detect face  error: ${response.responseMessage}",
                    "taskId:$taskId"
                )
            }
        }
    }

    /**
     * 处理修复后的图片
     *
     * @param imageUri 原图uri
     * @param maskFileUrl 处理结果图片地址
     *
     * @return 原图bitmap和处理后的图片bitmap
     */

    fun processLossless(
        imageUri: Uri,
        maskFileUrl: String
    ): Pair<Bitmap, Bitmap> {
        // Both bitmaps must exist before anything is returned; no partial pair is ever produced.
        try {
            //这里需要使用BitmapHelper生成指定大小的bitmap
            val originBitmap = BitmapHelper.createLimitSizeBitmap(imageUri, 2000, true)
            // A null decode throws 10006, which passes through the catch unchanged.
            originBitmap ?: throw AppException(
                10006,
                "Create origin bitmap error."
            )
            // BitmapUtil.getBitmap signals failure with null. The retry that follows runs at once,
            // without any delay.
            var losslessBitmap = BitmapUtil.getBitmap(maskFileUrl)
            if (losslessBitmap == null) {
                //第一次下载失败时尝试第二次下载
                losslessBitmap = BitmapUtil.getBitmap(maskFileUrl)
            }
            // When both attempts fail, the exception detail records the Uri path and the URL for
            // diagnosis.
            if (losslessBitmap == null) {
                throw AppException(
                    10007,
                    "Download lossless image failed.",
                    "Download lossless image error, imageUri-> ${imageUri.path}, fileUrl-> $maskFileUrl"
                )
            }
            return Pair(originBitmap, losslessBitmap)
        } catch (e: Exception) {
            // Builds the detail text for wrapping exceptions that are not AppExceptions.
            val error = "Process Lossless error: ${e.message}, imageUri-> ${imageUri.path}"
            throw if (e is AppException) {
                e
            } else {
                // Any other failure, such as a decode or I/O exception, becomes 10008.
                AppException(10008, "Process Lossless result error.", error)
            }
        }
    }

    fun loadBitmap(
        maskFileUrl: String
    ): Bitmap {
        try {
            // Same two-attempt download as processLossless, minus decoding the original.
            var losslessBitmap = BitmapUtil.getBitmap(maskFileUrl)
            if (losslessBitmap == null) {
                //第一次下载失败时尝试第二次下载
                losslessBitmap = BitmapUtil.getBitmap(maskFileUrl)
            }
            if (losslessBitmap == null) {
                throw AppException(
                    10007,
                    "Download lossless image failed.",
                    "Download lossless image error, fileUrl-> $maskFileUrl"
                )
            }

            // At this point the bitmap cannot be null: both null cases throw above.
            return losslessBitmap
        } catch (e: Exception) {
            val error = "Process Lossless error: ${e.message}"
            // AppException 10007 passes through; everything else becomes 10008.
            throw if (e is AppException) {
                e
            } else {
                AppException(10008, "Process Lossless result error.", error)
            }
        }
    }

    /**
     * 该图像是否为PNG图，判断进行OSS上传时是否要把图像转换为JPG格式
     */
    @JvmStatic
    fun isPngUri(uri: Uri?): Boolean {
        // The comparison ignores case, so "PNG" matches too. A null Uri gives "jpg" and therefore
        // false.
        return "png".equals(getFileExtension(uri), true)
    }

    /**
     * 获取文件扩展名
     *
     * @param uri 文件的uri
     */
    @JvmStatic
    fun getFileExtension(uri: Uri?): String {
        // Defaults to "jpg" for a null Uri, so callers never receive null.
        if (uri == null) {
            return "jpg"
        }
        try {
            // Content Uris are resolved through their MIME type. Every other scheme, including a
            // missing one, is read from the path's file name.
            val extension = when (uri.scheme) {
                ContentResolver.SCHEME_CONTENT -> {
                    // An unknown MIME type or extension returns "jpg" early, through the elvis
                    // return.
                    MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(Utils.getApp().contentResolver.getType(uri))
                        ?: return "jpg"
                }
                else -> {
                    // The path is wrapped in a file Uri before extraction, and a null path is
                    // treated as an empty one.
                    MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path ?: "")).toString())
                }
            }
            return extension
        } catch (e: Exception) {
            // Any failure, such as a resolver error, is logged and falls back to "jpg".
            e.printStackTrace()
            Logger.e("Get file extension error: ${e.message}")
            return "jpg"
        }
    }

    /**
     * Returns a random percentage within the band for this step. With the default 5 steps, step 1
     * gives 1..20, step 3 gives 40..60 and step 5 gives 80..100.
     */
    fun randomMattingProgress(
        @FloatRange(from = 1.0) current: Float,
        step: Int = 5
    ): Int {
        // Values below 1 are rejected, because step 1 is the lowest band.
        if (current < 1.0f) throw RuntimeException("Matting current step must be greater than or equal to 1")
        // min is the band's upper edge. For current 3 and step 5, that is round(60.0) = 60.
        val min = (current / step * 100).roundToInt()
        // max is the band's lower edge, 40 for the same input. It is 0 only when current is 1.
        var max = ((current - 1) / step * 100).roundToInt()
        if (max == 0) {
            // For the first step, the lower edge becomes a random value in 1..min, so the result
            // is never 0.
            max = Random().nextInt(min) + 1
        }
        // nextInt(min - max + 1) + max gives a result in [max, min] inclusive, for example 40..60
        // for step 3.
        return Random().nextInt(min - max + 1) + max
    }
}
