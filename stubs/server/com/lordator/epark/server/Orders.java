/* Part of the stand-in epark server: cart, checkout, delivery addresses, orders, refunds and reviews. */
package com.lordator.epark.server;

public class Orders extends Module {

    @Override
    void register() {
    }
}
