/*
 * Exercises the OssUploader API: builder factories for file paths, URIs and in-memory data, then
 * gateway, authorization and callback settings, start and cancel. A second flow drives uploads by
 * hand. It generates put request models from file extensions, gets OSS clients for those models,
 * then sets bytes on each model and uploads it synchronously. The loader, progress handler and
 * completion handler are stubs, so no callback produces any visible effect.
 */
package com.pelnemex.common.oss.test;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.pelnemex.common.oss.data.FileData;
import com.pelnemex.common.oss.data.PutRequestModel;
import com.pelnemex.common.oss.data.ResultData;
import com.pelnemex.common.oss.upload.CompleteHandler;
import com.pelnemex.common.oss.upload.FileLoader;
import com.pelnemex.common.oss.upload.OssUploader;
import com.pelnemex.common.oss.upload.ProgressHandler;
import com.pelnemex.common.oss.upload.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestOssUploader {

  /**
   * Both overloads return an empty array, so an upload that uses this loader gets zero bytes
   * instead of reading the path or Uri.
   */
  private final FileLoader fileLoader = new FileLoader() {

    @Nullable
    @Override
    public byte[] loadFile(@NonNull String path) {
      return new byte[0];
    }

    @Nullable
    @Override
    public byte[] loadFile(@NonNull Uri uri) {
      return new byte[0];
    }
  };

  private final CompleteHandler completeHandler = new CompleteHandler() {

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(int code, @Nullable String message) {

    }
  };

  private final ProgressHandler progressHandler = new ProgressHandler() {

    @Override
    public void onProgress(int index, long currentSize, long totalSize) {

    }

    @Override
    public void onSuccess(int index, @Nullable ResultData resultData) {

    }

    @Override
    public void onFailure(int index, @Nullable String message) {

    }
  };

  public void testUpload(Context context, String token) {
    ArrayList<String> filePathList = new ArrayList<>();
    Uri uri = Uri.parse("");
    ArrayList<Uri> uriList = new ArrayList<>();

    FileData mFileData = new FileData("123.png", null, new byte[]{});
    ArrayList<FileData> mFileDataList = new ArrayList<>();
    // uriList is never filled, so this uploader is built with no URIs; both start overloads are
    // then called on it.
    OssUploader uriUploader = OssUploader.getUriBuilder(uriList)
        .setGatewayServicePath("/app/letsview")
        .setGatewayRegion(Region.MAINLAND)
        .build();
    //region1
    uriUploader.start(context, progressHandler, completeHandler);
    //region2
    uriUploader.start(context, progressHandler);
    //region3
    Map<String, String> authHeaderParams1 = new HashMap<>();
    authHeaderParams1.put("testHeader1", "testValue1");
    Map<String, String> callbackParams1 = new HashMap<>();
    // The "x:" prefix follows the OSS custom callback variable form; the "app_version" parameter
    // added later is passed without it.
    callbackParams1.put("x:testKey1", "testValue1");
    ObjectMetadata objectMetadata = new ObjectMetadata();
    objectMetadata.setHeader("Content-Disposition", "testValue");
    // Only this builder is kept; the factory calls that follow build builders that are discarded,
    // so they exercise just the overloads.
    OssUploader.UploadBuilder uploadBuilder = OssUploader.getFileBuilder("");
    OssUploader.getFileBuilder(filePathList);
    OssUploader.getUriBuilder(uri);
    OssUploader.getUriBuilder(uriList);
    OssUploader.getDataBuilder(mFileData);
    OssUploader.getDataBuilder(mFileDataList);
    uploadBuilder.setGatewayServicePath("/app/gitmind")
                 .setGatewayRegion(Region.MAINLAND)
                 .setAuthorizationToken("AUTHORIZATION_TOKEN")
                 .setTaskId("cb8f037b-5a98-348b-91d8-5143dfc724f2")
                 .addAuthHeaderParam(authHeaderParams1)
                 .addAuthHeaderParam("testHeader2", "testValue2")
                 .addCallbackParam(callbackParams1)
                 .addCallbackParam("app_version", "v1.2.3")
                 .setCallbackMetadata(objectMetadata);
    uploadBuilder.setCustomFileLoader(fileLoader);
    uploadBuilder.enableMultipartUpload(false);
    OssUploader ossUploader = uploadBuilder.build();
    ossUploader.start(context, progressHandler, completeHandler);
    // Both cancel overloads are called right after start.
    ossUploader.cancel();
    ossUploader.cancel(0);
    //region4
    OssUploader ossUploader2 = OssUploader.getBuilder()
                                          .setGatewayServicePath("/app/letsview")
                                          .setGatewayRegion(Region.MAINLAND)
                                          .build();
    // The entries mix forms with and without a leading dot.
    List<String> extra = new ArrayList<>();
    extra.add("png");
    extra.add(".png");
    extra.add("jpg");
    List<PutRequestModel> models = ossUploader2.generatePutRequestModel(context, extra);
    try {
      // Clients are requested for the models just generated, so generation has to run first. Any
      // exception from getting clients or uploading stops the loop and is only printed.
      List<OSS> clients = ossUploader2.getAuthData(context, models);
      for (PutRequestModel model : models) {
        // getBitmapData returns null, so each model is given null bytes before syncUpload.
        byte[] bitmapByteArray = getBitmapData(model.getIndex());
        model.setFileBytes(bitmapByteArray);
        ResultData resultData = ossUploader2.syncUpload(clients, model);
        // syncUpload can return null here; the error is read but not used.
        if (resultData != null){
          resultData.getError();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null for every index.
   */
  private byte[] getBitmapData(int index) {
    //todo: 测试用的图片
    return null;
  }
}
