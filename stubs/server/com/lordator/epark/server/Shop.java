/* Part of the stand-in epark server: car-services shop: service home, categories, stores, car-wash goods, goods detail, store coupons. */
package com.lordator.epark.server;

public class Shop extends Module {

    @Override
    void register() {
    }
}
