/*
 * Uploads files to object storage in batches, either on a background thread with progress and
 * completion callbacks or synchronously on the caller's thread with per-batch results. The nested
 * builder gathers the files, gateway, token and callback parameters. The uploader turns the files
 * into request models with unique names, then asks the gateway's authorization API for object keys
 * and storage clients for each batch. Each file is then sent with either the simple or the
 * multipart helper. Async tasks and sync request models are kept in lists, so callers can cancel
 * files or ask about their state by index.
 */
package com.pelnemex.common.oss.upload;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.oss.data.AuthData;
import com.pelnemex.common.oss.data.BatchResultData;
import com.pelnemex.common.oss.data.ErrorData;
import com.pelnemex.common.oss.data.FileData;
import com.pelnemex.common.oss.data.PutRequestModel;
import com.pelnemex.common.oss.data.ResultData;
import com.pelnemex.common.oss.helper.AuthorizationApi;
import com.pelnemex.common.oss.helper.FileUriUtil;
import com.pelnemex.common.oss.helper.OssHelper;
import com.pelnemex.common.oss.helper.OssMultipartHelper;
import com.pelnemex.common.oss.helper.OssUtil;
import com.pelnemex.common.oss.helper.ProgressNotifyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OSS文件上传
 *
 */
@SuppressWarnings("ClassEscapesDefinedScope")
public class OssUploader {
    /**
     * Also serves as the lock for the completion counter and as the name of the single-thread pool
     * used by the async start.
     */
    private final String TAG = "OssUploader";

    /**
     * Built from the region URL plus the service path only when both are set; when it is null or
     * empty, the async start reports error 160 and the sync start returns null.
     */
    private String gatewayUrl;
    private String authorizationToken;
    private String taskId;
    private String userId;
    /**
     * Only one of these three sources is uploaded: URIs take precedence over paths, and paths over
     * in-memory data.
     */
    private List<String> filePathList;
    private List<Uri> fileUriList;
    private List<FileData> fileDataList;
    /**
     * Holds the builder's own map object, so the headers and callback parameters added in the
     * constructor also land in the builder's maps.
     */
    private Map<String, String> authHeaderParamMap;
    private Map<String, String> callbackParamMap;
    private ObjectMetadata callbackMetadata;
    /**
     * Given only to models built from URIs or file paths, not to those built from in-memory data.
     */
    private FileLoader customFileLoader;

    // 异步任务
    private final List<OSSAsyncTask<?>> fileTaskList = new ArrayList<>();

    // 同步任务
    private boolean canceledSyncTask = false;
    /**
     * Selects the multipart helpers over the simple upload helpers for every file, in both the
     * async and the sync paths.
     */
    private boolean isEnableMultipartUpload;
    /**
     * Filled by the sync path and never cleared, so a second sync start on the same instance
     * appends to the models of the first.
     */
    private final List<PutRequestModel> syncRequestModelList = new ArrayList<>();

    /**
     * Replaced only when a non-null handler is passed to a start method, so an earlier handler
     * stays in effect otherwise.
     */
    private ProgressHandler progressHandler;
    private CompleteHandler completeHandler;
    /**
     * Counts finished async uploads across all batches and is read and written only inside the
     * lock below.
     */
    private int completedCount = 0;
    /**
     * Set once per async run, before any batch starts, so completion callbacks compare against the
     * full file count.
     */
    private volatile int totalTaskCount = 0;
    private final OssHelper.CompleteLister completeLister = new OssHelper.CompleteLister() {
        @Override
        public void onComplete(int i) {
            // The counter is shared by every async task's completion callback, so it is locked;
            // completion is reported once completedCount equals the number of files to upload,
            // across all batches.
            synchronized (TAG) {
                completedCount++;
                // The total is known before any batch starts, so an earlier batch finishing first
                // cannot report completion before later batches upload.
                if (completedCount == totalTaskCount) {
                    ProgressNotifyUtil.onComplete(completeHandler);
                }
            }
        }
    };

    /**
     * Copies the builder's settings and derives the gateway URL, the bearer header and the user
     * and task callback parameters.
     */
    public OssUploader(UploadBuilder builder) {
        if (builder.gatewayRegion != null && !TextUtils.isEmpty(builder.gatewayServicePath)) {
            this.gatewayUrl = builder.gatewayRegion.getGatewayUrl() + builder.gatewayServicePath;
        }
        this.authorizationToken = builder.authorizationToken;
        this.taskId = builder.taskId;
        this.filePathList = builder.filePathList;
        this.fileUriList = builder.fileUriList;
        this.fileDataList = builder.fileDataList;
        this.authHeaderParamMap = builder.authHeaderParamMap;
        this.callbackParamMap = builder.callbackParamMap;
        this.callbackMetadata = builder.callbackMetadata;
        this.customFileLoader = builder.customFileLoader;
        this.isEnableMultipartUpload = builder.isEnableMultipartUpload;

        // The user id is taken from the token through OssUtil and, when non-empty, is sent to the
        // storage callback as x:user_id.
        this.userId = OssUtil.captureUserId(authorizationToken);
        if (!TextUtils.isEmpty(authorizationToken)) {
            // The gateway authorization request carries the token as a standard HTTP bearer
            // header.
            authHeaderParamMap.put("Authorization", "Bearer " + authorizationToken);
        }
        if (!TextUtils.isEmpty(userId)) {
            callbackParamMap.put("x:user_id", userId);
        }
        if (!TextUtils.isEmpty(taskId)) {
            callbackParamMap.put("x:task_id", taskId);
        }
    }

    /**
     * 获取上传生成器
     */
    public static UploadBuilder getBuilder() {
        return new UploadBuilder();
    }

    /**
     * 获取Uri文件上传生成器
     */
    public static UploadBuilder getUriBuilder(Uri uri) {
        // The private adder methods of the builder can only be reached through these static
        // factories, so files are fixed when the builder is created.
        return getBuilder().addFileUri(uri);
    }

    /**
     * 获取Uri文件上传生成器
     */
    public static UploadBuilder getUriBuilder(List<Uri> uriList) {
        return getBuilder().addFileUris(uriList);
    }

    /**
     * 获取指定文件路径上传生成器
     */
    public static UploadBuilder getFileBuilder(String filePath) {
        return getBuilder().addFilePath(filePath);
    }

    /**
     * 获取指定文件路径上传生成器
     */
    public static UploadBuilder getFileBuilder(List<String> filePathList) {
        return getBuilder().addFilePaths(filePathList);
    }

    /**
     * 获取指定文件数据上传生成器
     */
    public static UploadBuilder getDataBuilder(FileData fileData) {
        return getBuilder().addFileData(fileData);
    }

    /**
     * 获取指定文件数据上传生成器
     */
    public static UploadBuilder getDataBuilder(List<FileData> fileDataList) {
        return getBuilder().addFileDatas(fileDataList);
    }

    /**
     * Runs on the pool thread; every failure reaches the caller through the complete handler
     * instead of an exception.
     */
    private void asyncExecute(Context context) {
        if (TextUtils.isEmpty(gatewayUrl)) {
            ProgressNotifyUtil.onError(completeHandler, 160, "GatewayUrl is null!");
            return;
        }

        List<PutRequestModel> requestModelList = generatePutRequestModel(context);
        // An empty list means every file source was empty, because each source entry yields
        // exactly one model.
        if (requestModelList.size() == 0) {
            ProgressNotifyUtil.onError(completeHandler, 160, "File list or uri list is null!");
            return;
        }
        totalTaskCount = requestModelList.size();

        // Batches run in order, and each needs its own authorization call; the first batch whose
        // authorization fails stops every later batch, while uploads already started keep running.
        List<List<PutRequestModel>> batchList = OssUtil.getBatches(requestModelList);
        for (List<PutRequestModel> batch : batchList) {
            if (!asyncBatchExecute(context, batch)) {
                Logger.d(TAG, "Batch execute suspend,totalPatch:" + batchList.size());
                break;
            }
        }
    }

    /**
     * Returns false only when authorization fails, after reporting the error code and cause from
     * ErrorData to the complete handler.
     */
    private boolean asyncBatchExecute(Context context, List<PutRequestModel> batch) {
        ErrorData errorData = new ErrorData();
        List<OSS> ossClientList = getAuthData(context, batch, errorData);
        if (ossClientList == null) {
            ProgressNotifyUtil.onError(completeHandler, errorData.getCode(), errorData.getCause());
            return false;
        }

        // Locked so that cancel(), which also locks this list, never iterates it while a batch is
        // appending tasks.
        synchronized (fileTaskList) {
            if (isEnableMultipartUpload) {
                for (PutRequestModel p : batch) {
                    // Each helper call starts an async upload and returns its task; the shared
                    // completeLister is called for every file and drives the overall completion
                    // count.
                    fileTaskList.add(OssMultipartHelper.asyncMultipartUpload(ossClientList, p, progressHandler, completeLister));
                }
            } else {
                for (PutRequestModel p : batch) {
                    fileTaskList.add(OssHelper.asyncUpload(ossClientList, p, progressHandler, completeLister));
                }
            }
        }
        return true;
    }

    /**
     * Blocks the caller until every batch is done or a cancel is seen; returns null when no
     * gateway URL or no files are set, and otherwise one result per batch processed.
     */
    private List<BatchResultData> syncExecute(Context context) {
        if (TextUtils.isEmpty(gatewayUrl)) {
            return null;
        }

        List<PutRequestModel> requestModelList = generatePutRequestModel(context);
        if (requestModelList.size() == 0) {
            return null;
        }

        // Registered before any upload begins, so cancel(index) and isCompleted(index) work on
        // these models while the loop runs on another thread.
        syncRequestModelList.addAll(requestModelList);
        List<List<PutRequestModel>> batchList = OssUtil.getBatches(requestModelList);
        List<BatchResultData> result = new ArrayList<>();
        for (List<PutRequestModel> batch : batchList) {
            // Cancellation is checked between batches here and between files inside each batch, so
            // a file already being sent is not stopped by this flag.
            if (canceledSyncTask) {
                break;
            }
            result.add(syncBatchExecute(context, batch));
        }
        return result;
    }

    /**
     * A failed authorization yields a result holding only the error; otherwise it holds one
     * ResultData per file uploaded before any cancellation.
     */
    private BatchResultData syncBatchExecute(Context context, List<PutRequestModel> batch) {
        BatchResultData result = new BatchResultData();
        ErrorData errorData = new ErrorData();
        List<OSS> ossClientList = getAuthData(context, batch, errorData);
        if (ossClientList == null) {
            result.setError(errorData);
            return result;
        }

        ResultData resultData;
        for (PutRequestModel p : batch) {
            if (canceledSyncTask) {
                break;
            }
            if (isEnableMultipartUpload) {
                resultData = OssMultipartHelper.syncMultipartUpload(ossClientList, p, progressHandler);
            } else {
                resultData = OssHelper.syncUpload(ossClientList, p, progressHandler);
            }
            result.getResultData().add(resultData);
        }
        return result;
    }

    /**
     * Returns at once; uploads, progress and errors arrive through the handlers.
     */
    public void start(Context context, ProgressHandler handler, CompleteHandler complete) {
        if (handler != null) {
            this.progressHandler = handler;
        }
        if (complete != null) {
            this.completeHandler = complete;
        }
        // All uploaders share one named single-thread pool, so a second start waits until the
        // previous asyncExecute has returned, which happens once its uploads are launched, not
        // finished.
        ThreadManager.getSinglePool(TAG).execute(() -> {
            try {
                asyncExecute(context);
            } catch (Exception e) {
                Logger.e(e, TAG + " execute exception.");
                // Uses the handler passed in, not the stored field, so a null argument here is
                // forwarded as null.
                ProgressNotifyUtil.onError(complete, 160, "Execute exception: " + e.getMessage());
            }
        });
    }

    public List<BatchResultData> start(Context context) {
        return start(context, null);
    }

    /**
     * Sync variant: runs on the caller's thread and must not be called on the main thread if the
     * upload helpers block.
     */
    public List<BatchResultData> start(Context context, ProgressHandler handler) {
        if (handler != null) {
            this.progressHandler = handler;
        }
        return syncExecute(context);
    }

    public ResultData syncUpload(List<OSS> ossClientList, PutRequestModel requestModel) {
        return syncUpload(ossClientList, requestModel, null);
    }

    /**
     * Uploads one model with clients the caller already holds, for example from the public
     * getAuthData; the handler is used only for this call and is not stored.
     */
    public ResultData syncUpload(List<OSS> ossClientList, PutRequestModel requestModel, ProgressHandler handler) {
        if (isEnableMultipartUpload) {
            return OssMultipartHelper.syncMultipartUpload(ossClientList, requestModel, handler);
        }
        return OssHelper.syncUpload(ossClientList, requestModel, handler);
    }

    /**
     * The index is a position in the async task list or in the sync model list, in the order
     * models were added; indexes out of range in both lists are ignored.
     */
    public void cancel(int index) {
        if (index >= 0 && index < fileTaskList.size()) {
            OSSAsyncTask<?> task = fileTaskList.get(index);
            if (task != null) {
                task.cancel();
            }
        }

        // Sync uploads are cancelled by flagging the model, which the helpers read while sending
        // that file.
        if (index >= 0 && index < syncRequestModelList.size()) {
            PutRequestModel requestModel = syncRequestModelList.get(index);
            if (requestModel != null) {
                requestModel.setCanceled(true);
            }
        }
    }

    /**
     * Cancels every async task and flags every sync model; the sync loops also stop before
     * starting the next file or batch.
     */
    public void cancel() {
        synchronized (fileTaskList) {
            if (!fileTaskList.isEmpty()) {
                for (OSSAsyncTask<?> task : fileTaskList) {
                    if (task != null) {
                        task.cancel();
                    }
                }
            }
        }

        if (!syncRequestModelList.isEmpty()) {
            for (PutRequestModel requestModel : syncRequestModelList) {
                if (requestModel != null) {
                    requestModel.setCanceled(true);
                }
            }
            // Set only when sync models exist, so an async-only uploader never sets this flag.
            canceledSyncTask = true;
        }
    }

    /**
     * Async tasks are checked first, so when both lists hold the index the async task answers.
     */
    public boolean isCanceled(int index) {
        if (index >= 0 && index < fileTaskList.size()) {
            OSSAsyncTask<?> task = fileTaskList.get(index);
            if (task != null) {
                return task.isCanceled();
            }
        }

        if (index >= 0 && index < syncRequestModelList.size()) {
            PutRequestModel requestModel = syncRequestModelList.get(index);
            if (requestModel != null) {
                return requestModel.isCanceled();
            }
        }
        // An unknown index is reported as cancelled, and the same default of true is used by
        // isCompleted below.
        return true;
    }

    public boolean isCompleted(int index) {
        if (index >= 0 && index < fileTaskList.size()) {
            OSSAsyncTask<?> task = fileTaskList.get(index);
            if (task != null) {
                return task.isCompleted();
            }
        }
        if (index >= 0 && index < syncRequestModelList.size()) {
            PutRequestModel requestModel = syncRequestModelList.get(index);
            if (requestModel != null) {
                return requestModel.isCompleted();
            }
        }
        return true;
    }

    /**
     * True when both lists are empty, for example before any start call, and null entries are
     * skipped.
     */
    public boolean isAllCompleted() {
        if (!fileTaskList.isEmpty()) {
            for (OSSAsyncTask<?> task : fileTaskList) {
                if (task != null) {
                    if (!task.isCompleted()) {
                        return false;
                    }
                }
            }
        }

        if (!syncRequestModelList.isEmpty()) {
            for (PutRequestModel requestModel : syncRequestModelList) {
                if (requestModel != null) {
                    if (!requestModel.isCompleted()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Throws an Exception carrying the cause from ErrorData instead of returning null, and on
     * success has already written an object key and auth config into each model.
     */
    public List<OSS> getAuthData(Context context, List<PutRequestModel> requestModelList) throws Exception {
        ErrorData errorData = new ErrorData();
        List<OSS> ossClientList = getAuthData(context, requestModelList, errorData);
        if (ossClientList == null) {
            throw new Exception(errorData.getCause());
        }
        return ossClientList;
    }

    /**
     * Gives each path a random file name from OssUtil with indexes from zero, attaching the shared
     * callback parameters and metadata; unlike the private variant, names are not checked for
     * duplicates.
     */
    public List<PutRequestModel> generatePutRequestModel(Context context,List<String> filePathList) {
        List<PutRequestModel> result = new ArrayList<>();
        if (filePathList != null && filePathList.size() > 0) {
            int index = 0;
            for (String filePath : filePathList) {
                String fileName = OssUtil.createRandomFileName(filePath);
                PutRequestModel model = new PutRequestModel();
                model.setContext(context);
                model.setIndex(index);
                model.setFileName(fileName);
                model.setCallbackCustomParams(callbackParamMap);
                model.setCallbackMetadata(callbackMetadata);
                result.add(model);
                index++;
            }
        }
        return result;
    }

    /**
     * Indexes start at zero and follow source order, so index n refers to the nth URI, path or
     * data entry of the source that was used.
     */
    private List<PutRequestModel> generatePutRequestModel(Context context) {
        List<String> fileNameList = new ArrayList<>();
        List<PutRequestModel> result = new ArrayList<>();
        int index = 0;
        // Each chosen name is recorded in fileNameList, so renameDuplicates can compare later
        // names against it; with two URIs that both resolve to the same name, the second is
        // checked against the first.
        if (fileUriList.size() > 0) {
            for (Uri uri : fileUriList) {
                String fileName = FileUriUtil.getFileName(context, uri);
                fileName = OssUtil.renameDuplicates(fileName, fileNameList);
                fileNameList.add(fileName);

                PutRequestModel model = new PutRequestModel();
                model.setContext(context);
                model.setIndex(index);
                model.setFileUri(uri);
                model.setFileName(fileName);
                model.setCallbackCustomParams(callbackParamMap);
                model.setCallbackMetadata(callbackMetadata);
                model.setCustomFileLoader(customFileLoader);
                result.add(model);
                index++;
            }
        } else if (filePathList.size() > 0) {
            for (String filePath : filePathList) {
                String fileName = OssUtil.getFileName(filePath);
                fileName = OssUtil.renameDuplicates(fileName, fileNameList);
                fileNameList.add(fileName);

                PutRequestModel model = new PutRequestModel();
                model.setContext(context);
                model.setIndex(index);
                model.setFilePath(filePath);
                model.setFileName(fileName);
                model.setCallbackCustomParams(callbackParamMap);
                model.setCallbackMetadata(callbackMetadata);
                model.setCustomFileLoader(customFileLoader);
                result.add(model);
                index++;
            }
        } else if (fileDataList.size() > 0) {
            for (FileData fileData : fileDataList) {
                String fileName = fileData.getFileName();
                // A data entry without a name gets a random one built from its extension, which
                // still goes through the duplicate check.
                if (fileName == null || fileName.isEmpty()) {
                    fileName = OssUtil.createRandomFileName(fileData.getFileExtension());
                }
                fileName = OssUtil.renameDuplicates(fileName, fileNameList);
                fileNameList.add(fileName);

                PutRequestModel model = new PutRequestModel();
                model.setContext(context);
                model.setIndex(index);
                // Data models carry raw bytes and no path, URI or custom loader.
                model.setFileBytes(fileData.getFileBytes());
                model.setFileName(fileName);
                model.setCallbackCustomParams(callbackParamMap);
                model.setCallbackMetadata(callbackMetadata);
                result.add(model);
                index++;
            }
        }
        return result;
    }

    /**
     * Returns null on any failure after writing a code and cause into errorData: 161 for auth or
     * key problems and 162 when no client could be created.
     */
    private List<OSS> getAuthData(Context context, List<PutRequestModel> requestModelList, ErrorData errorData) {
        // One authorization request covers every model of the batch, built from their file names
        // by OssUtil.
        String authJson = OssUtil.toAuthJson(requestModelList);
        AuthData authData;
        try {
            AuthorizationApi authorizationApi = new AuthorizationApi(gatewayUrl, authHeaderParamMap);
            authData = authorizationApi.getOssAuthConfig(authJson);
        } catch (Exception e) {
            Logger.e(e, TAG + " getOssAuthConfig exception.");
            errorData.setMsg(161, "Oss auth exception! " + e, e);
            return null;
        }

        Map<String, String> objects = authData.getObjects();
        if (objects == null) {
            errorData.setMsg(161, "Objects is null!");
            return null;
        }

        // The gateway must return exactly one object key per model, looked up by file name; this
        // is why names must be unique within a batch.
        if (objects.size() != requestModelList.size()) {
            errorData.setMsg(161, "Objects size mismatch!");
            return null;
        }

        for (PutRequestModel requestModel : requestModelList) {
            // A file name missing from the response fails the whole batch, although earlier models
            // in the loop may already hold a key.
            String objKey = objects.get(requestModel.getFileName());
            if (TextUtils.isEmpty(objKey)) {
                errorData.setMsg(161, "ObjectKey not empty!");
                return null;
            }
            // Every model of the batch shares the same AuthData instance.
            requestModel.setOssConfig(authData);
            requestModel.setObjectKey(objKey);
        }

        // The clients are built from the same AuthData and are handed to every upload helper of
        // this batch.
        List<OSS> ossClientList = OssHelper.createOSSClient(context, authData);
        if (ossClientList.size() == 0) {
            errorData.setMsg(162, "OSSClient is null!");
            return null;
        }
        return ossClientList;
    }

    /**
     * Collects upload settings; files can only be added through the static factories of
     * OssUploader, while the other setters may be chained freely before build().
     */
    public static class UploadBuilder {
        private final String TAG = "UploadBuilder";

        private Region gatewayRegion;
        private String gatewayServicePath;
        private String authorizationToken;
        private String taskId;
        /**
         * Created once per builder and shared with the uploader, so building twice from one
         * builder shares these lists and maps.
         */
        private final List<String> filePathList = new ArrayList<>();
        private final List<Uri> fileUriList = new ArrayList<>();
        private final List<FileData> fileDataList = new ArrayList<>();
        /**
         * Headers given here are sent with the authorization request, together with the bearer
         * header added from the token.
         */
        private final Map<String, String> authHeaderParamMap = new HashMap<>();
        private final Map<String, String> callbackParamMap = new HashMap<>();
        private ObjectMetadata callbackMetadata;
        private FileLoader customFileLoader;
        private boolean isEnableMultipartUpload;

        private UploadBuilder() {
        }

        public UploadBuilder setGatewayRegion(Region val) {
            this.gatewayRegion = val;
            return this;
        }

        /**
         * 设置请求授权服务的api路径
         */
        public UploadBuilder setGatewayServicePath(String val) {
            this.gatewayServicePath = val;
            return this;
        }

        /**
         * 设置授权Token
         *
         * @param val 授权Token
         */
        public UploadBuilder setAuthorizationToken(String val) {
            this.authorizationToken = val;
            return this;
        }

        /**
         * 设置任务ID
         *
         * @param val 任务ID
         */
        public UploadBuilder setTaskId(String val) {
            this.taskId = val;
            return this;
        }

        /**
         * 添加文件路径参数
         *
         * @param val 文件路径
         */
        private UploadBuilder addFilePath(String val) {
            if (!TextUtils.isEmpty(val)) {
                this.filePathList.add(val);
            }
            return this;
        }

        /**
         * 添加文件路径参数
         *
         * @param val 文件路径列表
         */
        private UploadBuilder addFilePaths(List<String> val) {
            // Unlike the single-value adders, the list adders add every entry unfiltered, and a
            // null list throws NullPointerException from addAll.
            this.filePathList.addAll(val);
            return this;
        }

        /**
         * 添加文件Uri参数
         *
         * @param val 文件Uri
         */
        private UploadBuilder addFileUri(Uri val) {
            if (val != null) {
                this.fileUriList.add(val);
            }
            return this;
        }

        /**
         * 添加文件Uri集合参数
         *
         * @param val 文件Uri列表
         */
        private UploadBuilder addFileUris(List<Uri> val) {
            this.fileUriList.addAll(val);
            return this;
        }

        /**
         * 添加文件数据参数
         *
         * @param val 文件数据
         */
        private UploadBuilder addFileData(FileData val) {
            if (val != null) {
                this.fileDataList.add(val);
            }
            return this;
        }

        /**
         * 添加文件数据参数
         *
         * @param val 文件数据列表
         */
        private UploadBuilder addFileDatas(List<FileData> val) {
            this.fileDataList.addAll(val);
            return this;
        }

        /**
         * 添加授权请求http header参数
         */
        public UploadBuilder addAuthHeaderParam(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.authHeaderParamMap.put(key, value);
            }
            return this;
        }

        /**
         * 添加授权请求http header参数
         */
        public UploadBuilder addAuthHeaderParam(Map<String, String> paramMap) {
            if (paramMap != null) {
                this.authHeaderParamMap.putAll(paramMap);
            }
            return this;
        }

        /**
         * 添加OSS回调自定义参数
         */
        public UploadBuilder addCallbackParam(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.callbackParamMap.put(key, value);
            }
            return this;
        }

        /**
         * 添加OSS回调自定义参数
         */
        public UploadBuilder addCallbackParam(Map<String, String> paramMap) {
            if (paramMap != null) {
                this.callbackParamMap.putAll(paramMap);
            }
            return this;
        }

        /**
         * oss回调头信息
         */
        public UploadBuilder setCallbackMetadata(ObjectMetadata metadata) {
            this.callbackMetadata = metadata;
            return this;
        }

        /**
         * 设置自定义分片加载器
         */
        public UploadBuilder setCustomFileLoader(FileLoader loader) {
            this.customFileLoader = loader;
            return this;
        }

        /**
         * 是否启用分片上传
         */
        public UploadBuilder enableMultipartUpload(boolean isEnable) {
            this.isEnableMultipartUpload = isEnable;
            return this;
        }

        /**
         * Picks one of four regions from two AppConfig flags: debug builds use the development
         * regions, and the mainland flag chooses between the mainland and the overseas gateway.
         */
        private void initDefaultGateway() {
            if (AppConfig.meta().isDebug()) {
                if (AppConfig.distribution().isMainland()) {
                    gatewayRegion = Region.MAINLAND_DEV;
                } else {
                    gatewayRegion = Region.OVERSEAS_DEV;
                }
            } else {
                if (AppConfig.distribution().isMainland()) {
                    gatewayRegion = Region.MAINLAND;
                } else {
                    gatewayRegion = Region.OVERSEAS;
                }
            }
        }

        /**
         * Never fails: a missing region falls back to the default, while a missing service path or
         * an empty file list only logs a warning and leads to an error or null result at start.
         */
        public OssUploader build() {
            if (gatewayRegion == null) {
                Log.w(TAG, "没有调用setGatewayRegion()指定oss授权网关，內部根据AppConfig指定默认网关！");
                initDefaultGateway();
            }

            if (TextUtils.isEmpty(gatewayServicePath)) {
                Log.w(TAG, "没有指定授权服务路径，必须调用setGatewayServicePath()接口，指定授权服务路径！");
            }

            if (filePathList.size() <= 0 && fileUriList.size() <= 0 && fileDataList.size() <= 0) {
                Logger.w(TAG, "没有设置上传文件，请在getBuilder()时，设置上传文件！");
            }
            // The new uploader shares this builder's maps and lists rather than copying them.
            return new OssUploader(this);
        }
    }
}
