/*
 * Turns a login HTTP response into a LoginResponse. The session cookie comes from the headers and
 * the user id from the JSON body.
 */
package com.prirario.circle.core.login;

import com.prirario.circle.core.utils.SCRATCHHeadersUtils;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;

public class LoginResponseMapper implements SCRATCHHttpResponseMapper<LoginResponse> {

    @Override
    public LoginResponse mapObject(SCRATCHHttpResponse httpResponse) {
        // The header name is matched without regard to case; the result may be null when the
        // header is absent.
        String sessionCookie = SCRATCHHeadersUtils.getNullableCaseInsensitiveKey(httpResponse.getHeaders(), "set-cookie");
        // Reads "user_id" from the top-level JSON object.
        String userId = httpResponse.getJsonBody().getObject().getString("user_id");

        return LoginResponseImpl.builder()
                .sessionCookie(sessionCookie)
                .userId(userId)
                .build();
    }
}
