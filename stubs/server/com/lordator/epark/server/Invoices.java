/* Part of the stand-in epark server: invoices (api/invoice/*.do): parking and month-card payments to invoice, titles, history. */
package com.lordator.epark.server;

public class Invoices extends Module {

    @Override
    void register() {
    }
}
