/*
 * Exercises BuildCorpApiCaller against canned answers: it posts a map as JSON, parses Data into
 * the caller's type, and reports refusals, unanswered paths and unreadable answers as failure
 * codes. call records one outcome per request and waits for it, so each test reads results.get(0)
 * after one call; the last test covers the stored token and its claims.
 */
package com.lordetor.buildcorp;

import static org.junit.Assert.*;

import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.model.enterprise.EnterpriseItemModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.buildcorp.utils.TokenUtil;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.JWTUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules every screen's requests rest on. */
public class BuildCorpApiCallerTest extends AppTestHelper {

    /**
     * Holds each outcome: the parsed list on success, the Integer code on failure.
     */
    private final List<Object> results = new ArrayList<>();

    private void call(String path) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime so Gson can
        // build EnterpriseItemModel items.
        new BuildCorpApiCaller(path, new TypeToken<ReponseModel<List<EnterpriseItemModel>>>() {
        }.getType()).call(Collections.singletonMap("KeyWord", "路桥"), new ApiCallback<List<EnterpriseItemModel>>() {
            @Override
            public void onSuccess(List<EnterpriseItemModel> data) {
                results.add(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(code);
                super.onFailure(code, msg);
            }
        });
        // The answer arrives asynchronously, so the test blocks until a callback has recorded it.
        waitFor(() -> !results.isEmpty());
    }

    @Test
    public void payloadIsParsedWithTheCallersType() throws Exception {
        server.answer("/Api/X/List", "{\"Code\":200,\"Data\":[{\"Id\":\"e-1\",\"Name\":\"甲\",\"InitStatus\":10}]}");
        call("/Api/X/List");

        EnterpriseItemModel item = ((List<EnterpriseItemModel>) results.get(0)).get(0);
        assertEquals("甲", item.getName());
        assertEquals(10, item.getInitStatus());
        assertEquals("POST", server.last("/Api/X/List").method);
        assertEquals("{\"KeyWord\":\"路桥\"}", server.last("/Api/X/List").body);
        // no one is signed in: no token is sent
        assertNull(server.last("/Api/X/List").header("Authorization"));
    }

    @Test
    public void serverRefusalGivesItsCodeAndMessage() {
        server.answer("/Api/X/List", "{\"Code\":302,\"Message\":\"已注册\"}");
        call("/Api/X/List");

        // A Code of 302 reaches onFailure as 302, and its Message is toasted.
        assertEquals(302, results.get(0));
        assertEquals("已注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingPathAndBadAnswerFail() {
        // The path is requested with a leading slash added; an unanswered path fails with 404.
        call("Api/X/Missing");
        assertEquals(404, results.get(0));
        assertEquals("/Api/X/Missing", server.requests().get(0).path);

        results.clear();
        // An answer that is not JSON fails with -1.
        server.answer("/Api/X/List", "<html>");
        call("/Api/X/List");
        assertEquals(-1, results.get(0));
    }

    @Test
    public void storedTokenRoundTripAndClaims() {
        String jwt = jwt("{\"guid\":\"a-b\",\"site\":70,\"eid\":\"e-7\"}");
        signIn(jwt, 10);
        assertEquals(jwt, SpUtil.getInstance().getToken().getToken());
        assertEquals(10, SpUtil.getInstance().getToken().getInitStatus());
        assertEquals("{\"guid\":\"a-b\",\"site\":70,\"eid\":\"e-7\"}", JWTUtils.decoded(jwt));
        assertEquals("e-7", TokenUtil.getKey("eid"));

        // Overwriting the stored user with an empty string drops the token, and claim lookups then
        // give an empty string.
        SpUtil.getInstance().saveString("user", "");
        assertNull(SpUtil.getInstance().getToken());
        assertEquals("", TokenUtil.getKey("eid"));
    }
}
