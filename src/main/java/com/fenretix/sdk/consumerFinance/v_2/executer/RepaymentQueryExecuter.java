/*
 * Posts an encrypted repayment query, decrypts the reply and checks its HMAC, then reports the
 * outcome to the listener. Exceptions from these steps are not caught here.
 */
package com.fenretix.sdk.consumerFinance.v_2.executer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenretix.sdk.CipherWrapper;
import com.fenretix.sdk.ConfigurationUtils;
import com.fenretix.sdk.Constants;
import com.fenretix.sdk.HttpClientUtils;
import com.fenretix.sdk.consumerFinance.v_2.builder.RepaymentQueryBuilder;
import com.fenretix.sdk.exception.ResponseException;
import com.fenretix.sdk.executer.Executer;
import com.fenretix.sdk.executer.ResultListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RepaymentQueryExecuter extends Executer {
    static final Logger LOGGER = LoggerFactory.getLogger(RepaymentQueryExecuter.class);

    /**
     * 还款查询
     */
    public void query(RepaymentQueryBuilder repaymentQueryBuilder, ResultListener listener) {
        // Checked before posting, so a null listener fails without a request being sent.
        if (listener == null){
            throw new NullPointerException();
        }
        String responseStr = HttpClientUtils.post2(ConfigurationUtils.getConsumerFinanceRepaymentQueryUrl(),
                repaymentQueryBuilder.encryptBuild());
        LOGGER.info("RepaymentQueryExecuter query responseStr:[" + responseStr + "]");
        JSONObject responseData = JSONObject.parseObject(responseStr, Feature.SortFeidFastMatch);

        // Decryption comes before verifyHmacOrder, so the HMAC check runs on the decrypted fields.
        responseData = CipherWrapper.decryptWrap(responseData);

        verifyHmacOrder(responseData);

        // Only SUCCESS and FAILED are final outcomes here. There is no pending branch, so a status
        // such as INIT, or a missing one, throws ResponseException with the decrypted data.
        String status = responseData.getString(Constants.STATUS);
        if (Constants.SUCCESS.equals(status)) {
            listener.success(responseData);
        } else if (Constants.FAILED.equals(status)) {
            listener.failure(responseData);
        } else {
            throw new ResponseException(responseData);
        }
    }
}
