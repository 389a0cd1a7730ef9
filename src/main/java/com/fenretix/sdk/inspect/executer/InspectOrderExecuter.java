/*
 * Sends proof upload and proof query requests and reports the decrypted, HMAC-checked reply to a
 * ResultListener. inspectV_3 posts the builder's encrypted request to the upload URL, rejects a
 * raw ERROR status, then decrypts, verifies and dispatches on SUCCESS or FAILED. inspectQueryV_3
 * posts a query and hands the parsed reply to inspectCallbackV_3, which decrypts, verifies and
 * dispatches on SUCCESS or REFUSE.
 */
package com.fenretix.sdk.inspect.executer;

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
import com.fenretix.sdk.inspect.builder.InspectBuilder;
import com.fenretix.sdk.inspect.builder.InspectQueryBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InspectOrderExecuter extends Executer{

  static final Logger LOGGER = LoggerFactory.getLogger(InspectOrderExecuter.class);


  /**
   * 上传凭证报文
   *
   * @param builder bothEncrypt builder
   *
   */

  public void inspectV_3(InspectBuilder builder, ResultListener resultListener) {
    // Every exception in this block is caught below and rethrown as UnknownException, including
    // this method's own ResponseException. A null resultListener also ends up there, as a wrapped
    // NullPointerException.
    try {

      LOGGER.info("CpPayOrderExecuter inspectV_3 builder: {}", JSON.toJSONString(builder));

      JSONObject requestData = builder.bothEncryptBuild();

      LOGGER.info("CpPayOrderExecuter inspectV_3 requestData: {}", requestData.toJSONString());

      String responseStr = HttpClientUtils
          .post3(ConfigurationUtils.getInspectUploadUrl(), requestData);

      LOGGER.info("CpPayOrderExecuter inspectV_3 responseStr: {}", responseStr);

      JSONObject responseData = JSONObject
          .parseObject(responseStr, Feature.SortFeidFastMatch);

      // Status is read from the raw reply before decryption, so an ERROR reply is rejected without
      // being decrypted or verified.
      String status = responseData.getString(Constants.STATUS);

      if (Constants.ERROR.equals(status)) {
        throw new ResponseException(responseData);
      }

      responseData = CipherWrapper
          .bothDecryptWrap(responseData);

      LOGGER.info("CpPayOrderExecuter orderV_3 responseStr111: {}", responseData);

      // Status is read again only after this call returns, so the listener receives data that has
      // passed this check.
      bothVerifyHmacOrder(responseData);

      LOGGER.info("CpPayOrderExecuter orderV_3 responseStr: {}", responseData);

      // SUCCESS calls success and FAILED calls failure; any other value, a missing status
      // included, throws ResponseException, which the catch wraps.
      if (Constants.SUCCESS.equals(responseData.getString(Constants.STATUS))) {

        resultListener.success(responseData);

      } else if (Constants.FAILED.equals(responseData.getString(Constants.STATUS))) {

        resultListener.failure(responseData);

      } else {

        throw new ResponseException(responseData);
      }

    } catch (Exception e) {

      LOGGER.error("CpPayOrderExecuter inspectV_3 error : ", e);

      throw new UnknownException(e);
    }
  }



  /**
   * 凭证结果处理：解密、验签后按状态回调
   */

  public void inspectCallbackV_3(final JSONObject responseData
      , final ResultListener listener) {

    LOGGER.info("CpPayOrderExecuter inspectCallbackV_3 responseData: {}", responseData);

    if (listener == null) {

      throw new NullPointerException();

    }

    JSONObject data = CipherWrapper.bothDecryptWrap(responseData);

    LOGGER.info("CpPayOrderExecuter inspectCallbackV_3 data: {}", data);

    bothVerifyHmacOrder(data);

    final String status = data.getString(Constants.STATUS);

    // This branch matches REFUSE, not FAILED as inspectV_3 does, so a FAILED status reaching this
    // method throws ResponseException.
    if (Constants.SUCCESS.equals(status)) {

      listener.success(data);

    } else if (Constants.REFUSE.equals(status)) {

      listener.failure(data);

    } else {

      // This method has no try block, so a direct caller gets ResponseException unwrapped; through
      // inspectQueryV_3 it arrives wrapped in UnknownException.
      throw new ResponseException(data);
    }


  }


  /**
   * 查询凭证接口
   */

  public void inspectQueryV_3(InspectQueryBuilder builder, ResultListener listener) {

    // The check sits outside the try, so a null listener throws a bare NullPointerException before
    // any request is built or sent.
    if (listener == null) {

      throw new NullPointerException();

    }

    try {

      JSONObject requestData = builder.bothEncryptBuild();

      LOGGER.debug("CpPayOrderExecuter inspectQueryV_3 requestData: {}", requestData);

      final String responseStr = HttpClientUtils
          .post3(ConfigurationUtils.getInspectUploadQueryUrl(), requestData);

      JSONObject responseData = JSONObject
          .parseObject(responseStr, Feature.SortFeidFastMatch);

      LOGGER.debug("CpPayOrderExecuter inspectQueryV_3 responseStr: {}", responseStr);

      // No raw ERROR check is made on this path; the parsed reply goes straight to decryption in
      // the callback.
      inspectCallbackV_3(responseData, listener);

    } catch (Exception e) {

      LOGGER.error("CpPayOrderExecuter inspectQueryV_3 error : ", e);

      throw new UnknownException(e);
    }

  }
}
