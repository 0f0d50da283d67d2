// Stand-in for the library's own server (its PHP and ASP endpoints), which can't be had here.
// Plain Java on com.sun.net.httpserver, written from the app's calls (NetworkController) and the
// tags XmlParser and the screens read. It keeps its state in memory, seeded from seed.txt beside
// it, and matches a request on the last segment of its path, whatever base it comes under.
package mmm.slpck.sookmyung.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LibraryServer {

    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    static final int PAGE_SIZE = 10;
    static final int EXTENSION_LIMIT = 2;
    static final int SEAT_HOURS = 4;
    static final int SLOT_MINUTES = 30;
    static final LocalTime FIRST_SLOT = LocalTime.of(9, 0);
    static final int SLOTS_A_DAY = 26;
    static final int BOOKABLE_DAYS = 3;

    static class User {
        String id, password, name, dept, type, patName, cardType, pushKey;
        Map<String, String> pushSettings = new LinkedHashMap<>();
    }

    static class Room {
        String libGB, roomNo, name, open, close;
        int seats;
    }

    static class Seat {
        String userId, roomNo, seatNo, reserved;
        LocalDateTime start, end;
        int extensions;
        History record;
    }

    static class GroupRoom {
        String roomGB, roomNo, name;
        int minCnt;
    }

    static class Reservation {
        String reserveNo, roomNo;
        LocalDate date;
        int firstSlot, slots;
        List<String> members = new ArrayList<>();
        boolean cancelled;
    }

    static class History {
        String type, date, roomNo, roomNm, seatNo, start, end, status, statNm, reserveNo, mainChk = "";
    }

    static class Copy {
        String bookId, barcode, nfcId, callNo, branch, location, preservationNo, map;
        int shelf, columns, column;
        String lentTo;
        LocalDate due;
    }

    private HttpServer http;
    private int port;
    private String latestVersion;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> userKeys = new HashMap<>();
    private final Map<String, String> libraries = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final List<Seat> seats = new ArrayList<>();
    private final Map<String, String[]> floors = new LinkedHashMap<>();
    private final Map<String, GroupRoom> groupRooms = new LinkedHashMap<>();
    private final List<Reservation> reservations = new ArrayList<>();
    private final Map<String, List<History>> histories = new HashMap<>();
    private final Map<String, String> books = new LinkedHashMap<>();
    private final List<Copy> copies = new ArrayList<>();
    private final Map<String, Integer> helpImages = new HashMap<>();
    private final List<String[]> messages = new ArrayList<>();
    private final List<String[]> notices = new ArrayList<>();
    private final Map<String, String[]> pushSettings = new LinkedHashMap<>();
    private final List<String[]> reviews = new ArrayList<>();
    private final List<String[]> memos = new ArrayList<>();
    private int nextNo = 1;

    public LibraryServer(int port) throws IOException {
        seed();
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        LibraryServer server = new LibraryServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("library server stand-in on " + server.url());
    }

    /** Listens again on the port it had, or on the one given (0: a free one) the first time. */
    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        port = http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /** Back to the seed data: every change made through the endpoints is dropped. */
    public synchronized void reset() throws IOException {
        users.clear(); userKeys.clear(); libraries.clear(); rooms.clear(); seats.clear(); floors.clear();
        groupRooms.clear(); reservations.clear(); histories.clear(); books.clear(); copies.clear();
        helpImages.clear(); messages.clear(); notices.clear(); pushSettings.clear(); reviews.clear(); memos.clear();
        nextNo = 1;
        seed();
    }

    /** The version the app is compared with; newer than the app's means an update is needed. */
    public void setLatestVersion(String version) {
        latestVersion = version;
    }

    // ---------------------------------------------------------------- seed

    private void seed() throws IOException {
        InputStream in = LibraryServer.class.getResourceAsStream("seed.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "version":
                    latestVersion = f[1];
                    break;
                case "user": {
                    User u = new User();
                    u.id = f[1]; u.password = f[2]; u.name = f[3]; u.dept = f[4];
                    u.type = f[5]; u.patName = f[6]; u.cardType = f[7];
                    users.put(u.id, u);
                    break;
                }
                case "library":
                    libraries.put(f[1], f[2]);
                    break;
                case "room": {
                    Room r = new Room();
                    r.libGB = f[1]; r.roomNo = f[2]; r.name = f[3]; r.seats = Integer.parseInt(f[4]);
                    r.open = f[5]; r.close = f[6];
                    rooms.put(r.roomNo, r);
                    break;
                }
                case "seat":
                    issueSeat(f[1], f[2], f[3], f[4], Integer.parseInt(f[5]));
                    break;
                case "history":
                    for (int d = Integer.parseInt(f[4]); d >= 1; d--) {
                        History h = record(f[1], "L", rooms.get(f[2]).name, f[2], f[3], "09:00", "13:00", "3", "반납", "");
                        h.date = LocalDate.now().minusDays(d).toString();
                    }
                    break;
                case "floor":
                    floors.put(f[1], new String[]{f[2], f[3]});
                    break;
                case "groom": {
                    GroupRoom g = new GroupRoom();
                    g.roomGB = f[1]; g.roomNo = f[2]; g.name = f[3]; g.minCnt = Integer.parseInt(f[4]);
                    groupRooms.put(g.roomNo, g);
                    break;
                }
                case "greserve":
                    reserve(Arrays.asList(f[1].split(",")), f[2], LocalDate.now().plusDays(Integer.parseInt(f[3])),
                            f[4], Integer.parseInt(f[5]));
                    break;
                case "book":
                    books.put(f[1], f[2]);
                    break;
                case "copy": {
                    Copy c = new Copy();
                    c.bookId = f[1]; c.barcode = f[2]; c.nfcId = f[3]; c.callNo = f[4]; c.branch = f[5];
                    c.location = f[6]; c.preservationNo = f[7]; c.map = f[8]; c.shelf = Integer.parseInt(f[9]);
                    c.columns = Integer.parseInt(f[10]); c.column = Integer.parseInt(f[11]);
                    if (f.length > 12) {
                        c.lentTo = f[12];
                        c.due = LocalDate.now().plusDays(7);
                    }
                    copies.add(c);
                    break;
                }
                case "help":
                    helpImages.put(f[1], Integer.parseInt(f[2]));
                    break;
                case "message":
                    messages.add(new String[]{f[1], f[2], f[3], f[4], String.valueOf(messages.size() + 1)});
                    break;
                case "notice":
                    notices.add(Arrays.copyOfRange(f, 1, f.length));
                    break;
                case "pushsetting":
                    pushSettings.put(f[1], new String[]{f[2], f[3]});
                    break;
                default:
                    throw new IOException("seed: unknown record " + f[0]);
            }
        }
    }

    // ---------------------------------------------------------------- http

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Object answer = answer(name, "http://" + ex.getRequestHeaders().getFirst("Host") + path, p);
            byte[] body;
            String type;
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "image/png";
            } else {
                String text = answer.toString();
                type = text.startsWith("{") ? "application/json" : text.startsWith("<html") ? "text/html" : "text/xml";
                body = text.getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type + (answer instanceof byte[] ? "" : "; charset=utf-8"));
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (NotFound e) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        }
    }

    static class NotFound extends Exception {
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        parseForm(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private Object answer(String name, String path, Map<String, String> p) throws NotFound {
        String userId = p.getOrDefault("userID", "");
        switch (name) {
            case "versionCheckTest.php":
                return compareVersions(p.get("version"), latestVersion) < 0
                        ? xml("1", "새 버전이 있습니다.") : ok("최신 버전입니다.");
            case "userKey.php":
                return ok("").tag("secKey", userKeys.computeIfAbsent(userId, k -> UUID.randomUUID().toString().replace("-", "")));
            case "mLogin.php":
                return login(userId, p.get("userPW"));
            case "pushKeyInsert.php": {
                User u = users.get(userId);
                if (u == null || empty(p.get("pushKey"))) return fail("등록할 수 없는 푸시 키입니다.");
                u.pushKey = p.get("pushKey");
                return ok("등록되었습니다.");
            }
            case "idCard.php":
                return idCard(userId, base(path));
            case "mySeatStatus.php":
                return seatStatus(userId);
            case "todayAct.php":
                return todayAct(userId);
            case "libList.php": {
                Xml x = ok("");
                for (Map.Entry<String, String> e : libraries.entrySet()) {
                    x.open("item").tag("libName", e.getValue()).tag("libGB", e.getKey()).close("item");
                }
                return x;
            }
            case "seatStatusListNew.php":
                return roomList(p.get("libGB"));
            case "mySelSeat.php":
                return roomSeats(p.get("roomNo"));
            case "assignSeat.php":
                return assignSeat(userId, p.get("roomNo"), p.get("seatNo"));
            case "returnSeat.php":
                return returnSeat(userId, p.get("roomNo"), p.get("seatNo"));
            case "contSeat.php":
                return extendSeat(userId, p.get("roomNo"), p.get("seatNo"));
            case "cancelSroom.php":
                return cancelReservation(userId, p.get("reserveNo"));
            case "mySeatHist.php":
                return history(userId, p.get("roomGB"), page(p));
            case "studyRoomFloorList.php": {
                Xml x = ok("");
                for (Map.Entry<String, String[]> e : floors.entrySet()) {
                    x.open("item").tag("roomGB", e.getKey()).tag("mainTitle", e.getValue()[0])
                            .tag("subTitle", e.getValue()[1]).close("item");
                }
                return x;
            }
            case "studyRoomList.php": {
                Xml x = ok("");
                for (GroupRoom g : groupRooms.values()) {
                    if (!g.roomGB.equals(p.get("roomGB"))) continue;
                    x.open("item").tag("roomName", g.name).tag("photoUrl", base(path) + "/image/room_" + g.roomNo + ".png")
                            .tag("mainTitle", g.name).tag("seatCnt", g.roomNo).tag("minCnt", String.valueOf(g.minCnt))
                            .close("item");
                }
                return x;
            }
            case "studyRoomMap.php":
                return roomMap(p.get("roomNo"), p.get("selectDay"));
            case "reserveSroom.php":
                return reserveRoom(userId, p);
            case "GetBookInfo.asp": {
                Copy c = copyByNfc(p.get("bookID"));
                if (c == null) return json(false, "등록되지 않은 도서입니다.", null);
                return json(true, "", "{\"id\":" + q(c.nfcId) + ",\"title\":" + q(books.get(c.bookId)) + "}");
            }
            case "RunCharge.asp":
                return lend(userId, p.get("bookID"));
            case "tagInfo.php":
                return tagSecure(p.get("tagID"));
            case "ContentsDetail.asp":
                return bookDetail(p.get("id"));
            case "bookLocationInfo.php":
                return bookLocation(p.get("barcodeNO"));
            case "bookMyLocationCheck.php": {
                String qr = p.getOrDefault("myLocationQR", "");
                int colon = qr.indexOf(':');
                if (colon < 0 || !qr.substring(0, colon).equals(p.get("mapName"))) {
                    return fail("도서가 있는 층의 위치 QR이 아닙니다.");
                }
                return ok("");
            }
            case "bookLocationInfoMobile.php":
                return locationPage(p.get("barcodeNO"), p.get("myLocationQR"));
            case "writeBookReview.php":
                return store(reviews, books.containsKey(p.get("bookID")), userId, p.get("bookID"), p.get("review"));
            case "updateBookReview.php":
                return updateReview(userId, p.get("seqID"), p.get("review"));
            case "writeMemo.php":
                return store(memos, users.containsKey(userId), userId, p.get("memoGB") + ":" + p.get("groupId"), p.get("contents"));
            case "writeGroupMemo.php":
                return store(memos, reservationByNo(p.get("groupId")) != null, userId, "G:" + p.get("groupId"), p.get("contents"));
            case "help.php": {
                Integer count = helpImages.get(p.get("helpGB"));
                if (count == null) return fail("준비 중인 항목입니다.");
                Xml x = ok("");
                for (int i = 1; i <= count; i++) {
                    x.open("item").tag("imgUrl", base(path) + "/image/help_" + p.get("helpGB") + "_" + i + ".png").close("item");
                }
                return x;
            }
            case "pushList.php":
                return pushList(userId, page(p));
            case "noticeList.php": {
                Xml x = ok("");
                for (String[] n : notices) {
                    x.open("item").tag("noticeId", n[0]).tag("title", n[1]).tag("contents", n[2]).tag("userId", n[3])
                            .tag("userNm", n[4]).tag("noticeDt", n[5]).close("item");
                }
                return x;
            }
            case "pushSettingList.php": {
                User u = users.get(userId);
                if (u == null) return fail("로그인이 필요합니다.");
                Xml x = ok("");
                for (Map.Entry<String, String[]> e : pushSettings.entrySet()) {
                    x.open("item").tag("pushID", e.getKey()).tag("pushName", e.getValue()[0])
                            .tag("pushUse", u.pushSettings.getOrDefault(e.getKey(), e.getValue()[1])).close("item");
                }
                return x;
            }
            case "pushSetting.php": {
                User u = users.get(userId);
                String use = p.get("pushUse");
                if (u == null || !pushSettings.containsKey(p.get("pushID")) || !("Y".equals(use) || "N".equals(use))) {
                    return fail("설정할 수 없습니다.");
                }
                u.pushSettings.put(p.get("pushID"), use);
                return ok("저장되었습니다.");
            }
            default:
                if (path.contains("/image/") && name.endsWith(".png")) return image(name);
                throw new NotFound();
        }
    }

    private static String base(String path) {
        return path.substring(0, path.lastIndexOf('/'));
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(p.get("page")));
        } catch (Exception e) {
            return 1;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Dotted versions compared number by number: -1 when a is older than b. */
    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? parseInt(x[i]) : 0, n = i < y.length ? parseInt(y[i]) : 0;
            if (m != n) return m < n ? -1 : 1;
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- sign-in, card

    private Xml login(String userId, String encoded) {
        User u = users.get(userId);
        String key = userKeys.get(userId);
        String plain = u == null || key == null || encoded == null ? null : decodeAES256(encoded, key);
        if (plain == null || !plain.equals(u.password)) return fail("아이디 또는 비밀번호가 일치하지 않습니다.");
        return ok("로그인되었습니다.").tag("userID", u.id);
    }

    /** The app's Utils.encodeAES256 undone: AES-256/CBC, key SHA-256(key), IV its first 16 bytes. */
    static String decodeAES256(String encoded, String key) {
        try {
            byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(Arrays.copyOf(k, 16)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private Xml idCard(String userId, String base) {
        User u = users.get(userId);
        if (u == null) return fail("이용자 정보가 없습니다.");
        return ok("").tag("userName", u.name).tag("userID", u.id).tag("patName", u.patName).tag("deptName", u.dept)
                .tag("qrCode", "SMU-" + u.id + "-" + LocalDate.now().toString().replace("-", ""))
                .tag("photoUrl", base + "/image/photo_" + u.id + ".png").tag("userType", u.type).tag("idcardType", u.cardType);
    }

    // ---------------------------------------------------------------- reading-room seats

    private Seat seatOf(String userId) {
        for (Seat s : seats) if (s.userId.equals(userId)) return s;
        return null;
    }

    private Seat seatAt(String roomNo, String seatNo) {
        for (Seat s : seats) if (s.roomNo.equals(roomNo) && s.seatNo.equals(seatNo)) return s;
        return null;
    }

    private Seat issueSeat(String userId, String roomNo, String seatNo, String reserved, int minutesAgo) {
        Seat s = new Seat();
        s.userId = userId; s.roomNo = roomNo; s.seatNo = seatNo; s.reserved = reserved;
        s.start = LocalDateTime.now().minusMinutes(minutesAgo);
        s.end = s.start.plusHours(SEAT_HOURS);
        seats.add(s);
        s.record = record(userId, "L", rooms.get(roomNo).name, roomNo, seatNo, s.start.format(HM), s.end.format(HM),
                "Y".equals(reserved) ? "2" : "1", "Y".equals(reserved) ? "예약" : "이용중", "");
        return s;
    }

    private History record(String userId, String type, String roomNm, String roomNo, String seatNo, String start,
                           String end, String status, String statNm, String reserveNo) {
        History h = new History();
        h.type = type; h.date = LocalDate.now().toString(); h.roomNm = roomNm; h.roomNo = roomNo; h.seatNo = seatNo;
        h.start = start; h.end = end; h.status = status; h.statNm = statNm; h.reserveNo = reserveNo;
        histories.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, h);
        return h;
    }

    private Xml seatStatus(String userId) {
        if (!users.containsKey(userId)) return fail("로그인이 필요합니다.");
        Xml x = ok("");
        Seat s = seatOf(userId);
        x.open("library");
        if (s == null) {
            x.tag("libDataEmpty", "Y");
        } else {
            Room r = rooms.get(s.roomNo);
            long rem = Math.max(0, java.time.Duration.between(LocalDateTime.now(), s.end).toMinutes());
            x.tag("libDataEmpty", "N").tag("roomNo", s.roomNo).tag("roomNm", r.name).tag("seatNo", s.seatNo)
                    .tag("startTm", s.start.format(HM)).tag("endTm", s.end.format(HM)).tag("remTm", String.valueOf(rem))
                    .tag("contCnt", "Y".equals(s.reserved) ? "" : s.extensions + " / " + EXTENSION_LIMIT).tag("outTm", "")
                    .tag("inLimitTm", s.start.plusMinutes(30).format(HM)).tag("outYn", "N").tag("status", "1")
                    .tag("resrveYn", s.reserved).tag("reserveTm", "Y".equals(s.reserved) ? s.start.format(HM) : "")
                    .tag("issuGB", "S").tag("location", libraries.get(r.libGB))
                    .tag("contYN", s.extensions < EXTENSION_LIMIT ? "Y" : "N");
        }
        x.close("library");
        x.open("studyRoom");
        Reservation res = null;
        for (Reservation v : reservations) {
            if (!v.cancelled && v.members.contains(userId) && !v.date.isBefore(LocalDate.now())) {
                res = v;
                break;
            }
        }
        if (res == null) {
            x.tag("sRoomDataEmpty", "Y");
        } else {
            GroupRoom g = groupRooms.get(res.roomNo);
            x.tag("sRoomDataEmpty", "N").tag("sRoomReserveNo", res.reserveNo)
                    .tag("sRoomMainChkj", res.members.get(0).equals(userId) ? "Y" : "N").tag("sRoomNm", g.name)
                    .tag("sRoomLoc", floors.get(g.roomGB)[0]).tag("sRoomUseDt", res.date.toString())
                    .tag("sRoomUseStm", slotTime(res.firstSlot)).tag("sRoomUseEtm", slotTime(res.firstSlot + res.slots))
                    .tag("sRoomStat", "5").tag("sRoomStatNm", "예약");
        }
        x.close("studyRoom");
        return x.open("carrel").tag("cRoomDataEmpty", "Y").close("carrel");
    }

    /** Today's minutes and visits in the reading rooms (the seat in use, seats returned today) and the copies lent. */
    private Xml todayAct(String userId) {
        if (!users.containsKey(userId)) return fail("로그인이 필요합니다.");
        long minutes = 0;
        int visits = 0, loans = 0;
        Seat s = seatOf(userId);
        if (s != null && !"Y".equals(s.reserved)) {
            minutes += java.time.Duration.between(s.start, LocalDateTime.now()).toMinutes();
            visits++;
        }
        for (History h : histories.getOrDefault(userId, new ArrayList<History>())) {
            if (!"L".equals(h.type) || !"3".equals(h.status) || !h.date.equals(LocalDate.now().toString())) continue;
            int used = LocalTime.parse(h.end, HM).toSecondOfDay() - LocalTime.parse(h.start, HM).toSecondOfDay();
            minutes += (used + 86400) % 86400 / 60;
            visits++;
        }
        for (Copy c : copies) if (userId.equals(c.lentTo)) loans++;
        return ok("").tag("studyTm", String.valueOf(minutes)).tag("loanCnt", String.valueOf(loans))
                .tag("visitCnt", String.valueOf(visits));
    }

    private int seatsTaken(String roomNo) {
        int n = 0;
        for (Seat s : seats) if (s.roomNo.equals(roomNo)) n++;
        return n;
    }

    private Xml roomList(String libGB) {
        if (!libraries.containsKey(libGB)) return fail("도서관 정보가 없습니다.");
        Xml x = ok("");
        for (Room r : rooms.values()) {
            if (!r.libGB.equals(libGB)) continue;
            int used = seatsTaken(r.roomNo);
            x.open("item").tag("roomNo", r.roomNo).tag("roomName", r.name).tag("useYN", "Y").tag("timeStart", r.open)
                    .tag("timeEnd", r.close).tag("totalSeat", String.valueOf(r.seats)).tag("useSeat", String.valueOf(used))
                    .tag("remainSeat", String.valueOf(r.seats - used)).tag("useRate", String.valueOf(used * 100 / r.seats))
                    .close("item");
        }
        return x;
    }

    private Xml roomSeats(String roomNo) {
        Room r = rooms.get(roomNo);
        if (r == null) return fail("열람실 정보가 없습니다.");
        Xml x = ok("");
        for (int i = 1; i <= r.seats; i++) {
            String seatNo = String.valueOf(i);
            x.open("item").tag("roomNo", roomNo).tag("roomName", r.name).tag("seatNo", seatNo)
                    .tag("useYN", seatAt(roomNo, seatNo) != null ? "Y" : "N").close("item");
        }
        return x;
    }

    private Xml assignSeat(String userId, String roomNo, String seatNo) {
        Room r = rooms.get(roomNo);
        if (!users.containsKey(userId)) return fail("로그인이 필요합니다.");
        if (r == null || parseInt(seatNo) < 1 || parseInt(seatNo) > r.seats) return fail("없는 좌석입니다.");
        if (seatOf(userId) != null) return fail("이미 배정받은 좌석이 있습니다.");
        if (seatAt(roomNo, seatNo) != null) return fail("이미 사용 중인 좌석입니다.");
        issueSeat(userId, roomNo, seatNo, "N", 0);
        return ok(r.name + " " + seatNo + "번 좌석이 발권되었습니다.");
    }

    private Seat ownSeat(String userId, String roomNo, String seatNo) {
        Seat s = seatOf(userId);
        return s != null && s.roomNo.equals(roomNo) && s.seatNo.equals(seatNo) ? s : null;
    }

    private Xml returnSeat(String userId, String roomNo, String seatNo) {
        Seat s = ownSeat(userId, roomNo, seatNo);
        if (s == null) return fail("이용 중인 좌석이 아닙니다.");
        seats.remove(s);
        boolean reserved = "Y".equals(s.reserved);
        s.record.end = LocalDateTime.now().format(HM);
        s.record.status = reserved ? "7" : "3";
        s.record.statNm = reserved ? "예약취소" : "반납";
        return ok(reserved ? "좌석 예약이 취소되었습니다." : "좌석이 반납되었습니다.");
    }

    private Xml extendSeat(String userId, String roomNo, String seatNo) {
        Seat s = ownSeat(userId, roomNo, seatNo);
        if (s == null || "Y".equals(s.reserved)) return fail("연장할 수 있는 좌석이 아닙니다.");
        if (s.extensions >= EXTENSION_LIMIT) return fail("연장 가능 횟수(" + EXTENSION_LIMIT + "회)를 모두 사용하였습니다.");
        s.extensions++;
        s.end = s.end.plusHours(SEAT_HOURS);
        s.record.end = s.end.format(HM);
        record(userId, "L", rooms.get(roomNo).name, roomNo, seatNo, s.start.format(HM), s.end.format(HM), "4", "연장", "");
        return ok("좌석이 " + s.end.format(HM) + "까지 연장되었습니다.");
    }

    private Xml history(String userId, String type, int page) {
        if (!users.containsKey(userId)) return fail("로그인이 필요합니다.");
        List<History> all = new ArrayList<>();
        for (History h : histories.getOrDefault(userId, new ArrayList<History>())) if (h.type.equals(type)) all.add(h);
        Xml x = ok("").tag("totCnt", String.valueOf(all.size())).tag("page", String.valueOf(page));
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            History h = all.get(i);
            x.open("item").tag("useDt", h.date).tag("roomGb", h.type).tag("roomNo", h.roomNo).tag("roomNm", h.roomNm)
                    .tag("seatNo", h.seatNo).tag("startTm", h.start).tag("endTm", h.end).tag("sRoomStat", h.status)
                    .tag("sRoomStatNm", h.statNm).tag("sRoomMainChkj", h.mainChk).tag("sRoomRerveNoj", h.reserveNo)
                    .close("item");
        }
        return x;
    }

    // ---------------------------------------------------------------- group study rooms

    private static String slotTime(int slot) {
        return FIRST_SLOT.plusMinutes((long) slot * SLOT_MINUTES).format(HM);
    }

    private static int slotOf(String time) {
        try {
            LocalTime t = LocalTime.parse(time, HM);
            long minutes = java.time.Duration.between(FIRST_SLOT, t).toMinutes();
            return minutes % SLOT_MINUTES == 0 && minutes >= 0 ? (int) (minutes / SLOT_MINUTES) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private boolean slotTaken(String roomNo, LocalDate date, int slot) {
        for (Reservation r : reservations) {
            if (!r.cancelled && r.roomNo.equals(roomNo) && r.date.equals(date)
                    && slot >= r.firstSlot && slot < r.firstSlot + r.slots) return true;
        }
        return false;
    }

    private Xml roomMap(String roomNo, String selectDay) {
        GroupRoom g = groupRooms.get(roomNo);
        if (g == null) return fail("스터디룸 정보가 없습니다.");
        LocalDate day = empty(selectDay) ? LocalDate.now() : LocalDate.parse(selectDay);
        Xml x = ok("").tag("selectDay", day.toString()).tag("roomName", g.name);
        for (int i = 0; i < SLOTS_A_DAY; i++) {
            x.open("time_list").tag("timePeriod", slotTime(i)).open("time_info").tag("time_room_no", roomNo)
                    .tag("time_status", slotTaken(roomNo, day, i) ? "N" : "Y").close("time_info").close("time_list");
        }
        for (int d = 0; d < BOOKABLE_DAYS; d++) {
            LocalDate date = LocalDate.now().plusDays(d);
            x.open("days").tag("date", date.toString())
                    .tag("weekday", date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.KOREAN)).close("days");
        }
        return x;
    }

    private String reserve(List<String> members, String roomNo, LocalDate date, String start, int minutes) {
        GroupRoom g = groupRooms.get(roomNo);
        int first = slotOf(start);
        if (g == null || date == null) return "스터디룸 정보가 없습니다.";
        if (members.size() < g.minCnt) return "최소 " + g.minCnt + "명 이상이어야 예약할 수 있습니다.";
        for (String id : members) if (!users.containsKey(id)) return id + "는 등록되지 않은 이용자입니다.";
        if (first < 0 || minutes <= 0 || minutes % SLOT_MINUTES != 0 || minutes > 120
                || first + minutes / SLOT_MINUTES > SLOTS_A_DAY) return "예약할 수 없는 시간입니다.";
        for (int i = first; i < first + minutes / SLOT_MINUTES; i++) {
            if (slotTaken(roomNo, date, i)) return "이미 예약된 시간입니다.";
        }
        Reservation r = new Reservation();
        r.reserveNo = "R" + (nextNo++);
        r.roomNo = roomNo; r.date = date; r.firstSlot = first; r.slots = minutes / SLOT_MINUTES;
        r.members.addAll(members);
        reservations.add(r);
        for (String id : members) {
            History h = record(id, "S", g.name, roomNo, "", slotTime(first), slotTime(first + r.slots), "5", "예약", r.reserveNo);
            h.date = date.toString();
            h.mainChk = id.equals(members.get(0)) ? "Y" : "N";
        }
        return null;
    }

    private Xml reserveRoom(String userId, Map<String, String> p) {
        if (!users.containsKey(userId)) return fail("로그인이 필요합니다.");
        List<String> members = new ArrayList<>();
        for (String id : p.getOrDefault("userIDs", "").split("\\|")) if (!id.trim().isEmpty()) members.add(id.trim());
        if (!members.contains(userId)) members.add(0, userId);
        LocalDate date;
        try {
            date = LocalDate.parse(p.get("reserveDate"));
        } catch (Exception e) {
            date = null;
        }
        String refusal = reserve(members, p.get("roomNo"), date, p.get("startTime"), parseInt(p.getOrDefault("useTime", "")));
        return refusal == null ? ok("그룹스터디룸이 예약되었습니다.") : fail(refusal);
    }

    private Reservation reservationByNo(String no) {
        for (Reservation r : reservations) if (r.reserveNo.equals(no) && !r.cancelled) return r;
        return null;
    }

    private Xml cancelReservation(String userId, String reserveNo) {
        Reservation r = reservationByNo(reserveNo);
        if (r == null || !r.members.contains(userId)) return fail("취소할 수 있는 예약이 없습니다.");
        r.cancelled = true;
        for (List<History> list : histories.values()) {
            for (History h : list) {
                if (reserveNo.equals(h.reserveNo)) {
                    h.status = "7";
                    h.statNm = "예약취소";
                }
            }
        }
        return ok("예약이 취소되었습니다.");
    }

    // ---------------------------------------------------------------- books

    private Copy copyByNfc(String nfcId) {
        for (Copy c : copies) if (c.nfcId.equals(nfcId)) return c;
        return null;
    }

    private Copy copyByBarcode(String barcode) {
        for (Copy c : copies) if (c.barcode.equals(barcode)) return c;
        return null;
    }

    private String lend(String userId, String nfcId) {
        Copy c = copyByNfc(nfcId);
        if (!users.containsKey(userId)) return json(false, "로그인이 필요합니다.", null);
        if (c == null) return json(false, "등록되지 않은 도서입니다.", null);
        if (c.lentTo != null) return json(false, "이미 대출 중인 도서입니다.", null);
        c.lentTo = userId;
        c.due = LocalDate.now().plusDays(14);
        return json(true, "대출되었습니다. 반납예정일: " + c.due, null);
    }

    /**
     * ISO 15693 write-single-block (addressed): flags, 0x21, the tag's UID, block 0, four zero bytes. The
     * app sends the 8-byte UID as unsigned hex, which drops leading 00 bytes; they are put back.
     */
    private Xml tagSecure(String tagId) {
        if (empty(tagId) || !tagId.matches("[0-9a-fA-F]+")) return fail("태그 정보가 올바르지 않습니다.");
        byte[] uid = java.nio.ByteBuffer.allocate(8).putLong(new java.math.BigInteger(tagId, 16).longValue()).array();
        StringBuilder hex = new StringBuilder("2021");
        for (byte b : uid) hex.append(String.format("%02X", b));
        hex.append("0000000000");
        return ok("").tag("tagSecure", hex.toString());
    }

    private String bookDetail(String bookId) {
        if (!books.containsKey(bookId)) return "{\"success\":false,\"code\":\"404\",\"message\":\"도서 정보가 없습니다.\",\"data\":{}}";
        StringBuilder items = new StringBuilder();
        for (Copy c : copies) {
            if (!c.bookId.equals(bookId)) continue;
            if (items.length() > 0) items.append(',');
            items.append("{\"barcode\":").append(q(c.barcode)).append(",\"callNo\":").append(q(c.callNo))
                    .append(",\"dueDate\":").append(q(c.due == null ? "" : c.due.toString()))
                    .append(",\"preservationNo\":").append(q(c.preservationNo))
                    .append(",\"branch\":{\"name\":").append(q(c.branch)).append("},\"location\":{\"name\":")
                    .append(q(c.location)).append("},\"itemState\":{\"name\":\"정상\"},\"circulationState\":{\"name\":")
                    .append(q(c.lentTo == null ? "대출가능" : "대출중")).append("}}");
        }
        return "{\"success\":true,\"code\":\"0\",\"message\":\"\",\"data\":{\"items\":[" + items + "]}}";
    }

    private Xml bookLocation(String barcode) {
        Copy c = copyByBarcode(barcode);
        if (c == null) return fail("위치 정보가 없는 자료입니다.");
        return ok("").open("item").tag("locationInfo", c.branch + " " + c.location)
                .tag("shelfInfo", c.location + " " + c.shelf + "번 서가").tag("mapName", c.map)
                .tag("columnUseYN", c.columns > 0 ? "Y" : "N").tag("bookShelfNo", String.valueOf(c.shelf))
                .tag("totalColumnCnt", String.valueOf(c.columns)).tag("bookColumnNo", String.valueOf(c.column))
                .close("item");
    }

    private String locationPage(String barcode, String qr) {
        Copy c = copyByBarcode(barcode);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (c == null) {
            html.append("<p>").append(esc(barcode)).append(": 위치 정보가 없습니다.</p>");
        } else {
            html.append("<h3>").append(esc(c.barcode)).append("</h3><p>").append(esc(c.map)).append(" ")
                    .append(c.shelf).append("번 서가</p>");
            if (!empty(qr)) html.append("<p>내 위치: ").append(esc(qr.substring(qr.indexOf(':') + 1))).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private Xml store(List<String[]> list, boolean known, String userId, String target, String text) {
        if (!users.containsKey(userId) || !known) return fail("대상을 찾을 수 없습니다.");
        if (empty(text)) return fail("내용을 입력해 주세요.");
        list.add(new String[]{String.valueOf(nextNo++), userId, target, text});
        return ok("등록되었습니다.");
    }

    private Xml updateReview(String userId, String seqId, String text) {
        for (String[] r : reviews) {
            if (r[0].equals(seqId) && r[1].equals(userId)) {
                if (empty(text)) return fail("내용을 입력해 주세요.");
                r[3] = text;
                return ok("수정되었습니다.");
            }
        }
        return fail("수정할 리뷰가 없습니다.");
    }

    /** The push key the user's device registered, or null. */
    public synchronized String pushKeyOf(String userId) {
        return users.get(userId).pushKey;
    }

    /** Reviews and memos stored so far, as [no, user, target, text]. */
    public synchronized List<String[]> writings() {
        List<String[]> all = new ArrayList<>(reviews);
        all.addAll(memos);
        return all;
    }

    // ---------------------------------------------------------------- messages

    private Xml pushList(String userId, int page) {
        if (!users.containsKey(userId)) return fail("로그인이 필요합니다.");
        List<String[]> mine = new ArrayList<>();
        for (String[] m : messages) if (m[0].equals(userId)) mine.add(0, m);
        Xml x = ok("").tag("totCnt", String.valueOf(mine.size())).tag("page", String.valueOf(page));
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            String[] m = mine.get(i);
            x.open("item").tag("pushGB", m[1]).tag("pushId", m[4]).tag("pushDt", m[2]).tag("pushMsg", m[3]).close("item");
        }
        return x;
    }

    // ---------------------------------------------------------------- answers

    static class Xml {
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");

        Xml tag(String name, String value) {
            sb.append('<').append(name).append('>').append(esc(value)).append("</").append(name).append('>');
            return this;
        }

        Xml open(String name) {
            sb.append('<').append(name).append('>');
            return this;
        }

        Xml close(String name) {
            sb.append("</").append(name).append('>');
            return this;
        }

        @Override
        public String toString() {
            return sb + "</response>";
        }
    }

    private static Xml xml(String code, String msg) {
        return new Xml().tag("resultCode", code).tag("resultMsg", msg);
    }

    private static Xml ok(String msg) {
        return xml("0", msg);
    }

    private static Xml fail(String msg) {
        return xml("1", msg);
    }

    private static String json(boolean success, String message, String data) {
        return "{\"success\":" + success + ",\"message\":" + q(message) + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String q(String s) {
        return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }

    /** A small solid PNG, its colour taken from the file name. */
    private static byte[] image(String name) {
        int rgb = name.hashCode() & 0xffffff;
        int w = 40, h = 60;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (1 + w * 3) + 1 + x * 3;
                raw[o] = (byte) (rgb >> 16); raw[o + 1] = (byte) (rgb >> 8); raw[o + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int len = data.length;
        out.write(new byte[]{(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, len);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}
