/*
 * Stand-in for the home video recorder (a device, not rebuilt here): a plain program that lets
 * the app's own code run against something on this machine. It listens on 127.0.0.1 only:
 *  - UPnP: a MediaServer:2 root device with ContentDirectory:2 Browse, served by the same UPnP
 *    library as the app's control point, over SSDP on the loopback;
 *  - HTTP on port 80: the recorder's CGIs under /WAN/ and the pictures and movies it holds.
 * Content comes from a folder given at start, or one made at start: AV_EXPORT/*.mp4 (movies),
 * IMAGE/<yyyyMMdd>/*.jpg (photos by date), TEMPLATE/*.png (template thumbnails).
 * Settings (system properties, or the setters): standin.errors=cgi=code,... makes a CGI answer
 * that error code (40, 41, 42, 43, 85, FE, 16, RETRY); standin.content=DIR the content folder.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cybergarage.net.HostInterface;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.control.ActionListener;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class RecorderStandIn {

	public static final String ADDRESS = "127.0.0.1";
	public static final String UDN = "uuid:4d454930-0000-1000-8001-standin00001";
	public static final String FRIENDLY_NAME = "Stand-in recorder";
	public static final String CTRL = "standin";
	public static final int UPNP_PORT = 4004;

	/** Template list: material id (hex), name, pictures it takes. */
	public static final String[][] TEMPLATES = {
		{ "1A", "誕生日", "5" }, { "1B", "旅行", "8" }, { "1C", "運動会", "6" }, { "1D", "結婚式", "10" },
		{ "1E", "子ども", "5" }, { "1F", "ペット", "4" }, { "20", "季節", "6" } };
	public static final String[][] TRANSITIONS = { { "1", "フェード" }, { "2", "スライド" }, { "3", "ズーム" } };
	public static final String[][] BGMS = { { "1", "さわやか" }, { "2", "にぎやか" }, { "3", "しっとり" } };

	/** One object of the content directory. */
	public static class Item {
		public final String id, parentId, cls, title;
		public final File file, thumbnail;
		public final List<Item> children = new ArrayList<>();

		Item(String id, String parentId, String cls, String title, File file, File thumbnail) {
			this.id = id; this.parentId = parentId; this.cls = cls; this.title = title;
			this.file = file; this.thumbnail = thumbnail;
		}
	}

	private final File content;
	private final Map<String, Item> items = new ConcurrentHashMap<>();
	private final Map<String, String> errors = new ConcurrentHashMap<>();
	private final Map<String, List<byte[]>> uploads = new ConcurrentHashMap<>();
	private final List<String> requests = new ArrayList<>();
	private HttpServer http;
	private Device device;
	private volatile boolean albumSession, clipSession;
	private Production production;
	private int movieCount;

	private static class Production {
		String title;
		List<byte[]> pictures;
		int polls;
	}

	public RecorderStandIn(File content) {
		this.content = content;
	}

	public static void main(String[] args) throws Exception {
		RecorderStandIn standIn = fromSettings();
		standIn.start();
		System.out.println("recorder stand-in on " + ADDRESS + ": CGIs on port 80, UPnP on port " + UPNP_PORT
				+ ", content in " + standIn.content);
		Thread.currentThread().join();
	}

	/** A stand-in with the content folder and the errors that the system properties give. */
	public static RecorderStandIn fromSettings() throws IOException {
		String dir = System.getProperty("standin.content");
		RecorderStandIn standIn = new RecorderStandIn(dir != null ? new File(dir)
				: Files.createTempDirectory("standin").toFile());
		for (String pair : System.getProperty("standin.errors", "").split(",")) {
			String[] kv = pair.split("=");
			if (kv.length == 2) {
				standIn.setError(kv[0], kv[1]);
			}
		}
		return standIn;
	}

	/** Makes the named CGI (e.g. "mkmv_renc", "ctrl") answer that code; null clears it. */
	public void setError(String cgi, String code) {
		if (code == null) {
			errors.remove(cgi);
		} else {
			errors.put(cgi, code);
		}
	}

	/** The CGIs asked so far, each as "name?body", and the files fetched, as "GET path". */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	public Item item(String id) {
		return items.get(id);
	}

	/**
	 * Keeps SSDP on the loopback (the multicast route and the library's interface), then serves.
	 * Throws rather than let a search leave this machine.
	 */
	public void start() throws Exception {
		keepUpnpOnLoopback();
		loadContent();
		http = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 16);
		http.createContext("/", this::handle);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		http.start();
		device = new Device();
		device.loadDescription(description());
		device.getService("urn:schemas-upnp-org:service:ContentDirectory:2").loadSCPD(SCPD);
		device.setHTTPPort(UPNP_PORT);
		device.setActionListener(new ActionListener() {
			@Override
			public boolean actionControlReceived(Action action) {
				return browse(action);
			}
		});
		if (!device.start()) {
			throw new IOException("UPnP device did not start");
		}
	}

	public void stop() {
		if (device != null) {
			device.stop();
		}
		if (http != null) {
			http.stop(0);
		}
	}

	public static void keepUpnpOnLoopback() throws Exception {
		HostInterface.setInterface(ADDRESS);
		Process p = new ProcessBuilder("ip", "route", "replace", "239.255.255.250/32", "dev", "lo", "src", ADDRESS)
				.redirectErrorStream(true).start();
		p.waitFor();
		Process check = new ProcessBuilder("ip", "route", "get", "239.255.255.250").redirectErrorStream(true).start();
		String route = new String(check.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		check.waitFor();
		if (!route.contains(" dev lo ")) {
			throw new IllegalStateException("SSDP would leave the loopback: " + route.trim());
		}
	}

	// ------------------------------------------------------------------ content

	private void loadContent() throws IOException {
		File movies = new File(content, "AV_EXPORT");
		File images = new File(content, "IMAGE");
		File templates = new File(content, "TEMPLATE");
		if (!movies.exists() && !images.exists()) {
			makeContent(movies, images, templates);
		}
		add(new Item("0", "-1", "container", "root", null, null));
		add(new Item("AV_EXPORT", "0", "container", "AV_EXPORT", null, null));
		add(new Item("IMAGE", "0", "container", "IMAGE", null, null));
		add(new Item("IMAGE_DATE", "IMAGE", "container", "日付", null, null));
		File[] movieFiles = movies.listFiles((d, n) -> n.endsWith(".mp4"));
		if (movieFiles != null) {
			Arrays.sort(movieFiles);
			for (File f : movieFiles) {
				add(new Item("AV" + String.format("%04d", ++movieCount), "AV_EXPORT", "videoItem",
						f.getName().substring(0, f.getName().length() - 4), f, null));
			}
		}
		File[] dates = images.listFiles(File::isDirectory);
		int n = 0;
		if (dates != null) {
			Arrays.sort(dates);
			for (File date : dates) {
				add(new Item("D" + date.getName(), "IMAGE_DATE", "container", date.getName(), null, null));
				File[] photos = date.listFiles((d, name) -> name.endsWith(".jpg") && !name.endsWith("_TN.jpg"));
				Arrays.sort(photos);
				for (File photo : photos) {
					File thumb = new File(date, photo.getName().replace(".jpg", "_TN.jpg"));
					if (!thumb.exists()) {
						writeThumbnail(photo, thumb);
					}
					add(new Item(String.format("IMAGE%04d", ++n), "D" + date.getName(), "imageItem",
							photo.getName(), photo, thumb));
				}
			}
		}
	}

	private void add(Item item) {
		items.put(item.id, item);
		Item parent = items.get(item.parentId);
		if (parent != null) {
			parent.children.add(item);
		}
	}

	private void makeContent(File movies, File images, File templates) throws IOException {
		movies.mkdirs();
		templates.mkdirs();
		Color[] colors = { Color.RED, Color.BLUE, Color.GREEN, Color.ORANGE, Color.MAGENTA, Color.CYAN };
		String[] dates = { "20261201", "20261215" };
		int c = 0;
		for (String date : dates) {
			File dir = new File(images, date);
			dir.mkdirs();
			for (int i = 1; i <= 3; i++) {
				writeImage(new File(dir, String.format("P%s%02d.jpg", date.substring(4), i)), 640, 480, colors[c++ % colors.length], "jpg");
			}
		}
		for (int i = 1; i <= 2; i++) {
			Files.write(new File(movies, "movie" + i + ".mp4").toPath(),
					movieBody(List.of(Files.readAllBytes(new File(images, String.format("20261201/P1201%02d.jpg", i)).toPath()))));
		}
		for (int i = 0; i < TEMPLATES.length; i++) {
			writeImage(new File(templates, TEMPLATES[i][0] + ".png"), 96, 54, colors[i % colors.length], "png");
		}
	}

	private static void writeImage(File file, int w, int h, Color color, String format) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.dispose();
		ImageIO.write(img, format, file);
	}

	private static void writeThumbnail(File photo, File thumb) throws IOException {
		BufferedImage src = ImageIO.read(photo);
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.drawImage(src, 0, 0, 160, 120, null);
		g.dispose();
		ImageIO.write(img, "jpg", thumb);
	}

	/** An ISO media file: an ftyp box, then each picture in a free box. */
	static byte[] movieBody(List<byte[]> pictures) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0 });
		for (byte[] p : pictures) {
			int size = p.length + 8;
			out.write(new byte[] { (byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size, 'f', 'r', 'e', 'e' });
			out.write(p);
		}
		return out.toByteArray();
	}

	// ------------------------------------------------------------------ UPnP

	private static String description() {
		return "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
				+ "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
				+ "<deviceType>urn:schemas-upnp-org:device:MediaServer:2</deviceType>"
				+ "<friendlyName>" + FRIENDLY_NAME + "</friendlyName><manufacturer>stand-in</manufacturer>"
				+ "<modelName>STANDIN</modelName><modelNumber>1</modelNumber><UDN>" + UDN + "</UDN>"
				+ "<serviceList><service><serviceType>urn:schemas-upnp-org:service:ContentDirectory:2</serviceType>"
				+ "<serviceId>urn:upnp-org:serviceId:ContentDirectory</serviceId><SCPDURL>/cds.xml</SCPDURL>"
				+ "<controlURL>/cds/control</controlURL><eventSubURL>/cds/event</eventSubURL></service>"
				+ "</serviceList></device></root>";
	}

	private static final String SCPD = "<?xml version=\"1.0\"?>\n<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">"
			+ "<specVersion><major>1</major><minor>0</minor></specVersion><actionList><action><name>Browse</name><argumentList>"
			+ arg("ObjectID", "in", "A_ARG_TYPE_ObjectID") + arg("BrowseFlag", "in", "A_ARG_TYPE_BrowseFlag")
			+ arg("Filter", "in", "A_ARG_TYPE_Filter") + arg("StartingIndex", "in", "A_ARG_TYPE_Index")
			+ arg("RequestedCount", "in", "A_ARG_TYPE_Count") + arg("SortCriteria", "in", "A_ARG_TYPE_SortCriteria")
			+ arg("Result", "out", "A_ARG_TYPE_Result") + arg("NumberReturned", "out", "A_ARG_TYPE_Count")
			+ arg("TotalMatches", "out", "A_ARG_TYPE_Count") + arg("UpdateID", "out", "A_ARG_TYPE_UpdateID")
			+ "</argumentList></action></actionList><serviceStateTable>"
			+ var("A_ARG_TYPE_ObjectID", "string") + var("A_ARG_TYPE_BrowseFlag", "string") + var("A_ARG_TYPE_Filter", "string")
			+ var("A_ARG_TYPE_Index", "ui4") + var("A_ARG_TYPE_Count", "ui4") + var("A_ARG_TYPE_SortCriteria", "string")
			+ var("A_ARG_TYPE_Result", "string") + var("A_ARG_TYPE_UpdateID", "ui4") + "</serviceStateTable></scpd>";

	private static String arg(String name, String dir, String var) {
		return "<argument><name>" + name + "</name><direction>" + dir + "</direction><relatedStateVariable>" + var
				+ "</relatedStateVariable></argument>";
	}

	private static String var(String name, String type) {
		return "<stateVariable sendEvents=\"no\"><name>" + name + "</name><dataType>" + type + "</dataType></stateVariable>";
	}

	private boolean browse(Action action) {
		if (!"Browse".equals(action.getName())) {
			return false;
		}
		Item item = items.get(action.getArgumentValue("ObjectID"));
		if (item == null) {
			action.setStatus(701, "No such object");
			return false;
		}
		List<Item> result;
		int total;
		if ("BrowseMetadata".equals(action.getArgumentValue("BrowseFlag"))) {
			result = List.of(item);
			total = 1;
		} else {
			List<Item> children = new ArrayList<>(item.children);
			total = children.size();
			int start = Math.min(parse(action.getArgumentValue("StartingIndex")), total);
			int count = parse(action.getArgumentValue("RequestedCount"));
			int end = (count == 0) ? total : Math.min(total, start + count);
			result = children.subList(start, end);
		}
		StringBuilder didl = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
				+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
		for (Item i : result) {
			didl.append(didl(i));
		}
		didl.append("</DIDL-Lite>");
		action.setArgumentValue("Result", didl.toString());
		action.setArgumentValue("NumberReturned", result.size());
		action.setArgumentValue("TotalMatches", total);
		// UpdateID is always 1 here, even after productionStatus adds a movie. A ContentDirectory
		// service under the UPnP standard changes it when its content changes.
		action.setArgumentValue("UpdateID", 1);
		return true;
	}

	private static int parse(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String didl(Item i) {
		String title = "<dc:title>" + escape(i.title) + "</dc:title>";
		String base = "http://" + ADDRESS;
		switch (i.cls) {
		case "imageItem":
			return "<item id=\"" + i.id + "\" parentID=\"" + i.parentId + "\" restricted=\"1\">" + title
					+ "<upnp:class name=\"imageItem\">object.item.imageItem.photo</upnp:class>"
					+ "<res protocolInfo=\"http-get:*:image/jpeg:*\" size=\"" + i.thumbnail.length() + "\">" + base + "/" + i.id + "_TN</res>"
					+ "<res protocolInfo=\"http-get:*:image/jpeg:*\" size=\"" + i.file.length() + "\">" + base + "/" + i.id + "_BDY</res></item>";
		case "videoItem":
			return "<item id=\"" + i.id + "\" parentID=\"" + i.parentId + "\" restricted=\"1\">" + title
					+ "<upnp:class name=\"videoItem\">object.item.videoItem</upnp:class>"
					+ "<res protocolInfo=\"http-get:*:video/mp4:*\" size=\"" + i.file.length() + "\">" + base + "/AV_EXPORT/" + i.id + ".mp4</res></item>";
		default:
			return "<container id=\"" + i.id + "\" parentID=\"" + i.parentId + "\" childCount=\"" + i.children.size()
					+ "\" restricted=\"1\">" + title + "<upnp:class name=\"container\">object.container</upnp:class></container>";
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/WAN/")) {
				byte[] body = ex.getRequestBody().readAllBytes();
				String cgi = path.substring(path.lastIndexOf('/') + 1).replace(".cgi", "");
				String reply = cgi(cgi, path, body);
				if (reply == null) {
					send(ex, 404, new byte[0], "text/plain");
				} else {
					send(ex, 200, reply.getBytes("Shift_JIS"), "text/plain; charset=Shift_JIS");
				}
			} else {
				synchronized (this) {
					requests.add("GET " + path);
				}
				serveFile(ex, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, new byte[0], "text/plain");
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		File file = null;
		String type = "image/jpeg";
		if (path.startsWith("/TEMPLATE/")) {
			file = new File(content, path.substring(1));
			type = "image/png";
		} else if (path.startsWith("/AV_EXPORT/") && path.endsWith(".mp4")) {
			Item item = items.get(path.substring("/AV_EXPORT/".length(), path.length() - 4));
			file = (item == null) ? null : item.file;
			type = "video/mp4";
		} else if (path.endsWith("_TN") || path.endsWith("_BDY")) {
			Item item = items.get(path.substring(1, path.lastIndexOf('_')));
			if (item != null && item.file != null && "imageItem".equals(item.cls)) {
				file = path.endsWith("_TN") ? item.thumbnail : item.file;
			}
		}
		if (file == null || !file.isFile() || !file.getCanonicalPath().startsWith(content.getCanonicalPath())) {
			send(ex, 404, new byte[0], "text/plain");
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		String range = ex.getRequestHeaders().getFirst("Range");
		// Only one bytes=start-end range is handled. A suffix range such as bytes=-500, which HTTP
		// defines as the last 500 bytes, is served here from byte 0 to 500.
		if (range != null && range.startsWith("bytes=")) {
			String[] se = range.substring(6).split("-", -1);
			int start = se[0].isEmpty() ? 0 : Integer.parseInt(se[0]);
			int end = se[1].isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(se[1]));
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(206, end - start + 1);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data, start, end - start + 1);
			}
			return;
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		send(ex, 200, data, type);
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		for (String pair : body.trim().split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private String cgi(String cgi, String path, byte[] body) throws IOException {
		String name = cgi.endsWith("_ctrl") ? "ctrl" : cgi;
		String head = new String(body, 0, Math.min(body.length, indexOfCrLf(body)), StandardCharsets.ISO_8859_1);
		synchronized (this) {
			requests.add(name + "?" + (name.equals("mkmv_image_up") ? head : new String(body, StandardCharsets.UTF_8)));
		}
		if (name.equals("ctrl") && !path.equals("/WAN/" + CTRL + "/" + CTRL + "_ctrl.cgi")) {
			return null;
		}
		String error = errors.get(name);
		if (error != null) {
			return error.equals("RETRY") ? "RETRY" : error + ",ERROR\r\n";
		}
		Map<String, String> p = form(name.equals("mkmv_image_up") ? head : new String(body, StandardCharsets.UTF_8));
		switch (name) {
		case "getdevicemodel":
			return "00,STANDIN,1," + CTRL + ",1";
		case "getallowedvalue":
			return "1.00\r\nalbummaker\r\nautoclip\r\nmkmv\r\nrenc\r\nend\r\n";
		case "ctrl":
			return ctrl(p);
		case "mkmv_template_list":
			return templateList(parse(p.get("cKIND")), parse(p.get("cSTARTINDEX")), parse(p.get("cCOUNT")));
		case "mkmv_image_up":
			int size = parse(p.get("cDATASIZE"));
			int from = indexOfCrLf(body) + 2;
			if (size <= 0 || from + size > body.length) {
				return "FE,ERROR\r\n";
			}
			uploads.computeIfAbsent(p.getOrDefault("cSTARTTIME", ""), k -> new ArrayList<>())
					.add(Arrays.copyOfRange(body, from, from + size));
			return "00,OK\r\n";
		case "mkmv_renc":
			return startProduction(p);
		case "mkmv_renc_status":
			return productionStatus();
		default:
			return null;
		}
	}

	private static int indexOfCrLf(byte[] body) {
		for (int i = 0; i + 1 < body.length; i++) {
			if (body[i] == '\r' && body[i + 1] == '\n') {
				return i;
			}
		}
		return body.length;
	}

	private String ctrl(Map<String, String> p) {
		for (String key : p.keySet()) {
			switch (key) {
			case "cCMD_ALBUM_START.x": albumSession = true; break;
			case "cCMD_ALBUM_STOP.x": albumSession = false; break;
			case "cCMD_CLIP_START.x": clipSession = true; break;
			case "cCMD_CLIP_STOP.x": clipSession = false; break;
			case "cCMD_REVIEW.x": break;
			default: continue;
			}
			return "00,OK\r\n";
		}
		return "FE,ERROR\r\n";
	}

	private String templateList(int kind, int start, int count) {
		String[][] list = kind == 0 ? TEMPLATES : kind == 1 ? TRANSITIONS : BGMS;
		int end = Math.min(list.length, start + (count <= 0 ? 10 : count));
		StringBuilder sb = new StringBuilder("00,OK\r\nlist\r\n" + Math.max(0, end - start) + "," + list.length + "\r\n");
		for (int i = start; i < end; i++) {
			String[] r = list[i];
			sb.append(kind == 0 ? r[0] + ",x," + r[1] + ",/TEMPLATE/" + r[0] + ".png," + r[2] : r[0] + ",x," + r[1]).append("\r\n");
		}
		return sb.append("END\r\n").toString();
	}

	private static boolean known(String[][] list, String id) {
		for (String[] r : list) {
			if (r[0].equalsIgnoreCase(id)) {
				return true;
			}
		}
		return false;
	}

	private synchronized String startProduction(Map<String, String> p) throws IOException {
		if (p.containsKey("cTEMPLATEID") ? !clipSession : !albumSession) {
			return "FE,ERROR\r\n";
		}
		if (p.containsKey("cTEMPLATEID") ? !known(TEMPLATES, Integer.toHexString(parse(p.get("cTEMPLATEID"))))
				: !known(BGMS, p.get("cBGMID")) || !known(TRANSITIONS, p.get("cTRANSID"))) {
			return "FE,ERROR\r\n";
		}
		List<byte[]> pictures = new ArrayList<>(uploads.getOrDefault(p.getOrDefault("cSTARTTIME", ""), List.of()));
		uploads.remove(p.getOrDefault("cSTARTTIME", ""));
		for (int i = 1; i <= parse(p.get("cCOUNT")); i++) {
			Item item = items.get(p.get("cID" + i));
			if (item == null || item.file == null) {
				return "FE,ERROR\r\n";
			}
			pictures.add(Files.readAllBytes(item.file.toPath()));
		}
		if (pictures.isEmpty() || p.get("cNAME") == null) {
			return "FE,ERROR\r\n";
		}
		production = new Production();
		production.title = p.get("cNAME");
		production.pictures = pictures;
		return "00,OK\r\ninfo\r\n0,000004\r\n";
	}

	private synchronized String productionStatus() throws IOException {
		if (production == null) {
			return "FE,ERROR\r\n";
		}
		if (++production.polls < 3) {
			return "00,OK\r\ninfo\r\n" + production.polls + ",000002\r\n";
		}
		String id = "AV" + String.format("%04d", ++movieCount);
		File file = new File(new File(content, "AV_EXPORT"), id + ".mp4");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), movieBody(production.pictures));
		add(new Item(id, "AV_EXPORT", "videoItem", production.title, file, null));
		production = null;
		return "00,OK\r\ninfo\r\n4,000000\r\n" + id + "\r\n";
	}
}
