package com.tb.tech.testbest.interactor;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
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

import org.json.JSONObject;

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
     * Reads the answer into the entity class; an answer holding a "message" is an error.
     */
    private static class EntityResponseHandler<T> extends AsyncHttpResponseHandler {

        private Class<T> type;
        private RequestListener<T> requestListener;

        EntityResponseHandler(Class<T> type, RequestListener<T> requestListener) {
            this.type = type;
            this.requestListener = requestListener;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String error = NetResutDateUtil.isResultError(new JSONObject(new String(responseBody)));
                if (error != null) {
                    requestListener.onError(new TestBestException(error, -1), null);
                } else {
                    requestListener.onSuccess(new Gson().fromJson(new String(responseBody), type), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                requestListener.onError(new TestBestException("", -1), null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            String message = "";
            try {
                message = new JSONObject(new String(responseBody)).optString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestListener.onError(new TestBestException(message, -1), null);
        }
    }

    @Override
    public void cancelRequest(Context mContext) {

    }
}
