/* Part of the stand-in epark server: traffic-violation query, OCR, car stories, cash bonus, share to earn, vouchers, parking-space coupons. */
package com.lordator.epark.server;

public class NewPark extends Module {

    @Override
    void register() {
    }
}
