/*
 * Stand-in backend, files: the upload path that EthUtils names (multipart part "file"; answers the stored
 * file's reference in body) and the download path that serves a stored file by that reference.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.answer;

class Uploads {

    /** Stored files by reference. */
    static final Map<String, byte[]> STORED = new HashMap<>();

    static void register(StubServer s) {
        s.on("/digitalID/v3/upload", r -> {
            List<StubServer.Part> parts = r.files.get("file");
            if (parts == null || parts.isEmpty()) {
                JSONObject o = answer(false, "没有文件", "");
                o.put("code", "1");
                return o;
            }
            JSONObject o = answer(true, "上传成功", store(parts.get(0)));
            o.put("code", "0");
            return o;
        });
        s.on("/digitalID/file", r -> {
            byte[] data = STORED.get(r.p("url"));
            if (data == null) {
                throw new IllegalArgumentException("no such file: " + r.p("url"));
            }
            return data;
        });
    }

    /** Keeps a file and answers its reference. */
    static synchronized String store(StubServer.Part part) {
        String ref = "f" + (STORED.size() + 1) + "_" + part.fileName;
        STORED.put(ref, part.data);
        return ref;
    }
}
