/*
 * Calls SendManage.postLogin directly against the reset server and waits on a listener for its
 * answer. An account is added through Accounts first. Login with the matching password yields a
 * LoginData carrying that member's id and token; a wrong password or an unknown phone yields only
 * the server's failure code.
 */
package com.lordator.epark.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.Await;
import com.lordator.epark.entity.LoginData;
import com.lordator.epark.server.Accounts;
import com.lordator.epark.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendManageTest {

    /**
     * One server instance serves every test; setUp resets it, so accounts added by other tests are
     * gone.
     */
    private final StandInServer server = StandInServer.get();

    /** Keeps what the request reported. */
    static class Answer implements ReqListener {
        Object data;
        Integer errorCode;
        /**
         * Either callback sets done, so login() can wait on one flag whatever the outcome;
         * errorCode stays null on success and data on failure.
         */
        boolean done;

        @Override
        public void onSuccess(Object obj, int requestCode) {
            data = obj;
            done = true;
        }

        @Override
        public void onFailure(int errorCode, String msg, int requestCode) {
            this.errorCode = errorCode;
            done = true;
        }
    }

    @Before
    public void setUp() {
        server.reset();
    }

    private Answer login(String phone, String password) {
        RequestParams params = new RequestParams();
        params.put("logonName", phone);
        params.put("logonPasswd", password);
        final Answer answer = new Answer();
        SendManage.postLogin(params, answer);
        // postLogin reports asynchronously, so Await.until polls done until one of the callbacks
        // has run.
        Await.until(() -> answer.done);
        return answer;
    }

    @Test
    public void loginGivesTheMemberOrTheServersFailureCode() {
        Accounts.Member member = server.accounts().add("13800000001", "secret1");

        Answer ok = login("13800000001", "secret1");
        LoginData data = (LoginData) ok.data;
        assertEquals(member.memberId, data.getUserInfo().getMemberId());
        assertEquals(member.token, data.getUserInfo().getToken());

        Answer wrong = login("13800000001", "secret2");
        assertNull(wrong.data);
        // As these assertions show, the server answers a wrong password with 20001 and a phone
        // that has no account with 20103.
        assertEquals(Integer.valueOf(20001), wrong.errorCode);
        assertEquals(Integer.valueOf(20103), login("13900000009", "secret1").errorCode);
    }
}
