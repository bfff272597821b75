package com.tb.tech.testbest.entity;

import java.io.Serializable;

/**
 * A credit order, as the server answers its creation and its payment (read by Gson):
 * {"id": "1", "product_id": 1, "status": "unpaid"}. Only its id is read: the payment service
 * takes it.
 */
public class OrderEntity implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
