package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.CreditUseRecordEntity;
import com.tb.tech.testbest.entity.OrderEntity;
import com.tb.tech.testbest.entity.ProduceEntity;
import com.tb.tech.testbest.interactor.ProductInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.view.IProductView;

/**
 * Loads the products and the credit use history, and makes and settles credit orders. Once
 * onDestroy has cleared the view, late answers are dropped.
 */
public class ProductPresenter implements IBasePresenter {

    private Context mContext;
    private IProductView mView;
    private ProductInteractor mInteractor;

    public ProductPresenter(Context context, IProductView view) {
        mContext = context;
        mView = view;
        mInteractor = new ProductInteractor();
    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    public void getProducts() {
        mInteractor.getProducts(new ViewListener<ProduceEntity>() {
            @Override
            void onAnswer(ProduceEntity data) {
                mView.initializeProducts(data.getProducts());
            }
        });
    }

    public void getCreditUsing(final int page) {
        mInteractor.getCreditUsing(page, new ViewListener<CreditUseRecordEntity>() {
            @Override
            void onAnswer(CreditUseRecordEntity data) {
                mView.initializeCreditUsing(data.getData(), page);
            }
        });
    }

    /**
     * Orders the product; the view then has the order paid.
     */
    public void prePayOrder(int productId, String type) {
        mView.showLoading("");
        mInteractor.prePayOrder(productId, type, new ViewListener<OrderEntity>() {
            @Override
            void onAnswer(OrderEntity data) {
                mView.payOrder(data);
            }
        });
    }

    public void reportOrderPaid(String orderId, String receipt) {
        mView.showLoading("");
        mInteractor.reportOrderPaid(orderId, receipt, new ViewListener<OrderEntity>() {
            @Override
            void onAnswer(OrderEntity data) {
                mView.onOrderPaid();
            }
        });
    }

    /**
     * Passes an answer to the view while it is there; an error shows in a dialog, the generic
     * network error when the server gave no message.
     */
    private abstract class ViewListener<T> extends RequestListener<T> {

        abstract void onAnswer(T data);

        @Override
        public void onSuccess(T data, Object tag) {
            if (mView == null) return;
            mView.dismissLoading();
            onAnswer(data);
        }

        @Override
        public void onError(TestBestException e, Object tag) {
            if (mView == null) return;
            mView.dismissLoading();
            String error = e.getMessage();
            if (TextUtils.isEmpty(error))
                error = mContext.getString(R.string.net_work_error);
            mView.showDialog(null, error, mContext.getString(R.string.dialog_btn_ok), null);
        }
    }
}
