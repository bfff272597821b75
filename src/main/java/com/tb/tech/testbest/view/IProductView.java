package com.tb.tech.testbest.view;

import com.tb.tech.testbest.entity.CreditUseRecordEntity;
import com.tb.tech.testbest.entity.OrderEntity;
import com.tb.tech.testbest.entity.ProduceEntity;

import java.util.List;

/**
 * The credits screen: products on sale, the credit use history, and buying.
 */
public interface IProductView extends IBaseView {
    void initializeProducts(List<ProduceEntity.Products> products);

    /**
     * One page of the credit use history; page 1 starts the list anew.
     */
    void initializeCreditUsing(List<CreditUseRecordEntity.Data> records, int page);

    /**
     * The order is made and waits for its payment.
     */
    void payOrder(OrderEntity order);

    /**
     * The server took the payment of the order.
     */
    void onOrderPaid();
}
