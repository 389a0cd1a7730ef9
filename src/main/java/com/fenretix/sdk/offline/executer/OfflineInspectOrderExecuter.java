/*
 * Runs the offline proof upload and query calls and passes each decrypted, HMAC-checked reply to a
 * ResultListener. inspectV_3 encrypts an OfflineInspectBuilder request, posts it to the offline
 * upload URL and rejects a raw ERROR status. It then decrypts, verifies and dispatches on SUCCESS
 * or FAILED. inspectQueryV_3 posts to the offline query URL and delegates the parsed reply to
 * inspectCallbackV_3, which decrypts, verifies and dispatches on SUCCESS or REFUSE.
 */
package com.fenretix.sdk.offline.executer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.exception.UnknownException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;
import com.fenretix.sdk.offline.builder.OfflineInspectBuilder;
import com.fenretix.sdk.offline.builder.OfflineInspectQueryBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OfflineInspectOrderExecuter extends Executer{

  static final Logger LOGGER = LoggerFactory.getLogger(OfflineInspectOrderExecuter.class);


  /**
   * 上传线下凭证报文
   *
   * @param builder bothEncrypt builder
   *
   */

  public void inspectV_3(OfflineInspectBuilder builder, ResultListener resultListener) {
    // The catch below turns everything thrown here, ResponseException included, into
    // UnknownException. A null resultListener is not checked first, so it also surfaces wrapped.
    try {

      LOGGER.info("OfflineInspectOrderExecuter inspectV_3 builder: {}", JSON.toJSONString(builder));

      JSONObject requestData = builder.bothEncryptBuild();

      LOGGER.info("OfflineInspectOrderExecuter inspectV_3 requestData: {}", requestData.toJSONString());

      String responseStr = HttpClientUtils
          .post3(ConfigurationUtils.getOfflineInspectUploadUrl(), requestData);

      LOGGER.info("OfflineInspectOrderExecuter inspectV_3 responseStr: {}", responseStr);

      JSONObject responseData = JSONObject
          .parseObject(responseStr, Feature.SortFeidFastMatch);

      // This check runs on the still-encrypted reply, so an ERROR answer never reaches decryption
      // or verification.
      String status = responseData.getString(Constants.STATUS);

      if (Constants.ERROR.equals(status)) {
        throw new ResponseException(responseData);
      }

      responseData = CipherWrapper
          .bothDecryptWrap(responseData);

      LOGGER.info("OfflineInspectOrderExecuter orderV_3 responseStr111: {}", responseData);

      // The status used below is read only after this call returns on the decrypted data.
      bothVerifyHmacOrder(responseData);

      LOGGER.info("OfflineInspectOrderExecuter orderV_3 responseStr: {}", responseData);

      // FAILED maps to failure here; any other status, or none, throws ResponseException and is
      // then wrapped by the catch.
      if (Constants.SUCCESS.equals(responseData.getString(Constants.STATUS))) {

        resultListener.success(responseData);

      } else if (Constants.FAILED.equals(responseData.getString(Constants.STATUS))) {

        resultListener.failure(responseData);

      } else {

        throw new ResponseException(responseData);
      }

    } catch (Exception e) {

      LOGGER.error("OfflineInspectOrderExecuter inspectV_3 error : ", e);

      throw new UnknownException(e);
    }
  }



  /**
   * 凭证结果处理：解密、验签后按状态回调
   */

  public void inspectCallbackV_3(final JSONObject responseData
      , final ResultListener listener) {

    LOGGER.info("OfflineInspectOrderExecuter inspectCallbackV_3 responseData: {}", responseData);

    // The listener is checked before decryption, so a null one fails without any decryption or
    // verification taking place.
    if (listener == null) {

      throw new NullPointerException();

    }

    JSONObject data = CipherWrapper.bothDecryptWrap(responseData);

    LOGGER.info("OfflineInspectOrderExecuter inspectCallbackV_3 data: {}", data);

    bothVerifyHmacOrder(data);

    final String status = data.getString(Constants.STATUS);

    // This dispatch accepts REFUSE for failure where inspectV_3 accepts FAILED; a FAILED status
    // here throws ResponseException.
    if (Constants.SUCCESS.equals(status)) {

      listener.success(data);

    } else if (Constants.REFUSE.equals(status)) {

      listener.failure(data);

    } else {

      // This method is not wrapped in try, so direct callers see ResponseException itself; via
      // inspectQueryV_3 it becomes UnknownException.
      throw new ResponseException(data);
    }


  }


  /**
   * 查询凭证接口
   */

  public void inspectQueryV_3(OfflineInspectQueryBuilder builder, ResultListener listener) {

    // Outside the try, so a null listener throws an unwrapped NullPointerException before the
    // request is built.
    if (listener == null) {

      throw new NullPointerException();

    }

    try {

      JSONObject requestData = builder.bothEncryptBuild();

      LOGGER.debug("OfflineInspectOrderExecuter inspectQueryV_3 requestData: {}", requestData);

      final String responseStr = HttpClientUtils
          .post3(ConfigurationUtils.getOfflineInspectUploadQueryUrl(), requestData);

      JSONObject responseData = JSONObject
          .parseObject(responseStr, Feature.SortFeidFastMatch);

      LOGGER.debug("OfflineInspectOrderExecuter inspectQueryV_3 responseStr: {}", responseStr);

      // Unlike inspectV_3, there is no raw ERROR check here; the reply goes to decryption in the
      // callback as it is.
      inspectCallbackV_3(responseData, listener);

    } catch (Exception e) {

      LOGGER.error("OfflineInspectOrderExecuter inspectQueryV_3 error : ", e);

      throw new UnknownException(e);
    }

  }
}
