/* Part of the stand-in epark server: parking lots: map and list, lot detail, lots around a point, search. */
package com.lordator.epark.server;

public class Parking extends Module {

    @Override
    void register() {
    }
}
