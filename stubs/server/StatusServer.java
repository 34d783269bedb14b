// Stand-in for the app's server, which can't be had here: a small working server on this machine.
// Run: java stubs/server/StatusServer.java PORT [FOLDER]   (FOLDER holds data.txt; default stubs/server)
// Serves api.php?videos, api.php?trending_videos (most viewed first), api.php?category, each as
// {"videos":[...]}; api.php?update_view=ID adds one to that video's views in memory; and the files
// under images/, category/ and videos/, looked up by name in FOLDER.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StatusServer
{
    private static final String[] VIDEO_KEYS = {"id", "path", "image", "name", "type", "view"};
    private static final String[] CATEGORY_KEYS = {"id", "cat_type", "cat_image"};
    private static final List<Map<String, String>> videos = new ArrayList<>();
    private static final List<Map<String, String>> categories = new ArrayList<>();
    private static Path folder;



    public static void main(String[] args) throws IOException
    {
        folder = Paths.get(args.length > 1 ? args[1] : "stubs/server");
        for(String line : Files.readAllLines(folder.resolve("data.txt"), StandardCharsets.UTF_8))
        {
            String[] fields = line.split("\\|");
            if(fields[0].equals("video"))
            {
                videos.add(record(VIDEO_KEYS, fields));
            }
            else if(fields[0].equals("category"))
            {
                categories.add(record(CATEGORY_KEYS, fields));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", StatusServer::handle);
        server.start();
        System.out.println("Serving " + videos.size() + " videos and " + categories.size() + " categories on port " + args[0]);
    }



    private static Map<String, String> record(String[] keys, String[] fields)
    {
        Map<String, String> record = new LinkedHashMap<>();
        for(int i = 0; i < keys.length; i++)
        {
            record.put(keys[i], fields[i + 1]);
        }
        return record;
    }



    private static void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if(path.endsWith("/api.php") && query != null)
        {
            String json = api(query);
            send(exchange, json == null ? 404 : 200, "application/json", (json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] parts = path.split("/");
        String dir = parts.length > 1 ? parts[parts.length - 2] : "";
        Path file = folder.resolve(parts.length > 0 ? parts[parts.length - 1] : "");
        if((dir.equals("images") || dir.equals("category") || dir.equals("videos")) && Files.isRegularFile(file))
        {
            send(exchange, 200, dir.equals("videos") ? "video/mp4" : "image/png", Files.readAllBytes(file));
        }
        else
        {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }



    /** The JSON answer to an api.php query, or null for a query it doesn't know. */
    private static synchronized String api(String query)
    {
        if(query.equals("videos"))
        {
            return list(videos);
        }
        if(query.equals("trending_videos"))
        {
            List<Map<String, String>> trending = new ArrayList<>(videos);
            trending.sort(Comparator.comparingInt((Map<String, String> video) -> Integer.parseInt(video.get("view"))).reversed());
            return list(trending);
        }
        if(query.equals("category"))
        {
            return list(categories);
        }
        if(query.startsWith("update_view="))
        {
            String id = query.substring("update_view=".length());
            List<Map<String, String>> updated = videos.stream().filter(video -> video.get("id").equals(id)).collect(Collectors.toList());
            for(Map<String, String> video : updated)
            {
                video.put("view", String.valueOf(Integer.parseInt(video.get("view")) + 1));
            }
            return list(updated);
        }
        return null;
    }



    private static String list(List<Map<String, String>> records)
    {
        return records.stream().map(record -> record.entrySet().stream()
                .map(field -> quote(field.getKey()) + ":" + quote(field.getValue()))
                .collect(Collectors.joining(",", "{", "}")))
                .collect(Collectors.joining(",", "{\"videos\":[", "]}"));
    }



    private static String quote(String text)
    {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }



    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try(OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
