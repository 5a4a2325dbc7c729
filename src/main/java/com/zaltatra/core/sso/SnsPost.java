package com.zaltatra.core.sso;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Posts a status to a platform's open API as a multipart form (the share tasks' common step).
 */
class SnsPost {

    /**
     * @param fields form fields; null values are left out
     * @param picField name of the picture part, sent only when picPath is given
     * @param bearer access token sent as a Bearer Authorization header, or null
     * @return the answer's body
     * @throws IOException on a network failure or a status other than 200
     */
    @SuppressWarnings("deprecation")
    static String post(String url, Map<String, String> fields, String picField, String picPath,
                       String bearer) throws IOException {
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                entity.addPart(field.getKey(), new StringBody(field.getValue(), Charset.forName("UTF-8")));
            }
        }
        if (picPath != null) {
            entity.addPart(picField, new FileBody(new File(picPath)));
        }
        HttpPost request = new HttpPost(url);
        request.setEntity(entity);
        if (bearer != null) {
            request.setHeader("Authorization", "Bearer " + bearer);
        }
        HttpResponse response = new DefaultHttpClient().execute(request);
        String body = EntityUtils.toString(response.getEntity(), "UTF-8");
        if (response.getStatusLine().getStatusCode() != 200) {
            throw new IOException("HTTP " + response.getStatusLine().getStatusCode() + ": " + body);
        }
        return body;
    }
}
