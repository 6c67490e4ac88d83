/*
 * Performs the same single-object upload as OssHelper, but through the SDK's multipart upload in
 * 512 KiB parts. It keeps the same async and blocking split and the same single fallback from
 * client 0 to client 1. Here the requests are built from a path or URI, so bytes from a custom
 * loader or from the model itself are first written to a cache file with FileCacheUtil and
 * recorded as the model's cachePath. The local success and failure handlers delete that file
 * before delegating to OssHelper's reporting.
 */
package com.pelnemex.common.oss.helper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.oss.data.ErrorData;
import com.pelnemex.common.oss.data.PutRequestModel;
import com.pelnemex.common.oss.data.ResultData;
import com.pelnemex.common.oss.upload.ProgressHandler;

import java.util.List;

public class OssMultipartHelper {
    private static final String TAG = "OssMultipartHelper";


    /**
     * The cache file is written on the calling thread before the task starts. It is deleted only
     * in the final handlers, so it is still there when the retry on client 1 reads it after client
     * 0 fails.
     */
    public static OSSAsyncTask<CompleteMultipartUploadResult> asyncMultipartUpload(List<OSS> oss, final PutRequestModel requestModel, final ProgressHandler progressHandler, final OssHelper.CompleteLister completeLister) {
        final MultipartUploadRequest request = createMultipartUploadRequest(requestModel);
        // 512 * 1024 = 524,288 bytes per part, so a 1,200,000-byte file goes up as two full parts
        // and one of 151,424 bytes.
        request.setPartSize(512 * 1024L);
        request.setMetadata(requestModel.getCallbackMetadata());
        request.setCallbackParam(requestModel.generateCallbackParam());
        // The cast selects the progress callback type for the generic request.
        request.setProgressCallback((OSSProgressCallback<MultipartUploadRequest>) (request1, currentSize, totalSize) -> ProgressNotifyUtil.onProgress(progressHandler, requestModel.getIndex(), currentSize, totalSize));
        return oss.get(0).asyncMultipartUpload(request, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            @Override
            public void onSuccess(MultipartUploadRequest request1, CompleteMultipartUploadResult multipartUploadResult) {
                onUploadSuccess(multipartUploadResult, requestModel, progressHandler, completeLister);
            }

            @Override
            public void onFailure(MultipartUploadRequest request1, ClientException clientException, ServiceException serviceException) {
                if (oss.size() > 1) {
                    oss.get(1).asyncMultipartUpload(request, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
                        @Override
                        public void onFailure(MultipartUploadRequest request1, ClientException clientException, ServiceException serviceException) {
                            onUploadFailure(extractExceptionMessage(clientException, serviceException), requestModel, progressHandler, completeLister);
                        }

                        @Override
                        public void onSuccess(MultipartUploadRequest request1, CompleteMultipartUploadResult multipartUploadResult) {
                            onUploadSuccess(multipartUploadResult, requestModel, progressHandler, completeLister);
                        }
                    });
                } else {
                    onUploadFailure(extractExceptionMessage(clientException, serviceException), requestModel, progressHandler, completeLister);
                }
            }

        });
    }

    /**
     * Must run loadAndSaveBytes first, since it may set the cache path. The cache path wins over
     * the URI, and the URI over the plain path, so loaded or in-memory bytes replace the model's
     * source whenever they were cached.
     */
    public static MultipartUploadRequest<?> createMultipartUploadRequest(PutRequestModel model) {
        loadAndSaveBytes(model);
        if (model.getCachePath() != null) {
            return new MultipartUploadRequest<>(model.getOssConfig().getBucket(), model.getObjectKey(), model.getCachePath());
        } else if (model.getFileUri() != null) {
            return new MultipartUploadRequest<>(model.getOssConfig().getBucket(), model.getObjectKey(), model.getFileUri());
        } else {
            return new MultipartUploadRequest<>(model.getOssConfig().getBucket(), model.getObjectKey(), model.getFilePath());
        }
    }

    public static String extractExceptionMessage(ClientException clientException, ServiceException serviceException) {
        return OssHelper.extractExceptionMessage(clientException, serviceException);
    }

    /**
     * Bytes from the loader take priority. The model's own bytes are cached only when there is no
     * loader, the loader returned nothing, or writing its bytes failed. When nothing is cached,
     * cachePath keeps whatever value it already had.
     */
    private static void loadAndSaveBytes(PutRequestModel model) {
        String cachePath = null;
        if (model.getCustomFileLoader() != null) {
            // The loader is given the URI, or the path when the model has no URI, as for a single put.
            byte[] originBytes = null;
            // The loader receives the URI, or the path if there is no URI.
            if (model.getFileUri() != null) {
                originBytes = model.getCustomFileLoader().loadFile(model.getFileUri());
            } else if (model.getFilePath() != null) {
                originBytes = model.getCustomFileLoader().loadFile(model.getFilePath());
            }
            if (originBytes != null && originBytes.length > 0) {
                cachePath = FileCacheUtil.save2Cache(model.getContext(), originBytes);
            }
        }
        // Also reached when save2Cache returned null for the loader's bytes, so the model's bytes
        // get a second chance.
        if (cachePath == null) {
            if (model.getFileBytes() != null && model.getFileBytes().length > 0) {
                cachePath = FileCacheUtil.save2Cache(model.getContext(), model.getFileBytes());
            }
        }
        if (cachePath != null) {
            model.setCachePath(cachePath);
        }
    }

    /**
     * Deletes the cache file first, so it is gone by the time the handler and lister are told.
     */
    private static void onUploadFailure(String msg, PutRequestModel requestModel, ProgressHandler progressHandler, OssHelper.CompleteLister completeLister) {
        if (requestModel.getCachePath() != null) {
            FileCacheUtil.deleteFile(requestModel.getCachePath());
        }
        OssHelper.onUploadFailure(msg, requestModel, progressHandler, completeLister);
    }

    /**
     * Deletes the cache file before the callback body is parsed and reported.
     */
    private static ResultData onUploadSuccess(CompleteMultipartUploadResult multipartUploadResult, PutRequestModel requestModel, final ProgressHandler progressHandler, final OssHelper.CompleteLister completeLister) {
        if (requestModel.getCachePath() != null) {
            FileCacheUtil.deleteFile(requestModel.getCachePath());
        }
        return OssHelper.onUploadSuccess(multipartUploadResult.getServerCallbackReturnBody(), requestModel, progressHandler, completeLister);
    }

    /**
     * Mirrors OssHelper.syncUpload. A canceled model returns error 164 before any cache file is
     * written.
     */
    public static ResultData syncMultipartUpload(List<OSS> oss, PutRequestModel requestModel, final ProgressHandler progressHandler) {
        if (requestModel.isCanceled()) {
            ResultData resultData = ResultData.Companion.getInstance();
            resultData.setError(new ErrorData(164, "Sync multipart upload canceled!"));
            return resultData;
        }
        ResultData resultData;
        String endpoint = "";
        try {
            // If this throws after a cache file was written, the outer catch's failure handler
            // still deletes it.
            MultipartUploadRequest request = createMultipartUploadRequest(requestModel);
            request.setPartSize(512 * 1024L);
            request.setMetadata(requestModel.getCallbackMetadata());
            request.setCallbackParam(requestModel.generateCallbackParam());
            request.setProgressCallback((OSSProgressCallback<MultipartUploadRequest>) (request1, currentSize, totalSize) -> ProgressNotifyUtil.onProgress(progressHandler, requestModel.getIndex(), currentSize, totalSize));

            CompleteMultipartUploadResult result;
            try {
                endpoint = requestModel.getOssConfig().getEndpoint();
                result = oss.get(0).multipartUpload(request);
            } catch (Exception e) {
                Logger.e(e, "OssMultipartHelper syncMultipartUpload oss1 client multipartUpload exception." + e.getMessage());
                // With no second client the exception is rethrown, reaching the outer catch with
                // the regular endpoint recorded.
                if (oss.size() > 1) {
                    endpoint = requestModel.getOssConfig().getAccelerate();
                    result = oss.get(1).multipartUpload(request);
                } else {
                    throw e;
                }
            }
            resultData = onUploadSuccess(result, requestModel, progressHandler, null);
        } catch (Exception e) {
            Logger.e(e, "OssMultipartHelper syncMultipartUpload exception." + e.getMessage());
            resultData = ResultData.Companion.getInstance();
            resultData.setError(new ErrorData(163, "Sync multipart upload exception! endpoint=" + endpoint, e));
            onUploadFailure("Failure cause:" + e.getMessage(), requestModel, progressHandler, null);
        }
        // Marked completed after success or failure, but not on the canceled return.
        requestModel.setCompleted(true);
        return resultData;
    }


}
