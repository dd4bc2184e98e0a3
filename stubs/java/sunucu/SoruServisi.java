/*
 * Stand-in for the game's SOAP content service, a game's server that is not rebuilt here. It
 * answers the three methods the sync tasks call from the rows and the change log in veri.txt beside
 * it, computing each answer from the request, and serves a plain generated JPEG for each picture id.
 * The code's hosts reach it through the JVM's http.proxyHost/http.proxyPort settings.
 * Alone: java stubs/java/sunucu/SoruServisi.java 18089
 */
package sunucu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class SoruServisi {

    /** Field names as the callers read them: for a row, then for a change-log entry. */
    private static final Map<String, String[][]> ALANLAR = Map.of(
            "bolum", new String[][]{
                    {"bolumSoruSeviye1", "bolumSoruSeviye2", "bolumSoruSeviye3", "bolumSoruSeviye4", "bolumSoruSeviye5"},
                    {"bolumIslemSoruSeviye1", "bolumIslemSoruSeviye2", "bolumIslemSoruSeviye3", "bolumIslemSoruSeviye4", "bolumIslemSoruSeviye5"}},
            "soru", new String[][]{
                    {"soruIcerik", "soruYanit1", "soruYanit2", "soruYanit3", "soruYanit4", "soruDogruYanit", "soruSeviye"},
                    {"soruIslemSoruIcerik", "soruIslemYanit1", "soruIslemYanit2", "soruIslemYanit3", "soruIslemYanit4", "soruIslemDogruYanit", "soruIslemSoruSeviye"}},
            "btg", new String[][]{{"btgTahmin", "btgGorsel"}, {"btgIslemTahmin", "btgIslemGorsel"}});

    private static final Pattern GOVDE = Pattern.compile("Body>\\s*<(?:\\w+:)?(\\w+)[^>]*?xmlns(?::\\w+)?=\"([^\"]*)\"[^>]*>(.*?)</(?:\\w+:)?\\1>", Pattern.DOTALL);
    private static final Pattern OZELLIK = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
    private static final Pattern GORSEL = Pattern.compile("/OkulOyun/BtgGorselleri/(\\d+)\\.jpg");

    private static HttpServer sunucu;
    /** The rows of veri.txt, each split at its tabs: table, id, fields; or islem, time, table, type, id. */
    private static final List<String[]> satirlar = new ArrayList<>();

    public static synchronized void main(String[] args) throws IOException {
        if (sunucu != null) {
            return;
        }
        for (String satir : Files.readAllLines(Paths.get("stubs/java/sunucu/veri.txt"))) {
            if (!satir.isEmpty() && !satir.startsWith("#")) {
                satirlar.add(satir.split("\t"));
            }
        }
        sunucu = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        sunucu.createContext("/", SoruServisi::yanitla);
        sunucu.start();
    }

    private static void yanitla(HttpExchange istek) throws IOException {
        Matcher gorsel = GORSEL.matcher(istek.getRequestURI().getPath());
        if (istek.getRequestMethod().equals("GET") && gorsel.matches()) {
            BufferedImage resim = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = resim.createGraphics();
            g.setColor(Color.getHSBColor(Integer.parseInt(gorsel.group(1)) * 0.13f, 0.6f, 0.9f));
            g.fillRect(0, 0, 120, 120);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(resim, "jpg", jpeg);
            gonder(istek, 200, "image/jpeg", jpeg.toByteArray());
            return;
        }
        Matcher govde = GOVDE.matcher(new String(istek.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!istek.getRequestMethod().equals("POST") || !govde.find()) {
            gonder(istek, 404, "text/plain", new byte[0]);
            return;
        }
        String metot = govde.group(1);
        Map<String, String> ozellikler = new HashMap<>();
        for (Matcher ozellik = OZELLIK.matcher(govde.group(3)); ozellik.find(); ) {
            // Only these three entities are decoded; an XML parser on a real SOAP endpoint would
            // also turn &quot;, &apos; and numeric character references into characters, which
            // here stay as written.
            ozellikler.put(ozellik.group(1), ozellik.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        String simdi = "[{\"senkrTarihSaat\":\"" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "\"}]";
        Map<String, String> sonuc = new LinkedHashMap<>();
        switch (metot) {
            case "Senkronize":
                sonuc.put("bolumler", satirlarSonra("bolum", 0));
                sonuc.put("sorular", satirlarSonra("soru", 0));
                sonuc.put("btgler", satirlarSonra("btg", 0));
                sonuc.put("senkrTarihSaat", simdi);
                break;
            case "YeniKayitKontrol":
                sonuc.put("bolumler", satirlarSonra("bolum", Integer.parseInt(ozellikler.get("bolumId"))));
                sonuc.put("sorular", satirlarSonra("soru", Integer.parseInt(ozellikler.get("soruId"))));
                sonuc.put("btgler", satirlarSonra("btg", Integer.parseInt(ozellikler.get("btgId"))));
                break;
            case "TamSenkronize":
                sonuc.put("bolumIslem", islemlerSonra("bolum", ozellikler.get("senkrTarihSaat")));
                sonuc.put("soruIslem", islemlerSonra("soru", ozellikler.get("senkrTarihSaat")));
                sonuc.put("btgIslem", islemlerSonra("btg", ozellikler.get("senkrTarihSaat")));
                sonuc.put("senkrTarihSaat", simdi);
                break;
            default:
                gonder(istek, 404, "text/plain", new byte[0]);
                return;
        }
        StringBuilder json = new StringBuilder();
        for (Map.Entry<String, String> alan : sonuc.entrySet()) {
            json.append(json.length() == 0 ? "[{" : ",").append(metin(alan.getKey())).append(':').append(metin(alan.getValue()));
        }
        json.append("}]");
        String zarf = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap:Body><" + metot + "Response xmlns=\"" + govde.group(2) + "\"><" + metot + "Result>"
                + json.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</" + metot + "Result></" + metot + "Response></soap:Body></soap:Envelope>";
        gonder(istek, 200, "application/soap+xml; charset=utf-8", zarf.getBytes(StandardCharsets.UTF_8));
    }

    /** The table's rows with an id above sonId, in id order, as a JSON array in a string; "" for none. */
    private static String satirlarSonra(String tablo, int sonId) {
        List<String> nesneler = new ArrayList<>();
        for (String[] satir : satirlar) {
            if (satir[0].equals(tablo) && Integer.parseInt(satir[1]) > sonId) {
                nesneler.add("{" + alanlar(ALANLAR.get(tablo)[0], satir) + "}");
            }
        }
        return nesneler.isEmpty() ? "" : "[" + String.join(",", nesneler) + "]";
    }

    /** The table's changes made after the given time; an update carries the row as it is now. */
    private static String islemlerSonra(String tablo, String zaman) {
        List<String> nesneler = new ArrayList<>();
        for (String[] islem : satirlar) {
            if (islem[0].equals("islem") && islem[2].equals(tablo) && islem[1].compareTo(zaman) > 0) {
                String nesne = "{" + metin(tablo + "IslemTuru") + ":" + islem[3] + "," + metin(tablo + "IslemKayitId") + ":" + islem[4];
                for (String[] satir : satirlar) {
                    if (islem[3].equals("1") && satir[0].equals(tablo) && satir[1].equals(islem[4])) {
                        nesne += "," + alanlar(ALANLAR.get(tablo)[1], satir);
                    }
                }
                nesneler.add(nesne + "}");
            }
        }
        return nesneler.isEmpty() ? "" : "[" + String.join(",", nesneler) + "]";
    }

    private static String alanlar(String[] adlar, String[] satir) {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < adlar.length; i++) {
            String deger = satir[i + 2];
            json.append(i == 0 ? "" : ",").append(metin(adlar[i])).append(':').append(deger.matches("\\d+") ? deger : metin(deger));
        }
        return json.toString();
    }

    private static String metin(String deger) {
        return "\"" + deger.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void gonder(HttpExchange istek, int durum, String tur, byte[] govde) throws IOException {
        istek.getResponseHeaders().set("Content-Type", tur);
        istek.sendResponseHeaders(durum, govde.length == 0 ? -1 : govde.length);
        try (OutputStream cikis = istek.getResponseBody()) {
            cikis.write(govde);
        }
    }
}
