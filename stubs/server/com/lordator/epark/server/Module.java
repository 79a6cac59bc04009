/* Part of the stand-in epark server: one work area's endpoints and the state they keep. */
package com.lordator.epark.server;

import java.util.Map;

abstract class Module {

    protected StandInServer server;

    /** Registers the area's paths. */
    abstract void register();

    /** Forgets the area's state (between tests). */
    void reset() {
    }

    /** The member whose token the request carries; code 1 when there is none. */
    protected Accounts.Member member(Map<String, String> params) {
        Accounts.Member member = server.accounts().byToken(params.get("token"));
        if (member == null) {
            throw new StandInServer.Fail(1, "请先登录");
        }
        return member;
    }
}
