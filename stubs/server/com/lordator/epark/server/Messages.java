/* Part of the stand-in epark server: messages, coupons, month cards. */
package com.lordator.epark.server;

public class Messages extends Module {

    @Override
    void register() {
    }
}
