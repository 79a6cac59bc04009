/* Part of the stand-in epark server: paying for parking, scan pay, merchant pay, parking records, reservations. */
package com.lordator.epark.server;

public class Payments extends Module {

    @Override
    void register() {
    }
}
