/*
 * Uploads one object to OSS with the Alibaba SDK, asynchronously or blocking, using a list of
 * clients from createOSSClient: index 0 for the regular endpoint and index 1 only when an
 * accelerate endpoint is set. Each upload builds a PutObjectRequest from the model's URI, path or
 * bytes and attaches callback metadata and a progress callback. It tries client 0 and falls back
 * once to client 1. On success the server callback body is parsed into a ResultData and reported
 * through ProgressNotifyUtil; on failure a message is reported; then the optional CompleteLister
 * gets the model's index.
 */
package com.pelnemex.common.oss.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.oss.data.AuthData;
import com.pelnemex.common.oss.data.ErrorData;
import com.pelnemex.common.oss.data.OssResultData;
import com.pelnemex.common.oss.data.PutRequestModel;
import com.pelnemex.common.oss.data.ResultData;
import com.pelnemex.common.oss.upload.ProgressHandler;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class OssHelper {
    private static final String TAG = "OssHelper";


    /**
     * Passes false, so the custom loader is skipped and the URI, path or bytes are uploaded as
     * they are. The list must be non-empty because oss.get(0) is called unconditionally. The
     * returned task is client 0's; the task started for the retry on client 1 is not returned.
     */
    public static OSSAsyncTask<PutObjectResult> asyncUpload(List<OSS> oss, final PutRequestModel requestModel, final ProgressHandler progressHandler, final CompleteLister completeLister) {
        final PutObjectRequest request = createPutObjectRequest(requestModel, false);
        request.setMetadata(requestModel.getCallbackMetadata());
        request.setCallbackParam(requestModel.generateCallbackParam());
        request.setProgressCallback((request1, currentSize, totalSize) -> ProgressNotifyUtil.onProgress(progressHandler, requestModel.getIndex(), currentSize, totalSize));
        return oss.get(0).asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest objectRequest, PutObjectResult objectResult) {
                onUploadSuccess(objectResult, requestModel, progressHandler, completeLister);
            }

            @Override
            public void onFailure(PutObjectRequest objectRequest, ClientException clientException, ServiceException serviceException) {
                // The retry reuses the same request object, so its metadata, callback parameter
                // and progress callback carry over to client 1.
                if (oss.size() > 1) {
                    oss.get(1).asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onFailure(PutObjectRequest objectRequest, ClientException clientException, ServiceException serviceException) {
                            onUploadFailure(extractExceptionMessage(clientException, serviceException), requestModel, progressHandler, completeLister);
                        }

                        @Override
                        public void onSuccess(PutObjectRequest objectRequest, PutObjectResult objectResult) {
                            onUploadSuccess(objectResult, requestModel, progressHandler, completeLister);
                        }
                    });
                } else {
                    onUploadFailure(extractExceptionMessage(clientException, serviceException), requestModel, progressHandler, completeLister);
                }
            }
        });
    }

    /**
     * Both clients share one STS credential provider and one configuration. If building either
     * client throws, the exception is logged and the list keeps only what was added before it,
     * which may be nothing.
     */
    public static List<OSS> createOSSClient(Context context, AuthData authData) {
        List<OSS> ossClients = new ArrayList<>();
        try {
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(authData.getCredential().getAccessKeyId(), authData.getCredential().getAccessKeySecret(), authData.getCredential().getSecurityToken());
            ClientConfiguration configuration = new ClientConfiguration();
            configuration.setConnectionTimeout(30 * 1000); // 连接超时
            configuration.setSocketTimeout(30 * 1000); // socket超时
            configuration.setMaxConcurrentRequest(5); // 最大并发请求数
            configuration.setMaxErrorRetry(3); // 失败后最大重试次数
            ossClients.add(new OSSClient(context, authData.getEndpoint(), credentialProvider, configuration));
            // Callers use size() > 1 to decide whether a fallback exists, so the second client is
            // only added for a non-empty accelerate endpoint.
            if (!TextUtils.isEmpty(authData.getAccelerate())) {
                ossClients.add(new OSSClient(context, authData.getAccelerate(), credentialProvider, configuration));
            }
        } catch (Exception e) {
            Logger.e(e, "OssHelper createOSSClient exception.");
        }
        return ossClients;
    }


    /**
     * Chooses URI over path over raw bytes. With withCustomLoad set and a loader present, the
     * loader's bytes replace the URI or path. A null or empty loader result falls back to that URI
     * or path, e.g. a model with a URI whose loader returns 0 bytes still uploads from the URI.
     * fileBytes are used only when both URI and path are null.
     */
    public static PutObjectRequest createPutObjectRequest(PutRequestModel model, boolean withCustomLoad) {
        if (model.getFileUri() != null) {
            if (withCustomLoad && model.getCustomFileLoader() != null) {
                byte[] originBytes = model.getCustomFileLoader().loadFile(model.getFileUri());
                if (originBytes != null && originBytes.length > 0) {
                    return new PutObjectRequest(model.getOssConfig().getBucket(), model.getObjectKey(), originBytes);
                }
            }
            return new PutObjectRequest(model.getOssConfig().getBucket(), model.getObjectKey(), model.getFileUri());
        } else if (model.getFilePath() != null) {
            if (withCustomLoad && model.getCustomFileLoader() != null) {
                byte[] originBytes = model.getCustomFileLoader().loadFile(model.getFilePath());
                if (originBytes != null && originBytes.length > 0) {
                    return new PutObjectRequest(model.getOssConfig().getBucket(), model.getObjectKey(), originBytes);
                }
            }
            return new PutObjectRequest(model.getOssConfig().getBucket(), model.getObjectKey(), model.getFilePath());
        } else {
            return new PutObjectRequest(model.getOssConfig().getBucket(), model.getObjectKey(), model.getFileBytes());
        }
    }

    /**
     * A null exception contributes empty text, e.g. only a client exception with message "timeout"
     * gives "Client cause:timeout, Service cause:".
     */
    public static String extractExceptionMessage(ClientException clientException, ServiceException serviceException) {
        return "Client cause:" + (clientException == null ? "" : clientException.getMessage()) + ", Service cause:" + (serviceException == null ? "" : serviceException.getMessage());
    }

    /**
     * The handler is told of the failure before the lister, so a lister reacting to completion
     * sees the failure already reported.
     */
    public static void onUploadFailure(String msg, PutRequestModel requestModel, ProgressHandler progressHandler, CompleteLister completeLister) {
        ProgressNotifyUtil.onFailure(progressHandler, requestModel.getIndex(), msg);
        if (completeLister != null) {
            completeLister.onComplete(requestModel.getIndex());
        }
    }

    private static ResultData onUploadSuccess(PutObjectResult objectResult, final PutRequestModel requestModel, final ProgressHandler progressHandler, final CompleteLister completeLister) {
        return onUploadSuccess(objectResult.getServerCallbackReturnBody(), requestModel, progressHandler, completeLister);
    }

    /**
     * The body is parsed twice: once into OssResultData for the status and data, and once as a
     * JSON tree to keep the raw "data" object on the result. A status other than 200 keeps the
     * parsed data but attaches error 163. Any exception yields a fresh ResultData instance with
     * error 163 and the cause, e.g. for a null body or one without a data object.
     */
    private static ResultData parseData(String body) {
        ResultData resultData;
        try {
            Gson gson = new Gson();
            OssResultData ossResultData = gson.fromJson(body, OssResultData.class);
            resultData = ossResultData.getData();
            if (ossResultData.getStatus() == 200) {
                resultData.setDataJson(JsonParser.parseString(body).getAsJsonObject().get("data").getAsJsonObject());
            } else {
                Logger.d(TAG, "parseData, status exception " + ossResultData.getStatus());
                resultData.setError(new ErrorData(163, "Status is not equal to 200!"));
            }
        } catch (Exception e) {
            Logger.e(e, "OssHelper parseData exception.");
            resultData = ResultData.Companion.getInstance();
            resultData.setError(new ErrorData(163, "Response data parse exception! ", e));
        }
        return resultData;
    }

    /**
     * A canceled model returns error 164 at once, without notifying the handler or marking the
     * model completed. Unlike asyncUpload this passes true, so a custom loader's bytes are used.
     */
    public static ResultData syncUpload(List<OSS> oss, PutRequestModel requestModel, final ProgressHandler progressHandler) {
        if (requestModel.isCanceled()) {
            ResultData resultData = ResultData.Companion.getInstance();
            resultData.setError(new ErrorData(164, "Sync upload canceled!"));
            return resultData;
        }
        ResultData resultData;
        // Records which configured endpoint was tried last, for the error message; it stays empty
        // if building the request throws.
        String endpoint = "";
        try {
            PutObjectRequest request = createPutObjectRequest(requestModel, true);
            request.setMetadata(requestModel.getCallbackMetadata());
            request.setCallbackParam(requestModel.generateCallbackParam());
            request.setProgressCallback((request1, currentSize, totalSize) -> ProgressNotifyUtil.onProgress(progressHandler, requestModel.getIndex(), currentSize, totalSize));

            PutObjectResult result;
            try {
                endpoint = requestModel.getOssConfig().getEndpoint();
                result = oss.get(0).putObject(request);
            } catch (Exception e) {
                Logger.e(e, "OssHelper syncUpload oss1 client putObject exception." + e.getMessage());
                // With no second client the exception is rethrown to the outer catch. If client 1
                // also throws, its exception reaches the outer catch too.
                if (oss.size() > 1) {
                    endpoint = requestModel.getOssConfig().getAccelerate();
                    result = oss.get(1).putObject(request);
                } else {
                    throw e;
                }
            }
            resultData = onUploadSuccess(result, requestModel, progressHandler, null);
        } catch (Exception e) {
            Logger.e(e, "OssHelper syncUpload exception." + e.getMessage());
            resultData = ResultData.Companion.getInstance();
            resultData.setError(new ErrorData(163, "Sync upload exception! endpoint=" + endpoint, e));
            // The null lister means the handler alone learns of the failure, with the message
            // prefixed by "Failure cause:".
            onUploadFailure("Failure cause:" + e.getMessage(), requestModel, progressHandler, null);
        }
        // Marked completed after either outcome, but not on the early canceled return.
        requestModel.setCompleted(true);
        return resultData;
    }

    /**
     * Public so that OssMultipartHelper can report through it after deleting its cache file.
     */
    public static ResultData onUploadSuccess(String body, final PutRequestModel requestModel, final ProgressHandler progressHandler, final CompleteLister completeLister) {
        ResultData resultData = parseData(body);
        ProgressNotifyUtil.onSuccess(progressHandler, requestModel.getIndex(), resultData);
        if (completeLister != null) {
            completeLister.onComplete(requestModel.getIndex());
        }
        return resultData;
    }


    /**
     * Called once per finished upload with the model's index, after the handler has been notified.
     */
    public interface CompleteLister {
        void onComplete(int index);
    }
}
