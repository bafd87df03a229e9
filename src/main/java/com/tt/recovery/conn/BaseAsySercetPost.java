/*
 * Base for form POST requests on Conn.SERVICE that build an RSA helper from two PEM file names for
 * both request and response, with @HttpSecret naming the key param.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPostForm;
import com.zcx.helper.http.note.HttpSecret;
import com.zcx.helper.http.note.HttpServer;
import com.zcx.helper.secret.SecretRSA;

@HttpServer(value = Conn.SERVICE)
@HttpSecret(key = "param")
public class BaseAsySercetPost<T> extends AsyPostForm<T> {

    public BaseAsySercetPost(AsyCallBack<T> back) {
        super(back);
        SECRET_REQUEST = new SecretRSA("rsa_public_key.pem", "pkcs8_rsa_private_key.pem");
        // Reuses the request object, so both directions share one key pair.
        SECRET_RESPONSE = SECRET_REQUEST;
    }

}
