package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.CreditUseRecordEntity;
import com.tb.tech.testbest.entity.OrderEntity;
import com.tb.tech.testbest.entity.ProduceEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.net.HttpClientManager;
import com.tb.tech.testbest.net.NetResutDateUtil;
import com.tb.tech.testbest.net.UrlConstant;

import cz.msebera.android.httpclient.Header;

/**
 * Credit products, the signed-in user's credit use history, and credit orders.
 */
public class ProductInteractor implements IBaseInteractor {

    public void getProducts(RequestListener<ProduceEntity> requestListener) {
        HttpClientManager.getInstance().get(null, UrlConstant.PRODUCT_LIST_URL, null,
                new EntityResponseHandler<>(ProduceEntity.class, requestListener));
    }

    /**
     * One page of the credit use history, from page 1 on.
     */
    public void getCreditUsing(int page, RequestListener<CreditUseRecordEntity> requestListener) {
        String url = String.format(UrlConstant.GET_CREDIT_USING_URL, MyApplication.getApplication().getCurrentUser().getId(), page);
        HttpClientManager.getInstance().get(null, url, null,
                new EntityResponseHandler<>(CreditUseRecordEntity.class, requestListener));
    }

    /**
     * Makes an unpaid order of the product, to be paid with the given payment type.
     */
    public void prePayOrder(int productId, String type, RequestListener<OrderEntity> requestListener) {
        String url = String.format(UrlConstant.PRE_PAY_ORDER_URL, String.valueOf(productId), type);
        HttpClientManager.getInstance().post(null, url, null,
                new EntityResponseHandler<>(OrderEntity.class, requestListener));
    }

    /**
     * Tells the server the order is paid, with the payment service's receipt.
     */
    public void reportOrderPaid(String orderId, String receipt, RequestListener<OrderEntity> requestListener) {
        RequestParams params = new RequestParams();
        params.add("receipt", receipt);
        HttpClientManager.getInstance().put(null, String.format(UrlConstant.ORDER_STATUS_URL, orderId), params,
                new EntityResponseHandler<>(OrderEntity.class, requestListener));
    }

    /**
     * Reads the answer into the entity class; an answer holding a "message" is an error, and so
     * is a failed request, with the message its answer holds, if any.
     */
    private static class EntityResponseHandler<T> extends JsonResponseHandler<T> {

        private Class<T> type;

        EntityResponseHandler(Class<T> type, RequestListener<T> requestListener) {
            super(requestListener);
            this.type = type;
        }

        @Override
        T read(String result) {
            return new Gson().fromJson(result, type);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            requestListener.onError(new TestBestException(NetResutDateUtil.errorMessage(responseBody), -1), null);
        }
    }

    @Override
    public void cancelRequest(Context mContext) {

    }
}
