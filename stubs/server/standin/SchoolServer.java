/*
 * Stand-in for the school's server, not the real one: JDK com.sun.net.httpserver only, on 127.0.0.1.
 * It answers every path the app calls (the course-elective API /mobile/courseElective/*.do, the
 * course list, the micro-lecture upload, and image files under images/) from its own state: the
 * seed courses in courses.txt, the selections made, their news and the uploads.
 * A request whose Authorization header is not the token gets 401.
 * Start alone from the project root: java stubs/server/standin/SchoolServer.java [port] [token]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class SchoolServer {
    static final String DIR = "stubs/server/";
    static final String ELECTIVE = "/mobile/courseElective/";
    /** Each upload: its form fields, "uid", "fileName" and "bytes" (the file). */
    public final List<Map<String, Object>> uploads = new ArrayList<>();
    /** Paths of the image files served. */
    public final List<String> served = new ArrayList<>();
    /** id -> {id, name, property, capacity, taken by others, bound ids} */
    private final Map<String, String[]> courses = new LinkedHashMap<>();
    private final Set<String> chosen = new LinkedHashSet<>();
    private final List<String> news = new ArrayList<>();
    private final String token;
    private final HttpServer http;

    public SchoolServer(int port, String token) throws IOException {
        this.token = token;
        for (String line : Files.readAllLines(Paths.get(DIR + "courses.txt"))) {
            String[] f = line.split("\\|", -1);
            if (f.length == 6) {
                courses.put(f[0], f);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = new SchoolServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                args.length > 1 ? args[1] : "standin-token");
        System.out.println("stand-in server on http://127.0.0.1:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        byte[] body = new byte[0];
        int code = 200;
        if (!token.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            code = 401;
        } else if (path.startsWith("/images/")) {
            Path file = Paths.get(DIR + path);
            if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                served.add(path);
            } else {
                code = 404;
            }
        } else {
            String json = answer(path.startsWith(ELECTIVE) ? path.substring(ELECTIVE.length()) : path, uri, ex);
            if (json == null) {
                code = 404;
            } else {
                body = json.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            }
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String name, URI uri, HttpExchange ex) throws IOException {
        String id = query(uri, "courseId");
        String[] course = id == null ? null : courses.get(id);
        List<String> list = new ArrayList<>();
        switch (name) {
            case "getSystemDate.do":
                return ok(String.valueOf(System.currentTimeMillis()));
            case "getElectiveDynamic.do":
                for (String item : news) {
                    list.add(quote(item));
                }
                return ok(list.toString());
            case "getCourseList.do":
                int status = Integer.parseInt(query(uri, "status"));
                for (String[] f : courses.values()) {
                    if (status == 0 || status == status(f)) {
                        list.add(json(f));
                    }
                }
                return ok(list.toString());
            case "getCourseDetail.do":
                return course == null ? fail("课程不存在") : ok(json(course));
            case "getElectiveResult.do":
                for (String chosenId : chosen) {
                    list.add(json(courses.get(chosenId)));
                }
                return ok(list.toString());
            case "getBindingCourse.do":
                if (course == null) {
                    return fail("课程不存在");
                }
                for (String bound : bound(course)) {
                    list.add(json(courses.get(bound)));
                }
                return ok(list.toString());
            case "saveSelectCourse.do":
                return select(id.split(";"), false);
            case "saveSelectBindingCourse.do":
                return select(id.split(";"), true);
            case "cancelSelectCourse.do":
            case "cancelSelectBindingCourse.do":
                boolean removed = false;
                for (String one : id.split(";")) {
                    removed |= chosen.remove(one);
                }
                return removed ? ok("null") : fail("没有选这门课");
            case "/mobile/course/list.do":
                for (String[] f : courses.values()) {
                    list.add("{\"id\":" + f[0] + ",\"courseName\":" + quote(f[1]) + "}");
                }
                return ok(list.toString());
            case "/mobile/weike/upload.do":
                return upload(uri, ex);
            default:
                return null;
        }
    }

    /** A pair "A;B" is saved only when B is bound to A; any course chosen already or full refuses all. */
    private String select(String[] ids, boolean pair) {
        String[] first = courses.get(ids[0]);
        if (pair && (ids.length != 2 || first == null || !bound(first).contains(ids[1]))) {
            return fail("不是组合课程");
        }
        for (String id : ids) {
            String[] f = courses.get(id);
            if (f == null) {
                return fail("课程不存在");
            }
            int status = status(f);
            if (status != 1) {
                return fail(f[1] + (status == 2 ? " 已选" : " 名额已满"));
            }
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (String id : ids) {
            chosen.add(id);
            news.add(time + " 选了 " + courses.get(id)[1]);
        }
        return ok("null");
    }

    private String upload(URI uri, HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, Object> upload = new HashMap<>();
        upload.put("uid", query(uri, "uid"));
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) {
                upload.put("fileName", between(head, "filename=\""));
                upload.put("bytes", value);
            } else {
                upload.put(between(head, "name=\""), new String(value, StandardCharsets.UTF_8));
            }
        }
        if (!upload.containsKey("bytes")) {
            return fail("没有文件");
        }
        uploads.add(upload);
        return ok("null");
    }

    private List<String> bound(String[] course) {
        return Arrays.asList(course[5].split(","));
    }

    /** 2 chosen, -1 full, 1 open */
    private int status(String[] f) {
        return chosen.contains(f[0]) ? 2 : Integer.parseInt(f[4]) >= Integer.parseInt(f[3]) ? -1 : 1;
    }

    private String json(String[] f) {
        return "{\"courseId\":" + quote(f[0]) + ",\"courseName\":" + quote(f[1]) + ",\"courseProperty\":" + f[2]
                + ",\"capacity\":" + f[3] + ",\"status\":" + status(f) + "}";
    }

    private static String ok(String data) {
        return "{\"success\":true,\"message\":\"\",\"data\":" + data + "}";
    }

    private static String fail(String message) {
        return "{\"success\":false,\"message\":" + quote(message) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String between(String s, String start) {
        int from = s.indexOf(start) + start.length();
        return s.substring(from, s.indexOf('"', from));
    }

    private static String query(URI uri, String key) {
        String raw = uri.getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
