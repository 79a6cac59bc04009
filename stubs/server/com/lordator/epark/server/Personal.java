/* Part of the stand-in epark server: personal centre: profile, avatar upload, cars, wallet, recharge, points, passwords, feedback, merchant sign-up. */
package com.lordator.epark.server;

public class Personal extends Module {

    @Override
    void register() {
    }
}
