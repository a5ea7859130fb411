// Stand-in for the app's photo processing server and its storage (not to be had): one small local
// HTTP server on the JDK's com.sun.net.httpserver. The app reaches it through its own base-URL
// setting (the "server_url" preference, read by preload.PreloadUrlProvider), pointed at loopback.
// It keeps uploads in memory, runs each task as plain image processing on the uploaded photo (no
// model) and answers in plain JSON. It holds neither the app's signing-certificate key (the app
// AES-encrypts its "data" field and decrypts every answer with it) nor the names the native decoder
// hides, so it cannot read those fields and the app cannot read its answers.
//
// Start: java -cp target/classes processingserver.ProcessingServer [port]   (default 8080, loopback)
//
// Request kinds, one handler each (the kinds map; task processing in OPS); later parts add theirs there:
//   PUT  /storage/<key>    store the bytes of a signed upload          GET /storage/<key>  read them
//   PUT  /public/<key>     the storage client's bucket (SigV4-signed with keys issued below; else 403 XML)  GET likewise
//   POST / with x-amz-target ...GetId {IdentityPoolId} -> {"IdentityId"}; ...GetCredentialsForIdentity {IdentityId}
//                          -> {"IdentityId","Credentials":{AccessKeyId,SecretKey,SessionToken,Expiration}} (an hour)
//   POST /upload/sign      form keys=<k1,k2..>  -> {"code":200,"data":{"urls":[{"filename","url"}]}}
//   POST /download/sign    form keys=<k1,k2..>  -> {"code":200,"data":{"urls":[{"filename","url"}]}}
//   POST /task/submit      form key, kind       -> {"code":200,"data":{"task_id"}}
//   POST /task/query       form task_id         -> {"code":200,"data":{"status","result":[{"url","s3_url"}]}}
//   POST /credits/query   form device_id        -> {"code":200,"data":{"points":{..,"total_available"},..}}
//   POST /credits/grant   form device_id, points -> the same, after adding the points (a checked pack)
// kind: enhance, hd (2x upscale and sharpen), clarity (sharpen), descratch (median), restore
// (levels stretch and median), colorize (tones the luminance), portrait (posterized face
// template look), avatar (2x upscale, posterized), ai_editor (levels stretch and sharpen; no model
// reads the prompt); filter (AI filter or cartoon of a stencil: levels stretch, posterized to
// five tones a channel); beautify (skin smoothing: halfway to the 3x3 mean, lightened); img2video (AI video: a two-second motion-JPEG AVI that slowly zooms into the
// photo); hdvideo (video enhance: each frame of the uploaded motion-JPEG AVI at 2x, sharpened). Anything
// else answers 404.
package processingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import javax.imageio.ImageIO;

public final class ProcessingServer {
    private final HttpServer http;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Map<String, byte[]> storage = new ConcurrentHashMap<>();
    private final Map<String, String[]> tasks = new ConcurrentHashMap<>(); // id -> {status, result key}
    private final AtomicInteger nextTask = new AtomicInteger(1);
    private final Map<String, Integer> credits = new ConcurrentHashMap<>(); // device id -> permanent points
    /** Each request as it came: "METHOD path" and its form fields. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private ProcessingServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts on loopback; port 0 picks a free one. */
    public static ProcessingServer start(int port) throws IOException {
        ProcessingServer server = new ProcessingServer(port);
        server.http.start();
        return server;
    }

    /** The base URL to store in the app's "server_url" setting. */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        worker.shutdownNow();
    }

    /** A request kind: its form fields in, the JSON answer out. */
    private interface Kind {
        String answer(Map<String, String> form);
    }

    /** The form posts by path: each request kind is handled here (later parts add theirs). */
    private final Map<String, Kind> kinds = Map.of(
            "/credits/query", form -> credits(form.getOrDefault("device_id", ""), 0),
            "/credits/grant", form -> credits(form.getOrDefault("device_id", ""), Integer.parseInt(form.getOrDefault("points", "0"))),
            "/upload/sign", form -> signUrls(form.getOrDefault("keys", "")),
            "/download/sign", form -> signUrls(form.getOrDefault("keys", "")),
            "/task/submit", form -> submit(form.getOrDefault("key", ""), form.getOrDefault("kind", "")),
            "/task/query", form -> query(form.getOrDefault("task_id", "")));

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> form = "POST".equals(method) ? parseForm(new String(body, StandardCharsets.UTF_8)) : Map.of();
        received.add(method + " " + path + " " + form);
        try {
            Kind kind = "POST".equals(method) ? kinds.get(path) : null;
            if (path.startsWith("/storage/") && "PUT".equals(method)) {
                storage.put(path.substring(9), body);
                reply(ex, 200, "application/json", "{\"code\":200}");
            } else if (path.startsWith("/storage/") && "GET".equals(method)) {
                byte[] data = storage.get(path.substring(9));
                if (data == null) reply(ex, 404, "application/json", error(404, "no such object"));
                else reply(ex, 200, path.endsWith(".avi") ? "video/x-msvideo" : "image/jpeg", data);
            } else if (path.startsWith("/public/")) {
                bucket(ex, method, path.substring(8), body);
            } else if ("POST".equals(method) && ex.getRequestHeaders().containsKey("x-amz-target")) {
                identity(ex, ex.getRequestHeaders().getFirst("x-amz-target"), new String(body, StandardCharsets.UTF_8));
            } else if (kind != null) {
                reply(ex, 200, "application/json", kind.answer(form));
            } else {
                reply(ex, 404, "application/json", error(404, "unknown request " + method + " " + path));
            }
        } catch (RuntimeException e) {
            reply(ex, 500, "application/json", error(500, String.valueOf(e.getMessage())));
        }
    }

    // ---- the storage's own calls: temporary keys (the identity service's GetId and
    // GetCredentialsForIdentity, JSON posts told apart by x-amz-target) and the bucket under /public ----

    private final Map<String, String> identities = new ConcurrentHashMap<>(); // identity id -> pool id
    private final Map<String, String> secrets = new ConcurrentHashMap<>(); // issued access key id -> secret key

    /** GetId makes an identity in the given pool; GetCredentialsForIdentity issues an hour's keys to a known identity. */
    private void identity(HttpExchange ex, String target, String body) throws IOException {
        String type = "application/x-amz-json-1.1", identityId = jsonField(body, "IdentityId");
        if (target.endsWith(".GetId") && !jsonField(body, "IdentityPoolId").isEmpty()) {
            String id = "local:" + UUID.randomUUID();
            identities.put(id, jsonField(body, "IdentityPoolId"));
            reply(ex, 200, type, "{\"IdentityId\":" + quote(id) + "}");
        } else if (target.endsWith(".GetCredentialsForIdentity") && identities.containsKey(identityId)) {
            String key = "LK" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(), secret = UUID.randomUUID().toString();
            secrets.put(key, secret);
            reply(ex, 200, type, "{\"IdentityId\":" + quote(identityId) + ",\"Credentials\":{\"AccessKeyId\":" + quote(key)
                    + ",\"SecretKey\":" + quote(secret) + ",\"SessionToken\":" + quote(UUID.randomUUID().toString())
                    + ",\"Expiration\":" + (System.currentTimeMillis() / 1000 + 3600) + "}}");
        } else {
            reply(ex, 400, type, "{\"__type\":\"ResourceNotFoundException\",\"message\":" + quote("no such identity or pool") + "}");
        }
    }

    /** The bucket: a PUT stores the object, a GET reads it; each signed with keys issued here, else 403 (XML errors). */
    private void bucket(HttpExchange ex, String method, String key, byte[] body) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        int from = auth.indexOf("Credential=") + 11;
        String keyId = from < 11 ? "" : auth.substring(from, Math.max(from, auth.indexOf('/', from)));
        byte[] data = storage.get(key);
        if (!secrets.containsKey(keyId)) {
            reply(ex, 403, "application/xml", "<Error><Code>InvalidAccessKeyId</Code></Error>");
        } else if ("PUT".equals(method)) {
            storage.put(key, body);
            reply(ex, 200, "application/xml", "");
        } else if (!"GET".equals(method)) {
            reply(ex, 405, "application/xml", "<Error><Code>MethodNotAllowed</Code></Error>");
        } else if (data == null) {
            reply(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>");
        } else {
            reply(ex, 200, "application/octet-stream", data);
        }
    }

    /** The text of a string field in a flat JSON body ("" when absent). */
    private static String jsonField(String json, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private String signUrls(String keys) {
        StringBuilder out = new StringBuilder("{\"code\":200,\"data\":{\"urls\":[");
        String[] list = keys.isEmpty() ? new String[0] : keys.split(",");
        for (int i = 0; i < list.length; i++) {
            if (i > 0) out.append(',');
            out.append("{\"filename\":").append(quote(list[i])).append(",\"url\":").append(quote(baseUrl() + "storage/" + list[i])).append('}');
        }
        return out.append("]}}").toString();
    }

    private String submit(String key, String kind) {
        byte[] source = storage.get(key);
        if (source == null) return error(404, "nothing uploaded under " + key);
        if (!OPS.containsKey(kind) && !VIDEO_OPS.containsKey(kind) && !CLIP_OPS.containsKey(kind)) {
            return error(400, "unknown kind " + kind);
        }
        String id = "t" + nextTask.getAndIncrement();
        tasks.put(id, new String[]{"processing", ""});
        worker.execute(() -> {
            try {
                String resultKey = "result/" + id + (VIDEO_OPS.containsKey(kind) || CLIP_OPS.containsKey(kind) ? ".avi" : ".jpg");
                storage.put(resultKey, process(kind, source));
                tasks.put(id, new String[]{"done", resultKey});
            } catch (Exception e) {
                tasks.put(id, new String[]{"failed", ""});
            }
        });
        return "{\"code\":200,\"data\":{\"task_id\":" + quote(id) + "}}";
    }

    private String query(String id) {
        String[] task = tasks.get(id);
        if (task == null) return error(404, "no task " + id);
        String result = task[1].isEmpty() ? "[]"
                : "[{\"url\":" + quote(baseUrl() + "storage/" + task[1]) + ",\"s3_url\":" + quote(task[1]) + "}]";
        return "{\"code\":200,\"data\":{\"status\":" + quote(task[0]) + ",\"result\":" + result + "}}";
    }

    /** A device's credits after adding [add] points; a device never seen holds none. */
    private String credits(String device, int add) {
        if (device.isEmpty()) return error(400, "no device_id");
        int total = credits.merge(device, add, Integer::sum);
        return "{\"code\":200,\"data\":{\"points\":{\"temporary_points\":0,\"permanent_points\":" + total
                + ",\"gift_points\":0,\"total_available\":" + total + ",\"next_refresh_at\":0},"
                + "\"first_install_granted\":false,\"granted_points\":0}}";
    }

    // ---- the processing: plain pixel work on the uploaded photo ----

    /** The processing of each task kind (later parts add theirs). */
    private static final Map<String, UnaryOperator<BufferedImage>> OPS = Map.ofEntries(
            Map.entry("enhance", img -> sharpen(upscale(img, 2))),
            Map.entry("hd", img -> sharpen(upscale(img, 2))),
            Map.entry("clarity", ProcessingServer::sharpen),
            Map.entry("descratch", ProcessingServer::median),
            Map.entry("restore", img -> median(levels(img))),
            Map.entry("colorize", ProcessingServer::colorize),
            Map.entry("portrait", img -> posterize(img, 4)),
            Map.entry("avatar", img -> posterize(upscale(img, 2), 4)),
            Map.entry("ai_editor", img -> sharpen(levels(img))),
            Map.entry("filter", img -> posterize(levels(img), 5)),
            Map.entry("beautify", ProcessingServer::soften));

    /** The kinds whose result is a video made from the photo. */
    private static final Map<String, Function<BufferedImage, byte[]>> VIDEO_OPS = Map.of(
            "img2video", ProcessingServer::zoomVideo);

    /** The kinds whose upload is a video (a motion-JPEG AVI) and whose result is one too. */
    private static final Map<String, UnaryOperator<BufferedImage>> CLIP_OPS = Map.of(
            "hdvideo", img -> sharpen(upscale(img, 2)));

    static byte[] process(String kind, byte[] source) throws IOException {
        if (CLIP_OPS.containsKey(kind)) return eachFrame(source, CLIP_OPS.get(kind));
        BufferedImage rgb = readRgb(new ByteArrayInputStream(source), "not an image");
        if (VIDEO_OPS.containsKey(kind)) return VIDEO_OPS.get(kind).apply(rgb);
        return jpeg(OPS.get(kind).apply(rgb));
    }

    /** The image in [in] as RGB, or an IOException saying [what] when it is none. */
    private static BufferedImage readRgb(ByteArrayInputStream in, String what) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException(what);
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.getGraphics().drawImage(image, 0, 0, null);
        return rgb;
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        return bytes.toByteArray();
    }

    private static BufferedImage upscale(BufferedImage src, int factor) {
        BufferedImage out = new BufferedImage(src.getWidth() * factor, src.getHeight() * factor, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(src, 0, 0, out.getWidth(), out.getHeight(), null);
        g.dispose();
        return out;
    }

    /** 3x3 unsharp kernel (centre 5, edges -1). */
    private static BufferedImage sharpen(BufferedImage src) {
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = src.getRGB(x, y), v = 0;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int sum = 5 * (c >> shift & 255)
                            - (src.getRGB(Math.max(x - 1, 0), y) >> shift & 255) - (src.getRGB(Math.min(x + 1, w - 1), y) >> shift & 255)
                            - (src.getRGB(x, Math.max(y - 1, 0)) >> shift & 255) - (src.getRGB(x, Math.min(y + 1, h - 1)) >> shift & 255);
                    v |= Math.min(255, Math.max(0, sum)) << shift;
                }
                out.setRGB(x, y, v);
            }
        }
        return out;
    }

    /** 3x3 median per channel: removes thin scratches and specks. */
    private static BufferedImage median(BufferedImage src) {
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] window = new int[9];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int v = 0;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int n = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            window[n++] = src.getRGB(Math.min(Math.max(x + dx, 0), w - 1), Math.min(Math.max(y + dy, 0), h - 1)) >> shift & 255;
                        }
                    }
                    java.util.Arrays.sort(window);
                    v |= window[4] << shift;
                }
                out.setRGB(x, y, v);
            }
        }
        return out;
    }

    /** Stretches each channel from its darkest to its brightest value over 0..255. */
    private static BufferedImage levels(BufferedImage src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] lo = {255, 255, 255}, hi = {0, 0, 0};
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = src.getRGB(x, y);
                for (int i = 0; i < 3; i++) {
                    int ch = c >> (16 - 8 * i) & 255;
                    lo[i] = Math.min(lo[i], ch);
                    hi[i] = Math.max(hi[i], ch);
                }
            }
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = src.getRGB(x, y), v = 0;
                for (int i = 0; i < 3; i++) {
                    int ch = c >> (16 - 8 * i) & 255;
                    int range = Math.max(1, hi[i] - lo[i]);
                    v |= ((ch - lo[i]) * 255 / range) << (16 - 8 * i);
                }
                out.setRGB(x, y, v);
            }
        }
        return out;
    }

    /** Skin smoothing: each channel halfway to its 3x3 mean, then lightened by 6%. */
    private static BufferedImage soften(BufferedImage src) {
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int v = 0;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int sum = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            sum += src.getRGB(Math.min(Math.max(x + dx, 0), w - 1), Math.min(Math.max(y + dy, 0), h - 1)) >> shift & 255;
                        }
                    }
                    int mixed = ((src.getRGB(x, y) >> shift & 255) + sum / 9) / 2;
                    v |= Math.min(255, mixed * 106 / 100) << shift;
                }
                out.setRGB(x, y, v);
            }
        }
        return out;
    }

    /** Rounds each channel down to [steps] even levels (flat, poster-like colour areas). */
    private static BufferedImage posterize(BufferedImage src, int steps) {
        int w = src.getWidth(), h = src.getHeight(), band = 256 / steps;
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = src.getRGB(x, y), v = 0;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int level = Math.min(steps - 1, (c >> shift & 255) / band);
                    v |= (level * 255 / (steps - 1)) << shift;
                }
                out.setRGB(x, y, v);
            }
        }
        return out;
    }

    /** Maps each pixel's luminance onto a warm tone ramp (dark brown to light cream). */
    private static BufferedImage colorize(BufferedImage src) {
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = src.getRGB(x, y);
                int l = (299 * (c >> 16 & 255) + 587 * (c >> 8 & 255) + 114 * (c & 255)) / 1000;
                int r = Math.min(255, l * 110 / 100 + 10), g = l * 95 / 100, b = l * 75 / 100;
                out.setRGB(x, y, r << 16 | g << 8 | b);
            }
        }
        return out;
    }

    // ---- the AI video: frames of the photo in a motion-JPEG AVI ----

    static final int VIDEO_FPS = 5, VIDEO_FRAMES = 10; // two seconds

    /** A short video of the photo (at most 320 px wide): each frame zooms a little further in, to 80%. */
    public static byte[] zoomVideo(BufferedImage photo) {
        double fit = Math.min(1, 320.0 / photo.getWidth());
        int w = Math.max(2, (int) (photo.getWidth() * fit) & ~1), h = Math.max(2, (int) (photo.getHeight() * fit) & ~1);
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < VIDEO_FRAMES; i++) {
            double zoom = 1 - 0.2 * i / (VIDEO_FRAMES - 1);
            int cw = (int) (photo.getWidth() * zoom), ch = (int) (photo.getHeight() * zoom);
            int cx = (photo.getWidth() - cw) / 2, cy = (photo.getHeight() - ch) / 2;
            BufferedImage frame = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = frame.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(photo, 0, 0, w, h, cx, cy, cx + cw, cy + ch, null);
            g.dispose();
            try {
                frames.add(jpeg(frame));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return avi(frames, w, h, VIDEO_FPS);
    }

    /** RIFF AVI with one MJPG video stream: hdrl (avih, strl with strh and strf), movi (00dc chunks), idx1. */
    static byte[] avi(List<byte[]> frames, int w, int h, int fps) {
        int movi = 4, biggest = 0;
        for (byte[] f : frames) {
            movi += 8 + f.length + (f.length & 1);
            biggest = Math.max(biggest, f.length);
        }
        int hdrl = 4 + (8 + 56) + (8 + 4 + (8 + 56) + (8 + 40));
        int riff = 4 + (8 + hdrl) + (8 + movi) + (8 + 16 * frames.size());
        ByteBuffer b = ByteBuffer.allocate(8 + riff).order(ByteOrder.LITTLE_ENDIAN);
        fourcc(b, "RIFF").putInt(riff);
        fourcc(b, "AVI ");
        fourcc(b, "LIST").putInt(hdrl);
        fourcc(b, "hdrl");
        fourcc(b, "avih").putInt(56);
        b.putInt(1_000_000 / fps).putInt(biggest * fps).putInt(0).putInt(0x10) // us a frame, bytes/s, padding, has index
                .putInt(frames.size()).putInt(0).putInt(1).putInt(biggest).putInt(w).putInt(h)
                .putInt(0).putInt(0).putInt(0).putInt(0);
        fourcc(b, "LIST").putInt(4 + (8 + 56) + (8 + 40));
        fourcc(b, "strl");
        fourcc(b, "strh").putInt(56);
        fourcc(b, "vids");
        fourcc(b, "MJPG");
        b.putInt(0).putShort((short) 0).putShort((short) 0).putInt(0).putInt(1).putInt(fps).putInt(0) // flags..scale, rate, start
                .putInt(frames.size()).putInt(biggest).putInt(-1).putInt(0)                          // length, buffer, quality, sample size
                .putShort((short) 0).putShort((short) 0).putShort((short) w).putShort((short) h);
        fourcc(b, "strf").putInt(40);
        b.putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24);
        fourcc(b, "MJPG");
        b.putInt(w * h * 3).putInt(0).putInt(0).putInt(0).putInt(0);
        fourcc(b, "LIST").putInt(movi);
        fourcc(b, "movi");
        int[] offsets = new int[frames.size()];
        int offset = 4; // from the "movi" fourcc
        for (int i = 0; i < frames.size(); i++) {
            byte[] f = frames.get(i);
            offsets[i] = offset;
            fourcc(b, "00dc").putInt(f.length);
            b.put(f);
            if ((f.length & 1) == 1) b.put((byte) 0);
            offset += 8 + f.length + (f.length & 1);
        }
        fourcc(b, "idx1").putInt(16 * frames.size());
        for (int i = 0; i < frames.size(); i++) {
            fourcc(b, "00dc").putInt(0x10).putInt(offsets[i]).putInt(frames.get(i).length); // key frame
        }
        return b.array();
    }

    /** The AVI [source] (as avi() writes it) with [op] applied to each of its MJPG frames, at its own frame rate. */
    static byte[] eachFrame(byte[] source, UnaryOperator<BufferedImage> op) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);
        String text = new String(source, StandardCharsets.US_ASCII);
        int avih = text.indexOf("avih"), movi = text.indexOf("movi");
        if (!text.startsWith("RIFF") || avih < 0 || movi < 0) throw new IOException("not an AVI");
        int fps = Math.max(1, Math.round(1_000_000f / b.getInt(avih + 8)));
        List<byte[]> frames = new ArrayList<>();
        int w = 0, h = 0;
        for (int at = movi + 4; at + 8 <= source.length && text.startsWith("00dc", at); ) {
            int size = b.getInt(at + 4);
            BufferedImage done = op.apply(readRgb(new ByteArrayInputStream(source, at + 8, size), "frame not a JPEG"));
            w = done.getWidth();
            h = done.getHeight();
            frames.add(jpeg(done));
            at += 8 + size + (size & 1);
        }
        if (frames.isEmpty()) throw new IOException("no frames");
        return avi(frames, w, h, fps);
    }

    private static ByteBuffer fourcc(ByteBuffer b, String code) {
        return b.put(code.getBytes(StandardCharsets.US_ASCII));
    }

    // ---- plumbing ----

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        if (body.isEmpty() || body.startsWith("{")) return form;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        reply(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws IOException {
        ProcessingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("processing server at " + server.baseUrl());
    }
}
