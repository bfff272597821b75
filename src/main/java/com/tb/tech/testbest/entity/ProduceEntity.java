package com.tb.tech.testbest.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The credit products on sale (read by Gson):
 * {"products": [{"id": 1, "name": "5", "currency": "$4.99"}, ...]}.
 */
public class ProduceEntity implements Serializable {

    private List<Products> products;

    public List<Products> getProducts() {
        return products;
    }

    /**
     * One product: its id (used to order it), its name (the number of gradings it buys) and its
     * currency (its price as shown, with the currency's sign).
     */
    public static class Products implements Serializable {

        private int id;
        private String name;
        private String currency;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
